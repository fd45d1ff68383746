/*
 * Turns one simulated meteor into particles each tick: a trail of samples stretched backward along
 * its direction, then three head effects at its position, plus two extra particle types for
 * highlighted or near meteors. Fade, depthFactor and highlight scale brightness, thickness, trail
 * length and sample count. paletteIndex maps those floats onto four six-entry effect tables.
 * Nothing is kept between calls, so any alternation from tick to tick comes from the meteor's age.
 */
package org.draritia.meteorr.client.meteor;

import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_5743;
import net.minecraft.class_638;

public final class MeteorRenderer {

	/**
	 * Within each table the entries differ only in their float argument, which rises with index,
	 * so a larger paletteIndex input selects a larger entry.
	 */
	private static final class_5743[] CORE_EFFECTS = new class_5743[] {
			new class_5743(0xFFFFFF, 0xDDF2FF, 0.66F),
			new class_5743(0xFFFFFF, 0xDDF2FF, 0.84F),
			new class_5743(0xFFFFFF, 0xDDF2FF, 1.04F),
			new class_5743(0xFFFFFF, 0xDDF2FF, 1.28F),
			new class_5743(0xFFFFFF, 0xDDF2FF, 1.54F),
			new class_5743(0xFFFFFF, 0xDDF2FF, 1.84F)
	};

	private static final class_2390[] HEAD_EFFECTS = new class_2390[] {
			new class_2390(0xFFFFFF, 0.84F),
			new class_2390(0xFFFFFF, 1.06F),
			new class_2390(0xFFFFFF, 1.32F),
			new class_2390(0xFFFFFF, 1.6F),
			new class_2390(0xFFFFFF, 1.9F),
			new class_2390(0xFFFFFF, 2.24F)
	};

	private static final class_2390[] GLOW_EFFECTS = new class_2390[] {
			new class_2390(0xF3FAFF, 0.7F),
			new class_2390(0xF3FAFF, 0.88F),
			new class_2390(0xF3FAFF, 1.08F),
			new class_2390(0xF3FAFF, 1.34F),
			new class_2390(0xF3FAFF, 1.62F),
			new class_2390(0xF3FAFF, 1.94F)
	};

	private static final class_2390[] HALO_EFFECTS = new class_2390[] {
			new class_2390(0xEEF7FF, 1.08F),
			new class_2390(0xEEF7FF, 1.3F),
			new class_2390(0xEEF7FF, 1.56F),
			new class_2390(0xEEF7FF, 1.84F),
			new class_2390(0xEEF7FF, 2.16F),
			new class_2390(0xEEF7FF, 2.52F)
	};

