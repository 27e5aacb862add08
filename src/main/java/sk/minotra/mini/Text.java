/*
 * Single line of text anchored at a fixed position, drawn with a GFont. SetText, or a DrawRiadok
 * overload that takes text, stores the string and measures its height and width, which GetRight
 * and GetBottom use; the overloads without text redraw the stored string and need an earlier
 * SetText.
 */
package sk.minotra.mini;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;

public class Text {
    public Text(int x, int y) {
        Poloha = new Bod(x, y);
        Align = 20;
    }

    public Bod Poloha;
    public int TextStred = 0;
    public int TextVyska = 0;
    public int TextSirka = 0;
    public int Width;
    public int Height;
    public int Align = 0;
    String Text;

    /**
     * GetRight and GetBottom treat Poloha as the top-left corner, so with a centred or right
     * anchor they do not match the drawn box.
     */
    public int GetTop() {
        return Poloha.Y;
    }

    public int GetLeft() {
        return Poloha.X;
    }

    public int GetRight() {
        return Poloha.X + TextSirka;
    }

    public int GetBottom() {
        return Poloha.Y + TextVyska;
    }

    public void SetText(String text, GFont font) {
        Text = text;
        TextStred = font.getHeight() / 2;
        TextVyska = font.getHeight();
        TextSirka = font.stringWidth(Text.toCharArray());
        Align = Graphics.LEFT | Graphics.TOP;
    }
    
    public void SetText(String text, GFont font, int align) {
        Text = text;
        TextStred = font.getHeight() / 2;
        TextVyska = font.getHeight();
        TextSirka = font.stringWidth(Text.toCharArray());
        Align = align;
    }

    /**
     * The given anchor is stored, so later calls without one reuse it.
     */
    public void DrawRiadok(Graphics g, GFont font, int align) {
        Align = align;
        if (font != null) {
            font.drawString(g,Text.toCharArray(), Poloha.X, Poloha.Y, Align);
        }
    }

    public void DrawRiadok(Graphics g, GFont font) {
        if (font != null) {
            font.drawString(g,Text.toCharArray(), Poloha.X, Poloha.Y, Align);
        }
    }

    /**
     * A null font leaves the stored text and measurements unchanged and draws nothing.
     */
    public void DrawRiadok(Graphics g, GFont font, String text) {
        if (font != null) {
            Text = text;
            TextStred = font.getHeight() / 2;
            TextVyska = font.getHeight();
            TextSirka = font.stringWidth(Text.toCharArray());
            font.drawString(g,Text.toCharArray(), Poloha.X, Poloha.Y, Align);
        }
    }

    public void DrawRiadok(Graphics g, GFont font, String text, int align) {
        if (font != null) {
            Text = text;
            TextStred = font.getHeight() / 2;
            TextVyska = font.getHeight();
            TextSirka = font.stringWidth(Text.toCharArray());
            Align = align;
            font.drawString(g,Text.toCharArray(), Poloha.X, Poloha.Y, Align);
        }
    }
}
