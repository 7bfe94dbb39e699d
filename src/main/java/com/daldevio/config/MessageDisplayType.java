/*
 * Enumerates the message display choices (title, subtitle, action bar and chat), each with an id
 * and a label. Lookup works like the colour enums, by clamped index or by id with a fallback.
 */
package com.daldevio.config;

public enum MessageDisplayType {
	TITLE("title", "Title"),
	SUBTITLE("subtitle", "Subtitle"),
	ACTION_BAR("action_bar", "Action Bar"),
	CHAT("chat", "Chat");

	public static final int COUNT = values().length;

	private final String id;
	private final String displayName;

	MessageDisplayType(String id, String displayName) {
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
	 * Only CHAT reports true; the other three constants return false.
	 */
	public boolean persists() {
		return this == CHAT;
	}

	public static MessageDisplayType fromIndex(int index) {
		MessageDisplayType[] values = values();
		return values[Math.clamp(index, 0, values.length - 1)];
	}

	public static MessageDisplayType fromId(String id, MessageDisplayType fallback) {
		if (id == null) {
			return fallback;
		}
		for (MessageDisplayType type : values()) {
			if (type.id.equals(id)) {
				return type;
			}
		}
		return fallback;
	}
}
