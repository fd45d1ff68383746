// Stand-in for the game's Entity: only its position.
package net.minecraft;

public class class_1297 {

	private final double x;
	private final double y;
	private final double z;

	public class_1297(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double method_23317() {
		return this.x;
	}

	public double method_23318() {
		return this.y;
	}

	public double method_23321() {
		return this.z;
	}
}
