// Stand-in for Minecraft's GuiGraphics: records each blit.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final List<Blit> blits = new ArrayList<>();

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        // Only records position and size; nothing is drawn.
        blits.add(new Blit(texture, x, y, width, height));
    }

    public List<Blit> blits() {
        return blits;
    }

    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {
    }
}
