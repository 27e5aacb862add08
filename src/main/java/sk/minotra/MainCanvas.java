/*
 * Runs the game loop and drawing on a GameCanvas that holds a stack of IScreen objects. A thread
 * calls update on every stacked screen, bottom first, once at least 40 ms have passed, and paint
 * clears the canvas and paints every screen in the same order. Keys, touch and the interruption
 * notices go to the top screen only. Screen swaps pause painting through paintPaused and paintIn,
 * so a screen is not painted while it is hidden and its resources freed. The first paint in the
 * configured orientation pushes a ScreenLanguage; a rotated display shows a rotation image and
 * ignores input.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenLanguage;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas
        implements Runnable {

    /**
     * Used as a minimum gap in milliseconds between updates, so 40 allows at most 25 updates a
     * second.
     */
    public static final int FPS = 40;

    public static int lastPointerPressedX = 0;
    public static int lastPointerPressedY = 0;
/**
 * Canvas width.
 */
public static int WIDTH = 0;

/**
 * Canvas height.
 */
public static int HEIGHT = 0;

/**
 * Full canvas width.
 */
public static int WIDTH_FROM_DC = 0;

/**
 * Full canvas height.
 */
public static int HEIGHT_FROM_DC = 0;

    /**
     * Only the thread stored here keeps looping in run; starting another replaces it, and the
     * older thread leaves its loop.
     */
    private static Thread mainThread;
    /**
     * Stack of screens with the last element on top.
     */
    private Vector activeScreens = new Vector();
    public long lLastRun;
    private boolean handsetTiled;
    private boolean interuptionIn;
    /**
     * True while paint draws the screens; the swap methods spin until it drops.
     */
    private volatile boolean paintIn;
    private volatile boolean paintPaused;
    /**
     * False until the first paint in the configured orientation; until then run only repaints.
     */
    private boolean bScreenSizeAdjusted;
    public static int levelPackp[] = {0, 1, 2};
    public static int allLevel = 59; //59 levelov spolu
    public static int actualLevel = 0;
    public static int moveCounter = 0; //pocitadlo pohybu
    public static boolean moveCheck = false; //hodnota na kontrolovanie pohybu
    public static int controlsTut = 0;
    public static SoundManager soundManager;
    public static boolean touchActivated = false;
    public static int slcPack = 0, slcLvl = 0, counterX = 0, counterY = 0;
    public static int totalStars = 0, totalBonusStars = 0;
    public static int nokia = 0, interuption_nokia = 0;
    public static boolean _bFranceLang = false;



    static {
        // Split at the "x" into width 240 and height 300; if parsing fails, all four sizes stay 0.
        String fullCanvasSize = "240x300";

        try {
            WIDTH = WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x"))).intValue();
            HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1)).intValue();
        } catch (Exception e1) {
        }

    }

    public MainCanvas() {
        // Passing false keeps the standard key events, so keyPressed and keyReleased are called.
        super(false);
        initCanvas();
        Keys.canvas = this;
        handsetTiled = false;

        // nacitaj zvuky
        soundManager = new SoundManager(2);
        soundManager.LoadPlayList(Sounds.GAME_SOUND_FILES, Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS);

    }

    public void startGame() {
        // The new thread replaces mainThread, so the thread started by initCanvas leaves run.
        mainThread = new Thread(this);
        mainThread.start();
    }

    private void initCanvas() {

        super.setFullScreenMode(true);
        mainThread = new Thread(this);
        mainThread.start();

        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0L;
    }

    public void changeLastActiveScreen(IScreen newScreen) {
        if (newScreen == null || activeScreens.size() == 0) {
            return;
        }

        Keys.resetAllPressedKeysAndActions();

        // Setting the flag under the canvas lock means paint, which tests it under the same lock,
        // cannot start drawing after this point.
        synchronized (this) {
            paintPaused = true;
        }
        // Busy-waits for a paint that is already drawing to finish before the old screen frees its
        // resources.
        while (paintIn) {
            System.out.println("wait");
        }

        ((IScreen) activeScreens.lastElement()).afterHide();

        activeScreens.removeElement(activeScreens.lastElement());
        System.gc();

        // The new screen loads its resources before it joins the stack, so its first update and
        // paint find them.
        newScreen.beforeShow();

        activeScreens.addElement(newScreen);

        paintPaused = false;
    }

    /**
     * Unlike the swap methods, this does not pause painting.
     */
    public void addActiveScreen(IScreen screen) {
        if (screen == null) {
            return;
        }

        Keys.resetAllPressedKeysAndActions();

        screen.beforeShow();

        activeScreens.addElement(screen);
    }

    /**
     * The screen below the removed one becomes the top and receives input.
     */
    public void removeLastActiveScreen() {
        if (activeScreens.size() == 0) {
            return;
        }

        Keys.resetAllPressedKeysAndActions();

        synchronized (this) {
            paintPaused = true;
        }
        while (paintIn) {
            System.out.println("wait");
        }

        ((IScreen) activeScreens.lastElement()).afterHide();

        activeScreens.removeElement(activeScreens.lastElement());

        System.gc();

        paintPaused = false;
    }

    /**
     * The guard keeps repeated notifications from stopping the sound and notifying the screen
     * twice. The stack may still be empty here.
     */
    public void hideNotify() {
        if (interuptionIn) {
            return;
        }

        interuptionIn = true;

        soundManager.Stop();

        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).beforeInteruption();
        }
    }

    public void showNotify() {
        // Acts only after a matching hideNotify.
        if (!interuptionIn) {
            return;
        }

        interuptionIn = false;

        if (activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).afterInteruption();
        }

        repaint();
    }

    public boolean isInterrupted() {
        return interuptionIn;
    }

    public void run() {

        lLastRun = System.currentTimeMillis();

        // The loop ends once mainThread points at another thread.
        while (Thread.currentThread() == mainThread) {
            Thread.yield();

            long currentTime = System.currentTimeMillis();
            // 25 ms after the last update the pass is skipped; at 45 ms the screens get 45.
            if (currentTime - lLastRun < FPS) {
                continue;
            }

            if (!bScreenSizeAdjusted) {
                repaint();
                continue;
            }

            if (isHandsetTiled()) {
                repaint();
                continue;
            }

            int activeScreensCount = activeScreens.size();
            for (int i = 0; i < activeScreensCount; ++i) {
                ((IScreen) activeScreens.elementAt(i)).update(currentTime - lLastRun);
            }

            // Moved only after a real update, so the elapsed time handed to the screens includes
            // the skipped passes.
            lLastRun = currentTime;
        }
    }

    public void paint(Graphics g) {

        if (paintPaused) {
            return;
        }

        HEIGHT = g.getClipHeight();
        WIDTH = g.getClipWidth();

        // The configured 240x300 is portrait, so a clip of 300x240 counts as rotated.
        if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT) || (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT)) {
            handsetTiled = true;
            paintResRotation(g);
            // After the rotation image is drawn at 300x240, the swap puts WIDTH back at 240 and
            // HEIGHT at 300.
            int tmp = HEIGHT;
            HEIGHT = WIDTH;
            WIDTH = tmp;
            return;
        } else {
            handsetTiled = false;
        }

        if (!bScreenSizeAdjusted) {
            HEIGHT = g.getClipHeight();
            WIDTH = g.getClipWidth();
            bScreenSizeAdjusted = true;
            // Only the first normal paint pushes the starting screen.
            addActiveScreen(new ScreenLanguage(this));
        }

        if (activeScreens.size() > 0) {

            // Tests the pause flag and marks painting in one locked step, which the swap methods
            // rely on.
            synchronized (this) {
                if (paintPaused) {
                    return;
                }
                paintIn = true;
            }

            g.setColor(0x00000000);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.setColor(0x00FFFFFF);

            int activeScreensCount = activeScreens.size();
            for (int i = 0; i < activeScreensCount; ++i) {
                ((IScreen) activeScreens.elementAt(i)).paint(g);
            }

            paintIn = false;
        }
    }

    private void paintResRotation(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0x00000000);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // The first call only loads the image; it is drawn from the next paint on.
        if (Resources.resImgs[Resources.IMG_RES_ROTATION] == null) {
            Resources.loadImage(Resources.IMG_RES_ROTATION);
        } else {
            g.drawImage(Resources.resImgs[Resources.IMG_RES_ROTATION], WIDTH / 2, HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Hook for platform specific key code mapping; returns the key code unchanged.
     *
     * @param keyCode key code to modify
     */
    private int modifyKeyCode(int keyCode) {
        return keyCode;
    }

    public void keyPressed(int keyCode) {
        if (handsetTiled) {
            return;
        }

        keyCode = modifyKeyCode(keyCode);        
        
        // KEY_NUM1, 3, 7 and 9 are dropped here and on release, so neither Keys nor the screens
        // see them.
        if (keyCode != KEY_NUM1 && keyCode != KEY_NUM3 && keyCode != KEY_NUM9 && keyCode != KEY_NUM7) {
            Keys.keyPressed(keyCode);

            if (activeScreens.size() > 0) {
                ((IScreen) activeScreens.lastElement()).keyPressed(keyCode);
            }
        }
    }

    /**
     * The screen sees the release before Keys clears the key, so it can still query that key as
     * pressed. A key held across a screen change was reset by it, so its release does not reach
     * the new screen.
     */
    private void onKeyReleased(int keyCode) {
        if (activeScreens.size() > 0 && Keys.isKeyPressed(keyCode)) {
            ((IScreen) activeScreens.lastElement()).keyReleased(keyCode);            
        }
        Keys.keyReleased(keyCode);
    }

    public void keyReleased(int keyCode) {
        if (handsetTiled) {
            return;
        }

        keyCode = modifyKeyCode(keyCode);
        if (keyCode != KEY_NUM1 && keyCode != KEY_NUM3 && keyCode != KEY_NUM9 && keyCode != KEY_NUM7) {
            onKeyReleased(keyCode);        
        }        
    }

    /**
     * Touch input goes to the top screen only, as keys do.
     */
    public void pointerPressed(int x, int y) {
        if (!handsetTiled && activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
        if (!handsetTiled && activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerDragged(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (!handsetTiled && activeScreens.size() > 0) {
            ((IScreen) activeScreens.lastElement()).pointerReleased(x, y);
        }
    }

    public void setHandsetTiled(boolean handsetTiled) {
        // While true, run skips updates and all input is ignored; paint recomputes the flag on
        // every paint.
        this.handsetTiled = handsetTiled;
    }

    public boolean isHandsetTiled() {
        return handsetTiled;
    }
}
