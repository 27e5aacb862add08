/*
 * Holds every image, sprite, bitmap font and text bundle in static arrays, where each slot is
 * picked by one of the index constants below. Call initGraphicsDirs and initLangDirs first,
 * because each loader builds its file path from those directories at the moment it runs. Each load
 * method maps an index to a file path (sprites also get a frame grid) and fills the slot, skipping
 * the work when the slot is already filled; loadText is the exception and always rebuilds. The
 * free methods null a slot so the next load reads the file again. A failed image load leaves a
 * null slot instead of throwing.
 */
package sk.minotra;

public class Resources {
    /**
     * Both graphics directories start at the JAR root and are replaced by initGraphicsDirs; every
     * path built by loadImage, loadSprite and loadGFont starts with one of them.
     */
    private static java.lang.String graphicsBaseDir = "/";
    private static java.lang.String graphicsDisplayDir = "/";
    /**
     * Prefix for text bundle paths, set by initLangDirs and read by loadText at load time.
     */
    private static java.lang.String langDir = "/";
    
    /**
     * Slot indexes into resImgs; each must be below TOTAL_IMGS and have a case in loadImage, or
     * loading it does nothing.
     */
    public static final int _IMG_RES_ROTATION = 0;
    public static final int _IMG_SPLASH = 1;
    public static final int _IMG_BG = 2;
    public static final int _IMG_CORP_LOGO = 3;
    public static final int _IMG_GAME_LOGO = 4;
    public static final int _IMG_GAME_TILE = 5;
    public static final int _IMG_GAME_TILE_DECOR = 6;
    public static final int _IMG_LVL_STAR = 7;
    public static final int _IMG_LANGUAGE_SELECTOR = 8;

    public static final int TOTAL_IMGS = 9;
    /**
     * One image per _IMG_ constant; a null entry means never loaded, freed, or the file could not
     * be read.
     */
    public static javax.microedition.lcdui.Image[] resImgs = new javax.microedition.lcdui.Image[TOTAL_IMGS];
    
    /**
     * Slot indexes into resSprs; each value from 0 to 25 has a case in loadSprite that sets the
     * file and its frame grid.
     */
    public static final int _SPR_FK_ICONS = 0;
    public static final int _SPR_FK_BUTTON = 1;
    public static final int _SPR_MENU_ICONS = 2;
    public static final int _SPR_MENU_BUTTON = 3;
    public static final int _SPR_PLAY_ICON = 4;
    public static final int _SPR_PLAY_BUTTON = 5;
    public static final int _SPR_BUTTON_LOCK = 6;
    public static final int _SPR_LEVEL_SELECTOR = 7;
    public static final int _SPR_TWISTER_DECOR = 8;
    public static final int _SPR_LEVEL_STAR = 9;
    public static final int _SPR_WINDOW = 10;
    public static final int _SPR_GAME_ICONS = 11;
    public static final int _SPR_GAME_PROGRESS_BAR = 12;
    public static final int _SPR_GAME_JEWEL = 13;
    public static final int _SPR_GAME_JEWEL_SELECTOR = 14;
    public static final int _SPR_GAME_BONUS_SPECTRUM = 15;
    public static final int _SPR_GAME_BONUS_BOMB = 16;
    public static final int _SPR_GAME_BONUS_CROSS = 17;
    public static final int _SPR_GAME_BONUS_ESC_FALL = 18;
    public static final int _SPR_GAME_BLOCKS = 19;
    public static final int _SPR_GAME_PARTICLES = 20;
    public static final int _SPR_GAME_FLAME = 21;
    public static final int _SPR_ARROW = 22;
    public static final int _SPR_LANGUAGE = 23;
    public static final int _SPR_LEVEL_BTN = 24;
    public static final int _SPR_GAME_LEVEL_DECOR = 25;

    public static final int TOTAL_SPRS = 26;

