/*
 * Starts the mod through the entrypoints listed in its fabric.mod.json. It then fires twenty
 * end-of-tick events on a clear night with a player at height 64 and checks that the registered
 * listener added particles to the world.
 */
package org.draritia.meteorr;

import static org.junit.jupiter.api.Assertions.assertFalse;

import host.GameLaunch;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_638;
import org.junit.jupiter.api.Test;

class MeteorrStartTest {

	@Test
	void entrypointsFromFabricModJsonDrawMeteorsAtTheEndOfClientTicks() throws Exception {
		GameLaunch.startMod();
		class_638 world = new class_638();
		world.starBrightness = 1.0F;
		class_310 client = new class_310();
		client.field_1687 = world;
		// Without a player the controller keeps no meteors, as MeteorShowerControllerTest shows.
		client.field_1724 = new class_1297(0.0, 64.0, 0.0);

		for (int tick = 0; tick < 20; tick++) {
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
		}
		// The particle list is never cleared here, so this sees everything added across all twenty
		// ticks.
		assertFalse(world.particles.isEmpty());

		// The controller is static: leaving the world drops its meteors so no other run sees them.
		client.field_1687 = null;
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
	}
}
