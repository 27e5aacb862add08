/*
 * Central static registry for the game's resources: it builds resource paths from the screen size
 * and the language, loads images, sprite sheets cut into frames, bitmap fonts and text bundles
 * into static arrays addressed by the index constants, and frees them by nulling slots. Call
 * initGraphicsDirs before any graphics load and initLangDirs before loadText, because each path is
 * built from these directories at load time. Image, sprite and font loads are lazy and cached: a
 * filled slot is never replaced until it is freed. A failed load leaves the slot null instead of
 * throwing.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {
	/**
	 * Directory prefix for the rotation, background, logo, icon, sprite and font paths. It stays
	 * "/" until initGraphicsDirs runs, so anything loaded before then is looked up at the jar
	 * root, for example "/rot.png".
	 */
	private static String graphicsBaseDir = "/";
	/**
	 * Prefix used only for the splash image and the two board tile images. initGraphicsDirs always
	 * gives it the same value as graphicsBaseDir.
	 */
	private static String graphicsDisplayDir = "/";

	/**
	 * Prefix for the text bundle path. initLangDirs sets it and loadText reads it when it builds
	 * the path.
	 */
	private static String langDir = "/";

	/**
	 * Indices into resImgs. Each index needs a case in loadImage, because loading an index without
	 * a case does nothing. TOTAL_IMGS sizes the array, so it must stay above the highest index.
	 */
	public final static int _IMG_RES_ROTATION = 0;
	public final static int _IMG_SPLASH = 1;
	public final static int _IMG_BG = 2;
	public final static int _IMG_CORP_LOGO = 3;
	public final static int _IMG_GAME_LOGO = 4;
	public final static int _IMG_GAME_DARK_TILE = 5;
	public final static int _IMG_GAME_BRIGHT_TILE = 6;
	public final static int _IMG_MUSIC = 7;
	public final static int _IMG_LVL_LOCK = 8;
	public final static int _IMG_LVL_STAR = 9;
	public final static int _IMG_LANGUAGE_SELECTOR = 10;
	public final static int _IMG_LANGUAGE_ITALIANO = 11;
	public final static int TOTAL_IMGS = 12;

	/**
	 * Image cache. A null slot means the image was never loaded, was freed, or failed to load.
	 * loadImage fills a slot and freeImage or freeImages clears it.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];

	/**
	 * Indices into resSprs. loadSprite maps each one to a sheet file and its frame grid.
	 */
	public final static int _SPR_FK_ICONS = 0;
	public final static int _SPR_MENU_ICONS = 1;
	public final static int _SPR_GAME_ICONS = 2;
	public final static int _SPR_BUTTON_PRS = 3;
	public final static int _SPR_BUTTON_RLS = 4;
	public final static int _SPR_BUTTON_BAR = 5;
	public final static int _SPR_GAME_JELLY = 6;
	public final static int _SPR_GAME_JELLY_SELECTOR = 7;
	public final static int _SPR_GAME_BONUS_SPECTRUM = 8;
	public final static int _SPR_GAME_BONUS_BOMB = 9;
	public final static int _SPR_GAME_BONUS_CROSS = 10;
	public final static int _SPR_GAME_BONUS_FALL_ESC = 11;
	public final static int _SPR_GAME_BLOCKS = 12;
	public final static int _SPR_GAME_PARTICLES = 13;
	public final static int _SPR_GAME_FLAME = 14;
	public final static int _SPR_GAME_TOP_BAR =15;
	public final static int _SPR_ARROW = 16;
	public final static int _SPR_LANGUAGE = 17;
	public final static int _SPR_WINDOWS = 18;

	/**
	 * Sizes resSprs, so every sprite index passed to the free methods must be below it.
	 */
	public final static int TOTAL_SPRS = 29;

	/**
	 * Sprite cache. It follows the same rule as resImgs: null means absent, and a filled slot is
	 * kept until freed.
	 */
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];

	/**
	 * Indices into resGFonts. GFONT_MAIN is built by createGFontMenu from fnt.png, and GFONT_GAME
	 * is built by createGFontGame from fontGame.png.
	 */
	public final static int GFONT_MAIN = 0;
	public final static int GFONT_GAME = 1;

	public final static int TOTAL_GFONTS = 2;

	/**
	 * Font cache, filled by loadGFont and cleared by freeGFont or freeGFonts.
	 */
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

	/**
	 * Index into resTexts. It is the only index that loadText gives a file path.
	 */
	public final static int TEXT_MAIN = 0;
	
	public final static int TOTAL_TEXTS = 1000;
	
	/**
	 * Bundle slots written by loadText. TOTAL_TEXTS sets the array length.
	 */
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

	/**
	 * Text identifiers. None of the loaders or free methods in this class reads them.
	 */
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
	public static final int TEXT_TUTORIAL_TOUCH    = 30;
	public static final int TEXT_TUTORIAL_MOVES    = 31;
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
	
	public static final int TEXT_RESULT_TITLE_LOSE 				  = 60;
	public static final int TEXT_RESULT_LOSE_OUT_OF_OPTIONS       = 61;
	public static final int TEXT_RESULT_LOSE_BUBBLE_ESCAPED       = 62;
	public static final int TEXT_RESULT_LOSE_OUT_OF_MOVES         = 63;
	public static final int TEXT_RESULT_LOSE_OUT_OF_TIMES		  = 64;
	
	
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
	
	
	/**
	 * Holds false until initLangDirs runs. In this class only initLangDirs writes it.
	 */
	public static boolean sysFont = false;
	
	public static int widht = 0;
	
	/**
	 * Chooses the per-resolution folder from the screen size. Most sizes map straight to "/WxH/",
	 * so 176x208 gives "/176x208/". Because paths are built at load time and cached entries are
	 * kept, call this before loading; resources already loaded keep the folder they came from.
	 */
	public static void initGraphicsDirs(int w, int h) {
		System.out.println(widht + " : " + w);
		graphicsBaseDir = "/" + w + "x" + h + "/";
		graphicsDisplayDir = "/" + w + "x" + h + "/";
		// A width of 240 is snapped to one of two folders. 240x400 and 240x432 both give
		// "/240x400/", and 240x320 or any shorter height gives "/240x320/".
		if (w == 240) {
			if (h > 320) {
				graphicsBaseDir = "/240x400/";
				graphicsDisplayDir = "/240x400/";
			}
			else {
				graphicsBaseDir = "/240x320/";
				graphicsDisplayDir = "/240x320/";
			}
		}
	}

	/**
	 * Loads one image from the jar. Any Throwable, such as a missing file or running out of
	 * memory, is swallowed and null is returned, so every caller must handle null. The path is
	 * passed to Common.trace before loading.
	 */
	public static Image createImage(String imgName) {
		Image img = null;
		try {
			Common.trace(imgName);
			img = Image.createImage(imgName);
		} catch (Throwable t) 
		{

		}
		return img;
	}

	/**
	 * Cuts an image into equal frames. The frame size is the image size divided by the frame
	 * counts, so a 220x20 image with 11x1 frames gives 20x20 frames. The division is integer
	 * division, so a 221-pixel-wide image also gives 20-pixel frames. The Sprite constructor
	 * rejects that, because 221 is not a multiple of 20, and the method returns null. A null image
	 * or a zero count also ends in null instead of an exception.
	 */
	public static Sprite createSprite(Image srcImage, int xCount, int yCount) {
		Sprite spr = null;
		try {
			int width = srcImage.getWidth() / xCount;
			int height = srcImage.getHeight() / yCount;
			spr = new Sprite(srcImage, width, height);
		} catch (Exception ex) {
			spr = null;
		}
		return spr;
	}

	// IMAGES -------------------------------------------------------------

	public static void loadImage(int imgIdx) {
		// Loads one image. The switch chooses the file for the index, and the check below decides
		// whether to load it.
		String imgPath = null;
		switch (imgIdx) {

		case _IMG_RES_ROTATION:
			imgPath = graphicsBaseDir + "rot.png";
			break;
		case _IMG_SPLASH:
			imgPath = graphicsDisplayDir + "s.png";
			break;
		case _IMG_BG:
			imgPath = graphicsBaseDir + "background.png";
			break;
		case _IMG_CORP_LOGO:
			imgPath = graphicsBaseDir + "l.png";
			break;
		case _IMG_GAME_LOGO:
			imgPath = graphicsBaseDir + "jewels.png";
			break;
		case _IMG_GAME_DARK_TILE:
			imgPath = graphicsDisplayDir + "DarkTile.png";
			break;	
		case _IMG_GAME_BRIGHT_TILE:
			imgPath = graphicsDisplayDir + "BrightTile.png";
			break;
		case _IMG_MUSIC:
			imgPath = graphicsBaseDir + "sound.png";
			break;
		case _IMG_LVL_LOCK:
			imgPath = graphicsBaseDir + "lock.png";
			break;			
		case _IMG_LVL_STAR:
			imgPath = graphicsBaseDir + "star_level.png";
			break;
		case _IMG_LANGUAGE_SELECTOR:
			imgPath = graphicsBaseDir + "LangSlctr.png";
			break;	
		case _IMG_LANGUAGE_ITALIANO:
			imgPath = graphicsBaseDir + "language2.png";
			break;
		}

		// The null-path test comes first, so an index with no case is ignored without touching the
		// array. The empty-slot test makes repeated calls free, so reloading an image requires
		// freeImage first. A failed load leaves the slot null, so the next call tries again.
		if (imgPath != null && resImgs[imgIdx] == null) {
			resImgs[imgIdx] = createImage(imgPath);
		}
	}

	/**
	 * Only drops the cached reference. There is no range check, so an index outside 0 to
	 * TOTAL_IMGS-1 throws ArrayIndexOutOfBoundsException.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx] = null;
	}

	/**
	 * Loads each listed index in order. Duplicate indices are harmless because slots that are
	 * already loaded are skipped.
	 */
	public static void loadImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++) {
			loadImage(imgsIdx[i]);
		}
	}

	/**
	 * Nulls each listed slot directly, which has the same effect as calling freeImage for every
	 * index.
	 */
	public static void freeImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++) {
			resImgs[imgsIdx[i]] = null;
		}
	}

	// SPRITES

	public static void loadSprite(int sprIdx) {
		// The frame grid defaults to 1 column by 1 row. Each case sets the column and row counts
		// of its sheet, and createSprite uses them to work out the frame size.
		String imgPath = null;
		int framesX = 1, framesY = 1;
		switch (sprIdx) {
		case _SPR_FK_ICONS:
			imgPath = graphicsBaseDir + "MnuFK.png";
			framesX = 11;
			framesY = 1;
			break;
		case _SPR_MENU_ICONS:
			imgPath = graphicsBaseDir + "menu_icons.png";
			framesX = 7;
			framesY = 1;
			break;
		case _SPR_GAME_ICONS:
			imgPath = graphicsBaseDir + "level_icons.png";
			framesX = 5;
			framesY = 1;
			break;
		case _SPR_BUTTON_PRS:
			imgPath = graphicsBaseDir + "buton_bg.png";
			framesX = 3;
			framesY = 1;
			break;
		case _SPR_BUTTON_RLS:
			imgPath = graphicsBaseDir + "buton_bg_2.png";
			framesX = 3;
			framesY = 1;
			break;
		case _SPR_BUTTON_BAR:
			imgPath = graphicsBaseDir + "time_bar.png";
			framesX = 2;
			framesY = 1;
			break;
		// A 2x7 grid splits both dimensions: the frame height is one seventh of the image height.
		// MIDP numbers frames left to right, then top to bottom, so frame 2 is the first cell of
		// the second row.
		case _SPR_GAME_JELLY:
			imgPath = graphicsBaseDir + "GamDiaAnm.png";
			framesX = 2;
			framesY = 7;
			break;
		case _SPR_GAME_JELLY_SELECTOR:
			imgPath = graphicsBaseDir + "GamSlctr.png";
			framesX = 2;
			framesY = 1;
			break;
		case _SPR_GAME_BONUS_SPECTRUM:
			imgPath = graphicsBaseDir + "GamBnsSpectrum.png";
			framesX = 5;
			framesY = 1;
			break;
		case _SPR_GAME_BONUS_BOMB:
			imgPath = graphicsBaseDir + "GamBnsBomb.png";
			framesX = 2;
			framesY = 7;
			break;
		case _SPR_GAME_BONUS_CROSS:
			imgPath = graphicsBaseDir + "GamBnsCross.png";
			framesX = 2;
			framesY = 7;
			break;
		case _SPR_GAME_BONUS_FALL_ESC:
			imgPath = graphicsBaseDir + "GamBnsFallF.png";
			framesX = 8;
			framesY = 1;
			break;
		case _SPR_GAME_BLOCKS:
			imgPath = graphicsBaseDir + "GamBlock.png";
			framesX = 3;
			framesY = 1;
			break;
		case _SPR_GAME_PARTICLES:
			imgPath = graphicsBaseDir + "GamParticles.png";
			framesX = 6;
			framesY = 7;
			break;
		case _SPR_GAME_FLAME:
			imgPath = graphicsBaseDir + "GamFlame.png";
			framesX = 6;
			framesY = 1;
			break;
		case _SPR_GAME_TOP_BAR:
			imgPath = graphicsBaseDir + "game_bar.png";
			framesX = 3;
			framesY = 1;
			break;
		case _SPR_ARROW:
			imgPath = graphicsBaseDir + "menu_arow.png";
			framesX = 1;
			framesY = 1;
			break;
		case _SPR_LANGUAGE:
			imgPath = graphicsBaseDir + "language.png";
			framesX = 2;
			framesY = 3;
			break;
		case _SPR_WINDOWS:
			imgPath = graphicsBaseDir + "inst_bg.png";
			framesX = 3;
			framesY = 3;
			break;
		}

		// A missing sheet makes createImage return null, and createSprite then also returns null.
		// The slot therefore stays empty, and a later call tries again.
		if (imgPath != null && resSprs[sprIdx] == null) {
			resSprs[sprIdx] = createSprite(createImage(imgPath), framesX,
					framesY);
		}
	}

	/**
	 * Drops the cached sprite without a range check, like freeImage.
	 */
	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}

	/**
	 * Loads each listed sprite in order, skipping any that are already cached.
	 */
	public static void loadSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++) {
			loadSprite(sprsIdx[i]);
		}
	}

	/**
	 * Nulls each listed slot directly, the same as calling freeSprite for each index.
	 */
	public static void freeSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++) {
			resSprs[sprsIdx[i]] = null;
		}
	}

	// GFONTS

	private static GFont createGFontMenu(Image gFontImg) {
		// Glyph list for the menu font. It is passed to GFont together with the width table that
		// the image height selects below.
		final char[] FONT_CHARS = { 'A', 'B', 'Æ', 'C', 'D', 'E', 'F', 'G', 'H',
				'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
				'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
				'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Ì', 'Í', 'Ï', 'Î', 'Ľ', 'Ñ', 'Ň',
				'Ò', 'Ó', 'Ö', 'Ô', 'Õ', 'Ù', 'Ú', 'Ü', 'Ý', 'Ů', 'Ŕ', 'Ř', 'Š',
				'Ś', 'Ť', 'Ž', '$', '£', '¥', '#', '&', '*', '@', '\\', '€',
				'®', '©', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°', '<',
				'>', '+', '=', '.', ',', ':', ';', '\'', '`', '“', '!', '?',
				'-', '_', '÷', '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'ß', 'Ð', '¿', '¡', '/' };

		short[] fontCharsWidth = null;
		// Spacing passed to GFont. This method never changes it, so it is 1 for every sheet
		// height.
		short spaceBetweenChars = 1;

		// The pixel height of the font sheet selects its width table. For example, a fnt.png 17
		// pixels high uses the case 17 table, and any height without a case uses the default
		// table.
		switch (gFontImg.getHeight()) {
		case 9:
			fontCharsWidth = new short[] { 5, 4, 7, 4, 5, 4, 3, 5, 5, 2, 3, 4,
					4, 5, 5, 6, 4, 6, 4, 4, 4, 5, 4, 6, 4, 5, 4, 5, 6, 6, 5, 5,
					6, 4, 4, 5, 4, 4, 4, 4, 2, 3, 3, 3, 4, 5, 4, 5, 5, 5, 6, 6,
					4, 5, 4, 4, 5, 4, 4, 4, 4, 4, 4, 4, 4, 5, 5, 4, 2, 7, 3, 5,
					7, 7, 6, 2, 3, 3, 3, 2, 2, 1, 4, 3, 4, 4, 5, 4, 2, 1, 2, 1,
					2, 2, 2, 2, 4, 2, 4, 5, 4, 1, 4, 4, 4, 3, 4, 3, 4, 4, 7, 5,
					4, 2, 3, 0 };
			break;
		case 13:
			fontCharsWidth = new short[] { 5, 5, 5, 5, 5, 5, 5, 5, 2, 5, 5, 4,
					7, 5, 5, 5, 5, 5, 5, 6, 5, 5, 7, 5, 6, 5, 5, 5, 5, 5, 5, 5,
					5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 5, 5, 5, 5, 5, 5, 5, 5, 5,
					5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 6, 5, 5, 5, 5, 6, 7, 4, 4, 3, 3,
					6, 4, 5, 5, 5, 5, 5, 1, 2, 1, 2, 2, 4, 1, 5, 1, 5, 6, 4, 5,
					4, 5, 5, 6, 5, 5, 5, 5, 5 };
			break;
		case 14:
			fontCharsWidth = new short[] { 8, 10, 5, 6, 6, 7, 6, 5, 6, 6, 2, 5,
					6, 5, 8, 6, 6, 6, 5, 6, 6, 5, 6, 6, 8, 10, 6, 6, 7, 8, 8, 8,
					8, 8, 8, 6, 6, 6, 6, 6, 6, 6, 6, 3, 3, 4, 4, 4, 6, 6, 6, 6,
					6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 5, 5, 6, 7, 5, 6, 6, 6, 6, 7,
					4, 9, 4, 7, 8, 8, 9, 3, 4, 4, 4, 4, 3, 2, 7, 4, 4, 4, 6, 5,
					6, 5, 4, 2, 2, 2, 2, 2, 3, 4, 2, 6, 2, 5, 6, 3, 5, 3, 5, 5,
					6, 5, 5, 5, 5, 5 };
			break;
		case 17:
			fontCharsWidth = new short[] { 10, 8, 13, 7, 9, 8, 7, 9, 10, 3, 7,
					8, 7, 11, 9, 10, 8, 12, 8, 7, 7, 9, 8, 11, 8, 8, 8, 10, 9,
					11, 10, 10, 9, 7, 8, 9, 8, 7, 7, 8, 4, 4, 6, 6, 7, 9, 9, 11,
					10, 10, 10, 10, 9, 9, 9, 8, 8, 8, 8, 7, 6, 7, 8, 6, 8, 9, 9,
					8, 5, 10, 5, 8, 12, 12, 12, 5, 5, 5, 5, 5, 5, 3, 8, 6, 7,
					8, 8, 9, 3, 2, 3, 3, 3, 4, 5, 4, 7, 4, 9, 9, 7, 4, 7, 7, 7,
					8, 8, 7, 7, 7, 12, 9, 7, 3, 5, 0 };
			break;
		case 23:
			fontCharsWidth = new short[] { 13, 11, 17, 9, 12, 10, 9, 12, 12, 4,
					9, 12, 10, 16, 11, 14, 11, 15, 11, 9, 9, 12, 11, 15, 12, 10,
					10, 13, 13, 13, 13, 13, 13, 10, 11, 12, 10, 9, 10, 9, 5, 5,
					9, 8, 10, 12, 12, 14, 14, 14, 13, 14, 11, 12, 12, 11, 11,
					11, 11, 8, 8, 10, 10, 8, 11, 11, 12, 12, 5, 15, 7, 11, 16,
					16, 16, 7, 6, 8, 7, 6, 7, 4, 11, 7, 10, 9, 11, 11, 3, 4, 3,
					4, 4, 5, 6, 4, 9, 5, 11, 11, 10, 5, 10, 9, 10, 9, 10, 9,
					10, 10, 16, 13, 9, 4, 7, 0 };
			break;
		case 24:
			fontCharsWidth = new short[] { 13, 12, 12, 14, 13, 11, 13, 14, 7,
					10, 14, 12, 17, 14, 14, 12, 15, 14, 11, 12, 13, 14, 17, 14,
					14, 10, 13, 14, 13, 14, 13, 14, 11, 12, 14, 12, 12, 12, 13,
					13, 7, 7, 7, 7, 12, 15, 15, 14, 14, 14, 14, 14, 13, 13, 13,
					13, 13, 14, 13, 12, 11, 10, 11, 10, 10, 10, 13, 14, 16, 6,
					12, 6, 6, 17, 6, 11, 11, 11, 12, 11, 4, 4, 4, 4, 5, 9, 4,
					9, 3, 9, 9, 6, 11, 8, 10, 10, 10, 10, 10, 10, 11, 10 };
			break;
		case 26:
			fontCharsWidth = new short[] { 15, 12, 19, 11, 14, 11, 11, 14, 13,
					6, 9, 13, 11, 16, 14, 15, 13, 18, 13, 9, 12, 13, 13, 17, 13,
					12, 11, 15, 15, 15, 15, 15, 15, 11, 12, 14, 11, 11, 11, 11,
					6, 6, 10, 9, 11, 13, 14, 15, 15, 16, 15, 15, 13, 13, 13,
					13, 13, 12, 13, 9, 10, 11, 11, 10, 12, 13, 14, 13, 6, 17,
					8, 12, 18, 18, 17, 7, 7, 8, 8, 7, 7, 4, 12, 8, 11, 11, 12,
					13, 4, 4, 4, 4, 4, 5, 7, 5, 10, 5, 13, 13, 11, 5, 11, 10,
					12, 10, 11, 11, 11, 11, 20, 14, 11, 4, 8, 0 };
			break;
		case 27:
			fontCharsWidth = new short[] { 15, 13, 13, 15, 13, 13, 16, 16, 8,
					11, 15, 13, 19, 16, 15, 13, 17, 15, 12, 13, 15, 15, 20, 16,
					15, 11, 15, 15, 15, 15, 15, 15, 13, 13, 15, 14, 14, 13, 14,
					14, 8, 7, 8, 8, 13, 16, 17, 15, 15, 15, 15, 15, 15, 15, 15,
					15, 15, 15, 15, 15, 12, 12, 13, 12, 12, 11, 14, 15, 18, 7,
					13, 7, 7, 19, 7, 12, 12, 12, 13, 12, 4, 4, 4, 4, 6, 9, 4,
					10, 3, 10, 10, 6, 11, 8, 11, 10, 11, 11, 11, 10, 11, 11 };
			break;
		case 35:
			fontCharsWidth = new short[] { 19, 17, 26, 14, 18, 15, 14, 18, 18,
					7, 12, 17, 15, 22, 18, 21, 16, 24, 17, 13, 15, 18, 18, 23,
					17, 17, 14, 19, 19, 20, 19, 20, 19, 14, 16, 19, 14, 14, 15,
					15, 8, 8, 14, 10, 16, 18, 18, 20, 20, 20, 21, 20, 17, 18,
					17, 16, 18, 16, 16, 13, 13, 14, 15, 12, 16, 17, 18, 17, 8,
					23, 11, 16, 24, 24, 24, 10, 9, 11, 11, 9, 9, 6, 17, 11, 15,
					15, 17, 16, 6, 5, 5, 6, 5, 7, 9, 6, 14, 7, 17, 17, 15, 7,
					14, 14, 16, 14, 15, 14, 14, 15, 26, 19, 14, 6, 11, 0 };
			break;
		case 36:
			fontCharsWidth = new short[] { 19, 18, 17, 20, 17, 17, 20, 21, 11,
					14, 21, 17, 24, 21, 20, 17, 22, 19, 16, 17, 19, 20, 25, 25,
					16, 15, 20, 20, 21, 19, 19, 20, 17, 17, 20, 17, 17, 18, 18,
					18, 10, 10, 11, 10, 17, 21, 21, 20, 20, 20, 20, 20, 19, 20,
					19, 19, 19, 20, 19, 19, 15, 15, 17, 17, 15, 14, 18, 21, 23,
					9, 16, 9, 9, 24, 9, 16, 15, 16, 18, 16, 6, 6, 5, 5, 7, 12,
					6, 13, 5, 12, 14, 8, 15, 12, 14, 14, 16, 14, 14, 14, 15, 14 };
			break;
		case 39:
			fontCharsWidth = new short[] { 22, 19, 29, 16, 21, 16, 16, 21, 21,
					8, 14, 18, 16, 25, 21, 22, 18, 27, 19, 14, 17, 20, 21, 26,
					19, 19, 17, 22, 22, 22, 21, 22, 22, 16, 18, 20, 16, 16, 16,
					16, 8, 9, 16, 12, 16, 20, 21, 23, 23, 23, 23, 23, 20, 19,
					19, 19, 20, 19, 19, 14, 14, 16, 17, 13, 18, 19, 21, 20, 10,
					26, 12, 19, 26, 27, 27, 11, 10, 12, 12, 10, 11, 7, 18, 12,
					16, 17, 19, 19, 6, 7, 7, 6, 7, 8, 10, 7, 15, 9, 19, 18, 17,
					8, 16, 15, 18, 15, 17, 16, 17, 17, 29, 21, 16, 7, 12, 0 };
			break;
		// Reached for every sheet height not listed above, so a sheet of an unexpected size still
		// gets a table instead of null.
		default:
			fontCharsWidth = new short[] { 13, 18, 11, 13, 12, 13, 11, 10, 14,
					12, 4, 9, 12, 9, 14, 12, 14, 14, 11, 14, 13, 12, 12, 12,
					14, 20, 13, 14, 11, 13, 13, 13, 13, 14, 14, 13, 12, 13, 11,
					11, 11, 11, 12, 4, 5, 6, 6, 10, 11, 12, 14, 13, 14, 14, 14,
					12, 12, 12, 11, 12, 13, 13, 13, 12, 12, 12, 12, 11, 10, 10,
					11, 11, 12, 7, 18, 7, 11, 15, 15, 16, 5, 6, 6, 7, 6, 5, 3,
					16, 6, 10, 10, 10, 10, 10, 11, 9, 3, 3, 4, 4, 3, 4, 6, 3,
					10, 3, 10, 12, 6, 10, 6, 11, 10, 10, 10, 11, 10, 10, 10 };
			break;
		}

		// Passes the image, glyph list, chosen widths and spacing, and passes the first entry of
		// the width table as the final argument.
		return new GFont(gFontImg, FONT_CHARS, fontCharsWidth,
				spaceBetweenChars, fontCharsWidth[0]);
	}

	private static GFont createGFontGame(Image gFontImg) {
		// Glyph list for the in-game font, used only with fontGame.png through loadGFont.
		final char FONT_CHARS[] = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', ':', '/', 'm', 'd', '*' };
		short[] fontCharsWidth = null;
		short spaceBetweenChars = 1;

		// As in createGFontMenu, the sheet height picks the width table, and unlisted heights fall
		// to the default table.
		switch (gFontImg.getHeight()) {
		case 8:
			fontCharsWidth = new short[] { 5, 4, 5, 5, 6, 5, 5, 5, 5, 5, 2, 4,
					7, 5, 7 };
			break;
		case 9:
			fontCharsWidth = new short[] { 5, 2, 4, 5, 5, 4, 5, 5, 5, 5, 1, 3,
					7, 7, 7, 0 };
			break;
		case 11:
			fontCharsWidth = new short[] { 3, 2, 3, 4, 7, 4, 7, 7, 7, 6, 7, 6,
					7, 6 };
			break;
		case 12:
			fontCharsWidth = new short[] { 3, 3, 3, 4, 8, 5, 7, 7, 8, 8, 7, 7,
					7, 7 };
			break;
		case 14:
			spaceBetweenChars = 1;
			fontCharsWidth = new short[] { 11, 8, 9, 9, 10, 9, 10, 10, 10, 10,
					4, 6, 9, 12, 13 };
			break;
		case 17:
			fontCharsWidth = new short[] { 9, 5, 9, 9, 9, 8, 9, 8, 9, 9, 3, 7,
					13, 13, 13, 0 };
			break;
		case 19:
			fontCharsWidth = new short[] { 14, 10, 13, 13, 13, 12, 13, 12, 13,
					13, 5, 7, 15, 14, 15 };
			break;
		case 21:
			fontCharsWidth = new short[] { 15, 11, 14, 13, 15, 14, 14, 14, 15,
					14, 5, 9, 16, 15, 18 };
			break;
		case 23:
			fontCharsWidth = new short[] { 12, 5, 12, 11, 13, 10, 13, 11, 12,
					12, 4, 9, 17, 16, 17, 0 };
			break;
		case 26:
			fontCharsWidth = new short[] { 13, 6, 13, 12, 14, 13, 14, 13, 14,
					13, 4, 10, 19, 19, 19 };
			break;
		case 28:
			fontCharsWidth = new short[] { 19, 13, 17, 17, 19, 18, 18, 18, 18,
					17, 5, 11, 20, 19, 22 };
			break;
		case 31:
			fontCharsWidth = new short[] { 20, 13, 18, 18, 19, 18, 18, 18, 19,
					18, 6, 11, 21, 20, 24 };
			break;
		case 35:
			fontCharsWidth = new short[] { 18, 9, 18, 17, 19, 17, 18, 17, 18,
					17, 7, 13, 25, 25, 25, 0 };
			break;
		case 39:
			fontCharsWidth = new short[] { 20, 10, 19, 19, 22, 19, 20, 19, 20,
					20, 7, 15, 28, 28, 29, 0 };
			break;
		default:
			fontCharsWidth = new short[] { 7, 8, 8, 12, 18, 14, 19, 19, 20, 19,
					18, 19, 18, 18 };
		}

		// Builds the font the same way as the menu font: the first width entry is passed as the
		// final argument.
		return new GFont(gFontImg, FONT_CHARS, fontCharsWidth,
				spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Loads a font once. If the slot is already filled the method returns at once. Otherwise the
	 * image for the index is loaded and wrapped by the matching builder. A missing image leaves
	 * the slot null so a later call can retry, and an index with no case changes nothing.
	 */
	public static void loadGFont(int gFontIdx) {
		Image gFontImg = null;

		// Unlike loadImage, this reads the array before checking the index, so an index outside 0
		// to TOTAL_GFONTS-1 throws here.
		if (resGFonts[gFontIdx] != null) {
			return;
		}

		switch (gFontIdx) {
		case GFONT_MAIN:
			gFontImg = createImage(graphicsBaseDir + "fnt.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontMenu(gFontImg);
			}
			break;
		case GFONT_GAME:
			gFontImg = createImage(graphicsBaseDir + "fontGame.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontGame(gFontImg);
			}
			break;
		}
	}

	/**
	 * Drops the cached font without a range check.
	 */
	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx] = null;
	}

	/**
	 * Loads each listed font in order, skipping any that are already cached.
	 */
	public static void loadGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++) {
			loadGFont(gFontsIdx[i]);
		}
	}

	/**
	 * Nulls each listed slot directly, the same as calling freeGFont for each index.
	 */
	public static void freeGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++) {
			resGFonts[gFontsIdx[i]] = null;
		}
	}

	// TEXTS
	public static void initLangDirs(String lang) {
		// Call this before loadText, because the bundle path is taken from langDir at load time.
		// sysFont is switched on for "ru" and "cn" and off for every other language.
		langDir = "/lang/" + lang + "/";
		sysFont = false;
		if ("ru".equals(lang) || "cn".equals(lang)){
			sysFont = true;
		}
	}

	/**
	 * Builds the bundle path from langDir at call time, so a language "de" gives "/lang/de/m.csr".
	 * Unlike the other loaders there is no cached check: each call constructs a new bundle and
	 * overwrites the slot, including one that is already loaded.
	 */
	public static void loadText(int textIdx) {
		String textPath = null;

		// Only TEXT_MAIN has a case. Any other index leaves textPath null, and that null is still
		// passed to the ResourceBundle constructor.
		switch (textIdx) {
		case TEXT_MAIN:
			textPath = langDir + "m.csr";
			break;
		}

		resTexts[textIdx] = new ResourceBundle(X.singleton, textPath);
	}

	/**
	 * Drops the stored bundle without a range check, so an index outside 0 to TOTAL_TEXTS-1
	 * throws.
	 */
	public static void freeText(int textIdx) {
		resTexts[textIdx] = null;
	}
}
