/*
 * Runs one level of the jewel-grid game screen: it loads the screen's resources, restarts the
 * shared RMSObjects.game model for the chosen mode and level, and then moves between six display
 * states held in `status` (tutorial, start info, play, in-game menu, scrolling instructions and
 * result). update advances either the model or the current state's animation on each tick, paint
 * draws the panels that belong to the current state, and the key handlers change state or forward
 * moves to the model. Pointer input is mostly turned into synthetic key presses through Keys, so
 * touch and keypad both end up in keyReleased. beforeShow must run before any paint, because the
 * layout rectangles and prepared texts it builds are read by every paint method.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.Game;
import sk.minotra.Jewel;
import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.graphics.GFont;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Screen state is split between instance fields and static layout values. The static fields are
 * shared by every ScreenGame instance and are recomputed on each beforeShow.
 */
public class ScreenGame implements IScreen
{
	/**
	 * The STATUS_ values choose which branch paint, update, keyReleased and the pointer handlers
	 * take. Exactly one of them is held in `status` at any time.
	 */
	private final static int STATUS_GAME = 0;
	private final static int STATUS_INGAMEMENU = 1;
	private final static int STATUS_RESULTDIALOG = 2;
	private final static int STATUS_INSTRUCTIONS = 3;
	private final static int STATUS_TUTORIAL = 4;
	private final static int STATUS_STARTSCREEN = 5;
	/**
	 * The COMP_ID_ values index rectItems and are the values selectedCompId takes. Each must stay
	 * below TOTAL_COMP_IDS, because rectItems is sized from it and pointerPressed walks every
	 * index.
	 */
	private final static int COMP_ID_HINT = 0;
	private final static int COMP_ID_MENU = 1;
	private final static int COMP_ID_RESUME = 2;
	private final static int COMP_ID_RESTART = 3;
	private final static int COMP_ID_SOUNDS = 4;
	private final static int COMP_ID_MAINMENU = 5;
	private final static int COMP_ID_INSTRUCTION = 6;
	private final static int COMP_ID_ARR_UP = 7;
	private final static int COMP_ID_ARR_DOWN = 8;
	private final static int TOTAL_COMP_IDS = 9;
	private MainCanvas mainCanvas;
	private int status;
	private int gameMode;
	/**
	 * Set to 1 by beforeInteruption and cleared by the first keyPressed, which then calls
	 * afterInteruption. Music is restarted only when the flag is back at 0.
	 */
	private int interuption = 0;
	/**
	 * Hit boxes indexed by COMP_ID_. calculatePositions fills all nine entries, and
	 * pointerPressed, pointerDragged and the paint methods read them.
	 */
	private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	/**
	 * The board square, eight blocks wide and high, centred on the screen. Most other layout
	 * rectangles are derived from it.
	 */
	private Rectangle rectGameArea;
	/**
	 * The board square moved down and shortened by two lines of font 3. Tutorial text is drawn
	 * from its top, so that text starts two lines below the board edge.
	 */
	Rectangle ret;
	private Rectangle rectDialog;
	/**
	 * Text box for the scrolling instructions. paintInstructions overwrites its x and width on
	 * every paint, and its height bounds the scroll limit in textMove.
	 */
	private Rectangle rectTextInstrructions;		
	/**
	 * calculatePositions makes this refer to the same object as rectGameArea, so the dialog
	 * background always covers the board exactly.
	 */
	private Rectangle rectTextDialog;
	private Rectangle rectText;
	/**
	 * Index into rectItems of the highlighted or pressed component. Keypad navigation moves it
	 * among the five menu rows, and the pointer handlers set it on each hit.
	 */
	private int selectedCompId;
	/**
	 * -1 means no result counter is running. It is set to 0 when a game ends with a score above
	 * getTopScore, and it then cycles 0..9 while repainting.
	 */
	private int icount = 0;
	/**
	 * PROGRESWIDTH is picked per screen width in calculatePositions. PROGRESH is replaced with the
	 * progress sprite height on every top-panel paint.
	 */
	private static int PROGRESWIDTH; 
	private static int PROGRESH;
	private static int DSP_X;
	private static int X1;
	private static int X2;
	/**
	 * These texts are static, so they are shared across instances and rebuilt on every beforeShow.
	 * `play` is re-prepared before each menu label is drawn.
	 */
	private static PreparedText preparedInstructionsText, preparedText1, preparedText2, play;
	/**
	 * Pixel offset into the instruction text. textMove, dragUp and dragDown keep it at or above 0.
	 */
	private int textOffsetY;
	/**
	 * Set by a scroll step and consumed at the start of the next textMove, which then asks for a
	 * repaint.
	 */
	private boolean needRepaint;
	/**
	 * These flags choose which scroll arrows paintInstructions draws. The text opens at its top,
	 * so only the down arrow starts visible.
	 */
	private boolean scrollUP = false;
	private boolean scrollDOWN = true;
	int level = 0;
	/**
	 * Button frame numbers for the highlighted menu row. Each frame 1..6 appears twice, so it is
	 * shown for two ticks, and frame 0 is the idle frame used for unselected rows.
	 */
	private final int[] SELECTEDSEQUENCE ={1,1,2,2,3,3,4,4,5,5,6,6};
	/**
	 * Index into SELECTEDSEQUENCE, running 0..11 and advanced by updateAnimation.
	 */
	private int resourceFrame = 0;
	private int repeats = 0;
	/**
	 * bodyAnimation starts at the board bottom and updateWindow walks it down to the board top,
	 * one pixel per step. bodyAnimation2 counts the same steps upward.
	 */
	private int bodyAnimation = 0;
	private int bodyAnimation2 = 0;
	/**
	 * Level index reloaded through Level.getLevel on retry, and used as the score slot and the
	 * user name in addScoreToTable.
	 */
	private int actualLevel;
	
	/**
	 * The level data is loaded first so that Level.tutorial reflects this level. Tutorial levels
	 * open on the tutorial pages, and all other levels open on the start screen that lists the
	 * goals.
	 */
	public ScreenGame(MainCanvas mainCanvas, int gameMode, int level)
	{
		// Fills the static Level fields, which the tutorial test just below reads.
		Level.getLevel(level); 
		actualLevel = level;
		this.mainCanvas = mainCanvas;
		this.gameMode = gameMode;
		if(Level.tutorial)
		{
			status = STATUS_TUTORIAL;
		}
		else
		{
			status = STATUS_STARTSCREEN;
		}
		
	}
	/**
	 * Loads the images, sprites, fonts and text table this screen draws with, computes the layout,
	 * prepares the instruction text and restarts the game model. The order matters:
	 * calculatePositions reads sprite and font sizes, so it must follow the loads, and the
	 * instruction text needs resTexts[0] from loadText.
	 */
	public void beforeShow()
	{
		// The index lists here must match the ones released in afterHide, or resources stay loaded
		// after the screen is hidden.
		Resources.loadImages(new int[]{12, 13, 15, 17, 12, 13} );
		Resources.loadSprites(new int[]{22, 21, 18, 19, 16, 17, 15, 14, 13, 3, 6, 7, 5, 10,
										1, 9, 2, 8, 12, 0,
										6, 3});
		Resources.loadGFonts(new int[]{3, 0, 1} );
		calculatePositions();
		Resources.loadText(0);
		Resources.loadGFonts(new int[]{3, 0, 1});
		preparedInstructionsText = new PreparedText(Resources.resGFonts[3]);
		preparedText1 = new PreparedText(Resources.resGFonts[3]);
		preparedText2 = new PreparedText(Resources.resGFonts[3]);
		Resources.loadGFont(0);
		play = new PreparedText(Resources.resGFonts[3]);
		String controls;
		controls = Resources.resTexts[0].getHashedString(16);		
		// The instruction body and the controls text are joined with a newline, then wrapped to
		// the canvas width less 28 px.
		preparedInstructionsText.prepareText(Resources.resTexts[0].getHashedString(1) + "\n" + controls, ((Canvas)mainCanvas).getWidth() - 28);
		preparedInstructionsText.setLineHeightCorrection(-2);	
		// Refreshes the static Level fields that restartGame reads just below.
		Level.getLevel(actualLevel);
		int lvl = 0;
		// The second restartGame argument is Level.level2 for the blocker and mixed
		// time-and-blocks types, and 1 for every other type.
		if(gameMode == Level.TYPE_BLOCKER || gameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS)		
			lvl = Level.level2;
		else				
			lvl = 1;
			
		// Resets the model shared through RMSObjects for this mode, using the level's layout and
		// colour count. The update and paint methods all read from this model afterwards.
		RMSObjects.game.restartGame(gameMode, lvl, Level.level, Level.colors);
		// getRMSConnectIdByGameType reaches its default branch here and returns 0. This call and
		// the one after it therefore both create connection 0.
		int rmsConnectId = getRMSConnectIdByGameType(0);
		RMSObjects.createRMSConnect(rmsConnectId);

		DSP_X = 5; 		
		if (MainCanvas.WIDTH == 128)
	    {
			DSP_X =  5; 
	    }
		// Must come after calculatePositions, which builds the hint rectangle whose width becomes
		// X1. X2 is two thirds of the width, for example 160 on a 240 px screen.
		X1 = rectItems[COMP_ID_HINT].width;
		X2 = 2 * MainCanvas.WIDTH / 3;
		RMSObjects.createRMSConnect(0);
		// Loads connection 0, the store that addScoreToTable and setGameMenuStatus later save back
		// to.
		RMSObjects.rmsConnects[0].load();
		
	}
	
