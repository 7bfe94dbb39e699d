// Stand-in for Minecraft's DeltaTracker (class_9779): the time between frames, unused here.
package net.minecraft;

public final class class_9779 {
}
