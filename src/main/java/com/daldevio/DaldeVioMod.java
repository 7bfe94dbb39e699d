/*
 * Holds the mod's namespace string and builds class_2960 values that pair it with a given path.
 */
package com.daldevio;

import net.minecraft.class_2960;

public final class DaldeVioMod {
    public static final String MOD_ID = "armor_alarm";

    private DaldeVioMod() {
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
