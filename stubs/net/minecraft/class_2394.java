// Stand-in for the game's ParticleEffect: what the world's particle methods take.
package net.minecraft;

public interface class_2394 {
}
