// Stand-in for the game's DustColorTransitionParticleEffect: dust that turns from one colour to another.
package net.minecraft;

public record class_5743(int fromColor, int toColor, float scale) implements class_2394 {
}
