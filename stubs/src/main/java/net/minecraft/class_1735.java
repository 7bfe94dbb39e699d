// Stand-in for Minecraft's Slot (class_1735): one inventory index shown at a position.
package net.minecraft;

public class class_1735 {
    private final class_1661 container;
    private final int index;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1661 container, int index, int x, int y) {
        this.container = container;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() {
        return container.method_5438(index);
    }
}
