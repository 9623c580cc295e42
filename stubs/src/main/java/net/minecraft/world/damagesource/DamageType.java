// Stand-in for the host: Minecraft's DamageType (message id and exhaustion of a kind of damage).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
