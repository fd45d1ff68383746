/*
 * Holds the position, previous position, velocity, age and look of one meteor slot. activate
 * readies a slot for a new spawn but keeps whatever velocity was set on it, so the velocity has to
 * be set first. During a tick, capturePreviousPosition runs before moveBy, which leaves prev one
 * step behind the current position. incrementAge moves the meteor along the curve that fade turns
 * into an opacity between 0 and 1.
 */
package org.draritia.meteorr.client.meteor;

/**
 * State of one meteor in the controller's fixed pool; inactive slots are reused by later spawns.
 */
public final class VisualMeteor {

	/**
	 * A meteor at age 3 gets a fade-in of 3 / 6 = 0.5.
	 */
	private static final float FADE_IN_TICKS = 6.0F;
	/**
	 * Matches the 18 ticks to spare that the controller adds to every lifetime.
	 */
	private static final float FADE_OUT_TICKS = 18.0F;

	/**
	 * deactivate clears only this flag. Every other field keeps its old value until the next
	 * activate overwrites it.
	 */
	private boolean active;
	private double x;
	private double y;
	private double z;
	/**
	 * Position at the start of the current tick. activate sets it to the spawn point so that the
	 * first tick starts from there and not from the slot's previous meteor.
	 */
	private double prevX;
	private double prevY;
	private double prevZ;
	private double velocityX;
	private double velocityY;
	private double velocityZ;
	private int age;
	private int lifetime;
	private float depthFactor;
	private float brightness;
	private float thickness;
	private float particleDensity;
	private double tailLength;
	private boolean highlight;

	// The velocity is left as it is: the controller sets it through DirectionSystem just before.
	public void activate(double x, double y, double z, float depthFactor, float brightness, float thickness, float particleDensity, double tailLength, int lifetime, boolean highlight) {
		this.x = x;
		this.y = y;
		this.z = z;
		// This must follow the position assignments so that prev equals the new spawn and not the
		// stale position.
		capturePreviousPosition();
		this.depthFactor = depthFactor;
		this.brightness = brightness;
		this.thickness = thickness;
		this.particleDensity = particleDensity;
		this.tailLength = tailLength;
		this.lifetime = lifetime;
		this.highlight = highlight;
		// Resetting the age makes fade start again from 0, so a reused slot fades in like a new
		// one.
		this.age = 0;
		this.active = true;
	}

	public void deactivate() {
		this.active = false;
	}

	public boolean active() {
		return this.active;
	}

	public void setVelocity(double velocityX, double velocityY, double velocityZ) {
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.velocityZ = velocityZ;
	}

	/**
	 * Adds to the current velocity, whereas setVelocity replaces it.
	 */
	public void addVelocity(double velocityX, double velocityY, double velocityZ) {
		this.velocityX += velocityX;
		this.velocityY += velocityY;
		this.velocityZ += velocityZ;
	}

	public void capturePreviousPosition() {
		this.prevX = this.x;
		this.prevY = this.y;
		this.prevZ = this.z;
	}

	public void moveBy(double deltaX, double deltaY, double deltaZ) {
		this.x += deltaX;
		this.y += deltaY;
		this.z += deltaZ;
	}

	public void incrementAge() {
		this.age++;
	}

	/**
	 * Rises from 0 over the first 6 ticks, stays at 1, and falls back to 0 over the last 18 ticks.
	 */
	public float fade() {
		// The int age is divided by a float, so this is float division. At age 0 the result is 0,
		// which makes a meteor invisible on its spawn tick.
		float fadeIn = this.age / FADE_IN_TICKS;
		// With lifetime 100 and age 91, this gives 9 / 18 = 0.5. Once the age passes the lifetime
		// the value turns negative.
		float fadeOut = (this.lifetime - this.age) / FADE_OUT_TICKS;
		// In mid-life both ramps exceed 1 and the result clamps to 1 (age 50 of 100 gives
		// min(8.33, 2.78), clamped to 1). A negative fade-out clamps to 0. With a lifetime under
		// 24 the ramps overlap and the peak stays below 1: at lifetime 12, age 3 gives 0.5 and age
		// 6 gives 0.33.
		return Math.max(0.0F, Math.min(1.0F, Math.min(fadeIn, fadeOut)));
	}

	public double x() {
		return this.x;
	}

	public double y() {
		return this.y;
	}

	public double z() {
		return this.z;
	}

	public double prevX() {
		return this.prevX;
	}

	public double prevY() {
		return this.prevY;
	}

	public double prevZ() {
		return this.prevZ;
	}

	public double velocityX() {
		return this.velocityX;
	}

	public double velocityY() {
		return this.velocityY;
	}

	public double velocityZ() {
		return this.velocityZ;
	}

	public int age() {
		return this.age;
	}

	public int lifetime() {
		return this.lifetime;
	}

	public float depthFactor() {
		return this.depthFactor;
	}

	public float brightness() {
		return this.brightness;
	}

	public float thickness() {
		return this.thickness;
	}

	public float particleDensity() {
		return this.particleDensity;
	}

	public double tailLength() {
		return this.tailLength;
	}

	public boolean highlight() {
		return this.highlight;
	}
}
