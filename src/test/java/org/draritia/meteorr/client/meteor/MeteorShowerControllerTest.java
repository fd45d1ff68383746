/*
 * Drives MeteorShowerController tick by tick against a night world with a player at height 64. It
 * checks how many meteors are drawn and in which direction, and that spawns are gated by the sky.
 * It also checks that meteors finish after daybreak, that pausing freezes the shower, and that
 * losing the world or the player drops every meteor. The tick helper clears the world's particles
 * first, so each returned list holds only what that one tick drew. meteorsDrawn turns the head
 * particles in such a list into a meteor count.
 */
package org.draritia.meteorr.client.meteor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_5743;
import net.minecraft.class_638;
import net.minecraft.class_638.AddedParticle;
import org.junit.jupiter.api.Test;

class MeteorShowerControllerTest {

	private final MeteorShowerController controller = new MeteorShowerController();
	private final class_310 client = nightClient();
	/**
	 * This reads this.client, so it must stay below that field. nightClient has already put the
	 * world there.
	 */
	private final class_638 world = this.client.field_1687;

	@Test
	void clearNightKeepsFourteenToThirtyMeteorsFallingAlongTheFixedDirection() {
		DirectionSystem directionSystem = new DirectionSystem();
		boolean sparksSeen = false;
		for (int tick = 1; tick <= 1000; tick++) {
			List<AddedParticle> particles = tick(this.controller, this.client);
			long meteors = meteorsDrawn(particles);
			// No tick, including the first, may draw more than 30 meteors.
			assertTrue(meteors <= 30, "tick " + tick + ": " + meteors);
			// Ticks up to 300 are exempt while the population builds up. After that it must hold
			// at least 14.
			if (tick > 300) {
				assertTrue(meteors >= 14, "tick " + tick + ": " + meteors);
			}
			for (AddedParticle particle : particles) {
				sparksSeen |= particle.effect() == class_2398.field_29644;
				if (isHead(particle)) {
					double speed = Math.sqrt(particle.velocityX() * particle.velocityX() + particle.velocityY() * particle.velocityY() + particle.velocityZ() * particle.velocityZ());
					// This is the cosine between a head's velocity and the base direction. Above
					// 0.97 means within about 14 degrees of the fall direction.
					double alongFall = (particle.velocityX() * directionSystem.baseX() + particle.velocityY() * directionSystem.baseY() + particle.velocityZ() * directionSystem.baseZ()) / speed;
					assertTrue(alongFall > 0.97, "tick " + tick + ": " + alongFall);
				}
			}
		}
		assertTrue(sparksSeen);
		// this.world.particles holds only the last tick's particles, so a dust-transition particle
		// must appear in that final tick.
		assertTrue(this.world.particles.stream().anyMatch(particle -> particle.effect() instanceof class_5743));
	}

	@Test
	void nothingSpawnsByDayOrInRainUntilTenClearTicksHavePassed() {
		// Zero star brightness is day, so 50 ticks must draw nothing.
		this.world.starBrightness = 0.0F;
		for (int tick = 0; tick < 50; tick++) {
			assertEquals(List.of(), tick(this.controller, this.client));
		}
		this.world.starBrightness = 1.0F;
		// Full stars with full rain must also draw nothing.
		this.world.rainGradient = 1.0F;
		for (int tick = 0; tick < 50; tick++) {
			assertEquals(List.of(), tick(this.controller, this.client));
		}

		this.world.rainGradient = 0.0F;
		// Ten clear ticks count down, the eleventh spawns, and the twelfth draws the new meteor.
		for (int tick = 1; tick <= 11; tick++) {
			assertEquals(List.of(), tick(this.controller, this.client), "clear tick " + tick);
		}
		// The twelfth clear tick must draw the meteor spawned on the eleventh.
		assertTrue(meteorsDrawn(tick(this.controller, this.client)) > 0);
	}

	@Test
	void meteorsInFlightGoOnToTheirEndAfterDaybreak() {
		// 200 ticks give the shower time to fill up before daybreak.
		for (int tick = 0; tick < 200; tick++) {
			tick(this.controller, this.client);
		}
		this.world.starBrightness = 0.0F;
		long meteors = meteorsDrawn(tick(this.controller, this.client));
		assertTrue(meteors > 0);
		for (int tick = 0; tick < 600; tick++) {
			long next = meteorsDrawn(tick(this.controller, this.client));
			// The count may never rise after daybreak, so no new meteor spawns.
			assertTrue(next <= meteors);
			meteors = next;
		}
		// Within 600 ticks every meteor in flight has ended.
		assertEquals(0, meteors);
	}

	@Test
	void pausedGameFreezesTheShowerAndLeavingTheWorldDropsEveryMeteor() {
		// A second controller has the same fixed seed, so unpaused it must draw exactly the same.
		MeteorShowerController unpausedController = new MeteorShowerController();
		// A separate client and world keep the two controllers' particles apart.
		class_310 unpausedClient = nightClient();
		for (int tick = 0; tick < 100; tick++) {
			tick(this.controller, this.client);
			tick(unpausedController, unpausedClient);
		}
		this.client.paused = true;
		for (int tick = 0; tick < 5; tick++) {
			// A paused tick draws nothing.
			assertEquals(List.of(), tick(this.controller, this.client));
		}
		this.client.paused = false;
		// AddedParticle is a record, so the lists compare effect, position and velocity. Equality
		// means the pause neither advanced nor lost any controller state.
		assertEquals(tick(unpausedController, unpausedClient), tick(this.controller, this.client));

		this.client.field_1687 = null;
		// The controller is called directly because the helper would clear the particles of the
		// null world.
		this.controller.tick(this.client);
		this.client.field_1687 = this.world;
		// With the world restored, nothing is drawn, because every meteor was dropped.
		assertEquals(List.of(), tick(this.controller, this.client));

		// 50 ticks are enough to pass the clear-tick countdown and draw meteors again.
		for (int tick = 0; tick < 50; tick++) {
			tick(this.controller, this.client);
		}
		assertTrue(meteorsDrawn(tick(this.controller, this.client)) > 0);
		class_1297 player = this.client.field_1724;
		this.client.field_1724 = null;
		// As with the world, this is a direct call, and a null player must drop all meteors.
		this.controller.tick(this.client);
		this.client.field_1724 = player;
		assertEquals(List.of(), tick(this.controller, this.client));
	}

	/**
	 * Star brightness is 1 and rain defaults to 0, so the night is clear. The camera entity stays
	 * null.
	 */
	private static class_310 nightClient() {
		class_310 client = new class_310();
		client.field_1687 = new class_638();
		client.field_1687.starBrightness = 1.0F;
		client.field_1724 = new class_1297(0.0, 64.0, 0.0);
		return client;
	}

	private static List<AddedParticle> tick(MeteorShowerController controller, class_310 client) {
		client.field_1687.particles.clear();
		controller.tick(client);
		// The copy keeps the returned list intact when the next call clears the world's list.
		return List.copyOf(client.field_1687.particles);
	}

	/**
	 * Each drawn meteor adds three important dust particles at its head, the only important dust
	 * that moves.
	 */
	private static long meteorsDrawn(List<AddedParticle> particles) {
		return particles.stream().filter(MeteorShowerControllerTest::isHead).count() / 3;
	}

	private static boolean isHead(AddedParticle particle) {
		// A head is important, plain dust (not a colour-transition record), and has a non-zero x
		// velocity.
		return particle.important() && particle.effect() instanceof class_2390 && particle.velocityX() != 0.0;
	}
}
