/*
 * Runs the level selection screen, which shows the 20 levels of one of three packs as a 4x5 grid
 * of buttons. Each button shows its star count from the stored local scores, or a lock image if it
 * is past the unlocked range. beforeShow loads resources, reads the scores, computes the layout
 * and starts the show animation; update drives the animations and paint draws the frame. Key and
 * pointer input move a cursor that is mirrored in MainCanvas static fields, so the position
 * survives leaving the screen. Choosing a level or going back starts the hide animation, and once
 * every component stops, startNextScreen swaps in the game or the pack screen.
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

public class ScreenSelectLevel implements IScreen {

    MainCanvas mainCanvas;
    int mode;
    long modeDelay;

    ///select Level IDS
    private static final int COMP_ID_BACK = 0;
    /**
     * Indices into _rectItems; pointerPressed stores the index of the item that was hit in
     * _iSelectedCompId.
     */
    private static final int COMP_ID_ARR_UP = 1;
    private static final int COMP_ID_ARR_DOWN = 2;
    private static final int COMP_ID_ALLLEVELS = 3;
    private static final int TOTAL_COMP_IDS = 4;//LAST ID+1

    /**
     * Hit and animation areas, indexed by the COMP_ID constants; filled in calculatePositions.
     */
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    /**
     * One rectangle per grid cell, in row-major order. The entries are null until paintLvl has
     * run, and pointerReleased relies on them being set.
     */
    private Rectangle[] _rectLevel = new Rectangle[20];

    /**
     * Rectangle of the cell currently being painted; paintLvl reuses it to centre the number and
     * place the stars.
     */
    private Rectangle _rSelectedLevel;
    private Rectangle _rectLvlStars;
    /** Rectangle for level items area */
    private Rectangle _rectLevelBody;

    private Rectangle rectDialog;
    private Rectangle rectSelector;

    /**
     * Pack codes 0 to 2 are compared with selectedPack; menu 3 and game 4 are passed to
     * startAnimation as the next mode.
     */
    private int _iNextModePack1 = 0;
    private int _iNextModePack2 = 1;
    private int _iNextModePack3 = 2;
    private int _iNextModeMenu = 3;
    private int _iNextModeGame = 4;
    private int _iSelectedCompId;
    private int _iGameMode;
    private Rectangle rectTop;//Top selectPack dialog
    private Rectangle rectDown;//Down selectPack dialog
    private Rectangle rectBody;

    /** Selector level offset By height */
    private int dy = 0;
    //koordinaty Levelov
    private int _iSelectorDx = 0;
    private int _iSelectorDy = 0;

    private int _iCounterX = 0;
    private int _iCounterY = 0;

    private int scoresCount = 0;
    /**
     * Number of stored score entries read; a level whose absolute index is at most count is
     * playable, so one level past the last scored one is open.
     */
    private int count = 0;

    private int x = 0;
    private int y = 0;
    private int interuption = 0;
    private int selectedPack = 0;//ID packu
    /**
     * Absolute level index across all packs; while moving inside a pack it stays equal to pack*20
     * + row*4 + column.
     */
    private int selectdLevel = 0;//cislo aktualneho levela v celom zozname level 0 - 59
    private int levelNumber = 0;
    private int _WIDTH = 0;
    private int _HEIGHT = 0;

    /**
     * Star count per absolute level as a decimal string, or null when the level has no score.
     */
    private String[] levelStars = new String[60];
    private String[] levelnames = new String[60];

    private int _iOffsetLevelX = 0;
    private int _iOffsetLevelY = 0;

    /** Animate sequence definition ShowAll */
    private int _iSequence = 0;
    /**
     * States of the animation sequence held in _iSequence: stopped, showing or hiding.
     */
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;

    private boolean _bChangeSequence = false;
    /**
     * -1 means the screen is being shown; any other value is the mode that startNextScreen opens
     * after the hide animation.
     */
    private int _iNextMode = -1;

    private Image _imgBg;
    private Image _imgLock;



    private Sprite _sprButtonPrs;
    private Sprite _sprButtonBar;

    private Sprite _sprFkIcons;
    private Sprite _sprArrow;

    private PreparedText _ptLevelNum;
    private PreparedText _prLevelStars;
    //zoznam animacii v poradi
    private int[] _animationSequence = new int[4];
    //animacne komponenty instancie
    private AnimationComponent[] _animationComponents = new AnimationComponent[4];

    /**
     * Copies the saved cursor, pack and level from MainCanvas so the grid reopens where it was
     * left. totalStars is cleared here because prepareLevelStars adds to it.
     */
    public ScreenSelectLevel(MainCanvas mainCanvas, int selectedLevel) {
        this.mainCanvas = mainCanvas;

        _iCounterX = MainCanvas.counterX;
        _iCounterY = MainCanvas.counterY;
        selectedPack = MainCanvas.slcPack;
        selectdLevel = MainCanvas.slcLvl;
        MainCanvas.totalStars = 0;
        initDimensions();
    }

    /**
     * This method must be called before screen is shown
     */
    public void beforeShow() {
        // The loading steps must come first, since the init methods read the loaded entries of
        // Resources. prepareTxt must precede calculatePositions, which reads the text height.
        // calculatePositions must precede initAnimationComponents, which takes the rectangles it
        // builds.
        Resources.loadImages(new int[]{2, 8});
        Resources.loadSprites(new int[]{3, 5, 16, 0});
        Resources.loadGFont(1);

        initImages();
        initSprites();
        initFonts();
        prepareTxt();
        prepareLevelStars();
        calculatePositions();
        initAnimationSequences();
        initAnimationComponents();
        // Sets the sequence to show and raises the change flag, so the first update starts the
        // show animations again.
        startAnimation(true, -1);
       
    }

    public void afterHide() {
        // Frees the same image, sprite and font indices that beforeShow loaded, then drops this
        // screen's references to them.
        Resources.freeImages(new int[]{2, 8});
        Resources.freeSprites(new int[]{3, 5, 16, 0});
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
     * Component 0 animates the level body, 1 the bottom bar, 2 the soft key button and 3 the top
     * bar. The hide and show methods pass the same argument to each index.
     */
    private void initAnimationComponents() {

        // Initialize animation components

        _animationComponents[0] = new AnimationComponent(mainCanvas, _rectLevelBody, _WIDTH, _HEIGHT);
        _animationComponents[1] = new AnimationComponent(mainCanvas, rectDown, _WIDTH, _HEIGHT);
        _animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);
        _animationComponents[3] = new AnimationComponent(mainCanvas, rectTop, _WIDTH, _HEIGHT);
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(1);
        _animationComponents[3].startShowAnimation(2);
    }

    private void showAnimationComponent() {
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(1);
        _animationComponents[3].startShowAnimation(2);
    }

    private void hideAnimationComponent() {
        _animationComponents[0].startHideAnimation(2);
        _animationComponents[1].startHideAnimation(3);
        _animationComponents[2].startHideAnimation(1);
        _animationComponents[3].startHideAnimation(2);
    }

    private void prepareTxt() {
        // Prepares a sample label so that _ptLevelNum can report a text height before any level is
        // painted.
        _ptLevelNum.prepareText("1", _sprButtonBar.getWidth());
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
     * Rebuilds levelStars from the stored scores of game 0. Each entry adds its value to
     * MainCanvas.totalStars and increments count. For example, scores 3, 2 and 1 give the strings
     * "3", "2" and "1", totalStars 6 and count 3, which unlocks levels 0 to 3.
     */
    private void prepareLevelStars() {

        for (int i = 0; i < 60; i++) {
            levelStars[i] = null;
            levelnames[i] = null;
        }

        // Opens store connection 0 and creates the store when load reports failure, so reading the
        // scores does not depend on an existing record store.
        RMSObjects.createRMSConnect(0);

        if (!RMSObjects.rmsConnects[0].load()) {
            RMSObjects.rmsConnects[0].create();
        }

        Vector scores = RMSObjects.localScores.getScoresForGame(0);


        if (scores != null) {
            scoresCount = scores.size();
        }

        PowV2ScoreItem scoreItem = null;

        // Only the first 60 entries are read; any level beyond scoresCount is set to null.
        for (int i = 0; i < 60; i++) {
            if (i < scoresCount) {
                scoreItem = ((PowV2ScoreItem) scores.elementAt(i));
                levelStars[i] = Integer.toString(scoreItem.scoreValue);

                MainCanvas.totalStars += scoreItem.scoreValue;

                count++;

            } else {
                levelStars[i] = null;
            }
 
        }
    }

    public void beforeInteruption() {
        // Stops the sound while the application is interrupted; afterInteruption restarts the menu
        // sound.
        mainCanvas.getSoundManager().Stop();
    }

    public void afterInteruption() {
        mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
    }

    /**
     * Lays out the bars, hit areas and level grid from the screen size and sprite sizes. The grid
     * spacing is worked out so that 4 columns and 5 rows fill the area between the arrow and the
     * button bar.
     */
    private void calculatePositions() {

        final int fkWidth = Resources.resSprs[0].getWidth();//width of icons Menu(<),Top(<),Down(<),
        final int sprArrwUpDownWidth = _sprArrow.getWidth();//ItemArrow
        final int sprArrwUpDownHeigth = _sprArrow.getHeight();// ItemArrow
        final int marginLeft = fkWidth;//lava cast (fk icon)


        // Main dialog area, inset on both sides by the soft key icon width (shifting left by one
        // doubles it).
        rectDialog = new Rectangle(marginLeft, 0, MainCanvas.WIDTH - (marginLeft << 1), mainCanvas.getHeight());//hlavne dialogove okno

        // Top and bottom bars are as tall as the button sprite; rectBody lies between them.
        rectTop = new Rectangle(0, 0, mainCanvas.getWidth(), Resources.resSprs[3].getHeight());
        rectDown = new Rectangle(0, mainCanvas.getHeight() - Resources.resSprs[3].getHeight(), mainCanvas.getWidth(), Resources.resSprs[3].getHeight());
        rectBody = new Rectangle(Resources.resSprs[3].getWidth() / 2, rectTop.height, mainCanvas.getWidth() - Resources.resSprs[3].getWidth() / 2, mainCanvas.getHeight() - rectTop.height - rectDown.height);

        // Back soft key area in the bottom right corner, sized to the pressed-button sprite.
        _rectItems[0] = new Rectangle(MainCanvas.WIDTH - _sprButtonPrs.getWidth(), MainCanvas.HEIGHT - _sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(), _sprButtonPrs.getHeight());//FK vpravo


        // Up and down arrow hit areas, centred in the top and bottom bars; paintArrows draws the
        // arrows at the same places.
        _rectItems[1] = new Rectangle(rectTop.getCenterX() - sprArrwUpDownWidth / 2, rectTop.getCenterY() - sprArrwUpDownHeigth / 2, sprArrwUpDownWidth, sprArrwUpDownHeigth);//ItemArrow
        _rectItems[2] = new Rectangle(rectDown.getCenterX() - sprArrwUpDownWidth / 2, rectDown.getCenterY() - sprArrwUpDownHeigth / 2, sprArrwUpDownWidth, sprArrwUpDownHeigth);//ItemArrow
        // Area used for pointer hits on the level grid.
        _rectItems[3] = new Rectangle(0, rectTop.getCenterY() + sprArrwUpDownHeigth, mainCanvas.getWidth(), mainCanvas.getHeight() - rectTop.height - rectDown.height);
        //Level selector
        dy = Resources.resSprs[3].getHeight();
        _iSelectorDx = Resources.resSprs[3].getWidth();
        _iSelectorDy = dy;

        // Centres the body horizontally when the width is not a multiple of 4. For example, width
        // 242 gives 242 % 4 = 2, an offset of 1 and a body width of 240.
        int _iOffsetX = _WIDTH % 4 == 0 ? 0 : (_WIDTH % 4) >> 1;
        int _iOffsetTop = _sprArrow.getHeight();
        int _iOffsetBottom = _sprButtonBar.getHeight();
        int _iOffsetTmpY = _HEIGHT - _iOffsetTop - _iOffsetBottom;
        // Pushes the body down by the remainder when the free height is not a multiple of 5. For
        // example, height 320 with a top of 20 and a bottom of 30 leaves 270, which is divisible
        // by 5, so the body starts at 20.
        int _iOffsetY = _iOffsetTmpY % 5 == 0 ? _iOffsetTop : _iOffsetTop + _iOffsetTmpY % 5;

        _rectLevelBody = new Rectangle(_iOffsetX, _iOffsetY, _WIDTH - (_iOffsetX << 1), _HEIGHT - _iOffsetTop - _iOffsetBottom);

        // Splits the leftover width into 5 gaps around 4 columns. For example, a body 240 wide and
        // buttons 40 wide give (240 - 160) / 5 = 16.
        _iOffsetLevelX = (_rectLevelBody.width - _sprButtonBar.getWidth() * 4) / 5;
        // Splits the leftover height into 5 gaps below 5 rows. For example, a height of 270 and
        // buttons 30 high give (270 - 150) / 5 = 24.
        _iOffsetLevelY = (_rectLevelBody.height - _sprButtonBar.getHeight() * 5) / 5;

        System.out.println("_iOffsetLevelY" + _iOffsetLevelY);
        System.out.println("_ptLevelNum.getTextHeight()" + _ptLevelNum.getTextHeight());
        System.out.println("_iOffsetLevelY < _ptLevelNum.getTextHeight()" + (_iOffsetLevelY < _ptLevelNum.getTextHeight()));

        // The star text is drawn in the gap below each button, so the gap is raised to at least
        // the text height.
        if (_iOffsetLevelY < _ptLevelNum.getTextHeight()) {
            _iOffsetLevelY = _ptLevelNum.getTextHeight();
        }

    }
    public boolean animatedMenu = false;
    private int cycle = 10;

    /**
     * The controller runs first so that a pending show or hide is started before the components
     * advance in the same tick.
     */
    public void update(long lastRunLenght) {
        animationController();
        animationComponentsUpdate();
    }

    /**
     * A nextMode of -1 selects the show sequence and any other value the hide sequence. The actual
     * start happens in animationController on the next update, while the flag is set.
     */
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
     * Acts on the change flag once and then clears it. The return value is always false.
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
     * Advances every component that is still running and asks for a repaint. When none is running,
     * a finished hide opens the next screen and a finished show switches to the stopped state.
     */
    private void animationComponentsUpdate() {

        boolean _return = false;

        for (int i = 0; i < _animationComponents.length; i++) {
            if (_animationComponents[i] != null) {
                if (!_animationComponents[i].isAnimationStopped()) {
                    _animationComponents[i].update();
                    mainCanvas.repaint();

                    _return = true;
                }
            }
        }

        if (!_return) {
            if (_iSequence == _iSequenceHide) {
                startNextScreen(_iNextMode);

                // Raises the change flag again after the next screen has been set, while the
                // sequence is still hide.
                _bChangeSequence = true;

            } else if (_iSequence == _iSequenceShow) {
                _iSequence = _iSequenceStop;
            }
        }
    }



    /**
     * In game mode, stores the level in MainCanvas, builds ScreenGame with the mode read from
     * Level, and switches to the game sound only if sound is on. In menu mode, returns to the pack
     * screen. Any other mode opens nothing.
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
            mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
        }
    }

    public void paint(Graphics g) {
        // The background is painted first so that the arrows, grid and soft key are drawn over it.
        paintBackground(g);
        paintArrows(g);
        paintLvl(g);
        paintFK(g);
    }

    private void paintBackground(Graphics g) {
        g.drawImage(_imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Paint mergedLvl body chunks
     */
    private void paintLvl(Graphics g) {
        // Paints the 20 cells of the current pack; _iTmpLvlIdx runs from 0 to 19 as row*4 +
        // column.
        int _iTmpLvlIdx = 0;
        int _iTmpLvlStr = 0;
        String _sTmpNumber = "";
        String _sTmpStr = "";

        // Base absolute index of the pack: 0, 20 or 40. For any other pack value, levelNumber
        // keeps its previous value.
        if (selectedPack == _iNextModePack1) {
            levelNumber = 0;
        } else if (selectedPack == _iNextModePack2) {
            levelNumber = 20;
        } else if (selectedPack == _iNextModePack3) {
            levelNumber = 40;
        }

        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 4; x++) {
                _sTmpStr = "";

                // Column 0 starts one gap in, and column x starts x buttons plus x + 1 gaps in.
                // With a gap of 16 and buttons 40 wide, the columns start at 16, 72, 128 and 184.
                // Rows start at y * (height + gap), with no gap above the first row.
                _sprButtonBar.setPosition(_rectLevelBody.x + (x * _sprButtonBar.getWidth() + (x == 0 ? _iOffsetLevelX : (x + 1) * _iOffsetLevelX)), _rectLevelBody.y + (y * _sprButtonBar.getHeight() + (y * _iOffsetLevelY)));

                if (y == 0 && x == 0) {
                    System.out.println("left: " + _sprButtonBar.getX());
                } else if (y == 4 && x == 3) {
                    System.out.println("right: " + (_sprButtonBar.getX() + _sprButtonBar.getWidth()));
                }

                // Frame 1 marks the selected level and frame 0 every other cell.
                if (selectdLevel == _iTmpLvlIdx + levelNumber) {
                    _sprButtonBar.setFrame(1);
                } else {
                    _sprButtonBar.setFrame(0);
                }

                _sprButtonBar.paint(g);
                // Stores the cell rectangle for pointer hit testing in pointerReleased.
                _rectLevel[_iTmpLvlIdx] = _rSelectedLevel = new Rectangle(_sprButtonBar.getX(), _sprButtonBar.getY(), _sprButtonBar.getWidth(), _sprButtonBar.getHeight());

                // Shows the number and stars when the absolute index is at most count; otherwise
                // draws the lock. With count 3 in pack 0, cells 0 to 3 show numbers.
                if (_iTmpLvlIdx + levelNumber + 1 <= count + 1) {

                    // Numbers are padded with spaces only when the pack base is below 10, which is
                    // only the first pack, including its two-digit levels.
                    if (levelNumber < 10) {
                        _sTmpNumber = " " + (_iTmpLvlIdx + levelNumber + 1) + " ";
                    } else {
                        _sTmpNumber = "" + (_iTmpLvlIdx + levelNumber + 1);
                    }

                    // A level without a score counts as 0 stars. If parsing throws, _iTmpLvlStr
                    // keeps the value from the previous cell.
                    try {

                        if (levelStars[_iTmpLvlIdx + levelNumber] != null) {
                            _iTmpLvlStr = Integer.parseInt(levelStars[_iTmpLvlIdx + levelNumber]);
                        } else {
                            _iTmpLvlStr = 0;
                        }
                    } catch (Exception e) {
                    }

                    // Values 1 to 3 map to that many asterisks; any other value shows none.
                    if (_iTmpLvlStr == 1) {
                        _sTmpStr = "*";
                    } else if (_iTmpLvlStr == 2) {
                        _sTmpStr = "**";
                    } else if (_iTmpLvlStr == 3) {
                        _sTmpStr = "***";
                    } else {
                        _sTmpStr = "";
                    }

                    _ptLevelNum.prepareText(_sTmpNumber, _sprButtonBar.getWidth());
                    // The star text may be a quarter wider than the button. For example, a button
                    // 40 wide allows 50.
                    _prLevelStars.prepareText(_sTmpStr, _sprButtonBar.getWidth() + (_sprButtonBar.getWidth() >> 2));

                    // Places the stars directly below the button, in the row gap that
                    // calculatePositions kept at least one text height tall.
                    _rectLvlStars = new Rectangle(_sprButtonBar.getX(), _rSelectedLevel.getBottom(), _sprButtonBar.getWidth(), _prLevelStars.getTextHeight());

                    _ptLevelNum.drawText(g, _rSelectedLevel, 0, Graphics.VCENTER | Graphics.HCENTER);
                    _prLevelStars.drawText(g, _rectLvlStars, 0, Graphics.TOP | Graphics.HCENTER);

                } else {
                    g.drawImage(_imgLock, _rSelectedLevel.getCenterX(), _rSelectedLevel.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                }

                _iTmpLvlIdx++;
            }
        }

    }

    private void paintArrows(Graphics g) {
        // Draws the up arrow, a rotated and mirrored copy of frame 0, everywhere except the first
        // pack. The down arrow is drawn everywhere except the last pack.
        if (selectedPack != 0) {
            _sprArrow.setFrame(0);
            _sprArrow.setTransform(Sprite.TRANS_MIRROR_ROT180);
            _sprArrow.setPosition(rectTop.getCenterX() - (_sprArrow.getWidth() >> 1), rectTop.getCenterY() - (_sprArrow.getHeight() >> 1));
            _sprArrow.paint(g);
        }

        if (selectedPack != 2) {
            _sprArrow.setFrame(0);
            _sprArrow.setTransform(Sprite.TRANS_NONE);
            _sprArrow.setPosition(rectDown.getCenterX() - (_sprArrow.getWidth() >> 1), rectDown.getCenterY() - (_sprArrow.getHeight() >> 1));
            _sprArrow.paint(g);

        }
    }

    /**
     * Paints the right soft key button with its icon
     */
    private void paintFK(Graphics g) {
        // The icon is centred on the button: x + half the button width - half the icon width, and
        // the same vertically.
        _sprButtonPrs.setFrame(0);
        _sprButtonPrs.setPosition(_rectItems[0].x, _rectItems[0].y);
        _sprButtonPrs.paint(g);

        _sprFkIcons.setFrame(9);
        _sprFkIcons.setPosition(_rectItems[0].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[0].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
        _sprFkIcons.paint(g);
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * Keys 1, 3, 7 and 9 are filtered out, so for them only the repaint at the end runs. All
     * handling happens on release, since keyPressed does nothing.
     */
    public void keyReleased(int keyCode) {


        if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM3
                && keyCode != Canvas.KEY_NUM9 && keyCode != Canvas.KEY_NUM7) {

            if (Keys.isFKLeftCode(keyCode)) {
                // left soft key does nothing here
            } else if (Keys.isFKRightCode(keyCode)) {
                startAnimation(true, _iNextModeMenu);
            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                // Starts the game only if the selected level is unlocked. The game mode is read
                // from Level after loading that level.
                if (selectdLevel <= count) {
                    Level.getLevel(selectdLevel);
                    _iGameMode = Level._iGameMode;

                    MainCanvas.slcLvl = selectdLevel;
                    startAnimation(true, _iNextModeGame);
                }
                if (count == 2 && selectdLevel == 0) {
                    Level.getLevel(selectdLevel);
                    _iGameMode = Level._iGameMode;

                    MainCanvas.slcLvl = selectdLevel;
                    startAnimation(true, _iNextModeGame);
                }
            } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                // Moves one column left or right within the row and keeps selectdLevel in step;
                // the column stays between 0 and 3.
                if (_iCounterX > 0) {

                    _iCounterX--;
                    MainCanvas.counterX--;
                    selectdLevel--;


                }
            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                if (_iCounterX < 3) {
                    _iCounterX++;
                    selectdLevel++;
                    MainCanvas.counterX++;
                }
            } else if (Keys.isActionGeneratedByKey(1, keyCode)) {

                // Moves up one row (level - 4). From the top row it moves to the previous pack's
                // first level and resets the cursor. For example, in pack 1 at row 0 this selects
                // level 0.
                if (_iCounterY > 0) {
                    _iCounterY--;
                    MainCanvas.counterY--;
                    selectdLevel = selectdLevel - 4;
                } else {

                    if (selectedPack > 0) {
                        _iCounterX = 0;
                        _iCounterY = 0;
                        MainCanvas.counterX = 0;
                        MainCanvas.counterY = 0;
                        selectedPack--;
                        MainCanvas.slcPack--;
                        selectdLevel = selectedPack * 20;
                    }
                }
            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                // Moves down one row (level + 4). From the bottom row it moves to the next pack's
                // first level. For example, from pack 0 at row 4 this selects level 20 in pack 1.
                if (_iCounterY < 4) {
                    _iCounterY++;
                    MainCanvas.counterY++;
                    selectdLevel = selectdLevel + 4;
                } else {
                    if (selectedPack < 2) {
                        _iCounterX = 0;
                        _iCounterY = 0;
                        MainCanvas.counterX = 0;
                        MainCanvas.counterY = 0;
                        selectedPack++;
                        MainCanvas.slcPack++;
                        selectdLevel = selectedPack * 20;
                    }

                }
            } 
        }

        // Repaints after every release so the cursor and pack changes show.
        mainCanvas.repaint();

    } // keyReleased

    /**
     * Defaults to the level grid. Every item whose rectangle holds the point overrides the choice,
     * so the last matching index wins. The back press is recorded in Keys so that pointerReleased
     * can check it.
     */
    public void pointerPressed(int x, int y) {
        _iSelectedCompId = COMP_ID_ALLLEVELS;
        for (int i = 0; i < _rectItems.length; i++) {
            if (_rectItems[i].contains(x, y)) {
                _iSelectedCompId = i;

                switch (_iSelectedCompId) {
                    case COMP_ID_BACK:
                        Keys.keyPressed(-7);
                        break;

                    case COMP_ID_ARR_UP:
                        // Arrow presses are recorded and then cleared at once; the pack change
                        // itself is done in pointerReleased.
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

    /**
     * When the pointer leaves the item it pressed, the press recorded in Keys is released. For the
     * back item this makes pointerReleased skip the back action.
     */
    public void pointerDragged(int x, int y) {
        if (!_rectItems[_iSelectedCompId].contains(x, y)) {

            switch (_iSelectedCompId) {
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
        switch (_iSelectedCompId) {
            case COMP_ID_BACK:
                // Acts only if the back press is still recorded, that is, if the pointer was not
                // dragged off the button. It forwards the release to keyReleased as key -7 and
                // then clears it in Keys.
                if (Keys.isKeyPressed(-7)) {
                    keyReleased(-7);
                    Keys.keyReleased(-7);
                }
                break;

            case COMP_ID_ARR_UP:
                // Switches to the previous or next pack at its first level and resets the cursor,
                // as the row moves in keyReleased do at the grid edge.
                if (selectedPack > 0) {
                    _iCounterX = 0;
                    _iCounterY = 0;
                    MainCanvas.counterX = 0;
                    MainCanvas.counterY = 0;
                    selectedPack--;
                    MainCanvas.slcPack--;
                    selectdLevel = selectedPack * 20;

                }

                // keyReleased ignores KEY_NUM1 apart from its repaint.
                keyReleased(Canvas.KEY_NUM1);
                mainCanvas.repaint();
                break;

            case COMP_ID_ARR_DOWN:
                if (selectedPack < 2) {
                    _iCounterX = 0;
                    _iCounterY = 0;
                    MainCanvas.counterX = 0;
                    MainCanvas.counterY = 0;
                    selectedPack++;

                    MainCanvas.slcPack++;
                    selectdLevel = selectedPack * 20;
                }

                keyReleased(Canvas.KEY_NUM1);
                mainCanvas.repaint();
                break;

            case COMP_ID_ALLLEVELS:
                //tlacidlo SelectLevel
                for (int i = 0; i < _rectLevel.length; i++) {
                    if (_rectLevel[i].contains(x, y)) {
                        if (i + selectedPack * 20 <= count) {
                            Level.getLevel(i + selectedPack * 20);
                            _iGameMode = Level._iGameMode;

                            // Indices 0 to 19 set slcPack to 0 and 20 to 39 set it to 1; for
                            // indices of 40 and above, slcPack is left unchanged.
                            if ((i + selectedPack * 20) <= 19) {
                                MainCanvas.slcPack = 0;
                            } else if ((i + selectedPack * 20) <= 39) {
                                MainCanvas.slcPack = 1;
                            }
                            selectdLevel = i + selectedPack * 20;
                            this.startAnimation(true, _iNextModeGame);
                        }
                    }
                }

                mainCanvas.repaint();
                break;

            default:
                this.keyReleased(5);

                break;
        }
    }
}
