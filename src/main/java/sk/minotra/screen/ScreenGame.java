/*
 * Runs one level of the match-three game screen as a state machine keyed on status: tutorial or
 * start text, play, in-game menu, instructions, restart and quit confirmations, and the result
 * dialog. The canvas calls beforeShow once, which loads resources, lays out every rectangle,
 * restarts the shared RMSObjects.game and opens the score store; then it calls update and paint
 * repeatedly and routes key and pointer events here. keyReleased and its helpers move status
 * between the states. The pointer handlers turn taps into key presses injected through Keys, which
 * pointerReleased later delivers to keyReleased, so touch and keys share one path. Finishing a
 * level stores a star rating, advances the level selection kept on the MainCanvas and switches to
 * a level-select screen.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.Game;
import sk.minotra.Jewel;
import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.graphics.GFont;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenGame implements IScreen {

    private MainCanvas mainCanvas;
    /**
     * Holds one of the STATUS_ constants. paint, update, keyReleased, paintFK, the pointer
     * handlers and existComponentInState all branch on it; several of them compare it to plain
     * numbers from 0 to 8 that equal these constants, so renumbering the constants would break
     * those branches.
     */
    private int status;
    /**
     * Level type passed in by the caller; it picks the objective text, the counters and level icon
     * in the top panel, the extra lines of the win dialog, and which second argument restartGame
     * receives when a level is replayed.
     */
    private int gameMode;
    private int interuption = 0;

    private static final int STATUS_GAME = 0;
    private static final int STATUS_INGAMEMENU = 1;
    private static final int STATUS_RESULTDIALOG = 2;
    private static final int STATUS_INSTRUCTIONS = 3;
    private static final int STATUS_TUTORIAL = 4;
    private static final int STATUS_STARTSCREEN = 5;
    private static final int STATUS_RESTARTSCREEN = 6;
    private static final int STATUS_LAST_MESSAGE = 7;
    private static final int STATUS_REALY_QUIT = 8;

    private static final int COMP_ID_HINT = 0;
    private static final int COMP_ID_MENU = 1;
    private static final int COMP_ID_RESUME = 2;
    private static final int COMP_ID_RESTART = 3;
    private static final int COMP_ID_SOUNDS = 4;
    private static final int COMP_ID_MAINMENU = 5;
    private static final int COMP_ID_INSTRUCTION = 6;

    private static final int COMP_ID_ARR_UP = 7;
    private static final int COMP_ID_ARR_DOWN = 8;

    private static final int TOTAL_COMP_IDS = 9;
    /**
     * Indexed by the COMP_ID_ values; calculatePositions fills all nine entries. pointerPressed
     * hit-tests them, and pointerDragged and paintMenuDialogItems read them by index, so
     * selectedCompId must stay within 0 to 8.
     */
    private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    private Rectangle rectGameArea;
    /**
     * Same square as the board, but moved down and shortened by two GFONT_MNU line heights so that
     * tutorial text starts below the top of the board.
     */
    Rectangle rectTutorial;
    private Rectangle rectDialog;
    private Rectangle rectTextInstrructions;
    private Rectangle rectTextDialog;
    private Rectangle rectText;

    /**
     * Index into rectItems of the item last touched, or of the row highlighted in the in-game
     * menu; keyReleasedMenuGame moves it between the rows, and the pointer handlers switch on it
     * to decide which injected key to deliver or cancel.
     */
    private int selectedCompId;
    private int icount; // animacna premenna textu
    private static int PROGRESWIDTH;
    private static int PROGRESH;
    private static int DSP_X;
    private static int X1;
    private static int X2;

    /**
     * Static, so every instance shares these objects; beforeShow rebuilds them, which means the
     * last screen shown owns their contents.
     */
    private static PreparedText preparedInstructionsText;
    private static PreparedText preparedText1;
    private static PreparedText preparedText2;
    private static PreparedText play;

    /**
     * Pixel offset of the instructions text from the top of its area; textMove, dragUp and
     * dragDown keep it between 0 and the text height minus the area height.
     */
    private int textOffsetY;
    private boolean needRepaint;
    /**
     * Whether paintInstructions draws the up and the down arrow. The text starts at offset 0, so
     * only the down arrow shows at first.
     */
    private boolean scrollUP = false;
    private boolean scrollDOWN = true;

    int level = 0;
    /**
     * Only the length (12) is read here: updateAnimation steps resourceFrame through 0 to 11 and
     * then wraps it.
     */
    private final int SELECTEDSEQUENCE[] = {
        1, 1,
        2, 2, 3, 3, 4, 4,
        5, 5, 6, 6
    };
    private int resourceFrame = 0;
    /**
     * Counted down by updateAnimation each time resourceFrame wraps back to 0, stopping at 0.
     */
    private int repeats = 0;
    /**
     * calculatePositions sets this to the bottom edge of the board, and updateWindow counts it
     * down one pixel at a time to the top of the dialog while bodyAnimation2 counts up by the same
     * number of steps.
     */
    private int bodyAnimation = 0;
    private int bodyAnimation2 = 0;
    /**
     * Index of the level being played. It is used to reload Level data on restart, as the position
     * and name of the stored score item, and to decide the pack change after the level is
     * finished.
     */
    private int actualLevel;
    private boolean bonusPack = false;
    
/**
 * Loads the level first because Level.tutorial, which is read straight after, decides whether play
 * opens on the tutorial page or on the objective text. beforeShow loads the same level again
 * before restarting the game.
 */
