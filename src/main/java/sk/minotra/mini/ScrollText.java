/*
 * Scrollable, clipped block of wrapped text with a rounded scroll thumb along its right edge.
 * SetPosuvnik creates the thumb, then SetText wraps the text to the width left beside it and
 * derives the scroll range and thumb size. ShiftY is the one scroll offset in pixels; keys and
 * pointer drags clamp it to 0..MaxShiftY and recompute the thumb offset from it, and Draw moves
 * every line up by it.
 */
package sk.minotra.mini;

import javax.microedition.lcdui.Graphics;

import sk.minotra.MainCanvas;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Rectangle;

public class ScrollText {
    public ScrollText() {
    }
    /**
     * X and Y are the centre of the box; for example (120, 160, 200, 100) puts the top-left corner
     * at (20, 110).
     */
    public ScrollText(int X, int Y, int Width, int Height) {
        x = X - (Width >> 1);
        y = Y - (Height >> 1);
        width = Width;
        height = Height;
    }

    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public boolean keyHore = false;
    public boolean keyDole = false;
    public boolean jeClick = false;

    Rectangle posuvnik;
    int posuvnikPosunY = 0;
    int posuvnikRychlost = 4;
    int textRychlost = 4;
    int posuvnikZaoblenie;
    float posuvnikRozdiel = 0;
    PreparedText prepText;
    int TextLines;
    int ShiftY = 0;
    int MaxShiftY = 0;
    int startPolohaY = 0;
    int poslednaPolohaY = 0;

    public int getRight(){
        return x + width;
    }
    public int getBottom(){
        return y + height;
    }
    public int getCenterX(){
        return x + width/2;
    }
    public int getCenterY(){
        return y + height/2;
    }

    /**
     * medzera is extra room taken from the wrap width besides the thumb; with poRiadkoch each
     * scroll step is one line height instead of 4 pixels.
     */
    public void SetText(String text, GFont font, int medzera, boolean poRiadkoch) {
        int sirkaTextu = width - posuvnik.width - medzera;
        prepText = new PreparedText(font);
        prepText.prepareText(text, sirkaTextu);
        TextLines = prepText.getTextHeight() / font.getHeight();
        ShiftY = 0;
        posuvnik.x = getRight() - posuvnik.width;
        posuvnik.y = y;
        // Example: 30 lines of height 10 in a 100 px box give index 3.0, a 33 px thumb and
        // MaxShiftY 200; at ShiftY 200 the thumb sits 66 px down, ending at 99. Text shorter than
        // the box makes MaxShiftY negative, so no scrolling happens.
        float vyskaTextu = ((float)font.getHeight()) * (float)TextLines;
        float index = vyskaTextu / (float)height;
        posuvnik.height = (int)(height / index);
        MaxShiftY = (int)vyskaTextu - height;
        posuvnikRozdiel = index;
        if(poRiadkoch)
            posuvnikRychlost = font.getHeight();
    }

    /**
     * Must be called before SetText, which reads the thumb width; SetText then places the thumb.
     */
    public void SetPosuvnik(int sirka, int vyska, int zaoblenie) {
        posuvnik = new Rectangle(0, 0, sirka, vyska);
        posuvnikZaoblenie = zaoblenie;
    }

    /**
     * Applies one step per call for each key flag the caller has set; with both set it moves up
     * and then down.
     */
    public void Update() {
        if (keyHore) {
            if (ShiftY > 0) {
                ShiftY -= posuvnikRychlost;
                if (ShiftY < 0) ShiftY = 0;
                if(posuvnikRozdiel > 0)
                    posuvnikPosunY = (int)(ShiftY / posuvnikRozdiel);
            }
        }
        if (keyDole) {
            if (ShiftY < MaxShiftY) {
                ShiftY += posuvnikRychlost;
                if (ShiftY > MaxShiftY) ShiftY = MaxShiftY;
                if(posuvnikRozdiel > 0)
                    posuvnikPosunY = (int)(ShiftY / posuvnikRozdiel);
            }
        }
    }

