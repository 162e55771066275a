// Small working replacement for Curios' API entry point.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public class CuriosApi {
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

    public static Optional<CuriosInventory> getCuriosInventory(LivingEntity entity) {
        // Never empty here, unlike Curios.
        return Optional.of(INVENTORIES.computeIfAbsent(entity, CuriosInventory::new));
    }
}
