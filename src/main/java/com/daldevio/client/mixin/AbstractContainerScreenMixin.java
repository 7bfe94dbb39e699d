/*
 * Mixin into class_465 that runs before each slot is rendered. It looks up a highlight colour for
 * the slot's stack and, when one is returned, fills the slot's 16 by 16 area with that packed ARGB
 * value.
 */
package com.daldevio.client.mixin;

import com.daldevio.config.DurabilityHighlightUtil;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tints the slot background of durability-alarm items inside container screens,
 * drawn at the start of each slot's rendering so the item is drawn over it.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class AbstractContainerScreenMixin<T extends class_1703> {

    @Inject(method = "renderSlot(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/world/inventory/Slot;II)V", at = @At("HEAD"))
    private void daldeVio$highlightSlot(class_332 context, class_1735 slot, int mouseX, int mouseY, CallbackInfo ci) {
        class_1799 stack = slot.method_7677();
        // Empty slots are skipped before any highlight lookup.
        if (stack.method_7960()) {
            return;
        }

        // This uses the two-argument lookup with true, unlike the hotbar mixin. What the flag
        // changes is decided inside DurabilityHighlightUtil.
        Optional<Integer> highlight = DurabilityHighlightUtil.getHighlightArgb(stack, true);
        if (highlight.isEmpty()) {
            return;
        }

        // The fill starts at the slot's own coordinates. For example, a slot at (8, 18) is filled
        // from (8, 18) to (24, 34).
        int x = slot.field_7873;
        int y = slot.field_7872;
        context.method_25294(x, y, x + 16, y + 16, highlight.get());
    }
}
