/*
 * Shows the twenty bonus levels as a 4-by-5 grid of buttons, lets the player move a selector over
 * them with keys or the pointer, and starts the chosen level. beforeShow loads the images, sprites
 * and font, reads the stored bonus scores, works out the layout and starts the show animation.
 * Later update calls run the four animation components and repaint until they stop. A level can be
 * opened only while its index is at most count, the number of stored scores. Starting a level, or
 * going back, runs the hide animation first, and once every component has stopped, startNextScreen
 * installs the game screen or the pack screen.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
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
 * Bonus Stage Select Level Screen
 */
public class ScreenSelectBonusLevel implements IScreen {

    /**
     * Canvas that supplies the screen size and the sound manager, takes repaint requests, and
     * receives the next screen through changeLastActiveScreen.
     */
    MainCanvas mainCanvas;
    int mode;
    long modeDelay;

    private static final int COMP_ID_BACK = 0;
    private static final int COMP_ID_ARR_UP = 1;
    private static final int COMP_ID_ARR_DOWN = 2;
    private static final int COMP_ID_ALLLEVELS = 3;
    private static final int TOTAL_COMP_IDS = 4;
    
    /**
     * Touch areas indexed by the COMP_ID constants, filled in calculatePositions; pointerPressed
     * tests all four.
     */
    Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    /**
     * One rectangle per grid cell, in row-major order. These are filled only by paintLvl, so a
     * pointer release on the grid needs at least one paint beforehand.
     */
    Rectangle[] _rectLevel = new Rectangle[20];
    Rectangle rectDialog;
    Rectangle rectSelector;
    /**
     * Component under the last pointer press; pointerDragged and pointerReleased act on it. It
     * starts at 0, which is the BACK index.
     */
    private int selectedCompId;
    /**
     * Game mode copied from Level._iGameMode right after Level.getBonusLevel, then passed to
     * ScreenGame.
     */
    private int _iGameMode;
    //selected level rectangle on screen
    private Rectangle _rSelectedLevel;
    private Rectangle _rectLvlStars;
    /**
     * Area holding the level grid; calculatePositions builds it before initAnimationComponents
     * uses it.
     */
    private Rectangle _rectLevelBody;
    private Rectangle rectTop;
    private Rectangle rectDown;
    private Rectangle rectBody;
    private int dy = 0;
    private int _iSelectorDx = 0;
    private int _iSelectorDy = 0;
    /**
     * Selector column 0..3 and row 0..4. Each change is mirrored into
     * MainCanvas.counterX/counterY, so a new instance of this screen resumes at the same cell.
     */
    private int counterX = 0;
    private int counterY = 0;
    private int selectedPack = 0;
    /**
     * Index of the selected level, kept equal to counterY * 4 + counterX by the navigation keys;
     * for example, row 1 and column 2 give 6.
     */
    private int selectdLevel = 0;
    private int levelNumber = 0;
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    /**
     * Star score per level index as text, or null where no score is stored; paintLvl turns values
     * 1 to 3 into asterisks.
     */
    private String[] levelStars = new String[20];
    private String[] levelnames = new String[20];
    //Next Mode Constants
    private int _iNextModeMenu = 0;
    private int _iNextModeGame = 1;
    //level block offset for x(length) and y(hight)
    private int _iOffsetLevelX = 0;
    private int _iOffsetLevelY = 0;
    //Animation sequence constants
    private int _iSequence = 0;
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    /*
     * the next screen to start after the hide animation
     * -1 means no next screen (show animation)
     * 0 means menu (BACK key)
     * 1 means game
     */
    private int _iNextMode = -1;
    /*
     * set to true when a new show or hide animation
     * sequence has to be started on the next update
     */
    private boolean _bChangeSequence = false;
    private Image _imgBg;
    private Image _imgLock;
    private Sprite _sprButtonPrs;
    private Sprite _sprButtonBar;
    private Sprite _sprFkIcons;
    private Sprite _sprArrow;
    private PreparedText _ptLevelNum;
    private PreparedText _prLevelStars;
    //Animation Components constatns for show/hide screen
    private int[] _animationSequence = new int[4];
    /**
     * Animated parts: index 0 is the level grid, 1 the bottom bar, 2 the BACK button and 3 the top
     * bar.
     */
    private AnimationComponent[] _animationComponents = new AnimationComponent[4];

