package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static sk.minotra.Emu.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import sk.minotra.graphics.GFont;
import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.rms.RMSConnect;
import sk.minotra.screen.ScreenGame;
import sk.minotra.screen.ScreenLanguage;
import sk.minotra.screen.ScreenMenu;
import sk.minotra.screen.ScreenSelectLevel;
import sk.minotra.screen.ScreenSelectPack;
import sk.minotra.screen.ScreenSplash;

/**
 * The jobs of the jewel game as the program joins ScreenGame and Game: from the start, through
 * the menus to a level chosen on the level screen, by keys and taps. Game state is set only to
 * lay a known board or to bring an ending near.
 */
public class GameJobsTest {

    // ScreenGame's states
    private static final int PLAY = 0, PAUSE = 1, RESULT = 2, TUTORIAL = 4, START = 5, RESTART = 6, QUIT = 8;

    /**
     * Board bottoms: a swap down of the 5 at (6,2) makes 5 5 5 in row 7. '.' is a pattern with no
     * line, X a block, E an escaping jewel and D a diamond. Row 0 keeps a spare move.
     */
    private static final String[] LINE = {"..5.....", "55......"}, LINE_X = {"X.5.....", "55......"},
            LINE_E = {"..E.....", "55......"}, LINE_D = {"D.5.....", "55......"};

    private static final StringBuffer drawn = new StringBuffer();

    /** A font that notes the text it draws. */
    static class Rec extends GFont {
        Rec(GFont f) throws Exception {
            super((Image) get(f, "img"), (char[]) get(f, "chars"), (short[]) get(f, "widths"),
                    (short) ((Integer) get(f, "spacing")).intValue(), (short) ((Integer) get(f, "spaceWidth")).intValue());
        }

        public void drawString(Graphics g, char[] text, int x, int y, int anchor) {
            drawn.append(new String(text) + " ");
            super.drawString(g, text, x, y, anchor);
        }
    }

