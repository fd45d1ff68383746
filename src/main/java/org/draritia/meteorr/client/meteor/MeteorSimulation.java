/*
 * Advances one meteor per call: it stores the previous position, moves the meteor by its velocity,
 * then lowers its vertical velocity so the path curves downward, and ages it. It returns false at
 * the end of the lifetime, beyond 420 from the camera, or more than 24 below the camera.
 */
package org.draritia.meteorr.client.meteor;

public final class MeteorSimulation {

	private static final double CURVE_PER_TICK = 0.00014;
	private static final double MAX_DISTANCE_SQUARED = 420.0 * 420.0;

	public boolean tick(VisualMeteor meteor, double cameraX, double cameraY, double cameraZ) {
		meteor.capturePreviousPosition();
		meteor.moveBy(meteor.velocityX(), meteor.velocityY(), meteor.velocityZ());
		meteor.addVelocity(0.0, -CURVE_PER_TICK, 0.0);
		meteor.incrementAge();

		if (meteor.age() >= meteor.lifetime()) {
			return false;
		}

		double deltaX = meteor.x() - cameraX;
		double deltaY = meteor.y() - cameraY;
		double deltaZ = meteor.z() - cameraZ;
		return deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ <= MAX_DISTANCE_SQUARED
				&& meteor.y() >= cameraY - 24.0;
	}
}
