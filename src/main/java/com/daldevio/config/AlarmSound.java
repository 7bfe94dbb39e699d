/*
 * Enumerates the alarm sounds an entry can pick, each with a string id and a display label, and
 * lets callers turn a stored index back into a constant.
 */
package com.daldevio.config;

/**
 * Alarm sounds selectable for a monitored item.
 */
public enum AlarmSound {
	BEEP("beep", "Beep"),
	PULSE("pulse", "Pulse"),
	SIREN("siren", "Siren"),
	CHIRP("chirp", "Chirp"),
	KLAXON("klaxon", "Klaxon"),
	BUZZ("buzz", "Buzz"),
	ALERT("alert", "Alert"),
	PING("ping", "Ping"),
	HORN("horn", "Horn"),
	CUSTOM("custom", "Custom");

	public static final int COUNT = values().length;

	private final String id;
	private final String displayName;

	AlarmSound(String id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public String getId() {
		return this.id;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Out-of-range indices snap to the nearest end, so -3 gives BEEP and 99 gives CUSTOM instead
	 * of throwing.
	 */
	public static AlarmSound fromIndex(int index) {
		AlarmSound[] values = values();
		return values[Math.clamp(index, 0, values.length - 1)];
	}

	public boolean isCustom() {
		return this == CUSTOM;
	}
}
