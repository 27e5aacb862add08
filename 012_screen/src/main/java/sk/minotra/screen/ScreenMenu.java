/*
 * Runs the game's menus inside one IScreen: main menu, settings, scrolling instructions, quit
 * prompt, country picker and card-count picker, with actualScreen choosing what update, paint and
 * the input handlers do. beforeShow must run before update or paint, since it loads sprites, fonts
 * and texts, derives every rectangle from sprite sizes and reads coins and unlocked levels from
 * Profile. Purchases write Profile.score and save at once, while the shown score counts down
 * toward it across update calls. Each screen change goes through startAnimation: components
 * animate out, the screen switches once none is running, then they animate back in.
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
import sk.minotra.util.Rectangle;

/**
 * Implements the IScreen lifecycle. beforeShow and afterHide pair the loading and freeing of
 * resources, and beforeInteruption and afterInteruption bracket an interruption of the app.
 */
public class ScreenMenu implements IScreen {
	// DATA
	private MainCanvas mainCanvas;

	/**
	 * Per-country unlock flags, read as level[mode] == 1. Index 0 is never checked, so the first
	 * country is always playable. After beforeShow this is the same array object as Profile.level,
	 * so writes here change Profile's array too before Profile.save() runs.
	 */
	private int[] level;

	/**
	 * Coin count as shown on screen. It starts equal to Profile.score. After a purchase it steps
	 * down toward Profile.score in update, so for a few frames it can be higher than the stored
	 * value. Price checks compare against this field.
	 */
	private int score;

	// keeps selected mode in game modes screen.
	// 0 = france, 1 = mexico, 2 = holland, 3 = china
	private byte selectedMode = 0;
	/**
	 * Component ids index rectItems and set selectedCompId and selectorCompId. Only PLAY,
	 * INSTRUCTIONS, LEFT_FK and RIGHT_FK get a rectangle in calculatePositions, so the other slots
	 * of rectItems stay null.
	 */
	public final static int COMP_ID_PLAY = 0;
	public final static int COMP_ID_INSTRUCTIONS = 1;
	public final static int COMP_ID_SOUNDS = 2;
	public final static int COMP_ID_MUSIC = 3;
	public final static int COMP_ID_SETTINGS = 4;
	public final static int COMP_ID_QUIT = 5;
	public final static int COMP_ID_OPTIONS = 6;
	public final static int COMP_ID_LEFT_FK = 7;
	public final static int COMP_ID_RIGHT_FK = 8;
	public final static int COMP_ID_SHOP = 9;
	public final static int COMP_ID_SETS = 10;
	public final static int COMP_ID_NONE = 11;
	private static final int TOTAL_COMP_IDS = 12;
	public final static int COMP_ID_PLAY_TXT = 0;
	public final static int COMP_ID_INSTRUCTIONS_TXT = 1;
	public final static int COMP_ID_SCORE_TXT = 2;
	public final static int COMP_ID_ABOUT_TXT = 3;
	public final static int COMP_ID_NONE_TXT = 4;
	private static final int TOTAL_COMP_IDS_TXT = 5;
	/**
	 * Index of the sub-screen being shown. It selects the row of _animationSequence, the paint
	 * case and the input branch. SCREEN_START_GAME has no paint case, so while it is current only
	 * the background and a soft-key icon are drawn.
	 */
	private int actualScreen = SCREEN_MAIN_MENU;
	// screen list
	private static final int SCREEN_MAIN_MENU = 0;
	private static final int SCREEN_INSTRUCTIONS = 1;
	private static final int SCREEN_START_GAME = 2;
	private static final int SCREEN_QUIT_GAME = 3;
	private static final int SCREEN_OPTIONS = 4;
	private static final int SCREEN_GAME_MODS = 5;
	private static final int SCREEN_GAME_CARDS = 6;
	// instances
	int _iPositionX = 0;
	int _iPositionY = 0;

	int _iSelectedLvl = 0;

	/**
	 * Half-screen sizes and center-minus-one-tile offsets, cached by calculatePositions so the
	 * paint loops do not recompute them every frame.
	 */
	private int widthDiv2;
	private int heightDiv2;
	private int widthDiv2_minus_spr_dialog_bg_width;
	private int heightDiv2_minus_spr_dialog_bg_height;
	private int widthDiv2_minus_sprButtonOn;

	// graphic size

	private int lengthOfPlayBtn;
	// length of title bars, based on the flag width
	private int lengthOfSettingsTitle;
	/**
	 * Half-width of a settings button in button-sprite pieces, end cap included. With INSTRUCTIONS
	 * 10 pieces wide this is 5, so paintGraphicsButton draws 4 middle pieces and one cap on each
	 * side of the center.
	 */
	private int lengthOfSettingsBtns;
	/**
	 * Half-width of a game-card button in pieces: five dialog tiles converted to button pieces.
	 * For example, 16-pixel tiles and 10-pixel pieces give 80 / 10 = 8 per side.
	 */
	private int lengthOfGameCardsBtns;


	// offset of coin from center of button in actual bar
	private int offsetCoin;

	/**
	 * Moves the buy label left by half a coin width, so the label and the coin drawn right of
	 * center share the play button.
	 */
	private int offsetXForBuyText;

	// texts
	private char[] _tPlay;
	private char[] _tFrance;
	private char[] _tMexico;
	private char[] _tHolland;
	private char[] _tChina;
	private char[] _tSettings;
	private char[] _tMusicOn;
	private char[] _tMusicOff;
	private char[] _tInstructions;
	private char[] _tTime8;
	private char[] _tTime7;
	private char[] _tTime6;
	private char[] _tTime5;
	private char[] _tQuit;

	// fonts
	private GFont azure;
	private GFont white;
	private GFont mud;
	private GFont numbers_black;

	// button areas
	private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	/**
	 * Area filled with the light color behind the country picker, ten dialog tiles wide and eight
	 * tall around the screen center.
	 */
	private Rectangle _rect_dialog_bg_GameModes;
	private Rectangle _rect_title_bg_COUNTRY;
	private Rectangle _rect_game_time;
	private Rectangle _rect_left_game_mode_arrow;
	private Rectangle _rect_right_game_mode_arrow;
	private Rectangle _rect_lock;
	private Rectangle _rectQuit;
	/**
	 * Nine rows are allocated, but initAnimationSequences fills only rows 0, 1, 3, 4, 5 and 6.
	 * Rows 2, 7 and 8 keep Java's default of 0 in every slot, and 0 names component 0.
	 */
	private int[][] _animationSequence = new int[9][TOTAL_COMP_IDS];
	/**
	 * Twelve animated wrappers, each bound to one rectangle in initAnimationComponents. Their
	 * indexes are not the COMP_ID values: component 1 wraps the play button, and component 8 wraps
	 * the right soft key.
	 */
	private AnimationComponent[] _animationComponents = new AnimationComponent[TOTAL_COMP_IDS];
	/**
	 * Four equal dot cells in a centered row, one per country. The dot drawn with frame 1 marks
	 * selectedMode.
	 */
	private Rectangle[] _rectGameModeSelector = new Rectangle[4];
	/**
	 * Three stacked card-count buttons. Slot i offers i + 1 cards.
	 */
	private Rectangle[] _rectGameCards = new Rectangle[3];

	/**
	 * Static, so it outlives instances. Only setSelectedMode writes it and getSelectedMode returns
	 * it, separately from selectedMode.
	 */
	private static byte _iGameModeSelector = -1;
	/**
	 * Highlighted card row in the card picker. It is static, so it carries over between menu
	 * instances. -1 highlights nothing, keys wrap it through 0..2, and entering the picker by key
	 * resets it to 0.
	 */
	private static int _iGameCardSelector = -1;
	/**
	 * Component focused for key input. The key handling switches on it, and pointerDragged uses it
	 * as an index into rectItems.
	 */
	private int selectedCompId;
	private int selectorCompId;
	private int interuption = 0;
	/**
	 * Remainder of half the screen width over the icon width, or a full icon width when the
	 * division is exact. For example, 120 with 16-pixel icons gives 8, and 120 with 20-pixel icons
	 * gives 20.
	 */
	private int _iOffsetX;

	// All about scrollText

	PreparedText _ptNavigationKeysBB;
	PreparedText _ptInstruction;
	PreparedText _ptVersionOfGame;

	private Image _imgSplash;
	private Image _imgInlogicLogoAbout;
	private Sprite _sprButtonOn;
	private Sprite _sprButtonOff;

	int _iColorBg = 15691352;


	private byte[] _arrImages;
	private byte[] _arrSprites;
	private byte[] _arrFonts;

	/**
	 * Static copies of the canvas size, set by initDimensions and shared by all instances of this
	 * class.
	 */
	private static int _WIDTH = 0;
	private static int _HEIGHT = 0;

	/**
	 * Sound state captured in beforeInteruption. afterInteruption does not read it back.
	 */
	boolean soundWasOn = false;


	/**
	 * Scroll offset of the instructions body in pixels. It is 0 at the top, and textMove and
	 * pointerDragged keep it no higher than the maximum offset they compute.
	 */
	private int textOffsetY;

	/**
	 * Flags for whether the text can scroll further up or down. The scroll code keeps them in step
	 * with textOffsetY, and opening the page resets them.
	 */
	private boolean scrollUP = false;
	private boolean scrollDOWN = true;

	/**
	 * Opens on the main menu with the given component focused. Registers this instance in
	 * RMSObjects.scrMenu so other code can reach the live menu. beforeShow is still needed before
	 * the menu is used.
	 */
	public ScreenMenu(MainCanvas m, int selectedItem) {
		actualScreen = SCREEN_MAIN_MENU;
		mainCanvas = m;
		initDimensions();
		selectedCompId = selectedItem;
		selectorCompId = selectedItem;
		RMSObjects.scrMenu = this;
	}

	/**
	 * Opens directly on the given screen. selectedItem serves both as the starting country and as
	 * the focused component id. It is cast to byte, and the paint switch draws countries only for
	 * values 0..3.
	 */
	public ScreenMenu(MainCanvas m, int selectedItem, int _iScreen) {
		selectedMode = (byte) selectedItem;
		actualScreen = _iScreen;
		mainCanvas = m;
		initDimensions();
		selectedCompId = selectedItem;
		selectorCompId = selectedItem;
		RMSObjects.scrMenu = this;

	}

	/**
	 * Runs setup in a fixed order. Sprites and fonts come first because rectScore and
	 * calculatePositions read their sizes. Layout comes before initTxt because the texts wrap to
	 * rectText.width. Layout also comes before initAnimationComponents because each component
	 * captures a rectangle. Clearing the start and buy flags opens the card picker to a new
	 * purchase.
	 */
	public void beforeShow() {
		flagStartGame = false;
		flagSelectedCountOfCards = false;
		prepareResources();
		loadResources();
		initImages();
		initSprites();
		azure = Resources.resGFonts[1];
		white = Resources.resGFonts[0];
		mud = Resources.resGFonts[2];
		numbers_black = Resources.resGFonts[4];
		// Score box near the top-left, sized to four digits in the score font. With a 16-pixel
		// font it sits at x 8 and y 8 - 2 = 6, and it is 16 pixels high.
		rectScore = new Rectangle(Resources.resGFonts[2].getHeight() >> 1,
				(Resources.resGFonts[2].getHeight() >> 1) - (Resources.resGFonts[2].getHeight() >> 3),
				Resources.resGFonts[2].stringWidth("9999".toCharArray()), Resources.resGFonts[2].getHeight());
		calculatePositions();
		initTxt();
		initAnimationSequences();
		initAnimationComponents();

		// Reloads Profile each time the menu is shown, then takes its coin count and its level
		// array, so changes made elsewhere show up here.
		Profile.load();
		level = Profile.level;
		score = Profile.score;

		// Clears any pending shake. rectScore was rebuilt above, so its y is already at the rest
		// position.
		inc_rectScoreVibro = 1;
		flagScoreVibro = false;
		isBuy = false;
	}

	/**
	 * Releases what beforeShow loaded. The prepared texts become null, so paint must not run again
	 * until beforeShow has been called.
	 */
	public void afterHide() {
		freeResources();
		freeGraphics();
	}

	/**
	 * Resource id lists shared by loadResources, freeResources and freeGraphics, so loading and
	 * freeing use the same ids.
	 */
	private void prepareResources() {
		_arrImages = new byte[]{1, 3, 0, 2};
		_arrSprites = new byte[]{1, 2, 0, 6, 7, 5, 24, 12, 9, 10, 3, 4, 8, 11, 13};
		_arrFonts = new byte[]{0, 1, 2, 4};

	}

	public Rectangle getRectScore() {
		return rectScore;
	}

	public PreparedText get_ptActualScore() {
		return _ptMudText;
	}

	/**
	 * Loads the listed ids into the shared tables in Resources, plus text table 0, which initTxt
	 * reads. initImages and initSprites then take their objects from those tables by slot.
	 */
	private void loadResources() {
		Resources.loadImages(_arrImages);
		Resources.loadSprites(_arrSprites);
		Resources.loadGFonts(_arrFonts);
		Resources.loadText((byte) 0);
	}

	private void freeResources() {
		Resources.freeImages(_arrImages);
		Resources.freeSprites(_arrSprites);
		Resources.freeGFonts(_arrFonts);
	}

	/**
	 * Copies the canvas size into the static fields. The constructors call this so the size is
	 * known before beforeShow computes the layout.
	 */
	private void initDimensions() {
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
	}

	/**
	 * Binds the image fields to slots of Resources.resImgs. It must run after loadResources and
	 * before calculatePositions, which measures the splash image.
	 */
	private void initImages() {
		_imgSplash = Resources.resImgs[0];
		_imgInlogicLogoAbout = Resources.resImgs[2];
	}

	/**
	 * Binds the sprite fields to slots of Resources.resSprs. calculatePositions reads the sizes of
	 * nearly all of these sprites, so this call must come before it.
	 */
	private void initSprites() {
		_spr_dialog_bg = Resources.resSprs[3];
		_spr_p_france = Resources.resSprs[4];
		_spr_p_holand = Resources.resSprs[5];
		_spr_title_bg = Resources.resSprs[9];
		_sprButtonOn = Resources.resSprs[1];
		_sprButtonOff = Resources.resSprs[2];
		_spr_IconOff = Resources.resSprs[0];
		_spr_p_china = Resources.resSprs[6];
		_spr_p_mexico = Resources.resSprs[7];
		_spr_arows = Resources.resSprs[12];
		_spr_coin = Resources.resSprs[10];
		_spr_text_bg = Resources.resSprs[8];
		_spr_dots = Resources.resSprs[11];
		_spr_lock = Resources.resSprs[13];
	}

