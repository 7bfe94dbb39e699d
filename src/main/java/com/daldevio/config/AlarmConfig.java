/*
 * Mutable in-memory settings: the list of monitored item entries plus global alarm volume, mute,
 * on-alarm message and highlight options. Setters normalise their input: volume is clamped to
 * 1..100, null text becomes empty, and null enum values fall back to the field defaults, so those
 * getters never return null. AlarmConfigManager fills the object through the setters and
 * replaceEntries when loading, and reads it back through the getters when saving. Entries are
 * matched by their string id; items are matched by their registry id string.
 */
package com.daldevio.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class AlarmConfig {
    public static final int DEFAULT_ALARM_VOLUME = 100;
    public static final String DEFAULT_ALARM_MESSAGE = "Durability alarm!";

    /**
     * getEntries returns this live list, so callers that add to or remove from it change the
     * config directly.
     */
    private final List<MonitoredItemEntry> entries = new ArrayList<>();
    private int alarmVolume = DEFAULT_ALARM_VOLUME;
    private boolean muteAll = false;
    private boolean messageOnAlarmEnabled = false;
    private String alarmMessageText = DEFAULT_ALARM_MESSAGE;
    private MessageColor alarmMessageColor = MessageColor.WHITE;
    private MessageDisplayType alarmMessageType = MessageDisplayType.ACTION_BAR;
    private boolean alarmMessageTypewriter = false;
    private boolean highlightEnabled = false;
    private HighlightColor highlightColor = HighlightColor.RED;

    public List<MonitoredItemEntry> getEntries() {
        return entries;
    }

    public int getAlarmVolume() {
        return alarmVolume;
    }

    public void setAlarmVolume(int alarmVolume) {
        // Out-of-range values are pulled to the nearest bound, for example 0 becomes 1 and 150
        // becomes 100. The volume is therefore never zero; silencing is left to muteAll.
        this.alarmVolume = Math.clamp(alarmVolume, 1, 100);
    }

    public boolean isMuteAll() {
        return muteAll;
    }

    public void setMuteAll(boolean muteAll) {
        this.muteAll = muteAll;
    }

    public boolean isMessageOnAlarmEnabled() {
        return messageOnAlarmEnabled;
    }

    public void setMessageOnAlarmEnabled(boolean messageOnAlarmEnabled) {
        this.messageOnAlarmEnabled = messageOnAlarmEnabled;
    }

    public String getAlarmMessageText() {
        return alarmMessageText;
    }

    public void setAlarmMessageText(String alarmMessageText) {
        // Null becomes an empty string, not DEFAULT_ALARM_MESSAGE.
        this.alarmMessageText = alarmMessageText == null ? "" : alarmMessageText;
    }

    public MessageColor getAlarmMessageColor() {
        return alarmMessageColor;
    }

    public void setAlarmMessageColor(MessageColor alarmMessageColor) {
        this.alarmMessageColor = alarmMessageColor == null ? MessageColor.WHITE : alarmMessageColor;
    }

    public MessageDisplayType getAlarmMessageType() {
        return alarmMessageType;
    }

    public void setAlarmMessageType(MessageDisplayType alarmMessageType) {
        this.alarmMessageType = alarmMessageType == null ? MessageDisplayType.ACTION_BAR : alarmMessageType;
    }

    public boolean isAlarmMessageTypewriter() {
        return alarmMessageTypewriter;
    }

    public void setAlarmMessageTypewriter(boolean alarmMessageTypewriter) {
        this.alarmMessageTypewriter = alarmMessageTypewriter;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public HighlightColor getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(HighlightColor highlightColor) {
        this.highlightColor = highlightColor != null ? highlightColor : HighlightColor.RED;
    }

    public Optional<MonitoredItemEntry> findById(String id) {
        // Returns the first entry with an equal id; any later entries with the same id are never
        // found.
        return entries.stream().filter(entry -> entry.getId().equals(id)).findFirst();
    }

    public boolean hasItem(class_1792 item) {
        // Resolves the item to its registry id and compares its string form, such as
        // minecraft:diamond_helmet, with each entry's stored item id.
        class_2960 itemId = class_7923.field_41178.method_10221(item);
        return entries.stream().anyMatch(entry -> entry.getItemId().equals(itemId.toString()));
    }

    /**
     * Does not check hasItem, so the same item can be added twice unless the caller checks first.
     */
    public MonitoredItemEntry addEntry(class_1792 item) {
        MonitoredItemEntry entry = new MonitoredItemEntry(item);
        entries.add(entry);
        return entry;
    }

    public boolean removeEntry(String id) {
        // Removes every entry with a matching id and returns true if at least one was removed.
        return entries.removeIf(entry -> entry.getId().equals(id));
    }

    public void replaceEntries(List<MonitoredItemEntry> newEntries) {
        // The list is cleared before newEntries is read, so passing this config's own getEntries()
        // list would leave it empty. The stored entries are the copy() results, not the given
        // objects.
        entries.clear();
        for (MonitoredItemEntry entry : newEntries) {
            entries.add(entry.copy());
        }
    }
}
