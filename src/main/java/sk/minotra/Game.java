package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.util.RandomNum;

/**
 * The jewel game on an 8 x 8 board: swapping two neighbours that make a line of three or more of
 * one colour destroys the line, the jewels above fall and new ones come in from the top. The level
 * numbers (moves, time, scores, objectives) are read from Level's statics; the cell size and the
 * move speed from Jewel's statics, which ScreenGame sets before restartGame.
 */
public class Game {

    // game modes, the values of Level.TYPE_*
    private static final int MODE_MOVES = 0;
    private static final int MODE_TIME_ATTACK = 1;
    private static final int MODE_ESCAPE = 2;
    private static final int MODE_FALL = 3;
    private static final int MODE_MIXED_TIME_AND_BLOCKS = 4;
    private static final int MODE_BLOCK = 5;
    private static final int MODE_MIXED_TIME_AND_ESCAPE = 6;
    private static final int MODE_MIXED_TIME_AND_MOVES = 7;
    private static final int MODE_MIXED = 8;

    // lose modes, as ScreenGame shows them
    static final int LOSE_OUT_OF_MOVES = 1;
    static final int LOSE_OUT_OF_OPTIONS = 2;
    static final int LOSE_OUT_OF_TIME = 3;
    static final int LOSE_BUBBLE_ESCAPED = 4;

    private static final int JEWELSINROW = 8;
    private static final int JEWELSCOUNT = JEWELSINROW * JEWELSINROW;
    /**
     * A destroyed jewel scores this much times the chain step.
     */
    static final int SCOREPERJEWEL = 5;
    /**
     * Score of a collected diamond, a popped escaping jewel and a bomb left at the end.
     */
    static final int BONUSSCORE = 50;
    /**
     * Most diamonds or escaping jewels on the board at once.
     */
    private static final int MAX_OBJECTS = 3;
    /**
     * Updates a destroy takes: one per frame of sprite 9.
     */
    private static final int DESTROY_STEPS = 6;
    /**
     * Time an escaping jewel takes to cross the board when the level sets no time, in ms.
     */
    private static final int ESCAPE_TIME = 64000;
    /**
     * Block k of a layout stands in this column, in row 7 for k < 8 and row 6 after.
     */
    private static final int[] BLOCK_COLUMNS = {3, 4, 2, 5, 1, 6, 0, 7};

    static final int STATUS_INITLEVEL = 0;
    static final int STATUS_FALL = 1;
    static final int STATUS_READY = 2;
    static final int STATUS_SWAP = 3;
    static final int STATUS_SWAPBACK = 4;
    static final int STATUS_DESTROY = 5;
    static final int STATUS_LEVELDONE = 6;
    static final int STATUS_GAMEOVER = 7;
    static final int STATUS_ESCAPESWAP = 8;

    public static boolean bhint;
    /**
     * Diamonds collected (downfall) or escaping jewels popped (escape modes).
     */
    public static int progressSecondary;

    /**
     * Cell i is row i / 8, column i % 8, row 0 at the top.
     */
    Jewel[] board = new Jewel[JEWELSCOUNT];
    /**
     * The cells the running destroy takes and the special jewels it leaves behind.
     */
    boolean[] gone = new boolean[JEWELSCOUNT];
    private Jewel[] created = new Jewel[JEWELSCOUNT];
    /**
     * Blocks already hit by the running destroy; each block takes one hit a destroy.
     */
    private boolean[] worn;

    int status;
    private int gameMode;
    private int totalColors;
    private boolean block;
    private boolean ecs;
    private boolean down;
    private boolean movesLimited;
    private boolean timeLimited;
    private int blocksTotal;

    private long timeElapsed;
    private long escapeTimer;
    int score;
    private int scoreBomb;
    private int scoreEsc;
    private int scoreDown;
    private int loseMode;
    /**
     * Chain step of the running destroy: 1 for the lines a move makes, 2 for the lines their
     * fall makes and so on.
     */
    int step;
    private int destroyStep;
    private int anim;

