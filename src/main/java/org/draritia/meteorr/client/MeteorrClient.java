/*
 * Registers one shared MeteorShowerController so its tick runs at the end of every client tick;
 * all meteor spawning, motion and particle output happens inside that call.
 */
package org.draritia.meteorr.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.draritia.meteorr.client.meteor.MeteorShowerController;

public class MeteorrClient implements ClientModInitializer {

	private static final MeteorShowerController METEOR_SHOWER_CONTROLLER = new MeteorShowerController();

	@Override
	public void onInitializeClient() {
		ClientTickEvents.END_CLIENT_TICK.register(METEOR_SHOWER_CONTROLLER::tick);
	}
}
