/*
 * Runs the playing screen, which passes keys and touches to the shared game object in
 * RMSObjects.game and draws the score. It also lays an in-game menu, a scrolling instructions
 * page, restart and quit confirmations and a result dialog over the game. The status field picks
 * what paint draws and which input branch runs. Each change of status goes through startAnimation,
 * which hides the components listed for the current status, switches status once they stop moving,
 * and then shows the new set. beforeShow must run before the first update or paint, because it
 * loads resources, measures rectangles and builds the animation components in that order. Best
 * scores are read from and written to a record store chosen by the mode given to the constructor.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Implements IScreen, so the canvas drives it through beforeShow and afterHide, update, paint, the
 * interruption hooks and the key and pointer callbacks below.
 */
public class ScreenGame implements IScreen {

	private MainCanvas mainCanvas;
	
	/**
	 * Current view, one of the STATUS_ constants. paint, keyReleased and existComponentInState
	 * switch on it, and animationComponentsUpdate uses it as the row of _animationSequence.
	 */
	private int status;

	private int interuption = 0;

	/* enum for status */
	private static final int STATUS_GAME = 0;
	private static final int STATUS_INGAMEMENU = 1;
	private static final int STATUS_RESULTDIALOG = 2;
	private static final int STATUS_INSTRUCTIONS = 3;
	private static final int STATUS_TUTORIAL = 4;
	private static final int STATUS_RESTARTSCREEN = 5; // restart confirmation
	private static final int STATUS_REALY_QUIT = 6;
	private static final int STATUS_MAIN_MENU = 7;
	/**
	 * Indexes into rectItems. 0 and 1 are the left and right soft-key areas, and 3 to 6 are the
	 * four menu rows. calculatePositions assigns no rectangle to 2.
	 */
	private static final int COMP_ID_HINT = 0;
	private static final int COMP_ID_MENU = 1;
	private static final int COMP_ID_RESUME = 2;
	private static final int COMP_ID_RESTART = 3;
	private static final int COMP_ID_SOUNDS = 4;
	private static final int COMP_ID_MAINMENU = 5;
	private static final int COMP_ID_INSTRUCTION = 6;
	private static final int TOTAL_COMP_IDS = 9;
	/**
	 * Indexes into rectItems_TXT, one per menu row. They are used only for the label boxes that
	 * paintMenuDialogItems draws into.
	 */
	private static final int COMP_ID_RESTART_TXT = 0;
	private static final int COMP_ID_SOUNDS_TXT = 1;
	private static final int COMP_ID_MAINMENU_TXT = 2;
	private static final int COMP_ID_INSTRUCTION_TXT = 3;
	private static final int TOTAL_COMP_IDS_TXT = 9;
	/**
	 * One row per status from STATUS_GAME to STATUS_REALY_QUIT. Each row lists the indices of
	 * _animationComponents that are stepped while that status is current, and -1 marks an empty
	 * slot.
	 */
	private int _animationSequence[][];
	{
		_animationSequence = new int[7][11];
	}
	/**
	 * Movers wrapping the rectangles from calculatePositions. initAnimationComponents fills slots
	 * 0 to 17.
	 */
	private AnimationComponent[] _animationComponents;
	{
		_animationComponents = new AnimationComponent[19];
	}
	/* rectangles for all stats navigation */
	private Rectangle[] rectItems_TXT;
	{
		rectItems_TXT = new Rectangle[9];
	}
	private Rectangle[] rectItems;
	{
		rectItems = new Rectangle[9];
	}
	private Rectangle rectGameArea;
	private Rectangle rectPanel;
	private Rectangle rectText;
	private Rectangle rectScore;
	private Rectangle rectBestScore;
	private Rectangle rectBB_BACK;
	private Rectangle rectBB_MENU;
	private Rectangle rectPlay;
	private Rectangle rectLeftFk;
	private Rectangle rectRightFk;
	private Rectangle rectTopBig;
	private Rectangle rectTopLittle;
	private Rectangle rectTopLittleTXT;
	private Rectangle rectTitle;
	/**
	 * Row highlighted in the in-game menu, and the row keyReleasedMenuGame acts on. pointerPressed
	 * also sets it to the touched rectItems index, so that pointerReleased knows which key to
	 * replay.
	 */
	private int selectedCompId;

	/* Objects for non static text */
	private static PreparedText menuItem;
	/**
	 * Static, so every instance of this screen shares one set of prepared texts. initTxt builds
	 * new ones on each beforeShow.
	 */
	private static PreparedText instruction;
	private static PreparedText actualScore;
	private static PreparedText bestScore;
	private static PreparedText _ptMessages;
	private static PreparedText navigationKeysBB;
	/**
	 * Vertical scroll of the instructions text in pixels. textMove, dragUp and dragDown keep it
	 * between 0 and the text height minus rectText.height, and leaving the instructions resets it
	 * to 0.
	 */
	private int textOffsetY;

	private boolean needRepaint;

	/**
	 * Arrow flags for paintArrows: scrollUP draws the upper arrow and scrollDOWN the lower one.
	 * The start values show only the lower arrow, because the text begins at its top.
	 */
	private boolean scrollUP = false;
	private boolean scrollDOWN = true;

	/* Image members */
	private Image _imgGameLogo;
	private Image _imgMenuBg;
	private Image _imgGameOver;
	/* Sprite members */
	private Sprite _sprArrows;
	private Sprite _sprIconsFk;
	private Sprite _sprIconsMenu;
	private Sprite _sprIconsMenuSelector;
	private Sprite _sprTxtSelector;

	/* Dimension members */
	private static int _WIDTH = 0;
	/**
	 * Canvas size, read in the constructor. The fields are static, so the most recently built
	 * ScreenGame sets them for all instances.
	 */
	private static int _HEIGHT = 0;

	/**
	 * Mode chosen by the caller. It picks the image set in loadResources and initImages and the
	 * score store in loadBestScore and saveBestScore. A value other than the three constants loads
	 * no mode images, uses the NORMAL images and store for reading, and saves no score.
	 */
	int _iMode = 0;
	private static final int NORMAL = 0 ;
	private static final int HARD = 1;
	private static final int EASY = 2;

	/**
	 * Only the size and the starting status are set here. Images, rectangles, texts and the game
	 * itself wait for beforeShow.
	 */
	public ScreenGame(MainCanvas mainCanvas, int mode) {
		this.mainCanvas = mainCanvas;
		_iMode = mode;
		initDimensions();
		this.status = STATUS_GAME;
	}

	/**
	 * The order matters. initImages and initSprites read the Resources arrays filled by
	 * loadResources. calculatePositions measures the logo, font and sprites.
	 * initAnimationComponents wraps the rectangles it creates, and prepareTxt wraps text to
	 * rectText.width.
	 */
	public void beforeShow() {
		loadResources();
		initImages();
		initSprites();
		calculatePositions();
		initAnimationSequences();
		initAnimationComponents();
		prepareTxt();

		// Starts a fresh game inside the computed play area, so rectGameArea must already exist.
		RMSObjects.game.restartGame(rectGameArea, _iMode);
	}

	/**
	 * First drops this screen's references to images and sprites, then asks Resources to free the
	 * groups for this mode.
	 */
	public void afterHide() {
		freeGraphics();
		freeResources();
	}


	/**
	 * The mode picks one group of three images. The sprite and font lists are the same for every
	 * mode.
	 */
	private void loadResources() {
		if (_iMode == NORMAL) {
			Resources.loadImages(new int[] { 7, 10, 1 });
		} else if (_iMode == HARD) {
			Resources.loadImages(new int[] { 8, 11, 2 });
		} else if (_iMode == EASY) {
			Resources.loadImages(new int[] { 9, 12, 3 });
		}
		Resources.loadSprites(new int[] { 13, 14, 17, 12, 1, 2, 3, 9 });
		Resources.loadGFonts(new int[] { 0, 2, 1 });
	}

	private void freeResources() {
		if (_iMode == NORMAL) {
			Resources.freeImages(new int[] { 7, 10, 1 });
		} else if (_iMode == HARD) {
			Resources.freeImages(new int[] { 8, 11, 2 });
		} else if (_iMode == EASY) {
			Resources.freeImages(new int[] { 9, 12, 3, 9 });
		}

		Resources.freeSprites(new int[] { 13, 14, 17, 12, 1, 2, 3, 9 });

		Resources.freeGFonts(new int[] { 0, 2, 1 });
	}


