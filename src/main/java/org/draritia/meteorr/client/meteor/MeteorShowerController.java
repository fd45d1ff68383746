/*
 * Runs the meteor shower once per client tick. It first advances and draws every active meteor in
 * a fixed pool of 30 through MeteorSimulation and MeteorRenderer, then spawns new ones toward a
 * target count that grows with sky activity. Spawns come in bursts that share a cluster centre,
 * angle and lean, so the meteors of one burst start close together and fly nearly parallel.
 * DirectionSystem supplies the axes used both to place spawns upstream of the camera and to set
 * their velocity. Pool slots are reused through activate and deactivate, and no meteor objects are
 * created after construction.
 */
package org.draritia.meteorr.client.meteor;

import java.util.Random;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_638;

public final class MeteorShowerController {

	private static final int MAX_METEORS = 30;
	private static final float DENSITY_MULTIPLIER = 1.0F;

	private final DirectionSystem directionSystem = new DirectionSystem();
	private final MeteorSimulation simulation = new MeteorSimulation();
	private final MeteorRenderer renderer = new MeteorRenderer();
	private final VisualMeteor[] meteors = new VisualMeteor[MAX_METEORS];
	/**
	 * A fixed seed makes the random sequence repeat from the same start on every run.
	 */
	private final Random random = new Random(84960161910610L);

	/**
	 * spawnCooldown counts down the ticks until the next spawn attempt, and burstRemaining counts
	 * the spawns left in the current burst; the four cluster fields are set once per burst in
	 * beginBurst.
	 */
	private int spawnCooldown;
	private int burstRemaining;
	private double clusterSpreadCenter;
	private double clusterLiftCenter;
	private double clusterAngle;
	private double clusterLean = 1.0;

	public MeteorShowerController() {
		for (int index = 0; index < this.meteors.length; index++) {
			this.meteors[index] = new VisualMeteor();
		}
	}

	public void tick(class_310 client) {
		// Nothing advances while method_1493 returns true; meteors stay frozen in place rather
		// than cleared.
		if (client == null || client.method_1493()) {
			return;
		}

		class_638 world = client.field_1687;
		// Without a world or player, every meteor is deactivated so that none carry over.
		if (world == null || client.field_1724 == null) {
			clear();
			return;
		}

		class_1297 cameraEntity = client.method_1560() != null ? client.method_1560() : client.field_1724;
		double cameraX = cameraEntity.method_23317();
		double cameraY = cameraEntity.method_23318();
		double cameraZ = cameraEntity.method_23321();

		// Existing meteors are ticked first, so activeCount already excludes those that expired
		// this tick; meteors spawned afterwards are first moved and drawn on the next tick.
		int activeCount = tickMeteors(world, cameraX, cameraY, cameraZ);
		float skyActivity = computeSkyActivity(world);
		// In a dark or low-activity sky, spawning stops and the burst is dropped, while meteors
		// already in flight keep running out.
		if (skyActivity <= 0.05F) {
			this.spawnCooldown = 10;
			this.burstRemaining = 0;
			return;
		}

		// Example: skyActivity 1.0 gives 16 + 15 = 31, which is capped to 30; skyActivity 0.5
		// gives 23.5, which rounds to 24.
		int targetActive = Math.min(MAX_METEORS, Math.max(14, Math.round((16.0F + skyActivity * 15.0F) * DENSITY_MULTIPLIER)));
		if (activeCount < targetActive) {
			driveSpawns(cameraX, cameraY, cameraZ, activeCount, targetActive);
		} else {
			// Capping the cooldown at 2 lets spawning resume within a few ticks once a slot frees
			// up.
			this.spawnCooldown = Math.min(this.spawnCooldown, 2);
		}
	}

	private int tickMeteors(class_638 world, double cameraX, double cameraY, double cameraZ) {
		int activeCount = 0;
		for (VisualMeteor meteor : this.meteors) {
			if (!meteor.active()) {
				continue;
			}

			if (!this.simulation.tick(meteor, cameraX, cameraY, cameraZ)) {
				meteor.deactivate();
				continue;
			}

			this.renderer.render(world, meteor);
			activeCount++;
		}
		return activeCount;
	}

	private void driveSpawns(double cameraX, double cameraY, double cameraZ, int activeCount, int targetActive) {
		if (this.spawnCooldown > 0) {
			this.spawnCooldown--;
			return;
		}

		if (this.burstRemaining <= 0) {
			beginBurst();
		}

		// Two spawns are made per attempt when more than 6 below target, otherwise one; each
		// attempt uses up burst budget even if no free slot was found.
		int spawnCount = activeCount < targetActive - 6 ? 2 : 1;
		for (int attempt = 0; attempt < spawnCount && this.burstRemaining > 0 && activeCount < targetActive; attempt++) {
			if (spawnMeteor(cameraX, cameraY, cameraZ)) {
				activeCount++;
			}
			this.burstRemaining--;
		}

		// There is a short gap of 1–3 ticks within a burst and a longer gap of 6–15 ticks between
		// bursts.
		this.spawnCooldown = this.burstRemaining > 0 ? randomBetween(1, 3) : randomBetween(6, 15);
	}

