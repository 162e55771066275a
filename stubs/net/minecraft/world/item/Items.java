// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

public class Items {
    public static final Item DIAMOND = new Item(new Item.Properties());
    public static final Item GOLD_BLOCK = new Item(new Item.Properties());
    public static final Item NETHER_STAR = new Item(new Item.Properties());
}
