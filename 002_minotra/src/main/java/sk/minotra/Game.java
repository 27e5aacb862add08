/*
 * A 2048-style sliding-number game on a 4x4 grid. restartGame lays out cell positions in world
 * from rectGameArea and places two starting tiles in numbers. A swipe reaches pointerReleased,
 * which picks a direction and calls one of numbersRight, numbersLeft, numbersUp or numbersDown;
 * each slides and merges tiles and sets addNewTile. update animates the tiles and, once all of
 * them have arrived, spawns the next tile and clears addNewTile, which unblocks further swipes.
 * The load, save and setDefault methods stream a fixed sequence of fields plus the jewels array
 * for record-store persistence.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.rms.RMSHandler;
import sk.minotra.screen.ScreenGame;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

/**
 * Game state and rules behind ScreenGame; also the record-store handler, so load, save and
 * setDefault must keep one identical field order.
 */
public class Game implements RMSHandler {

    // CONSTANTS
    // game modes
    public static final int MODE_MOVES = 0;
    public static final int MODE_TIME_ATTACK = 1;
    public static final int MODE_ESCAPE = 2;
    public static final int MODE_FALL = 3;
    public static final int MODE_MIXED_TIME_AND_BLOCKS = 4;
    public static final int MODE_BLOCK = 5;
    public static final int MODE_MIXED_TIME_AND_ESCAPE = 6;
    public static final int MODE_MIXED_TIME_AND_MOVES = 7;
    public static final int MODE_ENDLESS = 20;
    public static final int MODE_ACTION = 60;
    public static final int MODE_MIXED = 8;
    private int loseMode = 0;

    // lose modes
    public static final int LOSE_OUT_OF_MOVES = 1;
    public static final int LOSE_OUT_OF_OPTIONS = 2;
    public static final int LOSE_OUT_OF_TIME = 3;
    public static final int LOSE_BUBBLE_ESCAPED = 4;
    public static final int LOSE_SCORE = 5;

    public static int lose = 0;

    // some other static constants
    public static final int JEWELSINROW = 8;
    /**
     * 8 * 8 = 64 entries, the number of Number records streamed at the end of every load, save and
     * setDefault.
     */
    public static final int JEWELSCOUNT = JEWELSINROW * JEWELSINROW;
    private static final int SCOREPERJEWEL = 5;
    private static int TIMEPERJEWEL = 0;

    private static final int STATUS_INITLEVEL = 0;
    private static final int STATUS_FALL = 1;
    private static final int STATUS_READY = 2;
    private static final int STATUS_SWAP = 3;
    private static final int STATUS_SWAPBACK = 4;
    private static final int STATUS_DESTROY = 5;
    private static final int STATUS_LEVELDONE = 6;
    private static final int STATUS_GAMEOVER = 7;
    private static final int STATUS_ESCAPESWAP = 8;

    // MEMBER VARIABLES
    private Number[] jewels = new Number[JEWELSCOUNT];
    private Number[] fallBonus = new Number[JEWELSINROW];
    public static Rectangle rectGameArea;
    private int status;
    private int gameMode;
    private int gameLevel;
    private long timeElapsed;
    private int score;
    private int scoreBomb;
    private int scoreEsc;
    private int scoreDown;
    private int multiplicator;
    public int hint;
    private int selectorFrame;
    private long progressMain;
    private long progressMainFinal;
    public static int progressSecondary;
    private int progressSecondaryFinal;
    private int maxSpecialGems;
    public int synchro;
    private boolean isFinishedScreen;
    private int selectorPos;
    private int swappedPos;
    private boolean isDragged;
    private int totalColors;
    private boolean allowEscapeSwap;
    private boolean penalty;

    private boolean block = false;
    private boolean ecs = false;
    private boolean down = false;
    private boolean goodScore = false;

    /**
     * Screen position of each cell, indexed [column][row]; each Tile's y is the cell's vertical
     * centre because paint draws with VCENTER.
     */
    public Tile world[][] = new Tile[4][4];
    /**
     * Tiles on the board, indexed [column][row]; null marks an empty cell.
     */
    private Number[][] numbers = new Number[4][4];
    /**
     * A copy of each tile consumed by a merge, animated toward the surviving tile; it is cleared
     * in update once its isDelete is set, or in paint right after one draw.
     */
    public static Number[][] destroyNumbres = new Number[4][4];
    int xOffset;
    int yOffset;
    Image numBg = Resources.resImgs[8];
    private int speedX;
    private int speedY;
    ScreenGame _sg;

