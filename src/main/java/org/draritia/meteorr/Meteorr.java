package org.draritia.meteorr;

import net.fabricmc.api.ModInitializer;

/**
 * Nothing is registered here; all meteor work runs from the client initializer.
 */
public class Meteorr implements ModInitializer {

	@Override
	public void onInitialize() {
		// Meteor logic runs client-side from the client mod initializer.
	}
}