    //Methods reguired from IScreen
    /*
     * Takes the selector position from the canvas and
     * resets the total of bonus stars.
     */
    public ScreenSelectBonusLevel(MainCanvas mainCanvas, int selectedLevel) {
        // The selectedLevel argument is not read; the selection is rebuilt from the counters held
        // in MainCanvas.
        this.mainCanvas = mainCanvas;
        counterX = MainCanvas.counterX;
        counterY = MainCanvas.counterY;
        selectedPack = 0;
        selectdLevel = counterY * 4 + counterX;
        // The total is cleared here because prepareLevelStars adds each stored score into it.
        MainCanvas.totalBonusStars = 0;
        initDimensions();

    }
    private int x = 0;
    private int y = 0;
    //Methods reguired from IScreen

    public void beforeShow() {

        // Indices 2 and 8 fill _imgBg and _imgLock, and sprites 3, 5, 16 and 0 fill the sprite
        // fields; afterHide frees the same lists.
        Resources.loadImages(new int[]{
                    2,
                    8
                });
        Resources.loadSprites(new int[]{
                    3,
                    5,
                    16,
                    0
                });
        Resources.loadGFont(1);

        //create some buffered strings one time
        initImages();
        // Order matters here. The sprites and the font must exist before prepareTxt and
        // calculatePositions measure them, and calculatePositions must build the rectangles before
        // initAnimationComponents hands them to the components.
        initSprites();
        initFonts();
        prepareTxt();
        prepareLevelStars();
        calculatePositions();
        initAnimationSequences();
        initAnimationComponents();
        //Start show animation
        startAnimation(true, -1);
    }

    /**
     * After this the drawing fields are null, so paint must only run between beforeShow and
     * afterHide.
     */
    public void afterHide() {
        Resources.freeImages(new int[]{
                    2,
                    8
                });
        Resources.freeSprites(new int[]{
                    3,
                    5,
                    16,
                    0
                });
        Resources.freeGFont(1);

        freeResources();
    }

    private void initDimensions() {
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();
    }

    private void initImages() {
        _imgBg = Resources.resImgs[2];
        _imgLock = Resources.resImgs[8];
    }

    private void initSprites() {
        _sprButtonPrs = Resources.resSprs[3];
        _sprButtonBar = Resources.resSprs[5];
        _sprFkIcons = Resources.resSprs[0];
        _sprArrow = Resources.resSprs[16];
    }

    private void initFonts() {
        _ptLevelNum = new PreparedText(Resources.resGFonts[1]);
        _prLevelStars = new PreparedText(Resources.resGFonts[1]);
    }

    private void initAnimationSequences() {
        _animationSequence[0] = 0;
        _animationSequence[1] = 1;
        _animationSequence[2] = 2;
    }

