// Stand-in for Minecraft's Level: entities and recorded explosions; no blocks or physics.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class Level {
    public final boolean isClientSide;
    private final List<Entity> entities = new ArrayList<>();
    private final List<Explosion> explosions = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * Tests only each entity's position point, not its bounding box as Minecraft does.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> area.contains(entity.getX(), entity.getY(), entity.getZ())).toList();
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /** Every explosion so far, oldest first. */
    public List<Explosion> explosions() {
        return explosions;
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, null, null, x, y, z, radius, false, interaction);
    }

    /**
     * Only records the explosion; damageSource and fire are ignored, and nothing is broken or
     * hurt, unlike Minecraft.
     */
    public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator damageCalculator,
                             double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, damageCalculator, x, y, z, radius, interaction);
        explosions.add(explosion);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }
}
