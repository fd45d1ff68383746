// Stand-in for the game's ClientWorld: a sky set as plain state, and a record of every particle added
// in place of drawing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 {

	/**
	 * 0 by day, up to 1 at night.
	 */
	public float starBrightness;
	public float rainGradient;
	public float thunderGradient;
	public final List<AddedParticle> particles = new ArrayList<>();

	public float method_23787(float tickDelta) {
		return this.starBrightness;
	}

	public float method_8430(float tickDelta) {
		return this.rainGradient;
	}

	public float method_8478(float tickDelta) {
		return this.thunderGradient;
	}

	public void method_17452(class_2394 effect, boolean force, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		this.particles.add(new AddedParticle(effect, true, x, y, z, velocityX, velocityY, velocityZ));
	}

	public void method_8466(class_2394 effect, boolean force, boolean canSpawnOnMinimal, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		this.particles.add(new AddedParticle(effect, false, x, y, z, velocityX, velocityY, velocityZ));
	}

	public record AddedParticle(class_2394 effect, boolean important, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
	}
}
