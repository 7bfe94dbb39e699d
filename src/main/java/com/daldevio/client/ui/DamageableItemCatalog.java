/*
 * Lazily builds and caches an unmodifiable list with one stack per damageable item in the item
 * registry, sorted by lowercase display name, and filters it by name substring for searches. The
 * cache lives in a static field until invalidate clears it, and the next getDamageableItems or
 * search call rebuilds it.
 */
package com.daldevio.client.ui;

import com.daldevio.config.AlarmConfigManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public final class DamageableItemCatalog {
    /**
     * Null means the catalog has not been built yet or was invalidated.
     */
    private static List<class_1799> cachedItems;

    private DamageableItemCatalog() {
    }

    public static List<class_1799> getDamageableItems() {
        if (cachedItems == null) {
            cachedItems = buildCatalog();
        }
        return cachedItems;
    }

    /**
     * A null or blank query returns the cached list itself. Any other query returns a new list in
     * catalog order holding the stacks whose lowercase name contains the trimmed, lowercased
     * query, so "  Sword " matches on "sword".
     */
    public static List<class_1799> search(String query) {
        String normalizedQuery = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        if (normalizedQuery.isEmpty()) {
            return getDamageableItems();
        }
        List<class_1799> results = new ArrayList<>();
        for (class_1799 stack : getDamageableItems()) {
            if (stack.method_7964().getString().toLowerCase(Locale.ROOT).contains(normalizedQuery)) {
                results.add(stack);
            }
        }
        return results;
    }

    private static List<class_1799> buildCatalog() {
        List<class_1799> items = new ArrayList<>();
        // Walks the same registry that AlarmConfigManager uses to resolve item ids, and keeps only
        // items that pass the same isDamageableItem test applied on config load.
        for (class_1792 item : class_7923.field_41178) {
            class_1799 stack = new class_1799(item);
            if (AlarmConfigManager.isDamageableItem(item)) {
                items.add(stack);
            }
        }
        items.sort(Comparator.comparing((class_1799 stack) -> stack.method_7964().getString().toLowerCase(Locale.ROOT)));
        // List.copyOf makes the cached list unmodifiable, so callers sharing it cannot alter the
        // catalog.
        return List.copyOf(items);
    }

    public static void invalidate() {
        cachedItems = null;
    }
}
