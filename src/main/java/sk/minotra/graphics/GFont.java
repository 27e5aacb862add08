package sk.minotra.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A bitmap font cut from one image strip. Glyph i of the character list starts at the sum of the
 * widths before it and is widths[i] wide and as high as the image; the width table may be longer
 * than the character list. Drawing a glyph advances by its width plus the spacing; a space, or a
 * character the font does not have, advances by the space width.
 */
public class GFont {

    private final Image img;
    private final char[] chars;
    private final short[] widths;
    private final int[] offsets;
    private final int spacing;
    private final int spaceWidth;

    public GFont(Image img, char[] chars, short[] widths, short spacing, short spaceWidth) {
        this.img = img;
        this.chars = chars;
        this.widths = widths;
        this.spacing = spacing;
        this.spaceWidth = spaceWidth;
        offsets = new int[chars.length];
        int x = 0;
        for (int i = 0; i < chars.length && i < widths.length; i++) {
            offsets[i] = x;
            x += widths[i];
        }
    }

    /**
     * The line height: the image height.
     */
    public int getHeight() {
        return img.getHeight();
    }

    public int getSpaceWidth() {
        return spaceWidth;
    }

    /**
     * The glyph index of c, or -1 if the font has no glyph for it.
     */
    private int indexOf(char c) {
        for (int i = 0; i < chars.length && i < widths.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private int advance(int glyph) {
        return glyph < 0 ? spaceWidth : widths[glyph] + spacing;
    }

    /**
     * The sum of the advances of the characters.
     */
    public int stringWidth(char[] text) {
        int w = 0;
        for (int i = 0; i < text.length; i++) {
            w += advance(indexOf(text[i]));
        }
        return w;
    }

    /**
     * Draws the text with a Graphics anchor: LEFT, HCENTER or RIGHT with TOP, VCENTER or BOTTOM
     * (BASELINE counts as BOTTOM; 0 is TOP | LEFT).
     */
    public void drawString(Graphics g, char[] text, int x, int y, int anchor) {
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(text) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(text);
        }
        int h = img.getHeight();
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= h / 2;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= h;
        }
        for (int i = 0; i < text.length; i++) {
            int glyph = indexOf(text[i]);
            if (glyph >= 0 && widths[glyph] > 0) {
                g.drawRegion(img, offsets[glyph], 0, widths[glyph], h, Sprite.TRANS_NONE, x, y,
                        Graphics.TOP | Graphics.LEFT);
            }
            x += advance(glyph);
        }
    }
}
