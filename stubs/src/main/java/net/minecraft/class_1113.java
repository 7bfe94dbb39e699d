// Stand-in for Minecraft's SoundInstance (class_1113): a sound event being played.
package net.minecraft;

public interface class_1113 {
    class_3414 sound();

    boolean looping();

    static class_5819 method_43221() {
        return new class_5819() {
        };
    }

    /** How a sound fades with distance; field_5478 is none. */
    enum class_1114 {
        field_5478
    }
}