    /**
     * Each component gets one rectangle and the full screen size. The show animations started here
     * are started again by animationController on the first update, because beforeShow also calls
     * startAnimation(true, -1).
     */
    private void initAnimationComponents() {
        _animationComponents[0] = new AnimationComponent(mainCanvas, _rectLevelBody, _WIDTH, _HEIGHT);
        _animationComponents[1] = new AnimationComponent(mainCanvas, rectDown, _WIDTH, _HEIGHT);
        _animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_BACK], _WIDTH, _HEIGHT);
        _animationComponents[3] = new AnimationComponent(mainCanvas, rectTop, _WIDTH, _HEIGHT);

        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(1);
        _animationComponents[3].startShowAnimation(2);

    }

    /**
     * Called from animationController with the same per-component arguments that
     * initAnimationComponents uses.
     */
    private void showAnimationComponent() {

        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(1);
        _animationComponents[3].startShowAnimation(2);

    }

    /**
     * Hides the same four components with matching arguments; once they all stop,
     * animationComponentsUpdate moves to the next screen.
     */
    private void hideAnimationComponent() {

        _animationComponents[0].startHideAnimation(2);
        _animationComponents[1].startHideAnimation(3);
        _animationComponents[2].startHideAnimation(1);
        _animationComponents[3].startHideAnimation(2);

    }

    private void prepareTxt() {
        _ptLevelNum.prepareText("1", ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getWidth());
    }

    private void freeResources() {
        _imgBg = null;
        _imgLock = null;
        _sprButtonPrs = null;
        _sprButtonBar = null;
        _sprFkIcons = null;
        _sprArrow = null;
        _ptLevelNum = null;
        _prLevelStars = null;
    }
    /**
     * count is incremented once for each score entry read. It decides which levels are open: index
     * k is drawn with its number and can be started when k <= count.
     */
    private int scoresCount = 0;
    private int count = 0;

    /**
     * Clears both string arrays, opens record store 9 (creating it if loading fails), then copies
     * the scores of game 0 into levelStars and adds them to MainCanvas.totalBonusStars.
     */
    private void prepareLevelStars() {
        for (int i = 0; i < levelStars.length; i++) {
            levelStars[i] = null;
            levelnames[i] = null;
        }
        RMSObjects.createRMSConnect(9);
        if (!RMSObjects.rmsConnects[9].load()) {
            RMSObjects.rmsConnects[9].create();
        }
        //Create array of level stars
        Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);
        // If no score list comes back, scoresCount keeps its earlier value, 0 for a fresh
        // instance, so the loop below never reads from scores.
        if (scores != null) {
            scoresCount = scores.size();
        }

        PowV2ScoreItem scoreItem = null;
        // For example, with 3 stored scores, indices 0 to 2 get their values and 3 to 19 stay
        // null. count becomes 3, so levels 0 to 3 are open.
        for (int i = 0; i < 20; i++) {

            if (i < scoresCount) {
                scoreItem = (PowV2ScoreItem) scores.elementAt(i);
                levelStars[i] = Integer.toString(scoreItem.scoreValue);

                MainCanvas.totalBonusStars += scoreItem.scoreValue;
                count++;
            } else {
                levelStars[i] = null;

            }

        }

    }
    private int interuption = 0;

    /**
     * Stops the music when the application is interrupted; afterInteruption restarts the menu
     * track.
     */
    public void beforeInteruption() {
        mainCanvas.getSoundManager().Stop();
    }

    public void afterInteruption() {
        mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);

    }

    /**
     * Works out every rectangle and spacing value that paint, the pointer handlers and the
     * animation components use. It reads sprite sizes, so it must run after initSprites, and it
     * reads the text height, so it must run after initFonts.
     */
    private void calculatePositions() {

        
        //calculates size and positions of objects
        int fkWidth = ((javax.microedition.lcdui.game.Layer) Resources.resSprs[0]).getWidth();
        int sprArrwUpDownWidth = ((javax.microedition.lcdui.game.Layer) _sprArrow).getWidth();
        int sprArrwUpDownHeigth = ((javax.microedition.lcdui.game.Layer) _sprArrow).getHeight();
        int marginLeft = fkWidth;
        //main Rectangle definition, only margin to left - right
        rectDialog = new Rectangle(marginLeft, 0, MainCanvas.WIDTH - marginLeft * 2, mainCanvas.getHeight());
        //top rect
        rectTop = new Rectangle(0, 0, mainCanvas.getWidth(), ((javax.microedition.lcdui.game.Layer) Resources.resSprs[3]).getHeight());
        //bottom rect
        rectDown = new Rectangle(0, mainCanvas.getHeight() - ((javax.microedition.lcdui.game.Layer) Resources.resSprs[3]).getHeight(), mainCanvas.getWidth(), ((javax.microedition.lcdui.game.Layer) Resources.resSprs[3]).getHeight());
        //body rect
        rectBody = new Rectangle(((javax.microedition.lcdui.game.Layer) Resources.resSprs[3]).getWidth() / 2, rectTop.height, mainCanvas.getWidth() - ((javax.microedition.lcdui.game.Layer) Resources.resSprs[3]).getWidth() / 2, mainCanvas.getHeight() - rectTop.height - rectDown.height);
        //definitions of the rectangles for items
        _rectItems[0] = new Rectangle(MainCanvas.WIDTH - ((javax.microedition.lcdui.game.Layer) _sprButtonPrs).getWidth(), MainCanvas.HEIGHT - ((javax.microedition.lcdui.game.Layer) _sprButtonPrs).getHeight(), ((javax.microedition.lcdui.game.Layer) _sprButtonPrs).getWidth(), ((javax.microedition.lcdui.game.Layer) _sprButtonPrs).getHeight());
        // The up and down arrow touch areas are centred in the top and bottom bars using the arrow
        // sprite size.
        _rectItems[1] = new Rectangle(rectTop.getCenterX() - sprArrwUpDownWidth / 2, rectTop.getCenterY() - sprArrwUpDownHeigth / 2, sprArrwUpDownWidth, sprArrwUpDownHeigth);
        // For example, a bottom bar centred at (120, 300) with a 16x16 arrow gives a touch area at
        // (112, 292).
        _rectItems[2] = new Rectangle(rectDown.getCenterX() - sprArrwUpDownWidth / 2, rectDown.getCenterY() - sprArrwUpDownHeigth / 2, sprArrwUpDownWidth, sprArrwUpDownHeigth);

        //**********************************************************************
        //definition of the rectangles for all levels
        _rectItems[3] = new Rectangle(0, rectTop.getCenterY() + sprArrwUpDownHeigth, mainCanvas.getWidth(), mainCanvas.getHeight() - rectTop.height - rectDown.height);


        //********++**********************************************************

        // Starting point of array on x , y
        dy = ((javax.microedition.lcdui.game.Layer) Resources.resSprs[3]).getHeight();
        //eqzual to MENU ITEM WIDTH
        _iSelectorDx = ((javax.microedition.lcdui.game.Layer) Resources.resSprs[3]).getWidth();
        //eqzual to MENU ITEM HEIGTH
        _iSelectorDy = dy;

        /*
         * _WIDTH - summary witdth of level sprites and offsets
         * 4 is number of level on a row
         */
        int _iOffsetX = 0;
        // Spreads the leftover of _WIDTH % 4 evenly on both sides. For example, with a width of
        // 178 the leftover is 2, so the offset is 1 and the grid body is 176 wide.
        if (_WIDTH % 4 == 0) {
            //x Offset is 0 no reminder
            _iOffsetX = 0;
        } else {
            //x Offset is half of divide result
            _iOffsetX = (_WIDTH % 4) >> 1;
        }

        // Vertical space runs from below the arrow sprite height down to above the button bar
        // height.
        int _iOffsetTop = ((Layer) _sprArrow).getHeight();
        int _iOffsetBottom = ((Layer) _sprButtonBar).getHeight();
        int _iOffsetTmpY = _HEIGHT - _iOffsetTop - _iOffsetBottom;
        int _iOffsetY = 0;

        // Any leftover of the height modulo 5 moves the grid down. For example, with a height of
        // 322, a top of 20 and a bottom of 30, the available height is 272, the leftover is 2, and
        // the grid starts at y = 22. The body keeps the full 272 height.
        if (_iOffsetTmpY % 5 == 0) {
            _iOffsetY = _iOffsetTop;
        } else {
            _iOffsetY = _iOffsetTop + _iOffsetTmpY % 5;
        }

        _rectLevelBody = new Rectangle(_iOffsetX, _iOffsetY, _WIDTH - (_iOffsetX << 1), _HEIGHT - _iOffsetTop - _iOffsetBottom);
        // Five equal gaps around four button columns. For example, a body 240 wide with 40-pixel
        // buttons gives (240 - 160) / 5 = 16.
        _iOffsetLevelX = (_rectLevelBody.width - ((Layer) _sprButtonBar).getWidth() * 4) / 5;
        // Row gap: the body height minus five button heights, split five ways. For example, a
        // height of 270 with 40-pixel buttons gives 14.
        _iOffsetLevelY = (_rectLevelBody.height - ((Layer) _sprButtonBar).getHeight() * 5) / 5;
        // The row gap is kept at least one text line tall, because the star text is drawn directly
        // under each button.
        if (_iOffsetLevelY < _ptLevelNum.getTextHeight()) {
            _iOffsetLevelY = _ptLevelNum.getTextHeight();
        }
    }
    public boolean animatedMenu = false;
    int cycle = 10;
    Rectangle rectStar;

    /**
     * Each update first starts any requested show or hide animation, then moves the running
     * components forward.
     */
    public void update(long lastRunLenght) {
        animationController();
        animationComponentsUpdate();
    }

    /*
     * Start show or hide animation
     */
    private void startAnimation(boolean changeSequencem, int nextMode) {
        // A nextMode of -1 picks the show sequence; 0 (menu) or 1 (game) picks the hide sequence
        // and is kept until the hide finishes.
        _bChangeSequence = changeSequencem;
        _iNextMode = nextMode;
        if (nextMode == -1) {
            //show animation
            _iSequence = _iSequenceShow;
        } else {
            //hide animation
            _iSequence = _iSequenceHide;
        }
    }

    /*
     * Hide and show Sequence control method
     */
    private boolean animationController() {
        // Acts only when a change is pending, and clears the flag so that each request starts the
        // components once.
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
     * Advances every component that is still running and repaints once for each of them.
     */
    private void animationComponentsUpdate() {
        boolean _return = false;
        for (int i = 0; i < _animationComponents.length; i++) {
            if (_animationComponents[i] != null && !_animationComponents[i].isAnimationStopped()) {
                _animationComponents[i].update();
                this.mainCanvas.repaint();
                _return = true;
            }
        }

        // When nothing is running: a finished hide opens the next screen and sets the flag again;
        // a finished show sets the sequence to stop.
        if (!_return) {
            if (_iSequence == _iSequenceHide) {
                startNextScreen(_iNextMode);
                _bChangeSequence = true;
            } else if (_iSequence == _iSequenceShow) {
                _iSequence = _iSequenceStop;
            }
        }
    }

    /*
     * Start the next screen
     */
    private void startNextScreen(int _nextMode) {
        // The game screen gets the game mode and the selected level index. Music switches to the
        // game track only if sound is on, but the stop happens in either case.
        if (_nextMode == _iNextModeGame) {
            ScreenGame sg = new ScreenGame(mainCanvas, _iGameMode, selectdLevel, true);
            mainCanvas.changeLastActiveScreen(sg);

            mainCanvas.getSoundManager().Stop();
            if (mainCanvas.getSoundManager().IsSoundOn()) {
                mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
            }
        } else if (_nextMode == _iNextModeMenu) {
            // Going back always opens the pack selection screen with 0 as its second argument.
            mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
        }
    }

    /**
     * Draws back to front: background first, then the level grid, then the BACK button.
     */
    public void paint(Graphics g) {
        //paint backgroud
        paintBackground(g);
        //paint all level to selected
        paintLvl(g);
        paintFK(g);

    }

    private void paintBackground(Graphics g) {
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);

    }

    /**
     * Places the button sprite in each of the 20 cells, records each cell rectangle in _rectLevel,
     * and draws either the number and stars or the lock image depending on count.
     */
    private void paintLvl(Graphics g) {
 
        int _iTmpLvlIdx = 0;
        int _iTmpLvlStr = 0;
        String _sTmpNumber = "";
        String _sTmpStr = "";

        // levelNumber stays 0 throughout the loop, so the cell index alone names the level and
        // every label takes the padded form, such as " 12 ".
        levelNumber = 0;
        //ojects drawing
        for (int y = 0; y < 5; y++) {
            // The column x is body.x + x * w plus (x + 1) gaps, with one gap for x = 0. For
            // example, with body.x = 2, w = 40 and a gap of 8, the columns start at 10, 58, 106
            // and 154.
            for (int x = 0; x < 4; x++) {

                _sTmpStr = "";
                /*
                 * setPosition of sprite based on I when I is 0 the x is main rect x + offset x
                 * every other iteration is calculated x as x + width of sprite * count of iceration
                 */
                ((javax.microedition.lcdui.game.Layer) _sprButtonBar).setPosition(_rectLevelBody.x + (x * ((Layer) _sprButtonBar).getWidth() + (x == 0 ? _iOffsetLevelX : (x + 1) * _iOffsetLevelX)), _rectLevelBody.y + (y * ((Layer) _sprButtonBar).getHeight() + y * _iOffsetLevelY));

                // Prints the grid's left edge and the right edge of the last cell to the console;
                // nothing else uses these values.
                if (y == 0 && x == 0) {
                    System.out.println("left: " + ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getX());
                } else if (y == 4 && x == 3) {
                    System.out.println("right: " + (((javax.microedition.lcdui.game.Layer) _sprButtonBar).getX() + ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getWidth()));

                }
                // Frame 1 marks the selected cell and frame 0 marks every other cell.
                if (selectdLevel == _iTmpLvlIdx + levelNumber) {
                    _sprButtonBar.setFrame(1);
                } else {
                    _sprButtonBar.setFrame(0);
                }
                _sprButtonBar.paint(g);
                //Set selected level
                _rectLevel[_iTmpLvlIdx] = _rSelectedLevel = new Rectangle(((javax.microedition.lcdui.game.Layer) _sprButtonBar).getX(), ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getY(), ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getWidth(), ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getHeight());


                //If Level index is smaller than level count + 1
                if (_iTmpLvlIdx + levelNumber + 1 <= count + 1) {
                    // The label is centred in the button, so the padding keeps it centred the same
                    // way for one- and two-digit numbers.
                    if (levelNumber < 10) {
                        _sTmpNumber = " " + (_iTmpLvlIdx + levelNumber + 1) + " ";

                    } else {
                        _sTmpNumber = "" + (_iTmpLvlIdx + levelNumber + 1);

                    }

                    // If parsing throws, _iTmpLvlStr keeps the value from the previous cell,
                    // because the catch block is empty.
                    try {
                        if (levelStars[_iTmpLvlIdx] != null) {
                            _iTmpLvlStr = Integer.parseInt(levelStars[_iTmpLvlIdx]);
                        } else {
                            _iTmpLvlStr = 0;
                        }
                    } catch (Exception r) {
                    }
                    // Only scores of 1, 2 or 3 produce asterisks; any other value draws an empty
                    // string.
                    if (_iTmpLvlStr == 1) {
                        _sTmpStr = "*";
                    } else if (_iTmpLvlStr == 2) {
                        _sTmpStr = "**";
                    } else if (_iTmpLvlStr == 3) {
                        _sTmpStr = "***";
                    } else {
                        _sTmpStr = "";
                    }
                    _ptLevelNum.prepareText(_sTmpNumber, ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getWidth());
                    // The star text is laid out a quarter wider than the button. For example, a
                    // 40-pixel button gives 40 + 10 = 50.
                    _prLevelStars.prepareText(_sTmpStr, ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getWidth() + (((javax.microedition.lcdui.game.Layer) _sprButtonBar).getWidth() >> 2));
                    // The stars sit in a band one text line tall directly under the button; the
                    // row gap from calculatePositions leaves room for it.
                    _rectLvlStars = new Rectangle(((javax.microedition.lcdui.game.Layer) _sprButtonBar).getX(), _rSelectedLevel.getBottom(), ((javax.microedition.lcdui.game.Layer) _sprButtonBar).getWidth(), _prLevelStars.getTextHeight());
                    _ptLevelNum.drawText(g, _rSelectedLevel, 0, Graphics.HCENTER | Graphics.VCENTER);
                    _prLevelStars.drawText(g, _rectLvlStars, 0, Graphics.TOP | Graphics.HCENTER);
                } else {
                    // Closed levels show the lock image centred in their cell instead of a number.
                    g.drawImage(_imgLock, _rSelectedLevel.getCenterX(), _rSelectedLevel.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

                }

                _iTmpLvlIdx++;
            }

        }



    }

    /**
     * Draws the BACK button at its touch area and centres icon frame 9 on it. For example, a
     * 40-pixel button and a 16-pixel icon put the icon 20 - 8 = 12 pixels in.
     */
    private void paintFK(Graphics g) {

        //paint BACK button
        _sprButtonPrs.setFrame(0);
        ((javax.microedition.lcdui.game.Layer) _sprButtonPrs).setPosition(_rectItems[COMP_ID_BACK].x, _rectItems[COMP_ID_BACK].y);
        _sprButtonPrs.paint(g);
        _sprFkIcons.setFrame(9);
        ((javax.microedition.lcdui.game.Layer) _sprFkIcons).setPosition(_rectItems[COMP_ID_BACK].x + (((javax.microedition.lcdui.game.Layer) _sprButtonPrs).getWidth() >> 1) - (((javax.microedition.lcdui.game.Layer) _sprFkIcons).getWidth() >> 1), _rectItems[COMP_ID_BACK].y + (((javax.microedition.lcdui.game.Layer) _sprButtonPrs).getHeight() >> 1) - (((javax.microedition.lcdui.game.Layer) _sprFkIcons).getHeight() >> 1));
        _sprFkIcons.paint(g);

    }

    public void keyPressed(int keyCode) {
    }

    /**
     * Navigation and selection happen on key release. Keys 1, 3, 7 and 9 are ignored, but the
     * repaint at the end still runs for them.
     */
    public void keyReleased(int keyCode) {
        if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM3 && keyCode != Canvas.KEY_NUM9 && keyCode != Canvas.KEY_NUM7) {


            //Left Soft Key
            if (Keys.isFKLeftCode(keyCode)) {
                // Only an open level (index at most count) loads its settings and starts the hide
                // animation toward the game.
                if (selectdLevel <= count) {
                    Level.getBonusLevel(selectdLevel);
                    _iGameMode = Level._iGameMode;

                    //Start sequence for GAME
                    startAnimation(true, _iNextModeGame);


                }
                // When exactly two scores are stored and level 0 is selected, this repeats the
                // same start. startAnimation only sets fields, so the state ends up the same.
                if (count == 2 && selectdLevel == 0) {
                    Level.getBonusLevel(selectdLevel);
                    _iGameMode = Level._iGameMode;

                    //Start sequence for GAME
                    startAnimation(true, _iNextModeGame);


                }
            } //Right Soft Key
            else if (Keys.isFKRightCode(keyCode)) {

                //Start sequence for MENU
                startAnimation(true, _iNextModeMenu);
            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                 // Action 5 starts the level in the same way as the left soft key, but only when
                 // the selected index is at most count.
                 if (selectdLevel <= count) {
                    Level.getBonusLevel(selectdLevel);
                    _iGameMode = Level._iGameMode;

                    //Start sequence for GAME
                    startAnimation(true, _iNextModeGame);

                if (count == 2 && selectdLevel == 0) {
                    Level.getBonusLevel(selectdLevel);
                    _iGameMode = Level._iGameMode;

                    //Start sequence for GAME
                    startAnimation(true, _iNextModeGame);

                }
                 }
            } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                // Action 3 moves one column left and action 4 one column right, both within 0..3;
                // the selected index changes by 1.
                if (counterX > 0) {
                    counterX--;
                    MainCanvas.counterX--;
                    selectdLevel--;
                }
            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                if (counterX < 3) {
                    counterX++;
                    selectdLevel++;
                    MainCanvas.counterX++;
                }
            } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
                // Action 1 moves up one row, changing the selected index by 4. On the top row, the
                // reset below runs only when selectedPack is above 0, and the constructor sets it
                // to 0.
                if (counterY > 0) {
                    counterY--;
                    MainCanvas.counterY--;
                    selectdLevel = selectdLevel - 4;
                } //else if level items are from fixed start
                else if (selectedPack > 0) {
                    //reset the selector to the first row
                    counterX = 0;
                    counterY = 0;
                    MainCanvas.counterX = 0;
                    MainCanvas.counterY = 0;
                }
            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                // Action 2 moves down one row while the row is below 4, adding 4 to the selected
                // index; for example, index 6 becomes 10.
                if (counterY < 4) {

                    counterY++;
                    MainCanvas.counterY++;
                    selectdLevel = selectdLevel + 4;
                }
            }
        }
        // The screen repaints after every release so the selector frame follows the new index.
        this.mainCanvas.repaint();
        System.out.println("selectedLevel " + selectdLevel);
    }

    public void pointerPressed(int x, int y) {


        // Every rectangle that contains the point is checked. Where rectangles overlap, each match
        // dispatches its case and the highest matching index is kept in selectedCompId.
        for (int i = 0; i < _rectItems.length; i++) {
            if (_rectItems[i].contains(x, y)) {
                selectedCompId = i;

                switch (selectedCompId) {

                    case COMP_ID_BACK:
                        // BACK marks key code -7 as pressed in Keys; pointerReleased later clears
                        // it and handles it as a key release.
                        Keys.keyPressed(-7);
                        break;
                    case COMP_ID_ARR_UP:
                        Keys.keyPressed(Canvas.KEY_NUM2);
                        Keys.resetAllPressedKeysAndActions();
                        break;
                    case COMP_ID_ARR_DOWN:
                        Keys.keyPressed(Canvas.KEY_NUM8);
                        Keys.resetAllPressedKeysAndActions();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * When the pointer leaves the component it was pressed on, this releases the matching key in
     * Keys.
     */
    public void pointerDragged(int x, int y) {
        if (!_rectItems[selectedCompId].contains(x, y)) {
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

                default:
                    break;
            }
        }
    }

    public void pointerReleased(int x, int y) {
        // Acts on the component stored by the last pointerPressed call, not on the point where the
        // pointer was released.
        switch (selectedCompId) {
            case COMP_ID_BACK:
                // The BACK release is handled only if the press was recorded, which keeps one tap
                // from triggering it twice.
                if (Keys.isKeyPressed(-7)) {
                    keyReleased(-7);
                    Keys.keyReleased(-7);
                }
                break;
            case COMP_ID_ARR_UP:
                keyReleased(Canvas.KEY_NUM1);
                mainCanvas.repaint();
                break;
            case COMP_ID_ARR_DOWN:
                keyReleased(Canvas.KEY_NUM1);
                mainCanvas.repaint();
                break;

            case COMP_ID_ALLLEVELS:
                // Checks each cell rectangle stored by the last paint. A hit on an open level,
                // with index i + selectedPack * 20 at most count, selects it and starts the game
                // hide animation.
                for (int i = 0; i < _rectLevel.length; i++) {
                    if (_rectLevel[i].contains(x, y)) {
                        if (i + selectedPack * 20 <= count) {
                            //get current level for finding right press
                            Level.getBonusLevel(i + selectedPack * 20);
                            _iGameMode = Level._iGameMode;
                            selectdLevel = i + selectedPack * 20;
                            //Start sequence for GAME
                            startAnimation(true, _iNextModeGame);


                        }
                    }
                }
                mainCanvas.repaint();
                break;
            default:
                // Any other component passes 5 to keyReleased as a raw key code.
                keyReleased(5);
                break;
        }
    }
}
