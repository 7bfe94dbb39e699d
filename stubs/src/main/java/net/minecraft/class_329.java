// Stand-in for Minecraft's Gui (class_329), the HUD: keeps the title, subtitle, action bar and chat lines it is
// given, and renders the hotbar through method_1759.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_329 {
    public class_2561 title;
    public class_2561 subtitle;
    public class_2561 actionBar;
    public final List<class_2561> chat = new ArrayList<>();

    public void method_34004(class_2561 title) {
        this.title = title;
    }

    public void method_34002(class_2561 subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Ignored here; Minecraft stores these times.
     */
    public void method_34001(int fadeIn, int stay, int fadeOut) {
    }

    public void method_1758(class_2561 message, boolean animate) {
        this.actionBar = message;
    }

    public void render(class_332 graphics, class_9779 deltaTracker) {
        method_1759(graphics, deltaTracker);
    }

    private void method_1759(class_332 graphics, class_9779 deltaTracker) {
        int left = graphics.method_51421() / 2 - 91;
        int top = graphics.method_51443() - 22;
        graphics.method_25294(left, top, left + 182, top + 22, 0x80000000);
    }
}
