// Stand-in for Minecraft's Component (class_2561): a text and its style.
package net.minecraft;

public interface class_2561 {
    String getString();

    class_2583 style();

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }
}
