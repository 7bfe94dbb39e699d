// Stand-in for Minecraft's client (class_310), with the stand-in game's own part that the example and the tests
// drive as a player would: start, join, tick, key presses, typed characters, mouse input and frames.
package net.minecraft;

import java.nio.file.Path;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_329 field_1705 = new class_329();
    public final class_315 field_1690 = new class_315();
    private final class_1144 soundManager = new class_1144();
    private final class_327 font = new class_327();
    private final int width = 960;
    private final int height = 540;
    private int mouseX = -1;
    private int mouseY = -1;

    public static class_310 method_1551() {
        return instance;
    }

    /** Starts the game in gameDir: the bootstrap registers the items, the sound engine opens, the mods load. */
    public static class_310 start(Path gameDir) throws ReflectiveOperationException {
        FabricLoader.getInstance().setGameDir(gameDir);
        instance = new class_310();
        class_1802.bootstrap();
        instance.soundManager.start();
        FabricLoader.getInstance().loadClientMods();
        return instance;
    }

    /** A player joins, with an empty inventory. */
    public class_746 join() {
        field_1724 = new class_746();
        return field_1724;
    }

    public void tick() {
        if (field_1724 != null) {
            field_1724.field_6012++;
        }
        soundManager.tick();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /**
     * Unlike Minecraft, the old screen gets no removed() call, and null opens no other screen.
     */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /**
     * Any pausing screen pauses here; Minecraft also needs a singleplayer game not opened to LAN.
     */
    public boolean method_1493() {
        return field_1755 != null && field_1755.method_25421();
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_327 font() {
        return font;
    }

    public void openInventory() {
        method_1507(new class_490(field_1724));
    }

    /** A key press: to the open screen first, then, if it did not take it, to the key mappings. */
    public void pressKey(int key) {
        if (field_1755 == null || !field_1755.method_25404(new class_11908(key))) {
            class_304.method_1420(class_3675.class_307.field_1668.method_1447(key));
        }
    }

    public void typeChar(int codepoint) {
        if (field_1755 != null) {
            field_1755.method_25400(new class_11905(codepoint));
        }
    }

    /** A mouse button press: to the open screen, or with none open, to the key mappings. */
    public void mousePress(int x, int y, int button) {
        moveMouse(x, y);
        if (field_1755 != null) {
            field_1755.method_25402(new class_11909(x, y, button), false);
        } else {
            class_304.method_1420(class_3675.class_307.field_1672.method_1447(button));
        }
    }

    public void mouseDrag(int x, int y, int button) {
        int deltaX = x - mouseX;
        int deltaY = y - mouseY;
        moveMouse(x, y);
        if (field_1755 != null) {
            field_1755.method_25403(new class_11909(x, y, button), deltaX, deltaY);
        }
    }

    public void mouseRelease(int x, int y, int button) {
        moveMouse(x, y);
        if (field_1755 != null) {
            field_1755.method_25406(new class_11909(x, y, button));
        }
    }

    /** A wheel turn: positive amounts scroll up. */
    public void scroll(int x, int y, double amount) {
        moveMouse(x, y);
        if (field_1755 != null) {
            field_1755.method_25401(x, y, 0.0, amount);
        }
    }

    private void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** Renders a frame, the HUD and then the open screen, and returns what it drew. */
    public class_332 render() {
        class_332 graphics = new class_332(width, height);
        field_1705.render(graphics, new class_9779());
        if (field_1755 != null) {
            field_1755.method_25394(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }
}
