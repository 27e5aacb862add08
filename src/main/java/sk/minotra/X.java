package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it shows the one MainCanvas, which runs the screens.
 */
public class X extends MIDlet {

    public static X singleton;
    private MainCanvas mainCanvas;

    public X() {
        singleton = this;
    }

    /**
     * The first start makes the canvas; a resume shows the same canvas again.
     */
    protected void startApp() {
        if (mainCanvas == null) {
            Resources.initGraphicsDirs(MainCanvas.WIDTH, MainCanvas.HEIGHT);
            mainCanvas = new MainCanvas();
        }
        Display.getDisplay(this).setCurrent(mainCanvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void quitApp() {
        singleton.destroyApp(true);
        singleton.notifyDestroyed();
    }
}
