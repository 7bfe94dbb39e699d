/*
 * Static drawing helpers for the custom screens, plus a shared palette of ARGB colours and a
 * rectangle hit test. Screens call the fill methods while rendering. They call isHovered with the
 * same bounds both to pick a hover colour and to decide which element a click landed on, so what
 * is drawn as hovered matches what responds to a click.
 */
package com.daldevio.client.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class CustomUiRenderer {
    /**
     * Colours are packed as 0xAARRGGBB. PANEL_BG has alpha 0xE0, so panels are slightly
     * see-through, while every other entry here uses alpha 0xFF.
     */
    public static final int PANEL_BG = 0xE0121218;
    public static final int PANEL_BORDER = 0xFF3A3A48;
    public static final int PANEL_ACCENT = 0xFF5C6BC0;
    public static final int LIST_ITEM = 0xFF1A1A24;
    public static final int LIST_ITEM_HOVER = 0xFF242432;
    public static final int LIST_ITEM_SELECTED = 0xFF2E3355;
    public static final int TEXT_PRIMARY = 0xFFF2F2F7;
    public static final int TEXT_MUTED = 0xFF9A9AA8;
    public static final int TOGGLE_OFF = 0xFF3A3A48;
    public static final int TOGGLE_ON = 0xFF4CAF50;
    public static final int SLIDER_TRACK = 0xFF2A2A36;
    public static final int SLIDER_FILL = 0xFF7986CB;
    public static final int ALARM_IDLE = 0xFF22222E;
    public static final int ALARM_HOVER = 0xFF2F2F3F;
    public static final int ALARM_SELECTED = 0xFF3949AB;
    public static final int BUTTON = 0xFF2A2A36;
    public static final int BUTTON_HOVER = 0xFF353545;

    private CustomUiRenderer() {
    }

    /**
     * method_25294 takes the end corner (x + width, y + height), while method_73198 takes width
     * and height directly, so the two calls cover the same rectangle.
     */
    public static void fillPanel(class_332 graphics, int x, int y, int width, int height) {
        graphics.method_25294(x, y, x + width, y + height, PANEL_BG);
        graphics.method_73198(x, y, width, height, PANEL_BORDER);
    }

    /**
     * Corners are square; hover brightens the fill and swaps the border to the accent colour.
     */
    public static void fillButton(class_332 graphics, int x, int y, int width, int height, int color, boolean hovered) {
        int fillColor = hovered ? brighten(color) : color;
        graphics.method_25294(x, y, x + width, y + height, fillColor);
        graphics.method_73198(x, y, width, height, hovered ? PANEL_ACCENT : PANEL_BORDER);
    }

    public static void fillToggle(class_332 graphics, int x, int y, int width, int height, boolean enabled) {
        int railColor = enabled ? TOGGLE_ON : TOGGLE_OFF;
        graphics.method_25294(x, y, x + width, y + height, railColor);
        graphics.method_73198(x, y, width, height, PANEL_BORDER);
        // The knob is a square inset 2 px from the rail edges. For example, width 24 and height 12
        // at x 0 give knobSize 8; the knob sits at x 2 when off and at 24 - 8 - 2 = 14 when on.
        int knobSize = height - 4;
        int knobX = enabled ? x + width - knobSize - 2 : x + 2;
        graphics.method_25294(knobX, y + 2, knobX + knobSize, y + height - 2, TEXT_PRIMARY);
    }

    /**
     * The test is half-open: the left and top edges count as inside, the right and bottom edges do
     * not. Rows stacked exactly one height apart therefore never both match, and a zero or
     * negative size never matches.
     */
    public static boolean isHovered(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Adds 20 to each colour channel, capped at 255, and keeps alpha. The unsigned shift keeps an
     * alpha of 0xFF from sign-extending. For example, BUTTON 0xFF2A2A36 becomes 0xFF3E3E4A.
     */
    private static int brighten(int color) {
        int alpha = color >>> 24;
        int red = Math.min(255, ((color >> 16) & 0xFF) + 20);
        int green = Math.min(255, ((color >> 8) & 0xFF) + 20);
        int blue = Math.min(255, (color & 0xFF) + 20);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
