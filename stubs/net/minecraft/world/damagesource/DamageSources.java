// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    /**
     * Only the attacker is kept, unlike Minecraft, which also records the direct source.
     */
    public DamageSource explosion(Entity source, Entity attacker) {
        return new DamageSource(attacker);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(mob);
    }
}
