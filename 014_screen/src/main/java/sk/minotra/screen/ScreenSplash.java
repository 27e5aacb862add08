/*
 * Runs the start-up sequence shown before the main menu: a question about whether music should
 * play, then a company logo, then a splash image, then a hand-off to a new ScreenMenu. The host
 * canvas drives it through the IScreen calls. beforeShow loads and lays out resources, update
 * advances timers and transitions, paint draws the current mode, and the key and pointer handlers
 * answer the question. Every mode change goes through startAnimation, which only records the
 * target; later update calls run a hide step that switches _iMode, then a show step that settles.
 * The logo and the splash each leave after a MODE_TIME countdown.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/* Shows the music question, the company logo and the splash before the menu */
public class ScreenSplash implements IScreen {

    /**
     * Host canvas, used for dimensions, repaints, the sound manager and the switch to the menu.
     */
    private MainCanvas _mainCanvas;
    // indexes
    private static final int MODE_ENABLE_MUSIC_QUESTION = 0;
    private static final int MODE_COMPANY_LOGO = 1;
    private static final int MODE_SPLASH = 2;
    private static final int MODE_MENU = 3;
    /**
     * Countdown length for the logo and splash modes, in the same units as the lastRunLenght
     * passed to update; it is reset to this value before each timed mode change.
     */
    private static final int MODE_TIME = 3000;
    /**
     * Indexes into _rectItems: slot 0 is the bottom-left yes area (left soft key) and slot 1 is
     * the bottom-right no area (right soft key).
     */
    private static final int _COMP_ID_YES = 0;
    private static final int _COMP_ID_NO = 1;
    /**
     * Canvas size is read once in the constructor, and later layout uses these values rather than
     * a fresh query.
     */
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    /**
     * Current mode, one of the MODE_ constants; it changes only inside animationComponentsUpdate,
     * where it takes the value of _iNextMode.
     */
    private int _iMode;
    /**
     * Last soft key code accepted in the music question; update reads it to set MainCanvas.music.
     */
    private int _iKcode;
    /**
     * Transition step, holding one of the three values below, which must stay distinct because
     * animationController and animationComponentsUpdate compare against them.
     */
    private int _iSequence = 0;
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    /**
     * Mode requested by the latest startAnimation call.
     */
    private int _iNextMode;
    private int _iInteruption = 0;
    private int[][] _animationSequence = new int[3][3];
    /**
     * Time left in the logo or splash mode; it can go below zero by up to one update's length
     * before the switch.
     */
    private long _iModeDelay;
    /**
     * Set when animationController should start the show or hide animations for the current step,
     * and cleared once it has done so.
     */
    private boolean _bChangeSequence = false;
    /**
     * Touch areas of the two answer buttons, indexed by _COMP_ID_YES and _COMP_ID_NO, each twice
     * the button sprite's width and height.
     */
    private Rectangle[] _rectItems = new Rectangle[2];
    private Rectangle _rectDialog;
    private Image _imgBg;
    private Image _imgSplash;
    private Image _imgCorpLogo;
    private Sprite _sprFkIcons;
    private Sprite _sprFkButton;
    private Sprite _sprWindow;
    private PreparedText _ptTitle;
    /**
     * Animation wrappers for the dialog (0), the no area (1) and the yes area (2).
     */
    private AnimationComponent[] _animationComponents = new AnimationComponent[3];
    /**
     * Horizontal inset of the tiled dialog, stored by calculatePosition.
     */
    private int _iOffsetX;
    private int _iFinalHeight;
    /**
     * Dialog size in window tiles, used by getWindowTileSprite to find the border rows and
     * columns.
     */
    private int _totalRowTiles = 0;
    private int _totalColTiles = 0;

    /**
     * Starts in the music question mode; resources are loaded later, in beforeShow.
     */
    public ScreenSplash(MainCanvas mC) {
        super();
        this._mainCanvas = mC;
        _iMode = MODE_ENABLE_MUSIC_QUESTION;
        initDimensions();
    }

    /**
     * The order matters here. calculatePosition reads the button and window sprite sizes set by
     * initSprites, and initAnimationComponents is built after calculatePosition so it receives the
     * final rectangles. The closing startAnimation call replays the question mode through one hide
     * step and one show step on the first updates.
     */
    public void beforeShow() {
        loadResources();
        _iModeDelay = MODE_TIME;
        initImages();
        initSprites();
        initFonts();
        prepareTxt();
        calculatePosition();

        initAnimationSequences();
        initAnimationComponents();

        startAnimation(true, MODE_ENABLE_MUSIC_QUESTION);
    }

