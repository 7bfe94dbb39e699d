// Stand-in for Minecraft's InventoryScreen (class_490): the player's 36 inventory slots, hotbar row at the bottom.
package net.minecraft;

public class class_490 extends class_465<class_1703> {
    public class_490(class_1657 player) {
        super(new class_1703(), class_2561.method_43470("Inventory"));
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            menu.field_7761.add(new class_1735(inventory, i, 8 + i % 9 * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
        }
    }
}
