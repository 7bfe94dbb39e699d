/*
 * Singleton that owns the AlarmConfig and stores it as pretty-printed JSON in armor_alarm.json in
 * the Fabric config directory. The constructor loads the file when the class is first initialised,
 * and a missing file is written out with the default values. save writes every entry and global
 * field. load parses leniently: it skips entries with a missing id or item, or an item that is
 * unknown or not damageable, and uses defaults for absent fields. I/O and parse failures are
 * logged rather than thrown.
 */
package com.daldevio.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AlarmConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("armor_alarm");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Created eagerly, so first use of the class also reads or creates the config file.
     */
    private static final AlarmConfigManager INSTANCE = new AlarmConfigManager();

    private final Path configPath;
    private final AlarmConfig config;

    private AlarmConfigManager() {
        this.configPath = FabricLoader.getInstance().getConfigDir().resolve("armor_alarm.json");
        this.config = new AlarmConfig();
        // config must be assigned before load runs, because load writes into it.
        load();
    }

    public static AlarmConfigManager getInstance() {
        return INSTANCE;
    }

    public AlarmConfig getConfig() {
        return config;
    }

    public void save() {
        JsonObject root = new JsonObject();
        JsonArray entriesArray = new JsonArray();
        for (MonitoredItemEntry entry : config.getEntries()) {
            JsonObject entryObject = new JsonObject();
            entryObject.addProperty("id", entry.getId());
            entryObject.addProperty("item", entry.getItemId());
            entryObject.addProperty("enabled", entry.isEnabled());
            entryObject.addProperty("threshold", entry.getThresholdPercent());
            entryObject.addProperty("alarm", entry.getAlarmIndex());
            entryObject.addProperty("playMode", entry.getPlayMode().getId());
            entryObject.addProperty("stopAfterSeconds", entry.getStopAfterSeconds());
            // customSoundPath is written only for entries with a custom sound, so the key is
            // absent on load and those entries get null.
            if (entry.hasCustomSound()) {
                entryObject.addProperty("customSoundPath", entry.getCustomSoundPath());
            }
            entriesArray.add(entryObject);
        }
        root.add("entries", entriesArray);
        root.addProperty("alarmVolume", config.getAlarmVolume());
        root.addProperty("muteAll", config.isMuteAll());
        root.addProperty("messageOnAlarmEnabled", config.isMessageOnAlarmEnabled());
        root.addProperty("alarmMessageText", config.getAlarmMessageText());
        root.addProperty("alarmMessageColor", config.getAlarmMessageColor().getId());
        root.addProperty("alarmMessageType", config.getAlarmMessageType().getId());
        root.addProperty("alarmMessageTypewriter", config.isAlarmMessageTypewriter());
        root.addProperty("highlightEnabled", config.isHighlightEnabled());
        root.addProperty("highlightColor", config.getHighlightColor().getId());
        // Missing parent directories are created first. An IOException is only logged, so callers
        // of save cannot tell that the write failed.
        try {
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException exception) {
            LOGGER.error("Failed to save Armor Alarm config", exception);
        }
    }

    public void load() {
        // On first run the defaults are written so the file exists for the user to edit.
        if (!Files.exists(configPath)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(configPath)) {
            JsonObject root = GSON.fromJson(reader, JsonObject.class);
            // An empty file makes Gson return null, and the current values are kept.
            if (root == null) {
                return;
            }
            // Without an entries array, load returns before any global field is read, so globals
            // in such a file are ignored too.
            if (!root.has("entries") || !root.get("entries").isJsonArray()) {
                return;
            }

            List<MonitoredItemEntry> loadedEntries = new ArrayList<>();
            JsonArray entriesArray = root.getAsJsonArray("entries");
            for (JsonElement element : entriesArray) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject entryObject = element.getAsJsonObject();
                if (!entryObject.has("id") || !entryObject.has("item")) {
                    continue;
                }
                String itemId = entryObject.get("item").getAsString();
                // An id not found in the registry resolves to class_1802.field_8162 and is skipped
                // on the next line, along with items that are not damageable.
                class_1792 item = class_7923.field_41178.method_17966(class_2960.method_60654(itemId))
                    .orElse(class_1802.field_8162);
                if (item == class_1802.field_8162 || !isDamageableItem(item)) {
                    continue;
                }
                // A missing enabled key means disabled, and missing threshold and alarm keys take
                // their defaults. None of these values is range-checked here. A value of the wrong
                // JSON type makes its getAs call throw, which ends the whole load in the catch
                // below.
                boolean enabled = entryObject.has("enabled") && entryObject.get("enabled").getAsBoolean();
                int threshold = entryObject.has("threshold") ? entryObject.get("threshold").getAsInt() : MonitoredItemEntry.DEFAULT_THRESHOLD;
                int alarm = entryObject.has("alarm") ? entryObject.get("alarm").getAsInt() : 0;
                AlarmPlayMode playMode = entryObject.has("playMode")
                    ? AlarmPlayMode.fromId(entryObject.get("playMode").getAsString(), AlarmPlayMode.LOOP_UNTIL_STOPPED)
                    : AlarmPlayMode.LOOP_UNTIL_STOPPED;
                int stopAfterSeconds = entryObject.has("stopAfterSeconds") ? entryObject.get("stopAfterSeconds").getAsInt() : MonitoredItemEntry.DEFAULT_STOP_AFTER_SECONDS;
                String customSoundPath = entryObject.has("customSoundPath") ? entryObject.get("customSoundPath").getAsString() : null;
                loadedEntries.add(new MonitoredItemEntry(
                    entryObject.get("id").getAsString(),
                    itemId,
                    enabled,
                    threshold,
                    alarm,
                    playMode,
                    stopAfterSeconds,
                    customSoundPath
                ));
            }

            // Entries are replaced only after the whole array has parsed, so a throw inside the
            // loop leaves the old entries and globals untouched. A throw among the global setters
            // below leaves them partly applied.
            config.replaceEntries(loadedEntries);
            // An out-of-range volume in the file is clamped by setAlarmVolume.
            int alarmVolume = root.has("alarmVolume") ? root.get("alarmVolume").getAsInt() : AlarmConfig.DEFAULT_ALARM_VOLUME;
            config.setAlarmVolume(alarmVolume);
            config.setMuteAll(root.has("muteAll") && root.get("muteAll").getAsBoolean());
            config.setMessageOnAlarmEnabled(root.has("messageOnAlarmEnabled") && root.get("messageOnAlarmEnabled").getAsBoolean());
            config.setAlarmMessageText(root.has("alarmMessageText")
                ? root.get("alarmMessageText").getAsString()
                : AlarmConfig.DEFAULT_ALARM_MESSAGE);
            config.setAlarmMessageColor(root.has("alarmMessageColor")
                ? MessageColor.fromId(root.get("alarmMessageColor").getAsString(), MessageColor.WHITE)
                : MessageColor.WHITE);
            config.setAlarmMessageType(root.has("alarmMessageType")
                ? MessageDisplayType.fromId(root.get("alarmMessageType").getAsString(), MessageDisplayType.ACTION_BAR)
                : MessageDisplayType.ACTION_BAR);
            config.setAlarmMessageTypewriter(root.has("alarmMessageTypewriter") && root.get("alarmMessageTypewriter").getAsBoolean());
            config.setHighlightEnabled(root.has("highlightEnabled") && root.get("highlightEnabled").getAsBoolean());
            config.setHighlightColor(root.has("highlightColor")
                ? HighlightColor.fromId(root.get("highlightColor").getAsString(), HighlightColor.RED)
                : HighlightColor.RED);
        } catch (IOException | RuntimeException exception) {
            LOGGER.error("Failed to load Armor Alarm config", exception);
        }
    }

    /**
     * Builds a throwaway stack and asks it through method_7963. The catalog uses the same test, so
     * the picker offers only items that load would keep.
     */
    public static boolean isDamageableItem(class_1792 item) {
        return new class_1799(item).method_7963();
    }
}
