/*
 * Lists the colours offered for messages, each carrying an id, a label and a 24-bit RGB value.
 * Constants can be looked up by clamped index, or by id with a fallback for null or unknown ids.
 */
package com.daldevio.config;

public enum MessageColor {
	WHITE("white", "White", 0xFFFFFF),
	RED("red", "Red", 0xFF5555),
	ORANGE("orange", "Orange", 0xFFAA00),
	YELLOW("yellow", "Yellow", 0xFFFF55),
	GREEN("green", "Green", 0x55FF55),
	AQUA("aqua", "Aqua", 0x55FFFF),
	BLUE("blue", "Blue", 0x5555FF),
	PINK("pink", "Pink", 0xFF55FF),
	GRAY("gray", "Gray", 0xAAAAAA);

	public static final int COUNT = values().length;

	private final String id;
	private final String displayName;
	private final int rgb;

	MessageColor(String id, String displayName, int rgb) {
		this.id = id;
		this.displayName = displayName;
		this.rgb = rgb;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Returned without an alpha byte; no ARGB form is offered here.
	 */
	public int getRgb() {
		return rgb;
	}

	/**
	 * WHITE comes first here, so any negative index resolves to WHITE.
	 */
	public static MessageColor fromIndex(int index) {
		MessageColor[] values = values();
		return values[Math.clamp(index, 0, values.length - 1)];
	}

	public static MessageColor fromId(String id, MessageColor fallback) {
		if (id == null) {
			return fallback;
		}
		for (MessageColor color : values()) {
			if (color.id.equals(id)) {
				return color;
			}
		}
		return fallback;
	}
}
