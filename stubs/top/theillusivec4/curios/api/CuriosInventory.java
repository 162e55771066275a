// Small working replacement for an entity's Curios slots (its ICuriosItemHandler), by identifier and index.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class CuriosInventory {
    private final LivingEntity entity;
    private final Map<String, Map<Integer, ItemStack>> slots = new TreeMap<>();

    public CuriosInventory(LivingEntity entity) {
        this.entity = entity;
    }

    public Optional<SlotResult> findFirstCurio(Item item) {
        for (Map.Entry<String, Map<Integer, ItemStack>> type : slots.entrySet()) {
            for (Map.Entry<Integer, ItemStack> slot : type.getValue().entrySet()) {
                if (slot.getValue().is(item)) return Optional.of(new SlotResult(context(type.getKey(), slot.getKey()), slot.getValue()));
            }
        }
        return Optional.empty();
    }

    public ItemStack getStackInSlot(String identifier, int index) {
        return slots.getOrDefault(identifier, Map.of()).getOrDefault(index, ItemStack.EMPTY);
    }

    /**
     * Any identifier and index makes a slot here; in Curios, slots exist only for defined slot
     * types.
     */
    public void setStackInSlot(String identifier, int index, ItemStack stack) {
        ItemStack old = getStackInSlot(identifier, index);
        slots.computeIfAbsent(identifier, key -> new TreeMap<>()).put(index, stack);
        if (old == stack) return;
        SlotContext context = context(identifier, index);
        if (old.getItem() instanceof ICurioItem curio) curio.onUnequip(context, stack, old);
        if (stack.getItem() instanceof ICurioItem curio) curio.onEquip(context, old, stack);
    }

    public void tick() {
        slots.forEach((identifier, stacks) -> stacks.forEach((index, stack) -> {
            if (stack.getItem() instanceof ICurioItem curio) curio.curioTick(context(identifier, index), stack);
        }));
    }

    private SlotContext context(String identifier, int index) {
        // Cosmetic is always false and visible always true here; Curios reports each slot's own
        // state.
        return new SlotContext(identifier, entity, index, false, true);
    }
}
