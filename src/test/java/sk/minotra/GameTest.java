/*
 * Checks the jewel game's rules by driving Game objects directly, without ScreenGame or keys on
 * the canvas. game() loads a real level into Level's statics and builds a Game, optionally over a
 * laid board; most tests then make one swap by cursor calls or taps and step update with 40 ms
 * ticks through until(), painting each frame. The emulator, the sprites and Jewel's sizes are set
 * up once in startEmulator, which must run first, because tapX, tapY and until read
 * MainCanvas.WIDTH, MainCanvas.HEIGHT and Jewel.BLOCKSIZE. Tests also set and read statics such as
 * MainCanvas.moveCounter, Game.progressSecondary and Game.bhint.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules of the jewel game, on real Level data with the placeholder sprites. Boards are laid
 * as 8 rows of 8 characters: '.' is the base pattern (colour (column & 1) + 2 * (row & 1), which
 * has no line and no possible swap), a digit a jewel of that colour, B a bomb and C a cross of
 * colour 5, S a spectrum, E an escaping jewel of colour 5, D a diamond, X a block. Colours 5 and
 * 6 never come in with the new jewels of the levels used here.
 */
public class GameTest {

    /**
     * An all-pattern board: it has no line and no possible swap, so a swap on it always goes back
     * and settle finds no move.
     */
    private static final String[] BASE = {"........", "........", "........", "........", "........", "........", "........", "........"};

    @BeforeClass
    public static void startEmulator() throws Exception {
        // The MIDlet must be running before any Image is created or MainCanvas's size is read
        // below.
        Emu.start();
        // Sprites 6, 3 and 8 must be among these, since the sizes below are read from them.
        Resources.loadSprites(new int[] {1, 2, 3, 5, 6, 8, 9, 10, 25});
        Resources.loadImages(new int[] {12, 13});
        // as ScreenGame.calculatePositions
        Jewel.BLOCKSIZE = Resources.resSprs[6].getWidth();
        // Scales eight cells by 256 and divides by 48; with a 30 px cell this is (240 << 8) / 48 =
        // 1280.
        Jewel.MOVE_VELOCITY = (Jewel.BLOCKSIZE * 8 << 8) / 48;
        // The subtraction binds before the shift, so this is half of how far the bomb sprite
        // overhangs a cell; a 40 px sprite on a 30 px cell gives 5.
        Jewel.DSP_BNSBOMB = Resources.resSprs[3].getWidth() - Jewel.BLOCKSIZE >> 1;
        Jewel.DSP_BNSCROSS = Resources.resSprs[8].getWidth() - Jewel.BLOCKSIZE >> 1;
    }

    /**
     * Loads the level, starts it as ScreenGame does and lays the board, if given.
     */
    private static Game game(int level, String[] rows) {
        // Fills Level's statics (gameMode, level2, moves, time and the rest), which restartGame
        // and the tests read, so it must come before the Game is built.
        Level.getLevel(level);
        Game g = new Game();
        // Only game modes 4 and 5 pass level2 as the second argument; every other mode passes 1.
        g.restartGame(Level.gameMode, Level.gameMode == 4 || Level.gameMode == 5 ? Level.level2 : 1, Level.level, Level.colors);
        // With rows null, the board restartGame laid is kept.
        for (int i = 0; rows != null && i < 64; i++) {
            // Cells run row by row: i >> 3 is the row and i & 7 the column, so (6,2) is cell 50
            // and (7,2) is cell 58.
            char ch = rows[i >> 3].charAt(i & 7);
            // indexOf gives -1 for a digit or '.', so kind is 0 for those, 1 to 3 for B, C, S,
            // which go into Jewel as they stand, and 4 to 6 for E, D, X, which are mapped below.
            int kind = "BCSEDX".indexOf(ch) + 1;
            // A '.' takes the pattern colour: cell 27 (row 3, column 3) gets 1 + 2 = 3, cell 28
            // gets 0 + 2 = 2. S, D and X get -1; B, C and E get 5.
            int color = ch == '.' ? (i & 1) + ((i >> 3 & 1) << 1) : ch >= '0' && ch <= '9' ? ch - '0' : kind == 3 || kind >= 5 ? -1 : 5;
            g.board[i] = new Jewel(kind == 4 ? Jewel.KIND_ESCAPE : kind == 5 ? Jewel.KIND_DIAMOND : kind == 6 ? Jewel.KIND_BLOCK : kind, color);
        }
        return g;
    }

