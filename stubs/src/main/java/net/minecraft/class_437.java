// Stand-in for Minecraft's Screen (class_437): a GUI that takes the game's input while it is open.
package net.minecraft;

public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    protected class_310 field_22787;

    protected class_437(class_2561 title) {
    }

    /** Called by the game when the screen is set: size, font and game, then method_25426. */
    public final void init(class_310 minecraft, int width, int height) {
        this.field_22787 = minecraft;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = minecraft.font();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    /**
     * Minecraft passes mouse events on to child widgets; this stub has none and returns false.
     */
    public boolean method_25402(class_11909 event, boolean doubleClick) {
        return false;
    }

    public boolean method_25403(class_11909 event, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(class_11909 event) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return false;
    }

    /** Escape closes the screen. */
    public boolean method_25404(class_11908 event) {
        if (event.method_74231()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25400(class_11905 event) {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25421() {
        return true;
    }
}
