/*
 * Keeps the game's shared images, sprites, bitmap fonts and text bundles in static arrays indexed
 * by the int constants below, and loads or frees them on demand. initGraphicsDirs picks the
 * resolution folder that the image, sprite and font paths are built from, and initLangDirs picks
 * the language folder and font mode, so each should run before the matching load calls. loadImage,
 * loadSprite and loadGFont turn an index into a file path and skip the work when the slot is
 * already filled. For sprites that also means a frame grid, and for fonts a width table chosen by
 * image height. Each freeX method only nulls the slot, so the next load reads the file again. A
 * failed image load leaves its slot null rather than throwing.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

/**
 * All members are static, so the class works as one shared registry and is never instantiated by
 * the code shown here.
 */
public class Resources {

	/**
	 * Folder prefix, with leading and trailing slash, for every image, sprite and font path except
	 * the splash. It starts at the root and is replaced by initGraphicsDirs, so loads made before
	 * that call resolve against the root.
	 */
	private static String graphicsBaseDir = "/";
	/**
	 * Prefix used only by the splash image. initGraphicsDirs always gives it the same value as
	 * graphicsBaseDir.
	 */
	private static String graphicsDisplayDir = "/";

	// IMAGES

	public static final int _IMG_SPLASH = 0;
	public static final int _IMG_INLOGIC_LOGO = 1;
	public static final int _IMG_MENU_LOGO = 2;
	public static final int _IMG_BG = 3;
	public static final int _IMG_SCORE_LBL = 4;
	public static final int _IMG_BEST_SCORE = 5;
	public static final int _IMG_CONTROLS_KEYS = 6;
	public static final int _IMG_CONTROLS_TOUCH = 7;
	public static final int _IMG_NUMBERS_BG = 8;
	public static final int _IMG_MENU_TOP = 9;
	public static final int _IMG_RES_ROTATION = 10;
	public static final int _IMG_BLACK_ALPHA = 11;
	public static final int _IMG_TUTORIAL_HAND = 12;
	public static final int _IMG_SUBMENU_TOP = 13;

	// leave this as last item in array
	public static final int TOTAL_IMGS = 14;

