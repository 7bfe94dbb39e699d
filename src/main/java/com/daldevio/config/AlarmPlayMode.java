/*
 * Alarm play modes, each with a stable id used as the playMode value in the JSON config and a
 * display name. Lookup by index clamps out-of-range values, and lookup by id returns the caller's
 * fallback for null or unknown ids.
 */
package com.daldevio.config;

public enum AlarmPlayMode {
    LOOP_UNTIL_STOPPED("loop", "Loop until stopped"),
    STOP_AFTER_TIME("timed", "Stop after time");

    public static final int COUNT = values().length;

    private final String id;
    private final String displayName;

    AlarmPlayMode(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * The index is clamped instead of rejected: -1 gives LOOP_UNTIL_STOPPED and 5 gives
     * STOP_AFTER_TIME.
     */
    public static AlarmPlayMode fromIndex(int index) {
        AlarmPlayMode[] values = values();
        return values[Math.clamp(index, 0, values.length - 1)];
    }

    /**
     * Matching is exact and case-sensitive, so "Loop" returns the fallback instead of
     * LOOP_UNTIL_STOPPED.
     */
    public static AlarmPlayMode fromId(String id, AlarmPlayMode fallback) {
        if (id == null) {
            return fallback;
        }
        for (AlarmPlayMode mode : values()) {
            if (mode.id.equals(id)) {
                return mode;
            }
        }
        return fallback;
    }
}
