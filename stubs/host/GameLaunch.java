// Example that stands in for Fabric Loader and the game: it starts the mod from its own fabric.mod.json,
// then plays a client at night and fires the end of each client tick. Not part of the mod's jar.
package host;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_310;
import net.minecraft.class_5743;
import net.minecraft.class_638;

public final class GameLaunch {

	/**
	 * Optional arguments: ticks, star brightness, rain, thunder; by default 400 ticks of a clear night.
	 */
	public static void main(String[] arguments) throws IOException, ReflectiveOperationException {
		int ticks = arguments.length > 0 ? Integer.parseInt(arguments[0]) : 400;
		class_638 world = new class_638();
		world.starBrightness = arguments.length > 1 ? Float.parseFloat(arguments[1]) : 1.0F;
		world.rainGradient = arguments.length > 2 ? Float.parseFloat(arguments[2]) : 0.0F;
		world.thunderGradient = arguments.length > 3 ? Float.parseFloat(arguments[3]) : 0.0F;

		startMod();
		class_310 client = new class_310();
		client.field_1687 = world;
		client.field_1724 = new class_1297(0.0, 64.0, 0.0);
		client.cameraEntity = client.field_1724;
		for (int tick = 1; tick <= ticks; tick++) {
			world.particles.clear();
			ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
			if (tick % 20 == 0 || tick == ticks) {
				printTick(tick, world);
			}
		}
	}

	/**
	 * Creates the "main" and then the "client" entrypoints that fabric.mod.json names and initialises
	 * them, as the loader does.
	 */
	public static void startMod() throws IOException, ReflectiveOperationException {
		JsonObject entrypoints;
		try (Reader reader = new InputStreamReader(GameLaunch.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
		}
		for (JsonElement className : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) create(className)).onInitialize();
		}
		for (JsonElement className : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(className)).onInitializeClient();
		}
	}

	private static Object create(JsonElement className) throws ReflectiveOperationException {
		return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
	}

	private static void printTick(int tick, class_638 world) {
		int important = 0;
		int dust = 0;
		int dustTransition = 0;
		int spark = 0;
		for (class_638.AddedParticle particle : world.particles) {
			important += particle.important() ? 1 : 0;
			dust += particle.effect() instanceof class_2390 ? 1 : 0;
			dustTransition += particle.effect() instanceof class_5743 ? 1 : 0;
			spark += particle.effect() == class_2398.field_29644 || particle.effect() == class_2398.field_11207 ? 1 : 0;
		}
		System.out.printf("tick %d: %d particles, %d important, %d dust, %d dust-transition, %d spark%n",
				tick, world.particles.size(), important, dust, dustTransition, spark);
	}
}
