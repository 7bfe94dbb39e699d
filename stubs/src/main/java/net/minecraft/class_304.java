// Stand-in for Minecraft's KeyMapping (class_304): a named binding that queues one click per press of its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private static final Map<class_3675.class_306, class_304> BY_KEY = new HashMap<>();

    private final String name;
    private final class_3675.class_306 defaultKey;
    private final class_11900 category;
    private class_3675.class_306 key;
    private int clickCount;

    /**
     * Unlike Minecraft, the constructor adds the mapping to neither all() nor the key table.
     */
    public class_304(String name, class_3675.class_307 type, int code, class_11900 category) {
        this.name = name;
        this.defaultKey = type.method_1447(code);
        this.key = defaultKey;
        this.category = category;
    }

    /** The game's key mappings. */
    public static List<class_304> all() {
        return ALL;
    }

    public boolean method_1436() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean method_1415() {
        return key.equals(class_3675.field_16237);
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(key.displayName());
    }

    public void method_1422(class_3675.class_306 key) {
        this.key = key;
    }

    /** Rebuilds the key-to-mapping table after keys change. */
    public static void method_1426() {
        BY_KEY.clear();
        for (class_304 mapping : ALL) {
            if (!mapping.method_1415()) {
                BY_KEY.putIfAbsent(mapping.key, mapping);
            }
        }
    }

    /** A press of the key: queues a click on the mapping bound to it. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 mapping = BY_KEY.get(key);
        if (mapping != null) {
            mapping.clickCount++;
        }
    }

    public String name() {
        return name;
    }

    public class_3675.class_306 key() {
        return key;
    }

    public class_3675.class_306 defaultKey() {
        return defaultKey;
    }

    public class_11900 category() {
        return category;
    }

    /** A key mapping category, by id. */
    public record class_11900(class_2960 id) {
        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }
}