	/**
	 * One slot per _IMG_ constant. A slot is null until loadImage succeeds, and becomes null again
	 * after freeImage or freeImages.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];

	// SPRITES

	public static final int _SPR_GAME_NUMBERS = 0;
	public static final int _SPR_BUTTONS_ON = 1;
	public static final int _SPR_BUTTONS_OFF = 2;
	public static final int _SPR_DIALOG_BG = 3;
	public static final int _SPR_ICONS = 4;
	public static final int _SPR_SCORE = 5;
	public static final int _SPR_LANGUAGE = 6;

	// leave this as last item in array
	public static final int TOTAL_SPRS = 7;

	/**
	 * One slot per _SPR_ constant. A slot stays null while the sheet is missing or cannot be cut
	 * into the requested grid.
	 */
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];

	// GFONT

	public static final int _GFONT_WHITE = 0;
	public static final int _GFONT_DARK = 1;
	public static final int _GFONT_SCORE = 2;

	// leave this as last item in array
	public static final int TOTAL_GFONTS = 3;

	/**
	 * One slot per _GFONT_ constant, filled by loadGFont and cleared by freeGFont or freeGFonts.
	 */
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

	// TEXTS

	public static final int TEXT_MAIN = 0;

	// leave this as last item in array
	public static final int TOTAL_TEXTS = 79;

	/**
	 * Language folder for text files, set by initLangDirs to /lang/<code>/. Until then it is the
	 * root.
	 */
	private static String langDir = "/";

	/**
	 * Bundles created by loadText. Only TEXT_MAIN is given a file path there.
	 */
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

	// TEXT Top

	public static final int TEXT_MAIN_INSTRUCTIONS = 1;
	public static final int TEXT_REALY_QUIT = 2;

	public static final int TEXT_MAIN_ENABLE_MUSIC = 5;
	public static final int TEXT_MAIN_YES = 6;
	public static final int TEXT_MAIN_NO = 7;

	public static final int TEXT_LEVEL = 8;
	public static final int TEXT_COMPLETED = 9;
	public static final int TEXT_SCORE = 10;
	public static final int TEXT_TIMEISUP = 11;
	public static final int TEXT_NOMOREMOVES = 12;
	public static final int TEXT_GAMEOVER = 13;
	public static final int TEXT_CONTINUE = 14;
	public static final int TEXT_NEWRECORD = 15;

	public static final int TEXT_CONTROLS_NOTOUCH = 16;
	public static final int TEXT_CONTROLS_TOUCH_1 = 17;

	public static final int TEXT_MENU_ITEMS = 18;
	public static final int TEXT_MENU = 19;
	public static final int TEXT_BACK = 20;
	public static final int TEXT_NEW_GAME = 21;
	public static final int TEXT_INSTRUCT = 22;
	public static final int TEXT_ABOUT = 23;
	public static final int TEXT_CONT = 24;
	public static final int TEXT_RESTART = 25;

	public static final int TEXT_ON = 26;
	public static final int TEXT_OFF = 27;
	public static final int TEXT_SOUNDS = 28;

	public static final int TEXT_TUTORIAL_KEYBOARD = 29;
	public static final int TEXT_TUTORIAL_TOUCH = 30;
	public static final int TEXT_TUTORIAL_MOVES = 31;
	public static final int TEXT_TUTORIAL_BLOCKS = 32;
	public static final int TEXT_TUTORIAL_ESCAPE = 33;
	public static final int TEXT_TUTORIAL_DOWNFALL = 34;

	public static final int TEXT_TUTORIAL_TIME_ATTACK = 35;
	public static final int TEXT_GOALS_SCORE_GET = 36;
	public static final int TEXT_GOALS_SCORE_POINTS = 37;
	public static final int TEXT_GOALS_BLOCKS = 38;
	public static final int TEXT_GOALS_ESCAPE_POP = 39;
	public static final int TEXT_GOALS_ESCAPE_DIAMONDS = 40;
	public static final int TEXT_GOALS_DOWNFALL_BRING = 41;
	public static final int TEXT_GOALS_DOWNFALL_DIAMONDS = 42;
	public static final int TEXT_GOALS_MOVES_MAKE = 43;
	public static final int TEXT_GOALS_MOVES_TURNS = 44;

	public static final int TEXT_GOALS_TIME_ADD_WITHIN = 45;
	public static final int TEXT_GOALS_TIME_ADD_SECONDS = 46;
	public static final int TEXT_GOALS_TURNS_ADD_WITHIN = 47;
	public static final int TEXT_GOALS_TURNS_ADD_TURNS = 48;

	public static final int TEXT_RESULT_WELL_DONE = 49;
	public static final int TEXT_RESULT_GLAMOROUS = 50;
	public static final int TEXT_RESULT_SHINY = 51;
	public static final int TEXT_RESULT_GAME_OVER = 52;

	public static final int TEXT_CONTROLS_TOUCH_2 = 53;
	public static final int TEXT_CONTROLS_KEYS = 54;

	public static final int TEXT_RESULT_TITLE = 56;
	public static final int TEXT_RESULT_BOMB_LEFT = 57;
	public static final int TEXT_RESULT_DIAMOND = 58;
	public static final int TEXT_RESULT_RING = 59;

	public static final int TEXT_RESULT_TITLE_LOSE = 60;
	public static final int TEXT_RESULT_LOSE_OUT_OF_OPTIONS = 61;
	public static final int TEXT_RESULT_LOSE_BUBBLE_ESCAPED = 62;
	public static final int TEXT_RESULT_LOSE_OUT_OF_MOVES = 63;
	public static final int TEXT_RESULT_LOSE_OUT_OF_TIMES = 64;

	public static final int TEXT_RESULT_FAIL_POINTS = 65;
	public static final int TEXT_RESULT_FAIL_BLOCKS = 66;
	public static final int TEXT_RESULT_FAIL_RING = 67;
	public static final int TEXT_RESULT_FAIL_DIAMOND = 68;
	public static final int TEXT_RESULT_FAIL_MOVES = 69;

	public static final int TEXT_CLASSIC_PACK = 70;
	public static final int TEXT_BONUS_PACK = 71;

	public static final int TEXT_LAST_MESSAGE_FAIL = 72;
	public static final int TEXT_LAST_MESSAGE_OK = 73;
	public static final int TEXT_LAST_MESSAGE_SURPRISE = 74;
	public static final int TEXT_LAST_MESSAGE_BONUS_FAIL = 75;
	public static final int TEXT_LAST_MESSAGE_BONUS_OK = 76;
	public static final int TEXT_INGAME_REALY_QUIT = 77;
	public static final int TEXT_RESTART_QUESTIONS = 78;
	public static final int TEXT_CONTR_TITLE = 79;

	/**
	 * initLangDirs resets this on every call: it is true for the ru and cn codes and false for any
	 * other code.
	 */
	public static boolean sysFont = false;
	// ////////////////////////////////////////////////////////////////////////////////////
	// GRAPHICS
	// ////////////////////////////////////////////////////////////////////////////////////
	public static int widht = 0;
	/**
	 * Builds both folders as /<width>x<height>/ from the screen size. A 240-wide screen is snapped
	 * to one of two folders instead: 240x432 gives /240x400/, while 240x300 or 240x320 gives
	 * /240x320/. Other widths keep their exact size. If no folder matches, later image loads fall
	 * into createImage's catch and return null.
	 */
	public static void initGraphicsDirs(int width, int height) {
		System.out.println(widht + " : " + width);
		graphicsBaseDir = "/" + width + "x" + height + "/";
		graphicsDisplayDir = "/" + width + "x" + height + "/";
		if (width == 240) {
			if (height > 320) {
				graphicsBaseDir = "/240x400/";
				graphicsDisplayDir = "/240x400/";
			} else {
				graphicsBaseDir = "/240x320/";
				graphicsDisplayDir = "/240x320/";
			}
		}
	}

	/**
	 * Loads an image from a resource path and returns null instead of throwing when the file is
	 * missing or unreadable, so callers must null-check the result. Throwable is caught, so errors
	 * such as running out of memory also come back as null.
	 */
	public static Image createImage(String imgName) {
		Image img = null;
		try {
			Common.trace(imgName);
			img = Image.createImage(imgName);
		} catch (Throwable e) {
			// do nothing
		}
		return img;
	}

	/**
	 * Cuts an image into a grid of meshX columns by meshY rows of equal frames. For example, a
	 * 120x90 sheet with a 4x3 mesh gives 30x30 frames. If the width were 122, integer division
	 * would still give 30, and the MIDP Sprite constructor throws because 30 does not divide 122.
	 * A null image or a zero mesh also throws inside the try. Each of these cases returns null.
	 */
	public static Sprite createSprite(Image spriteImg, int meshX, int meshY) {
		Sprite spr = null;
		try {
			int frameW = spriteImg.getWidth() / meshX;
			int frameH = spriteImg.getHeight() / meshY;
			spr = new Sprite(spriteImg, frameW, frameH);
		} catch (Exception e) {
			spr = null;
		}
		return spr;
	}

	/**
	 * Maps an image index to its file and loads it only when the slot is empty, so repeated calls
	 * are cheap and never replace a loaded image. An index with no case keeps path null and
	 * nothing happens.
	 */
	public static void loadImage(int imgIdx) {
		String path = null;
		switch (imgIdx) {
		case Resources._IMG_SPLASH:
			// The splash is the only image read from graphicsDisplayDir.
			path = graphicsDisplayDir + "s.png";
			break;

		case Resources._IMG_INLOGIC_LOGO:
			path = graphicsBaseDir + "l.png";
			break;

		case Resources._IMG_MENU_LOGO:
			path = graphicsBaseDir + "splash.png";
			break;
		case Resources._IMG_BG:
			path = graphicsBaseDir + "bg.png";
			break;
		case Resources._IMG_SCORE_LBL:
			path = graphicsBaseDir + "score_text.png";
			break;
		case Resources._IMG_BEST_SCORE:
			// When the French flag is set, this picks the _fr variant, best_score_text_fr.png.
			// Otherwise it picks best_score_text.png.
			path = graphicsBaseDir + "best_score_text"
					+ (MainCanvas.languageFR ? "_fr" : "") + ".png";
			break;

		case Resources._IMG_CONTROLS_KEYS:
			path = graphicsBaseDir + "controls.png";
			break;

		case Resources._IMG_CONTROLS_TOUCH:
			path = graphicsBaseDir + "arows.png";
			break;

		case Resources._IMG_NUMBERS_BG:
			path = graphicsBaseDir + "numbers_bg.png";
			break;
		case Resources._IMG_RES_ROTATION:
			path = graphicsBaseDir + "rot.png";
			break;

		case Resources._IMG_BLACK_ALPHA:
			path = graphicsBaseDir + "dark.png";
			break;

		case Resources._IMG_TUTORIAL_HAND:
			path = graphicsBaseDir + "hand.png";
			break;
		case Resources._IMG_SUBMENU_TOP:
			path = graphicsBaseDir + "menu_top.png";
			break;
		}

		// If createImage failed, the slot stays null, so a later call retries the load.
		if (path != null && resImgs[imgIdx] == null) {
			resImgs[imgIdx] = createImage(path);
		}
	}

	/**
	 * The next loadImage for this index reads the file again.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx] = null;
	}

	/**
	 * Loads the listed indices in order. Duplicates cost nothing because loadImage skips filled
	 * slots.
	 */
	public static void loadImages(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			loadImage(arr[i]);
		}
	}

	/**
	 * Same effect as calling freeImage for each listed index.
	 */
	public static void freeImages(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			resImgs[arr[i]] = null;
		}
	}

	// ///////////////////////////////////////////// SPRITES
	// ALORITHMS/////////////////////
	public static void loadSprite(int sprIdx) {
		// Chooses the sheet file and its column (meshX) and row (meshY) counts for a sprite index.
		// It then loads and slices the sheet only if the slot is empty. An index with no case
		// keeps path null and does nothing.
		String path = null;
		int meshX = 1;
		int meshY = 1;
		switch (sprIdx) {
		case Resources._SPR_GAME_NUMBERS:
			path = graphicsBaseDir + "numbers.png";

			meshX = 4;
			meshY = 3;
			break;

		case Resources._SPR_BUTTONS_ON:
			path = graphicsBaseDir + "button_bg_on.png";

			meshX = 1;
			meshY = 3;
			break;

		case Resources._SPR_BUTTONS_OFF:
			path = graphicsBaseDir + "button_bg_off.png";

			meshX = 1;
			meshY = 3;
			break;
		case Resources._SPR_DIALOG_BG:

			path = graphicsBaseDir + "dialog_bg.png";

			meshX = 3;
			meshY = 3;
			break;
		case Resources._SPR_ICONS:
			path = graphicsBaseDir + "icons.png";

			meshX = 7;
			meshY = 2;
			break;
		case Resources._SPR_SCORE:
			// Reads the same icons.png as _SPR_ICONS but slices it 10 by 1 instead of 7 by 2. The
			// sheet's width must therefore divide evenly by both 7 and 10, or createSprite returns
			// null for that grid.
			path = graphicsBaseDir + "icons.png";

			meshX = 10;
			meshY = 1;
			break;
		case Resources._SPR_LANGUAGE:
			path = graphicsBaseDir + "language.png";

			meshX = 4;
			meshY = 3;
			break;
		}

		if (path != null && resSprs[sprIdx] == null) {
			// The sheet Image is created here and not stored in resImgs. If the file is missing,
			// createImage gives null, createSprite turns that into null, and the slot stays empty
			// for a retry.
			resSprs[sprIdx] = createSprite(createImage(path), meshX, meshY);
		}
	}

	/**
	 * The next loadSprite for this index reloads and re-slices the sheet from file.
	 */
	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}

	/**
	 * Duplicates in the array are harmless because loadSprite skips filled slots.
	 */
	public static void loadSprites(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			loadSprite(arr[i]);
		}
	}

	public static void freeSprites(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			resSprs[arr[i]] = null;
		}
	}

	// ///////////////////////////////////////////// GFONT
	// ALORITHMS/////////////////////
	private static GFont createGFontMain(Image fontImg) {
		// Glyph order shared by the white and dark fonts: upper-case Latin letters mixed with
		// characters given by numeric code, then symbols, punctuation and digits. No lower-case
		// letters are listed.
		char[] fontCharHash = { 'A', (char) 198, 'B', 'C', 'D', (char) 208,
				'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
				(char) 216, 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
				'Z', (char) 193, (char) 192, (char) 196, (char) 197,
				(char) 194, (char) 195, (char) 199,

				(char) 268, (char) 270, (char) 201, (char) 200, (char) 203,
				(char) 202, (char) 282, (char) 205, (char) 204, (char) 207,
				(char) 206, (char) 304,

				(char) 317, (char) 327, (char) 209, (char) 211, (char) 210,
				(char) 214, (char) 212, (char) 213, (char) 218, (char) 217,
				(char) 220, (char) 219,

				(char) 366, (char) 340,
				(char) 344, (char) 346, (char) 352,
				(char) 356, (char) 381,
				(char) 268,
				(char) 286,
				(char) 350, (char) 221, (char) 223,

				'$', (char) 0xA3, (char) 0xA5, '#', '&', '*', '@', '\'',
				'\'', (char) 0x20AC, (char) 0xA9, (char) 0xAE, (char) 0x2122,
				'[', '(', '{', '}', ')', ']', '|', '%', (char) 0xB0, '<', '>',
				'+', '=', (char) 0xF7, '~', '^', (char) 0x2019, '.', ',', ':',
				';',

				'/', '/', '`', (char) 0x201C, '!', '?', (char) 0xA1, (char) 0xBF,
				'_', '-',

				'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', };

		// Chosen from a per-height table. The pixel height of the font image decides which list of
		// glyph widths is used, so the same character order serves several resolutions.
		short[] fontWidths = null;
		// The main fonts pass a spacing of 1, while the score font passes 0.
		short fontSpacing = 1;

		// For example, a 16-pixel-tall image picks the third table, whose first entry is 9.
		switch (fontImg.getHeight()) {
		case 10:
			fontWidths = new short[] { 4, 5, 4, 4, 4, 5, 3, 3, 4, 4, 1, 4, 4,
					3, 5, 4, 4, 5, 4, 4, 4, 4, 3, 4, 5, 5, 5, 4, 4, 4, 4, 4, 4,
					4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 2, 2, 3, 3, 2, 3, 4, 4, 4, 4,
					4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 5, 4, 5,
					5, 5, 5, 5, 3, 5, 4, 4, 5, 5, 5, 5, 2, 2, 3, 3, 2, 2, 1, 5,
					3, 3, 3, 5, 3, 5, 5, 3, 2, 1, 1, 1, 1, 4, 4, 2, 3, 1, 4, 1,
					4, 2, 3, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
			break;

		case 13:
			fontWidths = new short[] { 5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 2, 5, 5,
					4, 7, 5, 5, 5, 5, 5, 5, 5, 6, 5, 5, 7, 5, 6, 5, 5, 5, 5, 5,
					5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 2, 5, 5, 5, 5, 5,
					5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 4, 5, 5, 6, 5, 5,
					5, 5, 5, 6, 5, 7, 4, 4, 4, 7, 7, 8, 2, 3, 3, 3, 3, 2, 1, 7,
					3, 3, 3, 5, 5, 5, 4, 5, 2, 1, 2, 1, 2, 4, 4, 2, 4, 1, 5, 1,
					5, 6, 4, 4, 5, 5, 6, 5, 5, 5, 5, 5, 5 };
			break;

		case 16:
			fontWidths = new short[] { 9, 11, 7, 8, 8, 10, 6, 6, 9, 8, 3, 5, 8,
					6, 10, 9, 10, 10, 7, 9, 7, 6, 7, 7, 8, 13, 7, 8, 8, 8, 8,
					9, 8, 9, 9, 8, 7, 9, 6, 6, 6, 6, 6, 3, 3, 5, 4, 3, 6, 8, 9,
					9, 10, 9, 10, 9, 8, 8, 8, 8, 7, 7, 7, 7, 6, 7, 8, 8, 9, 6,
					8, 7, 6, 6, 8, 7, 9, 6, 10, 4, 4, 8, 9, 5, 8, 3, 3, 3, 3, 3,
					3, 2, 11, 5, 8, 7, 7, 7, 7, 7, 8, 3, 3, 3, 2, 3, 4, 5, 3, 5,
					3, 5, 2, 5, 7, 4, 4, 7, 6, 7, 7, 7, 7, 7, 7, 7 };
			break;

		case 21:
			fontWidths = new short[] { 11, 15, 9, 10, 11, 13, 8, 8, 11, 10, 3,
					7, 10, 8, 13, 10, 12, 13, 9, 11, 8, 9, 9, 10, 10, 16, 10,
					10, 10, 11, 11, 11, 10, 11, 11, 10, 10, 11, 8, 8, 8, 8, 8,
					4, 4, 6, 5, 3, 8, 11, 10, 12, 12, 12, 12, 12, 10, 10, 10,
					10, 10, 9, 9, 8, 8, 10, 9, 10, 11, 8, 10, 9, 8, 9, 8, 8, 11,
					6, 12, 5, 5, 9, 11, 7, 11, 4, 4, 5, 4, 4, 4, 2, 15, 5, 9, 9,
					10, 9, 9, 10, 9, 3, 3, 3, 3, 3, 5, 5, 3, 6, 3, 6, 3, 7, 9, 5,
					5, 8, 8, 9, 8, 9, 8, 9, 8, 9 };
			break;

		case 24:
			fontWidths = new short[] { 12, 17, 10, 12, 12, 14, 9, 9, 12, 11, 4,
					7, 11, 9, 16, 12, 14, 14, 10, 15, 9, 10, 12, 12, 12, 18, 11,
					11, 11, 13, 13, 13, 13, 13, 13, 12, 11, 12, 9, 9, 9, 9, 9,
					5, 5, 8, 6, 4, 9, 11, 12, 14, 14, 14, 14, 14, 11, 12, 11, 11,
					12, 10, 10, 11, 10, 11, 11, 11, 12, 10, 12, 11, 9, 10, 11,
					10, 13, 9, 15, 6, 7, 11, 14, 8, 13, 5, 5, 6, 6, 5, 5, 3, 17,
					6, 11, 10, 11, 11, 11, 11, 11, 4, 3, 4, 4, 4, 7, 7, 4, 8, 3,
					8, 4, 7, 10, 6, 6, 10, 9, 11, 10, 11, 9, 10, 11, 10 };
			break;

		case 32:
			fontWidths = new short[] { 17, 22, 14, 14, 16, 19, 12, 11, 17, 16,
					4, 10, 15, 12, 21, 16, 18, 18, 13, 18, 14, 13, 15, 16, 17,
					24, 16, 16, 15, 17, 16, 17, 17, 16, 17, 15, 15, 17, 12, 13,
					12, 12, 12, 7, 7, 9, 9, 5, 11, 15, 17, 18, 18, 19, 18, 19,
					15, 15, 16, 15, 16, 14, 14, 13, 13, 15, 15, 15, 17, 13, 16,
					14, 12, 13, 15, 14, 17, 12, 19, 9, 9, 15, 18, 10, 17, 6, 6,
					8, 7, 6, 6, 4, 22, 8, 14, 14, 15, 15, 15, 15, 14, 6, 5, 5, 5,
					6, 9, 11, 5, 10, 5, 10, 4, 10, 15, 7, 8, 13, 13, 15, 13, 14,
					13, 14, 13, 14 };
			break;
		}

		// The first width is also passed as the last argument. For the 16-pixel table that value
		// is 9.
		return new GFont(fontImg, fontCharHash, fontWidths, fontSpacing,
				fontWidths[0]);
	}

	/**
	 * Builds the score font: the ten digits plus an underscore. Each listed height has a table
	 * where every entry is the same width. Several heights share one width: 10, 12 and 13 all use
	 * 8, and 31 and 34 both use 21. Any other height falls to the default table, whose widths
	 * vary.
	 */
	private static GFont createGFontGameScore(Image fontImg) {
		char[] fontCharHash = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', '_' };

		short[] fontWidths = null;
		// The score font has no extra spacing, unlike the 1 used by createGFontMain.
		short fontSpacing = 0;

		switch (fontImg.getHeight()) {
		case 10:
		case 12:
		case 13:
			fontWidths = new short[] { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8

			};
			break;
		case 15:
			fontWidths = new short[] { 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
					10, 10

			};
			break;
		case 17:
			fontWidths = new short[] { 12, 12, 12, 12, 12, 12, 12, 12, 12, 12,
					12, 12

			};
			break;
		case 20:
			fontWidths = new short[] { 14, 14, 14, 14, 14, 14, 14, 14, 14, 14,
					14, 14

			};
			break;
		case 22:
			fontWidths = new short[] { 15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
					15, 15

			};
			break;
		case 75:
			fontWidths = new short[] { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50,
					50, 50

			};
			break;
		case 30:
			fontWidths = new short[] { 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
					20, 20

			};
			break;
		case 31:
			fontWidths = new short[] { 21, 21, 21, 21, 21, 21, 21, 21, 21, 21,
					21, 21

			};
			break;
		case 34:
			fontWidths = new short[] { 21, 21, 21, 21, 21, 21, 21, 21, 21, 21,
					21, 21

			};
			break;
		case 37:
			fontWidths = new short[] { 25
					, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25

			};
			break;
		case 42:
			fontWidths = new short[] { 28, 28, 28, 28, 28, 28, 28, 28, 28, 28,
					28, 28

			};
			break;
		case 50:
			fontWidths = new short[] { 33, 33, 33, 33, 33, 33, 33, 33, 33, 33,
					33, 33

			};
			break;

		// fallback font

		default:
			// Used for any height not listed above, for example 40.
			fontWidths = new short[] { 7, 8, 8, 12, 18, 14, 19, 19, 20, 19,
					18, 19, 18, 18 };
			break;
		}

		// As in createGFontMain, the first width is passed again as the last argument. For height
		// 20 that value is 14.
		return new GFont(fontImg, fontCharHash, fontWidths, fontSpacing,
				fontWidths[0]);
	}

	/**
	 * Loads the image for a font index and builds its GFont. The white and dark fonts differ only
	 * in file and both go through createGFontMain. The score font uses createGFontGameScore.
	 */
	public static void loadGFont(int fontIdx) {
		String path;
		Image img = null;

		// check is alredy loaded
		if (resGFonts[fontIdx] != null) {
			// A font that is already loaded is kept as it is, so repeated calls do no work.
			return;
		}

		switch (fontIdx) {
		case Resources._GFONT_WHITE:
			path = graphicsBaseDir + "font_white.png";
			img = Resources.createImage(path);
			// A missing image leaves the slot null, so a later call can retry.
			if (img != null) {
				resGFonts[fontIdx] = createGFontMain(img);
			}
			break;
		case Resources._GFONT_DARK:
			path = graphicsBaseDir + "font_dark.png";
			img = Resources.createImage(path);
			if (img != null) {
				resGFonts[fontIdx] = createGFontMain(img);
			}
			break;
		case Resources._GFONT_SCORE:
			path = graphicsBaseDir + "score.png";
			img = Resources.createImage(path);
			if (img != null) {
				resGFonts[fontIdx] = createGFontGameScore(img);
			}
			break;
		}
	}

	/**
	 * The next loadGFont for this index reloads the image and rebuilds the font.
	 */
	public static void freeGFont(int fontIdx) {
		resGFonts[fontIdx] = null;
	}

	/**
	 * Duplicates are harmless because loadGFont returns early for filled slots.
	 */
	public static void loadGFonts(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			loadGFont(arr[i]);
		}
	}

	/**
	 * Same effect as calling freeGFont for each listed index.
	 */
	public static void freeGFonts(int[] arr) {
		for (int i = 0; i < arr.length; i++) {
			resGFonts[arr[i]] = null;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////
	// TEXT
	// ////////////////////////////////////////////////////////////////////////////////////
	public static void initLangDirs(String lng) {

		// This method sets the French flag only to true. It does not clear the flag for other
		// codes.
		if ("fr".equals(lng)) {
			MainCanvas.languageFR = true;
		}
		// For example, the code de gives /lang/de/, which loadText puts in front of m.csr.
		langDir = "/lang/" + lng + "/";

		// Reset first, so that each call decides the font mode from the new code alone.
		sysFont = false;
		if ("ru".equals(lng) || "cn".equals(lng)) {
			sysFont = true;
		}
	}

	/**
	 * Creates the bundle for a text index from the current language folder. Unlike the image,
	 * sprite and font loaders, it does not check the slot, so it always replaces any bundle
	 * already loaded. Calling it after initLangDirs therefore switches to the new folder.
	 */
	public static void loadText(int txtIdx) {
		String path = null;

		switch (txtIdx) {
		case Resources.TEXT_MAIN:
			path = langDir + "m.csr";
			break;
		}

		resTexts[txtIdx] = new ResourceBundle(X.singleton, path);
	}

	/**
	 * Clears the slot. A new bundle is created only by a later loadText.
	 */
	public static void freeText(int txtIdx) {
		resTexts[txtIdx] = null;
	}

}
