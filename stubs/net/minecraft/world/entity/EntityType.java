// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

public final class EntityType {
    public static final EntityType PLAYER = new EntityType("player");
    public static final EntityType ZOMBIE = new EntityType("zombie");
    public static final EntityType WARDEN = new EntityType("warden");
    public static final EntityType WITHER = new EntityType("wither");
    public static final EntityType ENDER_DRAGON = new EntityType("ender_dragon");

    private final String name;

    private EntityType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
