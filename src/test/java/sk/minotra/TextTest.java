/*
 * Tests text drawing without a device screen. StubImage only reports a size, and RecGraphics
 * records each drawRegion call and keeps a clip, so the tests can compare exact glyph source
 * regions and target positions. The tests cover GFont glyph placement and anchors, PreparedText
 * wrapping, line height and drawing inside an area, and the language text files.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.text.ResourceBundle;
import sk.minotra.util.Rectangle;

/**
 * GFont glyph placement, PreparedText wrapping and drawing, and the text files.
 */
public class TextTest {

    /** An image of a given size only. */
    static class StubImage extends Image {
        final int w, h;
        StubImage(int w, int h) { this.w = w; this.h = h; }
        public int getWidth() { return w; }
        public int getHeight() { return h; }
    }

    /** Records drawRegion calls as {srcX, srcY, w, h, x, y} and keeps a clip. */
    static class RecGraphics extends Graphics {
        final Vector calls = new Vector();
        int cx = 0, cy = 0, cw = 240, ch = 320;
        /**
         * Every drawRegion call must use the TOP | LEFT anchor, so GFont must work out each
         * glyph's position itself for any anchor it is given.
         */
        public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int a) {
            assertEquals(Graphics.TOP | Graphics.LEFT, a);
            calls.addElement(new int[] {sx, sy, w, h, x, y});
        }
        public void clipRect(int x, int y, int w, int h) {
            // The new clip is the intersection of the old clip and the given rectangle. The right
            // and bottom edges are taken before cx and cy change, since they depend on the old
            // values. For example, the default (0, 0, 240, 320) cut by (10, 20, 100, 50) becomes
            // (10, 20, 100, 50).
            int r = Math.min(cx + cw, x + w), b = Math.min(cy + ch, y + h);
            cx = Math.max(cx, x); cy = Math.max(cy, y); cw = r - cx; ch = b - cy;
        }
        /**
         * The clip starts at 240 by 320, and the drawText tests check that it is back to that size
         * afterwards.
         */
        public void setClip(int x, int y, int w, int h) { cx = x; cy = y; cw = w; ch = h; }
        public int getClipX() { return cx; }
        public int getClipY() { return cy; }
        public int getClipWidth() { return cw; }
        public int getClipHeight() { return ch; }
        int[] call(int i) { return (int[]) calls.elementAt(i); }
    }

    /** A, B, C of widths 3, 5, 7 (the table is longer than the chars), spacing 1, space 4. */
    private static GFont abc() {
        // Each glyph's source x is the sum of the widths before it: A starts at 0, B at 3 and C at
        // 8 in the 20 by 10 image.
        return new GFont(new StubImage(20, 10), new char[] {'A', 'B', 'C'},
                new short[] {3, 5, 7, 0}, (short) 1, (short) 4);
    }

    /** A-Z, each 10 wide, no spacing, space 10, 12 high. */
    private static GFont letters() {
        char[] c = new char[26];
        short[] w = new short[26];
        for (int i = 0; i < 26; i++) {
            c[i] = (char) ('A' + i);
            w[i] = 10;
        }
        // The image is 260 wide, one 10-pixel cell for each of the 26 letters.
        return new GFont(new StubImage(260, 12), c, w, (short) 0, (short) 10);
    }

    private static void assertCall(int[] expected, int[] actual) {
        for (int i = 0; i < expected.length; i++) {
            assertEquals("value " + i, expected[i], actual[i]);
        }
    }

    @Test
    public void gfontDrawsGlyphRegionsSideBySide() {
        GFont f = abc();
        RecGraphics g = new RecGraphics();
        // A 4, B 6, space 4, unknown 4, C 8
        assertEquals(26, f.stringWidth("AB ?C".toCharArray()));
        // Only A, B and C are drawn. The space and the unknown '?' move the pen without a call, so
        // C lands at 100 + 4 + 6 + 4 + 4 = 118.
        f.drawString(g, "AB ?C".toCharArray(), 100, 50, Graphics.TOP | Graphics.LEFT);
        assertEquals(3, g.calls.size());
        assertCall(new int[] {0, 0, 3, 10, 100, 50}, g.call(0));
        assertCall(new int[] {3, 0, 5, 10, 104, 50}, g.call(1));
        assertCall(new int[] {8, 0, 7, 10, 118, 50}, g.call(2));
    }

    @Test
    public void gfontAnchors() {
        GFont f = abc();
        char[] ab = "AB".toCharArray(); // 10 wide, 10 high
        // AB is 4 + 6 = 10 wide and 10 high. HCENTER moves the start 5 left to 95, and RIGHT moves
        // it 10 left to 90. VCENTER moves it 5 up to 45, and BOTTOM moves it 10 up to 40.
        int[][] cases = {
            {Graphics.HCENTER | Graphics.VCENTER, 95, 45},
            {Graphics.LEFT | Graphics.VCENTER, 100, 45},
            {Graphics.TOP | Graphics.HCENTER, 95, 50},
            {Graphics.RIGHT | Graphics.BOTTOM, 90, 40},
            {Graphics.RIGHT | Graphics.TOP, 90, 50},
        };
        for (int i = 0; i < cases.length; i++) {
            RecGraphics g = new RecGraphics();
            f.drawString(g, ab, 100, 50, cases[i][0]);
            assertCall(new int[] {0, 0, 3, 10, cases[i][1], cases[i][2]}, g.call(0));
        }
    }

    private static String lines(PreparedText t, int lineHeight) {
        StringBuffer sb = new StringBuffer();
        // The line count is the text height divided by the line height, and the lines are joined
        // with '|'.
        for (int i = 0; i < t.getTextHeight() / lineHeight; i++) {
            sb.append(i == 0 ? "" : "|").append(t.getText(i));
        }
        return sb.toString();
    }

    @Test
    public void preparedTextWraps() {
        PreparedText t = new PreparedText(letters());
        // A width of 70 holds seven 10-pixel letters, so "AAA BBB" just fits and CCC wraps.
        t.prepareText("AAA BBB CCC", 70);
        assertEquals("AAA BBB|CCC", lines(t, 12));
        // the spaces at a break are dropped; a run of spaces inside a line stays
        t.prepareText("AA   BB  CC DD", 70);
        assertEquals("AA   BB|CC DD", lines(t, 12));
        // '\n' breaks, blank lines stay, a line of spaces too wide becomes empty
        t.prepareText("AA\n\nBB\n                    \n X ", 70);
        assertEquals("AA||BB|| X ", lines(t, 12));
        // a word wider than the width is cut
        t.prepareText("AB ABCDEFGHIJ", 40);
        // At width 40 a line holds four letters, so ABCDEFGHIJ is cut into ABCD, EFGH and IJ.
        assertEquals("AB|ABCD|EFGH|IJ", lines(t, 12));
        t.prepareText("", 40);
        // Empty text still takes one line of 12.
        assertEquals(12, t.getTextHeight());
        t.setLineHeightCorrection(-2);
        t.prepareText("AAA BBB CCC", 30);
        assertEquals(30, t.getTextHeight());
    }

    @Test
    public void preparedTextDrawsInsideTheArea() {
        PreparedText t = new PreparedText(letters());
        t.setLineHeightCorrection(-2);
        t.prepareText("AA\nB", 100); // two lines, 10 apart, block 20 high
        Rectangle area = new Rectangle(10, 20, 100, 50);
        // The block is 20 high in the 100 by 50 area at (10, 20). Centred, line AA (20 wide)
        // starts at 10 + 40 = 50, line B (10 wide) at 55, and the block top at 20 + 15 = 35. An
        // offset of 4 lifts that to 31, BOTTOM puts it at 20 + 50 - 20 = 50, and anchor 0 behaves
        // like TOP | LEFT.
        int[][] cases = {
            // anchor, offsetY, x of line 0, y of line 0, x of line 1
            {Graphics.TOP | Graphics.LEFT, 0, 10, 20, 10},
            {0, 0, 10, 20, 10},
            {Graphics.HCENTER | Graphics.VCENTER, 0, 50, 35, 55},
            {Graphics.LEFT | Graphics.VCENTER, 4, 10, 31, 10},
            {Graphics.BOTTOM | Graphics.HCENTER, 0, 50, 50, 55},
        };
        for (int i = 0; i < cases.length; i++) {
            RecGraphics g = new RecGraphics();
            t.drawText(g, area, cases[i][1], cases[i][0]);
            assertEquals(3, g.calls.size());
            assertCall(new int[] {0, 0, 10, 12, cases[i][2], cases[i][3]}, g.call(0));
            assertCall(new int[] {10, 0, 10, 12, cases[i][4], cases[i][3] + 10}, g.call(2));
            // the clip is restored
            assertCall(new int[] {0, 0, 240, 320}, new int[] {g.cx, g.cy, g.cw, g.ch});
        }
        // scrolled up: line 0 at y 10 still shows in part; at y 5 it is wholly above and skipped
        RecGraphics g = new RecGraphics();
        t.drawText(g, area, 10, Graphics.TOP | Graphics.LEFT);
        assertEquals(3, g.calls.size());
        g = new RecGraphics();
        t.drawText(g, area, 15, Graphics.TOP | Graphics.LEFT);
        assertEquals(1, g.calls.size());
        assertEquals(15, g.call(0)[5]);
    }

    @Test
    public void textFilesHaveEveryTextTheScreensUse() {
        int[] ids = {1, 2, 10, 17, 18, 19, 21, 22, 23, 24, 25, 26, 27, 28, 30, 31, 32, 33, 34, 35,
            36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 52, 53, 56, 57, 58, 59, 60, 61, 62,
            63, 64, 70, 71, 72, 73, 74, 75, 76, 77, 78};
        String glyphs = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 .,:!?-()%+=";
        String[] codes = {"en", "de", "fr", "es", "it", "pt"};
        // Every listed text in each of the six bundles must be non-empty, and every character in
        // it must come from the glyph set.
        for (int c = 0; c < codes.length; c++) {
            ResourceBundle rb = new ResourceBundle(null, "/lang/" + codes[c] + "/m.csr");
            for (int i = 0; i < ids.length; i++) {
                String s = rb.getHashedString(ids[i]);
                assertTrue(codes[c] + " " + ids[i], s.length() > 0);
                for (int k = 0; k < s.length(); k++) {
                    assertTrue(ids[i] + ": " + s, glyphs.indexOf(s.charAt(k)) >= 0);
                }
            }
        }
        ResourceBundle rb = new ResourceBundle(null, "/lang/en/m.csr");
        assertEquals("PLAY", rb.getHashedString(21));
        assertEquals("QUIT THE GAME?", rb.getHashedString(2));
        // Id 0 reads as an empty string, and so does any id from a bundle path that has no file.
        assertEquals("", rb.getHashedString(0));
        assertEquals("", new ResourceBundle(null, "/lang/xx/m.csr").getHashedString(21));
    }
}