    /**
     * The usual board for a move: the 5 at (6,2) swapped down makes 5 5 5 in row 7; other
     * pieces may be put in rows 6 and 7.
     */
    private static String[] rows(String row6, String row7) {
        return new String[] {"........", "........", "........", "........", "........", "........", row6, row7};
    }

    /**
     * Swaps (6,2) down with the keys: the cursor starts at (3,3).
     */
    private static void keySwapDown(Game g) {
        // From cell 27 three moves down and one left reach cell 50, DragOrDrop picks it and the
        // last move down swaps it with cell 58.
        g.moveDown();
        g.moveDown();
        g.moveDown();
        g.moveLeft();
        g.DragOrDrop();
        g.moveDown();
    }

    /**
     * Runs 40 ms updates, painting each, until the status is reached or the level ends.
     */
    private static void until(Game g, int status) {
        // The painted frame is thrown away; the clip checks make sure each paint leaves the full
        // canvas as the clip.
        Image img = Image.createImage(MainCanvas.WIDTH, MainCanvas.HEIGHT);
        Graphics gr = img.getGraphics();
        // The cap of 2000 ticks is 80 s of game time; the loop also stops when the level ends, so
        // a caller cannot assume the status was reached.
        for (int n = 0; n < 2000 && g.status != status && !g.isLevelDone() && !g.isGameOver(); n++) {
            g.update(40);
            g.paint(gr);
            assertEquals(MainCanvas.WIDTH, gr.getClipWidth());
            assertEquals(MainCanvas.HEIGHT, gr.getClipHeight());
        }
    }

    private static void play(Game g) {
        keySwapDown(g);
        until(g, Game.STATUS_READY);
    }

    private static int goneCount(Game g) {
        int n = 0;
        for (int i = 0; i < 64; i++) {
            n += g.gone[i] ? 1 : 0;
        }
        return n;
    }

    /**
     * The board is centred, and the tap lands 3 px inside the cell's top-left corner; cell i's
     * column is i & 7.
     */
    private static int tapX(int i) {
        return (MainCanvas.WIDTH - 8 * Jewel.BLOCKSIZE >> 1) + (i & 7) * Jewel.BLOCKSIZE + 3;
    }

    private static int tapY(int i) {
        return (MainCanvas.HEIGHT - 8 * Jewel.BLOCKSIZE >> 1) + (i >> 3) * Jewel.BLOCKSIZE + 3;
    }

    @Test
    public void newBoardHasNoLineAndAMove() {
        // n & 3 cycles through four levels, ten random boards each, none laid by hand.
        for (int n = 0; n < 40; n++) {
            Game g = game(new int[] {0, 5, 15, 17}[n & 3], null);
            // let the board stand as after a fall: it looks for lines, then for a move
            g.status = Game.STATUS_FALL;
            g.update(40);
            assertEquals(Game.STATUS_READY, g.status);
        }
    }

    @Test
    public void swapThatMatchesIsAMoveDestroysAndRefills() {
        Game g = game(0, rows("..5.....", "55......"));
        Jewel above = g.board[48];
        keySwapDown(g);
        // The swap starts at once on the second cursor move, before any update.
        assertEquals(Game.STATUS_SWAP, g.status);
        g.update(40);
        assertEquals("the swap is animated", Game.STATUS_SWAP, g.status);
        until(g, Game.STATUS_DESTROY);
        assertEquals(1, MainCanvas.moveCounter);
        // Only cells 56, 57 and 58 form the line, each paid at SCOREPERJEWEL in the first step.
        assertEquals(3 * Game.SCOREPERJEWEL, g.getScore());
        assertEquals(3, goneCount(g));
        assertTrue(g.gone[56] && g.gone[57] && g.gone[58]);
        until(g, Game.STATUS_FALL);
        // Cell 48's jewel drops one cell into the emptied 56, and its negative dy means it is
        // still drawn above that cell.
        assertSame("the jewel above falls into the hole", above, g.board[56]);
        assertTrue(above.dy < 0);
        until(g, Game.STATUS_READY);
        for (int i = 0; i < 64; i++) {
            assertNotNull(g.board[i]);
            assertEquals(0, g.board[i].dy);
        }
    }

