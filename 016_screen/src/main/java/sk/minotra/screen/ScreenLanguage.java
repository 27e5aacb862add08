/*
 * Shows a six-cell language picker, and once a choice is confirmed, switches the app language and
 * moves on to the splash screen. beforeShow loads the images and sprite, then lays out a
 * two-column, three-row grid of rectangles and starts a show animation for each cell. Keys and
 * pointer events move _iSelectedCompId around the grid. The confirming action sets _bChangeScreen
 * and starts the hide animations. update keeps stepping the animations until none is running, then
 * applies the chosen code from _sLangCodes and replaces the screen. afterHide frees the loaded
 * resources.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenLanguage implements IScreen {
    
    private MainCanvas mainCanvas;
    
    /**
     * Indexed by _iSelectedCompId, so entry i is the language of grid cell i (row i / 2, column i
     * % 2).
     */
    private static String[] _sLangCodes = {"en", "de", "fr", "es", "pt", "it"};
    /**
     * Filled by calculatePositions, which must run before any paint, pointer or animation call
     * reads these rectangles.
     */
    private Rectangle[] _rectItems = new Rectangle[6];
    private int _iSelectedCompId;

    /**
     * Captured once in the constructor, so a later change in canvas size does not move the grid.
     */
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    
    /**
     * Set by hideLanguage and not cleared here; while true, update switches screens as soon as no
     * animation is running.
     */
    private boolean _bChangeScreen = false;
    
    /**
     * Stays null until showAnimationComponents runs, which is why animationComponentsUpdate skips
     * null entries.
     */
    private AnimationComponent[] _animationComponents = new AnimationComponent[6];
    
    private Image _imgBg;
    private Image _imgLanguageSlctr;
    private Image _imgLanguageItaliano;
    private Sprite _sprLanguage;
    
    public ScreenLanguage(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
        initDimensions();
    }

    //IScreen METHODS
    public void beforeShow() {
        Resources.loadImages(new int[] {2,
                                        10,
                                        11});
        Resources.loadSprite(17);
        // Must follow the Resources load calls, because the fields copy the array slots those
        // calls fill, and must precede calculatePositions, which reads the sprite size.
        initImages();
        initSprites();
        calculatePositions();
        // Each showing starts with the cursor on the first cell, the first entry of _sLangCodes.
        _iSelectedCompId = 0;
    }
    
    public void afterHide() {
        Resources.freeImages(new int[] {2,
                                        10,
                                        11});
        Resources.freeSprite(17);
        freeResources();
    }
    //**************************************************************************
    
    //INIT METHODS
    private void initDimensions() {
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();
    }
    
    private void initImages() {
        _imgBg = Resources.resImgs[2];
        _imgLanguageSlctr = Resources.resImgs[10];
        _imgLanguageItaliano = Resources.resImgs[11];
    }
    
    private void initSprites() {
        _sprLanguage = Resources.resSprs[17];
    }
    
    private void freeResources() {
        _imgBg = null;
        _imgLanguageSlctr = null;
        _sprLanguage = null;
    }
    //**************************************************************************
    
    //INTERACTION METHODS
    private void showAnimationComponents() {
        // Each component gets a show argument here, and hideAnimationComponents passes the same
        // argument to the same component when hiding.
        _animationComponents[0] = new AnimationComponent(mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);
        _animationComponents[0].startShowAnimation(4);
        _animationComponents[1] = new AnimationComponent(mainCanvas, _rectItems[1], _WIDTH, _HEIGHT);
        _animationComponents[1].startShowAnimation(5);
        _animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[2], _WIDTH, _HEIGHT);
        _animationComponents[2].startShowAnimation(0);
        _animationComponents[3] = new AnimationComponent(mainCanvas, _rectItems[3], _WIDTH, _HEIGHT);
        _animationComponents[3].startShowAnimation(1);
        _animationComponents[4] = new AnimationComponent(mainCanvas, _rectItems[4], _WIDTH, _HEIGHT);
        _animationComponents[4].startShowAnimation(6);
        _animationComponents[5] = new AnimationComponent(mainCanvas, _rectItems[5], _WIDTH, _HEIGHT);
        _animationComponents[5].startShowAnimation(7);
    }
    
    private void hideAnimationComponents() {
        _animationComponents[0].startHideAnimation(4);
        _animationComponents[1].startHideAnimation(5);
        _animationComponents[2].startHideAnimation(0);
        _animationComponents[3].startHideAnimation(1);
        _animationComponents[4].startHideAnimation(6);
        _animationComponents[5].startHideAnimation(7);
    }

    public void beforeInteruption() {}

    public void afterInteruption() {}
    
    private void calculatePositions() {
        int btnWidth = _sprLanguage.getWidth();
        int btnHeight = _sprLanguage.getHeight();
        // Splits the free width into three equal gaps (left, middle, right). For example, a width
        // of 240 and a button width of 80 give (240 - 160) / 3 = 26.
        int spaceX = (_WIDTH - 2 * btnWidth) / 3;
        // Four vertical gaps for three rows. For example, a height of 320 and a button height of
        // 60 give (320 - 180) / 4 = 35.
        int spaceY = (_HEIGHT - 3 * btnHeight) / 4;

        // grid of 2 columns and 3 rows, evenly spaced
        for (int i = 0; i < 6; i ++) {
            // With the numbers above, i = 3 (column 1, row 1) gives x = 26 + 1 * 106 = 132 and y =
            // 35 + 1 * 95 = 130.
            _rectItems[i] = new Rectangle(spaceX + i % 2 * (btnWidth + spaceX),
                                          spaceY + i / 2 * (btnHeight + spaceY),
                                          btnWidth, btnHeight);
        }
        // Needs the rectangles just built, because each animation component is created from its
        // cell's rectangle.
        showAnimationComponents();
    }
    //**************************************************************************
    
    //UPDATE METHODS
    public void update(long lastRunLenght) {
        animationComponentsUpdate();
    }
    
    private void animationComponentsUpdate() {
        boolean updated = false;
        for (int i = 0; i < _animationComponents.length; i++) {
            if (_animationComponents[i] != null) {
                if (!_animationComponents[i].isAnimationStopped()) {
                    _animationComponents[i].update();
                    // A repaint is requested for every component stepped, so the frame shows the
                    // new animation state.
                    mainCanvas.repaint();
                    updated = true;
                }
            }
        }
        // The screen changes only once the hide has started and no component was updated in this
        // pass, meaning every non-null component reports isAnimationStopped() as true.
        if (_bChangeScreen) {
            if (!updated) {
               changeScreen();
            }
        }
    }
    
    private void hideLanguage() {
        _bChangeScreen = true;
        hideAnimationComponents();
    }
    
    private void changeScreen() {
        // Applied only after the hide animations have ended, and uses whichever cell was selected
        // when the hide began.
        Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
        mainCanvas.changeLastActiveScreen(new ScreenSplash(mainCanvas));
    }
    //**************************************************************************
    
    //PAINT METHODS
    public void paint(Graphics g) {
        paintBackground(g);
        paintLanguage(g);
    }
    
    private void paintLanguage(Graphics g) {
        for (int _iDx = 0; _iDx < _rectItems.length; _iDx++) {
            // The last cell is drawn from its own image, centred in the cell, while the other five
            // use the sprite frame whose number equals the cell index.
            if (_iDx == _rectItems.length-1) {
                g.drawImage(_imgLanguageItaliano, _rectItems[_iDx].getCenterX(), _rectItems[_iDx].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
            } else {
                _sprLanguage.setFrame(_iDx);
                _sprLanguage.setPosition(_rectItems[_iDx].x, _rectItems[_iDx].y);
                _sprLanguage.paint(g);
            }
            // The selector frame is drawn only in key mode; under touch, the selection is shown by
            // the press alone.
            if (!mainCanvas.isTouchActivated()) {
                if (_iSelectedCompId == _iDx) {
                    g.drawImage(_imgLanguageSlctr, _rectItems[_iDx].getCenterX(), _rectItems[_iDx].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
    }
    
    private void paintBackground(Graphics g) {
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    //**************************************************************************
    
    //KEY METHODS
    public void keyPressed(int keyCode) {
        mainCanvas.repaint();
    }

    public void keyReleased(int keyCode) {
        // These four key codes are consumed before the action checks, so they never move the
        // cursor or confirm.
        if (keyCode == 49 || keyCode == 51 || keyCode == 57 || keyCode == 55) {
            //do nothing
        } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
            // Left only moves from column 1 to column 0. For example, 3 becomes 2, while 2 stays
            // put.
            if (_iSelectedCompId % 2 == 1) {
                _iSelectedCompId--;
            }
        } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
            if (_iSelectedCompId % 2 == 0) {
                _iSelectedCompId++;
            }
        } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
            // Up subtracts a row when not on row 0. For example, 5 becomes 3, and 1 stays 1.
            if (_iSelectedCompId / 2 > 0) {
                _iSelectedCompId = _iSelectedCompId - 2;
            }
        } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
            // Cells 4 and 5 are the bottom row, so down is ignored there. Every other cell has a
            // row below, so for example 3 becomes 5.
            if (_iSelectedCompId == 5 || _iSelectedCompId == 4) {
                //           do nothing           
            } else if (_iSelectedCompId / 2 < 3) {
                _iSelectedCompId = _iSelectedCompId + 2;
            }
        } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
            // Confirming does not change the language here; it starts the hide sequence, and
            // update finishes it in changeScreen.
            hideLanguage();
        } else if (Keys.isActionGeneratedByKey(-6, keyCode)) {
            // These two actions apply the selected language right away but stay on this screen.
            Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
        } else if (Keys.isActionGeneratedByKey(-7, keyCode)) {
            Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
        }
        mainCanvas.repaint();
    }
    //**************************************************************************
    
    //POINTER METHODS
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < _rectItems.length; i++) {
            // Every cell is tested, so if rectangles overlapped, the last one hit would win the
            // selection.
            if (_rectItems[i].contains(x, y)) {
                _iSelectedCompId = i;
                switch (_iSelectedCompId) {
                    default:
                        // Touch reuses the key path: the press is recorded in Keys as code 53, and
                        // pointerReleased later acts on it.
                        Keys.keyPressed(53);
                        break;
                }
            }
        }
    }
    
    public void pointerDragged(int x, int y) {
        // Dragging out of the pressed cell clears the recorded press, so the following release
        // does nothing.
        if (!_rectItems[_iSelectedCompId].contains(x, y)) {
            switch (_iSelectedCompId) {
                default:
                    Keys.keyReleased(53);
                    break;
            }
        }

    }

    public void pointerReleased(int x, int y) {
        switch (_iSelectedCompId) {
            default:
                // Routes the release through keyReleased only if the press is still recorded, then
                // clears it so the same touch cannot act twice.
                if (Keys.isKeyPressed(53)) {
                    keyReleased(53);
                    Keys.keyReleased(53);
                }
                break;
        }

    }
    //**************************************************************************
    
}
