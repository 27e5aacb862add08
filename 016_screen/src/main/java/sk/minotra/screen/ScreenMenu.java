/*
 * Runs the game's main menu: beforeShow loads the images, sprites and font it needs from
 * Resources, computes the layout rectangles and starts the show animations, and afterHide frees
 * them again. Each update steps the AnimationComponent array, and once every component has
 * stopped, a pending hide sequence builds the next screen and hands it to
 * MainCanvas.changeLastActiveScreen. Key releases move a ring selection over four buttons (play,
 * instructions, about, sound) or act on it. Pointer handlers map touches onto the same path by
 * pressing and releasing key codes in Keys and then calling keyReleased. Two fields are shared by
 * input and painting: _iSelectedCompId is the item input acts on, and _iSelectorCompId is the item
 * drawn highlighted.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Active Screen menu
 *
 */
public class ScreenMenu implements IScreen {

    private MainCanvas mainCanvas;

    /**
     * Consecutive ids 0 to 6. Ids 0 to 3 are the four buttons and also index their rectangles in
     * _rectItems. SETTINGS (4) and QUIT (5) index the two bottom corner rectangles, NONE (6) means
     * no selection, and TOTAL_COMP_IDS (7) sizes both per-item arrays.
     */
    public static final int COMP_ID_PLAY = 0;
    public static final int COMP_ID_INSTRUCTIONS = COMP_ID_PLAY + 1;
    public static final int COMP_ID_ABOUT = COMP_ID_INSTRUCTIONS + 1;
    public static final int COMP_ID_SOUND = COMP_ID_ABOUT + 1;
    private static final int COMP_ID_SETTINGS = COMP_ID_SOUND + 1;
    private static final int COMP_ID_QUIT = COMP_ID_SETTINGS + 1;
    public static final int COMP_ID_NONE = COMP_ID_QUIT + 1;
    private static final int TOTAL_COMP_IDS = COMP_ID_NONE + 1;

    /**
     * Target modes that startAnimation stores and startNextScreen switches on, with -1 meaning
     * show. They are final and set from constant expressions, so they count as compile-time
     * constants and can serve as case labels.
     */
    private final int _iNextScreenPack = 0;//select pack
    private final int _iNextScreenInst = _iNextScreenPack + 1;//instructions
    private final int _iNextScreenAbou = _iNextScreenInst + 1;//about
    private final int _iNextScreenQuit = _iNextScreenAbou + 1;//exit

    /**
     * Slots 0 to 3 hold the stacked buttons, 4 the bottom-left corner, 5 the bottom-right corner;
     * calculatePositions fills them and slot 6 stays null.
     */
    private Rectangle _rectItems[] = new Rectangle[TOTAL_COMP_IDS];
    private Rectangle _rectLogo;
    /**
     * keyReleased copies this into _iSelectorCompId after each move, and pointerReleased resets
     * both to COMP_ID_NONE.
     */
    private int _iSelectedCompId;
    private int _iSelectorCompId;
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    private int _iOffsetButton = 5;
    private int _iOffsetY;
    private int _iTmpSlctdCmpId;
    private int interuption = 0;
    private int _iCycle = 10;
    private int _iMusicControler = 0;
    /**
     * Holds one of the three sequence values below; animationComponentsUpdate moves show to stop
     * once all components have finished.
     */
    private int _iSequence;
    private int _iSequenceStop = 0;//stop
    private int _iSequenceShow = _iSequenceStop + 1;//initAnimation
    private int _iSequenceHide = _iSequenceShow + 1;//hide
    private int _iNextMode = -1;
    /**
     * Request flag that animationController consumes on the next update to start the show or hide
     * animations of _iSequence.
     */
    private boolean _bChangeSequence = false;
    private boolean releasedTouch = false;
    /**
     * Gates all of keyReleased; it starts true and pointerReleased only ever sets it true again.
     */
    private boolean activeButton = true;

    private Image _imgBg;
    private Image _imgGameLogo;
    private Sprite _sprButtonPrs;
    private Sprite _sprButtonRls;
    private Sprite _sprButtonBar;
    private Sprite _sprButtonIcons;
    private Sprite _sprFkIcons;
    private PreparedText _ptItemName;
    /**
     * Indexed by component id; the COMP_ID_NONE slot is never filled, so loops over it must skip
     * null.
     */
    private AnimationComponent _animationComponents[] = new AnimationComponent[TOTAL_COMP_IDS];
    boolean check = false;
    private int sel;
    private int force;