    @Test
    public void swapWithoutLineSwapsBackByTaps() {
        Game g = game(0, BASE);
        g.pointerPressed(tapX(27), tapY(27));
        assertTrue(g.isDragged);
        g.pointerPressed(tapX(27), tapY(27));
        assertTrue("pressing the same cell again does nothing", g.isDragged && g.status == Game.STATUS_READY);
        // A tap on a neighbour while a cell is picked starts the swap; colours 3 and 2 make no
        // line, so it goes back.
        g.pointerPressed(tapX(28), tapY(28));
        assertEquals(Game.STATUS_SWAP, g.status);
        until(g, Game.STATUS_SWAPBACK);
        until(g, Game.STATUS_READY);
        assertEquals(0, MainCanvas.moveCounter);
        assertEquals(0, g.getScore());
        // The pattern colours of cells 27 and 28 are back, and the failed swap cost no move.
        assertEquals(3, g.board[27].color);
        assertEquals(2, g.board[28].color);
        g.pointerPressed(tapX(28), tapY(28));
        assertFalse("a drag staying on the cell is not a new tap", g.isDragged);
        g.pointerReleased();
        g.pointerPressed(tapX(28), tapY(28));
        assertTrue("a new tap on the cell picks it", g.isDragged);
    }

    @Test
    public void chainScoresMoreEachStep() {
        // 5 5 5 down column 2, then the 6 from (4,2) falls next to the 6 6 in row 7
        Game g = game(0, new String[] {"........", "........", "........", "........", "..6.....", "..5.....", "..5.....", ".5.66..."});
        // Four moves down and two left reach cell 57; the swap right puts its 5 on cell 58 under
        // the 5s at 42 and 50.
        g.moveDown();
        g.moveDown();
        g.moveDown();
        g.moveDown();
        g.moveLeft();
        g.moveLeft();
        g.DragOrDrop();
        g.moveRight();
        until(g, Game.STATUS_DESTROY);
        // 15 is the first step, three jewels at the rate the previous test checks; the second step
        // below is paid at twice that rate per gone cell.
        assertEquals(15, g.getScore());
        until(g, Game.STATUS_FALL);
        until(g, Game.STATUS_DESTROY);
        assertEquals(2, g.step);
        assertTrue(g.gone[58] && g.gone[59] && g.gone[60]);
        assertEquals(15 + 2 * Game.SCOREPERJEWEL * goneCount(g), g.getScore());
        // The whole chain counts as one move.
        assertEquals(1, MainCanvas.moveCounter);
    }

    @Test
    public void noMoveLosesAndHintShowsTheOnlyMove() {
        Game g = game(0, BASE);
        g.settle();
        assertTrue(g.isGameOver());
        assertFalse(g.isLevelDone());
        // A board with no swap that makes a line ends the game with this lose mode.
        assertEquals(Game.LOSE_OUT_OF_OPTIONS, g.getLoseMode());

        // Swapping cell 2 (pattern colour 0) with the 5 at cell 3 makes 5 5 5 in row 0, the only
        // move, which the hint must show as cells 2 and 3.
        g = game(0, new String[] {"55.5....", "........", "........", "........", "........", "........", "........", "........"});
        g.settle();
        assertEquals(Game.STATUS_READY, g.status);
        g.showHint();
        assertTrue(Game.bhint);
        assertEquals(2, g.hintA);
        assertEquals(3, g.hintB);
    }

