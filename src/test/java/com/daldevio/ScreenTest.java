/*
 * Drives the mod's screens only through key presses, clicks, drags, scrolls and typing, finding
 * targets by their drawn text. It covers when the open key works, adding entries from the held
 * item or the item picker, and removing and reordering entries. It also covers editing an entry,
 * rebinding the silence key, each global setting and the credits page. Most tests then read the
 * config file to check that a change was saved, not only made in memory.
 */
package com.daldevio;

import com.daldevio.client.DaldeVioClient;
import com.daldevio.client.sound.AlarmSoundPlayer;
import com.daldevio.client.ui.DaldeVioScreen;
import com.daldevio.client.ui.ItemPickerScreen;
import com.daldevio.config.AlarmPlayMode;
import com.daldevio.config.HighlightColor;
import com.daldevio.config.MessageColor;
import com.daldevio.config.MessageDisplayType;
import com.daldevio.config.MonitoredItemEntry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1802;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_490;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ScreenTest extends GameTest {
    /**
     * Parses the whole config file as it is on disk at this moment.
     */
    static JsonObject savedFile() throws IOException {
        return JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
    }

    /**
     * First entry of the saved list; this throws if the list is empty.
     */
    static JsonObject savedEntry() throws IOException {
        return savedFile().getAsJsonArray("entries").get(0).getAsJsonObject();
    }

    static List<String> entryIds() {
        return config().getEntries().stream().map(MonitoredItemEntry::getId).toList();
    }

    /** The item names the picker lists, top row first. */
    static List<String> pickerRows() {
        class_332 frame = game.render();
        // Picker rows are the texts drawn 28 pixels right of the "Select Item" heading, which
        // leaves the other text on the screen out.
        int rowX = frame.texts.stream().filter(t -> t.text().equals("Select Item")).findFirst().orElseThrow().x() + 28;
        return frame.texts.stream().filter(t -> t.x() == rowX).map(class_332.Text::text).toList();
    }

    static void clickSwatch(String label, int rgb) {
        class_332.Text text = text(label);
        // The swatch is the fill 12 pixels below the label in the fully opaque form of the colour;
        // the click lands 9 pixels inside its corner.
        class_332.Fill swatch = game.render().fills.stream()
                .filter(f -> f.y1() == text.y() + 12 && f.color() == (0xFF000000 | rgb)).findFirst().orElseThrow();
        clickAt(swatch.x1() + 9, swatch.y1() + 9);
    }

    @Test
    void openKeyOpensTheScreenOnlyWithAPlayerAndNoOtherScreen() {
        // With no player the open key does nothing, and restoring the player and ticking does not
        // replay the lost press.
        game.field_1724 = null;
        openScreen();
        assertNull(game.field_1755);
        game.field_1724 = player;
        game.tick();
        assertNull(game.field_1755);

        // While the inventory screen is open, the key does not replace it; after closing it, one
        // press and a tick open the mod screen.
        game.openInventory();
        openScreen();
        assertInstanceOf(class_490.class, game.field_1755);
        game.method_1507(null);
        game.tick();
        assertNull(game.field_1755);

        openScreen();
        assertInstanceOf(DaldeVioScreen.class, game.field_1755);
    }

    @Test
    void heldAddsTheMainHandItemIfItTakesDamageAndSelectsAnExistingEntry() {
        // A stick takes no damage, so Held adds nothing.
        give(class_1802.STICK, 0, 100);
        openScreen();
        click("Held");
        assertTrue(config().getEntries().isEmpty());

        give(class_1802.IRON_SWORD, 0, 100);
        click("Held");
        give(class_1802.BOW, 0, 100);
        click("Held");
        assertTrue(shows("Bow"));
        // Holding the sword again selects its existing entry instead of adding a second one. The
        // shown item name switching from Bow to Iron Sword confirms the selection.
        give(class_1802.IRON_SWORD, 0, 100);
        click("Held");
        assertEquals(2, config().getEntries().size());
        assertTrue(shows("Iron Sword"));
        assertFalse(shows("Bow"));
    }

    @Test
    void browseListsDamageableItemsByNameFiltersScrollsAndPicks() {
        openScreen();
        click("Browse");
        assertInstanceOf(ItemPickerScreen.class, game.field_1755);
        // Only damageable items are listed, sorted by name, eight rows at a time.
        assertEquals(List.of("Bow", "Diamond Pickaxe", "Diamond Sword", "Elytra", "Fishing Rod", "Flint and Steel",
                "Iron Boots", "Iron Chestplate"), pickerRows());
        class_332.Text bow = text("Bow");
        // Scrolling down by 3 moves three rows, so Elytra, fourth in the list, comes to the top;
        // scrolling up by 20 stops at the top.
        game.scroll(bow.x(), bow.y(), -3);
        assertEquals("Elytra", pickerRows().getFirst());
        game.scroll(bow.x(), bow.y(), 20);
        assertEquals("Bow", pickerRows().getFirst());

        click("Search items...");
        // The search ignores case. "iron s" matches only Iron Sword, and two Backspaces leave
        // "iron", which matches six items.
        type("iron s");
        assertEquals(List.of("Iron Sword"), pickerRows());
        game.pressKey(BACKSPACE);
        game.pressKey(BACKSPACE);
        assertEquals(List.of("Iron Boots", "Iron Chestplate", "Iron Helmet", "Iron Leggings", "Iron Pickaxe",
                "Iron Sword"), pickerRows());
        // Escape with the search field focused only unfocuses it, so the picker stays open and the
        // typed "x" is ignored.
        game.pressKey(ESCAPE);
        assertInstanceOf(ItemPickerScreen.class, game.field_1755);
        type("x");
        assertEquals(6, pickerRows().size());

        click("Iron Sword");
        assertInstanceOf(DaldeVioScreen.class, game.field_1755);
        assertEquals("minecraft:iron_sword", entry().getItemId());
        // Leaving the picker with Back returns to the main screen without adding an entry.
        click("Browse");
        click("Back");
        assertInstanceOf(DaldeVioScreen.class, game.field_1755);
        assertEquals(1, config().getEntries().size());
    }

    @Test
    void removeDropsTheSelectedEntryAndSelectsTheFirstRemaining() throws IOException {
        config().addEntry(class_1802.IRON_SWORD);
        config().addEntry(class_1802.BOW);
        config().addEntry(class_1802.SHEARS);
        openScreen();
        // Entries are listed with a "+ " prefix; clicking one selects it, and Remove deletes the
        // selected entry.
        click("+ Bow");
        click("Remove");
        assertEquals(List.of("minecraft:iron_sword", "minecraft:shears"),
                config().getEntries().stream().map(MonitoredItemEntry::getItemId).toList());
        // After removal the first remaining entry, the sword, is selected, and the file already
        // holds two entries.
        assertTrue(shows("Iron Sword"));
        assertEquals(2, savedFile().getAsJsonArray("entries").size());
    }

    @Test
    void dragMoreThanFourPixelsReordersAndAShortPressSelects() throws IOException {
        config().addEntry(class_1802.IRON_SWORD);
        config().addEntry(class_1802.BOW);
        config().addEntry(class_1802.SHEARS);
        List<String> ids = entryIds();
        openScreen();
        class_332.Text sword = text("+ Iron Sword");
        class_332.Text shears = text("+ Shears");
        // Dragging the sword from its row to the shears' row moves it to the end. The file is
        // saved in the new order, with the bow first.
        game.mousePress(sword.x(), sword.y(), 0);
        game.mouseDrag(sword.x(), shears.y(), 0);
        game.mouseRelease(sword.x(), shears.y(), 0);
        assertEquals(List.of(ids.get(1), ids.get(2), ids.get(0)), entryIds());
        assertEquals(ids.get(1), savedEntry().get("id").getAsString());

        class_332.Text bow = text("+ Bow");
        game.mousePress(bow.x(), bow.y(), 0);
        // A drag of exactly 4 pixels is too short to reorder, so the press counts as a click and
        // selects the bow.
        game.mouseDrag(bow.x(), bow.y() + 4, 0);
        game.mouseRelease(bow.x(), bow.y() + 4, 0);
        assertEquals(List.of(ids.get(1), ids.get(2), ids.get(0)), entryIds());
        assertTrue(shows("Bow"));
    }

    @Test
    void editingAnEntryReachesTheStoredEntryAndTheFile() throws IOException {
        config().addEntry(class_1802.IRON_SWORD);
        openScreen();
        // Each control changes the stored entry at once; the file is checked only after all the
        // edits.
        toggle("Enabled");
        assertFalse(entry().isEnabled());
        slide("Alert below", 0.5);
        assertEquals(50, entry().getThresholdPercent());
        // Siren is alarm index 2, and the Stop after slider stays hidden until the play mode is
        // timed.
        click("Siren");
        assertEquals(2, entry().getAlarmIndex());
        assertFalse(shows("Stop after"));
        click("Stop after time");
        assertEquals(AlarmPlayMode.STOP_AFTER_TIME, entry().getPlayMode());
        // The full track reads 60 seconds and the midpoint reads 31.
        slide("Stop after", 1.0);
        assertEquals(60, entry().getStopAfterSeconds());
        slide("Stop after", 0.5);
        assertEquals(31, entry().getStopAfterSeconds());

        JsonObject saved = savedEntry();
        assertFalse(saved.get("enabled").getAsBoolean());
        assertEquals(50, saved.get("threshold").getAsInt());
        assertEquals(2, saved.get("alarm").getAsInt());
        // The timed play mode is saved as the lowercase id "timed".
        assertEquals("timed", saved.get("playMode").getAsString());
        assertEquals(31, saved.get("stopAfterSeconds").getAsInt());

        // The left end of the threshold slider reads 1, not 0.
        slide("Alert below", 0.0);
        assertEquals(1, entry().getThresholdPercent());
    }

    @Test
    void silenceKeybindCapturesKeyOrMouseButtonEscapeUnbindsAndTheNewKeySilences() throws IOException {
        config().addEntry(class_1802.IRON_SWORD);
        openScreen();
        // The binding button shows the current key, grave by default, and clicking it starts
        // capture.
        click("`");
        assertTrue(shows("> Press a key... <"));
        game.pressKey('K');
        assertEquals(class_3675.class_307.field_1668.method_1447('K'), DaldeVioClient.getSilenceAlarmKey().key());
        // The new key is written to options.txt straight away.
        assertTrue(Files.readString(gameDir.resolve("options.txt")).contains("key_key.armor_alarm.silence:field_1668.75"));
        click("K");
        // Escape during capture unbinds the key and is consumed there, so the screen stays open.
        game.pressKey(ESCAPE);
        assertTrue(shows("Not Bound"));
        assertInstanceOf(DaldeVioScreen.class, game.field_1755);
        click("Not Bound");
        // Mouse button index 1 is bound and shown as Button 2.
        game.mousePress(0, 0, 1);
        assertTrue(shows("Button 2"));

        game.pressKey(ESCAPE);
        give(class_1802.IRON_SWORD, 0, 10);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(entry().getId()));
        // The old grave key no longer silences the alarm; the bound mouse button does.
        game.pressKey(GRAVE);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(entry().getId()));
        game.mousePress(0, 0, 1);
        game.tick();
        assertFalse(AlarmSoundPlayer.isRinging(entry().getId()));
    }

    @Test
    void settingsChangeAndSaveEveryOptionAndTheBodyScrolls() throws IOException {
        openScreen();
        click("Settings");
        class_332.Text volume = text("Alarm Volume");
        // The volume slider is dragged by hand so the file can be read between the drag and the
        // release.
        class_332.Fill track = game.render().fills.stream()
                .filter(f -> f.x1() == volume.x() && f.y1() == volume.y() + 14).findFirst().orElseThrow();
        // Dragging to two fifths of the track sets 40 in memory at once, while the file still
        // holds 100 until the mouse is released.
        game.mousePress(track.x1(), track.y1() + 4, 0);
        game.mouseDrag(track.x1() + (track.x2() - track.x1()) * 2 / 5, track.y1() + 4, 0);
        assertEquals(40, config().getAlarmVolume());
        assertEquals(100, savedFile().get("alarmVolume").getAsInt());
        game.mouseRelease(track.x1() + (track.x2() - track.x1()) * 2 / 5, track.y1() + 4, 0);
        assertEquals(40, savedFile().get("alarmVolume").getAsInt());
        slide("Alarm Volume", 0.0);
        // The volume slider's left end reads 1.
        assertEquals(1, config().getAlarmVolume());

        toggle("Mute All");
        toggle("Message On Alarm");
        // The message field shows the 17-character default text, so 17 Backspaces clear it before
        // "Low!" is typed. Escape then leaves the field but keeps the screen open.
        click("Durability alarm!");
        for (int i = 0; i < 17; i++) {
            game.pressKey(BACKSPACE);
        }
        type("Low!");
        game.pressKey(ESCAPE);
        assertInstanceOf(DaldeVioScreen.class, game.field_1755);
        clickSwatch("Color", MessageColor.RED.getRgb());
        click("Chat");
        toggle("Typewriter Animation");
        toggle("Durability Highlight");
        clickSwatch("Highlight Color", HighlightColor.GREEN.getRgb());

        JsonObject saved = savedFile();
        assertTrue(saved.get("muteAll").getAsBoolean());
        assertTrue(saved.get("messageOnAlarmEnabled").getAsBoolean());
        assertEquals("Low!", saved.get("alarmMessageText").getAsString());
        // Colours are saved by lowercase id.
        assertEquals("red", saved.get("alarmMessageColor").getAsString());
        assertEquals(MessageDisplayType.CHAT.getId(), saved.get("alarmMessageType").getAsString());
        assertTrue(saved.get("alarmMessageTypewriter").getAsBoolean());
        assertTrue(saved.get("highlightEnabled").getAsBoolean());
        assertEquals("green", saved.get("highlightColor").getAsString());

        class_332.Text mute = text("Mute All");
        // Scrolling the settings body down moves Mute All up the screen.
        game.scroll(mute.x(), mute.y(), -10);
        assertTrue(text("Mute All").y() < mute.y());
        click("Back");
        assertTrue(shows("Monitored Items"));
    }

    @Test
    void creditsLinkAsksTheDesktopToOpenItOrLogs() {
        openScreen();
        click("Credits");
        assertTrue(shows("Only Official Download:"));
        // Clicking the download link must log a message mentioning it; only the log is checked,
        // not whether anything opened.
        String log = logged(() -> click("https://mods.example/durabilityalarm"));
        assertTrue(log.contains("official download link"), log);
        click("Back");
        assertTrue(shows("Monitored Items"));
    }
}
