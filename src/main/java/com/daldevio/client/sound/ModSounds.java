package com.daldevio.client.sound;

import com.daldevio.DaldeVioMod;
import com.daldevio.config.AlarmSound;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Registers the mod's own alarm sound events into Minecraft's sound registry,
 * one per non-custom {@link AlarmSound} entry.
 */
@Environment(EnvType.CLIENT)
public final class ModSounds {

    /** Ordinal of {@link AlarmSound} -> its registered sound event (null for the custom entry). */
    public static final class_3414[] ALARMS = new class_3414[AlarmSound.COUNT];

    private ModSounds() {
    }

    public static void register() {
        AlarmSound[] sounds = AlarmSound.values();
        for (int i = 0; i < sounds.length; i++) {
            // The custom entry is skipped, so its slot in ALARMS stays null and getAlarm returns
            // null for it.
            if (sounds[i].isCustom()) {
                continue;
            }
            class_2960 id = DaldeVioMod.id(sounds[i].getId());
            class_3414 event = class_3414.method_47908(id);
            // Registers into the sound event registry; this has to happen before the registry is
            // frozen, or the call fails.
            ALARMS[i] = class_2378.method_10230(class_7923.field_41172, id, event);
        }
    }

    public static class_3414 getAlarm(int alarmIndex) {
        // The index goes through fromIndex, so an index out of range maps to whatever entry
        // fromIndex returns instead of throwing an array error.
        return ALARMS[AlarmSound.fromIndex(alarmIndex).ordinal()];
    }
}
