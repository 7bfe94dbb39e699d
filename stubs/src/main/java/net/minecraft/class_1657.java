// Stand-in for Minecraft's Player (class_1657): an inventory, worn and held items, a tick count and messages.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public abstract class class_1657 {
    public int field_6012;
    private final class_1661 inventory = new class_1661();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public class_1661 method_31548() {
        return inventory;
    }

    /** The item in a hand or armour slot; the main hand is the selected hotbar slot. */
    public class_1799 method_6118(class_1304 slot) {
        return slot == class_1304.MAINHAND ? method_6047() : equipment.getOrDefault(slot, class_1799.field_8037);
    }

    public void equip(class_1304 slot, class_1799 stack) {
        if (slot == class_1304.MAINHAND) {
            inventory.method_5447(inventory.selected, stack);
        } else {
            equipment.put(slot, stack);
        }
    }

    public class_1799 method_6047() {
        return inventory.method_5438(inventory.selected);
    }

    /** A message to the player: on the action bar when overlay is true, else in chat. */
    public void method_7353(class_2561 message, boolean overlay) {
        class_329 gui = class_310.method_1551().field_1705;
        if (overlay) {
            gui.method_1758(message, false);
        } else {
            gui.chat.add(message);
        }
    }
}