    /**
     * One sprite per _SPR_ constant; null means not loaded, freed, or creation failed.
     */
    public static javax.microedition.lcdui.game.Sprite[] resSprs = new javax.microedition.lcdui.game.Sprite[TOTAL_SPRS];
     /**
      * Slot indexes into resGFonts, each matched by a case in loadGFont.
      */
     public static final int GFONT_MAIN = 0;
    public static final int GFONT_GAME = 1;

    public static final int TOTAL_GFONTS = 2;
    /**
     * One bitmap font per GFONT_ constant, filled by loadGFont.
     */
    public static sk.minotra.graphics.GFont[] resGFonts = new sk.minotra.graphics.GFont[TOTAL_GFONTS];
    

    public static final int TEXT_MAIN                  = 0;
    public static final int TOTAL_TEXTS                = 1000;
    /**
     * Of all the TEXT_ constants, only TEXT_MAIN has a path in loadText; the other TEXT_ constants
     * are not used as slots anywhere in this class.
     */
    public static sk.minotra.text.ResourceBundle[] resTexts = new sk.minotra.text.ResourceBundle[TOTAL_TEXTS];
    
    public static final int TEXT_MAIN_INSTRUCTIONS     = 1;
    public static final int TEXT_REALY_QUIT            = 2;
    public static final int TEXT_MAIN_ENABLE_MUSIC     = 5;
    public static final int TEXT_MAIN_YES              = 6;
    public static final int TEXT_MAIN_NO               = 7;
    
    public static final int TEXT_LEVEL                  = 8;
    public static final int TEXT_COMPLETED              = 9;
    public static final int TEXT_SCORE                  = 10;
    public static final int TEXT_TIMEISUP               = 11;
    public static final int TEXT_NOMOREMOVES            = 12;
    public static final int TEXT_GAMEOVER               = 13;
    public static final int TEXT_CONTINUE               = 14;
    public static final int TEXT_NEWRECORD              = 15;
    public static final int TEXT_CONTROLS_NOTOUCH       = 16;

    public static final int TEXT_CONTROLS_TOUCH_1      = 17;
    public static final int TEXT_MENU_ITEMS            = 18;
    public static final int TEXT_MENU                  = 19;
    public static final int TEXT_BACK                  = 20;
    public static final int TEXT_NEW_GAME              = 21;
    
    public static final int TEXT_INSTRUCT              = 22;
    public static final int TEXT_ABOUT                 = 23;
    public static final int TEXT_CONT                  = 24;
    public static final int TEXT_RESTART               = 25;
    public static final int TEXT_ON                    = 26;
    public static final int TEXT_OFF                   = 27;
    public static final int TEXT_SOUNDS                = 28;
    public static final int TEXT_TUTORIAL_KEYBOARD     = 29;
    public static final int TEXT_TUTORIAL_TOUCH        = 30;
    public static final int TEXT_TUTORIAL_MOVES        = 31;
    public static final int TEXT_TUTORIAL_BLOCKS       = 32;
    public static final int TEXT_TUTORIAL_ESCAPE       = 33;
    public static final int TEXT_TUTORIAL_DOWNFALL     = 34;
    public static final int TEXT_TUTORIAL_TIME_ATTACK  = 35;
    public static final int TEXT_GOALS_SCORE_GET       = 36;
    public static final int TEXT_GOALS_SCORE_POINTS    = 37;
    public static final int TEXT_GOALS_BLOCKS          = 38;
    public static final int TEXT_GOALS_ESCAPE_POP      = 39;
    public static final int TEXT_GOALS_ESCAPE_DIAMONDS = 40;
    public static final int TEXT_GOALS_DOWNFALL_BRING  = 41;
    public static final int TEXT_GOALS_DOWNFALL_DIAMONDS = 42;
    public static final int TEXT_GOALS_MOVES_MAKE      = 43;
    public static final int TEXT_GOALS_MOVES_TURNS     = 44;
    public static final int TEXT_GOALS_TIME_ADD_WITHIN = 45;
    public static final int TEXT_GOALS_TIME_ADD_SECONDS = 46;
    public static final int TEXT_GOALS_TURNS_ADD_WITHIN = 47;
    public static final int TEXT_GOALS_TURNS_ADD_TURNS = 48;
    public static final int TEXT_RESULT_WELL_DONE      = 49;
    public static final int TEXT_RESULT_GLAMOROUS      = 50;
    public static final int TEXT_RESULT_SHINY          = 51;
    public static final int TEXT_RESULT_GAME_OVER      = 52;
    public static final int TEXT_CONTROLS_TOUCH_2      = 53;
    public static final int TEXT_CONTROLS_KEYS         = 54;
    public static final int TEXT_RESULT_TITLE          = 56;
    public static final int TEXT_RESULT_BOMB_LEFT      = 57;
    public static final int TEXT_RESULT_DIAMOND        = 58;
    public static final int TEXT_RESULT_RING           = 59;
    public static final int TEXT_RESULT_TITLE_LOSE     = 60;
    