    int selectorPos;
    boolean isDragged;
    private int pressedPos;
    private int swapA;
    private int swapB;
    int hintA;
    int hintB;

    /**
     * Starts a level: mode is the level type, lvl the block layout (1 to 16, used by the block
     * modes) and colors the number of jewel colours. level is not used. The new board has no
     * line and at least one possible swap.
     */
    public void restartGame(int mode, int lvl, int level, int colors) {
        gameMode = mode;
        totalColors = colors;
        block = mode == MODE_MIXED_TIME_AND_BLOCKS || mode == MODE_BLOCK || mode == MODE_MIXED;
        ecs = mode == MODE_ESCAPE || mode == MODE_MIXED_TIME_AND_ESCAPE || mode == MODE_MIXED;
        down = mode == MODE_FALL;
        timeLimited = mode == MODE_TIME_ATTACK || mode == MODE_MIXED_TIME_AND_BLOCKS
                || mode == MODE_MIXED_TIME_AND_ESCAPE || mode == MODE_MIXED_TIME_AND_MOVES;
        movesLimited = mode != MODE_TIME_ATTACK && mode != MODE_MIXED_TIME_AND_BLOCKS
                && mode != MODE_MIXED_TIME_AND_ESCAPE;
        timeElapsed = 0;
        escapeTimer = 0;
        score = 0;
        scoreBomb = 0;
        scoreEsc = 0;
        scoreDown = 0;
        loseMode = 0;
        progressSecondary = 0;
        MainCanvas.moveCounter = 0;
        bhint = false;
        selectorPos = 27;
        isDragged = false;
        pressedPos = -1;
        swapA = -1;
        swapB = -1;
        for (int i = 0; i < JEWELSCOUNT; i++) {
            gone[i] = false;
            created[i] = null;
        }
        do {
            for (int i = 0; i < JEWELSCOUNT; i++) {
                board[i] = null;
            }
            blocksTotal = block ? lvl : 0;
            for (int k = 0; k < blocksTotal; k++) {
                board[JEWELSCOUNT - JEWELSINROW * (1 + (k >> 3)) + BLOCK_COLUMNS[k & 7]] = new Jewel(Jewel.KIND_BLOCK, -1);
            }
            for (int i = 0; i < JEWELSCOUNT; i++) {
                while (board[i] == null || lineAt(i)) {
                    board[i] = newJewel();
                }
            }
            spawnObjects();
        } while (findMove() < 0);
        status = STATUS_READY;
    }

    /**
     * Runs the game for ms milliseconds: one animation step, and the clock of the time limit and
     * of the escaping jewels.
     */
    public void update(long ms) {
        if (status == STATUS_INITLEVEL || status == STATUS_LEVELDONE || status == STATUS_GAMEOVER) {
            return;
        }
        timeElapsed += ms;
        escapeTimer += ms;
        anim++;
        switch (status) {
            case STATUS_READY:
                if (!checkEnd() && ecs && escapeTimer >= (Level.time > 0 ? Level.time * 1000 : ESCAPE_TIME) / JEWELSINROW) {
                    escapeTimer = 0;
                    riseEscapes();
                }
                break;
            case STATUS_SWAP:
                if (!moveAll()) {
                    afterSwap();
                }
                break;
            case STATUS_SWAPBACK:
                if (!moveAll()) {
                    status = STATUS_READY;
                }
                break;
            case STATUS_DESTROY:
                if (++destroyStep >= DESTROY_STEPS) {
                    removeWave();
                }
                break;
            default:
                // STATUS_FALL and STATUS_ESCAPESWAP: once everything stands, look for new lines
                if (!moveAll()) {
                    step++;
                    if (!startWave()) {
                        settle();
                    }
                }
        }
    }

