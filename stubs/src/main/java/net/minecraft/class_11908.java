// Stand-in for Minecraft's KeyEvent (class_11908): a key press.
package net.minecraft;

public record class_11908(int comp_4795) {
    public boolean method_74231() {
        return comp_4795 == 256;
    }
}
