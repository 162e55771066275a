/*
 * Special crafting recipe that raises the amulet's regen level by one when the amulet sits in the
 * centre of a 3x3 grid ringed by eight gold blocks. The level is an int under AmuletRegenLevel in
 * the stack's custom data, and a missing key counts as level 1. matches accepts the grid only
 * while that level is below the regen cap of 10. assemble returns a copy with the level
 * incremented.
 */
package org.renlebex.symbioticaegis.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.renlebex.symbioticaegis.items.ModItems;
import org.renlebex.symbioticaegis.player.Shield;

public class AmuletRegenUpgradeRecipe extends CustomRecipe {

    public AmuletRegenUpgradeRecipe(CraftingBookCategory pCategory) {
        super(pCategory);
    }

    @Override
    public boolean matches(CraftingInput pInput, Level pLevel) {
        // Only an exact 3x3 grid passes, so slot 4 is the centre and slots 0 to 8 run row by row.
        if (pInput.width() != 3 || pInput.height() != 3) return false;

        boolean hasAmulet = pInput.getItem(4).is(ModItems.SYMBIOTIC_AEGIS.get());
        boolean hasGold = true;
        for (int i = 0; i < 9; i++) {
            // Every slot except the centre must hold a gold block, so an empty slot also fails the
            // check.
            if (i != 4 && !pInput.getItem(i).is(Items.GOLD_BLOCK)) {
                hasGold = false;
                break;
            }
        }

        // Level 9 still matches and crafts to 10. Level 10 no longer matches, so the cap is never
        // exceeded.
        if (hasAmulet && hasGold) {
            ItemStack amulet = pInput.getItem(4);
            CompoundTag tag = amulet.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            int currentLvl = tag.contains("AmuletRegenLevel") ? tag.getInt("AmuletRegenLevel") : 1;
            // Eğer tag yoksa levelin 1 olduğunu varsayıyoruz

            return currentLvl < Shield.REGEN_BATTLE.getMaxRegenLvls(); // MAX LEVEL
        }

        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput pInput, HolderLookup.Provider pRegistries) {
        // Both the stack and its tag are copies, so the amulet in the grid is untouched and its
        // other custom data is carried over.
        ItemStack amulet = pInput.getItem(4).copy();
        CompoundTag tag = amulet.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

        int currentLvl = tag.contains("AmuletRegenLevel") ? tag.getInt("AmuletRegenLevel") : 1;
        tag.putInt("AmuletRegenLevel", currentLvl + 1);

        amulet.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return amulet;
    }

    @Override
    public boolean canCraftInDimensions(int pWidth, int pHeight) {
        return pWidth >= 3 && pHeight >= 3;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.REGEN_UPGRADE_SERIALIZER.get();
    }
}
