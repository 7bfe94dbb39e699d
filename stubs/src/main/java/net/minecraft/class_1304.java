// Stand-in for Minecraft's EquipmentSlot (class_1304): the hands and the four armour slots.
package net.minecraft;

/**
 * Unlike Minecraft, this stub has no body or saddle slot.
 */
public enum class_1304 {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