	public void render(class_638 world, VisualMeteor meteor) {
		float fade = meteor.fade();
		// Nearly faded meteors emit nothing; the speed check below also avoids dividing by zero
		// when velocity is normalized.
		if (fade <= 0.02F) {
			return;
		}

		double velocityX = meteor.velocityX();
		double velocityY = meteor.velocityY();
		double velocityZ = meteor.velocityZ();
		double speed = Math.sqrt(velocityX * velocityX + velocityY * velocityY + velocityZ * velocityZ);
		if (speed <= 0.0001) {
			return;
		}

		double directionX = velocityX / speed;
		double directionY = velocityY / speed;
		double directionZ = velocityZ / speed;

		// Movement over the last tick; this relies on MeteorSimulation storing the previous
		// position before it moves the meteor. It is used to pull samples near the head back
		// toward where the head just was.
		double headDeltaX = meteor.x() - meteor.prevX();
		double headDeltaY = meteor.y() - meteor.prevY();
		double headDeltaZ = meteor.z() - meteor.prevZ();

		// The trail shrinks as the meteor fades: at fade 1 it is 1.2 × tailLength, and near zero
		// fade it is 0.76 × tailLength.
		double trailLength = meteor.tailLength() * (0.76 + fade * 0.44);
		float visibilityBoost = meteor.highlight() ? 1.54F : lerp(1.24F, 1.42F, meteor.depthFactor());
		float brightness = meteor.brightness() * fade * visibilityBoost;
		float thickness = meteor.thickness() * fade * (meteor.highlight() ? 1.16F : 1.06F);
		// Example: density 1.0, depth 1.0 and fade 1.0 give (4 + 4) × 1.27 = 10.16, which rounds
		// to 10 samples; the count never drops below 4.
		int sampleCount = Math.max(4, Math.round((4.0F + meteor.particleDensity() * 4.0F) * (0.72F + meteor.depthFactor() * 0.55F) * fade));
		// Far meteors that are not highlighted draw every second or third sample, and only on
		// ticks where age is a multiple of that stride; meteors at depth 0.78 or more always draw
		// the trail.
		int sampleStride = meteor.highlight() ? 1 : meteor.depthFactor() < 0.30F ? 3 : meteor.depthFactor() < 0.65F ? 2 : 1;
		boolean renderTrail = meteor.highlight()
				|| meteor.depthFactor() >= 0.78F
				|| meteor.age() % sampleStride == 0;

		if (renderTrail) {
			for (int index = 0; index < sampleCount; index += sampleStride) {
				// Progress runs from 0 at the head to 1 at the tail. Squaring it crowds samples
				// toward the head, and bridge shifts each sample back by up to 35% of the last
				// tick's movement, fading to none at the tail.
				double progress = sampleCount == 1 ? 0.0 : index / (double) (sampleCount - 1);
				double eased = progress * progress;
				double distance = trailLength * eased;
				double bridge = (1.0 - progress) * 0.35;

				double particleX = meteor.x() - directionX * distance - headDeltaX * bridge;
				double particleY = meteor.y() - directionY * distance - headDeltaY * bridge;
				double particleZ = meteor.z() - directionZ * distance - headDeltaZ * bridge;
				// Weight falls to 0.05 at a progress of about 0.83, so samples beyond that are
				// skipped, including the last one at progress 1.
				float weight = (float) Math.pow(1.0 - progress, 1.7);
				if (weight <= 0.05F) {
					continue;
				}

				class_5743 coreEffect = CORE_EFFECTS[paletteIndex(thickness * weight, CORE_EFFECTS.length)];
				// Samples nearest the head, up to a progress of 0.16 (or 0.32 when highlighted),
				// go through method_17452; the rest go through method_8466 with an extra false
				// argument and a smaller velocity factor.
				if (progress <= 0.16 || (meteor.highlight() && progress <= 0.32)) {
					world.method_17452(
							coreEffect,
							true,
							particleX,
							particleY,
							particleZ,
							velocityX * 0.014 * weight,
							velocityY * 0.014 * weight,
							velocityZ * 0.014 * weight
					);
				} else {
					world.method_8466(
							coreEffect,
							true,
							false,
							particleX,
							particleY,
							particleZ,
							velocityX * 0.012 * weight,
							velocityY * 0.012 * weight,
							velocityZ * 0.012 * weight
					);
				}

				// Glow is added on every other drawn sample while weight is at least 0.34, which
				// holds up to a progress of about 0.47.
				if (weight >= 0.34F && ((index / sampleStride) & 1) == 0) {
					class_2390 glowEffect = GLOW_EFFECTS[paletteIndex((brightness * 0.82F + thickness * 0.18F) * weight, GLOW_EFFECTS.length)];
					if (progress <= 0.12) {
						world.method_17452(glowEffect, true, particleX, particleY, particleZ, 0.0, 0.0, 0.0);
					} else {
						world.method_8466(glowEffect, true, false, particleX, particleY, particleZ, 0.0, 0.0, 0.0);
					}
				}
			}
		}

		// Head particles are emitted on every rendered tick, even when the trail was skipped.
		class_2390 headCore = HEAD_EFFECTS[paletteIndex(brightness + thickness * 0.72F, HEAD_EFFECTS.length)];
		world.method_17452(
				headCore,
				true,
				meteor.x(),
				meteor.y(),
				meteor.z(),
				velocityX * 0.022,
				velocityY * 0.022,
				velocityZ * 0.022
		);

		class_2390 headGlow = GLOW_EFFECTS[paletteIndex(brightness + thickness * 0.62F, GLOW_EFFECTS.length)];
		world.method_17452(
				headGlow,
				true,
				meteor.x(),
				meteor.y(),
				meteor.z(),
				velocityX * 0.020,
				velocityY * 0.020,
				velocityZ * 0.020
		);

		class_2390 headHalo = HALO_EFFECTS[paletteIndex(brightness * 0.92F + thickness * 0.54F, HALO_EFFECTS.length)];
		world.method_17452(
				headHalo,
				true,
				meteor.x(),
				meteor.y(),
				meteor.z(),
				velocityX * 0.011,
				velocityY * 0.011,
				velocityZ * 0.011
		);


		// These fire only for highlighted meteors or those at depth 0.80 or more: field_29644 on
		// even ages, and field_11207 when age mod 4 is 0 or 1.
		if (meteor.highlight() || meteor.depthFactor() >= 0.80F) {
			if ((meteor.age() & 1) == 0) {
				world.method_8466(class_2398.field_29644, true, false, meteor.x(), meteor.y(), meteor.z(), velocityX * 0.032, velocityY * 0.032, velocityZ * 0.032);
			}

			if ((meteor.age() & 2) == 0) {
				world.method_8466(class_2398.field_11207, true, false, meteor.x(), meteor.y(), meteor.z(), velocityX * 0.018, velocityY * 0.018, velocityZ * 0.018);
			}
		}
	}

	private static float lerp(float start, float end, float delta) {
		return start + (end - start) * delta;
	}

	/**
	 * Scales value by size − 1, rounds it and clamps it; for size 6, an input of 0.5 gives
	 * round(2.5) = 3, 1.3 gives 7 clamped to 5, and negative inputs give 0.
	 */
	private static int paletteIndex(float value, int size) {
		int index = Math.round(value * (size - 1));
		return Math.max(0, Math.min(size - 1, index));
	}
}