    public static final int TEXT_RESULT_LOSE_OUT_OF_OPTIONS = 61;
    public static final int TEXT_RESULT_LOSE_BUBBLE_ESCAPED = 62;
    public static final int TEXT_RESULT_LOSE_OUT_OF_MOVES =   63;
    public static final int TEXT_RESULT_LOSE_OUT_OF_TIMES =   64;    
    
    public static final int TEXT_RESULT_FAIL_POINTS =         65;
    public static final int TEXT_RESULT_FAIL_BLOCKS =         66;
    public static final int TEXT_RESULT_FAIL_RING =           67;
    public static final int TEXT_RESULT_FAIL_DIAMOND =        68;
    public static final int TEXT_RESULT_FAIL_MOVES =          69;
    
    public static final int TEXT_CLASSIC_PACK =               70;
    public static final int TEXT_BONUS_PACK =                 71;
    
    public static final int TEXT_LAST_MESSAGE_FAIL =          72;
    public static final int TEXT_LAST_MESSAGE_OK =            73;
    public static final int TEXT_LAST_MESSAGE_SURPRISE =      74;
    
    public static final int TEXT_LAST_MESSAGE_BONUS_FAIL =    75;
    public static final int TEXT_LAST_MESSAGE_BONUS_OK =      76;
    public static final int TEXT_INGAME_REALY_QUIT  =         77;
    public static final int TEXT_RESTART_QUESTIONS =          78;

    /**
     * Starts false and, in this class, is changed only by initLangDirs.
     */
    public static boolean sysFont = false;
    
    /**
     * Builds the resolution folder name from the screen size, so graphics load from a folder such
     * as "/176x208/" for a 176x208 screen.
     */
    public static void initGraphicsDirs(int width, int height){
        // Prints the widht field next to the width argument before the directories are set.
        System.out.println(widht + " : " + width);
        graphicsBaseDir = "/" + width + "x" + height + "/";
        // Both directories always receive the same value here.
        graphicsDisplayDir = "/" + width + "x" + height + "/";

        // 240-wide screens share one of two fixed resource sets
        if(width==240){
        	if (height > 320) {
            	graphicsBaseDir = "/240x400/" ;
            	graphicsDisplayDir = "/240x400/";
        	} else {
                graphicsBaseDir = "/240x320/" ;
                graphicsDisplayDir = "/240x320/";

        	 }
        }
    }
    
    /**
     * Loads a PNG from the application's resources by absolute path. It returns null instead of
     * throwing when the load fails.
     */
    public static javax.microedition.lcdui.Image createImage(java.lang.String imgName) {
          javax.microedition.lcdui.Image img = null;
          try {
                // Traces the path before the load, so the last traced name identifies a file that
                // failed.
                Common.trace(imgName);
                img = javax.microedition.lcdui.Image.createImage(imgName);
          } catch (Throwable t) {
              return  null;
          }
             
          return img;
      }