    /**
     * Construct
     *
     * @param mainCanvas
     */
    public ScreenMenu(MainCanvas mainCanvas, int selectedItem) {
        sel = _iSelectedCompId;
        force = _iSelectedCompId;
        // Resets shared MainCanvas counters and the selected pack before this menu takes over.
        MainCanvas.counterX = 0;
        MainCanvas.counterY = 0;
        MainCanvas.slcPack = 0;
        this.mainCanvas = mainCanvas;
        // Starts with nothing selected or highlighted, so the first up or down key lands on SOUND
        // or PLAY.
        _iSelectedCompId = ScreenMenu.COMP_ID_NONE;
        _iSelectorCompId = ScreenMenu.COMP_ID_NONE;

        // Canvas size is captured once here and later drives the logo centre and the item spacing.
        initDimensions();
    }

    /**
     * Order matters: the views set in initImages and initSprites read Resources slots filled by
     * the loads, calculatePositions measures those sprites, and both preapreTxt and
     * initAnimationComponents read the rectangles it builds.
     */
    public void beforeShow() {
        /**
         * Mainmenu images
         */
        Resources.loadImages(new int[]{2, 4});

        // These indexes must match the ones initSprites reads and afterHide frees.
        Resources.loadSprites(new int[]{3, 4, 5, 1, 0});

        Resources.loadGFont(0);

        initImages();
        initSprites();
        initFonts();
        calculatePositions();
        preapreTxt();
        initAnimationComponents();
        startAnimation(true, -1);
    }

    /**
     * Releases the same image, sprite and font slots that beforeShow loaded, then drops this
     * screen's own references to them.
     */
    public void afterHide() {

        /**
         * Mainmenu images
         */
        Resources.freeImages(new int[]{2, 4});

        Resources.freeSprites(new int[]{3, 4, 5, 1, 0});

        Resources.freeGFont(0);

        freeResources();

    }

    private void initDimensions() {
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();
    }

    private void initImages() {
        _imgBg = Resources.resImgs[2];
        _imgGameLogo = Resources.resImgs[4];
    }

    private void initSprites() {
        _sprButtonPrs = Resources.resSprs[3];
        _sprButtonRls = Resources.resSprs[4];
        _sprButtonBar = Resources.resSprs[5];
        _sprButtonIcons = Resources.resSprs[1];
        _sprFkIcons = Resources.resSprs[0];
    }

    private void initFonts() {
        _ptItemName = new PreparedText(Resources.resGFonts[0]);
    }

    /**
     * The PLAY component is bound to the logo rectangle, while the others are bound to rectangles
     * 0 to 3 and 5. The numeric arguments are passed through to AnimationComponent unchanged.
     */
    private void initAnimationComponents() {

        _animationComponents[COMP_ID_PLAY] = new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_INSTRUCTIONS] = new AnimationComponent(mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_ABOUT] = new AnimationComponent(mainCanvas, _rectItems[1], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_SOUND] = new AnimationComponent(mainCanvas, _rectItems[2], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_SETTINGS] = new AnimationComponent(mainCanvas, _rectItems[3], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_QUIT] = new AnimationComponent(mainCanvas, _rectItems[5], _WIDTH, _HEIGHT);