public ScreenGame(MainCanvas mainCanvas, int gameMode,int slcLvl,boolean bonus) {
     bonusPack=bonus;   
       if (bonusPack){
               Level.getBonusLevel(slcLvl);

        	}
                else
                {
	         Level.getLevel(slcLvl);

                }
         actualLevel=slcLvl;   
	 this.mainCanvas = mainCanvas;
         this.gameMode = gameMode;

        if (Level.tutorial) status = STATUS_TUTORIAL;
        else status = STATUS_STARTSCREEN;

    }

    /**
     * Must run before the first paint. It loads the images, sprites and fonts the screen draws,
     * computes the layout from their sizes, prepares the instruction text, restarts the game with
     * fresh Level data and opens the score store (connect 0, or 9 for bonus levels).
     */
    public void beforeShow() {
        
        Resources.loadImages(new int[]{Resources.IMG_MENU_BUTTON_GOLD, Resources.IMG_MENU_BUTTON_BLUE_LIGHT, Resources.IMG_MENU_BUTTON_BLUE_DARK, Resources.IMG_MENU_BUTTON_BLUE_LIGHT, Resources.IMG_BG, Resources.IMG_STAR, Resources.IMG_GAM_DARK_TILE, Resources.IMG_GAM_BRIGHT_TILE, Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT, Resources.IMG_GAM_DARK_TILE, Resources.IMG_GAM_BRIGHT_TILE});
        Resources.loadSprites(new int[]{Resources.SPR_GAM_BNSESC, Resources.SPR_LEVEL_ICONS, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_ARROW, Resources.SPR_BUTON_BG, Resources.SPR_BUTON_BG2, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_GAME_BORDER, Resources.SPR_MNU_SLCTR, Resources.SPR_GAM_BNSBOMB, Resources.SPR_GAM_BLOCK, Resources.SPR_GAM_PARTICLES, Resources.SPR_GAM_SELECTOR, Resources.SPR_GAM_BNSFALLF, Resources.SPR_GAM_DIAROTATE, Resources.SPR_GAM_FLAME, Resources.SPR_GAM_BNSSPECTRUM, Resources.SPR_GAM_BNSCROSS, Resources.SPR_GAM_PANELS, Resources.SPR_MNU_FK2,Resources.SPR_GAM_BLOCK,Resources.SPR_GAM_BNSBOMB});
        Resources.loadGFonts(new int[]{Resources.GFONT_MNU_GOLD, Resources.GFONT_MNU, Resources.GFONT_MAIN, Resources.GFONT_GAME, Resources.GFONT_GAME_GOLD});

        // Has to follow the sprite loading above, because calculatePositions reads sprite widths
        // and heights; it also has to precede the X1 assignment below, which reads rectItems[0].
        calculatePositions();
        Resources.loadText(0);
        Resources.loadGFonts(new int[]{Resources.GFONT_MNU_GOLD, Resources.GFONT_MNU, Resources.GFONT_MAIN, Resources.GFONT_GAME, Resources.GFONT_GAME_GOLD});
        preparedInstructionsText = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        preparedText1 = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        preparedText2 = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);

        Resources.loadGFont(Resources.GFONT_MAIN);
        play = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
       
           String controls = Resources.resTexts[0].getHashedString(17) + "\n\n\n\n" + "\n\n\n\n";
           controls=Resources.resTexts[0].getHashedString(17) + "\n                                                             \n                                         \n                 \n  ";
           // The scrollable instructions are text 1, a blank line, then the controls text, wrapped
           // to the canvas width minus 28 pixels; paintInstructions draws it inside
           // rectTextInstrructions.
           preparedInstructionsText.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n" + controls, this.mainCanvas.getWidth()-28);
       
        preparedInstructionsText.setLineHeightCorrection(-2);
        
    // Reloads the level so that restartGame below starts from the level's own values, not from
    // anything changed since the constructor ran.
    if (!bonusPack){Level.getLevel(actualLevel);}
    else   Level.getBonusLevel(actualLevel);
        
     int lvl=0;
    // Blocker and mixed time-and-blocks levels pass Level.level2 as the second restartGame
    // argument; every other type passes 1.
    if(gameMode == Level.TYPE_BLOCKER||gameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS) lvl=  Level.level2;
    else lvl=1;
    RMSObjects.game.restartGame(gameMode,lvl ,Level.level, Level.colors);      
        // The connect id worked out here is 0 whatever the mode, so connect 0 exists even for
        // bonus levels; setGameMenuStatus later saves through the same id.
        int rmsConnectId = getRMSConnectIdByGameType(0);
        RMSObjects.createRMSConnect(rmsConnectId);
        
        DSP_X = 5;
        if (MainCanvas.WIDTH == 128) DSP_X = 5;
        // X1 is the width of the bottom-left item, and X2 is two thirds of the screen width, e.g.
        // 160 on a 240-pixel screen.
        X1 = rectItems[0].width;
        X2 = 2 * MainCanvas.WIDTH / 3;
        // Loads the stored star ratings before play starts, so that getTopScore and
        // addScoreToTable work on saved data: connect 0 for the normal levels, connect 9 for the
        // bonus pack.
        if (!bonusPack){
        RMSObjects.createRMSConnect(0);
        RMSObjects.rmsConnects[0].load();

        }else{
        RMSObjects.createRMSConnect(9);
        RMSObjects.rmsConnects[9].load();
    }
    }

  /**
   * Stores the star rating for the finished level in the normal or bonus table, keyed by
   * actualLevel, and writes it to the matching connect, creating the record first if it does not
   * exist yet. keyReleasedResult calls it once, when the player leaves the win dialog.
   */
  private void addScoreToTable() {
     if (!bonusPack){
         PowV2ScoreItem scoreItem = new PowV2ScoreItem();
                scoreItem.powGameId = 0;
                scoreItem.scorePos = actualLevel;
                scoreItem.userName =Integer.toString( actualLevel);
                // Rating from the score: at least highScore gives 3, at least midleScore gives 2,
                // anything lower gives 1. With highScore 3000, midleScore 2000 and a score of 2500
                // the item gets 2; a score of 500 still gets 1.
                if (RMSObjects.game.getScore() >=  Level.highScore) {
                    scoreItem.scoreValue = 3;
                } else if (RMSObjects.game.getScore() >=  Level.midleScore) {
                    scoreItem.scoreValue = 2;
                } else {
                    scoreItem.scoreValue = 1;
                }
                RMSObjects.localScores.userName =Integer.toString( actualLevel);
                // The level index is used both as the position and, as text, as the user name, so
                // the item for a level is always filed under that level's number.
                RMSObjects.localScores.insertScoreItem(scoreItem, actualLevel);
                // save needs an existing record, so it is created on first use.
                if (!RMSObjects.rmsConnects[0].isExist()) {
                    RMSObjects.rmsConnects[0].create();
                }
                RMSObjects.rmsConnects[0].save();
     } else {
        PowV2ScoreItem scoreItem = new PowV2ScoreItem();
                scoreItem.powGameId = 0;
                scoreItem.scorePos = actualLevel;
                scoreItem.userName =Integer.toString( actualLevel);
                if (RMSObjects.game.getScore() >=  Level.highScore  ) {
                    scoreItem.scoreValue = 3;
                } else if (RMSObjects.game.getScore() >=  Level.midleScore) {
                    scoreItem.scoreValue = 2;
                } else {
                    scoreItem.scoreValue = 1;
                }
                RMSObjects.localScoresBonus.userName =Integer.toString( actualLevel);
                RMSObjects.localScoresBonus.insertScoreItem(scoreItem, actualLevel);
                if (!RMSObjects.rmsConnects[9].isExist()) {
                    RMSObjects.rmsConnects[9].create();
                }
                RMSObjects.rmsConnects[9].save();
      }
    }
    /**
     * Callers pass either 0 or gameMode; both resolve to connect 0, so beforeShow, afterHide and
     * setGameMenuStatus always act on the same connect as the normal score table.
     */
    private int getRMSConnectIdByGameType(int gameType) {
  
        // the game type is not consulted, so the connect id is always 0
        switch (0) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 6;
            case 5:
                return 5;
            case 6:
                return 7;
            case 7:
                return 8;
            case 20:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Frees the images, sprites and fonts beforeShow loaded, then releases connect 0 and, for
     * bonus levels, also connect 9.
     */
    public void afterHide() {
        Resources.freeImages(new int[]{Resources.IMG_MENU_BUTTON_GOLD, Resources.IMG_MENU_BUTTON_BLUE_LIGHT, Resources.IMG_MENU_BUTTON_BLUE_DARK, Resources.IMG_MENU_BUTTON_BLUE_LIGHT, Resources.IMG_BG, Resources.IMG_STAR, Resources.IMG_GAM_DARK_TILE, Resources.IMG_GAM_BRIGHT_TILE, Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT, Resources.IMG_GAM_DARK_TILE, Resources.IMG_GAM_BRIGHT_TILE});
        Resources.freeSprites(new int[]{Resources.SPR_GAM_BNSESC, Resources.SPR_LEVEL_ICONS, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_BUTON_BG2, Resources.SPR_BUTON_BG, Resources.SPR_MENU_ICONS, Resources.SPR_BUTON_BG, Resources.SPR_TIME_BAR, Resources.SPR_GAME_BORDER, Resources.SPR_MNU_SLCTR, Resources.SPR_MNU_FK2,Resources.SPR_GAM_DIAROTATE,Resources.SPR_GAM_PANELS,Resources.SPR_GAM_BNSSPECTRUM,Resources.SPR_GAM_BNSFALLF,Resources.SPR_GAM_SELECTOR,Resources.SPR_GAM_BLOCK,Resources.SPR_GAM_PARTICLES,Resources.SPR_GAM_BNSCROSS,Resources.SPR_GAM_FLAME,Resources.SPR_GAM_BNSBOMB});
        Resources.freeSprites(new int[]{Resources.SPR_ARROW, Resources.SPR_GAM_PANELS});
        Resources.freeGFont(Resources.GFONT_MAIN);
        Resources.freeGFont(Resources.GFONT_GAME);
        Resources.freeGFont(Resources.GFONT_GAME_GOLD);
        RMSObjects.freeRMSConnect(getRMSConnectIdByGameType(gameMode));
        if (bonusPack) RMSObjects.freeRMSConnect(9);
    }

    /**
     * Called when the application is interrupted. During play it opens the in-game menu, which
     * also saves progress through setGameMenuStatus, so the player comes back to a paused game; in
     * every status the music is stopped.
     */
    public void beforeInteruption() {
        if (status == STATUS_GAME) {
            setGameMenuStatus();
        }
        MainCanvas.soundManager.Stop();
    }

    /**
     * Restarts the game track when the application resumes, in whatever status the screen was
     * left.
     */
    public void afterInteruption() {
        MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
    }

    /**
     * Derives every rectangle and size from the screen size and the loaded sprites. The board is
     * eight blocks square and centred: with BLOCKSIZE 30 on a 240×320 screen it is 240 wide at x
     * (240-240)>>1 = 0 and y (320-240)>>1 = 40, since >> binds more loosely than the minus.
     */
    private void calculatePositions() { 
        Jewel.BLOCKSIZE = Resources.resSprs[Resources.SPR_GAM_BLOCK].getWidth();
        // playground
        rectGameArea = new Rectangle(MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3) >> 1,
                MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3) >> 1, Jewel.BLOCKSIZE << 3, Jewel.BLOCKSIZE << 3);
        // Starts at the same square as the board, and the next two lines push its top down and
        // pull its bottom up by two menu-font lines.
        rectTutorial = new Rectangle(MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3) >> 1,
                MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3) >> 1, Jewel.BLOCKSIZE << 3, Jewel.BLOCKSIZE << 3);
      rectTutorial.y+=Resources.resGFonts[Resources.GFONT_MNU].getHeight()*2;
      rectTutorial.height-=Resources.resGFonts[Resources.GFONT_MNU].getHeight()*2;  
        // Board width scaled by 256 and divided by 48: a 240-pixel board gives (240<<8)/48 = 1280,
        // i.e. 5 pixels once the 256 scale is removed.
        Jewel.MOVE_VELOCITY = (rectGameArea.width << 8) / 48;

        // Half the amount by which each bonus sprite is wider than a block; a 40-pixel bomb sprite
        // over 30-pixel blocks gives (40-30)>>1 = 5.
        Jewel.DSP_BNSBOMB = Resources.resSprs[Resources.SPR_GAM_BNSBOMB].getWidth() - Jewel.BLOCKSIZE >> 1;
        Jewel.DSP_BNSCROSS = Resources.resSprs[Resources.SPR_GAM_BNSCROSS].getWidth() - Jewel.BLOCKSIZE >> 1;
            
        //menu content
        int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK2].getWidth();
        Resources.resSprs[Resources.SPR_MNU_FK2].getHeight();

        // Items 0 and 1 are the bottom-left and bottom-right corner areas, each one and a half
        // time-bar sprites wide: for a sprite 40 wide on a 240 screen they are 60 wide, at x 0 and
        // x 240-40-20 = 180.
        int itemWidth = Resources.resSprs[Resources.SPR_TIME_BAR].getWidth();
        int itemHeight = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();
        rectItems[0] = new Rectangle(0, MainCanvas.HEIGHT - itemHeight, itemWidth + (itemWidth >> 1), itemHeight);
        rectItems[1] = new Rectangle(MainCanvas.WIDTH - itemWidth - (itemWidth >> 1), MainCanvas.HEIGHT - itemHeight, itemWidth + (itemWidth >> 1), itemHeight);
        if (MainCanvas.HEIGHT < 320) {
            rectDialog = new Rectangle(fkWidth,
                    0,
                    MainCanvas.WIDTH - (fkWidth << 1),
                    mainCanvas.getHeight());
        } else {
            rectDialog = new Rectangle(fkWidth, 0, MainCanvas.WIDTH - (fkWidth << 1), mainCanvas.getHeight());
        }
        // Lower half of the dialog rectangle.
        rectText = new Rectangle(rectDialog.x, rectDialog.y + rectDialog.height / 2, rectDialog.width, rectDialog.height / 2);

            Sprite sprItems2 = Resources.resSprs[Resources.SPR_TIME_BAR];

      // The four menu rows are stacked downward from half the screen height minus 2.5 row heights:
      // with height 320 and rows 40 high the first row starts at 160-80-20 = 60, and the rows
      // follow at 60, 100, 140 and 180.
      int  y = (MainCanvas.HEIGHT >> 1) - (Resources.resSprs[Resources.SPR_TIME_BAR].getHeight() << 1) - (Resources.resSprs[Resources.SPR_TIME_BAR].getHeight() >> 1);
      int  x = (MainCanvas.WIDTH >> 1) - (sprItems2.getWidth() >> 1);
      int  dialogCenterX = rectDialog.getCenterX();
      // Item 2 has zero size; paintMenuDialogItems reads only its y (0) as the starting y of
      // labelRectLast.
      rectItems[2] = new Rectangle(0, 0, 0, 0);
      rectItems[3] = new Rectangle(0, y, mainCanvas.getWidth(),sprItems2.getHeight());
      // The rows run top to bottom as restart (3), sounds (4), instructions (6), main menu (5);
      // keyReleasedMenuGame steps through them in this same order.
      rectItems[4] = new Rectangle(0, y+=sprItems2.getHeight(), mainCanvas.getWidth(), sprItems2.getHeight());
       rectItems[6] = new Rectangle(0, y+=sprItems2.getHeight(), mainCanvas.getWidth(), sprItems2.getHeight());
      // The main-menu row is one sprite width narrower than the other three.
      rectItems[5] = new Rectangle(0, y+=sprItems2.getHeight(), mainCanvas.getWidth()-sprItems2.getWidth(), sprItems2.getHeight());

        // Default progress width is 194/240 of the screen width (300 pixels gives 242); the chain
        // below replaces it with a fixed value for the listed widths, and two of those also depend
        // on the height.
        PROGRESWIDTH = (MainCanvas.WIDTH * 194) / 240;
        if (MainCanvas.WIDTH == 128) {
            PROGRESWIDTH = 108;
        } else if (MainCanvas.WIDTH == 176) {
            PROGRESWIDTH = 140;
        } else if (MainCanvas.WIDTH == 208) {
            PROGRESWIDTH = 160;
        } else if (MainCanvas.WIDTH == 220) {
            PROGRESWIDTH = 126;
        } else if (MainCanvas.WIDTH == 240) {
            PROGRESWIDTH = 194;
        } else if (MainCanvas.WIDTH == 320) {
            if (MainCanvas.HEIGHT == 480) {
                PROGRESWIDTH = 256;
            } else {
                PROGRESWIDTH = 178;
            }
        } else if (MainCanvas.WIDTH == 352) {
            PROGRESWIDTH = 282;
        } else if (MainCanvas.WIDTH == 360) {
            PROGRESWIDTH = 288;
        } else if (MainCanvas.WIDTH == 480) {
            if (MainCanvas.HEIGHT >= 640) {
                PROGRESWIDTH = 390;
            } else {
                PROGRESWIDTH = 194;
            }
        } else if (MainCanvas.WIDTH == 540) {
            PROGRESWIDTH = 438;
        }
        
        // Starting bar height; paintPanelTop sets it to the progress image height on every draw.
        PROGRESH=50;
       
        int aWidth = Resources.resSprs[Resources.SPR_ARROW].getWidth();
        int aHeight = Resources.resSprs[Resources.SPR_ARROW].getHeight();
        // The dialog rectangle is the board rectangle itself, not a copy, so both names always
        // give the same bounds.
        rectTextDialog = rectGameArea;
        // Instruction text area: the board square with two arrow heights taken off the top and two
        // off the bottom, which leaves room for the scroll arrows.
        rectTextInstrructions = new Rectangle(MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3) >> 1,
                (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3) >> 1)+aHeight*2, Jewel.BLOCKSIZE << 3, (Jewel.BLOCKSIZE << 3)-aHeight*4);
        // Arrow items 7 and 8 sit directly above and below the text area, each two arrow heights
        // tall and centred on the dialog's centre x.
        rectItems[7] = new Rectangle(dialogCenterX-(aWidth>>1) , rectTextInstrructions.y-(aHeight<<1), aWidth, aHeight<<1);
        rectItems[8] = new Rectangle(dialogCenterX-(aWidth>>1) , rectTextInstrructions.getBottom(), aWidth, aHeight<<1);
      
      // Starting point of updateWindow's countdown: the bottom edge of the board.
      bodyAnimation=rectGameArea.y+rectGameArea.height;

    }
    int cycle = 10;

    /**
     * Per-frame step driven by the canvas. During play it advances the game and switches to the
     * result dialog once the level is done or the game is over; in the result dialog it runs the
     * window animation and the text counter; in the instructions it applies held scroll keys.
     */
    public void update(long lastRunLenght) {
        if (status == STATUS_GAME) {
            RMSObjects.game.update(lastRunLenght);
            // Level done is checked first, so if both flags are set the result dialog counts it as
            // a win.
            if (RMSObjects.game.isLevelDone()) {
                status = STATUS_RESULTDIALOG;
            } else if (RMSObjects.game.isGameOver()) {
                status = STATUS_RESULTDIALOG;
                // -1 stops the result counter; it restarts at 0 only when the current score is
                // above getTopScore(). A finished level leaves icount as it was, and the field
                // starts at 0.
                icount = -1;
                if(getTopScore() <RMSObjects.game.getScore()){
                  icount = 0;  
                }
              
            }

            mainCanvas.repaint();
        }



        // updateWindow runs on every frame here, but only the first call has steps to make; icount
        // then counts 0 to 9 and wraps, asking for a repaint on each step.
        if (status == STATUS_RESULTDIALOG) {updateWindow();
            if (icount >= 0) {
                icount++;
                icount %= 10;

                mainCanvas.repaint();
            }
            
        }
 
        // Held keys scroll the instruction text by half a line per frame; textMove clamps the
        // offset and asks for the repaint itself.
        if (status == STATUS_INSTRUCTIONS) {
            needRepaint = false;
            textMove();
            if (needRepaint) {
                mainCanvas.repaint();
            }

        }

          if (status == STATUS_INGAMEMENU) {
          }
    }
    /**
     * Moves bodyAnimation one pixel at a time from its start down to the dialog's top edge,
     * sleeping 1 ms and requesting a repaint per step, and blocks the caller until it gets there.
     * With the board at y 40 and 240 high the loop runs 240 times and leaves bodyAnimation2 at
     * 240; later calls find the two values equal and return at once.
     */
    private void updateWindow() {
               	      
             while (bodyAnimation != rectTextDialog.y) {
        		
                    bodyAnimation-= 1;
                    bodyAnimation2+= 1;
    	            try{
                        Thread.sleep(1);
                    }catch(Exception e){}
                    mainCanvas.repaint();
                  }
    }
    /**
     * Steps resourceFrame from 0 to 11 (one less than the 12-entry sequence) and then back to 0,
     * counting repeats down on each wrap while it is above 0, and requests a repaint on every
     * call.
     */
    private void updateAnimation() {
        int framesCount = SELECTEDSEQUENCE.length - 1;
            if (resourceFrame < framesCount) {
                resourceFrame++;
            } else {
                if (repeats > 0) {
                    repeats--;
                }
                resourceFrame = 0;
            }
            mainCanvas.repaint();
    }
 /**
  * Clears the stored result score and the star string; the key handlers call it on every status
  * change that leaves or restarts a level.
  */
 private void reset() {
       try {  score=0; stars=""; } catch (Exception e) {System.out.println("Exception in: RESET()" );
        }
    }
    /**
     * Keyboard scrolling of the instructions. While action 1 is held the offset goes up the text
     * and while action 2 is held it goes down, by half a GFONT_MNU_GOLD line (or half a
     * default-font line when the system font is in use), clamped to the text range. The arrow
     * flags follow: both arrows show mid-text, and the arrow pointing past an end is hidden once
     * the offset is clamped there.
     */
    public void textMove() {
        needRepaint = false;

        if (Keys.isActionPressed(1)) {
            if (Resources.sysFont) {
                textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            } else {
                textOffsetY -= Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }

            // Reaching the top hides the up arrow and keeps the down arrow.
            if (textOffsetY < 0) {
                textOffsetY = 0;
                scrollUP = false;
                scrollDOWN = true;
            }
            needRepaint = true;
        } else if (Keys.isActionPressed(2)) {
            // The largest offset is the text height minus the area height, never below 0: text 300
            // high in a 200-pixel area allows 100, so a step from 96 by 8 gives 104, which is
            // clamped to 100 and hides the down arrow.
            int maxOffsetY = Math.max(0, preparedInstructionsText.getTextHeight() - rectTextInstrructions.height);

            if (Resources.sysFont) {
                textOffsetY += Font.getDefaultFont().getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            } else {
                textOffsetY += Resources.resGFonts[Resources.GFONT_MNU_GOLD].getHeight() >> 1;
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
            mainCanvas.repaint();
        }
    }

    /**
     * Clears the screen, then draws the layers for the current status; every non-game status draws
     * the background image, the text dialog, its own text and the bottom border, and every status
     * ends with the soft-key labels from paintFK.
     */
    public void paint(Graphics g) {
        g.setColor(0x041d33);
        g.fillRect(0, 0, mainCanvas.WIDTH, mainCanvas.HEIGHT);
        switch (status) {
            case STATUS_INGAMEMENU:
                // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the background image starts at the
                // screen's top-left corner.
                g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
                paintMenuDialogItems(g);
                paintFK(g);
                break;
            case STATUS_GAME:
                // The board is drawn first so that the top panel, the bottom border and the soft
                // keys are painted over it.
                RMSObjects.game.paint(g);
                paintPanelTop(g);
                paintPanelBottom(g);
                paintFK(g);
                break;
            // Numbers 2 to 6 here are the values of STATUS_RESULTDIALOG, STATUS_INSTRUCTIONS,
            // STATUS_TUTORIAL, STATUS_STARTSCREEN and STATUS_RESTARTSCREEN.
            case 2:
                g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
                paintTextDialog(g);
                paintPanelBottom(g);
                //dialog
                paintResultText(g);
                paintFK(g);
                break;
            case 3:
                g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
                paintTextDialog(g);
                paintPanelBottom(g);
                paintInstructions(g);
                paintFK(g);
                break;
            case 4:
                g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
                paintTextDialog(g);
                paintTutorial(g);
                paintPanelBottom(g);
                paintFK(g);
                break;
            case 5:
                g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
                paintTextDialog(g);
                paintStartText(g);
                paintPanelBottom(g);
                paintFK(g);
                break;
            case 6:
                g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
                paintTextDialog(g);
                paintRestartText(g);
                paintPanelBottom(g);
                paintFK(g);
                break;
            case STATUS_LAST_MESSAGE:
                g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
                paintTextDialog(g);
                paintLastMessage(g);
                paintPanelBottom(g);
                paintFK(g);
                break;
             case STATUS_REALY_QUIT:
                g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
                paintTextDialog(g);
                paintRealyQuit(g);
                paintPanelBottom(g); paintFK(g);
                break;
        }

    }

    /**
     * Quit confirmation: text 77 wrapped to the board width and drawn in the board rectangle with
     * a vertical offset of half its own height. A new PreparedText is built on every paint.
     */
    private void paintRealyQuit(Graphics g) {
        PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
         String info=Resources.resTexts[0].getHashedString(77); 
        startInfo.prepareText(info, this.rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);
        startInfo.drawText(g, this.rectGameArea, startInfo.getTextHeight() >> 1, 3);
    
    
    }
    /**
     * Message text when this is the last level: for the normal pack it depends on whether
     * mainCanvas.totalStars is exactly 180 (texts 73 and 74 joined, otherwise 72), for the bonus
     * pack on whether totalBonusStars is exactly 60 (text 76, otherwise 75).
     */
    private void paintLastMessage(Graphics g) {
        PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        String info="";
                if (!bonusPack){
        if (mainCanvas.totalStars==180)
            info =Resources.resTexts[0].getHashedString(73)+
                    " "+Resources.resTexts[0].getHashedString(74);
        else 
            info =Resources.resTexts[0].getHashedString(72);    
        } else {
        if (mainCanvas.totalBonusStars==60)
            info =Resources.resTexts[0].getHashedString(76);
        else info =Resources.resTexts[0].getHashedString(75);
         }
        startInfo.prepareText(info, this.rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);
        startInfo.drawText(g, this.rectGameArea, 0, 3);
    
    }
    /**
     * Restart confirmation: text 78 wrapped to the board width and drawn from the top of the
     * board.
     */
    private void paintRestartText(Graphics g) {
        PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);
        String info = Resources.resTexts[0].getHashedString(78);

        startInfo.prepareText(info, this.rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);
        startInfo.drawText(g, this.rectGameArea, 0, 3);
    }

    /**
     * Builds the level objective from localized fragments and the current Level values for the
     * level type, then wraps it to the board width. A type outside 0 to 7 leaves the text empty.
     */
    private void paintStartText(Graphics g) {
        String info = "";
        PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);

  // For type 0 the text is text 43, the move limit, text 44, then text 36, the minimum score and
  // text 37; with 20 moves and 1000 points that yields "<43> 20 <44>. <36> 1000 <37>". Time types
  // insert Level.time, escape types Level.escapedJewels and type 3 Level.diamondsCount.
  switch (gameMode) {
            case 0:
                info=Resources.resTexts[0].getHashedString(43)+" "+ Level.moves+" "+
                        Resources.resTexts[0].getHashedString(44)+". "+
                        Resources.resTexts[0].getHashedString(36)+" "+
                        Level.minScore+" "+Resources.resTexts[0].getHashedString(37);
                break;
            case 1:
                 info=Resources.resTexts[0].getHashedString(36)+
                        " "+Level.minScore+" "+Resources.resTexts[0].getHashedString(37)
                         +" "+Resources.resTexts[0].getHashedString(45)+" "+
                         Level.time+" "+Resources.resTexts[0].getHashedString(46);
                break;
            case 2:
                info=Resources.resTexts[0].getHashedString(39)
                        +" "+ Level.escapedJewels+" "+
                        Resources.resTexts[0].getHashedString(40)
                        +" "+Resources.resTexts[0].getHashedString(43)+" "+
                        Level.moves+" "+Resources.resTexts[0].getHashedString(48)+". "+
                        Resources.resTexts[0].getHashedString(36)+" "+
                        Level.minScore+" "+Resources.resTexts[0].getHashedString(37);
                break;
            case 3:
                info=Resources.resTexts[0].getHashedString(41)+
                        " "+Level.diamondsCount+" "+Resources.resTexts[0].getHashedString(42)+
                        " "+Resources.resTexts[0].getHashedString(47)+" "+Level.moves+
                         " "+Resources.resTexts[0].getHashedString(48)+". "+
                         Resources.resTexts[0].getHashedString(36)+" "
                        +Level.minScore+" "+Resources.resTexts[0].getHashedString(37);
                break;
            case 4:
                info=Resources.resTexts[0].getHashedString(38)+" "+
                        Resources.resTexts[0].getHashedString(45)+" "+ Level.time+
                        " "+Resources.resTexts[0].getHashedString(46)+
                        ". "+Resources.resTexts[0].getHashedString(36)+" "+
                        Level.minScore+" "+Resources.resTexts[0].getHashedString(37);
                break;
             case 5:
                info=Resources.resTexts[0].getHashedString(38)+" "+
                        Resources.resTexts[0].getHashedString(36)+" "+
                        Level.minScore+" "+Resources.resTexts[0].getHashedString(37);
                break;
           case 6:
                info=Resources.resTexts[0].getHashedString(39)+" "+ Level.escapedJewels+" "+Resources.resTexts[0].getHashedString(40)+
                        " "+Resources.resTexts[0].getHashedString(45)+" "+ Level.time+" "+Resources.resTexts[0].getHashedString(46)+
                         ". "+Resources.resTexts[0].getHashedString(36)+" "+Level.minScore+" "+Resources.resTexts[0].getHashedString(37);
                break;
            case 7:
                 info=Resources.resTexts[0].getHashedString(43)+" "+ Level.moves+" "+Resources.resTexts[0].getHashedString(44)+
                        " "+Resources.resTexts[0].getHashedString(45)+" "+ Level.time+" "+Resources.resTexts[0].getHashedString(46)+
                         ". "+Resources.resTexts[0].getHashedString(36)+" "+Level.minScore+" "+Resources.resTexts[0].getHashedString(37);
                 break;
        }    
        startInfo.prepareText(info, this.rectGameArea.width);
        startInfo.setLineHeightCorrection(-2);
        startInfo.drawText(g, this.rectGameArea, 0, 3);

    }

    /**
     * Tutorial page. While MainCanvas.controlsTut is 0 on level 1 it shows the controls text (30);
     * otherwise it shows the hint for the level type, and types 4, 6 and 7 have no hint, so the
     * page is empty for them.
     */
    private void paintTutorial(Graphics g) {
        String info = "";
        PreparedText startInfo = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU_GOLD]);

        if ( MainCanvas.controlsTut==0&& Level.level==1) {info=Resources.resTexts[0].getHashedString(30);}
