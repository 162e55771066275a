/*
 * Curios amulet item that keeps a regenerating damage shield in its own custom-data tag. On the
 * server, onEquip marks the stack equipped and seeds ShieldHP, and each curioTick counts down
 * CombatTimer and once per 20 ticks refills ShieldHP toward a maximum derived from the stack's
 * shield level and the Shield settings, while AmuletEventHandler drains the same tag when the
 * wearer is hit. Only the first amulet Curios finds on a player counts as active, and only it
 * regenerates and syncs to the client. Unequipping an active amulet with stored damage detonates
 * it through AmuletEventHandler.triggerNukeExplosion, and the tooltip shows levels and rates read
 * from the same tag.
 */
package org.renlebex.symbioticaegis.items;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.network.PacketDistributor;

import org.renlebex.symbioticaegis.events.AmuletEventHandler;
import org.renlebex.symbioticaegis.network.ShieldSyncPayload;
import org.renlebex.symbioticaegis.player.Shield;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Класс амулета Symbiotic Aegis.
 * Реализует поведение предмета, включая щит, регенерацию и взрывные эффекты.
 */
public class SymbioticAegis extends Item implements ICurioItem {
    /**
     * Конструктор предмета амулета.
     * @param properties  Параметры предмета
     */
    public SymbioticAegis(Properties properties) {
        // A stack size of one keeps each amulet's shield data on its own stack.
        super(properties.stacksTo(1));
    }

    /**
     * Вычисляет радиус взрыва в зависимости от накопленного урона.
     * @param stack Стак предмета
     * @return Радиус взрыва
     */
    public static float getExplosionRadius(ItemStack stack) {
        // A stack with no custom data reads as 0 damage and so gives radius 0.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        float accumulatedDamage = tag.getFloat("AccumulatedDamage");

        // One block of radius per 100 damage, capped at 20: 750 gives 7.5 and 2500 gives 20.
        return Math.min(accumulatedDamage / 100.0f, 20.0f);
    }

    /**
     * Вспомогательный метод для проверки активности амулета.
     */
    private static boolean isActiveAmulet(Player player, SlotContext slotContext) {
        // Compares the given slot with the first amulet Curios finds; any other worn amulet, or a
        // player without a Curios inventory, yields false.
        return CuriosApi.getCuriosInventory(player)
                .flatMap(handler -> handler.findFirstCurio(ModItems.SYMBIOTIC_AEGIS.get()))
                .map(slotResult -> slotResult.slotContext().identifier().equals(slotContext.identifier()) &&
                        slotResult.slotContext().index() == slotContext.index())
                .orElse(false);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        // Runs only on the server and only for players, so mobs wearing the amulet get no shield.
        if (entity.level().isClientSide || !(entity instanceof Player player)) return;

        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        boolean isActive = isActiveAmulet(player, slotContext);
        // The previous flag is kept so a switch from inactive to active forces a sync below.
        boolean wasActive = tag.getBoolean("IsActiveAegis");
        tag.putBoolean("IsActiveAegis", isActive);

        // An inactive amulet only stores the false flag: no regeneration, no timer countdown and
        // no packet, so the HUD follows the active amulet alone.
        if (!isActive) {
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            return;
        }

        // Missing level keys default to 1, which gives the base shield and the base regeneration
        // rates.
        int shieldLvl = tag.contains("AmuletShieldLevel") ? tag.getInt("AmuletShieldLevel") : 1;
        int regenLvl = tag.contains("AmuletRegenLevel") ? tag.getInt("AmuletRegenLevel") : 1;
        // Level 3 gives the base plus two multipliers; the damage handler and the tooltip use the
        // same formula.
        float maxShield = Shield.SHIELD.getCurrent() + (shieldLvl - 1) * Shield.SHIELD.getMultiplier();
        float regenBattle = regenLvl * Shield.REGEN_BATTLE.getCurrent();
        float regenOut = regenLvl * Shield.REGEN_OUT_BATTLE.getCurrent();

        // A fresh stack starts at the base shield value rather than the level-adjusted maximum and
        // fills the rest by regeneration.
        if (!tag.contains("ShieldHP")) {
            tag.putFloat("ShieldHP", Shield.SHIELD.getCurrent());
        }

        // Counts down the 200 ticks set by each absorbed hit; while it stays above zero the
        // in-battle rate applies.
        int combatTimer = tag.getInt("CombatTimer");
        if (combatTimer > 0) {
            combatTimer--;
            tag.putInt("CombatTimer", combatTimer);
        }

        float currentShield = tag.getFloat("ShieldHP");
        boolean shouldSync = !wasActive;

        // Regenerates once every 20 player ticks: a shield of 10 out of 20 with a rate of 3
        // becomes 13, and a step past the maximum is clipped to it.
        if (player.tickCount % 20 == 0 && currentShield < maxShield) {
            float regenRate = combatTimer > 0 ? regenBattle : regenOut;
            currentShield = Math.min(maxShield, currentShield + regenRate);
            tag.putFloat("ShieldHP", currentShield);
            shouldSync = true;
        }

        // Written every active tick even without regeneration, since the timer and the active flag
        // may have changed.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        // Packets go out only on activation or after regeneration; damage is synced separately by
        // the event handler.
        if (shouldSync && player instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer,
                    new ShieldSyncPayload(currentShield, maxShield));
        }
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        // Client calls and non-player wearers are ignored, as in curioTick.
        if (entity.level().isClientSide || !(entity instanceof Player player)) return;

        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Equipped marks a stack that went through onEquip; onUnequip detonates only stacks
        // carrying it, and the tooltip uses it for the inactive notice.
        tag.putBoolean("Equipped", true);