    /**
     * Lines are drawn from the top of the box less ShiftY and centred horizontally; the clip hides
     * lines outside the box, then is reset to the full canvas so the thumb can be drawn.
     */
    public void Draw(Graphics g, GFont font) {
        int iTextYUp = y;
        g.setClip(x,iTextYUp, width, height);
        int lineY = 0;
        for (int i = 0; i < TextLines; i++) {
            lineY = iTextYUp + (i * font.getHeight()) - ShiftY;
            font.drawString(g,prepText.getText(i).toCharArray(), getCenterX(), lineY, Graphics.HCENTER | Graphics.TOP);
        }
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        // The thumb appears only when the text is at least as tall as the box.
        if(height <= prepText.getTextHeight()){
            g.setColor(255, 255, 255);
            g.fillRoundRect(posuvnik.x, posuvnik.y+posuvnikPosunY, posuvnik.width, posuvnik.height, posuvnikZaoblenie, posuvnikZaoblenie);
        }
    }
    
    /**
     * Same as the other Draw, but the thumb takes colour f.
     */
    public void Draw(Graphics g, GFont font, Farba f) {
        int iTextYUp = y;
        g.setClip(x,iTextYUp, width, height);
        int lineY = 0;
        for (int i = 0; i < TextLines; i++) {
            lineY = iTextYUp + (i * font.getHeight()) - ShiftY;
            font.drawString(g,prepText.getText(i).toCharArray(), getCenterX(), lineY, Graphics.HCENTER | Graphics.TOP);
        }
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        if(height <= prepText.getTextHeight()){
            g.setColor(f.R, f.G, f.B);
            g.fillRoundRect(posuvnik.x, posuvnik.y+posuvnikPosunY, posuvnik.width, posuvnik.height, posuvnikZaoblenie, posuvnikZaoblenie);
        }
    }

    public void scrollUp(){
        if (ShiftY > 0) {
            ShiftY -= posuvnikRychlost;
            if (ShiftY < 0) ShiftY = 0;
            if(posuvnikRozdiel > 0)
                posuvnikPosunY = (int)(ShiftY / posuvnikRozdiel);
        }
    }
    public void scrollDown(){
        if (ShiftY < MaxShiftY) {
            ShiftY += posuvnikRychlost;
            if (ShiftY > MaxShiftY) ShiftY = MaxShiftY;
            if(posuvnikRozdiel > 0)
                posuvnikPosunY = (int)(ShiftY / posuvnikRozdiel);
        }
    }

    /**
     * Starts a drag only when the text overflows and the point lies inside the box, edges
     * included, recording the press y and the shift at that moment.
     */
    public void poinertPressed(int px, int py){
        if(height <= prepText.getTextHeight()){
            if(px >= x && px <= getRight()){
                if(py >= y && py <= getBottom()){
                    jeClick = true;
                    startPolohaY = py;
                    poslednaPolohaY = ShiftY;
                }
            }
        }
    }

    /**
     * Keeps the reached shift as the base for the next drag.
     */
    public void poinertReleased(){
        if(height <= prepText.getTextHeight()){
            jeClick = false;
            poslednaPolohaY = ShiftY;
        }
    }

    public void pointerDragged(int px, int py){
        if(jeClick){
            // Moving the pointer up by 30px raises the shift by 30 from the shift at the
            // press, clamped to 0..MaxShiftY.
            int rozdiel = startPolohaY - py;
            ShiftY = rozdiel + poslednaPolohaY;

            if (ShiftY < 0) ShiftY = 0;
            if (ShiftY > MaxShiftY) ShiftY = MaxShiftY;
            if(posuvnikRozdiel > 0)
                posuvnikPosunY = (int)(ShiftY / posuvnikRozdiel);
        }
    }

    public int getShiftY(){
        return ShiftY;
    }

    public int getMaxShiftY(){
        return MaxShiftY;
    }
}
