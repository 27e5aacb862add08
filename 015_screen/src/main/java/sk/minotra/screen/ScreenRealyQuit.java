/*
 * A quit-confirmation screen. beforeShow loads resources, lays out a title bar, a tiled dialog and
 * two bottom soft-key buttons, and starts show animations on four AnimationComponents built over
 * those rectangles. Each update first lets animationController start show or hide animations when
 * a change is requested, then steps any component still animating. When none are running, a
 * finished hide swaps in ScreenMenu and a finished show settles to the stop state. Pointer touches
 * on the buttons become simulated key codes in Keys and reach keyReleased on release, where the
 * left soft key quits and the right one starts the hide.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenRealyQuit implements IScreen {

    private MainCanvas mainCanvas;
    private static final int COMP_ID_YES = 0;
    private static final int COMP_ID_NO = 1;
    private static final int TOTAL_COMP_IDS = 2;
    private int interuption = 0;
    /**
     * Index into _rectItems of the button last hit by the pointer; pointerDragged and
     * pointerReleased use it to pick the simulated key code (-10 or -11).
     */
    private int _iSelectedCompId;
    private int _iSelectedComMenuId;
    private int _iCycle = 10;
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    /**
     * Dialog height rounded down to a whole number of window tiles.
     */
    private int _iFinalHeight;
    /**
     * Tile counts used by getWindowTileSprite to tell corner and edge tiles from center tiles.
     */
    private int _totalRowTiles = 0;
    private int _totalColTiles = 0;
    private int _iOffsetX;
    private int _iOffsetXDefault = 5;
    /**
     * Animation state: 0 stop, 1 show, 2 hide; it starts at stop even though beforeShow starts
     * show animations.
     */
    private int _iSequence = 0;
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    /**
     * -1 selects the show sequence in startAnimation, any other value the hide sequence.
     */
    private int _iNextMode = -1;
    /**
     * Request flag consumed by animationController on the next update.
     */
    private boolean _bChangeSequence = false;
    /**
     * [0] is the bottom-left button, [1] the bottom-right one, each one _sprButtonPrs frame in
     * size.
     */
    private Rectangle[] _rectItems = new Rectangle[2];
    private Rectangle _rectDialog;
    private Rectangle _rectTop;
    private Image _imgBg;
    private Sprite _sprWindows;
    private Sprite _sprButtonPrs;
    private Sprite _sprButtonBar;
    private Sprite _sprMenuIcons;
    private Sprite _sprFkIcons;
    private PreparedText _ptQuit;
    private PreparedText _ptTitle;
    private int[] _animationSequence = new int[4];
    /**
     * Slot 0 animates the title, 1 the dialog, 2 the right button and 3 the left button, each
     * started with its own argument.
     */
    private AnimationComponent[] _animationComponents = new AnimationComponent[4];
/*------------------------------------------------
    
    konstruktor
    
-------------------------------------------------*/

    public ScreenRealyQuit(MainCanvas mainCanvas, int selectedItem) {
        // Only the canvas size is read here; sprites and fonts are not loaded until beforeShow.
        this.mainCanvas = mainCanvas;
        this._iSelectedComMenuId = selectedItem;
        initDimensions();
    }

