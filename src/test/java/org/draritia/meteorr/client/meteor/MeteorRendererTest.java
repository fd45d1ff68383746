/*
 * Renders single meteors into a fresh world and inspects the recorded particles. A meteor at age 0
 * draws nothing. Sparks appear only above a depth factor threshold of 0.8 or when the meteor is
 * highlighted.
 */
package org.draritia.meteorr.client.meteor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_2398;
import net.minecraft.class_638;
import org.junit.jupiter.api.Test;

class MeteorRendererTest {

	private final MeteorRenderer renderer = new MeteorRenderer();

	@Test
	void drawsNothingWhileFadedOut() {
		class_638 world = new class_638();
		// At age 0, fade is 0 / 6 = 0, so nothing may be drawn.
		this.renderer.render(world, meteor(0.9F, false, 0));
		assertEquals(0, world.particles.size());
	}

	@Test
	void sparksOnlyForNearOrHighlightedMeteors() {
		// 0.79 and 0.80 straddle the depth threshold. The highlighted meteor at 0.2 shows that
		// highlight alone brings sparks.
		assertEquals(0, sparks(meteor(0.79F, false, 8)));
		assertEquals(2, sparks(meteor(0.80F, false, 8)));
		assertEquals(2, sparks(meteor(0.2F, true, 8)));
	}

	private long sparks(VisualMeteor meteor) {
		class_638 world = new class_638();
		this.renderer.render(world, meteor);
		// More than 3 particles shows that the meteor itself was drawn, so a spark count of 0 is
		// not merely an empty render.
		assertTrue(world.particles.size() > 3);
		// Both spark effects are counted together.
		return world.particles.stream()
				.filter(particle -> particle.effect() == class_2398.field_29644 || particle.effect() == class_2398.field_11207)
				.count();
	}

	private static VisualMeteor meteor(float depthFactor, boolean highlight, int age) {
		VisualMeteor meteor = new VisualMeteor();
		// This must come before activate, which keeps the velocity as it is.
		meteor.setVelocity(-0.8, -0.2, 0.5);
		// A lifetime of 100 puts age 8 past the 6-tick fade-in and well before fade-out starts at
		// age 82, so fade is 1.
		meteor.activate(0.0, 100.0, 0.0, depthFactor, 1.2F, 1.0F, 1.0F, 20.0, 100, highlight);
		for (int tick = 0; tick < age; tick++) {
			meteor.incrementAge();
		}
		return meteor;
	}
}
