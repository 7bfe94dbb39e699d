// Stand-in for Minecraft's InputConstants (class_3675): keys and mouse buttons.
package net.minecraft;

public final class class_3675 {
    public static final class_306 field_16237 = class_307.field_1668.method_1447(-1);

    private class_3675() {
    }

    public static class_306 method_15985(class_11908 event) {
        return class_307.field_1668.method_1447(event.comp_4795());
    }

    /** Input type: field_1668 keyboard keys, field_1672 mouse buttons. */
    public enum class_307 {
        field_1668,
        field_1672;

        public class_306 method_1447(int value) {
            return new class_306(this, value);
        }
    }

    /** One key or mouse button. */
    public record class_306(class_307 type, int method_1444) {
        /**
         * Minecraft names keys through translations instead.
         */
        public String displayName() {
            if (method_1444 < 0) {
                return "Not bound";
            }
            if (type == class_307.field_1672) {
                return "Button " + (method_1444 + 1);
            }
            return method_1444 > 32 && method_1444 < 127 ? String.valueOf((char) method_1444) : "Key " + method_1444;
        }
    }
}