/*------------------------------------------------
    
    before/after show/hid
    
-------------------------------------------------*/
    public void beforeShow() {
        // Order matters: resources must be loaded before the sprite fields read them,
        // calculatePositions needs the sprites, and the animation components and text need the
        // rectangles it builds.
        Resources.loadImages(new int[]{2});
        Resources.loadSprites(new int[]{1, 5, 3, 0, 18});
        Resources.loadGFont(0);
        Resources.loadText(0);
        initSprites();
        initImages();
        initFonts();
        calculatePositions();
        initAnimationSequences();
        initAnimationComponents();
        prepareTxt();
    }

    public void afterHide() {
        // Frees the same image, sprite and font indices that beforeShow loaded.
        Resources.freeImages(new int[]{2});
        Resources.freeSprites(new int[]{1, 5, 3, 0, 18});
        Resources.freeGFont(0);
        freeResources();
    }
    private void initDimensions() {
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();
    }

    private void initSprites() {
        _sprWindows = Resources.resSprs[18];
        _sprButtonPrs = Resources.resSprs[3];
        _sprButtonBar = Resources.resSprs[5];
        _sprMenuIcons = Resources.resSprs[1];
        _sprFkIcons = Resources.resSprs[0];
    }

    private void initImages() {
        _imgBg = Resources.resImgs[2];
    }

    private void initFonts() {
        _ptQuit = new PreparedText(Resources.resGFonts[0]);
        _ptTitle = new PreparedText(Resources.resGFonts[0]);
    }

    private void initAnimationSequences() {
        _animationSequence[0] = 0;
        _animationSequence[1] = 1;
        _animationSequence[2] = 2;
        _animationSequence[3] = 3;
    }

    /**
     * Must run after calculatePositions, because each component is built over one of its
     * rectangles.
     */
    private void initAnimationComponents() {
        _animationComponents[0] = new AnimationComponent(mainCanvas, _rectTop, _WIDTH, _HEIGHT);
        _animationComponents[1] = new AnimationComponent(mainCanvas, _rectDialog, _WIDTH, _HEIGHT);
        _animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[1], _WIDTH, _HEIGHT);
        _animationComponents[3] = new AnimationComponent(mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(1);
        _animationComponents[3].startShowAnimation(0);
    }

    private void showAnimationComponent() {
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(1);
        _animationComponents[3].startShowAnimation(0);
    }

    private void hideAnimationComponent() {
        _animationComponents[0].startHideAnimation(2);
        _animationComponents[1].startHideAnimation(3);
        _animationComponents[2].startHideAnimation(1);
        _animationComponents[3].startHideAnimation(0);
    }

    private void prepareTxt() {
        // Both texts are wrapped to the dialog width, so _rectDialog must already exist.
        _ptQuit.prepareText("QUIT", _rectDialog.width);
        _ptTitle.prepareText("QUIT", _rectDialog.width);
    }

    private void freeResources() {
        // After this the paint methods would dereference null fields until beforeShow runs again.
        _imgBg = null;
        _sprWindows = null;
        _sprButtonPrs = null;
        _sprButtonBar = null;
        _sprMenuIcons = null;
        _sprFkIcons = null;
    }
    private void calculatePositions() {
        // Title bar with 5 px side margins; for a 240 px wide canvas it spans x 5 to 235.
        _rectTop = new Rectangle(_iOffsetXDefault, _sprButtonBar.getHeight() - _sprButtonPrs.getHeight(), _WIDTH - (_iOffsetXDefault << 1), _sprButtonBar.getHeight());
        int _windowWidth = _WIDTH >> 1;
        // Half the screen width is split into whole tiles; the remainder becomes the side margin,
        // or a full tile when there is none. For width 240 and 16 px tiles, 120 % 16 = 8, so the
        // margin is 8 and the dialog is 224 px, exactly 14 tiles.
        int _offsetX = _windowWidth % _sprWindows.getWidth() > 0 ? _windowWidth % _sprWindows.getWidth() : _sprWindows.getWidth();
        // With a 30 px bar and 20 px button the gap is 10, so the top offset is 50 and the bottom
        // offset is 40; a 320 px canvas then leaves a 230 px panel.
        int _offsetTopY = ((_sprButtonBar.getHeight() - _sprButtonPrs.getHeight()) << 1) + _sprButtonBar.getHeight();
        int _offsetBottomY = _sprButtonBar.getHeight() + (_sprButtonBar.getHeight() - _sprButtonPrs.getHeight());
        int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
        _iOffsetX = _offsetX;
        // The tile width is used as the tile height too. A 230 px panel with 16 px tiles gives 230
        // - 6 = 224, i.e. 14 rows.
        _iFinalHeight = (_panelHeight % _sprWindows.getWidth()) == 0 ? _panelHeight : _panelHeight - (_panelHeight % _sprWindows.getWidth());
        _rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _iFinalHeight);
        // Button rectangles use the static MainCanvas.WIDTH and HEIGHT, not the measured _WIDTH
        // and _HEIGHT.
        _rectItems[0] = new Rectangle(0, MainCanvas.HEIGHT - _sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(), _sprButtonPrs.getHeight());
        _rectItems[1] = new Rectangle(MainCanvas.WIDTH - _sprButtonPrs.getWidth(), MainCanvas.HEIGHT - _sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(), _sprButtonPrs.getHeight());
        calculateWindowTiles();

    }

    private void calculateWindowTiles() {
        // Integer division; with an even screen width the dialog width is an exact multiple of the
        // tile, so no columns are lost.
        _totalColTiles = (_WIDTH - (_iOffsetX << 1)) / _sprWindows.getWidth();
        _totalRowTiles = _iFinalHeight / _sprWindows.getWidth();
    }              

/*------------------------------------------------
    
    before/after interupt
    
-------------------------------------------------*/
    public void beforeInteruption() {
        mainCanvas.getSoundManager().Stop();
    }
    public void afterInteruption() {
        // Restarts the menu sound with -1 as the second argument.
        mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
    }