        boolean isActive = isActiveAmulet(player, slotContext);
        tag.putBoolean("IsActiveAegis", isActive);

        int shieldLvl = tag.contains("AmuletShieldLevel") ? tag.getInt("AmuletShieldLevel") : 1;
        float maxShield = Shield.SHIELD.getCurrent() + (shieldLvl - 1) * Shield.SHIELD.getMultiplier();

        // Same seeding as curioTick, so a fresh stack has a shield value right after equipping.
        if (!tag.contains("ShieldHP")) {
            tag.putFloat("ShieldHP", Shield.SHIELD.getCurrent());
        }
        float currentShield = tag.getFloat("ShieldHP");

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        // Only the active amulet updates the HUD; a second amulet worn alongside it sends nothing.
        if (isActive && entity instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer,
                    new ShieldSyncPayload(currentShield, maxShield));
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        LivingEntity entity = slotContext.entity();
        if (entity.level().isClientSide || !(entity instanceof Player player)) return;

        // Replacing the amulet with another stack of the same item returns before any detonation
        // or HUD clear.
        if (ItemStack.isSameItem(newStack, stack)) {
            return;
        }

        // A removed player with health left (one leaving the world) is skipped, so only a live
        // unequip or a death reaches the detonation check. isAlive() is false for any removed
        // entity, so the health is read instead.
        if (player.isRemoved() && player.getHealth() > 0) {
            return;
        }

        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        boolean wasActive = tag.getBoolean("IsActiveAegis");

        // The flag is cleared here, so detonation happens at most once per equip.
        if (tag.getBoolean("Equipped")) {
            tag.putBoolean("Equipped", false);
            // The cleared flag is stored before the nuke because triggerNukeExplosion rereads the
            // stack and writes its own zeroed values, which then stay the last ones stored.
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

            float accumulatedDamage = tag.getFloat("AccumulatedDamage");
            // Only an active amulet with stored damage explodes; with no damage, or as an inactive
            // second amulet, removal only clears the flag.
            if (wasActive && accumulatedDamage > 0) {
                AmuletEventHandler.triggerNukeExplosion(
                        entity.level(),
                        entity.blockPosition(),
                        stack,
                        player
                );
            }
        }

        // Zero current and maximum values are sent when the active amulet leaves its slot.
        if (wasActive && entity instanceof ServerPlayer serverPlayer) {
            PacketDistributor.sendToPlayer(serverPlayer,
                    new ShieldSyncPayload(0.0f, 0.0f));
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

        // The tooltip repeats the curioTick formulas, so shown values match what regeneration
        // uses.
        int shieldLvl = tag.contains("AmuletShieldLevel") ? tag.getInt("AmuletShieldLevel") : 1;
        int regenLvl = tag.contains("AmuletRegenLevel") ? tag.getInt("AmuletRegenLevel") : 1;

        float maxShield = Shield.SHIELD.getCurrent() + (shieldLvl - 1) * Shield.SHIELD.getMultiplier();
        float regenBattle = regenLvl * Shield.REGEN_BATTLE.getCurrent();
        float regenOut = regenLvl * Shield.REGEN_OUT_BATTLE.getCurrent();

        tooltip.add(Component.translatable("shield.characteristic").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("shield.help").withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("shield.currentLvl",
                Component.literal(String.valueOf(shieldLvl)).withStyle(ChatFormatting.YELLOW),
                Component.literal(String.valueOf(Shield.SHIELD.getMaxShieldLvls())).withStyle(ChatFormatting.YELLOW)
        ).withStyle(ChatFormatting.GRAY));

        tooltip.add(Component.translatable("shield.maxLvl",
                        Component.literal(String.valueOf(maxShield)).withStyle(ChatFormatting.GREEN))
                .withStyle(ChatFormatting.GRAY));

        tooltip.add(Component.translatable("shield.regenLvl",
                Component.literal(String.valueOf(regenLvl)).withStyle(ChatFormatting.YELLOW),
                Component.literal(String.valueOf(Shield.REGEN_BATTLE.getMaxRegenLvls())).withStyle(ChatFormatting.YELLOW)
        ).withStyle(ChatFormatting.GRAY));

        tooltip.add(Component.translatable("shield.regenInBattleLvl",
                        Component.literal(String.valueOf(regenBattle)).withStyle(ChatFormatting.RED))
                .withStyle(ChatFormatting.GRAY));

        tooltip.add(Component.translatable("shield.regenOutBattleLvl",
                        Component.literal(String.valueOf(regenOut)).withStyle(ChatFormatting.AQUA))
                .withStyle(ChatFormatting.GRAY));

        // Shown for a stack marked Equipped but flagged inactive, which the tick sets for any worn
        // amulet other than the first one Curios finds.
        if (tag.getBoolean("Equipped") && !tag.getBoolean("IsActiveAegis")) {
            tooltip.add(Component.translatable("symbiotic_aegis.inactive_status")
                    .withStyle(ChatFormatting.RED));
        }
    }
}
