// Stand-in for Minecraft's SoundManager and sound engine (class_1144): opens OpenAL at start, resolves each played
// event through assets/<namespace>/sounds.json, ticks what plays and drops what has stopped. It outputs no audio
// of its own: a one-shot sound ends on the next tick, a looping one when it is stopped.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_1144 {
    private static final Logger LOGGER = LoggerFactory.getLogger("SoundEngine");

    private final Map<String, JsonObject> soundsByNamespace = new HashMap<>();
    private final List<class_1113> playing = new ArrayList<>();

    /** Opens the OpenAL device, context and capabilities; without a device it logs and goes on. */
    public void start() {
        try {
            long device = ALC10.alcOpenDevice((ByteBuffer) null);
            if (device == 0L) {
                LOGGER.error("Failed to open OpenAL device; sounds are off");
                return;
            }
            long context = ALC10.alcCreateContext(device, (IntBuffer) null);
            ALC10.alcMakeContextCurrent(context);
            AL.createCapabilities(ALC.createCapabilities(device));
            LOGGER.info("OpenAL initialized on device {}", ALC10.alcGetString(device, ALC10.ALC_DEVICE_SPECIFIER));
        } catch (Throwable throwable) {
            LOGGER.error("Error starting SoundSystem; sounds are off", throwable);
        }
    }

    public void method_4873(class_1113 sound) {
        class_2960 id = sound.sound().id();
        // Each namespace's sounds.json is read once, from the class path only, and cached.
        // Minecraft reads it through resource packs and reloads it.
        JsonObject sounds = soundsByNamespace.computeIfAbsent(id.namespace(), class_1144::readSoundsJson);
        if (!sounds.has(id.path())) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", id);
            return;
        }
        playing.add(sound);
    }

    public void method_4870(class_1113 sound) {
        playing.remove(sound);
    }

    public void tick() {
        playing.removeIf(sound -> {
            if (sound instanceof class_1101 tickable) {
                tickable.method_16896();
                return tickable.method_4793();
            }
            return !sound.looping();
        });
    }

    /** What is playing now. */
    public List<class_1113> playing() {
        return List.copyOf(playing);
    }

    private static JsonObject readSoundsJson(String namespace) {
        try (InputStream stream = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/sounds.json")) {
            if (stream == null) {
                return new JsonObject();
            }
            return JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
