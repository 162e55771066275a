/*
 * Exercises the amulet through the host in example.GameHost. Each test wears amulets in the
 * player's necklace curio slots, then drives hits, ticks, unequips and crafting. It then reads
 * back the amulet's custom-data tag, health, the level's explosions, the synced client figures and
 * the drawn HUD. The mod loads once per class. A fresh level, player and curios inventory are
 * built before each test, which also resets client state shared between tests.
 */
package org.renlebex.symbioticaegis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Consumer;

import example.GameHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.renlebex.symbioticaegis.client.ClientShieldData;
import org.renlebex.symbioticaegis.network.ShieldSyncPayload;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosInventory;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

class SymbioticAegisTest {
    private static final ResourceLocation AMULET_ID = id("symbiotic_aegis");
    private static Item amulet;
    private ServerLevel level;
    private ServerPlayer player;
    private CuriosInventory curios;

    @BeforeAll
    static void loadMod() throws Exception {
        // Later calls return at once, so every test shares one loaded mod.
        GameHost.loadMod();
        amulet = BuiltInRegistries.ITEM.get(AMULET_ID);
    }

    @BeforeEach
    void newSession() {
        // A new level per test starts with no mobs and an empty explosion list, which several
        // tests count from zero.
        level = new ServerLevel(new MinecraftServer());
        player = new ServerPlayer(level);
        level.addFreshEntity(player);
        curios = CuriosApi.getCuriosInventory(player).orElseThrow();
        // The client singleton outlives tests, and some tests clear player or set hideGui.
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().options.hideGui = false;
        // ClientShieldData is static, so syncing zeros clears the figures a previous test synced.
        PacketDistributor.sendToPlayer(player, new ShieldSyncPayload(0f, 0f));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("symbioticaegis", path);
    }

    /**
     * Replaces the slot's contents with a new amulet and returns that same stack, so its tag can
     * be read after the mod reacts.
     */
    private ItemStack wear(int index) {
        ItemStack stack = new ItemStack(amulet);
        curios.setStackInSlot("necklace", index, stack);
        return stack;
    }

    /**
     * An absent component reads as empty, so missing keys give 0, 0f or false.
     */
    private static CompoundTag tag(ItemStack stack) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /**
     * The tag is a copy, so changes reach the stack only when stored back; returning the stack
     * lets edit wrap wear or new ItemStack.
     */
    private static ItemStack edit(ItemStack stack, Consumer<CompoundTag> change) {
        CompoundTag tag = tag(stack);
        change.accept(tag);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return stack;
    }

    private LivingEntity spawn(EntityType type, float maxHealth, double x) {
        return GameHost.spawn(level, type, maxHealth, x);
    }

    /**
     * Queued server tasks are run so that work the hit scheduled is done before the asserts.
     */
    private void hit(LivingEntity attacker, float damage) {
        player.hurt(level.damageSources().mobAttack(attacker), damage);
        level.getServer().runAllTasks();
    }

    /**
     * Ticks only the player and its curios inventory, once each per tick.
     */
    private void tick(int ticks) {
        GameHost.tick(player, curios, ticks);
    }

    private void assertClient(float current, float max) {
        assertEquals(current, ClientShieldData.currentShield);
        assertEquals(max, ClientShieldData.maxShield);
    }

