// Stand-in for Minecraft's text components, printed as the game shows them.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class Component {
    private final String key;
    private final String literal;
    private final Object[] args;

    private Component(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, null, args);
    }

    public static Component literal(String text) {
        return new Component(null, text, new Object[0]);
    }

    public Component withStyle(ChatFormatting style) {
        // Style is dropped.
        return this;
    }

    public String getString() {
        if (literal != null) return literal;
        Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        // Uses String.format, which takes specifiers the game's translations reject.
        return String.format(Language.getOrDefault(key), texts);
    }
}