else
 switch (gameMode) {
            case 0:
                info=Resources.resTexts[0].getHashedString(31);
                break;
            case 1:
                info=Resources.resTexts[0].getHashedString(35);
                break;
            case 2:
                info=Resources.resTexts[0].getHashedString(33);
                break;
            case 3:
                info=Resources.resTexts[0].getHashedString(34);
                break;
            case 5:
                info=Resources.resTexts[0].getHashedString(32);
                break;
        }    
        // Wrapped 10 pixels narrower than the board and drawn in rectTutorial, which begins two
        // menu-font lines below the board's top.
        startInfo.prepareText(info, this.rectGameArea.width-10);
        startInfo.setLineHeightCorrection(-2);
       startInfo.drawText(g, this.rectTutorial, 0, 17);

    }
    



    /**
     * Draws the scroll arrows only when the text is at least as tall as its area, each according
     * to its flag, then draws the text shifted up by textOffsetY inside rectTextInstrructions.
     */
    private void paintInstructions(Graphics g) {
        if (preparedInstructionsText.getTextHeight() >= rectTextInstrructions.height) {
            Sprite sprArrwUpDown = Resources.resSprs[Resources.SPR_ARROW];
            if (scrollUP) {
                sprArrwUpDown.setFrame(0);
                // TRANS_MIRROR_ROT180 flips the arrow vertically, so the same frame points up here
                // and down in the branch below.
                sprArrwUpDown.setTransform(Sprite.TRANS_MIRROR_ROT180);
                sprArrwUpDown.setPosition(rectItems[7].x, this.rectGameArea.y +
                        sprArrwUpDown.getHeight());
                sprArrwUpDown.paint(g);
            }
            if (scrollDOWN) {
                sprArrwUpDown.setFrame(0);
                sprArrwUpDown.setTransform(Sprite.TRANS_NONE);
                sprArrwUpDown.setPosition(rectItems[8].x, this.rectGameArea.getBottom() -
                        sprArrwUpDown.getHeight());
                sprArrwUpDown.paint(g);
            }
        }
        preparedInstructionsText.drawText(g, rectTextInstrructions, textOffsetY, 20);
    }

    /**
     * Resets the clip to the whole screen, fills it with the base colour and draws the background
     * image at the top-left corner.
     */
    private void paintBgGame(Graphics g) {
        g.setClip(0, 0, mainCanvas.WIDTH, mainCanvas.HEIGHT);
        g.setColor(0x041d33);
        g.fillRect(0, 0, mainCanvas.WIDTH, mainCanvas.HEIGHT);
         g.drawImage(Resources.resImgs[Resources.IMG_BG],0,0, 20);
    
    }


    /**
     * Top game panel: the mirrored border above the board, a strip of button tiles, a left counter
     * for moves, time or objects left, the score to the right, a progress bar built from two
     * images over the centre, and the level-type icon on top of it.
     */
    private void paintPanelTop(Graphics g) {
       
        Image _progresLight =  Resources.resImgs[Resources.IMG_MENU_BUTTON_BLUE_DARK];
        Image _progresDark = Resources.resImgs[Resources.IMG_MENU_BUTTON_BLUE_LIGHT];
        
        
        Sprite border = Resources.resSprs[Resources.SPR_GAME_BORDER];
        Sprite levelIcon=Resources.resSprs[Resources.SPR_LEVEL_ICONS];
        
        
        // The border sprite is mirrored and placed so that its bottom edge meets the top of the
        // board.
        border.setPosition(0, rectGameArea.y - border.getHeight());
        border.setTransform(Sprite.TRANS_MIRROR);
        border.setFrame(0);
        border.paint(g);
        
        // The strip is built from three frames: 0 is the left cap, 1 is repeated across the
        // middle, 2 is the right cap at the far end.
        Sprite botom = Resources.resSprs[Resources.SPR_BUTON_BG2];
        botom.setFrame(0);
        botom.setPosition(DSP_X, 0 + _progresLight.getHeight() / 8);
        botom.paint(g);
        botom.setFrame(1);
        
         // Middle tiles start right after the left cap and stop before the right cap: with DSP_X 5
         // and tiles 20 wide on a 240 screen they are drawn at x 25, 45 and so on up to 205, while
         // i stays below 215.
         for (int i =DSP_X+ botom.getWidth(); i < mainCanvas.WIDTH-DSP_X - botom.getWidth(); i += botom.getWidth()) {
                botom.setPosition(i, 0 + _progresLight.getHeight() / 8);
                botom.paint(g);
}

        botom.setFrame(2);
        botom.setPosition(mainCanvas.WIDTH - DSP_X - botom.getWidth(), 0 + _progresLight.getHeight() / 8);
        botom.paint(g);
    
        GFont gameFont = Resources.resGFonts[Resources.GFONT_GAME];
        Rectangle leftRectText = new Rectangle(DSP_X, 0 + _progresLight.getHeight() / 8, botom.getWidth(), botom.getHeight());

        String leftText=" ";
 // Move-limited types show the moves left (Level.moves minus the canvas move counter), type 7
 // shows the moves used, and time types 1, 4 and 6 show the seconds left only once fewer than 10
 // remain; otherwise the text stays a single space.
 if (gameMode !=1&&gameMode !=7&&gameMode !=4&&gameMode !=6)leftText+= "m:" + Integer.toString( Level.moves-mainCanvas.moveCounter);
        else if (gameMode ==7)leftText=" m:"+Integer.toString( mainCanvas.moveCounter);
         else if (( gameMode ==1||gameMode ==4||gameMode ==6)&&Level.time-RMSObjects.game.getTimeInSec()<10)leftText=" "+Integer.toString( (int) Level.time-RMSObjects.game.getTimeInSec());
        
         // The else belongs to the inner if, so "d0" is added only for type 3 when the remaining
         // count would be negative: 10 diamonds with 12 collected shows "d0" rather than "d-2".
         if (gameMode ==3)      if( Level.diamondsCount-Game.progressSecondary>=0)leftText+="d"+( Level.diamondsCount-Game.progressSecondary);
        else leftText+="d0";
        if (gameMode ==2) if( Level.escapedJewels-Game.progressSecondary>=0) leftText+="d"+(Level.escapedJewels-Game.progressSecondary);
        else leftText+="d0";
      
        // Type 6 appends both the escaped-jewel count, clamped at 0 in the same way, and the time
        // left when it is under 10 seconds.
        if (gameMode ==6) {
         if (Level.escapedJewels-Game.progressSecondary>=0)  leftText+="d"+(Level.escapedJewels-Game.progressSecondary);
          else leftText+="d0";
         if (Level.time-RMSObjects.game.getTimeInSec()<10) leftText+=" "+Integer.toString( (int) Level.time-RMSObjects.game.getTimeInSec());
        }
      
      // Drawn a font space in from the strip's left edge, at a y derived from the strip's top and
      // height plus a quarter of a font height.
      gameFont.drawString(g, leftText.toCharArray(), leftRectText.x + gameFont.getSpaceWidth(), (leftRectText.y + leftRectText.height) / 2 + gameFont.getHeight() / 4, Graphics.LEFT
                | Graphics.VCENTER);
    // The bar's height is taken from the light image each time, overriding the 50 set in
    // calculatePositions.
    PROGRESH=_progresLight.getHeight();
     

    g.drawImage( _progresLight,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
     // Any exception while drawing the score or the bar is swallowed, so the level icon below is
     // still drawn.
     try{
   Rectangle rightRectText = new Rectangle( rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1)+_progresLight.getWidth(), 
                 0 + _progresLight.getHeight()/8 , mainCanvas.getWidth(), botom.getHeight());
         
   // The score is placed just right of the light image, which is centred on the board.
   String rightText="*:"+ Integer.toString( RMSObjects.game.getScore());
   
        gameFont.drawString(g, rightText.toCharArray(), rightRectText.x, 
                (rightRectText.y + rightRectText.height) / 2 + gameFont.getHeight() / 4, Graphics.LEFT | Graphics.VCENTER);
    
    // The light image is drawn under a clip whose top comes from PROGRESH times getProgresRate()
    // shifted right by 8, the dark image is drawn at full size, then the light image is drawn
    // again under the same clip, so the progress rate decides how much of the light image covers
    // the dark one.
    if(gameMode!=Level.TYPE_ESCAPE)  {
          g.setClip( rectGameArea.getCenterX()-(PROGRESH >> 1),256 - PROGRESH*RMSObjects.game.getProgresRate()>>8,
                     _progresLight.getWidth(), _progresLight.getHeight()-border.getHeight());
          g.drawImage( _progresLight,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
          // The clip goes back to the full screen after each clipped draw; otherwise every later
          // draw this frame would stay inside the band.
          g.setClip( 0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT );
          g.drawImage( _progresDark,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
          g.setClip( rectGameArea.getCenterX()-(PROGRESH >> 1),256 - PROGRESH*RMSObjects.game.getProgresRate() >>8, _progresLight.getWidth(),
                     _progresLight.getHeight()-border.getHeight());
          g.drawImage( _progresLight,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
          g.setClip( 0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT );
          
    }else
    if(gameMode!=Level.TYPE_MIXED_TIME_AND_ESCAPE) 
              {         g.setClip( rectGameArea.getCenterX()-(PROGRESH >> 1),256 - PROGRESH* (int) ((Level.time-RMSObjects.game.getTimeInSec())*256/Level.time)>>8,
                     _progresLight.getWidth(), _progresLight.getHeight()-border.getHeight());
          // In escape mode the band follows the remaining time scaled to 256 instead of
          // getProgresRate(): a 60-second level with 15 seconds gone gives 45*256/60 = 192.
          g.drawImage( _progresLight,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
          g.setClip( 0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT );
          g.drawImage( _progresDark,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
          g.setClip( rectGameArea.getCenterX()-(PROGRESH >> 1), 256 - PROGRESH* (int) ((Level.time-RMSObjects.game.getTimeInSec())*256/Level.time)>>8, _progresLight.getWidth(),
                     _progresLight.getHeight()-border.getHeight());
          g.drawImage( _progresLight,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
          g.setClip( 0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT );
}
 }catch(Exception e){}
    // For move and blocker levels the full light image is drawn once more over the bar, covering
    // the band drawn above.
    if(gameMode ==Level.TYPE_MOVES)g.drawImage( _progresLight,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
    if(gameMode ==Level.TYPE_BLOCKER)  g.drawImage( _progresLight,  rectGameArea.getCenterX() - (_progresLight.getWidth() >> 1), 0, 20);
    // Icon frame per level type: 0 for types 0 and 7, 1 for type 1, 2 for type 3, 3 for types 2
    // and 6, and 4 for types 4, 5 and 8.
    switch(gameMode){
        case 0:
        levelIcon.setFrame(0);
        break;
        case 1:
        levelIcon.setFrame(1);
        break;
        case 2:
        levelIcon.setFrame(3);
        break;
        case 3:
        levelIcon.setFrame(2);
        break;
        case 4:
        levelIcon.setFrame(4);
        break;
        case 5:
        levelIcon.setFrame(4);
        break;
        case 6:
        levelIcon.setFrame(3);
        break;
        case 7:
        levelIcon.setFrame(0);
        break;
        case 8:
        levelIcon.setFrame(4);
        break;
    }
    // The icon is centred horizontally on the board and vertically on the progress image.
    levelIcon.setPosition(rectGameArea.getCenterX()-levelIcon.getWidth()/2,
            (_progresLight.getHeight()/2)-(levelIcon.getHeight()/2));
    levelIcon.paint(g);
    } 

    /**
     * Draws the border unmirrored with its top edge on the board's bottom edge, matching the
     * mirrored copy above the board.
     */
    private void paintPanelBottom(Graphics g) {
        Sprite ornament = Resources.resSprs[Resources.SPR_ORNAMENT_ANIM];
        Sprite border = Resources.resSprs[Resources.SPR_GAME_BORDER];
        border.setPosition(0, rectGameArea.getBottom());
        border.setFrame(0);
        border.paint(g);
      
    }
    /**
     * Soft-key decorations for the current status. Each key background uses two frames of
     * SPR_BUTON_BG2: on the left, frame 1 half off-screen at -w/2 with frame 2 at w/2; on the
     * right, frame 1 at width-w/2 with frame 0 one tile further left. Label icons from SPR_MNU_FK2
     * sit at the screen edges, vertically centred on those tiles.
     */
    private void paintFK(Graphics g) {
        Sprite sprFK = Resources.resSprs[Resources.SPR_MNU_FK2];
        Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG2];
// During play both keys are drawn, with label frames 3 on the left and 4 on the right.
if (status == STATUS_GAME) {
            funKey.setFrame(1);
            funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(2);
            funKey.setPosition(0 + funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(1);
            funKey.setPosition( mainCanvas.getWidth()- funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
            funKey.paint(g);
            funKey.setFrame(0);
            funKey.setPosition( mainCanvas.getWidth()-  funKey.getWidth() / 2-funKey.getWidth(),
                     mainCanvas.getHeight() -funKey.getHeight());
            funKey.paint(g);
            
    sprFK.setFrame(3);
     sprFK.setPosition( 0, mainCanvas.getHeight() -funKey.getHeight()
             + funKey.getHeight()/2- sprFK.getHeight()/2);
    sprFK.paint(g);
    sprFK.setFrame(4);
     sprFK.setPosition( MainCanvas.WIDTH-sprFK.getWidth(), mainCanvas.getHeight() -funKey.getHeight()+
             funKey.getHeight()/2- sprFK.getHeight()/2);
    sprFK.paint(g);

 }
 else if (status == STATUS_RESULTDIALOG) {
            // A lost game shows both keys with label frames 0 and 5; keyReleasedResult treats them
            // as replay (left) and main menu (right).
            if (RMSObjects.game.isGameOver()) {
                funKey.setFrame(1);
                funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
                funKey.paint(g);
                funKey.setFrame(2);
                funKey.setPosition(0 + funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
                funKey.paint(g);
                funKey.setFrame(1);
                funKey.setPosition( mainCanvas.getWidth()- funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
                funKey.paint(g);
                funKey.setFrame(0);
                funKey.setPosition( mainCanvas.getWidth()-  funKey.getWidth() / 2-funKey.getWidth(), mainCanvas.getHeight() -funKey.getHeight());
                funKey.paint(g);
              sprFK.setFrame(0);
              sprFK.setPosition( 0, mainCanvas.getHeight() -funKey.getHeight()
                      + funKey.getHeight()/2- sprFK.getHeight()/2);
              sprFK.paint(g);
              sprFK.setFrame(5);
              sprFK.setPosition( MainCanvas.WIDTH-sprFK.getWidth(), mainCanvas.getHeight() -funKey.getHeight()+
                      funKey.getHeight()/2- sprFK.getHeight()/2);
              sprFK.paint(g);
            }
            else if (RMSObjects.game.isLevelDone()) {
                // A finished level shows only the left key, which keyReleasedResult uses to store
                // the score and go to level selection.
                funKey.setFrame(1);
                funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
                funKey.paint(g);
                funKey.setFrame(2);
                funKey.setPosition(0 + funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
                funKey.paint(g);
             sprFK.setFrame(1);
              sprFK.setPosition(rectItems[0].x, mainCanvas.getHeight() -funKey.getHeight()+
                      funKey.getHeight()/2- sprFK.getHeight()/2);
              sprFK.paint(g);
            }

 }
    else if (status == STATUS_INSTRUCTIONS)
    {
           // Instructions and the in-game menu show only the right key, with label frame 9; in
           // both states the right key leads back one level.
           funKey.setFrame(1);
        funKey.setPosition(mainCanvas.getWidth()-funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
          funKey.setFrame(0);
        funKey.setPosition( mainCanvas.getWidth() -  funKey.getWidth() / 2-funKey.getWidth(), mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
     
       sprFK.setFrame(9);
        sprFK.setPosition( MainCanvas.WIDTH-sprFK.getWidth(), mainCanvas.getHeight() -funKey.getHeight()+
                funKey.getHeight()/2- sprFK.getHeight()/2);
        sprFK.paint(g);
    }
     else if (status == STATUS_INGAMEMENU)
    {
           funKey.setFrame(1);
        funKey.setPosition(mainCanvas.getWidth()-funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
          funKey.setFrame(0);
        funKey.setPosition( mainCanvas.getWidth() -  funKey.getWidth() / 2-funKey.getWidth(), mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
     
       sprFK.setFrame(9);
        sprFK.setPosition( MainCanvas.WIDTH-sprFK.getWidth(), mainCanvas.getHeight() -funKey.getHeight()+
                funKey.getHeight()/2- sprFK.getHeight()/2);
        sprFK.paint(g);
    }
   else if (status == STATUS_TUTORIAL)
    {
      // Tutorial, start screen and last message show only the left key with label frame 1, the key
      // that moves on to the next status.
      funKey.setFrame(1);
        funKey.setPosition(0-funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
          funKey.setFrame(2);
        funKey.setPosition( 0 +  funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
       sprFK.setFrame(1);
        sprFK.setPosition( 0, mainCanvas.getHeight() -funKey.getHeight()+
                funKey.getHeight()/2- sprFK.getHeight()/2);
        sprFK.paint(g);
    }
    else if (status == STATUS_STARTSCREEN) {
        funKey.setFrame(1);
        funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);
        funKey.setFrame(2);
        funKey.setPosition(0 + funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
        sprFK.setFrame(1);
        sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2 - sprFK.getHeight() / 2);
       
        sprFK.paint(g);
    }
        else if (status == STATUS_LAST_MESSAGE)
    {
      funKey.setFrame(1);
        funKey.setPosition(0-funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
          funKey.setFrame(2);
        funKey.setPosition( 0 +  funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
       sprFK.setFrame(1);
        sprFK.setPosition( 0, mainCanvas.getHeight() -funKey.getHeight()+
                funKey.getHeight()/2- sprFK.getHeight()/2);
        sprFK.paint(g);
    }
         else if (status == STATUS_RESTARTSCREEN)
    {
        // Restart and quit confirmations show both keys with label frames 1 and 2, matching the
        // confirm (left) and back (right) keys in keyReleased.
        funKey.setFrame(1);
        funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);
        funKey.setFrame(2);
        funKey.setPosition(0 + funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);   
      
         funKey.setFrame(1);
        funKey.setPosition( mainCanvas.getWidth()- funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
        funKey.setFrame(0);
        funKey.setPosition( mainCanvas.getWidth()-  funKey.getWidth() / 2-funKey.getWidth(), mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
        sprFK.setFrame(1);
        sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2 - sprFK.getHeight() / 2);
        sprFK.paint(g);
        sprFK.setFrame(2);
          sprFK.setPosition( MainCanvas.WIDTH-sprFK.getWidth(), mainCanvas.getHeight() -funKey.getHeight()+
                funKey.getHeight()/2- sprFK.getHeight()/2);
          
        sprFK.paint(g);
    }
     else if (status == STATUS_REALY_QUIT)
    {

       funKey.setFrame(1);
        funKey.setPosition(0-funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
          funKey.setFrame(2);
        funKey.setPosition( 0 +  funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
       
         funKey.setFrame(1);
        funKey.setPosition( mainCanvas.getWidth()- funKey.getWidth() / 2, mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
        funKey.setFrame(0);
        funKey.setPosition( mainCanvas.getWidth()-  funKey.getWidth() / 2-funKey.getWidth(), mainCanvas.getHeight() -funKey.getHeight());
        funKey.paint(g);
        sprFK.setFrame(1);
        sprFK.setPosition(0, mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2 - sprFK.getHeight() / 2);
        sprFK.paint(g);
        sprFK.setFrame(2);
        sprFK.setPosition( MainCanvas.WIDTH-sprFK.getWidth(), mainCanvas.getHeight() -funKey.getHeight()+
                funKey.getHeight()/2- sprFK.getHeight()/2);
      
          
        sprFK.paint(g);
    }


}
    /**
     * Fills the dialog rectangle, and the full-width band across the board's rows, with the base
     * colour, then draws the light border image at the dialog's top edge.
     */
    private void paintTextDialog(Graphics g) {

        g.setColor(0x041d33);
        g.fillRect(rectTextDialog.x, rectTextDialog.y, rectTextDialog.width, rectTextDialog.height);
        g.setColor(0x041d33);
        g.fillRect(0, rectGameArea.y, mainCanvas.WIDTH, rectGameArea.height);
        Image border = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
        g.drawImage(border, 0, rectTextDialog.y, 20);


    }
    /**
     * Set only when the select action is released in the win dialog and zeroed by reset; paintWin
     * and paintLose use their own local score.
     */
    private int score=0;
    private String stars="";
    /**
     * Chooses the win or the lose layout from the game's flags, with the same priority as update:
     * level done before game over.
     */
    private void paintResultText(Graphics g) {
        if (RMSObjects.game.isLevelDone()) {
            paintWin(g);
        } else if (RMSObjects.game.isGameOver()) {
            paintLose(g);
        }
    }

/**
 * Win dialog: a title, one to three stars from the score thresholds, the base score, the bomb
 * bonus, a mode-specific bonus line for types 2 and 3, and the total near the bottom of the
 * dialog.
 */
private void paintWin(Graphics g)
{
    GFont titleFont = Resources.resGFonts[Resources.GFONT_GAME_GOLD];
    GFont textFont = Resources.resGFonts[Resources.GFONT_MNU_GOLD];
    Image starImage=Resources.resImgs[Resources.IMG_STAR];
    String star = " ";
    int y = rectTextDialog.y + titleFont.getHeight();
    int score = RMSObjects.game.getScore();
    // Three stars use anchor 17 (TOP | HCENTER) at the centre and one star width to either side.
    if (score >= Level.highScore) {
    star = "***";
    g.drawImage(starImage,mainCanvas.WIDTH>>1,y+textFont.getHeight()*2, 17);
          g.drawImage(starImage,(mainCanvas.WIDTH>>1)-starImage.getWidth(),y+textFont.getHeight()*2, 17);
          g.drawImage(starImage,(mainCanvas.WIDTH>>1)+starImage.getWidth(),y+textFont.getHeight()*2, 17);
     
    } else if (score >= Level.midleScore) {
        star = "**";
     // Two stars share the centre x, one anchored 20 (TOP | LEFT) and one 24 (TOP | RIGHT), so
     // they sit just right and just left of the centre line.
     g.drawImage(starImage,mainCanvas.WIDTH>>1,y+textFont.getHeight()*2, 20);
             g.drawImage(starImage,mainCanvas.WIDTH>>1,y+textFont.getHeight()*2, 24);
     
    } else if (score >= Level.minScore) {
        star = "*";
       g.drawImage(starImage,mainCanvas.WIDTH>>1,y+textFont.getHeight()*2, 17);
     
    }
    
     char[] c = Resources.resTexts[0].getHashedString(56).toCharArray();
      textFont.drawString(g, c, mainCanvas.WIDTH >> 1, y, 17);
      // The first line is the score without the bonuses: a total of 1500 with bomb 200, escape 100
      // and down 0 shows 1200.
      c = (Resources.resTexts[0].getHashedString(10)+" : "+
              (score-RMSObjects.game.getBombScore()-RMSObjects.game.getEscScore()-
              RMSObjects.game.getDownScore()) ).toCharArray();        
     textFont.drawString(g, c ,mainCanvas.WIDTH>>1,(mainCanvas.HEIGHT>>1)-textFont.getHeight() , 17);
    c=(Resources.resTexts[0].getHashedString(57)+" : "+
                RMSObjects.game.getBombScore()).toCharArray();
     textFont.drawString(g, c ,mainCanvas.WIDTH>>1,(mainCanvas.HEIGHT>>1)+(textFont.getHeight()>>1) , 17);
    
       // Type 2 adds the escape bonus line and type 3 the down bonus line, both two lines below
       // the middle of the screen.
       if (gameMode ==2){
         c=(Resources.resTexts[0].getHashedString(59)+
                 " : "+RMSObjects.game.getEscScore()).toCharArray();
       textFont.drawString(g, c ,mainCanvas.WIDTH>>1,(mainCanvas.HEIGHT>>1)+textFont.getHeight()*2 , 17);
       
       }else if (gameMode ==3){
         c=(Resources.resTexts[0].getHashedString(58)+
                 " : "+RMSObjects.game.getDownScore()).toCharArray();
       textFont.drawString(g, c ,mainCanvas.WIDTH>>1,(mainCanvas.HEIGHT>>1)+textFont.getHeight()*2 , 17);
       
       }
     c=( "TOTAL : "+score).toCharArray();
       textFont.drawString(g, c ,mainCanvas.WIDTH>>1,rectTextDialog.getBottom()-textFont.getHeight()*2 , 17);
    
}
  /**
   * Lose dialog: a title, a fixed line at mid-screen, a reason line chosen from getLoseMode(), and
   * the total.
   */
  private void paintLose(Graphics g) {
        GFont titleFont = Resources.resGFonts[Resources.GFONT_GAME_GOLD];
        GFont textFont = Resources.resGFonts[Resources.GFONT_MNU];
        String star = " ";
        int y = rectTextDialog.y + titleFont.getHeight();
        int score = RMSObjects.game.getScore();
        if (score >= Level.highScore) {
            star = "***";
           }
           else if (score >= Level.midleScore) {
            star = "**";
        } else if (score >= Level.minScore) {
            star = "*";
        }

   
        char[] c = Resources.resTexts[0].getHashedString(60).toCharArray();
      textFont.drawString(g, c, mainCanvas.WIDTH >> 1, y, 17);
       c = Resources.resTexts[0].getHashedString(52).toCharArray();
      textFont.drawString(g, c, mainCanvas.WIDTH >> 1, (mainCanvas.HEIGHT >> 1) - textFont.getHeight(), 17);
  // Reasons 1 to 4 map to texts 63, 61, 64 and 62; any other mode falls back to the same text as
  // 2.
  switch( RMSObjects.game.getLoseMode() ){
          case 1:
        c = Resources.resTexts[0].getHashedString(63).toCharArray();
       textFont.drawString(g, c, mainCanvas.WIDTH >> 1, y + textFont.getHeight()*2, 17) ;     
       break;   
          case 2:
        c = Resources.resTexts[0].getHashedString(61).toCharArray();
       textFont.drawString(g, c, mainCanvas.WIDTH >> 1, y + textFont.getHeight()*2, 17) ;
       break;   
          case 3:
        c = Resources.resTexts[0].getHashedString(64).toCharArray();
       textFont.drawString(g, c, mainCanvas.WIDTH >> 1, y + textFont.getHeight()*2, 17) ;
       break;   
          case 4:
        c = Resources.resTexts[0].getHashedString(62).toCharArray();
       textFont.drawString(g, c, mainCanvas.WIDTH >> 1, y + textFont.getHeight()*2, 17) ;
       break;   
          default:
        c = Resources.resTexts[0].getHashedString(61).toCharArray();
       textFont.drawString(g, c, mainCanvas.WIDTH >> 1, y + textFont.getHeight()*2, 17) ;
       break;   
         } 
     c = ( "TOTAL : "+score).toCharArray();
        textFont.drawString(g, c ,mainCanvas.WIDTH>>1,rectTextDialog.getBottom()-textFont.getHeight() , 17);
  }
  /**
   * Returns scoreValue of the first item stored for game 0 in the normal or bonus table, or 0 when
   * the table returns null or an empty list.
   */
  private int getTopScore(){
   if (!bonusPack){
         Vector scores = RMSObjects.localScores.getScoresForGame(0);
                    int scoresCount = 0;
                    if (scores != null) {
                        scoresCount = scores.size();
                    }
                    PowV2ScoreItem scoreItem = null;
                    if (scoresCount > 0) {
                        scoreItem = (PowV2ScoreItem) scores.elementAt(0);
                        return scoreItem.scoreValue;
                    }
                    else return 0;
     }
       else {
        Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);
                    int scoresCount = 0;
                    if (scores != null) {
                        scoresCount = scores.size();
                    }
                    PowV2ScoreItem scoreItem = null;
                    if (scoresCount > 0) {
                        scoreItem = (PowV2ScoreItem) scores.elementAt(0);
                        return scoreItem.scoreValue;
                    }
                    else return 0;
        }
    }
    /**
     * In-game menu rows in rectItems order 3, 4, 6, 5 (restart, sounds, instructions, main menu).
     * Each row gets a tiled strip, an icon background that switches to the highlight image when it
     * is selected, a label and an icon. The sounds row shows the label and icon for the current
     * sound state.
     */
    private void paintMenuDialogItems(Graphics g) {


        Sprite sprButtons = Resources.resSprs[Resources.SPR_TIME_BAR];
        Sprite botom= Resources.resSprs[Resources.SPR_BUTON_BG];
        Sprite icons= Resources.resSprs[Resources.SPR_MENU_ICONS];
        Image light=Resources.resImgs[Resources.IMG_MENU_LIGHT];
        Image _bgIcon= Resources.resImgs[Resources.IMG_MENU_BUTTON_GOLD];
        Image _bgIconSelect= Resources.resImgs[Resources.IMG_MENU_BUTTON_BLUE_LIGHT];

          play.prepareText(Resources.resTexts[0].getHashedString(24), rectDialog.width);

        int animFrame = 1;
 
     
           // Offset that centres the strip tiles vertically on a row of time-bar height.
           int y=(sprButtons.getHeight()/2)-(botom.getHeight()/2);
           botom.setFrame(0);
      botom.setPosition(DSP_X, rectItems[3].y+y);
     botom.paint(g);

      botom.setFrame(1);
      // Middle tiles start one tile in and skip any position past the width minus DSP_X minus a
      // tile and a quarter: with width 240, DSP_X 5 and tiles 20 wide, i goes 20 to 200 and the
      // tiles land at x 25 to 205.
      for (int i = botom.getWidth(); i < mainCanvas.WIDTH-DSP_X  - botom.getWidth(); i += botom.getWidth()) {
            if(i<=mainCanvas.WIDTH-DSP_X  - botom.getWidth()-botom.getWidth()/4){
           botom.setPosition(DSP_X+i, rectItems[3].y+y);
           botom.paint(g);}
}
      botom.setFrame(2);
    // The right cap is placed 10 pixels in from DSP_X plus the screen width minus one tile, e.g.
    // 5+240-20-10 = 215.
    botom.setPosition(DSP_X+mainCanvas.WIDTH-botom.getWidth()
             -10, rectItems[3].y+y);
       botom.paint(g);
     // The highlighted icon background marks the row that activates on the select action.
     if(selectedCompId==3)g.drawImage( _bgIconSelect, DSP_X, rectItems[3].y, 20);
     else g.drawImage( _bgIcon, DSP_X, rectItems[3].y, 20);

      botom.setFrame(0);
     botom.setPosition(DSP_X, rectItems[4].y+y);
     botom.paint(g);

      botom.setFrame(1);
      for (int i = botom.getWidth(); i < mainCanvas.WIDTH-DSP_X  - botom.getWidth(); i += botom.getWidth()) {
          if(i<=mainCanvas.WIDTH-DSP_X  - botom.getWidth()-botom.getWidth()/4){
           botom.setPosition(DSP_X+i, rectItems[4].y+y);
           botom.paint(g);}
}

       botom.setFrame(2);
    botom.setPosition(DSP_X+mainCanvas.WIDTH-botom.getWidth()
           -10,rectItems[4].y+y);
       botom.paint(g);
     if(selectedCompId==4) g.drawImage( _bgIconSelect, DSP_X, rectItems[4].y, 20);
     else g.drawImage( _bgIcon, DSP_X, rectItems[4].y, 20);

      botom.setFrame(0);
     botom.setPosition(DSP_X, rectItems[6].y+y);
     botom.paint(g);

      botom.setFrame(1);
      for (int i = botom.getWidth(); i < mainCanvas.WIDTH-DSP_X  - botom.getWidth(); i += botom.getWidth()) {
          if(i<=mainCanvas.WIDTH-DSP_X  - botom.getWidth()-botom.getWidth()/4){
           botom.setPosition(DSP_X+i, rectItems[6].y+y);
           botom.paint(g);}
}

       botom.setFrame(2);
    botom.setPosition(DSP_X+mainCanvas.WIDTH-botom.getWidth()
           -10,rectItems[6].y+y);
       botom.paint(g);
     if(selectedCompId==6) g.drawImage( _bgIconSelect, DSP_X, rectItems[6].y, 20);
     else g.drawImage( _bgIcon, DSP_X, rectItems[6].y, 20);


      botom.setFrame(0);
     botom.setPosition(DSP_X, rectItems[5].y+y);
     botom.paint(g);

      botom.setFrame(1);
      for (int i = botom.getWidth(); i < mainCanvas.WIDTH-DSP_X  - botom.getWidth(); i += botom.getWidth()) {
          if(i<=mainCanvas.WIDTH-DSP_X- botom.getWidth()-botom.getWidth()/4){
           botom.setPosition(DSP_X+i, rectItems[5].y+y);
           botom.paint(g);}
}

       botom.setFrame(2);
    botom.setPosition(DSP_X+mainCanvas.WIDTH-botom.getWidth()
           -10, rectItems[5].y+y);
       botom.paint(g);
     if(selectedCompId==5) g.drawImage( _bgIconSelect, DSP_X,rectItems[5].y, 20);
     else g.drawImage( _bgIcon, DSP_X,rectItems[5].y, 20);
 
      
      // Labels start right of the icon column, a quarter of a tile below each row's top; labelRect
      // is reused with its y changed for each row.
      Rectangle labelRectLast = new Rectangle(DSP_X+botom.getWidth()/2+sprButtons.getWidth(),rectItems[2].y+y, 
                mainCanvas.getWidth(), botom.getHeight());
       
       Rectangle labelRect = new Rectangle(DSP_X+botom.getWidth()/2+sprButtons.getWidth(),rectItems[3].y+y, 
                mainCanvas.getWidth(), botom.getHeight());
 
        sprButtons.setFrame(0);
        sprButtons.setPosition( DSP_X+botom.getWidth()/2, rectItems[3].y );
         play.prepareText(Resources.resTexts[0].getHashedString(25),rectDialog.width);
               labelRect.y=   rectItems[3].y+botom.getHeight()/4;
        play.drawText(g, labelRect, 0, 6);
        icons.setFrame(5);
         icons.setPosition(DSP_X+sprButtons.getWidth()/2-icons.getWidth()/2, 
                  rectItems[3].y+sprButtons.getHeight()/2-icons.getHeight()/2  );
        icons.paint(g);
       
        sprButtons.setFrame(0);
        sprButtons.setPosition( DSP_X+botom.getWidth()/2,  rectItems[4].y  );
        // Label text 26 or 27 and icon frame 3 or 4 show whether sound is currently on.
        play.prepareText(MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[0].getHashedString(26) :
                             Resources.resTexts[0].getHashedString(27), rectDialog.width);
                labelRect.y=   rectItems[4].y+botom.getHeight()/4;
        play.drawText(g, labelRect, 0, 6);
          icons.setFrame(MainCanvas.soundManager.IsSoundOn() ? 3 : 4);
        icons.setPosition(DSP_X+sprButtons.getWidth()/2-icons.getWidth()/2,
                rectItems[4].y+ sprButtons.getHeight()/2-icons.getHeight()/2);    
        icons.paint(g);
         
         sprButtons.setFrame(0);
        sprButtons.setPosition( DSP_X+botom.getWidth()/2,  rectItems[6].y  );
        play.prepareText(Resources.resTexts[0].getHashedString(22), rectDialog.width);
        labelRectLast.y=   rectItems[6].y+botom.getHeight()/4;
        play.drawText(g, labelRectLast, 0, 6);
        icons.setFrame(1);
        icons.setPosition(DSP_X+sprButtons.getWidth()/2-icons.getWidth()/2,
                rectItems[6].y+ sprButtons.getHeight()/2-icons.getHeight()/2);    
        icons.paint(g);
        
        sprButtons.setFrame(0);
        sprButtons.setPosition( DSP_X+botom.getWidth()/2,  rectItems[5].y  );
        play.prepareText(Resources.resTexts[0].getHashedString(19), rectDialog.width);
                labelRect.y=   rectItems[5].y+botom.getHeight()/4;
        play.drawText(g, labelRect, 0, 6);
        icons.setFrame(6);
        icons.setPosition(DSP_X+sprButtons.getWidth()/2-icons.getWidth()/2,
                rectItems[5].y+ sprButtons.getHeight()/2-icons.getHeight()/2);    
        icons.paint(g);
 }

    /**
     * Nothing happens on press; every key is handled in keyReleased.
     */
    public void keyPressed(int keyCode) {

    }

    /**
     * Routes a released key by status; pointerReleased also calls it with injected codes, so touch
     * and keys run the same transitions. Any status ends with a repaint request.
     */
    public void keyReleased(int keyCode) {
        switch (status) {
            case STATUS_GAME:
                // During play the right soft key opens the menu, saving first, and the left soft
                // key asks the game for a hint; actions 3, 4, 1 and 2 move the cursor left, right,
                // up and down and action 5 picks up or drops a jewel.
                if (Keys.isFKRightCode(keyCode))
                        setGameMenuStatus();          
                else if (Keys.isFKLeftCode(keyCode)) 
                  RMSObjects.game.showHint();
                   
                else if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3
                        || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7) {
                    // diagonal keys are ignored
                } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                    RMSObjects.game.moveLeft();
                } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                    RMSObjects.game.moveRight();
                } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
                     RMSObjects.game.moveUp();
                } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                     RMSObjects.game.moveDown();
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    RMSObjects.game.DragOrDrop();
                   
                }
                break;
            case STATUS_RESULTDIALOG://dialog
                keyReleasedResult(keyCode);
                break;
            case STATUS_INGAMEMENU://ingame menu
                if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3
                        || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7) {
                    // diagonal keys are ignored
                } else {
                    keyReleasedMenuGame(keyCode);
                    // Remembers the last of restart, instructions and main menu the menu landed
                    // on, so a sound toggle can hand the highlight back to it.
                    if (selectedCompId == COMP_ID_RESTART || selectedCompId == COMP_ID_INSTRUCTION || selectedCompId == COMP_ID_MAINMENU) {
                        checkButton2 = selectedCompId;
                    }
                }
                break;
            case STATUS_INSTRUCTIONS:
                if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3
                        || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7) {
                    // diagonal keys are ignored
                } else if (Keys.isFKRightCode(keyCode)) {
                 
                 
                        // Leaving the instructions resets the scroll to the top with only the down
                        // arrow and puts the menu highlight on the instructions row.
                        status = STATUS_INGAMEMENU;
                        textOffsetY = 0;
                        scrollUP = false;
                        scrollDOWN = true;
                        selectedCompId = COMP_ID_INSTRUCTION;
                        reset();}
                    break;
                case STATUS_TUTORIAL:
                    // The first left key on the controls page stays in the tutorial but raises the
                    // static controlsTut, so the next paint shows the level-type hint instead;
                    // when controlsTut is 1 the key goes on to the start screen. Since controlsTut
                    // is static, the controls page appears only while it is still 0.
                    if (Keys.isFKLeftCode(keyCode)) {

                        if (MainCanvas.controlsTut == 0) {
                            status = 4;
                            MainCanvas.controlsTut++;
                        } else  if (MainCanvas.controlsTut == 1) { status = STATUS_STARTSCREEN;}
                        }

                    break;
                    
                case STATUS_STARTSCREEN:
                    // Either the left soft key or action 5 starts play.
                    if (Keys.isFKLeftCode(keyCode) || Keys.isActionGeneratedByKey(5, keyCode)) {

                        status = STATUS_GAME;
                    }

                    break;
                case STATUS_RESTARTSCREEN:
                 if (Keys.isFKLeftCode(keyCode)) {
                         // Confirming a restart reloads the level data, zeroes the move counter
                         // and restarts the game; types 4 and 5 pass Level.level2 and the rest
                         // pass 1, before play resumes.
                         if (!bonusPack){Level.getLevel(actualLevel);}
                         else   Level.getBonusLevel(actualLevel);
                    mainCanvas.moveCounter=0;

                   if(gameMode!=4&&gameMode!=5) {
                             RMSObjects.game.restartGame(RMSObjects.game.getMode(),1,Level.level,Level.colors) ;
                        }
                        else
                            RMSObjects.game.restartGame(RMSObjects.game.getMode(),Level.level2,Level.level,Level.colors) ;
                        status = STATUS_GAME;
                        reset();          
                        } else if (Keys.isFKRightCode(keyCode)) {

                        status = STATUS_INGAMEMENU;
                        reset();
                       
                    }
                    break;
                    case STATUS_REALY_QUIT:
                 // The right key returns to the menu; the left key replaces this screen with the
                 // main menu and, if sound is on, switches to the menu track.
                 if (Keys.isFKRightCode(keyCode)) {

                        status = STATUS_INGAMEMENU;
                    }
                 if (Keys.isFKLeftCode(keyCode)) {

                        mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,0));
                    if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Stop();
                    MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                }
                reset();}
                    break;
        }

        mainCanvas.repaint();
    }

    /**
     * Saves progress through connect 0, creating its record first if needed, then opens the
     * in-game menu with restart highlighted.
     */
    private void setGameMenuStatus() {
        int rmsConnectId = getRMSConnectIdByGameType(0);
        if (!RMSObjects.rmsConnects[rmsConnectId].isExist()) {
            RMSObjects.rmsConnects[rmsConnectId].create();
        }
        RMSObjects.rmsConnects[rmsConnectId].save();
        status = STATUS_INGAMEMENU;
        selectedCompId = COMP_ID_RESTART;
    }
     int lvl=0;

    /**
     * Up and down (actions 1 and 2) move the highlight around the rows in a loop, restart → sounds
     * → instructions → main menu → restart, and action 5 activates the highlighted row. The right
     * soft key always goes back to play after the row handling.
     */
    private void keyReleasedMenuGame(int keyCode) {
        switch (selectedCompId) {
            
            case COMP_ID_RESTART:
                if (Keys.isActionGeneratedByKey(1,keyCode)) {
                    selectedCompId = COMP_ID_MAINMENU;
                } else   if (Keys.isActionGeneratedByKey(2,keyCode)) {
                    selectedCompId = COMP_ID_SOUNDS;
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    status=STATUS_RESTARTSCREEN;
                    mainCanvas.repaint();
                }
                break;

            case COMP_ID_SOUNDS:  
                if (Keys.isActionGeneratedByKey(1, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else   if (Keys.isActionGeneratedByKey(2, keyCode)) {
                selectedCompId = COMP_ID_INSTRUCTION;
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    // Toggling updates both the sound manager and Settings.musicOn, and starts or
                    // stops the game track to match.
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.SetSoundOn(false);
                        Settings.musicOn=false;
                        MainCanvas.soundManager.Stop();
                    } else {
                        MainCanvas.soundManager.SetSoundOn(true);
                         Settings.musicOn=true;
                        MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                    }
                }
                break;
            case COMP_ID_INSTRUCTION:
             if (Keys.isActionGeneratedByKey(1, keyCode)) {
                selectedCompId = COMP_ID_SOUNDS;
                } else   if (Keys.isActionGeneratedByKey(2,keyCode)) {
                    selectedCompId = COMP_ID_MAINMENU;
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    status = STATUS_INSTRUCTIONS;
                }
                break;
            case COMP_ID_MAINMENU:{
                  if (Keys.isActionGeneratedByKey(1,keyCode)) {
                    selectedCompId = COMP_ID_INSTRUCTION;
                } else   if (Keys.isActionGeneratedByKey(2, keyCode)) {
                selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                 status = STATUS_REALY_QUIT;
                
                }}
                break;

            default:
                break;
        }
        if (Keys.isFKRightCode(keyCode)) {
            status = STATUS_GAME;
            reset();
        }
    }

    /**
     * Result dialog keys, split by the game's flags. After a loss the right key goes to the main
     * menu and the left key replays the level from the start screen; after a win the left key
     * stores the rating, advances the selection and opens level select, and action 5 records the
     * score.
     */
    private void keyReleasedResult(int keyCode) {
       
        if (RMSObjects.game.isGameOver() ) {
            if (Keys.isFKRightCode(keyCode)) {
                reset(); stars="";     
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,0));
                if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Stop();
                    MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                }
            } else if (Keys.isFKLeftCode(keyCode)) {stars="";
                // Replaying reloads the level, zeroes the move counter, restarts the game
                // (Level.level2 for types 4 and 5, otherwise 1) and restarts the game track if
                // sound is on.
                reset();
                if (!bonusPack){Level.getLevel(actualLevel);}
                         else   Level.getBonusLevel(actualLevel);
                mainCanvas.moveCounter=0;
                if(gameMode!=4&&gameMode!=5){
                status = STATUS_STARTSCREEN;
                if (!bonusPack){Level.getLevel(actualLevel);}
                         else   Level.getBonusLevel(actualLevel);
                RMSObjects.game.restartGame(RMSObjects.game.getMode(),1,Level.level,Level.colors);
                }else{status = STATUS_STARTSCREEN;
                RMSObjects.game.restartGame(RMSObjects.game.getMode(),Level.level2,Level.level,Level.colors);
                }
                
    MainCanvas.soundManager.Stop();
    if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);  
            }
        } else if (RMSObjects.game.isLevelDone()) {
            if (Keys.isFKLeftCode(keyCode)) {
             status = STATUS_STARTSCREEN;
            stars="";
            reset();
             // The rating is stored before the screen switch below, so the level-select screen
             // already sees it.
             addScoreToTable();
             
             if (!bonusPack){
              // Selection moves through a 4-column grid, while slcLvl is below 59: a column below
              // 3 just advances (slcLvl 5 at column 1 becomes 6 at column 2); at column 3 the
              // column returns to 0 and the row advances, except at level 19 or 39 where the pack
              // advances and the row resets to 0.
              if (mainCanvas.slcLvl<59)
              if (mainCanvas.counterX<3){mainCanvas.counterX++;
              mainCanvas.slcLvl++;
              }else{
                  if (mainCanvas.slcLvl==19){
                  mainCanvas.slcPack++;
                  mainCanvas.counterY=0;
              }else  if (mainCanvas.slcLvl==39){
                  mainCanvas.slcPack++;
                  mainCanvas.counterY=0;
                  }else mainCanvas.counterY++;
              mainCanvas.counterX=0;
              mainCanvas.slcLvl++;
               }  
            }else {
                
                // Bonus levels use the same 4-column advance up to level 19, without any pack
                // change.
                if (mainCanvas.slcLvl<19)if (mainCanvas.counterX<3){mainCanvas.counterX++; mainCanvas.slcLvl++;}else{mainCanvas.counterX=0;mainCanvas.counterY++;mainCanvas.slcLvl++;}	
                   
            }
              // Finishing level 19 in pack 0, or 39 in pack 1, moves the pack on and resets the
              // row, even when the grid step above did not.
              if(actualLevel==19&&mainCanvas.slcPack==0) {mainCanvas.slcPack++;
                  mainCanvas.counterY=0;
              }else if(actualLevel==39&&mainCanvas.slcPack==1){mainCanvas.slcPack++;
                  mainCanvas.counterY=0;
              } 		
             // The level-select screen matches the pack being played, and the menu track replaces
             // the game track when sound is on.
             if (!bonusPack){mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas,0));}
              else mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas,0));
            MainCanvas.soundManager.Stop();
    if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);  
            
          } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                score = RMSObjects.game.getScore();
                
            }
        }
    }
    /**
     * checkButton keeps the menu row selected when a touch starts, and checkButton2 the last of
     * restart, instructions or main menu chosen; pointerReleased and the sound toggle use them to
     * put the highlight back after a touch.
     */
    int checkButton = 2;
    int checkButton2 = 2;

    /**
     * Touches on the board during play go straight to the game and clear the hint flag. Any other
     * touch is tested against each item that exists in the current status; a hit selects it and
     * injects a key press through Keys (code -6 for item 0, -7 for item 1, KEY_NUM5 for the rest),
     * which pointerReleased delivers or pointerDragged cancels. The sounds row is toggled at once
     * instead.
     */
    public void pointerPressed(int x, int y) {
        if (selectedCompId == COMP_ID_RESTART || selectedCompId == COMP_ID_INSTRUCTION || selectedCompId == COMP_ID_MAINMENU) {
            checkButton = selectedCompId;
        }

        if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
      
            Game.bhint=false;
     RMSObjects.game.pointerPressed(x,y);
            return;
        }

        // The loop keeps going after a hit, so when items overlap the last hit decides
        // selectedCompId.
        for (int i = 0; i < rectItems.length; ++i) {
            if (!existComponentInState(i, status)) {
                continue;
            }

            if (rectItems[i].contains(x, y)) {
                selectedCompId = i;

                if (selectedCompId == COMP_ID_RESTART || selectedCompId == COMP_ID_INSTRUCTION || selectedCompId == COMP_ID_MAINMENU) {
                    checkButton2 = selectedCompId;
                }

                switch (selectedCompId) {
                    // Both branches inject the same press, so this item behaves the same in every
                    // status where it exists.
                    case COMP_ID_HINT:                    
                        if (status != STATUS_INGAMEMENU) {
                            Keys.keyPressed(-6);
                        }
                        else {
                              Keys.keyPressed(-6); }
                        break;
                     
                    case COMP_ID_MENU:
                        if (status == STATUS_INSTRUCTIONS) {
                     
                        status = STATUS_INGAMEMENU;
                        textOffsetY = 0;
                        scrollUP = false;
                        scrollDOWN = true;
                        selectedCompId = COMP_ID_INSTRUCTION;
                        mainCanvas.repaint();
                        } else {
                            // Outside the instructions the item only injects -7; pointerReleased
                            // turns it into a keyReleased call.
                            Keys.keyPressed(-7);
                        }
                        break;
                    // The toggle acts on press, and the highlight goes straight back to the last
                    // menu action row so the sounds row never stays selected.
                    case COMP_ID_SOUNDS:
                        if (MainCanvas.soundManager.IsSoundOn()) {
                            MainCanvas.soundManager.SetSoundOn(false);
                            Settings.musicOn=false;
                            MainCanvas.soundManager.Stop();


                        } else {
                            MainCanvas.soundManager.SetSoundOn(true);
                            Settings.musicOn=true;
                            MainCanvas.soundManager.Play(
                                    Sounds.SOUND_GAME, -1);
                        }
                        if (selectedCompId == COMP_ID_SOUNDS) {
                            selectedCompId = checkButton2;

                        }
                        mainCanvas.repaint();
                        break;
                    default:
                        // Other items inject KEY_NUM5.
                        Keys.keyPressed(Canvas.KEY_NUM5);
                        mainCanvas.repaint();
                        break;
                }
            }
        }


    }

    /**
     * Lists which items take touches in each status: items 0 and 1 during play, the quit
     * confirmation, the result dialog and the restart confirmation; items 0 to 6 in the in-game
     * menu; item 1 in the instructions; item 0 on the start and tutorial pages. Status 7 and the
     * arrow items 7 and 8 have none, so they fall through to false.
     */
    private boolean existComponentInState(int i, int status) {
        if (status == 0) {
            if (i == COMP_ID_MENU) {
                return true;
            } else if (i == COMP_ID_HINT) {
                return true;
            }
          
        } else if (status == 8) {
            if (i == COMP_ID_MENU) {
                return true;
                } else if (i == COMP_ID_HINT) {
                return true;
            }
            
        } else if (status == 1) {
            if (i == COMP_ID_HINT) {
                return true;
            } else if (i == COMP_ID_MENU) {
                return true;
            } else if (i == COMP_ID_RESUME) {
                return true;
            } else if (i == COMP_ID_RESTART) {
                return true;
            } else if (i == COMP_ID_SOUNDS) {
                return true;
            } else if (i == COMP_ID_INSTRUCTION) {
                return true;
            } else if (i == COMP_ID_MAINMENU) {
                return true;
            }
        } else if (status == 3) {
            if (i == COMP_ID_MENU) {
                return true;
            }
        } else if (status == 2) {
            if (i == COMP_ID_MENU) {
                return true;
            } else if (i == COMP_ID_HINT) {
                return true;
            }
        } else if (status == 6) {
            if (i == COMP_ID_MENU) {
                return true;
            } else if (i == COMP_ID_HINT) {
                return true;
            }
        } else if (status == 3) {
            if (i == COMP_ID_MENU) {
                return true;
            }
        } else if (status == 5) {
            if (i == COMP_ID_HINT) {
                return true;
            }
        } else if (status == 4) {
            if (i == COMP_ID_HINT) {
                return true;
            }
        }

        return false;
    }

    /**
     * A drag over the board during play is passed on as a press, so the game follows the pointer.
     * In the instructions, dragging in the lower half scrolls down and in the upper half scrolls
     * up, within the dialog's width and away from the soft-key height at each edge. Sliding off
     * the selected item cancels its injected key.
     */
    public void pointerDragged(int x, int y) {

        if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
      RMSObjects.game.pointerPressed(x,y);
            return;
        }
        
        if (status == STATUS_INSTRUCTIONS) {
                if (y > MainCanvas.HEIGHT / 2 && y < MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_MNU_FK2].getHeight()) {
                    if (x >= rectDialog.x && x <= rectDialog.x + rectDialog.width) {
                        dragDown();
                    }
                } else if (y < MainCanvas.HEIGHT / 2 && y > 0 + Resources.resSprs[Resources.SPR_MNU_FK2].getHeight()) {
                    if (x >= rectDialog.x && x <= rectDialog.x + rectDialog.width) {
                        dragUp();
                    }
                }
            }
        
