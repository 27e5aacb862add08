/*
 * Runs a scrollable instructions screen: a tiled dialog window holding wrapped help text, up and
 * down scroll arrows, and one back button drawn as a soft-key icon. beforeShow loads shared
 * resources, places every rectangle from sprite sizes and the screen size, then starts slide-in
 * animations and wraps the text; afterHide releases them again. Each update tick handles the
 * delayed menu-sound restart, moves the text by half a font line on action input, and drives the
 * show/hide state machine that ends by replacing this screen with the menu. Pointer input becomes
 * synthetic key presses in Keys, and dragging inside the dialog scrolls the text directly.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenInstructions implements IScreen {

    /**
     * Owning canvas; it supplies the screen size, the sound manager, repaint requests and the
     * screen switch used when leaving.
     */
    private MainCanvas _mainCanvas;

    //componet id
    private static final int COMP_ID_BACK = 0;
    /**
     * Indices into _rectItems and the cases of the pointer switch statements; TOTAL_COMP_IDS sizes
     * that array.
     */
    private static final int COMP_ID_ARR_UP = 1;
    private static final int COMP_ID_ARR_DOWN = 2;
    private static final int TOTAL_COMP_IDS = 3;
    //device screen width and height
    private int _WIDTH = 0;
    /**
     * Read once in the constructor, so they are fixed for this object's lifetime; the back button
     * rectangle uses MainCanvas.WIDTH and HEIGHT instead.
     */
    private int _HEIGHT = 0;
    private int _iInteruption = 0;
    //key index in _rectItems array
    private int _iSelectedCompId;
    //text scrolling
    private int _iTextOffsetY;
    //countdown before the menu sound is restarted after a nokia interruption
    private int _iCycle = 10;
    //dialog final values
    private int _iFinalHeight;
    //total tiles in dialog
    private int _iTotalRowTiles = 0, _iTotalColTiles = 0;
    //offset x for dialog
    private int _iOffsetX;
    /**
     * Horizontal margin of the title rectangle on each side.
     */
    private int _iOffsetXDefault = 5;
    //animation sequnce
    private int _iSequence = 0;
    /**
     * State values for _iSequence: stop (0) is idle, while show (1) and hide (2) are set by
     * startAnimation and consumed by animationController and animationComponentsUpdate.
     */
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    //next mode for animation
    private int _iNextMode = -1;
    private int[] _animationSequence = new int[6];
    //change animation sequence
    private boolean _bChangeSequence = false;
    /**
     * Cleared in update just before textMove and set by any scroll step, so the repaint after
     * textMove happens only when the offset moved.
     */
    private boolean _bNeedRepaint;
    //arrows
    private boolean _bScrollUP = false, _bScrollDOWN = true;
    //actionRects
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    //rectangels
    private Rectangle _rectDialog, _rectText, _rectTop;
    //graphic resources
    private Image _imgBg;
    /**
     * Sprites come from Resources; paintWindow, paintArrows and paintFK set frame, transform and
     * position before each draw rather than relying on earlier values.
     */
    private Sprite _sprArrow, _sprFkIcons, _sprFkButton, _sprWindows;
    //text controls
    private PreparedText _ptTitle, _ptInstructions;
    //animated components
    private AnimationComponent _animationComponents[] = new AnimationComponent[6];
    int _iLastKeyCode;

    //***************************************************************
    //SCREEN UTILS
    //***************************************************************

    public ScreenInstructions(MainCanvas mC) {
        _mainCanvas = mC;
        initDimensions();
    }

    public void beforeShow() {
        // Order matters: sprites must be assigned before calculatePositions reads their sizes, and
        // the rectangles it builds must exist before the animation components and the text
        // wrapping use them.
        loadResources();
        initImages();
        initSprites();
        initFonts();
        calculatePositions();
        initAnimationSequences();
        initAnimationComponents();
        prepareTxt();
        _iTextOffsetY = 0;
    }

    public void afterHide() {
        // freeResources releases the loaded images, sprites and font through Resources, then
        // freeGraphics drops the local references; a later beforeShow loads and assigns them
        // again.
        freeResources();
        freeGraphics();
    }

    private void loadResources() {
        // These indices must match the ones read in initImages, initSprites and initFonts and the
        // ones released in freeResources.
        Resources.loadImages(new int[]{2});
        Resources.loadSprites(new int[]{0, 10, 22, 1});
        Resources.loadGFont(0);
        Resources.loadText(0);

    }

    private void freeResources() {
        Resources.freeImages(new int[]{2});
        Resources.freeSprites(new int[]{0, 10, 22, 1});
        Resources.freeGFont(0);
    }

    private void initDimensions() {
        _WIDTH = _mainCanvas.getWidth();
        _HEIGHT = _mainCanvas.getHeight();
    }

    private void initImages() {
        _imgBg = Resources.resImgs[2];
    }

    private void initSprites() {
        _sprArrow = Resources.resSprs[22];
        _sprFkButton = Resources.resSprs[1];
        _sprFkIcons = Resources.resSprs[0];
        _sprWindows = Resources.resSprs[10];
    }

    private void initFonts() {
        // Both prepared texts use bitmap font 0; textMove and the drag methods take their step
        // from the system default font instead when Resources.sysFont is set.
        _ptTitle = new PreparedText(Resources.resGFonts[0]);
        _ptInstructions = new PreparedText(Resources.resGFonts[0]);
    }

    private void initAnimationSequences() {

        _animationSequence[0] = 0;
        _animationSequence[1] = 1;
        _animationSequence[2] = 2;
        _animationSequence[3] = 3;
        _animationSequence[4] = 4;
        _animationSequence[5] = 5;

    }

    private void initAnimationComponents() {

        // Indices 3 to 5 wrap the down-arrow, up-arrow and back rectangles, so calculatePositions
        // must have filled _rectItems first. Each component gets the same argument here as in
        // showAnimationComponent and hideAnimationComponent.
        _animationComponents[0] = new AnimationComponent(_mainCanvas, _rectTop, _WIDTH, _HEIGHT);
        _animationComponents[1] = new AnimationComponent(_mainCanvas, _rectDialog, _WIDTH, _HEIGHT);
        _animationComponents[2] = new AnimationComponent(_mainCanvas, _rectText, _WIDTH, _HEIGHT);
        _animationComponents[3] = new AnimationComponent(_mainCanvas, _rectItems[2], _WIDTH, _HEIGHT);
        _animationComponents[4] = new AnimationComponent(_mainCanvas, _rectItems[1], _WIDTH, _HEIGHT);
        _animationComponents[5] = new AnimationComponent(_mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(3);
        _animationComponents[3].startShowAnimation(3);
        _animationComponents[4].startShowAnimation(3);
        _animationComponents[5].startShowAnimation(1);

    }

    private void showAnimationComponent() {

        // Same arguments per index as in initAnimationComponents; called by animationController
        // when the state is show and a change is pending.
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(3);
        _animationComponents[3].startShowAnimation(3);
        _animationComponents[4].startShowAnimation(3);
        _animationComponents[5].startShowAnimation(1);
    }

    private void hideAnimationComponent() {

        // Called by animationController once startAnimation has set the hide state;
        // animationComponentsUpdate requests the next screen in that same update.
        _animationComponents[0].startHideAnimation(2);
        _animationComponents[1].startHideAnimation(3);
        _animationComponents[2].startHideAnimation(3);
        _animationComponents[3].startHideAnimation(3);
        _animationComponents[4].startHideAnimation(3);
        _animationComponents[5].startHideAnimation(1);
    }

    private void prepareTxt() {
        String _sTmpControls = Resources.resTexts[0].getHashedString(16);
        // The body is string 1 and string 16 of text resource 0 joined by blank lines, with two
        // trailing newlines, wrapped to the text rectangle width; the -2 correction then tightens
        // the line spacing.
        _ptInstructions.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n" + _sTmpControls + "\n\n",
                _rectText.width);
        _ptInstructions.setLineHeightCorrection(-2);
        _ptTitle.prepareText(Resources.resTexts[0].getHashedString(22),
                _rectTop.width);
    }

    private void freeGraphics() {
        _imgBg = null;
        _sprArrow = null;
        _sprFkButton = null;
        _sprFkIcons = null;
        _sprWindows = null;
        _ptTitle = null;
        _ptInstructions = null;
    }

    //***************************************************************
    //SCREEN INTERUPTION
    //***************************************************************
    public void beforeInteruption() {
        // Stops sound on interruption; afterInteruption restarts the menu sound with -1 as its
        // loop argument, as updateSoundInterupt does.
        _mainCanvas.getSoundManager().Stop();
    }

    public void afterInteruption() {
        _mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
    }

    //***************************************************************
    //PAINTING
    //***************************************************************
    private void calculatePositions() {

        // Title strip across the top with the default margin on both sides; its y evaluates to
        // zero and its height is one soft-key icon.
        _rectTop = new Rectangle(_iOffsetXDefault,
                _sprFkIcons.getHeight() - _sprFkIcons.getHeight(),
                _WIDTH - (_iOffsetXDefault << 1),
                _sprFkIcons.getHeight());

        int _windowWidth = _WIDTH >> 1;
        // The dialog margin is the remainder of half the width divided by the tile width, or a
        // full tile when that remainder is zero. Example: width 240 with 16-pixel tiles gives 120
        // % 16 = 8, so the dialog is 224 wide, 14 tiles; width 256 gives remainder 0, margin 16,
        // again 224. For even widths the dialog width is a whole number of tiles.
        int _offsetX = _windowWidth % _sprWindows.getWidth() > 0 ? _windowWidth % _sprWindows.getWidth() : _sprWindows.getWidth();
        int _offsetTopY = _sprFkButton.getHeight();
        int _offsetBottomY = _sprFkButton.getHeight();
        int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
        _iOffsetX = _offsetX;
        // Height is the space left between one button height above and one below, rounded down to
        // a multiple of the tile width. Example: height 320 with 20-pixel buttons leaves 280, 280
        // % 16 = 8, so the dialog is 272 high, 17 tiles.
        _iFinalHeight = _panelHeight % _sprWindows.getWidth() == 0
                ? _panelHeight
                : _panelHeight - _panelHeight % _sprWindows.getWidth();

        //dialog rectangle
        _rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _iFinalHeight);
        //text rectangle
        _rectText = new Rectangle(_offsetX + (_sprFkIcons.getWidth() >> 1), _offsetTopY + _sprFkIcons.getHeight(),
                _WIDTH - (_offsetX << 1) - _sprFkIcons.getWidth(),
                _iFinalHeight - (_sprFkIcons.getHeight() << 1));
        //arrows
        _rectItems[COMP_ID_ARR_UP] = new Rectangle(_rectDialog.getCenterX() - (_sprArrow.getWidth() >> 1),
                _rectDialog.y - _sprArrow.getHeight(), _sprArrow.getWidth(),
                _sprArrow.getHeight());
        // The up arrow sits just above the dialog top, centred on it; the down arrow starts a
        // quarter of an arrow height below the dialog bottom.
        _rectItems[COMP_ID_ARR_DOWN] = new Rectangle(_rectDialog.getCenterX() - (_sprArrow.getWidth() >> 1),
                _rectDialog.y + _rectDialog.height + (_sprArrow.getHeight() >> 2),
                _sprArrow.getWidth(), _sprArrow.getHeight());
        // Back hit area is two button widths by two button heights in the bottom-right corner of
        // the canvas.
        _rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (_sprFkButton.getWidth() << 1),
                MainCanvas.HEIGHT - (_sprFkButton.getHeight() << 1),
                _sprFkButton.getWidth() << 1,
                _sprFkButton.getHeight() << 1);
        // Tile counts must be computed after _rectDialog is final, because getWindowTileSprite
        // uses them to find the border rows and columns.
        calculateWindowTiles();
    }

    private void calculateWindowTiles() {
        // Both counts divide by the sprite width, so tiles are stepped as squares; 224 by 272
        // gives 14 columns and 17 rows.
        _iTotalColTiles = _rectDialog.width / _sprWindows.getWidth();
        _iTotalRowTiles = _rectDialog.height / _sprWindows.getWidth();
    }

    //***************************************************************
    //UPDATE
    //***************************************************************
    public void update(long lastRunLenght) {
        updateSoundInterupt();

        // While key code -7 is held, both arrows are hidden until the next scroll step sets them
        // again.
        if (Keys.isKeyPressed(-7)) {
            _bScrollDOWN = false;
            _bScrollUP = false;
            _mainCanvas.repaint();
        }

        _bNeedRepaint = false;
        textMove();
        if (_bNeedRepaint) {
            _mainCanvas.repaint();
        }
        // The controller first starts any pending show or hide; the component update then advances
        // the state and steps the components.
        animationController();
        animationComponentsUpdate();
    }

    private void updateSoundInterupt() {

        // The countdown runs only while interuption_nokia is 0 and stays at zero once reached, so
        // the restart happens on the first such tick where the nokia flag is 1 after ten quiet
        // ticks; the sound then loops and the countdown reloads to 10.
        if (MainCanvas.interuption_nokia == 0) {
            if (_iCycle > 0) {
                _iCycle--;
            } else if (MainCanvas.nokia == 1) {
                MainCanvas.nokia = 0;
                _mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
                _iCycle = 10;
            }
        }
    }

    private void startAnimation(boolean changeSequencem, int nextMode) {
        // A nextMode of -1 selects the show state; any other value selects hide, which leads to
        // leaving the screen.
        _bChangeSequence = changeSequencem;
        _iNextMode = nextMode;
        if (_iNextMode == -1) {
            _iSequence = _iSequenceShow;
        } else {
            _iSequence = _iSequenceHide;
        }
    }

    /**
     * Acts only when _bChangeSequence is set and clears it in every state, so each request starts
     * its animations once; the return value is always false.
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

    private void animationComponentsUpdate() {
        // Leaving the hide state switches to show with a pending change and asks the canvas for
        // the menu screen at once; leaving show goes straight to stop. A right soft-key release
        // thus starts the hide animations and requests the menu within one update.
        if (_iSequence == _iSequenceHide) {
            _iSequence = _iSequenceShow;
            _bChangeSequence = true;
            startNextScreen(_iNextMode);
            _mainCanvas.repaint();
        } else if (_iSequence == _iSequenceShow) {
            _iSequence = _iSequenceStop;
            _mainCanvas.repaint();
        }

        boolean _return = false;
        // Components reporting false from isAnimationStopped are stepped and repainted. While any
        // of them does, the rest of the method is skipped.
        for (int i = 0; i < _animationComponents.length; i++) {
            if (_animationComponents[i] != null && !_animationComponents[i].isAnimationStopped()) {
                _animationComponents[i].update();
                _mainCanvas.repaint();
                _return = true;
            }
        }
        if (_return) {
            return;
        }
        if (_iSequence == _iSequenceHide) {
            startNextScreen(_iNextMode);
            _bChangeSequence = true;
        } else if (_iSequence == _iSequenceShow) {
            _iSequence = _iSequenceStop;
        }
    }

    private void startNextScreen(int _nextMode) {
        // Whatever mode is passed, a ScreenMenu built with argument 1 replaces the last active
        // screen.
        _mainCanvas.changeLastActiveScreen(new ScreenMenu(_mainCanvas, 1));
    }

    private void textMove() {
        // Scrolling is off when the wrapped text fits the text rectangle; exactly equal heights
        // still enter, with a limit of zero.
        if (_ptInstructions.getTextHeight() < _rectText.height) {
            return;
        }
        //up
        if (Keys.isActionPressed(1)) {
            if (Resources.sysFont) {
                // Each press moves by half the current font height, for example 7 pixels for a
                // 14-pixel font; both arrows show after a move unless a limit is hit.
                _iTextOffsetY -= Font.getDefaultFont().getHeight() >> 1;
                _bScrollUP = true;
                _bScrollDOWN = true;
            } else {
                _iTextOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
                _bScrollUP = true;
                _bScrollDOWN = true;
            }
            // Clamping at the top hides the up arrow.
            if (_iTextOffsetY < 0) {
                _iTextOffsetY = 0;
                _bScrollUP = false;
                _bScrollDOWN = true;
            }
            _bNeedRepaint = true;

        } //down
        else if (Keys.isActionPressed(2)) {

            // The lowest offset is text height minus visible height. Example: 300-pixel text in a
            // 200-pixel area gives a limit of 100, so from 98 a 7-pixel step reaches 105 and is
            // clamped to 100, hiding the down arrow.
            int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
            if (Resources.sysFont) {
                _iTextOffsetY += Font.getDefaultFont().getHeight() >> 1;
                _bScrollUP = true;
                _bScrollDOWN = true;
            } else {
                _iTextOffsetY += Resources.resGFonts[0].getHeight() >> 1;
                _bScrollUP = true;
                _bScrollDOWN = true;
            }
            if (_iTextOffsetY > maxOffsetY) {
                _iTextOffsetY = maxOffsetY;
                _bScrollUP = true;
                _bScrollDOWN = false;
            }
            _bNeedRepaint = true;
        }
    }

    //***************************************************************
    //PAINT
    //***************************************************************
    public void paint(Graphics g) {
        // Painted back to front: background image, then window tiles, text and arrows, then the
        // back button on top.
        paintBackground(g);
        paintBody(g);
        paintFK(g);
    }

    private void paintBackground(Graphics g) {
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);

    }

    private void paintBody(Graphics g) {
        paintWindow(g);
        paintInstructions(g);
        paintArrows(g);
    }

    private void paintTitle(Graphics g) {
        _ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void paintWindow(Graphics g) {
        int _actualTileX = 0, _actualTileY = 0;
        // Walks tiles column by column; the row counter restarts at zero for every column, so
        // getWindowTileSprite receives each tile's column and row.
        for (int x = _rectDialog.x; x < _rectDialog.x + _rectDialog.width; x += _sprWindows.getWidth()) {
            for (int y = _rectDialog.y;
                    y < _rectDialog.y + _rectDialog.height;
                    y += _sprWindows.getWidth()) {

                _sprWindows.setFrame(getWindowTileSprite(_actualTileX, _actualTileY));
                _sprWindows.setPosition(x, y);
                _sprWindows.paint(g);
                _actualTileY++;
            }
            _actualTileY = 0;
            _actualTileX++;
        }
    }

    private void paintInstructions(Graphics g) {
        // Draws with the current scroll offset, which textMove and the drag methods keep between
        // zero and the scroll limit.
        _ptInstructions.drawText(g, _rectText, _iTextOffsetY, Graphics.TOP | Graphics.LEFT);
    }

    private void paintFK(Graphics g) {
        // Icon frame 9 with the transform reset, because the sprite object is shared through
        // Resources.
        _sprFkIcons.setFrame(9);
        _sprFkIcons.setTransform(Sprite.TRANS_NONE);
        // The half-width terms cancel, so the button is drawn one button width right of the hit
        // area's left edge and one button width below its top edge.
        _sprFkButton.setPosition(
                //x
                _rectItems[0].x
                + (_sprFkButton.getWidth() >> 1)
                - (_sprFkButton.getWidth() >> 1)
                + _sprFkButton.getWidth(),
                //y
                _rectItems[0].y
                + (_sprFkButton.getHeight() >> 1)
                - (_sprFkButton.getHeight() >> 1)
                + _sprFkButton.getWidth());

        // The icon is centred on the button using half-width differences on both axes.
        _sprFkIcons.setPosition(
                //x
                _sprFkButton.getX()
                + ((_sprFkButton.getWidth() >> 1)
                - (_sprFkIcons.getWidth() >> 1)),
                //y
                _sprFkButton.getY()
                + ((_sprFkButton.getWidth() >> 1)
                - (_sprFkIcons.getWidth() >> 1)));
        _sprFkButton.paint(g);
        _sprFkIcons.paint(g);
    }

    //frame of the window sprite for the tile at the given column and row
    private int getWindowTileSprite(int _x, int _y) {
        // Frames form a 3 by 3 border set: 0, 1, 2 for the top row's left, middle and right, 3, 4,
        // 5 for middle rows, 6, 7, 8 for the bottom row. With 14 by 17 tiles, (13, 0) gives 2, (0,
        // 16) gives 6 and (5, 5) gives 4. Test order decides overlaps, so with a single row or
        // column the top-row cases win.
        if (_y == 0 && _x == 0) {
            return 0;
        }
        if (_y == 0
                && _x < _iTotalColTiles - 1
                && _x > 0) {
            return 1;
        }
        if (_y == 0 && _x == _iTotalColTiles - 1) {
            return 2;
        }
        if (_y == _iTotalRowTiles - 1 && _x == 0) {
            return 6;
        }
        if (_x == 0 && _y < _iTotalRowTiles - 1
                && _y > 0) {
            return 3;
        }
        if (_x == _iTotalColTiles - 1 && _y < _iTotalRowTiles - 1
                && _y > 0) {
            return 5;
        }
        if (_y == _iTotalRowTiles - 1
                && _x < _iTotalColTiles - 1
                && _x > 0) {
            return 7;
        }
        if (_y == _iTotalRowTiles - 1 && _x == _iTotalColTiles - 1) {
            return 8;
        }
        return 4;
    }

    private void paintArrows(Graphics g) {
        //paint arrows
        if (_ptInstructions.getTextHeight() >= _rectText.height) {
            // Arrows appear only when the text can scroll; which ones show comes from the last
            // scroll step.
            if (_bScrollUP) {
                // The one arrow sprite is rotated 180 degrees for up and reset to no transform for
                // down, so each draw sets its own transform.
                _sprArrow.setTransform(Sprite.TRANS_ROT180);
                _sprArrow.setPosition(_rectItems[COMP_ID_ARR_UP].x, _rectItems[COMP_ID_ARR_UP].y);
                _sprArrow.paint(g);
            }

            if (_bScrollDOWN) {
                _sprArrow.setTransform(Sprite.TRANS_NONE);
                _sprArrow.setPosition(_rectItems[COMP_ID_ARR_DOWN].x, _rectItems[COMP_ID_ARR_DOWN].y);
                _sprArrow.paint(g);
            }
        }
    }

    //***************************************************************
    //PRESSING
    //***************************************************************
    public void keyPressed(int keyCode) {
        // A press only triggers a repaint; scrolling reads key state from Keys during update.
        _mainCanvas.repaint();
    }

    public void keyReleased(int keyCode) {
        _iLastKeyCode = keyCode;
        // For codes other than these four, a right soft-key code starts the hide sequence toward
        // the menu; the check after the block repeats this for every code.
        if (keyCode != 49
                && keyCode != 51
                && keyCode != 57
                && keyCode != 55) {
            if (Keys.isFKRightCode(keyCode)) {
                startAnimation(true, 0);
                _mainCanvas.repaint();
            }
        }
        if (Keys.isFKRightCode(keyCode)) {
            startAnimation(true, 0);
        }
    }

    public void pointerPressed(int x, int y) {

        // Every rectangle is tested and the last one hit is kept; its key is pressed in Keys so
        // update and textMove see it as keypad input.
        for (int i = 0; i < _rectItems.length; i++) {
            if (_rectItems[i].contains(x, y)) {
                _iSelectedCompId = i;
                switch (_iSelectedCompId) {

                    case COMP_ID_BACK:
                        Keys.keyPressed(-7);
                        break;
                    case COMP_ID_ARR_UP:
                        Keys.keyPressed(50);
                        break;
                    case COMP_ID_ARR_DOWN:
                        Keys.keyPressed(56);
                        break;
                    default:
                        _mainCanvas.keyPressed(53);
                        break;
                }
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // Moving out of the selected area releases its synthetic key. _iSelectedCompId starts at
        // 0, so a drag with no earlier hit refers to the back area.
        if (!_rectItems[_iSelectedCompId].contains(x, y)) {
            switch (_iSelectedCompId) {

                case COMP_ID_BACK:
                    Keys.keyReleased(-7);
                    break;
                case COMP_ID_ARR_UP:
                    Keys.keyReleased(50);
                    break;
                case COMP_ID_ARR_DOWN:
                    Keys.keyReleased(56);
                    break;
                default:
                    Keys.keyReleased(53);
                    break;
            }
        }
        // A drag below the vertical middle and above the bottom icon strip scrolls down one step
        // per event, and above the middle and below the top strip scrolls up; the exact middle
        // does neither. x must lie inside the dialog.
        if (y > MainCanvas.HEIGHT / 2 && y < MainCanvas.HEIGHT - Resources.resSprs[0].getHeight()) {
            if (x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width) {//dolu

                //text is not scrolable return
                if (_ptInstructions.getTextHeight() < _rectText.height) {
                    return;
                }
                dragDown();
            }
        } else if (y < MainCanvas.HEIGHT / 2 && y > 0 + Resources.resSprs[0].getHeight()) {
            if (x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width) {//hore
                //text is not scrolable return
                if (_ptInstructions.getTextHeight() < _rectText.height) {
                    return;
                }
                dragUp();
            }
        }
    }

    public void dragUp() {
        // Same step and clamping as the up branch of textMove, but it repaints at once instead of
        // leaving it to update.
        if (_ptInstructions.getTextHeight() < _rectText.height) {
            return;
        }
        if (Resources.sysFont) {
            _iTextOffsetY -= Font.getDefaultFont().getHeight() >> 1;
            _bScrollUP = true;
            _bScrollDOWN = true;
        } else {
            _iTextOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
            _bScrollUP = true;
            _bScrollDOWN = true;
        }
        if (_iTextOffsetY < 0) {
            _iTextOffsetY = 0;
            _bScrollUP = false;
            _bScrollDOWN = true;
        }
        _bNeedRepaint = true;
        _mainCanvas.repaint();
    }

    public void dragDown() {
        if (_ptInstructions.getTextHeight() < _rectText.height) {
            return;
        }
        // Same limit as textMove, text height minus visible height, followed by an immediate
        // repaint.
        int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
        if (Resources.sysFont) {
            _iTextOffsetY += Font.getDefaultFont().getHeight() >> 1;
            _bScrollUP = true;
            _bScrollDOWN = true;
        } else {
            _iTextOffsetY += Resources.resGFonts[0].getHeight() >> 1;
            _bScrollUP = true;
            _bScrollDOWN = true;
        }
        if (_iTextOffsetY > maxOffsetY) {
            _iTextOffsetY = maxOffsetY;
            _bScrollUP = true;
            _bScrollDOWN = false;
        }
        _bNeedRepaint = true;
        _mainCanvas.repaint();
    }

    public void pointerReleased(int x, int y) {

        // Each branch passes the release to this screen's keyReleased before clearing it in Keys,
        // so a touch release takes the same path as a hardware key release.
        switch (_iSelectedCompId) {
            case COMP_ID_BACK:
                if (Keys.isKeyPressed(-7)) {
                    keyReleased(-7);
                    Keys.keyReleased(-7);
                }
                break;
            case COMP_ID_ARR_UP:
                if (Keys.isKeyPressed(50)) {
                    keyReleased(50);
                    Keys.keyReleased(50);
                }
                break;
            case COMP_ID_ARR_DOWN:
                if (Keys.isKeyPressed(56)) {
                    keyReleased(56);
                    Keys.keyReleased(56);
                }
                break;
            default:
                // Releases any of the three codes that is still held.
                if (Keys.isKeyPressed(50)) {
                    keyReleased(50);
                    Keys.keyReleased(50);
                }
                if (Keys.isKeyPressed(56)) {
                    keyReleased(56);
                    Keys.keyReleased(56);
                }
                if (Keys.isKeyPressed(53)) {
                    keyReleased(53);
                    Keys.keyReleased(53);
                }
                break;
        }
    }
}
