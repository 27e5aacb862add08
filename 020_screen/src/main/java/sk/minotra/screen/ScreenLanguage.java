/*
 * Shows a language picker: six buttons in a two-column, three-row grid that animate in, a
 * selection moved by keys or touch, and, on confirm, buttons that animate out before the game
 * moves to a splash screen with the chosen language set. beforeShow must run before paint or
 * update, because it loads resources, fetches the sprites, computes the grid and creates the
 * animation components. afterHide frees those resources again. update drives the animations each
 * frame and switches screens only once a hide has been requested and no component is still
 * animating.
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

	private MainCanvas _mainCanvas;
	private int _WIDTH = 0;
	private int _HEIGHT = 0;

	/**
	 * Index into _sLangCodes and _rectItems; in the grid, i%2 is the column and i/2 is the row.
	 */
	private int _iSelectedCompId;

	// flag for controlling hide animation
	private boolean _bChangeScreen = false;

	// names of language directory fajls
	private static String[] _sLangCodes = new String[] { "en", "de", "es", "pt", "it", "fr" };

	//position of buttons in cover area
	private Rectangle[] _rectItems = new Rectangle[_sLangCodes.length];

	//drawing and animation options
	private AnimationComponent[] _animationComponents = new AnimationComponent[_rectItems.length];

	private Image _imgBg;
	private Sprite _sprBtnBg;

	private Sprite _sprLanguage;

	public ScreenLanguage(MainCanvas mainCanvas) {
		_mainCanvas = mainCanvas;
		initDimensions();
	}

	public void beforeShow() {
		loadResources();
		
		initImages();
		initSprites();
		// Must follow initSprites, since the layout reads the button sprite size; it also creates
		// the animation components.
		calculatePositions();

		_iSelectedCompId = 0;
	}

	public void afterHide() {
		freeResources();
		freeGraphics();
	}

	/**
	 * These ids must match the indices read in initImages and initSprites and freed in
	 * freeResources.
	 */
	private void loadResources() {
		Resources.loadImages(new int[] {2});
		Resources.loadSprites(new int[] {23, 3});
	}

	private void freeResources() {
		Resources.freeImages(new int[] {2});
		Resources.freeSprites(new int[] {23, 3});
	}
	
	private void initDimensions() {
		_WIDTH = _mainCanvas.getWidth();
		_HEIGHT = _mainCanvas.getHeight();
	}

	private void initImages() {
		_imgBg = Resources.resImgs[2];
	}

	private void initSprites() {
		_sprLanguage = Resources.resSprs[23];
		_sprBtnBg = Resources.resSprs[3];
	}

	private void freeGraphics() {
		_imgBg = null;
		_sprBtnBg = null;
		_sprLanguage = null;
	}

	private void showAnimationComponents() {
		_animationComponents[0] = new AnimationComponent(_mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);
		_animationComponents[0].startShowAnimation(4);

		_animationComponents[1] = new AnimationComponent(_mainCanvas, _rectItems[1], _WIDTH, _HEIGHT);
		_animationComponents[1].startShowAnimation(5);

		_animationComponents[2] = new AnimationComponent(_mainCanvas, _rectItems[2], _WIDTH, _HEIGHT);
		_animationComponents[2].startShowAnimation(0);

		_animationComponents[3] = new AnimationComponent(_mainCanvas, _rectItems[3], _WIDTH, _HEIGHT);
		_animationComponents[3].startShowAnimation(1);

		_animationComponents[4] = new AnimationComponent(_mainCanvas, _rectItems[4], _WIDTH, _HEIGHT);
		_animationComponents[4].startShowAnimation(6);

		_animationComponents[5] = new AnimationComponent(_mainCanvas, _rectItems[5], _WIDTH, _HEIGHT);
		_animationComponents[5].startShowAnimation(7);
	}

	/**
	 * Each component gets the same argument here as when its show animation started.
	 */
	private void hideAnimationComponents() {
		_animationComponents[0].startHideAnimation(4);
		_animationComponents[1].startHideAnimation(5);
		_animationComponents[2].startHideAnimation(0);
		_animationComponents[3].startHideAnimation(1);
		_animationComponents[4].startHideAnimation(6);
		_animationComponents[5].startHideAnimation(7);
	}

	public void beforeInteruption() {
	}

	public void afterInteruption() {
	}

	private void calculatePositions() {
		int btnWidth = _sprBtnBg.getWidth();
		int btnHeight = _sprBtnBg.getHeight();

		// Gaps split leftover space evenly: width 240 with 100-wide buttons gives (240-200)/3 =
		// 13; height 320 with 80-high buttons gives (320-240)/4 = 20. Item 3 (column 1, row 1)
		// then sits at x = 13+113 = 126, y = 20+100 = 120.
		int spaceX = (_WIDTH - 2*btnWidth) / 3;
		int spaceY = (_HEIGHT - 3*btnHeight) / 4;

		for(int i = 0; i < _rectItems.length; i++)
			_rectItems[i] = new Rectangle(spaceX + (i%2)*(btnWidth + spaceX), spaceY + (i/2)*(btnHeight + spaceY), btnWidth, btnHeight);

		showAnimationComponents();
	}

	public void update(long lastRunLenght) {
		animationComponentsUpdate();
	}

	private void animationComponentsUpdate() {
		// Becomes true while any component is still animating, so the screen keeps repainting.
		boolean _return = false;
		for (int i = 0; i < _animationComponents.length; i++) {
			if (_animationComponents[i] != null) {
				if (!_animationComponents[i].isAnimationStopped()) {
					_animationComponents[i].update();
					_mainCanvas.repaint();
					_return = true;
				}
			}
		}

		// Waits until every running hide animation has stopped before leaving the screen.
		if (_bChangeScreen && !_return)
			changeScreen();
	}

	private void hideLanguage() {
		// French selected on a narrow screen sets the global French flag
		if(_iSelectedCompId == _sLangCodes.length - 1 && _WIDTH < 320)
			MainCanvas._bFranceLang = true;

		// The flag is set before the hide starts, so later updates know to change screens once the
		// animations end.
		_bChangeScreen = true;
		hideAnimationComponents();
	}

	private void changeScreen() {
		// The language directory is set before the splash screen is created.
		Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
		_mainCanvas.changeLastActiveScreen(new ScreenSplash(_mainCanvas));
	}

	public void paint(Graphics g) {
		paintBackground(g);
		paintLanguage(g);
	}

	private void paintLanguage(Graphics g) {
		int _iDx;
		for (_iDx = 0; _iDx < _rectItems.length; _iDx++) {
			_sprBtnBg.setFrame(0);
			_sprBtnBg.setPosition(_rectItems[_iDx].x, _rectItems[_iDx].y);
			_sprBtnBg.paint(g);

			_sprLanguage.setFrame(_iDx);
			// Centres the label on its button; >>1 halves the size difference.
			_sprLanguage.setPosition(_rectItems[_iDx].x + ((_sprBtnBg.getWidth() - _sprLanguage.getWidth()) >> 1), _rectItems[_iDx].y + ((_sprBtnBg.getHeight() - _sprLanguage.getHeight()) >> 1));
			_sprLanguage.paint(g);

			// The highlight frame is drawn over the selected button only in key mode.
			if(!_mainCanvas.isTouchActivated() && _iSelectedCompId == _iDx) {
				_sprBtnBg.setFrame(1);
				_sprBtnBg.setPosition(_rectItems[_iDx].x, _rectItems[_iDx].y);
				_sprBtnBg.paint(g);
			}
		}
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void keyPressed(int keyCode) {
		//TODO: screen repaint in keyPressed method!!!!
		_mainCanvas.repaint();
	}

	public void keyReleased(int keyCode) {
		// These four key codes are ignored, though the screen still repaints.
		if (keyCode != 49 && keyCode != 51 && keyCode != 57 && keyCode != 55) {
			if (Keys.isActionGeneratedByKey(3, keyCode)) {
				// Odd indices are in the right column, so left moves only from there.
				if(_iSelectedCompId % 2 == 1)
					_iSelectedCompId--;
			} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				if(_iSelectedCompId % 2 == 0)
					_iSelectedCompId++;
			} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				if(_iSelectedCompId / 2 > 0)
					_iSelectedCompId -= 2;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				// Down moves two rows' worth of index unless the selection is already in the last
				// row (indices 4 and 5).
				if(_iSelectedCompId != _sLangCodes.length - 1 && _iSelectedCompId != _sLangCodes.length - 2 && _iSelectedCompId / 2 < 3)
					_iSelectedCompId += 2;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				hideLanguage();
			} else if (Keys.isActionGeneratedByKey(-6, keyCode)) {
				// The soft keys only set the language directory and stay on this screen.
				Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
			} else if (Keys.isActionGeneratedByKey(-7, keyCode)) {
				Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
			}
		}

		//TODO: screen repaint in keyReleased method!!!!
		_mainCanvas.repaint();
	}

	/**
	 * A tap selects the button under the pointer and marks key 53 pressed in Keys, so that release
	 * can replay it.
	 */
	public void pointerPressed(int x, int y) {
		for(int i = 0; i < _rectItems.length; i++) {
			if(_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				
				switch(_iSelectedCompId) {
					default:
						Keys.keyPressed(53);
						break;
				}
			}
		}
	}

	public void pointerDragged(int x, int y) {
		// Dragging off the selected button clears the pressed state, so releasing there does
		// nothing.
		if(!_rectItems[_iSelectedCompId].contains(x, y)) {
			switch(_iSelectedCompId) {
				default:
					Keys.keyReleased(53);
					break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		switch(_iSelectedCompId) {
			default:
				// keyReleased(53) runs only if the press survived the drag check, and the Keys
				// state is then cleared.
				if(Keys.isKeyPressed(53)) {
					keyReleased(53);
					Keys.keyReleased(53);
				}
				break;
		}
	}
}
