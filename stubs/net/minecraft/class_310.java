// Stand-in for the game's MinecraftClient: its paused flag, world, player and camera as plain state.
package net.minecraft;

public class class_310 {

	public boolean paused;
	/**
	 * The world, null when no world is loaded.
	 */
	public class_638 field_1687;
	/**
	 * The player, null when no world is loaded.
	 */
	public class_1297 field_1724;
	/**
	 * The entity the camera follows; the game leaves it null until the first frame.
	 */
	public class_1297 cameraEntity;

	public boolean method_1493() {
		return this.paused;
	}

	public class_1297 method_1560() {
		return this.cameraEntity;
	}
}
