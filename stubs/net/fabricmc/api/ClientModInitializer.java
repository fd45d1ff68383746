// Stand-in for Fabric Loader's ClientModInitializer: the loader calls it once at client start.
package net.fabricmc.api;

public interface ClientModInitializer {

	void onInitializeClient();
}
