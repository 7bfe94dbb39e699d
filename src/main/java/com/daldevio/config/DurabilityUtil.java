/*
 * Computes remaining-durability percentages and finds the matching stack with the lowest
 * percentage across a player's equipment slots and inventory. findLowestDurabilityStack feeds
 * every slot through consider, which keeps the running minimum in a small SearchResult holder.
 */
package com.daldevio.config;

import java.util.Optional;

import net.minecraft.class_1304;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class DurabilityUtil {
	private DurabilityUtil() {
	}

	public static int getDurabilityPercent(class_1799 stack) {
		if (stack.method_7960() || !stack.method_7963()) {
			return 100;
		}

		int maxDamage = stack.method_7936();
		// A non-positive maximum would divide by zero below, so it reports full durability
		// instead.
		if (maxDamage <= 0) {
			return 100;
		}

		int remaining = maxDamage - stack.method_7919();
		// Rounds to the nearest percent: a maximum of 250 with 200 used leaves 50, and 50 * 100.0
		// / 250 = 20; the clamp keeps any negative remainder at 0.
		return Math.clamp(Math.round((remaining * 100.0) / maxDamage), 0, 100);
	}

	public static Optional<class_1799> findLowestDurabilityStack(class_1657 player, class_1792 item) {
		if (player == null) {
			return Optional.empty();
		}

		SearchResult result = new SearchResult();
		for (class_1304 slot : class_1304.values()) {
			consider(player.method_6118(slot), item, result);
		}

		class_1661 inventory = player.method_31548();
		for (int slot = 0; slot < inventory.method_5439(); slot++) {
			consider(inventory.method_5438(slot), item, result);
		}

		return result.stack == null ? Optional.empty() : Optional.of(result.stack);
	}

	private static void consider(class_1799 stack, class_1792 item, SearchResult result) {
		if (stack.method_7960() || !stack.method_31574(item) || !stack.method_7963()) {
			return;
		}

		int percent = getDurabilityPercent(stack);
		if (result.stack == null || percent < result.percent) {
			result.stack = stack;
			result.percent = percent;
		}
	}

	private static final class SearchResult {
		private class_1799 stack;
		/**
		 * Starts above any reachable percent, and a strict less-than means ties keep the earlier
		 * slot, so equipment wins over inventory.
		 */
		private int percent = 101;
	}
}
