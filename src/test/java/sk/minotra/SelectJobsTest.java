/*
 * Tests level selection by seeding the score tables held in RMSObjects with storeResults and
 * saving them to record stores. It then walks from the menu into the pack screen and the classic
 * or bonus level grids. The stored results decide whether the bonus pack opens, which stars the
 * grids show and which cells start a game, reported in MainCanvas.slcLvl. The last tests check
 * that the tables outlive a restart and that an insert at a taken position replaces that entry.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.rms.RMSConnect;
import sk.minotra.screen.ScreenGame;
import sk.minotra.screen.ScreenMenu;
import sk.minotra.screen.ScreenSelectBonusLevel;
import sk.minotra.screen.ScreenSelectLevel;
import sk.minotra.screen.ScreenSelectPack;
import sk.minotra.util.Rectangle;

/**
 * Level selection from the main menu, with results kept in the record stores.
 */
public class SelectJobsTest {

    /**
     * Stores results for the first levels of a pack's table, as ScreenGame does on a win.
     */
    static void storeResults(int connectId, PowV2LocalScores table, int[] stars) {
        // The connection is created before any item goes into the table, and saved only after all
        // of them are in.
        RMSObjects.createRMSConnect(connectId);
        for (int level = 0; level < stars.length; level++) {
            PowV2ScoreItem item = new PowV2ScoreItem();
            // Each item's position and user name are its level index, and its score is the star
            // count. For example, new int[59] stores 59 items that each score 0.
            item.scorePos = level;
            item.userName = Integer.toString(level);
            item.scoreValue = stars[level];
            table.insertScoreItem(item, level);
        }
        // A record store that does not exist yet is created before the first save.
        if (!RMSObjects.rmsConnects[connectId].isExist()) {
            RMSObjects.rmsConnects[connectId].create();
        }
        RMSObjects.rmsConnects[connectId].save();
    }

    /**
     * From the main menu to the pack screen.
     */
    static ScreenSelectPack toPacks() throws Exception {
        // Fire on the menu's starting item opens the pack screen.
        Emu.key(Emu.KEY_FIRE);
        ScreenSelectPack packs = (ScreenSelectPack) Emu.waitFor(ScreenSelectPack.class);
        Emu.run(600);
        return packs;
    }

    /**
     * Back to the menu, into the packs again and fire on the bonus pack.
     */
    static void tryBonusPack() throws Exception {
        // SOFT_RIGHT on the pack screen goes back to the menu. After returning to the packs, DOWN
        // highlights the bonus pack before fire.
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitFor(ScreenMenu.class);
        Emu.run(500);
        toPacks();
        Emu.key(Emu.KEY_DOWN);
        Emu.key(Emu.KEY_FIRE);
        Emu.run(200);
    }

    @Test
    public void bonusPackOpensOnlyWithSixtyClassicResults() throws Exception {
        MenuJobsTest.toMenu(Emu.SOFT_RIGHT);
        toPacks();
        // All the star counts are zero, so only the number of results decides. 59 results keep the
        // pack screen on top, while 60 open the bonus grid.
        storeResults(0, RMSObjects.localScores, new int[59]);
        tryBonusPack();
        assertTrue(Emu.top() instanceof ScreenSelectPack);
        storeResults(0, RMSObjects.localScores, new int[60]);
        tryBonusPack();
        Emu.waitFor(ScreenSelectBonusLevel.class);
    }

    @Test
    public void classicGridOpensLevelsInTurnAndStartsTheChosenOne() throws Exception {
        MenuJobsTest.toMenu(Emu.SOFT_RIGHT);
        storeResults(0, RMSObjects.localScores, new int[] {3, 1, 2, 1, 2});
        // a tap on the left key opens the highlighted pack
        Rectangle left = ((Rectangle[]) Emu.get(toPacks(), "rectItems"))[2];
        Emu.tap(left.x + 1, left.y + 1);
        Object grid = Emu.waitFor(ScreenSelectLevel.class);
        Emu.run(300);
        // levelStars holds each level's star count as a string, and null for a level without a
        // result. Here it reads 3 for level 0, 2 for level 4 and null from level 5 on.
        String[] stars = (String[]) Emu.get(grid, "levelStars");
        assertEquals("3", stars[0]);
        assertEquals("2", stars[4]);
        assertNull(stars[5]);
        // Fire on the cell two rows down and one right leaves the grid on top, so that level does
        // not start. One row up, fire starts the game with slcLvl 5.
        Emu.key(Emu.KEY_DOWN);
        Emu.key(Emu.KEY_DOWN);
        Emu.key(Emu.KEY_RIGHT);
        Emu.key(Emu.KEY_FIRE);
        assertTrue(Emu.top() == grid);
        Emu.key(Emu.KEY_UP);
        Emu.key(Emu.KEY_FIRE);
        Emu.waitFor(ScreenGame.class);
        assertEquals(5, MainCanvas.slcLvl);
        assertTrue(Emu.top() instanceof ScreenGame);
    }

