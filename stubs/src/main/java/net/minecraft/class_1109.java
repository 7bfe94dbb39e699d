// Stand-in for Minecraft's SimpleSoundInstance (class_1109): a one-shot sound.
package net.minecraft;

public class class_1109 extends class_1102 {
    private class_1109(class_3414 sound, float volume, float pitch) {
        super(sound, class_3419.field_15250, class_1113.method_43221());
        this.field_5442 = volume;
        this.field_5441 = pitch;
        this.field_18936 = true;
        this.field_5440 = class_1113.class_1114.field_5478;
    }

    /** A user-interface sound, heard the same wherever the player stands. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }
}
