/*
 * Shows the configured alarm message either in chat or on the HUD as a title, subtitle or action
 * bar line. trigger reads the config once per alarm. Chat messages and non-typewriter overlays are
 * shown at once. A typewriter overlay only fills the shared pending fields, which tick then
 * consumes one character at a time until the text is complete. A new trigger overwrites any reveal
 * that is still in progress.
 */
package com.daldevio.client.message;

import com.daldevio.config.AlarmConfig;
import com.daldevio.config.AlarmConfigManager;
import com.daldevio.config.MessageColor;
import com.daldevio.config.MessageDisplayType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public final class AlarmMessageDisplay {

    /**
     * Ticks between each newly-revealed character when the "Typewriter Effect"
     * setting is on. Larger = slower, more dramatic crawl.
     */
    private static final int TYPEWRITER_TICKS_PER_CHAR = 2;

    /**
     * Typewriter state shared by trigger and tick. A null pendingFullMessage means no reveal is
     * running, and the other fields are read only while it is set.
     */
    private static String pendingFullMessage;
    private static MessageDisplayType pendingType;
    private static MessageColor pendingColor;
    private static int pendingCharsShown;
    private static int pendingTicksUntilNextChar;

    private AlarmMessageDisplay() {
    }

    /**
     * Call once when a new alarm starts. A chat message fires instantly; overlay
     * messages (title/subtitle/action bar) either appear all at once, or --
     * if {@link AlarmConfig#isAlarmMessageTypewriter()} is on -- begin
     * revealing one character at a time, advanced by {@link #tick()}.
     */
    public static void trigger() {
        AlarmConfig config = AlarmConfigManager.getInstance().getConfig();
        if (!config.isMessageOnAlarmEnabled()) {
            return;
        }

        String message = config.getAlarmMessageText();
        // Null or whitespace-only text falls back to the default message, so every branch below
        // has text to show.
        if (message == null || message.isBlank()) {
            message = AlarmConfig.DEFAULT_ALARM_MESSAGE;
        }
        MessageDisplayType type = config.getAlarmMessageType();
        MessageColor color = config.getAlarmMessageColor();
        boolean typewriter = config.isAlarmMessageTypewriter();

        if (type == MessageDisplayType.CHAT) {
            sendChat(message, color);
            return;
        }

        if (!typewriter) {
            // Clearing after an immediate overlay stops an earlier reveal from overwriting it on
            // the next tick.
            showOnce(type, styledComponent(message, color));
            clearTypewriterState();
            return;
        }

        pendingFullMessage = message;
        pendingType = type;
        pendingColor = color;
        pendingCharsShown = 0;
        // A zero delay lets the very next tick call reveal the first character.
        pendingTicksUntilNextChar = 0;
    }

    /**
     * Advance the typewriter reveal, if one's in progress. Call once per client
     * tick.
     */
    public static void tick() {
        if (pendingFullMessage == null) {
            return;
        }

        // Once every character is shown, the following call clears the state and leaves the full
        // text as the last thing displayed.
        if (pendingCharsShown >= pendingFullMessage.length()) {
            clearTypewriterState();
            return;
        }

        // With TYPEWRITER_TICKS_PER_CHAR at 2, each character costs three calls: one reveal and
        // two countdowns. A 10-character message shows its last character on the 28th call, and
        // the 29th call clears the state.
        if (pendingTicksUntilNextChar > 0) {
            pendingTicksUntilNextChar--;
            return;
        }

        pendingCharsShown++;
        pendingTicksUntilNextChar = TYPEWRITER_TICKS_PER_CHAR;

        // Each step shows the whole prefix so far, not only the newly revealed character.
        String partial = pendingFullMessage.substring(0, pendingCharsShown);
        showOnce(pendingType, styledComponent(partial, pendingColor));
    }

    private static void clearTypewriterState() {
        pendingFullMessage = null;
        pendingType = null;
        pendingColor = null;
        pendingCharsShown = 0;
        pendingTicksUntilNextChar = 0;
    }

    private static void showOnce(MessageDisplayType type, class_2561 component) {
        class_310 client = class_310.method_1551();
        // Nothing is shown while the client has no field_1705 object.
        class_329 gui = client.field_1705;
        if (gui == null) {
            return;
        }

        switch (type) {
            case TITLE -> {
                gui.method_34004(component);
                gui.method_34001(5, 40, 10);
            }
            case SUBTITLE -> {
                // The subtitle case sets an empty main title before setting the subtitle.
                gui.method_34004(class_2561.method_43473());
                gui.method_34002(component);
                gui.method_34001(5, 40, 10);
            }
            case ACTION_BAR -> gui.method_1758(component, false);
            default -> {
                // CHAT is handled in trigger(); nothing to do here
            }
        }
    }

    private static void sendChat(String message, MessageColor color) {
        class_310 client = class_310.method_1551();
        // With no local player the chat message is dropped, not queued.
        if (client.field_1724 == null) {
            return;
        }
        client.field_1724.method_7353(styledComponent(message, color), false);
    }

    /**
     * Builds a literal text component whose style carries the colour's RGB value. Chat, overlays
     * and every typewriter step all use this same styling.
     */
    private static class_5250 styledComponent(String text, MessageColor color) {
        class_5250 base = class_2561.method_43470(text);
        base.method_10862(class_2583.field_24360.method_36139(color.getRgb()));
        return base;
    }
}
