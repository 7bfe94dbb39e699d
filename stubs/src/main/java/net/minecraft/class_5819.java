// Stand-in for Minecraft's RandomSource (class_5819), unused here.
package net.minecraft;

public interface class_5819 {
}
