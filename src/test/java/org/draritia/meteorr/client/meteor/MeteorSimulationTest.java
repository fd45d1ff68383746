/*
 * Checks MeteorSimulation.tick on single meteors: how it moves and ages them, and when it returns
 * false to end one. A meteor ends at its lifetime, beyond 420 blocks from the camera, or more than
 * 24 blocks below the camera.
 */
package org.draritia.meteorr.client.meteor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MeteorSimulationTest {

	private final MeteorSimulation simulation = new MeteorSimulation();

	@Test
	void movesByItsVelocityWithASlightDownwardArc() {
		VisualMeteor meteor = meteorAt(0.0, 100.0, 0.0, 100);
		meteor.setVelocity(1.0, 0.0, 0.0);
		// The first tick moves x to 1. The second captures prev = 1 before moving to 2.
		assertTrue(this.simulation.tick(meteor, 0.0, 0.0, 0.0));
		assertTrue(this.simulation.tick(meteor, 0.0, 0.0, 0.0));
		assertEquals(1.0, meteor.prevX());
		assertEquals(2.0, meteor.x());
		// Although the y velocity is zero, y has dropped by 0.00014 over two ticks, the slight
		// arc.
		assertEquals(100.0 - 0.00014, meteor.y(), 1.0e-9);
		assertEquals(2, meteor.age());
	}

	@Test
	void dropsAtItsLifetimeBeyond420BlocksOrMoreThan24BelowTheCamera() {
		// A lifetime of 1 ends the meteor on its first tick, when its age reaches 1.
		assertFalse(this.simulation.tick(meteorAt(0.0, 100.0, 0.0, 1), 0.0, 0.0, 0.0));
		// With the camera at the origin, 419 stays within the 420-block limit and 421 lies beyond
		// it.
		assertTrue(this.simulation.tick(meteorAt(419.0, 0.0, 0.0, 100), 0.0, 0.0, 0.0));
		assertFalse(this.simulation.tick(meteorAt(421.0, 0.0, 0.0, 100), 0.0, 0.0, 0.0));
		// With the camera at y = 64, y = 40 is exactly 24 below and survives, while y = 39 is 25
		// below and ends.
		assertTrue(this.simulation.tick(meteorAt(0.0, 40.0, 0.0, 100), 0.0, 64.0, 0.0));
		assertFalse(this.simulation.tick(meteorAt(0.0, 39.0, 0.0, 100), 0.0, 64.0, 0.0));
	}

	/**
	 * The velocity stays at zero unless a test sets it.
	 */
	private static VisualMeteor meteorAt(double x, double y, double z, int lifetime) {
		VisualMeteor meteor = new VisualMeteor();
		meteor.activate(x, y, z, 0.5F, 1.0F, 1.0F, 1.0F, 20.0, lifetime, false);
		return meteor;
	}
}