    private void prepareWorld() {

        // Spreads the spare width over five equal gaps (left margin, three between cells, right
        // margin); e.g. width 240 and a 50 px background give (240 - 200) / 5 = 8.
        xOffset = (rectGameArea.width - 4 * numBg.getWidth()) / 5;
        yOffset = (rectGameArea.height - 4 * numBg.getHeight()) / 5;

        for (int x = 0; x < 4; x++) {

            for (int y = 0; y < 4; y++) {

                // Column x starts at area.x + x * (width + gap) + gap; with the numbers above,
                // column 2 sits at area.x + 124. Half the image height is added because the anchor
                // is the vertical centre.
                world[x][y] = new Tile(rectGameArea.x + x * numBg.getWidth() + xOffset * x + xOffset, rectGameArea.y + numBg.getHeight() / 2 + y * numBg.getHeight() + yOffset * y + yOffset, false);

            }

        }
    }

    /**
     * Recomputes the layout after rectGameArea changes and snaps both the current and target
     * positions of every tile to its cell, so no tile animates into the new layout.
     */
    public void updateWorld() {

        xOffset = (rectGameArea.width - 4 * numBg.getWidth()) / 5;
        yOffset = (rectGameArea.height - 4 * numBg.getHeight()) / 5;

        for (int x = 0; x < 4; x++) {

            for (int y = 0; y < 4; y++) {

                world[x][y] = new Tile(rectGameArea.x + x * numBg.getWidth() + xOffset * x + xOffset, rectGameArea.y + numBg.getHeight() / 2 + y * numBg.getHeight() + yOffset * y + yOffset, false);

                if (numbers[x][y] != null) {
                    numbers[x][y].setActualPositionX(world[x][y].getX());
                    numbers[x][y].setActualPositionY(world[x][y].getY());

                    numbers[x][y].setNewPositionX(world[x][y].getX());
                    numbers[x][y].setNewPositionY(world[x][y].getY());
                }

            }

        }
    }

    /**
     * Places a tile in a random empty cell by redrawing until one is found, so it must only run
     * while some cell is empty; on a full board the loop never ends. After restartGameWord or
     * after a move that set addNewTile, at least one cell is free.
     */
    public void prepareStartNumbers() {
        // One cell step in pixels, cell size plus gap; it is also given to each new tile as its
        // speed.
        speedX = numBg.getWidth() + xOffset;
        speedY = numBg.getHeight() + yOffset;

        Random random = new Random();

        int x = RandomNum.getRandomUInt(4);
        int y = RandomNum.getRandomUInt(4);

        while (numbers[x][y] != null) {
            x = RandomNum.getRandomUInt(4);
            y = RandomNum.getRandomUInt(4);
        }

        // The new tile is a 4 when the draw is a multiple of 8, otherwise a 2.
        numbers[x][y] = new Number(RandomNum.getRandomUInt(9) % 8 == 0 ? 4 : 2, world[x][y].getX(), world[x][y].getY());
        numbers[x][y].speedX = numBg.getWidth() + xOffset;
        numbers[x][y].speedY = numBg.getHeight() + yOffset;

    }

    /**
     * Order matters: rectGameArea must be set before prepareWorld reads it, and prepareWorld must
     * run before prepareStartNumbers, which reads world and xOffset.
     */
    public void restartGame(ScreenGame sg, Rectangle _rectArea) {

        status = STATUS_INITLEVEL;
        _sg = sg;
        _sg.startAnimation(true, 0);
        Image numBg = Resources.resImgs[8];
        int xPos = (MainCanvas.WIDTH - (4 * numBg.getWidth())) >> 1;
        int yPos = (MainCanvas.HEIGHT - (4 * numBg.getWidth())) >> 1;
        rectGameArea = _rectArea;

        restartGameWord();
        prepareWorld();

        status = STATUS_INITLEVEL;
        prepareStartNumbers();
        prepareStartNumbers();
    }

