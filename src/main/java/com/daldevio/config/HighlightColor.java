/*
 * Lists the slot highlight colours as 24-bit RGB values with string ids and labels, and derives
 * opaque ARGB forms, including a pastel variant blended toward white. Stored settings map back to
 * constants by clamped index, or by id with a caller-supplied fallback.
 */
package com.daldevio.config;

/**
 * Colours available for inventory slot highlighting.
 */
public enum HighlightColor {
	RED("red", "Red", 0xFF5555),
	ORANGE("orange", "Orange", 0xFFAA00),
	YELLOW("yellow", "Yellow", 0xFFFF55),
	GREEN("green", "Green", 0x55FF55),
	AQUA("aqua", "Aqua", 0x55FFFF),
	BLUE("blue", "Blue", 0x5555FF),
	PINK("pink", "Pink", 0xFF55FF),
	WHITE("white", "White", 0xFFFFFF),
	GRAY("gray", "Gray", 0xAAAAAA);

	public static final int COUNT = values().length;

	/**
	 * Fraction of each channel's gap to 255 that getPastelArgb adds.
	 */
	private static final double PASTEL_WHITE_BLEND = 0.55;

	private final String id;
	private final String displayName;
	private final int rgb;

	HighlightColor(String id, String displayName, int rgb) {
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

	public int getRgb() {
		return rgb;
	}

	public int getArgb() {
		return 0xFF000000 | this.rgb;
	}

	public int getPastelArgb() {
		int r = (this.rgb >> 16) & 0xFF;
		int g = (this.rgb >> 8) & 0xFF;
		int b = this.rgb & 0xFF;

		// Each channel moves 55% of the way to 255: RED's green channel 0x55 = 85 becomes 85 + 170
		// * 0.55 = 178.5, which rounds to 179; results stay within 0..255, so the shifts cannot
		// spill into neighbouring channels.
		int pastelR = (int) Math.round(r + (255 - r) * PASTEL_WHITE_BLEND);
		int pastelG = (int) Math.round(g + (255 - g) * PASTEL_WHITE_BLEND);
		int pastelB = (int) Math.round(b + (255 - b) * PASTEL_WHITE_BLEND);
		return 0xFF000000 | (pastelR << 16) | (pastelG << 8) | pastelB;
	}

	public static HighlightColor fromIndex(int index) {
		HighlightColor[] values = values();
		return values[Math.clamp(index, 0, values.length - 1)];
	}

	/**
	 * A null or unknown id returns the fallback unchanged.
	 */
	public static HighlightColor fromId(String id, HighlightColor fallback) {
		if (id == null) {
			return fallback;
		}
		for (HighlightColor color : values()) {
			if (color.id.equals(id)) {
				return color;
			}
		}
		return fallback;
	}
}
