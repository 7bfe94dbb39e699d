// Stand-in for Minecraft's AbstractContainerScreen (class_465): renders each slot of its menu through method_2385.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    protected final T menu;

    protected class_465(T menu, class_2561 title) {
        super(title);
        this.menu = menu;
    }

    /**
     * Draws only slot items, without the game's background, labels or tooltips.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        for (class_1735 slot : menu.field_7761) {
            method_2385(graphics, slot, mouseX, mouseY);
        }
    }

    protected void method_2385(class_332 graphics, class_1735 slot, int mouseX, int mouseY) {
        graphics.method_51427(slot.method_7677(), slot.field_7873, slot.field_7872);
    }
}
