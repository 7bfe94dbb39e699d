/*
 * Checks the durability highlight drawn behind slots of monitored items, in the HUD hotbar and in
 * the inventory screen, by filtering the rendered fills by colour.
 */
package com.daldevio;

import com.daldevio.config.HighlightColor;

import java.util.List;

import net.minecraft.class_1802;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HighlightTest extends GameTest {
    static List<class_332.Fill> fillsOf(int color) {
        return game.render().fills.stream().filter(f -> f.color() == color).toList();
    }

    @Test
    void slotsHoldingAMonitoredItemStrictlyBelowItsThresholdAreFilled() {
        config().addEntry(class_1802.IRON_SWORD);
        config().setHighlightEnabled(true);
        // Slot 0 at 24% is below the default threshold, and slot 1 at exactly 25% is not. The bow
        // is not monitored, and slot 9 lies outside the hotbar.
        give(class_1802.IRON_SWORD, 0, 24);
        give(class_1802.IRON_SWORD, 1, 25);
        give(class_1802.BOW, 2, 10);
        give(class_1802.IRON_SWORD, 9, 24);
        int normal = HighlightColor.RED.getArgb();
        int pastel = HighlightColor.RED.getPastelArgb();

        // The 960x540 HUD puts the hotbar's left edge at 389 and its top at 518.
        assertEquals(List.of(new class_332.Fill(391, 520, 407, 536, normal)), fillsOf(normal));
        // Inside the inventory screen both low slots get the pastel colour: slot 0 at y 142 and
        // slot 9 at y 84, each 16 pixels square.
        game.openInventory();
        assertEquals(List.of(new class_332.Fill(8, 142, 24, 158, pastel), new class_332.Fill(8, 84, 24, 100, pastel)),
                fillsOf(pastel));

        // Turning the option off removes both fills from the next frame.
        config().setHighlightEnabled(false);
        assertEquals(List.of(), fillsOf(normal));
        assertEquals(List.of(), fillsOf(pastel));
    }
}
