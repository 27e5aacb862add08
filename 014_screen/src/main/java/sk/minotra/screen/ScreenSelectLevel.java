/*
 * Runs the level-selection screen: a 4x4 grid of level tiles for one of five packs of 16 levels
 * (80 in all), star ratings taken from stored local scores, up and down arrows that switch packs,
 * and a back soft key. beforeShow loads resources, reads the scores, lays out every rectangle and
 * requests a show animation. update then drives a small state machine that starts the show or hide
 * animations. paint draws the background, arrows, grid and soft key. Keys and touch move
 * selectdLevel together with column, row and pack counters that are mirrored into MainCanvas.
 * Confirming an unlocked level loads it through Level.getLevel and requests a hide whose handling
 * swaps in ScreenGame. The right soft key swaps in ScreenMenu instead, and afterHide frees the
 * loaded resources and drops the graphics references.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * beforeShow must run before update or paint, because it creates the sprites, fonts, rectangles
 * and animation components that both of them dereference.
 */
public class ScreenSelectLevel implements IScreen {

    MainCanvas mainCanvas;
    long modeDelay;
    //-------------------------------constants
    // touch component ids
    private static final int COMP_ID_BACK = 0;
    /**
     * These ids index both _rectItems and _animationComponents, and TOTAL_COMP_IDS sizes both
     * arrays. pointerPressed tests the regions in id order, so a lower id wins where regions
     * overlap.
     */
    private static final int COMP_ID_ARR_UP = 1;
    private static final int COMP_ID_ARR_DOWN = 2;
    private static final int COMP_ID_ALLLEVELS = 3;
    private static final int TOTAL_COMP_IDS = 4;
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    /**
     * Holds one hit box per tile, in row-major order 0..15. paintLvl rebuilds them on every paint,
     * so pointerReleased can only hit a tile after the grid has been painted at least once.
     */
    private Rectangle[] _rectLevel = new Rectangle[16];
    private Rectangle _rSelectedLevel;
    private Rectangle _rectLvlStars;
    private Rectangle _rectLevelBody; // where is drawen all level
    private Rectangle rectDialog, rectSelector;
    int mode;

    // next modes for multi screen locked
    private int _iNextModePack1 = 0;
    /**
     * The pack values 0..4 are compared with selectedPack in paintLvl to choose the first global
     * level of the pack. The menu and game values are passed to startAnimation as the target
     * screen and must differ from -1, which means show.
     */
    private int _iNextModePack2 = 1;
    private int _iNextModePack3 = 2;
    private int _iNextModePack4 = 3;
    private int _iNextModePack5 = 4;
    private int _iNextModeMenu = 5;
    private int _iNextModeGame = 6;
    private int _iSelectedCompId;
    // game mode
    private int _iGameMode;
    /**
     * rectTop and rectDown are full-width bands, each one soft-key button high, at the top and
     * bottom of the canvas; the arrow hit boxes are centred in them.
     */
    private Rectangle rectTop, rectDown, rectBody;
    private int dy = 0;
    private int _iSelectorDx = 0, _iSelectorDy = 0;
    /**
     * _iCounterX is the selected column and _iCounterY the selected row, each 0..3. count is the
     * number of stored score entries, and every level whose global index is at most count is
     * treated as playable.
     */
    private int _iCounterX = 0, _iCounterY = 0, scoresCount = 0, count = 0,
            x = 0, y = 0, interuption = 0, selectedPack = 0, selectdLevel = 0, levelNumber = 0;
    private int _WIDTH = 0, _HEIGHT = 0;
    /**
     * Indexed by global level 0..79; each entry holds the level's star value as text, or null when
     * no score is stored for it.
     */
    private String[] levelStars = new String[80];
    private String[] levelnames = new String[80];
    private int _iOffsetLevelX = 0;
    private int _iOffsetLevelY = 0;
    //----------------------- animations variables--------------------------------
    private int _iSequence = 0;
    /**
     * The sequence states are stop 0, show 1 and hide 2. _iNextMode is the screen to open once a
     * hide is handled, and -1 means none.
     */
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    private int _iNextMode = -1;
    private boolean _bChangeSequence = false;
    //----------------------------------images-----------------------------------
    private Image _imgBg;
    private Image _imgStar;
    //----------------------------------sprites----------------------------------
    private Sprite _sprArrow;
    private Sprite _sprFkButton;
    private Sprite _sprFkIcons;
    private Sprite _sprLevel;
    private Sprite _sprLevelSelector;
    private Sprite _sprLevelLock;
    private Sprite _sprLevelStar;
    private Sprite _sprTwister;
    private PreparedText _ptLevelNum;
    private PreparedText _prLevelStars;
    //----------------------------------animation components----------------------------------
    private int _animationSequence[] = new int[TOTAL_COMP_IDS];
    /**
     * Holds one animation component per component id; animationComponentsUpdate steps each one
     * until it reports that its animation has stopped.
     */
    private AnimationComponent _animationComponents[] = new AnimationComponent[TOTAL_COMP_IDS];
    private boolean _bShitDevice = false;