	/**
	 * Fetches every label from text table 0 by key and prepares the wrapped texts. rectText must
	 * already exist, because the version and instruction texts wrap to its width. This method also
	 * resets scrolling to the top.
	 */
	public void initTxt() {
		_tPlay = Resources.resTexts[0].getHashedString(1).toCharArray();
		_tFrance = Resources.resTexts[0].getHashedString(11).toCharArray();
		_tMexico = Resources.resTexts[0].getHashedString(14).toCharArray();
		_tHolland = Resources.resTexts[0].getHashedString(12).toCharArray();
		_tChina = Resources.resTexts[0].getHashedString(13).toCharArray();
		_tFree = Resources.resTexts[0].getHashedString(24).toCharArray();
		_tBuy300 = Resources.resTexts[0].getHashedString(15).toCharArray();
		_tBuy800 = Resources.resTexts[0].getHashedString(16).toCharArray();
		_tBuy2000 = Resources.resTexts[0].getHashedString(17).toCharArray();
		_tTime8 = Resources.resTexts[0].getHashedString(18).toCharArray();
		_tTime7 = Resources.resTexts[0].getHashedString(19).toCharArray();
		_tTime6 = Resources.resTexts[0].getHashedString(20).toCharArray();
		_tTime5 = Resources.resTexts[0].getHashedString(21).toCharArray();
		_tSettings = Resources.resTexts[0].getHashedString(2).toCharArray();
		_tMusicOn = Resources.resTexts[0].getHashedString(4).toCharArray();
		_tMusicOff = Resources.resTexts[0].getHashedString(5).toCharArray();
		_tInstructions = Resources.resTexts[0].getHashedString(3).toCharArray();
		_tCard = Resources.resTexts[0].getHashedString(22);
		_tCards = Resources.resTexts[0].getHashedString(23);
		_tQuit = Resources.resTexts[0].getHashedString(9).toCharArray();
		_ptMudText = new PreparedText(Resources.resGFonts[2]);
		_ptVersionOfGame = new PreparedText(Resources.resGFonts[2]);
		_ptInstruction = new PreparedText(Resources.resGFonts[2]);
		_ptTitle = new PreparedText(Resources.resGFonts[0]);
		_ptNavigationKeysBB = new PreparedText(Resources.resGFonts[2]);

		String controls = "";
		textOffsetY = 0;
		scrollUP = false;
		scrollDOWN = true;
		controls = Resources.resTexts[0].getHashedString(7);
		// The version line is the app's MIDlet-Name property in upper case, then a comma, then the
		// MIDlet-Version property. Both are read from the running MIDlet.
		_ptVersionOfGame.prepareText(((MIDlet) X.singleton).getAppProperty("MIDlet-Name").toUpperCase() + ", " + ((MIDlet) X.singleton).getAppProperty("MIDlet-Version"), rectText.width);

		// The instruction body is text 6 and then the controls text 7, each followed by a blank
		// line, wrapped to the width of the text box.
		_ptInstruction.prepareText(Resources.resTexts[0].getHashedString(6) + "\n\n" + controls + "\n\n", rectText.width);
		_ptInstruction.setLineHeightCorrection(-2);
	}

