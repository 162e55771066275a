// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Object> values = new TreeMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public float getFloat(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0f; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    /**
     * Only a stored Boolean reads true; the game reads any nonzero number as true.
     */
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
