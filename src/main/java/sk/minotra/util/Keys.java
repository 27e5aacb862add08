package sk.minotra.util;

import javax.microedition.lcdui.Canvas;

/**
 * Keys held down and the actions they give: 1 up, 2 down, 3 left, 4 right, 5 fire. An action
 * comes from the canvas' game action of a key or from the digits 2, 8, 4, 6 and 5. A key counts
 * as pressed from its press until its release or a reset.
 */
public class Keys {

    /**
     * Translates key codes into game actions.
     */
    public static Canvas canvas;

    private static final int MAX_KEYS = 8;
    private static int[] pressedKeys = new int[MAX_KEYS];
    private static int pressedCount = 0;

    public static void keyPressed(int keyCode) {
        if (isKeyPressed(keyCode) || pressedCount == MAX_KEYS) {
            return;
        }
        pressedKeys[pressedCount++] = keyCode;
    }

    public static void keyReleased(int keyCode) {
        for (int i = 0; i < pressedCount; i++) {
            if (pressedKeys[i] == keyCode) {
                pressedKeys[i] = pressedKeys[--pressedCount];
                return;
            }
        }
    }

    public static boolean isKeyPressed(int keyCode) {
        for (int i = 0; i < pressedCount; i++) {
            if (pressedKeys[i] == keyCode) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true while a key that gives this action is held
     */
    public static boolean isActionPressed(int action) {
        for (int i = 0; i < pressedCount; i++) {
            if (isActionGeneratedByKey(action, pressedKeys[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The soft keys -6 and -7 stand for themselves as actions.
     */
    public static boolean isActionGeneratedByKey(int action, int keyCode) {
        switch (keyCode) {
        case Canvas.KEY_NUM2:
            return action == 1;
        case Canvas.KEY_NUM8:
            return action == 2;
        case Canvas.KEY_NUM4:
            return action == 3;
        case Canvas.KEY_NUM6:
            return action == 4;
        case Canvas.KEY_NUM5:
            return action == 5;
        case -6:
        case -7:
            return action == keyCode;
        }
        int gameAction = 0;
        try {
            gameAction = canvas.getGameAction(keyCode);
        } catch (Exception e) {
        }
        switch (gameAction) {
        case Canvas.UP:
            return action == 1;
        case Canvas.DOWN:
            return action == 2;
        case Canvas.LEFT:
            return action == 3;
        case Canvas.RIGHT:
            return action == 4;
        case Canvas.FIRE:
            return action == 5;
        }
        return false;
    }

    public static boolean isFKLeftCode(int keyCode) {
        return keyCode == -6;
    }

    public static boolean isFKRightCode(int keyCode) {
        return keyCode == -7;
    }

    public static void resetAllPressedKeysAndActions() {
        pressedCount = 0;
    }
}
