/*
 * Registers, on the client mod bus, a HUD layer with the id shield_overlay whose drawing is
 * delegated to ShieldScreen.render.
 */
package org.renlebex.symbioticaegis.client;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.renlebex.symbioticaegis.SymbioticAegis;
import org.renlebex.symbioticaegis.screen.ShieldScreen;

/**
 * Обработчик клиентских событий для отображения GUI щита.
 */
@EventBusSubscriber(modid = SymbioticAegis.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    /**
     * Регистрация визуального интерфейса щита.
     */
    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Registering it directly above the vanilla health layer makes the shield render right
        // after the hearts in the HUD order.
        event.registerAbove(
                VanillaGuiLayers.PLAYER_HEALTH,
                ResourceLocation.fromNamespaceAndPath(SymbioticAegis.MODID, "shield_overlay"),
                ShieldScreen::render
        );
    }
}