    /**
     * Cuts the image into a grid of equal frames, slicesX across and slicesY down. Frame size is
     * found by integer division: a 280x40 image with 7 by 1 slices gives 40x40 frames.
     */
    public static javax.microedition.lcdui.game.Sprite createSprite(javax.microedition.lcdui.Image img, int slicesX, int slicesY) {
        javax.microedition.lcdui.game.Sprite spr = null;
        
        // A null image throws NullPointerException at getWidth, and MIDP's Sprite rejects an image
        // whose size is not a multiple of the frame size. The catch turns both cases into a null
        // sprite.
        try {
            int sprWidth = img.getWidth() / slicesX;
            int sprHeight = img.getHeight() / slicesY;
            spr = new javax.microedition.lcdui.game.Sprite(img,sprWidth,sprHeight);
        } catch (Exception e) {
            spr = null;
        }
        
        return spr;
    }
    
   
    
    /**
     * Maps an _IMG_ index to its file and loads it only if the slot is still empty. An index with
     * no case leaves imgPath null, so nothing is loaded and the array is not touched.
     */
    public static void loadImage(int imgIdx) {
        java.lang.String imgPath = null;

        switch (imgIdx) {
            case _IMG_RES_ROTATION: imgPath = graphicsBaseDir+"rot.png"; break;
            case _IMG_SPLASH:       imgPath = graphicsDisplayDir+"splash.png"; break;
            case _IMG_BG:           imgPath = graphicsBaseDir+"bg.png"; break;
            case _IMG_CORP_LOGO:    imgPath = graphicsBaseDir+"logo.png"; break;
            case _IMG_GAME_LOGO:    imgPath = graphicsBaseDir+"game_name.png"; break;
            case _IMG_GAME_TILE:    imgPath = graphicsDisplayDir+"plocha_tile.png"; break;
            case _IMG_GAME_TILE_DECOR:    imgPath = graphicsDisplayDir+"plocha_tile_obrys.png"; break;
            case _IMG_LVL_STAR:     imgPath = graphicsDisplayDir+"UI_star.png"; break;
            case _IMG_LANGUAGE_SELECTOR:     imgPath = graphicsBaseDir+"selektor_vlajky.png"; break;

        }

        // Skipping filled slots makes repeated calls cheap, so a screen can request its images
        // without tracking what is already loaded. Free the slot first to force a reload.
        if ((imgPath != null) && (resImgs[imgIdx] == null)) {
            resImgs[imgIdx] = createImage(imgPath);
        }
    }
    
    /**
     * Drops only this class's reference; other holders keep the image alive.
     */
    public static void freeImage(int imgIdx) {
        resImgs[imgIdx] = null;
    }
    
    /**
     * Loads each listed index in order; duplicates cost nothing after the first, because loadImage
     * skips filled slots.
     */
    public static void loadImages(int imgsIdx[]) {
        for (int i = 0; i < imgsIdx.length; i++) {
            loadImage(imgsIdx[i]);
        }
    }
    
