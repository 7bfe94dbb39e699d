// The example: does the host's part and no more. It starts the stand-in game, which loads the mod from its
// fabric.mod.json, joins a player holding an iron sword, and plays a few steps as a player would.
package example;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1113;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_746;
import net.minecraft.class_7923;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("armor_alarm-example");
        class_310 game = class_310.start(gameDir);
        for (var sound : class_7923.field_41172) {
            System.out.println("sound event: " + sound.id());
        }
        for (class_304 mapping : class_304.all()) {
            System.out.println("key mapping: " + mapping.name() + " = " + mapping.method_16007().getString());
        }

        class_746 player = game.join();
        class_1799 sword = new class_1799(class_1802.IRON_SWORD);
        player.method_31548().method_5447(0, sword);
        game.tick();
        System.out.println("config written: " + Files.exists(gameDir.resolve("config/armor_alarm.json")));

        class_304 openUi = class_304.all().stream().filter(m -> m.name().equals("key.armor_alarm.open_ui")).findFirst().orElseThrow();
        openUi.method_1422(class_3675.class_307.field_1668.method_1447('K'));
        class_304.method_1426();
        game.pressKey('K');
        game.tick();
        System.out.println("screen after pressing K: " + game.field_1755.getClass().getSimpleName());

        click(game, "Held");
        for (class_332.Text text : game.render().texts) {
            if (text.text().startsWith("+ ") || text.text().startsWith("Current durability")) {
                System.out.println("screen shows: " + text.text());
            }
        }
        game.pressKey(256);
        System.out.println("screen after Escape: " + game.field_1755);

        sword.setDamage(190);
        game.tick();
        for (class_1113 sound : game.method_1483().playing()) {
            System.out.println("playing: " + sound.sound().id() + (sound.looping() ? " (looping)" : ""));
        }
        System.out.println("config file:\n" + Files.readString(gameDir.resolve("config/armor_alarm.json")));
    }

    private static void click(class_310 game, String label) {
        class_332.Text text = game.render().texts.stream().filter(t -> t.text().equals(label)).findFirst().orElseThrow();
        game.mousePress(text.x() + 2, text.y() + 2, 0);
        game.mouseRelease(text.x() + 2, text.y() + 2, 0);
    }
}
