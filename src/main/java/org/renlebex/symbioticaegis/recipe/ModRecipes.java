/*
 * Registers the serializers for both amulet upgrade recipes under the symbioticaegis namespace.
 * Each one is a simple crafting serializer built from its recipe's category-only constructor, and
 * each recipe's getSerializer returns the matching holder. The holders only resolve once
 * RECIPE_SERIALIZERS is registered on the mod event bus.
 */
package org.renlebex.symbioticaegis.recipe;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes
{
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(BuiltInRegistries.RECIPE_SERIALIZER, "symbioticaegis");

    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<AmuletShieldUpgradeRecipe>> SHIELD_UPGRADE_SERIALIZER =
            RECIPE_SERIALIZERS.register("shield_upgrade", () -> new SimpleCraftingRecipeSerializer<>(AmuletShieldUpgradeRecipe::new));
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<AmuletRegenUpgradeRecipe>> REGEN_UPGRADE_SERIALIZER =
            RECIPE_SERIALIZERS.register("regen_upgrade", () -> new SimpleCraftingRecipeSerializer<>(AmuletRegenUpgradeRecipe::new));
}