    /**
     * Nulls each listed slot directly; an index outside 0 to TOTAL_IMGS-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void freeImages(int imgsIdx[]) {
        for (int i = 0; i < imgsIdx.length; i++) {
            resImgs[imgsIdx[i]] = null;
        }
    }

    /**
     * Maps a _SPR_ index to its sheet and frame grid, then builds the sprite only if the slot is
     * empty. slicesX and slicesY default to a single frame.
     */
    public static void loadSprite(int sprIdx) {
        java.lang.String imgPath = null;
        int slicesX = 1;
        int slicesY = 1;

        switch (sprIdx) {
            // Every sheet width must divide evenly by slicesX and every height by slicesY, or
            // createSprite returns null. For example, _SPR_WINDOW splits its sheet into 3 by 3
            // frames.
            case _SPR_FK_ICONS:      imgPath = graphicsBaseDir+"small_but_function.png"; slicesX = 11; slicesY = 1; break;
            case _SPR_FK_BUTTON:     imgPath = graphicsBaseDir+"small_but.png"; slicesX = 1; slicesY = 1; break;
            case _SPR_MENU_ICONS:    imgPath = graphicsBaseDir+"bigbut_items.png"; slicesX = 6; slicesY = 1; break;
            case _SPR_MENU_BUTTON:   imgPath = graphicsBaseDir+"bigbut_select.png"; slicesX = 2; slicesY = 1; break;
            case _SPR_PLAY_ICON:     imgPath = graphicsBaseDir+"playbut_icon.png"; slicesX = 1; slicesY = 1; break;
            case _SPR_PLAY_BUTTON:   imgPath = graphicsBaseDir+"playbut_select.png"; slicesX = 2; slicesY = 1; break;
            case _SPR_BUTTON_LOCK:   imgPath = graphicsBaseDir+"level_complete_lock.png"; slicesX = 1; slicesY = 1; break;
            case _SPR_LEVEL_SELECTOR: imgPath = graphicsBaseDir+"selector_level.png"; slicesX = 2; slicesY = 1; break;
            case _SPR_TWISTER_DECOR: imgPath = graphicsBaseDir+"twister3x62.png"; slicesX = 3; slicesY = 1; break;
            case _SPR_ARROW: imgPath = graphicsBaseDir+"arrow_continue.png"; slicesX = 1; slicesY = 1; break;
            case _SPR_LEVEL_STAR:    imgPath = graphicsBaseDir+"stars_level.png"; slicesX = 2; slicesY = 1; break;
            case _SPR_WINDOW:        imgPath = graphicsBaseDir+"UI_window.png"; slicesX = 3; slicesY = 3; break;
            case _SPR_GAME_ICONS:    imgPath = graphicsBaseDir+"mode_indicator.png"; slicesX = 5; slicesY = 1; break;
            case _SPR_GAME_PROGRESS_BAR:
                imgPath = graphicsBaseDir+"hornybar.png"; slicesX = 3; slicesY = 1;
                 break;
            case _SPR_GAME_LEVEL_DECOR:
                // Reads the same file name as _IMG_GAME_TILE_DECOR but creates a separate Image
                // instance, because image and sprite slots are not shared.
                imgPath = graphicsBaseDir+"plocha_tile_obrys.png"; slicesX = 1; slicesY = 1;
                 break;
            case _SPR_LANGUAGE: imgPath = graphicsBaseDir+"flags.png"; slicesX = 6; slicesY = 1; break;
       case _SPR_LEVEL_BTN:    imgPath = graphicsBaseDir+"level_complete.png"; slicesX = 2; slicesY = 1; break;
                    
            case _SPR_GAME_JEWEL:    imgPath = graphicsBaseDir+"cukre.png"; slicesX = 7; slicesY = 1; break;
            case _SPR_GAME_JEWEL_SELECTOR:   imgPath = graphicsBaseDir+"selector_game.png"; slicesX = 2; slicesY = 1; break;
            case _SPR_GAME_BONUS_SPECTRUM:   imgPath = graphicsBaseDir+"bomb_color.png"; slicesX = 7; slicesY = 1; break;
            // A 7 by 7 grid gives 49 frames; MIDP numbers sprite frames row by row, left to right.
            case _SPR_GAME_BONUS_BOMB:       imgPath = graphicsBaseDir+"bomb_around.png"; slicesX = 7; slicesY = 7; break;
            case _SPR_GAME_BONUS_CROSS:      imgPath = graphicsBaseDir+"bomb_row.png"; slicesX = 7; slicesY = 7; break;
            case _SPR_GAME_BONUS_ESC_FALL:   imgPath = graphicsBaseDir+"light_heavy_candy.png"; slicesX = 8; slicesY = 1; break;
            case _SPR_GAME_BLOCKS:   imgPath = graphicsBaseDir+"break_blocks.png"; slicesX = 3; slicesY = 1; break;
            case _SPR_GAME_PARTICLES:   imgPath = graphicsBaseDir+"particle.png"; slicesX = 3; slicesY = 7; break;
            case _SPR_GAME_FLAME:   imgPath = graphicsBaseDir+"expl.png"; slicesX = 7; slicesY = 1; break;

        }

        if ((imgPath != null) && (resSprs[sprIdx] == null)) {
            // If the image fails, createImage returns null and createSprite then returns null, so
            // the slot stays empty and a later call tries again.
            resSprs[sprIdx] = createSprite(createImage(imgPath),slicesX,slicesY);
        }
    }
    
