// Stand-in for Minecraft's Explosion: recorded for the host to read; it breaks and hurts nothing.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public record Explosion(Entity source, ExplosionDamageCalculator damageCalculator, double x, double y, double z,
                        float radius, Level.ExplosionInteraction interaction) {
}
