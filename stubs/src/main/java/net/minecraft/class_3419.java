// Stand-in for Minecraft's SoundSource (class_3419): field_15250 is the master category.
package net.minecraft;

public enum class_3419 {
    field_15250
}
