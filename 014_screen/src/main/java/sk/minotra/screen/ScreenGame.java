/*
 * Runs one level of the board game held in RMSObjects.game as a canvas screen with several
 * sub-states: a tutorial, a goal screen, play, an in-game menu, instructions, a restart prompt, a
 * quit prompt and a result dialog. beforeShow loads the shared resource tables, lays out every
 * rectangle from the screen and sprite sizes, restarts the game and queues the first sub-state,
 * and afterHide releases record stores and resources again. Key, pointer and interruption
 * callbacks only ask for a new sub-state through startAnimation, and the next update moves it into
 * _iStatus. paint and paintFK switch on _iStatus to draw the matching window, texts and soft-key
 * buttons. Level rules are read from Level statics, and a finished level's star rating is written
 * to the local score tables and their record stores.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Game;
import sk.minotra.Jewel;
import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenGame implements IScreen {
	private MainCanvas mainCanvas;
	private boolean _bNeedRepaint;
	/**
	 * Stays -1 until the first update after beforeShow applies the transition queued there; while
	 * it is -1, paint draws only the background and paintFK draws no button.
	 */
	private int _iStatus = -1;
	private int _iGameMode;
	private int interuption=0;
	/**
	 * Sub-state values that paint, paintFK, keyReleased and existComponentInState switch on;
	 * startAnimation stores one of them in _iNextMode and animationComponentsUpdate later copies
	 * it into _iStatus.
	 */
	private static final int STATUS_GAME = 0;
	private static final int STATUS_INGAMEMENU = 1;
	private static final int STATUS_RESULTDIALOG = 2;
	private static final int STATUS_INSTRUCTIONS = 3;
	private static final int STATUS_TUTORIAL = 4;
	private static final int STATUS_STARTSCREEN = 5;
	private static final int STATUS_RESTARTSCREEN = 6;
	private static final int STATUS_LAST_MESSAGE = 7;
	private static final int STATUS_REALY_QUIT = 8;
	private static final int STATUS_MAIN_MENU = 9;

	/**
	 * Shares the value 9 with STATUS_MAIN_MENU, so a request for the level-select state takes the
	 * same path in animationComponentsUpdate as a request for the main menu, and paint has no case
	 * for either.
	 */
	private static final int STATUS_MAIN_LEVEL_SELECT = 9;
	/**
	 * Indices into _rectItems. No constant uses index 2, so _rectItems[2] is never assigned and
	 * stays null; existComponentInState never accepts 2, which keeps the pointer loop from calling
	 * contains on it.
	 */
	private static final int COMP_ID_HINT = 0;
	private static final int COMP_ID_MENU = 4;
	private static final int COMP_ID_RESTART = 5;
	private static final int COMP_ID_SOUNDS = 3;
	private static final int COMP_ID_MAINMENU = 6;
	private static final int COMP_ID_INSTRUCTIONS = 1;
	private static final int COMP_ID_ARR_UP = 7;
	private static final int COMP_ID_ARR_DOWN = 8;
	private static final int TOTAL_COMP_IDS = 9;
	/**
	 * Sized by TOTAL_COMP_IDS; calculatePositions fills every slot except 2, and pointerPressed,
	 * pointerDragged and paintButton index it with the COMP_ID values.
	 */
	private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle _rectGameArea;
	private Rectangle _rectDialog;
	private Rectangle _rectLogo;
	private Rectangle _rectText;
	private Rectangle _rectTop;
	
	private Rectangle _rectTutorialWindow;

	private final int _iNextScreenTutorial=0;
	private final int _iNextScreenGoal=1;
	private final int _iNextScreenGame=2;
	private final int _iNextScreenGameMenu=3;
	private final int _iNextScreenGameInstructions=4;
	private final int _iNextScreenGameResult=5;
	private final int _iNextScreenGameRestart=6;
	private final int _iNextScreenGameRealyQuit=7;
	private final int _iNextScreenMainMenu=8;

	/**
	 * Countdown of updates that update spends before it restarts the game music after MainCanvas
	 * reports the end of an interruption; it starts at 10 and is reset to 10 after each restart.
	 */
	private int _iCycle = 10;
	private int _iOffsetX;
	private int _iOffsetY;
	private int _iOffsetXDefault = 5;
	private int _iOffsetButton = 0;
	
	
	/**
	 * Holds one of the three values below: stop when no transition is running, hide right after
	 * startAnimation queues one, and show for the single step in which the new status has just
	 * been applied.
	 */
	private int _iSequence = 0;
	private int _iSequenceStop = 0;
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	/**
	 * Target sub-state of the pending transition; update also reads it to stop advancing the game
	 * once the result dialog has been requested.
	 */
	private int _iNextMode = -1;
	private int _iDecorTop;
	/**
	 * Set by startAnimation and by animationComponentsUpdate so that animationController starts
	 * the show or hide animations on its next call and then clears it.
	 */
	private boolean _bChangeSequence;
	

	private Image _imgBg;
	private Image _imgStar;
	private Image _imgGameLogo;	
	private Image _imgTileDecor;
	
	private Sprite _sprArrow;
	private Sprite _sprFkButton;
	private Sprite _sprFkIcons;
	private Sprite _sprMenuButton;
	private Sprite _sprMenuIcons;
	private Sprite _sprProgressBarBg;
	private Sprite _sprProgressBarIconBg;
	private Sprite _sprProgressBarIconFg;
	private Sprite _sprWindows;
	private Sprite _sprGameDecor;
	
	private PreparedText _ptTitle;
	private PreparedText _ptItemName;
	private PreparedText _ptInstructions;
	private PreparedText _ptGameTutorial;
	private PreparedText _ptGameTxts;
	private PreparedText _ptGameScore;
	private PreparedText _ptGameTarget;


	/**
	 * Nine rows, one per component index, with 13 columns; initAnimationSequences sets the first
	 * six columns of each row and the remaining columns stay 0.
	 */
	private int _animationSequence[][] = new int[TOTAL_COMP_IDS][13];
	/**
	 * One animation component per laid-out area, built in initAnimationComponents after
	 * calculatePositions has created the rectangles they wrap.
	 */
	private AnimationComponent[] _animationComponents = new AnimationComponent[13];


	/**
	 * The in-game menu entry that is highlighted and acted on; keys move it between RESTART,
	 * INSTRUCTIONS, SOUNDS and MAINMENU, and pointer handlers set it to whatever rectangle was
	 * hit.
	 */
	private int _iSelectedCompId;
	/**
	 * Blink counter for the result dialog: -1 leaves it idle, while any value from 0 makes update
	 * step it through 0 to 9 and repaint on every update.
	 */
	private int icount;

	
	// sirka progres baru
	private static int PROGRESWIDTH;
	//vyska progres baru
	private static int PROGRESH;
	
	private static PreparedText preparedInstructionsText;
	
	/**
	 * Vertical scroll of the instructions text in pixels, kept between 0 and the text height minus
	 * the text rectangle's height by textMove, dragUp and dragDown.
	 */
	private int _iTextOffsetY;
	/**
	 * Decide which scroll arrows paintArrows shows; at the top only the down arrow is visible, at
	 * the bottom only the up arrow.
	 */
	private boolean _bScrollUP = false;
	private boolean _bScrollDOWN = true;
	
	int level = 0;
	private int _iActualLevel;
	private boolean _bBonusPack = false;
	
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	
	/**
	 * Height of the dialog window, rounded down to whole window tiles so that paintWindow's tile
	 * loop ends exactly at the frame's bottom row.
	 */
	private int _iFinalHeight;
	
	/**
	 * Window size in tiles, used by getWindowTileSprite to tell corner, edge and interior tiles
	 * apart.
	 */
	private int _totalRowTiles = 0;
	private int _totalColTiles = 0;
	
	private int _totalRowTilesFrance = 0;
	private int _totalColTilesFrance = 0;
	int _iBw;
	private int score = 0;
	private String stars="";
	int checkButton = 5;
	int checkButton2 = 5;
	
	/**
	 * Loads the Level statics for the chosen level from the main or the bonus pack before anything
	 * reads them; only the canvas size is taken here, and everything that needs images or sprites
	 * waits for beforeShow.
	 */
	public ScreenGame(MainCanvas canvas, int gameMode, int level, boolean bonus) {
		mainCanvas = canvas;
		_iGameMode = gameMode;
		_iActualLevel = level;
		_bBonusPack = bonus;
		if(_bBonusPack){
			Level.getBonusLevel(_iActualLevel);
		}else{
			Level.getLevel(_iActualLevel);
		}
		
		initDimensions();
	}

	/**
	 * The order matters: the resource tables must be loaded before images and sprites are read
	 * from them, calculatePositions needs those sprites, preapreTxt and initAnimationComponents
	 * need the rectangles it builds, and loadLevel needs the Level data filled by the constructor.
	 */
	public void beforeShow() {
		loadResources();
		initImages();
		initSprites();
		initFonts();
		calculatePositions();
		preapreTxt();
		initAnimationSequences();
		initAnimationComponents();
		loadLevel();
		loadData();
		// The tutorial runs first only for tutorial levels; the transition is only queued here and
		// applied by the next update.
		if(Level._bIsTutorial){
			startAnimation(true,STATUS_TUTORIAL);
		}else{
			startAnimation(true,STATUS_STARTSCREEN);	
		}
	}
	
	/**
	 * Frees the paused-game store and, for the bonus pack, store 9 opened in loadData, then
	 * releases the shared resources before dropping this screen's references to them.
	 */
	public void afterHide() {
		RMSObjects.freeRMSConnect(getRMSConnectIdByGameType(_iGameMode));
		if(_bBonusPack){
			RMSObjects.freeRMSConnect(9);
		}
		freeResources(); 
		freeGraphics();
	}
	
	
	/**
	 * The index lists must stay identical to those in freeResources, or resources would be freed
	 * that this screen never loaded, or kept after it is gone.
	 */
	private void loadResources(){
		// images loading
		Resources.loadImages(new int[] { 2, 4, 7, 5, 6 });	
		// sprites loading
		Resources.loadSprites(
				new int[] { 22, 1, 0, 3, 2, 12, 10, 25, 11, 13, 14, 15, 16, 17, 18, 19, 24, 20, 21 });
		// fonts loading
		Resources.loadGFonts(new int[]{0, 1});
		// text loading
		Resources.loadText(0);
	}
	
	
	
	
	/**
	 * Text table 0 is loaded in loadResources but not freed here.
	 */
	private void freeResources() {
		// images
		Resources.freeImages(new int[] { 2, 4, 7, 5, 6 });	
		// sprites
		Resources.freeSprites(
				new int[] { 22, 1, 0, 3, 2, 12, 10, 25, 11, 13, 14, 15, 16, 17, 18, 19, 24, 20, 21 });
		// fonts
		Resources.freeGFonts(new int[]{0, 1});
	}
	
	
	
	/**
	 * Read once in the constructor; every layout value in calculatePositions is derived from these
	 * two sizes.
	 */
	private void initDimensions(){
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}
	
	/**
	 * Only copies entries of the tables filled by loadResources, so it must run after that call;
	 * image 5 is not copied and is read directly in calculatePositions.
	 */
	private void initImages() {
		_imgBg = Resources.resImgs[2];
		_imgGameLogo = Resources.resImgs[4];
		_imgStar =  Resources.resImgs[7];
		_imgTileDecor=  Resources.resImgs[6];
	}

	private void initSprites() {
		_sprFkButton = Resources.resSprs[1];
		_sprMenuButton = Resources.resSprs[3];
		_sprFkIcons =  Resources.resSprs[0];
		_sprMenuIcons =  Resources.resSprs[2];
		_sprProgressBarBg =  Resources.resSprs[12];
		_sprProgressBarIconBg = Resources.resSprs[24];
		_sprProgressBarIconFg =  Resources.resSprs[11];
		_sprArrow =  Resources.resSprs[22];
		_sprWindows = Resources.resSprs[10];
		_sprGameDecor= Resources.resSprs[25];
	}	
		
	/**
	 * Font 1 is used for the score and target numbers on the progress bar, font 0 for every other
	 * text.
	 */
	private void initFonts() {
		_ptTitle = new PreparedText(Resources.resGFonts[0]); 
		_ptItemName = new PreparedText(Resources.resGFonts[0]);
		_ptInstructions = new PreparedText(Resources.resGFonts[0]);
		_ptGameScore = new PreparedText(Resources.resGFonts[1]);
		_ptGameTarget = new PreparedText(Resources.resGFonts[1]);
		_ptGameTutorial = new PreparedText(Resources.resGFonts[0]);
		_ptGameTxts = new PreparedText(Resources.resGFonts[0]);
	}

	/**
	 * Each of the nine rows gets six entries, and rows with fewer values are padded with -1.
	 */
	private void initAnimationSequences() {
		_animationSequence[0][0] = 5;
		_animationSequence[0][1] = 10;
		_animationSequence[0][2] = 11;
		_animationSequence[0][3] = 12;
		_animationSequence[0][4] = -1;
		_animationSequence[0][5] = -1;
		
		_animationSequence[1][0] = 4;
		_animationSequence[1][1] = 6;
		_animationSequence[1][2] = 7;
		_animationSequence[1][3] = 8;
		_animationSequence[1][4] = 9;
		_animationSequence[1][5] = 10;
		
		_animationSequence[3][0] = 1;
		_animationSequence[3][1] = 3;
		_animationSequence[3][2] = 5;
		_animationSequence[3][3] = 10;
		_animationSequence[3][4] = -1;
		_animationSequence[3][5] = -1;
		
		_animationSequence[7][0] = 1;
		_animationSequence[7][1] = 3;
		_animationSequence[7][2] = 10;
		_animationSequence[7][3] = -1;
		_animationSequence[7][4] = -1;
		_animationSequence[7][5] = -1;
		
		_animationSequence[8][0] = 1;
		_animationSequence[8][1] = 3;
		_animationSequence[8][2] = 10;
		_animationSequence[8][3] = 11;
		_animationSequence[8][4] = -1;
		_animationSequence[8][5] = -1;
		
		_animationSequence[6][0] = 1;
		_animationSequence[6][1] = 3;
		_animationSequence[6][2] = 10;
		_animationSequence[6][3] = 11;
		_animationSequence[6][4] = -1;
		_animationSequence[6][5] = -1;
		
		_animationSequence[2][0] = 1;
		_animationSequence[2][1] = 3;
		_animationSequence[2][2] = 10;
		_animationSequence[2][3] = 11;
		_animationSequence[2][4] = -1;
		_animationSequence[2][5] = -1;
		
		_animationSequence[5][0] = 1;
		_animationSequence[5][1] = 3;
		_animationSequence[5][2] = 11;
		_animationSequence[5][3] = -1;
		_animationSequence[5][4] = -1;
		_animationSequence[5][5] = -1;
		
		_animationSequence[4][0] = 1;
		_animationSequence[4][1] = 3;
		_animationSequence[4][2] = 11;
		_animationSequence[4][3] = -1;
		_animationSequence[4][4] = -1;
		_animationSequence[4][5] = -1;
	}

	/**
	 * Components 0 and 2 wrap empty rectangles; the others keep the rectangle objects created by
	 * calculatePositions, so a later recalculation would build new objects these components do not
	 * see.
	 */
	private void initAnimationComponents() {
		_animationComponents[0] = new AnimationComponent(
				mainCanvas, new Rectangle(0, 0, 0, 0), _WIDTH, _HEIGHT);
		_animationComponents[1] = new AnimationComponent(mainCanvas, _rectDialog, _WIDTH, _HEIGHT);
		_animationComponents[2] = new AnimationComponent(
				mainCanvas, new Rectangle(0, 0, 0, 0), _WIDTH, _HEIGHT);
		_animationComponents[3] = new AnimationComponent(mainCanvas, _rectText, _WIDTH, _HEIGHT);
		_animationComponents[4] = new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT);
		_animationComponents[5] = new AnimationComponent(mainCanvas, _rectTop, _WIDTH, _HEIGHT);
		_animationComponents[6] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_RESTART], _WIDTH, _HEIGHT);
		_animationComponents[7] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_SOUNDS], _WIDTH, _HEIGHT);
		_animationComponents[8] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_INSTRUCTIONS], _WIDTH, _HEIGHT);
		_animationComponents[9] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_MAINMENU], _WIDTH, _HEIGHT);
		_animationComponents[10] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_MENU], _WIDTH, _HEIGHT);
		_animationComponents[11] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_HINT], _WIDTH, _HEIGHT);
		_animationComponents[12] = new AnimationComponent(mainCanvas, _rectGameArea, _WIDTH, _HEIGHT);
		// Starts the show animation for every component right away, before the first transition is
		// queued in beforeShow.
		showAnimationComponent() ;
		
	}

	/**
	 * Passes the same argument to each component as hideAnimationComponent does, so each area
	 * appears and disappears the same way.
	 */
	private void showAnimationComponent() {

		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(2);
		_animationComponents[3].startShowAnimation(3);
		_animationComponents[4].startShowAnimation(2);
		_animationComponents[5].startShowAnimation(2);
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(0);
		_animationComponents[8].startShowAnimation(1);
		_animationComponents[9].startShowAnimation(0);
		_animationComponents[10].startShowAnimation(1);
		_animationComponents[11].startShowAnimation(0);
		_animationComponents[12].startShowAnimation(3);
	}
	
	private void hideAnimationComponent() {

		_animationComponents[0].startHideAnimation(2);
		_animationComponents[1].startHideAnimation(3);
		_animationComponents[2].startHideAnimation(2);
		_animationComponents[3].startHideAnimation(3);
		_animationComponents[4].startHideAnimation(2);
		_animationComponents[5].startHideAnimation(2);
		_animationComponents[6].startHideAnimation(1);
		_animationComponents[7].startHideAnimation(0);
		_animationComponents[8].startHideAnimation(1);
		_animationComponents[9].startHideAnimation(0);
		_animationComponents[10].startHideAnimation(1);
		_animationComponents[11].startHideAnimation(0);
		_animationComponents[12].startHideAnimation(3);
	}

		/**
		 * Prepares the texts whose content does not change during play; the instructions are
		 * string 1, a blank line and then string 16, wrapped to the text rectangle's width and
		 * drawn with lines two pixels closer together.
		 */
		private void preapreTxt(){
		// title text
		String _sTmpControls = Resources.resTexts[0].getHashedString(16);
		_ptTitle.prepareText(Resources.resTexts[0].getHashedString(22), _rectTop.width);
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(25), _rectItems[COMP_ID_RESTART].width);
		_ptInstructions.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n"+_sTmpControls, _rectText.width);
		_ptInstructions.setLineHeightCorrection(-2);
		_ptGameScore.prepareText("0", _rectTop.width);
		_ptGameTarget.prepareText("0", _rectTop.width);
	}
	
	/**
	 * Only the blocker and mixed time-and-blocks modes take a block scheme from the level; every
	 * other mode passes 1, and the same value in lvl is reused for each later restart.
	 */
	private void loadLevel(){
		// loading up selected level
		if(_iGameMode == Level.TYPE_BLOCKER || _iGameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS){
			lvl = Level._iBlockScheme;
			
		}else{
			lvl = 1;
		}
		RMSObjects.game.restartGame( mainCanvas, _iGameMode, _iActualLevel, lvl, Level._iGameColors);	
	}
	
	
	/**
	 * Block scheme chosen in loadLevel and passed again to restartGame when the level is restarted
	 * from the restart screen or the lose dialog.
	 */
	int lvl;
	
	/**
	 * Opens the paused-game store and loads level progress from store 0 for the main pack or store
	 * 9 for the bonus pack; as getRMSConnectIdByGameType returns 0, the main pack names store 0 in
	 * both calls.
	 */
	private void loadData(){
		//paused game
		int rmsConnectId = getRMSConnectIdByGameType(0);
		RMSObjects.createRMSConnect(rmsConnectId);
		
		//level progress
		if(!_bBonusPack){
			RMSObjects.createRMSConnect(0);
			RMSObjects.rmsConnects[0].load();
		}else{
			RMSObjects.createRMSConnect(9);
			RMSObjects.rmsConnects[9].load();
		}
	}
	
	
	/**
	 * Runs after freeResources so that this screen holds no references to the released images and
	 * sprites; _imgStar, _imgTileDecor and the game texts are not cleared.
	 */
	private void freeGraphics() {
		_imgBg = null;
		_imgGameLogo = null;
		_sprArrow = null;
		_sprFkButton = null;
		_sprFkIcons = null;
		_sprMenuButton = null;
		_sprMenuIcons = null;
		_sprProgressBarBg = null;
		_sprProgressBarIconBg = null;
		_sprProgressBarIconFg = null;
		_sprWindows = null;
		_sprGameDecor = null;
		_ptTitle = null;
		_ptItemName = null;
		_ptInstructions = null;
	}
	
	/**
	 * Stores a 1 to 3 star rating under the level number in the local score table of the pack
	 * being played, then saves the pack's store, creating it first if it does not exist yet.
	 */
	private void addScoreToTable(){
		//save star rating of this level
		if(!_bBonusPack){
			PowV2ScoreItem scoreItem = new PowV2ScoreItem();
			scoreItem.powGameId = 0;
			scoreItem.scorePos = _iActualLevel;
			scoreItem.userName = Integer.toString(_iActualLevel);
			// For example, with a high threshold of 3000 and a middle one of 2000, a score of 2500
			// gives 2 stars and 1900 gives 1; a finished level is never rated 0.
			if(RMSObjects.game.getScore() >= Level._iScoreHig){
				scoreItem.scoreValue = 3;
			}else if(RMSObjects.game.getScore() >= Level._iScoreMid){
				scoreItem.scoreValue = 2;
			}else{
				scoreItem.scoreValue = 1;
			}
			// The level number is used as both the user name and the position, so a later rating
			// for the same level is inserted at that level's position.
			RMSObjects.localScores.userName = Integer.toString(_iActualLevel);
			RMSObjects.localScores.insertScoreItem(scoreItem, _iActualLevel);
			if (!RMSObjects.rmsConnects[0].isExist()) {
				RMSObjects.rmsConnects[0].create();
			}
			RMSObjects.rmsConnects[0].save();
		}else{
			PowV2ScoreItem scoreItem = new PowV2ScoreItem();
			scoreItem.powGameId = 0;
			scoreItem.scorePos = _iActualLevel;
			scoreItem.userName = Integer.toString(_iActualLevel);
			if(RMSObjects.game.getScore() >= Level._iScoreHig){
				scoreItem.scoreValue = 3;
			}else if(RMSObjects.game.getScore() >= Level._iScoreMid){
				scoreItem.scoreValue = 2;
			}else{
				scoreItem.scoreValue = 1;
			}
			RMSObjects.localScoresBonus.userName = Integer.toString(_iActualLevel);
			RMSObjects.localScoresBonus.insertScoreItem(scoreItem, _iActualLevel);
			if (!RMSObjects.rmsConnects[9].isExist()) {
				RMSObjects.rmsConnects[9].create();
			}
			RMSObjects.rmsConnects[9].save();
		}
	}
	
	/**
	 * The switch always tests the constant 0 and so always reaches the default branch: every call
	 * returns 0 whatever gameType is, and the case table is never used.
	 */
	private int getRMSConnectIdByGameType(int gameType){
		// the connect id does not depend on the game type
		switch(0){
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
	 * An interruption during play saves the paused game and opens the in-game menu, so play does
	 * not continue behind a hidden screen; music is stopped in every sub-state.
	 */
	public void beforeInteruption() {
		if(_iStatus == 0){ 
			setGameMenuStatus() ;
		}
		mainCanvas.getSoundManager().Stop();
	}

	/**
	 * Restarts the game music on return; beforeInteruption has already moved play into the menu,
	 * so nothing else resumes here.
	 */
	public void afterInteruption() {
		mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
	}
	
	/**
	 * Builds the whole layout from the sprite and screen sizes and also sets Jewel's shared
	 * drawing offsets and speed, so the game must not be drawn before this runs.
	 */
	private void calculatePositions(){
		// Centers sprite 13 inside sprite 25 by subtracting half widths; for example a 40 pixel
		// frame and a 30 pixel sprite give 20 - 15 = 5 on both axes.
		Jewel.SHIFT_HORIZONTAL_SEL = (Resources.resSprs[25].getWidth() >> 1) - (Resources.resSprs[13].getWidth() >> 1);
		Jewel.SHIFT_VERTICAL_SEL = (Resources.resSprs[25].getWidth() >> 1) - (Resources.resSprs[13].getWidth() >> 1);
		// Image 5's width is the board cell size; the board is eight cells wide and high, and all
		// game-area values below depend on it.
		Jewel.BLOCKSIZE = Resources.resImgs[5].getWidth();

		// Offsets that center sprite 13 in a cell, sprite 18 in a cell, and a falling object at
		// half the cell height minus one.
		Jewel.SHIFT_HORIZONTAL = (Resources.resImgs[5].getWidth() >> 1) - (Resources.resSprs[13].getWidth() >> 1);
		Jewel.SHIFT_VERTICAL = (Resources.resImgs[5].getHeight() >> 1) - (Resources.resSprs[13].getHeight() >> 1);
		Jewel.SHIFT_HORIZONTAL_FALL = (Resources.resImgs[5].getWidth() >> 1) - (Resources.resSprs[13].getWidth() >> 1);
		Jewel.SHIFT_VERTICAL_FALL = (Resources.resImgs[5].getHeight() >> 1) - 1;
		Jewel.SHIFT_HORIZONTAL_ESCAPE = (Resources.resImgs[5].getWidth() >> 1) - (Resources.resSprs[18].getWidth() >> 1);
		Jewel.SHIFT_VERTICAL_ESCAPE = (Resources.resImgs[5].getHeight() >> 1) - (Resources.resSprs[18].getHeight() >> 1);
		
		// calculate tiles
		int _offsetX = ((_WIDTH >> 1) %_sprWindows.getWidth())>0?(((_WIDTH >> 1) %_sprWindows.getWidth())):_sprWindows.getWidth();
		int _offsetTopY = _sprFkButton.getHeight();
		int _offsetBottomY = _sprFkButton.getHeight();
		// Space between the top and bottom soft-key bands, each as tall as the soft-key button.
		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;

		// calculate positions of UI 
		_iOffsetX = _offsetX;
		_iOffsetY >>= 4;

		final int posX = 0;
		final int posY = _imgGameLogo.getHeight() + _iOffsetY;

		//STATUS_GAME
		_iOffsetX = _offsetX;
		// Shift binds weaker than minus, so the gap above the board is (HEIGHT - 8 cells) >> 1,
		// and the bar is centered in it: HEIGHT 320 and 30 pixel cells give a gap of 40, and a 20
		// pixel bar starts at (40 - 20) >> 1 = 10.
		int _iTmpY = ((MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3) >> 1) - _sprProgressBarBg.getHeight()) >> 1;
		_rectTop = new Rectangle(_iOffsetXDefault, _iTmpY,
				_WIDTH - (_iOffsetXDefault << 1), _sprProgressBarBg.getHeight() );

		// Rounds the bar width down to whole bar pieces and centers it; 240 pixels with 32 pixel
		// pieces become 224 pixels starting at x = 8, so paintGameProgressBar's piece loop fills
		// it exactly.
		int _iWidth = (_WIDTH % _sprProgressBarBg.getWidth()) == 0 ? _WIDTH : _WIDTH - (_WIDTH % _sprProgressBarBg.getWidth());
		int _iOffsetXs = (_WIDTH - _iWidth) >> 1;
		_rectTop = new Rectangle(_iOffsetXs, _iTmpY,
				_iWidth, _sprProgressBarBg.getHeight() );
		// x is the screen center because paintLogo draws the logo with HCENTER anchoring.
		_rectLogo = new Rectangle(_WIDTH >> 1, 0, _imgGameLogo.getWidth(), _imgGameLogo.getHeight() );

		//calculate position of dialog
		_iFinalHeight = ((_panelHeight % _sprWindows.getWidth()) == 0)?_panelHeight:_panelHeight-((_panelHeight % _sprWindows.getWidth()));
		_rectDialog = new Rectangle(_iOffsetX, _offsetTopY,
				_WIDTH - (_iOffsetX << 1), _iFinalHeight );

		// Text area inside the window, inset by half a soft-key icon on each side horizontally and
		// by one full icon height at the top and bottom.
		_rectText = new Rectangle(_iOffsetX + (_sprFkIcons.getWidth() >> 1), _offsetTopY + _sprFkIcons.getHeight(), 
				_WIDTH - (_iOffsetX << 1) - (_sprFkIcons.getWidth()), _iFinalHeight - (_sprFkIcons.getHeight() << 1));
		
		// The restart button sits in the screen center; the sounds button goes a quarter height
		// below it, and the instructions and main menu buttons one button width to its left and
		// right, raised by half a button height.
		_rectItems[COMP_ID_RESTART] = new Rectangle(
				(_WIDTH >> 1) - (_sprMenuButton.getWidth() >> 1), 
				(_HEIGHT >> 1) - (_sprMenuButton.getHeight() >> 1),
				_sprMenuButton.getWidth(), _sprMenuButton.getHeight());
		
		int pY = _rectItems[COMP_ID_RESTART].y + _rectItems[COMP_ID_RESTART].height;
		int pX = (_WIDTH >> 1) - (_sprMenuButton.getWidth() >> 1);
		int pXoffset = _sprMenuButton.getWidth();
		
		_rectItems[COMP_ID_SOUNDS] = new Rectangle(pX, pY + (_sprMenuButton.getHeight() >> 2), 
				_sprMenuButton.getWidth(), _sprMenuButton.getHeight());
		_rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(pX - pXoffset, pY- (_sprMenuButton.getHeight() >> 1), 
				_sprMenuButton.getWidth(), _sprMenuButton.getHeight());
		_rectItems[COMP_ID_MAINMENU] = new Rectangle(pX + pXoffset, pY - (_sprMenuButton.getHeight() >> 1), 
				_sprMenuButton.getWidth(), _sprMenuButton.getHeight());
		
		// The up arrow sits just above the window and the down arrow a quarter arrow height below
		// it, both horizontally centered on the window.
		_rectItems[COMP_ID_ARR_UP] = new Rectangle(
				_rectDialog.getCenterX()- (_sprArrow.getWidth() >> 1), 
				_rectDialog.y - _sprArrow.getHeight(), 
				_sprArrow.getWidth(), _sprFkIcons.getHeight());
		_rectItems[COMP_ID_ARR_DOWN] = new Rectangle(
				_rectDialog.getCenterX()- (_sprArrow.getWidth() >> 1), 
				_rectDialog.y + _rectDialog.height + (_sprArrow.getHeight() >> 2), 
				_sprArrow.getWidth(), _sprArrow.getHeight());

		//STATUS_GAME
		_rectItems[COMP_ID_HINT] = new Rectangle(0,
				MainCanvas.HEIGHT - (_sprFkButton.getWidth() << 1),
				_sprFkButton.getWidth() << 1, _sprFkButton.getHeight() << 1);
		_rectItems[COMP_ID_MENU] = new Rectangle(
				MainCanvas.WIDTH - (_sprFkButton.getWidth() << 1),
				MainCanvas.HEIGHT - (_sprFkButton.getHeight() << 1),
				_sprFkButton.getWidth() << 1, _sprFkButton.getHeight() << 1);
		
		
		// Needs _iOffsetX and _iFinalHeight, which are set above.
		calculateWindowTiles();
		// calculate positions for game
		_rectGameArea = new Rectangle((MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1, (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1,
									(Jewel.BLOCKSIZE  << 3), (Jewel.BLOCKSIZE  << 3));	
		
		PROGRESH = 50;
		// Board width times 256 divided by 48; a 240 pixel board gives 61440 / 48 = 1280.
		Jewel.MOVE_VELOCITY = (_rectGameArea.width << 8) / 48;
		// Half of how much wider sprites 16 and 17 are than one cell.
		Jewel.DSP_BNSBOMB = (Resources.resSprs[16].getWidth() - Jewel.BLOCKSIZE) >> 1;
		Jewel.DSP_BNSCROSS = (Resources.resSprs[17].getWidth() - Jewel.BLOCKSIZE) >> 1;
		// The board's top edge, where paintGameDecor hangs its top border row.
		_iDecorTop = ((_rectGameArea.y ) );
	}
	
	/**
	 * Counts whole tiles in the window; a 224 by 272 window with 16 pixel tiles gives 14 columns
	 * and 17 rows, which matches the tiles paintWindow draws.
	 */
	private void calculateWindowTiles(){
		//calculate number of tiles
			_totalColTiles = (_WIDTH - (_iOffsetX << 1)) / _sprWindows.getWidth();
			_totalRowTiles =  _iFinalHeight / _sprWindows.getWidth();
	}
	
	/**
	 * Called every frame: restarts music after an interruption, advances play, animates the result
	 * dialog, scrolls the instructions and then moves any pending sub-state transition one step.
	 */
	public void update(long lastRunLenght) {
		// While no interruption is flagged, the countdown runs to 0 first, so music restarts about
		// ten updates after MainCanvas.nokia is set, and only once per setting because the flag is
		// cleared.
		if(MainCanvas.interuption_nokia==0){
			if(_iCycle>0){
				_iCycle--;
			}else if(MainCanvas.nokia==1){
				MainCanvas.nokia=0;
				mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
				_iCycle=10;
			}
		}
		
		//update game logic
		if(_iStatus == STATUS_GAME && _iNextMode!=STATUS_RESULTDIALOG){
			RMSObjects.game.update(lastRunLenght);
			// A finished level is tested first, so if the game reports both states at once the
			// level counts as done and icount is not touched.
			if(RMSObjects.game.isLevelDone()){
				startAnimation(true,STATUS_RESULTDIALOG);
			}else if(RMSObjects.game.isGameOver()){
				startAnimation(true,STATUS_RESULTDIALOG);
				// The blink counter starts only when getTopScore's value is below the current
				// score; otherwise it stays at -1 and the dialog is not repainted by update.
				icount=-1;
				if(getTopScore()<RMSObjects.game.getScore()){
					icount=0;
				}
			}
			((Canvas)mainCanvas).repaint();
		}
		if(_iStatus == STATUS_RESULTDIALOG){
			
			// Cycles 0 to 9 and repaints each update, so the result dialog is redrawn continuously
			// while the counter is active.
			if(icount>=0){
				icount++;
				icount%=10;
				((Canvas)mainCanvas).repaint();
			}
		}
		
		// Cleared first so that update repaints only when textMove actually moved the text.
		if(_iStatus == STATUS_INSTRUCTIONS){
			_bNeedRepaint = false;
			textMove();
			if(_bNeedRepaint){
				((Canvas)mainCanvas).repaint();
			}
		}
		// animationController must run before animationComponentsUpdate: it starts the hide
		// animations for the request while _iSequence is still hide, and the second call then
		// applies the new status.
		animationController();
		animationComponentsUpdate();
	}
	
	/**
	 * Only queues a transition: both branches set the hide sequence, and the switch happens in the
	 * following update, so code that reads _iStatus right after this call still sees the old
	 * sub-state.
	 */
	private void startAnimation(boolean changeSequence,int nextMode){
		_bChangeSequence = changeSequence;
		_iNextMode = nextMode;
		if(nextMode == STATUS_TUTORIAL){
			_iSequence = _iSequenceHide;
		}else{
			_iSequence = _iSequenceHide;
		}
	}
	
	/**
	 * Starts the show or hide animations of every component once per request and clears the flag;
	 * its return value is false on every path.
	 */
	private boolean animationController(){
			
		boolean _return = false;
		if (_bChangeSequence) {
			if (_iSequence == _iSequenceShow) {
				showAnimationComponent();
				_bChangeSequence = false;
			} else if (_iSequence == _iSequenceHide) {
				hideAnimationComponent();
				_bChangeSequence = false;
			} else if (_iSequence == _iSequenceStop) {
				_bChangeSequence = false;
			}
		}
		return _return;
		
	}
	
	/**
	 * Unless the target is STATUS_MAIN_MENU, which the second block handles by changing the
	 * screen, a single call moves a pending hide through show to stop. The status switch to _iNextMode and
	 * both repaints therefore happen within one update, and _iStatus keeps its old value until
	 * then.
	 */
	private void animationComponentsUpdate(){
		if (_iSequence == _iSequenceHide && _iNextMode != STATUS_MAIN_MENU) {
			_iSequence = _iSequenceShow ;
			_iStatus = _iNextMode;
			_bChangeSequence = true;
			((Canvas)mainCanvas).repaint();
		} else if (_iSequence == _iSequenceShow) {
			_iSequence = _iSequenceStop;
			((Canvas)mainCanvas).repaint();
		}
		
		boolean _return = false;
		
		// Reached after the first block has run; with any target except STATUS_MAIN_MENU the
		// sequence is already show and becomes stop here. For the main menu the first block was
		// skipped, so this branch opens the menu screen and sets the show sequence, which the next
		// animationController call turns into show animations.
		if ( !_return ){
			if (_iSequence == _iSequenceHide) {
				if(_iNextMode == STATUS_MAIN_MENU){
					startMenuScreen() ;
				}
				_iSequence = _iSequenceShow ;
				_iStatus = _iNextMode;
				_bChangeSequence = true ;
			} else if (_iSequence == _iSequenceShow) {
				_iSequence = _iSequenceStop;
			}
		}
	}
	

	
	/**
	 * Switches the canvas to the main menu screen and starts the menu music if sound is enabled.
	 */
	private void startMenuScreen(){
		ScreenMenu sg = new ScreenMenu(mainCanvas,0);
		if(mainCanvas.getSoundManager().IsSoundOn()){
			mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);	
		}
		mainCanvas.changeLastActiveScreen(sg);
	}
	
	/**
	 * Opens the level list of the pack just played, then replaces the game music with the menu
	 * music if sound is enabled.
	 */
	private void startSelectLevel(){
		if(!_bBonusPack){
			mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
		}else{
			mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));	
		}
		
		mainCanvas.getSoundManager().Stop();
		if(mainCanvas.getSoundManager().IsSoundOn()){
			mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
		}
	}
	
	/**
	 * Clears the local score and star text; nothing inside the try block can throw.
	 */
	private void reset(){
		try{
			score = 0;
			stars ="";
		}
		catch(Exception e){
		}
	}
	

	
	/**
	 * Background first, then the current sub-state, then the soft-key buttons on top; statuses
	 * with no case, such as -1 and 9, draw only the background and paintFK draws nothing for them.
	 */
	public void paint(Graphics g) {

		paintBackground(g);
		
		switch(_iStatus){
			case STATUS_GAME:
				paintGame(g);
			break;
			case STATUS_INGAMEMENU:
				paintGameMenuScreen(g);
			break;
			case STATUS_RESULTDIALOG:
				paintResultScreen(g);
			break;
			case STATUS_INSTRUCTIONS:
				paintInstructionsScreen(g);
			break;
			case STATUS_TUTORIAL:
				paintTutorialScreen(g);
			break;
			case STATUS_STARTSCREEN:
				paintLevelGoalScreen(g);
			break;
			case STATUS_RESTARTSCREEN:
				paintRestartScreen(g);
			break;
			case STATUS_LAST_MESSAGE:
				paintLastMessageScreen(g);
			break;
			case STATUS_REALY_QUIT:
				paintRealyQuitScreen(g);
			break;
			
		}
		paintFK( g);		
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.TOP
				| Graphics.LEFT);		
	}

	private void paintGame(Graphics g) {
		RMSObjects.game.paint(g);
		paintGameDecor( g );
		paintGameProgressBar(g);
	}
	
	private void paintGameMenuScreen(Graphics g) {
		paintLogo(g);
		paintDialog(g);
	}
	private void paintInstructionsScreen(Graphics g) {
		paintWindow(g,false);
		paintInstructionsTxt(g);
		paintArrows( g );
	}
	private void paintLastMessageScreen(Graphics g) {
		paintWindow(g,false);
		paintLastMessageTxt(g);
	}
	
	private void paintRealyQuitScreen(Graphics g) {
		paintWindow(g,false);
		paintRealyQuitMessageTxt(g);
	}
	
	
	private void paintRestartScreen(Graphics g) {
		paintWindow(g,false);
		paintRestartTxt(g);
	}
	private void paintResultScreen(Graphics g) {
		paintWindow(g,false);
		paintResultTxt(g);
	}
	private void paintLevelGoalScreen(Graphics g) {
		paintWindow(g,false);
		paintLevelGoalTxt(g);
	}
	
	private void paintTutorialScreen(Graphics g) {
		paintWindow(g,true);
		paintTutorialTxt(g);
	}
	
	private void paintLogo(Graphics g) {
		g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, Graphics.HCENTER
				| Graphics.TOP);
	}
	
	/**
	 * Each of the four menu buttons is drawn, and only the one matching _iSelectedCompId gets the
	 * highlight overlay.
	 */
	private void paintDialog(Graphics g) {
		if (_iSelectedCompId == COMP_ID_RESTART) {
			paintButton(g, COMP_ID_RESTART, true);
		} else {
			paintButton(g, COMP_ID_RESTART, false);
		}
		if (_iSelectedCompId == COMP_ID_INSTRUCTIONS) {
			paintButton(g, COMP_ID_INSTRUCTIONS, true);
		} else {
			paintButton(g, COMP_ID_INSTRUCTIONS, false);
		}
		if (_iSelectedCompId == COMP_ID_SOUNDS) {
			paintButton(g, COMP_ID_SOUNDS, true);
		} else {
			paintButton(g, COMP_ID_SOUNDS, false);
		}
		if (_iSelectedCompId == COMP_ID_MAINMENU) {
			paintButton(g, COMP_ID_MAINMENU, true);
		} else {
			paintButton(g, COMP_ID_MAINMENU, false);
		}
	}
	
	/**
	 * Picks the icon frame for the button id, with the sounds icon showing the current sound
	 * setting; ids outside the four handled ones keep the previous icon frame.
	 */
	private void paintButton(Graphics g, int _iDx, boolean _bSelected) {
			switch (_iDx) {
				case 1:
					_sprMenuIcons.setFrame(0);
					break;
				case 3:
					if(mainCanvas.getSoundManager().IsSoundOn()){
						_sprMenuIcons.setFrame(2);
					}else{
						_sprMenuIcons.setFrame(3);
					}
					break;
				case 5:
					_sprMenuIcons.setFrame(4);
					break;
				case 6:
					_sprMenuIcons.setFrame(5);
					break;			
			}
	
			// The plain button frame 0 and the centered icon are drawn first, and a selected
			// button then gets frame 1 painted over them at the same spot.
			_sprMenuButton.setFrame(0);
			_sprMenuButton.setPosition(_rectItems[_iDx].x, _rectItems[_iDx].y);
			_sprMenuIcons.setPosition(_rectItems[_iDx].x + ((_sprMenuButton.getWidth() >> 1) - (_sprMenuIcons
					.getWidth() >> 1)), _rectItems[_iDx].y + ((_sprMenuButton.getHeight() >> 1) - (_sprMenuIcons
					.getHeight() >> 1)));
			_sprMenuButton.paint(g);
			_sprMenuIcons.paint(g);
	
			if (_bSelected) {
				_sprMenuButton.setFrame(1);
				_sprMenuButton.setPosition(_rectItems[_iDx].x, _rectItems[_iDx].y);
				_sprMenuButton.paint(g);
			}
		}
	/**
	 * Draws eight border tiles along the top edge of the board and eight rotated by 180 degrees
	 * along its bottom edge.
	 */
	private void paintGameDecor(Graphics g){

		int _iIdx;

		//TOP
		_sprGameDecor.setTransform(Sprite.TRANS_NONE);
		for (_iIdx = 0; _iIdx < 8; _iIdx++) {
			// Subtracting two half heights places each top tile fully above the board, touching
			// its top edge; the bottom row starts at the board's bottom edge.
			_sprGameDecor.setPosition(_rectGameArea.x + _iIdx * _sprGameDecor.getWidth(),
					 _iDecorTop - (_sprGameDecor.getHeight()>>1) - (_sprGameDecor.getHeight()>>1));
			_sprGameDecor.paint(g);

		}
		//BOT
		_sprGameDecor.setTransform(Sprite.TRANS_ROT180);
		for (_iIdx = 0; _iIdx < 8; _iIdx++) {
			_sprGameDecor.setPosition(_rectGameArea.x + _iIdx * _sprGameDecor.getWidth(),
					 _iDecorTop + _rectGameArea.height);
			_sprGameDecor.paint(g);

		}
			
	}
	
	private void paintTitle(Graphics g) {
		_ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2,
				Graphics.HCENTER | Graphics.VCENTER);
	}
		
	
	/**
	 * Builds the target text for the game mode, draws the bar from its pieces with the mode icon
	 * in the middle, and writes the score on the right and the target on the left.
	 */
	private void paintGameProgressBar(Graphics g) {
		// texty bodovanie
		String _sTmpTarget ="";
		String _sTmpScore = ""+RMSObjects.game.getScore()+"";
		// Moves modes show the letter m and the moves left, and timed modes 1, 4 and 6 a space and
		// the seconds left; for example 20 allowed moves after 5 gives "m15".
		if(_iGameMode != 1 && _iGameMode != 7 && _iGameMode != 4 && _iGameMode != 6){
			_sTmpTarget = _sTmpTarget + "m"+ (Level._iMoves - MainCanvas.moveCounter);
		}else if(_iGameMode == 7){
			_sTmpTarget = _sTmpTarget + "m"+ (Level._iMoves - MainCanvas.moveCounter);
		}else if(_iGameMode == 1 || _iGameMode == 4 || _iGameMode == 6){
			_sTmpTarget = _sTmpTarget + " "+ Integer.toString((int) Level._lTime - RMSObjects.game.getTimeInSec());
		}
			
		// Mode 3 adds the objects still to bring down, shown as "d0" once the progress passes the
		// level's count instead of a negative number.
		if(_iGameMode == 3){
			if ((Level._iDownfallObjCount - Game._iProgressSecondary)>=0){
				_sTmpTarget = _sTmpTarget + "d"+ (Level._iDownfallObjCount - Game._iProgressSecondary);
			}else{
				_sTmpTarget = _sTmpTarget + "d0";
			}
		}
		
		// Mode 2 does the same with the escape count; 4 objects with 1 done give "d3", so 20 moves
		// after 5 give "m15d3" in total.
		if(_iGameMode == 2){
			if ((Level._iEscapeObjCount - Game._iProgressSecondary)>=0){
				_sTmpTarget = _sTmpTarget + "d"+ (Level._iEscapeObjCount - Game._iProgressSecondary);
			}else{
				_sTmpTarget = _sTmpTarget + "d0";
			}
		}
		
		
		// Mode 6 adds the escape count and, under ten seconds left, the remaining seconds a second
		// time after it.
		if(_iGameMode == 6){	
			if ((Level._iEscapeObjCount - Game._iProgressSecondary)>=0){
				_sTmpTarget = _sTmpTarget + "d"+ (Level._iEscapeObjCount - Game._iProgressSecondary);
				if(Level._lTime - RMSObjects.game.getTimeInSec() < 10){
					_sTmpTarget = _sTmpTarget +" "+ Integer.toString((int) Level._lTime - RMSObjects.game.getTimeInSec());
				}
			}else{
				_sTmpTarget = _sTmpTarget + "d0";
				if(Level._lTime - RMSObjects.game.getTimeInSec() < 10){
					_sTmpTarget = _sTmpTarget +" "+ Integer.toString((int) Level._lTime - RMSObjects.game.getTimeInSec());
				}
			}
		}		
		
			// Whole pieces across the rounded bar width, with frame 0 for the first, 2 for the
			// last and 1 between; a bar of only one piece gets frame 0.
			int _iTotalPieces = _rectTop.width / _sprProgressBarBg.getWidth();
			int _iOffsetX = (_WIDTH - _rectTop.width)>> 1;
			for(int _iIdx = 0; _iIdx < _iTotalPieces; _iIdx ++){
				if(_iIdx == 0){
					_sprProgressBarBg.setFrame(0);
				}else if( _iIdx == _iTotalPieces - 1){
					_sprProgressBarBg.setFrame(2);
				}else{
					_sprProgressBarBg.setFrame(1);
				}
				_sprProgressBarBg.setPosition(_iOffsetX + _iIdx * _sprProgressBarBg.getWidth(), _rectTop.y);
				_sprProgressBarBg.paint(g);
			}
			
					
			// The icon background is centered on the bar, and the mode icon is then centered on
			// it.
			_sprProgressBarIconBg.setFrame(1);
			_sprProgressBarIconBg.setPosition(_rectTop.getCenterX() - (_sprProgressBarIconBg.getWidth() >> 1), _rectTop.y);
			_sprProgressBarIconBg.paint(g);
	
			
		// Modes outside 0 to 8 keep whatever icon frame was set before.
		switch(_iGameMode){
			case 0:
				_sprProgressBarIconFg.setFrame(0);	
			break;
			case 1:
				_sprProgressBarIconFg.setFrame(1);	
			break;
			case 2:
				_sprProgressBarIconFg.setFrame(3);
			break;
			case 3:
				_sprProgressBarIconFg.setFrame(2);
			break;
			case 4:
				_sprProgressBarIconFg.setFrame(4);
			break;
			case 5:
				_sprProgressBarIconFg.setFrame(4);
			break;
			case 6:
				_sprProgressBarIconFg.setFrame(3);
			break;
			case 7:
				_sprProgressBarIconFg.setFrame(0);	
			break;
			case 8:
				_sprProgressBarIconFg.setFrame(4);	
			break;
		}
		_sprProgressBarIconFg.setPosition(
				_sprProgressBarIconBg.getX() + ((_sprProgressBarIconBg.getWidth() >> 1) - (_sprProgressBarIconFg.getWidth() >> 1)),
				_sprProgressBarIconBg.getY() + ((_sprProgressBarIconBg.getHeight() >> 1) - (_sprProgressBarIconFg.getHeight() >> 1)));
		_sprProgressBarIconFg.paint(g);	

			
			// The numbers are aligned against a rectangle spanning the whole screen width at the
			// bar's height, so the score is flush right and the target flush left; both are
			// shifted up by half of the gap between bar and text heights.
			int _iOff = (_sprProgressBarBg.getHeight() >> 1) - (_ptGameScore.getTextHeight() >> 1);
			Rectangle _lect = new Rectangle(0, 
					_rectTop.y,
					_WIDTH , 
					_sprProgressBarBg.getHeight() );
			
			
			//score
			_ptGameScore.prepareText(_sTmpScore, _rectTop.width);
			_ptGameScore.drawText(g, _lect, -(_iOff >> 1), Graphics.RIGHT
					| Graphics.VCENTER);		
			
			//target
			_ptGameTarget.prepareText(_sTmpTarget, _rectTop.width);
			_ptGameTarget.drawText(g, _lect, -(_iOff >> 1), Graphics.LEFT
					| Graphics.VCENTER);		
	}
	
	/**
	 * Covers _rectDialog column by column in square tiles as wide as the window sprite; because
	 * the window size is a whole number of tiles, the counters end at _totalColTiles and
	 * _totalRowTiles.
	 */
	private void paintWindow(Graphics g,boolean _bTutorial) {
			int _actualTileX = 0;
			int _actualTileY = 0;
			
			//PAINT INTERIOR
			
				for(int x = _rectDialog.x; x < _rectDialog.x + _rectDialog.width; x+=_sprWindows.getWidth()){
					for(int y = _rectDialog.y; y < _rectDialog.y + _rectDialog.height; y+=_sprWindows.getWidth()) {
						// Tile position within the grid selects a corner, edge or interior frame.
						_sprWindows.setFrame(this.getWindowTileSprite(_actualTileX,_actualTileY));
						_sprWindows.setPosition(x, y);	
						_sprWindows.paint(g);
						_actualTileY++;
						
					}
					// The row counter restarts for each column, so every column gets its top and
					// bottom edge frames.
					_actualTileY=0;
					_actualTileX++;
				}
	}
	
	/**
	 * Arrows appear only when the text is at least as tall as its rectangle, the same test that
	 * lets textMove, dragUp and dragDown scroll.
	 */
	private void paintArrows( Graphics g ) {
		// render panel
		if( _ptInstructions.getTextHeight() >= _rectText.height ){
			
			//paint arrows
			if( _bScrollUP ){
				_sprArrow.setTransform( Sprite.TRANS_ROT180 );
				_sprArrow.setPosition( _rectItems[COMP_ID_ARR_UP].x, _rectItems[COMP_ID_ARR_UP].y );
				_sprArrow.paint( g );
			}
			if( _bScrollDOWN ){
				_sprArrow.setTransform( Sprite.TRANS_NONE );
				_sprArrow.setPosition( _rectItems[COMP_ID_ARR_DOWN].x, _rectItems[COMP_ID_ARR_DOWN].y );
				_sprArrow.paint( g );
			}
		}
	}

	/**
	 * Drawn at the scroll offset kept by textMove, dragUp and dragDown.
	 */
	private void paintInstructionsTxt(Graphics g) {
		_ptInstructions.drawText(g, _rectText, _iTextOffsetY, Graphics.TOP
				| Graphics.LEFT);	
		
	}
	
	/**
	 * Shows the controls page first while MainCanvas.controlsTut is 0 and level is 0, and
	 * otherwise the page for the game mode; modes 4, 6 and 7 have no page and draw an empty
	 * string.
	 */
	private void paintTutorialTxt(Graphics g) {
		
		String _sTutotialTxt ="";
		
		if(MainCanvas.controlsTut==0 && level==0){
			_sTutotialTxt = Resources.resTexts[0].getHashedString(29);
		}else{
		
			switch(_iGameMode){
				case 0:
					_sTutotialTxt = Resources.resTexts[0].getHashedString(31);
				break;
				case 1:
					_sTutotialTxt = Resources.resTexts[0].getHashedString(35);
				break;
				case 2:
					_sTutotialTxt = Resources.resTexts[0].getHashedString(33);
				break;
				case 3:
					_sTutotialTxt = Resources.resTexts[0].getHashedString(34);
				break;
				case 5:
					_sTutotialTxt = Resources.resTexts[0].getHashedString(32);
				break;
			}
		}
		
		// On screens of 176 by 208, 176 by 220 or 208 by 208, and whenever MainCanvas._bFranceLang
		// is set, the text gets the whole screen on a red fill instead of the window's text
		// rectangle.
		boolean _bShitDevice = false;
		if(_WIDTH== 176 && _HEIGHT== 208){
			_bShitDevice = true;
		}
		
		if(_WIDTH== 176 && _HEIGHT== 220){
			_bShitDevice = true;
		}
		
		if(_WIDTH== 208 && _HEIGHT== 208){
			_bShitDevice = true;
		}
		
		if(MainCanvas._bFranceLang){
			_bShitDevice = true;
		}
			
		if(_bShitDevice){
			// A full-screen rectangle inset by half a window tile on every side.
			Rectangle _rectTmp = new Rectangle(_sprWindows.getWidth() >> 1,(_sprWindows.getWidth() >> 1), _WIDTH - _sprWindows.getWidth() , _HEIGHT - _sprWindows.getWidth() );
			g.setColor( 0xEB2828 );
			g.fillRect(0, 0, _WIDTH, _HEIGHT);
			_ptGameTutorial.prepareText(_sTutotialTxt, _rectTmp.width);
			_ptGameTutorial.setLineHeightCorrection(-2);
			_ptGameTutorial.drawText(g, _rectTmp, 0, Graphics.HCENTER
					| Graphics.TOP);	
		}else{
			_ptGameTutorial.prepareText(_sTutotialTxt, _rectText.width);
			_ptGameTutorial.setLineHeightCorrection(-2);
			_ptGameTutorial.drawText(g, _rectText, 0, Graphics.HCENTER
					| Graphics.TOP);	
		}
		
	}
	
	/**
	 * Builds the goal sentence for the game mode from text entries and Level's move, time, object
	 * and minimum-score values; a mode with no case, such as 8, draws an empty string.
	 */
	private void paintLevelGoalTxt(Graphics g) {
		String _sGoalsTxt ="";
		
		switch(_iGameMode){
			case 0:
				_sGoalsTxt = Resources.resTexts[0].getHashedString(43) + " "+Level._iMoves +" "+
							 Resources.resTexts[0].getHashedString(44) +". "+
							 Resources.resTexts[0].getHashedString(36)+" "+ Level._iScoreMin +" "+ 
							 Resources.resTexts[0].getHashedString(37);
				
			break;
			case 1:
				_sGoalsTxt = Resources.resTexts[0].getHashedString(36)+" "+ Level._iScoreMin +" "+ 
							 Resources.resTexts[0].getHashedString(37)+" "+
							 Resources.resTexts[0].getHashedString(45)+
							 " "+ Level._lTime+
							 " "+ Resources.resTexts[0].getHashedString(46);
					
			break;
			case 2:
				_sGoalsTxt = Resources.resTexts[0].getHashedString(39)+" "+Level._iEscapeObjCount +" "+ 
							 Resources.resTexts[0].getHashedString(40)+" "+
							 Resources.resTexts[0].getHashedString(43) + " "+Level._iMoves +" "+ 
							 Resources.resTexts[0].getHashedString(48)+". "+ 
							 Resources.resTexts[0].getHashedString(36)+" "+Level. _iScoreMin +" "+ 
							 Resources.resTexts[0].getHashedString(37);
				
			break;
			case 3:
				_sGoalsTxt = Resources.resTexts[0].getHashedString(41)+" "+Level._iDownfallObjCount +" "+ 
							 Resources.resTexts[0].getHashedString(42)+" "+Resources.resTexts[0].getHashedString(47) +" "+
							 Level._iMoves +" "+ Resources.resTexts[0].getHashedString(48)+". "+  
							 Resources.resTexts[0].getHashedString(36)+" "+Level. _iScoreMin +" "+
							 Resources.resTexts[0].getHashedString(37);
				
			break;
			case 4:
				_sGoalsTxt = Resources.resTexts[0].getHashedString(38)+" "+
							 Resources.resTexts[0].getHashedString(45)+" "+ Level._lTime+" "+
							 Resources.resTexts[0].getHashedString(46)+". "+
							 Resources.resTexts[0].getHashedString(36)+" "+Level. _iScoreMin +" "+ 
							 Resources.resTexts[0].getHashedString(37);
				
			break;
			case 5:
				_sGoalsTxt = Resources.resTexts[0].getHashedString(38)+" "+
							 Resources.resTexts[0].getHashedString(36)+" "+Level. _iScoreMin +" "+ 
							 Resources.resTexts[0].getHashedString(37);
				
			break;
			case 6:
				_sGoalsTxt = Resources.resTexts[0].getHashedString(39)+" "+Level._iEscapeObjCount +" "+
							 Resources.resTexts[0].getHashedString(40)+" "+Resources.resTexts[0].getHashedString(45)+
							 " "+ Level._lTime+" "+ Resources.resTexts[0].getHashedString(46)+". "+  
							 Resources.resTexts[0].getHashedString(36)+" "+Level. _iScoreMin +" "+ 
							 Resources.resTexts[0].getHashedString(37);

			break;
			case 7:
				_sGoalsTxt =  Resources.resTexts[0].getHashedString(43) + " "+Level._iMoves +" "+ 
							  Resources.resTexts[0].getHashedString(44)+" "+Resources.resTexts[0].getHashedString(45)+
							  " "+ Level._lTime+" "+ Resources.resTexts[0].getHashedString(46)+". "+
							  Resources.resTexts[0].getHashedString(36)+" "+Level. _iScoreMin +" "+
							  Resources.resTexts[0].getHashedString(37);
				
			break;
		}
		// Wrapped to the text rectangle's width and centered in it on both axes.
		_ptGameTxts.prepareText(_sGoalsTxt, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.VCENTER
					| Graphics.HCENTER);		
	}
	
	/**
	 * The pack decides the message pair, and an exact total of 180 stars for the main pack or 60
	 * for the bonus pack selects the second message of the pair.
	 */
	private void paintLastMessageTxt(Graphics g) {
		String _sLastLevelGameMessge = "";
		if(!_bBonusPack){
			if(MainCanvas.totalStars == 180){
				_sLastLevelGameMessge = Resources.resTexts[0].getHashedString(73)+" "+
										Resources.resTexts[0].getHashedString(74);
			}else{
				_sLastLevelGameMessge = Resources.resTexts[0].getHashedString(72);	
			}
		}else{
			if(MainCanvas.totalBonusStars == 60){
				_sLastLevelGameMessge = Resources.resTexts[0].getHashedString(76);
			}else{
				_sLastLevelGameMessge = Resources.resTexts[0].getHashedString(75);
			}
		}
		
		_ptGameTxts.prepareText(_sLastLevelGameMessge, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.HCENTER
					| Graphics.VCENTER);		
	}
	
	private void paintRealyQuitMessageTxt(Graphics g) {
		String _sQuitQuestion = Resources.resTexts[0].getHashedString(77);
		_ptGameTxts.prepareText(_sQuitQuestion, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.HCENTER
					| Graphics.VCENTER);		
	}
	
	
	
	private void paintRestartTxt(Graphics g) {
		String _sRestart = Resources.resTexts[0].getHashedString(78);
		
		_ptGameTxts.prepareText(_sRestart, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.HCENTER
					| Graphics.VCENTER);		
	}
	
	
	
	/**
	 * Picks the win or lose text from the game's state; if neither holds, only the window is
	 * drawn.
	 */
	private void paintResultTxt(Graphics g) {
			if(RMSObjects.game.isLevelDone()){
				paintWinTxt(g);
			}else if(RMSObjects.game.isGameOver()){
				paintLoseTxt(g);
			}
	}
	
	/**
	 * Draws a star row under the title, then the score breakdown centered in the dialog.
	 */
	private void paintWinTxt(Graphics g) {
		int _iTmpScore = RMSObjects.game.getScore();
		int _iTmpPositionX = _WIDTH >> 1;
		int _iTmpPositionY = _rectDialog.y + (_ptGameTxts.getTextHeight()>>1) + (_ptGameTxts.getTextHeight()>>2); 
		String _sTmpFinal = "";
		
		// Three stars are drawn left, center and right with the middle one lowered by an eighth of
		// its height; two are set half a star width either side of center; one is drawn centered;
		// below the minimum score none is drawn.
		if (_iTmpScore >= Level._iScoreHig) {
			g.drawImage(_imgStar, _iTmpPositionX - _imgStar.getWidth(),
					_iTmpPositionY, Graphics.HCENTER
							| Graphics.TOP);
			g.drawImage(_imgStar, _iTmpPositionX, _iTmpPositionY
					+ (_imgStar.getHeight() >> 3), Graphics.HCENTER
					| Graphics.TOP);
			g.drawImage(_imgStar, _iTmpPositionX + _imgStar.getWidth(),
					_iTmpPositionY, Graphics.HCENTER
							| Graphics.TOP);

		} else if (_iTmpScore >= Level._iScoreMid) {
			g.drawImage(_imgStar, _iTmpPositionX - (_imgStar.getWidth() >> 1),
					_iTmpPositionY + (_imgStar.getHeight() >> 3),
					Graphics.HCENTER | Graphics.TOP);
			g.drawImage(_imgStar, _iTmpPositionX + (_imgStar.getWidth() >> 1),
					_iTmpPositionY + (_imgStar.getHeight() >> 3),
					Graphics.HCENTER | Graphics.TOP);
		} else if (_iTmpScore >= Level._iScoreMin) {
			g.drawImage(_imgStar, _iTmpPositionX, _iTmpPositionY
					+ (_imgStar.getHeight() >> 3), Graphics.HCENTER
					| Graphics.TOP);
		}
		
		// Anchored at the top of the dialog and moved up by half its own height.
		_ptGameTxts.prepareText(Resources.resTexts[0].getHashedString(56), _rectText.width);
		_ptGameTxts.drawText(g, _rectDialog, -(_ptGameTxts.getTextHeight() >> 1), Graphics.HCENTER
				| Graphics.TOP);
		
	
		// The first line is what is left after taking out the bonus scores: a total of 1500 with
		// 200 from bombs and 100 from escapes shows 1200. The escape line appears only in mode 2
		// and the downfall line only in mode 3.
		_sTmpFinal = 	Resources.resTexts[0].getHashedString(10)+": "+
						(_iTmpScore - RMSObjects.game.getBombScore() - RMSObjects.game.getEscScore() - RMSObjects.game.getDownScore())+ "\n"+
						Resources.resTexts[0].getHashedString(57)+ ": "+RMSObjects.game.getBombScore()+"\n"+
						((_iGameMode == 2)? Resources.resTexts[0].getHashedString(59)+": "+RMSObjects.game.getEscScore()+"\n": "")+
						((_iGameMode == 3)? Resources.resTexts[0].getHashedString(58)+": "+RMSObjects.game.getDownScore()+"\n": "")+
						"TOTAL: "+_iTmpScore;
		
		_ptGameTxts.prepareText(_sTmpFinal, _rectText.width);
		_ptGameTxts.drawText(g, _rectDialog, -(_imgStar.getHeight() >> 2), Graphics.HCENTER
				| Graphics.VCENTER);

	}
	
	/**
	 * Draws the lose title one text height above the dialog's top, then a reason chosen by the
	 * game's lose mode and the total score.
	 */
	private void paintLoseTxt(Graphics g) {
		int _iTmpScore = RMSObjects.game.getScore();
		String _sTmpFinal = "";
			
		_ptGameTxts.prepareText(Resources.resTexts[0].getHashedString(60), _rectText.width);
		_ptGameTxts.drawText(g, _rectDialog, -(_ptGameTxts.getTextHeight() ), Graphics.HCENTER
				| Graphics.TOP);
		

		_sTmpFinal = Resources.resTexts[0].getHashedString(52) + "\n" ;
		// Lose modes other than 1 to 4 fall back to the same text as mode 2.
		switch(RMSObjects.game.getLoseMode()){
			case 1:
				_sTmpFinal = _sTmpFinal+ Resources.resTexts[0].getHashedString(63);
			break;
			case 2:
				_sTmpFinal = _sTmpFinal+ Resources.resTexts[0].getHashedString(61);
			break;	
			case 3:
				_sTmpFinal = _sTmpFinal+ Resources.resTexts[0].getHashedString(64);
			break;
			case 4:	
				_sTmpFinal = _sTmpFinal+ Resources.resTexts[0].getHashedString(62);
			break;
			default:
				_sTmpFinal = _sTmpFinal+ Resources.resTexts[0].getHashedString(61);
		}
		_sTmpFinal = _sTmpFinal+ "\n\nTOTAL : "+ _iTmpScore ;

		_ptGameTxts.prepareText(Resources.resTexts[0].getHashedString(60), _rectText.width);
		_ptGameTxts.prepareText(_sTmpFinal, _rectText.width);
		_ptGameTxts.drawText(g, _rectDialog, _ptGameTxts.getTextHeight()>>2, Graphics.HCENTER
				| Graphics.VCENTER);
		
		
	}
	/**
	 * Labels for the four menu buttons, each centered in its button rectangle, with the sounds
	 * label showing the current setting.
	 */
	private void paintButtonsTxt(Graphics g) {
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(25), _rectItems[COMP_ID_RESTART].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_RESTART], _ptItemName.getTextHeight() >> 2,
				Graphics.HCENTER | Graphics.VCENTER);
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(22), _rectItems[COMP_ID_INSTRUCTIONS].width);	
		_ptItemName.drawText(g, _rectItems[COMP_ID_INSTRUCTIONS], _ptItemName.getTextHeight() >> 2,
				Graphics.HCENTER | Graphics.VCENTER);
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(19), _rectItems[COMP_ID_INSTRUCTIONS].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_MAINMENU], _ptItemName.getTextHeight() >> 2,
				Graphics.HCENTER | Graphics.VCENTER);
		
		if(mainCanvas.getSoundManager().IsSoundOn()){
			_ptItemName.prepareText(Resources.resTexts[0].getHashedString(26), _rectItems[COMP_ID_INSTRUCTIONS].width);
		}else{
			_ptItemName.prepareText(Resources.resTexts[0].getHashedString(27), _rectItems[COMP_ID_INSTRUCTIONS].width);
		}
		
		_ptItemName.drawText(g, _rectItems[COMP_ID_SOUNDS], _ptItemName.getTextHeight() >> 2,
				Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * Frames of the window sprite by grid position: 0, 1 and 2 along the top row, 3, 4 and 5 for
	 * the left edge, interior and right edge, and 6, 7 and 8 along the bottom row. On a 14 by 17
	 * grid, (0, 0) gives 0, (5, 0) gives 1, (13, 16) gives 8 and (5, 5) gives 4.
	 */
	private int getWindowTileSprite(int _x, int _y){
		if(_y == 0 && _x == 0){
			return 0;
			
		}else if( _y == 0 && _x < _totalColTiles-1 && _x > 0){
			return 1;
			
		}else if( _y == 0 && _x == _totalColTiles-1){
			return 2;	
			
		}else if( _y == _totalRowTiles-1 && _x == 0){
			return 6;
			
		}else if( _x == 0 && _y < _totalRowTiles-1 && _y > 0){
			return 3;
				
		}else if( _x == _totalColTiles-1 && _y < _totalRowTiles-1 && _y > 0){
			return 5;
			
		}else if( _y == _totalRowTiles-1 && _x < _totalColTiles-1 && _x > 0){
			return 7;
			
		}else if( _y == _totalRowTiles-1 && _x == _totalColTiles-1){
			return 8;
			
		}else{
			return 4;
		}
	}
	
/**
 * The same frame mapping, measured against the _totalColTilesFrance and _totalRowTilesFrance
 * counts instead of the main window's.
 */
private int getWindowTileSpriteFrance(int _x, int _y){
		
		if(_y == 0 && _x == 0){
			return 0;
			
		}else if( _y == 0 && _x < _totalColTilesFrance-1 && _x > 0){
			return 1;
			
		}else if( _y == 0 && _x == _totalColTilesFrance-1){
			return 2;	
			
		}else if( _y == _totalRowTilesFrance-1 && _x == 0){
			return 6;
			
		}else if( _x == 0 && _y < _totalRowTilesFrance-1 && _y > 0){
			return 3;
				
		}else if( _x == _totalColTilesFrance-1 && _y < _totalRowTilesFrance-1 && _y > 0){
			return 5;
			
		}else if( _y == _totalRowTilesFrance-1 && _x < _totalColTilesFrance-1 && _x > 0){
			return 7;
			
		}else if( _y == _totalRowTilesFrance-1 && _x == _totalColTilesFrance-1){
			return 8;
			
		}else{
			return 4;
		}
	}
	
	/**
	 * Draws the soft-key buttons that the current status accepts. The right button goes to the
	 * menu area's x plus one button width and y plus one button width, so a 24 pixel square button
	 * in a 48 pixel area lands at (WIDTH - 24, HEIGHT - 24); the left button goes to x = 0 and the
	 * same height. Each icon is centered on its button using the button width for both axes.
	 */
	private void paintFK(Graphics g) {
		if( _iStatus == STATUS_GAME ){
			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_MENU].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(),
					_rectItems[COMP_ID_MENU].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
			_sprFkButton.paint(g);

			_sprFkIcons.setFrame(4); //MENU
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);
		}else if( _iStatus == STATUS_RESULTDIALOG ){
			// After a lost game both soft keys are shown, matching keyReleasedResult, which
			// handles both of them; a finished level shows only the left one.
			if (RMSObjects.game.isGameOver()) {
				_sprFkButton.setFrame(0);
				_sprFkButton.setPosition(_rectItems[COMP_ID_MENU].x
						+ (_sprFkButton.getWidth() >> 1)
						- (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(),
						_rectItems[COMP_ID_MENU].y + (_sprFkButton.getHeight() >> 1)
						- (_sprFkButton.getHeight() >> 1)
						+ _sprFkButton.getWidth());
				_sprFkButton.paint(g);
	
				_sprFkIcons.setFrame(2); //RESTART
				_sprFkIcons.setPosition(_sprFkButton.getX()
						+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
						_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
				_sprFkIcons.paint(g);
	
				_sprFkButton.setFrame(0);
				_sprFkButton.setPosition(_rectItems[COMP_ID_HINT].x
						+ (_sprFkButton.getWidth() >> 1)
						- (_sprFkButton.getWidth() >> 1),
						_rectItems[COMP_ID_HINT].y + (_sprFkButton.getHeight() >> 1)
						- (_sprFkButton.getHeight() >> 1)
						+ _sprFkButton.getWidth());
				_sprFkButton.paint(g);
	
				_sprFkIcons.setFrame(1); //CONTINUE
				_sprFkIcons.setPosition(_sprFkButton.getX()
						+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
						_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
				_sprFkIcons.paint(g);
			}
			else if (RMSObjects.game.isLevelDone()) {
				_sprFkButton.setFrame(0);
				_sprFkButton.setPosition(_rectItems[COMP_ID_HINT].x
						+ (_sprFkButton.getWidth() >> 1)
						- (_sprFkButton.getWidth() >> 1),
						_rectItems[COMP_ID_HINT].y + (_sprFkButton.getHeight() >> 1)
						- (_sprFkButton.getHeight() >> 1)
						+ _sprFkButton.getWidth());
				_sprFkButton.paint(g);
	
				_sprFkIcons.setFrame(1); //CONTINUE
				_sprFkIcons.setPosition(_sprFkButton.getX()
						+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
						_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
				_sprFkIcons.paint(g);
			}
		}else if( _iStatus == STATUS_INSTRUCTIONS ){
			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_MENU].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(),
					_rectItems[COMP_ID_MENU].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
			_sprFkButton.paint(g);

			_sprFkIcons.setFrame(9);//B
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);
 
		}else if( _iStatus == STATUS_INGAMEMENU ){
			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_MENU].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(),
					_rectItems[COMP_ID_MENU].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
			_sprFkButton.paint(g);

			_sprFkIcons.setFrame(9);//B
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);

		}else if( _iStatus == STATUS_TUTORIAL ){
			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_HINT].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1),
					_rectItems[COMP_ID_HINT].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1)
					+ _sprFkButton.getWidth());
			_sprFkButton.paint(g);
	
			_sprFkIcons.setFrame(1); //CONTINUE
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);
			
		}else if( _iStatus == STATUS_STARTSCREEN ){
			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_HINT].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1),
					_rectItems[COMP_ID_HINT].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1)
					+ _sprFkButton.getWidth());
			_sprFkButton.paint(g);
			
			_sprFkIcons.setFrame(1); //CONTINUE
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);
			
		} else if( _iStatus == STATUS_LAST_MESSAGE ){
			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_HINT].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1),
					_rectItems[COMP_ID_HINT].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1)
					+ _sprFkButton.getWidth());
			_sprFkButton.paint(g);
			
			
			_sprFkIcons.setFrame(1); //CONTINUE
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);
		}else if( _iStatus == STATUS_RESTARTSCREEN ){
			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_MENU].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(),
					_rectItems[COMP_ID_MENU].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
			_sprFkButton.paint(g);

			_sprFkIcons.setFrame(2);
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);

			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_HINT].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1) ,
					_rectItems[COMP_ID_HINT].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1)
					+ _sprFkButton.getWidth());
			_sprFkButton.paint(g);
			
			_sprFkIcons.setFrame(1); //CONTINUE
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);
		}else if( _iStatus == STATUS_REALY_QUIT ){
			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_MENU].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1) + _sprFkButton.getWidth(),
					_rectItems[COMP_ID_MENU].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1) + _sprFkButton.getWidth());
			_sprFkButton.paint(g);

			_sprFkIcons.setFrame(2);
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);

			_sprFkButton.setFrame(0);
			_sprFkButton.setPosition(_rectItems[COMP_ID_HINT].x
					+ (_sprFkButton.getWidth() >> 1)
					- (_sprFkButton.getWidth() >> 1) ,
					_rectItems[COMP_ID_HINT].y + (_sprFkButton.getHeight() >> 1)
					- (_sprFkButton.getHeight() >> 1)
					+ _sprFkButton.getWidth());
			_sprFkButton.paint(g);
			
			_sprFkIcons.setFrame(1); //CONTINUE
			_sprFkIcons.setPosition(_sprFkButton.getX()
					+ ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)),
					_sprFkButton.getY() + ((_sprFkButton.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1)));
			_sprFkIcons.paint(g);
		}
	}
	
	/**
	 * Returns the scoreValue of the first entry that the pack's local score table lists for game
	 * 0, or 0 when the table returns null or an empty list.
	 */
	private int getTopScore() {
		if(!_bBonusPack){
			Vector scores = RMSObjects.localScores.getScoresForGame(0);
			int scoresCount = 0;
			if (scores != null){
				scoresCount = scores.size();
			}
			PowV2ScoreItem scoreItem = null;
			if (scoresCount > 0) {
				scoreItem = (PowV2ScoreItem) scores.elementAt(0); // highest score in the first one
				return scoreItem.scoreValue;
			}
		return 0;
		}else{
			Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);
			int scoresCount = 0;
			if (scores != null){
				scoresCount = scores.size();
			}
			PowV2ScoreItem scoreItem = null;
			if (scoresCount > 0) {
				scoreItem = (PowV2ScoreItem) scores.elementAt(0); // highest score in the first one
				return scoreItem.scoreValue;
			}
		return 0;
		}
	}

	/**
	 * Presses are ignored; every key is handled on release in keyReleased, which also receives the
	 * codes that pointerReleased replays.
	 */
	public void keyPressed(int keyCode) {
	
		
	}
	
	/**
	 * Dispatches a released key by sub-state and ends with a repaint, so each key release redraws
	 * the screen whether or not the key did anything.
	 */
	public void keyReleased(int keyCode) {
		switch(_iStatus){
		
			case STATUS_GAME:
				if( Keys.isFKRightCode(keyCode)) {
					setGameMenuStatus();	
				}else if( Keys.isFKLeftCode(keyCode)) {
					RMSObjects.game.showHint();
				}else if( keyCode == '1'  || keyCode == '3'  || keyCode == '9' || keyCode == '7'){
					// block cheat keys
				}else if( Keys.isActionGeneratedByKey(3, keyCode )){
					// left key
					RMSObjects.game.moveLeft();
				}else if( Keys.isActionGeneratedByKey(4, keyCode )){
					// right key
					RMSObjects.game.moveRight();
				}else if( Keys.isActionGeneratedByKey(1, keyCode )){
					// up key
					RMSObjects.game.moveUp();
				}else if( Keys.isActionGeneratedByKey(2, keyCode )){
					// down key
					RMSObjects.game.moveDown();
				}else if( Keys.isActionGeneratedByKey(5, keyCode )){
					// select key
					RMSObjects.game.DragOrDrop();
				}
				break;
			case STATUS_INGAMEMENU:
				if( keyCode == '1'  || keyCode == '3'  || keyCode == '9' || keyCode == '7'){
					// block cheat keys
				}else{
					keyReleasedMenuGame(keyCode);
				}		
			break;		
			case STATUS_RESULTDIALOG:
				keyReleasedResult(keyCode);
			break;
			// The right soft key leaves the instructions for the in-game menu, scrolls the text
			// back to the top and keeps the instructions entry selected.
			case STATUS_INSTRUCTIONS:
			
			if( keyCode == '1'  || keyCode == '3'  || keyCode == '9' || keyCode == '7'){
				// block cheat keys
			}else{
				if( Keys.isFKRightCode(keyCode)) {
					startAnimation(true, STATUS_INGAMEMENU);
					_iTextOffsetY = 0;
					_bScrollUP = false;
					_bScrollDOWN = true;
					_iSelectedCompId = COMP_ID_INSTRUCTIONS;
					reset();
				}
				}
			break;
			case STATUS_TUTORIAL:
				// The first press while MainCanvas.controlsTut is 0 shows the tutorial again with
				// the flag set to 1, so the mode page replaces the controls page; the next press
				// goes on to the goal screen.
				if(Keys.isFKLeftCode(keyCode)){
					if(MainCanvas.controlsTut==0){
						startAnimation(true, STATUS_TUTORIAL);
						MainCanvas.controlsTut=1;
					}else if(MainCanvas.controlsTut==1){
						startAnimation(true,STATUS_STARTSCREEN);
					}
				}
			break;
			case STATUS_STARTSCREEN:
				if(Keys.isFKLeftCode(keyCode)){
					startAnimation(true, STATUS_GAME);
				}
			break;
			case STATUS_RESTARTSCREEN:
				// Reloads the level data and zeroes the move counter before restarting the game
				// with the same block scheme, then switches straight to play without showing the
				// goal screen.
				if(Keys.isFKLeftCode(keyCode)){
					//start over again
					
					if(!_bBonusPack){
						Level.getLevel(_iActualLevel);
					}else{
						Level.getBonusLevel(_iActualLevel);
					}
					
					MainCanvas.moveCounter = 0;
					if(_iGameMode==4 || _iGameMode==5){
						RMSObjects.game.restartGame( mainCanvas, _iGameMode, _iActualLevel , lvl , Level._iGameColors);
					}else{
						RMSObjects.game.restartGame( mainCanvas, _iGameMode, _iActualLevel , lvl , Level._iGameColors);	
					}
					
					startAnimation(true, STATUS_GAME);
					reset();
				}else if(Keys.isFKRightCode(keyCode)){
					startAnimation(true, STATUS_INGAMEMENU);
					reset();
				}
			break;
			// Left confirms and asks for STATUS_MAIN_MENU, which animationComponentsUpdate turns
			// into a switch to the menu screen; right goes back to the in-game menu.
			case STATUS_REALY_QUIT:
				if(Keys.isFKRightCode(keyCode)){
					startAnimation(true, STATUS_INGAMEMENU);
				}

				if(Keys.isFKLeftCode(keyCode)){
					startAnimation(true, STATUS_MAIN_MENU);
					reset();
				}
			break;
		}
		((Canvas) mainCanvas).repaint();
	}

	/**
	 * Saves the paused-game store, creating it first if needed, before opening the in-game menu
	 * with the restart entry selected.
	 */
	private void setGameMenuStatus() {
		int rmsConnectId = getRMSConnectIdByGameType(0);
		if (!RMSObjects.rmsConnects[rmsConnectId].isExist()) {
			RMSObjects.rmsConnects[rmsConnectId].create();
		}
		RMSObjects.rmsConnects[rmsConnectId].save();
		startAnimation(true, STATUS_INGAMEMENU);
		_iSelectedCompId = COMP_ID_RESTART;
	}

	/**
	 * Moves the selection between the four menu buttons with the direction actions or acts on the
	 * selected one with action 5; left and right wrap between instructions and main menu, and up
	 * or down from restart goes to sounds.
	 */
	private void keyReleasedMenuGame(int keyCode) {

		switch (_iSelectedCompId) {
			case COMP_ID_INSTRUCTIONS:
				if (Keys.isActionGeneratedByKey(1, keyCode)) {
					_iSelectedCompId = COMP_ID_RESTART;
				} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
					_iSelectedCompId = COMP_ID_MAINMENU;
				} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
					_iSelectedCompId = COMP_ID_MAINMENU;
				} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
					_iSelectedCompId = COMP_ID_SOUNDS;
				} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
					startAnimation(true, STATUS_INSTRUCTIONS);
				}
			break;
				
			case COMP_ID_SOUNDS:
				if (Keys.isActionGeneratedByKey(1, keyCode)) {
					_iSelectedCompId = COMP_ID_RESTART;
				} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
					_iSelectedCompId = COMP_ID_RESTART;
				} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
					_iSelectedCompId = COMP_ID_MAINMENU;
				} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
					_iSelectedCompId = COMP_ID_INSTRUCTIONS;
				} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
					
					// Toggles sound and keeps Settings.musicOn in step, stopping the music or
					// starting the game music right away.
					if (mainCanvas.getSoundManager().IsSoundOn()) {
						mainCanvas.getSoundManager().SetSoundOn(false);
						Settings.musicOn = false;
						mainCanvas.getSoundManager().Stop();
					} else {
						mainCanvas.getSoundManager().SetSoundOn(true);
						Settings.musicOn = true;
						mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
					}
				}
			break;
				
			case COMP_ID_MAINMENU:
				if (Keys.isActionGeneratedByKey(1, keyCode)) {
					_iSelectedCompId = COMP_ID_RESTART;
				} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
					_iSelectedCompId = COMP_ID_SOUNDS;
				} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
					_iSelectedCompId = COMP_ID_INSTRUCTIONS;
				} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
					_iSelectedCompId = COMP_ID_INSTRUCTIONS;
				} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
					startAnimation(true, ScreenGame.STATUS_REALY_QUIT);
				}
			break;	
				
			case COMP_ID_RESTART:
				// center
				if (Keys.isActionGeneratedByKey(1, keyCode)) {
					_iSelectedCompId = COMP_ID_SOUNDS;
				} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
					_iSelectedCompId = COMP_ID_SOUNDS;
				} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
					_iSelectedCompId = COMP_ID_MAINMENU;
				} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
					_iSelectedCompId = COMP_ID_INSTRUCTIONS;
				} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
					startAnimation(true, ScreenGame.STATUS_RESTARTSCREEN);
					((Canvas) mainCanvas).repaint();
				}
			break;
		}
		// Checked after the switch, so the right soft key resumes play whichever button is
		// selected.
		if( Keys.isFKRightCode(keyCode)) {
			startAnimation(true, STATUS_GAME);
			reset();
		}
	}

	/**
	 * After a loss the right soft key leaves for the menu screen and the left one reloads the
	 * level, zeroes the moves, restarts the game and shows the goal screen again. After a finished
	 * level the left soft key saves the star rating and opens the level list.
	 */
	private void keyReleasedResult(int keyCode) {
		if(RMSObjects.game.isGameOver()){
			if( Keys.isFKRightCode(keyCode)) {
				reset();
				stars="";
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,0));
				if(mainCanvas.getSoundManager().IsSoundOn()){
					mainCanvas.getSoundManager().Stop();
					mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
				}
			}else if( Keys.isFKLeftCode(keyCode)) {
				stars = "";
				reset();
				if(!_bBonusPack){
					Level.getLevel(_iActualLevel);
				}else{
					Level.getBonusLevel(_iActualLevel);
				}
				MainCanvas.moveCounter = 0;
				if(_iGameMode==4 ||  _iGameMode==5){
					startAnimation(true, STATUS_STARTSCREEN);
					RMSObjects.game.restartGame( mainCanvas, _iGameMode, _iActualLevel , lvl , Level._iGameColors);
				}else{
					startAnimation(true, STATUS_STARTSCREEN);
					if(!_bBonusPack){
						Level.getLevel(_iActualLevel);
					}else{
						Level.getBonusLevel(_iActualLevel);
					}
					RMSObjects.game.restartGame( mainCanvas, _iGameMode, _iActualLevel , lvl , Level._iGameColors);	
				}
				
				
				mainCanvas.getSoundManager().Stop();
				if(mainCanvas.getSoundManager().IsSoundOn()){
					mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
				}
			}
		}else if(RMSObjects.game.isLevelDone()){
			if( Keys.isFKLeftCode(keyCode)) {
				stars = "";
				reset();
				addScoreToTable();
				startSelectLevel();
				// Moves the level-list cursor to the next level: the column counter runs 0 to 3,
				// then wraps to the next row. When the column is already 3 at level 19 or 39 the
				// pack number goes up and both counters reset; for example level 7 in column 3
				// becomes level 8 in column 0 of the next row. The main pack stops at 59 and the
				// bonus pack, which has no pack step, at 19.
				if(!_bBonusPack){
					if((MainCanvas.slcLvl)<59){
						if (MainCanvas.counterX < 3) {
							MainCanvas.counterX++;
							MainCanvas.slcLvl++;
						} else {
							if (MainCanvas.slcLvl == 19) {
								MainCanvas.counterX = 0;
								MainCanvas.counterY = 0;
								MainCanvas.slcPack++;
								MainCanvas.slcLvl++;
							} else if (MainCanvas.slcLvl == 39) {
									MainCanvas.counterX = 0;
									MainCanvas.counterY = 0;
									MainCanvas.slcPack++;
									MainCanvas.slcLvl++;
									 
							} else {
									MainCanvas.counterX = 0;
									MainCanvas.counterY++;
									MainCanvas.slcLvl++;
								}
							}
					}
				}else{
					if((MainCanvas.slcLvl)<19){
						if (MainCanvas.counterX < 3) {
							MainCanvas.counterX++;
							MainCanvas.slcLvl++;
						} else {
							MainCanvas.counterX = 0;
							MainCanvas.counterY++;
							MainCanvas.slcLvl++;
						}
					}
				}
				// Shares its value with STATUS_MAIN_MENU, so this request runs the branch of
				// animationComponentsUpdate that calls startMenuScreen.
				startAnimation(true, STATUS_MAIN_LEVEL_SELECT);
			}else if(Keys.isActionGeneratedByKey(5, keyCode)) {
				// The select action only copies the current score into the score field.
				score = RMSObjects.game.getScore();
			}
		}
	}
	
	/**
	 * Touches on the board during play go straight to the game and end here; elsewhere the touched
	 * button is selected and a key code is recorded as pressed in Keys, to be replayed through
	 * keyReleased when pointerReleased sees it still held.
	 */
	public void pointerPressed(int x, int y) {
		if( _iStatus == STATUS_GAME  && _rectGameArea.contains( x, y ) ){
			Game.bhint=false;
			//pass the pointer press to the game
			RMSObjects.game.pointerPressed(x, y);
			return;
		
		}
		// existComponentInState is tested first, so rectangles of buttons not shown in this
		// status, including the unassigned slot 2, are never tested for contains.
		for (int i = 0; i < _rectItems.length; i++) {
			if (existComponentInState(i, _iStatus)
					&& _rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				switch (_iSelectedCompId) {
				case COMP_ID_HINT:
					if (_iStatus != STATUS_INGAMEMENU) {
						Keys.keyPressed(-6);
					}else{
						Keys.keyPressed(-6);
					}
					break;
				case COMP_ID_SOUNDS:
					if (mainCanvas.getSoundManager().IsSoundOn()) {
						mainCanvas.getSoundManager().SetSoundOn(false);
						mainCanvas.getSoundManager().Stop();
					} else {
						mainCanvas.getSoundManager().SetSoundOn(true);
						mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
					}
					((Canvas)mainCanvas).repaint();
					break;
				case COMP_ID_MENU:
					if( _iStatus == STATUS_INSTRUCTIONS ){
						startAnimation(true, STATUS_INGAMEMENU);
						_iTextOffsetY = 0;
						_bScrollUP = false;
						_bScrollDOWN = true;
						((Canvas) mainCanvas).repaint();
					}else{
						Keys.keyPressed(-7);
					}
					break;
					
				default:
					// 53 is the character code of '5'; for the in-game menu the replayed release
					// goes through keyReleasedMenuGame with the selected button.
					Keys.keyPressed(53);
					((Canvas) mainCanvas).repaint();
				}
			}
		}
	}

	/**
	 * Lists which buttons accept touches in each status; statuses without an entry, and any index
	 * not named for the status, return false.
	 */
	private boolean existComponentInState(int i, int _iStatus) {
		if (_iStatus == STATUS_GAME) {
			if (i == COMP_ID_MENU) {
				return true;
			} else if (i == COMP_ID_HINT) {
				return true;
			}
		} else if (_iStatus == STATUS_REALY_QUIT) {
			if (i == COMP_ID_MENU) {
				return true;
			} else if (i == COMP_ID_HINT) {
				return true;
			}
		} else if (_iStatus == STATUS_INGAMEMENU) {
			if (i == COMP_ID_HINT) {
				return true;
			} else if (i == COMP_ID_MENU) {
				return true;
			} else if (i == COMP_ID_RESTART) {
				return true;
			} else if (i == COMP_ID_SOUNDS) {
				return true;
			} else if (i == COMP_ID_INSTRUCTIONS) {
				return true;
			} else if (i == COMP_ID_MAINMENU) {
				return true;
			}
		} else if (_iStatus == STATUS_INSTRUCTIONS) {
			if (i == COMP_ID_MENU) {
				return true;
			}
		} else if (_iStatus == STATUS_RESULTDIALOG) {
			if (i == COMP_ID_MENU) {
				return true;
			} else if (i == COMP_ID_HINT) {
				return true;
			}
			
		} else if (_iStatus == STATUS_RESTARTSCREEN) {
			if (i == COMP_ID_MENU) {
				return true;
			} else if (i == COMP_ID_HINT) {
				return true;
			}
		} else if (_iStatus == STATUS_INSTRUCTIONS) {
			if (i == COMP_ID_MENU) {
				return true;
			}
		} else if (_iStatus == STATUS_STARTSCREEN) {
			if (i == COMP_ID_HINT) {
				return true;
			}
		} else if (_iStatus == STATUS_TUTORIAL) {
			if (i == COMP_ID_HINT) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * During play a drag over the board is handed to the game as a press; in the instructions a
	 * drag below the middle of the screen scrolls down and above it scrolls up, within the
	 * window's x range and outside the soft-key bands.
	 */
	public void pointerDragged(int x, int y) {
		
		if( _iStatus == STATUS_GAME  && _rectGameArea.contains( x, y ) ){
			RMSObjects.game.pointerPressed(x, y);
			return;
		}
		
		if (_iStatus == STATUS_INSTRUCTIONS) {
			
			if (y > MainCanvas.HEIGHT/2 && y < MainCanvas.HEIGHT - _sprFkIcons.getHeight()) {
				if( x >= _rectDialog.x && x<= (_rectDialog.x + _rectDialog.width ) ){ 
					dragDown();
				}
			}else if (y < MainCanvas.HEIGHT/2 && y > 0 + _sprFkIcons.getHeight()){
				if( x >= _rectDialog.x && x<= (_rectDialog.x + _rectDialog.width ) ){
					dragUp();	
				}
			}
		}
		
		// Sliding off the selected button clears its recorded key in Keys, so lifting the finger
		// elsewhere does not trigger it in pointerReleased; in the instructions the menu area
		// instead returns to the in-game menu at once.
		if (!_rectItems[_iSelectedCompId].contains(x, y)) {
			switch (_iSelectedCompId) {
			case COMP_ID_HINT:
				Keys.keyReleased(-6);
				break;
			case COMP_ID_MENU:
				if( _iStatus == STATUS_INSTRUCTIONS ){
					startAnimation(true, STATUS_INGAMEMENU);
					_iTextOffsetY = 0;
					_bScrollUP = false;
					_bScrollDOWN = true;
				}else{
					Keys.keyReleased(-7);
				}
				break;
			default:
				Keys.keyReleased(53);
				if (_iStatus == STATUS_INGAMEMENU) {
					((Canvas) mainCanvas).repaint();
				}
			}
		}
		
	}

	
	/**
	 * Acts on the button chosen in pointerPressed only if its key is still recorded as pressed,
	 * replaying it through keyReleased and then clearing it; in the instructions the menu area
	 * goes back to the in-game menu without that check.
	 */
	public void pointerReleased(int x, int y) {
		
		switch (_iSelectedCompId) {
		case COMP_ID_HINT:
			if (Keys.isKeyPressed(-6)) {
				keyReleased(-6);
				Keys.keyReleased(-6);
			}
			break;
		case COMP_ID_MENU:
			if (_iStatus == STATUS_INSTRUCTIONS) {	
				startAnimation(true, STATUS_INGAMEMENU);
				_iTextOffsetY = 0;
				_bScrollUP = false;
				_bScrollDOWN = true;
			}else{
				if (Keys.isKeyPressed(-7)) {
					keyReleased(-7);
					Keys.keyReleased(-7);
				}
			}
			break;
		default:
			if (Keys.isKeyPressed(53)) {
				keyReleased(53);
				Keys.keyReleased(53);
			}
			if (_iStatus == STATUS_INGAMEMENU) {
				// After any touch in the in-game menu the highlight returns to the instructions
				// button.
				_iSelectedCompId = COMP_ID_INSTRUCTIONS;
				((Canvas) mainCanvas).repaint();
			}
		}

	}
	
	/**
	 * Scrolls the instructions by half a font height per update while action 1 or 2 is held, using
	 * the default font or graphic font 0 as Resources.sysFont selects; with a 14 pixel font each
	 * step is 7. It does nothing when the text is shorter than its rectangle.
	 */
	public void textMove( ){
		_bNeedRepaint = false;
		if( _ptInstructions.getTextHeight() < _rectText.height ) return;
		if( Keys.isActionPressed( 1 ) ) {
			if( Resources.sysFont){
				 _iTextOffsetY -= Font.getDefaultFont().getHeight() >> 1;
				 _bScrollUP = true;
				 _bScrollDOWN = true;
			}else{
				 _iTextOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
				 _bScrollUP = true;
				 _bScrollDOWN = true;
			}
			// Clamped at the top; the up arrow then disappears.
			if( _iTextOffsetY < 0 ) {
				 _iTextOffsetY = 0;
				 _bScrollUP = false;
				 _bScrollDOWN = true;
			}
			_bNeedRepaint = true;
		}else if( Keys.isActionPressed( 2 ) ) {
			// Largest offset that still fills the rectangle; a 300 pixel text in a 200 pixel
			// rectangle stops at 100, where the down arrow disappears.
			int maxOffsetY =  _ptInstructions.getTextHeight() - _rectText.height;
			if( Resources.sysFont)
				{
				 _iTextOffsetY += Font.getDefaultFont().getHeight() >> 1;
				 _bScrollUP = true;
				 _bScrollDOWN = true;
				}
			else{
				 _iTextOffsetY += Resources.resGFonts[0].getHeight() >> 1;
				 _bScrollUP = true;
				 _bScrollDOWN = true;
			}
			if( _iTextOffsetY > maxOffsetY ){
				 _iTextOffsetY  = maxOffsetY;
				 _bScrollUP = true;
				 _bScrollDOWN = false;
			}
			_bNeedRepaint = true;
		}
		if( _bNeedRepaint )((Canvas) mainCanvas).repaint();
	}
	
	/**
	 * One half-font step up per drag event, with the same clamping and arrow rules as textMove,
	 * and an immediate repaint.
	 */
	public void dragUp( ) {
		if( _ptInstructions.getTextHeight() < _rectText.height ) return;

		if( Resources.sysFont){
			 _iTextOffsetY -= Font.getDefaultFont().getHeight() >> 1;
			 _bScrollUP = true;
			 _bScrollDOWN = true;
		}else{
			 _iTextOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
			 _bScrollUP = true;
			 _bScrollDOWN = true;
		}
		if( _iTextOffsetY < 0 ) {
			 _iTextOffsetY = 0;
			 _bScrollUP = false;
			 _bScrollDOWN = true;
		}
		_bNeedRepaint = true;
		((Canvas) mainCanvas).repaint();
	}
	

	
	/**
	 * One half-font step down per drag event, stopping at the text height minus the rectangle
	 * height as in textMove.
	 */
	public void dragDown(){
		if( _ptInstructions.getTextHeight() < _rectText.height ) return;

		int maxOffsetY =  _ptInstructions.getTextHeight() - _rectText.height;
		if( Resources.sysFont){
			 _iTextOffsetY += Font.getDefaultFont().getHeight() >> 1;
			 _bScrollUP = true;
			 _bScrollDOWN = true;
		}
		else{
			 _iTextOffsetY += Resources.resGFonts[0].getHeight() >> 1;
			 _bScrollUP = true;
			 _bScrollDOWN = true;
		}
		if( _iTextOffsetY > maxOffsetY ){
			 _iTextOffsetY  = maxOffsetY;
			 _bScrollUP = true;
			 _bScrollDOWN = false;
		}
		_bNeedRepaint = true;
		((Canvas) mainCanvas).repaint();
	}	  
	
}
