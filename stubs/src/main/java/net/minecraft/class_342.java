// Stand-in for Minecraft's EditBox (class_342): a one-line text field; while focused, typing appends up to the
// max length and Backspace deletes the last character.
package net.minecraft;

public class class_342 {
    private final class_327 font;
    private final int width;
    private final int height;
    private int x;
    private int y;
    private int maxLength = 32;
    private String value = "";
    private class_2561 hint;
    private boolean focused;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    public void method_1852(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String method_1882() {
        return value;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public boolean method_25370() {
        return focused;
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        graphics.method_25294(x, y, x + width, y + height, 0xFF000000);
        String shown = value.isEmpty() && hint != null ? hint.getString() : value;
        graphics.method_51433(font, shown, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, true);
    }

    /**
     * Backspace (259) always drops the last character, since this stub keeps no cursor; arrows,
     * Delete and other editing keys go untaken, unlike the game, which edits at the cursor.
     */
    public boolean method_25404(class_11908 event) {
        if (!focused || event.comp_4795() != 259) {
            return false;
        }
        if (!value.isEmpty()) {
            value = value.substring(0, value.length() - 1);
        }
        return true;
    }

    public boolean method_25400(class_11905 event) {
        if (!focused || !event.method_74227()) {
            return false;
        }
        if (value.length() < maxLength) {
            value += event.method_74226();
        }
        return true;
    }
}
