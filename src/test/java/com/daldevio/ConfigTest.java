/*
 * Checks how the config manager writes and reads the JSON config file in the test's game folder.
 * One test saves every setting and entry, then loads them back over changed values. Another writes
 * a hand-made file to see which entries load drops and how out-of-range numbers and unknown ids
 * are corrected. A third writes broken files and expects a logged failure with the in-memory
 * settings untouched, and the last pins how each list's fromIndex clamps.
 */
package com.daldevio;

import com.daldevio.client.sound.ModSounds;
import com.daldevio.config.AlarmConfig;
import com.daldevio.config.AlarmConfigManager;
import com.daldevio.config.AlarmPlayMode;
import com.daldevio.config.AlarmSound;
import com.daldevio.config.HighlightColor;
import com.daldevio.config.MessageColor;
import com.daldevio.config.MessageDisplayType;
import com.daldevio.config.MonitoredItemEntry;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest extends GameTest {
    @Test
    void everySettingAndEntryIsSavedAndLoadedBack() {
        AlarmConfig config = config();
        // The constructor arguments are, in order: id, item id, enabled, threshold, alarm index,
        // play mode, stop-after seconds and custom sound path, matching the getters asserted after
        // load.
        config.getEntries().add(new MonitoredItemEntry("a", "minecraft:bow", false, 40, 3, AlarmPlayMode.STOP_AFTER_TIME,
                12, "/sounds/alarm.ogg"));
        config.addEntry(class_1802.IRON_SWORD);
        config.setAlarmVolume(55);
        config.setMuteAll(true);
        config.setMessageOnAlarmEnabled(true);
        config.setAlarmMessageText("Repair me");
        config.setAlarmMessageColor(MessageColor.PINK);
        config.setAlarmMessageType(MessageDisplayType.SUBTITLE);
        config.setAlarmMessageTypewriter(true);
        config.setHighlightEnabled(true);
        config.setHighlightColor(HighlightColor.BLUE);
        AlarmConfigManager.getInstance().save();
        List<String> ids = config.getEntries().stream().map(MonitoredItemEntry::getId).toList();

        // Changes the in-memory values so the assertions can only pass if load really replaces
        // them from the file.
        config.getEntries().clear();
        config.setAlarmVolume(100);
        config.setHighlightColor(HighlightColor.RED);
        AlarmConfigManager.getInstance().load();

        // Entry ids come back in the same order they were saved.
        assertEquals(ids, config.getEntries().stream().map(MonitoredItemEntry::getId).toList());
        MonitoredItemEntry bow = config.getEntries().getFirst();
        assertEquals(List.of("minecraft:bow", false, 40, 3, AlarmPlayMode.STOP_AFTER_TIME, 12, "/sounds/alarm.ogg"),
                List.of(bow.getItemId(), bow.isEnabled(), bow.getThresholdPercent(), bow.getAlarmIndex(),
                        bow.getPlayMode(), bow.getStopAfterSeconds(), bow.getCustomSoundPath()));
        // addEntry leaves the custom sound path null, and the null survives the round trip.
        assertNull(config.getEntries().get(1).getCustomSoundPath());
        assertEquals(55, config.getAlarmVolume());
        assertTrue(config.isMuteAll());
        assertTrue(config.isMessageOnAlarmEnabled());
        assertEquals("Repair me", config.getAlarmMessageText());
        assertEquals(MessageColor.PINK, config.getAlarmMessageColor());
        assertEquals(MessageDisplayType.SUBTITLE, config.getAlarmMessageType());
        assertTrue(config.isAlarmMessageTypewriter());
        assertTrue(config.isHighlightEnabled());
        assertEquals(HighlightColor.BLUE, config.getHighlightColor());
    }

    @Test
    void loadSkipsUnknownUndamageableAndIncompleteEntriesClampsNumbersAndFallsBackOnUnknownIds() throws Exception {
        // Of the six entries only "low" and "high" should survive. An unknown item, an item that
        // takes no damage (a stick), an entry without an id and one without an item are all
        // dropped.
        Files.writeString(configFile(), """
                {"entries": [
                  {"id": "low", "item": "minecraft:iron_sword", "threshold": 0, "alarm": 99, "stopAfterSeconds": 0},
                  {"id": "unknown", "item": "minecraft:laser_sword"},
                  {"id": "stick", "item": "minecraft:stick"},
                  {"item": "minecraft:bow"},
                  {"id": "no-item"},
                  {"id": "high", "item": "bow", "threshold": 500, "alarm": -4, "stopAfterSeconds": 99, "playMode": "Timed"}
                ],
                "alarmVolume": 0, "alarmMessageColor": "Red", "alarmMessageType": "toast", "highlightColor": "violet"}
                """);
        AlarmConfigManager.getInstance().load();
        AlarmConfig config = config();
        assertEquals(List.of("low", "high"), config.getEntries().stream().map(MonitoredItemEntry::getId).toList());
        MonitoredItemEntry low = config.getEntries().get(0);
        MonitoredItemEntry high = config.getEntries().get(1);
        // "low" had threshold 0, alarm 99 and stop-after 0, which clamp to 1, the last alarm
        // (CUSTOM) and 1.
        assertEquals(List.of(1, AlarmSound.CUSTOM.ordinal(), 1), List.of(low.getThresholdPercent(), low.getAlarmIndex(),
                low.getStopAfterSeconds()));
        // The file gives "low" no "enabled" key, and it loads as disabled.
        assertFalse(low.isEnabled());
        // "high" names its item as a bare "bow" and still loads. Its threshold of 500, alarm of -4
        // and stop-after of 99 clamp to 100, 0 and 60. The play mode "Timed" is not recognised
        // (the screen saves "timed"), so it falls back to looping until stopped.
        assertEquals(List.of(100, 0, 60), List.of(high.getThresholdPercent(), high.getAlarmIndex(),
                high.getStopAfterSeconds()));
        assertEquals(AlarmPlayMode.LOOP_UNTIL_STOPPED, high.getPlayMode());
        // A volume of 0 clamps up to 1. "Red", "toast" and "violet" are not known ids and fall
        // back to white, the action bar and red.
        assertEquals(1, config.getAlarmVolume());
        assertEquals(MessageColor.WHITE, config.getAlarmMessageColor());
        assertEquals(MessageDisplayType.ACTION_BAR, config.getAlarmMessageType());
        assertEquals(HighlightColor.RED, config.getHighlightColor());
    }

    @Test
    void aFileThatIsNotValidJsonOrHasAWronglyTypedFieldIsLoggedAndKeepsTheSettings() throws Exception {
        config().addEntry(class_1802.IRON_SWORD);
        config().setAlarmVolume(40);
        // The first string is cut off mid-array, and the second gives an entry's item as an
        // object. Both must only log, keeping the one entry and the volume of 40 set above.
        for (String broken : List.of("{\"entries\": [", "{\"entries\": [{\"id\": \"a\", \"item\": {}}]}")) {
            Files.writeString(configFile(), broken);
            assertTrue(logged(() -> AlarmConfigManager.getInstance().load()).contains("Failed to load Armor Alarm config"));
            assertEquals(1, config().getEntries().size());
            assertEquals(40, config().getAlarmVolume());
        }
    }

    @Test
    void indexesClampToTheEndsOfEachList() {
        // Each fromIndex maps an index below zero to the first constant and one past the end to
        // the last.
        assertEquals(List.of(AlarmSound.BEEP, AlarmSound.CUSTOM), List.of(AlarmSound.fromIndex(-3), AlarmSound.fromIndex(99)));
        assertEquals(List.of(MessageColor.WHITE, MessageColor.GRAY),
                List.of(MessageColor.fromIndex(-1), MessageColor.fromIndex(MessageColor.COUNT)));
        assertEquals(List.of(HighlightColor.RED, HighlightColor.GRAY),
                List.of(HighlightColor.fromIndex(-1), HighlightColor.fromIndex(HighlightColor.COUNT)));
        assertEquals(List.of(MessageDisplayType.TITLE, MessageDisplayType.CHAT),
                List.of(MessageDisplayType.fromIndex(-1), MessageDisplayType.fromIndex(9)));
        assertEquals(List.of(AlarmPlayMode.LOOP_UNTIL_STOPPED, AlarmPlayMode.STOP_AFTER_TIME),
                List.of(AlarmPlayMode.fromIndex(-1), AlarmPlayMode.fromIndex(9)));
        // ModSounds.getAlarm treats -5 like 0 but returns null for an index past AlarmSound.COUNT,
        // so only the low end is clamped there.
        assertEquals(ModSounds.getAlarm(0), ModSounds.getAlarm(-5));
        assertNull(ModSounds.getAlarm(AlarmSound.COUNT + 5));
        assertEquals(0xFFFFB3B3, HighlightColor.RED.getPastelArgb());
    }
}
