/*
 * Keeps a static cache of the game's images, sliced sprites, bitmap fonts and text bundles in
 * fixed-size arrays, each slot addressed by a public int constant. Each load method maps an index
 * to a resource path built from a directory prefix and a file name, skips the work if the slot is
 * already filled, and stores the result. Free methods null slots so the objects can be garbage
 * collected. Image, sprite and font loads leave a slot null on a failed resource instead of
 * throwing. initLangDirs must run before loadText, because it sets the language directory the text
 * path is built from and also sets sysFont.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {
	/**
	 * Prefix put before every image, sprite and font file name; "/" makes each name an absolute
	 * path from the root of the application's resources.
	 */
	private static String graphicsBaseDir = "/";
	private static String graphicsDisplayDir =
			"/";

	/**
	 * Plain 24-bit RGB white with no alpha byte.
	 */
	public static final int COLOR_WHITE = 0xFFffff;

	/**
	 * Resets both directory prefixes to the resource root, giving the same paths for any w and h
	 * passed in, so every screen size reads the same files.
	 */
	public static void initGraphicsDirs(int w, int h) {

			graphicsBaseDir = "/";
			graphicsDisplayDir = "/";

	}

	/**
	 * Returns null instead of throwing on any failure, because Throwable is caught (a missing
	 * resource, an I/O error or running out of memory), so every caller must check for null. The
	 * name and a "null" marker go to standard output for tracing.
	 */
	public static Image createImage(String imgName) {
		Image img = null;
		try {
                        System.out.println(imgName);
			img = Image.createImage(imgName);
		}
		catch (Throwable t) {
		}
                if(img == null)System.out.println("null");
		return img;
	}

	/**
	 * Frame size is the image size divided by the slice counts using integer division, e.g. a
	 * 100x60 image cut 5x5 gives 20x12 frames. A null image (NullPointerException), zero slices
	 * (ArithmeticException) or a size that is not an exact multiple of the frame (Sprite throws
	 * IllegalArgumentException, e.g. width 101 with 5 slices gives frame 20) all end up returning
	 * null.
	 */
	public static Sprite createSprite(Image img, int imgSlicesX, int imgSlicesY) {
		Sprite spr = null;
		try {
			int sprWidth = img.getWidth() / imgSlicesX;
			int sprHeight = img.getHeight() / imgSlicesY;
			spr = new Sprite(img, sprWidth, sprHeight);
		}
		catch (Exception e) {
			spr = null;
		}
		return spr;
	}

	// -------------------------------------------------------
	// ----------BEGIN------IMAGES---------------------------
	public static final int IMG_ROTATE = 0;
	public static final int IMG_PAUSE = 1;
	public static final int IMG_TITLE = 2;
        public static final int IMG_INLOGIC = 3;
        
	/**
	 * Sizes resImgs; each IMG_ constant must lie in 0..TOTAL_IMGS-1, and a new image needs both a
	 * larger total and a case in loadImage.
	 */
	public static final int TOTAL_IMGS = 4;

	/**
	 * Shared cache read directly by callers; a null slot means either not loaded yet or the load
	 * failed.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];

	/**
	 * Loads at most once per slot: a filled slot is kept, so reloading needs freeImage first.
	 */
	public static void loadImage(int imgIdx) {
		String imgPath = null;

		switch (imgIdx) {
			case IMG_ROTATE:
				imgPath = graphicsBaseDir + "rot.png";
				break;
			case IMG_PAUSE:
				imgPath = graphicsBaseDir + "pause.png";
				break;
                        case IMG_TITLE:
				imgPath = graphicsBaseDir + "splash.png";
				break;
                        case IMG_INLOGIC:
				imgPath = graphicsBaseDir + "I.png";
				break;
		}

		// The null-path test comes first and short-circuits, so an index with no case returns
		// before resImgs[imgIdx] could throw ArrayIndexOutOfBoundsException.
		if ((imgPath == null) || (resImgs[imgIdx] != null) ) {
			return;
		}

		// A failed load stores null, so a later call with the same index tries the file again.
		resImgs[imgIdx] = createImage(imgPath);
	}

	/**
	 * Only drops this cache's reference; an index outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx] = null;
	}

	/**
	 * Loads in array order; a repeated index costs nothing because loadImage skips filled slots.
	 */
	public static void loadImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++) {
			loadImage(imgsIdx[i]);
		}
	}

	/**
	 * Writes the slots directly, with the same effect as calling freeImage for each index.
	 */
	public static void freeImages(int[] imgsIdx) {
		for (int i = 0; i < imgsIdx.length; i++) {
			resImgs[imgsIdx[i]] = null;
		}
	}

	// -----------END-------IMAGES---------------------------
	// -------------------------------------------------------

	// -------------------------------------------------------
	// ----------BEGIN------SPRITES---------------------------
	public static final int SPR_LANGUAGE = 0;
        public static final int SPR_BORDER = 1;
        public static final int SPR_DOTS = 2;
        public static final int SPR_GAME_ICONS = 3;
        public static final int SPR_FKICONS = 4;
        public static final int SPR_MENU_ICONS = 5;
         public static final int SPR_ARROWS = 6;

	/**
	 * Sizes resSprs; SPR_ constants must stay below it and each needs a case in loadSprite.
	 */
	public static final int TOTAL_SPRS = 7;

	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];

	/**
	 * Slice counts default to 1x1, a single frame covering the whole image, and each case
	 * overrides them. For example, the language sheet is cut into 2 columns by 3 rows, which gives
	 * 6 frames.
	 */
	public static void loadSprite(int sprIdx) {
		String imgPath = null;
		int imgSlicesX = 1;
		int imgSlicesY = 1;

		switch (sprIdx) {
			case SPR_LANGUAGE:
				imgPath = graphicsBaseDir + "language.png";
				imgSlicesX = 2;
				imgSlicesY = 3;
				break;
                        case SPR_BORDER:
				imgPath = graphicsBaseDir + "border.png";
				imgSlicesX = 1;
				imgSlicesY = 1;
				break;
                        case SPR_DOTS:
				imgPath = graphicsBaseDir + "dots.png";
				imgSlicesX = 5;
				imgSlicesY = 5;
				break;
                        case SPR_GAME_ICONS:
				imgPath = graphicsBaseDir + "game_icon.png";
				imgSlicesX = 3;
				imgSlicesY = 1;
				break;
                        case SPR_FKICONS:
				imgPath = graphicsBaseDir + "icon.png";
				imgSlicesX = 5;
				imgSlicesY = 1;
				break;
                        case SPR_MENU_ICONS:
				imgPath = graphicsBaseDir + "menu_icon.png";
				imgSlicesX = 4;
				imgSlicesY = 3;
				break;
                        case SPR_ARROWS:
				imgPath = graphicsBaseDir + "arows.png";
				imgSlicesX = 2;
				imgSlicesY = 1;
				break;
		}

		// Same order as loadImage: an index with no case returns before the array is read, and a
		// filled slot is not reloaded.
		if ((imgPath == null) || (resSprs[sprIdx] != null) ) {
			return;
		}

		// If the image fails to load, createSprite gets null and the slot stays null. The Image is
		// referenced only through the Sprite, so freeing the sprite frees both.
		resSprs[sprIdx] = createSprite(createImage(imgPath), imgSlicesX, imgSlicesY);
	}

	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}

	public static void loadSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++) {
			loadSprite(sprsIdx[i]);
		}
	}

	public static void freeSprites(int[] sprsIdx) {
		for (int i = 0; i < sprsIdx.length; i++) {
			resSprs[sprsIdx[i]] = null;
		}
	}

	// -----------END-------SPRITES---------------------------
	// -------------------------------------------------------

	// -------------------------------------------------------
	// ----------BEGIN------GAME FONTS---------------------------
	public static final int GFONT_MAIN_1 = 0;
	public static final int GFONT_SMALL = 1;

	public static final int TOTAL_GFONTS = 2;

	/**
	 * Font cache indexed by GFONT_ constants, filled by loadGFont and cleared by the free methods.
	 */
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

	/**
	 * Picks the glyph width table and inter-glyph spacing from the font image's pixel height, so
	 * the image height must match one of the cases below. fontChars and the chosen widths are
	 * passed to GFont together, so editing the order of one needs the same edit in the other and
	 * in every table. The width of the first glyph is passed as the last argument.
	 */
	private static GFont createGFontMain(Image gFontImg) {
		char[] fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Ě', 'Í', 'Ì', 'Ï', 'Î', 'İ', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'Č', 'Ğ', 'Ş', 'Ý', 'ß', '$', '£', '¥', '#', '&', '*', '@', '\\', '\\', '€', '©', '®', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°', '<', '>', '+', '=', '÷', '~', '^', '’', '.', ',', ':', ';', '/', '/', '`', '“', '!', '?', '¡', '¿', '_', '-', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;

		// glyph widths depend on the font image height
		switch (gFontImg.getHeight()) {

                        case 11:
                                spaceBetweenChars = 0;
				fontCharsWidth = new short[] {4, 5, 4, 4, 4, 5, 3, 3, 4, 4, 1, 4, 4, 3, 5, 4, 4, 5, 4, 4, 4, 4, 3, 4, 5, 5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 2, 2, 3, 3, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 5, 4, 5, 5, 5, 5, 5, 3, 5, 4, 4, 5, 5, 5, 5, 2, 2, 3, 3, 2, 2, 1, 5, 3, 3, 3, 5, 3, 5, 5, 3, 2, 1, 1, 1, 1, 4, 4, 2, 3, 1, 4, 1, 4, 2, 3, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4};
                                break;
			case 13:
                                spaceBetweenChars = 0;
				fontCharsWidth = new short[] {5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 2, 5, 5, 4, 7, 5, 5, 5, 5, 5, 5, 5, 6, 5, 5, 7, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 2, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 4, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 7, 4, 4, 4, 7, 7, 8, 2, 3, 3, 3, 3, 2, 1, 7, 3, 3, 3, 5, 5, 5, 4, 5, 2, 1, 2, 1, 2, 4, 4, 2, 4, 1, 5, 1, 5, 6, 4, 4, 5, 5, 6, 5, 5, 5, 5, 5, 5};
                                break;

			// From this height up the spacing between glyphs becomes 1 pixel, and it rises to 2
			// for the 32-pixel font; the two smaller fonts use 0.
			case 16:
                                spaceBetweenChars = 1;
				fontCharsWidth = new short[] {9, 11, 7, 8, 8, 10, 6, 6, 9, 8, 3, 5, 8, 6, 10, 9, 10, 10, 7, 9, 7, 6, 7, 7, 8, 13, 7, 8, 8, 8, 8, 9, 8, 9, 9, 8, 7, 9, 6, 6, 6, 6, 6, 3, 3, 5, 4, 3, 6, 8, 9, 9, 10, 9, 10, 9, 8, 8, 8, 8, 7, 7, 7, 7, 6, 7, 8, 8, 9, 6, 8, 7, 6, 6, 8, 7, 9, 6, 10, 4, 4, 8, 9, 5, 8, 3, 3, 3, 3, 3, 3, 2, 11, 5, 8, 7, 7, 7, 7, 7, 8, 3, 3, 3, 2, 3, 4, 5, 3, 5, 3, 5, 2, 5, 7, 4, 4, 7, 6, 7, 7, 7, 7, 7, 7, 7};
                                break;

			case 21:
                                spaceBetweenChars = 1;
				fontCharsWidth = new short[] {11, 15, 9, 10, 11, 13, 8, 8, 11, 10, 3, 7, 10, 8, 13, 10, 12, 13, 9, 11, 8, 9, 9, 10, 10, 16, 10, 10, 10, 11, 11, 11, 10, 11, 11, 10, 10, 11, 8, 8, 8, 8, 8, 4, 4, 6, 5, 3, 8, 11, 10, 12, 12, 12, 12, 12, 10, 10, 10, 10, 10, 9, 9, 8, 8, 10, 9, 10, 11, 8, 10, 9, 8, 9, 8, 8, 11, 6, 12, 5, 5, 9, 11, 7, 11, 4, 4, 5, 4, 4, 4, 2, 15, 5, 9, 9, 10, 9, 9, 10, 9, 3, 3, 3, 3, 3, 5, 5, 3, 6, 3, 6, 3, 7, 9, 5, 5, 8, 8, 9, 8, 9, 8, 9, 8, 9};
                                break;

			case 24:
                                spaceBetweenChars = 1;
				fontCharsWidth = new short[] {12, 17, 10, 12, 12, 14, 9, 9, 12, 11, 4, 7, 11, 9, 16, 12, 14, 14, 10, 14, 10, 10, 12, 12, 12, 18, 11, 11, 11, 13, 13, 13, 13, 13, 13, 12, 11, 12, 9, 9, 9, 9, 9, 5, 5, 8, 6, 4, 9, 11, 12, 14, 14, 14, 14, 14, 11, 12, 11, 11, 12, 10, 10, 11, 10, 11, 11, 11, 12, 10, 12, 11, 9, 10, 11, 10, 13, 9, 15, 6, 7, 11, 14, 8, 13, 5, 5, 6, 6, 5, 5, 3, 17, 6, 11, 10, 11, 11, 11, 11, 11, 4, 3, 4, 4, 4, 7, 7, 4, 8, 3, 8, 4, 7, 10, 6, 6, 10, 9, 11, 10, 11, 9, 10, 11, 10};
                                break;

			case 32:
                                spaceBetweenChars = 2;
				fontCharsWidth = new short[] {17, 22, 14, 14, 16, 19, 12, 11, 17, 16, 4, 10, 15, 12, 21, 16, 18, 18, 13, 18, 14, 13, 15, 16, 17, 24, 16, 16, 15, 17, 16, 17, 17, 16, 17, 15, 15, 17, 12, 13, 12, 12, 12, 7, 7, 9, 9, 5, 11, 15, 17, 18, 18, 19, 18, 19, 15, 15, 16, 15, 16, 14, 14, 13, 13, 15, 15, 15, 17, 13, 16, 14, 12, 13, 15, 14, 17, 12, 19, 9, 9, 15, 18, 10, 17, 6, 6, 8, 7, 6, 6, 4, 22, 8, 14, 14, 15, 15, 15, 15, 14, 6, 5, 5, 5, 6, 9, 11, 5, 10, 5, 10, 4, 10, 15, 7, 8, 13, 13, 15, 13, 14, 13, 14, 13, 14};
                                break;
		}
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

        /**
         * Uses the same character list as createGFontMain but accepts only image heights 11, 13,
         * 16 and 21, with the same widths and spacing as the matching cases there.
         */
        private static GFont createGFontSmall(Image gFontImg) {
            char[] fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Ě', 'Í', 'Ì', 'Ï', 'Î', 'İ', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'Č', 'Ğ', 'Ş', 'Ý', 'ß', '$', '£', '¥', '#', '&', '*', '@', '\\', '\\', '€', '©', '®', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°', '<', '>', '+', '=', '÷', '~', '^', '’', '.', ',', ':', ';', '/', '/', '`', '“', '!', '?', '¡', '¿', '_', '-', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
		short[] fontCharsWidth = null;
		short spaceBetweenChars = 0;

		switch (gFontImg.getHeight()) {

                        case 11:
                                spaceBetweenChars = 0;
				fontCharsWidth = new short[] {4, 5, 4, 4, 4, 5, 3, 3, 4, 4, 1, 4, 4, 3, 5, 4, 4, 5, 4, 4, 4, 4, 3, 4, 5, 5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 2, 2, 3, 3, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 5, 4, 5, 5, 5, 5, 5, 3, 5, 4, 4, 5, 5, 5, 5, 2, 2, 3, 3, 2, 2, 1, 5, 3, 3, 3, 5, 3, 5, 5, 3, 2, 1, 1, 1, 1, 4, 4, 2, 3, 1, 4, 1, 4, 2, 3, 2, 4, 4, 4, 4, 4, 4, 4, 4, 4};
                                break;
			case 13:
                                spaceBetweenChars = 0;
				fontCharsWidth = new short[] {5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 2, 5, 5, 4, 7, 5, 5, 5, 5, 5, 5, 5, 6, 5, 5, 7, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 2, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 4, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 7, 4, 4, 4, 7, 7, 8, 2, 3, 3, 3, 3, 2, 1, 7, 3, 3, 3, 5, 5, 5, 4, 5, 2, 1, 2, 1, 2, 4, 4, 2, 4, 1, 5, 1, 5, 6, 4, 4, 5, 5, 6, 5, 5, 5, 5, 5, 5};
                                break;

			case 16:
                                spaceBetweenChars = 1;
				fontCharsWidth = new short[] {9, 11, 7, 8, 8, 10, 6, 6, 9, 8, 3, 5, 8, 6, 10, 9, 10, 10, 7, 9, 7, 6, 7, 7, 8, 13, 7, 8, 8, 8, 8, 9, 8, 9, 9, 8, 7, 9, 6, 6, 6, 6, 6, 3, 3, 5, 4, 3, 6, 8, 9, 9, 10, 9, 10, 9, 8, 8, 8, 8, 7, 7, 7, 7, 6, 7, 8, 8, 9, 6, 8, 7, 6, 6, 8, 7, 9, 6, 10, 4, 4, 8, 9, 5, 8, 3, 3, 3, 3, 3, 3, 2, 11, 5, 8, 7, 7, 7, 7, 7, 8, 3, 3, 3, 2, 3, 4, 5, 3, 5, 3, 5, 2, 5, 7, 4, 4, 7, 6, 7, 7, 7, 7, 7, 7, 7};
                                break;

			case 21:
                                spaceBetweenChars = 1;
				fontCharsWidth = new short[] {11, 15, 9, 10, 11, 13, 8, 8, 11, 10, 3, 7, 10, 8, 13, 10, 12, 13, 9, 11, 8, 9, 9, 10, 10, 16, 10, 10, 10, 11, 11, 11, 10, 11, 11, 10, 10, 11, 8, 8, 8, 8, 8, 4, 4, 6, 5, 3, 8, 11, 10, 12, 12, 12, 12, 12, 10, 10, 10, 10, 10, 9, 9, 8, 8, 10, 9, 10, 11, 8, 10, 9, 8, 9, 8, 8, 11, 6, 12, 5, 5, 9, 11, 7, 11, 4, 4, 5, 4, 4, 4, 2, 15, 5, 9, 9, 10, 9, 9, 10, 9, 3, 3, 3, 3, 3, 5, 5, 3, 6, 3, 6, 3, 7, 9, 5, 5, 8, 8, 9, 8, 9, 8, 9, 8, 9};
                                break;
		}
		return new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * The filled-slot check runs before the switch, so, unlike loadImage, an index outside
	 * 0..TOTAL_GFONTS-1 throws ArrayIndexOutOfBoundsException here. A font object is built only
	 * after its image loaded; otherwise the slot stays null and a later call retries.
	 */
	public static void loadGFont(int gFontIdx) {
		Image gFontImg;

		if(resGFonts[gFontIdx] != null) {
			return;
		}

		switch (gFontIdx) {
			case GFONT_MAIN_1:
				gFontImg = createImage(graphicsBaseDir + "font.png");

				if (gFontImg != null) {
					resGFonts[gFontIdx]= createGFontMain(gFontImg);
				}
				break;
			case GFONT_SMALL:
				gFontImg = createImage(graphicsBaseDir + "font_small.png");

				if (gFontImg != null) {
					resGFonts[gFontIdx] = createGFontSmall(gFontImg);
				}
				break;
		}
	}

	/**
	 * Drops the cached font so the next loadGFont rebuilds it from its image.
	 */
	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx] = null;
	}

	/**
	 * Loads fonts in array order; a repeated index is skipped by the filled-slot check.
	 */
	public static void loadGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++) {
			loadGFont(gFontsIdx[i]);
		}
	}

	/**
	 * Clears the slots directly, with the same effect as calling freeGFont for each index.
	 */
	public static void freeGFonts(int[] gFontsIdx) {
		for (int i = 0; i < gFontsIdx.length; i++) {
			resGFonts[gFontsIdx[i]] = null;
		}
	}

	// -----------END-------GAME FONTS---------------------------
	// -------------------------------------------------------

	// -------------------------------------------------------
	// ----------BEGIN------TEXTS---------------------------
	public static final int TEXT_MAIN = 0;

	public static final int TOTAL_TEXTS = 1;

	/**
	 * Set by initLangDirs; until then it is the root, so loadText would read the text file from
	 * the top level.
	 */
	private static String langDir = "/";

	/**
	 * Last code given to initLangDirs, kept public for other code to read.
	 */
	public static String langCode = "";

	/**
	 * Holds one bundle per TEXT_ constant; freeAllResources does not clear it.
	 */
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];



	/**
	 * Builds the per-language directory, e.g. "sk" gives "/lang/sk/", so loadText(TEXT_MAIN) then
	 * reads "/lang/sk/m.csr". sysFont becomes true only for exactly "ru". The equals call is made
	 * on the literal, so a null code gives false, while langDir then holds "/lang/null/" from
	 * string concatenation.
	 */
	public static void initLangDirs(String langCode) {
		Resources.langCode = langCode;
			langDir = "/lang/" + langCode + "/";
        
        if("ru".equals(langCode)) sysFont = true; else sysFont = false;
	}

	/**
	 * Has no filled-slot check, so each call builds a new bundle and replaces the old one. Calling
	 * it again after initLangDirs therefore switches the language.
	 */
	public static void loadText(int textIdx) {
		String textPath = null;

		switch (textIdx) {
			case TEXT_MAIN:
				textPath = langDir + "m.csr";
				break;
		}

		resTexts[textIdx] = new ResourceBundle(X.singleton, textPath);
	}

	/**
	 * Drops the bundle; loadText must run again before its strings are read.
	 */
	public static void freeText(int textIdx) {
		resTexts[textIdx] = null;
	}

	/**
	 * Numeric string ids, grouped by screen rather than by value; the values skip numbers and are
	 * not in order, so check a new id against the existing ones before adding it.
	 */
	public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;

	public static final int TEXT_MAIN_MENU = 5;
	public static final int TEXT_MAIN_BACK = 6;
	public static final int TEXT_MAIN_MORE_GAMES = 11;
	public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
        public static final int TEXT_MAIN_VERSION = 17;
        public static final int TEXT_MAIN_EXIT_APP_QUESTION = 12;

        public static final int TEXT_MAIN_CONTINUE = 19;
        public static final int TEXT_MAIN_GAME_OVER = 21;

        public static final int TEXT_MAIN_CONTROLS_TEXT_TOUCH = 26;
        public static final int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 27;

        public static final int TEXT_MAIN_INSTRUCTIONS = 36;
	public static final int TEXT_MAIN_INSTRUCTIONS_TEXT = 8;

        public static final int TEXT_MAIN_AIM_OF_GAME_ENDLESS = 54;
        public static final int TEXT_MAIN_AIM_OF_GAME_TIME = 53;
        public static final int TEXT_MAIN_AIM_OF_GAME_MOVES = 52;

        public static final int TEXT_MAIN_PLAY_AGAIN = 30;
	public static final int TEXT_MAIN_AREYOU_SURE = 31;

        public static final int TEXT_MAIN_RESTART = 51;

	public static final int TEXT_MAIN_NOT_ENOUGH_CUPS = 45;

        public static final int TEXT_MAIN_TOTAL_CUPS = 49;
	public static final int TEXT_MAIN_QUIT = 50;

        public static final int TEXT_MAIN_TUTORIAL = 55;
	public static final int TEXT_MAIN_PLAY = 7;

        public static final int TEXT_MAIN_ABOUT = 10;
        public static final int TEXT_MAIN_SOUND = 9;

        public static final int TEXT_MAIN_SHOP = 40;
        public static final int TEXT_MAIN_ADD5MOVES = 41;
        public static final int TEXT_MAIN_ADD5SEC = 42;
        public static final int TEXT_MAIN_REMOVE_DOT = 43;
        public static final int TEXT_MAIN_REMOVE_COLOR = 44;

        public static final int TEXT_MAIN_MOVES = 37;
        public static final int TEXT_MAIN_TIME = 38;
        public static final int TEXT_MAIN_ENDLESS = 39;

        public static final int TEXT_MAIN_ON = 15;
        public static final int TEXT_MAIN_OFF = 16;

        public static final int TEXT_MAIN_SELECT_DOT_TOREMOVE = 46;
        public static final int TEXT_MAIN_SELECT_COLOR_TOREMOVE = 47;


	// -----------END-------TEXTS-----------------------------
	// -------------------------------------------------------

	public static void freeAllResources() {
		// Clears images, sprites and fonts but leaves resTexts, so the loaded text bundle and the
		// language settings survive this call.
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

        /**
         * Set only by initLangDirs: true for the "ru" language code and false for all others.
         */
        public static boolean sysFont = false;
}
