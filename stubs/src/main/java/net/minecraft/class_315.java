// Stand-in for Minecraft's Options (class_315): saves the key mappings to options.txt in the game dir.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public class class_315 {
    /**
     * Writes only the key lines, not in Minecraft's key-name format.
     */
    public void method_1640() {
        List<String> lines = new ArrayList<>();
        for (class_304 mapping : class_304.all()) {
            lines.add("key_" + mapping.name() + ":" + mapping.key().type() + "." + mapping.key().method_1444());
        }
        try {
            Files.write(FabricLoader.getInstance().getGameDir().resolve("options.txt"), lines);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
