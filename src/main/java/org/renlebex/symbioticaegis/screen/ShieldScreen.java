/*
 * Draws the shield bar on the HUD from the values last synced into ClientShieldData. The empty bar
 * texture is drawn first, then the full texture is drawn over it, cropped from the left to the
 * filled width. Nothing is drawn when there is no player, the GUI is hidden, or the synced max is
 * zero or below.
 */
package org.renlebex.symbioticaegis.screen;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.renlebex.symbioticaegis.client.ClientShieldData;

public class ShieldScreen
{
    private static final ResourceLocation SHIELD_BAR_EMPTY = gui("shield_bar_empty");
    private static final ResourceLocation SHIELD_BAR_FULL  = gui("shield_bar_full");

    private static ResourceLocation gui(String name) {
        return ResourceLocation.fromNamespaceAndPath("symbioticaegis", "textures/gui/" + name + ".png");
    }

    public static int doSmaller(int original, double coefficient){
        // The cast truncates: 922 / 5.5 gives 167, 179 / 5.5 gives 32, and 190 / 5.5 gives 34.
        return (int) (original / coefficient);
    }

    public static void render(GuiGraphics guiGraphics, DeltaTracker partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;
        float current = ClientShieldData.currentShield;
        float max     = ClientShieldData.maxShield;
        // This return also keeps the current / max division below from dividing by zero.
        if (max <= 0f) return;

        int x = 10;
        int y = 10;
        double coefficient = 5.5;
        int originalSpace = 190;
        int originalWidth = 922;
        int originalHeight = 179;

        int width = doSmaller(originalWidth,coefficient);
        int height = doSmaller(originalHeight,coefficient);
        int space = doSmaller(originalSpace,coefficient);

        guiGraphics.blit(SHIELD_BAR_EMPTY, x, y, 0f, 0f, width, height, width, height);

        if (current > 0f) {
            float progress = Math.min(1f, current / max);
            int fillableWidth = width - space;
            // The first space pixels show whenever current is above zero, and only the rest
            // scales: at half shield, 34 + (int)(0.5 * 133) = 100 of 167 pixels.
            int barWidth = space + (int) (progress * fillableWidth);
            barWidth = Math.min(width, barWidth);

            guiGraphics.blit(SHIELD_BAR_FULL, x, y, 0f, 0f, barWidth, height, width, height);
        }
    }
}
