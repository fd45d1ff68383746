/*
 * Checks the fixed frame of DirectionSystem and the velocity that applyVelocity gives a meteor.
 * The frame consists of the base fall direction, a horizontal spread axis and a lift axis. The
 * second test seeds its Random, so its 150 draws repeat from run to run.
 */
package org.draritia.meteorr.client.meteor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

class DirectionSystemTest {

	private final DirectionSystem directionSystem = new DirectionSystem();

	@Test
	void frameIsOrthonormalWithAHorizontalSpread() {
		double[] base = {this.directionSystem.baseX(), this.directionSystem.baseY(), this.directionSystem.baseZ()};
		double[] spread = {this.directionSystem.spreadX(), this.directionSystem.spreadY(), this.directionSystem.spreadZ()};
		double[] lift = {this.directionSystem.liftX(), this.directionSystem.liftY(), this.directionSystem.liftZ()};
		// Unit lengths here and zero pairwise dot products below make the three axes orthonormal
		// within 1e-9.
		assertEquals(1.0, dot(base, base), 1.0e-9);
		assertEquals(1.0, dot(spread, spread), 1.0e-9);
		assertEquals(1.0, dot(lift, lift), 1.0e-9);
		assertEquals(0.0, dot(base, spread), 1.0e-9);
		assertEquals(0.0, dot(base, lift), 1.0e-9);
		assertEquals(0.0, dot(spread, lift), 1.0e-9);
		// The spread axis has no vertical component.
		assertEquals(0.0, spread[1]);
		// The base direction points downward.
		assertTrue(base[1] < 0.0);
	}

	@Test
	void sidewaysOffsetStaysWithinBoundsWhateverTheClusterLean() {
		Random random = new Random(7L);
		VisualMeteor meteor = new VisualMeteor();
		// A lean of 0, 1 or 5 must not push the sideways offset outside its bounds.
		for (double clusterLean : new double[] {0.0, 1.0, 5.0}) {
			for (int draw = 0; draw < 50; draw++) {
				double actualSpeed = this.directionSystem.applyVelocity(meteor, 1.0, 0.3, clusterLean, random);
				// With a first argument of 1.0, the base part of the velocity is the unit base
				// vector itself, so what remains is the sideways offset.
				double[] offset = {
						meteor.velocityX() - this.directionSystem.baseX(),
						meteor.velocityY() - this.directionSystem.baseY(),
						meteor.velocityZ() - this.directionSystem.baseZ()
				};
				double offsetLength = Math.sqrt(dot(offset, offset));
				// The offset length must lie between 0.02 and 0.08, with a tolerance of 1e-9.
				assertTrue(offsetLength >= 0.02 - 1.0e-9 && offsetLength <= 0.08 + 1.0e-9, "lean " + clusterLean + ": " + offsetLength);
				// The returned speed equals sqrt(1 + length²) only when the offset is
				// perpendicular to the unit base. An offset of 0.05, for example, gives
				// sqrt(1.0025) ≈ 1.00125.
				assertEquals(Math.sqrt(1.0 + offsetLength * offsetLength), actualSpeed, 1.0e-9);
			}
		}
	}

	private static double dot(double[] first, double[] second) {
		return first[0] * second[0] + first[1] * second[1] + first[2] * second[2];
	}
}