    @Test
    public void pagesOfTwentyStartTheLevelUnderTheCursor() throws Exception {
        MenuJobsTest.toMenu(Emu.SOFT_RIGHT);
        // Forty results are stored so that the cells reached below are open.
        storeResults(0, RMSObjects.localScores, new int[40]);
        toPacks();
        Emu.key(Emu.KEY_FIRE);
        Emu.waitFor(ScreenSelectLevel.class);
        Emu.run(300);
        // Right, then five downs, lands on the cell that starts level 20 in the moves mode.
        Emu.key(Emu.KEY_RIGHT);
        for (int i = 0; i < 5; i++) {
            Emu.key(Emu.KEY_DOWN);
        }
        Emu.key(Emu.KEY_FIRE);
        Emu.waitFor(ScreenGame.class);
        assertEquals(20, MainCanvas.slcLvl);
        assertEquals(Level.TYPE_MOVES, Level.gameMode);
    }

    @Test
    public void bonusGridReadsTheBonusTable() throws Exception {
        MenuJobsTest.toMenu(Emu.SOFT_RIGHT);
        storeResults(0, RMSObjects.localScores, new int[60]);
        // Connection 9 seeds the bonus table with two 3-star results, which the grid totals as 6
        // bonus stars.
        storeResults(9, RMSObjects.localScoresBonus, new int[] {3, 3});
        toPacks();
        Emu.key(Emu.KEY_DOWN);
        Emu.key(Emu.KEY_FIRE);
        Object grid = Emu.waitFor(ScreenSelectBonusLevel.class);
        Emu.run(300);
        assertEquals(6, MainCanvas.totalBonusStars);
        // Fire three cells to the right stays on the grid. One cell back, it starts a game whose
        // bonusPack flag is set.
        Emu.key(Emu.KEY_RIGHT);
        Emu.key(Emu.KEY_RIGHT);
        Emu.key(Emu.KEY_RIGHT);
        Emu.key(Emu.KEY_FIRE);
        assertTrue(Emu.top() == grid);
        Emu.key(Emu.KEY_LEFT);
        Emu.key(Emu.KEY_FIRE);
        Emu.waitFor(ScreenGame.class);
        assertTrue(((Boolean) Emu.get(Emu.top(), "bonusPack")).booleanValue());
        Emu.run(200);
    }

    @Test
    public void resultsStayAfterTheMidletIsStartedAgain() throws Exception {
        MenuJobsTest.toMenu(Emu.SOFT_RIGHT);
        storeResults(0, RMSObjects.localScores, new int[] {2, 3});
        // The results are saved before the restart. After it, the grid reads them back from the
        // store: level 1 shows 3 stars and level 2 has none.
        Emu.restart();
        MenuJobsTest.languageToMenu(Emu.SOFT_RIGHT);
        toPacks();
        Emu.key(Emu.KEY_FIRE);
        Object grid = Emu.waitFor(ScreenSelectLevel.class);
        String[] stars = (String[]) Emu.get(grid, "levelStars");
        assertEquals("3", stars[1]);
        assertNull(stars[2]);
    }

    @Test
    public void tableReplacesByPositionAndSurvivesTheStore() throws Exception {
        Emu.start();
        PowV2LocalScores table = new PowV2LocalScores();
        // The table is filled with scores 1, 2 and 3 at positions 0, 1 and 2.
        storeResults(3, table, new int[] {1, 2, 3});
        PowV2ScoreItem better = new PowV2ScoreItem();
        better.userName = "1";
        better.scorePos = 1;
        better.scoreValue = 3;
        // An insert at position 1 replaces the entry there, so after the save and a load into a
        // fresh table there are still three items. Item 1 now scores 3, and item 0 still scores 1.
        table.insertScoreItem(better, 1);
        new RMSConnect("minotra3", table).save();
        PowV2LocalScores fresh = new PowV2LocalScores();
        RMSConnect connect = new RMSConnect("minotra3", fresh);
        assertTrue(connect.load());
        Vector scores = fresh.getScoresForGame(0);
        assertEquals(3, scores.size());
        assertEquals(3, ((PowV2ScoreItem) scores.elementAt(1)).scoreValue);
        assertEquals(1, ((PowV2ScoreItem) scores.elementAt(0)).scoreValue);
    }
}
