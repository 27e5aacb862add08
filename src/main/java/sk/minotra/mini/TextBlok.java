/*
 * Multi-line text block drawn with a GFont. The PreparedText SetText wraps the text, drops empty
 * lines, measures the widest line and moves Poloha from a centre point to the block's top-left
 * corner; DrawText then lays out the kept lines from there.
 */
package sk.minotra.mini;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;

public class TextBlok {
    public TextBlok() {
        Poloha = new Bod(0, 0);
    }
    public TextBlok(int x, int y) {
        Poloha = new Bod(x, y);
    }

    public Bod Poloha;
    public int TextLines = 0;
    public int TextStred = 0;
    public int TextVyska = 0;
    public int TextSirka = 0;
    String[] texts;

    /**
     * Empty lines are only counted. The block then keeps the non-empty lines in order, so 5
     * lines with 1 empty keep the other 4.
     */
    public void SetText(PreparedText prepText, String text, GFont font, int textSirka) {
        prepText.prepareText(text, textSirka);
        TextLines = prepText.getTextHeight() / font.getHeight();

        int riadky = TextLines;
        for(int i = 0; i < TextLines; i++){
            String s = prepText.getText(i);
            if(s.length() < 1)
                riadky--;
        }

        texts = new String[riadky];
        TextSirka = 0;
        int j = 0;
        for (int i = 0; i < TextLines; i++) {
            if (prepText.getText(i).length() < 1)
                continue;
            texts[j] = prepText.getText(i);
            int dlzka = font.stringWidth(texts[j].toCharArray());
            j++;
            // TextSirka is cleared first, so it holds the widest line of this text.
            if (TextSirka < dlzka) {
                TextSirka = dlzka;
            }
        }

        TextLines = riadky;

        TextStred = riadky * font.getHeight() / 2;
        TextVyska = riadky * font.getHeight();
        TextSirka += font.getSpaceWidth();
        Poloha.X = Poloha.X - (TextSirka >> 1);
        Poloha.Y = Poloha.Y - (TextVyska >> 1);
    }

    /**
     * Stores one line without wrapping and leaves Poloha unchanged.
     */
    public void SetText(String text, GFont font) {
        TextLines = 1;
        texts = new String[TextLines];
        texts[0] = text;
        TextStred = font.getHeight() / 2;
        TextVyska = font.getHeight();
        TextSirka = font.stringWidth(texts[0].toCharArray()) + font.getSpaceWidth();
    }

    /**
     * LEFT anchors at Poloha.X, RIGHT at Poloha.X plus TextSirka, HCENTER at their midpoint; any
     * other align value draws nothing, and lines step down by the font height.
     */
    public void DrawText(Graphics g, GFont font, int align) {
        if (font != null) {
            int lineY = 0;
            for (int i = 0; i < TextLines; i++) {
                lineY = Poloha.Y + (i * font.getHeight());
                if(align == Graphics.LEFT)
                    font.drawString(g,texts[i].toCharArray(), Poloha.X, lineY, align | Graphics.TOP);
                else if(align == Graphics.RIGHT)
                    font.drawString(g,texts[i].toCharArray(), Poloha.X + TextSirka, lineY, align | Graphics.TOP);
                else if(align == Graphics.HCENTER)
                    font.drawString(g,texts[i].toCharArray(), Poloha.X + (TextSirka >> 1), lineY, align | Graphics.TOP);
            }
        }
    }

    /**
     * Draws only the first stored line, at Poloha, anchored left and top.
     */
    public void DrawRiadok(Graphics g, GFont font) {
        font.drawString(g,texts[0].toCharArray(), Poloha.X, Poloha.Y, Graphics.LEFT | Graphics.TOP);
    }
}
