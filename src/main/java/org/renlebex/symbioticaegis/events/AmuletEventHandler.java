/*
 * Server-side game-bus listeners that let the worn amulet absorb player damage and turn that
 * absorbed damage into explosions. Absorption reads and rewrites the amulet stack's custom-data
 * tag (ShieldHP, AccumulatedDamage, CombatTimer), the same keys the item's tick regenerates from,
 * and pushes the new shield values to the client. A shield drained to zero sets off a block-safe
 * blast that hurts nearby non-allied living entities. Death to a boss-like killer, and the item's
 * unequip logic, call the public nuke method, whose radius grows with AccumulatedDamage and which
 * then clears stored damage on amulet stacks in the inventory, first curio slot and cursor.
 */
package org.renlebex.symbioticaegis.events;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.renlebex.symbioticaegis.items.ModItems;
import org.renlebex.symbioticaegis.items.SymbioticAegis;
import org.renlebex.symbioticaegis.network.ShieldSyncPayload;
import org.renlebex.symbioticaegis.player.Shield;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Обработчик событий, связанных с амулетом (урон, смерть и взрыв).
 */
@EventBusSubscriber
public class AmuletEventHandler {
    /**
     * Перехватывает входящий урон и обрабатывает поглощение щитом.
     * @param event событие нанесения урона.
     */
    @SubscribeEvent
    public static void onPlayerDamage(LivingDamageEvent.Pre event) {
        // Stack data and packets change only on the logical server, so client-side calls and
        // non-player entities leave the event untouched.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide) return;

        // Only the first amulet Curios finds is drained, which is the same slot the item's tick
        // treats as active.
        CuriosApi.getCuriosInventory(player)
                .flatMap(handler -> handler.findFirstCurio(ModItems.SYMBIOTIC_AEGIS.get()))
                .ifPresent(slotResult -> {
                    ItemStack stack = slotResult.stack();
                    // copyTag gives a detached tag, so every change below takes effect only once
                    // the tag is written back with stack.set.
                    CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();

                    float shieldHP = tag.getFloat("ShieldHP");

                    // An empty shield lets the full damage through and records nothing, so no
                    // combat timer is started either.
                    if (shieldHP > 0) {
                        float incomingDamage = event.getNewDamage();
                        // Absorption is capped by both values: a shield of 8 against 12 damage
                        // absorbs 8, drops to 0 and lets 4 through; against 5 damage it absorbs 5
                        // and keeps 3.
                        float absorbed = Math.min(shieldHP, incomingDamage);
                        shieldHP -= absorbed;
                        tag.putFloat("ShieldHP", shieldHP);

                        // Only absorbed damage is added to the running total that later sets the
                        // nuke radius, one block per 100 (see getExplosionRadius).
                        float accDamage = tag.getFloat("AccumulatedDamage");
                        accDamage += absorbed;
                        tag.putFloat("AccumulatedDamage", accDamage);

                        // Restarts the combat window; the item's tick lowers it by one per tick,
                        // so regeneration uses the in-battle rate for 200 ticks after any absorbed
                        // hit.
                        tag.putInt("CombatTimer", 200);

                        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

                        // Works from the damage as already modified in the event, so only the
                        // unabsorbed remainder reaches the player's health.
                        event.setNewDamage(incomingDamage - absorbed);

                        if (player instanceof ServerPlayer serverPlayer) {
                            int shieldLvl = tag.contains("AmuletShieldLevel")
                                    ? tag.getInt("AmuletShieldLevel")
                                    : 1;

                            // Same maximum formula as the item's tick so the HUD cap matches:
                            // level 1 gives the base value and each further level adds one
                            // multiplier.
                            float maxShield = Shield.SHIELD.getCurrent() +
                                    (shieldLvl - 1) * Shield.SHIELD.getMultiplier();

                            PacketDistributor.sendToPlayer(serverPlayer,
                                    new ShieldSyncPayload(shieldHP, maxShield));
                        }
                        // Взрыв при разрушении щита
                        if (shieldHP <= 0) {
                            // Fires on the hit that empties the shield; because this sits inside
                            // the shieldHP > 0 branch, a shield already at zero cannot fire it
                            // again until it regenerates.
                            triggerShieldBreakExplosion(player.level(), player.blockPosition(), player);
                        }
                    }
                });
    }