    /**
     * Nulls this slot only; a sprite object already handed out keeps working.
     */
    public static void freeSprite(int sprIdx) {
        resSprs[sprIdx] = null;
    }
    
    /**
     * Loads each listed sprite in order; already loaded ones are skipped by loadSprite.
     */
    public static void loadSprites(int sprsIdx[]) {
        for (int i = 0; i < sprsIdx.length; i++) {
            loadSprite(sprsIdx[i]);
        }
    }
    
    /**
     * Nulls each listed slot; an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public static void freeSprites(int sprsIdx[]) {
        for (int i = 0; i < sprsIdx.length; i++) {
            resSprs[sprsIdx[i]] = null;
        }
    }

    /**
     * Builds the menu font from a glyph strip whose pixel height selects the width table. Each
     * case pairs charMap with a charWidth array that ends in a 0 entry.
     */
    private static sk.minotra.graphics.GFont createGFontMenu(javax.microedition.lcdui.Image img) {
        sk.minotra.graphics.GFont gFont = null;
        
        // Uppercase Latin letters, uppercase accented letters, punctuation and digits; there are
        // no lowercase letters in this set.
        char[] charMap = new char[]  {
            'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
            '\u00c1','\u00c0','\u00c4','\u00c2','\u00c3','\u00c7','\u00c9','\u00c8','\u00cb','\u00ca','\u00cd','\u00cc','\u00cf','\u00ce','\u00d1','\u00d3','\u00d2','\u00d6','\u00d4','\u00d5','\u00da','\u00d9','\u00dc','\u00db',
            '/','(',')','.',',',':',';','\u201c','!','?','\u00a1','\u00bf','-',
            '0','1','2','3','4','5','6','7','8','9'};
        
        short[] charWidth = null;
        // Every branch below sets spaceWidth to 1, so only the width table changes between sizes.
        short spaceWidth = 1;

        // glyph widths depend on the font image height
        int fontHeight = img.getHeight();

        // Supported strip heights are 12, 16, 21, 23 and 31 pixels.
        switch (fontHeight) {
            case 12:
                spaceWidth = 1;
                charWidth = new short[]{    8, 7, 8, 7, 7, 7, 8, 8, 4, 5, 8, 6, 9, 7, 8, 8, 8, 7, 8, 7, 8, 8, 9, 8, 7,
                                            7, 8, 8, 8, 8, 8, 8, 7, 7, 7, 7, 4, 4, 3, 4, 8, 8, 8, 8, 8, 8, 8, 7, 7, 8, 
                                            5, 5, 4, 3, 2, 3, 3, 6, 4, 8, 5, 8, 4, 9, 6, 8, 8, 9, 9, 8, 7, 8, 7, 0};
                break;
                
            case 16:
                spaceWidth = 1;
                charWidth = new short[]{    10,10,11,10,9,8,11,10,6,7,10,9,12,9,11,10,11,10,10,10,10,11,11,10,11,9,
                                            10,11,10,11,10,11,9,9,10,9,6,5,5,6,9,11,10,11,11,11,9,11,10,10,7,5,6,4,3,4,4,7,7,10,
                                            6,11,6,11,9,10,11,12,11,11,10,10,11, 0};
                break;
                
            case 21:
                spaceWidth = 1;
                charWidth = new short[]{14,13,13,12,12,12,13,14,7,9,13,11,15,13,14,13,14,13,13,12,14,13,14,13,13,12,14,14,14,14,13,14	,
                                        12,12,12,13,6,7,7,7,13,14,13,15,13,15,13,13,13,13,9,7,7,5,5,5,5,9	,
                                        8,13,7,14,9,14,11,14,14,16,13,15,14	,
                                        13,13, 0};
                break;

            case 23:
                spaceWidth = 1;
                charWidth = new short[]{15,14,15,14,13,12,15,15,8,9,14,13,16,14,15,14,15,14,15,13,14,16,16,15,15	,
                                        13,15,15,15,15,15,14,13,13,14,13,7,6,8,8,14,15,15,15,15,15,14,15,14,15	,
                                        9,7,8,5,6,5,6,9,8,14,8,14,9,15,12,15,15,17,15,16,15,15,14,  0};

                break;

            case 31:
                // Rebuilds a list with the same characters as the one declared above.
                charMap = new char[]  {
                    'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
                    '\u00c1','\u00c0','\u00c4','\u00c2','\u00c3','\u00c7','\u00c9','\u00c8','\u00cb','\u00ca','\u00cd','\u00cc','\u00cf','\u00ce','\u00d1','\u00d3','\u00d2','\u00d6','\u00d4','\u00d5','\u00da','\u00d9','\u00dc','\u00db',
                    '/','(',')','.',',',':',';','\u201c','!','?','\u00a1','\u00bf','-',
                    '0','1','2','3','4','5','6','7','8','9'};

                spaceWidth = 1;
                
                charWidth = new short[]{20,18,19,18,17,16,20,20,10,12,19,16,21,18,20,19,20,19,19,19,19,20,21,20,19,18	,
                                        21,20,20,20,20,19,17,17,17,17,10,10,10,11,17,20,19,20,21,19,19,20,18,19	,
                                        13,9,9,7,7,7,7,13,12,20,12,20,12,21,16,20,20,23,20,21,20,19,20, 0};
                break;

            
                
            // Any other height reuses the 16-pixel width table; for example, a 20-pixel strip gets
            // 16-pixel widths, so glyph spacing matches the art only if it was drawn to those
            // widths.
            default:
                spaceWidth = 1;
                charWidth = new short[]{    10,10,11,10,9,8,11,10,6,7,10,9,12,9,11,10,11,10,10,10,10,11,11,10,11,9,
                                            10,11,10,11,10,11,9,9,10,9,6,5,5,6,9,11,10,11,11,11,9,11,10,10,7,5,6,4,3,4,4,7,7,10,
                                            6,11,6,11,9,10,11,12,11,11,10,10,11, 0};
                
                break;
        }
        
        

        // The fifth argument is the first entry of the chosen width table.
        gFont = new sk.minotra.graphics.GFont(img, charMap, charWidth, spaceWidth, charWidth[0]);

        return gFont;
    }
    /**
     * Builds the game font the same way as the menu font, but from a 15-character set of digits,
     * separators and a few letters. Each width table has 16 entries, ending in 0.
     */
    private static sk.minotra.graphics.GFont createGFontGame(javax.microedition.lcdui.Image img) {
        sk.minotra.graphics.GFont gFont = null;
        
        char[] charMap = new char[]  {
            '0','1','2','3','4','5','6','7','8','9',':','/','m','d','*'};
                                        
        
        short[] charWidth = null;
        short spaceWidth = 1;

        int fontHeight = img.getHeight();

        // Supported strip heights are 14, 18, 25, 28 and 37 pixels.
        switch (fontHeight) {
                
            case 14:
                spaceWidth = 1;
                
                charWidth = new short[]{ 13,11,12,14,14,13,13,13,12,13,6,8,19,14,13,0};									 
                break;
            
             case 18:
                spaceWidth = 1;
                              
                charWidth = new short[]{ 16,14,17,17,19,16,17,17,16,17,8,11,25,19,18,0};									 
                break;
            
             case 25:
                spaceWidth = 1;
                              
                charWidth = new short[]{22,19,22,22,25,21,22,22,21,23,10,15,33,25,24,0};									 
                break;
            
            case 28:
                spaceWidth = 1;
                              
                charWidth = new short[]{25,22,24,24,28,24,25,25,24,26,12,16,37,28,28,0};									 
                break;
            
            case 37:
                spaceWidth = 1;
                              
                charWidth = new short[]{32,27,32,32,36,31,33,32,31,33,15,21,49,37,37,0};									 
                break;
            
            // Unknown heights fall back to the 18-pixel width table.
            default:
                spaceWidth = 1;
                
                charWidth = new short[]{16,14,17,17,19,16,17,17,16,17,8,11,25,19,18,0};									 
                break;
        }
        
        

        gFont = new sk.minotra.graphics.GFont(img, charMap, charWidth, spaceWidth, charWidth[0]);

        return gFont;
    }
    
