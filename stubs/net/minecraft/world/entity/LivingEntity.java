// Stand-in for Minecraft's LivingEntity: health, and hurt() posting NeoForge's damage and death events.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;

    public LivingEntity(EntityType type, Level level, float maxHealth) {
        super(type, level);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0;
    }

    /**
     * Unlike Minecraft, there are no armor, invulnerability ticks or totem checks; health drops by
     * the Pre event's damage.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || !isAlive()) return false;
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, amount)).getNewDamage();
        health = Math.max(0f, health - damage);
        if (health <= 0f) NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        return true;
    }
}