	/**
	 * Turns the final score into a 1..3 rating and stores it at position actualLevel, with the
	 * level number as the user name. The store is then saved through connection 0.
	 */
	private void addScoreToTable() {
		PowV2ScoreItem scoreItem = new PowV2ScoreItem();
		scoreItem.powGameId = 0;
		scoreItem.scorePos = actualLevel;
		scoreItem.userName = Integer.toString(actualLevel);
		// Example: with highScore 5000 and midleScore 3000, a score of 4000 fails the first test,
		// passes the second and is rated 2. paintResultText picks the cup frame with the same
		// thresholds.
		if ( RMSObjects.game.getScore() >= Level.highScore )
			scoreItem.scoreValue = 3;
		else if ( RMSObjects.game.getScore() >= Level.midleScore )
			scoreItem.scoreValue = 2;
		else 
			scoreItem.scoreValue = 1;
		
		// The level number is written into localScores as the user name before the item is
		// inserted.
		RMSObjects.localScores.userName = Integer.toString(actualLevel);
		RMSObjects.localScores.insertScoreItem(scoreItem, actualLevel);
		
		
		// The store is created when missing, then saved.
		if (!RMSObjects.rmsConnects[0].isExist())
			RMSObjects.rmsConnects[0].create();
		RMSObjects.rmsConnects[0].save();

	}		
	// the game type argument is ignored; the lookup always uses type 0
	private int getRMSConnectIdByGameType( int gameType ){
		switch( 0 ){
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
	 * Releases the images, sprites and GFonts 0 and 1 that beforeShow loaded. It also frees the
	 * RMS connection, which the ignored-argument lookup makes connection 0.
	 */
	public void afterHide()
	{
		Resources.freeImages(new int[]{12, 13, 15, 17, 12, 13} );
		Resources.freeSprites(new int[]{22, 21, 18, 17, 16, 15,
									   	14, 13, 0, 1, 12, 2, 10,
									   	5, 6, 7, 8, 9, 3});
		Resources.freeSprites(new int[]{19, 12});
		Resources.freeGFont(0);
		Resources.freeGFont(1);
		RMSObjects.freeRMSConnect(getRMSConnectIdByGameType(gameMode));	
	}
	/**
	 * If play was running, this saves and switches to the in-game menu, so update no longer
	 * advances the model until the player resumes. It then stops sound and raises the flag, so
	 * that the next key press brings the music back.
	 */
	public void beforeInteruption()
	{
		if( status == STATUS_GAME ) {
			setGameMenuStatus();
		}
		MainCanvas.soundManager.Stop();	
		interuption = 1;
	}
	/**
	 * While the flag is still 1 this does nothing. keyPressed clears the flag and then calls this
	 * method, which restarts the looping game track (-1) only if sound is switched on.
	 */
	public void afterInteruption()
	{
		if(interuption == 0)
			if(MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);	
	}
	
	/**
	 * Derives all layout from sprite and font sizes, so the resources must already be loaded.
	 * BLOCKSIZE comes from the width of sprite 6, and the board is BLOCKSIZE<<3 pixels square.
	 */
	private void calculatePositions()
	{
		Jewel.BLOCKSIZE = ((Layer)Resources.resSprs[6]).getWidth();
		// Centres the board. Example: on a 240x320 screen with 24 px blocks the board is 192 px
		// square, at x=(240-192)>>1=24 and y=(320-192)>>1=64.
		rectGameArea = new Rectangle((MainCanvas.WIDTH - (Jewel.BLOCKSIZE<<3))>>1, (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE<<3))>>1, Jewel.BLOCKSIZE<<3, Jewel.BLOCKSIZE<<3);
		ret = new Rectangle((MainCanvas.WIDTH - (Jewel.BLOCKSIZE<<3))>>1, (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE<<3))>>1, Jewel.BLOCKSIZE<<3, Jewel.BLOCKSIZE<<3);
		// Continuing the example with a font height of 12, ret starts at y=88 and is 168 px tall.
		ret.y += Resources.resGFonts[3].getHeight() * 2;
		ret.height -= Resources.resGFonts[3].getHeight() * 2;
		// The board width in 8.8 fixed point, divided by 48. A 192 px board gives 49152/48 = 1024,
		// which is 4 px in 8.8 fixed point.
		Jewel.MOVE_VELOCITY = (rectGameArea.width<<8)/48;
		
		// The minus binds tighter than the shift, so this is (spriteWidth - BLOCKSIZE)/2. For
		// example, a 36 px sprite over 24 px cells gives 6.
		Jewel.DSP_BNSBOMB = ((Layer)Resources.resSprs[3]).getWidth() - (Jewel.BLOCKSIZE)>>1;
		
		Jewel.DSP_BNSCROSS = ((Layer)Resources.resSprs[8]).getWidth() - (Jewel.BLOCKSIZE)>>1;

		int fkWidth = ((Layer)Resources.resSprs[0]).getWidth();
		int fkHeight = ((Layer)Resources.resSprs[0]).getHeight();
		
		// Soft-key hit boxes sit in the bottom-left (hint) and bottom-right (menu) corners and
		// take the size of sprite 0.
		rectItems[COMP_ID_HINT] = new Rectangle(0, MainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight);
		rectItems[COMP_ID_MENU] = new Rectangle(MainCanvas.WIDTH - fkWidth, MainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight);

		// The dialog spans the width between the two soft-key columns and the full canvas height.
		// Its centre anchors the arrows and the result texts.
		if(MainCanvas.HEIGHT < 320)
			rectDialog = new Rectangle(fkWidth, 0, MainCanvas.WIDTH - (fkWidth<<1), ((Canvas)mainCanvas).getHeight());
		else			
			rectDialog = new Rectangle(fkWidth, 0, MainCanvas.WIDTH - (fkWidth<<1), ((Canvas)mainCanvas).getHeight());
		// rectText is the lower half of the dialog.
		rectText = new Rectangle(rectDialog.x, rectDialog.y + rectDialog.height / 2, rectDialog.width, rectDialog.height / 2);
		Sprite sprItems2 = Resources.resSprs[15];
		
		// The five menu rows are stacked downward from half the screen height minus two row
		// heights. Example: HEIGHT 320 and 30 px rows give row tops at 100, 130, 160, 190 and 220.
		int y = ((MainCanvas.HEIGHT>>1) - ((((Layer)Resources.resSprs[15]).getHeight())<<1));
		int x = (MainCanvas.WIDTH>>1) - (((Layer)sprItems2).getWidth()>>1);
		int dialogCenterX = rectDialog.getCenterX();
		
		rectItems[COMP_ID_RESUME] = new Rectangle(0, y, ((Canvas)mainCanvas).getWidth(), ((Layer)sprItems2).getHeight());
		// The `y +=` inside each argument advances y before the rectangle is built, so every row
		// starts directly below the previous one. The row order matches the keypad navigation
		// order in keyReleasedMenuGame.
		rectItems[COMP_ID_RESTART] = new Rectangle(0, y += ((Layer)sprItems2).getHeight(), ((Canvas)mainCanvas).getWidth(), ((Layer)sprItems2).getHeight());
		rectItems[COMP_ID_SOUNDS] = new Rectangle(0, y += ((Layer)sprItems2).getHeight(), ((Canvas)mainCanvas).getWidth(), ((Layer)sprItems2).getHeight());
		rectItems[COMP_ID_INSTRUCTION] = new Rectangle(0, y += ((Layer)sprItems2).getHeight(), ((Canvas)mainCanvas).getWidth(), ((Layer)sprItems2).getHeight());	
		// The main-menu row is one button-sprite width narrower than the other rows.
		rectItems[COMP_ID_MAINMENU] = new Rectangle(0, y += ((Layer)sprItems2).getHeight(), ((Canvas)mainCanvas).getWidth() - ((Layer)sprItems2).getWidth(), ((Layer)sprItems2).getHeight());	
	    
		// The default is 194/240 of the width, for example 242 on a 300 px screen. The chain below
		// overrides it for the listed widths, and two of them also depend on the height.
		PROGRESWIDTH = MainCanvas.WIDTH*194/240;
	    
	    if (MainCanvas.WIDTH == 128)
	    {
	      PROGRESWIDTH = 108;
	    
	    }
	    else if(MainCanvas.WIDTH == 176) {
	      PROGRESWIDTH = 140;
	    
	    }
	    else if(MainCanvas.WIDTH == 208) {
	      PROGRESWIDTH = 160;
	    
	    }
	    else if(MainCanvas.WIDTH == 220) {
	      PROGRESWIDTH = 126;    
	    }
	    else if(MainCanvas.WIDTH == 240) {
	      PROGRESWIDTH = 194;    
	    }
	    else if(MainCanvas.WIDTH == 320) {
	      if(MainCanvas.HEIGHT == 480) {
	        PROGRESWIDTH = 256;    
	      } else {
	        PROGRESWIDTH = 178;    
	      }
	    }
	    else if(MainCanvas.WIDTH == 352) {
	      PROGRESWIDTH = 282;    
	    }
	    else if(MainCanvas.WIDTH == 360) {
	      PROGRESWIDTH = 288;    
	    }
	    else if(MainCanvas.WIDTH == 480) {
	      if(MainCanvas.HEIGHT >= 640) {
	        PROGRESWIDTH = 390;    
	      } else {
	        PROGRESWIDTH = 194;     
	      }     
	    }
	    else if(MainCanvas.WIDTH == 540) {
	      PROGRESWIDTH = 438;     
	    }
		
	    // 50 is only a starting value; paintPanelTop replaces it with the progress sprite height.
	    PROGRESH = 50;
	    
		int aWidth = ((Layer)Resources.resSprs[19]).getWidth();
		int aHeight =  ((Layer)Resources.resSprs[19]).getHeight();
		
		rectTextDialog = rectGameArea;
		// The board square with two arrow heights trimmed from the top and two from the bottom.
		// With 10 px arrows, a 192 px board gives a 152 px tall text box that starts 20 px lower.
		rectTextInstrructions = new Rectangle((MainCanvas.WIDTH - (Jewel.BLOCKSIZE<<3))>>1, ((MainCanvas.HEIGHT - (Jewel.BLOCKSIZE<<3))>>1)+ aHeight * 2,
				   								Jewel.BLOCKSIZE<<3, (Jewel.BLOCKSIZE<<3) - aHeight * 4);	
		// The arrow hit boxes are two arrow heights tall and sit directly above and below the
		// instruction box, centred on the dialog centre.
		rectItems[COMP_ID_ARR_UP] = new Rectangle(dialogCenterX - (aWidth>>1), rectTextInstrructions.y - (aHeight << 1), aWidth, aHeight << 1);
		rectItems[COMP_ID_ARR_DOWN] = new Rectangle(dialogCenterX - (aWidth>>1), rectTextInstrructions.getBottom(), aWidth, aHeight << 1);				 
		// The start value for updateWindow's countdown; it is always at or below the target
		// rectTextDialog.y.
		bodyAnimation = rectGameArea.y + rectGameArea.height;	
	}
	/**
	 * Called every tick with the elapsed time. The status checks are separate ifs rather than
	 * else-ifs, so a switch to the result dialog in the first block also runs updateWindow in the
	 * same call.
	 */
	public void update(long lastRunLenght)
	{
		if (status == STATUS_GAME)
		{
			RMSObjects.game.update(lastRunLenght);
			// Level completion is tested before game over, so if both hold the level counts as
			// done here.
			if(RMSObjects.game.isLevelDone())
			{	
				status = STATUS_RESULTDIALOG;
			}
				
			else if (RMSObjects.game.isGameOver())
			{
				status = STATUS_RESULTDIALOG;
				// The counter is started only when the score beats the value getTopScore returns;
				// otherwise -1 keeps the result screen static.
				icount = -1;
				if( getTopScore() < RMSObjects.game.getScore())
					icount = 0;
			}			
			((Canvas)mainCanvas).repaint();
		}
		// Runs on every tick while the result dialog is up. updateWindow returns at once after its
		// first run, because the countdown has already reached its target.
		if (status == STATUS_RESULTDIALOG)
		{	
			updateWindow();
			if ( icount >= 0 )
			{
				// Wraps from 9 to 0, since 10 % 10 is 0.
				icount++;
				icount %= 10;
				((Canvas)mainCanvas).repaint();
			}
		}
		// Instruction scrolling polls the held keys on every tick, instead of reacting to key
		// events.
		if(status == STATUS_INSTRUCTIONS)
			textMove();
		if(status == STATUS_INGAMEMENU)
		{	
			updateAnimation();	
		}	
	}
	