        _animationComponents[COMP_ID_PLAY].startShowAnimation(2);
        _animationComponents[COMP_ID_INSTRUCTIONS].startShowAnimation(1);
        _animationComponents[COMP_ID_ABOUT].startShowAnimation(0);
        _animationComponents[COMP_ID_SOUND].startShowAnimation(1);
        _animationComponents[COMP_ID_SETTINGS].startShowAnimation(0);
        _animationComponents[COMP_ID_QUIT].startShowAnimation(1);
    }

    /**
     * Run by animationController when a show sequence is requested; it uses the same arguments as
     * initAnimationComponents.
     */
    private void showAnimationComponent() {

        _animationComponents[COMP_ID_PLAY].startShowAnimation(2);
        _animationComponents[COMP_ID_INSTRUCTIONS].startShowAnimation(1);
        _animationComponents[COMP_ID_ABOUT].startShowAnimation(0);
        _animationComponents[COMP_ID_SOUND].startShowAnimation(1);
        _animationComponents[COMP_ID_SETTINGS].startShowAnimation(0);
        _animationComponents[COMP_ID_QUIT].startShowAnimation(1);
    }

    /**
     * Mirrors showAnimationComponent with hide animations; when they all stop,
     * animationComponentsUpdate opens the target screen.
     */
    private void hideAnimationComponent() {

        _animationComponents[COMP_ID_PLAY].startHideAnimation(2);
        _animationComponents[COMP_ID_INSTRUCTIONS].startHideAnimation(1);
        _animationComponents[COMP_ID_ABOUT].startHideAnimation(0);
        _animationComponents[COMP_ID_SOUND].startHideAnimation(1);
        _animationComponents[COMP_ID_SETTINGS].startHideAnimation(0);
        _animationComponents[COMP_ID_QUIT].startHideAnimation(1);
    }

    /**
     * Prepares text against the first button's width; paintButtonsTxt re-prepares each label on
     * every paint.
     */
    private void preapreTxt() {
        _ptItemName.prepareText("PLAY", _rectItems[0].width);
    }

    private void freeResources() {

        _imgBg = null;
        _imgGameLogo = null;

        _sprButtonPrs = null;
        _sprButtonRls = null;
        _sprButtonBar = null;
        _sprButtonIcons = null;
        _sprFkIcons = null;
        _ptItemName = null;
    }

    /**
     * Stores whether sound was on in check, then stops playback while the application is
     * interrupted.
     */
    public void beforeInteruption() {
        check = mainCanvas.getSoundManager().IsSoundOn();
        mainCanvas.getSoundManager().Stop();
    }

    /**
     * Restarts the menu sound after the interruption and resets _iMusicControler.
     */
    public void afterInteruption() {
        mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
        _iMusicControler = 0;
    }

    /**
     * Needs the button sprites and the logo image loaded, and _WIDTH and _HEIGHT set by the
     * constructor.
     */
    private void calculatePositions() {

        int itemHeight = _sprButtonBar.getHeight();
        int itemWidth = _sprButtonBar.getWidth();
        int fkHeight = _sprButtonPrs.getHeight();
        int posX = 0;

        // x is the canvas centre, and paintLogo draws with HCENTER, so the logo sits centred
        // horizontally at the top.
        _rectLogo = new Rectangle((_WIDTH >> 1), 0, _imgGameLogo.getWidth(), _imgGameLogo.getHeight());
        
        // local spacing between menu items
        int _iOffsetY = _HEIGHT - _imgGameLogo.getWidth() - _sprButtonBar.getWidth() ;
        // Eighth of the leftover height, as the code computes it. Example: height 320, logo width
        // 200, bar width 40 gives (320 - 200 - 40) >> 3 = 10 pixels between items.
        _iOffsetY = _iOffsetY >> 3;
        
        // The first button starts one gap below the logo, and each later button starts itemHeight
        // plus one gap below the one before it.
        int posY = _imgGameLogo.getHeight() + _iOffsetY;

        _rectItems[0] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
        posY += itemHeight + _iOffsetY;

        _rectItems[1] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
        posY += itemHeight + _iOffsetY;

        _rectItems[2] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
        posY += itemHeight + _iOffsetY;

        _rectItems[3] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);

        // Bottom-left rectangle, as tall as a button cap and one and a half bar widths wide.
        _rectItems[4] = new Rectangle(0, MainCanvas.HEIGHT - fkHeight, itemWidth + (itemWidth >> 1), fkHeight);
        // Bottom-right rectangle; pointer hits here select QUIT, and paintFK draws the soft-key
        // icon at its origin.
        _rectItems[5] = new Rectangle(MainCanvas.WIDTH - fkHeight, MainCanvas.HEIGHT - fkHeight, itemWidth + (itemWidth >> 1), itemHeight);

         _iOffsetY = (_sprButtonBar.getHeight() >> 1) - (_sprButtonRls.getHeight() >> 1);
     }

    /**
     * animationController in this class returns false, so every frame goes on to step the
     * components.
     */
    public void update(long lastRunLenght) {
        if (animationController()) {
            return;
        }
        animationComponentsUpdate();

    }

    /**
     * Only records the request: nextMode -1 selects the show sequence, and any target mode selects
     * hide, which later opens that screen.
     */
    private void startAnimation(boolean changeSequencem, int nextMode) {
        _bChangeSequence = changeSequencem;
        _iNextMode = nextMode;
        if (nextMode == -1) {
            _iSequence = _iSequenceShow;
        } else {
            _iSequence = _iSequenceHide;
        }

    }

    /**
     * Starts the animations for the requested sequence once and clears the flag, so repeated
     * updates don't restart them.
     */
    private boolean animationController() {

        if (_bChangeSequence) {
            if (_iSequence == _iSequenceShow) {
                // initAnimation
                showAnimationComponent();
                _bChangeSequence = false;
            } else if (_iSequence == _iSequenceHide) {
                // hide

                hideAnimationComponent();
                _bChangeSequence = false;
            } else if (_iSequence == _iSequenceStop) {
                // stop
                _bChangeSequence = false;
            }
        }
        return false;
    }

    private void animationComponentsUpdate() {
        boolean _return = false;
        // Steps every component for which isAnimationStopped() is false and counts it as still
        // running. Slot COMP_ID_NONE is never filled, hence the null check. When nothing ran this
        // frame, a hide sequence switches screens and a show sequence settles into stop.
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
                // Sets the flag again after the screen change, so the next update runs the hide
                // step again if this screen is still updated.
                _bChangeSequence = true;
            } else if (_iSequence == _iSequenceShow) {
                _iSequence = _iSequenceStop;
            }
        }
    }

    /**
     * Mode -1 and any other unknown value fall to default, which leaves the current screen in
     * place.
     */
    private void startNextScreen(int _iNextScreen) {
        switch (_iNextScreen) {
            case _iNextScreenPack:
                mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
                break;
            case _iNextScreenInst:
                mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
                break;
            case _iNextScreenAbou:
                mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
                break;
            case _iNextScreenQuit:
                // The quit confirmation screen receives the currently highlighted item id.
                mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(mainCanvas, _iSelectorCompId));
                break;
            default:
                break;
        }

    }

    /**
     * Back-to-front order: the background first, then the buttons with their labels, then the
     * logo, and last the bottom-right soft-key icon.
     */
    public void paint(Graphics g) {
        paintBackground(g);
        paintDialog(g);
        paintLogo(g);
        paintFK(g);
    }

    private void paintBackground(Graphics g) {
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    private void paintLogo(Graphics g) {
        g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Draws the four stacked buttons, and only the one matching _iSelectorCompId is drawn in the
     * highlighted style.
     */
    private void paintDialog(Graphics g) {

        if (_iSelectorCompId == ScreenMenu.COMP_ID_PLAY) {
            paintButton(g, ScreenMenu.COMP_ID_PLAY, true);
        } else {
            paintButton(g, ScreenMenu.COMP_ID_PLAY, false);
        }
        if (_iSelectorCompId == ScreenMenu.COMP_ID_INSTRUCTIONS) {
            paintButton(g, ScreenMenu.COMP_ID_INSTRUCTIONS, true);
        } else {
            paintButton(g, ScreenMenu.COMP_ID_INSTRUCTIONS, false);
        }
        if (_iSelectorCompId == ScreenMenu.COMP_ID_ABOUT) {
            paintButton(g, ScreenMenu.COMP_ID_ABOUT, true);
        } else {
            paintButton(g, ScreenMenu.COMP_ID_ABOUT, false);
        }
        if (_iSelectorCompId == ScreenMenu.COMP_ID_SOUND) {
            paintButton(g, ScreenMenu.COMP_ID_SOUND, true);
        } else {
            paintButton(g, ScreenMenu.COMP_ID_SOUND, false);
        }
        paintButtonsTxt(g);
    }

    /**
     * Builds a button from three sprite frames: left cap (0), tiled middle (1) and right cap (2).
     * A highlighted button uses _sprButtonRls and any other uses _sprButtonPrs; the bar and icon
     * are then drawn on top.
     */
    private void paintButton(Graphics g, int _iDx, boolean _bSelected) {

        if (_bSelected) {

            _sprButtonRls.setFrame(0);
            _sprButtonRls.setPosition(_iOffsetButton + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
            _sprButtonRls.paint(g);

            _sprButtonRls.setFrame(1);
            // Tiles start one cap width in, and the inner check skips a tile starting within a
            // quarter tile of the right cap. Example: canvas width 240, tile 16: the loop runs
            // while i < 219 and draws while i <= 215, so i = 16 to 208 and the last tile sits at x
            // = 213.
            for (int i = _sprButtonRls.getWidth(); i < (MainCanvas.WIDTH - _iOffsetButton - _sprButtonRls.getWidth()); i += _sprButtonRls.getWidth()) {
                if (i <= (MainCanvas.WIDTH - _iOffsetButton - _sprButtonRls.getWidth() - (_sprButtonRls.getWidth() >> 2))) {
                    _sprButtonRls.setPosition(_iOffsetButton+i + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
                    _sprButtonRls.paint(g);
                }
            }

            _sprButtonRls.setFrame(2);
            // Right cap at rect x + WIDTH - 5 - tile width, mirroring the left cap's 5-pixel
            // inset.
            _sprButtonRls.setPosition((_rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH - _sprButtonRls.getWidth()), _rectItems[_iDx].y + _iOffsetY);
            _sprButtonRls.paint(g);

        } else {

            _sprButtonPrs.setFrame(0);
            _sprButtonPrs.setPosition(_iOffsetButton + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
            _sprButtonPrs.paint(g);

            _sprButtonPrs.setFrame(1);
            for (int i = _sprButtonPrs.getWidth(); i < (MainCanvas.WIDTH - _iOffsetButton - _sprButtonPrs.getWidth()); i += _sprButtonPrs.getWidth()) {
                if (i <= (MainCanvas.WIDTH - _iOffsetButton - _sprButtonPrs.getWidth() - (_sprButtonPrs.getWidth() >> 2))) {
                    _sprButtonPrs.setPosition(_iOffsetButton+i + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
                    _sprButtonPrs.paint(g);
                }
            }

            _sprButtonPrs.setFrame(2);
            _sprButtonPrs.setPosition((_rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH - _sprButtonPrs.getWidth()), _rectItems[_iDx].y + _iOffsetY);
            _sprButtonPrs.paint(g);
        }

        // Bar frame 1 marks the highlighted item and frame 0 the others.
        _sprButtonBar.setFrame(0 + ((_iSelectorCompId == _iDx) ? 1 : 0));
        // Subtraction binds tighter than >> in Java, so the y offset is (cap height - bar height)
        // / 2, which centres the bar vertically on the cap.
        _sprButtonBar.setPosition(_iOffsetButton+_rectItems[_iDx].x + (_sprButtonRls.getWidth() >> 1), _rectItems[_iDx].y + (_sprButtonPrs.getHeight() - _sprButtonBar.getHeight() >> 1));
        _sprButtonBar.paint(g);

        // The sound button shows frame 3 or 4 depending on whether sound is on; the other buttons
        // use their own id as the frame.
        if (_iDx == COMP_ID_SOUND) {
            _sprButtonIcons.setFrame((mainCanvas.getSoundManager().IsSoundOn()) ? 3 : 4);
        } else {
            _sprButtonIcons.setFrame(_iDx);
        }
        // Centres the icon on the bar: bar left edge (inset plus half a cap) plus half the bar
        // width, minus half the icon width.
        _sprButtonIcons.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonRls.getWidth() >> 1) + (_sprButtonBar.getWidth() >> 1) - (_sprButtonIcons.getWidth() >> 1), _rectItems[_iDx].y);
        _sprButtonIcons.paint(g);
    }

    /**
     * Labels come from text table 0 by key; the sound label switches between keys 26 and 27 with
     * the sound state. All button rectangles are canvas-wide, so wrapping against rectangle 1's
     * width gives the same result as rectangle 0's.
     */
    private void paintButtonsTxt(Graphics g) {
        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(21), _rectItems[0].width);
        // Draws the label centred in its button rectangle, passing a quarter of the text height as
        // drawText's offset argument.
        _ptItemName.drawText(g, _rectItems[0], _ptItemName.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(22), _rectItems[1].width);
        _ptItemName.drawText(g, _rectItems[1], _ptItemName.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(23), _rectItems[1].width);
        _ptItemName.drawText(g, _rectItems[2], _ptItemName.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
        if (mainCanvas.getSoundManager().IsSoundOn()) {
            _ptItemName.prepareText(Resources.resTexts[0].getHashedString(26), _rectItems[1].width);
        } else {
            _ptItemName.prepareText(Resources.resTexts[0].getHashedString(27), _rectItems[1].width);
        }
        _ptItemName.drawText(g, _rectItems[3], _ptItemName.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws a single left-cap frame at the bottom-right rectangle and centres icon frame 6 on a
     * cap-sized cell there.
     */
    private void paintFK(Graphics g) {
        _sprButtonPrs.setFrame(0);
        _sprButtonPrs.setPosition(_rectItems[5].x, _rectItems[5].y);
        _sprButtonPrs.paint(g);
        _sprFkIcons.setFrame(6);
        _sprFkIcons.setPosition(_rectItems[5].x + (_sprButtonRls.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[5].y + (_sprButtonRls.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
        _sprFkIcons.paint(g);
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * Handles every key release and also the key codes that the pointer handlers feed in.
     * _iTmpSlctdCmpId holds the raw code until a navigation key overwrites it with the selection.
     */
    public void keyReleased(int keyCode) {

        _iTmpSlctdCmpId = keyCode;

        if (activeButton) {
            // The left soft key acts on the current selection: play, instructions and about start
            // a hide sequence toward their screen, and sound toggles at once. With no selection it
            // does nothing.
            if (Keys.isFKLeftCode(keyCode)) {
                switch (_iSelectedCompId) {
                    case COMP_ID_PLAY:
                        startAnimation(true, _iNextScreenPack);
                        break;
                    case COMP_ID_INSTRUCTIONS:
                        startAnimation(true, _iNextScreenInst);
                        break;
                    case COMP_ID_ABOUT:
                        startAnimation(true, _iNextScreenAbou);
                        break;
                    case COMP_ID_SOUND:
                        // Toggling keeps the sound manager flag and Settings.musicOn in step, and
                        // either stops playback or starts the menu loop.
                        if (mainCanvas.getSoundManager().IsSoundOn()) {                                   
                            mainCanvas.getSoundManager().SetSoundOn(false);
                            Settings.musicOn = false;
                            mainCanvas.getSoundManager().Stop();
                        } else {
                            mainCanvas.getSoundManager().SetSoundOn(true);
                            Settings.musicOn = true;
                            mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
                        }
                        break;
                }
            } else if (Keys.isFKRightCode(keyCode)) {
                // The right soft key starts the hide sequence toward the quit confirmation,
                // whatever is selected.
                startAnimation(true, _iNextScreenQuit);
            } else {

                // These four key codes are swallowed: the selection stays put, but the selector
                // sync and repaint below still run.
                if ((keyCode == 49 || keyCode == 51 || keyCode == 57 || keyCode == 55)) {

                } else {
                    // Key action 1 moves to the previous button and action 2 to the next, wrapping
                    // PLAY to SOUND and back, and action 5 activates the current button.
                    switch (_iSelectedCompId) {
                        case COMP_ID_PLAY:
                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_SOUND;
                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_INSTRUCTIONS;
                            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                                // Only this branch also clears the key in Keys before starting the
                                // hide sequence.
                                Keys.keyReleased(keyCode);
                                releasedTouch = true;
                                startAnimation(true, _iNextScreenPack);
                            }
                            break;
                        case COMP_ID_INSTRUCTIONS:
                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_PLAY;
                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_ABOUT;
                            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                                releasedTouch = true;
                                startAnimation(true, _iNextScreenInst);
                            }
                            break;
                        case COMP_ID_ABOUT:
                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_INSTRUCTIONS;
                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_SOUND;
                            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                                releasedTouch = true;
                                startAnimation(true, _iNextScreenAbou);
                            }
                            break;
                        case COMP_ID_SOUND:
                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_ABOUT;
                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_PLAY;
                            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                                releasedTouch = true;
                                if (mainCanvas.getSoundManager().IsSoundOn()) {
                                    mainCanvas.getSoundManager().SetSoundOn(false);
                                    Settings.musicOn = false;
                                    mainCanvas.getSoundManager().Stop();

                                } else {
                                    mainCanvas.getSoundManager().SetSoundOn(true);
                                    Settings.musicOn = true;
                                    mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
                                }
                            }
                            break;
                        // From no selection, action 1 enters the ring at SOUND and action 2 at
                        // PLAY.
                        case COMP_ID_NONE:
                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_SOUND;
                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_PLAY;
                            }
                            break;
                    }
                }

                // Copies the selection into the highlight so that paintDialog shows it; force
                // mirrors it as well.
                _iSelectorCompId = _iSelectedCompId;

                _iTmpSlctdCmpId = _iSelectedCompId;
                force = _iSelectedCompId;

            }
            // Repaints after any key handled while activeButton is set, including the soft keys.
            mainCanvas.repaint();
        }

    }

    /**
     * Hit-tests rectangles 0 to 5 in order and takes the first that contains the point. If none
     * does, the loop reaches COMP_ID_NONE and clears both selection and highlight.
     */
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < _rectItems.length; i++) {

            // Stops the scan before the null slot for COMP_ID_NONE, and turns a miss into a
            // cleared selection.
            if (i == COMP_ID_NONE) {
                _iSelectedCompId = COMP_ID_NONE;
                _iSelectorCompId = _iSelectedCompId;
                mainCanvas.repaint();
                break;
            }
            if (_rectItems[i].contains(x, y)) {
                if (i == COMP_ID_NONE) {
                } else {
                    // sel keeps ids 0 to 4 only, so a hit on the QUIT corner leaves it unchanged.
                    sel = i <= 4 ? i:sel;
                    _iSelectedCompId = i;
                    switch (_iSelectedCompId) {
                        // QUIT records key -7 as pressed in Keys without moving the highlight, and
                        // SETTINGS only records the selection.
                        case COMP_ID_QUIT:
                            Keys.keyPressed(-7);
                            break;
                        case COMP_ID_SETTINGS:
                            break;
                        default:
                            _iSelectorCompId = i;
                            _iTmpSlctdCmpId = _iSelectedCompId;
                            // A button press highlights the item and marks key 53 pressed in Keys,
                            // so pointerReleased can later replay it through keyReleased.
                            Keys.keyPressed(53);
                            mainCanvas.repaint();
                    }
                    break;
                }
            }
        }

    }

    /**
     * Leaving the selected rectangle releases the simulated key in Keys without calling
     * keyReleased. pointerReleased acts only when Keys still reports the key pressed.
     */
    public void pointerDragged(int x, int y) {
        if (_iSelectedCompId != COMP_ID_NONE) {
            if (!_rectItems[_iSelectedCompId].contains(x, y)) {
                switch (_iSelectedCompId) {
                    case COMP_ID_QUIT:
                        Keys.keyReleased(-7);
                        break;
                    case COMP_ID_SETTINGS:
                        break;
                    default:
                        Keys.keyReleased(53);
                }
            }

        } else {
            // The selection is already COMP_ID_NONE here; the highlight is cleared to match and
            // the screen repainted.
            _iSelectedCompId = COMP_ID_NONE;
            _iSelectorCompId = _iSelectedCompId;

            mainCanvas.repaint();
        }
    }

    /**
     * Replays the simulated key through keyReleased while the selection is still set, because
     * keyReleased reads _iSelectedCompId. Both ids are reset only afterwards.
     */
    public void pointerReleased(int x, int y) {

        if (_iSelectedCompId != ScreenMenu.COMP_ID_NONE) {
            switch (_iSelectedCompId) {

                case COMP_ID_QUIT: {

                    // Opens the quit confirmation directly, then replays -7 if it is still held;
                    // keyReleased also starts the hide sequence when Keys treats -7 as the right
                    // soft key.
                    mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(mainCanvas, _iSelectorCompId));
                    if (Keys.isKeyPressed(-7)) {
                        keyReleased(-7);
                        Keys.keyReleased(-7);
                    }
                    break;

                }

                case COMP_ID_SETTINGS:
                    break;

                default: {

                    activeButton = true;

                    // Key 53 stays pressed only if the finger was not dragged off the button, so
                    // releasing elsewhere cancels the action.
                    if (Keys.isKeyPressed(53)) {
                        keyReleased(53);
                        Keys.keyReleased(53);
                    }

                }
            }

        }
        // Every release ends with nothing selected or highlighted, so the next key navigation
        // starts from the COMP_ID_NONE case.
        _iSelectedCompId = COMP_ID_NONE;
        _iSelectorCompId = _iSelectedCompId;

        mainCanvas.repaint();

    }
}
