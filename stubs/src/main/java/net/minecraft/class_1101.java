// Stand-in for Minecraft's AbstractTickableSoundInstance (class_1101): a sound ticked by the sound manager until
// it stops itself.
package net.minecraft;

public abstract class class_1101 extends class_1102 {
    private boolean stopped;

    protected class_1101(class_3414 sound, class_3419 source, class_5819 random) {
        super(sound, source, random);
    }

    public boolean method_4793() {
        return stopped;
    }

    protected final void method_24876() {
        stopped = true;
    }

    public abstract void method_16896();
}
