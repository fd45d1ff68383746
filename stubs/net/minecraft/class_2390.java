// Stand-in for the game's DustParticleEffect: a dust particle of one colour and scale.
package net.minecraft;

public record class_2390(int color, float scale) implements class_2394 {
}
