// Stand-in for Minecraft's Item (class_1792): its English name and its max damage (0 = takes no damage).
package net.minecraft;

public class class_1792 {
    private final String name;
    private final int maxDamage;

    public class_1792(String name, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
    }

    public String name() {
        return name;
    }

    public int maxDamage() {
        return maxDamage;
    }
}
