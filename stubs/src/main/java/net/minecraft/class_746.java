// Stand-in for Minecraft's LocalPlayer (class_746): the player of this client.
package net.minecraft;

public class class_746 extends class_1657 {
}
