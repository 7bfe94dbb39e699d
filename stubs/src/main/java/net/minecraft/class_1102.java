// Stand-in for Minecraft's AbstractSoundInstance (class_1102): the settings of a sound being played.
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_3414 sound;
    protected float field_5442 = 1.0F;
    protected float field_5441 = 1.0F;
    protected boolean field_5446;
    protected int field_5451;
    protected boolean field_18936;
    protected class_1113.class_1114 field_5440;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;

    /**
     * Source and random are dropped here; Minecraft's constructor stores both.
     */
    protected class_1102(class_3414 sound, class_3419 source, class_5819 random) {
        this.sound = sound;
    }

    @Override
    public class_3414 sound() {
        return sound;
    }

    @Override
    public boolean looping() {
        return field_5446;
    }
}
