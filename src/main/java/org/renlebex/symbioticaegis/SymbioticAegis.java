package org.renlebex.symbioticaegis;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

import org.renlebex.symbioticaegis.items.ModItems;
import org.renlebex.symbioticaegis.network.NetworkHandler;
import org.renlebex.symbioticaegis.recipe.ModRecipes;

/**
 * Основной класс мода SymbioticAegis.
 */
@Mod(SymbioticAegis.MODID)
public class SymbioticAegis {
    /** Идентификатор мода */
    public static final String MODID = "symbioticaegis";

    /**
     * Конструктор мода.
     * @param modEventBus Шина событий мода
     * @param modContainer Контейнер мода
     */
    public SymbioticAegis(IEventBus modEventBus, ModContainer modContainer) {
        // Both deferred registers must be attached to the mod event bus here, before registration
        // events fire, or the amulet item and recipe serializers never enter the game registries.
        ModItems.ITEMS.register(modEventBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modEventBus);
        // Payload types are registered through this listener on the mod bus.
        modEventBus.addListener(NetworkHandler::register);
    }
}