    /**
     * Loads a font image and builds the matching GFont, unless the slot is already filled. An
     * index of 2 or more throws at the null check; a failed image leaves the slot null, so a later
     * call tries again.
     */
    public static void loadGFont(int gFontIdx) {
     
        javax.microedition.lcdui.Image gFontImg = null;
        
        if (resGFonts[gFontIdx] != null) {
            return;
        }
        
        switch (gFontIdx) {
            case GFONT_MAIN:
             
                // Font images come from the resolution folder, so the strip height, and with it
                // the width table, follows the screen size chosen by initGraphicsDirs.
                gFontImg = createImage(graphicsBaseDir+"menu_font.png");
                
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontMenu(gFontImg);
                }

                break;
            case GFONT_GAME:
             
                gFontImg = createImage(graphicsBaseDir+"gameinfo_font.png");
                
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontGame(gFontImg);
                }

                break;
        }
    }
    
    /**
     * Nulls the slot so the next loadGFont rebuilds the font from its image.
     */
    public static void freeGFont(int gFontIdx) {
        resGFonts[gFontIdx] = null;
    }
    
    /**
     * Loads each listed font in order; fonts already loaded are skipped.
     */
    public static void loadGFonts(int gFontsIdx[]) {
        for (int i = 0; i < gFontsIdx.length; i++) {
            loadGFont(gFontsIdx[i]);
        }
    }
    
    /**
     * Nulls each listed slot; an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    public static void freeGFonts(int gFontsIdx[]) {
        for (int i = 0; i < gFontsIdx.length; i++) {
            resGFonts[gFontsIdx[i]] = null;
        }
    }    


    /**
     * Only sets the directory, so texts already loaded keep their old language until they are
     * reloaded. Languages other than "ru" and "cn" switch sysFont off.
     */
    public static void initLangDirs(java.lang.String langCode){
        // For example, "en" gives "/lang/en/", so loadText then reads "/lang/en/m.csr".
        langDir = "/lang/" + langCode + "/";
        sysFont = false;
        // Calling equals on the literal means a null langCode leaves sysFont false instead of
        // throwing.
        if(("ru".equals(langCode))||("cn".equals(langCode))){
            sysFont = true;
        }
    }
    
     /**
      * Unlike the other loaders, this one has no filled-slot check, so each call builds a fresh
      * bundle from the current langDir. That is how texts pick up a language change after
      * initLangDirs.
      */
     public static void loadText(int textIdx) {
        java.lang.String textPath = null;

        switch (textIdx) {
            // Only TEXT_MAIN maps to a file; any other index leaves textPath null when the bundle
            // is built.
            case TEXT_MAIN: textPath = langDir+"m.csr"; break;
        }

        // Replaces whatever bundle was in the slot, so holders of the old bundle keep the old
        // texts.
        resTexts[textIdx] = new sk.minotra.text.ResourceBundle(X.singleton,textPath);
    }
    
    /**
     * Nulls the slot; the bundle is only rebuilt by another loadText call.
     */
    public static void freeText(int textIdx) {
        resTexts[textIdx] = null;
    }
    /**
     * Public and initially 0; within this class it is only read by the print in initGraphicsDirs.
     */
    public static int widht=0;
}