    /**
     * Drops the resource bank entries and this screen's references to them.
     */
    public void afterHide() {
        freeResources();
        freeGraphics();
    }

    /**
     * Loads images 2, 1 and 3, sprites 0, 1 and 10, graphic font 0 and text bank 0; initImages,
     * initSprites, initFonts and prepareTxt read these same slots, and freeResources releases all
     * of them except the text bank.
     */
    private void loadResources() {
        Resources.loadImages(new int[]{2,
                    1,
                    3});

        Resources.loadSprites(new int[]{0,
                    1,
                    10});

        Resources.loadGFont(0);
        Resources.loadText(0);
    }

    private void freeResources() {
        Resources.freeImages(new int[]{2,
                    1,
                    3});
        Resources.freeSprites(new int[]{0,
                    1,
                    10});
        Resources.freeGFont(0);
    }

    private void initDimensions() {
        this._WIDTH = ((Displayable) this._mainCanvas).getWidth();
        this._HEIGHT = ((Displayable) this._mainCanvas).getHeight();
    }

    private void initSprites() {
        _sprFkIcons = Resources.resSprs[0];
        _sprFkButton = Resources.resSprs[1];
        _sprWindow = Resources.resSprs[10];
    }

    private void initImages() {
        _imgBg = Resources.resImgs[2];
        _imgSplash = Resources.resImgs[1];
        _imgCorpLogo = Resources.resImgs[3];
    }

    private void initFonts() {
        _ptTitle = new PreparedText(Resources.resGFonts[0]);
    }

    private void initAnimationSequences() {
        _animationSequence[MODE_ENABLE_MUSIC_QUESTION][0] = 0;
        _animationSequence[MODE_ENABLE_MUSIC_QUESTION][1] = 1;
        _animationSequence[MODE_ENABLE_MUSIC_QUESTION][2] = 2;

        _animationSequence[MODE_COMPANY_LOGO][0] = 0;
        _animationSequence[MODE_COMPANY_LOGO][1] = 1;
        _animationSequence[MODE_COMPANY_LOGO][2] = 2;

        _animationSequence[MODE_SPLASH][0] = 0;
        _animationSequence[MODE_SPLASH][1] = 2;
        _animationSequence[MODE_SPLASH][2] = 1;
    }

    /**
     * Each component gets one rectangle and the screen size, and all three start their show
     * animation at once.
     */
    private void initAnimationComponents() {
        _animationComponents[0] = new AnimationComponent(_mainCanvas, _rectDialog, _WIDTH, _HEIGHT);
        _animationComponents[1] = new AnimationComponent(_mainCanvas, _rectItems[_COMP_ID_NO], _WIDTH, _HEIGHT);
        _animationComponents[2] = new AnimationComponent(_mainCanvas, _rectItems[_COMP_ID_YES], _WIDTH, _HEIGHT);
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(1);
        _animationComponents[2].startShowAnimation(0);
    }

    private void showAnimationComponent() {
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(1);
        _animationComponents[2].startShowAnimation(0);
    }

    /**
     * Hide passes 2, 0 and 1 to the dialog, no and yes components, which pairs them differently
     * from the show calls.
     */
    private void hideAnimationComponent() {
        _animationComponents[0].startHideAnimation(2);
        _animationComponents[1].startHideAnimation(0);
        _animationComponents[2].startHideAnimation(1);
    }

    /**
     * Lays out text entry 5 of text bank 0 for the full canvas width as the question title; entry
     * 28 is only printed to standard output.
     */
    private void prepareTxt() {
        System.out.println("" + Resources.resTexts[0].getHashedString(28));
        _ptTitle.prepareText(Resources.resTexts[0].getHashedString(5), ((Displayable) this._mainCanvas).getWidth());
    }

    private void freeGraphics() {
        this._imgBg = null;
        this._imgSplash = null;
        this._imgCorpLogo = null;
        this._sprFkIcons = null;
        this._sprFkButton = null;
        this._ptTitle = null;
    }

