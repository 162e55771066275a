// The host's part, in place of NeoForge's loader and the game (a client with its own server), which can't be had
// here: loads the mod from its folder as NeoForge does, then plays a short session on the stand-ins in stubs/ and
// prints what a player would see. Every figure it prints is computed by the mod's own classes.
package example;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonParser;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosInventory;

public class GameHost {
    static {
        // The game ships its own logging; here the bus logs through log4j's simple logger, errors only.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    /** The GUI layers, as the mod's listeners left them. */
    public static final RegisterGuiLayersEvent GUI = new RegisterGuiLayersEvent();
    /** The recipes read from the recipe files. */
    public static final List<CustomRecipe> RECIPES = new ArrayList<>();
    private static String modId;

    /** Loads the mod once, as NeoForge does; returns its id. */
    public static synchronized String loadMod() throws Exception {
        if (modId != null) return modId;
        Path root = Path.of(GameHost.class.getResource("/META-INF/neoforge.mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, GameHost.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                modId = type.getAnnotation(Mod.class).value();
                // Only a constructor taking (IEventBus, ModContainer) is looked up; NeoForge also
                // accepts constructors taking other parameters, such as Dist.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(MOD_BUS, new ModContainer());
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(type);
            }
        }
        // Each registration event is posted once, in this fixed order; NeoForge posts
        // RegisterEvent once per registry.
        MOD_BUS.post(new RegisterEvent());
        MOD_BUS.post(new RegisterPayloadHandlersEvent());
        MOD_BUS.post(GUI);
        Language.load(modId);
        try (Stream<Path> files = Files.walk(root.resolve("data"))) {
            // Recipes come only from folders named recipe, and each is built by the serializer its
            // type names.
            for (Path file : files.filter(path -> path.getParent().endsWith("recipe")).sorted().toList()) {
                var json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                RECIPES.add(BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString())).fromJson(json));
            }
        }
        return modId;
    }

    /** What the crafting grid offers: the first loaded recipe that matches, or nothing. */
    public static ItemStack craft(Level level, int width, int height, ItemStack... grid) {
        CraftingInput input = CraftingInput.of(width, height, List.of(grid));
        // The first loaded match wins, and assemble gets null where the game passes its registry
        // lookup.
        return RECIPES.stream().filter(recipe -> recipe.canCraftInDimensions(width, height) && recipe.matches(input, level))
                .findFirst().map(recipe -> recipe.assemble(input, null)).orElse(ItemStack.EMPTY);
    }

    /** The tooltip as the game shows it, name first. */
    public static List<String> tooltip(ItemStack stack, ResourceLocation id) {
        List<Component> lines = new ArrayList<>(List.of(Component.translatable(id.toLanguageKey("item"))));
        // The context and flag are fixed to the empty context and normal, whatever the world or
        // the advanced-tooltip setting.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }

    /** Draws the GUI layers in order and returns what was drawn. */
    public static List<GuiGraphics.Blit> drawHud() {
        GuiGraphics graphics = new GuiGraphics();
        GUI.render(graphics, DeltaTracker.ONE);
        return graphics.blits();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Loaded mod " + loadMod() + "; GUI layers " + GUI.order() + "; recipes "
                + RECIPES.stream().map(recipe -> recipe.getClass().getSimpleName()).toList());
        ResourceLocation amuletId = ResourceLocation.fromNamespaceAndPath(modId, "symbiotic_aegis");
        ServerLevel level = new ServerLevel(new MinecraftServer());
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        LivingEntity zombie = spawn(level, EntityType.ZOMBIE, 20f, 3);
        Minecraft.getInstance().player = player;
        CuriosInventory curios = CuriosApi.getCuriosInventory(player).orElseThrow();

        curios.setStackInSlot("necklace", 0, new ItemStack(BuiltInRegistries.ITEM.get(amuletId)));
        report("The player puts the amulet in the necklace slot", level, player, curios);
        for (int hit = 1; hit <= 3; hit++) {
            player.hurt(level.damageSources().mobAttack(zombie), 12f);
            report("A zombie hits the player for 12", level, player, curios);
        }
        tick(player, curios, 40);
        report("40 ticks pass in battle", level, player, curios);

        ItemStack worn = curios.getStackInSlot("necklace", 0);
        curios.setStackInSlot("necklace", 0, ItemStack.EMPTY);
        level.getServer().runAllTasks();
        report("The player takes the amulet off to upgrade it", level, player, curios);
        ItemStack star = new ItemStack(Items.NETHER_STAR);
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        ItemStack gold = new ItemStack(Items.GOLD_BLOCK);
        ItemStack stronger = craft(level, 3, 3, star, diamond, star, diamond, worn, diamond, star, diamond, star);
        ItemStack upgraded = craft(level, 3, 3, gold, gold, gold, gold, stronger, gold, gold, gold, gold);
        System.out.println("== Crafted a shield upgrade, then a regen upgrade:");
        tooltip(upgraded, amuletId).forEach(line -> System.out.println("  tooltip | " + line));
        curios.setStackInSlot("necklace", 0, upgraded);
        tick(player, curios, 200);
        report("The upgraded amulet is worn for 200 ticks", level, player, curios);

        player.hurt(level.damageSources().mobAttack(spawn(level, EntityType.WARDEN, 500f, -2)), 60f);
        level.getServer().runAllTasks();
        report("A warden hits the player for 60", level, player, curios);
        curios.setStackInSlot("necklace", 0, ItemStack.EMPTY);
        report("The dead player's curios are dropped", level, player, curios);
    }

    public static LivingEntity spawn(Level level, EntityType type, float maxHealth, double x) {
        LivingEntity mob = new LivingEntity(type, level, maxHealth);
        mob.setPos(x, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    public static void tick(ServerPlayer player, CuriosInventory curios, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            // Only the player and its curios tick; the level, its mobs and the server's tasks do
            // not advance.
            player.tick();
            curios.tick();
        }
    }

    private static int explosionsShown;

    private static void report(String step, Level level, ServerPlayer player, CuriosInventory curios) {
        System.out.println("== " + step);
        System.out.println("  player health " + player.getHealth() + "/" + player.getMaxHealth() + (player.isAlive() ? "" : " (dead)"));
        ItemStack amulet = curios.getStackInSlot("necklace", 0);
        System.out.println("  necklace slot " + (amulet.isEmpty() ? "empty" : "amulet " + amulet.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()));
        List<GuiGraphics.Blit> blits = drawHud();
        System.out.println("  HUD " + (blits.isEmpty() ? "draws nothing" : blits.stream()
                .map(blit -> blit.texture().path() + " " + blit.width() + "x" + blit.height() + " at " + blit.x() + "," + blit.y()).toList()));
        for (; explosionsShown < level.explosions().size(); explosionsShown++) {
            Explosion explosion = level.explosions().get(explosionsShown);
            boolean hurtsEntities = explosion.damageCalculator() == null || explosion.damageCalculator().shouldDamageEntity(explosion, player);
            System.out.println("  explosion at " + explosion.x() + "," + explosion.y() + "," + explosion.z() + " radius " + explosion.radius()
                    + ", interaction " + explosion.interaction() + (hurtsEntities ? "" : ", effect only"));
            level.getEntitiesOfClass(LivingEntity.class, new AABB(BlockPos.containing(explosion.x(), explosion.y(), explosion.z())).inflate(10))
                    .forEach(entity -> System.out.println("    " + entity.getType() + " health " + entity.getHealth()));
        }
    }
}
