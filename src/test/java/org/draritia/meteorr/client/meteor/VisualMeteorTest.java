/*
 * Checks the fade curve over a lifetime of 100. It also checks that activate keeps a preset
 * velocity while resetting the previous position to the spawn and the age to 0.
 */
package org.draritia.meteorr.client.meteor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VisualMeteorTest {

	@Test
	void fadeRisesOverSixTicksAndFallsOverTheLastEighteen() {
		VisualMeteor meteor = new VisualMeteor();
		meteor.activate(0.0, 0.0, 0.0, 0.5F, 1.0F, 1.0F, 1.0F, 20.0, 100, false);
		for (int age = 0; age <= 100; age++) {
			// Age 3 expects 0.5, age 91 expects 9 / 18 = 0.5, and age 100 expects 0.
			float expected = age < 6 ? age / 6.0F : age > 82 ? (100 - age) / 18.0F : 1.0F;
			assertEquals(expected, meteor.fade(), 0.0001F, "age " + age);
			meteor.incrementAge();
		}
	}

	@Test
	void activateKeepsTheVelocityAndStartsWithThePreviousPositionAtTheSpawn() {
		VisualMeteor meteor = new VisualMeteor();
		// Leaves a stale position in the slot, so the prev assertions show that activate replaced
		// it with the spawn.
		meteor.moveBy(5.0, 5.0, 5.0);
		meteor.setVelocity(-0.8, -0.2, 0.5);
		meteor.activate(10.0, 120.0, -4.0, 0.5F, 1.0F, 1.0F, 1.0F, 20.0, 100, false);
		assertEquals(-0.8, meteor.velocityX());
		assertEquals(-0.2, meteor.velocityY());
		assertEquals(0.5, meteor.velocityZ());
		assertEquals(10.0, meteor.prevX());
		assertEquals(120.0, meteor.prevY());
		assertEquals(-4.0, meteor.prevZ());
		assertEquals(0, meteor.age());
	}
}
