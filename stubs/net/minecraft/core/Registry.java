// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T get(ResourceLocation id) {
        return entries.get(id);
    }

    public void register(ResourceLocation id, T value) {
        // Duplicates overwrite; the game throws.
        entries.put(id, value);
    }
}