    /**
     * Draws the board: tiles, pieces, destroy flames, the cursor and the hint. Pieces falling in
     * from above are clipped at the board top.
     */
    public void paint(Graphics g) {
        int b = Jewel.BLOCKSIZE;
        int x0 = boardX();
        int y0 = boardY();
        g.setClip(0, y0, MainCanvas.WIDTH, b * JEWELSINROW);
        for (int i = 0; i < JEWELSCOUNT; i++) {
            g.drawImage(Resources.resImgs[((i >> 3) + i & 1) == 0 ? 12 : 13], x0 + (i & 7) * b, y0 + (i >> 3) * b,
                    Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < JEWELSCOUNT; i++) {
            int x = x0 + (i & 7) * b;
            int y = y0 + (i >> 3) * b;
            if (status == STATUS_DESTROY && gone[i]) {
                Jewel.draw(g, 9, destroyStep, x, y);
            } else if (board[i] != null) {
                board[i].paint(g, x, y, anim, isDragged && i == selectorPos);
            }
        }
        Jewel.draw(g, 5, isDragged ? 1 : 0, x0 + (selectorPos & 7) * b, y0 + (selectorPos >> 3) * b);
        if (bhint && (anim & 4) != 0) {
            Jewel.draw(g, 5, 1, x0 + (hintA & 7) * b, y0 + (hintA >> 3) * b);
            Jewel.draw(g, 5, 1, x0 + (hintB & 7) * b, y0 + (hintB >> 3) * b);
        }
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }

    public boolean isLevelDone() {
        return status == STATUS_LEVELDONE;
    }

    public boolean isGameOver() {
        return status == STATUS_GAMEOVER;
    }

    /**
     * The whole score, the bomb, escape and diamond bonuses included.
     */
    public int getScore() {
        return score;
    }

    public int getBombScore() {
        return scoreBomb;
    }

    public int getEscScore() {
        return scoreEsc;
    }

    public int getDownScore() {
        return scoreDown;
    }

    public int getLoseMode() {
        return loseMode;
    }

    /**
     * Share of the objective reached, 0 to 256: blocks cleared in the block modes, diamonds or pops
     * in the downfall and escape modes, the score against Level.minScore in the others.
     */
    public int getProgresRate() {
        int done = score;
        int goal = Level.minScore;
        if (block) {
            goal = blocksTotal;
            done = goal - count(Jewel.KIND_BLOCK);
        } else if (down || ecs) {
            done = progressSecondary;
            goal = secondaryGoal();
        }
        return goal <= 0 || done >= goal ? 256 : (done << 8) / goal;
    }

    /**
     * Seconds played, summed from the update times.
     */
    public int getTimeInSec() {
        return (int) (timeElapsed / 1000);
    }

    public int getMode() {
        return gameMode;
    }

    /**
     * Marks one possible swap, which paint shows while bhint is set.
     */
    public void showHint() {
        if (status == STATUS_READY) {
            hintA = findMove();
            bhint = true;
        }
    }

    public void moveUp() {
        move(0, -1);
    }

    public void moveDown() {
        move(0, 1);
    }

    public void moveLeft() {
        move(-1, 0);
    }

    public void moveRight() {
        move(1, 0);
    }

    /**
     * Takes hold of the jewel under the cursor, or lets it go.
     */
    public void DragOrDrop() {
        if (status == STATUS_READY) {
            isDragged = !isDragged && swappable(selectorPos);
        }
    }

    /**
     * A tap picks the jewel under it; a tap or drag onto a neighbour of the picked jewel swaps the
     * two. Pressing the cell pressed last does nothing until the pointer is lifted, so a drag that
     * stays on a cell acts once.
     */
    public void pointerPressed(int x, int y) {
        int b = Jewel.BLOCKSIZE;
        x -= boardX();
        y -= boardY();
        if (status != STATUS_READY || x < 0 || y < 0 || x >= b * JEWELSINROW || y >= b * JEWELSINROW) {
            return;
        }
        int i = y / b * JEWELSINROW + x / b;
        if (i == pressedPos) {
            return;
        }
        pressedPos = i;
        int d = i - selectorPos;
        boolean neighbour = d == JEWELSINROW || d == -JEWELSINROW || (d == 1 || d == -1) && i >> 3 == selectorPos >> 3;
        if (!(isDragged && neighbour && trySwap(selectorPos, i))) {
            selectorPos = i;
            isDragged = swappable(i);
        }
    }

    public void pointerReleased() {
        pressedPos = -1;
    }

    private static int boardX() {
        return MainCanvas.WIDTH - Jewel.BLOCKSIZE * JEWELSINROW >> 1;
    }

    private static int boardY() {
        return MainCanvas.HEIGHT - Jewel.BLOCKSIZE * JEWELSINROW >> 1;
    }

    /**
     * Moves the cursor, or swaps the held jewel with its neighbour in that direction.
     */
    private void move(int dc, int dr) {
        int c = (selectorPos & 7) + dc;
        int r = (selectorPos >> 3) + dr;
        if (c < 0 || c >= JEWELSINROW || r < 0 || r >= JEWELSINROW) {
            return;
        }
        if (!isDragged) {
            selectorPos = r * JEWELSINROW + c;
        } else if (status == STATUS_READY) {
            trySwap(selectorPos, r * JEWELSINROW + c);
        }
    }

    /**
     * Starts swapping the pieces of cells a and b; a block cannot be swapped.
     */
    private boolean trySwap(int a, int b) {
        if (!swappable(b)) {
            return false;
        }
        swapA = a;
        swapB = b;
        swap(a, b);
        isDragged = false;
        bhint = false;
        status = STATUS_SWAP;
        return true;
    }

    /**
     * Exchanges two pieces; each keeps an offset that puts it back on its old cell, so it slides
     * over.
     */
    private void swap(int a, int b) {
        Jewel j = board[a];
        board[a] = board[b];
        board[b] = j;
        int dx = ((b & 7) - (a & 7)) * Jewel.BLOCKSIZE << 8;
        int dy = ((b >> 3) - (a >> 3)) * Jewel.BLOCKSIZE << 8;
        board[a].dx = dx;
        board[a].dy = dy;
        board[b].dx = -dx;
        board[b].dy = -dy;
    }

    /**
     * A swap that makes a line, or puts a spectrum next to a jewel, is a move; any other swaps
     * back.
     */
    private void afterSwap() {
        Jewel a = board[swapA];
        Jewel b = board[swapB];
        if (a.kind == Jewel.KIND_SPECTRUM && b.color >= 0) {
            takeColor(swapA, b.color);
        } else if (b.kind == Jewel.KIND_SPECTRUM && a.color >= 0) {
            takeColor(swapB, a.color);
        } else if (!lineAt(swapA) && !lineAt(swapB)) {
            swap(swapA, swapB);
            status = STATUS_SWAPBACK;
            return;
        }
        MainCanvas.moveCounter++;
        step = 1;
        startWave();
    }

    /**
     * The spectrum at cell spec takes itself and every piece of colour col.
     */
    private void takeColor(int spec, int col) {
        gone[spec] = true;
        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (board[i] != null && board[i].color == col) {
                gone[i] = true;
            }
        }
    }

