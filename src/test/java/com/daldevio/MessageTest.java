/*
 * Checks the on-alarm message: where it is shown, its colour, the default text for blank input,
 * and the typewriter reveal. A message appears only when an alarm starts, so each check first
 * wears the sword past the threshold again with the alarm helper. It then reads the HUD's title,
 * subtitle, action bar or chat.
 */
package com.daldevio;

import com.daldevio.config.MessageColor;
import com.daldevio.config.MessageDisplayType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MessageTest extends GameTest {
    /** Wears the item past the threshold again, so the alarm starts anew. */
    static void alarm(class_1799 stack) {
        // Going to 100% and ticking lets the entry see the stack as healthy, so the drop to 10% on
        // the next tick is a fresh crossing.
        setPercent(stack, 100);
        game.tick();
        setPercent(stack, 10);
        game.tick();
    }

    @Test
    void theMessageGoesWhereChosenInItsColourAndBlankTextGivesTheDefault() {
        config().addEntry(class_1802.IRON_SWORD);
        config().setMessageOnAlarmEnabled(true);
        config().setAlarmMessageColor(MessageColor.AQUA);
        // Text that is only a space counts as blank and is replaced by the default message.
        config().setAlarmMessageText(" ");
        config().setAlarmMessageType(MessageDisplayType.CHAT);
        class_1799 sword = give(class_1802.IRON_SWORD, 0, 100);
        alarm(sword);
        class_2561 chat = game.field_1705.chat.getLast();
        assertEquals("Durability alarm!", chat.getString());
        assertEquals(MessageColor.AQUA.getRgb(), chat.style().color());

        config().setAlarmMessageText("Worn!");
        config().setAlarmMessageType(MessageDisplayType.TITLE);
        alarm(sword);
        assertEquals("Worn!", game.field_1705.title.getString());
        config().setAlarmMessageType(MessageDisplayType.SUBTITLE);
        alarm(sword);
        // Showing a subtitle also sets the title, to empty text.
        assertEquals("", game.field_1705.title.getString());
        assertEquals("Worn!", game.field_1705.subtitle.getString());
        config().setAlarmMessageType(MessageDisplayType.ACTION_BAR);
        alarm(sword);
        assertEquals("Worn!", game.field_1705.actionBar.getString());
        assertEquals(MessageColor.AQUA.getRgb(), game.field_1705.actionBar.style().color());
    }

    @Test
    void theTypewriterRevealsOneCharacterEveryThreeTicksButChatIsNeverTyped() {
        config().addEntry(class_1802.IRON_SWORD);
        config().setMessageOnAlarmEnabled(true);
        config().setAlarmMessageText("Low!");
        config().setAlarmMessageTypewriter(true);
        // No message type is set here, so the default is used, and the loop reads it from the
        // action bar.
        give(class_1802.IRON_SWORD, 0, 10);
        game.tick();
        List<String> shown = new ArrayList<>();
        // After the tick that starts the alarm, each character stays for three ticks: one letter
        // for ticks 1 to 3, two for ticks 4 to 6, and so on until "Low!" from tick 10.
        for (int i = 0; i < 12; i++) {
            game.tick();
            shown.add(game.field_1705.actionBar == null ? null : game.field_1705.actionBar.getString());
        }
        assertEquals(List.of("L", "L", "L", "Lo", "Lo", "Lo", "Low", "Low", "Low", "Low!", "Low!", "Low!"), shown);

        config().setAlarmMessageType(MessageDisplayType.CHAT);
        // Wears down the stack that method_6047 returns for the player. Chat gets the whole text
        // at once and holds just this one line, since chat was cleared before the test and the
        // earlier action-bar message never went there.
        alarm(player.method_6047());
        assertEquals("Low!", game.field_1705.chat.getLast().getString());
        assertEquals(1, game.field_1705.chat.size());
    }
}