// Releasing the injected key here means pointerReleased no longer finds it pressed, so lifting the
// pointer outside the item triggers nothing.
if (!rectItems[selectedCompId].contains(x, y)) {  
        switch (selectedCompId) {
            case COMP_ID_HINT:           
             Keys.keyReleased(-6);
                
              
                break;
            case COMP_ID_MENU:
                if (status == STATUS_INSTRUCTIONS) {
                     status = STATUS_INGAMEMENU;
                        textOffsetY = 0;
                        scrollUP = false;
                        scrollDOWN = true;
                        selectedCompId = COMP_ID_INSTRUCTION;
                            }
                else {
                    Keys.keyReleased(-7);
                }
                break;  
            default:
                Keys.keyReleased(Canvas.KEY_NUM5);
                if (status == STATUS_INGAMEMENU) {                
                }
              
                break;
        }
       }
    }

    /**
     * Always ends the game's pointer handling first. For the selected item, if its injected key is
     * still pressed, the key is delivered to keyReleased and then cleared in Keys, so each tap
     * acts once.
     */
    public void pointerReleased(int x, int y) {
        RMSObjects.game.pointerReleased();
        switch (selectedCompId) {
            case COMP_ID_HINT:
                if (Keys.isKeyPressed(-6)) {
                    keyReleased(-6);
                    Keys.keyReleased(-6);

                    // keyReleased can change selectedCompId. If it ended on restart or main menu,
                    // the highlight goes to checkButton2 when that is one of the three menu
                    // actions, otherwise to restart; in every other case it goes back to the row
                    // held when the touch began.
                    if (selectedCompId != COMP_ID_INSTRUCTION && (selectedCompId == COMP_ID_RESTART || selectedCompId == COMP_ID_MAINMENU)) {
                        if (checkButton2 == COMP_ID_INSTRUCTION || checkButton2 == COMP_ID_RESTART || checkButton2 == COMP_ID_MAINMENU) {
                            selectedCompId = checkButton2;
                        } else {
                            selectedCompId = COMP_ID_RESTART;
                        }
                    } else {
                        selectedCompId = checkButton;
                    }
              
                }
                break;
            case COMP_ID_MENU:
           if (status == STATUS_INSTRUCTIONS) {
                      status = STATUS_INGAMEMENU;
                        textOffsetY = 0;
                        scrollUP = false;
                        scrollDOWN = true;
                        selectedCompId = COMP_ID_INSTRUCTION;}
                else if (Keys.isKeyPressed(-7)) {
                            // Selecting resume before the menu key is delivered means paint and
                            // later touches see the resume item chosen during play.
                            if (status == STATUS_GAME) {
                                selectedCompId = COMP_ID_RESUME;
                            }
                            keyReleased(-7);
                            Keys.keyReleased(-7);
                      
                }
                break;
                default:
                if (Keys.isKeyPressed(Canvas.KEY_NUM5)) {
                    keyReleased(Canvas.KEY_NUM5);
                    Keys.keyReleased(Canvas.KEY_NUM5);
                }
                if (status == STATUS_INGAMEMENU) {
                }
             
                break;

        }
        // The sounds row never keeps the selection after a release; it falls back to restart.
        if (selectedCompId == COMP_ID_SOUNDS) {
            selectedCompId = COMP_ID_RESTART;
        }
    }

    /**
     * Pointer counterpart of the up step in textMove. The step is half a GFONT_MNU line rather
     * than GFONT_MNU_GOLD, and it clamps at the top in the same way.
     */
    public void dragUp() {
        if (Resources.sysFont) {
            textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        } else {
            textOffsetY -= Resources.resGFonts[Resources.GFONT_MNU].getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        }

        if (textOffsetY < 0) {
            textOffsetY = 0;
            scrollUP = false;
            scrollDOWN = true;
        }
        needRepaint = true;
        mainCanvas.repaint();
    }

    /**
     * Pointer counterpart of scrolling down. The maximum here is measured against the
     * instructions text area.
     */
    public void dragDown() {
        int maxOffsetY = Math.max(0, preparedInstructionsText.getTextHeight() - rectTextInstrructions.height);

        if (Resources.sysFont) {
            textOffsetY += Font.getDefaultFont().getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        } else {
            // The step here is half a GFONT_MNU line, while the key scrolling in textMove steps by
            // half a GFONT_MNU_GOLD line.
            textOffsetY += Resources.resGFonts[Resources.GFONT_MNU].getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        }

        if (textOffsetY > maxOffsetY) {
            textOffsetY = maxOffsetY;
            scrollUP = true;
            scrollDOWN = false;
        }
        needRepaint = true;
        mainCanvas.repaint();
    }
}
