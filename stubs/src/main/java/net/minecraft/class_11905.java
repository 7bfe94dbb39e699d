// Stand-in for Minecraft's CharacterEvent (class_11905): a typed character.
package net.minecraft;

public record class_11905(int codepoint) {
    /** Whether the character may be typed into a text field: no control characters. */
    public boolean method_74227() {
        return codepoint >= 32 && codepoint != 127;
    }

    /**
     * Unlike Minecraft, which also rejects the section sign, this stub accepts it.
     */
    public String method_74226() {
        return Character.toString(codepoint);
    }
}