    @Test
    public void movesLevelEndsWhenTheMovesAreUsed() {
        // The bomb at cell 63 is away from the line, so it survives the last move, which is made
        // with the minimum score already reached.
        Game g = game(0, rows("..5.....", "55.....B"));
        MainCanvas.moveCounter = Level.moves - 1;
        g.score = Level.minScore;
        play(g);
        assertTrue(g.isLevelDone());
        assertFalse(g.isGameOver());
        // a chain of random refills may make another bomb
        int bombs = 0;
        for (int i = 0; i < 64; i++) {
            bombs += g.board[i].kind == Jewel.KIND_BOMB ? 1 : 0;
        }
        assertTrue(bombs > 0);
        // Each bomb still on the board is worth BONUSSCORE at the end.
        assertEquals("the bombs left", Game.BONUSSCORE * bombs, g.getBombScore());

        // The same last move with score 0 loses instead of winning.
        g = game(0, rows("..5.....", "55......"));
        MainCanvas.moveCounter = Level.moves - 1;
        play(g);
        assertTrue(g.isGameOver());
        assertFalse(g.isLevelDone());
        assertEquals(Game.LOSE_OUT_OF_MOVES, g.getLoseMode());
    }

    @Test
    public void timeLevelsEndWhenTheTimeIsUp() {
        Game g = game(4, null);
        g.score = Level.minScore;
        // One second short of Level.time seconds, the level has not ended either way.
        g.update(Level.time * 1000 - 1000);
        assertFalse(g.isLevelDone() || g.isGameOver());
        g.update(1000);
        assertEquals((int) Level.time, g.getTimeInSec());
        assertTrue(g.isLevelDone());

        g = game(4, null);
        // At the time limit with score 0 the level is lost.
        g.update(Level.time * 1000);
        assertTrue(g.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_TIME, g.getLoseMode());

        // time and moves: the moves are not made in time
        g = game(34, null);
        g.score = Level.minScore;
        g.update(Level.time * 1000);
        assertTrue(g.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_TIME, g.getLoseMode());
    }

    @Test
    public void escapeLevel() {
        Game g = game(15, rows("..E.....", "55......"));
        // One escaping jewel short of the goal; the E at cell 50 joins the line at 58 when swapped
        // down.
        Game.progressSecondary = Level.escapedJewels - 1;
        g.score = Level.minScore;
        play(g);
        assertEquals(Level.escapedJewels, Game.progressSecondary);
        assertEquals(Game.BONUSSCORE, g.getEscScore());
        assertTrue(g.isLevelDone());

        // 55.5 keeps a move on the board
        g = game(15, new String[] {"........", "....E...", "........", "........", "........", "........", "........", "55.5...."});
        // The escaping jewel moves up one row each eighth of the level time: from row 1 it reaches
        // row 0 after one rise and is lost after the next.
        long rise = Level.time * 1000 / 8;
        g.update(rise - 40);
        assertEquals(Game.STATUS_READY, g.status);
        g.update(40);
        assertEquals(Game.STATUS_ESCAPESWAP, g.status);
        until(g, Game.STATUS_READY);
        assertEquals(Jewel.KIND_ESCAPE, g.board[4].kind);
        g.update(rise);
        assertTrue(g.isGameOver());
        assertEquals(Game.LOSE_BUBBLE_ESCAPED, g.getLoseMode());
    }

    @Test
    public void downfallLevel() {
        // The diamond at cell 48 stands over the line, so clearing the line lets it fall into row
        // 7, and that brings progress to the goal.
        Game g = game(17, rows("D.5.....", "55......"));
        Game.progressSecondary = Level.diamondsCount - 1;
        g.score = Level.minScore;
        play(g);
        assertEquals(Level.diamondsCount, Game.progressSecondary);
        assertEquals(Game.BONUSSCORE, g.getDownScore());
        assertTrue(g.isLevelDone());

        g = game(17, rows("..5.....", "55......"));
        MainCanvas.moveCounter = Level.moves - 1;
        play(g);
        assertTrue(g.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_MOVES, g.getLoseMode());
    }

    /**
     * The last block, worn to one hit, stands next to the line.
     */
    private static void winByLastBlock(int level) {
        // The block at cell 48, worn to one hit, is next to the line; clearing it finishes the
        // level, and a progress rate of 256 shows that.
        Game g = game(level, rows("X.5.....", "55......"));
        g.board[48].hits = 1;
        g.score = Level.minScore;
        play(g);
        assertTrue(g.isLevelDone());
        assertEquals(256, g.getProgresRate());
    }

