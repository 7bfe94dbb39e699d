/*
 * Holds one item's monitoring settings: the item id, an on switch, a durability threshold, alarm
 * choice, play mode, stop delay and an optional custom sound path. Every constructor funnels into
 * the eight-argument one, and both it and the setters pass numbers through the clamp helpers, so
 * stored values stay in range. shouldHighlight combines the global config with DurabilityUtil, and
 * copy builds a new entry with the same field values, id included.
 */
package com.daldevio.config;

import java.util.UUID;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class MonitoredItemEntry {
	/**
	 * Keeps alarmIndex within AlarmSound's constants.
	 */
	public static final int ALARM_COUNT = AlarmSound.COUNT;
	public static final int DEFAULT_THRESHOLD = 25;
	public static final int DEFAULT_STOP_AFTER_SECONDS = 5;
	public static final int MIN_STOP_AFTER_SECONDS = 1;
	public static final int MAX_STOP_AFTER_SECONDS = 60;

	private String id;
	private String itemId;
	private boolean enabled;
	private int thresholdPercent;
	private int alarmIndex;
	private AlarmPlayMode playMode;
	private int stopAfterSeconds;
	private String customSoundPath;

	public MonitoredItemEntry(class_1792 item) {
		// Uses a random id, itemId from class_7923.field_41178.method_10221(item), enabled,
		// threshold 25, alarm 0, looping play and a 5 second stop delay, with no custom sound.
		this(UUID.randomUUID().toString(),
				class_7923.field_41178.method_10221(item).toString(),
				true,
				DEFAULT_THRESHOLD,
				0,
				AlarmPlayMode.LOOP_UNTIL_STOPPED,
				DEFAULT_STOP_AFTER_SECONDS, null);
	}

	public MonitoredItemEntry(String id, String itemId, boolean enabled, int thresholdPercent, int alarmIndex) {
		// Fills in the default play mode and stop delay and leaves no custom sound.
		this(id, itemId, enabled, thresholdPercent, alarmIndex,
				AlarmPlayMode.LOOP_UNTIL_STOPPED, DEFAULT_STOP_AFTER_SECONDS, null);
	}

	public MonitoredItemEntry(String id, String itemId, boolean enabled, int thresholdPercent, int alarmIndex,
			AlarmPlayMode playMode, int stopAfterSeconds) {
		this(id, itemId, enabled, thresholdPercent, alarmIndex, playMode, stopAfterSeconds, null);
	}

	public MonitoredItemEntry(String id, String itemId, boolean enabled, int thresholdPercent, int alarmIndex,
			AlarmPlayMode playMode, int stopAfterSeconds, String customSoundPath) {
		this.id = id;
		this.itemId = itemId;
		this.enabled = enabled;
		this.thresholdPercent = clampThreshold(thresholdPercent);
		this.alarmIndex = clampAlarm(alarmIndex);
		// A null play mode falls back to LOOP_UNTIL_STOPPED here and in setPlayMode.
		this.playMode = playMode != null ? playMode : AlarmPlayMode.LOOP_UNTIL_STOPPED;
		this.stopAfterSeconds = clampStopAfterSeconds(stopAfterSeconds);
		this.customSoundPath = customSoundPath;
	}

	public String getId() {
		return id;
	}

	public String getItemId() {
		return itemId;
	}

	public class_1792 getItem() {
		// Resolves itemId on every call; an empty lookup yields class_1802.field_8162 rather than
		// null.
		return class_7923.field_41178.method_17966(class_2960.method_60654(itemId)).orElse(class_1802.field_8162);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getThresholdPercent() {
		return thresholdPercent;
	}

	public void setThresholdPercent(int thresholdPercent) {
		this.thresholdPercent = clampThreshold(thresholdPercent);
	}

	public int getAlarmIndex() {
		return alarmIndex;
	}

	public void setAlarmIndex(int alarmIndex) {
		this.alarmIndex = clampAlarm(alarmIndex);
	}

	public AlarmPlayMode getPlayMode() {
		return playMode;
	}

	public void setPlayMode(AlarmPlayMode playMode) {
		this.playMode = playMode != null ? playMode : AlarmPlayMode.LOOP_UNTIL_STOPPED;
	}

	public int getStopAfterSeconds() {
		return stopAfterSeconds;
	}

	public void setStopAfterSeconds(int stopAfterSeconds) {
		this.stopAfterSeconds = clampStopAfterSeconds(stopAfterSeconds);
	}

	public String getCustomSoundPath() {
		return customSoundPath;
	}

	public void setCustomSoundPath(String customSoundPath) {
		this.customSoundPath = customSoundPath;
	}

	public boolean hasCustomSound() {
		// Whitespace-only paths count as no custom sound.
		return customSoundPath != null && !customSoundPath.isBlank();
	}

	public boolean shouldHighlight(class_1799 stack) {
		if (!AlarmConfigManager.getInstance().getConfig().isHighlightEnabled()) {
			return false;
		}
		if (stack.method_7960() || !stack.method_31574(this.getItem())) {
			return false;
		}
		// Strictly below: with threshold 25, a stack at 25% is not highlighted but one at 24% is;
		// because the threshold floor is 1, a 0% stack always qualifies.
		return DurabilityUtil.getDurabilityPercent(stack) < this.thresholdPercent;
	}

	public class_1799 createIconStack() {
		return new class_1799(getItem());
	}

	public String getDisplayName() {
		// Builds a temporary stack only to read its name, so each call allocates.
		return createIconStack().method_7964().getString();
	}

	public MonitoredItemEntry copy() {
		return new MonitoredItemEntry(id, itemId, enabled, thresholdPercent, alarmIndex,
				playMode, stopAfterSeconds, customSoundPath);
	}

	public static int clampThreshold(int value) {
		// 0 becomes 1 and 150 becomes 100.
		return Math.clamp(value, 1, 100);
	}

	public static int clampAlarm(int value) {
		return Math.clamp(value, 0, ALARM_COUNT - 1);
	}

	public static int clampStopAfterSeconds(int value) {
		return Math.clamp(value, MIN_STOP_AFTER_SECONDS, MAX_STOP_AFTER_SECONDS);
	}
}
