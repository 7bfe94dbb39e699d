/*
 * Drives the alarm through whole game ticks and checks what the sound manager and the two sound
 * players report. Each test adds a monitored entry and wears a stack down with setPercent. It then
 * counts ticks to see when a looping or timed alarm starts, stops and fires again, and how
 * disabling, removing, mute-all and the silence key end it. The last test opens the screen and
 * previews a built-in sound through the sound manager and a custom file through OpenAL, reading
 * the OpenAL source id out of the captured log.
 */
package com.daldevio;

import com.daldevio.client.sound.AlarmSoundPlayer;
import com.daldevio.client.sound.CustomSoundPlayer;
import com.daldevio.config.AlarmPlayMode;
import com.daldevio.config.AlarmSound;
import com.daldevio.config.MonitoredItemEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1101;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AlarmTest extends GameTest {
    /**
     * Resolves the bundled beep.ogg resource to a file path, so custom-sound tests have a real Ogg
     * Vorbis file without writing one.
     */
    static String placeholderOgg() throws Exception {
        return Path.of(AlarmTest.class.getResource("/assets/armor_alarm/sounds/beep.ogg").toURI()).toString();
    }

    /**
     * Returns the first source id the custom player logged; the assertion fails the test with the
     * whole log as its message when no id was logged.
     */
    static int sourceId(String log) {
        Matcher matcher = Pattern.compile("Generated AL source id=(\\d+)").matcher(log);
        assertTrue(matcher.find(), log);
        return Integer.parseInt(matcher.group(1));
    }

    /**
     * With a new entry's default threshold, 26% left stays quiet and 25% rings, so reaching the
     * threshold counts as low. After three more ticks only one sound is playing, so the loop is
     * started once and not on every tick. Raising the stack back to 26% stops it on the next tick.
     */
    @Test
    void anEntryWornToItsThresholdStartsItsLoopOnceAndARepairSilencesIt() {
        config().addEntry(class_1802.IRON_SWORD);
        class_1799 sword = give(class_1802.IRON_SWORD, 0, 26);
        game.tick();
        assertTrue(playing().isEmpty());
        setPercent(sword, 25);
        ticks(3);
        assertEquals(1, playing().size());
        class_1113 sound = playing().getFirst();
        assertInstanceOf(class_1101.class, sound);
        assertEquals("armor_alarm:beep", sound.sound().id().toString());
        assertTrue(sound.looping());

        setPercent(sword, 26);
        game.tick();
        assertTrue(playing().isEmpty());
    }

    /**
     * Counting the tick that starts it as tick 1, the one-second alarm still rings at tick 20 and
     * is stopped at tick 21. It stays quiet through tick 600 and rings again at tick 601, while
     * the helmet is still at 10%.
     */
    @Test
    void aTimedAlarmStopsAfterItsSecondsAndFiresAgainAfter600TicksWhileLow() {
        MonitoredItemEntry entry = config().addEntry(class_1802.IRON_HELMET);
        entry.setPlayMode(AlarmPlayMode.STOP_AFTER_TIME);
        entry.setStopAfterSeconds(1);
        class_1799 helmet = new class_1799(class_1802.IRON_HELMET);
        setPercent(helmet, 10);
        player.equip(class_1304.HEAD, helmet);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(entry.getId()));
        ticks(19);
        assertTrue(AlarmSoundPlayer.isRinging(entry.getId()));
        game.tick();
        assertFalse(AlarmSoundPlayer.isRinging(entry.getId()));
        ticks(579);
        assertFalse(AlarmSoundPlayer.isRinging(entry.getId()));
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(entry.getId()));
    }

    /**
     * The crossing happens while muted, yet the first tick after unmuting rings, so a muted
     * crossing is kept rather than dropped.
     */
    @Test
    void aTimedAlarmMutedAtItsCrossingFiresOnceMuteAllIsTurnedOff() {
        MonitoredItemEntry entry = config().addEntry(class_1802.IRON_SWORD);
        entry.setPlayMode(AlarmPlayMode.STOP_AFTER_TIME);
        config().setMuteAll(true);
        give(class_1802.IRON_SWORD, 0, 10);
        game.tick();
        assertFalse(AlarmSoundPlayer.isRinging(entry.getId()));
        config().setMuteAll(false);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(entry.getId()));
    }

    /**
     * Re-enabling rings again without a new crossing, and a fresh entry for the same still-worn
     * sword rings at once. Under mute-all, a newly added bow at 10% stays quiet.
     */
    @Test
    void disablingRemovingOrMuteAllSilencesAndMuteAllStartsNothingNew() {
        MonitoredItemEntry entry = config().addEntry(class_1802.IRON_SWORD);
        give(class_1802.IRON_SWORD, 0, 10);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(entry.getId()));
        entry.setEnabled(false);
        game.tick();
        assertTrue(playing().isEmpty());
        entry.setEnabled(true);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(entry.getId()));
        config().removeEntry(entry.getId());
        game.tick();
        assertTrue(playing().isEmpty());

        MonitoredItemEntry again = config().addEntry(class_1802.IRON_SWORD);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(again.getId()));
        config().setMuteAll(true);
        game.tick();
        assertTrue(playing().isEmpty());
        MonitoredItemEntry bow = config().addEntry(class_1802.BOW);
        give(class_1802.BOW, 1, 10);
        game.tick();
        assertFalse(AlarmSoundPlayer.isRinging(bow.getId()));
    }

    /**
     * Lowering the threshold to 15 stops the alarm for the sword at 20%. Raising the threshold to
     * 25 and the reading to 22 keeps it quiet: 22 is at or below 25, but it is higher than the
     * previous 20, so it is not a new drop.
     */
    @Test
    void aReadingHigherThanThePreviousTicksStartsNothingEvenAtOrBelowTheThreshold() {
        MonitoredItemEntry entry = config().addEntry(class_1802.IRON_SWORD);
        class_1799 sword = give(class_1802.IRON_SWORD, 0, 20);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(entry.getId()));
        entry.setThresholdPercent(15);
        game.tick();
        assertFalse(AlarmSoundPlayer.isRinging(entry.getId()));
        entry.setThresholdPercent(25);
        setPercent(sword, 22);
        game.tick();
        assertFalse(AlarmSoundPlayer.isRinging(entry.getId()));
    }

    /**
     * Grave is the silence key's default, restored by GameTest before each test. One press stops
     * both the built-in alarm of the sword and the custom alarm of the bow.
     */
    @Test
    void theSilenceKeySilencesBuiltInAndCustomAlarms() throws Exception {
        MonitoredItemEntry sword = config().addEntry(class_1802.IRON_SWORD);
        MonitoredItemEntry bow = config().addEntry(class_1802.BOW);
        bow.setAlarmIndex(AlarmSound.CUSTOM.ordinal());
        bow.setCustomSoundPath(placeholderOgg());
        give(class_1802.IRON_SWORD, 0, 10);
        give(class_1802.BOW, 1, 10);
        game.tick();
        assertTrue(AlarmSoundPlayer.isRinging(sword.getId()));
        assertTrue(CustomSoundPlayer.isPlaying(bow.getId()));
        game.pressKey(GRAVE);
        game.tick();
        assertFalse(AlarmSoundPlayer.isRinging(sword.getId()));
        assertFalse(AlarmSoundPlayer.isRinging(bow.getId()));
    }

    @Test
    void previewPlaysBuiltInThroughTheSoundManagerAndCustomThroughOpenAl() throws Exception {
        MonitoredItemEntry entry = config().addEntry(class_1802.IRON_SWORD);
        openScreen();
        click("Preview");
        // Preview of a built-in sound goes through the sound manager and is a one-shot sound, not
        // the looping kind the alarm uses.
        class_1113 preview = playing().getFirst();
        assertInstanceOf(class_1109.class, preview);
        assertEquals("armor_alarm:beep", preview.sound().id().toString());
        assertFalse(preview.looping());

        game.pressKey(ESCAPE);
        entry.setAlarmIndex(AlarmSound.CUSTOM.ordinal());
        entry.setCustomSoundPath(placeholderOgg());
        openScreen();
        String log = logged(() -> click("Preview"));
        // The custom preview logs the source state right after alSourcePlay; the test expects the
        // value 4114 there.
        assertTrue(log.contains("Source state immediately after alSourcePlay: 4114"), log);
        int first = sourceId(log);
        // Polls every 20 ms until OpenAL reports that the first source is no longer playing; there
        // is no upper bound on this wait.
        while (AL10.alGetSourcei(first, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING) {
            Thread.sleep(20);
        }
        // A second preview after the first has finished logs the same source id, so the finished
        // source is reused rather than a new one generated.
        assertEquals(first, sourceId(logged(() -> click("Preview"))));

        // A path that does not exist and a file whose text is not a Vorbis stream each end with
        // their own logged message instead of an exception.
        assertTrue(logged(() -> CustomSoundPlayer.playPreview(gameDir.resolve("missing.ogg").toString()))
                .contains("Failed to read custom alarm sound file"));
        Path broken = Files.writeString(gameDir.resolve("broken.ogg"), "not a vorbis stream");
        assertTrue(logged(() -> CustomSoundPlayer.playPreview(broken.toString())).contains("Could not decode .ogg file"));
    }
}