	// each row lists the animation components animated on that screen, -1 = none
	private void initAnimationSequences() {
		//INIT MAIN MENU SEQ
		_animationSequence[SCREEN_MAIN_MENU][0] = 0;
		_animationSequence[SCREEN_MAIN_MENU][1] = 1;
		_animationSequence[SCREEN_MAIN_MENU][2] = 7;
		_animationSequence[SCREEN_MAIN_MENU][3] = 8;
		_animationSequence[SCREEN_MAIN_MENU][4] = -1;
		_animationSequence[SCREEN_MAIN_MENU][5] = -1;
		_animationSequence[SCREEN_MAIN_MENU][6] = -1;
		_animationSequence[SCREEN_MAIN_MENU][7] = -1;
		_animationSequence[SCREEN_MAIN_MENU][8] = -1;
		_animationSequence[SCREEN_MAIN_MENU][9] = -1;
		_animationSequence[SCREEN_MAIN_MENU][10] = -1;
		_animationSequence[SCREEN_MAIN_MENU][11] = -1;
		//INIT SETTINGS MENU SEQ
		_animationSequence[SCREEN_OPTIONS][0] = 8;
		_animationSequence[SCREEN_OPTIONS][1] = 2;
		_animationSequence[SCREEN_OPTIONS][2] = 3;
		_animationSequence[SCREEN_OPTIONS][3] = -1;
		_animationSequence[SCREEN_OPTIONS][4] = -1;
		_animationSequence[SCREEN_OPTIONS][5] = -1;
		_animationSequence[SCREEN_OPTIONS][6] = -1;
		_animationSequence[SCREEN_OPTIONS][7] = -1;
		_animationSequence[SCREEN_OPTIONS][8] = -1;
		_animationSequence[SCREEN_OPTIONS][9] = -1;
		_animationSequence[SCREEN_OPTIONS][10] = -1;
		_animationSequence[SCREEN_OPTIONS][11] = -1;
		//INSTRUCTION MENU SEQ
		_animationSequence[SCREEN_INSTRUCTIONS][0] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][1] = 8;
		_animationSequence[SCREEN_INSTRUCTIONS][2] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][3] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][4] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][5] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][6] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][7] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][8] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][9] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][10] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][11] = -1;
		//GAME MODES SEQ
		_animationSequence[SCREEN_GAME_MODS][0] = 8;
		_animationSequence[SCREEN_GAME_MODS][1] = 1;
		_animationSequence[SCREEN_GAME_MODS][2] = -1;
		_animationSequence[SCREEN_GAME_MODS][3] = -1;
		_animationSequence[SCREEN_GAME_MODS][4] = -1;
		_animationSequence[SCREEN_GAME_MODS][5] = -1;
		_animationSequence[SCREEN_GAME_MODS][6] = -1;
		_animationSequence[SCREEN_GAME_MODS][7] = -1;
		_animationSequence[SCREEN_GAME_MODS][8] = -1;
		_animationSequence[SCREEN_GAME_MODS][9] = -1;
		_animationSequence[SCREEN_GAME_MODS][10] = -1;
		_animationSequence[SCREEN_GAME_MODS][11] = -1;
		//GAME CARDS
		_animationSequence[SCREEN_GAME_CARDS][0] = 8;
		_animationSequence[SCREEN_GAME_CARDS][1] = 9;
		_animationSequence[SCREEN_GAME_CARDS][2] = 10;
		_animationSequence[SCREEN_GAME_CARDS][3] = 11;
		_animationSequence[SCREEN_GAME_CARDS][4] = -1;
		_animationSequence[SCREEN_GAME_CARDS][5] = -1;
		_animationSequence[SCREEN_GAME_CARDS][6] = -1;
		_animationSequence[SCREEN_GAME_CARDS][7] = -1;
		_animationSequence[SCREEN_GAME_CARDS][8] = -1;
		_animationSequence[SCREEN_GAME_CARDS][9] = -1;
		_animationSequence[SCREEN_GAME_CARDS][10] = -1;
		_animationSequence[SCREEN_GAME_CARDS][11] = -1;
		//QUIT MENU SEQ
		_animationSequence[SCREEN_QUIT_GAME][0] = 4;
		_animationSequence[SCREEN_QUIT_GAME][1] = 7;
		_animationSequence[SCREEN_QUIT_GAME][2] = 8;
		_animationSequence[SCREEN_QUIT_GAME][3] = -1;
		_animationSequence[SCREEN_QUIT_GAME][4] = -1;
		_animationSequence[SCREEN_QUIT_GAME][5] = -1;
		_animationSequence[SCREEN_QUIT_GAME][6] = -1;
		_animationSequence[SCREEN_QUIT_GAME][7] = -1;
		_animationSequence[SCREEN_QUIT_GAME][8] = -1;
		_animationSequence[SCREEN_QUIT_GAME][9] = -1;
		_animationSequence[SCREEN_QUIT_GAME][10] = -1;
		_animationSequence[SCREEN_QUIT_GAME][11] = -1;
	}

	/**
	 * Builds one component per animated element and starts its show animation at once, so the
	 * first screen plays in without a call to startAnimation. Component 5 wraps an empty
	 * Rectangle. Each component keeps the same argument (0 to 3) in showAnimationComponent and
	 * hideAnimationComponent.
	 */
	private void initAnimationComponents() {
		_animationComponents[0] = new AnimationComponent(mainCanvas, _rectTopBig, _WIDTH, _HEIGHT);
		_animationComponents[0].startShowAnimation(2);

		_animationComponents[1] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_PLAY], _WIDTH, _HEIGHT);
		_animationComponents[1].startShowAnimation(3);

		_animationComponents[2] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_INSTRUCTIONS], _WIDTH, _HEIGHT);
		_animationComponents[2].startShowAnimation(0);

		_animationComponents[3] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_MUSIC], _WIDTH, _HEIGHT);
		_animationComponents[3].startShowAnimation(1);

		_animationComponents[4] = new AnimationComponent(mainCanvas, _rectQuit, _WIDTH, _HEIGHT);
		_animationComponents[4].startShowAnimation(2);

		_animationComponents[5] = new AnimationComponent(mainCanvas, new Rectangle(), _WIDTH, _HEIGHT);
		_animationComponents[5].startShowAnimation(2);

		_animationComponents[6] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_SETTINGS], _WIDTH, _HEIGHT);
		_animationComponents[6].startShowAnimation(3);

		_animationComponents[7] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_LEFT_FK], _WIDTH, _HEIGHT);
		_animationComponents[7].startShowAnimation(0);

		_animationComponents[8] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_RIGHT_FK], _WIDTH, _HEIGHT);
		_animationComponents[8].startShowAnimation(1);

		_animationComponents[9] = new AnimationComponent(mainCanvas, _rectGameCards[0], _WIDTH, _HEIGHT);
		_animationComponents[9].startShowAnimation(0);

		_animationComponents[10] = new AnimationComponent(mainCanvas, _rectGameCards[1], _WIDTH, _HEIGHT);
		_animationComponents[10].startShowAnimation(1);

		_animationComponents[11] = new AnimationComponent(mainCanvas, _rectGameCards[2], _WIDTH, _HEIGHT);
		_animationComponents[11].startShowAnimation(0);
	}

	/**
	 * Restarts the show animation on all twelve components. Only those listed in the current
	 * screen's row are stepped afterwards.
	 */
	private void showAnimationComponent() {
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(0);
		_animationComponents[3].startShowAnimation(1);
		_animationComponents[4].startShowAnimation(2);
		_animationComponents[5].startShowAnimation(2);
		_animationComponents[6].startShowAnimation(3);
		_animationComponents[7].startShowAnimation(0);
		_animationComponents[8].startShowAnimation(1);
		_animationComponents[9].startShowAnimation(0);
		_animationComponents[10].startShowAnimation(1);
		_animationComponents[11].startShowAnimation(0);
	}

	/**
	 * Starts the hide animation on all twelve components. animationComponentsUpdate waits only for
	 * the ones listed for the current screen before it switches screens.
	 */
	private void hideAnimationComponent() {
		_animationComponents[0].startHideAnimation(2);
		_animationComponents[1].startHideAnimation(3);
		_animationComponents[2].startHideAnimation(0);
		_animationComponents[3].startHideAnimation(1);
		_animationComponents[4].startHideAnimation(2);
		_animationComponents[5].startHideAnimation(2);
		_animationComponents[6].startHideAnimation(3);
		_animationComponents[7].startHideAnimation(0);
		_animationComponents[8].startHideAnimation(1);
		_animationComponents[9].startHideAnimation(0);
		_animationComponents[10].startHideAnimation(1);
		_animationComponents[11].startHideAnimation(0);
	}

	/**
	 * Frees the same id lists as freeResources and drops the prepared instruction, version,
	 * navigation and title texts. initTxt rebuilds them on the next beforeShow.
	 */
	private void freeGraphics() {
		Resources.freeImages(_arrImages);
		Resources.freeSprites(_arrSprites);
		Resources.freeGFonts(_arrFonts);
		_ptVersionOfGame = null;
		_ptInstruction = null;
		_ptNavigationKeysBB = null;
		_ptTitle = null;
	}

	/**
	 * Records whether sound was on, then stops playback while the app is interrupted.
	 */
	public void beforeInteruption() {
		soundWasOn = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption() {
		// NONE
	}

	/**
	 * Derives all layout from the screen size and the sprite sizes. It reads rectScore, _imgSplash
	 * and the sprite fields, so the earlier steps of beforeShow must have run. widthDiv2 and
	 * heightDiv2 are set first because the position helpers below read them.
	 */
	private void calculatePositions() {
		origPosY_rectScore = rectScore.y;
		widthDiv2 = _WIDTH >> 1;
		heightDiv2 = _HEIGHT >> 1;
		// Quit prompt box, centered on screen and sized to the quit label in the score font.
		_rectQuit = new Rectangle(widthDiv2 - (Resources.resGFonts[2].stringWidth(Resources.resTexts[0].getHashedString(9).toCharArray()) >> 1),
				heightDiv2 - (Resources.resGFonts[2].getHeight() >> 1),
				Resources.resGFonts[2].stringWidth(Resources.resTexts[0].getHashedString(9).toCharArray()),
				Resources.resGFonts[2].getHeight());


		// The instruction arrows are drawn turned a quarter, so x uses the sprite height and y
		// uses its width. The up arrow sits half a width from the top. The down arrow sits at the
		// screen height minus one width and half a height.
		posX_instructions_arrows = widthDiv2 - (_spr_arows.getHeight() >> 1);
		posY_up_instructions_arrows = _spr_arows.getWidth() >> 1;
		posY_down_instructions_arrows = _HEIGHT - _spr_arows.getWidth() - (_spr_arows.getHeight() >> 1);


		Resources.resGFonts[2].getHeight();

		//RECT BIG
		_rectTopBig = new Rectangle(widthDiv2,
				heightDiv2 - (_imgSplash.getHeight() >> 1),
				_imgSplash.getWidth(), _imgSplash.getHeight());

		//			BOTTOM LEFT ICON
		rectItems[COMP_ID_LEFT_FK] = new Rectangle(0,
				MainCanvas.HEIGHT - (_spr_IconOff.getWidth() + (_spr_IconOff.getWidth() >> 1)),
				_spr_IconOff.getWidth() + (_spr_IconOff.getWidth() >> 1),
				_spr_IconOff.getHeight() + (_spr_IconOff.getHeight() >> 1));


		//			BOTTOM RIGHT ICON
		rectItems[COMP_ID_RIGHT_FK] = new Rectangle(MainCanvas.WIDTH - (_spr_IconOff.getWidth() + (_spr_IconOff.getWidth() >> 1)),
				MainCanvas.HEIGHT - _spr_IconOff.getWidth() - (_spr_IconOff.getWidth() >> 1),
				_spr_IconOff.getWidth() + (_spr_IconOff.getWidth() >> 1),
				_spr_IconOff.getHeight() + (_spr_IconOff.getHeight() >> 1));


		// These helpers need widthDiv2, heightDiv2 and the dialog, dots, arrow and lock sprites.
		// They must run before the lines below, which read rectItems[COMP_ID_PLAY],
		// rectItems[COMP_ID_INSTRUCTIONS] and _rectGameCards.
		calculateMainMenuBtnsPositions();
		calculateGameModesBtnsPositions();
		calculateSettingsMenuBtnsPositions();

		//precalculations

		widthDiv2_minus_spr_dialog_bg_width = widthDiv2 - _spr_dialog_bg.getWidth();
		// Start corners for paintGameMode and paintOptions. Those methods draw tile rows leftward
		// and tile columns upward, starting one tile left of or above the center.
		heightDiv2_minus_spr_dialog_bg_height = heightDiv2 - _spr_dialog_bg.getHeight();

		widthDiv2_minus_sprButtonOn = widthDiv2 - _sprButtonOn.getWidth();

		//***************************
		//PREPS FOR INSTRUCTIONS
		//***************************
		countOfX_intstructions_out = (_WIDTH - (_spr_dialog_bg.getWidth() << 1)) / _spr_dialog_bg.getWidth();
		// Outer instruction frame in dialog tiles. Its columns fill the width minus two tiles, and
		// its rows fill the space between the arrows minus the arrow margins. Example: a 240-pixel
		// width with 16-pixel tiles gives (240 - 32) / 16 = 13 columns.
		countOfY_intstructions_out =
				(posY_down_instructions_arrows - (posY_up_instructions_arrows + _spr_arows.getWidth() + (_spr_arows.getWidth() << 1))) / _spr_dialog_bg.getHeight();
		// Both counts are rounded up to even so the frame splits into equal halves about the
		// center. 13 becomes 14, and the frame then starts at x = 120 - 16 * 7 = 8.
		if (countOfX_intstructions_out % 2 != 0) {
			countOfX_intstructions_out += 1;
		}
		if (countOfY_intstructions_out % 2 != 0) {
			countOfY_intstructions_out += 1;
		}
		startXPos_instructions_out = widthDiv2 - (_spr_dialog_bg.getWidth() * (countOfX_intstructions_out >> 1));
		startYPos_instructions_out = heightDiv2 - (_spr_dialog_bg.getHeight() * (countOfY_intstructions_out >> 1));
		// Inner text panel: the interior of the outer frame, its tile count minus two, converted
		// to text-background tiles plus one and again rounded to even. With 14 outer columns,
		// 16-pixel dialog tiles and 12-pixel text tiles: 12 * 16 / 12 + 1 = 17, rounded to 18.
		countOfX_intstructions_in = (((countOfX_intstructions_out - 2) * _spr_dialog_bg.getWidth()) / _spr_text_bg.getWidth()) + 1;
		countOfY_intstructions_in = (((countOfY_intstructions_out - 2) * _spr_dialog_bg.getHeight()) / _spr_text_bg.getHeight()) + 1;
		if (countOfX_intstructions_in % 2 != 0) {
			countOfX_intstructions_in += 1;
		}
		if (countOfY_intstructions_in % 2 != 0) {
			countOfY_intstructions_in += 1;
		}
		startXPos_instructions_in = widthDiv2 - (_spr_text_bg.getWidth() * (countOfX_intstructions_in >> 1));
		startYPos_instructions_in = heightDiv2 - (_spr_text_bg.getHeight() * (countOfY_intstructions_in >> 1));

		// The text area is the inner panel minus its one-tile border on each side. Continuing the
		// example, x = 120 - 12 * 9 + 12 = 24 and width = 12 * 16 = 192.
		rectText = new Rectangle(startXPos_instructions_in + _spr_text_bg.getWidth(), startYPos_instructions_in + _spr_text_bg.getHeight(),
				_spr_text_bg.getWidth() * (countOfX_intstructions_in - 2), _spr_text_bg.getHeight() * (countOfY_intstructions_in - 2));

		// Pieces per half of the play button. A 240-pixel screen gives a 120-pixel button, and
		// with 10-pixel pieces 120 / 10 / 2 = 6. The paint loops then draw 6 middle pieces plus an
		// end cap on each side.
		lengthOfPlayBtn = rectItems[COMP_ID_PLAY].width / _sprButtonOn.getWidth() / 2;
		// Half-length of the title bar in title tiles: half the flag width in tiles, plus one for
		// the end cap, so the bar spans at least the flag.
		lengthOfSettingsTitle = _spr_p_france.getWidth() / (_spr_title_bg.getWidth()) / 2 + 1;
		lengthOfSettingsBtns = (rectItems[COMP_ID_INSTRUCTIONS].width / _sprButtonOn.getWidth()) >> 1;
		lengthOfGameCardsBtns = (_spr_dialog_bg.getWidth() * 5) / _sprButtonOn.getWidth();

		// About 7/32 of the button height, summed from three shifts. A height of 32 gives 4 + 2 +
		// 1 = 7 pixels. The labels and coins on the card buttons sit this far below center.
		offsetCoin = (_sprButtonOn.getHeight() >> 3) + (_sprButtonOn.getHeight() >> 4) + (_sprButtonOn.getHeight() >> 5);
		offsetXCoinOnCardBtns = _sprButtonOn.getWidth() << 1;


		// Panel height from the icon size. The top and bottom offsets each reduce to one icon
		// height, and the panel is the screen height minus both.
		int _windowWidth = widthDiv2;
		int _offsetX = _windowWidth % _spr_IconOff.getWidth() > 0 ? _windowWidth % _spr_IconOff.getWidth() : _spr_IconOff.getWidth();
		int _offsetTopY = ((_spr_IconOff.getHeight() - _spr_IconOff.getHeight()) << 1) + _spr_IconOff.getHeight();
		int _offsetBottomY = _spr_IconOff.getHeight() + (_spr_IconOff.getHeight() - _spr_IconOff.getHeight());
		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;

		// _iFinalHeight rounds the panel down to a multiple of the icon width. A 320-pixel height
		// with 24-pixel icons gives 320 - 48 = 272, and 272 - 272 % 24 = 264.
		_iOffsetX = _offsetX;
		// vyrata final height
		_iFinalHeight = _panelHeight % _spr_IconOff.getWidth() == 0 ? _panelHeight : (_panelHeight - (_panelHeight % _spr_IconOff.getWidth()));

		// Length of the top bar in dialog tiles, enough to reach past the score box and two coin
		// widths. For example, x 8 + width 40 + 2 * 12 = 72, and 72 over 16-pixel tiles gives 4.
		countOfXPiecesForTopBarScore = ((rectScore.x + rectScore.width + (_spr_coin.getWidth() << 1)) / _spr_dialog_bg.getWidth());

		// For these exact screen sizes the bar is one tile shorter.
		if (_WIDTH < 176 ||
				_WIDTH == 240 ||
				_WIDTH == 320 && _HEIGHT == 480 ||
				_WIDTH == 360) {
			countOfXPiecesForTopBarScore--;
		}

		// Instruction title box, centered horizontally and as wide as lengthOfPlayBtn title tiles.
		// It sits one title height plus a sixteenth of it above the text area.
		_rect_instruction_title = new Rectangle(widthDiv2 - ((lengthOfPlayBtn * _spr_title_bg.getWidth()) >> 1), rectText.y - (_spr_title_bg.getHeight()) - (_spr_title_bg.getHeight() >> 4),
				lengthOfPlayBtn * _spr_title_bg.getWidth(), _spr_title_bg.getHeight());

		// Publishes the icon height for other code. The byte cast keeps values up to 127
		// unchanged.
		RMSObjects.sizeOfBackBnt = (byte) _spr_IconOff.getHeight();

		// Size of the options frame in dialog tiles, taken from the settings button width. A
		// 10-piece button gives 10 / 2 + 1 = 6. paintOptions uses this count for both the width
		// and the vertical extent of the frame.
		countOfXPartsForOptionsMenu = rectItems[COMP_ID_INSTRUCTIONS].width / _sprButtonOn.getWidth() / 2 + 1;

		offsetXForBuyText = _spr_coin.getWidth() >> 1;
	}


	/**
	 * The play button sits in the bottom band between the two soft-key icons. It starts at a
	 * quarter of the width, spans half of it, and matches the icons' height of one and a half
	 * sprites.
	 */
	private void calculateMainMenuBtnsPositions() {
		rectItems[COMP_ID_PLAY] = new Rectangle(_WIDTH >> 2, MainCanvas.HEIGHT - (_spr_IconOff.getWidth() + (_spr_IconOff.getWidth() >> 1)), widthDiv2,
				_spr_IconOff.getWidth() + (_spr_IconOff.getWidth() >> 1));
	}

	/**
	 * The settings dialog is ten dialog tiles by six around the center. Its title strip spans the
	 * full width just above it, and the instructions button is ten button pieces wide and
	 * centered.
	 */
	private void calculateSettingsMenuBtnsPositions() {

		_rect_dialog_bg_SET_and_PAUSE = new Rectangle((MainCanvas.WIDTH >> 1) - (_spr_dialog_bg.getWidth() * 5),
				(MainCanvas.HEIGHT >> 1) - (_spr_dialog_bg.getHeight() * 3),
				_spr_dialog_bg.getWidth() * 10,
				_spr_dialog_bg.getHeight() * 6);
		_rect_title_bg_SET_and_PAUSE = new Rectangle(0, (MainCanvas.HEIGHT >> 1) - (_spr_dialog_bg.getHeight() * 3) - _spr_title_bg.getHeight(),
				_WIDTH, _spr_title_bg.getHeight());
		rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(widthDiv2 - (_sprButtonOn.getWidth() << 2) - _sprButtonOn.getWidth(),
				heightDiv2 - (_sprButtonOn.getHeight() >> 1),
				(_sprButtonOn.getWidth() << 3) + (_sprButtonOn.getWidth() << 1), _sprButtonOn.getHeight());
	}

	private void calculateGameModesBtnsPositions() {

		// Dot cells start at -2, -1, 0 and +1 dot widths from the center, so the row of four is
		// centered. They sit a quarter dot height below the top.
		_rectGameModeSelector[0] = new Rectangle(widthDiv2 - (_spr_dots.getWidth() << 1), _spr_dots.getHeight() >> 2, _spr_dots.getWidth(), _spr_dots.getHeight());
		_rectGameModeSelector[1] = new Rectangle(widthDiv2 - _spr_dots.getWidth(), _spr_dots.getHeight() >> 2, _spr_dots.getWidth(), _spr_dots.getHeight());
		_rectGameModeSelector[2] = new Rectangle(widthDiv2, _spr_dots.getHeight() >> 2, _spr_dots.getWidth(), _spr_dots.getHeight());
		_rectGameModeSelector[3] = new Rectangle(widthDiv2 + _spr_dots.getWidth(), _spr_dots.getHeight() >> 2, _spr_dots.getWidth(), _spr_dots.getHeight());

		// Card buttons are twelve tiles by five. Their tops are quarter-screen-height steps minus
		// three tiles: on a 320-pixel screen with 16-pixel tiles the tops are 32, 112 and 192.
		int offSetY = MainCanvas.HEIGHT >> 2;
		for (byte i = 0; i < 3; i++) {
			_rectGameCards[i] = new Rectangle((MainCanvas.WIDTH >> 1) - (_spr_dialog_bg.getWidth() * 6), (MainCanvas.HEIGHT >> 2) + offSetY * i - (_spr_dialog_bg.getHeight() * 3), _spr_dialog_bg.getWidth() * 12, _spr_dialog_bg.getHeight() * 5);
		}


		// Country title box, six title tiles wide, above the top row of the picker frame. The time
		// label box below it sits just above the frame's bottom row.
		_rect_title_bg_COUNTRY = new Rectangle((MainCanvas.WIDTH >> 1) - (_spr_title_bg.getWidth() * 3), (MainCanvas.HEIGHT >> 1) - (_spr_dialog_bg.getHeight() * 6) - (_spr_title_bg.getWidth() >> 1) - (_spr_dialog_bg.getHeight() >> 1),
				_spr_title_bg.getWidth() * 6, _spr_title_bg.getHeight());
		_rect_game_time = new Rectangle((MainCanvas.WIDTH >> 1) - (_spr_title_bg.getWidth() * 3), (MainCanvas.HEIGHT >> 1) + ((_spr_dialog_bg.getHeight() * 5) - (_spr_dialog_bg.getHeight() >> 2) - (_spr_dialog_bg.getHeight() >> 3)),
				_spr_title_bg.getWidth() * 6, _spr_dialog_bg.getHeight());


		// The arrows sit an eighth of their width in from each screen edge and are centered
		// vertically.
		_rect_left_game_mode_arrow = new Rectangle(_spr_arows.getWidth() >> 3, (MainCanvas.HEIGHT >> 1) - (_spr_arows.getHeight() >> 1), _spr_arows.getWidth(), _spr_arows.getHeight());
		_rect_right_game_mode_arrow = new Rectangle(MainCanvas.WIDTH - (_spr_arows.getWidth()) - (_spr_arows.getWidth() >> 3), (MainCanvas.HEIGHT >> 1) - (_spr_arows.getHeight() >> 1), _spr_arows.getWidth(), _spr_arows.getHeight());


		// Lock icon, centered horizontally and vertically on the line five dialog tiles below the
		// center.
		_rect_lock = new Rectangle((MainCanvas.WIDTH >> 1) - (_spr_lock.getWidth() >> 1), (MainCanvas.HEIGHT >> 1) + ((_spr_dialog_bg.getHeight() * 5) - (_spr_lock.getHeight() >> 1)),
				_spr_lock.getWidth(), _spr_lock.getHeight());

		_rect_dialog_bg_GameModes = new Rectangle((MainCanvas.WIDTH >> 1) - (_spr_dialog_bg.getWidth() * 5),
				(MainCanvas.HEIGHT >> 1) - (_spr_dialog_bg.getHeight() * 4),
				_spr_dialog_bg.getWidth() * 10,
				_spr_dialog_bg.getHeight() * 8);

		// Tile counts used by paintGameCard. They come out as exactly 12 and 5 because the card
		// size is defined in whole tiles.
		countOfXSegments = _rectGameCards[0].width / _spr_dialog_bg.getWidth();
		countOfYSegments = _rectGameCards[0].height / _spr_dialog_bg.getHeight();
	}

	public int getLengthOfBtns() {
		return lengthOfSettingsBtns;
	}

	int cycle = 10;
	private int musicControler = 0;
	/**
	 * Extra step for the accelerating score countdown on the country screen. It is cleared
	 * whenever another screen is current.
	 */
	private int varGameModes;

	/**
	 * Runs once per frame: it steps the animations and the score effects, then repaints. When a
	 * card purchase has finished counting down, it hands the card count to the game instead,
	 * starts the hide animation toward the game screen, and returns without repainting.
	 */
	public void update(long lastRunLenght) {


		musicInteruptUpdate();
		animationController();
		animationComponentsUpdate();


		// A failed purchase shakes the score box for one second from timeForVibro. After that the
		// box's y is put back.
		if (flagScoreVibro) {
			if (timeForVibro + 1000 > System.currentTimeMillis()) {
				rectScoreVibro();
			} else {
				flagScoreVibro = false;
				rectScore.y = origPosY_rectScore;
			}
		}

		// The instructions scroll while a scroll action is held. textMove sets needRepaint, and
		// the repaint at the end of update follows as well.
		if (actualScreen == SCREEN_INSTRUCTIONS) {
			textMove();
			if (needRepaint) {
				((Canvas) mainCanvas).repaint();
			}
		}

		// After a country is bought, the shown score drops faster each frame until the next step
		// would reach Profile.score, then it snaps to that value. From 1000 toward 700 it shows
		// 999, 997, 994, 990 and so on, each step one larger than the last.
		if (actualScreen == SCREEN_GAME_MODS) {

			if ((score - 1 - varGameModes) > Profile.score) {
				score = score - 1 - varGameModes;
				varGameModes++;
			} else {
				score = Profile.score;
			}
		} else {
			varGameModes = 0;
		}

		// After a card purchase the shown score drops by one per frame. Once it is within one of
		// Profile.score, the game start is flagged. Example, 50 toward 40: it counts 49 down to
		// 41, then sets flagStartGame.
		if (actualScreen == SCREEN_GAME_CARDS && flagSelectedCountOfCards) {
			if ((score - 1) > Profile.score) {
				score--;
			} else {
				flagStartGame = true;
			}
		}
		// Reached in the same call that set the flag. The card count is handed to the game object
		// before the transition begins.
		if (flagStartGame) {
			RMSObjects.game.setCountOfCards(countOfSelectedCards);
			startAnimation(true, SCREEN_START_GAME);
			flagStartGame = false;
			return;
		}
		((Canvas) mainCanvas).repaint();
	}

	// animations
	private int _sequenceStop = 0;
	/**
	 * Transition phases: stop, show and hide. _sequence holds the current phase, and
	 * changeSequence asks animationController to start that phase's animations on the next update.
	 */
	private int _sequenceShow = 1;
	private int _sequenceHide = 2;
	private int _sequence = 0;
	boolean changeSequence = false;
	/**
	 * Screen to switch to once the hide phase ends.
	 */
	private int nextScreen;

	int lastKeyCode;

	/**
	 * Controls show/hide animation
	 */
	private boolean animationController() {
		// Consumes the changeSequence request once, so each phase's animations start only once
		// instead of restarting every frame.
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

	/**
	 * Update all components animations
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;
		// Only the components listed in the current screen's row are stepped, and -1 entries are
		// skipped. A listed component whose isAnimationStopped() is false is updated and counts
		// as still running.
		for (byte i = 0; i < (_animationSequence[actualScreen].length); i++) {
			if (_animationSequence[actualScreen][i] != -1) {
				if (_animationComponents[_animationSequence[actualScreen][i]] != null) {
					if (!_animationComponents[_animationSequence[actualScreen][i]].isAnimationStopped()) {
						_animationComponents[_animationSequence[actualScreen][i]].update();
						_return = true;
					}
				}
			}
		}
		if (!_return) { // no component is animating anymore
			if (_sequence == _sequenceHide) {
				// hide finished, switch to the next screen
				if (nextScreen == SCREEN_START_GAME) {
					startGameScreen();
				}
				// The phase becomes show with changeSequence set, so the next update starts the
				// show animations for the new screen's components.
				_sequence = _sequenceShow;
				actualScreen = nextScreen;
				changeSequence = true;
			} else if (_sequence == _sequenceShow) {
				// Show has finished, and the transition stays idle until the next startAnimation.
				_sequence = _sequenceStop;
				actualScreen = nextScreen;
			}
		}
	}

	/**
	 * Begins a screen change by entering the hide phase. The switch itself happens in
	 * animationComponentsUpdate once the current screen's components stop. For SCREEN_START_GAME a
	 * ScreenGame is created and handed to the canvas here, and startGameScreen does the same again
	 * when the hide ends.
	 */
	private void startAnimation(boolean changeSequencem, int nextScreen) {
		changeSequence = changeSequencem;
		this.nextScreen = nextScreen;
		_sequence = _sequenceHide;
		if (nextScreen == SCREEN_START_GAME) {
			ScreenGame sg = new ScreenGame(mainCanvas, selectedMode);
			mainCanvas.changeLastActiveScreen(sg);
		}
	}

	private void startGameScreen() {
		ScreenGame sg = new ScreenGame(mainCanvas, selectedMode);
		mainCanvas.changeLastActiveScreen(sg);
	}

	private void musicInteruptUpdate() {
	}

	/**
	 * Draws the background first, then the current sub-screen, then the soft-key icons on top.
	 */
	public void paint(Graphics g) {

		paintBackground(g);
		switch (actualScreen) {
			case SCREEN_MAIN_MENU:
				paintGameLogo(g);
				paintMainMenuDialogItems(g);
				break;
			case SCREEN_INSTRUCTIONS:
				paintInstructionTxt(g);
				break;
			case SCREEN_OPTIONS:
				paintOptions(g);
				break;
			case SCREEN_GAME_MODS:
				paintGameModes(g);
				break;
			case SCREEN_GAME_CARDS:
				paintGameCards(g);
				break;
			case SCREEN_QUIT_GAME:
				paintQuit(g);
				break;
			default:
				break;
		}

		paintFK(g);
	}

	/**
	 * Area of the splash logo. Its x is the screen center, and paintGameLogo draws it with
	 * HCENTER.
	 */
	private Rectangle _rectTopBig;


	private Rectangle _rect_title_bg_SET_and_PAUSE;
	private Rectangle _rect_dialog_bg_SET_and_PAUSE;
	private int _iFinalHeight;
	int _finalHeight;


	private Rectangle _rect_instruction_title;
	private Rectangle rectText;
	private Sprite _spr_p_france, _spr_p_holand, _spr_p_china, _spr_p_mexico, _spr_dialog_bg;


	private int countOfXSegments;
	private int countOfYSegments;

	public void paintBackground(Graphics g) {
		g.setColor(9230335);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	public void paintGameLogo(Graphics g) {
		g.drawImage(_imgSplash, _rectTopBig.x, _rectTopBig.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Soft-key icons. The quit prompt shows frames 11 and 10, the main menu frames 3 and 2, and
	 * the inner screens only frame 0 on the right. Any other screen shows frame 3 offset inside
	 * the right box. The other icons are centered in the soft-key boxes of rectItems.
	 */
	private void paintFK(Graphics g) {
		if (actualScreen == SCREEN_QUIT_GAME) {
			_spr_IconOff.setFrame(11);
			_spr_IconOff.setPosition(rectItems[COMP_ID_RIGHT_FK].getCenterX() - (_spr_IconOff.getWidth() >> 1),
					rectItems[COMP_ID_RIGHT_FK].getCenterY() - (_spr_IconOff.getHeight() >> 1));
			_spr_IconOff.paint(g);

			_spr_IconOff.setFrame(10);
			_spr_IconOff.setPosition(rectItems[COMP_ID_LEFT_FK].getCenterX() - (_spr_IconOff.getWidth() >> 1),
					rectItems[COMP_ID_LEFT_FK].getCenterY() - (_spr_IconOff.getHeight() >> 1));
			_spr_IconOff.paint(g);
		} else if (actualScreen == SCREEN_MAIN_MENU) {

			_spr_IconOff.setFrame(3);
			_spr_IconOff.setPosition(rectItems[COMP_ID_RIGHT_FK].getCenterX() - (_spr_IconOff.getWidth() >> 1),
					rectItems[COMP_ID_RIGHT_FK].getCenterY() - (_spr_IconOff.getHeight() >> 1));
			_spr_IconOff.paint(g);

			_spr_IconOff.setFrame(2);
			_spr_IconOff.setPosition(rectItems[COMP_ID_LEFT_FK].getCenterX() - (_spr_IconOff.getWidth() >> 1),
					rectItems[COMP_ID_LEFT_FK].getCenterY() - (_spr_IconOff.getHeight() >> 1));
			_spr_IconOff.paint(g);

		} else if (actualScreen == SCREEN_OPTIONS || actualScreen == SCREEN_INSTRUCTIONS || actualScreen == SCREEN_GAME_MODS || actualScreen == SCREEN_GAME_CARDS) {
			_spr_IconOff.setFrame(0);
			_spr_IconOff.setPosition(rectItems[COMP_ID_RIGHT_FK].getCenterX() - (_spr_IconOff.getWidth() >> 1),
					rectItems[COMP_ID_RIGHT_FK].getCenterY() - (_spr_IconOff.getHeight() >> 1));
			_spr_IconOff.paint(g);
		} else {
			if (actualScreen != SCREEN_MAIN_MENU) {
				_spr_IconOff.setFrame(3);
				_spr_IconOff.setPosition(
						rectItems[COMP_ID_RIGHT_FK].x + (_spr_IconOff.getWidth() >> 1) + (_spr_IconOff.getWidth() >> 2),
						rectItems[COMP_ID_RIGHT_FK].y + (_spr_IconOff.getHeight() >> 1) + (_spr_IconOff.getWidth() >> 2));
				_spr_IconOff.paint(g);
			}

		}
	}

	/**
	 * Draws the instructions page: two arrows, the outer dialog frame, the inner text panel, the
	 * title bar, and then the body, clipped and scrolled.
	 */
	private void paintInstructionTxt(Graphics g) {
		_spr_arows.setFrame(0);
		_spr_arows.setTransform(Sprite.TRANS_ROT90);
		((Layer) _spr_arows).setPosition(posX_instructions_arrows, posY_up_instructions_arrows);
		_spr_arows.paint(g);
		_spr_arows.setTransform(Sprite.TRANS_ROT270);
		((Layer) _spr_arows).setPosition(posX_instructions_arrows, posY_down_instructions_arrows);
		_spr_arows.paint(g);


		_spr_arows.setTransform(Sprite.TRANS_NONE);
		// Outer frame from a nine-frame tile set: frames 0-2 are the top row, 3-5 the middle and
		// 6-8 the bottom, each as left, middle and right. Only the border is painted: middle
		// columns get frames 1 and 7 on the top and bottom rows, and nothing in between.
		int posX = startXPos_instructions_out;
		int posY = startYPos_instructions_out;
		for (byte y = 0; y < countOfY_intstructions_out; y++) {
			for (byte x = 0; x < countOfX_intstructions_out; x++) {
				if (x == 0) {
					if (y == 0) {
						_spr_dialog_bg.setFrame(0);
						((Layer) _spr_dialog_bg).setPosition(posX, posY);
						_spr_dialog_bg.paint(g);
					} else if (y != (countOfY_intstructions_out - 1)) {
						_spr_dialog_bg.setFrame(3);
						((Layer) _spr_dialog_bg).setPosition(posX, posY);
						_spr_dialog_bg.paint(g);
					} else {
						_spr_dialog_bg.setFrame(6);
						((Layer) _spr_dialog_bg).setPosition(posX, posY);
						_spr_dialog_bg.paint(g);
					}
				} else if (x < (countOfX_intstructions_out - 1)) {
					if (y == 0) {
						_spr_dialog_bg.setFrame(1);
						((Layer) _spr_dialog_bg).setPosition(posX, posY);
						_spr_dialog_bg.paint(g);
					} else if (y == (countOfY_intstructions_out - 1)) {
						_spr_dialog_bg.setFrame(7);
						((Layer) _spr_dialog_bg).setPosition(posX, posY);
						_spr_dialog_bg.paint(g);
					}
				} else {
					if (y == 0) {
						_spr_dialog_bg.setFrame(2);
						((Layer) _spr_dialog_bg).setPosition(posX, posY);
						_spr_dialog_bg.paint(g);
					} else if (y != (countOfY_intstructions_out - 1)) {
						_spr_dialog_bg.setFrame(5);
						((Layer) _spr_dialog_bg).setPosition(posX, posY);
						_spr_dialog_bg.paint(g);
					} else {
						_spr_dialog_bg.setFrame(8);
						((Layer) _spr_dialog_bg).setPosition(posX, posY);
						_spr_dialog_bg.paint(g);
					}
				}
				posX += _spr_dialog_bg.getWidth();
			}
			posX = startXPos_instructions_out;
			posY += _spr_dialog_bg.getHeight();
		}

		// The inner panel uses the same nine-frame layout, but it also fills the middle with frame
		// 4.
		posX = startXPos_instructions_in;
		posY = startYPos_instructions_in;
		for (byte y = 0; y < countOfY_intstructions_in; y++) {
			for (byte x = 0; x < countOfX_intstructions_in; x++) {
				if (x == 0) {
					if (y == 0) {
						_spr_text_bg.setFrame(0);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					} else if (y != (countOfY_intstructions_in - 1)) {
						_spr_text_bg.setFrame(3);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					} else {
						_spr_text_bg.setFrame(6);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					}
				} else if (x < (countOfX_intstructions_in - 1)) {
					if (y == 0) {
						_spr_text_bg.setFrame(1);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					} else if (y != (countOfY_intstructions_in - 1)) {
						_spr_text_bg.setFrame(4);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					} else {
						_spr_text_bg.setFrame(7);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					}
				} else {
					if (y == 0) {
						_spr_text_bg.setFrame(2);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					} else if (y != (countOfY_intstructions_in - 1)) {
						_spr_text_bg.setFrame(5);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					} else {
						_spr_text_bg.setFrame(8);
						((Layer) _spr_text_bg).setPosition(posX, posY);
						_spr_text_bg.paint(g);
					}
				}
				posX += _spr_text_bg.getWidth();
			}
			posX = startXPos_instructions_in;
			posY += _spr_text_bg.getHeight();
		}


		// Title bar grown outward from the center: middle pieces on both sides, with the end caps
		// 0 and 2 as the last pair.
		for (byte i = 0; i < lengthOfSettingsTitle; i++) {
			if (i < lengthOfSettingsTitle - 1) {
				_spr_title_bg.setFrame(1);
				_spr_title_bg.setPosition(widthDiv2 - _spr_title_bg.getWidth() - i * _spr_title_bg.getWidth(),
						_rect_instruction_title.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);

				_spr_title_bg.setPosition(widthDiv2 + i * _spr_title_bg.getWidth(),
						_rect_instruction_title.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);

			} else {
				_spr_title_bg.setFrame(0);
				_spr_title_bg.setPosition(widthDiv2 - _spr_title_bg.getWidth() - i * _spr_title_bg.getWidth(),
						_rect_instruction_title.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);

				_spr_title_bg.setFrame(2);
				_spr_title_bg.setPosition(widthDiv2 + i * _spr_title_bg.getWidth(),
						_rect_instruction_title.getCenterY() - (_spr_title_bg.getHeight() >> 1));
				_spr_title_bg.paint(g);
			}
		}

		azure.drawString(g, _tInstructions, _rect_instruction_title.getCenterX(),
				_rect_instruction_title.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);

		//TEXT BODY
		g.setClip(rectText.x, rectText.y, rectText.width, rectText.height);
		// The body, the logo and the version line all move with textOffsetY inside the clip. The
		// logo's y subtracts textOffsetY after the instruction text height. The version text gets
		// textOffsetY minus the text and logo heights, which places it after the logo.
		_ptInstruction.drawText(g, rectText, textOffsetY, 1);
		// Operator precedence makes x equal to (_WIDTH - logo width) >> 1, which centers the logo.
		g.drawImage(_imgInlogicLogoAbout, _WIDTH - _imgInlogicLogoAbout.getWidth() >> 1, rectText.y - (_imgInlogicLogoAbout.getHeight() >> 1) + _ptInstruction.getTextHeight() - textOffsetY,
				Graphics.TOP | Graphics.LEFT);

		_ptVersionOfGame.drawText(g, rectText, textOffsetY - (_ptInstruction.getTextHeight() + _imgInlogicLogoAbout.getHeight()), 1);
		// Restores the clip to the whole screen so paintFK can draw outside the text box.
		g.setClip(0, 0, _WIDTH, _HEIGHT);


	}


	/**
	 * Only the quit label is drawn here. paintFK supplies the confirm and back icons for this
	 * screen.
	 */
	private void paintQuit(Graphics g) {
		mud.drawString(g, _tQuit, _rectQuit.getCenterX(),
				_rectQuit.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintMainMenuDialogItems(Graphics g) {


		// Draws mirrored halves. Pass i draws a middle piece left of center at -(i + 1) pieces and
		// one right of center at +i. The last pass draws the caps. With lengthOfPlayBtn at 6 that
		// makes 14 pieces.
		for (byte i = 0; i < (lengthOfPlayBtn + 1); i++) {
			if (i < lengthOfPlayBtn) {
				_sprButtonOn.setFrame(1);
				_sprButtonOn.setPosition(rectItems[COMP_ID_PLAY].getCenterX() - _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_PLAY].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
				_sprButtonOn.setPosition(rectItems[COMP_ID_PLAY].getCenterX() + i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_PLAY].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
			} else {
				_sprButtonOn.setFrame(0);
				_sprButtonOn.setPosition(rectItems[COMP_ID_PLAY].getCenterX() - _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_PLAY].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);

				_sprButtonOn.setFrame(2);
				_sprButtonOn.setPosition(rectItems[COMP_ID_PLAY].getCenterX() + i * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_PLAY].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
			}
		}
		white.drawString(g, _tPlay, rectItems[COMP_ID_PLAY].getCenterX(), rectItems[COMP_ID_PLAY].getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);


	}

	private Sprite _spr_arows;


	public int getLengthOfPlayBtn() {
		return lengthOfPlayBtn;
	}

	public int getWidthDiv2_minus_sprButtonOn() {
		return widthDiv2_minus_sprButtonOn;
	}

	// paints a button background sized for the current screen
	private void paintGraphicsButton(Graphics g, Rectangle rect, Sprite spr) {
		// Settings buttons: each half is lengthOfSettingsBtns pieces, caps included, with the top
		// aligned to rect.y.
		if (actualScreen == SCREEN_OPTIONS) {
			for (byte i = 0; i < (lengthOfSettingsBtns); i++) {
				if (i < (lengthOfSettingsBtns - 1)) {
					spr.setFrame(1);
					spr.setPosition(rect.getCenterX() - _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(), rect.y);
					spr.paint(g);
					spr.setPosition(rect.getCenterX() + i * _sprButtonOn.getWidth(), rect.y);
					spr.paint(g);
				} else {
					spr.setFrame(0);
					spr.setPosition(rect.getCenterX() - _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(), rect.y);
					spr.paint(g);

					spr.setFrame(2);
					spr.setPosition(rect.getCenterX() + i * _sprButtonOn.getWidth(), rect.y);
					spr.paint(g);
				}
			}
		} else if (actualScreen == SCREEN_GAME_CARDS) {
			// Card buttons: longer halves of lengthOfGameCardsBtns pieces, raised a quarter button
			// height from the card center. Any other screen draws nothing here.
			for (byte i = 0; i < lengthOfGameCardsBtns; i++) {
				if (i < lengthOfGameCardsBtns - 1) {
					spr.setFrame(1);
					spr.setPosition(rect.getCenterX() - _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(),
							rect.getCenterY() - (_sprButtonOn.getHeight() >> 2));
					spr.paint(g);
					spr.setPosition(rect.getCenterX() + i * _sprButtonOn.getWidth(),
							rect.getCenterY() - (_sprButtonOn.getHeight() >> 2));
					spr.paint(g);
				} else {
					spr.setFrame(0);
					spr.setPosition(rect.getCenterX() - _sprButtonOn.getWidth() - i * _sprButtonOn.getWidth(),
							rect.getCenterY() - (_sprButtonOn.getHeight() >> 2));
					spr.paint(g);

					spr.setFrame(2);
					spr.setPosition(rect.getCenterX() + i * _sprButtonOn.getWidth(),
							rect.getCenterY() - (_sprButtonOn.getHeight() >> 2));
					spr.paint(g);
				}
			}
		}
	}

	/**
	 * Score strip along the top, for the two picker screens only: two rows of dialog tiles with
	 * the last column capped by frames 5 and 8, then the score and a coin.
	 */
	private void paintTopBar(Graphics g) {
		if (actualScreen == SCREEN_GAME_MODS || actualScreen == SCREEN_GAME_CARDS) {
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
			// While the box is shaking, the score is drawn in the number font to mark the
			// shortfall.
			if (!flagScoreVibro) {
				mud.drawString(g, ("" + score + "").toCharArray(), rectScore.getCenterX(), rectScore.getCenterY(),
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				numbers_black.drawString(g, ("" + score + "").toCharArray(), rectScore.getCenterX(), rectScore.getCenterY(),
						Graphics.HCENTER | Graphics.VCENTER);
			}
			// The coin's x is the score box width plus half a coin width. Its y is centered on the
			// score box.
			_spr_coin.setPosition(rectScore.width + (_spr_coin.getWidth() >> 1),
					rectScore.getCenterY() - (_spr_coin.getHeight() >> 1));
			_spr_coin.paint(g);
		} else if (actualScreen == SCREEN_INSTRUCTIONS) {

		}
	}

	/**
	 * Body of the country picker: a light fill, the dialog frame, the text frame, the title bar,
	 * the selected country's picture, label and dots, the play or buy label, and then the two
	 * arrows.
	 */
	private void paintGameMode(Graphics g) {

		g.setColor(241, 241, 217);
		g.fillRect(_rect_dialog_bg_GameModes.x, _rect_dialog_bg_GameModes.y, _rect_dialog_bg_GameModes.width,
				_rect_dialog_bg_GameModes.height);

		// paint bg for internal items (countries, timers)
		for (int z = 0; z < 6; z++) {

			// Dialog frame of 12 by 12 tiles around the center. Passes 0-4 draw the four edges and
			// two fill rows of frame 4, five tiles above and four tiles below the center. Pass 5
			// adds the corners and caps the fill rows with side pieces.
			if (z < 5) {

				_spr_dialog_bg.setFrame(1);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z,
						heightDiv2 - (_spr_dialog_bg.getHeight() * 6));
				_spr_dialog_bg.paint(g);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z,
						heightDiv2 - (_spr_dialog_bg.getHeight() * 6));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(7);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z,
						heightDiv2 + (_spr_dialog_bg.getHeight() * 5));
				_spr_dialog_bg.paint(g);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z,
						heightDiv2 + (_spr_dialog_bg.getHeight() * 5));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(3);
				_spr_dialog_bg.setPosition(widthDiv2 - (_spr_dialog_bg.getWidth() * 6),
						heightDiv2_minus_spr_dialog_bg_height - (_spr_dialog_bg.getHeight() * z));
				_spr_dialog_bg.paint(g);
				_spr_dialog_bg.setPosition(widthDiv2 - (_spr_dialog_bg.getWidth() * 6),
						heightDiv2 + (_spr_dialog_bg.getHeight() * z));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(5);
				_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * 5),
						heightDiv2_minus_spr_dialog_bg_height - (_spr_dialog_bg.getHeight() * z));
				_spr_dialog_bg.paint(g);
				_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * 5),
						heightDiv2 + (_spr_dialog_bg.getHeight() * z));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(4);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - (_spr_dialog_bg.getWidth() * z),
						(heightDiv2) - (_spr_dialog_bg.getHeight() * 5));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * z),
						heightDiv2 - (_spr_dialog_bg.getHeight() * 5));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(4);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - (_spr_dialog_bg.getWidth() * z),
						(heightDiv2) + (_spr_dialog_bg.getHeight() * 4));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * z),
						heightDiv2 + (_spr_dialog_bg.getHeight() * 4));
				_spr_dialog_bg.paint(g);

			} else {
				_spr_dialog_bg.setFrame(0);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - (_spr_dialog_bg.getWidth() * z),
						heightDiv2 - (_spr_dialog_bg.getHeight() * 6));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(2);
				_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * z),
						heightDiv2 - (_spr_dialog_bg.getHeight() * 6));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(6);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - (_spr_dialog_bg.getWidth() * z),
						heightDiv2 + (_spr_dialog_bg.getHeight() * 5));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(8);
				_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * z),
						heightDiv2 + (_spr_dialog_bg.getHeight() * 5));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(3);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - (_spr_dialog_bg.getWidth() * z),
						(heightDiv2) - (_spr_dialog_bg.getHeight() * 5));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(5);
				_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * z),
						heightDiv2 - (_spr_dialog_bg.getHeight() * 5));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(3);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - (_spr_dialog_bg.getWidth() * z),
						(heightDiv2) + (_spr_dialog_bg.getHeight() * 4));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(5);
				_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * z),
						heightDiv2 + (_spr_dialog_bg.getHeight() * 4));
				_spr_dialog_bg.paint(g);
			}
		}

		// Text frame of 14 by 14 text tiles. Passes 0-5 lay the edges outward from the center, and
		// pass 6 draws the corners.
		for (int z = 0; z < 7; z++) {
			if (z < 6) {

				//	TOP
				_spr_text_bg.setFrame(1);
				_spr_text_bg.setPosition(widthDiv2 - _spr_text_bg.getWidth() - (_spr_text_bg.getWidth() * z),
						heightDiv2 - (_spr_text_bg.getHeight() * 7));
				_spr_text_bg.paint(g);

				_spr_text_bg.setPosition(widthDiv2 + (_spr_text_bg.getWidth() * z),
						heightDiv2 - (_spr_text_bg.getHeight() * 7));
				_spr_text_bg.paint(g);

				//	BOTTOM
				_spr_text_bg.setFrame(7);
				_spr_text_bg.setPosition(widthDiv2 - _spr_text_bg.getWidth() - (_spr_text_bg.getWidth() * z),
						heightDiv2 + (_spr_text_bg.getHeight() * 6));
				_spr_text_bg.paint(g);

				_spr_text_bg.setPosition(widthDiv2 + (_spr_text_bg.getWidth() * z),
						heightDiv2 + (_spr_text_bg.getHeight() * 6));
				_spr_text_bg.paint(g);

				//	LEFT
				_spr_text_bg.setFrame(3);
				_spr_text_bg.setPosition(widthDiv2 - (_spr_text_bg.getWidth() * 7),
						heightDiv2 - _spr_text_bg.getHeight() - (_spr_text_bg.getHeight() * z));
				_spr_text_bg.paint(g);

				_spr_text_bg.setPosition(widthDiv2 - (_spr_text_bg.getWidth() * 7),
						heightDiv2 + (_spr_text_bg.getHeight() * z));
				_spr_text_bg.paint(g);

				//	RIGHT
				_spr_text_bg.setFrame(5);
				_spr_text_bg.setPosition(widthDiv2 + (_spr_text_bg.getWidth() * 6),
						heightDiv2 - _spr_text_bg.getHeight() - (_spr_text_bg.getHeight() * z));
				_spr_text_bg.paint(g);

				_spr_text_bg.setPosition(widthDiv2 + (_spr_text_bg.getWidth() * 6),
						heightDiv2 + (_spr_text_bg.getHeight() * z));
				_spr_text_bg.paint(g);
			} else {
				_spr_text_bg.setFrame(0);
				_spr_text_bg.setPosition(widthDiv2 - _spr_text_bg.getWidth() - (_spr_text_bg.getWidth() * z),
						heightDiv2 - (_spr_text_bg.getHeight() * 7));
				_spr_text_bg.paint(g);

				_spr_text_bg.setFrame(2);
				_spr_text_bg.setPosition(widthDiv2 + (_spr_text_bg.getWidth() * z),
						heightDiv2 - (_spr_text_bg.getHeight() * 7));
				_spr_text_bg.paint(g);

				_spr_text_bg.setFrame(6);
				_spr_text_bg.setPosition(widthDiv2 - _spr_text_bg.getWidth() - (_spr_text_bg.getWidth() * z),
						heightDiv2 + (_spr_text_bg.getHeight() * 6));
				_spr_text_bg.paint(g);

				_spr_text_bg.setFrame(8);
				_spr_text_bg.setPosition(widthDiv2 + (_spr_text_bg.getWidth() * z),
						heightDiv2 + (_spr_text_bg.getHeight() * 6));
				_spr_text_bg.paint(g);
			}
		}

		for (int i = 0; i < lengthOfSettingsTitle; i++) {
			if (i < lengthOfSettingsTitle - 1) {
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


		// Locked countries, where level[mode] != 1, show the buy price with a coin and the lock
		// icon instead of the play and time labels. The first country has no lock check. The other
		// pictures are positioned using the first picture's size.
		switch (selectedMode) {
			case 0:
				_spr_p_france.setFrame(0);
				_spr_p_france.setPosition(widthDiv2 - (_spr_p_france.getWidth() >> 1), heightDiv2 - (_spr_p_france.getHeight() >> 1));
				_spr_p_france.paint(g);
				azure.drawString(g, _tFrance, _rect_title_bg_COUNTRY.getCenterX(), _rect_title_bg_COUNTRY.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
				mud.drawString(g, _tTime8, _rect_game_time.getCenterX(), _rect_game_time.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

				// dots
				_spr_dots.setFrame(1);
				_spr_dots.setPosition(_rectGameModeSelector[0].x, _rectGameModeSelector[0].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[1].x, _rectGameModeSelector[1].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[2].x, _rectGameModeSelector[2].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[3].x, _rectGameModeSelector[3].y);
				_spr_dots.paint(g);
				white.drawString(g, _tPlay, rectItems[COMP_ID_PLAY].getCenterX(), rectItems[COMP_ID_PLAY].getCenterY() - (_spr_coin.getHeight() >> 4),
						Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 1:

				_spr_p_mexico.setFrame(0);
				_spr_p_mexico.setPosition(widthDiv2 - (_spr_p_france.getWidth() >> 1), heightDiv2 - (_spr_p_france.getHeight() >> 1));
				_spr_p_mexico.paint(g);


				azure.drawString(g, _tMexico, _rect_title_bg_COUNTRY.getCenterX(), _rect_title_bg_COUNTRY.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

				// dots
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[0].x, _rectGameModeSelector[0].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(1);
				_spr_dots.setPosition(_rectGameModeSelector[1].x, _rectGameModeSelector[1].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[2].x, _rectGameModeSelector[2].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[3].x, _rectGameModeSelector[3].y);
				_spr_dots.paint(g);
				if (level[1] == 1) {
					white.drawString(g, _tPlay, rectItems[COMP_ID_PLAY].getCenterX(), rectItems[COMP_ID_PLAY].getCenterY() - (_spr_coin.getHeight() >> 4),
							Graphics.HCENTER | Graphics.VCENTER);
					mud.drawString(g, _tTime7, _rect_game_time.getCenterX(), _rect_game_time.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

				} else {

					white.drawString(g, _tBuy300, (rectItems[COMP_ID_PLAY].getCenterX() - offsetXForBuyText),
							rectItems[COMP_ID_PLAY].getCenterY() - (_spr_coin.getHeight() >> 4),
							Graphics.HCENTER | Graphics.VCENTER);

					_spr_coin.setPosition(rectItems[COMP_ID_PLAY].getCenterX() + (_spr_coin.getWidth() >> 2),
							rectItems[COMP_ID_PLAY].getCenterY() - (_spr_coin.getHeight() >> 1) - (_spr_coin.getHeight() >> 4));
					_spr_coin.paint(g);


					_spr_lock.setPosition(_rect_lock.x,
							_rect_lock.y);
					_spr_lock.paint(g);
				}
				break;
			case 2:
				_spr_p_holand.setFrame(0);
				_spr_p_holand.setPosition(widthDiv2 - (_spr_p_france.getWidth() >> 1), heightDiv2 - (_spr_p_france.getHeight() >> 1));
				_spr_p_holand.paint(g);

				azure.drawString(g, _tHolland, _rect_title_bg_COUNTRY.getCenterX(), _rect_title_bg_COUNTRY.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

				// dots
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[0].x, _rectGameModeSelector[0].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[1].x, _rectGameModeSelector[1].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(1);
				_spr_dots.setPosition(_rectGameModeSelector[2].x, _rectGameModeSelector[2].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[3].x, _rectGameModeSelector[3].y);
				_spr_dots.paint(g);

				if (level[2] == 1) {
					white.drawString(g, _tPlay, rectItems[COMP_ID_PLAY].getCenterX(), rectItems[COMP_ID_PLAY].getCenterY() - (_spr_coin.getHeight() >> 4),
							Graphics.HCENTER | Graphics.VCENTER);
					mud.drawString(g, _tTime6, _rect_game_time.getCenterX(), _rect_game_time.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

				} else {
					white.drawString(g, _tBuy800, rectItems[COMP_ID_PLAY].getCenterX() - offsetXForBuyText, rectItems[COMP_ID_PLAY].getCenterY()
							- (_spr_coin.getHeight() >> 4),
							Graphics.HCENTER | Graphics.VCENTER);

					_spr_coin.setPosition(rectItems[COMP_ID_PLAY].getCenterX() + (_spr_coin.getWidth() >> 2),
							rectItems[COMP_ID_PLAY].getCenterY() - (_spr_coin.getHeight() >> 1) - (_spr_coin.getHeight() >> 4));
					_spr_coin.paint(g);

					_spr_lock.setPosition(_rect_lock.x,
							_rect_lock.y);
					_spr_lock.paint(g);

				}

				break;
			case 3:
				_spr_p_china.setFrame(0);
				_spr_p_china.setPosition(widthDiv2 - (_spr_p_france.getWidth() >> 1), heightDiv2 - (_spr_p_france.getHeight() >> 1));
				_spr_p_china.paint(g);
				azure.drawString(g, _tChina, _rect_title_bg_COUNTRY.getCenterX(), _rect_title_bg_COUNTRY.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

				// dots
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[0].x, _rectGameModeSelector[0].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[1].x, _rectGameModeSelector[1].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(0);
				_spr_dots.setPosition(_rectGameModeSelector[2].x, _rectGameModeSelector[2].y);
				_spr_dots.paint(g);
				_spr_dots.setFrame(1);
				_spr_dots.setPosition(_rectGameModeSelector[3].x, _rectGameModeSelector[3].y);
				_spr_dots.paint(g);

				if (level[3] == 1) {
					white.drawString(g, _tPlay, rectItems[COMP_ID_PLAY].getCenterX(), rectItems[COMP_ID_PLAY].getCenterY() - (_spr_coin.getHeight() >> 4),
							Graphics.HCENTER | Graphics.VCENTER);
					mud.drawString(g, _tTime5, _rect_game_time.getCenterX(), _rect_game_time.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

				} else {
					white.drawString(g, _tBuy2000, (rectItems[COMP_ID_PLAY].getCenterX() - offsetXForBuyText), rectItems[COMP_ID_PLAY].getCenterY()
							- (_spr_coin.getHeight() >> 4),
							Graphics.HCENTER | Graphics.VCENTER);

					_spr_coin.setPosition(rectItems[COMP_ID_PLAY].getCenterX() + (_spr_coin.getWidth() >> 2),
							rectItems[COMP_ID_PLAY].getCenterY() - (_spr_coin.getHeight() >> 1) - (_spr_coin.getHeight() >> 4));
					_spr_coin.paint(g);

					_spr_lock.setPosition(_rect_lock.x,
							_rect_lock.y);
					_spr_lock.paint(g);


				}
				break;
			default:
				break;
		}


		// Arrow frame 0 is drawn on the left and frame 1 on the right.
		_spr_arows.setFrame(0);
		_spr_arows.setPosition(_rect_left_game_mode_arrow.x, _rect_left_game_mode_arrow.y);
		_spr_arows.paint(g);

		_spr_arows.setFrame(1);
		_spr_arows.setPosition(_rect_right_game_mode_arrow.x, _rect_right_game_mode_arrow.y);
		_spr_arows.paint(g);

	}

	/**
	 * Draws the top bar, then the play button background, then the picker body, so the play and
	 * buy labels land on top of the button.
	 */
	private void paintGameModes(Graphics g) {
		paintTopBar(g);

		for (int z = 0; z < (lengthOfPlayBtn + 1); z++) {
			if (z < lengthOfPlayBtn) {
				_sprButtonOn.setFrame(1);
				_sprButtonOn.setPosition(rectItems[COMP_ID_PLAY].getCenterX() - _sprButtonOn.getWidth() - z * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_PLAY].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);

				_sprButtonOn.setPosition(rectItems[COMP_ID_PLAY].getCenterX() + z * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_PLAY].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
			} else {
				_sprButtonOn.setFrame(0);
				_sprButtonOn.setPosition(rectItems[COMP_ID_PLAY].getCenterX() - _sprButtonOn.getWidth() - z * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_PLAY].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);

				_sprButtonOn.setFrame(2);
				_sprButtonOn.setPosition(rectItems[COMP_ID_PLAY].getCenterX() + z * _sprButtonOn.getWidth(),
						rectItems[COMP_ID_PLAY].getCenterY() - (_sprButtonOn.getHeight() >> 1));
				_sprButtonOn.paint(g);
			}
		}

		paintGameMode(g);
	}


	/**
	 * Settings page: a dialog border sized by countOfXPartsForOptionsMenu, a light fill, the title
	 * bar, and then the instructions button, lit when focused. With 6 parts the top row sits 4
	 * tiles above the center, the bottom row 3 below, and the side pieces span 3 tiles each way.
	 */
	private void paintOptions(Graphics g) {


		for (int z = 0; z < countOfXPartsForOptionsMenu; z++) {

			if (z < countOfXPartsForOptionsMenu - 1) {

				_spr_dialog_bg.setFrame(1);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z,
						heightDiv2 - (_spr_dialog_bg.getHeight() * (countOfXPartsForOptionsMenu - 2)));
				_spr_dialog_bg.paint(g);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z,
						heightDiv2 - (_spr_dialog_bg.getHeight() * (countOfXPartsForOptionsMenu - 2)));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(7);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z,
						heightDiv2 + (_spr_dialog_bg.getHeight() * (countOfXPartsForOptionsMenu - 3)));
				_spr_dialog_bg.paint(g);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z,
						heightDiv2 + (_spr_dialog_bg.getHeight() * (countOfXPartsForOptionsMenu - 3)));
				_spr_dialog_bg.paint(g);

				if (z < countOfXPartsForOptionsMenu - 3) {
					_spr_dialog_bg.setFrame(3);
					_spr_dialog_bg.setPosition(widthDiv2 - (_spr_dialog_bg.getWidth() * (countOfXPartsForOptionsMenu)), heightDiv2_minus_spr_dialog_bg_height - (_spr_dialog_bg.getHeight() * z));
					_spr_dialog_bg.paint(g);
					_spr_dialog_bg.setPosition(widthDiv2 - (_spr_dialog_bg.getWidth() * (countOfXPartsForOptionsMenu)), heightDiv2 + (_spr_dialog_bg.getHeight() * z));
					_spr_dialog_bg.paint(g);

					_spr_dialog_bg.setFrame(5);
					_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * (countOfXPartsForOptionsMenu - 1)), heightDiv2_minus_spr_dialog_bg_height - (_spr_dialog_bg.getHeight() * z));
					_spr_dialog_bg.paint(g);
					_spr_dialog_bg.setPosition(widthDiv2 + (_spr_dialog_bg.getWidth() * (countOfXPartsForOptionsMenu - 1)), heightDiv2 + (_spr_dialog_bg.getHeight() * z));
					_spr_dialog_bg.paint(g);
				}
			} else {

				_spr_dialog_bg.setFrame(0);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z,
						heightDiv2 - (_spr_dialog_bg.getHeight() * (countOfXPartsForOptionsMenu - 2)));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(2);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z,
						heightDiv2 - (_spr_dialog_bg.getHeight() * (countOfXPartsForOptionsMenu - 2)));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(6);
				_spr_dialog_bg.setPosition(widthDiv2_minus_spr_dialog_bg_width - _spr_dialog_bg.getWidth() * z,
						heightDiv2 + (_spr_dialog_bg.getHeight() * (countOfXPartsForOptionsMenu - 3)));
				_spr_dialog_bg.paint(g);

				_spr_dialog_bg.setFrame(8);
				_spr_dialog_bg.setPosition(widthDiv2 + _spr_dialog_bg.getWidth() * z,
						heightDiv2 + (_spr_dialog_bg.getHeight() * (countOfXPartsForOptionsMenu - 3)));
				_spr_dialog_bg.paint(g);
			}
		}

		// The fill covers only _rect_dialog_bg_SET_and_PAUSE, inside the border drawn above.
		g.setColor(241, 241, 217);
		g.fillRect(_rect_dialog_bg_SET_and_PAUSE.x, _rect_dialog_bg_SET_and_PAUSE.y, _rect_dialog_bg_SET_and_PAUSE.width,
				_rect_dialog_bg_SET_and_PAUSE.height);


		for (int i = 0; i < lengthOfSettingsTitle; i++) {
			if (i < lengthOfSettingsTitle - 1) {
				_spr_title_bg.setFrame(1);
				_spr_title_bg.setPosition(widthDiv2 - _spr_title_bg.getWidth() - i * _spr_title_bg.getWidth(),
						_rect_dialog_bg_SET_and_PAUSE.y - _spr_title_bg.getHeight());
				_spr_title_bg.paint(g);

				_spr_title_bg.setPosition(widthDiv2 + i * _spr_title_bg.getWidth(),
						_rect_dialog_bg_SET_and_PAUSE.y - _spr_title_bg.getHeight());
				_spr_title_bg.paint(g);

			} else {
				_spr_title_bg.setFrame(0);
				_spr_title_bg.setPosition(widthDiv2 - _spr_title_bg.getWidth() - i * _spr_title_bg.getWidth(),
						_rect_dialog_bg_SET_and_PAUSE.y - _spr_title_bg.getHeight());
				_spr_title_bg.paint(g);

				_spr_title_bg.setFrame(2);
				_spr_title_bg.setPosition(widthDiv2 + i * _spr_title_bg.getWidth(),
						_rect_dialog_bg_SET_and_PAUSE.y - _spr_title_bg.getHeight());
				_spr_title_bg.paint(g);
			}
		}
		azure.drawString(g, _tSettings, _rect_title_bg_SET_and_PAUSE.getCenterX(), _rect_title_bg_SET_and_PAUSE.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);


		//				paint instructions
		if (selectedCompId == COMP_ID_INSTRUCTIONS) {
			// The button background is lit only while the instructions entry holds the focus.
			paintGraphicsButton(g, rectItems[COMP_ID_INSTRUCTIONS], _sprButtonOn);
		} else {
			paintGraphicsButton(g, rectItems[COMP_ID_INSTRUCTIONS], _sprButtonOff);
		}

		white.drawString(g, _tInstructions, rectItems[COMP_ID_INSTRUCTIONS].getCenterX(), rectItems[COMP_ID_INSTRUCTIONS].getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);


	}

	/**
	 * Draws a card-sized block from the nine-frame tile set, with one branch per kind of cell.
	 * Each branch advances x by one tile, and each row restarts at rect.x.
	 */
	private void paintGameCard(Graphics g, Rectangle rect) {

		int startXPosition = rect.x;
		int startYPosition = rect.y;

		for (byte y = 0; y < countOfYSegments; y++) {
			for (byte x = 0; x < countOfXSegments; x++) {

				if (x == 0 && y == 0) {
					_spr_dialog_bg.setFrame(0);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				} else if (x > 0 && x < countOfXSegments - 1 && y == 0) {
					_spr_dialog_bg.setFrame(1);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				} else if (x == countOfXSegments - 1 && y == 0) {
					_spr_dialog_bg.setFrame(2);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				} else if (x == 0 && y > 0 && y < countOfYSegments - 1) {
					_spr_dialog_bg.setFrame(3);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				} else if (x > 0 && x < countOfXSegments - 1 && y > 0 && y < countOfYSegments - 1) {
					_spr_dialog_bg.setFrame(4);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				} else if (x > 0 && x == countOfXSegments - 1 && y > 0 && y < countOfYSegments - 1) {
					_spr_dialog_bg.setFrame(5);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				} else if (x == 0 && y == countOfYSegments - 1) {
					_spr_dialog_bg.setFrame(6);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				} else if (x > 0 && x < countOfXSegments - 1 && y == countOfYSegments - 1) {
					_spr_dialog_bg.setFrame(7);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				} else if (x == countOfXSegments - 1 && y == countOfYSegments - 1) {
					_spr_dialog_bg.setFrame(8);
					_spr_dialog_bg.setPosition(startXPosition, startYPosition);
					_spr_dialog_bg.paint(g);
					startXPosition += _spr_dialog_bg.getWidth();
				}
			}
			startXPosition = rect.x;
			startYPosition += _spr_dialog_bg.getHeight();
		}
	}

	/**
	 * Card picker. For each of the three rows it draws a frame, a "1 card" or "n cards" label at
	 * the top, a button lit when it matches _iGameCardSelector, and the price. The coins come
	 * after the loop.
	 */
	private void paintGameCards(Graphics g) {
		paintTopBar(g);

		for (byte i = 0; i < 3; i++) {
			paintGameCard(g, _rectGameCards[i]);

			if (i == 0) {
				mud.drawString(g, ("" + (i + 1) + " " + _tCard).toCharArray(), _rectGameCards[i].getCenterX(), _rectGameCards[i].getTop()
						+ (mud.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
			} else {
				mud.drawString(g, ("" + (i + 1) + " " + _tCards).toCharArray(), _rectGameCards[i].getCenterX(), _rectGameCards[i].getTop()
						+ (mud.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
			}
			if (_iGameCardSelector == i) {
				paintGraphicsButton(g, _rectGameCards[i], _sprButtonOn);
			} else {
				paintGraphicsButton(g, _rectGameCards[i], _sprButtonOff);
			}

			// Prices per country and card count: the first country is free/10/15, the second
			// 10/15/25, the third 20/30/40 and the fourth 30/50/70. keyReleased and
			// pointerReleased charge the same amounts.
			switch (selectedMode) {

				case 0: {
					switch (i) {
						case 0: {
							white.drawString(g, _tFree, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 1: {
							white.drawString(g, _t10, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 2: {
							white.drawString(g, _t15, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
					}
					break;
				}
				case 1: {
					switch (i) {
						case 0: {
							white.drawString(g, _t10, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);

							break;
						}
						case 1: {
							white.drawString(g, _t15, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 2: {
							white.drawString(g, _t25, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
					}
					break;
				}
				case 2: {
					switch (i) {
						case 0: {
							white.drawString(g, _t20, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 1: {
							white.drawString(g, _t30, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 2: {
							white.drawString(g, _t40, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
					}
					break;
				}
				case 3: {
					switch (i) {
						case 0: {
							white.drawString(g, _t30, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 1: {
							white.drawString(g, _t50, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
						case 2: {
							white.drawString(g, _t70, _rectGameCards[i].getCenterX(), _rectGameCards[i].getCenterY() + offsetCoin,
									Graphics.HCENTER | Graphics.VCENTER);
							break;
						}
					}
					break;
				}
				default:
					break;
			}

		}
		// No coin is drawn on the first card of the first country, since it shows the free label
		// instead of a price.
		if (selectedMode > 0) {

			_spr_coin.setPosition(_rectGameCards[0].getCenterX() + offsetXCoinOnCardBtns,
					_rectGameCards[0].getCenterY() + offsetCoin - (_spr_coin.getHeight() >> 1));
			_spr_coin.paint(g);
		}
		_spr_coin.setPosition(_rectGameCards[1].getCenterX() + offsetXCoinOnCardBtns,
				_rectGameCards[1].getCenterY() + offsetCoin - (_spr_coin.getHeight() >> 1));
		_spr_coin.paint(g);

		_spr_coin.setPosition(_rectGameCards[2].getCenterX() + offsetXCoinOnCardBtns,
				_rectGameCards[2].getCenterY() + offsetCoin + (_sprButtonOn.getHeight() >> 5) - (_spr_coin.getHeight() >> 1));
		_spr_coin.paint(g);
	}

	/**
	 * Presses do nothing here. Key actions fire on release, in keyReleased.
	 */
	public void keyPressed(int keyCode) {
	}

	private boolean releasedTouch = false;
	private static boolean _bArcade = false;
	/**
	 * Label of the country last chosen for play, set just before the move to the card picker. It
	 * is null until then.
	 */
	private char[] modeText;
	private byte inc_rectScoreVibro;
	/**
	 * Start time of the current score shake, compared with the clock in update.
	 */
	private long timeForVibro;
	private boolean flagScoreVibro;

	public static boolean isArcadeMode() {
		return _bArcade;
	}


	public static byte getSelectedMode() {
		return _iGameModeSelector;
	}

	public static void setSelectedMode(byte mode) {
		_iGameModeSelector = mode;
	}

	public char[] getSelectedModeText() {
		return modeText;
	}

	/**
	 * Country index 0..3 held by this instance.
	 */
	public byte getSelectedGameMode() {
		return selectedMode;
	}

	/**
	 * Key input acts on release. The right soft key goes back one level, and on the main menu it
	 * opens the quit prompt. The left soft key opens settings from the main menu or quits from the
	 * prompt. Other keys, except 1, 3, 7 and 9, go to the current screen's handler. Branches that
	 * return skip the focus updates and the repaint at the end.
	 */
	public void keyReleased(int keyCode) {
		lastKeyCode = keyCode;
		if (activeButton) {
			if (Keys.isFKRightCode(keyCode)) {
				switch (actualScreen) {
					case SCREEN_MAIN_MENU:
						startAnimation(true, SCREEN_QUIT_GAME);
						selectedCompId = COMP_ID_PLAY;
						selectorCompId = selectedCompId;
						break;
					case SCREEN_QUIT_GAME:
						startAnimation(true, SCREEN_MAIN_MENU);
						selectedCompId = COMP_ID_PLAY;
						selectorCompId = selectedCompId;
						break;
					case SCREEN_OPTIONS:
						startAnimation(true, SCREEN_MAIN_MENU);
						selectedCompId = COMP_ID_PLAY;
						selectorCompId = selectedCompId;
						break;
					case SCREEN_INSTRUCTIONS:
						startAnimation(true, SCREEN_OPTIONS);
						selectedCompId = COMP_ID_INSTRUCTIONS;
						selectorCompId = selectedCompId;
						break;
					case SCREEN_GAME_MODS:
						startAnimation(true, SCREEN_MAIN_MENU);
						selectedCompId = COMP_ID_PLAY;
						break;
					case SCREEN_GAME_CARDS:
						startAnimation(true, SCREEN_GAME_MODS);
						break;
				}
			} else if (Keys.isFKLeftCode(keyCode)) {
				switch (actualScreen) {
					case SCREEN_MAIN_MENU:
						startAnimation(true, SCREEN_OPTIONS);
						selectedCompId = COMP_ID_INSTRUCTIONS;
						selectorCompId = selectedCompId;
						break;
					case SCREEN_QUIT_GAME:
						X.quitApp();
						break;
				}
			} else {
				// keys 1, 3, 7 and 9 are ignored
				if (keyCode != 49 && keyCode != 51 && keyCode != 57 && keyCode != 55) {
					switch (actualScreen) {

						case SCREEN_MAIN_MENU:
							switch (selectedCompId) {
								case COMP_ID_PLAY:
									if (Keys.isActionGeneratedByKey(5, keyCode)) {

										startAnimation(true, SCREEN_GAME_MODS);
									}
									break;
							}
							break;

						// Action 3 steps the country back and action 4 steps it forward, both
						// wrapping within 0..3. Action 5 plays or buys the shown country.
						case SCREEN_GAME_MODS:
							if (Keys.isActionGeneratedByKey(3, keyCode)) {

								if (selectedMode == 0) {
									selectedMode = 3;
								} else {
									selectedMode--;
								}

							} else if (Keys.isActionGeneratedByKey(4, keyCode)) {

								if (selectedMode == 3) {
									selectedMode = 0;
								} else {
									selectedMode++;
								}

							} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
								// The first card gets the focus before anything else, so the
								// picker opens on it. While a shake is running, the press is
								// ignored.
								_iGameCardSelector = 0;
								if (flagScoreVibro) {
									return;
								}
								switch (selectedMode) {

									case 0:
										RMSObjects.game.setTimeForNextNumber(9000);
										modeText = _tFrance;
										startAnimation(true, SCREEN_GAME_CARDS);
										return;
									case 1:
										if (level[1] == 1) {
											RMSObjects.game.setTimeForNextNumber(8000);
											modeText = _tMexico;
											score = Profile.score;
											startAnimation(true, SCREEN_GAME_CARDS);
										} else {
											// Buying deducts the price into Profile.score, marks
											// the level in the shared array, and saves; the shown
											// score then counts down in update. With too few coins
											// a one-second shake starts instead. Example: with
											// 1000 coins, this purchase at 300 leaves 700.
											if (score >= 300) {
												Profile.score = score - 300;
												level[1] = 1;
												Profile.level = level;
												Profile.save();
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}

										}
										return;
									case 2:
										if (level[2] == 1) {
											RMSObjects.game.setTimeForNextNumber(7000);
											modeText = _tHolland;
											score = Profile.score;
											startAnimation(true, SCREEN_GAME_CARDS);
										} else {
											if (score >= 800) {
												Profile.score = score - 800;
												level[2] = 1;
												Profile.level = level;
												Profile.save();
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
										}
										return;
									case 3:
										if (level[3] == 1) {
											RMSObjects.game.setTimeForNextNumber(6000);
											modeText = _tChina;
											score = Profile.score;
											startAnimation(true, SCREEN_GAME_CARDS);
										} else {
											if (score >= 2000) {
												Profile.score = score - 2000;
												level[3] = 1;
												Profile.level = level;
												Profile.save();
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
										}
										return;
									default:
										_iGameCardSelector = 0;
										startAnimation(true, SCREEN_GAME_CARDS);
										break;
								}
							}
							break;
						// Actions 1 and 2 move the highlight up and down, wrapping across the
						// three cards. Action 5 buys the highlighted count.
						case SCREEN_GAME_CARDS:
							if (Keys.isActionGeneratedByKey(1, keyCode)) {
								if (_iGameCardSelector == 0) {
									_iGameCardSelector = 2;
								} else {
									_iGameCardSelector--;
								}
							} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
								if (_iGameCardSelector == 2) {
									_iGameCardSelector = 0;
								} else {
									_iGameCardSelector++;
								}
							} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
								// Once isBuy is set, any further buy is blocked. It is set before
								// the price check, and beforeShow clears it.
								if (isBuy) {
									return;
								}
								isBuy = true;
								if (flagScoreVibro) {
									return;
								}
								// A successful buy deducts the price into Profile.score, saves,
								// and sets flagSelectedCountOfCards, so update counts the score
								// down and then starts the game with countOfSelectedCards.
								switch (selectedMode) {

									case 0:
										if (_iGameCardSelector == 0) {
											countOfSelectedCards = 1;
											flagSelectedCountOfCards = true;
											return;
										} else if (_iGameCardSelector == 1) {
											if (score >= 10) {
												Profile.score = score - 10;
												Profile.save();
												countOfSelectedCards = 2;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										} else if (_iGameCardSelector == 2) {
											if (score >= 15) {
												Profile.score = score - 15;
												Profile.save();
												countOfSelectedCards = 3;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										}
										break;
									case 1:
										if (_iGameCardSelector == 0) {
											if (score >= 10) {
												Profile.score = score - 10;
												Profile.save();
												countOfSelectedCards = 1;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										} else if (_iGameCardSelector == 1) {
											if (score >= 15) {
												Profile.score = score - 15;
												Profile.save();
												countOfSelectedCards = 2;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										} else if (_iGameCardSelector == 2) {
											if (score >= 25) {
												Profile.score = score - 25;
												Profile.save();
												countOfSelectedCards = 3;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										}
										break;
									case 2:
										if (_iGameCardSelector == 0) {
											if (score >= 20) {
												Profile.score = score - 20;
												Profile.save();
												countOfSelectedCards = 1;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										} else if (_iGameCardSelector == 1) {
											if (score >= 30) {
												Profile.score = score - 30;
												Profile.save();
												countOfSelectedCards = 2;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										} else if (_iGameCardSelector == 2) {
											if (score >= 40) {
												Profile.score = score - 40;
												Profile.save();
												countOfSelectedCards = 3;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										}
										break;
									case 3:
										if (_iGameCardSelector == 0) {
											if (score >= 30) {
												Profile.score = score - 30;
												Profile.save();
												countOfSelectedCards = 1;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										} else if (_iGameCardSelector == 1) {
											if (score >= 50) {
												Profile.score = score - 50;
												Profile.save();
												countOfSelectedCards = 2;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										} else if (_iGameCardSelector == 2) {
											if (score >= 70) {
												Profile.score = score - 70;
												Profile.save();
												countOfSelectedCards = 3;
												flagSelectedCountOfCards = true;
											} else {
												timeForVibro = System.currentTimeMillis();
												inc_rectScoreVibro = 1;
												flagScoreVibro = true;
											}
											return;
										}
										break;
									default:
										break;
								}
							}
							break;
						default:
							break;
					}

					// main menu and settings share the selected component handling
					if (actualScreen == SCREEN_MAIN_MENU || actualScreen == SCREEN_OPTIONS) {
						switch (selectedCompId) {

							case COMP_ID_INSTRUCTIONS:
								if (Keys.isActionGeneratedByKey(1, keyCode)) {
									// NONE
								} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
									// NONE
								} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
									textOffsetY = 0;
									scrollUP = false;
									scrollDOWN = true;
									startAnimation(true, SCREEN_INSTRUCTIONS);
								}
								break;
							case COMP_ID_MUSIC:
								if (Keys.isActionGeneratedByKey(1, keyCode)) {
									selectedCompId = COMP_ID_INSTRUCTIONS;
								} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
									selectedCompId = COMP_ID_INSTRUCTIONS;
								}
								break;
						}
					}
				}

				// Keeps the related focus fields in step after any key handling that did not
				// return early.
				selectorCompId = selectedCompId;
				lastKeyCode = selectedCompId;
				forcedCompId = selectedCompId;

			}
			((Canvas) mainCanvas).repaint();
		}
	}

	private int forcedCompId = COMP_ID_PLAY;
	private boolean activeButton = true;


	/**
	 * Shakes the score label when there are not enough coins for a purchase.
	 **/
	private void rectScoreVibro() {
		// Bounces y between the rest position -3 and +3. It steps +1 up to +3, then -2 to +1, -1
		// and -3, then +1 again. The exact equality tests work because those step sizes land on ±3
		// from the rest position, which beforeShow and update restore.
		rectScore.y += inc_rectScoreVibro;
		if (rectScore.y == origPosY_rectScore + 3) {
			inc_rectScoreVibro = -2;
		} else if (rectScore.y == origPosY_rectScore - 3) {
			inc_rectScoreVibro = 1;
		}
	}

	/**
	 * Number of cards to deal, 1 to 3, set by a successful buy and handed to the game in update.
	 */
	private byte countOfSelectedCards = 0;
	private boolean flagStartGame;
	private boolean flagSelectedCountOfCards;

	/**
	 * Remembers the press point. pointerDragged measures swipe and scroll direction from it.
	 */
	public void pointerPressed(int x, int y) {
		posX = x;
		posY = y;
	}

	// pointer press position, used while dragging
	int posX = 0;
	int posY = 0;
	private Rectangle rectScore;
	private int origPosY_rectScore;
	/**
	 * Time of the last swipe step, which keeps country swipes at least 500 ms apart. It is also
	 * set when the picker is opened by a tap.
	 */
	long timerForScrolling;
	/**
	 * Set by a swipe, so the release that ends the swipe does not also count as a tap on play.
	 */
	private boolean isPointerDragged;
	private Sprite _spr_dots;
	private Sprite _spr_text_bg;

	private boolean isBuy;

	/**
	 * On the country screen, a drag of at least a sixteenth of the width (15 px on a 240-pixel
	 * screen) steps the country, at most once per 500 ms. Dragging right goes back a country. The
	 * distance is measured from the press point, so a long drag can step several times.
	 */
	public void pointerDragged(int x, int y) {
		if (actualScreen == SCREEN_GAME_MODS) {

			if (timerForScrolling + 500 <= System.currentTimeMillis() && Math.abs(x - posX) >= _WIDTH >> 4) {
				isPointerDragged = true;
				if (posX < x) {
					if (selectedMode > 0) {
						selectedMode--;

					} else {
						selectedMode = 3;
					}
					timerForScrolling = System.currentTimeMillis();
				} else if (posX > x) {
					if (selectedMode < 3) {
						selectedMode++;


					} else {
						selectedMode = 0;
					}
					timerForScrolling = System.currentTimeMillis();
				}
			}
			return;
		}
		// Drag scrolling uses the same half-line step and limits as textMove. posY is not updated
		// while dragging, so every drag event keeps scrolling in the direction of the pointer
		// relative to the press point.
		if (actualScreen == SCREEN_INSTRUCTIONS) {
			//			scroll txt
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
				// Largest offset: the instruction text, the logo, the version text and half a
				// default font line, minus the height of the box.
				int maxOffsetY =
						_ptInstruction.getTextHeight() + _imgInlogicLogoAbout.getHeight() + _ptVersionOfGame.getTextHeight() + (Font.getDefaultFont().getHeight() >> 1) - rectText.height;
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

		// dragging for selected item
		if (selectedCompId != COMP_ID_NONE) {

			// release the held component when the pointer leaves it
			if (!rectItems[selectedCompId].contains(x, y)) {
				// Feeds a key release to Keys for the held component once the pointer leaves its
				// box. This runs on every screen except the country picker, which returned above.
				switch (selectedCompId) {
					case COMP_ID_SETTINGS:
						break;
					case COMP_ID_LEFT_FK:
						Keys.keyReleased(-21);
						break;
					case COMP_ID_RIGHT_FK:
						Keys.keyReleased(-22);
						break;
					default:
						Keys.keyReleased(53);
						break;
				}
			}
		} else if (selectedCompId == COMP_ID_NONE) {
			selectedCompId = COMP_ID_NONE;
			selectorCompId = selectedCompId;
		}
	}

	private boolean needRepaint = false;
	private Sprite _spr_lock;
	private PreparedText _ptMudText;

	/**
	 * Taps act on release. Each screen checks its hit boxes in order, and the first hit starts a
	 * transition or a purchase and returns.
	 */
	public void pointerReleased(int x, int y) {
		if (actualScreen == SCREEN_MAIN_MENU) {
			if (rectItems[COMP_ID_PLAY].contains(x, y)) {

				startAnimation(true, SCREEN_GAME_MODS);
				timerForScrolling = System.currentTimeMillis();
				return;
			} else if (rectItems[COMP_ID_LEFT_FK].contains(x, y)) {

				startAnimation(true, SCREEN_OPTIONS);
				return;
			} else if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {


				startAnimation(true, SCREEN_QUIT_GAME);
				return;
			}
			return;
		} else if (actualScreen == SCREEN_QUIT_GAME) {
			if (rectItems[COMP_ID_LEFT_FK].contains(x, y)) {
				X.quitApp();
				return;
			} else if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
				startAnimation(true, SCREEN_MAIN_MENU);
				return;
			}
			return;
		} else if (actualScreen == SCREEN_OPTIONS) {
			if (rectItems[COMP_ID_INSTRUCTIONS].contains(x, y)) {
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
				startAnimation(true, SCREEN_INSTRUCTIONS);
				return;
			} else if (rectItems[COMP_ID_MUSIC].contains(x, y)) {
				return;
			} else if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
				startAnimation(true, SCREEN_MAIN_MENU);
				return;
			}
			return;
		} else if (actualScreen == SCREEN_GAME_MODS) {

			// A tap on play counts only when no swipe has happened since the last reset of
			// isPointerDragged.
			if (rectItems[COMP_ID_PLAY].contains(x, y) && !isPointerDragged) {
				if (flagScoreVibro) {
					return;
				}

				// Uses the same unlock and purchase rules as the key handler, with these
				// per-country times for the next number.
				switch (selectedMode) {

					case 0:
						RMSObjects.game.setTimeForNextNumber(8000);
						modeText = _tFrance;
						startAnimation(true, SCREEN_GAME_CARDS);
						return;
					case 1:
						if (level[1] == 1) {
							RMSObjects.game.setTimeForNextNumber(7000);
							modeText = _tMexico;
							score = Profile.score;
							startAnimation(true, SCREEN_GAME_CARDS);
						} else {
							if (score >= 300) {
								Profile.score = score - 300;
								level[1] = 1;
								Profile.level = level;
								Profile.save();
							} else {
								timeForVibro = System.currentTimeMillis();
								inc_rectScoreVibro = 1;
								flagScoreVibro = true;
							}

						}
						return;
					case 2:
						if (level[2] == 1) {
							RMSObjects.game.setTimeForNextNumber(6000);
							modeText = _tHolland;
							score = Profile.score;
							startAnimation(true, SCREEN_GAME_CARDS);
						} else {
							if (score >= 800) {
								Profile.score = score - 800;
								level[2] = 1;
								Profile.level = level;
								Profile.save();
							} else {
								timeForVibro = System.currentTimeMillis();
								inc_rectScoreVibro = 1;
								flagScoreVibro = true;
							}

						}
						return;
					case 3:
						if (level[3] == 1) {
							RMSObjects.game.setTimeForNextNumber(5000);
							modeText = _tChina;
							score = Profile.score;
							startAnimation(true, SCREEN_GAME_CARDS);
						} else {
							if (score >= 2000) {
								Profile.score = score - 2000;
								level[3] = 1;
								Profile.level = level;
								Profile.save();
							} else {
								timeForVibro = System.currentTimeMillis();
								inc_rectScoreVibro = 1;
								flagScoreVibro = true;
							}

						}
						return;
					default:
						break;
				}

			}
			// A tap on either arrow steps the country, wrapping within 0..3.
			if (_rect_left_game_mode_arrow.contains(x, y)) {
				if (selectedMode > 0) {
					selectedMode--;
				} else {
					selectedMode = 3;
				}
			}
			if (_rect_right_game_mode_arrow.contains(x, y)) {
				if (selectedMode < 3) {
					selectedMode++;
				} else {
					selectedMode = 0;
				}
			}

			// BACK KEY
			if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
				startAnimation(true, SCREEN_MAIN_MENU);
				return;
			}
		}

		else if (actualScreen == SCREEN_GAME_CARDS) {
			// Taps are ignored during a shake or after a buy. On this path isBuy is set only when
			// a buy succeeds, so a failed attempt still allows another tap.
			if (flagScoreVibro) {
				return;
			}
			if (isBuy) {
				return;
			}
			switch (selectedMode) {

				case 0:

					if (_rectGameCards[0].contains(x, y)) {
						isBuy = true;
						countOfSelectedCards = 1;
						flagSelectedCountOfCards = true;
						return;
					} else if (_rectGameCards[1].contains(x, y)) {
						if (score >= 10) {
							isBuy = true;
							Profile.score = score - 10;
							Profile.save();
							countOfSelectedCards = 2;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					} else if (_rectGameCards[2].contains(x, y)) {
						if (score >= 15) {
							isBuy = true;
							Profile.score = score - 15;
							Profile.save();
							countOfSelectedCards = 3;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					}
					break;
				case 1:
					if (_rectGameCards[0].contains(x, y)) {
						if (score >= 10) {
							isBuy = true;
							Profile.score = score - 10;
							Profile.save();
							countOfSelectedCards = 1;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					} else if (_rectGameCards[1].contains(x, y)) {
						if (score >= 15) {
							isBuy = true;
							Profile.score = score - 15;
							Profile.save();
							countOfSelectedCards = 2;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					} else if (_rectGameCards[2].contains(x, y)) {
						if (score >= 25) {
							isBuy = true;
							Profile.score = score - 25;
							Profile.save();
							countOfSelectedCards = 3;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					}
					break;
				case 2:
					if (_rectGameCards[0].contains(x, y)) {
						if (score >= 20) {
							isBuy = true;
							Profile.score = score - 20;
							Profile.save();
							countOfSelectedCards = 1;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					} else if (_rectGameCards[1].contains(x, y)) {
						if (score >= 30) {
							isBuy = true;
							Profile.score = score - 30;
							Profile.save();
							countOfSelectedCards = 2;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					} else if (_rectGameCards[2].contains(x, y)) {
						if (score >= 40) {
							isBuy = true;
							Profile.score = score - 40;
							Profile.save();
							countOfSelectedCards = 3;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					}
					break;
				case 3:
					if (_rectGameCards[0].contains(x, y)) {
						if (score >= 30) {
							isBuy = true;
							Profile.score = score - 30;
							Profile.save();
							countOfSelectedCards = 1;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					} else if (_rectGameCards[1].contains(x, y)) {
						if (score >= 50) {
							isBuy = true;
							Profile.score = score - 50;
							Profile.save();
							countOfSelectedCards = 2;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					} else if (_rectGameCards[2].contains(x, y)) {
						if (score >= 70) {
							isBuy = true;
							Profile.score = score - 70;
							Profile.save();
							countOfSelectedCards = 3;
							flagSelectedCountOfCards = true;
						} else {
							timeForVibro = System.currentTimeMillis();
							inc_rectScoreVibro = 1;
							flagScoreVibro = true;
						}
						return;
					}
					break;
				default:
					break;
			}

			// BACK KEY
			if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
				startAnimation(true, SCREEN_GAME_MODS);
				return;
			}
		} else if (actualScreen == SCREEN_INSTRUCTIONS) {
			// Ends the repainting that a drag started on the instructions page.
			if (needRepaint) {
				needRepaint = false;
			}
			if (rectItems[COMP_ID_RIGHT_FK].contains(x, y)) {
				startAnimation(true, SCREEN_OPTIONS);
				return;
			}
		}

		// Clears the swipe mark only on paths that reach this point without returning.
		isPointerDragged = false;
	}


	/**
	 * Scrolling by held key, called on every update while the instructions page is current. Action
	 * 1 scrolls up and action 2 scrolls down by half a line of the active font. The offset is
	 * clamped between 0 and maxOffsetY.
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
			int maxOffsetY =
					_ptInstruction.getTextHeight() + _imgInlogicLogoAbout.getHeight() + _ptVersionOfGame.getTextHeight() + (Font.getDefaultFont().getHeight() >> 1) - rectText.height;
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

	private Sprite _spr_IconOff;

	private Sprite _spr_title_bg;


	/**
	 * Buy labels, read from text table 0 in initTxt and drawn on the play button for locked
	 * countries.
	 */
	private char[] _tFree;
	private char[] _tBuy300;
	private char[] _tBuy800;
	private char[] _tBuy2000;

	/**
	 * Price labels drawn on the card buttons. They match the amounts the input handlers charge.
	 */
	private char[] _t10 = {'1', '0'};
	private char[] _t15 = {'1', '5'};
	private char[] _t20 = {'2', '0'};
	private char[] _t25 = {'2', '5'};
	private char[] _t30 = {'3', '0'};
	private char[] _t40 = {'4', '0'};
	private char[] _t50 = {'5', '0'};
	private char[] _t70 = {'7', '0'};

	PreparedText _ptTitle;
	private int countOfXPartsForOptionsMenu;
	private int posX_instructions_arrows;
	private int posY_up_instructions_arrows;
	private int posY_down_instructions_arrows;

	private Sprite _spr_coin;
	private int offsetXCoinOnCardBtns;
	private String _tCard;
	private String _tCards;
	int _off;

	/**
	 * Length of the top bar in dialog tiles, set in calculatePositions.
	 */
	int countOfXPiecesForTopBarScore;

	/**
	 * Instruction frame layout from calculatePositions: the tile counts, kept even, and the start
	 * corners of the outer frame and the inner panel.
	 */
	private int countOfX_intstructions_out;
	private int countOfY_intstructions_out;
	private int startXPos_instructions_out;
	private int startYPos_instructions_out;
	private int startXPos_instructions_in;
	private int startYPos_instructions_in;
	private int countOfX_intstructions_in;
	private int countOfY_intstructions_in;
}
