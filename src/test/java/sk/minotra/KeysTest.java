/*
 * Checks the static key state in Keys using the emulator's key codes. Arrows and the digits 2, 8,
 * 4, 6 and 5 must give actions 1 to 5 in that order, the two soft keys must be told apart, and a
 * key must count as held from its press until its release or a reset.
 */
package sk.minotra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import sk.minotra.util.Keys;

public class KeysTest {

    @Test
    public void arrowsAndDigitsGiveTheSameActions() throws Exception {
        Emu.start();
        int[] arrows = {Emu.KEY_UP, Emu.KEY_DOWN, Emu.KEY_LEFT, Emu.KEY_RIGHT, Emu.KEY_FIRE};
        int[] digits = {Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM5};
        // Each action must match only the key at its own index in both arrays, so action 2 comes
        // from KEY_DOWN and KEY_NUM8 and from no other key.
        for (int action = 1; action <= 5; action++) {
            for (int other = 1; other <= 5; other++) {
                boolean same = action == other;
                assertTrue(Keys.isActionGeneratedByKey(action, arrows[other - 1]) == same);
                assertTrue(Keys.isActionGeneratedByKey(action, digits[other - 1]) == same);
            }
        }
        assertTrue(Keys.isFKLeftCode(Emu.SOFT_LEFT) && !Keys.isFKLeftCode(Emu.SOFT_RIGHT));
        assertTrue(Keys.isFKRightCode(Emu.SOFT_RIGHT) && !Keys.isFKRightCode(Emu.SOFT_LEFT));
        assertFalse(Keys.isActionGeneratedByKey(5, Emu.SOFT_LEFT));
    }

    @Test
    public void aKeyIsHeldFromPressToReleaseOrReset() {
        // Keys keeps its presses in static state, so it is cleared first to drop anything left
        // over from earlier tests.
        Keys.resetAllPressedKeysAndActions();
        Keys.keyPressed(Canvas.KEY_NUM8);
        Keys.keyPressed(-6);
        assertTrue(Keys.isKeyPressed(Canvas.KEY_NUM8) && Keys.isActionPressed(2));
        Keys.keyReleased(Canvas.KEY_NUM8);
        // Releasing KEY_NUM8 clears both the key and the action 2 it raised, while the other held
        // key stays pressed until the reset.
        assertFalse(Keys.isKeyPressed(Canvas.KEY_NUM8) || Keys.isActionPressed(2));
        assertTrue(Keys.isKeyPressed(-6));
        Keys.resetAllPressedKeysAndActions();
        assertFalse(Keys.isKeyPressed(-6));
    }
}