    /**
     * Обрабатывает смерть игрока от босса или очень сильного существа, вызывая взрыв накопленной энергии.
     * @param event событие смерти.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Runs for every player death on the server; whether anything happens depends only on the
        // killer's type or maximum health.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide) return;

        CuriosApi.getCuriosInventory(player)
                .flatMap(handler -> handler.findFirstCurio(ModItems.SYMBIOTIC_AEGIS.get()))
                .ifPresent(slotResult -> {
                    ItemStack stack = slotResult.stack();

                    // getEntity is the responsible entity, such as a projectile's owner; a
                    // non-living source or no entity at all means no explosion.
                    Entity killer = event.getSource().getEntity();
                    if (killer instanceof LivingEntity livingKiller) {
                        boolean isWarden = livingKiller.getType() == EntityType.WARDEN;
                        boolean isWither = livingKiller.getType() == EntityType.WITHER;
                        boolean isDragon = livingKiller.getType() == EntityType.ENDER_DRAGON;
                        // Any killer with more than 300 maximum health counts as well as the three
                        // named bosses.
                        boolean isFatBoss = livingKiller.getMaxHealth() > 300.0f;

                        if (isWarden || isWither || isDragon || isFatBoss) {
                            // The radius comes from the amulet's stored damage, so a player with
                            // nothing accumulated still reaches this call but gets a zero-radius
                            // explosion.
                            triggerNukeExplosion(player.level(), player.blockPosition(), stack, player);
                        }
                    }
                });
    }

    /**
     * Вызывает взрыв при полном разрушении щита и наносит урон сущностям поблизости.
     * @param level мир, в котором происходит взрыв.
     * @param pos координаты центра взрыва.
     * @param player владелец амулета.
     */
    private static void triggerShieldBreakExplosion(Level level, BlockPos pos, Player player) {
        // Turns off the explosion's own entity damage, so the manual hit below is the only harm
        // and can skip the owner and allies.
        ExplosionDamageCalculator noEntityDamage = new ExplosionDamageCalculator() {
            @Override
            public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
                return false;
            }
        };

        // With no fire and interaction NONE the blast breaks no blocks; the owner is passed as the
        // source entity.
        level.explode(
                player,
                null,
                noEntityDamage,
                pos.getX(), pos.getY(), pos.getZ(),
                5.0f,
                false,
                Level.ExplosionInteraction.NONE
        );

        // AABB(pos) is the one-block cube at the player's feet, so inflating by 5 covers an 11 by
        // 11 by 11 block box, not a sphere.
        AABB area = new AABB(pos).inflate(5.0);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, area);

        for (LivingEntity target : targets) {
            // The owner and anything allied to the owner are skipped; every other living entity in
            // the box takes a flat 10 damage attributed to the owner.
            if (target != player && !player.isAlliedTo(target)) {
                target.hurt(level.damageSources().explosion(null, player), 10.0f);
            }
        }
    }

    /**
     * Вызывает сверхмощный взрыв, сбрасывающий накопленную энергию.
     * @param level мир, в котором происходит взрыв.
     * @param pos координаты центра взрыва.
     * @param stack стак с предметом амулета
     * @param player владелец амулета.
     */
    public static void triggerNukeExplosion(Level level, BlockPos pos, ItemStack stack, Player player) {
        // The radius must be read before the reset below zeroes the stored damage.
        float radius = SymbioticAegis.getExplosionRadius(stack);
        // MOB interaction ties block breaking to the mob-griefing game rule.
        level.explode(player, pos.getX(), pos.getY(), pos.getZ(), radius, Level.ExplosionInteraction.MOB);

        // Zeroing both values leaves the shield empty and makes another nuke from this stack
        // zero-radius until new damage is absorbed.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        tag.putFloat("AccumulatedDamage", 0.0f);
        tag.putFloat("ShieldHP", 0.0f);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        // The sweep also clears amulet copies found elsewhere on the player, so a later unequip
        // check sees no stored damage and does not detonate again.
        scheduleAccumulatedDamageReset(player);
    }

    /**
     * Планирует сброс накопленного урона во всех инвентарях, чтобы исключить случайный повторный взрыв.
     * @param player владелец амулета.
     */
    private static void scheduleAccumulatedDamageReset(Player player) {
        // Client levels are skipped, since the server executor is reached only through a
        // ServerLevel.
        if (!(player.level() instanceof ServerLevel level)) return;

        level.getServer().execute(() -> {
            Inventory inventory = player.getInventory();
            // Walks every slot of the vanilla inventory, which includes the armour and offhand
            // slots.
            for (int i = 0; i < inventory.getContainerSize(); i++) {
                resetIfLeftoverDamage(inventory.getItem(i));
            }

            CuriosApi.getCuriosInventory(player)
                    .flatMap(handler -> handler.findFirstCurio(ModItems.SYMBIOTIC_AEGIS.get()))
                    .ifPresent(slotResult -> resetIfLeftoverDamage(slotResult.stack()));

            // The stack held on the cursor in an open menu is checked too, since it sits in no
            // inventory slot.
            resetIfLeftoverDamage(player.containerMenu.getCarried());
        });
    }

    /**
     * Сбрасывает урон и прочность в стаке, если это тот же амулет.
     * @param stack проверяемый стак предмета.
     */
    private static void resetIfLeftoverDamage(ItemStack stack) {
        // Stacks of any other item, including empty stacks, are ignored.
        if (stack.is(ModItems.SYMBIOTIC_AEGIS.get())) {
            CompoundTag t = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            // Only stacks with stored damage are rewritten; a zero total leaves the stack and its
            // ShieldHP as they are.
            if (t.getFloat("AccumulatedDamage") > 0) {
                t.putFloat("AccumulatedDamage", 0.0f);
                t.putFloat("ShieldHP", 0.0f);
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
            }
        }
    }
}