    /**
     * Restores the cursor from MainCanvas so the screen reopens on the last level, deriving the
     * column from slcLvl. For example, slcLvl 22 gives column 22 % 4 = 2. totalStars is zeroed
     * here so that prepareLevelStars can sum into it.
     */
    public ScreenSelectLevel(MainCanvas canvas, int selectedLevel) {
        mainCanvas = canvas;
        _iCounterX = MainCanvas.slcLvl % 4;
        _iCounterY = MainCanvas.counterY;
        selectedPack = MainCanvas.slcPack;
        selectdLevel = MainCanvas.slcLvl;
        System.out.println("selectdLevel: " + selectdLevel);
        MainCanvas.totalStars = 0;
        initDimensions();
    }

    /**
     * The order matters: the sprites must exist before prepareTxt and calculatePositions read
     * their sizes, prepareTxt must run before calculatePositions uses the text height, and
     * calculatePositions must create the rectangles before initAnimationComponents receives them.
     */
    public void beforeShow() {
        loadResources();
        initImages();
        initSprites();
        initFonts();
        prepareTxt();
        prepareLevelStars();
        calculatePositions();
        initAnimationSequences();
        initAnimationComponents();
        startAnimation(true, -1);
    }

    public void afterHide() {
        freeResources();
        freeGraphics();
    }

    /**
     * The ids here must match those in freeResources and the indices read back in initImages,
     * initSprites and initFonts.
     */
    private void loadResources() {
        Resources.loadImages(new int[]{2,
                    7});
        Resources.loadSprites(new int[]{22,
                    1,
                    0,
                    24,
                    7, 6,
                    9, 8});
        Resources.loadGFont(1);
    }

    private void freeResources() {
        Resources.freeImages(new int[]{2,
                    7});
        Resources.freeSprites(new int[]{22,
                    1,
                    0,
                    24,
                    7, 6,
                    9, 8});
        Resources.freeGFont(1);
    }

    private void initDimensions() {
        // The canvas size is cached here and reused by the grid layout in calculatePositions and
        // by paintTwister.
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();

        if (_WIDTH == 176 && _HEIGHT == 208) {
            _bShitDevice = true;
        }
        if (_WIDTH == 176 && _HEIGHT == 220) {
            _bShitDevice = true;
        }
        if (_WIDTH == 208 && _HEIGHT == 208) {
            _bShitDevice = true;
        } else {
            _bShitDevice = false;
        }


    }

    private void initImages() {
        _imgBg = Resources.resImgs[2];
        _imgStar = Resources.resImgs[7];
    }

    /**
     * The order of assignment does not matter, but every index must have been loaded by
     * loadResources first, or a null sprite is stored.
     */
    private void initSprites() {
        _sprArrow = Resources.resSprs[22];
        _sprFkButton = Resources.resSprs[1];
        _sprFkIcons = Resources.resSprs[0];
        _sprLevel = Resources.resSprs[24];
        _sprLevelSelector = Resources.resSprs[7];
        _sprLevelLock = Resources.resSprs[6];
        _sprLevelStar = Resources.resSprs[9];
        _sprTwister = Resources.resSprs[8];
        _sprFkIcons = Resources.resSprs[0];

    }

    private void initFonts() {
        _ptLevelNum = new PreparedText(Resources.resGFonts[1]);
        _prLevelStars = new PreparedText(Resources.resGFonts[1]);
    }

    private void initAnimationSequences() {
        _animationSequence[COMP_ID_BACK] = COMP_ID_BACK;
        _animationSequence[COMP_ID_ARR_UP] = COMP_ID_ARR_UP;
        _animationSequence[COMP_ID_ARR_DOWN] = COMP_ID_ARR_DOWN;
    }

