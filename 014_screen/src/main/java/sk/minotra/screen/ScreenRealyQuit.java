/*
 * Shows a quit confirmation dialog: a tiled window frame with a wrapped message over a background
 * image, plus two soft-key buttons in the bottom corners. beforeShow loads and binds shared
 * resources, lays out the rectangles, then attaches four AnimationComponent objects to them and
 * starts their show animations. afterHide frees those resources and drops the references, so paint
 * only works between the two calls. update runs a small state machine in _iSequence (stop, show,
 * hide) that keyReleased starts through startAnimation and that ends by replacing this screen with
 * ScreenMenu. Touch input is turned into key codes recorded in Keys and fed back into keyReleased,
 * so touch and keys share one path.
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

	/**
	 * Indices into _rectItems: 0 is the bottom-left item, 1 the bottom-right one.
	 */
	private static final int    COMP_ID_YES                         = 0;
	private static final int    COMP_ID_NO                          = 1;

	private static final int    TOTAL_COMP_IDS                      = 2;

	private int                 _WIDTH                              = 0;
	private int                 _HEIGHT                             = 0;;

	private int                 interuption                         = 0;

	private int                 _iSelectedCompId;

	private int                 _iSelectedComMenuId;

	/**
	 * Frames left before the menu sound may be resumed after a platform interruption; update
	 * counts it down and resets it to 10.
	 */
	private int                 _iCycle                             = 10;

	private int                 _iFinalHeight;
	private int                 _totalRowTiles                      = 0;
	private int                 _totalColTiles                      = 0;
	private int                 _iOffsetX;

	private int                 _iOffsetXDefault                    = 5;

	/**
	 * Current state of the screen's state machine, compared against the stop (0), show (1) and
	 * hide (2) values below; it starts in stop because the first show animation is started
	 * directly in initAnimationComponents.
	 */
	private int                 _iSequence                          = 0;
	private int                 _iSequenceStop                      = 0;
	private int                 _iSequenceShow                      = 1;
	private int                 _iSequenceHide                      = 2;
	/**
	 * -1 makes startAnimation pick the show state; any other value picks hide, which leads to a
	 * screen change.
	 */
	private int                 _iNextMode                          = -1;

	private int[]               _animationSequence                  = new int[4];

	/**
	 * Set when _iSequence has changed and animationController still has to start the matching show
	 * or hide animations.
	 */
	private boolean             _bChangeSequence                    = false;

	private Rectangle           _rectItems[]                        = new Rectangle[TOTAL_COMP_IDS];

	private Rectangle           _rectDialog;
	private Rectangle           _rectTop;

	private Image               _imgBg;

	private Sprite              _sprFkButton;
	private Sprite              _sprFkIcons;
	private Sprite              _sprWindows;

	private PreparedText        _ptQuit;
	private PreparedText        _ptTitle;

	private AnimationComponent[] _animationComponents               = new AnimationComponent[4];

	public ScreenRealyQuit(MainCanvas mC, int selectedItem) {
		mainCanvas = mC;
		_iSelectedComMenuId = selectedItem;

		initDimensions();
	}

	/**
	 * Order matters: sprites must be bound before calculatePositions reads their sizes, and the
	 * rectangles must exist before the animation components and the text wrapping use them.
	 */
	public void beforeShow() {

		loadResources();

		initSprites();
		initImages();
		initFonts();

		calculatePositions();

		initAnimationSequences();
		initAnimationComponents();

		prepareTxt();
	}

	/**
	 * After this, the sprite and image fields are null, so beforeShow must run again before the
	 * next paint.
	 */
	public void afterHide() {
		freeResources();
		 freeGraphics();
	}

	private void loadResources() {

		Resources.loadImages(new int[] { 2 });

		Resources.loadSprites(new int[] { 1, 0, 10 });

		Resources.loadGFont(0);

		Resources.loadText(0);
	}

	private void freeResources() {
		Resources.freeImages(new int[] { 2 });

		Resources.freeSprites(new int[] { 1, 0, 10 });

		Resources.freeGFont(0);
	}

	private void initDimensions() {
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	private void initSprites() {
		_sprFkButton = Resources.resSprs[1];
		_sprFkIcons = Resources.resSprs[0];
		_sprWindows = Resources.resSprs[10];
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
	 * Components 0 to 3 cover the top strip, the dialog, the bottom-right item and the bottom-left
	 * item; showAnimationComponent and hideAnimationComponent pass each component the same
	 * argument used here.
	 */
	private void initAnimationComponents() {

		_animationComponents[0] = new AnimationComponent(mainCanvas, _rectTop,
				_WIDTH, _HEIGHT);

		_animationComponents[1] = new AnimationComponent(mainCanvas, _rectDialog,
				_WIDTH, _HEIGHT);

		_animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[1],
				_WIDTH, _HEIGHT);

		_animationComponents[3] = new AnimationComponent(mainCanvas, _rectItems[0],
				_WIDTH, _HEIGHT);

		_animationComponents[0]
				.startShowAnimation(2);
		_animationComponents[1]
				.startShowAnimation(3);
		_animationComponents[2]
				.startShowAnimation(1);
		_animationComponents[3]
				.startShowAnimation(0);
	}

	private void showAnimationComponent() {
		_animationComponents[0]
				.startShowAnimation(2);
		_animationComponents[1]
				.startShowAnimation(3);
		_animationComponents[2]
				.startShowAnimation(1);
		_animationComponents[3]
				.startShowAnimation(0);
	}

	private void hideAnimationComponent() {
		_animationComponents[0]
				.startHideAnimation(2);
		_animationComponents[1]
				.startHideAnimation(3);
		_animationComponents[2]
				.startHideAnimation(1);
		_animationComponents[3]
				.startHideAnimation(0);
	}

	/**
	 * Both texts use the same string and are wrapped to the dialog width, so this must run after
	 * calculatePositions.
	 */
	private void prepareTxt() {
		_ptQuit.prepareText(Resources.resTexts[0].getHashedString(2),
				_rectDialog.width);

		_ptTitle.prepareText(Resources.resTexts[0].getHashedString(2),
				_rectDialog.width);
	}

	private void freeGraphics() {
		_imgBg = null;

		_sprFkButton = null;
		_sprFkIcons = null;
		_sprWindows = null;		
	}

	/**
	 * Builds every rectangle from the canvas size and sprite sizes; the window tile size is the
	 * width of _sprWindows and is used for both axes.
	 */
	private void calculatePositions() {

		// The y expression cancels to 0, so the top strip starts at the top edge, inset by 5
		// pixels on each side.
		_rectTop = new Rectangle(_iOffsetXDefault, _sprFkIcons.getHeight()
				- _sprFkIcons.getHeight(), _WIDTH
				- (_iOffsetXDefault << 1), _sprFkIcons.getHeight());

		int _windowWidth = _WIDTH >> 1;

		// Uses the remainder of half the width as the side margin, or one full tile when there is
		// none. For an even width the dialog then spans whole tiles: width 240, tile 16 gives 120
		// % 16 = 8, so the dialog is 224 wide, which is 14 tiles.
		int _offsetX = ((_windowWidth % _sprWindows.getWidth()) > 0) ? (_windowWidth % _sprWindows
				.getWidth())
				: _sprWindows.getWidth();

		// Subtraction binds tighter than the shift, so the bracket is 0 and both vertical margins
		// equal the icon sprite height.
		int _offsetTopY = (_sprFkIcons.getHeight() - _sprFkIcons.getHeight() << 1)
				+ _sprFkIcons.getHeight();

		int _offsetBottomY = _sprFkIcons.getHeight()
				+ (_sprFkIcons.getHeight() - _sprFkIcons.getHeight());
		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;

		_iOffsetX = _offsetX;

		// Rounds the panel height down to a whole number of tiles: a panel of 275 with tile 16
		// becomes 272.
		_iFinalHeight = (((_panelHeight % _sprWindows.getWidth()) == 0) ? (_panelHeight)
				: (_panelHeight - (_panelHeight % _sprWindows.getWidth())));

		_rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _iFinalHeight);

		_rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _iFinalHeight);

		// Each touch area is twice the button sprite's size, anchored to the bottom corners of the
		// static MainCanvas dimensions.
		_rectItems[0] = new Rectangle(0, MainCanvas.HEIGHT - (_sprFkButton.getHeight() << 1),
				_sprFkButton.getWidth() << 1, _sprFkButton.getHeight() << 1);

		_rectItems[1] = new Rectangle(MainCanvas.WIDTH - (_sprFkButton.getWidth() << 1),
				MainCanvas.HEIGHT - (_sprFkButton.getHeight() << 1),
				_sprFkButton.getWidth() << 1, _sprFkButton.getHeight() << 1);

		calculateWindowTiles();
	}

	/**
	 * Used by getWindowTileSprite to find the last column and row.
	 */
	private void calculateWindowTiles() {
		_totalColTiles = _rectDialog.width / _sprWindows.getWidth();
		_totalRowTiles = _rectDialog.height / _sprWindows.getWidth();
	}

	public void beforeInteruption() {

		mainCanvas.getSoundManager().Stop();
	}

	public void afterInteruption() {

		mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
	}

	/**
	 * While no platform interruption is flagged, the menu sound is resumed at most once every 10
	 * updates, and only if MainCanvas.nokia is set, which is then cleared.
	 */
	public void update(long lastRunLenght) {

		if (MainCanvas.interuption_nokia == 0) {
			if (_iCycle > 0) {
				_iCycle--;
			} else {
				if (MainCanvas.nokia == 1) {
					MainCanvas.nokia = 0;
					mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
					_iCycle = 10;
				}
			}

		}
		
		
		animationController();
		animationComponentsUpdate();
	}

	/**
	 * Only stores the request; the animations themselves start on the next update.
	 */
	private void startAnimation(boolean changeSequencem, int nextMode) {

		_bChangeSequence = changeSequencem;
		_iNextMode = nextMode;

		if (_iNextMode == -1) {
			_iSequence = _iSequenceShow;
		} else {
			_iSequence = _iSequenceHide;
		}

	}

	/**
	 * Starts each transition at most once, because the flag is cleared whichever state matched;
	 * the return value is always false.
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
	 * In the hide state the next screen is requested right away, in the same update that started
	 * the hide animations, and the state moves on to show; the show state falls to stop.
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

		boolean _return = false;

		// Steps every component whose animation is still running and repaints for each of them.
		for (int i = 0; i < _animationComponents.length; i++) {
			if (_animationComponents[i] != null) {
				if (!_animationComponents[i].isAnimationStopped()) {

					_animationComponents[i].update();
					mainCanvas.repaint();

					_return = true;
				}
			}
		}

		// When no component is animating, the state is settled here as well.
		if (!_return) {
			if (_iSequence == _iSequenceHide) {
				startNextScreen(_iNextMode);

				_bChangeSequence = true;

			} else if (_iSequence == _iSequenceShow) {
				_iSequence = _iSequenceStop;
			}
		}
	}

	private void startNextScreen(int _nextMode) {

		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
	}

	public void paint(Graphics g) {

		paintBackground(g);

		paintBody(g);
		paintFK(g);
	}

	private void paintBackground(Graphics g) {

		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void paintBody(Graphics g) {

		paintWindow(g);
		paintQuit(g);

	}

	private void paintTitle(Graphics g) {

		_ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2, Graphics.HCENTER
				| Graphics.VCENTER);
	}

	/**
	 * Walks the dialog column by column, top to bottom, with tile counters reset for each column
	 * so getWindowTileSprite can pick corner, edge or interior frames.
	 */
	private void paintWindow(Graphics g) {

		int _actualTileX = 0;
		int _actualTileY = 0;

		for (int x = _rectDialog.x; x < _rectDialog.x + _rectDialog.width; x += _sprWindows
				.getWidth()) {

			for (int y = _rectDialog.y; y < _rectDialog.y + _rectDialog.height; y += _sprWindows
					.getWidth()) {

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

		_ptQuit.drawText(g, _rectDialog, _ptQuit.getTextHeight() >> 1, Graphics.HCENTER
				| Graphics.VCENTER);
	}

	/**
	 * Each button is placed one button width in from its item's origin on y (and on x for the
	 * right button), with the icon centred on it using the icon's width for both axes; for a
	 * square button sprite both buttons sit flush in the bottom corners.
	 */
	private void paintFK(Graphics g) {

		// RIGHT
		_sprFkButton.setFrame(0);
		_sprFkButton.setPosition(_rectItems[1].x + (_sprFkButton.getWidth() >> 1)
				- (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(), _rectItems[1].y
				+ (_sprFkButton.getHeight() >> 1) - (_sprFkButton.getHeight() >> 1)
				+ _sprFkButton.getWidth());
		_sprFkButton.paint(g);

		_sprFkIcons.setFrame(2);
		_sprFkIcons.setPosition(_sprFkButton.getX() + ((_sprFkButton.getWidth() >> 1)
				- (_sprFkIcons.getWidth() >> 1)), _sprFkButton.getY()
				+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
		_sprFkIcons.paint(g);

		// LEFT
		_sprFkButton.setFrame(0);
		_sprFkButton.setPosition(_rectItems[0].x + (_sprFkButton.getWidth() >> 1)
				- (_sprFkButton.getWidth() >> 1), _rectItems[0].y + (_sprFkButton.getHeight() >> 1)
				- (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
		_sprFkButton.paint(g);

		_sprFkIcons.setFrame(1);
		_sprFkIcons.setPosition(_sprFkButton.getX() + ((_sprFkButton.getWidth() >> 1)
				- (_sprFkIcons.getWidth() >> 1)), _sprFkButton.getY()
				+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
		_sprFkIcons.paint(g);
	}

	/**
	 * Maps a tile position to a frame of a 3 by 3 grid stored row by row: 0, 1 and 2 for the top
	 * row, 3, 4 and 5 for the middle, 6, 7 and 8 for the bottom. The order of the checks decides
	 * ties: in a single-column window the top-left frame wins on row 0, and the bottom-left frame
	 * wins on the last row. Any tile matching no check gets the interior frame 4.
	 */
	private int getWindowTileSprite(int _x, int _y) {

		if (_y == 0 && _x == 0) {
			return 0;
		} else if (_y == 0 && _x < _totalColTiles - 1 && _x > 0) {
			return 1;
		} else if (_y == 0 && _x == _totalColTiles - 1) {
			return 2;
		} else if (_y == _totalRowTiles - 1 && _x == 0) {
			return 6;
		} else if (_x == 0 && _y < _totalRowTiles - 1 && _y > 0) {
			return 3;
		} else if (_x == _totalColTiles - 1 && _y < _totalRowTiles - 1 && _y > 0) {
			return 5;
		} else if (_y == _totalRowTiles - 1 && _x < _totalColTiles - 1 && _x > 0) {
			return 7;
		} else if (_y == _totalRowTiles - 1 && _x == _totalColTiles - 1) {
			return 8;
		}

		return 4;
	}

	public void keyPressed(int keyCode) {

	}

	/**
	 * The left soft key quits the application at once; the right one starts the hide transition
	 * back to the menu.
	 */
	public void keyReleased(int keyCode) {

		if (Keys.isFKLeftCode(keyCode)) {
			X.quitApp();

		} else if (Keys.isFKRightCode(keyCode)) {
			startAnimation(true, 0);
		}

		mainCanvas.repaint();
	}

	/**
	 * Records the code for the first item containing the point as pressed in Keys and remembers
	 * that item; a point outside both items changes nothing.
	 */
	public void pointerPressed(int x, int y) {

		for (int i = 0; i < _rectItems.length; i++) {
			if (_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;

				switch (_iSelectedCompId) {
				case COMP_ID_YES:
					Keys.keyPressed(-6);

					break;

				case COMP_ID_NO:
					Keys.keyPressed(-7);
					break;

				default:
					Keys.keyPressed(53);
					break;
				}

				break;
			}
		}
	}

	/**
	 * When the pointer leaves the remembered item, that item's code is released in Keys and the
	 * point is tested again, so sliding onto the other item presses it instead.
	 */
	public void pointerDragged(int x, int y) {
		if (!_rectItems[this._iSelectedCompId].contains(x, y)) {
			switch (_iSelectedCompId) {
			case COMP_ID_YES:
				Keys.keyReleased(-6);
				break;

			case COMP_ID_NO:
				Keys.keyReleased(-7);
				break;

			default:
				Keys.keyReleased(53);
				break;
			}

			pointerPressed(x, y);
		}
	}

	/**
	 * Acts only if the remembered item's code is still pressed, forwarding it to keyReleased
	 * before clearing it, so a press that was dragged off an item does nothing on release.
	 */
	public void pointerReleased(int x, int y) {

		switch (_iSelectedCompId) {
		case COMP_ID_YES:
			if (Keys.isKeyPressed(-6)) {
				keyReleased(-6);
				Keys.keyReleased(-6);
			}
			break;

		case COMP_ID_NO:
			if (Keys.isKeyPressed(-7)) {
				keyReleased(-7);
				Keys.keyReleased(-7);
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