    /**
     * Builds the answer touch areas and the tiled dialog, using the window sprite width as the
     * tile size on both axes. The horizontal inset is half the width modulo the tile size, or one
     * full tile when that remainder is zero, so for an even width the dialog spans whole tiles.
     * Example with a 240x320 canvas and 16-pixel tiles: half width 120, 120 % 16 = 8, so x is 8
     * and the width is 224 (14 tiles); half height 160 is already a multiple, giving height 160 at
     * y 80.
     */
    public void calculatePosition() {
        this._rectDialog = new Rectangle(0, 0, _WIDTH, _HEIGHT);
        // The yes area sits at the bottom-left corner, its top two button widths above the static
        // MainCanvas.HEIGHT.
        this._rectItems[_COMP_ID_YES] = new Rectangle(0, MainCanvas.HEIGHT - (_sprFkButton.getWidth() << 1), _sprFkButton.getWidth() << 1, _sprFkButton.getHeight() << 1);
        // The no area sits at the bottom-right corner of the static MainCanvas size.
        this._rectItems[_COMP_ID_NO] = new Rectangle(MainCanvas.WIDTH - (_sprFkButton.getWidth() << 1), MainCanvas.HEIGHT - (_sprFkButton.getHeight() << 1), _sprFkButton.getWidth() << 1, _sprFkButton.getHeight() << 1);
        int _windowWidth = _WIDTH >> 1;
        int _windowHeight = _HEIGHT >> 1;
        int _offsetX = (_windowWidth % _sprWindow.getWidth()) > 0 ? _windowWidth % _sprWindow.getWidth() : _sprWindow.getWidth();
        System.out.println("_windowWidth % _sprWindow.getWidth(): " + (_windowWidth % _sprWindow.getWidth()));
        int _offsetTopY = (_windowHeight % _sprWindow.getWidth()) > 0 ? _windowHeight % _sprWindow.getWidth() : _sprWindow.getWidth();
        _iOffsetX = _offsetX;
        // dialog height rounded down to whole window tiles
        _iFinalHeight = (_windowHeight % _sprWindow.getWidth()) == 0 ? _windowHeight : (_windowHeight - (_windowHeight % _sprWindow.getWidth()));
        // Subtracting half the rounded height from half the screen height keeps the dialog
        // vertically centred; with height 300 and 16-pixel tiles, 150 rounds down to 144 and y
        // becomes 78.
        this._rectDialog = new Rectangle(_offsetX, _windowHeight - (_iFinalHeight >> 1), _WIDTH - (_offsetX << 1), _iFinalHeight);
        calculateWindowTiles();
    }

    /**
     * Whole tiles per row and per column; the 224x160 dialog above gives 14 columns and 10 rows.
     */
    private void calculateWindowTiles() {
        this._totalColTiles = (this._rectDialog.width / this._sprWindow.getWidth());
        this._totalRowTiles = (this._rectDialog.height / this._sprWindow.getWidth());
    }

    /**
     * Silences sound before an interruption, in every mode.
     */
    public void beforeInteruption() {
        if (_iMode == MODE_ENABLE_MUSIC_QUESTION) {
            _mainCanvas.getSoundManager().Stop();
        }
      _mainCanvas.getSoundManager().Stop();
    }

    /**
     * Restarts the looping menu sound, then stops it again if the music question is still open, so
     * nothing plays before the player has answered.
     */
    public void afterInteruption() {
         _mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
        if (_iMode == MODE_ENABLE_MUSIC_QUESTION) {
            _mainCanvas.getSoundManager().Stop();
        }
    }