/*------------------------------------------------
    
    update
    
-------------------------------------------------*/
    public void update(long lastRunLenght) {
        // The controller runs first, so animations requested since the last frame are started
        // before components are stepped.
        animationController();
        animationComponentsUpdate();
    }

    private void startAnimation(boolean changeSequencem, int nextMode) {
        this._bChangeSequence = changeSequencem;
        this._iNextMode = nextMode;
        // The only caller, keyReleased, passes 0, which selects the hide sequence.
        if (nextMode == -1) {
            _iSequence = _iSequenceShow;
        } else {
            _iSequence = _iSequenceHide;
        }
    }

    private boolean animationController() {
        // The flag is cleared in each branch that matches a known sequence, so a request starts
        // its animations only once; the method always returns false.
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

    private void animationComponentsUpdate() {
        boolean _return = false;
        // _return records whether any component is still moving; a repaint is requested for every
        // running one.
        for (int i = 0; i < _animationComponents.length; i++) {
            // Only components whose isAnimationStopped() returns false are stepped.
            if (_animationComponents[i] != null && !_animationComponents[i].isAnimationStopped()) {
                _animationComponents[i].update();
                mainCanvas.repaint();
                _return = true;
            }
        }
        if (!_return) {
            // The hide finished, so the menu replaces this screen.
            if (_iSequence == _iSequenceHide) {
                startNextScreen(_iNextMode);
                _bChangeSequence = true;
            } else if (_iSequence == _iSequenceShow) {
                // The show finished; moving to stop keeps this branch from running on every later
                // frame.
                _iSequence = _iSequenceStop;
            }
        }
    }

    private void startNextScreen(int _nextMode) {
        // A ScreenMenu built with 0 is always used; the argument does not affect it.
        mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
    }

/*------------------------------------------------
    
    paint
    
-------------------------------------------------*/
    public void paint(Graphics g) {
        // The background goes first and the soft keys last, so the buttons are drawn over the
        // body.
        paintBackground(g);
        paintBody(g);
        paintFK(g);
    }

    private void paintBackground(Graphics g) {
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    private void paintBody(Graphics g) {
        paintTitle(g);
        paintWindow(g);
        paintQuit(g);
    }

    private void paintTitle(Graphics g) {
        // Frame 0 is the left cap, frame 1 the repeated middle and frame 2 the right cap. When the
        // width is not a multiple of the frame width, the last middle piece may overlap the right
        // cap, which is drawn after it and covers it.
        _sprButtonPrs.setFrame(0);
        _sprButtonPrs.setPosition(_rectTop.x, _rectTop.y);
        _sprButtonPrs.paint(g);
        _sprButtonPrs.setFrame(1);
        for (int i = _rectTop.x + (_sprButtonPrs.getWidth()); i < _rectTop.x + _rectTop.width - _sprButtonPrs.getWidth(); i += _sprButtonPrs.getWidth()) {
            _sprButtonPrs.setPosition(i, _rectTop.y);
            _sprButtonPrs.paint(g);
        }
        _sprButtonPrs.setFrame(2);
        _sprButtonPrs.setPosition(_rectTop.x + _rectTop.width - _sprButtonPrs.getWidth(), _rectTop.y);
        _sprButtonPrs.paint(g);
        // The title is drawn a quarter of its text height into the bar.
        _ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2, 3);
    }

    private void paintWindow(Graphics g) {
        int _actualTileX = 0;
        int _actualTileY = 0;
        // Columns run in the outer loop and rows in the inner loop, both stepping by the tile
        // width. The row counter resets for each column, so the tile indices match
        // getWindowTileSprite's column and row.
        for (int x = _rectDialog.x; x < _rectDialog.x + _rectDialog.width; x += _sprWindows.getWidth()) {
            for (int y = _rectDialog.y; y < _rectDialog.y + _rectDialog.height; y += _sprWindows.getWidth()) {
                _sprWindows.setFrame(getWindowTileSprite(_actualTileX, _actualTileY));
                _sprWindows.setPosition(x, y);
                _sprWindows.paint(g);
                _actualTileY++;
            }
            _actualTileY = 0;
            _actualTileX++;
        }
    }

    private void paintQuit(Graphics g) {
        // The text is drawn half its text height into the dialog.
        _ptQuit.drawText(g, _rectDialog, _ptQuit.getTextHeight() >> 1, 3);
    }

    private void paintFK(Graphics g) {
        // The right button gets frame 0 and the left one frame 2; the icons, frame 2 on the right
        // and frame 1 on the left, are centered on them. For a 40 px button and a 16 px icon the
        // icon x is button x + 20 - 8 = +12.
        _sprButtonPrs.setFrame(0);
        _sprButtonPrs.setPosition(_rectItems[1].x, _rectItems[1].y);
        _sprButtonPrs.paint(g);
        _sprButtonPrs.setFrame(2);
        _sprButtonPrs.setPosition(_rectItems[0].x, _rectItems[0].y);
        _sprButtonPrs.paint(g);
        _sprFkIcons.setFrame(2);
        _sprFkIcons.setPosition(_rectItems[1].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[1].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
        _sprFkIcons.paint(g);
        _sprFkIcons.setFrame(1);
        _sprFkIcons.setPosition(_rectItems[0].x + (_sprButtonPrs.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1), _rectItems[0].y + (_sprButtonPrs.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1));
        _sprFkIcons.paint(g);
    }

    // Picks the window frame (corner, edge or center) for the tile at column _x, row _y
    private int getWindowTileSprite(int _x, int _y) {
        // Frames form a 3x3 grid read row by row: 0 1 2 on top, 3 4 5 in the middle, 6 7 8 at the
        // bottom, and corners are checked before edges. In a 14x14 grid, (13,0) gives 2, (0,13)
        // gives 6 and (5,5) gives 4.
        if (_y == 0 && _x == 0) {
            return 0;
        }
        if (_y == 0 && _x < _totalColTiles - 1 && _x > 0) {
            return 1;
        }
        if (_y == 0 && _x == _totalColTiles - 1) {
            return 2;
        }
        if (_y == _totalRowTiles - 1 && _x == 0) {
            return 6;
        }
        if (_x == 0 && _y < _totalRowTiles - 1 && _y > 0) {
            return 3;
        }
        if (_x == _totalColTiles - 1 && _y < _totalRowTiles - 1 && _y > 0) {
            return 5;
        }
        if (_y == _totalRowTiles - 1 && _x < _totalColTiles - 1 && _x > 0) {
            return 7;
        }
        if (_y == _totalRowTiles - 1 && _x == _totalColTiles - 1) {
            return 8;
        } else {
            return 4;
        }

    }

/*------------------------------------------------
    
    keyPressed
    
-------------------------------------------------*/
    public void keyPressed(int keyCode) {
    }

/*------------------------------------------------
    
    KeyReleased
    
-------------------------------------------------*/
    public void keyReleased(int keyCode) {
        // The left soft key quits at once; the right one starts the hide that leads back to the
        // menu. Any other code only repaints.
        if (Keys.isFKLeftCode(keyCode)) {
            X.quitApp();
        } else if (Keys.isFKRightCode(keyCode)) {
            startAnimation(true, 0);
        }
        mainCanvas.repaint();
    }

/*------------------------------------------------
    
    prijatie pointerov
    
-------------------------------------------------*/
    public void pointerPressed(int x, int y) {
        // The first rectangle containing the point wins. Only the press is registered in Keys
        // here; the action fires in pointerReleased.
        for (int i = 0; i < _rectItems.length; i++) {
            if (_rectItems[i].contains(x, y)) {
                _iSelectedCompId = i;
                switch (_iSelectedCompId) {
                    case 0:
                        Keys.keyPressed(-10);
                        break;
                    case 1:
                        Keys.keyPressed(-11);
                        break;
                    default:
                        Keys.keyPressed(53);
                        break;
                }
                break;
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // When the drag leaves the selected button, its simulated key is released and the press is
        // re-checked at the new point. If the point hits neither button, no key stays pressed, so
        // a later release does nothing.
        if (!_rectItems[_iSelectedCompId].contains(x, y)) {
            switch (_iSelectedCompId) {
                case 0:
                    Keys.keyReleased(-10);
                    break;
                case 1:
                    Keys.keyReleased(-11);
                    break;
                default:
                    Keys.keyReleased(53);
                    break;
            }
            pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        // keyReleased runs only if the simulated key is still pressed, so dragging off a button
        // cancels its action. The screen handler is called before Keys clears the pressed state.
        switch (_iSelectedCompId) {
            case 0:
                if (Keys.isKeyPressed(-10)) {
                    keyReleased(-10);
                    Keys.keyReleased(-10);
                }
                break;
            case 1:
                if (Keys.isKeyPressed(-11)) {
                    keyReleased(-11);
                    Keys.keyReleased(-11);
                }
                break;
            default:
                if (Keys.isKeyPressed(53)) {
                    keyReleased(53);
                    Keys.keyReleased(53);
                }
                break;
        }
    }
}