    @Test
    void loadingRegistersTheItemSerializersPayloadHudLayerAndDamageListener() {
        assertInstanceOf(ICurioItem.class, amulet);
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.get(id("shield_upgrade")));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.get(id("regen_upgrade")));
        // The shield overlay must come right after the vanilla health layer, and these are the
        // only two layers.
        assertEquals(List.of("minecraft:player_health", "symbioticaegis:shield_overlay"), GameHost.GUI.order().stream().map(Object::toString).toList());
        PacketDistributor.sendToPlayer(player, new ShieldSyncPayload(5f, 10f));
        assertClient(5f, 10f);
        wear(0);
        // A 4-point hit with the amulet worn leaves health at 20, which shows the damage listener
        // is live.
        hit(spawn(EntityType.ZOMBIE, 20f, 3), 4f);
        assertEquals(20f, player.getHealth());
    }

    @Test
    void equipMarksTheFirstAmuletActiveAtTheBaseShieldAndTellsTheClient() {
        // Equipping writes both flags and a full 30 shield, and syncs 30/30 to the client.
        CompoundTag tag = tag(wear(0));
        assertTrue(tag.getBoolean("Equipped"));
        assertTrue(tag.getBoolean("IsActiveAegis"));
        assertEquals(30f, tag.getFloat("ShieldHP"));
        assertClient(30f, 30f);
    }

    @Test
    void regenRunsEvery20TicksAtTheBattleOrRestRateUpToTheMax() {
        // Starting from 10, 19 ticks change nothing and the 20th adds 3 out of battle; with
        // CombatTimer at 200, the next 20 ticks add just 1; at shield level 2, 39.5 gains only
        // 0.5, reaching the max of 40.
        ItemStack stack = edit(wear(0), tag -> tag.putFloat("ShieldHP", 10f));
        tick(19);
        assertEquals(10f, tag(stack).getFloat("ShieldHP"));
        tick(1);
        assertEquals(13f, tag(stack).getFloat("ShieldHP"));
        assertClient(13f, 30f);
        edit(stack, tag -> tag.putInt("CombatTimer", 200));
        tick(20);
        assertEquals(14f, tag(stack).getFloat("ShieldHP"));
        edit(stack, tag -> {
            tag.putInt("AmuletShieldLevel", 2);
            tag.putFloat("ShieldHP", 39.5f);
        });
        tick(20);
        assertEquals(40f, tag(stack).getFloat("ShieldHP"));
    }

    @Test
    void withTwoAmuletsOnlyTheFirstRegeneratesAndTheOtherSaysItIsInactive() {
        wear(0);
        ItemStack second = edit(wear(1), tag -> tag.putFloat("ShieldHP", 10f));
        // After a full 20-tick cycle the slot-1 amulet still holds 10, because slot 0 is the
        // active one.
        tick(20);
        assertEquals(10f, tag(second).getFloat("ShieldHP"));
        assertFalse(tag(second).getBoolean("IsActiveAegis"));
        List<String> lines = GameHost.tooltip(second, AMULET_ID);
        assertEquals("Inactive: another amulet is the active one", lines.get(lines.size() - 1));
    }

    @Test
    void theShieldTakesASmallerHitAndStoresIt() {
        ItemStack stack = wear(0);
        // The shield drops from 30 to 18 with health untouched, the 12 is added to stored damage
        // and CombatTimer is set to 200; a shield that holds does not explode.
        hit(spawn(EntityType.ZOMBIE, 20f, 3), 12f);
        CompoundTag tag = tag(stack);
        assertEquals(20f, player.getHealth());
        assertEquals(18f, tag.getFloat("ShieldHP"));
        assertEquals(12f, tag.getFloat("AccumulatedDamage"));
        assertEquals(200, tag.getInt("CombatTimer"));
        assertClient(18f, 30f);
        assertTrue(level.explosions().isEmpty());
    }

    @Test
    void aBreakingHitPassesTheOverflowAndExplodesAtNearbyMobsOnly() {
        ItemStack stack = wear(0);
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 20f, 3);
        LivingEntity far = spawn(EntityType.ZOMBIE, 20f, 7);
        // A 40 hit meets a 30 shield: 10 overflows to the player (20 to 10), the zombie 3 blocks
        // away loses 10, the one at 7 keeps 20, and one radius-5 explosion that breaks no blocks
        // is recorded.
        hit(zombie, 40f);
        assertEquals(10f, player.getHealth());
        assertEquals(List.of(10f, 20f), List.of(zombie.getHealth(), far.getHealth()));
        Explosion explosion = level.explosions().get(0);
        assertEquals(5f, explosion.radius());
        assertEquals(Level.ExplosionInteraction.NONE, explosion.interaction());
        // The blast's calculator spares the zombie, so the 10 it lost is not blast damage.
        assertFalse(explosion.damageCalculator().shouldDamageEntity(explosion, zombie));
        assertClient(0f, 30f);
        edit(stack, tag -> tag.putFloat("ShieldHP", 30f));
        // With the shield refilled and the zombie on the player's team, a 30 hit from the far
        // zombie leaves player and teammate both at 10.
        zombie.team = player.team = "blue";
        hit(far, 30f);
        assertEquals(List.of(10f, 10f), List.of(zombie.getHealth(), player.getHealth()));
    }

    @Test
    void atZeroShieldTheWholeHitPassesAndAMobIsLeftAlone() {
        // At 0 shield a 5 hit goes wholly to health, CombatTimer stays 0 and nothing explodes.
        ItemStack stack = edit(wear(0), tag -> tag.putFloat("ShieldHP", 0f));
        LivingEntity zombie = spawn(EntityType.ZOMBIE, 20f, 3);
        hit(zombie, 5f);
        assertEquals(15f, player.getHealth());
        assertEquals(0, tag(stack).getInt("CombatTimer"));
        assertTrue(level.explosions().isEmpty());
        // On a mob the amulet does nothing: the zombie takes the full 5 and the shield stays at
        // 30.
        ItemStack worn = edit(new ItemStack(amulet), tag -> tag.putFloat("ShieldHP", 30f));
        CuriosApi.getCuriosInventory(zombie).orElseThrow().setStackInSlot("necklace", 0, worn);
        zombie.hurt(level.damageSources().mobAttack(player), 5f);
        assertEquals(15f, zombie.getHealth());
        assertEquals(30f, tag(worn).getFloat("ShieldHP"));
    }

    @Test
    void aBossKillDetonatesTheStoredDamageAndTheSweepResetsOtherAmulets() {
        ItemStack stack = edit(wear(0), tag -> {
            tag.putFloat("AccumulatedDamage", 500f);
            tag.putFloat("ShieldHP", 0f);
        });
        // Stored damage in inventory slot 3 and on the cursor, plus a stack with only a 20 shield,
        // show which stacks the death sweep resets.
        ItemStack spare = edit(new ItemStack(amulet), tag -> tag.putFloat("AccumulatedDamage", 50f));
        ItemStack clean = edit(new ItemStack(amulet), tag -> tag.putFloat("ShieldHP", 20f));
        ItemStack carried = spare.copy();
        player.getInventory().setItem(3, spare);
        player.getInventory().setItem(4, clean);
        player.containerMenu.setCarried(carried);
        // 500 is stored and the shield is empty, so the warden's 60 kills the 20-health player.
        hit(spawn(EntityType.WARDEN, 500f, 2), 60f);
        assertFalse(player.isAlive());
        assertEquals(1, level.explosions().size());
        assertEquals(5f, level.explosions().get(0).radius());
        assertEquals(Level.ExplosionInteraction.MOB, level.explosions().get(0).interaction());
        // The worn, stored and carried stacks all end at 0 stored damage and 0 shield; clean,
        // which stored nothing, keeps its 20.
        for (ItemStack reset : List.of(stack, spare, carried)) {
            assertEquals(0f, tag(reset).getFloat("AccumulatedDamage"));
            assertEquals(0f, tag(reset).getFloat("ShieldHP"));
        }
        assertEquals(20f, tag(clean).getFloat("ShieldHP"));
        // Unequipping the emptied amulet adds no second explosion.
        curios.setStackInSlot("necklace", 0, ItemStack.EMPTY);
        assertEquals(1, level.explosions().size());
        assertClient(0f, 0f);
    }

    @Test
    void onlyAKillerOver300MaxHealthDetonatesAndTheRadiusCapsAt20() {
        Consumer<CompoundTag> charged = tag -> {
            tag.putFloat("AccumulatedDamage", 5000f);
            tag.putFloat("ShieldHP", 0f);
        };
        ItemStack stack = edit(wear(0), charged);
        // A killer with 20 max health detonates nothing, and the 5000 stays stored.
        hit(spawn(EntityType.ZOMBIE, 20f, 2), 60f);
        assertTrue(level.explosions().isEmpty());
        assertEquals(5000f, tag(stack).getFloat("AccumulatedDamage"));
        // Called by hand so that the next kill meets an empty explosion list.
        newSession();
        edit(wear(0), charged);
        hit(spawn(EntityType.ZOMBIE, 301f, 2), 60f);
        // The expected radii are one hundredth of the stored damage, capped at 20: 5000 gives 20,
        // 500 gave 5 and 10 gives 0.1.
        assertEquals(20f, level.explosions().get(0).radius());
    }

    @Test
    void takingOffTheActiveAmuletWithStoredDamageDetonatesOnce() {
        ItemStack stack = wear(0);
        // A 10 hit stores 10, which unequipping detonates once at radius 0.1.
        hit(spawn(EntityType.ZOMBIE, 20f, 3), 10f);
        curios.setStackInSlot("necklace", 0, ItemStack.EMPTY);
        assertEquals(1, level.explosions().size());
        assertEquals(0.1f, level.explosions().get(0).radius());
        assertFalse(tag(stack).getBoolean("Equipped"));
        assertClient(0f, 0f);
        assertEquals(List.of(), GameHost.drawHud());
    }

    @Test
    void replacingTheAmuletOrLeavingTheWorldDoesNotDetonate() {
        edit(wear(0), tag -> tag.putFloat("AccumulatedDamage", 100f));
        // Replacing an amulet that holds 100 in the same slot detonates nothing and makes the new
        // one active.
        ItemStack replacement = wear(0);
        assertTrue(tag(replacement).getBoolean("IsActiveAegis"));
        edit(replacement, tag -> tag.putFloat("AccumulatedDamage", 100f));
        // Unequipping from a discarded player detonates nothing either.
        player.discard();
        curios.setStackInSlot("necklace", 0, ItemStack.EMPTY);
        assertTrue(level.explosions().isEmpty());
    }

    /**
     * A fresh amulet crafts to level 2 and that result to 3, and the input is left untouched; the
     * cap, a wrong corner and a 4-wide grid each give nothing.
     */
    private void assertUpgrade(String levelKey, int cap, ItemStack edge, ItemStack corner) {
        ItemStack stack = new ItemStack(amulet);
        ItemStack[] grid = { corner, edge, corner, edge, stack, edge, corner, edge, corner };
        ItemStack result = GameHost.craft(level, 3, 3, grid);
        assertEquals(2, tag(result).getInt(levelKey));
        assertFalse(tag(stack).contains(levelKey));
        grid[4] = result;
        assertEquals(3, tag(GameHost.craft(level, 3, 3, grid)).getInt(levelKey));
        grid[4] = edit(stack.copy(), tag -> tag.putInt(levelKey, cap));
        assertTrue(GameHost.craft(level, 3, 3, grid).isEmpty());
        grid[4] = stack;
        // Picks an item neither recipe uses as a corner: gold block beside diamond edges,
        // otherwise diamond.
        grid[0] = new ItemStack(Items.DIAMOND == edge.getItem() ? Items.GOLD_BLOCK : Items.DIAMOND);
        assertTrue(GameHost.craft(level, 3, 3, grid).isEmpty());
        // The same cells shifted into a 4 by 3 grid match nothing.
        ItemStack[] wide = { corner, edge, corner, edge, stack, edge, corner, edge, corner, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY };
        assertTrue(GameHost.craft(level, 4, 3, wide).isEmpty());
    }

    @Test
    void theShieldUpgradeRaisesTheShieldLevelUpTo28() {
        assertUpgrade("AmuletShieldLevel", 28, new ItemStack(Items.DIAMOND), new ItemStack(Items.NETHER_STAR));
    }

    @Test
    void theRegenUpgradeRaisesTheRegenLevelUpTo10() {
        ItemStack gold = new ItemStack(Items.GOLD_BLOCK);
        assertUpgrade("AmuletRegenLevel", 10, gold, gold);
    }

    @Test
    void theTooltipShowsTheFiguresInEnglish() {
        ItemStack stack = edit(new ItemStack(amulet), tag -> {
            tag.putInt("AmuletShieldLevel", 3);
            tag.putInt("AmuletRegenLevel", 2);
        });
        // Shield level 3 shows a 50 max; regen level 2 gives 2.0 per second in battle and 6.0 out
        // of it.
        assertEquals(List.of("Symbiotic Aegis",
                "A shield that takes your damage first and regenerates",
                "Stored damage explodes when you die to a boss or take the amulet off",
                "Shield level: 3 / 28", "Max shield: 50.0", "Regen level: 2 / 10",
                "Regen in battle: 2.0 per second", "Regen out of battle: 6.0 per second"), GameHost.tooltip(stack, AMULET_ID));
    }

    @Test
    void theHudDrawsTheEmptyBarAndTheCroppedFullBar() {
        PacketDistributor.sendToPlayer(player, new ShieldSyncPayload(15f, 30f));
        // At 15 of 30, the full bar is cropped to 100 of the empty bar's 167 width.
        assertEquals(List.of(new Blit(id("textures/gui/shield_bar_empty.png"), 10, 10, 167, 32),
                new Blit(id("textures/gui/shield_bar_full.png"), 10, 10, 100, 32)), GameHost.drawHud());
        PacketDistributor.sendToPlayer(player, new ShieldSyncPayload(45f, 30f));
        // A current above max stays at the full width of 167.
        assertEquals(167, GameHost.drawHud().get(1).width());
    }

    @Test
    void theHudDrawsNothingWithoutMaxShieldPlayerOrGui() {
        // A zero max, a hidden GUI or no client player each stop the HUD from drawing.
        PacketDistributor.sendToPlayer(player, new ShieldSyncPayload(15f, 0f));
        assertEquals(List.of(), GameHost.drawHud());
        PacketDistributor.sendToPlayer(player, new ShieldSyncPayload(15f, 30f));
        Minecraft.getInstance().options.hideGui = true;
        assertEquals(List.of(), GameHost.drawHud());
        Minecraft.getInstance().options.hideGui = false;
        Minecraft.getInstance().player = null;
        assertEquals(List.of(), GameHost.drawHud());
    }
}
