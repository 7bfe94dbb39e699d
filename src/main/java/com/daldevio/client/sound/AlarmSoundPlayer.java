package com.daldevio.client.sound;

import com.daldevio.config.AlarmConfigManager;
import com.daldevio.config.AlarmSound;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_310;
import net.minecraft.class_3414;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays and stops the mod's alarm sounds.
 *
 * Manages these kinds of playback:
 * - {@linkplain #playPreview Preview}: a one-shot sound, so the player can
 *   hear a sound before choosing it.
 * - {@linkplain #startLoop Looping}: starts a looping sound that keeps
 *   playing until explicitly {@linkplain #silence silenced}.
 * - {@linkplain #startTimed Timed}: loops the sound, but {@link #tick}
 *   automatically silences it after a set number of seconds.
 * - {@linkplain #silenceAll} stops everything at once.
 *
 * Built-in sounds play as {@link LoopingAlarmSoundInstance} instances;
 * custom sounds go through {@link CustomSoundPlayer}.
 */
@Environment(EnvType.CLIENT)
public final class AlarmSoundPlayer {
    private static final Logger LOGGER = LoggerFactory.getLogger("armor_alarm");

    /** Playback volume from the config's alarm-volume percentage (clamped to 1-100). */
    private static float currentVolume() {
        int percent = AlarmConfigManager.getInstance().getConfig().getAlarmVolume();
        // Example: a configured 0 clamps to 1 and plays at 0.01, and 250 clamps to 100 and plays
        // at 1.0, so a saved alarm never goes fully silent.
        return Math.clamp(percent, 1, 100) / 100.0F;
    }

    /** Fixed playback pitch for built-in alarm sounds. */
    private static final float PITCH = 1.0F;

    /** Entry id -> the currently active looping playback for that alarm. */
    private static final Map<String, LoopingAlarmSoundInstance> ACTIVE_LOOPS = new HashMap<>();
    /** Entry id -> player age (in ticks) at which a timed alarm stops. */
    private static final Map<String, Integer> TIMED_STOP_TICKS = new HashMap<>();

    private AlarmSoundPlayer() {
    }

    public static void playPreview(int alarmIndex) {
        playPreview(alarmIndex, null);
    }

    /**
     * Plays a single, non-looping preview of an alarm sound. Resolves the
     * sound from the shared {@link AlarmSound} enum.
     *
     * @param customSoundPath path to the custom .ogg file
     *                        (only used when AlarmSound is CUSTOM)
     */
    public static void playPreview(int alarmIndex, String customSoundPath) {
        AlarmSound alarmSound = AlarmSound.fromIndex(alarmIndex);
        LOGGER.info("AlarmSoundPlayer.playPreview called. alarmIndex={}, resolvedSound={}, isCustom={}, path={}",
                alarmIndex, alarmSound, alarmSound.isCustom(), customSoundPath);

        // Custom sounds skip the player check below and go straight to OpenAL, so a preview can
        // play from a menu with no world loaded.
        if (alarmSound.isCustom()) {
            CustomSoundPlayer.playPreview(customSoundPath);
            return;
        }

        class_310 client = class_310.method_1551();
        // A null player means no world is loaded, so built-in previews are dropped quietly rather
        // than queued.
        if (client.field_1724 == null) {
            return;
        }
        class_3414 sound = ModSounds.getAlarm(alarmSound.ordinal());
        client.method_1483().method_4873(class_1109.method_4757(sound, PITCH, currentVolume()));
    }

    /** Starts a continuously looping instance of the given alarm sound. No-op if one is already active for this entry. */
    public static void startLoop(String entryId, int alarmIndex) {
        startLoop(entryId, alarmIndex, null);
    }

    public static void startLoop(String entryId, int alarmIndex, String customSoundPath) {
        AlarmSound alarmSound = AlarmSound.fromIndex(alarmIndex);
        // Custom loops are tracked only by CustomSoundPlayer, so the ACTIVE_LOOPS duplicate check
        // below does not apply to them.
        if (alarmSound.isCustom()) {
            CustomSoundPlayer.startLoop(entryId, customSoundPath);
            return;
        }
        // Only one built-in loop per entry id; a second start is ignored rather than stacked, and
        // it does not restart or revolume the existing one.
        if (ACTIVE_LOOPS.containsKey(entryId)) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        class_3414 sound = ModSounds.getAlarm(alarmSound.ordinal());
        LoopingAlarmSoundInstance instance = new LoopingAlarmSoundInstance(sound, currentVolume(), PITCH);
        client.method_1483().method_4873(instance);
        // Recorded only after the sound was handed to the sound manager, so silence() can find and
        // stop this exact instance.
        ACTIVE_LOOPS.put(entryId, instance);
    }

    /**
     * Starts a looping instance of the given alarm sound that automatically
     * stops itself after {@code durationSeconds}, measured with ordinary
     * 20 TPS client ticks.
     */
    public static void startTimed(String entryId, int alarmIndex, int durationSeconds) {
        startTimed(entryId, alarmIndex, durationSeconds, null);
    }

    public static void startTimed(String entryId, int alarmIndex, int durationSeconds, String customSoundPath) {
        // Checks both maps up front, so an entry that is already ringing in either form keeps its
        // original stop tick instead of being extended.
        if (ACTIVE_LOOPS.containsKey(entryId) || CustomSoundPlayer.isPlaying(entryId)) {
            return;
        }
        AlarmSound alarmSound = AlarmSound.fromIndex(alarmIndex);
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        if (alarmSound.isCustom()) {
            CustomSoundPlayer.startLoop(entryId, customSoundPath);
        } else {
            class_3414 sound = ModSounds.getAlarm(alarmSound.ordinal());
            LoopingAlarmSoundInstance instance = new LoopingAlarmSoundInstance(sound, currentVolume(), PITCH);
            client.method_1483().method_4873(instance);
            ACTIVE_LOOPS.put(entryId, instance);
        }
        // The stop tick is based on the player's age in ticks at 20 ticks per second, and at least
        // 1 second is used. Example: age 1000 with 5 seconds gives 1100, and 0 or negative seconds
        // gives age + 20.
        int stopTick = client.field_1724.field_6012 + Math.max(1, durationSeconds) * 20;
        // The key is kept even if the custom path fails to start, so tick() later calls
        // silenceWithoutTimedRemoval on an id with nothing playing, which is a no-op.
        TIMED_STOP_TICKS.put(entryId, stopTick);
    }

    public static void silence(String entryId) {
        LoopingAlarmSoundInstance instance = ACTIVE_LOOPS.remove(entryId);
        // Removed here so tick() does not later try to stop an entry that was already silenced by
        // hand.
        TIMED_STOP_TICKS.remove(entryId);
        stopInstance(instance);
        // Always called as well, because the entry may be a custom sound that ACTIVE_LOOPS never
        // held.
        CustomSoundPlayer.stop(entryId);
    }

    /** Same as {@link #silence} but doesn't touch {@link #TIMED_STOP_TICKS} - safe to call from inside {@link #tick}'s iteration. */
    private static void silenceWithoutTimedRemoval(String entryId) {
        LoopingAlarmSoundInstance instance = ACTIVE_LOOPS.remove(entryId);
        stopInstance(instance);
        CustomSoundPlayer.stop(entryId);
    }

    private static void stopInstance(LoopingAlarmSoundInstance instance) {
        if (instance == null) {
            return;
        }
        class_310 client = class_310.method_1551();
        class_1144 soundManager = client.method_1483();
        // The instance is marked done first and then stopped through the sound manager, so the
        // looping instance does not keep playing.
        instance.requestStop();
        soundManager.method_4870(instance);
    }

    /** Stops every active alarm sound, built-in and custom. */
    public static void silenceAll() {
        class_310 client = class_310.method_1551();
        class_1144 soundManager = client.method_1483();
        for (LoopingAlarmSoundInstance instance : ACTIVE_LOOPS.values()) {
            instance.requestStop();
            soundManager.method_4870(instance);
        }
        // Cleared only after the loop finishes, since changing the map while iterating its values
        // would throw.
        ACTIVE_LOOPS.clear();
        TIMED_STOP_TICKS.clear();
        CustomSoundPlayer.stopAll();
    }

    public static boolean isRinging(String entryId) {
        return ACTIVE_LOOPS.containsKey(entryId) || CustomSoundPlayer.isPlaying(entryId);
    }

    /**
     * Called once per client tick - stops any timed alarm whose recorded
     * stop tick has been reached: see {@link #TIMED_STOP_TICKS}.
     */
    public static void tick(int currentTick) {
        // Early exit keeps the per-tick cost at zero when no timed alarms exist.
        if (TIMED_STOP_TICKS.isEmpty()) {
            return;
        }
        // Expired entries are removed through removeIf's own iterator; calling silence() here
        // would remove from the map being iterated and throw.
        TIMED_STOP_TICKS.entrySet().removeIf(entry -> {
            // Uses >= rather than ==, so a skipped or late tick still stops the alarm.
            if (currentTick >= entry.getValue()) {
                silenceWithoutTimedRemoval(entry.getKey());
                return true;
            }
            return false;
        });
    }
}
