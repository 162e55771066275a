package org.renlebex.symbioticaegis.items;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Класс для регистрации предметов мода.
 * Содержит все предметы, добавляемые в игру.
 */
public class ModItems {
    /** Регистр предметов мода */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(org.renlebex.symbioticaegis.SymbioticAegis.MODID);
    /** Амулет Symbiotic Aegis */
    public static final DeferredItem<SymbioticAegis> SYMBIOTIC_AEGIS =
            ITEMS.register("symbiotic_aegis",
                    () -> new SymbioticAegis(new Item.Properties()));
}
