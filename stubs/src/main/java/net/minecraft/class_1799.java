// Stand-in for Minecraft's ItemStack (class_1799): an item and the damage it has taken.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162);

    private final class_1792 item;
    private int damage;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /**
     * Only air counts as empty here; Minecraft also counts a stack of count zero.
     */
    public boolean method_7960() {
        return item == class_1802.field_8162;
    }

    public boolean method_7963() {
        return item.maxDamage() > 0;
    }

    public int method_7936() {
        return item.maxDamage();
    }

    public int method_7919() {
        return damage;
    }

    /** Sets the damage taken, kept within 0 and the max damage. */
    public void setDamage(int damage) {
        this.damage = Math.clamp(damage, 0, method_7936());
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public class_1792 method_7909() {
        return item;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(item.name());
    }
}