    private static void set(Object o, String name, long v) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setLong(o, v);
    }

    private static Game g() {
        return RMSObjects.game;
    }

    /** The text one paint of the canvas draws, lines joined by spaces. */
    private static String text() throws Exception {
        for (int i = 0; i < Resources.resGFonts.length; i++) {
            if (Resources.resGFonts[i] != null && !(Resources.resGFonts[i] instanceof Rec)) {
                Resources.resGFonts[i] = new Rec(Resources.resGFonts[i]);
            }
        }
        drawn.setLength(0);
        paint();
        return drawn.toString();
    }

    private static void assertShows(String s) throws Exception {
        String t = text();
        assertTrue("'" + s + "' not in: " + t, t.indexOf(s) >= 0);
    }

    private static int status() throws Exception {
        return ((Integer) get(top(), "status")).intValue();
    }

    /** Waits, at most 10 s, for ScreenGame in the state. */
    private static void until(int state) throws Exception {
        for (int i = 0; i < 500 && !(top() instanceof ScreenGame && status() == state); i++) {
            Thread.sleep(20);
        }
        assertEquals(state, status());
    }

    /** Starts the program with levels 0 to played-1 played (1 star each) and goes to the menu. */
    private static void start(int played) throws Exception {
        Emu.start();
        for (int i = 0; i < played; i++) {
            PowV2ScoreItem it = new PowV2ScoreItem();
            it.scorePos = i;
            it.scoreValue = 1;
            it.userName = "";
            RMSObjects.localScores.insertScoreItem(it, i);
        }
        RMSObjects.createRMSConnect(0);
        RMSObjects.rmsConnects[0].save();
        waitFor(ScreenLanguage.class);
        Thread.sleep(300);
        key(KEY_FIRE); // the first language
        waitFor(ScreenSplash.class);
        Thread.sleep(500);
        key(SOFT_RIGHT); // no music
        Thread.sleep(800);
        key(KEY_FIRE); // past the logo
        Thread.sleep(100);
        key(KEY_FIRE); // past the splash
        waitFor(ScreenMenu.class);
    }

    /** From the menu or the pack screen, chooses the level on the level screen; past its tutorial. */
    private static void toLevel(int n) throws Exception {
        if (top() instanceof ScreenMenu) {
            key(KEY_FIRE); // play
        }
        waitFor(ScreenSelectPack.class);
        key(KEY_FIRE); // classic
        waitFor(ScreenSelectLevel.class);
        for (int i = 0; i < n / 4; i++) {
            key(KEY_DOWN);
        }
        for (int i = 0; i < n % 4; i++) {
            key(KEY_RIGHT);
        }
        key(KEY_FIRE);
        waitFor(ScreenGame.class);
        assertEquals(n, ((Integer) get(top(), "actualLevel")).intValue());
        for (int i = 0; i < 2 && status() == TUTORIAL; i++) {
            key(SOFT_LEFT);
        }
        assertEquals(START, status());
    }

    /** Lays the rows at the board bottom; the cursor back at (3,3). */
    private static void lay(String[] bottom) {
        for (int i = 0; i < 64; i++) {
            int r = (i >> 3) - 8 + bottom.length;
            char ch = (r < 0 ? i < 8 ? "....55.5" : "........" : bottom[r]).charAt(i & 7);
            int kind = ch == 'X' ? Jewel.KIND_BLOCK : ch == 'E' ? Jewel.KIND_ESCAPE : ch == 'D' ? Jewel.KIND_DIAMOND : Jewel.KIND_JEWEL;
            int color = ch == '.' ? (i & 1) + ((i >> 3 & 1) << 1) : ch == 'X' || ch == 'D' ? -1 : ch == 'E' ? 5 : ch - '0';
            g().board[i] = new Jewel(kind, color);
        }
        g().selectorPos = 27;
    }

    /** The 5 at (6,2) swapped down by keys. */
    private static void swapByKeys() throws Exception {
        int[] keys = {KEY_DOWN, KEY_DOWN, KEY_DOWN, KEY_LEFT, KEY_FIRE, KEY_DOWN};
        for (int i = 0; i < keys.length; i++) {
            key(keys[i]);
        }
    }

    private static int cell(int i, int size) {
        return (size - 8 * Jewel.BLOCKSIZE >> 1) + i * Jewel.BLOCKSIZE + Jewel.BLOCKSIZE / 2;
    }

    private static void tapCell(int row, int col) throws Exception {
        tap(cell(col, canvas.getWidth()), cell(row, canvas.getHeight()));
    }

    /** Lets the game run until it stands ready. */
    private static void settle() throws Exception {
        for (int i = 0; i < 500 && g().status != Game.STATUS_READY; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void playALevelByKeysAndTaps() throws Exception {
        start(0);
        toLevel(0);
        assertShows("IN 15 MOVES. GET 2500 POINTS");
        key(KEY_FIRE);
        assertEquals(PLAY, status());
        assertShows(" m:15 ");
        assertShows("*:0 ");

        lay(LINE);
        Jewel[] before = g().board.clone();
        swapByKeys();
        settle();
        assertEquals(1, MainCanvas.moveCounter);
        assertTrue(g().getScore() >= 15);
        assertNotSame(before[56], g().board[56]);
        assertShows(" m:14 ");

        lay(LINE);
        before = g().board.clone();
        tapCell(6, 2);
        tapCell(7, 2);
        settle();
        assertEquals(2, MainCanvas.moveCounter);
        assertNotSame(before[57], g().board[57]);

        assertFalse(Game.bhint);
        key(SOFT_LEFT);
        assertTrue(Game.bhint);
        tapCell(0, 0); // a tap on the board clears it
        assertFalse(Game.bhint);
        tap(10, canvas.getHeight() - 10); // the left soft key by a tap
        assertTrue(Game.bhint);
    }

    @Test
    public void pauseMenu() throws Exception {
        start(0);
        toLevel(0);
        key(SOFT_LEFT);
        key(SOFT_RIGHT);
        assertEquals(PAUSE, status());
        key(SOFT_RIGHT); // continue
        assertEquals(PLAY, status());
        tap(canvas.getWidth() - 10, canvas.getHeight() - 10); // the right soft key by a tap
        assertEquals(PAUSE, status());
        tap(canvas.getWidth() - 10, canvas.getHeight() - 10);
        assertEquals(PLAY, status());

        g().score = 100;
        key(SOFT_RIGHT);
        key(KEY_FIRE); // restart
        assertEquals(RESTART, status());
        assertShows("RESTART THE LEVEL?");
        key(SOFT_LEFT);
        assertEquals(PLAY, status());
        assertEquals(0, g().getScore());

        key(SOFT_RIGHT);
        boolean on = MainCanvas.soundManager.IsSoundOn();
        key(KEY_DOWN);
        key(KEY_FIRE); // sound
        assertEquals(!on, MainCanvas.soundManager.IsSoundOn());
        key(KEY_FIRE);
        assertEquals(on, MainCanvas.soundManager.IsSoundOn());

        key(KEY_UP);
        key(KEY_UP);
        key(KEY_FIRE); // back to the menu
        assertEquals(QUIT, status());
        assertShows("QUIT TO THE MENU?");
        key(SOFT_RIGHT); // no
        assertEquals(PAUSE, status());
        key(KEY_FIRE);
        key(SOFT_LEFT); // yes
        waitFor(ScreenMenu.class);
    }

    @Test
    public void winStoresStarsAndLoseRetries() throws Exception {
        start(0);
        toLevel(0);
        key(SOFT_LEFT);
        lay(LINE);
        MainCanvas.moveCounter = Level.moves - 1;
        g().score = Level.midleScore;
        swapByKeys();
        until(RESULT);
        assertShows("LEVEL COMPLETE!");
        key(SOFT_LEFT); // next
        waitFor(ScreenSelectLevel.class);
        assertEquals(2, ((PowV2ScoreItem) RMSObjects.localScores.getScoresForGame(0).elementAt(0)).scoreValue);
        PowV2LocalScores stored = new PowV2LocalScores();
        assertTrue(new RMSConnect("minotra0", stored).load());
        assertEquals(2, ((PowV2ScoreItem) stored.getScoresForGame(0).elementAt(0)).scoreValue);

        key(KEY_FIRE); // the next level is chosen
        waitFor(ScreenGame.class);
        assertEquals(1, ((Integer) get(top(), "actualLevel")).intValue());
        assertShows("IN 20 MOVES. GET 3000 POINTS");
        key(SOFT_LEFT);
        lay(LINE);
        MainCanvas.moveCounter = Level.moves - 1;
        swapByKeys();
        until(RESULT);
        assertEquals(Game.LOSE_OUT_OF_MOVES, g().getLoseMode());
        assertShows("OUT OF MOVES");
        key(SOFT_LEFT); // retry
        assertEquals(START, status());
        assertEquals(0, MainCanvas.moveCounter);
        assertEquals(0, g().getScore());
        key(SOFT_LEFT);
        assertEquals(PLAY, status());
        assertShows(" m:20 ");
    }

    interface Step {
        void go() throws Exception;
    }

    /**
     * Plays the level to a win (shown with winText), goes on to the level screen, plays it again
     * to a loss (shown with loseText) and goes back to the menu.
     */
    private static void winAndLose(int level, String panel, Step win, String winText, Step lose, int loseMode, String loseText) throws Exception {
        toLevel(level);
        key(SOFT_LEFT);
        if (panel != null) {
            assertShows(panel);
        }
        win.go();
        until(RESULT);
        assertTrue(g().isLevelDone());
        assertShows(winText);
        key(SOFT_LEFT);
        waitFor(ScreenSelectLevel.class);
        key(SOFT_RIGHT);
        toLevel(level);
        key(SOFT_LEFT);
        lose.go();
        until(RESULT);
        assertEquals(loseMode, g().getLoseMode());
        assertShows(loseText);
        key(SOFT_RIGHT);
        waitFor(ScreenMenu.class);
    }

    /** Lays the board and swaps with one move left: to win, the objective and score one step off. */
    private static Step move(final String[] rows, final boolean win) {
        return new Step() {
            public void go() throws Exception {
                lay(rows);
                g().board[48].hits = 1;
                Game.progressSecondary = win ? Math.max(0, Level.diamondsCount + Level.escapedJewels - 1) : 0;
                g().score = win ? Level.minScore : 0;
                MainCanvas.moveCounter = Level.moves - 1;
                swapByKeys();
            }
        };
    }

    /** Brings the clock to 5 s before the end (the panel counts them), then to the end. */
    private static Step time(final boolean win) {
        return new Step() {
            public void go() throws Exception {
                set(g(), "timeElapsed", Level.time * 1000 - 5000);
                Thread.sleep(200);
                if (Level.gameMode != Level.TYPE_MIXED_TIME_AND_MOVES) {
                    assertShows(" 5 ");
                }
                g().score = win ? Level.minScore : 0;
                set(g(), "timeElapsed", Level.time * 1000);
            }
        };
    }

    /** Pixels of the top bar's left column in the colour of its light part. */
    private static int barLight() {
        Image light = Resources.resImgs[Resources.IMG_MENU_BUTTON_BLUE_DARK];
        Image img = paint();
        int n = 0;
        for (int y = 0; y < light.getHeight(); y++) {
            n += pixel(img, (canvas.getWidth() - light.getWidth() >> 1) + 1, y) == pixel(light, 0, 0) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void timeAttackAndTimeAndMovesLevels() throws Exception {
        start(40);
        winAndLose(4, null, time(true), "LEVEL COMPLETE!", time(false), Game.LOSE_OUT_OF_TIME, "OUT OF TIME");
        winAndLose(34, " m:0 ", move(LINE, true), "LEVEL COMPLETE!", time(false), Game.LOSE_OUT_OF_TIME, "OUT OF TIME");
    }

    @Test
    public void objectiveLevels() throws Exception {
        start(40);
        // escape: the top bar's light part grows as the time goes; pop the last, or one gets out
        // at the top
        winAndLose(15, " m:10d5 ", new Step() {
            public void go() throws Exception {
                int start = barLight();
                set(g(), "timeElapsed", Level.time * 1000 / 2);
                int half = barLight();
                set(g(), "timeElapsed", Level.time * 1000 * 3 / 4);
                assertTrue(start + " " + half, start < half && half < barLight());
                move(LINE_E, true).go();
            }
        }, "RINGS : 50", new Step() {
            public void go() throws Exception {
                lay(new String[] {"....E...", "........", "........", "........", "........", "........", "........", "55.5...."});
                set(g(), "escapeTimer", Level.time * 1000 / 8);
            }
        }, Game.LOSE_BUBBLE_ESCAPED, "A DIAMOND ESCAPED");
        // downfall: the last diamond reaches the bottom row, or the moves run out
        winAndLose(17, " m:10d3 ", move(LINE_D, true), "DIAMONDS : 50", move(LINE, false), Game.LOSE_OUT_OF_MOVES, "OUT OF MOVES");
        // time and blocks: the last block is worn away, or the time runs out
        winAndLose(19, null, move(LINE_X, true), "LEVEL COMPLETE!", time(false), Game.LOSE_OUT_OF_TIME, "OUT OF TIME");
        // blocks: the last block, or the moves run out
        winAndLose(5, " m:15 ", move(LINE_X, true), "LEVEL COMPLETE!", move(LINE, false), Game.LOSE_OUT_OF_MOVES, "OUT OF MOVES");
    }
}
