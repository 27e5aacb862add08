/*
 * Runs the about screen: a tiled dialog window with a centred logo and the application name and
 * version, plus one back button in the bottom-right corner. beforeShow loads shared resources,
 * works out the layout from sprite sizes and starts the show animations, and afterHide releases
 * them. Each update tick first checks the sound-interruption flags, then steps a small
 * Show/Hide/Stop state machine that drives the animation components. A right soft-key release,
 * either pressed or simulated from a tap on the back button, selects Hide, and the next update
 * replaces this screen with a ScreenMenu.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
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

	private MainCanvas						mainCanvas			= null;

	private final static int				COMP_ID_BACK		= 0;
	private final static int				COMP_ID_INLOGIC		= 1;
	private final static int				TOTAL_COMP_IDS		= 2;

	private int								_WIDTH				= 0;
	private int								_HEIGHT				= 0;

	/**
	 * Index into _rectItems of the item the last pointer press hit; the drag and release handlers
	 * act on it.
	 */
	private int								_iSelectedCompId;

	private int								_iInteruption		= 0;
	/**
	 * Countdown in update ticks before the pending sound-interruption flag is checked again; it is
	 * reset to 10 after each handled flag.
	 */
	private int								_iCycle				= 10;
	private int								_iMusicControler	= 0;

	private int								_iFinalHeight;

	private int								_iTotalRowTiles		= 0;
	private int								_iTotalColTiles		= 0;

	private int								_iOffsetX;
	private int								_iOffsetXDefault	= 5;

	//animation
	private int								_iSequence			= 0;
	/**
	 * The three sequence states; _iSequence holds one of them and _iNextMode only picks between
	 * Show and Hide in startAnimation.
	 */
	private int								_iSequenceStop		= 0;
	private int								_iSequenceShow		= 1;
	private int								_iSequenceHide		= 2;
	private int								_iNextMode			= -1;
	private int[]							_animationSequence	= new int[4];
	private boolean							_bChangeSequence	= false;

	private Rectangle[]						_rectItems			= new Rectangle[TOTAL_COMP_IDS];
	private Rectangle						_rectDialog;
	private Rectangle						_rectTop;

	private Image							_imgBg;
	private Image							_imgCorpLogo;

	private Sprite							_sprFkButton;
	private Sprite							_sprFkIcons;
	private Sprite							_sprWindows;

	private PreparedText					_ptAbout;
	private PreparedText					_ptTitle;

	private AnimationComponent[]			_animationComponents	= new AnimationComponent[4];

	public ScreenAbout(MainCanvas _cav) {
		mainCanvas = _cav;
		initDimensions();
	}

	/**
	 * The order matters: the sprites must be loaded before calculatePositions reads their sizes,
	 * and the rectangles must exist before the animation components and prepareTxt use them.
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
	 * Releases the indexes loaded in loadResources and drops this screen's references to the
	 * shared images and sprites.
	 */
	public void afterHide() {
		freeResources();
		freeGraphics();
	}

	private void loadResources() {
		Resources.loadImages(new int[] { 2, 3 });
		Resources.loadSprites(new int[] { 1, 0, 10 });
		Resources.loadGFont(0);
		Resources.loadText(0);

	}

	private void freeResources() {
		Resources.freeImages(new int[] { 2, 3 });
		Resources.freeSprites(new int[] { 1, 0, 10 });
		Resources.freeGFont(0);
	}

	private void initDimensions() {
		_WIDTH = ((Displayable) mainCanvas).getWidth();
		_HEIGHT = ((Displayable) mainCanvas).getHeight();
	}

	private void initSprites() {
		_sprFkButton = Resources.resSprs[1];
		_sprFkIcons = Resources.resSprs[0];
		_sprWindows = Resources.resSprs[10];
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

	private void initAnimationComponents() {
		// Slot 3 stays null, which is why animationComponentsUpdate checks each entry for null.
		_animationComponents[0] = new AnimationComponent(mainCanvas, _rectTop, _WIDTH, _HEIGHT);
		_animationComponents[1] = new AnimationComponent(mainCanvas, _rectDialog, _WIDTH, _HEIGHT);
		_animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);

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

	private void prepareTxt() {
		// Builds a single line such as "NAME, 1.0" from the application properties, wrapped to the
		// dialog width.
		_ptAbout.prepareText(((MIDlet) X.singleton).getAppProperty("MIDlet-Name").toUpperCase() + ", " + ((MIDlet) X.singleton).getAppProperty("MIDlet-Version"), _rectDialog.width);
		_ptTitle.prepareText(Resources.resTexts[0].getHashedString(23), _rectDialog.width);
	}

	private void freeGraphics() {
		_imgBg = null;
		_imgCorpLogo = null;
		_sprFkButton = null;
		_sprFkIcons = null;
		_sprWindows = null;
	}

	private void calculatePositions() {
		// The y expression evaluates to 0, so the top strip sits at the top edge with a 5-pixel
		// margin on each side; for a 240-pixel screen it is (5, 0, 230, icon height).
		_rectTop = new Rectangle(_iOffsetXDefault, _sprFkIcons.getHeight() - _sprFkIcons.getHeight(), _WIDTH - (_iOffsetXDefault << 1), _sprFkIcons.getHeight());

		int _windowWidth = _WIDTH >> 1;
		// The side margin is the remainder of half the screen width by the tile width, or one full
		// tile when that remainder is 0; e.g. width 240 with 16-pixel tiles gives 120 % 16 = 8.
		int _offsetX = _windowWidth % _sprWindows.getWidth() > 0 ? _windowWidth % _sprWindows.getWidth() : _sprWindows.getWidth();
		// Both offsets evaluate to one icon height, because the subtraction binds before the shift
		// and yields 0.
		int _offsetTopY = (_sprFkIcons.getHeight() - _sprFkIcons.getHeight() << 1) + _sprFkIcons.getHeight();
		int _offsetBottomY = _sprFkIcons.getHeight() + (_sprFkIcons.getHeight() - _sprFkIcons.getHeight());
		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;

		_iOffsetX = _offsetX;
		// dialog height is snapped down to a whole number of window tiles
		_iFinalHeight = _panelHeight % _sprWindows.getWidth() == 0 ? _panelHeight : _panelHeight - _panelHeight % _sprWindows.getWidth();

		// Worked example for 240x320, 16-pixel tiles and 20-pixel icons: panel 320-20-20 = 280
		// snaps to 272, so the dialog is (8, 20, 224, 272), which is 14 by 17 tiles.
		_rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _iFinalHeight);

		// The back hit box is twice the button size, anchored in the bottom-right corner of
		// MainCanvas.WIDTH/HEIGHT; a 20x20 button gives (200, 280, 40, 40) on 240x320.
		_rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (_sprFkButton.getWidth() << 1), MainCanvas.HEIGHT - (_sprFkButton.getHeight() << 1), _sprFkButton.getWidth() << 1, _sprFkButton.getHeight() << 1);

		calculateWindowTiles();
	}

	private void calculateWindowTiles() {
		_iTotalColTiles = _rectDialog.width / _sprWindows.getWidth();
		// Rows also divide by the frame width, so the grid treats window frames as square.
		_iTotalRowTiles = _rectDialog.height / _sprWindows.getWidth();
	}

	public void beforeInteruption() {
		mainCanvas.getSoundManager().Stop();
	}

	/**
	 * Restarts the menu music in a loop when the app resumes and clears the controller flag.
	 */
	public void afterInteruption() {
		mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
		_iMusicControler = 0;
	}

	public void update(long lastRunLenght) {
		updateSoundInterupt();
		animationController();
		animationComponentsUpdate();
	}

	/**
	 * Runs only while interuption_nokia is 0. Once _iCycle reaches 0 the nokia flag is checked on
	 * every tick until it reads 1. Then the flag is cleared, music restarts if _iMusicControler is
	 * 1, and the countdown starts again at 10.
	 */
	private void updateSoundInterupt() {
		if (MainCanvas.interuption_nokia == 0) {
			if (_iCycle > 0) {
				_iCycle--;
			} else {
				if (MainCanvas.nokia == 1) {
					MainCanvas.nokia = 0;
					if (_iMusicControler == 1) {
						mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
						_iMusicControler = 0;
					}
					_iCycle = 10;
				}

			}
		}

	}

	/**
	 * nextMode -1 selects Show and any other value selects Hide. The change flag makes
	 * animationController start the matching animations on the next tick.
	 */
	private void startAnimation(boolean changeSequencem, int nextMode) {
		_bChangeSequence = changeSequencem;
		_iNextMode = nextMode;
		if (nextMode == -1)
			_iSequence = _iSequenceShow;
		else
			_iSequence = _iSequenceHide;
	}

	/**
	 * Starts the show or hide animations only once per requested change, by clearing
	 * _bChangeSequence. The result is always false.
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
		// A pending Hide switches straight to the menu screen in the same tick that
		// animationController started the hide animations. Show is rearmed so that the sequence
		// does not fire again.
		if (_iSequence == _iSequenceHide) {
			_iSequence = _iSequenceShow;
			_bChangeSequence = true;
			((Canvas) mainCanvas).repaint();
			startNextScreen(_iNextMode);
		} else if (_iSequence == _iSequenceShow) {
			_iSequence = _iSequenceStop;
			((Canvas) mainCanvas).repaint();
		}

		boolean _return = false;
		// update() runs only on components whose isAnimationStopped() returns false. _return
		// records whether any did; when none did, a pending Show ends in Stop.
		for (int i = 0; i < _animationComponents.length; i++) {
			if (_animationComponents[i] != null && !_animationComponents[i].isAnimationStopped()) {
				_animationComponents[i].update();
				((Canvas) mainCanvas).repaint();
				_return = true;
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
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 2));
	}

	public void paint(Graphics g) {
		paintBackground(g);
		paintBody(g);
		paintFK(g);
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, 20);
	}

	private void paintBody(Graphics g) {
		paintWindow(g);
		paintCorpLogo(g);
		paintAbout(g);
	}

	private void paintTitle(Graphics g) {
		// Draws the title centred in the top strip, padded by a quarter of the about text height.
		_ptTitle.drawText(g, _rectTop, _ptAbout.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintWindow(Graphics g) {
		int _actualTileX = 0;
		int _actualTileY = 0;
		// Walks the dialog one tile at a time, column by column, and keeps tile indexes so that
		// getWindowTileSprite can choose edge and corner frames.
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

	private void paintCorpLogo(Graphics g) {
		g.drawImage(_imgCorpLogo, _rectDialog.getCenterX(), _rectDialog.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintAbout(Graphics g) {
		// The version line sits at the bottom of the dialog, padded by half its own text height.
		_ptAbout.drawText(g, _rectDialog, _ptAbout.getTextHeight() >> 1, Graphics.BOTTOM | Graphics.HCENTER);
	}

	private void paintFK(Graphics g) {
		// Icon frame 9 is drawn with no transform inside the button sprite.
		_sprFkIcons.setFrame(9);
		_sprFkIcons.setTransform(Sprite.TRANS_NONE);
		// The half-width terms cancel, so the button lands at hit-box x plus its width and y plus
		// its width, which is the centre quarter of the double-size box.
		_sprFkButton.setPosition(_rectItems[COMP_ID_BACK].x + (_sprFkButton.getWidth() >> 1) - (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(), _rectItems[COMP_ID_BACK].y + (_sprFkButton.getHeight() >> 1) - (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
		// Centres the icon inside the button, using widths on both axes.
		_sprFkIcons.setPosition(_sprFkButton.getX() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)), _sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
		_sprFkButton.paint(g);
		_sprFkIcons.paint(g);
	}

	/**
	 * Maps a tile position to a nine-frame window: corners 0, 2, 6 and 8, edges 1, 3, 5 and 7, and
	 * 4 for the interior. The top-row tests come first, so with a single row or column the top and
	 * left frames win; e.g. x=0, y=16 of 17 rows gives 6.
	 */
	private int getWindowTileSprite(int _x, int _y) {
		if (_y == 0 && _x == 0)//top left
		{
			return 0;
		} else if (_y == 0 && _x < _iTotalColTiles - 1 && _x > 0) //top center
		{
			return 1;
		} else if (_y == 0 && _x == _iTotalColTiles - 1)//top right
		{
			return 2;
		} else if (_y == _iTotalRowTiles - 1 && _x == 0) //bottom left
		{
			return 6;
		} else if (_x == 0 && _y < _iTotalRowTiles - 1 && _y > 0) //middle left
		{
			return 3;
		} else if (_x == _iTotalColTiles - 1 && _y < _iTotalRowTiles - 1 && _y > 0) //middle right
		{
			return 5;
		} else if (_y == _iTotalRowTiles - 1 && _x < _iTotalColTiles - 1 && _x > 0) // bottom center
		{
			return 7;
		} else if (_y == _iTotalRowTiles - 1 && _x == _iTotalColTiles - 1) // bottom right
		{
			return 8;
		} else
			return 4;
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		// A right soft-key release selects Hide, so the next update leaves for the menu.
		if (Keys.isFKRightCode(keyCode)) {
			startAnimation(true, 0);
			startAnimation(true, 0);
			if (Keys.isFKRightCode(keyCode))
				startAnimation(true, 0);
			((Canvas) mainCanvas).repaint();
		}
	}

	public void pointerPressed(int x, int y) {

		// Finds the first hit item and simulates its key press: the back box presses key code -7,
		// and any other item presses 53.
		for (int i = 0; i < _rectItems.length; i++) {
			if (_rectItems[i] == null || !_rectItems[i].contains(x, y)) {
				continue;
			}
			_iSelectedCompId = i;
			switch (_iSelectedCompId) {
			case COMP_ID_BACK:
				Keys.keyPressed(-7);
				break;
			default:
				Keys.keyPressed(53);
				((Canvas) mainCanvas).repaint();
				break;
			}
			break;
		}

	}

	public void pointerDragged(int x, int y) {

		// Dragging off the selected item releases the simulated key, so a later pointerReleased
		// does nothing.
		if (!_rectItems[_iSelectedCompId].contains(x, y)) {
			switch (_iSelectedCompId) {
			case COMP_ID_BACK:
				Keys.keyReleased(-7);
				break;
			default:
				Keys.keyReleased(53);
				break;
			}
		}

	}

	public void pointerReleased(int x, int y) {
		// Acts only while the simulated key is still pressed. It runs this screen's keyReleased
		// handler and then clears the key state.
		switch (_iSelectedCompId) {
		case COMP_ID_BACK:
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
