// Stand-in for Minecraft's Items (class_1802): the items that the stand-in game's bootstrap registers.
package net.minecraft;

/**
 * Only these nineteen items exist in this stub, each registered when the class loads, while the
 * game registers every vanilla item.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = register("air", "Air", 0);
    public static final class_1792 STICK = register("stick", "Stick", 0);
    public static final class_1792 APPLE = register("apple", "Apple", 0);
    public static final class_1792 DIAMOND = register("diamond", "Diamond", 0);
    public static final class_1792 IRON_SWORD = register("iron_sword", "Iron Sword", 250);
    public static final class_1792 DIAMOND_SWORD = register("diamond_sword", "Diamond Sword", 1561);
    public static final class_1792 IRON_PICKAXE = register("iron_pickaxe", "Iron Pickaxe", 250);
    public static final class_1792 DIAMOND_PICKAXE = register("diamond_pickaxe", "Diamond Pickaxe", 1561);
    public static final class_1792 BOW = register("bow", "Bow", 384);
    public static final class_1792 SHEARS = register("shears", "Shears", 238);
    public static final class_1792 FISHING_ROD = register("fishing_rod", "Fishing Rod", 64);
    public static final class_1792 FLINT_AND_STEEL = register("flint_and_steel", "Flint and Steel", 64);
    public static final class_1792 SHIELD = register("shield", "Shield", 336);
    public static final class_1792 TRIDENT = register("trident", "Trident", 250);
    public static final class_1792 ELYTRA = register("elytra", "Elytra", 432);
    public static final class_1792 IRON_HELMET = register("iron_helmet", "Iron Helmet", 165);
    public static final class_1792 IRON_CHESTPLATE = register("iron_chestplate", "Iron Chestplate", 240);
    public static final class_1792 IRON_LEGGINGS = register("iron_leggings", "Iron Leggings", 225);
    public static final class_1792 IRON_BOOTS = register("iron_boots", "Iron Boots", 195);

    private class_1802() {
    }

    private static class_1792 register(String path, String name, int maxDamage) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path),
                new class_1792(name, maxDamage));
    }

    /** Registers the items, as the game's bootstrap does. */
    public static void bootstrap() {
    }
}
