package sk.minotra.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.util.Rectangle;

/**
 * A text wrapped into lines for a bitmap font or a system font, and drawn into a rectangle.
 */
public class PreparedText {

    private GFont gFont;
    private Font font;
    private int fontColor = 0xffffff;
    private int lineHeightCorrection = 0;
    private Vector lines = new Vector();

    public PreparedText(GFont gFont) {
        this.gFont = gFont;
    }

    public PreparedText(Font font) {
        this.font = font;
    }

    /**
     * The colour of a system font; a bitmap font has its colours in its image.
     */
    public void setFontColor(int rgb) {
        fontColor = rgb;
    }

    /**
     * Added to the font height to give the line height, e.g. -2 to draw the lines closer.
     */
    public void setLineHeightCorrection(int px) {
        lineHeightCorrection = px;
    }

    private int fontHeight() {
        return gFont != null ? gFont.getHeight() : font.getHeight();
    }

    private int lineHeight() {
        return fontHeight() + lineHeightCorrection;
    }

    private int width(String s) {
        return gFont != null ? gFont.stringWidth(s.toCharArray()) : font.stringWidth(s);
    }

    /**
     * Splits the text into lines: at every '\n', and at the spaces where the next word would go
     * past maxWidth (the spaces at such a break are dropped). A word wider than maxWidth on its own
     * is cut where it stops fitting. An empty text or paragraph gives an empty line.
     */
    public void prepareText(String text, int maxWidth) {
        // built aside, so a paint on another thread always sees whole lines
        Vector prepared = new Vector();
        int start = 0;
        int nl;
        while ((nl = text.indexOf('\n', start)) >= 0) {
            wrap(prepared, text.substring(start, nl), maxWidth);
            start = nl + 1;
        }
        wrap(prepared, text.substring(start), maxWidth);
        lines = prepared;
    }

    private void wrap(Vector lines, String p, int maxWidth) {
        int n = p.length();
        int start = 0;
        while (width(p.substring(start)) > maxWidth) {
            // the longest run of whole words from start that fits
            int cut = -1;
            int ws = start;
            while (true) {
                while (ws < n && p.charAt(ws) == ' ') {
                    ws++;
                }
                int we = ws;
                while (we < n && p.charAt(we) != ' ') {
                    we++;
                }
                if (ws == n || width(p.substring(start, we)) > maxWidth) {
                    break;
                }
                cut = we;
                ws = we;
            }
            if (cut < 0) {
                if (ws == n) {
                    // only spaces are left and they do not fit
                    lines.addElement("");
                    return;
                }
                // the next word alone is too wide: cut it
                start = ws;
                cut = start + 1;
                while (cut < n && p.charAt(cut) != ' '
                        && width(p.substring(start, cut + 1)) <= maxWidth) {
                    cut++;
                }
            }
            lines.addElement(p.substring(start, cut));
            start = cut;
            while (start < n && p.charAt(start) == ' ') {
                start++;
            }
            if (start == n) {
                return;
            }
        }
        lines.addElement(p.substring(start));
    }

    /**
     * The number of lines times the line height.
     */
    public int getTextHeight() {
        return lines.size() * lineHeight();
    }

    /**
     * The wrapped line with the given index.
     */
    public String getText(int line) {
        return (String) lines.elementAt(line);
    }

    /**
     * Draws the lines inside the area: the vertical part of the anchor (TOP, VCENTER, BOTTOM) places
     * the block of lines in the area, the horizontal part (LEFT, HCENTER, RIGHT) aligns each line;
     * 0 is TOP | LEFT. The block is moved up by offsetY and clipped to the area; the clip of g (and
     * the colour and font the system font sets) are restored afterwards.
     */
    public void drawText(Graphics g, Rectangle area, int offsetY, int anchor) {
        int lineHeight = lineHeight();
        int y = area.y - offsetY;
        if ((anchor & Graphics.VCENTER) != 0) {
            y += (area.height - getTextHeight()) / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += area.height - getTextHeight();
        }
        int x = area.x;
        int hAnchor = Graphics.LEFT;
        if ((anchor & Graphics.HCENTER) != 0) {
            x = area.x + area.width / 2;
            hAnchor = Graphics.HCENTER;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x = area.x + area.width;
            hAnchor = Graphics.RIGHT;
        }

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        int color = 0;
        Font oldFont = null;
        g.clipRect(area.x, area.y, area.width, area.height);
        if (font != null) {
            color = g.getColor();
            oldFont = g.getFont();
            g.setFont(font);
            g.setColor(fontColor);
        }
        int fontHeight = fontHeight();
        Vector lines = this.lines;
        for (int i = 0; i < lines.size(); i++, y += lineHeight) {
            if (y + fontHeight <= area.y || y >= area.y + area.height) {
                continue;
            }
            String line = (String) lines.elementAt(i);
            if (gFont != null) {
                gFont.drawString(g, line.toCharArray(), x, y, Graphics.TOP | hAnchor);
            } else {
                g.drawString(line, x, y, Graphics.TOP | hAnchor);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
        if (font != null) {
            g.setColor(color);
            g.setFont(oldFont);
        }
    }
}
