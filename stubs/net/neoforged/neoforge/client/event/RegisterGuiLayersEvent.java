// Stand-in for NeoForge's RegisterGuiLayersEvent and the GUI's layers, vanilla health (drawing nothing) first.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<ResourceLocation> order = new ArrayList<>(List.of(VanillaGuiLayers.PLAYER_HEALTH));
    private final Map<ResourceLocation, LayeredDraw.Layer> layers = new HashMap<>(Map.of(VanillaGuiLayers.PLAYER_HEALTH, (graphics, delta) -> { }));

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) throw new IllegalStateException("GUI layer already registered: " + id);
        order.add(order.indexOf(other) + 1, id);
    }

    /** The layer ids, bottom first. */
    public List<ResourceLocation> order() {
        return order;
    }

    /**
     * Not part of NeoForge's event: it draws each registered layer, bottom first.
     */
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        order.forEach(id -> layers.get(id).render(graphics, deltaTracker));
    }
}