	private void beginBurst() {
		this.burstRemaining = randomBetween(2, 5);
		this.clusterSpreadCenter = randomRange(-90.0, 90.0);
		this.clusterLiftCenter = randomRange(-24.0, 24.0);
		this.clusterAngle = randomRange(-0.42, 0.42);
		this.clusterLean = randomRange(0.86, 1.12);
	}

	private boolean spawnMeteor(double cameraX, double cameraY, double cameraZ) {
		VisualMeteor meteor = findInactiveMeteor();
		if (meteor == null) {
			return false;
		}

		// Raising to the power 1.35 biases depth toward far values, so a draw of 0.5 gives about
		// 0.39; highlighted meteors, about 10% of spawns, are forced to at least 0.82.
		float depthFactor = (float) Math.pow(this.random.nextDouble(), 1.35);
		boolean highlight = this.random.nextDouble() < 0.10;
		if (highlight) {
			depthFactor = Math.max(depthFactor, 0.82F);
		}

		// Far meteors (depth 0) start 212 upstream and 136 above the camera; near ones (depth 1)
		// start 126 upstream and 84 above. Only 35% of base's vertical part is applied, so the
		// start height depends mostly on skyLift.
		double upstreamDistance = lerp(212.0, 126.0, depthFactor);
		double skyLift = lerp(136.0, 84.0, depthFactor);
		double baseX = cameraX - this.directionSystem.baseX() * upstreamDistance;
		double baseY = cameraY + skyLift - this.directionSystem.baseY() * upstreamDistance * 0.35;
		double baseZ = cameraZ - this.directionSystem.baseZ() * upstreamDistance;

		double spreadOffset = this.clusterSpreadCenter + randomRange(-12.0, 12.0);
		double liftOffset = this.clusterLiftCenter + randomRange(-10.0, 10.0);
		double spawnX = baseX + this.directionSystem.spreadX() * spreadOffset + this.directionSystem.liftX() * liftOffset;
		double spawnY = baseY + this.directionSystem.spreadY() * spreadOffset + this.directionSystem.liftY() * liftOffset;
		double spawnZ = baseZ + this.directionSystem.spreadZ() * spreadOffset + this.directionSystem.liftZ() * liftOffset;

		double speed = lerp(0.66, 1.62, depthFactor);
		if (highlight) {
			speed *= 1.12;
		}

		double actualSpeed = this.directionSystem.applyVelocity(meteor, speed, this.clusterAngle, this.clusterLean, this.random);
		float brightness = (float) lerp(0.94, 1.96, depthFactor);
		float thickness = (float) lerp(0.56, 1.42, depthFactor);
		float particleDensity = (float) lerp(0.62, 1.42, depthFactor);
		double tailLength = lerp(16.0, 34.0, depthFactor);
		if (highlight) {
			brightness *= 1.52F;
			thickness *= 1.18F;
			particleDensity += 0.12F;
			tailLength *= 1.34;
		}
		// The lifetime covers the upstream distance plus 120 at the actual speed, plus 18 ticks;
		// at depth 0, a speed of about 0.662 gives roughly 502 + 18 = 520 ticks.
		int lifetime = (int) Math.ceil((upstreamDistance + 120.0) / actualSpeed) + 18;
		meteor.activate(
				spawnX,
				spawnY,
				spawnZ,
				depthFactor,
				brightness,
				thickness,
				particleDensity,
				tailLength,
				lifetime,
				highlight
		);
		return true;
	}

	/**
	 * Returns the first free slot, or null when all 30 are active.
	 */
	private VisualMeteor findInactiveMeteor() {
		for (VisualMeteor meteor : this.meteors) {
			if (!meteor.active()) {
				return meteor;
			}
		}
		return null;
	}

	private void clear() {
		for (VisualMeteor meteor : this.meteors) {
			meteor.deactivate();
		}
	}

	/**
	 * The result is the method_23787 value scaled by 1 minus the larger of method_8430 and 0.75 ×
	 * method_8478, then clamped to 0..1.
	 */
	private static float computeSkyActivity(class_638 world) {
		float starBrightness = world.method_23787(1.0F);
		float weatherFade = 1.0F - Math.max(world.method_8430(1.0F), world.method_8478(1.0F) * 0.75F);
		return clamp(starBrightness * weatherFade, 0.0F, 1.0F);
	}

	/**
	 * Both bounds are inclusive; for example, (2, 5) uses nextInt(4) to give 2 to 5.
	 */
	private int randomBetween(int minInclusive, int maxInclusive) {
		return minInclusive + this.random.nextInt(maxInclusive - minInclusive + 1);
	}

	private double randomRange(double min, double max) {
		return min + this.random.nextDouble() * (max - min);
	}

	private static double lerp(double start, double end, double delta) {
		return start + (end - start) * delta;
	}

	private static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}
}
