/*
 * Special crafting recipe that raises the amulet's shield level by one when the amulet is centred
 * in a 3x3 grid with nether stars in the four corners and diamonds on the four edges. The level is
 * an int under AmuletShieldLevel in the stack's custom data, taken as 1 when absent. matches
 * succeeds only below the shield cap of 28. assemble returns a copy carrying the next level.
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

public class AmuletShieldUpgradeRecipe extends CustomRecipe {

    public AmuletShieldUpgradeRecipe(CraftingBookCategory pCategory) {
        super(pCategory);
    }

    @Override
    public boolean matches(CraftingInput pInput, Level pLevel) {
        // Requiring exactly 3x3 fixes the slot indices: 0, 2, 6 and 8 are corners, 1, 3, 5 and 7
        // are edges, and 4 is the centre.
        if (pInput.width() != 3 || pInput.height() != 3) return false;

        boolean hasAmulet = pInput.getItem(4).is(ModItems.SYMBIOTIC_AEGIS.get());
        boolean hasStars = pInput.getItem(0).is(Items.NETHER_STAR) && pInput.getItem(2).is(Items.NETHER_STAR) &&
                pInput.getItem(6).is(Items.NETHER_STAR) && pInput.getItem(8).is(Items.NETHER_STAR);
        boolean hasDiamonds = pInput.getItem(1).is(Items.DIAMOND) && pInput.getItem(3).is(Items.DIAMOND) &&
                pInput.getItem(5).is(Items.DIAMOND) && pInput.getItem(7).is(Items.DIAMOND);

        if (hasAmulet && hasStars && hasDiamonds) {
            ItemStack amulet = pInput.getItem(4);
            CompoundTag tag = amulet.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            int currentLvl = tag.contains("AmuletShieldLevel") ? tag.getInt("AmuletShieldLevel") : 1;
            // An untagged amulet starts at 1, so 27 upgrades bring it to the cap of 28, where the
            // recipe stops matching.
            return currentLvl < Shield.SHIELD.getMaxShieldLvls(); //MAX LEVEL
        }

        return false;
    }

    @Override
    public ItemStack assemble(CraftingInput pInput, HolderLookup.Provider pRegistries) {
        // Works on copies of the centre stack and its tag, so the grid's item stays unchanged and
        // any other custom data is kept.
        ItemStack amulet = pInput.getItem(4).copy();
        CompoundTag tag = amulet.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

        int currentLvl = tag.contains("AmuletShieldLevel") ? tag.getInt("AmuletShieldLevel") : 1;
        tag.putInt("AmuletShieldLevel", currentLvl + 1);

        amulet.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return amulet;
    }

    @Override
    public boolean canCraftInDimensions(int pWidth, int pHeight) {
        return pWidth >= 3 && pHeight >= 3;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.SHIELD_UPGRADE_SERIALIZER.get();
    }
}
