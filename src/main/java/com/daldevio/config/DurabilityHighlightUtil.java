/*
 * Decides the ARGB tint for an inventory slot. It returns empty unless the stack passes both stack
 * checks, highlighting is on and some configured entry's shouldHighlight accepts the stack.
 * Otherwise it returns the plain or pastel form of the configured colour.
 */
package com.daldevio.config;

import java.util.Optional;

import net.minecraft.class_1799;

public final class DurabilityHighlightUtil {
	private DurabilityHighlightUtil() {
	}

	/**
	 * Defaults to the opaque, non-pastel colour.
	 */
	public static Optional<Integer> getHighlightArgb(class_1799 stack) {
		return getHighlightArgb(stack, false);
	}

	public static Optional<Integer> getHighlightArgb(class_1799 stack, boolean pastel) {
		if (stack == null || stack.method_7960() || !stack.method_7963()) {
			return Optional.empty();
		}

		AlarmConfig config = AlarmConfigManager.getInstance().getConfig();
		if (!config.isHighlightEnabled()) {
			return Optional.empty();
		}

		for (MonitoredItemEntry entry : config.getEntries()) {
			if (entry.shouldHighlight(stack)) {
				HighlightColor color = config.getHighlightColor();
				return Optional.of(pastel ? color.getPastelArgb() : color.getArgb());
			}
		}

		return Optional.empty();
	}
}