	/**
	 * Moves bodyAnimation one pixel at a time until it equals rectTextDialog.y, sleeping 1 ms and
	 * requesting a repaint on each step. The whole walk finishes inside one call and blocks the
	 * caller; a 192 px board takes 192 steps.
	 */
	private void updateWindow()
	{		
			// The loop uses != and counts downward, so it relies on bodyAnimation starting at or
			// below the target y, as calculatePositions sets it up.
			while (bodyAnimation != rectTextDialog.y)
			{				
				bodyAnimation--;
				bodyAnimation2++;	
				
				try 
				{
					// An interrupted sleep is ignored and the loop simply carries on.
					Thread.sleep(1);
				} catch (Exception e) {}
				((Canvas)mainCanvas).repaint();
			}
		
	}
	
	
	/**
	 * Steps resourceFrame through 0..11 and wraps it back to 0, decrementing repeats when it is
	 * positive. It repaints on every tick so the highlighted button animates.
	 */
	private void updateAnimation()
	{
		int framesCount = 0;
		framesCount = SELECTEDSEQUENCE.length - 1;
	
		// framesCount is 11, so index 11 is the last one shown before wrapping.
		if (resourceFrame< framesCount)
			resourceFrame ++;
		else { 
			if (repeats > 0)
				repeats --;
			resourceFrame = 0;
		} 
		((Canvas)mainCanvas).repaint();
	}
	
	/**
	 * Clears the result fields score and stars. It is called on each transition out of a dialog,
	 * and any exception is only logged.
	 */
	private void reset()
	{
		try{
			score = 0; stars = "";

		} catch(Exception r)
			{ System.out.println("Exception in: RESET()"); }
	} 
	/**
	 * First serves the repaint requested on the previous tick. It then scrolls by half a font line
	 * while action 1 (up) or action 2 (down) is held, clamping the offset to the range
	 * 0..maxOffsetY.
	 */
	public void textMove()
	{	
		// The flag is copied and cleared before the key tests, so a request made during this call
		// is served on the next tick.
		boolean pendingRepaint = needRepaint;
		needRepaint = false;
		if(pendingRepaint)
			((Canvas)mainCanvas).repaint();				
		
		// The step is half the height of the system font when Resources.sysFont is set, and half
		// the height of GFont 3 otherwise; a 12 px font scrolls 6 px per tick.
		if (Keys.isActionPressed(1))
		{
			if(Resources.sysFont)
			{
				textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
				
			}
			else
			{
				textOffsetY -= Resources.resGFonts[3].getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}
			
			// At the top the offset is pinned to 0 and the up arrow is hidden.
			if (textOffsetY < 0)
			{
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
			}
			needRepaint = true;
		}
		else if (Keys.isActionPressed(2))
		{
			// The limit is the text height minus the box height plus 100. Example: 400 px of text
			// in a 152 px box allows offsets up to 348.
			int maxOffsetY = preparedInstructionsText.getTextHeight() - rectTextInstrructions.height+100;			
			if(Resources.sysFont)
			{
				textOffsetY += Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}
			else
			{				
				textOffsetY += Resources.resGFonts[3].getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}
			// At the limit the offset is pinned there and the down arrow is hidden.
			if (textOffsetY > maxOffsetY)
			{
				textOffsetY = maxOffsetY;
				scrollUP = true;
				scrollDOWN = false;
			}
			needRepaint = true;
		}
	}
	
	
	/**
	 * Each state paints its background or dialog first and the soft keys last, so the soft keys
	 * lie on top. The in-game menu state draws only its rows and soft keys.
	 */
	public void paint(Graphics g)
	{
		switch (status)
		{
		case STATUS_GAME:
			paintBgGame(g);
			RMSObjects.game.paint(g);			
			paintPanelTop(g);
			paintPanelBottom(g);
			paintFK(g);			
			break;
		case STATUS_INGAMEMENU:
			paintMenuDialogItems(g);			
			paintFK(g);			
			break;
		case STATUS_RESULTDIALOG:
			paintTextDialog(g);			
			paintPanelBottom(g);			
			paintResultText(g);			
			paintFK(g);				
			break;
		case STATUS_INSTRUCTIONS:			
			paintTextDialog(g);
			paintPanelBottom(g);
			paintInstructions(g);			
			paintFK(g);	
			break;
		case STATUS_TUTORIAL:
			paintTextDialog(g);
			paintTutorial(g);
			paintPanelBottom(g);			
			paintFK(g);		
			break;
		case STATUS_STARTSCREEN:
			paintTextDialog(g);
			paintStartText(g);
			paintPanelBottom(g);			
			paintFK(g);		
			break;
			
		}
		
	}
	
	/**
	 * Builds the level-goal sentence from text-table entries and the Level counters chosen by
	 * gameMode, then wraps it to the board width and centres it in the board. A new PreparedText
	 * is built on every paint.
	 */
	private void paintStartText(Graphics g)
	{
		String info = "";
		PreparedText startInfo = new PreparedText(Resources.resGFonts[3]);
	
		// Modes 0..7 each combine different counters, for example Level.moves with Level.minScore
		// for mode 0, or Level.minScore with Level.time for mode 1. Any other mode leaves the text
		// empty.
		switch (gameMode)
		{
			case 0:
				info = Resources.resTexts[0].getHashedString(43) + " " + Level.moves + " " + Resources.resTexts[0].getHashedString(44)
					+ ". " + Resources.resTexts[0].getHashedString(36) + " " +  Level.minScore + " " +Resources.resTexts[0].getHashedString(37);
				break;
			case 1:			
				info = Resources.resTexts[0].getHashedString(36) + " " +  Level.minScore + " " +Resources.resTexts[0].getHashedString(37)
				+ " " + Resources.resTexts[0].getHashedString(45) + " " + Level.time + " " + Resources.resTexts[0].getHashedString(46);
				break;
			case 2:
				info = Resources.resTexts[0].getHashedString(39) + " " + Level.escapedJewels + " " 
				+ Resources.resTexts[0].getHashedString(40) + " " + Resources.resTexts[0].getHashedString(43)  + " " + Level.moves + " " + Resources.resTexts[0].getHashedString(48)
				+ ". " + Resources.resTexts[0].getHashedString(36) + " " +  Level.minScore + " " +Resources.resTexts[0].getHashedString(37);
				break;
			case 3:			
				info = Resources.resTexts[0].getHashedString(41) + " " + Level.diamondsCount + " " + Resources.resTexts[0].getHashedString(42) + " " 
				+ Resources.resTexts[0].getHashedString(47) + " " + Level.moves + " " + Resources.resTexts[0].getHashedString(48) + ". "	
				+ Resources.resTexts[0].getHashedString(36) + " " +  Level.minScore + " " +Resources.resTexts[0].getHashedString(37);		
				break;
			case 4:
				info = Resources.resTexts[0].getHashedString(38) + " " + Resources.resTexts[0].getHashedString(45) 
				+ " " + Level.time + " " + Resources.resTexts[0].getHashedString(46) + ". "
				+ Resources.resTexts[0].getHashedString(36) + " " +  Level.minScore + " " +Resources.resTexts[0].getHashedString(37);
				break;
			case 5:	
				info = Resources.resTexts[0].getHashedString(38) + " " + Resources.resTexts[0].getHashedString(36) + " " +  Level.minScore + " " +Resources.resTexts[0].getHashedString(37);
				break;
			case 6:
				info = Resources.resTexts[0].getHashedString(39) + " " + Level.escapedJewels + " " 
				+ Resources.resTexts[0].getHashedString(40) + " " + Resources.resTexts[0].getHashedString(45) + " " + Level.time + " " + Resources.resTexts[0].getHashedString(46)
				+ ". " + Resources.resTexts[0].getHashedString(36) + " " +  Level.minScore + " " +Resources.resTexts[0].getHashedString(37);
				break;
			case 7:
			info = Resources.resTexts[0].getHashedString(43) + " " + Level.moves + " " + Resources.resTexts[0].getHashedString(44)
			+ " " + Resources.resTexts[0].getHashedString(45) + " " + Level.time + " " + Resources.resTexts[0].getHashedString(46)
			+ ". " + Resources.resTexts[0].getHashedString(36) + " " +  Level.minScore + " " +Resources.resTexts[0].getHashedString(37);
			break;
		}
		// The text is wrapped to the board width and drawn vertically and horizontally centred
		// inside rectGameArea.
		startInfo.prepareText(info,rectGameArea.width);
		startInfo.setLineHeightCorrection(-2);
		startInfo.drawText(g, rectGameArea, 0, Graphics.VCENTER | Graphics.HCENTER);
	}
	
	/**
	 * The first tutorial page, shown while MainCanvas.controlsTut is 0, uses text 54 for every
	 * mode. After that the page depends on the mode: modes 0, 1, 2, 3 and 5 have a text, and the
	 * others show an empty page.
	 */
	private void paintTutorial(Graphics g)
	{
		String info = "";
		PreparedText startInfo = new PreparedText(Resources.resGFonts[3]);
		if(MainCanvas.controlsTut == 0)
			info = Resources.resTexts[0].getHashedString(54);
		else
		{
				switch (gameMode)
				{
					case 0:
						info = Resources.resTexts[0].getHashedString(31);
						break;
					case 1:			
						info = Resources.resTexts[0].getHashedString(35);
						break;
					case 2:
						info = Resources.resTexts[0].getHashedString(33);
						break;
					case 3:			
						info = Resources.resTexts[0].getHashedString(34);		
						break;
					case 5:	
						info = Resources.resTexts[0].getHashedString(32);
						break;
				}	
		}
		startInfo.prepareText(info,rectGameArea.width);
		startInfo.setLineHeightCorrection(-2);
		// The text is drawn from the top of ret, which keeps it two font lines below the board
		// edge.
		startInfo.drawText(g, ret, 0, Graphics.TOP | Graphics.HCENTER);
	}
	