    /**
     * Empties the grid and zeroes the score; the merge copies in destroyNumbres are left as they
     * are.
     */
    private void restartGameWord() {

        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                numbers[x][y] = null;
            }
        }
        score = 0;
    }

    private boolean checkFullWorld() {

        for (int x = 0; x < 4; x++) {

            for (int y = 0; y < 4; y++) {

                if (numbers[x][y] == null) {
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * Only a full board can be stuck. Each adjacent pair is compared once, through each cell's
     * right and lower neighbour; e.g. a full board whose only equal pair is two 8s side by side
     * gives check = 1, and the game goes on.
     */
    private void checkgameOver() {

        if (!checkFullWorld()) {
            return;
        }

        int check = 0;

        for (int x = 0; x < 4; x++) {

            for (int y = 0; y < 4; y++) {

                if (x + 1 < 4 && numbers[x][y].getValue() == numbers[x + 1][y].getValue()) {
                    check++;
                }

                if (y + 1 < 4 && numbers[x][y].getValue() == numbers[x][y + 1].getValue()) {
                    check++;
                }
            }
        }

        // full board with no equal neighbours: no move is possible
        if (check == 0) {
            _sg.startAnimation(true, 2);
        }
    }

    /**
     * Clears the per-move merge marks so that tiles merged in this move can merge again in the
     * next one.
     */
    private void resetAllJoin() {

        for (int x = 0; x < 4; x++) {

            for (int y = 0; y < 4; y++) {

                if (numbers[x][y] != null) {
                    numbers[x][y].isJoined = false;
                }
            }

        }

    }

    /**
     * Drops the merge copy for a cell once its animation is finished.
     */
    public void nullNumber(int x, int y) {

        if (destroyNumbres[x][y] != null) {
            destroyNumbres[x][y] = null;
        }

    }

    /**
     * Set by any slide or merge. While true, all four move methods return at once, and it is
     * cleared only by update after the next tile has spawned.
     */
    boolean addNewTile = false;

    public void numbersRight() {

        if (addNewTile) {
            return;
        }

        // Columns are scanned from the right edge inward, so tiles nearest the wall settle first
        // and the ones behind them slide against them.
        for (int y = 0; y < 4; y++) {

            for (int x = 3; x >= 0; x--) {

                if (numbers[x][y] != null) {

                    if (x < 3) {
                        rightPos(x, y);
                    }

                }

            }

        }

        checkgameOver();

        // Merge marks are reset only when something changed; a move with no effect joins nothing.
        if (addNewTile) {
            resetAllJoin();
        }

    }

    /**
     * Moves the tile one cell right and recurses until it hits the wall or a tile, then tries to
     * merge with that tile.
     */
    private void rightPos(int x, int y) {

        if (x + 1 > 3) {
            return;
        }

        if (numbers[x + 1][y] == null) {
            numbers[x + 1][y] = numbers[x][y];
            numbers[x + 1][y].setNewPosition(world[x + 1][y].getX(), world[x + 1][y].getY());
            numbers[x + 1][y].update();
            numbers[x][y] = null;

            rightPos(x + 1, y);

            addNewTile = true;

        } else {

            // A tile already merged in this move cannot merge again. For a row 4,2,2,_ swiped
            // right, the two 2s become a 4 at the wall, and the leading 4 stops next to it instead
            // of merging into an 8.
            if (numbers[x + 1][y] == null || numbers[x + 1][y].isJoined || numbers[x][y].isJoined) {
                return;
            }

            if (numbers[x + 1][y].getValue() != numbers[x][y].getValue()) {
                return;
            }

            // The copy starts where the consumed tile is drawn now and is sent toward the
            // surviving cell, so the merge is visible after the original is removed from the grid.
            destroyNumbres[x][y] = new Number(numbers[x][y].getValue(), numbers[x][y].getActualPositionX(), numbers[x][y].getActualPositionY());

            destroyNumbres[x][y].speedX = numbers[x][y].speedX;
            destroyNumbres[x][y].speedY = numbers[x][y].speedY;

            destroyNumbres[x][y].setNewPosition(world[x + 1][y].getX(), world[x + 1][y].getY(), x, y, true);

            destroyNumbres[x][y].update();

            // Score gains the merged value; two 8s add 16 and the surviving tile becomes 16.
            score += numbers[x + 1][y].getValue() * 2;
            numbers[x][y] = null;
            numbers[x + 1][y].isJoined = true;
            numbers[x + 1][y].setValue(numbers[x + 1][y].getValue() * 2);

            // Making a 2048 tile ends the level; isLevelDone reports it.
            if (numbers[x + 1][y].getValue() == 2048) {
                status = STATUS_LEVELDONE;
            }
            addNewTile = true;
        }

    }

    public void numbersLeft() {

        if (addNewTile) {
            return;
        }

        // Columns are scanned from the left edge, mirroring numbersRight.
        for (int y = 0; y < 4; y++) {

            for (int x = 0; x < 4; x++) {

                if (numbers[x][y] != null) {

                    if (x > 0) {
                        leftPos(x, y);
                    }

                }

            }

        }

        checkgameOver();

        if (addNewTile) {
            resetAllJoin();
        }
    }

    /**
     * Mirror of rightPos toward column 0: slide with recursion until blocked, then try one merge
     * guarded by the isJoined marks.
     */
    private void leftPos(int x, int y) {

        if (x - 1 < 0) {
            return;
        }

        if (numbers[x - 1][y] == null) {
            numbers[x - 1][y] = numbers[x][y];
            numbers[x - 1][y].setNewPosition(world[x - 1][y].getX(), world[x - 1][y].getY());
            numbers[x][y] = null;
            numbers[x - 1][y].update();
            leftPos(x - 1, y);
            addNewTile = true;
        } else {

            if (numbers[x - 1][y] == null || numbers[x - 1][y].isJoined || numbers[x][y].isJoined) {
                return;
            }

            if (numbers[x - 1][y].getValue() != numbers[x][y].getValue()) {
                return;
            }

            destroyNumbres[x][y] = new Number(numbers[x][y].getValue(), numbers[x][y].getActualPositionX(), numbers[x][y].getActualPositionY());

            destroyNumbres[x][y].speedX = numbers[x][y].speedX;
            destroyNumbres[x][y].speedY = numbers[x][y].speedY;

            destroyNumbres[x][y].setNewPosition(world[x - 1][y].getX(), world[x - 1][y].getY(), x, y, true);
            destroyNumbres[x][y].update();
            // Score gains twice the target's value, which is the new merged value.
            score += numbers[x - 1][y].getValue() * 2;

            numbers[x][y] = null;
            numbers[x - 1][y].isJoined = true;
            numbers[x - 1][y].setValue(numbers[x - 1][y].getValue() * 2);

            // A 2048 tile sets STATUS_LEVELDONE.
            if (numbers[x - 1][y].getValue() == 2048) {
                status = STATUS_LEVELDONE;
            }

            addNewTile = true;

        }
    }

    public void numbersUp() {

        if (addNewTile) {
            return;
        }

        // Rows are scanned from the top edge downward, so the highest tiles settle first.
        for (int x = 0; x < 4; x++) {

            for (int y = 0; y < 4; y++) {

                if (numbers[x][y] != null) {

                    if (y > 0) {
                        upPos(x, y);
                    }

                }

            }

        }

        checkgameOver();

        if (addNewTile) {
            resetAllJoin();
        }

    }

    /**
     * Vertical counterpart of leftPos toward row 0, with the same slide, merge and score rules.
     */
    private void upPos(int x, int y) {

        if (y - 1 < 0) {
            return;
        }

        if (numbers[x][y - 1] == null) {
            numbers[x][y - 1] = numbers[x][y];
            numbers[x][y - 1].setNewPosition(world[x][y - 1].getX(), world[x][y - 1].getY());
            numbers[x][y] = null;
            numbers[x][y - 1].update();

            upPos(x, y - 1);

            addNewTile = true;

        } else {

            if (numbers[x][y - 1] == null || numbers[x][y - 1].isJoined || numbers[x][y].isJoined) {
                return;
            }

            if (numbers[x][y - 1].getValue() != numbers[x][y].getValue()) {
                return;
            }

            destroyNumbres[x][y] = new Number(numbers[x][y].getValue(), numbers[x][y].getActualPositionX(), numbers[x][y].getActualPositionY());

            destroyNumbres[x][y].speedX = numbers[x][y].speedX;
            destroyNumbres[x][y].speedY = numbers[x][y].speedY;

            destroyNumbres[x][y].setNewPosition(world[x][y - 1].getX(), world[x][y - 1].getY(), x, y, true);

            destroyNumbres[x][y].update();

            score += numbers[x][y - 1].getValue() * 2;

            numbers[x][y] = null;
            numbers[x][y - 1].isJoined = true;
            numbers[x][y - 1].setValue(numbers[x][y - 1].getValue() * 2);

            // A 2048 tile sets STATUS_LEVELDONE.
            if (numbers[x][y - 1].getValue() == 2048) {
                status = STATUS_LEVELDONE;
            }

            addNewTile = true;

        }

    }

    public void numbersDown() {

        if (addNewTile) {
            return;
        }

        // Y = 3 -> 2 -> 1 -> 0

        for (int y = 3; y >= 0; y--) {

            // X = 0 -> 1 -> 2 -> 3

            for (int x = 0; x < 4; x++) {

                if (numbers[x][y] != null) {

                    if (y < 3) {
                        downPos(x, y);
                    }

                }

            }

        }

        checkgameOver();

        if (addNewTile) {
            resetAllJoin();
        }

    }

    /**
     * Slides toward row 3 with the same slide, merge and score rules; numbersDown scans rows
     * bottom-up to match.
     */
    private void downPos(int x, int y) {

        if (y + 1 > 3) {
            return;
        }

        if (numbers[x][y + 1] == null) {
            numbers[x][y + 1] = numbers[x][y];
            numbers[x][y + 1].setNewPosition(world[x][y + 1].getX(), world[x][y + 1].getY());
            numbers[x][y + 1].update();
            numbers[x][y] = null;
            downPos(x, y + 1);

            addNewTile = true;

        } else {

            if (numbers[x][y + 1] == null || numbers[x][y + 1].isJoined || numbers[x][y].isJoined) {
                return;
            }

            if (numbers[x][y + 1].getValue() != numbers[x][y].getValue()) {
                return;
            }

            destroyNumbres[x][y] = new Number(numbers[x][y].getValue(), numbers[x][y].getActualPositionX(), numbers[x][y].getActualPositionY());

            destroyNumbres[x][y].speedX = numbers[x][y].speedX;
            destroyNumbres[x][y].speedY = numbers[x][y].speedY;

            destroyNumbres[x][y].setNewPosition(world[x][y + 1].getX(), world[x][y + 1].getY(), x, y, true);
            destroyNumbres[x][y].update();

            score += numbers[x][y + 1].getValue() * 2;

            numbers[x][y + 1].isJoined = true;
            numbers[x][y] = null;
            numbers[x][y + 1].setValue(numbers[x][y + 1].getValue() * 2);
            // A 2048 tile sets STATUS_LEVELDONE.
            if (numbers[x][y + 1].getValue() == 2048) {
                status = STATUS_LEVELDONE;
            }
            addNewTile = true;

        }

    }

    /**
     * Toggles drag mode only in STATUS_READY; when a drag ends, the selector frame is set to 1.
     */
    public void DragOrDrop() {

        if (status == STATUS_READY) {
            isDragged = !isDragged;

            if (!isDragged) {
                selectorFrame = 1;
            }
        }

    }

    int PosX = 0;
    int PosY = 0;

    /**
     * Stores the press point that pointerReleased compares against.
     */
    public void pointerPressed(int x, int y) {

        PosX = x;
        PosY = y;

    }

    public void pointerReleased(int x, int y) {

        int positionX = PosX - x;
        int positionY = PosY - y;

        // The axis with the larger movement wins; ties go to the vertical branch, and a release at
        // the press point does nothing. E.g. a press at (100,100) and a release at (40,120) give
        // 60 > 20, with x decreasing, so numbersLeft runs.
        if (Math.abs(x - PosX) > Math.abs(y - PosY)) {

            if (PosX > x) {
                numbersLeft();
            } else if (PosX < x) {
                numbersRight();
            }

        } else {

            if (PosY > y) {
                numbersUp();
            } else if (PosY < y) {
                numbersDown();
            }
        }

    }

    public int getScore() {
        return score;
    }

    public boolean isGameOver() {
        // 7 is STATUS_GAMEOVER.
        return status == 7;
    }

    public void setGameOver() {
        status = 7;
    }

    public void setInit() {
        status = STATUS_INITLEVEL;
    }

    public boolean isLevelDone() {
        // 6 is STATUS_LEVELDONE, set when a merge makes 2048.
        return status == 6;
    }

    public static boolean dajNovy = false;

    public int check;
    public int allNumbers = 0;

    /**
     * Advances every tile's animation and counts how many have reached their target. Merge copies
     * flagged isDelete are dropped here.
     */
    public void update(long lastRunLenght) {

        check = 0;
        allNumbers = 0;

        for (int x = 0; x < 4; x++) {

            for (int y = 0; y < 4; y++) {

                if (numbers[x][y] != null) {
                    allNumbers++;

                    numbers[x][y].update();

                    if (numbers[x][y].getActualPositionX() == numbers[x][y].getNewPositionX() && numbers[x][y].getActualPositionY() == numbers[x][y].getNewPositionY()) {
                        check++;
                    }

                }

                if (destroyNumbres[x][y] != null && destroyNumbres[x][y].isDelete) {
                    nullNumber(x, y);
                }

            }

        }

        // Without a pending move there is nothing to spawn.
        if (!addNewTile) {
            return;
        }

        // spawn the next tile only once every tile has reached its target
        if (check == allNumbers) {
            prepareStartNumbers();
            dajNovy = false;

            addNewTile = false;
            System.gc();
        }

    }

    boolean playGround = true;

    /**
     * Per cell, draws the background, then any merge copy, then the tile. Backgrounds are drawn
     * only on the first call, because playGround is then set false.
     */
    public void paint(Graphics g) {
        Image numBg = Resources.resImgs[8];

        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                if (world[x][y] != null && playGround) {
                    g.drawImage(numBg, world[x][y].getX(), world[x][y].getY(), Graphics.LEFT | Graphics.VCENTER);
                }

                if (destroyNumbres[x][y] != null) {
                    destroyNumbres[x][y].paint(g);

                    // A merge copy is drawn once and then removed.
                    destroyNumbres[x][y] = null;
                }
                if (numbers[x][y] != null) {
                    numbers[x][y].paint(g);
                }
            }
        }
        playGround = false;
    }

    /**
     * Reads fields in exactly the order save writes them, including progressSecondaryFinal before
     * progressSecondary, then 64 Number records into jewels, creating any that are missing.
     */
    public void load(DataInputStream dis, String rmsName) throws IOException {

        status = dis.readInt();
        gameMode = dis.readInt();
        gameLevel = dis.readInt();
        timeElapsed = dis.readLong();
        score = dis.readInt();
        multiplicator = dis.readInt();
        hint = dis.readInt();
        progressMain = dis.readLong();
        progressMainFinal = dis.readLong();
        progressSecondaryFinal = dis.readInt();
        progressSecondary = dis.readInt();
        selectorPos = dis.readInt();
        swappedPos = dis.readInt();
        isDragged = dis.readBoolean();
        totalColors = dis.readInt();
        allowEscapeSwap = dis.readBoolean();
        maxSpecialGems = dis.readInt();

        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (jewels[i] == null) {
                jewels[i] = new Number(0, 0, 0);
            }
            jewels[i].load(dis);
        }

    }

    /**
     * Field order must match load and setDefault, or a stored record would be read into the wrong
     * fields.
     */
    public void save(DataOutputStream dos, String rmsName) throws IOException {

        dos.writeInt(status);
        dos.writeInt(gameMode);
        dos.writeInt(gameLevel);
        dos.writeLong(timeElapsed);
        dos.writeInt(score);
        dos.writeInt(multiplicator);
        dos.writeInt(hint);
        dos.writeLong(progressMain);
        dos.writeLong(progressMainFinal);
        dos.writeInt(progressSecondaryFinal);
        dos.writeInt(progressSecondary);
        dos.writeInt(selectorPos);
        dos.writeInt(swappedPos);
        dos.writeBoolean(isDragged);
        dos.writeInt(totalColors);
        dos.writeBoolean(allowEscapeSwap);
        dos.writeInt(maxSpecialGems);

        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (jewels[i] == null) {
                jewels[i] = new Number(0, 0, 0);
            }
            jewels[i].save(dos);
        }

    }

    /**
     * Writes a fresh record in the same layout as save: init status, level 1, multiplier 1, a main
     * progress target of 1000, a secondary target equal to SCOREPERJEWEL, selector position 27, 5
     * colours, escape swap allowed, and 64 zero-valued Number records.
     */
    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {

        // Game
        dos.writeInt(STATUS_INITLEVEL);
        dos.writeInt(gameMode);
        dos.writeInt(1); // level
        dos.writeLong(0);
        dos.writeInt(0);
        dos.writeInt(1);
        dos.writeInt(0);
        dos.writeLong(0);
        dos.writeLong(1000);
        dos.writeInt(SCOREPERJEWEL);
        dos.writeInt(0);
        dos.writeInt(27);
        dos.writeInt(0);
        dos.writeBoolean(false);
        dos.writeInt(4 + 1);
        dos.writeBoolean(true);
        dos.writeInt(maxSpecialGems);

        for (int i = 0; i < JEWELSCOUNT; i++) {
            new Number(0, 0, 0).save(dos);
        }
    }

    /**
     * Stores the lose reason returned by getLoseMode.
     */
    private void setLoseMode(int loseMode) {
        this.loseMode = loseMode;
    }

    public int getLoseMode() {
        return loseMode;
    }

}