	private void initDimensions() {
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	/**
	 * Takes references straight from Resources.resImgs, so loadResources must have run first. The
	 * else branch covers NORMAL and any unknown mode.
	 */
	private void initImages() {
		if (_iMode == HARD) {
			_imgGameLogo = Resources.resImgs[2];
			_imgMenuBg = Resources.resImgs[8];
			_imgGameOver =  Resources.resImgs[11];
		} else if (_iMode == EASY) {
			_imgGameLogo = Resources.resImgs[3];
			_imgMenuBg = Resources.resImgs[9];
			_imgGameOver = Resources.resImgs[12];

		} else {
			_imgGameLogo = Resources.resImgs[1];
			_imgMenuBg = Resources.resImgs[7];
			_imgGameOver	= Resources.resImgs[10];
		}
	}

	/**
	 * Reads Resources.resSprs directly. calculatePositions measures _sprIconsFk and
	 * _sprTxtSelector, so this must run before it.
	 */
	private void initSprites() {
		_sprArrows = Resources.resSprs[13];
		_sprIconsFk = Resources.resSprs[12];
		_sprIconsMenu = Resources.resSprs[11];
		_sprIconsMenuSelector = Resources.resSprs[16];
		_sprTxtSelector = Resources.resSprs[9];
	}


	/**
	 * Loads text bank 0 and creates fresh PreparedText holders bound to two of the loaded fonts.
	 * prepareTxt and the paint methods fill them with text later.
	 */
	public void initTxt() {

		Resources.loadText(0);
		menuItem = new PreparedText(
				Resources.resGFonts[0]);
		instruction = new PreparedText(
				Resources.resGFonts[1]);
		_ptMessages = new PreparedText(
				Resources.resGFonts[1]);

		menuItem = new PreparedText(
				Resources.resGFonts[0]);
		actualScore = new PreparedText(
				Resources.resGFonts[0]);
		bestScore = new PreparedText(
				Resources.resGFonts[1]);

		navigationKeysBB = new PreparedText(
				Resources.resGFonts[1]);
	}

	/**
	 * Fills the per-status component lists. Component 17, the right soft-key box, is listed for
	 * every status except the tutorial.
	 */
	private void initAnimationSequences() {
		// GAME
		_animationSequence[STATUS_GAME][0] = 12;
		_animationSequence[STATUS_GAME][1] = 13;
		_animationSequence[STATUS_GAME][2] = 14;
		_animationSequence[STATUS_GAME][3] = 17;
		_animationSequence[STATUS_GAME][4] = -1;
		_animationSequence[STATUS_GAME][5] = -1;
		_animationSequence[STATUS_GAME][6] = -1;
		_animationSequence[STATUS_GAME][7] = -1;
		_animationSequence[STATUS_GAME][8] = -1;
		_animationSequence[STATUS_GAME][9] = -1;
		_animationSequence[STATUS_GAME][10] = -1;

		// MENU
		_animationSequence[STATUS_INGAMEMENU][0] = 0;
		_animationSequence[STATUS_INGAMEMENU][1] = 1;
		_animationSequence[STATUS_INGAMEMENU][2] = 2;
		_animationSequence[STATUS_INGAMEMENU][3] = 3;
		_animationSequence[STATUS_INGAMEMENU][4] = 4;
		_animationSequence[STATUS_INGAMEMENU][5] = 5;
		_animationSequence[STATUS_INGAMEMENU][6] = 6;
		_animationSequence[STATUS_INGAMEMENU][7] = 7;
		_animationSequence[STATUS_INGAMEMENU][8] = 15;
		_animationSequence[STATUS_INGAMEMENU][9] = 17;
		_animationSequence[STATUS_INGAMEMENU][10] = -1;

		// RESULT DIALOG
		_animationSequence[STATUS_RESULTDIALOG][0] = 8;
		_animationSequence[STATUS_RESULTDIALOG][1] = 9;
		_animationSequence[STATUS_RESULTDIALOG][2] = 16;
		_animationSequence[STATUS_RESULTDIALOG][3] = 17;
		_animationSequence[STATUS_RESULTDIALOG][4] = -1;
		_animationSequence[STATUS_RESULTDIALOG][5] = -1;
		_animationSequence[STATUS_RESULTDIALOG][6] = -1;
		_animationSequence[STATUS_RESULTDIALOG][7] = -1;
		_animationSequence[STATUS_RESULTDIALOG][8] = -1;
		_animationSequence[STATUS_RESULTDIALOG][9] = -1;
		_animationSequence[STATUS_RESULTDIALOG][10] = -1;

		// INSTRUCTIONS
		_animationSequence[STATUS_INSTRUCTIONS][0] = 10;
		_animationSequence[STATUS_INSTRUCTIONS][1] = 11;
		_animationSequence[STATUS_INSTRUCTIONS][2] = 17;
		_animationSequence[STATUS_INSTRUCTIONS][3] = 9;
		_animationSequence[STATUS_INSTRUCTIONS][4] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][5] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][6] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][7] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][8] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][9] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][10] = -1;

		// TUTORIAL
		_animationSequence[STATUS_TUTORIAL][0] = 10;
		_animationSequence[STATUS_TUTORIAL][1] = 11;
		_animationSequence[STATUS_TUTORIAL][2] = 8;
		_animationSequence[STATUS_TUTORIAL][3] = -1;
		_animationSequence[STATUS_TUTORIAL][4] = -1;
		_animationSequence[STATUS_TUTORIAL][5] = -1;
		_animationSequence[STATUS_TUTORIAL][6] = -1;
		_animationSequence[STATUS_TUTORIAL][7] = -1;
		_animationSequence[STATUS_TUTORIAL][8] = -1;
		_animationSequence[STATUS_TUTORIAL][9] = -1;
		_animationSequence[STATUS_TUTORIAL][10] = -1;

		// STATUS_RESTARTSCREEN
		_animationSequence[STATUS_RESTARTSCREEN][0] = 8;
		_animationSequence[STATUS_RESTARTSCREEN][1] = 9;
		_animationSequence[STATUS_RESTARTSCREEN][2] = 16;
		_animationSequence[STATUS_RESTARTSCREEN][3] = 17;
		_animationSequence[STATUS_RESTARTSCREEN][4] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][5] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][6] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][7] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][8] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][9] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][10] = -1;

		// STATUS_REALY_QUIT
		_animationSequence[STATUS_REALY_QUIT][0] = 8;
		_animationSequence[STATUS_REALY_QUIT][1] = 9;
		_animationSequence[STATUS_REALY_QUIT][2] = 16;
		_animationSequence[STATUS_REALY_QUIT][3] = 17;
		_animationSequence[STATUS_REALY_QUIT][4] = -1;
		_animationSequence[STATUS_REALY_QUIT][5] = -1;
		_animationSequence[STATUS_REALY_QUIT][6] = -1;
		_animationSequence[STATUS_REALY_QUIT][7] = -1;
		_animationSequence[STATUS_REALY_QUIT][8] = -1;
		_animationSequence[STATUS_REALY_QUIT][9] = -1;
		_animationSequence[STATUS_REALY_QUIT][10] = -1;
	}

	/*
	 * init components for animation
	 */
	private void initAnimationComponents() {
		// INGAME MENU
		_animationComponents[0] = new AnimationComponent(mainCanvas,
				rectItems[COMP_ID_RESTART], _WIDTH, _HEIGHT);
		_animationComponents[1] = new AnimationComponent(mainCanvas,
				rectItems_TXT[COMP_ID_RESTART_TXT], _WIDTH, _HEIGHT);
		// Each icon and its label get the same start argument, so the pair moves as one. The
		// arguments for every slot are the same as those used in showAnimationComponent and
		// hideAnimationComponent.
		_animationComponents[0].startShowAnimation(0);
		_animationComponents[1].startShowAnimation(0);
		_animationComponents[2] = new AnimationComponent(mainCanvas,
				rectItems[COMP_ID_SOUNDS], _WIDTH, _HEIGHT);
		_animationComponents[3] = new AnimationComponent(mainCanvas,
				rectItems_TXT[COMP_ID_SOUNDS_TXT], _WIDTH, _HEIGHT);
		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(1);
		_animationComponents[4] = new AnimationComponent(mainCanvas,
				rectItems[COMP_ID_INSTRUCTION], _WIDTH, _HEIGHT);
		_animationComponents[5] = new AnimationComponent(mainCanvas,
				rectItems_TXT[COMP_ID_INSTRUCTION_TXT], _WIDTH, _HEIGHT);
		_animationComponents[4].startShowAnimation(0);
		_animationComponents[5].startShowAnimation(0);
		_animationComponents[6] = new AnimationComponent(mainCanvas,
				rectItems[COMP_ID_MAINMENU], _WIDTH, _HEIGHT);
		_animationComponents[7] = new AnimationComponent(mainCanvas,
				rectItems_TXT[COMP_ID_MAINMENU_TXT], _WIDTH, _HEIGHT);
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(1);

		// The components from here on wrap the shared panel, text, header, score, play-area and
		// soft-key rectangles, which must already exist from calculatePositions.
		_animationComponents[8] = new AnimationComponent(mainCanvas,
				rectPanel, _WIDTH, _HEIGHT);
		_animationComponents[8].startShowAnimation(3);
		_animationComponents[9] = new AnimationComponent(mainCanvas,
				rectText, _WIDTH, _HEIGHT);
		_animationComponents[9].startShowAnimation(3);

		_animationComponents[10] = new AnimationComponent(mainCanvas,
				rectTopLittle, _WIDTH, _HEIGHT);
		_animationComponents[10].startShowAnimation(2);
		_animationComponents[11] = new AnimationComponent(mainCanvas,
				rectTopLittleTXT, _WIDTH, _HEIGHT);
		_animationComponents[11].startShowAnimation(2);
		_animationComponents[12] = new AnimationComponent(mainCanvas,
				rectScore, _WIDTH, _HEIGHT);
		_animationComponents[12].startShowAnimation(1);
		_animationComponents[13] = new AnimationComponent(mainCanvas,
				rectBestScore, _WIDTH, _HEIGHT);
		_animationComponents[13].startShowAnimation(0);

		_animationComponents[14] = new AnimationComponent(mainCanvas,
				rectGameArea, _WIDTH, _HEIGHT);
		_animationComponents[14].startShowAnimation(3);
		_animationComponents[15] = new AnimationComponent(mainCanvas,
				rectTopBig, _WIDTH, _HEIGHT);
		_animationComponents[15].startShowAnimation(2);
		_animationComponents[16] = new AnimationComponent(mainCanvas, rectLeftFk,
				_WIDTH, _HEIGHT);
		_animationComponents[16].startShowAnimation(0);
		_animationComponents[17] = new AnimationComponent(mainCanvas,
				rectRightFk, _WIDTH, _HEIGHT);
		_animationComponents[17].startShowAnimation(1);
	}

	/**
	 * Starts the show animation on all 18 components. animationController calls it once, after a
	 * hide has finished and the new status has been set.
	 */
	private void showAnimationComponent() {
		_animationComponents[0].startShowAnimation(0);
		_animationComponents[1].startShowAnimation(0);
		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(1);
		_animationComponents[4].startShowAnimation(0);
		_animationComponents[5].startShowAnimation(0);
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(1);
		_animationComponents[8].startShowAnimation(3);
		_animationComponents[9].startShowAnimation(3);

		_animationComponents[10].startShowAnimation(2);
		_animationComponents[11].startShowAnimation(2);
		_animationComponents[12].startShowAnimation(1);
		_animationComponents[13].startShowAnimation(0);

		_animationComponents[14].startShowAnimation(3);
		_animationComponents[15].startShowAnimation(2);
		_animationComponents[16].startShowAnimation(0);
		_animationComponents[17].startShowAnimation(1);
	}

	/**
	 * Starts the hide animation on all 18 components at once. After that,
	 * animationComponentsUpdate steps only the ones listed for the current status.
	 */
	private void hideAnimationComponent() {
		_animationComponents[0].startHideAnimation(0);
		_animationComponents[1].startHideAnimation(0);
		_animationComponents[2].startHideAnimation(1);
		_animationComponents[3].startHideAnimation(1);
		_animationComponents[4].startHideAnimation(0);
		_animationComponents[5].startHideAnimation(0);
		_animationComponents[6].startHideAnimation(1);
		_animationComponents[7].startHideAnimation(1);

		_animationComponents[8].startHideAnimation(3);
		_animationComponents[9].startHideAnimation(3);

		_animationComponents[10].startHideAnimation(2);
		_animationComponents[11].startHideAnimation(2);
		_animationComponents[12].startHideAnimation(1);
		_animationComponents[13].startHideAnimation(0);

		_animationComponents[14].startHideAnimation(3);
		_animationComponents[15].startHideAnimation(2);
		_animationComponents[16].startHideAnimation(0);
		_animationComponents[17].startHideAnimation(1);
	}

	/**
	 * Clears this screen's own references only. freeResources then asks Resources to free the
	 * underlying images and sprites.
	 */
	private void freeGraphics() {
		_imgGameLogo = null;
		_imgMenuBg = null;
		_imgGameOver = null;
		_sprArrows = null;
		_sprIconsFk = null;
		_sprIconsMenu = null;
		_sprIconsMenuSelector = null;
		_sprTxtSelector = null;
	}

	/**
	 * Needs rectText from calculatePositions for the wrap width. The instructions are an intro
	 * string, a blank line and a controls string, wrapped once here so that textMove can read
	 * their height.
	 */
	private void prepareTxt() {
		initTxt();

		String controls = "";

		controls = Resources.resTexts[0].getHashedString(17)
		+ "\n\n\n\n"
		+ "\n\n\n\n";

		controls = Resources.resTexts[0].getHashedString(16);

		instruction.prepareText(Resources.resTexts[0].getHashedString(1) +
				"\n\n" + controls,
				rectText.width);
		instruction.setLineHeightCorrection(-2);
		// The best score is read here, so the result dialog can show it without reading the store
		// while drawing.
		loadBestScore();
	}

	/**
	 * Best score of the current mode as last read by loadBestScore. saveBestScore compares the
	 * game score against it, and the result dialog prints it. It stays 0 while the store holds no
	 * entries.
	 */
	int bestScoreSave = 0;

	/**
	 * Number of entries found by the last loadBestScore. Only entry 0 is ever read.
	 */
	private int scoresCount = 0;

	int _finalHeight;
	int _off;

	/**
	 * Opens the record store for the mode: 4 for EASY, 5 for NORMAL and any unknown mode, 3 for
	 * HARD. When load fails, the store is created. It then reads score list 0 from the matching
	 * table. The first read from RMSObjects.normal only seeds the local, because every branch
	 * replaces it.
	 */
	private void loadBestScore() {
		Vector scores = RMSObjects.normal.getScoresForGame(0);
		
		if (_iMode == EASY) {
			RMSObjects.createRMSConnect(4);
			if (!RMSObjects.rmsConnects[4].load())
				RMSObjects.rmsConnects[4].create();
			scores = RMSObjects.easy.getScoresForGame(0);
		} else if (_iMode == NORMAL){
			RMSObjects.createRMSConnect(5);
			if (!RMSObjects.rmsConnects[5].load())
				RMSObjects.rmsConnects[5].create();
			scores = RMSObjects.normal.getScoresForGame(0);
		}
		else if (_iMode == HARD){
			RMSObjects.createRMSConnect(3);
			if (!RMSObjects.rmsConnects[3].load())
				RMSObjects.rmsConnects[3].create();
			scores = RMSObjects.hard.getScoresForGame(0);
		} else {
			RMSObjects.createRMSConnect(5);
			if (!RMSObjects.rmsConnects[5].load())
				RMSObjects.rmsConnects[5].create();
			scores =  RMSObjects.normal.getScoresForGame(0);
		}

		if (scores != null) {
			scoresCount = scores.size();

		}
		PowV2ScoreItem scoreItem = null;
		// Entry 0 is taken as the best. With no entries, bestScoreSave keeps its current value.
		if (scoresCount > 0) {
			scoreItem = (PowV2ScoreItem) scores.elementAt(0);

			bestScoreSave = scoreItem.scoreValue;
		}
	}

	/**
	 * Stores a single entry at position 0 of the mode's list, and only when the game score beats
	 * bestScoreSave. For example, with a best of 120, a score of 150 stores 150 and a score of 120
	 * stores nothing. bestScoreSave is not updated here, which is why the play-again path calls
	 * loadBestScore right after it.
	 */
	private void saveBestScore() {
		PowV2ScoreItem scoreItem = new PowV2ScoreItem();
		scoreItem.powGameId = 0;
		scoreItem.scorePos = 0;
		scoreItem.userName = "0";
		if (RMSObjects.game.getScore() > bestScoreSave) {
			scoreItem.scoreValue = RMSObjects.game.getScore();
			if (_iMode == EASY) {
				RMSObjects.easy.userName = Integer.toString(0);
				RMSObjects.easy.insertScoreItem(scoreItem, 0);
				if (!RMSObjects.rmsConnects[4].isExist())
					RMSObjects.rmsConnects[4].create();

				RMSObjects.rmsConnects[4].save();
			} else if (_iMode == NORMAL){
				RMSObjects.normal.userName = Integer.toString(0);
				RMSObjects.normal.insertScoreItem(scoreItem, 0);
				if (!RMSObjects.rmsConnects[5].isExist())
					RMSObjects.rmsConnects[5].create();

				RMSObjects.rmsConnects[5].save();
			}
			else if (_iMode == HARD ){
				RMSObjects.hard.userName = Integer.toString(0);
				RMSObjects.hard.insertScoreItem(scoreItem, 0);
				if (!RMSObjects.rmsConnects[3].isExist())
					RMSObjects.rmsConnects[3].create();


				RMSObjects.rmsConnects[3].save();
			}
		}
	}

	/**
	 * A game in progress drops into the in-game menu through the usual hide animation. Music stops
	 * whatever the status.
	 */
	public void beforeInteruption() {
		if (status == STATUS_GAME)
			setGameMenuStatus();

		MainCanvas.soundManager.Stop();
	}

	/**
	 * Plays the game track again after an interruption, whatever the current status.
	 */
	public void afterInteruption() {
		MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
	}

	/**
	 * Builds every layout rectangle from the canvas size, the height of font 0 and the sprite
	 * sizes. The fonts, logo and sprites must therefore be loaded first.
	 */
	private void calculatePositions() {
		int itemHeight = Resources.resGFonts[0].getHeight();
		int itemWidth = _WIDTH;

		// These locals hide the posX and posY fields used for pointer tracking. Nothing in this
		// method touches those fields.
		int posX = _WIDTH >> 1;
		int posY = (_HEIGHT >> 1) - (itemHeight << 1);
		int rectPanelY = itemHeight;

		int rectTextOffsetX = ((Layer) _sprIconsFk).getWidth();
		int rectTextOffsetY = ((Layer) _sprIconsFk).getHeight();

		// The panel starts one font line down and runs to the bottom edge.
		rectPanel = new Rectangle(0, rectPanelY, _WIDTH, _HEIGHT - (rectPanelY));

		int _iWallWidth = ((Layer) Resources.resSprs[1]).getWidth();
		// % binds tighter than >>, so the play area is centred on whole wall tiles. Example: width
		// 240 and tile 23 give 240 % 23 = 10, an offset of 5 and a width of 10 * 23 = 230.
		int _gaOffset = _WIDTH % _iWallWidth >> 1;
		int _gaWidth = (_WIDTH / _iWallWidth) * _iWallWidth;
		// The play area stops one soft-key icon height above the bottom, leaving room for the
		// soft-key icons.
		rectGameArea = new Rectangle(_gaOffset, 0, _gaWidth, _HEIGHT-((Layer) _sprIconsFk).getHeight());

		/* SCORE RECTANGLES */
		rectScore = new Rectangle(0, itemHeight >> 1, mainCanvas.getWidth(),
				itemHeight);
		// The score and best-score boxes are the same full-width strip, half a line from the top.
		rectBestScore = new Rectangle(0, itemHeight >> 1, mainCanvas.getWidth(),
				itemHeight);
		/* SCORE RECTANGLES */

		rectText = new Rectangle(rectTextOffsetX, rectPanel.y + rectTextOffsetY,
				_WIDTH - (rectTextOffsetX << 1), rectPanel.height
				- (rectPanel.y + rectTextOffsetY));
		// The text box above is inset by one soft-key icon width on each side and starts one icon
		// height below the panel top. With a 240 by 320 canvas, a 20-pixel font and 20 by 20
		// icons, it is at x 20, y 40, 200 wide and 300 - 40 = 260 high, so it ends at y 300.
		rectTitle = new Rectangle(posX, itemHeight / 2, itemWidth, itemHeight);

		// MAIN MENU
		posX = (_WIDTH - itemWidth) >> 1;
		posY = rectPanel.getTop() + itemHeight;

		posX = 0;
		// The four menu rows are centred as a block in the space below the logo. Each step is the
		// font height, plus a tenth of it, plus the selector height. Example: height 320, logo
		// 100, font 20 and selector 6 give a step of 28 and a block of 112. The first row is at
		// 100 + (108 >> 1) = 154, and the others follow at 182, 210 and 238.
		posY = _imgGameLogo.getHeight()
		+ ((_HEIGHT - _imgGameLogo.getHeight() - (4 * (itemHeight
				+ (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight()))) >> 1);
		rectItems[COMP_ID_RESTART] = new Rectangle(posX, posY, itemWidth,
				itemHeight);

		// Each following row moves down one step. The gap leaves room for the selector strip that
		// paintButton draws under the row.
		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems[COMP_ID_SOUNDS] = new Rectangle(posX, posY, itemWidth,
				itemHeight);

		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems[COMP_ID_INSTRUCTION] = new Rectangle(posX, posY, itemWidth,
				itemHeight);

		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems[COMP_ID_MAINMENU] = new Rectangle(posX, posY, itemWidth,
				itemHeight);

		// MAIN MENU

		// RECT FOR FKs
		rectItems[COMP_ID_HINT] = rectLeftFk = new Rectangle(0, 
				MainCanvas.HEIGHT - ((Layer)_sprIconsFk).getHeight() * 2, 
				((Layer)_sprIconsFk).getWidth() * 2, 
				((Layer)_sprIconsFk).getHeight() * 2);

		// The soft-key boxes are twice the icon size, in the bottom corners. When MainCanvas.WIDTH
		// and HEIGHT are 240 and 320 and the icon is 20 by 20, the right box is x 200, y 280, 40
		// by 40, and paintFK draws its icon at 220, 300, flush with the corner.
		rectItems[COMP_ID_MENU] = rectRightFk = new Rectangle(MainCanvas.WIDTH
				- (((Layer) _sprIconsFk).getWidth() * 2),
				MainCanvas.HEIGHT - (((Layer) _sprIconsFk).getHeight() * 2),
				((Layer) _sprIconsFk).getWidth() * 2, ((Layer) _sprIconsFk)
				.getHeight() * 2);

		// RECT FOR FKs

		// rect for MENU TXT
		posY = _imgGameLogo.getHeight()
		+ ((_HEIGHT - _imgGameLogo.getHeight() - (4 * (itemHeight
				+ (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight()))) >> 1);
		rectItems_TXT[COMP_ID_RESTART_TXT] = new Rectangle(posX
				+ ((Layer) _sprIconsFk).getWidth() + (((Layer) _sprIconsFk)
						.getWidth() >> 2), posY, itemWidth, itemHeight);
		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems_TXT[COMP_ID_SOUNDS_TXT] = new Rectangle(posX
				+ ((Layer) _sprIconsFk).getWidth() + (((Layer) _sprIconsFk)
						.getWidth() >> 2), posY, itemWidth, itemHeight);
		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems_TXT[COMP_ID_INSTRUCTION_TXT] = new Rectangle(posX
				+ ((Layer) _sprIconsFk).getWidth() + (((Layer) _sprIconsFk)
						.getWidth() >> 2), posY, itemWidth, itemHeight);
		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems_TXT[COMP_ID_MAINMENU_TXT] = new Rectangle(posX
				+ ((Layer) _sprIconsFk).getWidth() + (((Layer) _sprIconsFk)
						.getWidth() >> 2), posY, itemWidth, itemHeight);
		// rect for MENU TXT

		posX = 0;
		// These label boxes use the same x, rows and size as rectItems, so a centred label sits
		// over the selector strip drawn under its row.
		posY = _imgGameLogo.getHeight()
		+ ((_HEIGHT - _imgGameLogo.getHeight() - (4 * (itemHeight
				+ (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight()))) >> 1);
		rectItems_TXT[COMP_ID_RESTART_TXT] = new Rectangle(posX, posY, itemWidth,
				itemHeight);
		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems_TXT[COMP_ID_SOUNDS_TXT] = new Rectangle(posX, posY, itemWidth,
				itemHeight);
		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems_TXT[COMP_ID_INSTRUCTION_TXT] = new Rectangle(posX, posY, itemWidth,
				itemHeight);
		posY += ((itemHeight) + (itemHeight / 10) + ((Layer) _sprTxtSelector)
				.getHeight());
		rectItems_TXT[COMP_ID_MAINMENU_TXT] = new Rectangle(posX, posY,
				itemWidth, itemHeight);

		// RECT PLAY
		rectPlay = new Rectangle(0, _HEIGHT >> 1, _WIDTH, itemHeight);

		// RECT top big
		rectTopBig = new Rectangle(_WIDTH >> 1, 0, _imgGameLogo.getWidth(),
				_imgGameLogo.getHeight());
		// rectTopBig is anchored at the screen centre, which paintGameLogo draws with HCENTER. The
		// two small header boxes are one selector wide, centred, and one font line tall.
		rectTopLittle = new Rectangle((_WIDTH >> 1)
				- (((Layer) _sprTxtSelector).getWidth() >> 1), 0,
				((Layer) _sprTxtSelector).getWidth(), rectPanelY);
		rectTopLittleTXT = new Rectangle((_WIDTH >> 1)
				- (((Layer) _sprTxtSelector).getWidth() >> 1), 0,
				((Layer) _sprTxtSelector).getWidth(), rectPanelY);
	}

	/** frames to wait before the game music is restarted after an interruption */
	int cycle = 10;

	// animation sequence states
	private int _sequenceStop = 0;
	/**
	 * _sequence moves from Hide to Show to Stop. startAnimation sets Hide,
	 * animationComponentsUpdate sets Show once the new status is in place, and sets Stop once the
	 * show has finished.
	 */
	private int _sequenceShow = 1;
	private int _sequenceHide = 2;
	private int _sequence = _sequenceStop;
	/**
	 * Asks animationController to start the animations for the new _sequence on the next update.
	 * The flag is cleared as soon as they have been started.
	 */
	boolean changeSequence = false;

	/**
	 * Status to switch to when the current hide finishes. While playing, a value of
	 * STATUS_RESULTDIALOG also stops the game from being updated.
	 */
	private int nextScreen;

	/**
	 * Runs once per frame: a music restart countdown, then animation stepping, then the work for
	 * the current status.
	 */
	public void update(long lastRunLenght) {
		// While interuption_nokia is 0, cycle counts down to 0. At 0, a nokia flag of 1 is
		// cleared, the game track is played again and the countdown restarts at 10. Until that
		// flag is set, cycle stays at 0.
		if (mainCanvas.interuption_nokia == 0) {
			if (cycle > 0) {
				cycle--;
			} else if (mainCanvas.nokia == 1) {
				mainCanvas.nokia = 0;
				mainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
				cycle = 10;
			}
		}
		// ANIMATION CONTROL
		if (!animationController()) {
			// animationController always returns false, so the listed components are stepped on
			// every frame.
			animationComponentsUpdate();
		}
		//ANIMATION LOGIC
		if (status == STATUS_GAME) {
			// Once game over has started the hide toward the result dialog, the game is not
			// updated again while the hide runs.
			if (nextScreen == STATUS_RESULTDIALOG){
				return;
			}
			RMSObjects.game.update(lastRunLenght);
			((Canvas)mainCanvas).repaint();
			// Game over only starts the hide. The status becomes STATUS_RESULTDIALOG after
			// components 12, 13, 14 and 17 stop moving.
			if (RMSObjects.game.isGameOver()){
				// show animation results
				startAnimation(true, STATUS_RESULTDIALOG);
			}
		}
		// The result dialog is repainted on every frame.
		if (status == STATUS_RESULTDIALOG) {
			((Canvas)mainCanvas).repaint();
		}
		if (status == STATUS_INSTRUCTIONS) {
			needRepaint = false; // needRepaint set to true in case that repaint
			// is needed
			textMove();
			if (needRepaint) {
				((Canvas)mainCanvas).repaint();
			}
		}

		if (status == STATUS_INGAMEMENU) {
		}
	}

	/**
	 * Each press moves the text by half a line of whichever font is active. For example, a
	 * 14-pixel font gives 7-pixel steps.
	 */
	public void textMove() {
		needRepaint = false;

		// Action 1 scrolls toward the start of the text and action 2 toward the end.
		if (Keys.isActionPressed(1)) {
			if (Resources.sysFont) {
				textOffsetY = textOffsetY - (Font.getDefaultFont().getHeight() >> 1);
				scrollUP = true;
				scrollDOWN = true;
			} else {
				textOffsetY = textOffsetY
				- (Resources.resGFonts[0]
				                       .getHeight() >> 1);
				scrollUP = true;
				scrollDOWN = true;
			}

			// At the top, the upper arrow is hidden and the lower one kept.
			if (textOffsetY < 0) {
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
			}

			needRepaint = true;
		} else if (Keys.isActionPressed(2)) {

			// Example: a text height of 400 and a box of 260 give a limit of 140, so with 7-pixel
			// steps the twentieth press stops exactly there and hides the lower arrow.
			int maxOffsetY = instruction.getTextHeight() - rectText.height;

			if (Resources.sysFont) {
				textOffsetY = textOffsetY
				+ (Font.getDefaultFont().getHeight() >> 1);
				scrollUP = true;
				scrollDOWN = true;
			} else {
				textOffsetY = textOffsetY
				+ (Resources.resGFonts[0]
				                       .getHeight() >> 1);
				scrollUP = true;
				scrollDOWN = true;
			}

			if (textOffsetY > maxOffsetY) {
				textOffsetY = maxOffsetY;
				scrollUP = true;
				scrollDOWN = false;
			}

			needRepaint = true;
		}

		if (needRepaint) {
			((Canvas)mainCanvas).repaint();
		}
	}

	/* ANIMATION CONTROLL */
	private boolean animationController() {
		// Uses changeSequence once. It starts show or hide on every component for the new
		// _sequence, or only clears the flag for Stop.
		if (changeSequence) {
			if (_sequence == _sequenceShow) {
				showAnimationComponent();
				changeSequence = false;
			} else if (_sequence == _sequenceHide) {
				hideAnimationComponent();
				changeSequence = false;
			} else if (_sequence == _sequenceStop) {
				changeSequence = false;
			}
		}
		return false;
	}

	/* ANIMATION CONTROL */

	private void animationComponentsUpdate() {
		// Records whether any listed component was still moving this frame.
		boolean _return = false;
		for (int i = 0; i < _animationSequence[status].length; i++) {
			if (_animationSequence[status][i] != -1) {
				// A listed component is updated while its isAnimationStopped() returns false.
				// When no listed component needed an update, the current hide or show step counts
				// as finished.
				if (_animationComponents[_animationSequence[status][i]] != null
						&& !_animationComponents[_animationSequence[status][i]]
						                         .isAnimationStopped()) {
					_animationComponents[_animationSequence[status][i]].update();
					if(status == STATUS_GAME){
					}
					((Canvas)mainCanvas).repaint();
					_return = true;
				}
			}
		}
		// When nothing moved, a hide switches status to nextScreen and queues the show, and a show
		// ends in Stop. Trace: the right soft key during play calls startAnimation(true,
		// STATUS_INGAMEMENU). The frames then step components 12, 13, 14 and 17 until all have
		// stopped. status then becomes 1, and on the next update rows 0 to 7, 15 and 17 start
		// showing.
		if (!_return) {
			if (_sequence == _sequenceHide) {
				// Leaving for the main menu replaces the active screen before status takes the new
				// value.
				if (nextScreen == STATUS_MAIN_MENU) {
					startMenuScreen();
				}
				_sequence = _sequenceShow;
				status = nextScreen;
				changeSequence = true;
			} else if (_sequence == _sequenceShow) {
				_sequence = _sequenceStop;
			}
		}
	}

	/**
	 * Every status change goes through here. The switch itself happens later in
	 * animationComponentsUpdate, so status keeps the old value until the hide ends. A second call
	 * before then replaces nextScreen and starts the hide again.
	 */
	private void startAnimation(boolean changeSequencem, int nextScreen) {
		changeSequence = changeSequencem;
		this.nextScreen = nextScreen;
		_sequence = _sequenceHide;
	}

	/**
	 * Replaces this screen with the main menu in the same mode and, when sound is on, swaps to the
	 * menu track.
	 */
	private void startMenuScreen() {
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, _iMode));
		if (mainCanvas.soundManager.IsSoundOn()){
			mainCanvas.soundManager.Stop();
			mainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
		}
	}


	/**
	 * Draws the background first, then the view for the status, then the soft-key icons on top.
	 * STATUS_TUTORIAL gets only the background and the icons.
	 */
	public void paint(Graphics g) {
		paintBackground(g);
		switch (status) {
		case STATUS_GAME:
			RMSObjects.game.paint(g, status);
			paintPanelTop(g);
			break;
		case STATUS_INGAMEMENU:
			paintGameLogo(g);
			paintMenuDialogItems(g);
			break;
		case STATUS_RESULTDIALOG:
			paintMessage(g);
			break;
		case STATUS_INSTRUCTIONS:
			paintInstrusctionTxt(g);
			paintArrows(g);
			break;
		case STATUS_RESTARTSCREEN:
			paintMessage(g);
			break;
		case STATUS_REALY_QUIT:
			paintMessage(g);
			break;
		}
		paintFK(g);
	}

	public void paintBackground(Graphics g) {
		g.drawImage(_imgMenuBg, _WIDTH >> 1, _HEIGHT >> 1, Graphics.VCENTER | Graphics.HCENTER);
	}

	public void paintGameLogo(Graphics g) {
		// rectTopBig.x is the screen centre, so the logo is centred horizontally at the top.
		g.drawImage(_imgGameLogo, rectTopBig.x, rectTopBig.y, Graphics.TOP | Graphics.HCENTER);
	}

	// INSTRUCTION TXT
	private void paintInstrusctionTxt(Graphics g) {
		// textOffsetY is passed as the scroll offset inside rectText.
		instruction.drawText(g, rectText, textOffsetY, Graphics.TOP
				| Graphics.LEFT);
	}

	// paint dialog messages
	private void paintMessage(Graphics g) {
		// Each message is wrapped again to rectText width on every paint.
		if (status == STATUS_REALY_QUIT) {
			_ptMessages.prepareText(Resources.resTexts[0].getHashedString(77), rectText.width);
			_ptMessages.drawText(g, rectText, _ptMessages.getTextHeight() >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		} else if (status == STATUS_RESTARTSCREEN) {
			_ptMessages.prepareText(Resources.resTexts[0].getHashedString(78), rectText.width);
			_ptMessages.drawText(g, rectText, _ptMessages.getTextHeight() >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		} else if (status == STATUS_RESULTDIALOG) {
			g.drawImage(_imgGameOver, rectText.getCenterX(), rectText
					.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
			String text = Resources.resTexts[0].getHashedString(13);
			// Score and best score go on separate lines. bestScoreSave is the value loaded before
			// this game, so a new record is not shown here until it is saved and reloaded.
			String nect = new StringBuffer().append("\n"+Resources.resTexts[0].getHashedString(10)).append(" : ").append(
					RMSObjects.game.getScore()).append("\n").append(Resources.resTexts[0].getHashedString(83)).append(": ").append(
							bestScoreSave).toString();
			_ptMessages.prepareText(text, rectText.width);
			_ptMessages.drawText(g, rectText, _ptMessages.getTextHeight()+ (_ptMessages.getTextHeight() >> 1), Graphics.VCENTER | Graphics.HCENTER);
			bestScore.prepareText(nect, rectText.width);
			bestScore.drawText(g, rectText,  _ptMessages.getTextHeight(), Graphics.VCENTER | Graphics.HCENTER);
		} else if(status == STATUS_GAME && RMSObjects.game.isInitGame()){
			_ptMessages.prepareText("PRESS 5 TO START THE GAME", rectText.width);
			_ptMessages.drawText(g, rectText, _ptMessages.getTextHeight() >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * + binds before >>, so x is (rectText.x + rectText.width) >> 1 less a quarter of the arrow
	 * width. With x 20, width 200 and a 16-pixel arrow, that is 110 - 4 = 106. The upper arrow
	 * sits one and a half arrow heights above the box, and the lower one an arrow width below it.
	 */
	private void paintArrows(Graphics g) {
		// arrows scrolling
		if (scrollDOWN && scrollUP) {
			((Layer) _sprArrows).setPosition((rectText.x+rectText.width >> 1) - (((Layer) _sprArrows).getWidth() >> 2),
					rectText.y - ((Layer) _sprArrows).getHeight() - (((Layer) _sprArrows)
					.getHeight() >> 1));
			_sprArrows.setFrame(0);
			_sprArrows.paint(g);

			((Layer) _sprArrows).setPosition((rectText.x+rectText.width >> 1) - (((Layer) _sprArrows).getWidth() >> 2),
					rectText.y + rectText.height + ((Layer) _sprArrows)
					.getWidth());
			_sprArrows.setFrame(1);
			_sprArrows.paint(g);
		} else if (!scrollDOWN && scrollUP) {
			((Layer) _sprArrows).setPosition((rectText.x+rectText.width >> 1) - (((Layer) _sprArrows).getWidth() >> 2),
					rectText.y - ((Layer) _sprArrows).getHeight() - (((Layer) _sprArrows)
					.getHeight() >> 1));
			_sprArrows.setFrame(0);
			_sprArrows.paint(g);
		}

		// This separate check covers the top-of-text state, both at start and after clamping at 0.
		if (scrollDOWN && !scrollUP) {
			((Layer) _sprArrows).setPosition((rectText.x+rectText.width >> 1) - (((Layer) _sprArrows).getWidth() >> 2),
					rectText.y + rectText.height + ((Layer) _sprArrows)
					.getWidth());
			_sprArrows.setFrame(1);
			_sprArrows.paint(g);
		}
	}

	/**
	 * The current score is wrapped again and centred in rectScore on every paint during play.
	 */
	private void paintPanelTop(Graphics g) {
		actualScore.prepareText(new StringBuffer().append(
				"").append(RMSObjects.game.getScore()).toString(), rectScore.width);
		actualScore.drawText(g, rectScore, 0, Graphics.VCENTER | Graphics.HCENTER);
	}

	public void paintTop(Graphics g) {

	}

	/**
	 * Sprite frames are picked per status. The right icon goes at the lower-right quarter of
	 * rectRightFk and the left icon at the lower-left quarter of rectLeftFk, so each touch box
	 * extends up and inward from its icon.
	 */
	private void paintFK(Graphics g) {
		if (status == STATUS_GAME) {
			_sprIconsFk.setFrame(3);
			((Layer) _sprIconsFk).setPosition(rectRightFk.x+((Layer)_sprIconsFk).getWidth(), rectRightFk.y+((Layer)_sprIconsFk).getHeight());
			_sprIconsFk.paint(g);
		} else if (status == STATUS_TUTORIAL) {
			_sprIconsFk.setFrame(6);
			((Layer) _sprIconsFk).setPosition(rectRightFk.x,
					rectRightFk.y);
			_sprIconsFk.paint(g);
		} else if (status == STATUS_INGAMEMENU) {
			_sprIconsFk.setFrame(6);
			((Layer) _sprIconsFk).setPosition(rectRightFk.x+((Layer)_sprIconsFk).getWidth(), rectRightFk.y+((Layer)_sprIconsFk).getHeight());
			_sprIconsFk.paint(g);
		}
		else if (status == STATUS_INSTRUCTIONS) {
			_sprIconsFk.setFrame(6);
			((Layer) _sprIconsFk).setPosition(rectRightFk.x+((Layer)_sprIconsFk).getWidth() , rectRightFk.y+ ((Layer)_sprIconsFk).getHeight());
			_sprIconsFk.paint(g);
		} else if (status == STATUS_RESTARTSCREEN) {
			_sprIconsFk.setFrame(5);
			((Layer) _sprIconsFk).setPosition(rectRightFk.x+((Layer)_sprIconsFk).getWidth(), rectRightFk.y+((Layer)_sprIconsFk).getHeight());
			_sprIconsFk.paint(g);

			_sprIconsFk.setFrame(4);
			((Layer) _sprIconsFk).setPosition(rectLeftFk.x, rectLeftFk.y+((Layer)_sprIconsFk).getHeight());
			_sprIconsFk.paint(g);
		} else if (status == STATUS_REALY_QUIT) {
			_sprIconsFk.setFrame(5);
			((Layer) _sprIconsFk).setPosition(rectRightFk.x+((Layer)_sprIconsFk).getWidth(), rectRightFk.y+((Layer)_sprIconsFk).getHeight());
			_sprIconsFk.paint(g);

			_sprIconsFk.setFrame(4);
			((Layer) _sprIconsFk).setPosition(rectLeftFk.x, rectLeftFk.y+((Layer)_sprIconsFk).getHeight());
			_sprIconsFk.paint(g);
		} else if (status == STATUS_RESULTDIALOG) {
			if (RMSObjects.game.isGameOver()){
				_sprIconsFk.setFrame(7);
				((Layer) _sprIconsFk).setPosition(rectRightFk.x+((Layer)_sprIconsFk).getWidth(), rectRightFk.y+((Layer)_sprIconsFk).getHeight());
				_sprIconsFk.paint(g);

				_sprIconsFk.setFrame(1);
				((Layer) _sprIconsFk).setPosition(rectLeftFk.x, rectLeftFk.y+((Layer)_sprIconsFk).getHeight());
				_sprIconsFk.paint(g);
			}else{
				_sprIconsFk.setFrame(5);
				((Layer) _sprIconsFk).setPosition(rectRightFk.x+((Layer)_sprIconsFk).getWidth(), rectRightFk.y+((Layer)_sprIconsFk).getHeight());
				_sprIconsFk.paint(g);

				_sprIconsFk.setFrame(4);
				((Layer) _sprIconsFk).setPosition(rectLeftFk.x, rectLeftFk.y+((Layer)_sprIconsFk).getHeight());
				_sprIconsFk.paint(g);
			}

		}
	}

	// paint for menu and dialogs for the game
	private void paintMenuDialogItems(Graphics g) {
		// RESTART
		if (selectedCompId == COMP_ID_RESTART) {
			// Both branches draw the label. Only the flag passed to paintButton differs, so only
			// the selected row gets the selector strip.
			paintButton(g, COMP_ID_RESTART, 0, true);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(25), rectItems_TXT[COMP_ID_RESTART_TXT].width);
			menuItem.drawText(g, rectItems_TXT[COMP_ID_RESTART_TXT], 0, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			paintButton(g, COMP_ID_RESTART, 0, false);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(25), rectItems_TXT[COMP_ID_RESTART_TXT].width);
			menuItem.drawText(g, rectItems_TXT[COMP_ID_RESTART_TXT], 0, Graphics.VCENTER | Graphics.HCENTER);
		}

		// INSTRUCTION
		if (selectedCompId == COMP_ID_INSTRUCTION) {
			paintButton(g, COMP_ID_INSTRUCTION, 1, true);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(22), rectItems_TXT[COMP_ID_INSTRUCTION_TXT].width);
			menuItem.drawText(g, rectItems_TXT[COMP_ID_INSTRUCTION_TXT], 0, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			paintButton(g, COMP_ID_INSTRUCTION, 1, false);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(22), rectItems_TXT[COMP_ID_INSTRUCTION_TXT].width);
			menuItem.drawText(g, rectItems_TXT[COMP_ID_INSTRUCTION_TXT], 0, Graphics.VCENTER | Graphics.HCENTER);
		}

		// SOUNDS
		if (selectedCompId == COMP_ID_SOUNDS) {
			paintButton(g, COMP_ID_SOUNDS, 1, true);
			// The label follows the current sound state, so toggling sound changes the text on the
			// next paint.
			menuItem.prepareText(	(mainCanvas.soundManager.IsSoundOn()) ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0]
			                       .getHashedString(27), rectItems_TXT[COMP_ID_SOUNDS_TXT].width);
			menuItem.drawText(g, rectItems_TXT[COMP_ID_SOUNDS_TXT], 0, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			paintButton(g, COMP_ID_SOUNDS, 1, false);
			menuItem.prepareText(	(mainCanvas.soundManager.IsSoundOn()) ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0]
			                       .getHashedString(27), rectItems_TXT[COMP_ID_SOUNDS_TXT].width);
			menuItem.drawText(g, rectItems_TXT[COMP_ID_SOUNDS_TXT], 0, Graphics.VCENTER | Graphics.HCENTER);
		}

		// MAIN MENU
		if (selectedCompId == COMP_ID_MAINMENU) {
			paintButton(g, COMP_ID_MAINMENU, 2, true);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(19), rectItems_TXT[COMP_ID_MAINMENU_TXT].width);
			menuItem.drawText(g, rectItems_TXT[COMP_ID_MAINMENU_TXT], 0, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			paintButton(g, COMP_ID_MAINMENU, 2, false);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(19), rectItems_TXT[COMP_ID_MAINMENU_TXT].width);
			menuItem.drawText(g, rectItems_TXT[COMP_ID_MAINMENU_TXT], 0, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	// paint button if selected
	private void paintButton(Graphics g, int _type, int frame, boolean active) {
		// Draws three selector tiles centred under the row. Example: with a row centre of 120 and
		// a 16-pixel tile, start is 120 - 16 - 8 = 96 and the loop stops at 144, drawing tiles at
		// 96, 112 and 128.
		if (active) {
			int _iStart = rectItems[_type].getCenterX() - ((Layer)_sprTxtSelector).getWidth() - (((Layer)_sprTxtSelector).getWidth() >> 1);
			int _iLenght = _iStart + ((Layer)_sprTxtSelector).getWidth() * 3;
			for (int _iDx = _iStart; _iDx < _iLenght; _iDx += ((Layer)_sprTxtSelector).getWidth()) {
				((Layer)_sprTxtSelector).setPosition(_iDx, rectItems[_type].y + rectItems[_type].height);
				_sprTxtSelector.paint(g);
			}
		}
	}

	/**
	 * Only during play: actions 3 and 4 start a move. The matching stop comes from keyReleased, so
	 * a press and its release must both reach this screen.
	 */
	public void keyPressed(int keyCode) {
		if (STATUS_GAME == status) {

			if (Keys.isActionGeneratedByKey(3, keyCode)) {
				RMSObjects.game.startMoveLeft();
			} 
			else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				RMSObjects.game.startMoveRight();
			}

		}
	}

	public void keyReleased(int keyCode) {
		// Every branch ends in a repaint, so any released key refreshes the screen.
		switch (status) {

		case STATUS_GAME: {
			// The right soft key opens the in-game menu through setGameMenuStatus.
			if (Keys.isFKRightCode(keyCode)) {
				setGameMenuStatus();
				
			}

			if (Keys.isFKLeftCode(keyCode) || keyCode == 49 || keyCode == 51 || keyCode == 57 || keyCode == 55) {
			}

			// Releasing action 3 or 4 ends the move begun in keyPressed. Releasing action 5
			// rotates.
			if (Keys.isActionGeneratedByKey(3, keyCode)) {
				RMSObjects.game.endMoveLeft();
			}
			else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				RMSObjects.game.endMoveRight();
			}
			else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				RMSObjects.game.rotate();
			}
		}
		break;

		case STATUS_INGAMEMENU: {
			// 49, 51, 55 and 57 are the Canvas codes of keys 1, 3, 7 and 9.
			if (keyCode == 49 || keyCode == 51 || keyCode == 57 || keyCode == 55) {
				// corner number keys are ignored
			} else {
				keyReleasedMenuGame(keyCode);
			}
		}
		break;

		case STATUS_RESULTDIALOG: {
			keyReleasedResult(keyCode);
		}
		break;

		case STATUS_INSTRUCTIONS: {
			if (keyCode == 49 || keyCode == 51 || keyCode == 57 || keyCode == 55) {
				// corner number keys are ignored
			} else {
				// Leaving the instructions resets the scroll and arrows and keeps Instructions
				// highlighted in the menu.
				if (Keys.isFKRightCode(keyCode)) {
					startAnimation(true, STATUS_INGAMEMENU);
					textOffsetY = 0;
					scrollUP = false;
					scrollDOWN = true;
					selectedCompId = COMP_ID_INSTRUCTION;
				}
			}
		}
		break;

		case STATUS_TUTORIAL: {
			if (Keys.isFKRightCode(keyCode)) {
				startAnimation(true, STATUS_GAME);
			}
		}
		break;

		case STATUS_RESTARTSCREEN: {
			// The left soft key restarts the game at once, under the hide animation, and the
			// screen then shows the new game. The right soft key goes back to the menu.
			if (Keys.isFKLeftCode(keyCode)) {
				RMSObjects.game.restartGame(rectGameArea, _iMode);
				startAnimation(true, STATUS_GAME);
			} else if (Keys.isFKRightCode(keyCode)) {
				startAnimation(true, STATUS_INGAMEMENU);
			}
		}
		break;

		case STATUS_REALY_QUIT: {
			// Confirming goes through STATUS_MAIN_MENU, which animationComponentsUpdate turns into
			// startMenuScreen when the hide ends.
			if (Keys.isFKLeftCode(keyCode)) {
				startAnimation(true, STATUS_MAIN_MENU);
			} else if (Keys.isFKRightCode(keyCode)) {
				startAnimation(true, STATUS_INGAMEMENU);
			}
		}
		break;
		}
		((Canvas)mainCanvas).repaint();
	}

	/**
	 * Opens the in-game menu with Restart highlighted. The right soft key during play and
	 * beforeInteruption both use it.
	 */
	private void setGameMenuStatus() {
		startAnimation(true, STATUS_INGAMEMENU);
		selectedCompId = COMP_ID_RESTART;
	}

	int lvl = 0;

	private void keyReleasedMenuGame(int keyCode) {
		// Action 2 walks the rows down the screen, Restart to Sounds to Instructions to Main menu
		// and back to Restart. Action 1 walks them in reverse. Action 5 runs the selected row.
		switch (selectedCompId) {
		case COMP_ID_RESTART:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_MAINMENU;

			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_SOUNDS;

			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				startAnimation(true, STATUS_RESTARTSCREEN);
				((Canvas)mainCanvas).repaint();
			}
			break;

		case COMP_ID_SOUNDS:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_RESTART;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTION;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				// Toggles sound, keeping the sound manager and Settings.musicOn in step, and stops
				// or restarts the game track to match.
				if (mainCanvas.soundManager.IsSoundOn()) {
					mainCanvas.soundManager.SetSoundOn(false);
					Settings.musicOn = false;
					mainCanvas.soundManager.Stop();
				} else {
					mainCanvas.soundManager.SetSoundOn(true);
					Settings.musicOn = true;
					mainCanvas.soundManager.Play(Sounds.SOUND_GAME,-1);
				}
			}
			break;

		case COMP_ID_MAINMENU:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTION;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_RESTART;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				startAnimation(true, STATUS_REALY_QUIT);

			}
			break;

		case COMP_ID_INSTRUCTION:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_SOUNDS;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_MAINMENU;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				startAnimation(true, STATUS_INSTRUCTIONS);
			}
			break;

		default:
			break;
		}
		// Checked after the switch, so the right soft key resumes play whichever row is selected.
		if (Keys.isFKRightCode(keyCode)) {
			startAnimation(true, STATUS_GAME);
		}
	}

	// result dialog keys
	private void keyReleasedResult(int keyCode) {
		// After game over, the right soft key saves and goes to the main menu, and the left soft
		// key saves and plays again. After a finished level, the left soft key saves and goes to
		// the main menu.
		if (RMSObjects.game.isGameOver()){
			if (Keys.isFKRightCode(keyCode)) {
				//save score and return to main menu
				saveBestScore();
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, 
						_iMode));
				if (mainCanvas.soundManager.IsSoundOn()){	
					mainCanvas.soundManager.Stop();
					mainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				}
			} else if (Keys.isFKLeftCode(keyCode)) {
				//save score and play again
				saveBestScore();
				// Reloaded so that bestScoreSave includes the score just stored before the next
				// game ends.
				loadBestScore();
				RMSObjects.game.restartGame(rectGameArea, _iMode);

				startAnimation(true, STATUS_GAME);
				mainCanvas.soundManager.Stop();
				if (mainCanvas.soundManager.IsSoundOn())
					mainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
				
			}	
		} else if (RMSObjects.game.isLevelDone()){
			// Music is stopped before the sound check here, so with sound off the menu starts
			// silent.
			if (Keys.isFKLeftCode(keyCode)) {
				saveBestScore();
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, 
						_iMode));
				mainCanvas.soundManager.Stop();
				if (mainCanvas.soundManager.IsSoundOn())
					mainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);

			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {

			}

		}
	}

	int checkButton = 2;
	int checkButton2 = 2;

	/**
	 * Turns a tap into the same handling as a key. Soft-key and row taps record a key as pressed
	 * here, and pointerReleased replays it through keyReleased.
	 */
	public void pointerPressed(int x, int y) {

		// The press point is kept for pointerDragged, which compares later y values against it.
		posX = x;
		posY = y;
		// During play, touches inside the play area go straight to the game. The play area reaches
		// below the top of the soft-key boxes, so in the 240 by 320 example a tap at y 280 to 299
		// reaches the game, not the menu key.
		if(status == STATUS_GAME && rectGameArea.contains(x, y)){
			
			RMSObjects.game.pointerPressed(x,y);
			return;
		}
		for (int i = 0; i < rectItems.length; i++) {
			if (existComponentInState(i, status)) {
				// rectItems[COMP_ID_RESUME] is never assigned, so the null check skips it.
				if (rectItems[i] != null && rectItems[i].contains(x, y)) {
					selectedCompId = i;
					switch (selectedCompId) {
					case COMP_ID_HINT:
						// Records -6 in Keys as pressed. pointerReleased replays it through
						// keyReleased, so the tap acts on release, as a key does.
						if (status != STATUS_INGAMEMENU) {

							Keys.keyPressed(-6);

						} else {

							Keys.keyPressed(-6);

						}
						break;
					case COMP_ID_MENU:
						if (status != STATUS_INSTRUCTIONS) {
							Keys.keyPressed(-7);
						} else {
							startAnimation(true, STATUS_INGAMEMENU);
							textOffsetY = 0;
							scrollUP = false;
							scrollDOWN = true;
							((Canvas)mainCanvas).repaint();
						}
						break;
					case COMP_ID_SOUNDS:									
						if (mainCanvas.soundManager.IsSoundOn()) {
							mainCanvas.soundManager.SetSoundOn(false);
							Settings.musicOn = false;
							mainCanvas.soundManager.Stop();
						} else {
							mainCanvas.soundManager.SetSoundOn(true);
							Settings.musicOn = true;
							mainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
						}
						((Canvas)mainCanvas).repaint();
						break;
					default:

						// 53 is the Canvas code of the 5 key. With selectedCompId already set to
						// the touched row, replaying it on release runs keyReleasedMenuGame for
						// that row.
						Keys.keyPressed(53);

						((Canvas)mainCanvas).repaint();

						break;
					}
				}
			}
		}
	}

	//is exist component in state
	private boolean existComponentInState(int i, int status) {
		//game
		if (status == STATUS_GAME) {
			// During play and in the instructions, only the right soft-key box responds. In the
			// dialogs and the tutorial both soft-key boxes respond, and in the in-game menu every
			// entry does.
			if (i == COMP_ID_MENU) { // right fk opens the menu
				return true;
			}
		}
		//quit dialog
		else if (status == STATUS_REALY_QUIT) {
			if (i == COMP_ID_MENU) {
				return true;
			}
			if (i == COMP_ID_HINT) {
				return true;
			}
		}
		//ingame menu
		else if (status == STATUS_INGAMEMENU) {
			if (i == COMP_ID_HINT) { // hint 
				return true;
			}
			if (i == COMP_ID_MENU) { // menu 
				return true;
			}
			if (i == COMP_ID_RESUME) {
				return true;
			}
			if (i == COMP_ID_RESTART) { //  for restart
				return true;
			}
			if (i == COMP_ID_SOUNDS) { //  for sounds
				return true;
			}
			if (i == COMP_ID_INSTRUCTION) { //  for instruction
				return true;
			}
			if (i == COMP_ID_MAINMENU) { //  main menu
				return true;
			}

		}
		//instruction screen
		else if (status == STATUS_INSTRUCTIONS) {
			if (i == COMP_ID_MENU) { //  for back menu
				return true;
			}

		}
		//result dialog
		else if (status == STATUS_RESULTDIALOG) {
			if (i == COMP_ID_MENU) { //  for rigthFK menu
				return true;
			}
			if (i == COMP_ID_HINT) { //  for left FK
				return true;
			}
		}
		//restart dialog
		else if (status == STATUS_RESTARTSCREEN) {
			if (i == COMP_ID_MENU) { //  for rigthFK menu
				return true;
			}
			if (i == COMP_ID_HINT) { //  for left FK
				return true;
			}
		}
		else if (status == STATUS_INSTRUCTIONS) {
			if (i == COMP_ID_MENU) { //  for rigthFK menu
				return true;
			}
		}
		//tutorial
		else if (status == STATUS_TUTORIAL) {
			if (i == COMP_ID_HINT) {
				return true;
			}
			if (i == COMP_ID_MENU) { 
				return true;
			}
		}
		return false;
	}

	/**
	 * Pointer press position, written by pointerPressed and read by pointerDragged.
	 */
	int posX = 0;
	int posY = 0;

	// instructions dragged pointer
	public void pointerDragged(int x, int y) {
		// posY is not updated while dragging, so every drag event keeps scrolling one step in the
		// same direction while the finger stays on that side of the press point.
		if (status == STATUS_INSTRUCTIONS) {
			if (posY > y) {
				dragUp();
			} else if (posY < y) {
				dragDown();
			}
		}
	}

	/**
	 * During the tutorial, any release starts the game. During play, releases inside the play area
	 * go to the game. Otherwise the key recorded by pointerPressed is replayed through keyReleased
	 * and then cleared in Keys.
	 */
	public void pointerReleased(int x, int y) {
		if (status == STATUS_TUTORIAL) {
			startAnimation(true, STATUS_GAME);
		}
		else if(status == STATUS_GAME && rectGameArea.contains(x, y)){
			
			RMSObjects.game.pointerReleased(x,y);
			return;
		}
		else
		switch (selectedCompId) {
		case COMP_ID_HINT:
			// The replay happens only if the matching press was recorded, so a release without a
			// press does nothing.
			if (Keys.isKeyPressed(-6)) {
				keyReleased(-6);

				Keys.keyReleased(-6);
			}
			break;
		case COMP_ID_MENU:
			if (Keys.isKeyPressed(-7)) {
				keyReleased(-7);

				Keys.keyReleased(-7);

			}
			((Canvas)mainCanvas).repaint();
		default:
			if (Keys.isKeyPressed(53)) {
				keyReleased(53);
				Keys.keyReleased(53);
			}
			// COMP_ID_MENU is not a menu row, so no row stays highlighted after a tap in the menu.
			if (status == STATUS_INGAMEMENU) {
				selectedCompId = COMP_ID_MENU;
				((Canvas)mainCanvas).repaint();
			}

			break;
		}
	}

	/**
	 * krok hore pri scrolovani v objekti pohledu
	 */
	public void dragUp() {
		// Scrolls by the same half-line step as action 1 in textMove and clamps at 0 the same way.
		if (Resources.sysFont) {
			textOffsetY = textOffsetY
			- (Font.getDefaultFont().getHeight() >> 1);
			scrollUP = true;
			scrollDOWN = true;
		} else {
			textOffsetY = textOffsetY
			- (Resources.resGFonts[0]
			                       .getHeight() >> 1);
			scrollUP = true;
			scrollDOWN = true;
		}

		if (textOffsetY < 0) {
			textOffsetY = 0;
			scrollUP = false;
			scrollDOWN = true;
		}

		needRepaint = true;
		((Canvas)mainCanvas).repaint();
	}

	/**
	 * krok dole pri scrolovani v objekti pohledu
	 */
	public void dragDown() {
		// This bound uses rectText.height, as textMove does.
		int maxOffsetY = instruction.getTextHeight() - rectText.height;

		// Same half-line step as action 2 in textMove. At the limit, the lower arrow is hidden.
		if (Resources.sysFont) {
			textOffsetY = textOffsetY
			+ (Font.getDefaultFont().getHeight() >> 1);
			scrollUP = true;
			scrollDOWN = true;
		} else {
			textOffsetY = textOffsetY
			+ (Resources.resGFonts[0]
			                       .getHeight() >> 1);
			scrollUP = true;
			scrollDOWN = true;
		}

		if (textOffsetY > maxOffsetY) {
			textOffsetY = maxOffsetY;
			scrollUP = true;
			scrollDOWN = false;
		}

		needRepaint = true;
		((Canvas)mainCanvas).repaint();
	}
}
