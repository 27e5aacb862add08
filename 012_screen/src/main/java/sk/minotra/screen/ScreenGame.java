/*
 * Runs one round of a card-and-number game and the dialogs around it as a status machine: play,
 * pause, settings, instructions, a quit confirmation and a result dialog. beforeShow loads the
 * resources named in three id arrays, lays out every rectangle from sprite and font sizes, builds
 * one AnimationComponent per on-screen element and restarts the shared game object in
 * RMSObjects.game with the mode given to the constructor. On each tick, update advances particles,
 * the score-collect count, the show and hide animations and, while playing, the game itself, and
 * paint draws the part chosen by status. Every status change goes through startAnimation, which
 * hides the current components; status switches to nextScreen only after all of them have stopped,
 * so input keeps reaching the old status until then.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.X;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Particles;
import sk.minotra.util.Rectangle;

/**
 * Screen object handed to MainCanvas; it owns layout, animation state and input routing, while
 * rules and card data live in RMSObjects.game and the player's total lives in Profile.score.
 */
public class ScreenGame implements IScreen {

	private MainCanvas mainCanvas;

	/**
	 * Whether sound was playing when beforeInteruption ran, captured just before the sound manager
	 * is stopped.
	 */
	boolean check = false;

	/**
	 * Layout values filled by calculatePositions, plus round state: selectedCard is 1-based (1 to
	 * the card count), score is the total shown in the result dialog's top bar, and currentScore
	 * is the won or lost amount still being counted across.
	 */
	private int widthDiv2_minus_spr_dialog_bg_width, heightDiv2_minus_spr_dialog_bg_height, widthDiv2, heightDiv2,
			countOfXPiecesForTopBarScore, lengthOfPauseTitle, selectedCard, score, currentScore;

	/**
	 * Time in milliseconds when the result dialog's reveal started; paintGameOver shows its rows
	 * 1500 to 4500 ms after it. Setting it to 0 makes every threshold already passed, so all rows
	 * show at once.
	 */
	private long timerForResultScreen_Score;

	/**
	 * Scratch drawing cursor reused by the tile loops of the instructions and pause frames; each
	 * loop resets it to its own start position first.
	 */
	private int pos_X, pos_Y;

	/**
	 * Size in tiles and top-left corner of the frame drawn behind the pause and settings menus;
	 * both counts are even, so halving them centres the frame.
	 */
	private int countOfX_settings_out, countOfY_settings_out, startXPos_settings_out, startYPos_settings_out;

	private char[] _tSettings;

	private Rectangle rectTextInstructions, _rect_instruction_title;

	/**
	 * Two nested tiled frames for the instructions view: the outer one in dialog tiles, the inner
	 * one in text-background tiles, each sized and centred by calculatePositions.
	 */
	private int countOfX_intstructions_out, countOfY_intstructions_out, startXPos_instructions_out,
			startYPos_instructions_out, countOfX_intstructions_in, countOfY_intstructions_in,
			startXPos_instructions_in, startYPos_instructions_in;

	/**
	 * Text blocks wrapped to a given width; _ptInstruction and _ptVersionOfGame are rebuilt in
	 * initTxt and set to null when the screen is freed.
	 */
	PreparedText _ptInstruction, _ptVersionOfGame, _ptNavigationKeysBB;

	private Sprite _spr_text_bg;

	private char[] _tInstructions, _tMusicOn, _tMusicOff;

	private int textOffsetY;

	/**
	 * Scroll state of the instructions text: textOffsetY is the pixel offset, the two flags record
	 * whether scrolling further up or down is possible, and needRepaint asks update to repaint.
	 */
	private boolean scrollUP = false, scrollDOWN = true, needRepaint = false;

	private Sprite _spr_arows;

	private int posX_instructions_arrows, posY_up_instructions_arrows, posY_down_instructions_arrows;

	private Image _imgInlogicLogoAbout;

	private Sprite _spr_p_france;

	private int lengthOfSettingsTitle;

	/**
	 * Bitmap fonts taken from Resources.resGFonts slots 1, 0, 2 and 4; all four slots are among
	 * the ids in _arrFonts.
	 */
	private GFont azure, white, mud, numbers_black;

	private char[] _tPause, _tResume, _tMenu, _tCongratulations, _tBalls, _tBadBalls, _tBingos, _tBadBingos, _tCollect,
			_tBingo;

	/**
	 * Rectangles for the pause/settings title bar, the result dialog title bar, the result
	 * dialog's filled body and the score label in the top bar.
	 */
	private Rectangle _rect_title_bg_SET_and_PAUSE, _rect_title_bg_COUNTRY, _rect_dialog_bg_GameModes, rectScore;

	private Sprite _spr_dialog_bg;

	/**
	 * Current status, one of the STATUS_ values; it selects the row of _animationSequence to
	 * animate and the branch taken by paint and the input handlers.
	 */
	private int status;

	private int interuption = 0;

	/**
	 * Status values also index rows of _animationSequence, which has TOTAL_COMP_IDS (9) rows, so
	 * any status must stay below 9.
	 */
	private static final int STATUS_GAME = 0, STATUS_PAUSE = 1, STATUS_RESULTDIALOG = 2, STATUS_INSTRUCTIONS = 3,
			STATUS_TUTORIAL = 4, STATUS_RESTARTSCREEN = 5, STATUS_REALLY_QUIT = 6, STATUS_MAIN_MENU = 7,
			STATUS_SETTINGS = 8;

	/**
	 * Ids of on-screen elements, used as indices into rectItems; TOTAL_COMP_IDS is the array size.
	 */
	private static final int COMP_ID_LEFT_FK = 0, COMP_ID_RIGHT_FK = 1, COMP_ID_BINGO = 2, COMP_ID_RESUME = 3,
			COMP_ID_COLLECT = 4, COMP_ID_MAINMENU = 5, COMP_ID_SETTINGS = 6, COMP_ID_INSTRUCTIONS = 7,
			COMP_ID_MUSIC = 8, TOTAL_COMP_IDS = 9;

	/**
	 * Indices into resultScreenItems, one rectangle per label, count or price cell of the result
	 * dialog plus its title and win strips.
	 */
	private static final byte RESULT_SCREEN_CONGRATULATIONS = 0, RESULT_SCREEN_BALLS = 1, RESULT_SCREEN_BAD_BALLS = 2,
			RESULT_SCREEN_BINGOS = 3, RESULT_SCREEN_BALLS_COUNT = 4, RESULT_SCREEN_BINGOS_COUNT = 5,
			RESULT_SCREEN_BAD_BALLS_COUNT = 6, RESULT_SCREEN_BAD_BINGOS_COUNT = 7, RESULT_SCREEN_BALLS_PRICE = 8,
			RESULT_SCREEN_BINGOS_PRICE = 9, RESULT_SCREEN_BAD_BALLS_PRICE = 10, RESULT_SCREEN_BAD_BINGOS_PRICE = 11,
			RESULT_SCREEN_BAD_BINGOS = 12, RESULT_SCREEN_WIN_RECT = 13, TOTAL_RESULT_SCREEN_ITEMS = 14;

	private Rectangle[] resultScreenItems = new Rectangle[TOTAL_RESULT_SCREEN_ITEMS];

