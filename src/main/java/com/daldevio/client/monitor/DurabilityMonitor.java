/*
 * Runs once per client tick and decides, for each configured monitored item, whether its alarm
 * should start, repeat or stop. First it advances the sound player and message display and applies
 * mute-all. Then, for each entry, it finds the player's lowest-durability matching stack and
 * compares its percentage with the entry's threshold. A MonitorState keyed by entry id carries
 * each entry's memory across ticks. States whose ids no longer exist in the config are dropped at
 * the end, and their alarms are silenced.
 */
package com.daldevio.client.monitor;

import com.daldevio.client.message.AlarmMessageDisplay;
import com.daldevio.client.sound.AlarmSoundPlayer;
import com.daldevio.config.AlarmConfig;
import com.daldevio.config.AlarmConfigManager;
import com.daldevio.config.AlarmPlayMode;
import com.daldevio.config.DurabilityUtil;
import com.daldevio.config.MonitoredItemEntry;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class DurabilityMonitor {

    /** 600 ticks = 30 seconds. Re-trigger interval for STOP_AFTER_TIME alarms. */
    private static final int REPEAT_TICKS = 600;

    /**
     * An entry gets a state the first time it is seen and loses it only when its id leaves the
     * config.
     */
    private static final Map<String, MonitorState> STATES = new HashMap<>();

    private DurabilityMonitor() {
    }

    public static void tick(class_310 client) {
        // The sound and message ticks below are skipped on this early return too, so a typewriter
        // reveal pauses while it applies.
        if (client.field_1724 == null || client.method_1493()) {
            return;
        }

        // The player's field_6012 counter serves as the clock here and for lastAlarmTick.
        AlarmSoundPlayer.tick(client.field_1724.field_6012);
        AlarmMessageDisplay.tick();

        AlarmConfig config = AlarmConfigManager.getInstance().getConfig();

        // "Silent Mode" (Mute All) silences every alarm that is currently
        // ringing, and nothing new starts while it is on.
        if (config.isMuteAll()) {
            for (MonitoredItemEntry entry : config.getEntries()) {
                if (AlarmSoundPlayer.isRinging(entry.getId())) {
                    AlarmSoundPlayer.silence(entry.getId());
                }
            }
        }

        for (MonitoredItemEntry entry : config.getEntries()) {
            MonitorState state = STATES.computeIfAbsent(entry.getId(), ignored -> new MonitorState());

            Optional<class_1799> stackOptional = DurabilityUtil.findLowestDurabilityStack(client.field_1724, entry.getItem());

            // A disabled entry, or one with no matching stack, silences any alarm it raised and
            // forgets its previous reading.
            if (!entry.isEnabled() || stackOptional.isEmpty()) {
                if (state.wasBelowThreshold) {
                    AlarmSoundPlayer.silence(entry.getId());
                }
                state.reset();
                continue;
            }

            class_1799 stack = stackOptional.get();
            int durabilityPercent = DurabilityUtil.getDurabilityPercent(stack);
            // The threshold is inclusive: with a threshold of 20, a reading of exactly 20 counts
            // as below.
            boolean belowThreshold = durabilityPercent <= entry.getThresholdPercent();

            // A fresh crossing only alarms while durability is not rising, so an
            // item repaired up into the threshold range does not set it off.
            boolean durabilityDecreasing = !state.hasPreviousReading
                    || durabilityPercent <= state.previousDurabilityPercent;

            if (belowThreshold) {
                // A first reading below the threshold always alarms, because hasPreviousReading is
                // false. For example, a reading of 25 followed by 18 against a threshold of 20
                // also alarms.
                boolean freshCrossing = !state.wasBelowThreshold && durabilityDecreasing;
                // Timed re-arm applies to STOP_AFTER_TIME entries that stayed below the threshold,
                // once the sound has stopped and REPEAT_TICKS have passed since the last alarm.
                // The long cast stops the subtraction from overflowing against the
                // Integer.MIN_VALUE start value.
                boolean timedRearm =
                        state.wasBelowThreshold
                                && entry.getPlayMode() == AlarmPlayMode.STOP_AFTER_TIME
                                && !AlarmSoundPlayer.isRinging(entry.getId())
                                && (long) client.field_1724.field_6012 - state.lastAlarmTick >= REPEAT_TICKS;

                // Under mute-all the crossing is still recorded below. After mute is turned off,
                // only a timed re-arm or a new crossing can start the alarm.
                if ((freshCrossing || timedRearm) && !config.isMuteAll()) {
                    if (entry.getPlayMode() == AlarmPlayMode.STOP_AFTER_TIME) {
                        AlarmSoundPlayer.startTimed(entry.getId(), entry.getAlarmIndex(), entry.getStopAfterSeconds(), entry.getCustomSoundPath());
                    } else {
                        AlarmSoundPlayer.startLoop(entry.getId(), entry.getAlarmIndex(), entry.getCustomSoundPath());
                    }
                    AlarmMessageDisplay.trigger();
                    // This recorded tick is what spaces out timed re-arms.
                    state.lastAlarmTick = client.field_1724.field_6012;
                }

                state.wasBelowThreshold = true;
            } else {
                // Rising back above the threshold silences the alarm, so a later drop counts as a
                // fresh crossing.
                if (state.wasBelowThreshold) {
                    AlarmSoundPlayer.silence(entry.getId());
                }
                state.wasBelowThreshold = false;
            }

            // The reading is saved on both branches, so the next tick can tell whether durability
            // fell.
            state.previousDurabilityPercent = durabilityPercent;
            state.hasPreviousReading = true;
        }

        // Removing a state also silences its id, so deleting an entry from the config stops its
        // sound.
        STATES.keySet().removeIf(id -> {
            if (config.findById(id).isEmpty()) {
                AlarmSoundPlayer.silence(id);
                return true;
            }
            return false;
        });
    }

    @Environment(EnvType.CLIENT)
    private static final class MonitorState {
        private boolean wasBelowThreshold;
        /**
         * Starting at MIN_VALUE makes the elapsed-ticks check pass on the first evaluation.
         */
        private int lastAlarmTick = Integer.MIN_VALUE;
        private int previousDurabilityPercent;
        private boolean hasPreviousReading;

        /**
         * Only the two flags clear, so the next reading counts as a first one. lastAlarmTick and
         * previousDurabilityPercent keep their old values.
         */
        private void reset() {
            wasBelowThreshold = false;
            hasPreviousReading = false;
        }
    }
}