    /**
     * Runs once per frame. Mode-specific work comes first and the transition steps follow, so a
     * countdown that ends here changes _iMode at the end of this same update, while a request from
     * an input handler changes it at the end of the next one.
     */
    public void update(long lastRunLenght) {
        switch (_iMode) {
            case MODE_ENABLE_MUSIC_QUESTION:
                // keyReleased only stores the code and requests the next mode, and _iMode has not
                // changed yet on the following update, so this branch still runs once and also
                // applies the answer to MainCanvas.music.
                if (Keys.isFKRightCode(_iKcode)) {
                    MainCanvas.music = false;
                    Settings.musicOn = false;
                    _mainCanvas.getSoundManager().SetSoundOn(false);
                } else if (Keys.isFKLeftCode(_iKcode)) {
                    MainCanvas.music = true;
                    Settings.musicOn = true;
                    _mainCanvas.getSoundManager().SetSoundOn(true);
                }
                break;
            case MODE_COMPANY_LOGO:
                // Example: with 50 passed per update, 3000 reaches 0 after 60 updates and the
                // switch happens on the 61st; the reset comes first, so the splash starts with a
                // full countdown.
                if (_iModeDelay > 0) {
                    _iModeDelay -= (lastRunLenght);
                } else {
                    _iModeDelay = MODE_TIME;
                    nextMode();
                }
                break;
            case MODE_SPLASH:
                // Same countdown; when it ends the target is MODE_MENU, which paint shows as
                // background only until startMenuScreen runs.
                if (_iModeDelay > 0) {
                    _iModeDelay -= (lastRunLenght);
                } else {
                    _iModeDelay = MODE_TIME;
                    nextMode();
                }
                break;
            default:
                break;
        }

        animationController();
        animationComponentsUpdate();
    }

