// Stand-in for the game's ParticleTypes: only the two particles the mod uses.
package net.minecraft;

public final class class_2398 {

	/**
	 * Electric spark.
	 */
	public static final class_2394 field_29644 = new class_2394() {
	};
	/**
	 * End rod.
	 */
	public static final class_2394 field_11207 = new class_2394() {
	};

	private class_2398() {
	}
}
