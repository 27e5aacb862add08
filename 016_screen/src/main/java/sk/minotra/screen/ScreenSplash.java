/*
 * Runs a start-up sequence of three full-screen stages: a music on/off question, a company logo
 * and a splash image, then hands control to the menu screen. beforeShow loads resources and lays
 * out the two soft-key buttons, and the host then calls update each frame and paint to draw the
 * current stage. Moving between stages is a two-step handshake: nextMode asks for a hide,
 * animationComponentsUpdate waits until every animation component of the current stage has
 * stopped, then switches _iMode and requests a show. Key and pointer handlers record the music
 * choice or call nextMode, and the logo and splash stages also advance on their own once
 * _iModeDelay runs out.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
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

public class ScreenSplash implements IScreen {

	private MainCanvas mainCanvas;
	/**
	 * Current stage, one of the MODE_ constants; it changes only in animationComponentsUpdate
	 * after the hide animations finish, so input still sees the old stage while hiding.
	 */
	private int _iMode;
	/**
	 * Last soft key released during the music question; update re-applies the matching music
	 * setting from it on each call.
	 */
	private int _iKcode;
	private int _iInteruption = 0;
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	private int COMP_ID_YES = 0;
	private int COMP_ID_NO = 1;
	/**
	 * Animation phase, one of the three values below; startAnimation sets hide, a finished hide
	 * sets show, and a finished show sets stop.
	 */
	private int _iSequence = 0;
	private int _iSequenceStop = 0;
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	/**
	 * Stage that _iMode takes once the current hide animations finish.
	 */
	private int _iNextMode;
	/**
	 * Set when a new phase needs its animations started; animationController clears it after
	 * starting them so they are not restarted every frame.
	 */
	private boolean _bChangeSequence = false;
	/**
	 * Time left on the logo or splash stage, reduced by the lastRunLenght passed to update.
	 */
	private long _iModeDelay;
	/**
	 * Layout and hit rectangles of the two soft-key buttons, indexed by COMP_ID_YES and
	 * COMP_ID_NO.
	 */
	private Rectangle[] _rectItems = new Rectangle[2];
	private Rectangle _rectDialog;
	private Image _imgBg;
	private Image _imgSplash;
	private Image _imgMusic;
	private Image _imgCorpLogo;
	private Sprite _sprButtonRls;
	private Sprite _sprFkIcons;
	private PreparedText _ptTitle;
	/**
	 * Per stage, the order in which animation component indices are updated; an entry of -1 is
	 * skipped.
	 */
	private int[][] _animationSequence = new int[3][3];
	/**
	 * Index 0 animates the full-screen dialog rectangle, 1 the NO button and 2 the YES button.
	 */
	private AnimationComponent[] _animationComponents = new AnimationComponent[3];

	private static final int MODE_ENABLE_MUSIC_QUESTION = 0;
	private static final int MODE_COMPANY_LOGO = 1;
	private static final int MODE_SPLASH = 2;
	private static final int MODE_MENU = 3;

	private static final int MODE_TIME = 3000;

	public ScreenSplash(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		_iMode = MODE_ENABLE_MUSIC_QUESTION;
		initDimensions();
	}

	/**
	 * Order matters: calculatePosition reads the button sprite set by initSprites, and
	 * initAnimationComponents needs the rectangles from calculatePosition. startAnimation then
	 * queues a hide whose target is the music question, so the first update starts the hide
	 * animations and, when they finish, the show phase of that same stage.
	 */
	public void beforeShow() {
		Resources.loadImages(new int[] { 2, 7, 1, 3 });
		Resources.loadSprites(new int[] { 4, 0 });
		Resources.loadGFont(0);
		Resources.loadText(0);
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
	 * Releases the same image, sprite and font indices that beforeShow loaded, then drops the
	 * local references to them.
	 */
	public void afterHide() {
		Resources.freeImages(new int[] { 2, 7, 1, 3 });
		Resources.freeSprites(new int[] { 4, 0 });
		Resources.freeGFont(0);
		freeResources();
	}

	private void initDimensions() {
		_WIDTH = ((Canvas) mainCanvas).getWidth();
		_HEIGHT = ((Canvas) mainCanvas).getHeight();
	}

	private void initSprites() {
		_sprButtonRls = Resources.resSprs[4];
		_sprFkIcons = Resources.resSprs[0];
	}

	private void initImages() {
		_imgBg = Resources.resImgs[2];
		_imgSplash = Resources.resImgs[1];
		_imgMusic = Resources.resImgs[7];
		_imgCorpLogo = Resources.resImgs[3];
	}

	private void initFonts() {
		_ptTitle = new PreparedText(
				Resources.resGFonts[0]);
	}

	/**
	 * The splash stage updates component 2 before component 1; the other two stages go 0, 1, 2.
	 */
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
	 * Components are built over the rectangles that exist at this moment, so calculatePosition
	 * must already have run; each one starts its show animation right away.
	 */
	private void initAnimationComponents() {
		_animationComponents[0] = new AnimationComponent(mainCanvas,
				_rectDialog, _WIDTH, _HEIGHT);
		_animationComponents[1] = new AnimationComponent(mainCanvas,
				_rectItems[COMP_ID_NO], _WIDTH, _HEIGHT);
		_animationComponents[2] = new AnimationComponent(mainCanvas,
				_rectItems[COMP_ID_YES], _WIDTH, _HEIGHT);
		_animationComponents[0]
				.startShowAnimation(2);
		_animationComponents[1]
				.startShowAnimation(1);
		_animationComponents[2]
				.startShowAnimation(0);
	}

	private void showAnimationComponent() {
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1]
				.startShowAnimation(1);
		_animationComponents[2]
				.startShowAnimation(0);
	}

	private void hideAnimationComponent() {
		_animationComponents[0]
				.startHideAnimation(2);
		_animationComponents[1]
				.startHideAnimation(0);
		_animationComponents[2]
				.startHideAnimation(1);
	}

	/**
	 * Wraps entry 28 of text resource 0 to the canvas width.
	 */
	private void prepareTxt() {
		_ptTitle.prepareText(Resources.resTexts[0]
				.getHashedString(28), ((Canvas) mainCanvas)
				.getWidth());
	}

	private void freeResources() {
		_imgBg = null;
		_imgSplash = null;
		_imgMusic = null;
		_imgCorpLogo = null;
		_sprButtonRls = null;
		_sprFkIcons = null;
		_ptTitle = null;
	}

	/**
	 * YES sits at the bottom-left corner and NO at the bottom-right, each the size of one button
	 * sprite frame. For example, on a 240 by 320 screen with a 60 by 30 button, YES is at (0, 290)
	 * and NO at (180, 290).
	 */
	public void calculatePosition() {
		_rectDialog = new Rectangle(0, 0, _WIDTH, _HEIGHT);
		_rectItems[COMP_ID_YES] = new Rectangle(0, (MainCanvas.HEIGHT - ((Layer) _sprButtonRls)
				.getHeight()), ((Layer) _sprButtonRls).getWidth(),
				((Layer) _sprButtonRls).getHeight());
		_rectItems[COMP_ID_NO] = new Rectangle((MainCanvas.WIDTH - ((Layer) _sprButtonRls)
				.getWidth()), (MainCanvas.HEIGHT - ((Layer) _sprButtonRls)
				.getHeight()), ((Layer) _sprButtonRls).getWidth(),
				((Layer) _sprButtonRls).getHeight());
	}

	/**
	 * Sound is stopped whatever the stage.
	 */
	public void beforeInteruption() {
		if (_iMode == MODE_ENABLE_MUSIC_QUESTION) {
			mainCanvas.getSoundManager().Stop();
		}
		mainCanvas.getSoundManager().Stop();
	}

	/**
	 * Resumes the menu sound, then stops it again if the music question is still showing, so no
	 * music plays before the player has answered.
	 */
	public void afterInteruption() {
		mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
		if (_iMode == MODE_ENABLE_MUSIC_QUESTION) {
			mainCanvas.getSoundManager().Stop();

		}
	}

	/**
	 * In the music question, the remembered key keeps the sound settings in step: the left soft
	 * key turns music on, the right one turns it off, and any other value changes nothing. In the
	 * logo and splash stages the delay counts down; at 50 per call, 3000 reaches 0 after 60 calls,
	 * and the next call resets it and calls nextMode.
	 */
	public void update(long lastRunLenght) {
		switch (_iMode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			if (Keys.isFKRightCode(_iKcode)) {
				MainCanvas.music = false;
				Settings.musicOn = false;
				mainCanvas.getSoundManager().SetSoundOn(false);
			} else if (Keys.isFKLeftCode(_iKcode)) {
				MainCanvas.music = true;
				Settings.musicOn = true;
				mainCanvas.getSoundManager().SetSoundOn(true);
			}
			break;
		case MODE_COMPANY_LOGO:
			if (_iModeDelay > 0) {
				_iModeDelay -= lastRunLenght;
			} else {
				_iModeDelay = MODE_TIME;
				nextMode();
			}
			break;
		case MODE_SPLASH:
			if (_iModeDelay > 0) {
				_iModeDelay -= lastRunLenght;
			} else {
				_iModeDelay = MODE_TIME;
				nextMode();
			}
			break;
		}
		animationController();
		animationComponentsUpdate();
	}

	/**
	 * Each call only queues a hide towards the following stage and forces an immediate repaint;
	 * _iMode itself changes later, in animationComponentsUpdate.
	 */
	private void nextMode() {
		switch (_iMode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			startAnimation(true, MODE_COMPANY_LOGO);
			((Canvas) mainCanvas).repaint();
			((Canvas) mainCanvas).serviceRepaints();
			break;
		case MODE_COMPANY_LOGO:
			startAnimation(true, MODE_SPLASH);
			((Canvas) mainCanvas).repaint();
			((Canvas) mainCanvas).serviceRepaints();
			break;
		case MODE_SPLASH:
			startAnimation(true, MODE_MENU);
			((Canvas) mainCanvas).repaint();
			((Canvas) mainCanvas).serviceRepaints();
			break;
		}
	}

	private void startAnimation(boolean changeSequencem, int nextMode) {
		_bChangeSequence = changeSequencem;
		_iNextMode = nextMode;
		_iSequence = _iSequenceHide;
	}

	/**
	 * Starts the animations for the phase that was just entered, once per phase change; the stop
	 * phase only clears the flag.
	 */
	private boolean animationController() {
		if (_bChangeSequence) {
			if (_iSequence == _iSequenceShow) {
				showAnimationComponent();
				_bChangeSequence = false;
			}

			else if (_iSequence == _iSequenceHide) {
				hideAnimationComponent();
				_bChangeSequence = false;
			}

			else if (_iSequence == _iSequenceStop) {
				_bChangeSequence = false;
			}
		}
		return false;
	}

	/**
	 * Updates every running component of the current stage and repaints while any is running. When
	 * none are running, a finished hide switches to the target stage and queues its show, and a
	 * finished show settles into stop.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;
		for (int i = 0; i < _animationSequence[_iMode].length; i++) {
			if (_animationSequence[_iMode][i] != -1
					&& _animationComponents[_animationSequence[_iMode][i]] != null
					&& !_animationComponents[_animationSequence[_iMode][i]]
							.isAnimationStopped()) {
				_animationComponents[_animationSequence[_iMode][i]].update();
				((Canvas) mainCanvas).repaint();
				_return = true;
			}
		}

		// once all components finished animating, advance the sequence
		if (!_return) {
			if (_iSequence == _iSequenceHide) {
				// Moving on to the menu replaces the active screen here, before _iMode is set to
				// MODE_MENU.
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
	 * The menu sound starts only if the player's answer left sound enabled.
	 */
	private void startMenuScreen() {
		ScreenMenu screenMenu = new ScreenMenu(mainCanvas,
				0);
		if (mainCanvas.getSoundManager().IsSoundOn()) {
			mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
		}
		mainCanvas.changeLastActiveScreen(screenMenu);
	}

	/**
	 * The background is drawn first in every stage, so each stage image lands on top of it;
	 * MODE_MENU draws only the background.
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
		}
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void paintMusic(Graphics g) {
		paintMusicBody(g);
		paintMusicFk(g);
	}

	private void paintCorpLogo(Graphics g) {
		g.drawImage(_imgCorpLogo, _rectDialog.getCenterX(), _rectDialog
				.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintSpash(Graphics g) {
		g.drawImage(_imgSplash, _rectDialog.getCenterX(), _rectDialog
				.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintMusicBody(Graphics g) {
		paintMusicImg(g);
	}

	private void paintMusicImg(Graphics g) {
		g.drawImage(_imgMusic, _rectDialog.getCenterX(), _rectDialog
				.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * One button sprite and one icon sprite are reused: each gets a frame and position and is
	 * painted, then moved to the other button. Icons are centred on the button; with a 60-wide
	 * button and a 16-wide icon, the icon x is the button x plus 30 minus 8.
	 */
	private void paintMusicFk(Graphics g) {
		_sprButtonRls.setFrame(0);
		((Layer) _sprButtonRls).setPosition(_rectItems[COMP_ID_NO].x,
				_rectItems[COMP_ID_NO].y);
		_sprButtonRls.paint(g);
		_sprButtonRls.setFrame(2);
		((Layer) _sprButtonRls).setPosition(_rectItems[COMP_ID_YES].x,
				_rectItems[COMP_ID_YES].y);
		_sprButtonRls.paint(g);

		_sprFkIcons
				.setFrame(2);
		((Layer) _sprFkIcons).setPosition(_rectItems[COMP_ID_NO].x
				+ (((Layer) _sprButtonRls).getWidth() >> 1)
				- (((Layer) _sprFkIcons).getWidth() >> 1),
				_rectItems[COMP_ID_NO].y
						+ (((Layer) _sprButtonRls).getHeight() >> 1)
						- (((Layer) _sprFkIcons).getHeight() >> 1));
		_sprFkIcons.paint(g);
		_sprFkIcons
				.setFrame(1);
		((Layer) _sprFkIcons).setPosition(_rectItems[COMP_ID_YES].x
				+ (((Layer) _sprButtonRls).getWidth() >> 1)
				- (((Layer) _sprFkIcons).getWidth() >> 1),
				_rectItems[COMP_ID_YES].y
						+ (((Layer) _sprButtonRls).getHeight() >> 1)
						- (((Layer) _sprFkIcons).getHeight() >> 1));

		_sprFkIcons.paint(g);
	}

	public void keyPressed(int keyCode) {

	}

	/**
	 * In the music question, the left soft key answers yes and the right one answers no; both
	 * store the key for update and advance. In the logo and splash stages, a key that Keys maps to
	 * action 5 skips ahead without resetting _iModeDelay.
	 */
	public void keyReleased(int keyCode) {
		switch (_iMode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			if (Keys.isFKLeftCode(keyCode)) {
				_iKcode = keyCode;
				Settings.musicOn = true;
				mainCanvas.getSoundManager().SetSoundOn(true);
				nextMode();
			} else if (Keys.isFKRightCode(keyCode)) {
				_iKcode = keyCode;
				Settings.musicOn = false;
				mainCanvas.getSoundManager().SetSoundOn(false);
				nextMode();
			}

			break;
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			if (Keys.isActionGeneratedByKey(5, keyCode)) {
				nextMode();
			}
			break;
		}
	}

	/**
	 * In the music question, a press on a button rectangle answers like the matching soft key. In
	 * the splash stage, the press is recorded in Keys as key code 53 so that pointerReleased can
	 * complete it as a key release.
	 */
	public void pointerPressed(int x, int y) {
		switch (_iMode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			for (int i = 0; i < _rectItems.length; i++) {
				if (_rectItems[i].contains(x, y)) {
					if (i == COMP_ID_YES) {
						Settings.musicOn = true;
						MainCanvas.music = true;
						mainCanvas.getSoundManager().SetSoundOn(true);
						nextMode();
					} else if (i == COMP_ID_NO) {
						Settings.musicOn = false;
						mainCanvas.getSoundManager().SetSoundOn(false);
						nextMode();
						MainCanvas.music = false;
					}
				}
			}

			break;
		case MODE_COMPANY_LOGO:
			break;
		case MODE_SPLASH:
			Keys.keyPressed(53);
			break;
		}
	}

	public void pointerDragged(int x, int y) {

	}

	/**
	 * In logo and splash, a key code 53 still pressed in Keys is passed to this screen's
	 * keyReleased and then cleared in Keys.
	 */
	public void pointerReleased(int x, int y) {
		switch (_iMode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			for (int i = 0; i < _rectItems.length; i++) {
				if (_rectItems[i].contains(x, y)) {
					if (i == COMP_ID_YES) {
						Settings.musicOn = true;
						MainCanvas.music = true;
						mainCanvas.getSoundManager().SetSoundOn(true);
						nextMode();
					} else if (i == COMP_ID_NO) {
						Settings.musicOn = false;
						mainCanvas.getSoundManager().SetSoundOn(false);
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
		}
	}
}
