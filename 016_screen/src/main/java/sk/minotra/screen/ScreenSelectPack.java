/*
 * Runs the pack selection screen: two full-width buttons open the classic level list or the bonus
 * level list, and a softkey button at the bottom right returns to the main menu. beforeShow loads
 * shared resources, lays out the rectangles and reads stored scores to decide whether the bonus
 * button is locked; afterHide frees those resources again. update drives a three-state sequence
 * (show, stop, hide), and pointer input is ignored until the show sequence has stopped. A chosen
 * action starts the hide animation, and the end of that animation swaps in the next screen.
 * Pointer events become simulated key presses in Keys and are passed through keyReleased, so touch
 * and keypad share one selection path.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSelectPack implements IScreen
{

    // Main Canvas
    private MainCanvas mainCanvas;
    // Game logo, buttons, background and softkeys icons
    private Image _imgBg;
    /**
     * Drawn in place of the bonus button's icon while _bBonusIsLocked is true.
     */
    private Image _imgLock;
    private Image _imgGameLogo;
    /**
     * _sprButtonPrs draws unselected buttons and the back softkey, and _sprButtonRls draws the
     * selected button; in paintButton frames 0, 1 and 2 are the left corner, the tiled centre and
     * the right corner.
     */
    private Sprite _sprButtonPrs;
    private Sprite _sprButtonRls;
    /**
     * The bar uses frame 1 under the highlighted button and frame 0 otherwise.
     */
    private Sprite _sprButtonBar;
    private Sprite _sprButtonIcons;
    /**
     * Frame 9 of this sprite is the icon on the back softkey.
     */
    private Sprite _sprFkIcons;
    // Strings rendering font
    private PreparedText _ptItemName;
    // Components IDs
    public static final int COMP_ID_CLASSIC = 0;
    /**
     * Ids 0 to 3 index _rectItems; ids 0 and 1 are also the button indices passed to paintButton.
     */
    public static final int COMP_ID_BONUS = 1;

    /**
     * calculatePositions never assigns a rectangle for this id, so its slot stays null and
     * pointerPressed skips it.
     */
    private static final int COMP_ID_SETTINGS = 2;
    private static final int COMP_ID_BACK = 3;
    /**
     * Marks that nothing is selected; it also equals the last index of _rectItems, where
     * pointerPressed concludes that no rectangle was hit.
     */
    public static final int COMP_ID_NONE = 4;

    private static final int TOTAL_COMP_IDS = 5;

    /**
     * Targets passed through startAnimation into _iNextMode and dispatched by startNextScreen once
     * the hide animation ends; -1 is kept for the show sequence instead.
     */
    private final int _iNextScreenClasic = 0;
    private final int _iNextScreenBonus = 1;
    private final int _iNextScreenMenu = 2;

    /**
     * Layout and hit rectangles indexed by component id; only indices 0, 1 and 3 are filled.
     */
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    // Game logo component
    private Rectangle _rectLogo;
    // The current selected component
    private int _iSelectedCompId;
    /**
     * _iSelectedCompId is the component that input acts on, and _iSelectorCompId is the one
     * painted highlighted; they are usually set together, but pointerPressed on the back button
     * changes only the former.
     */
    private int _iSelectorCompId;
    /**
     * The canvas size is read once, in the constructor.
     */
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    /**
     * Horizontal inset in pixels of each button's corner pieces from the screen edges.
     */
    private int _iOffsetButton = 5;
    /**
     * Vertical shift added to the y of every button piece drawn in paintButton.
     */
    private int _iOffsetY;
    private int _iCycle = 10;
    private int interuption = 0;
    // //////////// **SEQUENCE**////////////
    private int _iSequence = 0;
    /**
     * _iSequence holds one of these three states: startAnimation sets show or hide, and
     * animationComponentsUpdate turns a finished show into stop.
     */
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    /**
     * Either -1 (show) or one of the _iNextScreen ids, which is used when the hide animation
     * finishes.
     */
    private int _iNextMode = -1;
    /**
     * Set when a sequence is requested; animationController clears it after starting the matching
     * animations, so each request starts them only once.
     */
    private boolean _bChangeSequence = false;
    /**
     * Sound state saved by beforeInteruption.
     */
    private boolean _bCheck = false;
    /**
     * The bonus starts locked; unlockBonusPack can clear this flag.
     */
    private boolean _bBonusIsLocked = true;
    /**
     * keyReleased acts only while this is true; update and pointerReleased set it.
     */
    private boolean activeButton = true;
    /**
     * _iScoresCount is the size of the stored score list, and _iCount counts the scores copied
     * into _sLevelStars.
     */
    private int _iScoresCount = 0;
    private int _iCount = 0;
    /**
     * One text slot per level, 60 in all; the bonus pack unlocks only when the last slot is
     * non-null.
     */
    private String[] _sLevelStars = new String[60];
    /**
     * Animation variables
     */
    private AnimationComponent[] _animationComponents = new AnimationComponent[7];
    /**
     * Holds the last released key code, or the selected component id after keypad navigation.
     */
    int lastAction;
    private boolean releasedTouch = false;
    /**
     * selectedItem and pressedItem record the last rectangle hit in pointerPressed.
     */
    private int selectedItem;
    private int pressedItem;

    public ScreenSelectPack(MainCanvas mainCanvas, int selectedItem)
    {

        // These two fields are copied from _iSelectedCompId before it is assigned, so both start
        // at 0. The static pack and level cursors in MainCanvas are then reset, and the screen
        // starts with nothing selected.
        this.selectedItem = _iSelectedCompId;
        this.pressedItem = _iSelectedCompId;
        MainCanvas.counterX = 0;
        MainCanvas.counterY = 0;
        MainCanvas.slcPack = 0;
        MainCanvas.slcLvl = 0;
        this.mainCanvas = mainCanvas;
        _iSelectedCompId = COMP_ID_NONE;
        _iSelectorCompId = COMP_ID_NONE;
        // Initialize the dimensions.
        initDimensions();
    }

    /**
     * Order matters: images and sprites must be taken before calculatePositions reads their sizes,
     * and the rectangles must exist before preapreTxt and initAnimationComponents use them.
     */
    public void beforeShow()
    {
        Resources.loadImages(new int[]
                {
                    2, 4, 8
                });
        Resources.loadSprites(new int[]
                {
                    3,
                    4,
                    5,
                    1,
                    0
                });
        Resources.loadGFont(0);
        // Load and initialize the images
        initImages();
        // Load the sprites
        initSprites();
        // Prepare the font
        initFonts();
        // Calculates the positions of all components
        calculatePositions();
        // Prepare all the static text
        preapreTxt();
        // Prepare the animation
        initAnimationComponents();
        // Requests the show sequence, so the first update starts the show animations again through
        // animationController.
        startAnimation(true, -1);
        // Replaces the PreparedText built by initFonts with a new one on the same font.
        _ptItemName = new PreparedText(Resources.resGFonts[0]);
        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(70), _rectItems[COMP_ID_CLASSIC].width);
        // Opens RMS connection 0 and creates its store if loading fails; this happens before
        // unlockBonusPack reads the stored scores.
        RMSObjects.createRMSConnect(0);
        if (!RMSObjects.rmsConnects[0].load())
        {
            RMSObjects.rmsConnects[0].create();
        }
        unlockBonusPack();
    }

    /**
     * Frees the same image, sprite and font ids that beforeShow loaded, then drops this screen's
     * references to them.
     */
    public void afterHide()
    {
        Resources.freeImages(new int[]
                {
                    2, 4, 8
                });
        Resources.freeSprites(new int[]
                {
                    3,
                    4,
                    5,
                    1,
                    0
                });
        Resources.freeGFont(0);
        freeResources();
    }

    /**
     * Called at the very beginning of the menu'sLifecycle. It's the place to
     * initialize the dimensions.
     */
    private void initDimensions()
    {
        // Called from the constructor, so the sizes are fixed before any layout is calculated.
        _WIDTH = ((Canvas) mainCanvas).getWidth();
        _HEIGHT = ((Canvas) mainCanvas).getHeight();
    }

    /**
     * Takes the images used by the menu: the background image, the game logo
     * and the lock image.
     */
    private void initImages()
    {
        // The indices match the image ids loaded in beforeShow: 2 is the background, 4 the logo
        // and 8 the lock.
        _imgBg = Resources.resImgs[2];
        _imgGameLogo = Resources.resImgs[4];
        _imgLock = Resources.resImgs[8];
    }

    /**
     * Takes the button and softkey sprites used by the menu.
     */
    private void initSprites()
    {
        // Sprite ids 3, 4, 5, 1 and 0 from beforeShow become the pressed button, released button,
        // bar, button icon and softkey icon.
        _sprButtonPrs = Resources.resSprs[3];
        _sprButtonRls = Resources.resSprs[4];
        _sprButtonBar = Resources.resSprs[5];
        _sprButtonIcons = Resources.resSprs[1];
        _sprFkIcons = Resources.resSprs[0];
    }

    /**
     * Loads the font rendering the menu items.
     */
    private void initFonts()
    {
        _ptItemName = new PreparedText(Resources.resGFonts[0]);
    }

    /**
     * Prepares the animations used by the menu.
     */
    private void initAnimationComponents()
    {
        // LOGO
        _animationComponents[0] = new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT);
        // TOP BUTTON
        _animationComponents[1] = new AnimationComponent(mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);
        // MIDDLE BUTTON
        _animationComponents[2] =
                new AnimationComponent(mainCanvas, _rectItems[1], _WIDTH, _HEIGHT);
        // BOTTOM BUTTON
        _animationComponents[3] =
                new AnimationComponent(mainCanvas, _rectItems[3], _WIDTH, _HEIGHT);
        // Only slots 0 to 3 are filled, with the logo, the two play buttons and the back softkey;
        // slots 4 to 6 stay null and animationComponentsUpdate skips them.
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(1);
        _animationComponents[2].startShowAnimation(0);
        _animationComponents[3].startShowAnimation(1);
    }

    private void showAnimationComponent()
    {
        // Called by animationController for a show request, with the same argument per component
        // as initAnimationComponents.
        _animationComponents[0].startShowAnimation(2);
        _animationComponents[1].startShowAnimation(1);
        _animationComponents[2].startShowAnimation(0);
        _animationComponents[3].startShowAnimation(1);
    }

    private void hideAnimationComponent()
    {
        // Hide mirrors show with the same argument per component; animationComponentsUpdate waits
        // until all four have stopped before it switches screens.
        _animationComponents[0].startHideAnimation(2);
        _animationComponents[1].startHideAnimation(1);
        _animationComponents[2].startHideAnimation(0);
        _animationComponents[3].startHideAnimation(1);
    }

    /**
     * Prepares the static menu items.
     */
    private void preapreTxt()
    {
        // Prepares a literal label, but paintButtonsTxt prepares _ptItemName again from resource
        // strings before every draw, so this text is not what gets painted.
        _ptItemName.prepareText("PLAY", _rectItems[0].width);
    }

    /**
     * Releases the references to the loaded resources.
     */
    private void freeResources()
    {
        _imgBg = null;
        _imgGameLogo = null;
        _imgLock = null;
        _sprButtonPrs = null;
        _sprButtonRls = null;
        _sprButtonBar = null;
        _sprButtonIcons = null;
        _sprFkIcons = null;
        _ptItemName = null;
    }

    public void beforeInteruption()
    {
        // Remembers whether sound was on before stopping it.
        _bCheck = mainCanvas.getSoundManager().IsSoundOn();
        mainCanvas.getSoundManager().Stop();
    }

    public void afterInteruption()
    {
        // Restarts the menu sound with argument -1.
        mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
    }

    /**
     * Calculates all positions and dimensions of the menu's items.
     */
    private void calculatePositions()
    {
        // Button height and width come from the bar sprite, and the back softkey's offset from the
        // edges comes from the pressed sprite's height.
        int itemHeight = ((Layer) _sprButtonBar).getHeight();
        int itemWidth = ((Layer) _sprButtonBar).getWidth();
        int fkHeight = ((Layer) _sprButtonPrs).getHeight();
        // Both buttons span the full canvas width from x 0. The logo rectangle's x is the screen
        // centre because paintLogo draws it with an HCENTER anchor.
        int posX = 0;
        // Logo
        _rectLogo = new Rectangle((_WIDTH >> 1), 0, _imgGameLogo.getWidth(), _imgGameLogo.getHeight());
        // Vertical spacing between the buttons (local, the field keeps its value)
        int _iOffsetY = _HEIGHT - _imgGameLogo.getWidth() - ((Layer) _sprButtonBar).getWidth();
        // Divides the free space by 8. Example: HEIGHT 320, logo width 200 and bar width 80 give
        // (320-200-80)>>3 = 5; with logo height 100 and bar height 30, the classic button sits at
        // y 100+30+10 = 140 and the bonus button at 140+30+5 = 175.
        _iOffsetY = _iOffsetY >> 3;
        int posY = _imgGameLogo.getHeight() + itemHeight + (_iOffsetY << 1);
        // PLAY CLASSIC button
        _rectItems[0] = new Rectangle(posX, posY, ((Canvas) mainCanvas).getWidth(), itemHeight);
        // PLAY BONUS button
        posY += itemHeight + _iOffsetY;
        // The back rectangle that follows uses MainCanvas.WIDTH and HEIGHT rather than the cached
        // size. Its corner lies one pressed-sprite height from the right and bottom edges, and it
        // is 1.5 bar widths wide.
        _rectItems[1] = new Rectangle(posX, posY, ((Canvas) mainCanvas).getWidth(), itemHeight);
        // BACK button for FK
        _rectItems[3] = new Rectangle(MainCanvas.WIDTH - fkHeight, MainCanvas.HEIGHT - fkHeight, itemWidth + (itemWidth >> 1), itemHeight);
        _iOffsetY = (((Layer) _sprButtonBar).getHeight() >> 1) - (((Layer) _sprButtonRls).getHeight() >> 1);
    }

    private void unlockBonusPack()
    {
        // Temp score vector.
        Vector scores = RMSObjects.localScores.getScoresForGame(0);
        // With a null list the count keeps its previous value, 0 on a fresh screen, so every slot
        // below is cleared.
        if (scores != null)
        {
            _iScoresCount = scores.size();
        }


        PowV2ScoreItem scoreItem = null;

        // Copies up to 60 scores as text. Example: 45 stored scores fill slots 0..44 and null
        // slots 45..59, so the last slot is null and the bonus stays locked; 60 or more scores
        // fill slot 59 and unlock it.
        for (int i = 0; i < 60; i++)
        {
            if (i < _iScoresCount)
            {
                scoreItem = (PowV2ScoreItem) scores.elementAt(i);
                _sLevelStars[i] = Integer.toString(scoreItem.scoreValue);
                _iCount++;
            }
            else
            {
                _sLevelStars[i] = null;
            }
        }

        // The bonus pack is unlocked once the last level has a score.
        if (_sLevelStars[_sLevelStars.length - 1] != null)
        {
            // scoreItem is the element copied into slot 59 on the last pass, so the slot receives
            // the same text again.
            _sLevelStars[_sLevelStars.length - 1] = Integer.toString(scoreItem.scoreValue);
            if (_sLevelStars[_sLevelStars.length - 1].equals(""))
            {
                _bBonusIsLocked = true;
            }
            else
            {
                _bBonusIsLocked = false;
            }
        }
    }

    /**
     * Runs every frame: it re-enables key handling, starts any requested sequence, then advances
     * the animations.
     */
    public void update(long lastRunLenght)
    {
        activeButton = true;
        animationController();
        animationComponentsUpdate();
    }

    /**
     * nextMode -1 requests the show sequence; any other value requests hide and is kept for
     * startNextScreen. Example: the right softkey calls startAnimation(true, 2), so ScreenMenu
     * replaces this screen once the hide finishes.
     */
    private void startAnimation(boolean changeSequencem, int nextMode)
    {
        _bChangeSequence = changeSequencem;
        _iNextMode = nextMode;
        if (nextMode == -1)
        {
            _iSequence = _iSequenceShow;
        }
        else
        {
            _iSequence = _iSequenceHide;
        }
    }

    private boolean animationController()
    {
        // Acts only on the first update after a request; the stop state just clears the flag. The
        // method returns false in every case.
        if (_bChangeSequence)
        {
            if (_iSequence == _iSequenceShow)
            {
                showAnimationComponent();
                _bChangeSequence = false;
            }
            else if (_iSequence == _iSequenceHide)
            {
                hideAnimationComponent();
                _bChangeSequence = false;
            }
            else if (_iSequence == _iSequenceStop)
            {
                _bChangeSequence = false;

            }
        }
        return false;
    }

    /**
     * A component is updated while isAnimationStopped() returns false. Once every non-null
     * component returns true, the current sequence is complete.
     */
    private void animationComponentsUpdate()
    {
        // _return records whether any component still moved this frame, and every moving component
        // triggers a repaint.
        boolean _return = false;
        for (int i = 0; i < _animationComponents.length; i++)
        {
            if (_animationComponents[i] != null)
            {
                if (!_animationComponents[i].isAnimationStopped())
                {
                    _animationComponents[i].update();
                    ((Canvas) mainCanvas).repaint();
                    _return = true;
                }
            }
        }
        // Once all components have stopped, a finished hide swaps in the next screen and a
        // finished show enters the stop state, which lets pointer input through.
        if (!_return)
        {
            if (_iSequence == _iSequenceHide)
            {
                startNextScreen(_iNextMode);
                _bChangeSequence = true;
            }
            else if (_iSequence == _iSequenceShow)
            {
                _iSequence = _iSequenceStop;
            }

        }
    }

    /**
     * Starts new screen.
     *
     * @param _iNextScreen id of the screen to start
     */
    private void startNextScreen(int _iNextScreen)
    {
        // Ids outside 0..2 match no case, so no screen change happens; each new screen gets 0 as
        // its second argument.
        switch (_iNextScreen)
        {
            case _iNextScreenClasic:
                mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
                break;
            case _iNextScreenBonus:
                mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));
                break;
            case _iNextScreenMenu:
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
                break;
        }
    }

    public void paint(Graphics g)
    {
        // Drawn back to front: the logo comes after the buttons and covers them where they
        // overlap, and the softkey is drawn last.
        paintBackground(g);
        paintDialog(g);
        paintLogo(g);
        paintFK(g);
    }

    /**
     * Renders the menu's background image to the back buffer.
     *
     * @param g Graphics Reference to the Graphics.
     */
    private void paintBackground(Graphics g)
    {
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Renders the menu's logo to the back buffer.
     *
     * @param g Graphics Reference to the Graphics.
     */
    private void paintLogo(Graphics g)
    {
        g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Renders the menu's items to the back buffer.
     *
     * @param g Graphics Reference to the Graphics.
     */
    private void paintDialog(Graphics g)
    {
        // Paint 1. button.
        if ((_iSelectorCompId == COMP_ID_CLASSIC))
        {
            // A button is drawn highlighted only when _iSelectorCompId equals its index; with
            // COMP_ID_NONE both buttons are drawn plain.
            paintButton(g, 0, (_iSelectorCompId == COMP_ID_CLASSIC));
        }
        else
        {
            paintButton(g, 0, false);
        }

        // Paint 2. button.
        if ((_iSelectorCompId == COMP_ID_BONUS))
        {
            paintButton(g, 1, (_iSelectorCompId == COMP_ID_BONUS));
        }
        else
        {
            paintButton(g, 1, false);
        }

        // Labels are drawn after both buttons so they lie on top of them.
        paintButtonsTxt(g);
    }

    /**
     * Builds a button from three frames of one sprite: the left corner at the inset, centre tiles
     * stepped by the sprite width, and the right corner at the inset from the right edge.
     */
    private void paintButton(Graphics g, int _iDx, boolean _bSelected)
    {
        if (_bSelected)
        {
            // Paint the selected button.
            // Paint left corner.
            _sprButtonRls.setFrame(0);
            ((Layer) _sprButtonRls).setPosition(_iOffsetButton + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
            _sprButtonRls.paint(g);
            // Paint center pieces.
            _sprButtonRls.setFrame(1);
            for (int i = ((Layer) _sprButtonRls).getWidth(); i < (MainCanvas.WIDTH - _iOffsetButton - ((Layer) _sprButtonRls).getWidth()); i += ((Layer) _sprButtonRls).getWidth())
            {
                // Skips a tile that starts within a quarter sprite width of the right corner's
                // slot. Example: with WIDTH 240, inset 5 and width 18, the loop admits i = 216
                // (216 < 217), but 216 > 213, so no tile is drawn at x 221 beside the right corner
                // at x 217.
                if (i <= (MainCanvas.WIDTH - _iOffsetButton - ((Layer) _sprButtonRls).getWidth() - (((Layer) _sprButtonRls).getWidth() >> 2)))
                {
                    ((Layer) _sprButtonRls).setPosition(_iOffsetButton + i + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
                    _sprButtonRls.paint(g);
                }
            }
            // Paint right corner.
            _sprButtonRls.setFrame(2);
            ((Layer) _sprButtonRls).setPosition(
                    _rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH - ((Layer) _sprButtonRls).getWidth(),
                    _rectItems[_iDx].y + _iOffsetY);
            _sprButtonRls.paint(g);
        }
        else
        {
            // Paint the not selected button.
            // Paint left corner.
            _sprButtonPrs.setFrame(0);
            ((Layer) _sprButtonPrs).setPosition(_iOffsetButton + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
            _sprButtonPrs.paint(g);
            // Paint center pieces.
            _sprButtonPrs.setFrame(1);
            for (int i = ((Layer) _sprButtonPrs).getWidth(); i < (MainCanvas.WIDTH - _iOffsetButton - ((Layer) _sprButtonPrs).getWidth()); i += ((Layer) _sprButtonPrs).getWidth())
            {
                // Same tiling as the selected branch, using the pressed sprite.
                if (i <= (MainCanvas.WIDTH - _iOffsetButton - ((Layer) _sprButtonPrs).getWidth() - (((Layer) _sprButtonPrs).getWidth() >> 2)))
                {
                    ((Layer) _sprButtonPrs).setPosition(_iOffsetButton + i + _rectItems[_iDx].x, _rectItems[_iDx].y + _iOffsetY);
                    _sprButtonPrs.paint(g);
                }
            }
            // Pain right corner.
            _sprButtonPrs.setFrame(2);
            ((Layer) _sprButtonPrs).setPosition(
                    _rectItems[_iDx].x - _iOffsetButton + MainCanvas.WIDTH - ((Layer) _sprButtonPrs).getWidth(),
                    _rectItems[_iDx].y + _iOffsetY);
            _sprButtonPrs.paint(g);
        }

        // Paint the bar.
        _sprButtonBar.setFrame(0 + (_iSelectorCompId == _iDx ? 1 : 0));
        ((Layer) _sprButtonBar).setPosition(_iOffsetButton + _rectItems[_iDx].x + (((Layer) _sprButtonRls).getWidth() >> 1),
                _rectItems[_iDx].y + ((((Layer) _sprButtonPrs).getHeight() - ((Layer) _sprButtonBar).getHeight()) >> 1));
        // The bar starts half a corner width in from the left corner and is centred vertically
        // within the pressed sprite's height.
        _sprButtonBar.paint(g);

        // Paint the icon for every button.
        if (_iDx == 1)
        {
            // The bonus button shows its icon only when unlocked. Otherwise the lock image is
            // drawn with its left edge where the icon's would be and its top at the button's top,
            // because the HCENTER|VCENTER anchor point is moved by half the lock's width and
            // height.
            if (_bBonusIsLocked == false)
            {
                // Centres frame 0 on the bar: the bar's left edge plus half the bar width, minus
                // half the icon width.
                _sprButtonIcons.setFrame(0);
                ((Layer) _sprButtonIcons).setPosition(_iOffsetButton + _rectItems[_iDx].x + (((Layer) _sprButtonRls).getWidth() >> 1)
                        + (((Layer) _sprButtonBar).getWidth() >> 1) - (((Layer) _sprButtonIcons).getWidth() >> 1),
                        _rectItems[_iDx].y);
                _sprButtonIcons.paint(g);
            }
            else
            {
                // Paint the lock image.
                g.drawImage(_imgLock, _iOffsetButton + _rectItems[_iDx].x + (((Layer) _sprButtonRls).getWidth() >> 1)
                        + (((Layer) _sprButtonBar).getWidth() >> 1) - (((Layer) _sprButtonIcons).getWidth() >> 1) + (_imgLock.getWidth() >> 1),
                        _rectItems[_iDx].y + (_imgLock.getHeight() >> 1),
                        Graphics.VCENTER | Graphics.HCENTER);
            }
        }
        else
        {
            // The classic button always shows the same icon frame as an unlocked bonus button.
            _sprButtonIcons.setFrame(0);
            ((Layer) _sprButtonIcons).setPosition(_iOffsetButton + _rectItems[_iDx].x + (((Layer) _sprButtonRls).getWidth() >> 1)
                    + (((Layer) _sprButtonBar).getWidth() >> 1) - (((Layer) _sprButtonIcons).getWidth() >> 1),
                    _rectItems[_iDx].y);
            _sprButtonIcons.paint(g);
        }
    }

    private void paintButtonsTxt(Graphics g)
    {
        // One PreparedText is shared, so each label is prepared just before its draw. Strings 70
        // and 71 come from text resource 0 and wrap to the button width, and the third drawText
        // argument is a quarter of the prepared text height.
        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(70), _rectItems[COMP_ID_CLASSIC].width);
        _ptItemName.drawText(g, _rectItems[0], _ptItemName.getTextHeight() >> 2, Graphics.VCENTER | Graphics.HCENTER);

        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(71), _rectItems[COMP_ID_BONUS].width);
        _ptItemName.drawText(g, _rectItems[1], _ptItemName.getTextHeight() >> 2, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Renders the menu's softkeys to the back buffer.
     *
     * @param g Graphics Reference to the Graphics.
     */
    private void paintFK(Graphics g)
    {
        // The back softkey reuses frame 0 of the pressed button sprite at rectangle 3's corner,
        // and icon frame 9 is then centred inside that frame.
        _sprButtonPrs.setFrame(0);
        ((Layer) _sprButtonPrs).setPosition(_rectItems[3].x, _rectItems[3].y);
        _sprButtonPrs.paint(g);

        _sprFkIcons.setFrame(9);
        ((Layer) _sprFkIcons).setPosition(_rectItems[3].x + (((Layer) _sprButtonPrs).getWidth() >> 1) - (((Layer) _sprFkIcons).getWidth() >> 1),
                _rectItems[3].y + (((Layer) _sprButtonPrs).getHeight() >> 1) - (((Layer) _sprFkIcons).getHeight() >> 1));
        _sprFkIcons.paint(g);
    }

    /**
     * Nothing happens on press; keys act on release, which is also the path pointerReleased uses.
     */
    public void keyPressed(int keyCode)
    {
    }

    public void keyReleased(int keyCode)
    {

        // The raw code is kept unless the navigation branch below replaces lastAction with the
        // selected id.
        lastAction = keyCode;
        if (activeButton)
        {
            if (Keys.isFKLeftCode(keyCode))
            {
                // The left softkey confirms the current selection: classic starts the hide toward
                // ScreenSelectLevel, bonus does so toward ScreenSelectBonusLevel only when
                // unlocked, and with nothing selected nothing happens.
                switch (_iSelectedCompId)
                {
                    case COMP_ID_CLASSIC:
                        startAnimation(true, _iNextScreenClasic);
                        break;
                    case COMP_ID_BONUS:
                        if (_bBonusIsLocked == false)
                        {
                            startAnimation(true, _iNextScreenBonus);
                        }
                        break;
                }
            }
            else if (Keys.isFKRightCode(keyCode))
            {
                // The right softkey leaves for the main menu whatever is selected.
                startAnimation(true, _iNextScreenMenu);
            }
            else
            {
                // Keys 1, 3, 7 and 9 don't change the selection.
                if ((keyCode != '1') && (keyCode != '3') && (keyCode != '9') && (keyCode != '7'))
                {
                    // With two buttons, action 1 and action 2 both switch between them, and action
                    // 5 activates the current one, the bonus only when unlocked. While nothing is
                    // selected no case matches, so these keys leave the selection at COMP_ID_NONE.
                    switch (_iSelectedCompId)
                    {
                        case COMP_ID_CLASSIC:
                            if (Keys.isActionGeneratedByKey(1, keyCode))
                            {
                                _iSelectedCompId = COMP_ID_BONUS;
                            }
                            else if (Keys.isActionGeneratedByKey(2, keyCode))
                            {
                                _iSelectedCompId = COMP_ID_BONUS;
                            }
                            else if (Keys.isActionGeneratedByKey(5, keyCode))
                            {
                                // Only the classic branch also releases the key in Keys before
                                // starting its transition.
                                Keys.keyReleased(keyCode);
                                releasedTouch = true;
                                startAnimation(true, _iNextScreenClasic);
                            }
                            break;
                        case COMP_ID_BONUS:
                            if (Keys.isActionGeneratedByKey(1, keyCode))
                            {
                                _iSelectedCompId = COMP_ID_CLASSIC;
                            }
                            else if (Keys.isActionGeneratedByKey(2, keyCode))
                            {
                                _iSelectedCompId = COMP_ID_CLASSIC;
                            }
                            else if (Keys.isActionGeneratedByKey(5, keyCode))
                            {
                                releasedTouch = true;
                                if (_bBonusIsLocked == false)
                                {
                                    startAnimation(true, _iNextScreenBonus);
                                }
                            }
                            break;
                    }
                }
                // The highlight follows the keypad selection, and lastAction takes the component
                // id.
                _iSelectorCompId = _iSelectedCompId;
                lastAction = _iSelectedCompId;
            }
            ((Canvas) mainCanvas).repaint();
        }
    }

    public void pointerPressed(int x, int y)
    {
        // Touch is ignored while the show or hide animation runs, so only the stop state accepts
        // it.
        if (_iSequenceShow == _iSequence)
        {
            return;
        }

        if (_iSequenceHide == _iSequence)
        {
            return;
        }

        // Rectangles are tested in index order and the first hit wins; index 2 is null and
        // skipped, and reaching index 4 means nothing was hit, which clears the selection.
        for (int i = 0; i < _rectItems.length; i++)
        {
            // No item was hit.
            if (i == 4)
            {
                _iSelectedCompId = COMP_ID_NONE;
                _iSelectorCompId = _iSelectedCompId;
                ((Canvas) mainCanvas).repaint();
                break;
            }

            if ((i != 4))
            {
                if (_rectItems[i] == null)
                {
                    continue;
                }
            }

            if (_rectItems[i].contains(x, y))
            {
                // i is at most 3 here, so selectedItem always takes i.
                selectedItem = (i <= 4) ? i : selectedItem;
                _iSelectedCompId = i;
                pressedItem = i;
                // A hit does not act at once: it presses a code in Keys and waits for
                // pointerReleased. The back button presses -7 without moving the highlight, while
                // a play button highlights itself and presses 53, the value of Canvas.KEY_NUM5.
                switch (_iSelectedCompId)
                {
                    case COMP_ID_BACK:
                        Keys.keyPressed(-7);
                        break;
                    case COMP_ID_SETTINGS:
                        Keys.keyPressed(-6);
                        break;
                    default:
                        _iSelectorCompId = i;
                        lastAction = _iSelectedCompId;
                        Keys.keyPressed(53);
                        ((Canvas) mainCanvas).repaint();
                        break;
                }
                break;
            }
        }
    }

    public void pointerDragged(int x, int y)
    {
        // Leaving the pressed rectangle releases the matching code in Keys but keeps
        // _iSelectedCompId, so pointerReleased still runs for it and decides by Keys.isKeyPressed.
        // Unlike press and release, drags are not filtered by the animation state.
        if (_iSelectedCompId != COMP_ID_NONE)
        {
            if (!_rectItems[_iSelectedCompId].contains(x, y))
            {
                switch (_iSelectedCompId)
                {
                    case COMP_ID_BACK:
                        Keys.keyReleased(-7);
                        break;
                    case COMP_ID_SETTINGS:
                        Keys.keyReleased(-6);
                        break;
                    default:
                        Keys.keyReleased(53);
                        break;
                }
            }
        }
        else
        {
            // With nothing selected, the selection is set to none again and the screen is
            // repainted.
            _iSelectedCompId = COMP_ID_NONE;
            _iSelectorCompId = _iSelectedCompId;
            ((Canvas) mainCanvas).repaint();
        }
    }

    public void pointerReleased(int x, int y)
    {
        // Same animation filter as pointerPressed.
        if (_iSequenceShow == _iSequence)
        {
            return;
        }

        if (_iSequenceHide == _iSequence)
        {
            return;
        }

        if (_iSelectedCompId != COMP_ID_NONE)
        {
            switch (_iSelectedCompId)
            {
                // The back button starts the hide toward the menu whether or not the pointer is
                // still on it, then passes -7 to keyReleased while Keys still reports it pressed.
                case COMP_ID_BACK:
                    startAnimation(true, _iNextScreenMenu);
                    if (Keys.isKeyPressed(-7))
                    {
                        keyReleased(-7);
                        Keys.keyReleased(-7);
                    }
                    break;
                default:
                    activeButton = true;
                    // A play button passes 53 through keyReleased only while Keys still reports it
                    // pressed, and pointerDragged releases it in Keys once the pointer leaves the
                    // button. Inside keyReleased, the action-5 test then starts the matching
                    // transition.
                    if (Keys.isKeyPressed(53))
                    {
                        keyReleased(53);
                        Keys.keyReleased(53);
                    }
                    break;

            }
        }
        // Every release ends with nothing selected and nothing highlighted.
        _iSelectedCompId = COMP_ID_NONE;
        _iSelectorCompId = _iSelectedCompId;
        ((Canvas) mainCanvas).repaint();
    }
}
