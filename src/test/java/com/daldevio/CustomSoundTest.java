/*
 * Exercises the two ways the screen's Custom option takes a sound file: a typed path that is
 * checked before it is accepted, and a Swing file chooser shown in its own window. Both end by
 * checking the entry in memory and the first entry of the saved JSON. The typed-path test then
 * wears the sword down to hear the custom sound ring.
 */
package com.daldevio;

import com.daldevio.client.sound.CustomSoundPlayer;
import com.daldevio.config.AlarmSound;
import com.daldevio.config.MonitoredItemEntry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import net.minecraft.class_1802;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CustomSoundTest extends GameTest {
    /**
     * Presses Backspace erase times to clear what the focused field holds, then types the new
     * text.
     */
    static void retype(int erase, String text) {
        for (int i = 0; i < erase; i++) {
            game.pressKey(BACKSPACE);
        }
        type(text);
    }

    /**
     * Searches a Swing component tree depth-first for the first JFileChooser, so the chooser is
     * found whatever dialog wraps it.
     */
    static Optional<JFileChooser> chooserIn(Component component) {
        if (component instanceof JFileChooser chooser) {
            return Optional.of(chooser);
        }
        if (component instanceof Container container) {
            return Arrays.stream(container.getComponents()).map(CustomSoundTest::chooserIn).flatMap(Optional::stream)
                    .findFirst();
        }
        return Optional.empty();
    }

    /**
     * Also reads the file, so it proves the change was saved and not only made in memory; it looks
     * only at the first saved entry.
     */
    static void assertStoredAsCustom(MonitoredItemEntry entry, String path) throws Exception {
        assertEquals(path, entry.getCustomSoundPath());
        assertEquals(AlarmSound.CUSTOM.ordinal(), entry.getAlarmIndex());
        JsonObject saved = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject()
                .getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals(path, saved.get("customSoundPath").getAsString());
        assertEquals(AlarmSound.CUSTOM.ordinal(), saved.get("alarm").getAsInt());
    }

    @Test
    void aTypedPathIsCheckedUnquotedSubmittedWithEnterAndRingsForTheEntry() throws Exception {
        MonitoredItemEntry entry = config().addEntry(class_1802.IRON_SWORD);
        String ogg = AlarmTest.placeholderOgg();
        openScreen();
        click("Custom");
        click("Type a path instead");
        // Clicks the field's placeholder text to focus it; Use path with nothing typed must report
        // an empty path.
        click("C:\\path\\to\\sound.ogg");
        click("Use path");
        assertTrue(shows("Enter a path to a .ogg file first."));
        type("alarm.mp3");
        game.pressKey(ENTER);
        assertTrue(shows("That doesn't look like a .ogg file."));
        // "alarm.mp3" is nine characters long, so nine Backspaces empty the field before the path
        // of a file that does not exist is typed.
        retype(9, gameDir.resolve("none.ogg").toString());
        game.pressKey(ENTER);
        assertTrue(shows("No file found at that path."));
        // Erases the whole missing-file path by its length, then types the real path inside double
        // quotes; the stored path must be the bare path without them.
        retype(gameDir.resolve("none.ogg").toString().length(), "\"" + ogg + "\"");
        game.pressKey(ENTER);
        game.render();
        assertStoredAsCustom(entry, ogg);

        click("Done");
        game.pressKey(ESCAPE);
        give(class_1802.IRON_SWORD, 0, 10);
        game.tick();
        assertTrue(CustomSoundPlayer.isPlaying(entry.getId()));
    }

    @Test
    void uploadOpensAFileChooserAndTheApprovedFileIsApplied() throws Exception {
        MonitoredItemEntry entry = config().addEntry(class_1802.IRON_SWORD);
        String ogg = AlarmTest.placeholderOgg();
        openScreen();
        click("Custom");
        click("Upload .ogg");
        JFileChooser chooser = null;
        // Waits up to 300 times 100 ms, about 30 seconds, for a showing window that contains the
        // chooser.
        for (int i = 0; i < 300 && chooser == null; i++) {
            Thread.sleep(100);
            chooser = Arrays.stream(Window.getWindows()).filter(Window::isShowing).map(CustomSoundTest::chooserIn)
                    .flatMap(Optional::stream).findFirst().orElse(null);
        }
        JFileChooser shown = chooser;
        // Selecting and approving run on the Swing event thread, and invokeAndWait returns only
        // after both are done.
        SwingUtilities.invokeAndWait(() -> {
            shown.setSelectedFile(new File(ogg));
            shown.approveSelection();
        });
        // The choice reaches the entry asynchronously, so frames are drawn every 100 ms, for up to
        // about 30 seconds, until the path appears.
        for (int i = 0; i < 300 && !ogg.equals(entry.getCustomSoundPath()); i++) {
            Thread.sleep(100);
            game.render();
        }
        assertStoredAsCustom(entry, ogg);
    }
}