    /**
     * Finds what the board destroys now: lines, diamonds on the bottom row, what bombs and crosses
     * take, blocks worn to nothing. Scores it and starts the destroy; false if there is nothing.
     */
    private boolean startWave() {
        worn = new boolean[JEWELSCOUNT];
        markLines();
        for (int i = JEWELSCOUNT - JEWELSINROW; i < JEWELSCOUNT; i++) {
            if (is(i, Jewel.KIND_DIAMOND)) {
                gone[i] = true;
            }
        }
        boolean[] fired = new boolean[JEWELSCOUNT];
        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (gone[i] && !fired[i] && (is(i, Jewel.KIND_BOMB) || is(i, Jewel.KIND_CROSS))) {
                fired[i] = true;
                int r = i >> 3;
                int c = i & 7;
                if (is(i, Jewel.KIND_CROSS)) {
                    for (int k = 0; k < JEWELSINROW; k++) {
                        hit(r * JEWELSINROW + k);
                        hit(k * JEWELSINROW + c);
                    }
                } else {
                    for (int y = Math.max(r - 1, 0); y <= Math.min(r + 1, JEWELSINROW - 1); y++) {
                        for (int x = Math.max(c - 1, 0); x <= Math.min(c + 1, JEWELSINROW - 1); x++) {
                            hit(y * JEWELSINROW + x);
                        }
                    }
                }
                // a piece before i may have gone off: look again from the start
                i = -1;
            }
        }
        boolean any = false;
        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (!gone[i]) {
                continue;
            }
            any = true;
            Jewel p = board[i];
            if (p.kind == Jewel.KIND_DIAMOND) {
                scoreDown += BONUSSCORE;
                score += BONUSSCORE;
                progressSecondary++;
            } else if (p.kind != Jewel.KIND_BLOCK) {
                score += SCOREPERJEWEL * step;
                if (p.kind == Jewel.KIND_ESCAPE) {
                    scoreEsc += BONUSSCORE;
                    score += BONUSSCORE;
                    progressSecondary++;
                }
                // a block next to a destroyed jewel takes a hit
                int c = i & 7;
                if (i >= JEWELSINROW && is(i - JEWELSINROW, Jewel.KIND_BLOCK)) {
                    hit(i - JEWELSINROW);
                }
                if (i < JEWELSCOUNT - JEWELSINROW && is(i + JEWELSINROW, Jewel.KIND_BLOCK)) {
                    hit(i + JEWELSINROW);
                }
                if (c > 0 && is(i - 1, Jewel.KIND_BLOCK)) {
                    hit(i - 1);
                }
                if (c < JEWELSINROW - 1 && is(i + 1, Jewel.KIND_BLOCK)) {
                    hit(i + 1);
                }
            }
        }
        if (any) {
            destroyStep = 0;
            status = STATUS_DESTROY;
        }
        return any;
    }

    /**
     * Marks every line of 3 or more. A line of 5 or more leaves a spectrum, two lines crossing
     * leave a cross of their colour on the crossing and a line of 4 leaves a bomb of its colour,
     * each line one special jewel at most, on the swapped cell if the line holds it, else on its
     * middle.
     */
    private void markLines() {
        int[] start = new int[4 * JEWELSINROW];
        int[] len = new int[4 * JEWELSINROW];
        int[] dir = new int[4 * JEWELSINROW];
        int[] inRow = new int[JEWELSCOUNT];
        int[] inColumn = new int[JEWELSCOUNT];
        int runs = 0;
        for (int d = 1; d <= JEWELSINROW; d += JEWELSINROW - 1) {
            for (int line = 0; line < JEWELSINROW; line++) {
                int first = d == 1 ? line * JEWELSINROW : line;
                for (int k = 0; k < JEWELSINROW; ) {
                    int col = color(first + k * d);
                    int n = 1;
                    while (k + n < JEWELSINROW && col >= 0 && color(first + (k + n) * d) == col) {
                        n++;
                    }
                    if (n >= 3) {
                        start[runs] = first + k * d;
                        len[runs] = n;
                        dir[runs] = d;
                        runs++;
                        for (int m = 0; m < n; m++) {
                            int i = first + (k + m) * d;
                            gone[i] = true;
                            if (d == 1) {
                                inRow[i] = runs;
                            } else {
                                inColumn[i] = runs;
                            }
                        }
                    }
                    k += n;
                }
            }
        }
        boolean[] used = new boolean[runs + 1];
        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (inRow[i] > 0 && inColumn[i] > 0 && !used[inRow[i]] && !used[inColumn[i]]) {
                used[inRow[i]] = true;
                used[inColumn[i]] = true;
                created[i] = new Jewel(Jewel.KIND_CROSS, board[i].color);
            }
        }
        for (int k = 0; k < runs; k++) {
            if (used[k + 1] || len[k] < 4) {
                continue;
            }
            int spot = start[k] + (len[k] >> 1) * dir[k];
            for (int m = 0; m < len[k]; m++) {
                int i = start[k] + m * dir[k];
                if (i == swapB || i == swapA && spot != swapB) {
                    spot = i;
                }
            }
            created[spot] = len[k] >= 5 ? new Jewel(Jewel.KIND_SPECTRUM, -1) : new Jewel(Jewel.KIND_BOMB, board[spot].color);
        }
    }

    /**
     * A bomb or cross reaching cell i takes its piece; a block takes a hit instead, a diamond
     * stays.
     */
    private void hit(int i) {
        Jewel p = board[i];
        if (p == null || p.kind == Jewel.KIND_DIAMOND) {
            return;
        }
        if (p.kind != Jewel.KIND_BLOCK) {
            gone[i] = true;
        } else if (!worn[i]) {
            worn[i] = true;
            if (--p.hits == 0) {
                gone[i] = true;
            }
        }
    }

    /**
     * Ends the destroy: the special jewels take their cells, the pieces above the empty cells fall
     * and new jewels fill the columns from the top.
     */
    private void removeWave() {
        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (gone[i]) {
                board[i] = created[i];
            }
            gone[i] = false;
            created[i] = null;
        }
        for (int c = 0; c < JEWELSINROW; c++) {
            int w = JEWELSCOUNT - JEWELSINROW + c;
            for (int i = w; i >= 0; i -= JEWELSINROW) {
                Jewel p = board[i];
                if (p != null) {
                    board[i] = null;
                    board[w] = p;
                    p.dy = (i - w) / JEWELSINROW * Jewel.BLOCKSIZE << 8;
                    w -= JEWELSINROW;
                }
            }
            int fall = (w >> 3) + 1;
            for (; w >= 0; w -= JEWELSINROW) {
                board[w] = newJewel();
                board[w].dy = -fall * Jewel.BLOCKSIZE << 8;
            }
        }
        status = STATUS_FALL;
    }

    /**
     * Every escaping jewel rises one row; one already in the top row gets out and the level is
     * lost.
     */
    private void riseEscapes() {
        for (int i = 0; i < JEWELSINROW; i++) {
            if (is(i, Jewel.KIND_ESCAPE)) {
                end(LOSE_BUBBLE_ESCAPED);
                return;
            }
        }
        for (int i = JEWELSINROW; i < JEWELSCOUNT; i++) {
            if (is(i, Jewel.KIND_ESCAPE)) {
                swap(i, i - JEWELSINROW);
            }
        }
        step = 0;
        status = STATUS_ESCAPESWAP;
    }

    /**
     * The board stands with no line: bring in diamonds or escaping jewels, then end the level or
     * wait for the player.
     */
    void settle() {
        swapA = -1;
        swapB = -1;
        spawnObjects();
        if (!checkEnd()) {
            if (findMove() < 0) {
                end(LOSE_OUT_OF_OPTIONS);
            } else {
                status = STATUS_READY;
            }
        }
    }

    /**
     * Ends the level if it is won, or lost by moves or time; false if it goes on.
     */
    private boolean checkEnd() {
        boolean movesUp = movesLimited && MainCanvas.moveCounter >= Level.moves;
        boolean timeUp = timeLimited && timeElapsed >= Level.time * 1000;
        boolean won = score >= Level.minScore && (block || ecs || down
                ? count(Jewel.KIND_BLOCK) == 0 && progressSecondary >= secondaryGoal()
                : movesUp || timeUp && gameMode == MODE_TIME_ATTACK);
        if (won) {
            scoreBomb = BONUSSCORE * count(Jewel.KIND_BOMB);
            score += scoreBomb;
            status = STATUS_LEVELDONE;
        } else if (movesUp) {
            end(LOSE_OUT_OF_MOVES);
        } else if (timeUp) {
            end(LOSE_OUT_OF_TIME);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Diamonds or pops the level asks for; 0 in the other modes.
     */
    private int secondaryGoal() {
        return down ? Level.diamondsCount : ecs ? Level.escapedJewels : 0;
    }

    private void end(int lose) {
        loseMode = lose;
        status = STATUS_GAMEOVER;
    }

    /**
     * Keeps up to MAX_OBJECTS diamonds or escaping jewels on the board while the objective needs
     * more: a diamond takes the place of a jewel in the top row, an escaping jewel is the lowest
     * plain jewel of a column.
     */
    private void spawnObjects() {
        int kind = down ? Jewel.KIND_DIAMOND : Jewel.KIND_ESCAPE;
        int on = count(kind);
        int need = secondaryGoal() - progressSecondary;
        int first = RandomNum.getRandomUInt(JEWELSINROW);
        for (int k = 0; k < JEWELSINROW && on < MAX_OBJECTS && on < need; k++) {
            int i = (first + k) % JEWELSINROW;
            if (!down) {
                i += JEWELSCOUNT - JEWELSINROW;
                while (i >= 0 && !is(i, Jewel.KIND_JEWEL)) {
                    i -= JEWELSINROW;
                }
            }
            if (i >= 0 && is(i, Jewel.KIND_JEWEL)) {
                board[i].kind = kind;
                if (down) {
                    board[i].color = -1;
                }
                on++;
            }
        }
    }

    /**
     * Moves every piece one step; false once all stand on their cells.
     */
    private boolean moveAll() {
        boolean moving = false;
        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (board[i] != null && board[i].update()) {
                moving = true;
            }
        }
        return moving;
    }

    /**
     * Looks for a swap that makes a line or uses a spectrum: returns its first cell and leaves the
     * other in hintB, or -1 if there is none.
     */
    private int findMove() {
        for (int a = 0; a < JEWELSCOUNT; a++) {
            for (int b = a + 1; b <= a + JEWELSINROW; b += JEWELSINROW - 1) {
                if (b >= JEWELSCOUNT || b == a + 1 && (a & 7) == 7 || !swappable(a) || !swappable(b)) {
                    continue;
                }
                Jewel ja = board[a];
                Jewel jb = board[b];
                board[a] = jb;
                board[b] = ja;
                boolean ok = ja.kind == Jewel.KIND_SPECTRUM && jb.color >= 0 || jb.kind == Jewel.KIND_SPECTRUM && ja.color >= 0
                        || lineAt(a) || lineAt(b);
                board[a] = ja;
                board[b] = jb;
                if (ok) {
                    hintB = b;
                    return a;
                }
            }
        }
        return -1;
    }

    /**
     * Tells whether the piece of cell i is in a line of 3 or more.
     */
    private boolean lineAt(int i) {
        int col = color(i);
        int r = i >> 3;
        int c = i & 7;
        return col >= 0 && (same(i, col, -1, c) + same(i, col, 1, 7 - c) >= 2
                || same(i, col, -JEWELSINROW, r) + same(i, col, JEWELSINROW, 7 - r) >= 2);
    }

    /**
     * Counts the pieces of colour col next to cell i in steps of d, at most max.
     */
    private int same(int i, int col, int d, int max) {
        int n = 0;
        while (n < max && color(i + (n + 1) * d) == col) {
            n++;
        }
        return n;
    }

    private int color(int i) {
        return board[i] == null ? -1 : board[i].color;
    }

    private boolean is(int i, int kind) {
        return board[i] != null && board[i].kind == kind;
    }

    private boolean swappable(int i) {
        return board[i] != null && board[i].kind != Jewel.KIND_BLOCK;
    }

    private int count(int kind) {
        int n = 0;
        for (int i = 0; i < JEWELSCOUNT; i++) {
            if (is(i, kind)) {
                n++;
            }
        }
        return n;
    }

    private Jewel newJewel() {
        return new Jewel(Jewel.KIND_JEWEL, RandomNum.getRandomUInt(totalColors));
    }
}
