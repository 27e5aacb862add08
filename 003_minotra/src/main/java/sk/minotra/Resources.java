/*
 * Loads, caches and releases the game's images, sprites, bitmap fonts and text bundles. Each one
 * lives in a public static array slot addressed by an int constant. Screen setup must call
 * initGraphicsDirs, and language setup initLangDirs, before anything is loaded, because every path
 * is built from the folder they set. Each load method maps an index to a file name under that
 * folder and fills the slot only when it is empty, so a resource stays cached until a free method
 * nulls its slot. A failed load leaves its slot null instead of throwing, and each plural method
 * loops over an index array.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources{
	/**
	 * Prefix for every image, sprite and font path. It starts as the resource root, and
	 * initGraphicsDirs replaces it with a folder named after the screen size.
	 */
	private static String graphicsBaseDir = "/";
    private static String graphicsDisplayDir = "/";

    // images list
    public static final int _IMG_INLOGIC_LOGO = 0;
    /**
     * Image index constants are used both as cases in loadImage and as slots in resImgs, so each
     * value must be unique and below TOTAL_IMGS.
     */
    public static final int _IMG_MENU_LOGO_1 = 1;
    public static final int _IMG_MENU_LOGO_2 = 2;
    public static final int _IMG_MENU_LOGO_3 = 3;
    public static final int _IMG_MENU_BG_1 = 4;
    public static final int _IMG_MENU_BG_2 = 5;
    public static final int _IMG_MENU_BG_3 = 6;
    public static final int _IMG_GAME_BG_1 = 7;
    public static final int _IMG_GAME_BG_2 = 8;
    public static final int _IMG_GAME_BG_3 = 9;
    public static final int _IMG_GAME_OVER_BG_1 = 10;
    public static final int _IMG_GAME_OVER_BG_2 = 11;
    public static final int _IMG_GAME_OVER_BG_3 = 12;
    public static final int _IMG_RES_ROTATION = 13;
    
    /**
     * Length of resImgs. It must stay one above the largest image index, 13, because loadImage and
     * freeImage index the array directly.
     */
    public static final int TOTAL_IMGS = 14;

    // helper array
    public static Image resImgs[] = new Image[TOTAL_IMGS];

    //================================   sprites list =============================
    public static final int _SPR_LANGUAGE = 0;
    /**
     * Sprite index constants are cases in loadSprite and also slots in resSprs; a value with no
     * case is left untouched by loadSprite.
     */
    public static final int _SPR_WALL_HOR_1 = 1;
    public static final int _SPR_WALL_HOR_2 = 2;
    public static final int _SPR_WALL_VER = 3;
    public static final int _SPR_WINDOW_1 = 4;
    public static final int _SPR_WINDOW_2 = 5;
    public static final int _SPR_WINDOW_3 = 6;
    public static final int _SPR_ICON_PLAY = 7;
    public static final int _SPR_ICON_PLAY_SELECTOR = 8;
    public static final int _SPR_MENU_SELECTOR = 9;
    public static final int _SPR_ICONS_MENU = 11;
    public static final int _SPR_ICONS_FK = 12;
    public static final int _SPR_ARROWS = 13;
    public static final int _SPR_CHARACTER = 14;
    public static final int _SPR_SQUARE = 15;
    public static final int _SPR_ICONS_MENU_SELECTOR = 16;
    public static final int _SPR_ICONS_GAME_OVER_SELECTOR = 17;
    
    /**
     * Length of resSprs. The largest sprite index is 17, so 18 slots cover every constant; index
     * 10 has no constant and is never filled by loadSprite.
     */
    public static final int TOTAL_SPRS = 18;

    // helper array
    public static Sprite resSprs[] = new Sprite[TOTAL_SPRS];
    
  //=====================================GFonts
    public static final int _GFONT_MAIN = 0;
    /**
     * Font index constants select both the image file and the width-table builder in loadGFont.
     */
    public static final int _GFONT_SCORE = 1;
    public static final int _GFONT_GAME_OVER = 2;
    public static final int _GFONT_NUMBERS = 3;
    
    /**
     * Length of resGFonts, with one slot for each font constant from 0 to 3.
     */
    public static final int TOTAL_GFONTS = 4;
    
    // helper array
    public static GFont resGFonts[] = new GFont[TOTAL_GFONTS];

    //========================================Text
    public static final int TEXT_MAIN = 0;	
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
	//strings for menu items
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
		public static final int TEXT_SOUNDS= 28;
		public static final int TEXT_TUTORIAL_KEYBOARD= 29;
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
		public static final int TEXT_START_KEYS = 80;
		public static final int TEXT_START_TOCH = 81;

		/**
		 * Length of resTexts, which loadText and freeText index directly, so any text index passed
		 * to them must be below this value.
		 */
		public static final int TOTAL_TEXTS = 85;
		
	/**
	 * Prefix for text files, set by initLangDirs to /lang/ plus the code plus a slash. Until that
	 * call, text paths start at the root.
	 */
	private static String langDir = "/";
	/**
	 * Holds one ResourceBundle per slot; loadText fills a slot and freeText clears it.
	 */
	public static ResourceBundle resTexts[] = new ResourceBundle[TOTAL_TEXTS];
	
	public static final int  TEXT_EASY = 80;
	public static final int  TEXT_MEDIUM = 81;
	public static final int  TEXT_HARD = 82;
	public static final int  TEXT_BEST = 83;
	
	 /**
	  * Set by initLangDirs on every call: true only for the codes ru and cn, false for every other
	  * code.
	  */
	 public static boolean sysFont;
	
	
	// translate base path depending on device's resolution, must be called, while initialisation of screen
    public static void initGraphicsDirs(int width, int height){
    	System.out.println(widht+ " : "  + width);
    	// By default the folder is the exact resolution; for example, 176 by 208 gives /176x208/.
    	graphicsBaseDir = "/"+width+"x"+height+"/";
        graphicsDisplayDir = "/"+width+"x"+height+"/";
        // Width 240 is special-cased. Any height above 320 maps to /240x400/ (240 by 432 does
        // too), and 320 or less maps to /240x320/, so 240-wide screens share two asset folders.
        if (width == 240) {
			if (height > 320) {
		    graphicsBaseDir = "/240x400/";
		    graphicsDisplayDir = "/240x400/";
		}else {
		    graphicsBaseDir = "/240x320/";
		    graphicsDisplayDir = "/240x320/";
		}
		}
		
	}
    
    public static int widht = 0; 

	/**
	 * Catches every Throwable, so a missing or undecodable resource returns null instead of
	 * throwing. Callers either test for null or pass the null on to createSprite. Common.trace
	 * receives the path before the load is tried.
	 */
	public static Image createImage(String imgName){
		Image img = null;
		try{
			Common.trace(imgName);
			img = Image.createImage(imgName);
		}catch (Throwable t) {
		}
		return img;
	}

	/**
	 * Splits img into a grid of numFramesX columns by numFramesY rows using integer division. For
	 * example, a 240 by 90 image with 4 by 3 frames gives 60 by 30 frames. A null img or a zero
	 * frame count raises an exception inside the try, so the method returns null.
	 */
	public static Sprite createSprite(Image img, int numFramesX, int numFramesY) {
		Sprite spr = null;
		try{
			int imgWidth = img.getWidth(),
			imgHeight = img.getHeight(),
			frameWidth = imgWidth / numFramesX,
			frameHeight = imgHeight / numFramesY;

			// The Sprite constructor rejects an image whose size is not an exact multiple of the
			// frame size. Because the division truncates, a 241-pixel-wide image cut into 4
			// columns gives 60-pixel frames, the constructor throws, and the catch returns null.
			spr = new Sprite(img, frameWidth, frameHeight);
		}catch(Exception e){
			spr = null;
		}
		return spr;
	}

	/**
	 * Builds the file path from graphicsBaseDir and the index, then caches the Image in resImgs
	 * unless that slot is already filled. An index with no case leaves imgPath null, and the
	 * short-circuit test then never reads the array.
	 */
	public static void loadImage(int imgIndex){
		String imgPath = null;

		//Create correct path to image, depending on index
		switch (imgIndex){
			case _IMG_INLOGIC_LOGO: {
				imgPath = graphicsBaseDir+"logo-inlogic.png";
				break;
			}
			case _IMG_MENU_LOGO_1: {
				imgPath = graphicsBaseDir+"logo-1.png";
				break;
			}
			case _IMG_MENU_LOGO_2: {
				imgPath = graphicsBaseDir+"logo-2.png";
				break;
			}
			case _IMG_MENU_LOGO_3: {
				imgPath = graphicsBaseDir+"logo-3.png";
				break;
			}
			case _IMG_MENU_BG_1: {
				imgPath = graphicsBaseDir+"pozadie-menu-1.png";
				break;
			}
			case _IMG_MENU_BG_2: {
				imgPath = graphicsBaseDir+"pozadie-menu-2.png";
				break;
			}
			case _IMG_MENU_BG_3: {
				imgPath = graphicsBaseDir+"pozadie-menu-3.png";
				break;
			}
			case _IMG_GAME_BG_1: {
				imgPath = graphicsBaseDir+"pozadie-hra-1.png";
				break;
			}
			case _IMG_GAME_BG_2: {
				imgPath = graphicsBaseDir+"pozadie-hra-2.png";
				break;
			}
			case _IMG_GAME_BG_3: {
				imgPath = graphicsBaseDir+"pozadie-hra-3.png";
				break;
			}
			case _IMG_GAME_OVER_BG_1: {
				imgPath = graphicsBaseDir+"game-over-1.png";
				break;
			}
			case _IMG_GAME_OVER_BG_2: {
				imgPath = graphicsBaseDir+"game-over-2.png";
				break;
			}
			case _IMG_GAME_OVER_BG_3: {
				imgPath = graphicsBaseDir+"game-over-3.png";
				break;
			}
			case _IMG_RES_ROTATION: {
				imgPath = graphicsBaseDir+"rot.png";
				break;
			}
		}

		// Load if path was found and image is not already loaded
		if( imgPath != null && resImgs[imgIndex] == null){
			// A failed load stores null, so a later call with the same index tries the file again.
			// Filled slots are skipped, so images loaded before initGraphicsDirs changes the
			// folder keep their old-folder version until they are freed.
			resImgs[imgIndex] = createImage(imgPath);
		}
	}
	
	/**
	 * Drops the cached reference, and the next loadImage for this index reads the file again. An
	 * index outside 0 to 13 throws ArrayIndexOutOfBoundsException.
	 */
	public static void freeImage(int imageIndex){
		resImgs[imageIndex] = null;
	}

	/**
	 * Loads the listed indices in order. A repeated index is harmless because the second call
	 * finds the slot filled.
	 */
	public static void loadImages(int[] imgsToLoad){
		for(int i = 0; i < imgsToLoad.length; i++){
			loadImage(imgsToLoad[i]);
		}
	}

	/**
	 * Clears each listed slot directly, with the same effect as calling freeImage once per index.
	 */
	public static void freeImages(int[] imgsToFree){
		for(int i = 0; i < imgsToFree.length; i++){
			resImgs[imgsToFree[i]] = null;
		}
	}

	/**
	 * Picks a file and a frame grid for the index and caches the resulting Sprite in resSprs,
	 * skipping the work when the slot is already filled.
	 */
	public static void loadSprite(int sprIndex){
		String imgPath = null;
		// The 1 by 1 default treats the whole image as a single frame for any case that does not
		// set the grid.
		int   numFramesX = 1;
		int   numFramesY = 1;

		// First create correct path to sprite depending on index
		switch (sprIndex)
		{
			// Four columns by three rows cut this image into 12 frames.
			case _SPR_LANGUAGE: {
				imgPath = graphicsBaseDir+"language.png";
				numFramesX = 4;
				numFramesY = 3;
				
				break;
			}
			case _SPR_WALL_HOR_1: {
				imgPath = graphicsBaseDir+"mur-horiz.-1a3.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_WALL_HOR_2: {
				imgPath = graphicsBaseDir+"mur-horiz.-2.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_WALL_VER: {
				imgPath = graphicsBaseDir+"mur-vertikal.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_WINDOW_1: {
				imgPath = graphicsBaseDir+"okno-1.png";
				// A 3 by 3 grid gives each window sprite 9 frames, and the other two window cases
				// use the same grid.
				numFramesX = 3;
				numFramesY = 3;
				break;
			}
			case _SPR_WINDOW_2: {
				imgPath = graphicsBaseDir+"okno-2.png";
				numFramesX = 3;
				numFramesY = 3;
				break;
			}
			case _SPR_WINDOW_3: {
				imgPath = graphicsBaseDir+"okno-3.png";
				numFramesX = 3;
				numFramesY = 3;
				break;
			}
			case _SPR_ICON_PLAY: {
				imgPath = graphicsBaseDir+"play.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_ICON_PLAY_SELECTOR: {
				imgPath = graphicsBaseDir+"play-selector.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_MENU_SELECTOR: {
				imgPath = graphicsBaseDir+"podciarknutie.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_ICONS_MENU: {
				imgPath = graphicsBaseDir+"tlacidla-uvod.png";
				// Four frames side by side in a single row.
				numFramesX = 4;
				numFramesY = 1;
				break;
			}
			case _SPR_ICONS_FK: {
				imgPath = graphicsBaseDir+"tlacidla.png";
				// Eight frames laid out in a single row.
				numFramesX = 8;
				numFramesY = 1;
				break;
			}
			case _SPR_ARROWS: {
				imgPath = graphicsBaseDir+"sipky-vyber.png";
				numFramesX = 1;
				// One column and two rows, so the two frames are stacked vertically.
				numFramesY = 2;
				break;
			}
			case _SPR_CHARACTER: {
				imgPath = graphicsBaseDir+"sipka.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_SQUARE: {
				imgPath = graphicsBaseDir+"stvorcek.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_ICONS_MENU_SELECTOR: {
				imgPath = graphicsBaseDir+"tlacidla-uvod-selector.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
			case _SPR_ICONS_GAME_OVER_SELECTOR: {
				imgPath = graphicsBaseDir+"tlacidla-selector.png";
				numFramesX = 1;
				numFramesY = 1;
				break;
			}
		}

		// Load sprite if path was found and it is not already loaded
		if (imgPath != null && resSprs[sprIndex] == null){
			// A failure at either step, a missing file or a frame size the Sprite rejects, stores
			// null, so the next call retries.
			resSprs[sprIndex] = createSprite(createImage(imgPath), numFramesX, numFramesY);
		}
	}

	/**
	 * Clearing the slot makes the next loadSprite reload the image and build a new Sprite, so the
	 * frame and position state of the old Sprite is lost.
	 */
	public static void freeSprite(int sprIndex){
		resSprs[sprIndex] = null;
	}

	/**
	 * Loads the listed sprite indices in order; repeats are skipped because their slots are
	 * already filled.
	 */
	public static void loadSprites(int[] sprsToLoad){
		for(int i = 0; i < sprsToLoad.length; i++){
			loadSprite(sprsToLoad[i]);
		}
	}

	/**
	 * Nulls each listed slot directly, with the same effect as calling freeSprite once per index.
	 */
	public static void freeSprites(int[] sprsToFree){
		for(int i = 0; i < sprsToFree.length; i++){
			resSprs[sprsToFree[i]] = null;
		}
	}

	
	// creates gfont
	private static GFont createGFontMain(Image gFontImg){
	    // This set of 100 characters covers A to Z, accented capitals, symbols, punctuation and
	    // the digits; it contains no lowercase letters.
	    char  fontChars[] =
	    {

	        'A','B','C','D','E','F', 'G','H', 'I','J','K','L','M','N','O','P','Q','R','S','T', 'U','V','W','X','Y','Z',
	        '\u00c3', '\u00c1', '\u00c0', '\u00c2', '\u00c4', '\u00c7', '\u010c', '\u010e', '\u00ca', '\u00cb', '\u00c9', '\u00c8', '\u00cf', '\u00cd', '\u00cc', '\u013d',
	        '\u00d1', '\u0147', '\u00d4', '\u00d5', '\u00d6', '\u00d3', '\u00d2', '\u00dc', '\u00da', '\u00d9', '\u0158', '\u0160', '\u015a', '\u0164', '\u00dd', '\u017d',
	        '$', '#','*','@','\\','[','(','{', '}',')',']','|', '\u2014', '\u00f7',
	        '%','<','>','+', '-','=',';',',','.', ':','"',	'\'','!','?', '\u0110', '\u2044',
	        '\u00a1', '\u00bf',  '0','1','2','3', '4','5','6','7', '8' ,'9'
	    };

	    short  fontCharsWidth[] = null;
	    // Passed to GFont as the spacing value. It is 1 for this font and 0 in the score,
	    // game-over and number font builders.
	    short  spaceBetweenChars = 1;
	    
	    // define font chars width depending on image height
	    switch(gFontImg.getHeight()){
	    	// The height of the loaded font image decides which width table is used, so each
	    	// resolution folder's font strip needs a matching case here.
	    	case 15:{
	    		 short fontCharsWidth_15[] =
	    		      {9, 8, 9, 9, 7, 7, 9, 9, 2, 6, 9, 7, 10, 9, 9, 8, 9, 8, 9, 9, 9, 10, 15, 9,
	    		      9, 9, 10, 10, 10, 10, 10, 9, 9, 9, 7, 7, 7, 7, 4, 3, 3, 7, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 8, 9,
	    		      9, 9, 9, 9, 9, 10, 4, 10, 8, 3, 3, 3, 3, 4, 2, 2, 11, 6, 9, 7, 6, 5, 5, 5, 2, 2, 2, 2, 3, 2, 2,
	    		      7, 10, 9, 2, 7, 7, 6, 6, 7, 8, 8, 7, 7, 7, 8, 0};
	    		 fontCharsWidth = fontCharsWidth_15;
	    		break;
	    	}
	    	case 19:{
	    		short fontCharsWidth_19[] =
	    		     {11, 10, 10, 11, 9, 9, 11, 11, 3, 8, 10, 9, 13, 11, 11, 10, 11, 10, 10, 11,
	    		     11, 12, 18, 11, 11, 10, 12, 12, 12, 12, 12, 11, 10, 11, 9, 9, 9, 9, 5, 3, 3, 9, 11, 11, 11, 11,
	    		     11, 11, 11, 11, 11, 11, 10, 10, 10, 11, 11, 10, 9, 11, 4, 13, 10, 4, 4, 4, 4, 5, 3, 2, 14, 7,
	    		     11, 7, 8, 6, 6, 6, 2, 2, 2, 2, 4, 2, 3, 7, 11, 10, 3, 7, 9, 7, 8, 8, 9, 8, 9, 9, 9, 9, 0};

	    		fontCharsWidth = fontCharsWidth_19;
	    		break;
	    	}
	    	case 25:{
	    		short fontCharsWidth_25[] =
	    		       {14, 12, 14, 13, 11, 11, 14, 13, 3, 10, 13, 11, 16, 13, 15, 12, 15, 12, 12,
	    		        14, 13, 15, 23, 14, 14, 12, 15, 15, 15, 15, 15, 14, 14, 13, 11, 11, 11, 11, 6, 4, 4, 11, 13, 13,
	    		        15, 15, 15, 15, 15, 13, 13, 13, 12, 12, 12, 14, 14, 12, 12, 14, 6, 17, 12, 4, 5, 5, 5, 5, 4, 2,
	    		        18, 10, 15, 10, 10, 8, 8, 8, 3, 3, 3, 3, 5, 3, 3, 9, 14, 13, 3, 9, 12, 9, 10, 10, 12, 11, 12,
	    		        11, 12, 11, 0};
	    		
	    		fontCharsWidth = fontCharsWidth_25; 
	    		break;
	    	}
	    	case 37:{
	    		short fontCharsWidth_37[] =
	    		       {21, 18, 21, 20, 16, 16, 21, 19, 4, 13, 19, 16, 23, 20, 23, 17, 23, 18, 19,
	    		        19, 21, 22, 34, 21, 21, 19, 22, 22, 22, 22, 22, 21, 21, 20, 16, 16, 16, 16, 9, 5, 6, 16, 20, 20,
	    		        23, 23, 23, 23, 23, 21, 21, 21, 18, 19, 19, 19, 21, 19, 19, 21, 8, 24, 18, 6, 7, 6, 7, 8, 6, 4,
	    		        26, 14, 22, 15, 14, 11, 10, 11, 4, 4, 3, 4, 7, 3, 4, 14, 22, 20, 4, 14, 17, 14, 15, 16, 17, 16,
	    		        17, 18, 17, 18, 0};
	    		
	    		fontCharsWidth = fontCharsWidth_37; 
	    		break;
	    	}
	    	case 41:{
	    		short fontCharsWidth_41[] =
	    		       {23, 20, 23, 22, 18, 17, 23, 21, 4, 14, 21, 18, 26, 22, 25, 19, 25, 20, 20,
	    		        21, 22, 24, 37, 23, 23, 21, 24, 24, 24, 24, 24, 23, 23, 22, 18, 18, 18, 18, 10, 6, 6, 18, 22,
	    		        22, 25, 25, 25, 25, 25, 22, 22, 22, 20, 20, 20, 21, 23, 21, 20, 23, 8, 27, 20, 6, 9, 7, 7, 8, 5,
	    		        3, 29, 15, 25, 16, 16, 12, 12, 12, 4, 4, 4, 4, 8, 4, 4, 16, 24, 21, 4, 16, 19, 14, 16, 17, 18,
	    		        18, 19, 19, 18, 19, 0};
	    		
	    		fontCharsWidth = fontCharsWidth_41; 
	    		break;
	    	}
	    	case 57:{
	    		short fontCharsWidth_57[] =
	    		      {32, 29, 32, 31, 25, 25, 32, 30, 6, 21, 30, 26, 36, 31, 35, 27, 35, 28, 28,
	    		       30, 31, 34, 53, 32, 33, 30, 33, 33, 33, 33, 33, 32, 32, 31, 25, 25, 25, 25, 12, 9, 9, 26, 31,
	    		       31, 35, 35, 35, 35, 35, 31, 31, 31, 28, 28, 28, 30, 33, 30, 28, 32, 12, 38, 28, 8, 11, 11, 10,
	    		       12, 8, 5, 40, 21, 34, 22, 22, 16, 16, 17, 6, 6, 5, 5, 11, 5, 6, 21, 33, 31, 6, 21, 26, 20, 24,
	    		       24, 26, 25, 26, 26, 26, 26, 0};
	    		
	    		fontCharsWidth = fontCharsWidth_57; 
	    		break;
	    	}
	    	default:{
	    		
	    		// Any height without a case falls back to values identical to the 25-pixel table.
	    		short fontCharsWidth_default[] =
	    		       {14, 12, 14, 13, 11, 11, 14, 13, 3, 10, 13, 11, 16, 13, 15, 12, 15, 12, 12,
	    		        14, 13, 15, 23, 14, 14, 12, 15, 15, 15, 15, 15, 14, 14, 13, 11, 11, 11, 11, 6, 4, 4, 11, 13, 13,
	    		        15, 15, 15, 15, 15, 13, 13, 13, 12, 12, 12, 14, 14, 12, 12, 14, 6, 17, 12, 4, 5, 5, 5, 5, 4, 2,
	    		        18, 10, 15, 10, 10, 8, 8, 8, 3, 3, 3, 3, 5, 3, 3, 9, 14, 13, 3, 9, 12, 9, 10, 10, 12, 11, 12,
	    		        11, 12, 11, 0};   
	    		
	    		fontCharsWidth = fontCharsWidth_default; 
	    		break;
	    		
	    	}
	    	
	    }

	    // and create font
	    return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}
	
	/**
	 * Uses the same character set as createGFontMain but with zero spacing and its own list of
	 * heights: 11, 15, 20, 30, 33 and 47. Its 15-pixel table holds the same values as the main
	 * font's 15-pixel table.
	 */
	private static GFont createGFontGameScore(Image gFontImg){
	    char  fontChars[] =
	    {

	        'A','B','C','D','E','F', 'G','H', 'I','J','K','L','M','N','O','P','Q','R','S','T', 'U','V','W','X','Y','Z',
	        '\u00c3', '\u00c1', '\u00c0', '\u00c2', '\u00c4', '\u00c7', '\u010c', '\u010e', '\u00ca', '\u00cb', '\u00c9', '\u00c8', '\u00cf', '\u00cd', '\u00cc', '\u013d',
	        '\u00d1', '\u0147', '\u00d4', '\u00d5', '\u00d6', '\u00d3', '\u00d2', '\u00dc', '\u00da', '\u00d9', '\u0158', '\u0160', '\u015a', '\u0164', '\u00dd', '\u017d',
	        '$', '#','*','@','\\','[','(','{', '}',')',']','|', '\u2014', '\u00f7',
	        '%','<','>','+', '-','=',';',',','.', ':','"',	'\'','!','?', '\u0110', '\u2044',
	        '\u00a1', '\u00bf',  '0','1','2','3', '4','5','6','7', '8' ,'9'
	    };

	    short  fontCharsWidth[] = null;
	    short  spaceBetweenChars = 0;
	    
	    // define font chars width depending on image height
	    switch(gFontImg.getHeight()){
	    	case 11:{
	    		 // Each table is chosen only by exact height, so a strip one pixel taller or
	    		 // shorter falls through to the default.
	    		 short fontCharsWidth_11[] =
	    		      {7, 6, 8, 7, 6, 6, 8, 7, 2, 5, 7, 6, 8, 7, 8, 6, 8, 6, 7, 7, 7, 8, 11, 7, 7,
	    		      7, 8, 8, 8, 8, 8, 8, 8, 7, 6, 6, 6, 6, 3, 2, 3, 6, 7, 7, 8, 8, 8, 8, 8, 7, 7, 7, 6, 7, 7, 7, 7,
	    		      7, 7, 8, 3, 9, 7, 2, 4, 3, 3, 3, 3, 2, 8, 5, 8, 6, 5, 4, 4, 4, 2, 2, 2, 2, 3, 2, 2, 5, 8, 7, 2,
	    		      5, 6, 5, 6, 6, 6, 6, 6, 6, 6, 6, 0};
	    		 fontCharsWidth = fontCharsWidth_11;
	    		break;
	    	}
	    	case 15:{
	    		 short fontCharsWidth_15[] =
	    		      {9, 8, 9, 9, 7, 7, 9, 9, 2, 6, 9, 7, 10, 9, 9, 8, 9, 8, 9, 9, 9, 10, 15, 9,
	    		      9, 9, 10, 10, 10, 10, 10, 9, 9, 9, 7, 7, 7, 7, 4, 3, 3, 7, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 8, 9,
	    		      9, 9, 9, 9, 9, 10, 4, 10, 8, 3, 3, 3, 3, 4, 2, 2, 11, 6, 9, 7, 6, 5, 5, 5, 2, 2, 2, 2, 3, 2, 2,
	    		      7, 10, 9, 2, 7, 7, 6, 6, 7, 8, 8, 7, 7, 7, 8, 0};
	    		 fontCharsWidth = fontCharsWidth_15;
	    		break;
	    	}
	    	case 20:{
	    		short fontCharsWidth_20[] =
	    		     {11, 11, 11, 11, 10, 9, 11, 11, 3, 8, 11, 10, 13, 12, 12, 10, 12, 11, 10,
	    		      11, 12, 12, 19, 12, 12, 11, 12, 12, 12, 12, 12, 11, 11, 11, 10, 10, 10, 10, 4, 4, 4, 10, 12, 12,
	    		      12, 12, 12, 12, 12, 12, 12, 12, 11, 10, 10, 11, 12, 11, 10, 11, 5, 13, 11, 4, 4, 4, 4, 5, 3, 3,
	    		      14, 8, 12, 8, 8, 6, 6, 6, 3, 2, 2, 2, 4, 2, 3, 8, 12, 11, 3, 8, 10, 7, 8, 8, 10, 9, 10, 9, 9, 9,
	    		      0};
	    		fontCharsWidth = fontCharsWidth_20;
	    		break;
	    	}
	    	
	    	case 30:{
	    		short fontCharsWidth_30[] =
	    		{17, 15, 17, 17, 14, 13, 17, 16, 4, 12, 16, 14, 20, 17, 18, 15, 18, 15, 15,
	    		 17, 17, 18, 28, 17, 17, 15, 18, 18, 18, 18, 18, 17, 17, 17, 14, 14, 14, 14, 7, 5, 5, 14, 17, 17,
	    		 18, 18, 18, 18, 18, 17, 17, 17, 15, 15, 15, 17, 17, 15, 15, 17, 6, 20, 15, 5, 7, 6, 6, 6, 5, 3,
	    		 21, 11, 18, 12, 12, 10, 8, 9, 4, 4, 3, 3, 6, 3, 4, 12, 18, 16, 4, 12, 15, 11, 13, 13, 13, 13,
	    		 15, 14, 14, 14, 0};
	    		fontCharsWidth = fontCharsWidth_30;
	    		break;
	    	}
	    	case 33:{
	    		short fontCharsWidth_33[] =
	    		{19, 17, 19, 19, 15, 15, 19, 18, 4, 13, 18, 16, 22, 19, 21, 16, 21, 17, 17,
	    		 17, 19, 20, 31, 19, 19, 17, 20, 20, 20, 20, 20, 19, 19, 19, 15, 15, 15, 15, 8, 5, 5, 16, 19, 19,
	    		 21, 21, 21, 21, 21, 19, 19, 19, 17, 17, 17, 17, 19, 17, 17, 19, 7, 23, 16, 5, 7, 7, 6, 7, 5, 3,
	    		 24, 12, 20, 13, 13, 10, 9, 10, 3, 4, 3, 3, 6, 3, 4, 13, 20, 18, 4, 13, 15, 12, 14, 14, 15, 15,
	    		 15, 16, 16, 16, 0};
	    		fontCharsWidth = fontCharsWidth_33;
	    		break;
	    	}
	    	case 47:{
	    		short fontCharsWidth_47[] =
	    			{28, 23, 27, 25, 21, 20, 27, 25, 4, 17, 24, 21, 30, 26, 29, 22, 29, 23, 24,
	    			25, 27, 29, 45, 27, 28, 25, 29, 29, 29, 29, 29, 27, 27, 25, 21, 21, 21, 21, 11, 7, 7, 21, 26,
	    			26, 29, 29, 29, 29, 29, 27, 27, 27, 23, 24, 24, 25, 28, 25, 23, 27, 10, 32, 24, 7, 10, 8, 8, 10,
	    			7, 4, 34, 18, 28, 19, 19, 14, 13, 14, 5, 5, 4, 4, 9, 5, 4, 19, 29, 26, 4, 18, 23, 17, 20, 20,
	    			22, 22, 23, 22, 22, 22, 0};
	    		fontCharsWidth = fontCharsWidth_47;
	    		break;
	    	}
	    	default:{
	    		
	    		// Any height without a case reuses values identical to the 20-pixel table.
	    		short fontCharsWidth_default[] =
	    		        {11, 11, 11, 11, 10, 9, 11, 11, 3, 8, 11, 10, 13, 12, 12, 10, 12, 11, 10,
	    		       11, 12, 12, 19, 12, 12, 11, 12, 12, 12, 12, 12, 11, 11, 11, 10, 10, 10, 10, 4, 4, 4, 10, 12, 12,
	    		       12, 12, 12, 12, 12, 12, 12, 12, 11, 10, 10, 11, 12, 11, 10, 11, 5, 13, 11, 4, 4, 4, 4, 5, 3, 3,
	    		       14, 8, 12, 8, 8, 6, 6, 6, 3, 2, 2, 2, 4, 2, 3, 8, 12, 11, 3, 8, 10, 7, 8, 8, 10, 9, 10, 9, 9, 9,
	    		       0};   
	    		
	    		fontCharsWidth = fontCharsWidth_default; 
	    		break;
	    		
	    	}
	    	
	    }

	    // and create font
	    return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}
	
	/**
	 * Builds a font of ten digits plus S. Each width table has 12 entries: one for each of the 11
	 * characters plus a trailing 0. Heights 8, 10, 13, 20, 22 and 31 have their own tables, and
	 * any other height reuses the 13-pixel widths. As in the other builders, the table's first
	 * entry is passed as the final GFont argument; in the 8-pixel table that entry is 4.
	 */
	private static GFont createGFontGameOver(Image gFontImg){
	    char  fontChars[] =
	    {
	        '0','1','2','3','4', '5','6','7','8', '9','S'
	    };

	    short  fontCharsWidth[] = null;
	    short  spaceBetweenChars = 0;
	    
	    // define font chars width depending on image height
	    switch(gFontImg.getHeight()){
	    case 8 : {
            short fontCharsWidth_8[] =
            {
                4,6,5,5,6,4,5,5,5,5,4,0
            };
            fontCharsWidth = fontCharsWidth_8;
            break;
	    }
	    case 10 : {
            short fontCharsWidth_10[] =
            {
                6,7,6,7,8,6,7,7,7,7,6,0
            };
            fontCharsWidth = fontCharsWidth_10;
            break;
	    }
	    case 13:{
            short fontCharsWidth_13[] =
            {
                9,9,8,8,9,8,8,8,8,8,9,0
            };
            fontCharsWidth = fontCharsWidth_13;
            break;
	    }
	    case 20:{
            short fontCharsWidth_20[] =
            {
                12,14,12,12,15,12,12,12,11,12,12,0
            };
            fontCharsWidth = fontCharsWidth_20;
            break;
	    }
	    case 22:{
            short fontCharsWidth_22[] =
            {
                13,14,13,12,15,13,12,13,12,13,13,0
            };
            fontCharsWidth = fontCharsWidth_22;
            break;
	    }
	    case 31:{
            short fontCharsWidth_31[] =
            {
                19,20,18,18,22,18,18,18,18,18,17,0
            };
            fontCharsWidth = fontCharsWidth_31;
            break;
	    }
	    default:{
	        short fontCharsWidth_13[] =
            {
                9,9,8,8,9,8,8,8,8,8,9,0
            };
            fontCharsWidth = fontCharsWidth_13;
            break;
	    }
	    }

	    // and create font
	    return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Uses the same eleven-character digit set as the game-over font, but with tables for heights
	 * 11, 14, 21, 31 and 42. Every table has 12 entries ending in 0, and any other height falls
	 * back to the 21-pixel widths.
	 */
	private static GFont createGFontNumbers(Image gFontImg){
	    char  fontChars[] =
	    {
	        '0','1','2','3','4', '5','6','7','8', '9','S'
	    };

	    short  fontCharsWidth[] = null;
	    short  spaceBetweenChars = 0;
	    
	    // define font chars width depending on image height
	    switch(gFontImg.getHeight()){
	    case 11 : {
	        short fontCharsWidth_11[] =
	        {
	            7,8,7,7,9,7,8,8,7,8,7,0
	        };
	        fontCharsWidth = fontCharsWidth_11;
	        break;
	    }
	    case 14 : {
            short fontCharsWidth_14[] =
            {
                9,10,9,9,11,8,9,9,9,9,9,0
            };
            fontCharsWidth = fontCharsWidth_14;
            break;
	    }
	    case 21 : {
            short fontCharsWidth_21[] =
            {
                13,14,12,12,15,13,13,12,12,12,12,0
            };
            fontCharsWidth = fontCharsWidth_21;
            break;
	    }
	    case 31 : {
            short fontCharsWidth_31[] =
            {
                20,20,17,17,21,17,18,17,17,17,16,0
            };
            fontCharsWidth = fontCharsWidth_31;
            break;
	    }
	    case 42 : {
            short fontCharsWidth_42[] =
            {
                27,27,24,24,29,25,25,23,23,23,23,0
            };
            fontCharsWidth = fontCharsWidth_42;
            break;
	    }
	    default : {
            short fontCharsWidth_21[] =
            {
                13,14,12,12,15,13,13,12,12,12,12,0
            };
            fontCharsWidth = fontCharsWidth_21;
            break;
	    }
	    }

	    // and create font
	    return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}
	
	/**
	 * Returns at once when the slot is already filled, so each font is built only once between
	 * frees. Each index loads its own image under graphicsBaseDir and passes it to the matching
	 * builder. An index from 0 to 3 with a missing image leaves the slot null, and an index
	 * outside 0 to 3 throws at the first array read.
	 */
	public static void loadGFont(int gFontIndex){
	    Image gFontImg = null;
	    
	    // if font is loaded, return
	    if(resGFonts[gFontIndex] != null){
	        return;
	    }

	    // check which font to load
	    switch(gFontIndex){
	        case _GFONT_MAIN:{
	            gFontImg = createImage(graphicsBaseDir+"text-menu-a-game-over.png");
	            // The builder is skipped on a null image because every builder calls getHeight on
	            // it first.
	            if(gFontImg != null)
	                resGFonts[gFontIndex] = createGFontMain(gFontImg);
	            break;
	        }
	        case _GFONT_SCORE:{
	            gFontImg = createImage(graphicsBaseDir+"text-score-a-best.png");
	            if(gFontImg != null)
	                resGFonts[gFontIndex] = createGFontGameScore(gFontImg);
	            break;
	        }
	        case _GFONT_GAME_OVER:{
	            gFontImg = createImage(graphicsBaseDir+"game-over-cisla.png");
	            if(gFontImg != null)
	                resGFonts[gFontIndex] = createGFontGameOver(gFontImg);
	            break;
	        }
	        case _GFONT_NUMBERS:{
	            gFontImg = createImage(graphicsBaseDir+"level-cisla.png");
	            if(gFontImg != null)
	                resGFonts[gFontIndex] = createGFontNumbers(gFontImg);
	            break;
	        }
	    }
	}

	/**
	 * After this, loadGFont reads the image again and rebuilds the width table.
	 */
	public static void freeGFont(int gFontIndex){
	    resGFonts[gFontIndex] = null;
	}

	/**
	 * Loads the listed fonts in order; a repeated index returns early on its second visit.
	 */
	public static void loadGFonts(int[] gFontsToLoad){
	    for(int i = 0; i < gFontsToLoad.length; i++){
	        loadGFont(gFontsToLoad[i]);
	    }
	}

	/**
	 * Nulls each listed slot directly, with the same effect as calling freeGFont once per index.
	 */
	public static void freeGFonts(int[] gFontsToFree){
	    for(int i = 0; i < gFontsToFree.length; i++){
	        resGFonts[gFontsToFree[i]] = null;
	    }
	}
	
	/**
	 * Turns a language code into the text folder; for example, "sk" becomes /lang/sk/. It must run
	 * before loadText, which builds its path from langDir.
	 */
	public static void initLangDirs(String lang)
	{
		
		// lang must not be null. languageFR is only ever set to true here, so switching
		// language afterwards does not clear it.
		if (lang.equals("fr"))
		{
			MainCanvas.languageFR = true;
		}
		
		langDir         = "/lang/"+lang+"/";
		// Reset before the check so that switching from ru or cn to any other code turns the flag
		// off again.
		sysFont = false;
		if (lang.equals("ru") || lang.equals("cn"))
			sysFont = true;
	}
	
	/**
	 * Unlike the other loaders, this one has no already-loaded check. Each call builds a new
	 * ResourceBundle from X.singleton and the path, and replaces the slot. Only TEXT_MAIN has a
	 * file, m.csr in the current language folder, so a language change takes effect on the next
	 * call.
	 */
	public static void loadText(int txtIndex){
	    String txtPath = null; 
	    
	    switch(txtIndex){
	        case TEXT_MAIN:{
	            txtPath = langDir+"m.csr";
	            break;
	        }
	       
	    }
	    
	    resTexts[txtIndex] = new ResourceBundle(X.singleton,txtPath);
	}
	
	/**
	 * Nulls the slot; calling loadText again with the same index builds a new bundle from the
	 * current langDir.
	 */
	public static void freeText(int txtIndex){
	    resTexts[txtIndex] = null;
	}

}
