/*
 * Keeps the game's images, sprites, bitmap fonts and text bundle in static arrays indexed by the
 * int constants declared here. Assets are loaded on demand from resource paths, and a slot is
 * dropped by setting it to null. initGraphicsDirs must run before images, sprites or fonts are
 * loaded, because every path is built from the folder it sets; initLangDirs must run before
 * loadText for the same reason. The image, sprite and font loaders fill only an empty slot, and a
 * failed image load leaves the slot null, so a later call tries again. The free methods only drop
 * references, and callers decide when each asset is needed.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {

	/**
	 * Root for most asset paths; it starts as "/", so loads made before initGraphicsDirs read from
	 * the resource root, e.g. "/l.png".
	 */
	private static String graphicsBaseDir = "/";
	/**
	 * Root that loadImage uses for the splash, both tile images and GamDrw; initGraphicsDirs
	 * always gives it the same value as graphicsBaseDir.
	 */
	private static String graphicsDisplayDir = "/";

	// Images
	public static final int IMG_SPLASH = 0;
	public static final int IMG_INLOGIC_LOGO = 1;
	public static final int IMG_LANG_EN = 2;
	public static final int IMG_LANG_DE = 3;
	public static final int IMG_LANG_FR = 4;
	public static final int IMG_LANG_IT = 5;
	public static final int IMG_LANG_ES = 6;
	public static final int IMG_LANG_PT = 7;
	public static final int IMG_LANG_RU = 8;
	public static final int IMG_LANG_SK = 9;
	public static final int IMG_RES_ROTATION = 10;
	public static final int IMG_MNU_SLCTR = 11;
	public static final int IMG_GAM_DARK_TILE = 12;
	public static final int IMG_GAM_BRIGHT_TILE = 13;
	public static final int IMG_GAM_DOWN = 14;
	public static final int IMG_GAME_BORDER_LIGHT = 15;
	public static final int IMG_MENU_LOGO = 16;
	public static final int IMG_MENU_LIGHT = 17;
	public static final int IMG_LEVEL_SLCTR = 18;
	public static final int IMG_SOUNDS = 19;
	public static final int IMG_LOCK = 20;
	public static final int IMG_STAR = 21;
	public static final int IMG_BG = 22;
	public static final int IMG_MENU_BUTTON_GOLD = 23;
	public static final int IMG_MENU_BUTTON_BLUE_LIGHT = 24;
	public static final int IMG_MENU_BUTTON_BLUE_DARK = 25;

	/**
	 * Size of resImgs; every IMG_ constant must stay below it, while loadImage silently ignores an
	 * index that has no case in its switch.
	 */
	public static final int TOTAL_IMGS = 26;
	/**
	 * A slot is null until loadImage succeeds for it, and it becomes null again after any free
	 * call.
	 */
	public static Image resImgs[] = new Image[TOTAL_IMGS];

	// Sprites
	public static final int SPR_MNU_FK = 0;
	public static final int SPR_GAM_DIAROTATE = 1;
	public static final int SPR_GAM_BNSSPECTRUM = 2;
	public static final int SPR_GAM_BNSBOMB = 3;
	public static final int SPR_GAM_PROGRES = 4;
	public static final int SPR_GAM_SELECTOR = 5;
	public static final int SPR_GAM_BLOCK = 6;
	public static final int SPR_GAM_PARTICLES = 7;
	public static final int SPR_GAM_BNSCROSS = 8;
	public static final int SPR_GAM_FLAME = 9;
	public static final int SPR_GAM_BNSFALLF = 10;
	public static final int SPR_MNU_SCROLLARROWS = 11;
	public static final int SPR_GAM_PANELS = 12;
	public static final int SPR_MNU_SLCTR = 13;
	public static final int SPR_GAME_BORDER = 14;
	public static final int SPR_TIME_BAR = 15;
	public static final int SPR_BUTON_BG = 16;
	public static final int SPR_BUTON_BG2 = 23;
	public static final int SPR_MENU_ICONS = 17;
	public static final int SPR_ORNAMENT_ANIM = 18;
	public static final int SPR_ARROW = 19;
	public static final int SPR_LANGUAGE = 20;
	public static final int SPR_LEVEL_ICONS = 21;
	public static final int SPR_CUPS = 22;
	public static final int SPR_GAM_BNSBOMBB = 24;

	public static final int SPR_GAM_BNSESC = 25;
	public static final int SPR_MNU_FK2 = 26;

	/**
	 * Covers indices 0 to 26; SPR_BUTON_BG2 takes 23 out of declaration order, so a new sprite
	 * must not reuse that number.
	 */
	public static final int TOTAL_SPRS = 27;
	/**
	 * Filled by loadSprite and emptied by the free methods, in the same way as resImgs.
	 */
	public static Sprite resSprs[] = new Sprite[TOTAL_SPRS];

	// GFonts
	public static final int GFONT_MAIN = 0;
	public static final int GFONT_GAME = 1;
	public static final int GFONT_NUMS = 2;

	public static final int GFONT_MNU = 3;
	public static final int GFONT_MNU_GOLD = 4;
	public static final int GFONT_MNU_BLUE = 5;
	public static final int GFONT_GAME_BROWN = 6;
	public static final int GFONT_GAME_GOLD = 7;

	public static final int TOTAL_GFONTS = 8;
	/**
	 * GFONT_NUMS has no case in loadGFont, so its slot stays null unless other code fills it.
	 */
	public static GFont resGFonts[] = new GFont[TOTAL_GFONTS];

	// Texts
	public static final int TEXT_MAIN = 0;
	/**
	 * resTexts has a single slot, so TEXT_MAIN is the only id that loadText and freeText accept
	 * without an ArrayIndexOutOfBoundsException.
	 */
	public static final int TOTAL_TEXTS = 1;
	/**
	 * Starts as "/", so a loadText call before initLangDirs reads "/m.csr".
	 */
	private static String langDir = "/";
	public static ResourceBundle resTexts[] = new ResourceBundle[TOTAL_TEXTS];

	// Text groups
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
	

	/**
	 * Set by initLangDirs: true for "ru" and "cn", false for every other language.
	 */
	public static boolean sysFont = false;
	
	/**
	 * Read only by the console print in initGraphicsDirs.
	 */
	public static int widht = 0;
	/**
	 * Sets both roots to "/<width>x<height>/", e.g. 360x640 gives "/360x640/". The exception is a
	 * 240-pixel-wide screen, which is folded onto two folders: 240x432 gives "/240x400/", while
	 * 240x320, or any height up to 320, gives "/240x320/".
	 */
	public static void initGraphicsDirs(int screenWidth, int screenHeight) {
		
		// Console trace only; it has no effect on which folders are chosen.
		System.out.println(""+widht+" : "+screenWidth);
		
		graphicsBaseDir = "/"+ screenWidth + "x" + screenHeight + "/";
		graphicsDisplayDir = "/"+ screenWidth + "x" + screenHeight + "/";
		
		// 240 pixel wide screens share two asset sets chosen by height
		if (240 == screenWidth) {
			if (320 < screenHeight) {
				graphicsBaseDir = "/240x400/";
				graphicsDisplayDir = "/240x400/";
			}else {
				graphicsBaseDir = "/240x320/";
				graphicsDisplayDir = "/240x320/";
			}
		}
	}

	/**
	 * Returns null instead of throwing when the resource cannot be read, because every Throwable
	 * is caught, including IOException and OutOfMemoryError; callers must check the result for
	 * null.
	 */
	public static Image createImage(String imgName) {
		Image img = null;
		try {
			Common.trace(imgName);
			img = Image.createImage(imgName);
		} catch (Throwable t) {
		}
		return img;
	}

	/**
	 * Cuts img into a slicesX by slicesY grid of equal frames, e.g. a 120x140 sheet with 6x7
	 * slices gives 20x20 frames. Integer division drops leftover pixels: a 125-pixel-wide sheet
	 * cut into 6 columns gives 20-pixel frames, which the Sprite constructor rejects. That
	 * exception is caught and null is returned, as it is for a null img.
	 */
	public static Sprite createSprite(Image img, int slicesX, int slicesY) {
		Sprite spr = null;
		try {
			int sprWidth = img.getWidth() / slicesX;
			int sprHeight = img.getHeight() / slicesY;
			spr = new Sprite(img, sprWidth, sprHeight);
		} catch (Exception e) {
			spr = null;
		}
		return spr;
	}

	/**
	 * Maps an IMG_ index to a file name under the current graphics root and stores the decoded
	 * image in its slot.
	 */
	public static void loadImage(int imgIdx) {
		String imgPath = null;

		switch (imgIdx) {

		// Only the splash, both tiles and GamDrw use graphicsDisplayDir; every other case uses
		// graphicsBaseDir.
		case IMG_SPLASH:
			imgPath = graphicsDisplayDir + "s.png";
			break;
			
		case IMG_INLOGIC_LOGO:
			imgPath = graphicsBaseDir + "l.png";
			break;

		case IMG_LANG_EN:
			imgPath = graphicsBaseDir + "lang_en.png";
			break;

		case IMG_LANG_DE:
			imgPath = graphicsBaseDir + "lang_de.png";
			break;

		case IMG_LANG_FR:
			imgPath = graphicsBaseDir + "lang_fr.png";
			break;

		case IMG_LANG_IT:
			imgPath = graphicsBaseDir + "lang_it.png";
			break;

		case IMG_LANG_ES:
			imgPath = graphicsBaseDir + "lang_es.png";
			break;

		case IMG_LANG_PT:
			imgPath = graphicsBaseDir + "lang_pt.png";
			break;

		case IMG_LANG_RU:
			imgPath = graphicsBaseDir + "lang_ru.png";
			break;

		case IMG_LANG_SK:
			imgPath = graphicsBaseDir + "lang_sk.png";
			break;

		case IMG_RES_ROTATION:
			imgPath = graphicsBaseDir + "rot.png";
			break;

		case IMG_GAM_DARK_TILE:
			imgPath = graphicsDisplayDir + "DarkTile.png";
			break;

		case IMG_GAM_BRIGHT_TILE:
			imgPath = graphicsDisplayDir + "BrightTile.png";
			break;

		case IMG_GAM_DOWN:
			imgPath = graphicsDisplayDir + "GamDrw.png";
			break;
			
		case IMG_GAME_BORDER_LIGHT:
			imgPath = graphicsBaseDir + "game_border.png";
			break;
			
		case IMG_MENU_LOGO:
			imgPath = graphicsBaseDir + "jewels.png";
			break;
			
		case IMG_MENU_LIGHT:
			imgPath = graphicsBaseDir + "light.png";
			break;		
			
		case IMG_LEVEL_SLCTR:
			imgPath = graphicsBaseDir + "level_selector.png";
			break;
			
		case IMG_SOUNDS:
			imgPath = graphicsBaseDir + "sound.png";
			break;				

		case IMG_LOCK:
			imgPath = graphicsBaseDir + "lock.png";
			break;				

		case IMG_STAR:
			imgPath = graphicsBaseDir + "star1.png";
			break;	

		case IMG_BG:
			imgPath = graphicsBaseDir + "background.png";
			break;

		case IMG_MENU_BUTTON_GOLD:
			imgPath = graphicsBaseDir + "level_icon_bg_v1.png";
			break;

		// Reads the same file as IMG_LEVEL_SLCTR but fills its own slot, so each of the two
		// indices must be loaded and freed separately.
		case IMG_MENU_BUTTON_BLUE_LIGHT:
			imgPath = graphicsBaseDir + "level_selector.png";
			break;

		case IMG_MENU_BUTTON_BLUE_DARK:
			imgPath = graphicsBaseDir + "level_icon_bg_v2.png";
			break;

		}

		// A filled slot is kept, so reloading after a folder change needs freeImage first; a
		// failed load stores null, and the next call retries.
		if (imgPath != null)
			if (resImgs[imgIdx] == null)
				resImgs[imgIdx] = createImage(imgPath);
	}

	/**
	 * Drops only this class's reference; the image stays in memory while other code still holds
	 * it.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx] = null;
	}

	/**
	 * Loads each listed index in order; duplicates are harmless because filled slots are skipped.
	 */
	public static void loadImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++)
			loadImage(imgsIdx[i]);
	}

	/**
	 * Same effect as calling freeImage for each index; an index at or above TOTAL_IMGS throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void freeImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++)
			resImgs[imgsIdx[i]] = null;
	}

	/**
	 * Picks the sheet file and its column and row counts for a SPR_ index. The 1 by 1 defaults
	 * never reach createSprite, because an index without a case loads nothing.
	 */
	public static void loadSprite(int sprIdx) {
		String imgPath = null;
		int slicesX = 1;
		int slicesY = 1;
		switch (sprIdx) {
		case SPR_MNU_FK:
			imgPath = graphicsBaseDir + "MnuFK.png";
			slicesX = 11;
			slicesY = 1;
			break;

		case SPR_GAM_DIAROTATE:
			imgPath = graphicsBaseDir + "GamDiaAnm.png";
			slicesX = 6;
			slicesY = 7;
			break;

		case SPR_GAM_BNSSPECTRUM:
			imgPath = graphicsBaseDir + "GamBnsSpectrum.png";
			slicesX = 6;
			slicesY = 1;
			break;

		case SPR_GAM_BNSBOMB:
			imgPath = graphicsBaseDir + "GamBnsBomb.png";
			slicesX = 6;
			slicesY = 7;
			break;

		case SPR_GAM_BNSCROSS:
			imgPath = graphicsBaseDir + "GamBnsCross.png";
			slicesX = 6;
			slicesY = 7;
			break;			

		case SPR_GAM_BNSFALLF:
			imgPath = graphicsBaseDir + "GamBnsFallF.png";
			slicesX = 8;
			slicesY = 2;
			break;
			
		// Reads the same sheet as SPR_GAM_BNSFALLF, but with one row instead of two, so each frame
		// is twice as tall.
		case SPR_GAM_BNSESC:
			imgPath = graphicsBaseDir + "GamBnsFallF.png";
			slicesX = 8;
			slicesY = 1;
			break;						
			
		case SPR_GAM_BNSBOMBB:
			imgPath = graphicsBaseDir + "GamBnsBombB.png";
			slicesX = 6;
			slicesY = 7;
			break;					

		case SPR_MNU_SCROLLARROWS:
			imgPath = graphicsBaseDir + "MnuArrwLeftRight.png";
			slicesX = 2;
			slicesY = 1;
			break;

		case SPR_GAM_PANELS:
			imgPath = graphicsBaseDir + "GamPnls.png";
			slicesX = 1;
			slicesY = 2;
			break;

		case SPR_MNU_SLCTR:
			imgPath = graphicsBaseDir + "MnuSlctr.png";
			slicesX = 1;
			slicesY = 1;
			break;

		case SPR_GAM_SELECTOR:
			imgPath = graphicsBaseDir + "GamSlctr.png";
			slicesX = 2;
			slicesY = 1;
			break;

		case SPR_GAM_BLOCK:
			imgPath = graphicsBaseDir + "GamBlock.png";
			slicesX = 3;
			slicesY = 1;
			break;

		case SPR_GAM_PARTICLES:
			imgPath = graphicsBaseDir + "GamParticles.png";
			slicesX = 7;
			slicesY = 7;
			break;

		case SPR_GAM_FLAME:
			imgPath = graphicsBaseDir + "GamFlame.png";
			slicesX = 6;
			slicesY = 1;
			break;

		case SPR_GAME_BORDER:
			imgPath = graphicsBaseDir + "game_border.png";
			slicesX = 1;
			slicesY = 1;
			break;			

		case SPR_TIME_BAR:
			imgPath = graphicsBaseDir + "level_select_buttons.png";
			slicesX = 6;
			slicesY = 1;
			break;		

		case SPR_BUTON_BG:
			imgPath = graphicsBaseDir + "button_bg_v1.png";
			slicesX = 3;
			slicesY = 1;
			break;	
			
		case SPR_BUTON_BG2:
			imgPath = graphicsBaseDir + "button_bg_v2.png";
			slicesX = 3;
			slicesY = 1;
			break;				

		case SPR_MENU_ICONS:
			imgPath = graphicsBaseDir + "menu_icons.png";
			slicesX = 7;
			slicesY = 1;
			break;		

		case SPR_ORNAMENT_ANIM:
			imgPath = graphicsBaseDir + "ornament_down.png";
			slicesX = 3;
			slicesY = 1;
			break;					
		
		case SPR_ARROW:
			imgPath = graphicsBaseDir + "menu_arow.png";
			slicesX = 1;
			slicesY = 1;
			break;						
		
		case SPR_LANGUAGE:
			imgPath = graphicsBaseDir + "language.png";
			slicesX = 4;
			slicesY = 3;
			break;		
			
		case SPR_LEVEL_ICONS:
			imgPath = graphicsBaseDir + "level_icons.png";
			slicesX = 5;
			slicesY = 1;
			break;			
		
		case SPR_CUPS:
			imgPath = graphicsBaseDir + "cups.png";
			slicesX = 3;
			slicesY = 1;
			break;	

		case SPR_MNU_FK2:
			imgPath = graphicsBaseDir + "MnuFK_v1.png";
			slicesX = 11;
			slicesY = 1;
			break;				
		}

		// A missing file makes createImage return null, which createSprite turns into a null
		// sprite, leaving the slot empty so a later call retries.
		if (imgPath != null)
			if (resSprs[sprIdx] == null)
				resSprs[sprIdx] = createSprite(
						createImage(imgPath), slicesX, slicesY
				);
	}

	/**
	 * Drops this class's reference only, like freeImage.
	 */
	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}

	/**
	 * Loads each listed index in order; indices already filled are skipped inside loadSprite.
	 */
	public static void loadSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++)
			loadSprite(sprsIdx[i]);
	}

	/**
	 * Same effect as calling freeSprite for each index.
	 */
	public static void freeSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++)
			resSprs[sprsIdx[i]] = null;
	}

	/**
	 * Builds a GFont from a menu-style sheet, pairing the character list below with a width table
	 * picked by the sheet's pixel height.
	 */
	private static GFont createGFontMenu(Image gFontImg) {
		char[] fontChars = {
			'A','B','C','D','E','F','G','H','I','J','K','L','M','N',
			'O','P','Q','R','S','T','U','V','W','X','Y','Z',

			'Á','À','Ä','Å','Â','Ã',
			'Ç','Č',
			'Ď',
			'Ě','É','È','Ë','Ê',
			'Í','Ì','Ï','Î',
			'Ľ',
			'Ň','Ñ',
			'Ó','Ò','Ö','Ô','Õ',
			'Ú','Ù','Ü','Û',
			'Ů',
			'Ý',
			'Ŕ',
			'Ř',
			'Ś','Š',
			'Ť',
			'Ž',

			'ß',
			'$',
			'#',
			'&',
			'@',
			'\\',
			'€',
			'(', ')', '%',
			'°',
			'+', '=', 
			'÷',
			'~',
			'^', 
			'.', ',',
			':', ';', '`', '“',
			'!', 
			'?', '¡', '¿',
			'_',
			'-',

			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9' 
		};

		// The font images use this character layout
		fontChars = new char[] {
				'A','B','C','D','E','F','G','H','I','J','K','L','M','N',
				'O','P','Q','R','S','T','U','V','W','X','Y','Z',

				'Á','À','Ä','Å','Â','Ã',
				'Ç','Č',
				'Ď',
				'É','È','Ë','Ê','Ě',
				'Í','Ì','Ï','Î',
				'Ľ',
				'Ň','Ñ',
				'Ó','Ò','Ö','Ô','Õ',
				'Ú','Ù','Ü','Û',
				'Ů',
				'Ý',
				'Ŕ',
				'Ř',
				'Ś','Š',
				'Ť',
				'Ž',

				'ß',
				'$',
				'#',
				'&',
				'@',
				'\\',
				'€',
				'(', ')', '%',
				'°',
				'+', '=', 
				'~',
				'ˆ',
				'.', ',',
				':', ';', '"',
				'!', 
				'?', '¡', '¿',
				'_',
				'-',

				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9' 
		};

		// Width tables exist for heights 36, 14, 18 and 28; any other height falls back to the
		// default table, so a sheet of a new size needs its own case or must fit that table.
		short[] fontCharsWidth = null;
		// Menu fonts get no extra gap between characters, unlike the game font built below.
		short spaceBetweenChars = 0;
		switch (gFontImg.getHeight()) {

		case 36:
			fontCharsWidth = new short[] { 26, 20, 18, 20, 19, 19, 20, 20, 5,
					11, 19, 18, 27, 20, 20, 21, 21, 20, 19, 19, 20, 26, 34, 26,
					24, 21, 26, 26, 26, 26, 26, 26, 19, 19, 20, 19, 19, 19, 19,
					19, 8, 8, 11, 14, 18, 20, 20, 20, 20, 20, 20, 20, 20, 20,
					20, 20, 20, 25, 21, 21, 19, 19, 19, 20, 22, 19, 16, 23, 16,
					13, 20, 6, 6, 25, 11, 13, 12, 12, 13, 13, 4, 5, 5, 5, 9, 5,
					14, 5, 14, 17, 9, 20, 5, 21, 21, 22, 21, 22, 22, 21, 22, 0 };
			break;				

		case 14:
			fontCharsWidth = new short[] { 10, 8, 8, 8, 8, 7, 8, 8, 2, 5, 7,
					7, 11, 8, 7, 8, 8, 8, 7, 7, 8, 9, 13, 10, 10, 8, 10, 10,
					10, 10, 10, 10, 8, 8, 8, 8, 8, 8, 8, 8, 3, 4, 5, 6, 7, 8,
					8, 7, 7, 7, 7, 7, 8, 8, 8, 8, 8, 9, 8, 8, 8, 8, 8, 8, 9, 8,
					6, 9, 7, 5, 9, 6, 9, 4, 5, 5, 5, 4, 5, 2, 3, 2, 3, 4, 2, 5,
					2, 5, 7, 4, 8, 3, 8, 8, 8, 8, 8, 9, 8, 8, 0 };
			break;

		case 18:
			fontCharsWidth = new short[] { 14, 10, 10, 10, 10, 9, 10, 10, 3, 6,
					9, 10, 14, 10, 10, 10, 11, 10, 9, 10, 10, 13, 17, 12, 12,
					10, 13, 13, 13, 13, 13, 13, 10, 10, 10, 10, 10, 10, 9, 10,
					4, 4, 6, 7, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
					10, 12, 10, 10, 10, 10, 10, 10, 11, 10, 8, 11, 9, 7, 10, 4,
					4, 12, 6, 6, 7, 6, 6, 7, 2, 4, 2, 3, 5, 3, 7, 2, 7, 9, 5,
					10, 3, 11, 10, 10, 10, 11, 11, 11, 10, 0 };
			break;

		case 28:
			fontCharsWidth = new short[] { 20, 16, 14, 16, 15, 15, 16, 16, 4,
					9, 15, 14, 21, 16, 16, 16, 17, 16, 15, 14, 15, 21, 26, 20,
					19, 16, 20, 20, 20, 20, 20, 20, 15, 15, 16, 14, 14, 14, 14,
					14, 6, 6, 8, 11, 14, 16, 16, 15, 15, 15, 15, 15, 15, 15, 15,
					15, 15, 19, 16, 16, 14, 14, 15, 16, 17, 14, 12, 18, 13, 10,
					16, 5, 5, 19, 8, 10, 10, 9, 10, 10, 4, 4, 4, 4, 8, 4, 11, 3,
					11, 14, 7, 16, 3, 17, 16, 17, 16, 17, 16, 16, 16, 0 };
			break;

		default:
			fontCharsWidth = new short[] { 14, 10, 10, 10, 10, 9, 10, 10, 2, 7,
					10, 9, 13, 11, 10, 10, 11, 10, 9, 10, 10, 13, 17, 12, 12,
					10, 13, 13, 13, 13, 13, 13, 10, 10, 10, 10, 10, 10, 9, 10,
					4, 4, 6, 7, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
					10, 12, 10, 10, 10, 10, 9, 11, 11, 9, 9, 11, 9, 7, 10, 8,
					12, 6, 6, 7, 6, 6, 7, 2, 4, 2, 3, 5, 3, 7, 2, 7, 9, 5, 10,
					3, 11, 10, 10, 10, 11, 11, 11, 10, 0 };
			break;
		}
		// Passes the first width entry as the final argument, e.g. 26 for a 36-pixel sheet and 14
		// for the default table.
		return new GFont(gFontImg, fontChars, fontCharsWidth,	spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Builds a GFont from a game-style sheet holding only the 15 characters listed; each of the
	 * three width tables has exactly 15 entries.
	 */
	private static GFont createGFontGame(Image gFontImg) {
		char[] fontChars = {
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', '/',
			'm', 'd', '*'
		};

		short[] fontCharsWidth = null;
		// Gap of 1 pixel by default; only the 28-pixel sheet widens it to 3.
		short spaceBetweenChars = 1;
		switch (gFontImg.getHeight()) {

		case 28:
			spaceBetweenChars = 3;
			fontCharsWidth = new short[] {
				21, 5, 21, 23, 23, 22, 23, 23, 22, 23, 4, 14, 33, 23, 26
			};
			break;

		case 20:
			fontCharsWidth = new short[] {
				14, 5, 15, 16, 16, 16, 17, 16, 16, 16, 3, 9, 24, 16, 19
			};
			break;

		// An 8-pixel sheet and any unlisted height share the smallest width table.
		case 8:
		default:
			fontCharsWidth = new short[] {
				6, 2, 6, 7, 6, 6, 7, 6, 7, 5, 2, 4, 9, 7, 7
			};
			break;
		}
		// The final argument is the first width entry, e.g. 21 for a 28-pixel sheet.
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Each case reads one sheet from graphicsBaseDir and hands it to the menu or the game builder.
	 * A missing file leaves the slot null so a later call retries; an index without a case, such
	 * as GFONT_NUMS, is left unfilled.
	 */
	public static void loadGFont(int gFontIdx) {
		Image gFontImg = null;
		// This check runs before the switch, so an index outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException rather than being ignored as it is in loadImage.
		if (resGFonts[gFontIdx] != null)
			return;

		switch (gFontIdx) {
		case GFONT_MAIN:
			gFontImg = createImage(graphicsBaseDir + "fontMain.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontMenu(gFontImg);
			}
			break;
		case GFONT_GAME:
			gFontImg = createImage(graphicsBaseDir + "fontGame_v1.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontGame(gFontImg);
			}
			break;
		case GFONT_MNU_BLUE:
			gFontImg = createImage(graphicsBaseDir + "fntMnu_v1.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontMenu(gFontImg);
			}
			break;
		case GFONT_MNU_GOLD:
			gFontImg = createImage(graphicsBaseDir + "fntMnu_v2.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontMenu(gFontImg);
			}
			break;
		case GFONT_MNU:
			gFontImg = createImage(graphicsBaseDir + "fntMnu_v3.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontMenu(gFontImg);
			}
			break;
			
		case GFONT_GAME_GOLD:
			gFontImg = createImage(graphicsBaseDir + "fontGame_v2.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontGame(gFontImg);
			}
			break;			
		case GFONT_GAME_BROWN:
			gFontImg = createImage(graphicsBaseDir + "fontGame_v3.png");
			if (gFontImg != null) {
				resGFonts[gFontIdx] = createGFontGame(gFontImg);
			}
			break;					
		}
	}

	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx] = null;
	}

	/**
	 * Loads each listed index in order; duplicates return early at the filled-slot check.
	 */
	public static void loadGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++)
			loadGFont(gFontsIdx[i]);
	}

	/**
	 * Same effect as calling freeGFont for each index.
	 */
	public static void freeGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++)
			resGFonts[gFontsIdx[i]] = null;
	}

	/**
	 * For example, "de" gives "/lang/de/". Russian and "cn" switch on the system font, every other
	 * language switches it off.
	 */
	public static void initLangDirs(String preferredLang) {
		langDir = "/lang/" + preferredLang + "/";
		Resources.sysFont = false;
		if ("ru".equals(preferredLang) || "cn".equals(preferredLang))
			Resources.sysFont = true;
	}

	/**
	 * Unlike the other loaders, it has no filled-slot check, so each call builds a new bundle and
	 * replaces the old one. The path is built from langDir, e.g. "/lang/de/m.csr" after
	 * initLangDirs("de").
	 */
	public static void loadText(int id) {
		String textPath = null;

		switch (id) {

		case TEXT_MAIN:
			textPath = langDir + "m.csr";
			break;

		}

		// An id other than TEXT_MAIN leaves textPath null and then fails at this store, since
		// resTexts has only one slot.
		resTexts[id] = new ResourceBundle(X.singleton, textPath);
	}

	public static void freeText(int id) {
		resTexts[id] = null;
	}

	/**
	 * Clears the image, sprite and font slots but leaves resTexts and both folder roots as they
	 * are, so later loads read from the same folders.
	 */
	public static void freeAllResources() {
		for (int i = 0; i < resImgs.length; i++) {
			resImgs[i] = null;
		}

		for (int i = 0; i < resSprs.length; i++) {
			resSprs[i] = null;
		}

		for (int i = 0; i < resGFonts.length; i++) {
			resGFonts[i] = null;
		}
	}

}
