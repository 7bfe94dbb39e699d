// Stand-in for Minecraft's Inventory (class_1661): 36 slots, 0 to 8 the hotbar, and the selected hotbar slot.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] items = new class_1799[36];
    public int selected;

    public class_1661() {
        Arrays.fill(items, class_1799.field_8037);
    }

    public class_1799 method_5438(int slot) {
        return items[slot];
    }

    /**
     * 36 here; Minecraft also counts the armour and offhand slots, giving 41.
     */
    public int method_5439() {
        return items.length;
    }

    public void method_5447(int slot, class_1799 stack) {
        items[slot] = stack;
    }
}
