/*
 * Builds a fixed set of three perpendicular unit axes around one travel direction and uses them to
 * set meteor velocities. Base is the normalized travel direction, spread is a horizontal unit
 * vector perpendicular to it, and lift is their cross product. MeteorShowerController reads these
 * axes to place spawn points and calls applyVelocity for each new meteor, so spawn offsets and
 * velocity offsets use the same axes.
 */
package org.draritia.meteorr.client.meteor;

import java.util.Random;

public final class DirectionSystem {

	private static final double BASE_X = -0.84;
	private static final double BASE_Y = -0.23;
	private static final double BASE_Z = 0.49;

	private final double baseX;
	private final double baseY;
	private final double baseZ;
	private final double spreadX;
	private final double spreadY;
	private final double spreadZ;
	private final double liftX;
	private final double liftY;
	private final double liftZ;

	/**
	 * The axes are computed once and never change; spread divides by the horizontal length of
	 * base, so base must not point straight up or down, or that length becomes zero.
	 */
	public DirectionSystem() {
		double baseLength = length(BASE_X, BASE_Y, BASE_Z);
		this.baseX = BASE_X / baseLength;
		this.baseY = BASE_Y / baseLength;
		this.baseZ = BASE_Z / baseLength;

		double horizontalPerpendicularX = this.baseZ;
		double horizontalPerpendicularY = 0.0;
		double horizontalPerpendicularZ = -this.baseX;
		double spreadLength = length(horizontalPerpendicularX, horizontalPerpendicularY, horizontalPerpendicularZ);
		this.spreadX = horizontalPerpendicularX / spreadLength;
		this.spreadY = horizontalPerpendicularY;
		this.spreadZ = horizontalPerpendicularZ / spreadLength;

		// Lift is the cross product base × spread of two perpendicular unit vectors, so it is
		// already unit length; the normalization only absorbs rounding.
		double liftRawX = this.baseY * this.spreadZ - this.baseZ * this.spreadY;
		double liftRawY = this.baseZ * this.spreadX - this.baseX * this.spreadZ;
		double liftRawZ = this.baseX * this.spreadY - this.baseY * this.spreadX;
		double liftLength = length(liftRawX, liftRawY, liftRawZ);
		this.liftX = liftRawX / liftLength;
		this.liftY = liftRawY / liftLength;
		this.liftZ = liftRawZ / liftLength;
	}

	/**
	 * The push is perpendicular to base, so the returned length is sqrt(speed² + magnitude²); for
	 * example, speed 1.0 with magnitude 0.05 gives about 1.00125.
	 */
	public double applyVelocity(VisualMeteor meteor, double speed, double clusterAngle, double clusterLean, Random random) {
		// Before lean is applied, the random part spans 0.02 to 0.08, and the clamp keeps that
		// range afterwards, so a draw of 0.075 with lean 1.12 gives 0.084, which is cut to 0.08.
		double smallOffsetMagnitude = clamp((0.02 + random.nextDouble() * 0.06) * clusterLean, 0.02, 0.08);
		double offsetAngle = clusterAngle + (random.nextDouble() - 0.5) * 0.22;
		double spreadOffset = Math.cos(offsetAngle) * smallOffsetMagnitude;
		double liftOffset = Math.sin(offsetAngle) * smallOffsetMagnitude;

		double velocityX = this.baseX * speed + this.spreadX * spreadOffset + this.liftX * liftOffset;
		double velocityY = this.baseY * speed + this.spreadY * spreadOffset + this.liftY * liftOffset;
		double velocityZ = this.baseZ * speed + this.spreadZ * spreadOffset + this.liftZ * liftOffset;
		meteor.setVelocity(velocityX, velocityY, velocityZ);
		return length(velocityX, velocityY, velocityZ);
	}

	public double baseX() {
		return this.baseX;
	}

	public double baseY() {
		return this.baseY;
	}

	public double baseZ() {
		return this.baseZ;
	}

	public double spreadX() {
		return this.spreadX;
	}

	public double spreadY() {
		return this.spreadY;
	}

	public double spreadZ() {
		return this.spreadZ;
	}

	public double liftX() {
		return this.liftX;
	}

	public double liftY() {
		return this.liftY;
	}

	public double liftZ() {
		return this.liftZ;
	}

	private static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	private static double length(double x, double y, double z) {
		return Math.sqrt(x * x + y * y + z * z);
	}
}
