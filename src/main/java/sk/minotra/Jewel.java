package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * One piece on one board cell: a jewel, a special jewel, a block or a diamond. Game owns the
 * board; a piece only knows what it is and how far it still has to move to reach its cell.
 */
public class Jewel {

    /**
     * Cell size in pixels; ScreenGame sets it to the frame width of sprite 6.
     */
    public static int BLOCKSIZE;
    /**
     * Pixels a moving piece travels in one update, 8.8 fixed point.
     */
    public static int MOVE_VELOCITY;
    /**
     * How far a bomb frame (sprite 3) and a cross frame (sprite 8) reach past the cell on each
     * side.
     */
    public static int DSP_BNSBOMB;
    public static int DSP_BNSCROSS;

    static final int KIND_JEWEL = 0;
    static final int KIND_BOMB = 1;
    static final int KIND_CROSS = 2;
    static final int KIND_SPECTRUM = 3;
    static final int KIND_BLOCK = 4;
    static final int KIND_DIAMOND = 5;
    static final int KIND_ESCAPE = 6;

    /**
     * A new block takes this many hits; sprite 6 has one frame per stage.
     */
    static final int BLOCK_HITS = 3;

    int kind;
    /**
     * 0 to 6 for pieces that make lines (jewel, bomb, cross, escaping jewel), -1 for the others.
     */
    int color;
    int hits = BLOCK_HITS;
    /**
     * Offset from the cell, 8.8 fixed point; update brings it back to 0.
     */
    int dx;
    int dy;

    Jewel(int kind, int color) {
        this.kind = kind;
        this.color = color;
    }

    /**
     * Moves the piece one step toward its cell and tells whether it is still on its way.
     */
    boolean update() {
        dx = approach(dx);
        dy = approach(dy);
        return dx != 0 || dy != 0;
    }

    private static int approach(int v) {
        if (v > MOVE_VELOCITY) {
            return v - MOVE_VELOCITY;
        }
        if (v < -MOVE_VELOCITY) {
            return v + MOVE_VELOCITY;
        }
        return 0;
    }

    /**
     * Draws the piece for the cell whose top-left corner is x, y. anim is the game's update count;
     * a held jewel turns, the other jewels stand still.
     */
    void paint(Graphics g, int x, int y, int anim, boolean held) {
        x += dx >> 8;
        y += dy >> 8;
        int step = anim % 6;
        switch (kind) {
            case KIND_BOMB:
                draw(g, 3, color * 6 + step, x - DSP_BNSBOMB, y - DSP_BNSBOMB);
                break;
            case KIND_CROSS:
                draw(g, 8, color * 6 + step, x - DSP_BNSCROSS, y - DSP_BNSCROSS);
                break;
            case KIND_SPECTRUM:
                draw(g, 2, step, x, y);
                break;
            case KIND_BLOCK:
                draw(g, 6, BLOCK_HITS - hits, x, y);
                break;
            case KIND_DIAMOND:
                draw(g, 10, anim & 15, x, y);
                break;
            default:
                draw(g, 1, color * 6 + (held ? step : 0), x, y);
                if (kind == KIND_ESCAPE) {
                    // the ring is centred on the cell; its frame is taller than a cell
                    Sprite ring = Resources.resSprs[Resources.SPR_GAM_BNSESC];
                    draw(g, 25, anim & 7, x + (BLOCKSIZE - ring.getWidth() >> 1), y + (BLOCKSIZE - ring.getHeight() >> 1));
                }
        }
    }

    /**
     * Draws one frame of a Resources sprite with its top-left corner at x, y.
     */
    static void draw(Graphics g, int spr, int frame, int x, int y) {
        Sprite s = Resources.resSprs[spr];
        s.setFrame(frame);
        s.setPosition(x, y);
        s.paint(g);
    }
}