	private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];

	private Rectangle rectGameArea, rectText;

	/**
	 * Resource ids loaded by loadResources and released with the same arrays in freeResources and
	 * freeGraphics, so the two sides stay in step.
	 */
	private byte[] _arrImages, _arrSprites, _arrFonts;

	/**
	 * Button highlighted for key navigation in the pause and settings menus; keyReleasedMenuGame
	 * moves it and acts on it.
	 */
	private byte selectedCompId;

	/**
	 * Static, so it is shared by every ScreenGame instance; initTxt replaces it on each show.
	 */
	private static PreparedText _ptMenuItem;

	/**
	 * Set on the first collect in the result dialog so the score is applied to Profile only once
	 * per round; beforeShow clears it.
	 */
	private boolean isCollect;

	private Sprite _sprButtonOn, _sprButtonOff, _spr_IconOff, _spr_title_bg, _spr_coin, _spr_text_bg_FOR_RESULT_SCREEN,
			_sprParticles;

	/**
	 * Screen size copied from MainCanvas in the constructor; static, so every instance shares the
	 * last copy.
	 */
	private static int _WIDTH = 0;
	private static int _HEIGHT = 0;

	/**
	 * Game mode given to the constructor; passed to restartGame and, after a finished game, to the
	 * next ScreenMenu.
	 */
	private byte _iMode = 0;

	/**
	 * Only the screen size and starting status are set here; resources and layout wait for
	 * beforeShow.
	 */
	public ScreenGame(MainCanvas mainCanvas, byte mode) {
		this.mainCanvas = mainCanvas;
		this._iMode = mode;

		initDimensions();
		status = STATUS_GAME;
	}

	@Override
	public void beforeShow() {
		prepareResources();
		loadResources();
		initImages();
		initSprites();
		calculatePositions();

		initAnimationSequences();
		initAnimationComponents();

		prepareTxt();

		// Starts a new round with the full-screen game area and this screen's mode, then resets
		// all per-round flags so a reused instance does not carry the last round's state.
		RMSObjects.game.restartGame(rectGameArea, this._iMode);
		// _bBkickUpdate starts as true in its field initialiser, which keeps update from driving
		// the game until this point.
		_bBkickUpdate = false;
		score = Profile.score;
		isCurrentScoreLoad = false;
		flagAnimCollect = false;
		varGameModes = 0;
		// With more than one card the first card is preselected; with a single card the key and
		// pointer card-switching code returns early, so selectedCard is not used.
		if (RMSObjects.game.getCountOfCards() > 1)
			selectedCard = 1;

		// The score shake starts moving down by one pixel, and particle flag _2 arms the single
		// win burst made in update.
		inc_rectScoreVibro = 1;
		flagScoreVibro = false;
		flagCongratulationsParticles_1 = false;
		flagCongratulationsParticles_2 = true;
		goToMainMenu = false;
		isCollect = false;
	}

	@Override
	public void afterHide() {
		freeGraphics();
		freeResources();
	}

	private void prepareResources() {
		// Byte ids into the Resources tables; the same three arrays are used for loading and
		// freeing, so an id added here is freed as well.
		_arrImages = new byte[] { 2 };

		_arrSprites = new byte[] { 1, 2, 0, 4, 9, 10, 3, 23, 11, 25, 8, 12 };

		_arrFonts = new byte[] { 0, 1, 2, 4 };

	}

	/**
	 * Loads everything named by the id arrays, then caches fonts and texts; text table 0 must be
	 * loaded before resTexts[0] is read.
	 */
	private void loadResources() {

		Resources.loadImages(_arrImages);
		Resources.loadSprites(_arrSprites);
		Resources.loadGFonts(_arrFonts);
		Resources.loadText((byte) 0);


		// Each font variable holds a slot of resGFonts whose id appears in _arrFonts.
		azure = Resources.resGFonts[1];
		white = Resources.resGFonts[0];

		mud = Resources.resGFonts[2];
		numbers_black = Resources.resGFonts[4];

		_tPause = Resources.resTexts[0].getHashedString(27).toCharArray();
		_tResume = Resources.resTexts[0].getHashedString(29).toCharArray();
		_tMenu = Resources.resTexts[0].getHashedString(28).toCharArray();
		_tCongratulations = Resources.resTexts[0].getHashedString(31)
				.toCharArray();
		_tBalls = Resources.resTexts[0].getHashedString(32)
				.toCharArray();
		_tBadBalls = Resources.resTexts[0].getHashedString(33)
				.toCharArray();
		// The two bingo labels get a trailing colon added here; the other labels are used as read
		// from the text table.
		_tBingos = (Resources.resTexts[0].getHashedString(25) + ":").toCharArray();
		_tBadBingos = (Resources.resTexts[0].getHashedString(26) + ":")
				.toCharArray();
		_tCollect = Resources.resTexts[0].getHashedString(34)
				.toCharArray();
		_tSettings = Resources.resTexts[0].getHashedString(2).toCharArray();
	}

	/**
	 * Releases the same id arrays that loadResources loaded and drops two text blocks;
	 * freeGraphics does the same and also drops _ptNavigationKeysBB.
	 */
	private void freeResources() {

		Resources.freeImages(_arrImages);
		Resources.freeSprites(_arrSprites);
		Resources.freeGFonts(_arrFonts);
		_ptVersionOfGame = null;
		_ptInstruction = null;
	}

	/**
	 * Copies the canvas size into the static fields used for layout and for every
	 * AnimationComponent.
	 */
	private void initDimensions() {
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
	}

	private void initImages() {
		_imgInlogicLogoAbout = Resources.resImgs[2];
	}

	/**
	 * Binds sprite slots of Resources.resSprs to fields; each slot read here is one of the ids in
	 * _arrSprites.
	 */
	private void initSprites() {
		_sprButtonOn = Resources.resSprs[1];
		_sprButtonOff = Resources.resSprs[2];
		_spr_IconOff = Resources.resSprs[0];
		_spr_title_bg = Resources.resSprs[9];
		_spr_coin = Resources.resSprs[10];
		_spr_dialog_bg = Resources.resSprs[3];
		_spr_text_bg_FOR_RESULT_SCREEN = Resources.resSprs[23];
		_sprParticles = Resources.resSprs[25];
		_spr_text_bg = Resources.resSprs[8];
		_spr_arows = Resources.resSprs[12];
		_spr_p_france = Resources.resSprs[4];

	}

	/**
	 * Needs rectTextInstructions from calculatePositions, since both text blocks are wrapped to
	 * its width. It also resets the instructions scroll to the top.
	 */
	public void initTxt() {
		Resources.loadText((byte) 0);

		// Rebuilt on every show with font slot 2 (mud); paintMessage fills it with the quit
		// question each frame.
		_ptMenuItem = new PreparedText(
				Resources.resGFonts[2]);

		_tBingo = Resources.resTexts[0].getHashedString(25).toCharArray();
		_tInstructions = Resources.resTexts[0].getHashedString(3).toCharArray();

		_tMusicOn = Resources.resTexts[0].getHashedString(4).toCharArray();
		_tMusicOff = Resources.resTexts[0].getHashedString(5).toCharArray();
		textOffsetY = 0;
		scrollUP = false;
		scrollDOWN = true;
		needRepaint = false;

		_ptNavigationKeysBB = new PreparedText(
				Resources.resGFonts[2]);
		String controls = Resources.resTexts[0]
				.getHashedString(7);
		_ptVersionOfGame = new PreparedText(
				Resources.resGFonts[2]);
		// Builds "NAME, version" from the MIDlet-Name and MIDlet-Version application properties,
		// with the name upper-cased, wrapped to the instructions width.
		_ptVersionOfGame.prepareText(((MIDlet) X.singleton).getAppProperty("MIDlet-Name").toUpperCase() + ", "
				+ ((MIDlet) X.singleton).getAppProperty("MIDlet-Version"), rectTextInstructions.width);
		_ptInstruction = new PreparedText(
				Resources.resGFonts[2]);
		// The instructions body is text 6 and the controls text 7, each followed by a blank line,
		// which leaves room below for the logo image.
		_ptInstruction
				.prepareText(
						Resources.resTexts[0].getHashedString(6) + "\n\n"
								+ controls + "\n\n", rectTextInstructions.width);
		// Moves the lines of the instructions body two pixels closer together.
		_ptInstruction.setLineHeightCorrection(-2);
	}

	// rows are indexed by status, values are indices into _animationComponents
	private int[][] _animationSequence = new int[TOTAL_COMP_IDS][11];

	/**
	 * Twelve animated elements, one per index 0 to 11; each wraps one rectangle, and
	 * _animationSequence decides which of them run in each status.
	 */
	private AnimationComponent[] _animationComponents = new AnimationComponent[12];

	int _finalHeight, _off;

	/**
	 * Current shake step of the score label: +1 while moving down, -2 while moving up.
	 */
	private byte inc_rectScoreVibro;

	/**
	 * Resting y of rectScore; the shake moves around it and collecting resets the label to it.
	 */
	private int origPosY_rectScore;

	private boolean flagScoreVibro;

	/**
	 * Each row lists the component indices that animate in one status, padded with -1 for the
	 * unused slots of the 11. Pause, for instance, animates 2, 3, 7 and 10: the main menu, resume
	 * and settings buttons and the title bar.
	 */
	private void initAnimationSequences() {

		// Play animates the bingo button (0) and the right soft key (1); the quit check uses the
		// right key, the left key (5) and the message text (6).
		_animationSequence[STATUS_GAME][0] = 0;
		_animationSequence[STATUS_GAME][1] = 1;
		_animationSequence[STATUS_GAME][2] = -1;
		_animationSequence[STATUS_GAME][3] = -1;
		_animationSequence[STATUS_GAME][4] = -1;
		_animationSequence[STATUS_GAME][5] = -1;
		_animationSequence[STATUS_GAME][6] = -1;
		_animationSequence[STATUS_GAME][7] = -1;
		_animationSequence[STATUS_GAME][8] = -1;
		_animationSequence[STATUS_GAME][9] = -1;
		_animationSequence[STATUS_GAME][10] = -1;

		_animationSequence[STATUS_PAUSE][0] = 2;
		_animationSequence[STATUS_PAUSE][1] = 3;
		_animationSequence[STATUS_PAUSE][2] = 7;
		_animationSequence[STATUS_PAUSE][3] = 10;
		_animationSequence[STATUS_PAUSE][4] = -1;
		_animationSequence[STATUS_PAUSE][5] = -1;
		_animationSequence[STATUS_PAUSE][6] = -1;
		_animationSequence[STATUS_PAUSE][7] = -1;
		_animationSequence[STATUS_PAUSE][8] = -1;
		_animationSequence[STATUS_PAUSE][9] = -1;
		_animationSequence[STATUS_PAUSE][10] = -1;

		_animationSequence[STATUS_REALLY_QUIT][0] = 1;
		_animationSequence[STATUS_REALLY_QUIT][1] = 5;
		_animationSequence[STATUS_REALLY_QUIT][2] = 6;
		_animationSequence[STATUS_REALLY_QUIT][3] = -1;
		_animationSequence[STATUS_REALLY_QUIT][4] = -1;
		_animationSequence[STATUS_REALLY_QUIT][5] = -1;
		_animationSequence[STATUS_REALLY_QUIT][6] = -1;
		_animationSequence[STATUS_REALLY_QUIT][7] = -1;
		_animationSequence[STATUS_REALLY_QUIT][8] = -1;
		_animationSequence[STATUS_REALLY_QUIT][9] = -1;
		_animationSequence[STATUS_REALLY_QUIT][10] = -1;

		_animationSequence[STATUS_RESULTDIALOG][0] = 4;
		_animationSequence[STATUS_RESULTDIALOG][1] = -1;
		_animationSequence[STATUS_RESULTDIALOG][2] = -1;
		_animationSequence[STATUS_RESULTDIALOG][3] = -1;
		_animationSequence[STATUS_RESULTDIALOG][4] = -1;
		_animationSequence[STATUS_RESULTDIALOG][5] = -1;
		_animationSequence[STATUS_RESULTDIALOG][6] = -1;
		_animationSequence[STATUS_RESULTDIALOG][7] = -1;
		_animationSequence[STATUS_RESULTDIALOG][8] = -1;
		_animationSequence[STATUS_RESULTDIALOG][9] = -1;
		_animationSequence[STATUS_RESULTDIALOG][10] = -1;

		_animationSequence[STATUS_SETTINGS][0] = 10;
		_animationSequence[STATUS_SETTINGS][1] = 1;
		_animationSequence[STATUS_SETTINGS][2] = 8;
		_animationSequence[STATUS_SETTINGS][3] = 9;
		_animationSequence[STATUS_SETTINGS][4] = -1;
		_animationSequence[STATUS_SETTINGS][5] = -1;
		_animationSequence[STATUS_SETTINGS][6] = -1;
		_animationSequence[STATUS_SETTINGS][7] = -1;
		_animationSequence[STATUS_SETTINGS][8] = -1;
		_animationSequence[STATUS_SETTINGS][9] = -1;
		_animationSequence[STATUS_SETTINGS][10] = -1;

		_animationSequence[STATUS_INSTRUCTIONS][0] = 1;
		_animationSequence[STATUS_INSTRUCTIONS][1] = 11;
		_animationSequence[STATUS_INSTRUCTIONS][2] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][3] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][4] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][5] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][6] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][7] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][8] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][9] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][10] = -1;

	}

	/**
	 * Must run after calculatePositions, because each component keeps the rectangle built there.
	 * Every component starts its show animation at once, so the first status slides in.
	 */
	private void initAnimationComponents() {

		// The integer given to startShowAnimation differs per component, and
		// hideAnimationComponent passes each component the same value to startHideAnimation.
		_animationComponents[0] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_BINGO], _WIDTH,
				_HEIGHT);
		_animationComponents[0].startShowAnimation(0);

		_animationComponents[1] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_RIGHT_FK], _WIDTH,
				_HEIGHT);
		_animationComponents[1].startShowAnimation(1);

		_animationComponents[2] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_MAINMENU], _WIDTH,
				_HEIGHT);
		_animationComponents[2].startShowAnimation(1);

		_animationComponents[3] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_RESUME], _WIDTH,
				_HEIGHT);
		_animationComponents[3].startShowAnimation(1);

		_animationComponents[4] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_COLLECT], _WIDTH,
				_HEIGHT);
		_animationComponents[4].startShowAnimation(3);

		_animationComponents[5] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_LEFT_FK], _WIDTH,
				_HEIGHT);
		_animationComponents[5].startShowAnimation(0);

		_animationComponents[6] = new AnimationComponent(mainCanvas, rectText, _WIDTH, _HEIGHT);
		_animationComponents[6].startShowAnimation(2);

		_animationComponents[7] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_SETTINGS],
				_WIDTH, _HEIGHT);
		_animationComponents[7].startShowAnimation(0);

		_animationComponents[8] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_INSTRUCTIONS],
				_WIDTH, _HEIGHT);
		_animationComponents[8].startShowAnimation(1);

		_animationComponents[9] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_MUSIC], _WIDTH,
				_HEIGHT);
		_animationComponents[9].startShowAnimation(0);

		_animationComponents[10] = new AnimationComponent(mainCanvas, _rect_title_bg_SET_and_PAUSE, _WIDTH, _HEIGHT);
		_animationComponents[10].startShowAnimation(0);

		_animationComponents[11] = new AnimationComponent(mainCanvas, _rect_instruction_title, _WIDTH, _HEIGHT);
		_animationComponents[11].startShowAnimation(2);

	}

	/**
	 * Restarts the show animation on all twelve components, but only those listed in the current
	 * status row are updated, so only they move on screen.
	 */
	private void showAnimationComponent() {

		_animationComponents[0].startShowAnimation(0);

		_animationComponents[1].startShowAnimation(1);

		_animationComponents[2].startShowAnimation(1);

		_animationComponents[3].startShowAnimation(1);

		_animationComponents[4].startShowAnimation(3);

		_animationComponents[5].startShowAnimation(0);

		_animationComponents[6].startShowAnimation(2);

		_animationComponents[7].startShowAnimation(0);

		_animationComponents[8].startShowAnimation(1);

		_animationComponents[9].startShowAnimation(0);

		_animationComponents[10].startShowAnimation(0);
		_animationComponents[11].startShowAnimation(2);
	}

	/**
	 * Starts the hide animation on all twelve components with the same per-component values used
	 * for showing.
	 */
	private void hideAnimationComponent() {

		_animationComponents[0].startHideAnimation(0);

		_animationComponents[1].startHideAnimation(1);

		_animationComponents[2].startHideAnimation(1);

		_animationComponents[3].startHideAnimation(1);

		_animationComponents[4].startHideAnimation(3);

		_animationComponents[5].startHideAnimation(0);

		_animationComponents[6].startHideAnimation(2);

		_animationComponents[7].startHideAnimation(0);

		_animationComponents[8].startHideAnimation(1);

		_animationComponents[9].startHideAnimation(0);

		_animationComponents[10].startHideAnimation(0);
		_animationComponents[11].startHideAnimation(2);

	}

	/**
	 * Used by afterHide; besides freeing the three resource groups it clears all three prepared
	 * text blocks.
	 */
	private void freeGraphics() {
		Resources.freeImages(_arrImages);
		Resources.freeSprites(_arrSprites);
		Resources.freeGFonts(_arrFonts);
		_ptVersionOfGame = null;
		_ptInstruction = null;
		_ptNavigationKeysBB = null;
	}

	/**
	 * Wrapper called from beforeShow once layout exists.
	 */
	private void prepareTxt() {
		initTxt();
	}

	@Override
	public void beforeInteruption() {
		if (status == STATUS_GAME) {
			Keys.resetAllPressedKeysAndActions();
			setGameMenuStatus();
		}
		// The sound state is read before Stop so that it reflects whether sound was playing at the
		// interruption.
		check = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();
	}

	@Override
	public void afterInteruption() {
	}

	/**
	 * Derives all layout from the screen size and the sizes of sprites and fonts, so it needs
	 * initSprites and loadResources to have run first. Each status's rectangles are built here and
	 * stay fixed until the next show.
	 */
	private void calculatePositions() {

		// Particles start with a step of one coin width.
		particleVelocity = ((Layer) _spr_coin).getWidth();

		// Particle speed-up grows with screen width: up to 480 px gives 1, up to 768 gives 2,
		// wider gives 3; a 640 px screen gets 2.
		if (MainCanvas.WIDTH <= 480) {
			particleSpeedUP = 1;
		} else if (MainCanvas.WIDTH <= 768) {
			particleSpeedUP = 2;
		} else {
			particleSpeedUP = 3;
		}

		// Halving by shift; with a 240x320 screen widthDiv2 is 120 and heightDiv2 160.
		widthDiv2 = _WIDTH >> 1;
		heightDiv2 = _HEIGHT >> 1;
		widthDiv2_minus_spr_dialog_bg_width = widthDiv2 - _spr_dialog_bg.getWidth();
		heightDiv2_minus_spr_dialog_bg_height = heightDiv2 - _spr_dialog_bg.getHeight();
		// Title bar for pause and settings, ten dialog tiles wide and centred, sitting directly
		// above a block that starts six tiles above the centre. With 8x8 tiles on 240x320 it
		// starts at x 80 and y 112 minus the title height.
		_rect_title_bg_SET_and_PAUSE = new Rectangle(widthDiv2 - _spr_dialog_bg.getWidth() * 5,
				(MainCanvas.HEIGHT >> 1) - _spr_dialog_bg.getHeight() * 6 - _spr_title_bg.getHeight(),
				_spr_dialog_bg.getWidth() * 10, _spr_title_bg.getHeight());

		_rect_title_bg_COUNTRY = new Rectangle(widthDiv2 - _spr_title_bg.getWidth() * 3,
				(MainCanvas.HEIGHT >> 1) - _spr_dialog_bg.getHeight() * 7 - (_spr_title_bg.getWidth() >> 1)
						- (_spr_dialog_bg.getHeight() >> 1),
				_spr_title_bg.getWidth() * 6, _spr_title_bg.getHeight());


		// The result dialog's filled body: 12 by 12 dialog tiles centred on the screen, inside the
		// 14-tile frame drawn by paintGameOver.
		_rect_dialog_bg_GameModes = new Rectangle((MainCanvas.WIDTH >> 1) - _spr_dialog_bg.getWidth() * 6,
				(MainCanvas.HEIGHT >> 1) - _spr_dialog_bg.getHeight() * 6, _spr_dialog_bg.getWidth() * 12,
				_spr_dialog_bg.getHeight() * 12);

		// Score label in the top-left bar, wide enough for "9999" in font slot 2 and inset half a
		// font height; its y sits an eighth of a font height above that inset.
		rectScore = new Rectangle(Resources.resGFonts[2].getHeight() >> 1,
				(Resources.resGFonts[2].getHeight() >> 1)
						- (Resources.resGFonts[2].getHeight() >> 3),
				Resources.resGFonts[2].stringWidth("9999".toCharArray()),
				Resources.resGFonts[2].getHeight());

		// Number of dialog tiles needed to cover the score label and two coin widths. With the
		// label at x 8, 40 px wide, a 16 px coin and 8 px tiles, (8 + 40 + 32) / 8 gives 10 tiles.
		countOfXPiecesForTopBarScore = (rectScore.x + rectScore.width + (_spr_coin.getWidth() << 1))
				/ _spr_dialog_bg.getWidth();
		// For the listed screen sizes the bar is one tile shorter.
		if (_WIDTH < 176 || _WIDTH == 240 || (_WIDTH == 320 && _HEIGHT == 480) || _WIDTH == 360) {
			countOfXPiecesForTopBarScore--;
		}

		// Message text area inset by half a soft-key icon on every side.
		int rectTextOffsetX = _spr_IconOff.getWidth() >> 1;
		int rectTextOffsetY = _spr_IconOff.getHeight() >> 1;
		rectGameArea = new Rectangle(0, 0, _WIDTH, _HEIGHT);
		// Resets the menu screen's score text to "0", wrapped to the full screen width.
		RMSObjects.scrMenu.get_ptActualScore().prepareText("" + 0, MainCanvas.WIDTH);
		rectText = new Rectangle(rectTextOffsetX, rectTextOffsetY, _WIDTH - (rectTextOffsetX << 1),
				_HEIGHT - (rectTextOffsetY << 1));

		// Menu buttons are ten button-sprite widths wide and centred. With 10x20 sprites on
		// 240x320 they start at x 70 and are 100 wide; resume sits at y 120, settings at 150 and
		// main menu at 180.
		rectItems[COMP_ID_RESUME] = new Rectangle(widthDiv2 - (_sprButtonOn.getWidth() << 2) - _sprButtonOn.getWidth(),
				heightDiv2 - (_sprButtonOn.getHeight() << 1),
				(_sprButtonOn.getWidth() << 3) + (_sprButtonOn.getWidth() << 1), _sprButtonOn.getHeight());

		rectItems[COMP_ID_SETTINGS] = new Rectangle(
				widthDiv2 - (_sprButtonOn.getWidth() << 2) - _sprButtonOn.getWidth(), heightDiv2
						- (_sprButtonOn.getHeight() >> 1),
				(_sprButtonOn.getWidth() << 3) + (_sprButtonOn.getWidth() << 1), _sprButtonOn.getHeight());

		rectItems[COMP_ID_MAINMENU] = new Rectangle(widthDiv2 - (_sprButtonOn.getWidth() << 2) - _sprButtonOn.getWidth(),
				heightDiv2 + _sprButtonOn.getHeight(),
				(_sprButtonOn.getWidth() << 3) + (_sprButtonOn.getWidth() << 1), _sprButtonOn.getHeight());

		// Soft-key rectangles in the bottom corners, raised from the bottom edge by the icon's
		// width.
		rectItems[COMP_ID_RIGHT_FK] = new Rectangle(MainCanvas.WIDTH - _spr_IconOff.getWidth(),
				MainCanvas.HEIGHT - _spr_IconOff.getWidth(), _spr_IconOff.getWidth(), _spr_IconOff.getHeight());

		rectItems[COMP_ID_LEFT_FK] = new Rectangle(0, MainCanvas.HEIGHT - _spr_IconOff.getWidth(),
				_spr_IconOff.getWidth(), _spr_IconOff.getHeight());

		// Result rows are a label column as wide as the bad-balls label, a count column the width
		// of "00 X" and a price column the width of "0000", centred together. With widths 100, 30
		// and 40 on a 240 px screen the rows start at x 35.
		int length_tBadBalls = Resources.resGFonts[2].stringWidth(_tBadBalls);
		int length_00_X = Resources.resGFonts[2].stringWidth("00 X".toCharArray());
		int length_0000 = Resources.resGFonts[2].stringWidth("0000".toCharArray());
		int posXForResultScreenItems = (_WIDTH - (length_tBadBalls + length_00_X + length_0000)) >> 1;

		resultScreenItems[RESULT_SCREEN_CONGRATULATIONS] = new Rectangle(
				widthDiv2 - _spr_dialog_bg.getWidth() * 5, heightDiv2 - _spr_dialog_bg.getHeight() * 5,
				_spr_dialog_bg.getWidth() * 10, _spr_text_bg_FOR_RESULT_SCREEN.getHeight());
		resultScreenItems[RESULT_SCREEN_WIN_RECT] = new Rectangle(widthDiv2 - _spr_dialog_bg.getWidth() * 5,
				heightDiv2 + _spr_dialog_bg.getHeight() * 3, _spr_dialog_bg.getWidth() * 10,
				_spr_text_bg_FOR_RESULT_SCREEN.getHeight());

		// Rows go top to bottom: balls at centre minus 2.5 lines, bingos at minus 1.5, bad balls
		// at plus 0.5 and bad bingos at plus 1.5, which leaves one empty line-height around the
		// centre.
		resultScreenItems[RESULT_SCREEN_BALLS] = new Rectangle(posXForResultScreenItems,
				(heightDiv2 - (mud.getHeight() << 1) - (mud.getHeight() >> 1)),
				length_tBadBalls, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BINGOS] = new Rectangle(posXForResultScreenItems,
				heightDiv2 - (mud.getHeight() + (mud.getHeight() >> 1)),
				length_tBadBalls, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BAD_BALLS] = new Rectangle(posXForResultScreenItems,
				heightDiv2 + (mud.getHeight() - (mud.getHeight() >> 1)),
				length_tBadBalls, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BAD_BINGOS] = new Rectangle(posXForResultScreenItems,
				heightDiv2 + ((mud.getHeight() << 1) - (mud.getHeight() >> 1)),
				length_tBadBalls, mud.getHeight());

		// Count and price cells all share the x of the balls row, so each column lines up across
		// the four rows.
		resultScreenItems[RESULT_SCREEN_BALLS_COUNT] = new Rectangle(resultScreenItems[RESULT_SCREEN_BALLS].x
				+ resultScreenItems[RESULT_SCREEN_BALLS].width, heightDiv2 - (mud.getHeight() << 1) - (mud.getHeight() >> 1), length_00_X, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BINGOS_COUNT] = new Rectangle(resultScreenItems[RESULT_SCREEN_BALLS].x
				+ resultScreenItems[RESULT_SCREEN_BALLS].width, heightDiv2 - mud.getHeight() - (mud.getHeight() >> 1), length_00_X, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BAD_BALLS_COUNT] = new Rectangle(resultScreenItems[RESULT_SCREEN_BALLS].x
				+ resultScreenItems[RESULT_SCREEN_BALLS].width, heightDiv2 + mud.getHeight() - (mud.getHeight() >> 1), length_00_X, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BAD_BINGOS_COUNT] = new Rectangle(resultScreenItems[RESULT_SCREEN_BALLS].x
				+ resultScreenItems[RESULT_SCREEN_BALLS].width, heightDiv2 + (mud.getHeight() << 1) - (mud.getHeight() >> 1), length_00_X, mud.getHeight());

		// Price cells start where the count column ends.
		resultScreenItems[RESULT_SCREEN_BALLS_PRICE] = new Rectangle(resultScreenItems[RESULT_SCREEN_BALLS_COUNT].x
				+ resultScreenItems[RESULT_SCREEN_BALLS_COUNT].width, heightDiv2 - (mud.getHeight() << 1) - (mud.getHeight() >> 1), length_0000, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BINGOS_PRICE] = new Rectangle(resultScreenItems[RESULT_SCREEN_BALLS_COUNT].x
				+ resultScreenItems[RESULT_SCREEN_BALLS_COUNT].width, heightDiv2 - mud.getHeight() - (mud.getHeight() >> 1), length_0000, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BAD_BALLS_PRICE] = new Rectangle(resultScreenItems[RESULT_SCREEN_BALLS_COUNT].x
				+ resultScreenItems[RESULT_SCREEN_BALLS_COUNT].width, heightDiv2 + mud.getHeight() - (mud.getHeight() >> 1), length_0000, mud.getHeight());
		resultScreenItems[RESULT_SCREEN_BAD_BINGOS_PRICE] = new Rectangle(resultScreenItems[RESULT_SCREEN_BALLS_COUNT].x
				+ resultScreenItems[RESULT_SCREEN_BALLS_COUNT].width, heightDiv2 + (mud.getHeight() << 1) - (mud.getHeight() >> 1), length_0000, mud.getHeight());


		// Bingo button: half the screen width, centred, with the height of
		// RMSObjects.sizeOfBackBnt at the bottom edge.
		rectItems[COMP_ID_BINGO] = new Rectangle(MainCanvas.WIDTH >> 2,
				MainCanvas.HEIGHT - RMSObjects.sizeOfBackBnt, MainCanvas.WIDTH >> 1, RMSObjects.sizeOfBackBnt);

		// Collect button: half the screen wide and one and a half icon widths tall, at the bottom.
		rectItems[COMP_ID_COLLECT] = new Rectangle(_WIDTH >> 2, MainCanvas.HEIGHT
				- (_spr_IconOff.getWidth() + (_spr_IconOff.getWidth() >> 1)), widthDiv2, (_spr_IconOff.getWidth()
				+ (_spr_IconOff.getWidth() >> 1)));

		// Half the number of title tiles, since each loop step draws one tile on each side of the
		// centre. A 100 px resume button and 12 px tiles give (8 + 1) >> 1 = 4, so 8 tiles.
		lengthOfPauseTitle = (rectItems[COMP_ID_RESUME].width / _spr_title_bg.getWidth() + 1) >> 1;

		origPosY_rectScore = rectScore.y;

		// The instructions button takes the same rectangle as the settings button; the settings
		// view draws only this button there, while the pause view draws only settings.
		rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(widthDiv2 - (_sprButtonOn.getWidth() << 2)
				- _sprButtonOn.getWidth(), heightDiv2 - (_sprButtonOn.getHeight() >> 1),
				(_sprButtonOn.getWidth() << 3) + (_sprButtonOn.getWidth() << 1), _sprButtonOn.getHeight());

		// Frame width in dialog tiles: the resume width in tiles plus 3 when odd or 2 when even,
		// so the result is even. 100 px and 8 px tiles give 12 + 2 = 14; the height is fixed at 14
		// tiles.
		countOfX_settings_out = rectItems[COMP_ID_RESUME].width / _spr_dialog_bg.getWidth();
		countOfY_settings_out = 14;
		if (countOfX_settings_out % 2 != 0) {
			countOfX_settings_out += 3;
		} else {
			countOfX_settings_out += 2;
		}

		startXPos_settings_out = (MainCanvas.WIDTH >> 1) - _spr_dialog_bg.getWidth() * (countOfX_settings_out >> 1);
		startYPos_settings_out = (MainCanvas.HEIGHT >> 1) - _spr_dialog_bg.getHeight() * (countOfY_settings_out >> 1);
		// The arrow sprite is drawn rotated by 90 or 270 degrees, so its height is its on-screen
		// width; that is why x is centred with getHeight and the y values use getWidth.
		posX_instructions_arrows = widthDiv2 - (_spr_arows.getHeight() >> 1);
		posY_up_instructions_arrows = _spr_arows.getWidth() >> 1;
		posY_down_instructions_arrows = _HEIGHT - _spr_arows.getWidth() - (_spr_arows.getHeight() >> 1);

		// The outer instructions frame spans the screen less two tiles across and the space
		// between the arrows less three arrow widths down; both counts are then made even.
		countOfX_intstructions_out = (_WIDTH - (_spr_dialog_bg.getWidth() << 1)) / _spr_dialog_bg.getWidth();
		countOfY_intstructions_out = (posY_down_instructions_arrows - (posY_up_instructions_arrows
				+ _spr_arows.getWidth() + (_spr_arows.getWidth() << 1)))
				/ _spr_dialog_bg.getHeight();

		// both frame counts are kept even so the frame can be centered
		if (countOfX_intstructions_out % 2 != 0) {
			countOfX_intstructions_out++;
		}

		if (countOfY_intstructions_out % 2 != 0) {
			countOfY_intstructions_out++;
		}

		// Centring uses half of each even count.
		startXPos_instructions_out = widthDiv2 - _spr_dialog_bg.getWidth() * (countOfX_intstructions_out >> 1);

		startYPos_instructions_out = heightDiv2
				- _spr_dialog_bg.getHeight()
				* (countOfY_intstructions_out >> 1);

		// The inner frame covers the outer one less a tile on each side, measured in
		// text-background tiles and rounded up by one, then made even.
		countOfX_intstructions_in = ((countOfX_intstructions_out - 2) * _spr_dialog_bg.getWidth())
				/ _spr_text_bg.getWidth() + 1;

		countOfY_intstructions_in = ((countOfY_intstructions_out - 2) * _spr_dialog_bg.getHeight())
				/ _spr_text_bg.getHeight() + 1;

		if (countOfX_intstructions_in % 2 != 0) {
			countOfX_intstructions_in++;
		}
		if (countOfY_intstructions_in % 2 != 0) {
			countOfY_intstructions_in++;
		}

		startXPos_instructions_in = widthDiv2 - _spr_text_bg.getWidth() * (countOfX_intstructions_in >> 1);

		startYPos_instructions_in = heightDiv2
				- _spr_text_bg.getHeight()
				* (countOfY_intstructions_in >> 1);


		// The text area is the inner frame less one text-background tile on every side; initTxt
		// wraps both text blocks to its width.
		rectTextInstructions = new Rectangle(startXPos_instructions_in + (_spr_text_bg.getWidth()),
				startYPos_instructions_in + (_spr_text_bg.getHeight()), _spr_text_bg.getWidth()
						* (countOfX_intstructions_in - 2), _spr_text_bg.getHeight() * (countOfY_intstructions_in - 2));

		// Half the instruction title length in title tiles: the _spr_p_france width divided by two
		// title tiles, plus one. A 120 px sprite with 12 px tiles gives 6, so 12 tiles.
		lengthOfSettingsTitle = (_spr_p_france.getWidth() / _spr_title_bg.getWidth() / 2) + 1;

		// Title rectangle centred over the text area, a title height plus a sixteenth of it above
		// the text area's top.
		_rect_instruction_title = new Rectangle(widthDiv2 - (lengthOfSettingsTitle * _spr_title_bg.getWidth()),
				rectTextInstructions.y - _spr_title_bg.getHeight() - (_spr_title_bg.getHeight() >> 4),
				((lengthOfSettingsTitle << 1)) * _spr_title_bg.getWidth(), _spr_title_bg.getHeight());
	}

	// shakes the score label up and down while the won coins are being counted
	private void rectScoreVibro() {
		// The limits are compared with ==, so the steps must land on them exactly. From a rest y
		// of 10 the label goes 11, 12, 13, then with -2 goes 11, 9, 7, then with +1 climbs back
		// towards 13.
		rectScore.y += inc_rectScoreVibro;
		if (rectScore.y == origPosY_rectScore + 3)
			inc_rectScoreVibro = -2;
		else if (rectScore.y == origPosY_rectScore - 3)
			inc_rectScoreVibro = 1;
	}

	int cycle = 10;

	/**
	 * Animation phase: 0 when idle, 1 while showing, 2 while hiding; _sequence holds the current
	 * one.
	 */
	private int _sequenceStop = 0, _sequenceShow = 1, _sequenceHide = 2, _sequence = 0;

	/**
	 * One-shot request read by animationController on the next tick, which then starts the show or
	 * hide animations for the current _sequence.
	 */
	boolean changeSequence = false;

	/**
	 * Status to switch to once the current hide animation has finished.
	 */
	private int nextScreen;

	/**
	 * While true, update does not drive the game; beforeShow clears it.
	 */
	boolean _bBkickUpdate = true;

	/**
	 * isCurrentScoreLoad makes the won amount copy once per game over; flagAnimCollect runs the
	 * count that moves it into the shown total.
	 */
	private boolean isCurrentScoreLoad, flagAnimCollect;

	/**
	 * Time the collect count finished; one second later the screen heads to the main menu.
	 */
	private long final3sek;

	/**
	 * Step growth for the collect count: each step moves one more point than the last.
	 */
	private int varGameModes;

	/**
	 * The burst fires once the win row has been revealed (_1) and only once (_2 is cleared after
	 * it); goToMainMenu marks a finished collect.
	 */
	private boolean flagCongratulationsParticles_1, flagCongratulationsParticles_2, goToMainMenu;

	/**
	 * Game start-time delta saved when pausing and handed back to the game when play resumes.
	 */
	private long deltaTime;

	/**
	 * Called once per tick with the length of the previous run, which is passed on to the game.
	 */
	public void update(long lastRunLenght) {

		// Particles advance on every tick, whatever the status.
		Particles.update();
		// Two bursts, one on each side of the win amount, and only for a positive win, so a loss
		// shows no particles.
		if (flagCongratulationsParticles_1 && flagCongratulationsParticles_2 && currentScore > 0) {
			createParticles(
					resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterX() - (_spr_coin.getWidth() >> 1)
							- (_spr_coin.getWidth() >> 2),
					resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterY(),
					_sprParticles, 5, 1);

			createParticles(
					resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterX() + (_spr_coin.getWidth() >> 2)
							+ (_spr_coin.getWidth() >> 1),
					resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterY(),
					_sprParticles, 5, 1);

			flagCongratulationsParticles_2 = false;
		}

		// On the first tick after the game ends, the round's score is copied in and the rest of
		// the tick is skipped; the result transition itself was already started on the tick that
		// detected the end.
		if (RMSObjects.game.isGameOver() && isCurrentScoreLoad == false) {
			currentScore = RMSObjects.currentScore;
			isCurrentScoreLoad = true;
			return;
		}

		// While instructions are shown, held up and down actions scroll the text.
		if (status == STATUS_INSTRUCTIONS) {
			textMove();

			if (needRepaint) {
				((Canvas) mainCanvas).repaint();
			}

		}

		// transfers the won score into the profile score with growing steps
		if (flagAnimCollect) {
			if (currentScore >= 0) {
				// Each step moves 1 + varGameModes points and the step then grows. Collecting 10
				// gives 10 → 9 → 7 → 4 → 0; on the next tick the step of 5 no longer fits, so the
				// count ends and score takes Profile.score, which already holds the final total.
				if (currentScore - 1 - varGameModes >= 0) {
					rectScoreVibro();
					flagScoreVibro = true;
					// score mirrors each step so the top bar counts up while the won amount counts
					// down.
					currentScore = currentScore - 1 - varGameModes;
					score = score + 1 + varGameModes;
					varGameModes++;
				} else {
					currentScore = 0;
					score = Profile.score;
					final3sek = System.currentTimeMillis();
					flagAnimCollect = false;
					rectScore.y = origPosY_rectScore;
					flagScoreVibro = false;
					goToMainMenu = true;
				}
			} else {
				// A loss counts towards zero the same way. From -5: -4, then -2, then a step of 3
				// would go past zero, so it snaps to 0 and ends.
				if (currentScore + 1 + varGameModes <= 0) {
					rectScoreVibro();
					flagScoreVibro = true;
					currentScore = currentScore + 1 + varGameModes;
					score = score - 1 - varGameModes;
					varGameModes++;
				} else {
					currentScore = 0;
					score = Profile.score;
					final3sek = System.currentTimeMillis();
					flagAnimCollect = false;
					rectScore.y = origPosY_rectScore;
					flagScoreVibro = false;
					goToMainMenu = true;
				}
			}
		}

		// One second after the count ends, a move to the main menu begins.
		if (final3sek != 0 && (final3sek + 1000 < System.currentTimeMillis()) && goToMainMenu)
			startAnimation(true, STATUS_MAIN_MENU);

		// The controller runs first so a show or hide requested this tick is started before the
		// components are stepped.
		animationController();

		animationComponentsUpdate();

		// The game advances only in play, while no move to the result dialog is pending and the
		// kick flag is clear.
		if (status == STATUS_GAME) {

			// Once the result dialog is the target, the game is no longer stepped while the play
			// components hide.
			if (nextScreen == STATUS_RESULTDIALOG)
				return;

			if (_bBkickUpdate)
				return;

			RMSObjects.game.update(lastRunLenght);

			if (RMSObjects.game.isGameOver()) {
				timerForResultScreen_Score = System.currentTimeMillis();
				startAnimation(true, STATUS_RESULTDIALOG);
			}
		}

		((Canvas) mainCanvas).repaint();

	}

	/**
	 * Consumes the changeSequence request by starting the show or hide animations that match
	 * _sequence; it returns false on every path.
	 */
	private boolean animationController() {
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
			return false;
		}
		return false;
	}

	/**
	 * Steps every still-running component of the current status and repaints. When none is
	 * running: after a hide, status becomes nextScreen and a show is requested; after a show, the
	 * phase becomes idle. For pause to play: the pause components hide, status turns to play, and
	 * on the next tick the bingo button and right key slide in.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;

		// Slots holding -1 are skipped; a missing component or one that has stopped does not count
		// as running.
		for (int i = 0; i < _animationSequence[status].length; i++) {
			if (_animationSequence[status][i] != -1) {
				if (_animationComponents[_animationSequence[status][i]] != null
						&& !_animationComponents[_animationSequence[status][i]].isAnimationStopped()) {
					_animationComponents[_animationSequence[status][i]].update();
					if (status == STATUS_GAME) {
					}
					((Canvas) mainCanvas).repaint();
					_return = true;
				}
			}
		}
		// all components finished: switch to the next status after hiding
		if (!_return) {

			// Status changes only here, so until the hide is done every paint and input handler
			// still sees the old status.
			if (_sequence == _sequenceHide) {

				// Leaving for the main menu swaps in a menu screen again once the hide has
				// finished.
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
	 * Records the target status and starts the hide phase; changeSequence is the flag
	 * animationController reads.
	 */
	private void startAnimation(boolean changeSequencem, int nextScreen) {
		// For the main menu, the menu's selected mode is reset to -1 and a new menu screen is set
		// up at once, before the hide runs.
		if (nextScreen == STATUS_MAIN_MENU) {
			ScreenMenu.setSelectedMode((byte) -1);
			startMenuScreen();
		}
		changeSequence = changeSequencem;
		this.nextScreen = nextScreen;
		_sequence = _sequenceHide;
	}

	/**
	 * An unfinished game returns to a plain ScreenMenu; a finished one passes this mode and 5 to
	 * the menu's constructor.
	 */
	private void startMenuScreen() {

		// The choice depends on RMSObjects.game at call time, so a round that ends during a
		// transition takes the finished-game path.
		if (RMSObjects.game.isGameOver() == false) {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
		} else {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, _iMode, 5));
		}
	}

	/**
	 * The background is filled first on every frame; paint covers play, pause, settings,
	 * instructions, the result dialog and the quit check, and the soft keys are drawn last, on
	 * top.
	 */
	public void paint(Graphics g) {
		// Settings is drawn by paintPauseMenu, which picks its title and buttons from status.
		paintBackground(g);
		switch (status) {
		case ScreenGame.STATUS_GAME:
			RMSObjects.game.paint(g, status);
			paintBtnBingo(g);

			break;
		case ScreenGame.STATUS_PAUSE:
			paintPauseMenu(g);

			break;
		case ScreenGame.STATUS_SETTINGS:
			paintPauseMenu(g);
			break;
		case ScreenGame.STATUS_INSTRUCTIONS:
			paintInstructionTxt(g);
			break;
		case ScreenGame.STATUS_RESULTDIALOG:
			paintGameOver(g);
			Particles.paint(g);
			break;
		case ScreenGame.STATUS_REALLY_QUIT:
			paintMessage(g);
			break;
		}
		paintFK(g);
	}

	/**
	 * Draws the two scroll arrows, the outer and inner frames, the title and the clipped scrolling
	 * content.
	 */
	private void paintInstructionTxt(Graphics g) {

		// One arrow sprite serves both arrows by rotation; the transform is reset to none
		// afterwards so later uses of the sprite are not rotated.
		_spr_arows.setFrame(0);
		_spr_arows.setTransform(Sprite.TRANS_ROT90);
		_spr_arows.setPosition(posX_instructions_arrows, posY_up_instructions_arrows);
		_spr_arows.paint(g);

		_spr_arows.setTransform(Sprite.TRANS_ROT270);
		_spr_arows.setPosition(posX_instructions_arrows, posY_down_instructions_arrows);
		_spr_arows.paint(g);

		_spr_arows.setTransform(Sprite.TRANS_NONE);
		pos_X = startXPos_instructions_out;
		pos_Y = startYPos_instructions_out;

		// Nine-slice frame: frames 0, 1 and 2 along the top row, 3 and 5 on the left and right
		// edges, and 6, 7 and 8 along the bottom. Inner cells of this outer frame are left
		// unpainted.
		for (byte y = 0; y < countOfY_intstructions_out; y++) {
			for (byte x = 0; x < countOfX_intstructions_out; x++) {
				if (x == 0) {
					if (y == 0) {
						_spr_dialog_bg.setFrame(0);
						_spr_dialog_bg.setPosition(pos_X, pos_Y);
						_spr_dialog_bg.paint(g);
					} else if (y != countOfY_intstructions_out - 1) {
						_spr_dialog_bg.setFrame(3);
						_spr_dialog_bg.setPosition(pos_X, pos_Y);
						_spr_dialog_bg.paint(g);
					} else {
						_spr_dialog_bg.setFrame(6);
						_spr_dialog_bg.setPosition(pos_X, pos_Y);
						_spr_dialog_bg.paint(g);
					}
				} else {
					// Columns between the ends draw only the top and bottom edge tiles.
					if (x < countOfX_intstructions_out - 1) {
						if (y == 0) {
							_spr_dialog_bg.setFrame(1);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						} else if (y == countOfY_intstructions_out - 1) {
							_spr_dialog_bg.setFrame(7);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						}
					} else {
						if (y == 0) {
							_spr_dialog_bg.setFrame(2);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						} else if (y != countOfY_intstructions_out - 1) {
							_spr_dialog_bg.setFrame(5);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						} else {
							_spr_dialog_bg.setFrame(8);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						}
					}
				}
				pos_X += _spr_dialog_bg.getWidth();
			}
			pos_X = startXPos_instructions_out;
			pos_Y += _spr_dialog_bg.getHeight();
		}

		pos_X = startXPos_instructions_in;
		pos_Y = startYPos_instructions_in;

		// The inner frame uses the same nine-slice layout but also paints its inner cells with
		// frame 4.
		for (byte y = 0; y < countOfY_intstructions_in; y++) {
			for (byte x = 0; x < countOfX_intstructions_in; x++) {
				if (x == 0) {
					if (y == 0) {
						_spr_text_bg.setFrame(0);
						_spr_text_bg.setPosition(pos_X, pos_Y);
						_spr_text_bg.paint(g);
					} else if (y != countOfY_intstructions_in - 1) {
						_spr_text_bg.setFrame(3);
						_spr_text_bg.setPosition(pos_X, pos_Y);
						_spr_text_bg.paint(g);
					} else {
						_spr_text_bg.setFrame(6);
						_spr_text_bg.setPosition(pos_X, pos_Y);
						_spr_text_bg.paint(g);
					}
				} else {
					if (x < countOfX_intstructions_in - 1) {
						if (y == 0) {
							_spr_text_bg.setFrame(1);
							_spr_text_bg.setPosition(pos_X, pos_Y);
							_spr_text_bg.paint(g);
						} else if (y != countOfY_intstructions_in - 1) {
							_spr_text_bg.setFrame(4);
							_spr_text_bg.setPosition(pos_X, pos_Y);
							_spr_text_bg.paint(g);
						} else {
							_spr_text_bg.setFrame(7);
							_spr_text_bg.setPosition(pos_X, pos_Y);
							_spr_text_bg.paint(g);
						}
					} else {
						if (y == 0) {
							_spr_text_bg.setFrame(2);
							_spr_text_bg.setPosition(pos_X, pos_Y);
							_spr_text_bg.paint(g);
						} else if (y != countOfY_intstructions_in - 1) {
							_spr_text_bg.setFrame(5);
							_spr_text_bg.setPosition(pos_X, pos_Y);
							_spr_text_bg.paint(g);
						} else {
							_spr_text_bg.setFrame(8);
							_spr_text_bg.setPosition(pos_X, pos_Y);
							_spr_text_bg.paint(g);
						}
					}
				}
				pos_X += _spr_text_bg.getWidth();
			}
			pos_X = startXPos_instructions_in;
			pos_Y += _spr_text_bg.getHeight();
		}



		// Title tiles are placed in mirrored pairs from the centre outwards; the last pair uses
		// end-cap frames 0 and 2. A length of 3 gives 6 tiles.
		for (byte i = 0; i < lengthOfSettingsTitle; i++) {

			if (i < lengthOfSettingsTitle - 1) {

				_spr_title_bg.setFrame(1);
				_spr_title_bg.setPosition(_rect_instruction_title.getCenterX()
						- _spr_title_bg.getWidth()
						- i * _spr_title_bg.getWidth(),
						_rect_instruction_title.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);

				_spr_title_bg.setPosition(_rect_instruction_title.getCenterX()
						+ i
						* _spr_title_bg.getWidth(),
						_rect_instruction_title.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);
			} else {
				_spr_title_bg.setFrame(0);
				_spr_title_bg.setPosition(_rect_instruction_title.getCenterX()
						- _spr_title_bg.getWidth()
						- i * _spr_title_bg.getWidth(),
						_rect_instruction_title.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);

				_spr_title_bg.setFrame(2);
				_spr_title_bg.setPosition(_rect_instruction_title.getCenterX()
						+ i * _spr_title_bg.getWidth(),
						_rect_instruction_title.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);
			}

		}

		azure.drawString(g, _tInstructions, _rect_instruction_title.getCenterX(),
				_rect_instruction_title.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);



		// Clipping to the text area keeps scrolled content inside the inner frame; the clip is
		// reset to the full screen at the end.
		g.setClip(rectTextInstructions.x, rectTextInstructions.y, rectTextInstructions.width,
				rectTextInstructions.height);

		// Three blocks scroll together by textOffsetY: the instructions text, then the logo placed
		// at the text height (its top half a logo height higher), then the version text.
		_ptInstruction.drawText(g, rectTextInstructions, textOffsetY, Graphics.HCENTER);
		// The logo's y drops by textOffsetY, so a larger offset moves all the content up.
		g.drawImage(_imgInlogicLogoAbout, ((_WIDTH - _imgInlogicLogoAbout.getWidth()) >> 1), rectTextInstructions.y
				- (_imgInlogicLogoAbout.getHeight() >> 1) + _ptInstruction.getTextHeight() - textOffsetY,
				Graphics.TOP | Graphics.LEFT);
		// The version text's offset is reduced by the text height and the logo height, which
		// places it below the logo.
		_ptVersionOfGame.drawText(g, rectTextInstructions, textOffsetY
				- _ptInstruction.getTextHeight() - _imgInlogicLogoAbout.getHeight(), Graphics.HCENTER);

		g.setClip(0, 0, _WIDTH, _HEIGHT);

	}

	/**
	 * Clears the whole canvas with one fixed colour before each frame.
	 */
	public void paintBackground(Graphics g) {
		g.setColor(0x8cd7ff);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * Re-wraps the quit question to the text area on every frame and draws it centred.
	 */
	private void paintMessage(Graphics g) {
		if (status == STATUS_REALLY_QUIT) {

			// The text is wrapped again on each paint, so it follows the current contents of text
			// 6... of text 30 without a separate setup step.
			_ptMenuItem.prepareText(Resources.resTexts[0].getHashedString(30), rectText.width);
			_ptMenuItem.drawText(g, rectText, _ptMenuItem.getTextHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Draws the result dialog: the score bar at the top left, the tiled frame and body, the title,
	 * the two strips and the rows revealed over time, and the collect button.
	 */
	private void paintGameOver(Graphics g) {

		// Score bar of countOfXPiecesForTopBarScore columns and two tile rows; the last column
		// uses frames 5 and 8.
		for (byte i = 0; i < countOfXPiecesForTopBarScore; i++) {
			if (i < countOfXPiecesForTopBarScore - 1) {
				_spr_dialog_bg.setFrame(4);
				_spr_dialog_bg.setPosition(0 + _spr_dialog_bg.getWidth() * i, 0);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(7);
				_spr_dialog_bg.setPosition(0 + _spr_dialog_bg.getWidth() * i, _spr_dialog_bg.getHeight());
				_spr_dialog_bg.paint(g);
			} else {
				_spr_dialog_bg.setFrame(5);
				_spr_dialog_bg.setPosition(0 + _spr_dialog_bg.getWidth() * i, 0);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(8);
				_spr_dialog_bg.setPosition(0 + _spr_dialog_bg.getWidth() * i, _spr_dialog_bg.getHeight());
				_spr_dialog_bg.paint(g);
			}

		}

		// The shown total uses the numbers_black font while the collect shake runs and the mud
		// font otherwise.
		if (!flagScoreVibro) {
			mud.drawString(g, (score + "").toCharArray(), rectScore.getCenterX(), rectScore.getCenterY(),
					Graphics.HCENTER | Graphics.VCENTER);
		} else {
			numbers_black.drawString(g, (score + "").toCharArray(), rectScore.getCenterX(), rectScore.getCenterY(),
					Graphics.HCENTER | Graphics.VCENTER);
		}

		// The coin sits half a coin width to the right of the score label's width.
		_spr_coin.setPosition(rectScore.width + (_spr_coin.getWidth() >> 1),
				rectScore.getCenterY() - (_spr_coin.getHeight() >> 1));
		_spr_coin.paint(g);

		// 14 by 14 tile frame around the centre: z from 0 to 5 places mirrored edge tiles on each
		// side, and z of 6 adds the four corners and the edge cells next to them. Top edge at 7
		// tiles above centre, bottom at 6 below.
		for (int z = 0; z < 7; z++) {
			if (z < 6) {

				_spr_dialog_bg.setFrame(1);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z, heightDiv2
						- _spr_dialog_bg.getHeight() * 7);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z, heightDiv2
						- _spr_dialog_bg.getHeight() * 7);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(7);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z, heightDiv2
						+ _spr_dialog_bg.getHeight() * 6);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z, heightDiv2
						+ _spr_dialog_bg.getHeight() * 6);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(3);
				_spr_dialog_bg.setPosition(widthDiv2 - _spr_dialog_bg.getWidth() * 7, heightDiv2_minus_spr_dialog_bg_height
						- _spr_dialog_bg.getHeight() * z);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setPosition(widthDiv2 - _spr_dialog_bg.getWidth() * 7, heightDiv2
						+ _spr_dialog_bg.getHeight() * z);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(5);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * 6, heightDiv2_minus_spr_dialog_bg_height
						- _spr_dialog_bg.getHeight() * z);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * 6, heightDiv2
						+ _spr_dialog_bg.getHeight() * z);
				_spr_dialog_bg.paint(g);
			} else {

				_spr_dialog_bg.setFrame(0);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z, heightDiv2
						- _spr_dialog_bg.getHeight() * 7);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(2);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z, heightDiv2
						- _spr_dialog_bg.getHeight() * 7);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(6);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z, heightDiv2
						+ _spr_dialog_bg.getHeight() * 6);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(8);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z, heightDiv2
						+ _spr_dialog_bg.getHeight() * 6);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(3);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z, heightDiv2
						- _spr_dialog_bg.getHeight() * 6);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(5);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z, heightDiv2 - _spr_dialog_bg.getHeight()
						* 6);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(3);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z, heightDiv2
						+ _spr_dialog_bg.getHeight() * 5);
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(5);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z, heightDiv2 + _spr_dialog_bg.getHeight()
						* 5);
				_spr_dialog_bg.paint(g);

			}
		}



		// The result title reuses lengthOfPauseTitle, centred on the screen horizontally and on
		// _rect_title_bg_COUNTRY vertically.
		for (int i = 0; i < lengthOfPauseTitle; i++) {

			if (i < lengthOfPauseTitle - 1) {

				_spr_title_bg.setFrame(1);
				_spr_title_bg.setPosition(widthDiv2 - _spr_title_bg.getWidth() - i * _spr_title_bg.getWidth(),
						_rect_title_bg_COUNTRY.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);

				_spr_title_bg.setPosition(widthDiv2 + i * _spr_title_bg.getWidth(),
						_rect_title_bg_COUNTRY.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);
			} else {
				_spr_title_bg.setFrame(0);
				_spr_title_bg.setPosition(widthDiv2 - _spr_title_bg.getWidth() - i * _spr_title_bg.getWidth(),
						_rect_title_bg_COUNTRY.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);

				_spr_title_bg.setFrame(2);
				_spr_title_bg.setPosition(widthDiv2 + i * _spr_title_bg.getWidth(),
						_rect_title_bg_COUNTRY.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);
			}

		}


		// The body is a solid fill inside the frame; the title shows the mode text from the menu
		// screen.
		g.setColor(0xf1f1d9);
		g.fillRect(_rect_dialog_bg_GameModes.x, _rect_dialog_bg_GameModes.y, _rect_dialog_bg_GameModes.width,
				_rect_dialog_bg_GameModes.height);
		azure.drawString(g, RMSObjects.scrMenu.getSelectedModeText(), _rect_title_bg_COUNTRY.getCenterX(),
				_rect_title_bg_COUNTRY.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		// Frame 1 is set again at the start of each paint, because the last loop step leaves the
		// sprite on frame 2.
		_spr_text_bg_FOR_RESULT_SCREEN.setFrame(1);
		final int fixedWidth = _spr_text_bg_FOR_RESULT_SCREEN.getWidth();
		// Each strip has seven middle tiles on each side of its centre plus end caps, drawn behind
		// both the congratulations text and the win amount.
		for (byte i = 0; i < 8; i++) {
			if (i < 7) {
				_spr_text_bg_FOR_RESULT_SCREEN.setPosition(resultScreenItems[RESULT_SCREEN_CONGRATULATIONS]
						.getCenterX() - fixedWidth - fixedWidth * i, resultScreenItems[RESULT_SCREEN_CONGRATULATIONS]
						.getCenterY() - (_spr_text_bg_FOR_RESULT_SCREEN.getHeight() >> 1));
				_spr_text_bg_FOR_RESULT_SCREEN.paint(g);

				_spr_text_bg_FOR_RESULT_SCREEN.setPosition(resultScreenItems[RESULT_SCREEN_CONGRATULATIONS]
						.getCenterX() + fixedWidth * i, resultScreenItems[RESULT_SCREEN_CONGRATULATIONS]
						.getCenterY() - (_spr_text_bg_FOR_RESULT_SCREEN.getHeight() >> 1));
				_spr_text_bg_FOR_RESULT_SCREEN.paint(g);
				_spr_text_bg_FOR_RESULT_SCREEN.setPosition(
						resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterX() - fixedWidth - fixedWidth * i,
						resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterY()
								- (_spr_text_bg_FOR_RESULT_SCREEN.getHeight() >> 1));
				_spr_text_bg_FOR_RESULT_SCREEN.paint(g);

				_spr_text_bg_FOR_RESULT_SCREEN.setPosition(
						resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterX() + fixedWidth * i,
						resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterY()
								- (_spr_text_bg_FOR_RESULT_SCREEN.getHeight() >> 1));
				_spr_text_bg_FOR_RESULT_SCREEN.paint(g);
			} else {
				_spr_text_bg_FOR_RESULT_SCREEN.setFrame(0);
				_spr_text_bg_FOR_RESULT_SCREEN.setPosition(resultScreenItems[RESULT_SCREEN_CONGRATULATIONS]
						.getCenterX() - fixedWidth - fixedWidth * i, resultScreenItems[RESULT_SCREEN_CONGRATULATIONS]
						.getCenterY() - (_spr_text_bg_FOR_RESULT_SCREEN.getHeight() >> 1));
				_spr_text_bg_FOR_RESULT_SCREEN.paint(g);
				_spr_text_bg_FOR_RESULT_SCREEN.setPosition(
						resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterX() - fixedWidth - fixedWidth * i,
						resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterY()
								- (_spr_text_bg_FOR_RESULT_SCREEN.getHeight() >> 1));
				_spr_text_bg_FOR_RESULT_SCREEN.paint(g);
				_spr_text_bg_FOR_RESULT_SCREEN.setFrame(2);
				_spr_text_bg_FOR_RESULT_SCREEN.setPosition(resultScreenItems[RESULT_SCREEN_CONGRATULATIONS]
						.getCenterX() + fixedWidth * i, resultScreenItems[RESULT_SCREEN_CONGRATULATIONS]
						.getCenterY() - (_spr_text_bg_FOR_RESULT_SCREEN.getHeight() >> 1));
				_spr_text_bg_FOR_RESULT_SCREEN.paint(g);
				_spr_text_bg_FOR_RESULT_SCREEN.setPosition(
						resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterX() + fixedWidth * i,
						resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterY()
								- (_spr_text_bg_FOR_RESULT_SCREEN.getHeight() >> 1));
				_spr_text_bg_FOR_RESULT_SCREEN.paint(g);
			}
		}
		// result rows appear one after another
		if ((timerForResultScreen_Score + 1500) < System.currentTimeMillis()) {

			mud.drawString(g, _tCongratulations, resultScreenItems[RESULT_SCREEN_CONGRATULATIONS].getCenterX(),
					resultScreenItems[RESULT_SCREEN_CONGRATULATIONS].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		}
		// Reveal schedule after the timer starts: title at 1.5 s, labels at 2.0 s, then balls,
		// bingos, bad balls and bad bingos at 0.5 s steps, and the win amount at 4.5 s.
		if ((timerForResultScreen_Score + 2000) < System.currentTimeMillis()) {

			mud.drawString(g, _tBalls, resultScreenItems[RESULT_SCREEN_BALLS].x,
					resultScreenItems[RESULT_SCREEN_BALLS].getCenterY(), Graphics.LEFT | Graphics.VCENTER);

			mud.drawString(g, _tBadBalls, resultScreenItems[RESULT_SCREEN_BAD_BALLS].x,
					resultScreenItems[RESULT_SCREEN_BAD_BALLS].getCenterY(), Graphics.LEFT | Graphics.VCENTER);

			mud.drawString(g, _tBingos, resultScreenItems[RESULT_SCREEN_BINGOS].x,
					resultScreenItems[RESULT_SCREEN_BINGOS].getCenterY(), Graphics.LEFT | Graphics.VCENTER);

			mud.drawString(g, _tBadBingos, resultScreenItems[RESULT_SCREEN_BAD_BINGOS].x,
					resultScreenItems[RESULT_SCREEN_BAD_BINGOS].getCenterY(), Graphics.LEFT | Graphics.VCENTER);

		}
		if ((timerForResultScreen_Score + 2500) < System.currentTimeMillis()) {

			// Counts and prices are right-aligned at the right edge of their columns so digits
			// line up.
			mud.drawString(g, RMSObjects.game.getBallsScore(), resultScreenItems[RESULT_SCREEN_BALLS_COUNT].x
					+ resultScreenItems[RESULT_SCREEN_BALLS_COUNT].width,
					resultScreenItems[RESULT_SCREEN_BALLS].getCenterY(), Graphics.RIGHT | Graphics.VCENTER);

			mud.drawString(g, RMSObjects.game.getBallsPrice(), resultScreenItems[RESULT_SCREEN_BALLS_PRICE].x
					+ resultScreenItems[RESULT_SCREEN_BALLS_PRICE].width,
					resultScreenItems[RESULT_SCREEN_BALLS].getCenterY(), Graphics.RIGHT | Graphics.VCENTER);

		}
		if ((timerForResultScreen_Score + 3000) < System.currentTimeMillis()) {

			mud.drawString(g, RMSObjects.game.getBingosScore(), resultScreenItems[RESULT_SCREEN_BALLS_COUNT].x
					+ resultScreenItems[RESULT_SCREEN_BALLS_COUNT].width,
					resultScreenItems[RESULT_SCREEN_BINGOS].getCenterY(), Graphics.RIGHT | Graphics.VCENTER);

			mud.drawString(g, RMSObjects.game.getBingosPrice(), resultScreenItems[RESULT_SCREEN_BALLS_PRICE].x
					+ resultScreenItems[RESULT_SCREEN_BALLS_PRICE].width,
					resultScreenItems[RESULT_SCREEN_BINGOS].getCenterY(), Graphics.RIGHT | Graphics.VCENTER);

		}
		if ((timerForResultScreen_Score + 3500) < System.currentTimeMillis()) {

			mud.drawString(g, RMSObjects.game.getBadBallsScore(), resultScreenItems[RESULT_SCREEN_BALLS_COUNT].x
					+ resultScreenItems[RESULT_SCREEN_BALLS_COUNT].width,
					resultScreenItems[RESULT_SCREEN_BAD_BALLS].getCenterY(), Graphics.RIGHT | Graphics.VCENTER);

			mud.drawString(g, RMSObjects.game.getBadBallsPrice(), resultScreenItems[RESULT_SCREEN_BALLS_PRICE].x
					+ resultScreenItems[RESULT_SCREEN_BALLS_PRICE].width,
					resultScreenItems[RESULT_SCREEN_BAD_BALLS].getCenterY(), Graphics.RIGHT | Graphics.VCENTER);

		}
		if ((timerForResultScreen_Score + 4000) < System.currentTimeMillis()) {

			mud.drawString(g, RMSObjects.game.getBadBingosScore(), resultScreenItems[RESULT_SCREEN_BALLS_COUNT].x
					+ resultScreenItems[RESULT_SCREEN_BALLS_COUNT].width,
					resultScreenItems[RESULT_SCREEN_BAD_BINGOS].getCenterY(), Graphics.RIGHT | Graphics.VCENTER);

			mud.drawString(g, RMSObjects.game.getBadBingosPrice(), resultScreenItems[RESULT_SCREEN_BALLS_PRICE].x
					+ resultScreenItems[RESULT_SCREEN_BALLS_PRICE].width,
					resultScreenItems[RESULT_SCREEN_BAD_BINGOS].getCenterY(), Graphics.RIGHT | Graphics.VCENTER);

		}
		if ((timerForResultScreen_Score + 4500) < System.currentTimeMillis()) {

			// Set from paint, so the particle burst fires on the next update after the win amount
			// is first shown.
			flagCongratulationsParticles_1 = true;

			// Win amount a little left of centre, with the coin to its right.
			numbers_black.drawString(g, (currentScore + "").toCharArray(),
					resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterX() - (_spr_coin.getWidth() >> 1)
							- (_spr_coin.getWidth() >> 2), resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterY(),
					Graphics.HCENTER | Graphics.VCENTER);

			_spr_coin.setPosition(resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterX() + (_spr_coin.getWidth() >> 2),
					resultScreenItems[RESULT_SCREEN_WIN_RECT].getCenterY() - (_spr_coin.getWidth() >> 1));
			_spr_coin.paint(g);
		}

		// The collect button has getLengthOfPlayBtn middle tiles on each side plus end caps; a
		// length of 3 gives 8 tiles.
		for (byte i = 0; i < RMSObjects.scrMenu.getLengthOfPlayBtn() + 1; i++) {
			if (i < RMSObjects.scrMenu.getLengthOfPlayBtn()) {
				_sprButtonOn.setFrame(1);
				_sprButtonOn.setPosition(rectItems[COMP_ID_COLLECT].getCenterX()
						- _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_COLLECT].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);

				_sprButtonOn.setPosition(rectItems[COMP_ID_COLLECT].getCenterX() + i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_COLLECT].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
			} else {
				_sprButtonOn.setFrame(0);
				_sprButtonOn.setPosition(rectItems[COMP_ID_COLLECT].getCenterX()
						- _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_COLLECT].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);

				_sprButtonOn.setFrame(2);
				_sprButtonOn.setPosition(rectItems[COMP_ID_COLLECT].getCenterX() + i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_COLLECT].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
			}
		}

		// The label is drawn last so it lies over the button tiles.
		white.drawString(g, _tCollect, rectItems[COMP_ID_COLLECT].getCenterX(),
				rectItems[COMP_ID_COLLECT].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

	}

	/**
	 * Soft-key icons depend on status: play shows frame 5 on the right, the quit check 11 on the
	 * right and 10 on the left, and settings and instructions frame 0 on the right. Pause and the
	 * result dialog show none.
	 */
	private void paintFK(Graphics g) {
		if (status == STATUS_GAME) {
			_spr_IconOff.setFrame(5);
			_spr_IconOff.setPosition(rectItems[COMP_ID_RIGHT_FK].getCenterX() - (_spr_IconOff.getWidth() >> 1),
					rectItems[COMP_ID_RIGHT_FK].getCenterY() - (_spr_IconOff.getHeight() >> 1));
			_spr_IconOff.paint(g);

		} else {
			if (status == STATUS_PAUSE) {
			} else {
				if (status == STATUS_RESTARTSCREEN) {
					_spr_IconOff.setFrame(1);
					_spr_IconOff.setPosition(rectItems[COMP_ID_RIGHT_FK].x, rectItems[COMP_ID_RIGHT_FK].y);
					_spr_IconOff.paint(g);

					_spr_IconOff.setFrame(0);
					_spr_IconOff.setPosition(rectItems[COMP_ID_LEFT_FK].x, rectItems[COMP_ID_LEFT_FK].y);
					_spr_IconOff.paint(g);
				} else {
					if (status == STATUS_REALLY_QUIT) {
						_spr_IconOff.setFrame(11);
						_spr_IconOff.setPosition(rectItems[COMP_ID_RIGHT_FK].getCenterX() - (_spr_IconOff.getWidth() >> 1),
								rectItems[COMP_ID_RIGHT_FK].getCenterY() - (_spr_IconOff.getHeight() >> 1));
						_spr_IconOff.paint(g);
						_spr_IconOff.setFrame(10);
						_spr_IconOff.setPosition(rectItems[COMP_ID_LEFT_FK].getCenterX() - (_spr_IconOff.getWidth() >> 1),
								rectItems[COMP_ID_LEFT_FK].getCenterY() - (_spr_IconOff.getHeight() >> 1));
						_spr_IconOff.paint(g);
					} else {
						if (status == STATUS_RESULTDIALOG) {
						} else {
							if (status == STATUS_SETTINGS || status == STATUS_INSTRUCTIONS) {

								_spr_IconOff.setFrame(0);
								_spr_IconOff.setPosition(rectItems[COMP_ID_RIGHT_FK].getCenterX()
										- (_spr_IconOff.getWidth() >> 1), rectItems[COMP_ID_RIGHT_FK].getCenterY()
										- (_spr_IconOff.getHeight() >> 1));
								_spr_IconOff.paint(g);

							}

						}

					}
				}

			}

		}


	}

	/**
	 * Draws the menu frame and title shared by pause and settings, then the buttons of whichever
	 * of the two is current.
	 */
	private void paintPauseMenu(Graphics g) {

		pos_X = startXPos_settings_out;
		pos_Y = startYPos_settings_out;

		// Full nine-slice frame; unlike the instructions outer frame, inner cells are painted with
		// frame 4.
		for (byte y = 0; y < countOfY_settings_out; y++) {
			for (byte x = 0; x < countOfX_settings_out; x++) {
				if (x == 0) {
					if (y == 0) {
						_spr_dialog_bg.setFrame(0);
						_spr_dialog_bg.setPosition(pos_X, pos_Y);
						_spr_dialog_bg.paint(g);
					} else if (y != countOfY_settings_out - 1) {
						_spr_dialog_bg.setFrame(3);
						_spr_dialog_bg.setPosition(pos_X, pos_Y);
						_spr_dialog_bg.paint(g);
					} else {
						_spr_dialog_bg.setFrame(6);
						_spr_dialog_bg.setPosition(pos_X, pos_Y);
						_spr_dialog_bg.paint(g);
					}
				} else {
					if (x < countOfX_settings_out - 1) {
						if (y == 0) {
							_spr_dialog_bg.setFrame(1);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						} else if (y != countOfY_settings_out - 1) {
							_spr_dialog_bg.setFrame(4);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						} else {
							_spr_dialog_bg.setFrame(7);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						}
					} else {
						if (y == 0) {
							_spr_dialog_bg.setFrame(2);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						} else if (y != countOfY_settings_out - 1) {
							_spr_dialog_bg.setFrame(5);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						} else {
							_spr_dialog_bg.setFrame(8);
							_spr_dialog_bg.setPosition(pos_X, pos_Y);
							_spr_dialog_bg.paint(g);
						}
					}
				}
				pos_X += _spr_dialog_bg.getWidth();
			}
			pos_X = startXPos_settings_out;
			pos_Y += _spr_dialog_bg.getHeight();
		}

		// Same mirrored title layout as the other title bars, aligned to the top of
		// _rect_title_bg_SET_and_PAUSE.
		for (int i = 0; i < lengthOfPauseTitle; i++) {

			if (i < lengthOfPauseTitle - 1) {

				_spr_title_bg.setFrame(1);
				_spr_title_bg.setPosition(_rect_title_bg_SET_and_PAUSE.getCenterX()
						- _spr_title_bg.getWidth()
						- i * _spr_title_bg.getWidth(), _rect_title_bg_SET_and_PAUSE.y);
				_spr_title_bg.paint(g);

				_spr_title_bg.setPosition(_rect_title_bg_SET_and_PAUSE.getCenterX()
						+ i * _spr_title_bg.getWidth(), _rect_title_bg_SET_and_PAUSE.y);
				_spr_title_bg.paint(g);
			} else {
				_spr_title_bg.setFrame(0);
				_spr_title_bg.setPosition(_rect_title_bg_SET_and_PAUSE.getCenterX()
						- _spr_title_bg.getWidth()
						- i * _spr_title_bg.getWidth(), _rect_title_bg_SET_and_PAUSE.y);
				_spr_title_bg.paint(g);

				_spr_title_bg.setFrame(2);
				_spr_title_bg.setPosition(_rect_title_bg_SET_and_PAUSE.getCenterX()
						+ i * _spr_title_bg.getWidth(), _rect_title_bg_SET_and_PAUSE.y);
				_spr_title_bg.paint(g);
			}
		}


		// The highlighted button uses _sprButtonOn and the others _sprButtonOff, as picked by
		// selectedCompId.
		switch (status) {
		case ScreenGame.STATUS_SETTINGS:

			azure.drawString(g, _tSettings, _rect_title_bg_SET_and_PAUSE.getCenterX(),
					_rect_title_bg_SET_and_PAUSE.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

			if (selectedCompId == COMP_ID_INSTRUCTIONS) {
				paintButton(g, COMP_ID_INSTRUCTIONS, _sprButtonOn);
			} else {
				paintButton(g, COMP_ID_INSTRUCTIONS, _sprButtonOff);
			}

			white.drawString(g, _tInstructions, rectItems[COMP_ID_INSTRUCTIONS].getCenterX(),
					rectItems[COMP_ID_INSTRUCTIONS].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
			break;
		case ScreenGame.STATUS_PAUSE:

			azure.drawString(g, _tPause, _rect_title_bg_SET_and_PAUSE.getCenterX(),
					_rect_title_bg_SET_and_PAUSE.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
			if (selectedCompId == COMP_ID_RESUME) {
				paintButton(g, COMP_ID_RESUME, _sprButtonOn);
			} else {
				paintButton(g, COMP_ID_RESUME, _sprButtonOff);
			}

			if (selectedCompId == COMP_ID_MAINMENU) {
				paintButton(g, COMP_ID_MAINMENU, _sprButtonOn);
			} else {
				paintButton(g, COMP_ID_MAINMENU, _sprButtonOff);
			}

			if (selectedCompId == COMP_ID_SETTINGS) {
				paintButton(g, COMP_ID_SETTINGS, _sprButtonOn);
			} else {
				paintButton(g, COMP_ID_SETTINGS, _sprButtonOff);
			}


			white.drawString(g, _tResume, rectItems[COMP_ID_RESUME].getCenterX(),
					rectItems[COMP_ID_RESUME].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

			white.drawString(g, _tSettings, rectItems[COMP_ID_SETTINGS].getCenterX(),
					rectItems[COMP_ID_SETTINGS].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);


			white.drawString(g, _tMenu, rectItems[COMP_ID_MAINMENU].getCenterX(),
					rectItems[COMP_ID_MAINMENU].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
			break;
		case ScreenGame.STATUS_REALLY_QUIT:
			break;

		}

	}

	/**
	 * Draws a button as getLengthOfBtns mirrored tile pairs around the centre of rectItems[_type],
	 * with end caps on the last pair.
	 */
	private void paintButton(Graphics g, int _type, Sprite _sprBtn) {

		for (byte i = 0; i < RMSObjects.scrMenu.getLengthOfBtns(); i++) {
			if (i < RMSObjects.scrMenu.getLengthOfBtns() - 1) {
				_sprBtn.setFrame(1);
				// Left tiles are offset by _sprButtonOn's width whichever sprite is passed, so
				// both button sprites are placed on the same grid.
				_sprBtn.setPosition(rectItems[_type].getCenterX() - _sprButtonOn.getWidth() - i * _sprBtn.getWidth(),
						rectItems[_type].getCenterY() - (_sprBtn.getHeight() >> 1));
				_sprBtn.paint(g);

				_sprBtn.setPosition(rectItems[_type].getCenterX() + i * _sprBtn.getWidth(),
						rectItems[_type].getCenterY() - (_sprBtn.getHeight() >> 1));
				_sprBtn.paint(g);
			} else {
				_sprBtn.setFrame(0);
				_sprBtn.setPosition(rectItems[_type].getCenterX() - _sprButtonOn.getWidth() - i * _sprBtn.getWidth(),
						rectItems[_type].getCenterY() - (_sprBtn.getHeight() >> 1));
				_sprBtn.paint(g);

				_sprBtn.setFrame(2);
				_sprBtn.setPosition(rectItems[_type].getCenterX() + i * _sprBtn.getWidth(),
						rectItems[_type].getCenterY() - (_sprBtn.getHeight() >> 1));
				_sprBtn.paint(g);
			}

		}
	}

	/**
	 * In play, key presses move the selector, switch cards, pick numbers or check bingo; in the
	 * result dialog, the action key collects.
	 */
	public void keyPressed(int keyCode) {
		if (ScreenGame.STATUS_GAME == status) {
			{
				// Actions 3 and 4 move the selector by one along J, actions 1 and 2 along I.
				if (Keys.isActionGeneratedByKey(3, keyCode)) {
					RMSObjects.game.setSelectorPositionJ(-1);
				} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
					RMSObjects.game.setSelectorPositionJ(+1);
				} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
					RMSObjects.game.setSelectorPositionI(-1);
				} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
					RMSObjects.game.setSelectorPositionI(+1);

				} else {
					// key '1' cycles the selected card backwards
					if (keyCode == 49) {
						// With a single card there is nothing to switch to, so the key is ignored.
						if (RMSObjects.game.getCountOfCards() == 1)
							return;
						// With two cards both keys swap between 1 and 2.
						if (RMSObjects.game.getCountOfCards() == 2) {
							switch (selectedCard) {
							case 1:
								selectedCard = 2;
								break;
							case 2:
								selectedCard = 1;
								break;
							}
						}

						// With three cards this key steps back: 1 → 3, 2 → 1, 3 → 2. Key 55 below
						// steps forward: 1 → 2 → 3 → 1.
						if (RMSObjects.game.getCountOfCards() == 3) {
							switch (selectedCard) {
							case 1:
								selectedCard = 3;
								break;
							case 2:
								selectedCard = 1;
								break;
							case 3:
								selectedCard = 2;
								break;
							}

						}
						// The game counts cards from 0, so the 1-based selection is reduced by
						// one.
						RMSObjects.game.selectCard((byte) (selectedCard - 1));
						return;
					}

					// key '7' cycles the selected card forwards
					if (keyCode == 55) {
						if (RMSObjects.game.getCountOfCards() == 1)
							return;

						if (RMSObjects.game.getCountOfCards() == 2) {
							switch (selectedCard) {
							case 1:
								selectedCard = 2;
								break;
							case 2:

								selectedCard = 1;
								break;
							}
						}

						if (RMSObjects.game.getCountOfCards() == 3) {

							switch (selectedCard) {
							case 1:
								selectedCard = 2;
								break;
							case 2:
								selectedCard = 3;
								break;
							case 3:
								selectedCard = 1;
								break;
							}
						}
						RMSObjects.game.selectCard((byte) (selectedCard - 1));
						return;
					}

					// The action key selects the number at the selector; the left soft key checks
					// the selected card for bingo.
					if (Keys.isActionGeneratedByKey(5, keyCode)) {
						RMSObjects.game.selectNumber();
					} else if (Keys.isFKLeftCode(keyCode)) {
						RMSObjects.game.checkBingo(RMSObjects.game.getMyBooleanCard(),
								RMSObjects.game.getSelectedCard(), true);
					}
				}
			}

		} else {
			if (ScreenGame.STATUS_RESULTDIALOG == status) {
				// Collect is taken once; the same rules apply to the Collect button in
				// pointerReleased.
				if (Keys.isActionGeneratedByKey(5, keyCode) && !isCollect) {
					isCollect = true;
					// Clearing the timer makes every reveal threshold pass, so all result rows
					// show at once.
					timerForResultScreen_Score = 0;
					// A win is added in full. A loss is taken only if the total is larger;
					// otherwise the total drops to 0: 50 with -30 leaves 20, while 50 with -80 or
					// -50 gives 0. A zero result changes nothing.
					if (RMSObjects.game.getCurrentScore() > 0) {
						Profile.score += RMSObjects.game.getCurrentScore();
						flagAnimCollect = true;
					} else if (RMSObjects.game.getCurrentScore() < 0
							&& Profile.score > Math.abs(RMSObjects.game.getCurrentScore())) {
						Profile.score += RMSObjects.game.getCurrentScore();
						flagAnimCollect = true;
					} else if (RMSObjects.game.getCurrentScore() == 0) {
					} else {
						// Without a count to show, the flag stays false and the code below heads
						// straight to the main menu.
						Profile.score = 0;
						flagAnimCollect = false;
					}
					// The profile is saved whatever the result, including a zero result.
					Profile.save();
					if (!flagAnimCollect) {
						startAnimation(true, STATUS_MAIN_MENU);
					}
					return;
				}
			}
			return;
		}
	}

	/**
	 * Handles key releases for the menus and the quit check; each release repaints at the end.
	 */
	public void keyReleased(int keyCode) {
		switch (status) {
		case STATUS_GAME:

			// Releasing the right soft key during play opens the pause menu.
			if (Keys.isFKRightCode(keyCode)) {
				setGameMenuStatus();
			}

			if (Keys.isActionGeneratedByKey(3, keyCode)
					|| Keys.isActionGeneratedByKey(4, keyCode)
					|| Keys.isActionGeneratedByKey(1, keyCode)
					|| Keys.isActionGeneratedByKey(2, keyCode)) {
			} else {
				if (Keys.isActionGeneratedByKey(5, keyCode)) {
				}
			}
			break;

		case STATUS_PAUSE:
			// Releases of key codes 49, 51, 57 and 55 are not passed to menu navigation.
			if (!(keyCode == 49) && !(keyCode == 51) && !(keyCode == 57) && !(keyCode == 55)) {

				keyReleasedMenuGame(keyCode);

			}
			// Every key release in pause stores the current time in the game and sets its pause
			// timer.
			RMSObjects.game.setCurrentTime(System.currentTimeMillis());
			RMSObjects.game.setPauseTimer(true);

			break;
		case STATUS_REALLY_QUIT:
			// In the quit check, the left key clears the pause timer and leaves for the main menu;
			// the right key goes back to pause.
			if (Keys.isFKLeftCode(keyCode)) {
				RMSObjects.game.setPauseTimer(false);
				startAnimation(true, STATUS_MAIN_MENU);
			} else if (Keys.isFKRightCode(keyCode)) {

				startAnimation(true, STATUS_PAUSE);
			}
			break;
		// Navigation runs first; the right soft key then returns to pause with settings
		// highlighted.
		case STATUS_SETTINGS:
			keyReleasedMenuGame(keyCode);
			if (Keys.isFKRightCode(keyCode)) {
				selectedCompId = COMP_ID_SETTINGS;
				startAnimation(true, STATUS_PAUSE);
			}

			break;
		// From instructions the right soft key returns to settings with the instructions button
		// highlighted.
		case STATUS_INSTRUCTIONS:
			if (Keys.isFKRightCode(keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTIONS;
				startAnimation(true, STATUS_SETTINGS);
			}

			break;
		}
		((Canvas) mainCanvas).repaint();
	}

	/**
	 * Saves the game's start-time delta so resuming can restore it, then opens pause with resume
	 * highlighted.
	 */
	private void setGameMenuStatus() {
		deltaTime = RMSObjects.game.getStartTimeDelta();
		startAnimation(true, STATUS_PAUSE);
		selectedCompId = COMP_ID_RESUME;
	}

	int lvl = 0;

	/**
	 * Action 1 cycles resume → main menu → settings → resume and action 2 goes the other way; the
	 * action key activates the highlighted button.
	 */
	private void keyReleasedMenuGame(int keyCode) {
		switch (selectedCompId) {
		case COMP_ID_RESUME:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_MAINMENU;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_SETTINGS;
			}

			else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				// Resuming clears held keys and the game's controls, restores the saved delta and
				// returns to play.
				Keys.resetAllPressedKeysAndActions();
				RMSObjects.game.releaaseControls();
				RMSObjects.game.setStartTimeDelta(deltaTime);
				startAnimation(true, STATUS_GAME);
			}
			break;

		// Main menu asks for confirmation through the quit check before leaving.
		case COMP_ID_MAINMENU:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_SETTINGS;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_RESUME;
			}

			else if (Keys.isActionGeneratedByKey(5, keyCode)) {

				startAnimation(true, STATUS_REALLY_QUIT);

			}
			break;
		// Settings opens with the instructions button highlighted, as it is the only button drawn
		// there.
		case COMP_ID_SETTINGS:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_RESUME;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_MAINMENU;
			}

			else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTIONS;
				startAnimation(true, STATUS_SETTINGS);
			}
			break;

		case COMP_ID_MUSIC:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTIONS;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTIONS;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
			}
			break;

		// Opening instructions resets scrolling to the top of the text.
		case COMP_ID_INSTRUCTIONS:
			if (Keys.isActionGeneratedByKey(1, keyCode)
					|| Keys.isActionGeneratedByKey(2, keyCode)) {
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {

				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
				startAnimation(true, STATUS_INSTRUCTIONS);
			}
			break;

		}
	}

	/**
	 * Draws the bingo button as mirrored tile pairs around its centre, with end caps, then its
	 * label.
	 */
	private void paintBtnBingo(Graphics g) {
		for (byte i = 0; i < RMSObjects.scrMenu.getLengthOfPlayBtn() + 1; i++) {
			if (i < RMSObjects.scrMenu.getLengthOfPlayBtn()) {
				_sprButtonOn.setFrame(1);
				_sprButtonOn.setPosition(
						rectItems[COMP_ID_BINGO].getCenterX() - _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_BINGO].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);

				_sprButtonOn.setPosition(
						rectItems[COMP_ID_BINGO].getCenterX() + i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_BINGO].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
			} else {
				_sprButtonOn.setFrame(0);
				_sprButtonOn.setPosition(
						rectItems[COMP_ID_BINGO].getCenterX() - _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_BINGO].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);

				_sprButtonOn.setFrame(2);
				_sprButtonOn.setPosition(
						rectItems[COMP_ID_BINGO].getCenterX() + i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_BINGO].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
			}
		}
		white.drawString(g, _tBingo, rectItems[COMP_ID_BINGO].getCenterX(), rectItems[COMP_ID_BINGO].getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	int checkButton = 3;
	int checkButton2 = 3;

	/**
	 * Only records the press point; pointerDragged compares later positions with it.
	 */
	public void pointerPressed(int x, int y) {
		posX = x;
		posY = y;
	}

	private boolean existComponentInState(int i, int status) {
		if (status == STATUS_GAME) {
			if (i == COMP_ID_RIGHT_FK) {
				return true;
			}

		} else if (status == STATUS_REALLY_QUIT) {
			if (i == COMP_ID_RIGHT_FK) {
				return true;
			}
			if (i == COMP_ID_LEFT_FK) {
				return true;
			}

		} else if (status == STATUS_PAUSE) {
			if (i == COMP_ID_LEFT_FK) {
				return true;
			}
			if (i == COMP_ID_RIGHT_FK) {
				return true;
			}
			if (i == COMP_ID_MAINMENU) {
				return true;
			}
		} else if (status == STATUS_INSTRUCTIONS) {
			if (i == COMP_ID_RIGHT_FK) {
				return true;
			}
		} else if (status == STATUS_RESULTDIALOG) {
			if (i == COMP_ID_RIGHT_FK) {
				return true;
			}
			if (i == COMP_ID_LEFT_FK) {
				return true;
			}
			if (i == COMP_ID_BINGO) {
				return true;
			}
			if (i == COMP_ID_MAINMENU) {
				return true;
			}
		} else if (status == STATUS_RESTARTSCREEN) {
			if (i == COMP_ID_RIGHT_FK) {
				return true;
			}
			if (i == COMP_ID_LEFT_FK) {
				return true;
			}
		} else if (status == STATUS_INSTRUCTIONS) {
			if (i == COMP_ID_RIGHT_FK) {
				return true;
			}
		} else if (status == STATUS_TUTORIAL) {
			if (i == COMP_ID_LEFT_FK) {
				return true;
			}
			if (i == COMP_ID_RIGHT_FK) {
				return true;
			}
		}
		return false;
	}

	int posX = 0, posY = 0;

	/**
	 * Initial particle step in pixels, set to the coin sprite width.
	 */
	private int particleVelocity;

	/**
	 * Particle speed-up chosen from the screen width, 1 to 3.
	 */
	private int particleSpeedUP;

	/**
	 * Drag scrolling of the instructions text. The press point is not updated while dragging, so
	 * each drag event steps half a line in the direction of the finger from where it went down.
	 */
	public void pointerDragged(int x, int y) {
		if (status == STATUS_INSTRUCTIONS) {
			// Dragging down lowers the offset by half a font height, stopping at 0 at the top.
			if (posY < y) {

				if (Resources.sysFont) {
					textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
					scrollUP = true;
					scrollDOWN = true;
				} else {
					textOffsetY -= Resources.resGFonts[2].getHeight() >> 1;
					scrollUP = true;
					scrollDOWN = true;
				}

				if (textOffsetY < 0) {
					textOffsetY = 0;
					scrollUP = false;
					scrollDOWN = true;
				}
				needRepaint = true;
			} else if (posY > y) {

				// Largest offset: the text, logo and version heights plus half a default-font
				// line, less the visible height. Heights of 300, 40 and 20, a 6 px half line and
				// 200 visible give 166.
				int maxOffsetY = _ptInstruction.getTextHeight()
						+ _imgInlogicLogoAbout.getHeight()
						+ _ptVersionOfGame.getTextHeight()
						+ (Font.getDefaultFont().getHeight() >> 1) - rectTextInstructions.height;
				if (Resources.sysFont) {
					textOffsetY += Font.getDefaultFont().getHeight() >> 1;
					scrollUP = true;
					scrollDOWN = true;
				} else {
					textOffsetY += Resources.resGFonts[2].getHeight() >> 1;
					scrollUP = true;
					scrollDOWN = true;
				}

				// At the limit, further down-scrolling is marked unavailable.
				if (textOffsetY > maxOffsetY) {
					textOffsetY = maxOffsetY;
					scrollUP = true;
					scrollDOWN = false;
				}
				needRepaint = true;
			}
		}
	}

	/**
	 * Hit-tests the release point against the rectangles of the current status; because status
	 * changes only after a hide finishes, taps during a transition still go to the old status.
	 */
	public void pointerReleased(int x, int y) {
		// In settings, the right soft key returns to pause with settings highlighted.
		if (status == STATUS_SETTINGS && rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
			selectedCompId = COMP_ID_SETTINGS;
			startAnimation(true, STATUS_PAUSE);

			return;
		} else

		if (status == STATUS_GAME) {

			// The right soft key pauses play, saving the start-time delta first.
			if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
				selectedCompId = COMP_ID_RESUME;
				deltaTime = RMSObjects.game.getStartTimeDelta();
				startAnimation(true, STATUS_PAUSE);
				return;
			}

			// While the game's pause timer is set, taps on the board are ignored.
			if (RMSObjects.game.isPauseTimer())
				return;

			// Each of the 5 by 5 card cells is tested, and a hit selects that number.
			for (byte j = 0; j < 5; j++) {
				for (byte i = 0; i < 5; i++) {
					if (RMSObjects.game.rectCard[j][i].contains(x, y)) {
						RMSObjects.game.selectNumber(RMSObjects.game.getMyNumbersCard(),
								RMSObjects.game.getMyBooleanCard(), j, i);
					}
				}
			}

			if (rectItems[COMP_ID_BINGO].contains(x, y)) {
				RMSObjects.game.checkBingo(RMSObjects.game.getMyBooleanCard(), RMSObjects.game.getSelectedCard(), true);

			}

			// If a tap ended the game, the reveal timer starts and the rest is skipped; update
			// starts the move to the result dialog.
			if (RMSObjects.game.isGameOver()) {
				timerForResultScreen_Score = System.currentTimeMillis();
				return;
			}


			// Card buttons are checked only with two or more cards; a hit stores the 1-based
			// selection and selects the 0-based card.
			if (RMSObjects.game.getCountOfCards() == 1)
				return;
			for (byte i = 0; i < RMSObjects.game.getCountOfCards(); i++) {
				if (RMSObjects.game.rectCardsBtns[i].contains(x, y)) {
					selectedCard = i + 1;
					RMSObjects.game.selectCard(i);
				}

			}
			// Whatever else was hit, a tap inside the game area is also passed to the game.
			if (rectGameArea.contains(x, y)) {
				RMSObjects.game.pointerReleased(x, y);
			}

		} else if (status == STATUS_RESULTDIALOG) {

			// Collect by tap follows the same score rules as the action key in keyPressed.
			if (rectItems[COMP_ID_COLLECT].contains(x, y) && !isCollect) {
				isCollect = true;
				timerForResultScreen_Score = 0;
				if (RMSObjects.game.getCurrentScore() > 0) {
					Profile.score += RMSObjects.game.getCurrentScore();
					flagAnimCollect = true;
				} else if (RMSObjects.game.getCurrentScore() < 0
						&& Profile.score > Math.abs(RMSObjects.game.getCurrentScore())) {
					Profile.score += RMSObjects.game.getCurrentScore();
					flagAnimCollect = true;
				} else if (RMSObjects.game.getCurrentScore() == 0) {
				} else {
					Profile.score = 0;
					flagAnimCollect = false;
				}
				Profile.save();
				if (!flagAnimCollect) {
					startAnimation(true, STATUS_MAIN_MENU);
				}
			}
			return;
		} else if (status == STATUS_PAUSE) {
			// Resume restores the saved delta, starts the move to play and sets the game's current
			// time and pause timer.
			if (rectItems[COMP_ID_RESUME].contains(x, y)) {
				RMSObjects.game.setStartTimeDelta(deltaTime);
				startAnimation(true, STATUS_GAME);
				RMSObjects.game.setCurrentTime(System.currentTimeMillis());
				RMSObjects.game.setPauseTimer(true);
				return;

			} else if (rectItems[COMP_ID_MAINMENU].contains(x, y)) {
				startAnimation(true, STATUS_REALLY_QUIT);
				return;
			} else if (rectItems[COMP_ID_SETTINGS].contains(x, y)) {
				selectedCompId = COMP_ID_INSTRUCTIONS;
				startAnimation(true, STATUS_SETTINGS);
				return;
			}

		}
		// Not chained to the branches above, so a pause tap that hit no button falls through to
		// these checks, which then match nothing.
		if (status == STATUS_REALLY_QUIT) {
			if (rectItems[COMP_ID_LEFT_FK].contains(x, y)) {
				RMSObjects.game.setPauseTimer(false);
				startAnimation(true, STATUS_MAIN_MENU);
				return;
			} else if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
				startAnimation(true, STATUS_PAUSE);
				return;
			} else {

				return;
			}
		} else if (status == STATUS_SETTINGS) {
			// In settings, a tap on the instructions button opens instructions from the top of the
			// text.
			if (rectItems[COMP_ID_INSTRUCTIONS].contains(x, y)) {
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
				startAnimation(true, STATUS_INSTRUCTIONS);
				return;
			} else if (rectItems[COMP_ID_MUSIC] != null && rectItems[COMP_ID_MUSIC].contains(x, y)) {

			}
		} else if (status == STATUS_INSTRUCTIONS) {
			// Releasing ends a drag's repaint request.
			if (needRepaint) {

				needRepaint = false;
			}

			if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
				startAnimation(true, STATUS_SETTINGS);
				return;

			}
		}
	}

	// spawns eight particles flying out in all directions from (x, y)
	public void createParticles(int x, int y, Sprite source, int frame, int frameS) {
		// Eight particles, one per compass direction. Each call pairs a starting step of plus or
		// minus particleVelocity with a particleSpeedUP term of the opposite sign on the same
		// axis. Straight directions use frame, diagonals frameS and a last argument of 40 instead
		// of 30.
		Particles.createParticle(x, y, 0, -particleVelocity, 0, particleSpeedUP, source, frame, 30);
		Particles.createParticle(x, y, particleVelocity, -particleVelocity, -particleSpeedUP, particleSpeedUP, source,
				frameS, 40);
		Particles.createParticle(x, y, particleVelocity, 0, -particleSpeedUP, 0, source, frame, 30);
		Particles.createParticle(x, y, particleVelocity, particleVelocity, -particleSpeedUP, -particleSpeedUP, source,
				frameS, 40);
		Particles.createParticle(x, y, 0, particleVelocity, 0, -particleSpeedUP, source, frame, 30);
		Particles.createParticle(x, y, -particleVelocity, particleVelocity, particleSpeedUP, -particleSpeedUP, source,
				frameS, 40);
		Particles.createParticle(x, y, -particleVelocity, 0, particleSpeedUP, 0, source, frame, 30);
		Particles.createParticle(x, y, -particleVelocity, -particleVelocity, particleSpeedUP, particleSpeedUP, source,
				frameS, 40);

	}

	/**
	 * Key-held scrolling with the same steps and limits as pointerDragged: action 1 lowers the
	 * offset, action 2 raises it.
	 */
	private void textMove() {
		if (Keys.isActionPressed(1)) {

			if (Resources.sysFont) {
				textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			} else {
				textOffsetY -= Resources.resGFonts[2].getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}

			if (textOffsetY < 0) {
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
			}
			needRepaint = true;
		} else if (Keys.isActionPressed(2)) {

			// Same maximum offset as in pointerDragged, worked out again on each step.
			int maxOffsetY = _ptInstruction.getTextHeight() + _imgInlogicLogoAbout.getHeight()
					+ _ptVersionOfGame.getTextHeight() + (Font.getDefaultFont().getHeight() >> 1)
					- rectTextInstructions.height;
			if (Resources.sysFont) {
				textOffsetY += Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			} else {
				textOffsetY += Resources.resGFonts[2].getHeight() >> 1;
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
	}

}
