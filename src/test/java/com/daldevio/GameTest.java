/*
 * Shared base class for the test classes in this package. It starts the game in a temporary folder
 * and binds the open key before any test runs. Before each test it first closes the screen and
 * silences alarms, then resets the silence key, has a new player join, clears HUD text, ticks
 * once, and finally rewrites the config. The helpers act only through the game's input and render
 * calls, locating what to click from the texts and fills of a freshly rendered frame.
 */
package com.daldevio;

import com.daldevio.client.DaldeVioClient;
import com.daldevio.client.sound.AlarmSoundPlayer;
import com.daldevio.config.AlarmConfig;
import com.daldevio.config.AlarmConfigManager;
import com.daldevio.config.MonitoredItemEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1113;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_746;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the stand-in game once per test class (each class runs in its own JVM), with the mod loaded from its
 * fabric.mod.json, and gives each test a new player, an empty config and no screen. Helpers act as a player does.
 */
abstract class GameTest {
    /**
     * Key codes the tests press; OPEN_KEY is bound to the mod's open-UI mapping in startGame, and
     * the others are pressed as they are.
     */
    static final int OPEN_KEY = 'O';
    static final int ESCAPE = 256;
    static final int ENTER = 257;
    static final int BACKSPACE = 259;
    static final int GRAVE = 96;

    /**
     * Static, so one folder serves all tests of a class; the config file and options.txt live
     * here, and options.txt carries over between tests.
     */
    @TempDir
    static Path gameDir;
    static class_310 game;
    static class_746 player;

    @BeforeAll
    static void startGame() throws Exception {
        game = class_310.start(gameDir);
        // Binds the open-UI mapping to O, then calls method_1426, the same pair used when the
        // silence key is reset before each test.
        class_304 openUi = mapping("key.armor_alarm.open_ui");
        openUi.method_1422(class_3675.class_307.field_1668.method_1447(OPEN_KEY));
        class_304.method_1426();
    }

    @BeforeEach
    void newPlayerAndEmptyConfig() throws IOException {
        game.method_1507(null);
        // Stops any alarm left over from the previous test before the new player joins.
        AlarmSoundPlayer.silenceAll();
        class_304 silence = DaldeVioClient.getSilenceAlarmKey();
        // Some tests rebind or unbind the silence key, so it is put back to its default here.
        silence.method_1422(silence.defaultKey());
        class_304.method_1426();
        player = game.join();
        game.field_1705.title = null;
        game.field_1705.subtitle = null;
        game.field_1705.actionBar = null;
        game.field_1705.chat.clear();
        game.tick();
        // Writes an empty entry list and loads it, so the in-memory config matches. It then saves,
        // so the file holds the manager's own full output for tests that read it back.
        Files.writeString(configFile(), "{\"entries\": []}");
        AlarmConfigManager.getInstance().load();
        AlarmConfigManager.getInstance().save();
    }

    static class_304 mapping(String name) {
        return class_304.all().stream().filter(m -> m.name().equals(name)).findFirst().orElseThrow();
    }

    static Path configFile() {
        return gameDir.resolve("config/armor_alarm.json");
    }

    static AlarmConfig config() {
        return AlarmConfigManager.getInstance().getConfig();
    }

    /**
     * First entry of the config; getFirst throws when the list is empty.
     */
    static MonitoredItemEntry entry() {
        return config().getEntries().getFirst();
    }

    /** Puts a stack of the item in an inventory slot, with the given percent of its durability left. */
    static class_1799 give(class_1792 item, int slot, int percentLeft) {
        class_1799 stack = new class_1799(item);
        setPercent(stack, percentLeft);
        player.method_31548().method_5447(slot, stack);
        return stack;
    }

    /**
     * Damage is max damage minus the rounded share left. For a stack with 250 max damage, 25%
     * gives round(62.5) = 63 left, so damage is 187.
     */
    static void setPercent(class_1799 stack, int percentLeft) {
        stack.setDamage(stack.method_7936() - (int) Math.round(stack.method_7936() * percentLeft / 100.0));
    }

    static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            game.tick();
        }
    }

    static void openScreen() {
        game.pressKey(OPEN_KEY);
        game.tick();
    }

    static List<class_1113> playing() {
        return game.method_1483().playing();
    }

    /**
     * Renders a new frame on each call and matches the whole text exactly.
     */
    static boolean shows(String text) {
        return game.render().texts.stream().anyMatch(t -> t.text().equals(text));
    }

    /**
     * Fails the test with the label in the message when nothing drawn has exactly that text.
     */
    static class_332.Text text(String label) {
        return game.render().texts.stream().filter(t -> t.text().equals(label)).findFirst()
                .orElseGet(() -> fail("nothing drawn reads " + label));
    }

    static void clickAt(int x, int y) {
        game.mousePress(x, y, 0);
        game.mouseRelease(x, y, 0);
    }

    static void click(String label) {
        class_332.Text text = text(label);
        // Clicks 2 pixels inside the text's top-left corner, so the point lands on the widget
        // under the label.
        clickAt(text.x() + 2, text.y() + 2);
    }

    /** Clicks the toggle drawn to the left of its label. */
    static void toggle(String label) {
        class_332.Text text = text(label);
        clickAt(text.x() - 30, text.y());
    }

    /** Drags the slider whose track is drawn 14 pixels under its label to a fraction of its width. */
    static void slide(String label, double fraction) {
        class_332 frame = game.render();
        class_332.Text text = text(label);
        // Picks the fill whose top-left corner is at the label's x and 14 pixels below its y; the
        // press, drag and release go 4 pixels into the track. For a track from 100 to 300, a
        // fraction of 0.5 gives x = 200.
        class_332.Fill track = frame.fills.stream().filter(f -> f.x1() == text.x() && f.y1() == text.y() + 14)
                .findFirst().orElseThrow();
        int x = track.x1() + (int) Math.round((track.x2() - track.x1()) * fraction);
        game.mousePress(track.x1(), track.y1() + 4, 0);
        game.mouseDrag(x, track.y1() + 4, 0);
        game.mouseRelease(x, track.y1() + 4, 0);
    }

    static void type(String text) {
        // Sends one typeChar per code point, so characters outside the basic plane arrive whole.
        text.codePoints().forEach(game::typeChar);
    }

    /** What the mod logs while the action runs. */
    static String logged(Runnable action) {
        PrintStream original = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on, so every write reaches the buffer. System.err is restored in finally
        // even if the action throws; the exception then propagates and no log is returned.
        System.setErr(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            System.setErr(original);
        }
        return buffer.toString();
    }
}
