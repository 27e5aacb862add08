/*
 * Shows an about screen: a title bar, a tiled dialog window with a logo and the app's name and
 * version, and a back button. beforeShow loads images, sprites, a font and text, then lays out the
 * regions and starts a show animation; afterHide frees them again. Each update first applies a
 * pending sequence change to the three AnimationComponents, then steps those still running. When a
 * hide sequence ends, the canvas switches to a ScreenMenu. Touch input goes through Keys press and
 * release calls, so touch and the right function key share one path.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenAbout implements IScreen {

	private MainCanvas mainCanvas;
	/** Touch components IDs. */
	private static final int COMP_ID_BACK = 0;
	private static final int COMP_ID_INLOGIC = 1;
	/**
	 * Sizes _rectItems; only the back slot gets a rectangle in calculatePositions, so the
	 * COMP_ID_INLOGIC slot stays null and hit tests skip it.
	 */
	private static final int TOTAL_COMP_IDS = 2;
	/** Touch components */
	private Rectangle _rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	/** Regions. */
	private Rectangle _rectDialog;
	private Rectangle _rectTop;
	/** Text. */
	private PreparedText _ptAbout;
	private PreparedText _ptTitle;
	/** Selected component ID. */
	private int _iSelectedCompId;

	private int _iInteruption = 0;
	private int _iCycle = 10;

	private int _iMusicControler = 0;
	/** Window size */
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	
	/**
	 * Dialog height rounded down to a whole number of window tiles.
	 */
	private int _iFinalHeight;
	private int _totalRowTiles = 0;
	private int _totalColTiles = 0;

	private int _iOffsetX;
	private int _iOffsetXDefault = 5;

	/**
	 * Sequence states: stop is 0, show is 1, hide is 2; a next mode of -1 means show.
	 */
	private int _iSequence = 0;
	private int _iSequenceStop = 0;
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	private int _iNextMode = -1;

	private boolean _bChangeSequence = false;

	private Image _imgBg;
	private Image _imgCorpLogo;
	
	private Sprite _sprWindows;
	private Sprite _sprButtonPrs;
	private Sprite _sprButtonBar;
	private Sprite _sprFkIcons;

	/**
	 * Only indices 0 to 2 are filled; animationComponentsUpdate skips the null fourth slot.
	 */
	private int _animationSequence[] = new int[4];
	private AnimationComponent _animationComponents[] = new AnimationComponent[4];

	/**
	 * Canvas size is read once here, so layout follows the size at construction time.
	 */
	public ScreenAbout(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		initDimensions();
	}

	public void beforeShow() {
		Resources.loadImages(new int[] {
				2, 
				3 
		});

		Resources.loadSprites(new int[] {
				5, 
				3,
				0, 
				18 
		});

		Resources.loadGFont(
				0);

		Resources.loadText(
				0);

		// Order matters: sprite sizes feed calculatePositions, whose rectangles are needed by the
		// animation components and by prepareTxt for wrapping.
		initSprites();
		initImages();
		initFonts();

		calculatePositions();
		initAnimationSequences();
		initAnimationComponents();

		prepareTxt();
	}

	public void afterHide() {
		Resources.freeImages(new int[] {
				2, 
				3 
		});

		Resources.freeSprites(new int[] {
				5, 
				3, 
				0, 
				18 
		});

		Resources.freeGFont(
				0);

		// Clears the cached references to the freed images and sprites.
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
		_sprFkIcons = Resources.resSprs[0];
	}

	private void initImages() {
		_imgBg = Resources.resImgs[2];
		_imgCorpLogo = Resources.resImgs[3];
	}

	private void initFonts() {
		_ptAbout = new PreparedText(Resources.resGFonts[0]);
		_ptTitle = new PreparedText(Resources.resGFonts[0]);
	}

	private void initAnimationSequences() {
		_animationSequence[0] = 0;
		_animationSequence[1] = 1;
		_animationSequence[2] = 2;
	}

	/**
	 * Wraps the title bar, dialog and back button, and starts their show animations at once, while
	 * _iSequence stays at stop.
	 */
	private void initAnimationComponents() {
		/** set Animation components */
		_animationComponents[0] = new AnimationComponent(mainCanvas, _rectTop,
				_WIDTH, _HEIGHT);

		_animationComponents[1] = new AnimationComponent(mainCanvas,
				_rectDialog, _WIDTH, _HEIGHT);

		_animationComponents[2] = new AnimationComponent(mainCanvas,
				_rectItems[COMP_ID_BACK], _WIDTH, _HEIGHT);

		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(1);
	}

	private void showAnimationComponent() {
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(1);
	}

	private void hideAnimationComponent() {
		_animationComponents[0].startHideAnimation(2);
		_animationComponents[1].startHideAnimation(3);
		_animationComponents[2].startHideAnimation(1);
	}

	/**
	 * The about line is the MIDlet name in upper case, a comma, then the version: name "Game" and
	 * version "1.0" give "GAME, 1.0", wrapped to the dialog width.
	 */
	private void prepareTxt() {
		_ptAbout.prepareText(((MIDlet) X.singleton).getAppProperty("MIDlet-Name")
				.toUpperCase() + ", "
				+ ((MIDlet) X.singleton).getAppProperty("MIDlet-Version"),
				_rectDialog.width);

		_ptTitle.prepareText(Resources.resTexts[0].getHashedString(23), _rectDialog.width);
	}

	private void freeResources() {
		_imgBg = null;
		_imgCorpLogo = null;

		_sprWindows = null;
		_sprButtonPrs = null;
		_sprButtonBar = null;
		_sprFkIcons = null;
	}

	/**
	 * Example with bar height 40, button height 30, screen 240x320 and tile width 16: title bar
	 * (5,10,230,40); dialog margin 120%16=8; top 20+40=60; bottom 40+10=50; panel 210 rounds down
	 * to 208, giving dialog (8,60,224,208).
	 */
	private void calculatePositions() {
		final int _offsetX;
		final int _offsetTopY;
		final int _offsetBottomY;
		final int _windowWidth;
		final int _panelHeight;

		_rectTop = new Rectangle(_iOffsetXDefault, _sprButtonBar.getHeight() 
				- _sprButtonPrs.getHeight(), _WIDTH - (_iOffsetXDefault<<1), _sprButtonBar.getHeight());

		_windowWidth = (_WIDTH>>1);

		// A zero remainder would give no margin, so a full tile width is used instead; either way
		// the dialog width stays a multiple of the tile width when the screen width is even.
		_offsetX = _windowWidth % _sprWindows.getWidth() > 0 ? _windowWidth
				% _sprWindows.getWidth() : _sprWindows.getWidth();

		_offsetTopY = ( (_sprButtonBar.getHeight()
				- _sprButtonPrs.getHeight()) << 1 ) + _sprButtonBar.getHeight();

		_offsetBottomY = _sprButtonBar.getHeight() + ( _sprButtonBar.getHeight() - _sprButtonPrs.getHeight() );

		_panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;

		_iOffsetX = _offsetX;
		_iFinalHeight = _panelHeight % _sprWindows.getWidth() == 0 ? _panelHeight
				: _panelHeight - _panelHeight % _sprWindows.getWidth();

		_rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH
				- (_offsetX << 1), _iFinalHeight);

		// The back button sits in the bottom right corner, placed from MainCanvas.WIDTH and
		// HEIGHT.
		_rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH
				- _sprButtonPrs.getWidth(), MainCanvas.HEIGHT
				- _sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(),
				_sprButtonPrs.getHeight());

		calculateWindowTiles();
	}

	private void calculateWindowTiles() {
		// The vertical step also uses the sprite width, so tiles are treated as square; the
		// example gives 14 columns and 13 rows.
		_totalColTiles = ((_WIDTH - (_iOffsetX << 1)) / _sprWindows.getWidth());
		_totalRowTiles = (_iFinalHeight / _sprWindows.getWidth());
	}

	public void beforeInteruption() {
		mainCanvas.getSoundManager().Stop();
	}

	public void afterInteruption() {
		// Restarts menu music after an interruption, since beforeInteruption stopped it.
		mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU,
				-1);
		_iMusicControler = 0;
	}

	public void update(long lastRunLenght) {
		animationController();
		animationComponentsUpdate();
	}

	/**
	 * A next mode of -1 selects the show sequence and any other value selects hide; the flag is
	 * acted on in the next update.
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
	 * Starts the matching animations once and clears the flag; it always returns false.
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
	 * Steps every component still running and repaints; once none is running, a hide sequence
	 * opens the next screen and a show sequence falls back to stop.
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
				_bChangeSequence = true;
			} else if (_iSequence == _iSequenceShow) {
				_iSequence = _iSequenceStop;
			}
		}
	}

	private void startNextScreen(int _nextMode) {
		// The mode argument is not read; this always builds a ScreenMenu with 2.
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
				2));
	}

	/*---------------------------------------------------------------------------------------------------*/
	//PAINT
	/*---------------------------------------------------------------------------------------------------*/

	public void paint(Graphics g) {
		paintBackground(g);
		paintBody(g);
		paintFK(g);
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	private void paintBody(Graphics g) {
		paintTitle(g);
		paintWindow(g);
		paintCorpLogo(g);
		paintAbout(g);
	}

	/**
	 * Frame 0 is the left cap, frame 1 the repeated middle, frame 2 the right cap; with x 5, width
	 * 230 and pieces 30 wide, middles go at 35 to 185 and the right cap at 205.
	 */
	private void paintTitle(Graphics g) {
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectTop.x, _rectTop.y);
		_sprButtonPrs.paint(g);
		_sprButtonPrs.setFrame(1);
		for (int i = _rectTop.x + _sprButtonPrs.getWidth(); i < _rectTop.x + _rectTop.width - _sprButtonPrs.getWidth(); i += _sprButtonPrs.getWidth()) {
			_sprButtonPrs.setPosition(i, _rectTop.y);
			_sprButtonPrs.paint(g);
		}
		_sprButtonPrs.setFrame(2);
		_sprButtonPrs.setPosition(_rectTop.x + _rectTop.width - _sprButtonPrs.getWidth(), _rectTop.y);
		_sprButtonPrs.paint(g);
		// The title is centred in the bar, with padding a quarter of the about text height.
		_ptTitle.drawText(g, _rectTop, _ptAbout.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Walks column by column, counting tile positions from 0 so getWindowTileSprite can pick
	 * corner, edge or inner frames.
	 */
	private void paintWindow(Graphics g) {
		int _actualTileX = 0;
		int _actualTileY = 0;

		for (int x = _rectDialog.x; x < _rectDialog.x + _rectDialog.width; x += _sprWindows
				.getWidth()) {
			for (int y = _rectDialog.y; y < _rectDialog.y + _rectDialog.height; y += _sprWindows
					.getWidth()) {
				_sprWindows.setFrame(getWindowTileSprite(_actualTileX,
						_actualTileY));
				_sprWindows.setPosition(x, y);
				_sprWindows.paint(g);
				_actualTileY++;
			}
			_actualTileY = 0;
			_actualTileX++;
		}
	}

	private void paintCorpLogo(Graphics g) {
		g.drawImage(_imgCorpLogo,
				_rectDialog.getCenterX(),
				_rectDialog.getCenterY(), 
				Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintAbout(Graphics g) {
		// The version line sits at the dialog bottom, with half a line of padding.
		_ptAbout.drawText(g, _rectDialog, _ptAbout.getTextHeight() >> 1, Graphics.HCENTER | Graphics.BOTTOM);
	}

	private void paintFK(Graphics g) {

		//COMP_ID_BACK
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectItems[COMP_ID_BACK].x, _rectItems[COMP_ID_BACK].y);
		_sprButtonPrs.paint(g);
		_sprFkIcons.setFrame(9);
		// Centres the icon on the button: x + buttonWidth/2 - iconWidth/2, and the same for y.
		_sprFkIcons.setPosition(_rectItems[COMP_ID_BACK].x + (_sprButtonPrs.getWidth()>>1) 
				- (_sprFkIcons.getWidth()>>1),
				_rectItems[COMP_ID_BACK].y + (_sprButtonPrs.getHeight()>>1)
				- (_sprFkIcons.getHeight()>>1));
		_sprFkIcons.paint(g);
	}

	/**
	 * Maps a tile to a 3x3 border set: corners 0, 2, 6 and 8, edges 1, 3, 5 and 7, inner 4; with
	 * 14x13 tiles, (13,0) gives 2, (0,12) gives 6 and (5,5) gives 4.
	 */
	private int getWindowTileSprite(int _x, int _y) {
		if (_y == 0 && _x == 0) {
			return 0;
		} else if (_y == 0 && _x < (_totalColTiles - 1) && _x > 0) {
			return 1;
		} else if (_y == 0 && _x == (_totalColTiles - 1)) {
			return 2;
		} else if (_y == _totalRowTiles - 1 && _x == 0) {
			return 6;
		} else if (_x == 0 && _y < (_totalRowTiles - 1) && _y > 0) {
			return 3;
		} else if (_x == (_totalColTiles - 1) && _y < (_totalRowTiles - 1)
				&& _y > 0) {
			return 5;
		} else if (_y == (_totalRowTiles - 1) && _x < (_totalColTiles - 1)
				&& _x > 0) {
			return 7;
		} else if (_y == (_totalRowTiles - 1) && _x == (_totalColTiles - 1)) {
			return 8;
		} else {
			return 4;
		}
	}

	/*---------------------------------------------------------------------------------------------------*/
	//EVENTS 
	/*---------------------------------------------------------------------------------------------------*/
	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		// The right function key starts the hide sequence toward the menu.
		if (Keys.isFKRightCode(keyCode)) {
			startAnimation(true, 0);
		}
		mainCanvas.repaint();
	}

	/**
	 * Only the first rectangle that contains the point is handled, and it is recorded for the
	 * later drag and release.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < _rectItems.length; i++) {
			if (_rectItems[i] != null && _rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;

				switch(_iSelectedCompId) {
				case COMP_ID_BACK:
					Keys.keyPressed(-11);
					break;
				case COMP_ID_INLOGIC:
					Keys.keyPressed(53);
					mainCanvas.repaint();
					break;
				}
				break;	
			}
		}
	}

	public void pointerDragged(int x, int y) {
		// Leaving the rectangle releases the simulated key, so pointerReleased finds it unpressed
		// and does nothing; before any press the selected id is 0, so the back rectangle is
		// checked.
		if (!_rectItems[_iSelectedCompId].contains(x, y)) {
			switch(_iSelectedCompId) {
			case COMP_ID_BACK:
				Keys.keyReleased(-11);
				break;
			case COMP_ID_INLOGIC:
				Keys.keyReleased(53);
				break;
			}
		}
	}

	/**
	 * Acts only while the simulated key is still down, so a tap must start and end inside the
	 * button; it then calls keyReleased with the same code.
	 */
	public void pointerReleased(int x, int y) {
		switch(_iSelectedCompId) {
		case COMP_ID_BACK:
			if(Keys.isKeyPressed(-11) == true) {
				keyReleased(-11);
				Keys.keyReleased(-11);
			}
			break;
		case COMP_ID_INLOGIC:
			if(Keys.isKeyPressed(53) == true) {
				keyReleased(53);
				Keys.keyReleased(53);
			}
			break;
		}
	}
}
