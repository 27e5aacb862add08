/*
 * Shows a level picker for one of three packs of 20 levels, drawn as a 4×5 grid with star ratings
 * from the locally stored scores, and starts a game for an unlocked level. beforeShow loads
 * graphics and fonts, lays out the screen rectangles and reads the scores that give both the star
 * text and count, the unlock limit. paint then draws the arrows, the grid and the soft-key
 * buttons. Keys and touches move a cursor held in counterX, counterY, selectedPack and
 * selectdLevel, and each move is copied into MainCanvas's static fields so a new instance resumes
 * at the same place. Touches on the grid are tested against rectangles that the first paint
 * builds, so beforeShow and at least one paint must come before any pointer input.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSelectLevel implements IScreen {

    MainCanvas mainCanvas;
    int mode;
    long modeDelay;
    private static final int COMP_ID_BACK = 0;
    private static final int COMP_ID_ARR_UP = 1;
    private static final int COMP_ID_ARR_DOWN = 2;
    private static final int COMP_ID_ALLLEVELS = 3;
    private static final int TOTAL_COMP_IDS = 4;
    Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    /**
     * Hit rectangles for the 20 grid cells, filled in row-major order by the first paint and read
     * by pointerReleased; they hold screen positions only, so the same array serves all three
     * packs.
     */
    Rectangle[] rectLevel = new Rectangle[20];
    Rectangle rectDialog;
    Rectangle rectSelector;
    /**
     * Index into rectItems of the control the current touch began on; pointerDragged and
     * pointerReleased act on this control.
     */
    private int selectedCompId;
    private int gameMode;
    private PreparedText preparedText;
    private PreparedText levelNum;
    private PreparedText levelStar;
    private Rectangle rectTop;
    private Rectangle rectDown;
    private Rectangle rectBody;
    private int dy = 0;
    private int selectorDx = 0;
    private int selectorDy = 0;
    private int counterX = 0;
    private int counterY = 0;
    private int resourceFrame = 0;
    private int repeats = 0;
    private int repeat = 0;
    /**
     * Pack index 0..2; the up and down moves in keyReleased and pointerReleased keep it inside
     * that range.
     */
    private int selectedPack = 0;
    /**
     * Zero-based index over all 60 levels; every move keeps it equal to selectedPack*20 +
     * counterY*4 + counterX.
     */
    private int selectdLevel = 0;
    private int levelNumber = 0;
    /**
     * One slot per level across three packs of 20, holding that level's star count as text, or
     * null when no score is stored for it.
     */
    private String[] levelStars = new String[60];
    private String[] levelnames = new String[60];

    public ScreenSelectLevel(MainCanvas mainCanvas, int selectedLevel) {
        this.mainCanvas = mainCanvas;

        // Cursor and pack come from MainCanvas's static fields, which the key and touch handlers
        // update, so coming back to this screen restores the last position.
        counterX = MainCanvas.counterX;
        counterY = MainCanvas.counterY;
        selectedPack = MainCanvas.slcPack;
        selectdLevel = MainCanvas.slcLvl;
        System.out.println("counterX: " + counterX + " counterY: " + counterY + " selectedPack: " + selectedPack + " selectdLevel: " + selectdLevel);
    }
    /**
     * this.x and this.y are never assigned in this class, so they stay 0 and drop out of the
     * highlight test in paintBody.
     */
    private int x = 0;
    private int y = 0;

    public void beforeShow() {
        // Reset here because prepareLevelStars adds every stored star value to it again.
        MainCanvas.totalStars = 0;
        Resources.loadImages(new int[]{Resources.IMG_BG, Resources.IMG_LOCK, Resources.IMG_LEVEL_SLCTR, Resources.IMG_SOUNDS});
        System.out.println("haha");
        Resources.loadSprites(new int[]{Resources.SPR_TIME_BAR, Resources.SPR_ARROW, Resources.SPR_BUTON_BG, Resources.SPR_GAM_DIAROTATE, Resources.SPR_MNU_FK});
        Resources.loadGFont(Resources.GFONT_GAME);
        Resources.loadGFont(Resources.GFONT_MAIN);
        preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
        // calculatePositions reads sprite sizes, so it must run after loadSprites above.
        calculatePositions();
        levelNum = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME]);
        levelStar = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME]);
        for (int i = 0; i < 60; i++) {
            levelStars[i] = null;
            levelnames[i] = null;
        }
        // Opens RMS store 0 and creates it when load fails, for example when nothing has been
        // saved yet, before the scores are read from it.
        RMSObjects.createRMSConnect(0);

        if (!RMSObjects.rmsConnects[0].load()) {
            RMSObjects.rmsConnects[0].create();
        }
        prepareLevelStars();

    }
    private int scoresCount = 0;
    /**
     * Number of stored score items, read both as the unlock limit in paintBody and as the highest
     * zero-based level index the start handlers accept.
     */
    private int count = 0;

    /**
     * Copies the stored scores for game 0 into levelStars in order, so the i-th stored item
     * becomes level i's star text and slots past the end get null. Each item adds its scoreValue
     * to MainCanvas.totalStars and raises count by one. Example: three items with values 3, 2 and
     * 1 give the texts "3", "2" and "1", a total of 6 and three more on count. A null vector
     * leaves scoresCount at 0, so every slot becomes null.
     */
    private void prepareLevelStars() {
        PowV2ScoreItem scoreItem;
        Vector scores = RMSObjects.localScores.getScoresForGame(0);
        if (scores != null) {
            scoresCount = scores.size();
        }
        scoreItem = null;
        for (int i = 0; i < 60; i++) {
            if (i < scoresCount) {
                scoreItem = (PowV2ScoreItem) scores.elementAt(i);
                levelStars[i] = Integer.toString(scoreItem.scoreValue);
                MainCanvas.totalStars += scoreItem.scoreValue;
                count++;
            } else {
                levelStars[i] = null;
            }
        }
    }
    private int interuption = 0;

    public void afterHide() {
        // Releases the images and sprites beforeShow loaded; calculatePositions and paint read
        // their sizes, so they must be loaded again before this screen is shown.
        Resources.freeImages(new int[]{Resources.IMG_BG, Resources.IMG_LOCK, Resources.IMG_LEVEL_SLCTR, Resources.IMG_SOUNDS});
        Resources.freeSprites(new int[]{Resources.SPR_TIME_BAR, Resources.SPR_ARROW, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_GAM_DIAROTATE, Resources.SPR_MNU_FK});
        Resources.freeGFont(Resources.GFONT_MAIN);
    }

    public void beforeInteruption() {
        // Stops playback while the application is interrupted; afterInteruption starts the menu
        // sound again.
        MainCanvas.soundManager.Stop();
    }

    public void afterInteruption() {
        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
    }

    /**
     * Splits the screen into a top band and a bottom band, each one button sprite high, with the
     * body between them. Example: on a 240×320 canvas with a 40×30 button sprite, rectTop is
     * (0,0,240,30), rectDown is (0,290,240,30) and rectBody is (20,30,220,260).
     */
    private void calculatePositions() {
        int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();

        int itemWidth = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
        int itemHeight = Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();

        int sprArrwUpDownWidth = Resources.resSprs[Resources.SPR_ARROW].getWidth();
        int sprArrwUpDownHeigth = Resources.resSprs[Resources.SPR_ARROW].getHeight();

        int marginLeft = fkWidth;

        rectDialog = new Rectangle(marginLeft, 0, MainCanvas.WIDTH - (marginLeft << 1),
                mainCanvas.getHeight());

        rectTop = new Rectangle(0, 0,
                mainCanvas.getWidth(), Resources.resSprs[Resources.SPR_BUTON_BG].getHeight());

        rectDown = new Rectangle(0, mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_BUTON_BG].getHeight(),
                mainCanvas.getWidth(), Resources.resSprs[Resources.SPR_BUTON_BG].getHeight());

        rectBody = new Rectangle(Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() / 2, rectTop.height, mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() / 2, mainCanvas.getHeight() - rectTop.height - rectDown.height);

        // Back area at the bottom right, 1.5 button widths wide, the same region where paintFK
        // draws its right-hand button pair; with a 40-wide sprite on a 240-wide screen it runs
        // from x 180 to 240.
        rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - itemWidth - (itemWidth >> 1), MainCanvas.HEIGHT - itemHeight,
                itemWidth + (itemWidth >> 1), itemHeight);
        // The arrow hit boxes are centred in the top and bottom bands, the same places where
        // paintTop and paintBottom draw the arrow sprite.
        rectItems[COMP_ID_ARR_UP] = new Rectangle(rectTop.getCenterX() - (sprArrwUpDownWidth / 2),
                rectTop.getCenterY() - (sprArrwUpDownHeigth / 2), sprArrwUpDownWidth, sprArrwUpDownHeigth);
        rectItems[COMP_ID_ARR_DOWN] = new Rectangle(rectDown.getCenterX() - (sprArrwUpDownWidth / 2),
                rectDown.getCenterY() - (sprArrwUpDownHeigth / 2), sprArrwUpDownWidth, sprArrwUpDownHeigth);
        // Touch area for the grid starts one arrow height below the centre of the top band, so
        // taps on the up arrow do not fall into it.
        rectItems[COMP_ID_ALLLEVELS] = new Rectangle(0, rectTop.getCenterY() + sprArrwUpDownHeigth, mainCanvas.getWidth(), mainCanvas.getHeight() - rectTop.height - rectDown.height);

        this.dy = Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();

        this.selectorDx = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
        this.selectorDy = dy;
    }
    public boolean animatedMenu = false;
    int cycle = 10;
    Rectangle selectedLevel;
    Rectangle rectStar;

    /**
     * While interuption_nokia is 0, cycle counts down by one on each call. Once it reaches 0, a
     * set nokia flag is cleared, the menu sound is played again and the countdown restarts at 10,
     * so sound comes back at least ten updates after the previous restart.
     */
    public void update(long lastRunLenght) {

        if (mainCanvas.interuption_nokia == 0) {
            if (cycle > 0) {
                cycle--;

            } else {
                if (mainCanvas.nokia == 1) {
                    mainCanvas.nokia = 0;
                    mainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                    cycle = 10;
                }
            }
        }

    }

    public void paint(Graphics g) {
        // A solid fill comes first, so any area the background image does not cover is still
        // painted over.
        g.setColor(0, 20, 80);
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, Graphics.TOP | Graphics.LEFT);

        paintTop(g);
        this.paintBody(g);
        paintBottom(g);


        paintFK(g);
    }

    private void paintTop(Graphics g) {
        // The same arrow sprite is shared with paintBottom, so frame and transform are set before
        // every draw; TRANS_MIRROR_ROT180 is a vertical flip, so the up arrow is the down image
        // turned upside down.
        Sprite sprArrwUp = Resources.resSprs[Resources.SPR_ARROW];
        sprArrwUp.setFrame(0);
        sprArrwUp.setTransform(Sprite.TRANS_MIRROR_ROT180);
        sprArrwUp.setPosition(rectTop.getCenterX() - sprArrwUp.getWidth() / 2,
                rectTop.getCenterY() - sprArrwUp.getHeight() / 2);
        // no arrow up on the first pack
        if (selectedPack != 0) {
            sprArrwUp.paint(g);
        }
    }

    private void paintBottom(Graphics g) {
        Sprite sprArrwDown = Resources.resSprs[Resources.SPR_ARROW];
        sprArrwDown.setFrame(0);
        sprArrwDown.setTransform(Sprite.TRANS_NONE);
        sprArrwDown.setPosition(rectDown.getCenterX() - (sprArrwDown.getWidth() / 2),
                rectDown.getCenterY() - (sprArrwDown.getHeight() / 2));
        // no arrow down on the last pack
        if (selectedPack != 2) {
            sprArrwDown.paint(g);
        }
    }
    int check = 0;
    int picovina = 0;

    private void paintBody(Graphics g) {
        // The time-bar sprite serves as the level icon: frame 2 marks the cursor cell and frame 0
        // every other cell.
        Sprite level = Resources.resSprs[Resources.SPR_TIME_BAR];
        // Spare width and height shared out as gaps between icons. Example: a 240-wide canvas,
        // rectBody.x 20 and 40-wide icons give (240-40-160)/4 = 10 pixels between columns.
        int posunX = (mainCanvas.getWidth() - 2 * rectBody.x - 4 * level.getWidth()) / 4;
        int posunY = (mainCanvas.getHeight() - 2 * rectBody.y - 5 * level.getHeight()) / 4;
        // First zero-based level of the pack; the loop raises it by one per drawn cell.
        switch (selectedPack) {
            case 0:
                levelNumber = 0;
                break;
            case 1:
                levelNumber = 20;
                break;
            case 2:
                levelNumber = 40;
                break;
        }


        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 4; x++) {

                // Cleared to empty text first, so its text height can be used in the vertical
                // offset before this cell's stars are known.
                levelStar.prepareText("", level.getWidth());
                level.setPosition(rectBody.x + x * (posunX + level.getWidth()),
                        rectBody.y + y * (level.getHeight() + posunY) - levelStar.getTextHeight() / 2);
                // picovina is never reset, so only the first 20 cells ever painted fill rectLevel.
                // These rectangles leave out the half-text-height lift that the drawn icons get.
                if (picovina < 20) {
                    rectLevel[picovina] = new Rectangle(rectBody.x + x * (posunX + level.getWidth()),
                            rectBody.y + y * (level.getHeight() + posunY), level.getWidth(), level.getHeight());
                    picovina++;
                }
                // highlight the icon under the cursor
                if (level.getX() == x * posunX + rectBody.x + counterX * level.getWidth() + this.x * level.getWidth() && level.getY() == y * posunY + rectBody.y + counterY * level.getHeight() + this.y * level.getHeight() - levelStar.getTextHeight() / 2) {
                    System.out.println("levelNumber: " + levelNumber);
                    System.out.println("preslo-: " + level.getX() + " " + level.getY());
                    System.out.println("kokot>: " + (x * posunX + rectBody.x + counterX * level.getWidth() + this.x * level.getWidth()) + " " + (rectBody.y + counterY * level.getHeight() + this.y * level.getHeight()));
                    System.out.println("--------------------------------------------------------------------");
                    // Expanding both positions, the X test reduces to x*width == counterX*width
                    // and the Y test to y*height == counterY*height. For a non-zero icon size only
                    // the cell at column counterX and row counterY gets the highlight frame.
                    level.setFrame(2);
                } else {
                    System.out.println("levelNumber: " + levelNumber);
                    System.out.println("ale nie nepreslo>: " + level.getX() + " " + level.getY() + ", rectBody.y + counterY * level.getHeight()+ this.y*level.getHeight(): " + (rectBody.y + counterY * level.getHeight() + this.y * level.getHeight()) + ", level.getY():" + level.getY());
                    System.out.println("som tu ty pica>: " + (x * posunX + rectBody.x + counterX * level.getWidth() + this.x * level.getWidth()) + " " + (rectBody.y + counterY * level.getHeight() + this.y * level.getHeight()));
                    System.out.println("--------------------------------------------------------------------");

                    level.setFrame(0);
                }
                // A row is drawn only if its offset fits inside the body height; repeat is never
                // assigned in this class, so the test is 0 <= y*height < rectBody.height. Cells
                // that fail it are neither drawn nor counted in levelNumber.
                if ((rectBody.y + y * level.getHeight() - repeat * level.getHeight() < rectBody.y + rectBody.height) && (rectBody.y + y * level.getHeight() - repeat * level.getHeight() >= rectBody.y)) {

                    int s = 0;
                    try {
                        if (levelStars[levelNumber] != null) {
                            // A missing or unparsable entry leaves s at 0, which shows no stars.
                            s = Integer.parseInt(levelStars[levelNumber]);
                        }
                    } catch (Exception r) {
                    }
                    // Incremented after the star lookup, so levelStars uses the zero-based index
                    // while the shown number and the unlock test use one-based numbers; the first
                    // cell of pack 1 reads levelStars[20] and shows "21".
                    levelNumber++;
                    g.setColor(0, 49, 49);

                    String num;
                    if (levelNumber < 10) {
                        // Single-digit numbers are padded with a space on each side.
                        num = " " + levelNumber + " ";
                    } else {
                        num = "" + levelNumber;
                    }
                    levelNum.prepareText(num, level.getWidth());
                    switch (s) {
                        case 1:
                            levelStar.prepareText("*", level.getWidth());
                            break;
                        case 2:
                            levelStar.prepareText("**", level.getWidth());
                            break;
                        case 3:
                            levelStar.prepareText("***", level.getWidth());
                            break;
                        default:
                            // A value of 0, or any value above 3, shows no stars.
                            levelStar.prepareText("", level.getWidth());
                    }
                    selectedLevel = new Rectangle(rectBody.x + x * (level.getWidth() + posunX),
                            rectBody.y + y * level.getHeight() - (levelNum.getTextHeight() / 2), level.getWidth(), level.getHeight());
                    rectStar = new Rectangle(rectBody.x + x * (level.getWidth() + posunX),
                            rectBody.y + y * level.getHeight() - (levelNum.getTextHeight() / 2), level.getWidth(), level.getHeight());

                    // These second assignments replace the rectangles above: the number sits at
                    // the icon's top and the stars start one number-text height lower.
                    selectedLevel = new Rectangle(rectBody.x + x * (level.getWidth() + posunX),
                            level.getY(), level.getWidth(), level.getHeight());
                    rectStar = new Rectangle(rectBody.x + x * (level.getWidth() + posunX),
                            level.getY() + levelNum.getTextHeight() - (levelStar.getTextHeight() / 16), level.getWidth(), level.getHeight() - levelStar.getTextHeight() / 4);
                    // unlocked levels show number and stars, locked ones an overlay image
                    if (levelNumber <= count + 1) {
                        // levelNumber is one-based, so completed levels plus the next one are
                        // open: with count 5, levels 1 to 6 show number and stars and level 7
                        // shows the lock.
                        level.paint(g);
                        levelNum.drawText(g, selectedLevel, 0, 3);

                        levelStar.drawText(g, rectStar, 0, 33);

                    } else {
                        level.paint(g);
                        g.drawImage(Resources.resImgs[Resources.IMG_LOCK], level.getX() + (level.getWidth() >> 1), level.getY() + (level.getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
                    }



                }

            }
        }
        check++;
    }

    /**
     * Draws two bottom buttons from halves of the button sprite: frames 1 and 2 on the left with
     * icon frame 10, and frames 0 and 1 on the right with icon frame 9. Each button straddles a
     * screen edge by half a sprite width, and the right pair lies in the area
     * rectItems[COMP_ID_BACK] tests.
     */
    private void paintFK(Graphics g) {
        Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
        Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];

        funKey.setFrame(1);
        funKey.setPosition(0 - funKey.getWidth() / 2,
                mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        funKey.setFrame(2);
        funKey.setPosition(0 + funKey.getWidth() / 2,
                mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        fk.setFrame(10);
        fk.setPosition(0,
                mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - fk.getHeight() / 2);
        fk.paint(g);

        funKey.setFrame(1);
        funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2,
                mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        funKey.setFrame(0);
        funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2 - funKey.getWidth(),
                mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        fk.setFrame(9);
        fk.setPosition(MainCanvas.WIDTH - fk.getWidth(),
                mainCanvas.getHeight() - funKey.getHeight() + (funKey.getHeight() / 2) - fk.getHeight() / 2);
        fk.paint(g);
    }

    /**
     * All key handling happens on release.
     */
    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        // This screen ignores keys 1, 3, 7 and 9.
        // The repaint below still runs for them.
        if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM3 && keyCode != Canvas.KEY_NUM9 && keyCode != Canvas.KEY_NUM7) {
            // Starts the level at the cursor only when selectdLevel <= count, which matches
            // paintBody's one-based test: with count 5, indices 0 to 5 can start. Level.getLevel
            // runs before Level.gameMode is read; then the position is saved, the screen switched,
            // the menu sound stopped, and the game sound started only if sound is on.
            if (Keys.isFKLeftCode(keyCode)) {
                if (selectdLevel <= count) {
                    Level.getLevel(this.selectdLevel);
                    gameMode = Level.gameMode;

                    System.out.println(" level@ " + selectdLevel);
                    MainCanvas.slcLvl = selectdLevel;
                    ScreenGame sg = new ScreenGame(mainCanvas, gameMode, selectdLevel, false);
                    mainCanvas.changeLastActiveScreen(sg);
                    mainCanvas.soundManager.Stop();
                    if (mainCanvas.soundManager.IsSoundOn()) {
                        mainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                    }
                } else if (count == 2 && selectdLevel == 0) {
                    Level.getLevel(this.selectdLevel);
                    gameMode = Level.gameMode;
                    MainCanvas.slcLvl = selectdLevel;
                    ScreenGame sg = new ScreenGame(mainCanvas, gameMode, selectdLevel, false);
                    mainCanvas.changeLastActiveScreen(sg);
                    mainCanvas.soundManager.Stop();
                    if (mainCanvas.soundManager.IsSoundOn()) {
                        mainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                    }
                }



            } else if (Keys.isFKRightCode(keyCode)) {
                // Returns to the pack screen; the cursor is already stored in MainCanvas, so
                // coming back restores it.
                mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                if (selectdLevel <= count) {
                    Level.getLevel(this.selectdLevel);
                    System.out.println(" level@ " + selectdLevel);
                    gameMode = Level.gameMode;
                    MainCanvas.slcLvl = selectdLevel;
                    ScreenGame sg = new ScreenGame(mainCanvas, gameMode, selectdLevel, false);
                    mainCanvas.changeLastActiveScreen(sg);
                    mainCanvas.soundManager.Stop();
                    if (mainCanvas.soundManager.IsSoundOn()) {
                        mainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                    }
                } else if (count == 2 && selectdLevel == 0) {
                    Level.getLevel(this.selectdLevel);
                    gameMode = Level.gameMode;
                    MainCanvas.slcLvl = selectdLevel;
                    ScreenGame sg = new ScreenGame(mainCanvas, gameMode, selectdLevel, false);
                    mainCanvas.changeLastActiveScreen(sg);
                    mainCanvas.soundManager.Stop();
                    if (mainCanvas.soundManager.IsSoundOn()) {
                        mainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                    }
                }
            } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                // Column moves stay within 0..3 and change the level by one; they do not wrap to
                // another row.
                if (counterX > 0) {
                    counterX--;
                    mainCanvas.counterX--;
                    selectdLevel -= 1;
                }

            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                if (counterX < 3) {
                    counterX++;
                    selectdLevel += 1;
                    mainCanvas.counterX++;
                }

            } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
                // Moving up a row subtracts 4, one row of the grid. From the top row it moves to
                // the first level of the previous pack and puts the cursor at (0,0): from pack 1
                // the level becomes 0.
                if (counterY > 0) {
                    counterY--;
                    mainCanvas.counterY--;
                    selectdLevel -= 4;
                } else {
                    if (selectedPack > 0) {
                        counterX = 0;
                        counterY = 0;
                        mainCanvas.counterX = 0;
                        mainCanvas.counterY = 0;
                        selectedPack -= 1;
                        mainCanvas.slcPack--;
                        selectdLevel = selectedPack * 20;
                    }
                }

            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                // Moving down a row adds 4; from the bottom row (row 4) the next pack starts at
                // its first level, for example pack 0 to level 20.
                if (counterY < 4) {
                    counterY++;
                    mainCanvas.counterY++;
                    selectdLevel += 4;
                } else {

                    if (selectedPack < 2) {
                        counterX = 0;
                        counterY = 0;
                        mainCanvas.counterX = 0;
                        mainCanvas.counterY = 0;
                        selectedPack += 1;
                        mainCanvas.slcPack++;

                        selectdLevel = selectedPack * 20;

                    }
                }
            }

        }

        mainCanvas.repaint();
        System.out.println("selectedLevel " + selectdLevel);
        System.out.println("counterX: " + counterX + " counterY: " + counterY + " selectedPack: " + selectedPack + " selectdLevel: " + selectdLevel);
    }

    /**
     * The loop does not stop at the first hit, so where rectangles overlap the highest index
     * containing the point wins. A touch on no control leaves BACK selected without pressing -7,
     * so its release does nothing.
     */
    public void pointerPressed(int x, int y) {
        selectedCompId = COMP_ID_BACK;
        for (int i = 0; i < rectItems.length; i++) {
            if (rectItems[i].contains(x, y)) {
                selectedCompId = i;
                switch (selectedCompId) {
                    case COMP_ID_BACK:
                        // Marks -7 as pressed so pointerReleased can tell that the touch stayed on
                        // the back area.
                        Keys.keyPressed(-7);
                        break;

                    case COMP_ID_ARR_UP:
                        // The pressed state is cleared again right away.
                        Keys.keyPressed(Canvas.KEY_NUM2);
                        Keys.resetAllPressedKeysAndActions();
                        break;
                    case COMP_ID_ARR_DOWN:
                        Keys.keyPressed(Canvas.KEY_NUM8);
                        Keys.resetAllPressedKeysAndActions();
                        break;
                }
            }
        }
    }

    public void pointerDragged(int x, int y) {

        // Leaving the selected control releases its key in Keys, so for back -7 is no longer
        // pressed and pointerReleased skips it.
        if (rectItems[selectedCompId].contains(x, y) == false) {
            switch (selectedCompId) {
                case COMP_ID_BACK:
                    Keys.keyReleased(-7);
                    break;
                case COMP_ID_ARR_UP:
                    Keys.keyReleased(Canvas.KEY_NUM1);
                    break;
                case COMP_ID_ARR_DOWN:
                    Keys.keyReleased(Canvas.KEY_NUM1);
                    break;
            }
        }
    }

    public void pointerReleased(int x, int y) {
        // Acts on the control where the touch began; only the grid case tests the release point.
        switch (selectedCompId) {
            case COMP_ID_BACK:
                if (Keys.isKeyPressed(-7)) {
                    // Sends -7 through keyReleased so it takes the same soft-key checks as a
                    // physical key, then clears its pressed state.
                    keyReleased(-7);
                    Keys.keyReleased(-7);
                }
                break;
            case COMP_ID_ARR_UP:
                // Same pack change as moving up from the top row with a key.
                if (selectedPack > 0) {
                    counterX = 0;
                    counterY = 0;
                    mainCanvas.counterX = 0;
                    mainCanvas.counterY = 0;
                    selectedPack -= 1;
                    mainCanvas.slcPack--;
                    selectdLevel = selectedPack * 20;

                }
                // KEY_NUM1 is one of the codes keyReleased ignores, so this call only repaints and logs.
                keyReleased(Canvas.KEY_NUM1);
                mainCanvas.repaint();
                break;
            case COMP_ID_ARR_DOWN:
                if (selectedPack < 2) {
                    counterX = 0;
                    counterY = 0;
                    mainCanvas.counterX = 0;
                    mainCanvas.counterY = 0;
                    selectedPack += 1;
                    mainCanvas.slcPack++;
                    selectdLevel = selectedPack * 20;
                }
                keyReleased(Canvas.KEY_NUM1);
                mainCanvas.repaint();
                break;
            case COMP_ID_ALLLEVELS:
                // Cell i of rectLevel is level i + selectedPack*20, and it starts only if that
                // index is <= count: in pack 1, cell 3 is level 23 and needs count of at least 23.
                for (int i = 0; i < rectLevel.length; i++) {
                    if (rectLevel[i].contains(x, y)) {
                        if (i + selectedPack * 20 <= count) {
                            Level.getLevel(i + selectedPack * 20);
                            System.out.println("level: " + (i + selectedPack * 20));
                            gameMode = Level.gameMode;
                            // Levels up to 39 set the stored pack to 0 or 1; higher levels leave
                            // it unchanged.
                            if (i + selectedPack * 20 <= 19) {
                                mainCanvas.slcPack = 0;
                            } else if (i + selectedPack * 20 <= 39) {
                                mainCanvas.slcPack = 1;
                            }

                            ScreenGame sg = new ScreenGame(mainCanvas, gameMode, i + selectedPack * 20, false);
                            mainCanvas.changeLastActiveScreen(sg);
                            mainCanvas.soundManager.Stop();
                            if (mainCanvas.soundManager.IsSoundOn()) {
                                mainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                            }
                        }
                    }
                }
                mainCanvas.repaint();
                break;

            default:
                keyReleased(5);
                break;
        }

    }
}