	/**
	 * Draws the scroll arrows only when the text is at least as tall as its box. It then draws the
	 * text shifted up by textOffsetY inside rectTextInstrructions.
	 */
	private void paintInstructions(Graphics g)
	{
		// Both arrows use frame 0 of sprite 19 and are placed just outside the board's top and
		// bottom edges.
		if(preparedInstructionsText.getTextHeight() >= rectTextInstrructions.height)		
		{					
			Sprite sprArrwUpDown = Resources.resSprs[19];		
			if(scrollUP)
			{				
				sprArrwUpDown.setFrame(0);				
				// TRANS_MIRROR_ROT180 flips the frame vertically, so the same frame points the
				// other way for the up arrow.
				sprArrwUpDown.setTransform(Sprite.TRANS_MIRROR_ROT180);				
				sprArrwUpDown.setPosition(rectItems[COMP_ID_ARR_UP].x, rectTextDialog.y - ((Layer)sprArrwUpDown).getHeight());
				sprArrwUpDown.paint(g);		
			}
			if(scrollDOWN)
			{
				sprArrwUpDown.setFrame(0);				
				sprArrwUpDown.setTransform(Sprite.TRANS_NONE);				
				sprArrwUpDown.setPosition(rectItems[COMP_ID_ARR_DOWN].x, rectTextDialog.y + rectTextDialog.height);			
				sprArrwUpDown.paint(g);
			}			
		}
		// Overwrites the box's x and width on each paint so the text spans from 5 px to the canvas
		// edge. Its y and height stay as calculatePositions set them.
		rectTextInstrructions.x = 5;
		rectTextInstrructions.width = ((Canvas)mainCanvas).getWidth() - 5;
		preparedInstructionsText.drawText(g, rectTextInstrructions, textOffsetY, Graphics.TOP | Graphics.LEFT);
	}
	/**
	 * Fills the whole screen black. The clip is reset first so the fill covers everything,
	 * whatever clip is currently set.
	 */
	private void paintBgGame(Graphics g)
	{
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	/**
	 * Draws the mirrored frame above the board, a bar of sprite 16 tiles, the counter text on the
	 * left, the score and progress sprite in the middle and the mode icon.
	 */
	private void paintPanelTop(Graphics g)
	{
		Sprite sprItems = Resources.resSprs[21];
		Sprite frame = Resources.resSprs[14];
		Sprite sprItems2 = Resources.resSprs[15];
		Sprite sprItems3 = Resources.resSprs[16];	
		
		// The frame sits so that its bottom edge meets the board top.
		frame.setPosition(0, rectGameArea.y - ((Layer)frame).getHeight());	
		
		frame.setTransform(Sprite.TRANS_MIRROR);	
		frame.setFrame(0);
		frame.paint(g);
		
		// The bar is a left cap (frame 0), repeated middle tiles (frame 1) and a right cap (frame
		// 2), all at one eighth of the progress sprite height from the top.
		sprItems3.setFrame(0);
		sprItems3.setPosition(5, 0 + (((Layer)sprItems2).getHeight()) / 8);
		sprItems3.paint(g);
		
		sprItems3.setFrame(1);
		// Middle tiles are laid down until there is no room left for the right cap. With a 240 px
		// screen and 20 px tiles, i takes the values 25, 45, up to 205, which is ten tiles, and
		// the right cap goes at 215.
		for(int i = 5 + ((Layer)sprItems3).getWidth(); i < MainCanvas.WIDTH - 5 - ((Layer)sprItems3).getWidth(); i += ((Layer)sprItems3).getWidth())
		{
			sprItems3.setPosition(i, 0 + (((Layer)sprItems2).getHeight()) / 8);
			sprItems3.paint(g);
		}		
		sprItems3.setFrame(2);	
		sprItems3.setPosition(MainCanvas.WIDTH - 5 - ((Layer)sprItems3).getWidth(), 0 + (((Layer)sprItems2).getHeight()) / 8);
		sprItems3.paint(g);
	
		GFont gameFont = Resources.resGFonts[1];
		Rectangle leftRectText = new Rectangle(5, 0 + (((Layer)sprItems2).getHeight()) / 8, ((Layer)sprItems3).getWidth(), ((Layer)sprItems3).getHeight());
		String leftText = "";
		// Non-timed modes (anything except 1, 4 and 6) show the moves left, for example "m:13"
		// with 20 moves after 7. Timed modes show only the seconds left, and only while fewer than
		// 10 remain.
		if(gameMode != 1 && gameMode != 4 && gameMode != 6)
			leftText = "m:"+Integer.toString(Level.moves - MainCanvas.moveCounter);	
		else if((gameMode == 1 || gameMode == 4 || gameMode == 6)&& (Level.time - RMSObjects.game.getTimeInSec() < 10))
		{
			leftText = " "+Integer.toString((int)Level.time - RMSObjects.game.getTimeInSec());
		}
		
		// Mode 3 appends the diamonds still needed, clamped at 0; 5 needed with progress 7 shows
		// "d0".
		if(gameMode == 3)
		{			
				if(Level.diamondsCount - RMSObjects.game.progressSecondary >= 0)
				{				
					leftText = "m:"+Integer.toString(Level.moves - MainCanvas.moveCounter) + "d"+(Level.diamondsCount - RMSObjects.game.progressSecondary);
				}
				else
					leftText = "m:"+Integer.toString(Level.moves - MainCanvas.moveCounter) + "d" + 0;
							
		}
		
		// Mode 2 appends the escapes still needed, clamped at 0, in the same way.
		if(gameMode == 2)
		{		
				if(Level.escapedJewels - RMSObjects.game.progressSecondary >= 0)
				{					
					leftText = "m:"+Integer.toString(Level.moves - MainCanvas.moveCounter) + "d"+(Level.escapedJewels - RMSObjects.game.progressSecondary);
					System.out.println((Level.escapedJewels - RMSObjects.game.progressSecondary) + " " + Level.escapedJewels + " " +  RMSObjects.game.progressSecondary); 
				}				
				else
					leftText = "m:"+Integer.toString(Level.moves - MainCanvas.moveCounter) + "d" + 0;		
		}
		
		// Mode 6 shows the escapes still needed and adds the seconds left once fewer than 10
		// remain.
		if(gameMode == 6)
		{
			if(Level.escapedJewels - RMSObjects.game.progressSecondary >= 0)
			{			
				leftText = "d"+(Level.escapedJewels - RMSObjects.game.progressSecondary);
				if(Level.time - RMSObjects.game.getTimeInSec() < 10)
				{
					leftText += " "+Integer.toString((int)Level.time - RMSObjects.game.getTimeInSec());
				}
			}						
			else
			{
				leftText = "d" + 0;
				if(Level.time - RMSObjects.game.getTimeInSec() < 10)
				{
					leftText += " "+Integer.toString((int)Level.time - RMSObjects.game.getTimeInSec());
				}
			}
		}
		

		// The baseline y is the midpoint expression (y + height)/2 plus a quarter of the font
		// height.
		gameFont.drawString(g, leftText.toCharArray(), leftRectText.x + gameFont.getSpaceWidth(), (leftRectText.y + leftRectText.height) / 2 + gameFont.getHeight() / 4, Graphics.VCENTER | Graphics.LEFT);
		
		// PROGRESH is refreshed here on every paint, so the default of 50 is used only until the
		// first game paint.
		PROGRESH = ((Layer)sprItems2).getHeight();	
			
		// The progress sprite is centred horizontally over the board at the top of the screen.
		sprItems2.setPosition(rectGameArea.getCenterX() - (((Layer)sprItems2).getWidth()>>1), 0);
		sprItems2.setFrame(1);
		sprItems2.paint(g);
		
		// Any exception in the score and progress drawing is swallowed and the rest of this block
		// is skipped. This includes the ArithmeticException that a Level.time of 0 raises in the
		// timed branch.
		try
		{		
			Rectangle rightRectText = new Rectangle(rectGameArea.getCenterX() - (((Layer)sprItems2).getWidth()>>1) + ((Layer)sprItems2).getWidth(), 0 + (((Layer)sprItems2).getHeight()) / 8, ((Canvas)mainCanvas).getWidth(), ((Layer)sprItems3).getHeight());
			String rightText = "*:"+Integer.toString(RMSObjects.game.getScore());	
			gameFont.drawString(g, rightText.toCharArray(), rightRectText.x, (rightRectText.y + rightRectText.height) / 2 + gameFont.getHeight() / 4, Graphics.VCENTER | Graphics.LEFT);
			// Frame 0 is drawn through a clip whose top moves with the model's progress rate, then
			// frame 1 is drawn unclipped, then frame 0 is drawn clipped again.
			if( gameMode != Level.TYPE_ESCAPE )
			{				
				// Clip top is (256 - PROGRESH*rate)>>8. With PROGRESH 40 and rate 128 this is
				// -4864>>8 = -19, which lifts the fixed-height clip 19 px above the screen top and
				// hides 19 more rows.
				g.setClip(rectGameArea.getCenterX() - (PROGRESH>>1), (256 - PROGRESH * RMSObjects.game.getProgresRate()) >> 8, ((Layer)sprItems2).getWidth(), ((Layer)sprItems2).getHeight() - ((Layer)frame).getHeight());
				sprItems2.setFrame(0);
				sprItems2.paint(g);	
				
				// The full clip is restored before frame 1 is drawn, so that frame is not cut.
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
							
				
				sprItems2.setFrame(1);
				sprItems2.paint(g);	
				
				g.setClip(rectGameArea.getCenterX() - (PROGRESH>>1), (256 - PROGRESH * RMSObjects.game.getProgresRate()) >> 8, ((Layer)sprItems2).getWidth(), ((Layer)sprItems2).getHeight() - ((Layer)frame).getHeight());
				sprItems2.setFrame(0);
				sprItems2.paint(g);
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				
			}
			else if(gameMode != Level.TYPE_MIXED_TIME_AND_ESCAPE)
			{						
				// Reached only when gameMode equals Level.TYPE_ESCAPE. The rate here is the
				// fraction of time left scaled to 256: with Level.time 60 and 15 s elapsed it is
				// 45*256/60 = 192.
				g.setClip(rectGameArea.getCenterX() - (PROGRESH>>1), (256 - PROGRESH * (int)((Level.time - RMSObjects.game.getTimeInSec()) * 256 / Level.time)) >> 8, ((Layer)sprItems2).getWidth(), ((Layer)sprItems2).getHeight() - ((Layer)frame).getHeight());
				sprItems2.setFrame(0);
				sprItems2.paint(g);	
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				sprItems2.setFrame(1);
				sprItems2.paint(g);	
				
				g.setClip(rectGameArea.getCenterX() - (PROGRESH>>1), (256 - PROGRESH * (int)((Level.time - RMSObjects.game.getTimeInSec()) * 256 / Level.time)) >> 8, ((Layer)sprItems2).getWidth(), ((Layer)sprItems2).getHeight() - ((Layer)frame).getHeight());
				sprItems2.setFrame(0);
				sprItems2.paint(g);
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);				
			}
		
		}catch(Exception e){}
		
		// For the moves and blocker types, frame 1 is drawn again on top of whatever the progress
		// block left.
		if(gameMode == Level.TYPE_MOVES) 
		{
			sprItems2.setFrame(1);
			sprItems2.paint(g);
		}
		
		if(gameMode == Level.TYPE_BLOCKER) 
		{
			sprItems2.setFrame(1);
			sprItems2.paint(g);
		}
		
		// Picks the mode icon frame from sprite 21. Some modes share a frame, and a mode outside
		// 0..8 keeps the frame set by the previous paint.
		switch(gameMode){
			case 0:
				sprItems.setFrame(0);
				break;
			case 1:
				sprItems.setFrame(1);
				break;				
			case 2:
				sprItems.setFrame(3);
				break;
			case 3:
				sprItems.setFrame(2);
				break;
			case 4:
				sprItems.setFrame(4);
				break;
			case 5:
				sprItems.setFrame(4);
				break;
			case 6:
				sprItems.setFrame(3);
				break;
			case 7:
				sprItems.setFrame(0);
				break;
			case 8:
				sprItems.setFrame(4);
				break;
		}
		// The icon is placed relative to the progress sprite's centre, a quarter of its height
		// from the top.
		sprItems.setPosition(rectGameArea.getCenterX()- (((Layer)sprItems2).getWidth()>>1) -  ((Layer)sprItems).getWidth()/5 + ((Layer)sprItems2).getWidth() / 2 , ((Layer)sprItems2).getHeight() / 4 -((Layer)sprItems).getHeight()/4);
		sprItems.paint(g);
	}
	/**
	 * Draws the unmirrored frame directly under the board, then ornament frame 1 centred below
	 * that frame.
	 */
	private void paintPanelBottom(Graphics g)
	{
		Sprite sprOrnaments = Resources.resSprs[18];
		Sprite frame = Resources.resSprs[14];
		frame.setPosition(0, rectGameArea.getBottom());			
		frame.setFrame(0);
		frame.paint(g);	
		sprOrnaments.setFrame(1);
		sprOrnaments.setPosition(((Canvas)mainCanvas).getWidth() / 2 - ((Layer)sprOrnaments).getWidth() / 2, rectGameArea.getBottom() + ((Layer)frame).getHeight());
		sprOrnaments.paint(g);
		
	}
	/**
	 * Draws the soft-key backgrounds (sprite 16 frame 2 on the left, frame 0 on the right) with a
	 * label from sprite 0 for each state. The in-game menu draws no soft keys.
	 */
	private void paintFK(Graphics g)
	{
		Sprite sprFK = Resources.resSprs[0];
		Sprite funKey = Resources.resSprs[16];
		// In play the labels are frames 3 (left) and 4 (right), matching the hint and menu actions
		// in keyReleased.
		if (status == STATUS_GAME)
		{
			funKey.setFrame(2); //left
			funKey.setPosition(0, ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());				
			funKey.paint(g);		
			sprFK.setFrame(3);
			// Each label is centred vertically on its key: y = (H - keyH) + keyH/2 - labelH/2.
			// With H 320, keyH 40 and labelH 20 this gives 290.
			sprFK.setPosition(0, (((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight()) + ((Layer)funKey).getHeight() / 2 - ((Layer)sprFK).getHeight() / 2);
			sprFK.paint(g);			
			funKey.setFrame(0);	//right
			funKey.setPosition(((Canvas)mainCanvas).getWidth() - ((Layer)funKey).getWidth(), ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());			
			funKey.paint(g);		
			sprFK.setFrame(4);
			sprFK.setPosition(MainCanvas.WIDTH - ((Layer) sprFK).getWidth() , (((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight()) + ((Layer)funKey).getHeight() / 2 - ((Layer)sprFK).getHeight() / 2);
			sprFK.paint(g);	
		}
		else
			if (status == STATUS_RESULTDIALOG)
			{
				// After game over both keys are drawn, labelled 0 (left) and 5 (right), matching
				// the retry and main-menu handling in keyReleasedResult.
				if ( RMSObjects.game.isGameOver() )
				{
					funKey.setFrame(2); //left
					funKey.setPosition(0, ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());			
					funKey.paint(g);
					sprFK.setFrame(0);
					sprFK.setPosition(0, (((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight()) + ((Layer)funKey).getHeight() / 2 - ((Layer)sprFK).getHeight() / 2);
					sprFK.paint(g);
					funKey.setFrame(0);	//right
					funKey.setPosition(((Canvas)mainCanvas).getWidth() - ((Layer)funKey).getWidth(), ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());			
					funKey.paint(g);
					sprFK.setFrame(5);
					sprFK.setPosition(MainCanvas.WIDTH - ((Layer) sprFK).getWidth() , (((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight()) + ((Layer)funKey).getHeight() / 2 - ((Layer)sprFK).getHeight() / 2);
					sprFK.paint(g);	
				}
				else if ( RMSObjects.game.isLevelDone() )
				{
					// After a completed level only the left key is drawn; it is the key
					// keyReleasedResult acts on.
					funKey.setFrame(2); //left
					funKey.setPosition(0,  ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());				
					funKey.paint(g);							
					sprFK.setFrame(1);
					sprFK.setPosition(rectItems[0].x, (((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight()) + ((Layer)funKey).getHeight() / 2 - ((Layer)sprFK).getHeight() / 2);
					sprFK.paint(g);					
				}
			}
			else if(status == STATUS_INSTRUCTIONS)	
			{
				// In the instructions only the right key is drawn, and it is the one that returns
				// to the menu.
				funKey.setFrame(0);	//right
				funKey.setPosition(((Canvas)mainCanvas).getWidth() - ((Layer)funKey).getWidth(), ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());			
				funKey.paint(g);		
				sprFK.setFrame(9);
				sprFK.setPosition(MainCanvas.WIDTH - ((Layer) sprFK).getWidth() , (((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight()) + ((Layer)funKey).getHeight() / 2 - ((Layer)sprFK).getHeight() / 2);
				sprFK.paint(g);	
			}
			else if(status == STATUS_TUTORIAL)		
			{
				// The tutorial and start screens show only the left key, which advances the page
				// or starts play.
				funKey.setFrame(2); //left
				funKey.setPosition(0, ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());				
				funKey.paint(g);		
				sprFK.setFrame(1);
				sprFK.setPosition(0, (((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight()) + ((Layer)funKey).getHeight() / 2 - ((Layer)sprFK).getHeight() / 2);
				sprFK.paint(g);	
			}
			else if(status == STATUS_STARTSCREEN)		
			{
				funKey.setFrame(2); //left
				funKey.setPosition(0, ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());				
				funKey.paint(g);		
				sprFK.setFrame(1);
				sprFK.setPosition(0, (((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight()) + ((Layer)funKey).getHeight() / 2 - ((Layer)sprFK).getHeight() / 2);
				sprFK.paint(g);	
			}				
	}
	/**
	 * Paints the dark teal (0x00, 0x31, 0x31) dialog background across the full width over the
	 * board's rows, then draws border image 15 at the board top.
	 */
	private void paintTextDialog(Graphics g)
	{
		g.setColor(0x00, 0x31, 0x31);
		g.fillRect(rectTextDialog.x, rectTextDialog.y, rectTextDialog.width, rectTextDialog.height);
		g.fillRect(0, rectTextDialog.y, ((Canvas)mainCanvas).getWidth(), rectTextDialog.height);
		Image border = Resources.resImgs[15];
		g.drawImage(border, 0, rectTextDialog.y, Graphics.TOP | Graphics.LEFT);
	}
	/**
	 * stars is drawn under the result cup, and score is set by action 5 on the result screen.
	 * reset clears both.
	 */
	private int score = 0;
	private String stars = "";
	/**
	 * For a completed level, draws the cup and title chosen by the same thresholds as
	 * addScoreToTable, with the score text below. For game over, draws the message at the dialog
	 * centre and the score one line below it.
	 */
	private void paintResultText(Graphics g)
	{
		Sprite cup = Resources.resSprs[22];
		String scoreText = "";
				
		if( RMSObjects.game.isLevelDone() )
		{
			String title = " ";
			// Frame 0 goes with scores at or above highScore, frame 1 with scores at or above
			// midleScore, and frame 2 with anything lower.
			if ( RMSObjects.game.getScore() >= Level.highScore )
			{
				cup.setFrame(0);
				title = Resources.resTexts[0].getHashedString(50);
			}
			else
				if ( RMSObjects.game.getScore() >= Level.midleScore )
				{
					cup.setFrame(1);
					title = Resources.resTexts[0].getHashedString(51);
				}
				else
				{
					cup.setFrame(2);
					title = Resources.resTexts[0].getHashedString(49);
				}
			
			// The cup is centred in rectDialog. The title sits one font line above it and the
			// score one font line below it, with stars directly under the cup.
			cup.setPosition(rectDialog.getCenterX() - (((Layer)cup).getWidth() / 2), rectDialog.getCenterY() - (((Layer)cup).getHeight() / 2));
			cup.paint(g);
			scoreText = Resources.resTexts[0].getHashedString(10) + ": " + RMSObjects.game.getScore();		
			GFont gameFont = Resources.resGFonts[1];
			GFont gameFont2 = Resources.resGFonts[3];
			gameFont2.drawString(g, title.toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY() - (((Layer)cup).getHeight() / 2) - gameFont2.getHeight(), Graphics.HCENTER | Graphics.BOTTOM);
			gameFont2.drawString(g, scoreText.toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY() + (((Layer)cup).getHeight() / 2) + gameFont2.getHeight(), Graphics.HCENTER | Graphics.TOP);						
			gameFont.drawString(g, stars.toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY() + (((Layer)cup).getHeight() / 2), Graphics.HCENTER | Graphics.TOP);	
		}		
		else if ( RMSObjects.game.isGameOver() )
		{			
			// The game-over branch uses GFont 3 only and draws no cup.
			GFont gameFont2 = Resources.resGFonts[3];	
			scoreText = Resources.resTexts[0].getHashedString(10) + ": " + RMSObjects.game.getScore();
			gameFont2.drawString(g, Resources.resTexts[0].getHashedString(52).toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
			gameFont2.drawString(g, scoreText.toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY() + gameFont2.getHeight(), Graphics.HCENTER | Graphics.TOP);						
			
			
		}
	}
	/**
	 * Returns the scoreValue of the first stored item for the model's mode, or 0 when the list is
	 * null or empty. Items written by addScoreToTable carry a 1..3 rating in that field.
	 */
	private int getTopScore()
	{
		Vector scores;
		scores = RMSObjects.localScores.getScoresForGame(RMSObjects.game.getMode());
		int scoresCount = 0;
		if ( scores != null )
			scoresCount = scores.size();
		PowV2ScoreItem scoreItem = null;
		if ( scoresCount > 0 )
		{
			scoreItem = (PowV2ScoreItem)scores.elementAt(0);
			return scoreItem.scoreValue;
		}
		return 0;
	}
	/**
	 * Draws the five menu rows. Each row has a tiled bar from sprite 16, a button from sprite 15
	 * that animates only when selected, a text label and an icon from sprite 17. Light image 17
	 * marks the selected row from above and below.
	 */
	private void paintMenuDialogItems(Graphics g)
	{
		Sprite sprBtns1 = Resources.resSprs[15];
		Sprite sprBtns2 = Resources.resSprs[16];
		Sprite sprBtns3 = Resources.resSprs[17];
		Image light = Resources.resImgs[17];
		
		// `play` is one PreparedText reused for every row, so each row must prepare its text right
		// before drawing it.
		play.prepareText(Resources.resTexts[0].getHashedString(24),rectDialog.width);
		int animFrame = 0;
		// The selected button shows SELECTEDSEQUENCE[resourceFrame]; unselected buttons stay on
		// frame 0.
		animFrame = resourceFrame < 0 ? 0 : SELECTEDSEQUENCE[resourceFrame];	
		
		// The light images are placed from rectItems[selectedCompId], so the highlight follows
		// whichever component is selected, including the soft-key boxes.
		g.drawImage(light, ((Canvas)mainCanvas).getWidth() / 2, rectItems[selectedCompId].y - (light.getHeight() / 4) , Graphics.HCENTER | Graphics.TOP);
		g.drawImage(light, ((Canvas)mainCanvas).getWidth() / 2, rectItems[selectedCompId].y + rectItems[selectedCompId].height - (light.getHeight() / 2) , Graphics.HCENTER | Graphics.BOTTOM);
		
		//RESUME		
		sprBtns2.setFrame(0);
		sprBtns2.setPosition(5, rectItems[COMP_ID_RESUME].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);		
		sprBtns2.setFrame(1);
		// Middle tiles are drawn at 5+i, starting one tile width in, until there is no room for
		// the right cap. The cap is then drawn 5 px short of the right edge.
		for(int i = ((Layer)sprBtns2).getWidth(); i < MainCanvas.WIDTH - 5 - ((Layer)sprBtns2).getWidth(); i += ((Layer)sprBtns2).getWidth())
		{
			sprBtns2.setPosition(5+i, rectItems[COMP_ID_RESUME].y + ((Layer)sprBtns2).getHeight() / 4);
			sprBtns2.paint(g);
		}		
		sprBtns2.setFrame(2);	
		sprBtns2.setPosition(5+MainCanvas.WIDTH - ((Layer)sprBtns2).getWidth()-10, rectItems[COMP_ID_RESUME].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);

		//RESTART
		sprBtns2.setFrame(0);
		sprBtns2.setPosition(5, rectItems[COMP_ID_RESTART].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);
		sprBtns2.setFrame(1);
		for(int i = ((Layer)sprBtns2).getWidth(); i < MainCanvas.WIDTH - 5 - ((Layer)sprBtns2).getWidth(); i += ((Layer)sprBtns2).getWidth())
		{
			sprBtns2.setPosition(5+i, rectItems[COMP_ID_RESTART].y + ((Layer)sprBtns2).getHeight() / 4);
			sprBtns2.paint(g);
		}		
		sprBtns2.setFrame(2);	
		sprBtns2.setPosition(5+MainCanvas.WIDTH - ((Layer) sprBtns2).getWidth()-10, rectItems[COMP_ID_RESTART].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);
		
		//SOUNDS
		sprBtns2.setFrame(0);
		sprBtns2.setPosition(5, rectItems[COMP_ID_SOUNDS].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);
		sprBtns2.setFrame(1);
		for(int i = ((Layer) sprBtns2).getWidth(); i < MainCanvas.WIDTH - 5 - ((Layer)sprBtns2).getWidth(); i += ((Layer)sprBtns2).getWidth())
		{
			sprBtns2.setPosition(5+i, rectItems[COMP_ID_SOUNDS].y + ((Layer)sprBtns2).getHeight() / 4);
			sprBtns2.paint(g);
		}		
		sprBtns2.setFrame(2);	
		sprBtns2.setPosition(5+MainCanvas.WIDTH - ((Layer)sprBtns2).getWidth()-10, rectItems[COMP_ID_SOUNDS].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);
		
		//INSTRUCTIONS
		sprBtns2.setFrame(0);
		sprBtns2.setPosition(5, rectItems[COMP_ID_INSTRUCTION].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);
		sprBtns2.setFrame(1);
		for(int i = ((Layer)sprBtns2).getWidth(); i < MainCanvas.WIDTH - 5 - ((Layer)sprBtns2).getWidth(); i += ((Layer)sprBtns2).getWidth())
		{
			sprBtns2.setPosition(5+i, rectItems[COMP_ID_INSTRUCTION].y + ((Layer)sprBtns2).getHeight() / 4);
			sprBtns2.paint(g);
		}		
		sprBtns2.setFrame(2);	
		sprBtns2.setPosition(5+MainCanvas.WIDTH - ((Layer)sprBtns2).getWidth()-10, rectItems[COMP_ID_INSTRUCTION].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);
		
		//RETURN TO MENU
		sprBtns2.setFrame(0);
		sprBtns2.setPosition(5, rectItems[COMP_ID_MAINMENU].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);
		sprBtns2.setFrame(1);
		for(int i = ((Layer)sprBtns2).getWidth(); i < MainCanvas.WIDTH - 5 - ((Layer)sprBtns2).getWidth(); i += ((Layer)sprBtns2).getWidth())
		{
			sprBtns2.setPosition(5+i, rectItems[COMP_ID_MAINMENU].y + ((Layer)sprBtns2).getHeight() / 4);
			sprBtns2.paint(g);
		}		
		sprBtns2.setFrame(2);	
		sprBtns2.setPosition(5+MainCanvas.WIDTH - ((Layer) sprBtns2).getWidth()-10, rectItems[COMP_ID_MAINMENU].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns2.paint(g);

		
		//RESUME
		sprBtns1.setFrame(0 + ((selectedCompId == COMP_ID_RESUME) ? animFrame : 0));
		sprBtns1.setPosition(5 + ((Layer)sprBtns2).getWidth() / 2, rectItems[COMP_ID_RESUME].y);
		sprBtns1.paint(g);
		// r and l are text boxes to the right of the button. Each is reused for later rows by
		// changing only its y before drawing.
		Rectangle r = new Rectangle(5 + ((Layer)sprBtns2).getWidth() / 2 + ((Layer)sprBtns1).getWidth(), rectItems[COMP_ID_RESUME].y + ((Layer)sprBtns2).getHeight() / 4, 
				   						((Canvas)mainCanvas).getWidth(), ((Layer)sprBtns2).getHeight());
		// l starts on the restart row and is later moved to the sounds and main-menu rows.
		Rectangle l = new Rectangle(5 + ((Layer)sprBtns2).getWidth() / 2 + ((Layer)sprBtns1).getWidth(), rectItems[COMP_ID_RESTART].y + ((Layer)sprBtns2).getHeight() / 4, 
		   								((Canvas)mainCanvas).getWidth(), ((Layer)sprBtns2).getHeight());		   					   	   						   					   
		play.drawText(g, r, 0, Graphics.VCENTER | Graphics.LEFT);
		sprBtns3.setFrame(0);
		sprBtns3.setPosition(5+((Layer)sprBtns2).getWidth()+((Layer)sprBtns3).getWidth()/5,rectItems[COMP_ID_RESUME].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns3.paint(g);
		
		//RESTART RETRY COMP_ID_RESTART
		sprBtns1.setFrame(0 + ((selectedCompId == COMP_ID_RESTART) ? animFrame : 0));
		sprBtns1.setPosition(5 + ((Layer)sprBtns2).getWidth() / 2, rectItems[COMP_ID_RESTART].y);
		sprBtns1.paint(g);		
		play.prepareText(Resources.resTexts[0].getHashedString(25),rectDialog.width);		
		l.y = rectItems[COMP_ID_RESTART].y + ((Layer)sprBtns2).getHeight() / 4;
		play.drawText(g, l, 0, Graphics.VCENTER | Graphics.LEFT);
		sprBtns3.setFrame(5);
		sprBtns3.setPosition(5+((Layer)sprBtns2).getWidth()+((Layer)sprBtns3).getWidth()/5,rectItems[COMP_ID_RESTART].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns3.paint(g);	
		
		//SOUNDS COMP_ID_SOUNDS
		sprBtns1.setFrame(0 + ((selectedCompId == COMP_ID_SOUNDS) ? animFrame : 0));
		sprBtns1.setPosition(5 + ((Layer)sprBtns2).getWidth() / 2, rectItems[COMP_ID_SOUNDS].y);
		sprBtns1.paint(g);		
		// The sounds row shows text 26 and icon frame 3 while sound is on, and text 27 and icon
		// frame 4 while it is off.
		play.prepareText((MainCanvas.soundManager.IsSoundOn() ) ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0].getHashedString(27),rectDialog.width);		
		l.y = rectItems[COMP_ID_SOUNDS].y + ((Layer)sprBtns2).getHeight() / 4;
		play.drawText(g, l, 0, Graphics.VCENTER | Graphics.LEFT);
		
		sprBtns3.setFrame((MainCanvas.soundManager.IsSoundOn() ) ? 3 : 4);
		sprBtns3.setPosition(5+((Layer)sprBtns2).getWidth()+((Layer)sprBtns3).getWidth()/5,rectItems[COMP_ID_SOUNDS].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns3.paint(g);		
		
		//INSTRUCTIONS COMP_ID_INSTRUCTION
		sprBtns1.setFrame(0 + ((selectedCompId == COMP_ID_INSTRUCTION) ? animFrame : 0));
		sprBtns1.setPosition(5 + ((Layer)sprBtns2).getWidth() / 2, rectItems[COMP_ID_INSTRUCTION].y);
		sprBtns1.paint(g);		
		play.prepareText(Resources.resTexts[0].getHashedString(22),rectDialog.width);		
		r.y = rectItems[COMP_ID_INSTRUCTION].y + ((Layer)sprBtns2).getHeight() / 4;
		play.drawText(g, r, 0, Graphics.VCENTER | Graphics.LEFT);
		sprBtns3.setFrame(1);
		sprBtns3.setPosition(5+((Layer)sprBtns2).getWidth()+((Layer)sprBtns3).getWidth()/5,rectItems[COMP_ID_INSTRUCTION].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns3.paint(g);		
		
		//MAIN MENU COMP_ID_MAINMENU
		sprBtns1.setFrame(0+((selectedCompId == COMP_ID_MAINMENU) ? animFrame : 0));
		sprBtns1.setPosition(5 + ((Layer)sprBtns2).getWidth() / 2, rectItems[COMP_ID_MAINMENU].y);
		sprBtns1.paint(g);	
		play.prepareText(Resources.resTexts[0].getHashedString(19),rectDialog.width);
		l.y = rectItems[COMP_ID_MAINMENU].y + ((Layer)sprBtns2).getHeight() / 4;
		play.drawText(g, l, 0, Graphics.VCENTER | Graphics.LEFT);		
		sprBtns3.setFrame(6);
		sprBtns3.setPosition(5+((Layer)sprBtns2).getWidth()+((Layer)sprBtns3).getWidth()/5,rectItems[COMP_ID_MAINMENU].y + ((Layer)sprBtns2).getHeight() / 4);
		sprBtns3.paint(g);		

	}
	/**
	 * Key presses only end an interruption, which restarts the music; all game input is handled on
	 * release.
	 */
	public void keyPressed(int keyCode)
	{	
		if (interuption == 1)
		{
			interuption = 0;
			afterInteruption();

		}
	}
	/**
	 * Dispatches a released key by state and repaints afterwards in every case. pointerReleased
	 * also calls this with synthetic codes.
	 */
	public void keyReleased(int keyCode)
	{
		switch (status)
		{
			case STATUS_GAME:
				// The right soft key saves and opens the menu, and the left soft key asks the
				// model for a hint.
				if (Keys.isFKRightCode(keyCode))
				{
					setGameMenuStatus();		
				}
				else if (Keys.isFKLeftCode(keyCode))
				{					
					RMSObjects.game.showHint();													
				}
				
				else if (keyCode == 49 || keyCode == 51
					|| keyCode == 57 || keyCode == 55)
				{
					// diagonal keys do nothing here
				}
				else if (Keys.isActionGeneratedByKey(3, keyCode))
				{										
					// Actions 3, 4, 1 and 2 move the cursor and action 5 calls DragOrDrop. Only
					// the first matching branch runs, so a key tied to several actions triggers
					// just one of them.
					RMSObjects.game.moveLeft();
				}
				else if (Keys.isActionGeneratedByKey(4, keyCode))
				{										
					RMSObjects.game.moveRight();
				}
				else if (Keys.isActionGeneratedByKey(1, keyCode))
				{										
					RMSObjects.game.moveUp();
				}
				else if (Keys.isActionGeneratedByKey(2, keyCode))
				{										
					RMSObjects.game.moveDown();
				}				
				else if (Keys.isActionGeneratedByKey(5, keyCode))
				{								
					//select jewel
					RMSObjects.game.DragOrDrop();		
				}
					
				break;
			case STATUS_INGAMEMENU:
				// The same four codes ignored during play are also ignored before menu navigation.
				if (keyCode == 49 || keyCode == 51
					|| keyCode == 57 || keyCode == 55){
					break;
				}
				keyReleasedMenuGame(keyCode);				
				break;
			case STATUS_RESULTDIALOG:
				
				// Which keys are acted on depends on whether the game ended or the level was
				// completed; see keyReleasedResult.
				keyReleasedResult(keyCode);
				
				break;			
			case STATUS_INSTRUCTIONS:
				if(keyCode == 49 || keyCode == 51
						|| keyCode == 57 || keyCode == 55){
						break;
					}
				else if (Keys.isFKRightCode(keyCode))
				{
					// Returns to the menu with the scroll reset, so the next visit starts at the
					// top with the selection still on the instructions row.
					status = STATUS_INGAMEMENU;
					textOffsetY = 0;	
					scrollUP = false;
					scrollDOWN = true;					
					selectedCompId = COMP_ID_INSTRUCTION;
					reset();
				}				
				break;
			case STATUS_TUTORIAL:
				// The first left-key press moves MainCanvas.controlsTut from 0 to 1 and stays in
				// the tutorial, now on the mode page. The second press opens the start screen.
				if (Keys.isFKLeftCode(keyCode))
				{
					if(MainCanvas.controlsTut == 0)
					{
						status = STATUS_TUTORIAL;
						// The counter is a static on MainCanvas and is only incremented here, so
						// its value carries into later ScreenGame instances.
						MainCanvas.controlsTut++;
					}
					else if(MainCanvas.controlsTut == 1)
						status = STATUS_STARTSCREEN;
				}		
				break;
			case STATUS_STARTSCREEN:
				// Only the left soft key starts play from the goal screen.
				if (Keys.isFKLeftCode(keyCode))
					status = STATUS_GAME;
				break;
			
		}
		((Canvas)mainCanvas).repaint();
	}
	/**
	 * Saves connection 0, creating it first if it does not exist, then opens the in-game menu with
	 * Resume selected.
	 */
	private void setGameMenuStatus()
	{
		int rmsConnectId = getRMSConnectIdByGameType(0);
		if ( !RMSObjects.rmsConnects[rmsConnectId].isExist() )
			RMSObjects.rmsConnects[rmsConnectId].create();
		RMSObjects.rmsConnects[rmsConnectId].save();
		
		status = STATUS_INGAMEMENU;
		selectedCompId = COMP_ID_RESUME;
	}
	int lvl = 0;
	/**
	 * Up and down move through Resume, Restart, Sounds, Instructions and Main menu, wrapping at
	 * both ends. Action 5 carries out the selected row.
	 */
	private void keyReleasedMenuGame(int keyCode)
	{		
			switch (selectedCompId)
			{
				case COMP_ID_RESUME:
					// Up from Resume wraps to Main menu.
					if (Keys.isActionGeneratedByKey(1, keyCode))
						selectedCompId = COMP_ID_MAINMENU;
					else if (Keys.isActionGeneratedByKey(2, keyCode))
						selectedCompId = COMP_ID_RESTART;
					else if (Keys.isActionGeneratedByKey(5, keyCode))
					{			
						status = STATUS_GAME;
						reset();				
							
					}
					break;
				case COMP_ID_RESTART: // retry
					if (Keys.isActionGeneratedByKey(1, keyCode))
						selectedCompId = COMP_ID_RESUME;
					else if (Keys.isActionGeneratedByKey(2, keyCode))
						selectedCompId = COMP_ID_SOUNDS;
					else if (Keys.isActionGeneratedByKey(5, keyCode))
					{
						// Retry reloads the level, zeroes the move counter and restarts the model:
						// with Level.level2 for modes 4 and 5, and with 1 otherwise. It then goes
						// straight back to play.
						Level.getLevel(actualLevel); 
						MainCanvas.moveCounter = 0;
						if(gameMode == 4 || gameMode == 5 )						
							RMSObjects.game.restartGame(RMSObjects.game.getMode(), Level.level2, Level.level, Level.colors);													
						else						
							RMSObjects.game.restartGame(RMSObjects.game.getMode(), 1, Level.level, Level.colors);
						
						status= STATUS_GAME;							
						reset();
					}			
					break;
				case COMP_ID_SOUNDS: // SOUNDS
					if (Keys.isActionGeneratedByKey(1, keyCode))
						selectedCompId = COMP_ID_RESTART;
					else if (Keys.isActionGeneratedByKey(2, keyCode))
						selectedCompId = COMP_ID_INSTRUCTION;
					else if (Keys.isActionGeneratedByKey(5, keyCode))
					{			
						// Turning sound off stops playback. Turning it on starts the looping game
						// track.
						if(MainCanvas.soundManager.IsSoundOn())
						{
							MainCanvas.soundManager.SetSoundOn(false);
							MainCanvas.soundManager.Stop();
						}
						else 
						{
							MainCanvas.soundManager.SetSoundOn(true);
							MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
						}						
					}			
					break;
				case COMP_ID_INSTRUCTION://instructions
					if (Keys.isActionGeneratedByKey(1, keyCode))
						selectedCompId = COMP_ID_SOUNDS;
					else if (Keys.isActionGeneratedByKey(2, keyCode))
						selectedCompId = COMP_ID_MAINMENU;
					else if (Keys.isActionGeneratedByKey(5, keyCode))
					{
						status = STATUS_INSTRUCTIONS;
					}					
					break;
				case COMP_ID_MAINMENU: //main menu
					if (Keys.isActionGeneratedByKey(1, keyCode))
						selectedCompId = COMP_ID_INSTRUCTION;
					else if (Keys.isActionGeneratedByKey(2, keyCode))
						selectedCompId = COMP_ID_RESUME;
					else if (Keys.isActionGeneratedByKey(5, keyCode))
					{
						
						// Hands control to the pack-selection screen with the current level. The
						// game music is swapped for the menu track only when sound is on.
						this.mainCanvas.changeLastActiveScreen(new ScreenSelectPack(this.mainCanvas, actualLevel));										
						if(MainCanvas.soundManager.IsSoundOn())
						{
							MainCanvas.soundManager.Stop();
							MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
						}											
						reset();			
		
					}
					break;
			}
	}
	/**
	 * After game over, the right soft key goes to the main menu and the left one retries via the
	 * start screen. After a completed level, the left soft key records the rating and opens pack
	 * selection, and action 5 copies the score into the score field.
	 */
	private void keyReleasedResult(int keyCode)
	{
		if ( RMSObjects.game.isGameOver() )
		{
			// Leaving to the main menu always stops sound, and starts the menu track again only
			// when sound is on.
			if (Keys.isFKRightCode(keyCode))
			{			
				reset();
				stars = "";
				this.mainCanvas.changeLastActiveScreen(new ScreenMenu(this.mainCanvas, 0));		
				
				MainCanvas.soundManager.Stop();
				if(MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);	
			}
			else if (Keys.isFKLeftCode(keyCode))
			{
				// Retry from game over goes back through the start screen, so the goals are shown
				// again before play.
				stars = "";
				reset();	
				Level.getLevel(actualLevel); 
				MainCanvas.moveCounter = 0;
				// Modes 4 and 5 restart with Level.level2 and the others with 1, as in the menu
				// retry.
				if(gameMode == 4 || gameMode == 5)
				{
					status = STATUS_STARTSCREEN;
					RMSObjects.game.restartGame(RMSObjects.game.getMode(), Level.level2, Level.level, Level.colors);
				}
				else
				{
					status = STATUS_STARTSCREEN;
					Level.getLevel(actualLevel);
					RMSObjects.game.restartGame(RMSObjects.game.getMode(),1, Level.level, Level.colors);
				}
				
				MainCanvas.soundManager.Stop();
				if(MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
			}					
		}
	
		else if ( RMSObjects.game.isLevelDone() )
		{
			if (Keys.isFKLeftCode(keyCode))
			{
				status = STATUS_STARTSCREEN;
				stars = "";
				reset();	
				// reset clears only this screen's score and stars fields, so addScoreToTable still
				// reads the model's final score.
				addScoreToTable();
				this.mainCanvas.changeLastActiveScreen(new ScreenSelectPack(this.mainCanvas, 0));										
				MainCanvas.soundManager.Stop();
				if(MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
			}		
			else if (Keys.isActionGeneratedByKey(5, keyCode))
			{
				// The model's score is copied into the score field; the level-done screen stays
				// up.
				score = RMSObjects.game.getScore();
			}
		}
	}
	int checkButton = 2;
	int checkButton2 = 2;
	/**
	 * In play, a tap on the board clears Game.bhint and goes straight to the model. Otherwise each
	 * rectangle active in this state is hit-tested, and a hit records selectedCompId and simulates
	 * a key press through Keys. The action itself fires in pointerReleased.
	 */
	public void pointerPressed(int x, int y)
	{		
		if (status == STATUS_GAME && rectGameArea.contains(x, y))
		{
		    Game.bhint = false; 
			RMSObjects.game.pointerPressed(x, y);
			return;
		}
		// The loop does not stop at the first hit, so if two active rectangles overlap, the later
		// index ends up selected.
		for(int i = 0; i < rectItems.length; i++)
		{
			if(existComponentInState(i, status))
			{
				if (rectItems[i].contains(x, y))
				{
					selectedCompId = i;
					switch (selectedCompId)
					{
						case COMP_ID_HINT:	
							// In the menu the hint box accepts the tap but presses no key, so its
							// release does nothing.
							if(status != STATUS_INGAMEMENU) 
							Keys.keyPressed(-6);
								break;
						case COMP_ID_MENU:
							// From the instructions the menu box goes straight back to the menu;
							// in other states it presses key code -7.
							if(status == STATUS_INSTRUCTIONS)
							{
								status = STATUS_INGAMEMENU;
								textOffsetY = 0;	
								scrollUP = false;
								scrollDOWN = true;	
								((Canvas)mainCanvas).repaint();
							}
							else 
								Keys.keyPressed(-7);													
							break;
						// The sound toggle acts on press rather than on release, unlike the other
						// components.
						case COMP_ID_SOUNDS:
							if(MainCanvas.soundManager.IsSoundOn())
							{
								MainCanvas.soundManager.SetSoundOn(false);
								MainCanvas.soundManager.Stop();								
							}
							else 
							{
								MainCanvas.soundManager.SetSoundOn(true);
								MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);								
							}
							((Canvas)mainCanvas).repaint();							
							break;
						default:
							// All other components press key code 53, which pointerReleased passes
							// to keyReleased.
							Keys.keyPressed(53);	
							((Canvas)mainCanvas).repaint();							
					}	
				}
			}
		}
		
	}	
	/**
	 * Lists which rectangles accept taps in each state: menu and hint in play and on the result
	 * screen, hint plus the five rows in the menu, menu in the instructions, and hint on the start
	 * and tutorial screens. The arrow boxes are never listed, so instruction scrolling is done by
	 * dragging.
	 */
	private boolean existComponentInState(int i, int status)
	{
		if(status == STATUS_GAME)
		{
			if(i == COMP_ID_MENU)
				return true;
			if(i == COMP_ID_HINT)
				return true;
		}
		else if(status == STATUS_INGAMEMENU)
		{
			if(i == COMP_ID_HINT)
				return true;
			if(i == COMP_ID_RESUME)
				return true;
			if(i == COMP_ID_RESTART)
				return true;
			if(i == COMP_ID_SOUNDS)
				return true;
			if(i == COMP_ID_INSTRUCTION)
				return true;
			if(i == COMP_ID_MAINMENU)
				return true;
		}
		else if(status == STATUS_INSTRUCTIONS)
		{
			if(i == COMP_ID_MENU)
				return true;
		}
		else if(status == STATUS_RESULTDIALOG)
		{
			if(i == COMP_ID_MENU)
				return true;
			if(i == COMP_ID_HINT)
				return true;
		}
		else if(status == STATUS_INSTRUCTIONS)
		{			
			if(i == COMP_ID_MENU)
				return true;
		}
		else if(status == STATUS_STARTSCREEN)
		{
			if(i == COMP_ID_HINT)
				return true;
		}
		else if(status == STATUS_TUTORIAL)
		{
			if(i == COMP_ID_HINT)
				return true;
		}
		return false;
	}
	
	/**
	 * In play, a drag over the board is passed on as a press. In the instructions, each drag event
	 * scrolls one step. A drag that leaves the selected rectangle then cancels the synthetic key.
	 */
	public void pointerDragged(int x, int y)
	{
		if (status == STATUS_GAME && rectGameArea.contains(x, y))
		{
			RMSObjects.game.pointerPressed(x, y);
			return;
		}
		else if(status == STATUS_INSTRUCTIONS)	
		{
			// Drags below the middle of the screen and above the soft-key row scroll down; drags
			// above the middle and below a soft-key-height top band scroll up. Exactly the middle
			// row does nothing.
			if (y > MainCanvas.HEIGHT/2 && y < MainCanvas.HEIGHT - ((Layer)Resources.resSprs[0]).getHeight())
		    {
				 if (x >= rectDialog.x && x <= rectDialog.x + rectDialog.width)
					 dragDown();
		    }
			else if(y < MainCanvas.HEIGHT/2 && y > 0 + ((Layer)Resources.resSprs[0]).getHeight())
				if (x >= rectDialog.x && x <= rectDialog.x + rectDialog.width)
					 dragUp();
		}	
		// The key is released in Keys without calling keyReleased, so pointerReleased finds it not
		// pressed and no action fires.
		if (!rectItems[selectedCompId].contains(x, y))
		{
			switch (selectedCompId)
			{
				case COMP_ID_HINT:
					Keys.keyReleased(-6);
					break;
				case COMP_ID_MENU:
					if(status == STATUS_INSTRUCTIONS)
					{
						status = STATUS_INGAMEMENU;
						textOffsetY = 0;	
						scrollUP = false;
						scrollDOWN = true;					
					}
					else 
						Keys.keyReleased(-7);
					break;						
				default:
					Keys.keyReleased(53);
					// In the menu the selection moves to the menu soft-key box, so no row button
					// stays animated.
					if (status == STATUS_INGAMEMENU)
					{						
						selectedCompId = COMP_ID_MENU;						
						((Canvas)mainCanvas).repaint();
					}
					break;
			}
		}
	}		
	/**
	 * Completes a tap. If the synthetic key is still marked pressed, meaning no drag cancelled it,
	 * keyReleased runs with the same code and the key is then released in Keys.
	 */
	public void pointerReleased(int x, int y)
	{
		switch (selectedCompId)
		{
			case COMP_ID_HINT:
				// Runs the hint action only when the press was recorded by pointerPressed and not
				// cancelled by pointerDragged.
				if(Keys.isKeyPressed(-6))
				{
					keyReleased(-6);
					Keys.keyReleased(-6);
				}
				break;
			case COMP_ID_MENU:
				if(status == STATUS_INSTRUCTIONS)
				{
					status = STATUS_INGAMEMENU;
					textOffsetY = 0;	
					scrollUP = false;
					scrollDOWN = true;					
				}
				else 
					if(Keys.isKeyPressed(-7))
					{
						keyReleased(-7);
						Keys.keyReleased(-7);
					}
				break;
			default:
				if(Keys.isKeyPressed(53))
				{
					keyReleased(53);
					Keys.keyReleased(53);
				}
				// In the menu the selection moves to the menu soft-key box after every release, so
				// no row button stays animated.
				if (status == STATUS_INGAMEMENU)
				{						
					selectedCompId = COMP_ID_MENU;						
					((Canvas)mainCanvas).repaint();
				}
				break;
		}
	}
	
	/**
	 * Same step and top clamp as the action-1 branch of textMove, but it also requests a repaint
	 * at once.
	 */
	public void dragUp()
	{
		if(Resources.sysFont)
		{
			textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
			
		}
		else
		{
			textOffsetY -= Resources.resGFonts[3].getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		}
		
		if (textOffsetY < 0)
		{
			textOffsetY = 0;
			scrollUP = false;
			scrollDOWN = true;
		}
		needRepaint = true;
		((Canvas)mainCanvas).repaint();
	}
	/**
	 * Same step as the action-2 branch of textMove, but the limit is the text height minus the
	 * board height. For example, 400 px of text over a 192 px board allows offsets up to 208.
	 */
	public void dragDown()
	{
		int maxOffsetY = preparedInstructionsText.getTextHeight() - rectGameArea.height;			
		if(Resources.sysFont)
		{
			textOffsetY += Font.getDefaultFont().getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		}
		else
		{				
			textOffsetY += Resources.resGFonts[3].getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		}
		if (textOffsetY > maxOffsetY)
		{
			textOffsetY = maxOffsetY;
			scrollUP = true;
			scrollDOWN = false;
		}
		needRepaint = true;
		((Canvas)mainCanvas).repaint();
	}
}
