// Stand-in for Minecraft's language table.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static final Map<String, String> TABLE = new HashMap<>();

    public static void load(String namespace) throws IOException {
        // Reads only en_us for one namespace; a missing file adds nothing.
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            JsonObject lang = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            lang.entrySet().forEach(entry -> TABLE.put(entry.getKey(), entry.getValue().getAsString()));
        }
    }

    public static String getOrDefault(String key) {
        return TABLE.getOrDefault(key, key);
    }
}
