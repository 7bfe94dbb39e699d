/*
 * Mixin into class_329 that, at the start of hotbar rendering, recomputes the screen position of
 * each of the first nine inventory slots. It fills those slots whose stack gets a highlight
 * colour. The layout comes from fixed constants rather than from the game, so it assumes a hotbar
 * HOTBAR_WIDTH pixels wide, centred horizontally and placed HOTBAR_BOTTOM_MARGIN pixels above the
 * screen's bottom edge.
 */
package com.daldevio.client.mixin;

import com.daldevio.config.DurabilityHighlightUtil;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public abstract class GuiHotbarMixin {

    /**
     * Inventory indices 0 through 8 are read as the hotbar.
     */
    private static final int HOTBAR_SLOT_COUNT = 9;

    private static final int SLOT_WIDTH = 20;
    private static final int HOTBAR_WIDTH = 182;
    private static final int HOTBAR_BOTTOM_MARGIN = 22;

    @Inject(method = "renderItemHotbar(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/DeltaTracker;)V", at = @At("HEAD"))
    private void daldeVio$highlightHotbar(class_332 context, class_9779 deltaTracker, CallbackInfo ci) {
        class_310 client = class_310.method_1551();
        class_1657 player = client.field_1724;
        // Without a player there is no inventory to read, so nothing is drawn.
        if (player == null) {
            return;
        }

        class_1661 inventory = player.method_31548();
        int screenWidth = context.method_51421();
        int screenHeight = context.method_51443();
        // On a screen 480 by 270, hotbarLeft is 240 - 91 = 149 and hotbarTop is 270 - 22 = 248.
        int hotbarLeft = screenWidth / 2 - HOTBAR_WIDTH / 2;
        int hotbarTop = screenHeight - HOTBAR_BOTTOM_MARGIN;

        for (int i = 0; i < HOTBAR_SLOT_COUNT; i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) {
                continue;
            }

            // Uses the single-argument lookup, unlike the container-screen mixin.
            Optional<Integer> highlight = DurabilityHighlightUtil.getHighlightArgb(stack);
            if (highlight.isEmpty()) {
                continue;
            }

            // The 2-pixel inset plus the 20-pixel stride puts slot 0 at x 151 and slot 8 at x 311
            // in the example above, both at y 250, each filled 16 by 16.
            int slotX = hotbarLeft + 2 + i * SLOT_WIDTH;
            int slotY = hotbarTop + 2;
            context.method_25294(slotX, slotY, slotX + 16, slotY + 16, highlight.get());
        }
    }
}
