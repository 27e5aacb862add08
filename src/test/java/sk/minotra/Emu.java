package sk.minotra;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.rms.RMSConnect;
import sk.minotra.screen.IScreen;

/**
 * Test helper: starts the real MIDlet in MicroEmulator's headless mode, in this JVM, with the
 * built descriptor, and works its canvas as the device does: key codes and taps. Headless mode
 * paints the canvas on its own thread whenever the canvas asks for a repaint.
 */
public class Emu {

    public static final int KEY_UP = -1, KEY_DOWN = -2, KEY_LEFT = -3, KEY_RIGHT = -4, KEY_FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    public static MainCanvas canvas;

    /**
     * Starts the MIDlet at the given screen size.
     */
    public static void start(int width, int height) throws Exception {
        // the program's own statics, as a new start on a phone has them
        RMSObjects.localScores = new PowV2LocalScores();
        RMSObjects.localScoresBonus = new PowV2LocalScores();
        RMSObjects.rmsConnects = new RMSConnect[10];
        X.singleton = null;
        MainCanvas.WIDTH = MainCanvas.WIDTH_FROM_DC;
        MainCanvas.HEIGHT = MainCanvas.HEIGHT_FROM_DC;
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "" + width, "" + height,
                "sk.minotra.X", "--propertiesjad", "target/minotra.jad"});
        for (int i = 0; i < 500 && (X.singleton == null || Display.getDisplay(X.singleton).getCurrent() == null); i++) {
            Thread.sleep(10);
        }
        canvas = (MainCanvas) Display.getDisplay(X.singleton).getCurrent();
        // the canvas takes the device size once it is shown
        for (int i = 0; i < 500 && (canvas.getWidth() != width || canvas.getHeight() != height); i++) {
            Thread.sleep(10);
        }
    }

    public static void start() throws Exception {
        start(240, 320);
    }

    /**
     * Ends the MIDlet and starts it again, keeping the record stores, as a phone does.
     */
    public static void restart() throws Exception {
        RecordStoreManager stores = MIDletBridge.getMicroEmulator().getRecordStoreManager();
        X.quitApp();
        start();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(stores);
    }

    /**
     * Paints the canvas once more, as a repaint does, and returns the picture.
     */
    public static Image paint() {
        Image img = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(img.getGraphics());
        return img;
    }

    /**
     * @return the colour of one pixel of the image
     */
    public static int pixel(Image img, int x, int y) {
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    public static IScreen top() throws Exception {
        Field f = MainCanvas.class.getDeclaredField("activeScreens");
        f.setAccessible(true);
        Vector screens = (Vector) f.get(canvas);
        return screens.size() == 0 ? null : (IScreen) screens.lastElement();
    }

    /**
     * Lets the canvas run until the top screen is of the class, at most 10 s.
     */
    public static IScreen waitFor(Class screen) throws Exception {
        for (int i = 0; i < 500 && !screen.isInstance(top()); i++) {
            Thread.sleep(20);
        }
        if (!screen.isInstance(top())) {
            throw new AssertionError("expected " + screen.getName() + " but top screen is " + top());
        }
        return top();
    }

    /**
     * Lets the canvas' own thread run for the time.
     */
    public static void run(long ms) throws Exception {
        Thread.sleep(ms);
    }

    public static void key(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        Thread.sleep(20);
    }

    public static void tap(int x, int y) throws Exception {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
        Thread.sleep(20);
    }

    /**
     * @return a field of a screen or other object, private ones too
     */
    public static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
