/*
 * Client entry point that registers the mod's sounds and two key bindings, then hooks one
 * end-of-tick handler that drives the rest of the client behaviour. On each tick the handler first
 * drains queued presses of the UI key to open a DaldeVioScreen. It then drains presses of the
 * silence key to stop all alarms, and finally hands the client to DurabilityMonitor.tick. The
 * binding fields are static and assigned only in onInitializeClient.
 */
package com.daldevio.client;

import com.daldevio.DaldeVioMod;
import com.daldevio.client.monitor.DurabilityMonitor;
import com.daldevio.client.sound.AlarmSoundPlayer;
import com.daldevio.client.sound.ModSounds;
import com.daldevio.client.ui.DaldeVioScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class DaldeVioClient implements ClientModInitializer {

    /**
     * Both bindings share one category built from the mod namespace and the path "main".
     */
    private static final class_304.class_11900 CATEGORY =
            class_304.class_11900.method_74698(DaldeVioMod.id("main"));

    private static class_304 openUiKey;
    private static class_304 silenceAlarmKey;

    static {
        // Turn off AWT headless mode before any AWT class gets loaded.
        System.setProperty("java.awt.headless", "false");
    }

    /**
     * Returns null until onInitializeClient has registered the binding.
     */
    public static class_304 getSilenceAlarmKey() {
        return silenceAlarmKey;
    }

    @Override
    public void onInitializeClient() {
        ModSounds.register();
        // Unbound by default.
        openUiKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.armor_alarm.open_ui",
                        class_3675.class_307.field_1668,
                        class_3675.field_16237.method_1444(),
                        CATEGORY
                )
        );
        // Grave/tilde by default.
        silenceAlarmKey = KeyBindingHelper.registerKeyBinding(
                new class_304(
                        "key.armor_alarm.silence",
                        class_3675.class_307.field_1668,
                        GLFW.GLFW_KEY_GRAVE_ACCENT,
                        CATEGORY
                )
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The while loop consumes every press queued since the last tick. The screen opens
            // only when a player exists and no other screen is showing.
            while (openUiKey.method_1436()) {
                if (client.field_1724 != null && client.field_1755 == null) {
                    // The parent passed here is field_1755, which the check above guarantees is
                    // null.
                    client.method_1507(new DaldeVioScreen(client.field_1755));
                }
            }

            while (silenceAlarmKey.method_1436()) {
                AlarmSoundPlayer.silenceAll();
            }

            // Monitoring runs after key handling, so a silence press is applied before this tick's
            // alarm checks.
            DurabilityMonitor.tick(client);
        });
    }
}
