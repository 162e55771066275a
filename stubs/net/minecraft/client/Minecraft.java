// Stand-in for the game client.
package net.minecraft.client;

import net.minecraft.world.entity.player.Player;

public class Minecraft {
    /**
     * Built eagerly, with no game running.
     */
    private static final Minecraft INSTANCE = new Minecraft();

    public Player player;
    public final Options options = new Options();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public static class Options {
        public boolean hideGui;
    }
}
