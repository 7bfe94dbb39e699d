package com.daldevio.client.sound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * A looping, non-positional sound instance in the master category, whose
 * volume and pitch are set by the caller. It keeps playing until
 * {@link #requestStop} is called.
 */
@Environment(EnvType.CLIENT)
public final class LoopingAlarmSoundInstance extends class_1101 {

    public LoopingAlarmSoundInstance(class_3414 sound, float volume, float pitch) {
        // The sound is in the master category, and the random source comes from a call to
        // method_43221.
        super(sound, class_3419.field_15250, class_1113.method_43221());
        this.field_5442 = volume;
        this.field_5441 = pitch;
        // Sets the instance to repeat with a delay of 0 and to be relative, with the position at
        // the origin, so it loops right away and plays without position.
        this.field_5446 = true;
        this.field_5451 = 0;
        this.field_18936 = true;
        this.field_5440 = class_1113.class_1114.field_5478;
        this.field_5439 = 0.0;
        this.field_5450 = 0.0;
        this.field_5449 = 0.0;
    }

    public void requestStop() {
        method_24876();
    }

    /**
     * Left empty on purpose, so ticking never changes volume, pitch or position, and the sound
     * only ends through requestStop().
     */
    @Override
    public void method_16896() {
    }
}