    /**
     * Each component is bound to a screen region and immediately started with a show animation.
     * The same four calls are repeated in showAnimationComponent, and the hide versions in
     * hideAnimationComponent.
     */
    private void initAnimationComponents() {
        _animationComponents[COMP_ID_BACK] = new AnimationComponent(mainCanvas, _rectLevelBody, _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_ARR_UP] = new AnimationComponent(mainCanvas, rectDown, _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_ARR_DOWN] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_BACK], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_ALLLEVELS] = new AnimationComponent(mainCanvas, rectTop, _WIDTH, _HEIGHT);

        _animationComponents[COMP_ID_BACK].startShowAnimation(2);
        _animationComponents[COMP_ID_ARR_UP].startShowAnimation(3);
        _animationComponents[COMP_ID_ARR_DOWN].startShowAnimation(1);
        _animationComponents[COMP_ID_ALLLEVELS].startShowAnimation(2);
    }

    private void showAnimationComponent() {
        _animationComponents[COMP_ID_BACK].startShowAnimation(2);
        _animationComponents[COMP_ID_ARR_UP].startShowAnimation(3);
        _animationComponents[COMP_ID_ARR_DOWN].startShowAnimation(1);
        _animationComponents[COMP_ID_ALLLEVELS].startShowAnimation(2);
    }

    private void hideAnimationComponent() {
        _animationComponents[COMP_ID_BACK].startHideAnimation(2);
        _animationComponents[COMP_ID_ARR_UP].startHideAnimation(3);
        _animationComponents[COMP_ID_ARR_DOWN].startHideAnimation(1);
        _animationComponents[COMP_ID_ALLLEVELS].startHideAnimation(2);
    }

    /**
     * Prepares a sample label so that _ptLevelNum.getTextHeight returns a usable value when
     * calculatePositions enforces a minimum vertical gap.
     */
    private void prepareTxt() {
        _ptLevelNum.prepareText("1", _sprLevel.getWidth());
    }

    private void freeGraphics() {
        _imgBg = null;
        _sprArrow = null;
        _sprFkButton = null;
        _sprFkIcons = null;
        _sprLevel = null;
        _sprLevelSelector = null;
        _sprLevelLock = null;
        _sprLevelStar = null;
        _sprFkIcons = null;
        _sprTwister = null;
        _ptLevelNum = null;
        _prLevelStars = null;
    }

    /**
     * Clears both arrays, then opens RMS connection 0, creating its store when load fails, and
     * reads the score vector for game 0. Entry i of the vector is taken as the star value of
     * global level i. Each entry read adds its value to totalStars and increments count. If the
     * vector is null, scoresCount stays 0 and no entry is read. For example, 5 stored scores give
     * count 5, so levels 0..5 are playable.
     */
    private void prepareLevelStars() {

        for (int i = 0; i < 80; i++) {
            levelStars[i] = null;
            levelnames[i] = null;
        }

        RMSObjects.createRMSConnect(0);
        if (!RMSObjects.rmsConnects[0].load()) {
            RMSObjects.rmsConnects[0].create();
        }
        Vector scores = RMSObjects.localScores.getScoresForGame(0);
        if (scores != null) {
            scoresCount = scores.size();
        }
        PowV2ScoreItem scoreItem = null;
        for (int i = 0; i < 80; i++) {
            if (i < scoresCount) {
                scoreItem = (PowV2ScoreItem) scores.elementAt(i);
                levelStars[i] = Integer.toString(scoreItem.scoreValue);
                mainCanvas.totalStars += scoreItem.scoreValue;
                count++;
            } else {
                levelStars[i] = null;
            }
        }
    }

    /**
     * The menu sound is stopped while the application is interrupted and restarted by
     * afterInteruption with the same -1 argument that update passes.
     */
    public void beforeInteruption() {
        mainCanvas.getSoundManager().Stop();
    }

    public void afterInteruption() {
        mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
    }

    /**
     * Lays out the bands, the soft-key and arrow hit boxes, and the grid body from the sprite
     * sizes and the canvas size.
     */
    private void calculatePositions() {
        int fkWidth = _sprFkButton.getWidth();
        int sprArrwUpDownWidth = _sprArrow.getWidth();
        int sprArrwUpDownHeigth = _sprArrow.getHeight();
        int marginLeft = fkWidth;

        // WIDTH
        rectDialog = new Rectangle(
                marginLeft,
                0,
                MainCanvas.WIDTH - (marginLeft << 1),
                mainCanvas.getHeight());

        //Heigth
        rectTop = new Rectangle(
                0,
                0,
                mainCanvas.getWidth(),
                _sprFkButton.getHeight());

        rectDown = new Rectangle(
                0,
                mainCanvas.getHeight() - _sprFkButton.getHeight(),
                mainCanvas.getWidth(),
                _sprFkButton.getHeight());

        //image grid
        rectBody = new Rectangle(
                _sprLevel.getWidth() / 2,
                rectTop.height,
                mainCanvas.getWidth() - _sprLevel.getWidth() / 2,
                mainCanvas.getHeight() - rectTop.height - rectDown.height);

        //arrows
        // Back Button
        _rectItems[COMP_ID_BACK] =
                new Rectangle(MainCanvas.WIDTH - (_sprFkButton.getWidth() << 1),
                MainCanvas.HEIGHT - (_sprFkButton.getHeight() << 1),
                _sprFkButton.getWidth() << 1,
                _sprFkButton.getHeight() << 1);

        //UP Button
        _rectItems[COMP_ID_ARR_UP] = new Rectangle(
                rectTop.getCenterX() - sprArrwUpDownWidth / 2, // X
                rectTop.getCenterY() - sprArrwUpDownHeigth / 2, // Y
                sprArrwUpDownWidth,
                sprArrwUpDownHeigth);

        //DOWN Button
        _rectItems[COMP_ID_ARR_DOWN] = new Rectangle(
                rectDown.getCenterX() - sprArrwUpDownWidth / 2, // X
                rectDown.getCenterY() - sprArrwUpDownHeigth / 2, // Y
                sprArrwUpDownWidth,
                sprArrwUpDownHeigth);

        // area with all levels
        _rectItems[COMP_ID_ALLLEVELS] = new Rectangle(
                0,
                sprArrwUpDownHeigth,
                mainCanvas.getWidth(),
                mainCanvas.getHeight() - rectTop.height - rectDown.height);

        dy = _sprFkButton.getHeight();
        _iSelectorDx = _sprLevel.getWidth();
        _iSelectorDy = dy;

        //GRID
        int _iOffsetX = _WIDTH % 4 == 0 ? 0 : (_WIDTH % 4) >> 1;
        int _iOffsetTop = _sprArrow.getHeight();
        int _iOffsetBottom = _sprArrow.getHeight();
        int _iOffsetTmpY = _HEIGHT - _iOffsetTop - _iOffsetBottom;
        int _iOffsetY = _iOffsetTmpY % 5 == 0 ? _iOffsetTop : _iOffsetTop + _iOffsetTmpY % 5;
        _rectLevelBody = new Rectangle(_iOffsetX, _iOffsetY,
                _WIDTH - (_iOffsetX << 1),
                _HEIGHT - _iOffsetTop - _iOffsetBottom);
        // Spreads five gaps around the four tiles in each direction. For example, a body width of
        // 240 with 48-pixel tiles gives (240 - 192) / 5 = 9. The vertical gap is raised to at
        // least the text height so the stars drawn below each tile have room.
        _iOffsetLevelX = (_rectLevelBody.width - (_sprLevel.getWidth() * 4)) / 5;
        _iOffsetLevelY = (_rectLevelBody.height - (_sprLevel.getHeight() * 4)) / 5;
        if (_iOffsetLevelY < _ptLevelNum.getTextHeight()) {
            _iOffsetLevelY = _ptLevelNum.getTextHeight();
        }
    }
    public boolean animatedMenu = false;

    /**
     * While interuption_nokia is 0, cycle counts down once per update. When it reaches 0 and the
     * nokia flag is 1, the flag is cleared, the menu music is restarted and the countdown is reset
     * to 10.
     */
    public void update(long lastRunLenght) {
        // restart menu music some cycles after an interruption
        if (MainCanvas.interuption_nokia == 0) {
            if (cycle > 0) {
                cycle--;
            } else {
                if (MainCanvas.nokia == 1) {
                    MainCanvas.nokia = 0;
                    mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
                    cycle = 10;

                }
            }
        }

        // The controller must run before the component update, so that a pending show or hide has
        // already been started on the components before they are stepped.
        animationController();
        animationComponentsUpdate();
    }
    private int cycle = 10;

    // animations sequencies contoller
    private void startAnimation(boolean changeSequence, int nextMode) {
        _bChangeSequence = changeSequence;
        _iNextMode = nextMode;
        if (nextMode == -1) {
            _iSequence = _iSequenceShow;
        } else {
            _iSequence = _iSequenceHide;
        }
    }

    /**
     * When a change is pending, starts the show or hide animations on all four components once and
     * clears the flag. The stop state only clears the flag, and the method returns false in every
     * case.
     */
    private boolean animationController() {
        if (_bChangeSequence) {

            if (_iSequence == _iSequenceShow) {
                showAnimationComponent();
                _bChangeSequence = false;
            } else if (_iSequence == _iSequenceHide) {
                hideAnimationComponent();
                _bChangeSequence = false;
            } else if (_iSequence == _iSequenceStop) {
                _bChangeSequence = false;
            }
        }
        return false;
    }

    /**
     * In the same update that started the hide animations, the hide branch switches the sequence
     * back to show, marks a change as pending and calls startNextScreen. The show branch moves to
     * stop after a single pass.
     */
    private void animationComponentsUpdate() {
        if (_iSequence == _iSequenceHide) {
            _iSequence = _iSequenceShow;
            _bChangeSequence = true;
            startNextScreen(_iNextMode);
            mainCanvas.repaint();
        } else if (_iSequence == _iSequenceShow) {
            _iSequence = _iSequenceStop;
            mainCanvas.repaint();
        }


        // Steps every component that is still animating and repaints for each one. When none is
        // animating, the fallback handles the hide and show states itself.
        boolean _return = false;
        for (int i = 0; i < _animationComponents.length; i++) {
            if (_animationComponents[i] != null && !_animationComponents[i].isAnimationStopped()) {
                _animationComponents[i].update();
                mainCanvas.repaint();
                _return = true;
            }
        }
        if (!_return) {
            if (_iSequence == _iSequenceHide) {
                startNextScreen(_iNextMode);
                _bChangeSequence = true;
            } else if (_iSequence == _iSequenceShow) {
                _iSequence = _iSequenceStop;
            }
        }
    }

    /**
     * Only the game and menu targets act. For the game, slcLvl is stored, a ScreenGame is built
     * with the mode read from Level, the menu sound is stopped and the game sound is started only
     * if sound is on. Any other value, such as -1, does nothing.
     */
    private void startNextScreen(int _nextMode) {
        if (_nextMode == _iNextModeGame) {
            System.out.println("$startNextScreen : level : " + selectdLevel);
            MainCanvas.slcLvl = selectdLevel;
            ScreenGame sg = new ScreenGame(mainCanvas, _iGameMode, selectdLevel, false);
            mainCanvas.changeLastActiveScreen(sg);
            mainCanvas.getSoundManager().Stop();
            if (mainCanvas.getSoundManager().IsSoundOn()) {
                mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
            }
        } else if (_nextMode == _iNextModeMenu) {
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
        }
    }

    /**
     * The background is painted first so the later layers cover it. paintLvl also refreshes the
     * tile hit boxes that touch handling depends on.
     */
    public void paint(Graphics g) {
        paintBackground(g);
        paintArrows(g);
        paintLvl(g);
        paintFK(g);

    }

    private void paintBackground(Graphics g) {
        // The anchor 20 is Graphics.TOP (16) plus Graphics.LEFT (4), so the image's top-left
        // corner sits at the origin.
        g.drawImage(_imgBg, 0, 0, 20);
    }

    /**
     * Draws the 16 tiles of the current pack. The first global level of the pack is 16 times the
     * pack, so pack 2 starts at 32, and tile t stands for global level t + levelNumber.
     */
    private void paintLvl(Graphics g) {
        int _iTmpLvlIdx = 0; // temp level index
        int _iTmpLvlStr = 0; // temp score value
        int _iTmpTwisterOffsetY = (_sprLevel.getHeight() >> 1) - (_sprTwister.getHeight() >> 1);
        String _sTmpNumber = "";
        String _sTmpStr = "";
        if (selectedPack == _iNextModePack1) {
            levelNumber = 0;
        } else if (selectedPack == _iNextModePack2) {
            levelNumber = 16;
        } else if (selectedPack == _iNextModePack3) {
            levelNumber = 32;
        } else if (selectedPack == _iNextModePack4) {
            levelNumber = 48;
        } else if (selectedPack == _iNextModePack5) {
            levelNumber = 64;
        }

        // A twister strip is drawn behind each row, vertically centred on that row's tiles.
        for (int y = 0; y < 4; y++) {
            paintTwister(g, _rectLevelBody.y + (y * _sprLevel.getHeight()) + (y * _iOffsetLevelY) + _iTmpTwisterOffsetY);
            for (int x = 0; x < 4; x++) {
                _sTmpStr = "";

                //set level position
                _sprLevel.setPosition(_rectLevelBody.x + (x * _sprLevel.getWidth()) +
                        (x == 0 ? _iOffsetLevelX : (x + 1) * _iOffsetLevelX),
                        _rectLevelBody.y + (y * _sprLevel.getHeight()) +
                        (y * _iOffsetLevelY));

                // if level is selected draw gettting selected frame
                if (selectdLevel == _iTmpLvlIdx + levelNumber) {
                    _sprLevelSelector.setPosition(_sprLevel.getX(), _sprLevel.getY());
                } else {
                    _sprLevel.setFrame(1);
                }
                // check if level is locked or not
                // show level state
                if (_iTmpLvlIdx < count + 1) {
                    _sprLevel.setFrame(0);
                } else {
                    _sprLevel.setFrame(1);
                }

                _sprLevel.paint(g);
                // Stores the tile's bounds both as its touch hit box and as the area used to
                // centre the label and the stars.
                _rectLevel[_iTmpLvlIdx] = _rSelectedLevel = new Rectangle(_sprLevel.getX(), _sprLevel.getY(), _sprLevel.getWidth(), _sprLevel.getHeight());
                // The tile is drawn as playable when its 1-based global number is at most count +
                // 1. With count 5 on pack 0, tiles 0..5 show numbers and tile 6 onwards shows a
                // lock.
                if ((_iTmpLvlIdx + levelNumber + 1) <= count + 1) {
                    // get level number and check if is  levelnumber less than 10
                    if (levelNumber < 10) {
                        _sTmpNumber = "" + (_iTmpLvlIdx + levelNumber + 1) + "";
                    } else {
                        _sTmpNumber = "" + (_iTmpLvlIdx + levelNumber + 1);
                    }
                    // A missing entry counts as 0 stars. Any parse failure is swallowed, leaving
                    // the previous value in place.
                    try {
                        if (levelStars[_iTmpLvlIdx + levelNumber] != null) {
                            _iTmpLvlStr = Integer.parseInt(levelStars[_iTmpLvlIdx + levelNumber]);
                        } else {
                            _iTmpLvlStr = 0;
                        }

                    } catch (Exception e) {
                    }
                    // prepare text for _ptLevel number
                    _ptLevelNum.prepareText(_sTmpNumber, _sprLevel.getWidth());
                    _prLevelStars.prepareText(_sTmpStr, _sprLevel.getWidth() + (_sprLevel.getWidth() >> 2));
                    _rectLvlStars = new Rectangle(_sprLevel.getX(), _rSelectedLevel.getBottom(), _sprLevel.getWidth(), _prLevelStars.getTextHeight());
                    // draw text lvl number
                    _ptLevelNum.drawText(g, _rSelectedLevel, 0, 3);
                } else {
                    // A locked tile is drawn in two passes: the lock over frame 0, then the tile
                    // in frame 1 with the lock drawn over it again.
                    _sprLevel.setFrame(0);
                    _sprLevelLock.setPosition(_sprLevel.getX(), _sprLevel.getY());
                    _sprLevelLock.paint(g);

                    _sprLevel.setFrame(1);
                    _sprLevel.paint(g);
                    _sprLevelLock.setPosition(_sprLevel.getX(), _sprLevel.getY());
                    _sprLevelLock.paint(g);
                }
                //############################ draw stars control #####################################
                int _iPosX = _rectLevel[_iTmpLvlIdx].getCenterX() - (_sprLevelStar.getWidth() >> 1);
                int _iPosY = _sprLevel.getY() + _sprLevel.getHeight();
                if (_iTmpLvlStr == 1) {
                    _sprLevelStar.setFrame(0);
                    _sprLevelStar.setPosition(_iPosX - _sprLevelStar.getWidth(), _iPosY - (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);

                    _sprLevelStar.setFrame(1);
                    _sprLevelStar.setPosition(_iPosX, _iPosY + (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);

                    _sprLevelStar.setFrame(1);
                    _sprLevelStar.setPosition(_iPosX + _sprLevelStar.getWidth(), _iPosY - (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);
                } else if (_iTmpLvlStr == 2) {
                    _sprLevelStar.setFrame(0);
                    _sprLevelStar.setPosition(_iPosX - _sprLevelStar.getWidth(), _iPosY - (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);

                    _sprLevelStar.setFrame(0);
                    _sprLevelStar.setPosition(_iPosX, _iPosY + (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);

                    _sprLevelStar.setFrame(1);
                    _sprLevelStar.setPosition(_iPosX + _sprLevelStar.getWidth(), _iPosY - (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);
                } else if (_iTmpLvlStr == 3) {
                    _sprLevelStar.setFrame(0);
                    _sprLevelStar.setPosition(_iPosX - _sprLevelStar.getWidth(), _iPosY - (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);

                    _sprLevelStar.setFrame(0);
                    _sprLevelStar.setPosition(_iPosX, _iPosY + (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);

                    _sprLevelStar.setFrame(0);
                    _sprLevelStar.setPosition(_iPosX + _sprLevelStar.getWidth(), _iPosY - (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);
                } else {
                    _sprLevelStar.setFrame(1);
                    _sprLevelStar.setPosition(_iPosX - _sprLevelStar.getWidth(), _iPosY - (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);

                    _sprLevelStar.setFrame(1);
                    _sprLevelStar.setPosition(_iPosX, _iPosY + (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);

                    _sprLevelStar.setFrame(1);
                    _sprLevelStar.setPosition(_iPosX + _sprLevelStar.getWidth(), _iPosY - (_sprLevelStar.getHeight() >> 3));
                    _sprLevelStar.paint(g);
                }
                //#######################################################################################
                if (selectdLevel == _iTmpLvlIdx + levelNumber) {
                    if ((_iTmpLvlIdx + levelNumber + 1) <= count + 1) {
                        _sprLevelSelector.setFrame(1);
                        _sprLevelSelector.setPosition(
                                _sprLevel.getX() + ((_sprLevel.getWidth() >> 1) - (_sprLevelSelector.getWidth() >> 1)),
                                _sprLevel.getY() + ((_sprLevel.getHeight() >> 1) - (_sprLevelSelector.getHeight() >> 1)));

                        _sprLevelSelector.paint(g);
                    } else {
                        _sprLevelSelector.setFrame(0);
                        _sprLevelSelector.setPosition(
                                _sprLevel.getX() + ((_sprLevel.getWidth() >> 1) - (_sprLevelSelector.getWidth() >> 1)),
                                _sprLevel.getY() + ((_sprLevel.getHeight() >> 1) - (_sprLevelSelector.getHeight() >> 1)));

                        _sprLevelSelector.paint(g);
                    }
                }
                ++_iTmpLvlIdx;
            }
        }
    }

    /**
     * Rounds the width down to whole pieces and centres the strip. For example, a width of 240
     * with 28-pixel pieces gives 224, 8 pieces and an x offset of 8. The first piece uses frame 0,
     * the last uses frame 2 and the middle pieces use frame 1. A single piece gets frame 0.
     */
    private void paintTwister(Graphics g, int _iPosY) {
        int _iWidth = _WIDTH % _sprTwister.getWidth() == 0 ? _WIDTH : (_WIDTH - (_WIDTH % _sprTwister.getWidth()));
        int _iTotalPieces = _iWidth / _sprTwister.getWidth();
        int _iOffsetX = (_WIDTH - _iWidth) >> 1;
        for (int _iIdx = 0; _iIdx < _iTotalPieces; _iIdx++) {
            if (_iIdx == 0) {
                _sprTwister.setFrame(0);
            } else if (_iIdx == _iTotalPieces - 1) {
                _sprTwister.setFrame(2);
            } else {
                _sprTwister.setFrame(1);
            }
            _sprTwister.setPosition(
                    _iOffsetX + (_iIdx * _sprTwister.getWidth()),
                    _iPosY);
            _sprTwister.paint(g);
        }
    }

    /**
     * The up arrow is the sprite rotated 180 degrees and is hidden on the first pack. The down
     * arrow is hidden on pack 4, the last one. Both are centred in their band using the soft-key
     * button size.
     */
    private void paintArrows(Graphics g) {
        // draw up arrows
        if (selectedPack != 0) {
            _sprArrow.setTransform(Sprite.TRANS_ROT180);

            _sprArrow.setPosition(
                    rectTop.getCenterX() - (_sprFkButton.getWidth() >> 1),
                    rectTop.getCenterY() - (_sprFkButton.getHeight() >> 1));
            _sprArrow.paint(g);
        }

        // draw down arrows
        if (selectedPack != 4) {
            _sprArrow.setTransform(Sprite.TRANS_NONE);
            _sprArrow.setPosition(
                    rectDown.getCenterX() - (_sprFkButton.getWidth() >> 1),
                    rectDown.getCenterY() - (_sprFkButton.getHeight() >> 1));
            _sprArrow.paint(g);
        }
    }

    /**
     * The half-width terms cancel, so the button lands one button width to the right of and below
     * the top-left corner of the back rectangle. Icon frame 9 is then centred on the button.
     */
    private void paintFK(Graphics g) {
        _sprFkIcons.setFrame(9);
        _sprFkIcons.setTransform(Sprite.TRANS_NONE);
        _sprFkButton.setPosition(
                _rectItems[COMP_ID_BACK].x + (_sprFkButton.getWidth() >> 1) - (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(),
                _rectItems[COMP_ID_BACK].y + (_sprFkButton.getHeight() >> 1) - (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
        _sprFkIcons.setPosition(
                _sprFkButton.getX() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
                _sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
        _sprFkButton.paint(g);
        _sprFkIcons.paint(g);
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        // The key codes 49, 51, 57 and 55 are the characters '1', '3', '9' and '7'. They are
        // ignored, and pointerReleased relies on this by sending 49 just to reach the logging and
        // the repaint.
        if (keyCode == 49 || keyCode == 51 || keyCode == 57 || keyCode == 55) {
        } else if (Keys.isFKLeftCode(keyCode)) {
        } else if (Keys.isFKRightCode(keyCode)) {
            startAnimation(true, _iNextModeMenu);
        } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
            // Action 5 starts the selected level only when its global index is at most count,
            // copying the cursor into mainCanvas first so the screen reopens at the same place.
            if (selectdLevel <= count) {
                mainCanvas.counterX = _iCounterX;
                mainCanvas.counterY = _iCounterY;
                Level.getLevel(selectdLevel);
                _iGameMode = Level._iGameMode;
                MainCanvas.slcLvl = selectdLevel;
                startAnimation(true, _iNextModeGame);
            }
            if (count == 2) {
                if (selectdLevel == 0) {
                    Level.getLevel(selectdLevel);
                    _iGameMode = Level._iGameMode;
                    MainCanvas.slcLvl = selectdLevel;
                    startAnimation(true, _iNextModeGame);
                }
            }
        } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
            System.out.println("_iCounterX: " + _iCounterX);
            // Actions 3 and 4 move the cursor one column left or right within the current row.
            // They stop at columns 0 and 3 and never wrap to another row or pack.
            if (_iCounterX > 0) {
                _iCounterX--;
                mainCanvas.counterX--;
                selectdLevel--;
            }
        } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
            if (_iCounterX < 3) {
                _iCounterX++;
                selectdLevel++;
                mainCanvas.counterX++;
            }
        } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
            // Action 1 moves up one row, subtracting 4 from the level. From row 0 of a later pack
            // it moves to the previous pack and subtracts 16. For example, level 17, which is row
            // 0 and column 1 of pack 1, becomes level 1, which is row 0 of pack 0.
            if (_iCounterY > 0) {
                _iCounterY--;
                mainCanvas.counterY--;
                selectdLevel -= 4;
            } else if (selectedPack > 0)
            {
                _iCounterY = 0;
                mainCanvas.counterY = 0;
                selectedPack -= 1;
                mainCanvas.slcPack--;
                selectdLevel -= 16;
            }
        } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
            // Action 2 moves down one row, adding 4 to the level. From row 3 of packs 0..3 it
            // moves to row 0 of the next pack. For example, level 14, which is row 3 and column 2,
            // becomes 18, which is row 0 and column 2 of pack 1.
            if (_iCounterY < 3) {
                _iCounterY++;
                mainCanvas.counterY++;
                selectdLevel += 4;
            } else if (selectedPack < 4) {
                _iCounterY = 0;
                mainCanvas.counterY = 0;
                selectedPack++;
                mainCanvas.slcPack++;
                selectdLevel += 4;
            }
        }
        System.out.println("selectdLevel: " + selectdLevel);
        // The screen is repainted after every key release so the selector and the pack change show
        // at once.
        mainCanvas.repaint();
    }

    /**
     * Takes the first region that contains the point, records its id and simulates a key press
     * through Keys: -7 for back, and 50 or 56 for the arrows, which are cleared again at once. A
     * touch on the level area only records the id. _rectItems must already be filled by
     * calculatePositions.
     */
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < _rectItems.length; i++) {
            if (_rectItems[i].contains(x, y)) {
                _iSelectedCompId = i;
                switch (_iSelectedCompId) {
                    case COMP_ID_BACK:
                        Keys.keyPressed(-7);
                        break;
                    case COMP_ID_ARR_UP:
                        Keys.keyPressed(50);
                        Keys.resetAllPressedKeysAndActions();
                        break;
                    case COMP_ID_ARR_DOWN:
                        Keys.keyPressed(56);
                        Keys.resetAllPressedKeysAndActions();
                        break;
                }
                return;
            }
        }
    }

    /**
     * Dragging outside the pressed region releases the simulated key, so a later pointerReleased
     * no longer finds -7 pressed and does not trigger back.
     */
    public void pointerDragged(int x, int y) {
        if (!_rectItems[_iSelectedCompId].contains(x, y)) {
            switch (_iSelectedCompId) {
                case COMP_ID_BACK:
                    Keys.keyReleased(-7);
                    break;
                case COMP_ID_ARR_UP:
                    Keys.keyReleased(49);
                    break;
                case COMP_ID_ARR_DOWN:
                    Keys.keyReleased(49);
                    break;
            }
        }
    }

    /**
     * The action is decided by the region recorded in pointerPressed, not by where the pointer is
     * released, except that level touches are hit-tested at the release point.
     */
    public void pointerReleased(int x, int y) {
        switch (_iSelectedCompId) {
            case COMP_ID_BACK:
                if (Keys.isKeyPressed(-7)) {
                    keyReleased(-7);
                    Keys.keyReleased(-7);
                }
                break;
            case COMP_ID_ARR_UP:
                // The arrows switch packs directly and jump to the pack's first level. For
                // example, moving down to pack 2 selects level 32. The following keyReleased(49)
                // falls into the ignored-digit branch, so it only logs and repaints.
                if (selectedPack > 0)
                {
                    _iCounterX = 0;
                    _iCounterY = 0;
                    selectedPack = selectedPack - 1;
                    mainCanvas.slcPack--;
                    selectdLevel = selectedPack * 16;
                }
                keyReleased(49);
                mainCanvas.repaint();
                break;
            case COMP_ID_ARR_DOWN:
                if (selectedPack < 4) {
                    _iCounterX = 0;
                    _iCounterY = 0;
                    selectedPack = selectedPack + 1;
                    mainCanvas.slcPack++;
                    selectdLevel = selectedPack * 16;
                }
                keyReleased(49);
                mainCanvas.repaint();
                break;
            case COMP_ID_ALLLEVELS:
                // All 16 hit boxes are checked without stopping at the first match; a hit is
                // followed only when its level is playable.
                for (int i = 0; i < _rectLevel.length; i++) {
                    if (_rectLevel[i] != null && _rectLevel[i].contains(x, y)) {
                        System.out.println("containt: " + i);
                        // Touch maps tile i of pack p to level i + p * 16. For example, tile 3 on
                        // pack 1 gives level 19. The level starts only if that number is at most
                        // count.
                        if (i + (selectedPack * 16) <= count) {
                            Level.getLevel(i + (selectedPack * 16));
                            _iGameMode = Level._iGameMode;
                            // Levels 0..15 set slcPack to 0 and 16..31 set it to 1. Higher levels
                            // leave slcPack unchanged.
                            if (i + (selectedPack * 16) <= 15) {
                                mainCanvas.slcPack = 0;
                            } else if (i + (selectedPack * 16) <= 31) {
                                mainCanvas.slcPack = 1;
                            }
                            selectdLevel = i + (selectedPack * 16);
                            startAnimation(true, _iNextModeGame);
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
