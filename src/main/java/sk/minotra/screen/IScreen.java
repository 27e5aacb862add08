package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen on the MainCanvas stack. Every screen on the stack is updated and painted; only the
 * top one receives key and pointer events.
 */
public interface IScreen {

    public void beforeShow();

    public void afterHide();

    public void beforeInteruption();

    public void afterInteruption();

    /**
     * @param lastRunLenght milliseconds since the previous update
     */
    public void update(long lastRunLenght);

    public void paint(Graphics g);

    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    public void pointerPressed(int x, int y);

    public void pointerDragged(int x, int y);

    public void pointerReleased(int x, int y);
}