    /**
     * Requests the mode that follows the current one. The repaint and serviceRepaints pair forces
     * a paint right away, which still draws the current mode because _iMode has not changed yet.
     */
    private void nextMode() {
        switch (_iMode) {
            case MODE_ENABLE_MUSIC_QUESTION:
                startAnimation(true, MODE_COMPANY_LOGO);
                ((Canvas) this._mainCanvas).repaint();
                ((Canvas) this._mainCanvas).serviceRepaints();
                break;
            // From the logo the next target is MODE_SPLASH.
            case MODE_COMPANY_LOGO:
                startAnimation(true, MODE_SPLASH);
                ((Canvas) this._mainCanvas).repaint();
                ((Canvas) this._mainCanvas).serviceRepaints();
                break;
            case MODE_SPLASH: {
                startAnimation(true, MODE_MENU);
                ((Canvas) this._mainCanvas).repaint();
                ((Canvas) this._mainCanvas).serviceRepaints();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Only records the request and puts the sequence into its hide step; every visible change
     * happens in later animationController and animationComponentsUpdate calls. Every caller shown
     * passes true.
     */
    private void startAnimation(boolean changeSequence, int nextMode) {
        this._bChangeSequence = changeSequence;
        this._iNextMode = nextMode;
        this._iSequence = _iSequenceHide;
    }

    /**
     * Starts the show or hide animations once per step when _bChangeSequence is set, while the
     * stop step only clears the flag. The result is always false, and update ignores it.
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
     * Advances the transition by one step per update. Trace for a request to the logo: on update A
     * the hide step sets _iMode to the logo, moves to show and sets the flag; on update B
     * animationController starts the show animations and this method moves to stop. When MODE_MENU
     * is the target, the following update, which finds the sequence stopped, calls
     * startMenuScreen.
     */
    private void animationComponentsUpdate() {
        boolean _return = false;
        if (_iSequence == _iSequenceHide) {
            _iSequence = _iSequenceShow;
            _iMode = _iNextMode;
            _bChangeSequence = true;
            ((Canvas) this._mainCanvas).repaint();

            return;
        }
        if (_iSequence == _iSequenceShow) {
            _iSequence = _iSequenceStop;
            ((Canvas) this._mainCanvas).repaint();
            return;
        }
        if (_iNextMode == MODE_MENU) {
            startMenuScreen();
            return;
        }
        if (!_return) {
            if (_iSequence == _iSequenceHide) {
                if (_iNextMode == MODE_MENU) {
                    startMenuScreen();
                }
                _iSequence = _iSequenceShow;
                _iMode = _iNextMode;
                _bChangeSequence = true;
            } else if (_iSequence == _iSequenceShow) {
                _iSequence = _iSequenceStop;
            }

        }
    }

    /**
     * Builds the menu, restarts the looping menu sound when sound is on, and passes the menu to
     * changeLastActiveScreen.
     */
    private void startMenuScreen() {
        ScreenMenu menu = new ScreenMenu(_mainCanvas, 0);
        if (_mainCanvas.getSoundManager().IsSoundOn()) {
            _mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
        }
        this._mainCanvas.changeLastActiveScreen(menu);
    }

    /**
     * The background is drawn in every mode, and MODE_MENU adds nothing on top of it.
     */
    public void paint(Graphics g) {
        paintBackground(g);
        switch (_iMode) {
            case MODE_ENABLE_MUSIC_QUESTION:
                paintMusic(g);
                break;
                case MODE_COMPANY_LOGO:
                paintCorpLogo(g);
                break;
            case MODE_SPLASH:
                paintSpash(g);
                break;
            default:
                break;
        }
    }

    private void paintBackground(Graphics g) {
      g.drawImage(_imgBg, 0,0, Graphics.TOP | Graphics.LEFT);
    }

    private void paintMusic(Graphics g) {
         paintMusicBody(g);
         paintMusicFk(g);
        
    }

    /**
     * The logo and splash images are centred on the dialog rectangle, not on the full screen.
     */
    private void paintCorpLogo(Graphics g) {
        g.drawImage(_imgCorpLogo, _rectDialog.getCenterX(), _rectDialog.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
    }

    private void paintSpash(Graphics g) {
 
        g.drawImage(_imgSplash, _rectDialog.getCenterX(), _rectDialog.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
    }

    private void paintMusicBody(Graphics g) {
        paintWindow(g);
        paintMusicImg(g);
    }

    private void paintMusicImg(Graphics g) {
        _ptTitle.drawText(g, _rectDialog, 0, 3);
    }

    /**
     * Draws the no button on the right and the yes button on the left, each with an icon frame
     * centred on it (2 for no, 1 for yes); the half widths that are added and subtracted cancel
     * out. Example with a 20x20 button on a 240x320 canvas: the no area starts at (200, 280), so
     * its button lands at (220, 300); the yes area starts at (0, 280) and its button at (0, 300).
     * Each button therefore sits on the outer edge of its touch area.
     */
    private void paintMusicFk(Graphics g) {
        this._sprFkButton.setFrame(0);
        _sprFkButton.setPosition((_rectItems[_COMP_ID_NO].x + (_sprFkButton.getWidth() >> 1)) - (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(), (_rectItems[_COMP_ID_NO].y + (_sprFkButton.getHeight() >> 1)) - (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
        this._sprFkButton.paint(g);
        this._sprFkIcons.setFrame(2);
        this._sprFkIcons.setPosition(_sprFkButton.getX() + ((_sprFkButton.getWidth() >> 1) - ((this._sprFkIcons.getWidth() >> 1))), _sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (this._sprFkIcons.getWidth() >> 1)));
        this._sprFkIcons.paint(g);

        this._sprFkButton.setFrame(0);
        _sprFkButton.setPosition((_rectItems[_COMP_ID_YES].x + (_sprFkButton.getWidth() >> 1)) - (_sprFkButton.getWidth() >> 1), (_rectItems[_COMP_ID_YES].y + (_sprFkButton.getHeight() >> 1)) - (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
        this._sprFkButton.paint(g);
        this._sprFkIcons.setFrame(1);
        this._sprFkIcons.setPosition(_sprFkButton.getX() + ((_sprFkButton.getWidth() >> 1) - ((this._sprFkIcons.getWidth() >> 1))), _sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (this._sprFkIcons.getWidth() >> 1)));
        this._sprFkIcons.paint(g);
    }

    /**
     * Paints the dialog column by column from its top-left corner, one tile per step in both
     * directions, and passes each tile's column and row to getWindowTileSprite.
     */
    private void paintWindow(Graphics g) {
        int _actualTileX = 0;
        int _actualTileY = 0;
        for (int x = this._rectDialog.x; x < this._rectDialog.x + this._rectDialog.width; x += this._sprWindow.getWidth()) {
            for (int y = this._rectDialog.y; y < this._rectDialog.y + this._rectDialog.height; y += this._sprWindow.getWidth()) {
                this._sprWindow.setFrame(getWindowTileSprite(_actualTileX, _actualTileY));
                this._sprWindow.setPosition(x, y);
                this._sprWindow.paint(g);
                _actualTileY++;
            }
            // The row index restarts for each column.
            _actualTileY = 0;
            _actualTileX++;
        }
    }

    // picks the corner, edge or middle frame for a window tile
    private int getWindowTileSprite(int _x, int _y) {
        // Frames follow a 3x3 border layout read row by row: 0 to 2 along the top, 3 to 5 in the
        // middle, 6 to 8 along the bottom, and 4 for the inside. The top-row tests come first, so
        // a dialog one tile high uses only top frames.
        if ((_y == 0) && (_x == 0)) {
            return 0;
        }
        if ((_y == 0) && ((_x < _totalColTiles - 1) && (_x > 0))) {
            return 1;
        }
        if ((_y == 0) && (_x == _totalColTiles - 1)) {
            return 2;
        }

        if ((_y == _totalRowTiles - 1) && (_x == 0)) {
            return 6;
        }
        if ((_x == 0) && ((_y < _totalRowTiles - 1) && (_y > 0))) {
            return 3;
        }
        if ((_x == _totalColTiles - 1) && ((_y < _totalRowTiles - 1) && (_y > 0))) {
            return 5;
        }
        if ((_y == _totalRowTiles - 1) && ((_x < _totalColTiles - 1) && (_x > 0))) {
            return 7;
        }
        if ((_y == _totalRowTiles - 1) && (_x == _totalColTiles - 1)) {
            return 8;
        }
        return 4;
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * Answers the music question on release: the left soft key turns music on and the right one
     * turns it off, and both request the logo mode. Any other key is ignored in this mode.
     */
    public void keyReleased(int keyCode) {
        switch (_iMode) {
            case MODE_ENABLE_MUSIC_QUESTION:
                if (Keys.isFKLeftCode(keyCode)) {
                    _iKcode = keyCode;
                    Settings.musicOn = true;
                    _mainCanvas.getSoundManager().SetSoundOn(true);
                    nextMode();
                } else if (Keys.isFKRightCode(keyCode)) {
                    _iKcode = keyCode;
                    Settings.musicOn = false;
                    _mainCanvas.getSoundManager().SetSoundOn(false);
                    nextMode();
                }
                break;
            case MODE_COMPANY_LOGO:
            case MODE_SPLASH:
                if (Keys.isActionGeneratedByKey(5, keyCode)) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * A touch inside either answer area answers the question directly and also sets
     * MainCanvas.music. In the splash mode a press is forwarded to Keys as key 53, which is
     * Canvas.KEY_NUM5, for pointerReleased to pick up.
     */
    public void pointerPressed(int x, int y) {
        switch (_iMode) {
            case MODE_ENABLE_MUSIC_QUESTION:
                // _iMode changes only during update, so a press and the release that follows can
                // both land here and repeat the same request, which restarts the hide step toward
                // the logo.
                for (int i = 0; i < _rectItems.length; i++) {
                    if (_rectItems[i].contains(x, y)) {
                        if (i == _COMP_ID_YES) {
                            Settings.musicOn = true;
                            MainCanvas.music = true;
                            _mainCanvas.getSoundManager().SetSoundOn(true);
                           nextMode();
                        } else if (i == _COMP_ID_NO) {
                            Settings.musicOn = false;
                            _mainCanvas.getSoundManager().SetSoundOn(false);
                              nextMode();
                            MainCanvas.music = false;
                        }
                    }
                }
                break;
            case MODE_SPLASH:
                Keys.keyPressed(53);
                break;
            default:
                break;
        }
    }

    public void pointerDragged(int x, int y) {
    }

    /**
     * Handles the answer areas the same way pointerPressed does. In the logo and splash modes, if
     * Keys reports key 53 as held, it passes that key through keyReleased and then clears it in
     * Keys.
     */
    public void pointerReleased(int x, int y) {
        switch (_iMode) {
            case MODE_ENABLE_MUSIC_QUESTION:
                for (int i = 0; i < _rectItems.length; i++) {
                    if (_rectItems[i].contains(x, y)) {
                        if (i == _COMP_ID_YES) {
                            Settings.musicOn = true;
                            MainCanvas.music = true;
                            _mainCanvas.getSoundManager().SetSoundOn(true);
                           nextMode();
                        } else if (i == _COMP_ID_NO) {
                            Settings.musicOn = false;
                            _mainCanvas.getSoundManager().SetSoundOn(false);
                              nextMode();
                            MainCanvas.music = false;
                        }
                    }
                }
                break;
            case MODE_COMPANY_LOGO:
            case MODE_SPLASH:
                if (Keys.isKeyPressed(53)) {
                    keyReleased(53);
                    Keys.keyReleased(53);
                }


                break;
            default:
                break;
        }
    }
}