    @Test
    public void timeAndBlocksLevel() {
        winByLastBlock(19);
        Game g = game(19, null);
        g.update(Level.time * 1000);
        assertTrue(g.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_TIME, g.getLoseMode());
    }

    @Test
    public void blockerLevel() {
        winByLastBlock(5);
        Game g = game(5, rows("X.5.....", "55......"));
        MainCanvas.moveCounter = Level.moves - 1;
        play(g);
        assertEquals("one hit", 2, g.board[56].hits);
        assertTrue(g.isGameOver());
        assertEquals(Game.LOSE_OUT_OF_MOVES, g.getLoseMode());
    }

    @Test
    public void blockLayoutNineFillsTheBottomRowFromTheMiddle() {
        Game g = game(5, null);
        assertEquals(9, Level.level2);
        for (int i = 0; i < 64; i++) {
            // Layout 9 puts blocks on all of row 7, cells 56 to 63, and on cell 51 above its
            // middle.
            assertEquals("cell " + i, i >= 56 || i == 51, g.board[i].kind == Jewel.KIND_BLOCK);
        }
        assertEquals(0, g.getProgresRate());
    }

    @Test
    public void bomb() {
        // Row 7 becomes 5 5 5 5 over cells 56 to 59, so the swapped cell 58 keeps a bomb of colour
        // 5.
        Game g = game(0, rows("..5.....", "55.5...."));
        keySwapDown(g);
        until(g, Game.STATUS_FALL);
        assertEquals("a line of 4 leaves a bomb on the swapped cell", Jewel.KIND_BOMB, g.board[58].kind);
        assertEquals(5, g.board[58].color);

        g = game(0, rows("..B.....", "55......"));
        keySwapDown(g);
        until(g, Game.STATUS_DESTROY);
        // the line and the 3 x 3 around the bomb at (7,2)
        assertEquals(7, goneCount(g));
        // Rows 6 and 7, columns 1 to 3 around cell 58, plus cell 56 of the line.
        assertTrue(g.gone[49] && g.gone[50] && g.gone[51] && g.gone[56] && g.gone[57] && g.gone[58] && g.gone[59]);
    }

    @Test
    public void cross() {
        Game g = game(0, new String[] {"........", "........", "........", "........", "........", "..5.....", "..5.....", "55.5...."});
        // Four moves down reach cell 59; DragOrDrop picks its 5 and the move left swaps it onto
        // cell 58, where row 7 (56 to 58) and column 2 (42, 50, 58) meet.
        g.moveDown();
        g.moveDown();
        g.moveDown();
        g.moveDown();
        g.DragOrDrop();
        g.moveLeft();
        until(g, Game.STATUS_FALL);
        assertEquals("two lines crossing leave a cross", Jewel.KIND_CROSS, g.board[58].kind);
        assertEquals(5, g.board[58].color);

        g = game(0, rows("..C.....", "55......"));
        keySwapDown(g);
        until(g, Game.STATUS_DESTROY);
        // row 7 and column 2
        assertEquals(15, goneCount(g));
        for (int k = 0; k < 8; k++) {
            assertTrue(g.gone[56 + k] && g.gone[k * 8 + 2]);
        }
    }

    @Test
    public void spectrum() {
        // Row 7 becomes five 5s over cells 56 to 60.
        Game g = game(0, rows("..5.....", "55.55..."));
        keySwapDown(g);
        until(g, Game.STATUS_FALL);
        assertEquals("a line of 5 leaves a spectrum", Jewel.KIND_SPECTRUM, g.board[58].kind);

        g = game(0, new String[] {"........", "........", "........", "...S....", "........", "........", "........", "........"});
        // The cursor already stands on the spectrum at cell 27; the move right swaps it with cell
        // 28, of colour 2.
        g.DragOrDrop();
        g.moveRight();
        until(g, Game.STATUS_DESTROY);
        assertEquals(1, MainCanvas.moveCounter);
        // the spectrum and every jewel of colour 2, the colour it was swapped with
        assertEquals(17, goneCount(g));
        for (int i = 0; i < 64; i++) {
            assertEquals(g.board[i].color == 2 || i == 28, g.gone[i]);
        }
    }
}
