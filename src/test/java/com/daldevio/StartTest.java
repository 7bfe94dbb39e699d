/*
 * Starts the game in a temporary directory and checks what starting it set up: nine sound events
 * in a fixed order, two key mappings sharing one category, one end-of-tick listener and methods
 * added by mixins. It then checks when the config gets written: a tick before any player joins
 * writes no config file, while a tick after game.join() writes config/armor_alarm.json holding the
 * default settings.
 */
package com.daldevio;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_3675;
import net.minecraft.class_465;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    @Test
    void startRegistersSoundsKeysTickHandlerAndMixinsThenFirstTickWithPlayerWritesDefaultConfig(@TempDir Path dir)
            throws Exception {
        class_310 game = class_310.start(dir);

        List<String> sounds = new ArrayList<>();
        class_7923.field_41172.forEach(sound -> sounds.add(sound.id().toString()));
        // Comparing Lists makes this check order-sensitive, so the nine ids must come out of the
        // registry in exactly this sequence.
        assertEquals(List.of("armor_alarm:beep", "armor_alarm:pulse", "armor_alarm:siren", "armor_alarm:chirp",
                "armor_alarm:klaxon", "armor_alarm:buzz", "armor_alarm:alert", "armor_alarm:ping", "armor_alarm:horn"),
                sounds);

        class_304 openUi = GameTest.mapping("key.armor_alarm.open_ui");
        class_304 silence = GameTest.mapping("key.armor_alarm.silence");
        assertTrue(openUi.method_1415());
        assertEquals(class_3675.class_307.field_1668.method_1447(GameTest.GRAVE), silence.key());
        assertEquals("armor_alarm:main", openUi.category().id().toString());
        assertEquals("armor_alarm:main", silence.category().id().toString());
        // Exactly one listener is expected, so registering the tick handler twice during start
        // would fail here.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        // Mixin merges handler methods into the target under generated names, so these checks
        // match names that contain the handler name rather than equal it.
        assertTrue(Arrays.stream(class_329.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("highlightHotbar")));
        assertTrue(Arrays.stream(class_465.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("highlightSlot")));

        Path configFile = dir.resolve("config/armor_alarm.json");
        game.tick();
        // Before join there is no player, and this tick must not create the file.
        assertFalse(Files.exists(configFile));
        game.join();
        game.tick();
        JsonObject json = JsonParser.parseString(Files.readString(configFile)).getAsJsonObject();
        assertEquals(0, json.getAsJsonArray("entries").size());
        assertEquals(100, json.get("alarmVolume").getAsInt());
        assertFalse(json.get("muteAll").getAsBoolean());
        assertFalse(json.get("messageOnAlarmEnabled").getAsBoolean());
        assertEquals("Durability alarm!", json.get("alarmMessageText").getAsString());
        assertEquals("white", json.get("alarmMessageColor").getAsString());
        assertEquals("action_bar", json.get("alarmMessageType").getAsString());
        assertFalse(json.get("alarmMessageTypewriter").getAsBoolean());
        assertFalse(json.get("highlightEnabled").getAsBoolean());
        assertEquals("red", json.get("highlightColor").getAsString());
    }
}
