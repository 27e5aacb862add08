/*
 * Runs one round of a 6×6 dot-connecting puzzle: it lays out the board, top bar and bonus row from
 * sprite sizes, takes key and touch input, scores and removes chains of same-coloured dots,
 * refills columns with falling animations, and counts moves or time until the round ends. Cells
 * are addressed as column*10+row codes in selectorPos and selectedDots, while board and rectBoard
 * are indexed [row][col], and -99 marks both an empty cell and an unused chain slot.
 * initGameVarsOnFirstStart must run once before start, which stores the mode and resets the round;
 * after that the host calls update and paint each frame and forwards input. Most input is ignored
 * during the intro, falls and game over, and the outro ends by saving the score and switching
 * screens.
 */
package sk.minotra.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.Keys;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

/**
 * Keeps all round state in instance fields shared by the paint, update and input methods; gameType
 * 0 counts moves, 1 counts down 60 seconds, and 2 counts elapsed time with no left bonus slot.
 */
public class Game {
	
	 /**
	  * Selector codes for the three bonus icons; being negative, any selectorPos below zero means
	  * the selector is on the bonus row, and moveBonuses steps between them by adding or
	  * subtracting one.
	  */
	 public static final int BONUS_LEFT = -97;
	 public static final int BONUS_MIDDLE = -98;
	 public static final int BONUS_RIGHT = -99;

	 
	 /**
	  * Dot colour per cell, indexed [row][col]; -99 marks a cell emptied by a removal until
	  * orderBoard refills it.
	  */
	 private byte[][] board;
	 /**
	  * Screen rectangle of each cell; fall animations move its y temporarily, and both painting
	  * and hit tests read it.
	  */
	 private Rectangle[][] rectBoard;
	 /**
	  * Bounds of the whole grid, used to reject touches outside the board before scanning cells.
	  */
	 private Rectangle rectBoardWhole;
	 private Rectangle rectBonusLeft;
	 private Rectangle rectBonusMiddle;
	 private Rectangle rectBonusRight;
	 
	 private ScreenMain mainScreen;
	 
	 
	 
	 /**
	  * Mode chosen in start; read by the reset, scoring, timing, painting and bonus navigation.
	  */
	 public int gameType;
	 
	 private int iCellW;
	 private int iCellH;
	 private int iBoardX;
	 private int iBoardY;
	 private int iBoardW;
	 private int iBoardH;
	 
	 /**
	  * Bar unit sizes for paintBoardLines: one twelfth of the board width per chain dot, and one
	  * sixteenth of a dot height for bar thickness.
	  */
	 private int iBoardLinePartW;
	 private int iBoardLinePartH;
	 

	 /**
	  * Thickness of the bars joining chain dots, a sixteenth of the dot width.
	  */
	 private int iLineW;
	 
	 /**
	  * True while a chain is being built; direction input then extends the chain instead of moving
	  * the selector freely.
	  */
	 private boolean bSelected;
	 /**
	  * Selector as column*10+row, so 42 is column 4, row 2, or one of the negative BONUS_ codes.
	  */
	 private int selectorPos;
	 
	 /**
	  * True during the intro; input is blocked and the clock does not start until it clears.
	  */
	 private boolean bAminStartBoard;
	 /**
	  * Vertical offset of the whole board during intro and outro, going from 6*iCellH to 0 and
	  * back.
	  */
	 private int iAminStartDiff;
	 
	 /**
	  * Fall animation slots indexed by the ANIM_ constants; a slot whose state is 0 is free.
	  */
	 private int[][] fallAnimations;
	 /**
	  * Recomputed on every update as whether any fall slot is active; input handlers return while
	  * it is set.
	  */
	 private boolean bFallAnimInProgress;
	 
	 
	 ///GAME VARS
	 public int iScore;
	 /**
	  * Milliseconds: counts down from 60000 in mode 1, up from 0 in mode 2, and is -1 in mode 0.
	  */
	 public int iTime;
	 /**
	  * Moves left in mode 0, starting at 30; -1 in the timed modes.
	  */
	 private int iMoves;
	 /**
	  * Set only when the intro finishes, so the clock does not run while the board slides in.
	  */
	 private boolean bCalculateTime;
	 /**
	  * Set by gameOver; blocks further input while the outro plays.
	  */
	 public boolean bGameOver;
	 
	 /**
	  * Strings shown in the top bar (score = top right, moves or time = top left)
	  */
	 private String strRightTop;
	 private String strLeftTop;
	 
	 private int iLeftTopX;
     private int iRightTopX;
	 private int iLeftTopY;
	 private int iRightTopY;
	 /**
	  * Baseline of both top bar numbers, half a border height below the icon top.
	  */
	 private int iTopTextY;
	
	 /**
	  * Per-update pixel step for the intro and outro slides; it grows by one each time it is used,
	  * so the motion accelerates, and it is reset to iCellH/8 between phases.
	  */
	 private int defaultStartAnimStep;
	 
	 public static final byte SLCTR_ROW = 0;
	 public static final byte SLCTR_COL = 1;

     /**
      * Column indexes into each fallAnimations slot.
      */
     private static final int ANIM_ROW=0;
     private static final int ANIM_COL=1;
     private static final int ANIM_TARGET_POS=2;
     private static final int ANIM_STATE=3;

     

	 
	 /**
	  * Chain of selected cells as position codes in visiting order, ending at the first -99; a
	  * closed loop repeats its starting cell at the end.
	  */
	 private int[] selectedDots;
	 
	 private int bonusItemW;
	 private int bonusItemH;
	 private int bottomH;
	 private int bonusY;
	 
	 /**
	  * Armed delete bonuses: the next confirmed cell loses its dot, or every dot of its colour is
	  * removed.
	  */
	 private boolean bDeleteDot;
	 private boolean bDeleteColor;
	 
	public Game(ScreenMain mainScreen){
		this.mainScreen=mainScreen;
	}


	public void initGameGraphics(){
		
	}

	
	/**
	 * Derives all layout from sprite and screen sizes; must run before start, because the reset
	 * fills the arrays allocated here and uses bonusY and the top bar positions.
	 */
	public void initGameVarsOnFirstStart(){
		/**CELL DIMENSION INIT*/
		iCellW=ScreenMain.sprDots.getWidth();
		iCellH=ScreenMain.sprDots.getHeight();
		
		// Centres the 6×6 grid: with a 240 pixel wide screen and 32 pixel cells, iBoardX = 120-96
		// = 24 and iBoardW = 192.
		iBoardX=(MainCanvas.WIDTH>>1)-3*iCellW;
		iBoardW=6*iCellW;
		
		iBoardY=(MainCanvas.HEIGHT>>1)-3*iCellH;
		iBoardH=6*iCellH;
		
		iBoardLinePartW=iBoardW/12;
		iBoardLinePartH=ScreenMain.sprDots.getHeight()>>4;
		
		iLineW=ScreenMain.sprDots.getWidth()>>4;
		
	 	board=new byte[6][6];
        
	 	rectBoard=new Rectangle[6][6];
	 	
	 	rectBoardWhole=new Rectangle(iBoardX,iBoardY,iBoardW,iBoardH);
	 	
	 	
	 	/**BONUS VARS INIT*/
	 	bonusItemW=ScreenMain.sprMenuIcons.getWidth();
	 	bonusItemH=ScreenMain.sprMenuIcons.getHeight();
	 	// Space left under the board and its bottom border; bonusY centres the icons in it, e.g.
	 	// height 320, board top 64, board height 192 and a 16 pixel border give bottomH 48, and 32
	 	// pixel icons sit at y 280.
	 	bottomH=MainCanvas.HEIGHT-(iBoardY+iBoardH+ScreenMain.sprBorder.getHeight());
	 	bonusY=iBoardY+iBoardH+ScreenMain.sprBorder.getHeight()+((bottomH-ScreenMain.sprMenuIcons.getHeight())>>1);
	 	
	 	
	 	/**TOP BAR VARS INIT*/
	 	
	    int topH=iBoardY-ScreenMain.sprBorder.getHeight();
         
         // The right icon mirrors this distance from the right screen edge.
         iLeftTopX=iBoardX>>1; //left top icon
         iLeftTopY=(topH>>1)-(ScreenMain.sprGameIcons.getHeight()>>1);
         
         iRightTopX=MainCanvas.WIDTH-ScreenMain.sprGameIcons.getWidth()-iLeftTopX; //right top icon
         iRightTopY=iLeftTopY;
         
         iTopTextY=iLeftTopY+(ScreenMain.sprBorder.getHeight()>>1); //text from icon position
         

         /** ANIMATION VARS */
	 	fallAnimations=new int[100][4]; //100 slots of row, col, targy, state
	 	
	 	// The board starts a full board height above its place, ready for the intro slide.
	 	iAminStartDiff=6*iCellH;

	 	// The array length caps how many entries a chain can hold.
	 	selectedDots=new int[40]; //max 40 odznakovanych
		
	}
	
	
    /**
     * Resets the round for the current gameType: new random colours, fresh cell rectangles,
     * cleared animations and chain, off-screen offsets for the intro, and mode-specific counters
     * and bonus icon rectangles.
     */
    public void initGameVarsOnRestart(){
    	Logger.l("RESTART");
    	bGameOver=false;
		for (int i=0;i<6;i++){
			for (int j=0;j<6;j++){
				board[i][j]=(byte)RandomNum.getRandomUInt(5);
				// Rebuilding the rectangles here also drops any y offsets left by fall animations.
				rectBoard[i][j]=new Rectangle(iBoardX+j*iCellW,iBoardY+i*iCellH,iCellW,iCellH);
			}
		}
		
		fallAnimations=new int[100][4]; //100 slots of row, col, targy, state
		
		// For example 32 pixel cells give a first step of 4 pixels.
		defaultStartAnimStep=iCellH>>3;
		
		iAminStartDiff=6*iCellH;
		
		iAnimBonusesOff=MainCanvas.HEIGHT-bonusY; //play animation of bonuses from bottom to top
		// Raises the top bar by the icons' bottom edge so it starts just above the screen.
		iAnimTopBarOff=iRightTopY+ScreenMain.sprGameIcons.getHeight();
		
		bAminStartBoard=true; //start the board intro animation
		bQuitAnim=false;
		
		bSelected=false;
		bCalculateTime=false;
		
		bFallAnimInProgress=false;
		
		selectorPos=42;
		
		resetSelectedDots();
		
		// Each mode places its bonus icons differently; mode 2 has no left bonus, so its left
		// rectangle has zero size.
		switch(gameType){
		case 1:
			iScore=0;
			iMoves=-1;
			// 60 seconds in milliseconds, shown as "01:00".
			iTime=60*1000;
			strRightTop=iScore+"";
			strLeftTop=convertTimeToString(60);
			
			// Middle icon centred on screen, left and right icons aligned to the board edges.
			rectBonusMiddle=new Rectangle((MainCanvas.WIDTH>>1)-(bonusItemW>>1),bonusY,bonusItemW,bonusItemH);
			rectBonusLeft=new Rectangle(iBoardX,bonusY,bonusItemW,bonusItemH);
			rectBonusRight=new Rectangle(iBoardX+iBoardW-bonusItemW,bonusY,bonusItemW,bonusItemH);
			
			break;
		case 2:
			iScore=0;
			iMoves=-1;
			iTime=0;
			strRightTop=iScore+"";
			strLeftTop=convertTimeToString(0);
			
			rectBonusLeft=new Rectangle(0,0,0,0);
			// Two icons placed symmetrically about the screen centre, each a quarter icon width
			// from it.
			rectBonusMiddle=new Rectangle((MainCanvas.WIDTH>>1)-(bonusItemW>>2)-bonusItemW,bonusY,bonusItemW,bonusItemH);
			rectBonusRight=new Rectangle((MainCanvas.WIDTH>>1)+(bonusItemW>>2),bonusY,bonusItemW,bonusItemH);
			
			break;
		case 0:
			iScore=0;
			iMoves=30;
			iTime=-1;
			strRightTop=iScore+"";
			strLeftTop=iMoves+"";
			
			rectBonusMiddle=new Rectangle((MainCanvas.WIDTH>>1)-(bonusItemW>>1),bonusY,bonusItemW,bonusItemH);
			rectBonusLeft=new Rectangle(iBoardX,bonusY,bonusItemW,bonusItemH);
			rectBonusRight=new Rectangle(iBoardX+iBoardW-bonusItemW,bonusY,bonusItemW,bonusItemH);
			
			break;
		}
    }
    

	
	
	/**
	 * gameType must be stored before the reset, because initGameVarsOnRestart branches on it.
	 */
	public void start(int gameType){
		Logger.l("START");
		this.gameType=gameType;
		initGameVarsOnRestart();
	}
	
	
	
	/**
	 * Draw order matters: dots first, then border sprites, chain bars, animated chain dots and
	 * their links, then the HUD, selector, pause button and bonus hint on top.
	 */
	public void paint(Graphics g){
 	    paintBoard(g);
	    
	    paintShadows(g);
	    
	    paintBoardLines(g);
	    
	    paintSelectedDots(g);
	    
	    paintTopBar(g);
	    
	    paintBonusItems(g);
	    
	    paintSelector(g);
	    
	    paintControls(g);	
		
	    paintMessage(g);
	}
	
	/**
	 * While a delete bonus is armed, shows its hint text centred just above the top border; dot
	 * mode takes precedence if both are armed.
	 */
	private void paintMessage(Graphics g){
		if(bDeleteDot){
			mainScreen.fontSmall.drawString(g,Resources.resTexts[0].getHashedString(46).toCharArray(),((MainCanvas.WIDTH)>>1),iBoardY-ScreenMain.sprBorder.getHeight()-mainScreen.fontSmall.getHeight(),Graphics.TOP | Graphics.HCENTER);
			return;
		}
		
		if(bDeleteColor){
			mainScreen.fontSmall.drawString(g,Resources.resTexts[0].getHashedString(47).toCharArray(),((MainCanvas.WIDTH)>>1),iBoardY-ScreenMain.sprBorder.getHeight()-mainScreen.fontSmall.getHeight(),Graphics.TOP | Graphics.HCENTER);
			return;
		}
	}
	
	
	private void paintControls(Graphics g){
		// The pause image sits in the bottom right corner.
		g.drawImage(ScreenMain.imgPause,MainCanvas.WIDTH-ScreenMain.imgPause.getWidth(),MainCanvas.HEIGHT-ScreenMain.imgPause.getHeight(),Graphics.TOP | Graphics.LEFT);
	}
	
	
	
	/**
	 * Draws the border sprite above the board and a 180 degree rotated copy below it, both centred
	 * horizontally.
	 */
	private void paintShadows(Graphics g){
		ScreenMain.sprBorder.setFrame(0);
		ScreenMain.sprBorder.setTransform(Sprite.TRANS_NONE);
		ScreenMain.sprBorder.setPosition((MainCanvas.WIDTH>>1)-(ScreenMain.sprBorder.getWidth()>>1),iBoardY-ScreenMain.sprBorder.getHeight());
		ScreenMain.sprBorder.paint(g);
		
		ScreenMain.sprBorder.setTransform(Sprite.TRANS_ROT180);
		ScreenMain.sprBorder.setPosition((MainCanvas.WIDTH>>1)-(ScreenMain.sprBorder.getWidth()>>1),iBoardY+iBoardH);
		ScreenMain.sprBorder.paint(g);
	}
	
	
	/**
	 * Draws the bonus icons with their stock counts from Bonus, each shifted down by
	 * iAnimBonusesOff during intro and outro.
	 */
	private void paintBonusItems(Graphics g){
		int iNumberOff=0;
		
		// On screens 320 pixels or taller the count text drops by half a font height.
		if(MainCanvas.HEIGHT<320){
			iNumberOff=0;
		}else{
			iNumberOff=mainScreen.fontSmall.getHeight()>>1;
		}
		
		
		
		// The left slot depends on the mode: extra moves (bonus 1) in mode 0, extra time (bonus 0)
		// in mode 1, nothing in mode 2.
		switch(gameType){
		case 0:
			// Count text is right aligned to the icon's right edge.
			mainScreen.fontSmall.drawString(g,(Bonus.getInstance().getValue(1)+"").toCharArray(),rectBonusLeft.x+rectBonusLeft.width,rectBonusLeft.y+iNumberOff+iAnimBonusesOff,Graphics.RIGHT | Graphics.TOP);
			ScreenMain.sprMenuIcons.setFrame(7);
			ScreenMain.sprMenuIcons.setPosition(rectBonusLeft.x,rectBonusLeft.y+iAnimBonusesOff);
			ScreenMain.sprMenuIcons.paint(g);
			break;
		case 1:
			mainScreen.fontSmall.drawString(g,(Bonus.getInstance().getValue(0)+"").toCharArray(),rectBonusLeft.x+rectBonusLeft.width,rectBonusLeft.y+iNumberOff+iAnimBonusesOff,Graphics.RIGHT | Graphics.TOP);
			ScreenMain.sprMenuIcons.setFrame(6);
			ScreenMain.sprMenuIcons.setPosition(rectBonusLeft.x,rectBonusLeft.y+iAnimBonusesOff);
			ScreenMain.sprMenuIcons.paint(g);			
			break;
		}
		
		// Middle icon shows the remove-one-dot bonus, index 2.
		ScreenMain.sprMenuIcons.setFrame(8);
		ScreenMain.sprMenuIcons.setPosition(rectBonusMiddle.x,rectBonusMiddle.y+iAnimBonusesOff);
		ScreenMain.sprMenuIcons.paint(g);
		mainScreen.fontSmall.drawString(g,(Bonus.getInstance().getValue(2)+"").toCharArray(),rectBonusMiddle.x+rectBonusMiddle.width,rectBonusMiddle.y+iNumberOff+iAnimBonusesOff,Graphics.RIGHT | Graphics.TOP);
	
		
		// Right icon shows the remove-colour bonus, index 3.
		ScreenMain.sprMenuIcons.setFrame(5);
		ScreenMain.sprMenuIcons.setPosition(rectBonusRight.x,rectBonusRight.y+iAnimBonusesOff);
		ScreenMain.sprMenuIcons.paint(g);
		mainScreen.fontSmall.drawString(g,(Bonus.getInstance().getValue(3)+"").toCharArray(),rectBonusRight.x+rectBonusRight.width,rectBonusRight.y+iNumberOff+iAnimBonusesOff,Graphics.RIGHT | Graphics.TOP);
	}
	
	
	/**
	 * The left icon shows moves in mode 0 and a clock otherwise, the right one the score;
	 * everything is shifted up by iAnimTopBarOff.
	 */
	private void paintTopBar(Graphics g){
		 if (gameType==0){
         	ScreenMain.sprGameIcons.setFrame(0);
         }else{ //time 
         	ScreenMain.sprGameIcons.setFrame(1);
         }
         //left top
         ScreenMain.sprGameIcons.setPosition(iLeftTopX,iLeftTopY-iAnimTopBarOff);
         ScreenMain.sprGameIcons.paint(g);
         
         //right top
         ScreenMain.sprGameIcons.setFrame(2);
         ScreenMain.sprGameIcons.setPosition(iRightTopX,iRightTopY-iAnimTopBarOff);
         ScreenMain.sprGameIcons.paint(g);
 	 
         //left top number
         mainScreen.fontMain.drawString(g,strLeftTop.toCharArray(),iLeftTopX+ScreenMain.sprGameIcons.getWidth()+(ScreenMain.sprGameIcons.getWidth()>>2),iTopTextY-iAnimTopBarOff,Graphics.LEFT | Graphics.TOP);
       
         //right top number
         mainScreen.fontMain.drawString(g,strRightTop.toCharArray(),iRightTopX-(ScreenMain.sprGameIcons.getWidth()>>2),iTopTextY-iAnimTopBarOff,Graphics.RIGHT | Graphics.TOP);
	}
	
	
    /**
     * Draws progress bars in the first chain dot's colour, clipped to the board plus its border
     * band. An open chain gets top and bottom bars centred on screen, num twelfths of the board
     * wide, so 6 dots give half the board width; a closed loop draws a full frame on all four
     * sides.
     */
    private void paintBoardLines(Graphics g){
    	 if (!bQuitAnim && bSelected){
             int num=getSelectedSize();
             g.setColor(getColorOfDot(board[selectedDots[0]%10][selectedDots[0]/10]));
             
             g.setClip(iBoardX-ScreenMain.sprBorder.getHeight(),iBoardY-ScreenMain.sprBorder.getHeight(),iBoardW+(ScreenMain.sprBorder.getHeight()<<1),iBoardH+(ScreenMain.sprBorder.getHeight()<<1));
             
             if(bRectangle){
                 g.fillRect(iBoardX-ScreenMain.sprBorder.getHeight(),iBoardY-ScreenMain.sprBorder.getHeight(),iBoardW+(ScreenMain.sprBorder.getHeight()<<1),iBoardLinePartH);
                 g.fillRect(iBoardX-ScreenMain.sprBorder.getHeight(),iBoardY+iBoardH+ScreenMain.sprBorder.getHeight()-iBoardLinePartH,iBoardW+(ScreenMain.sprBorder.getHeight()<<1),iBoardLinePartH);
                 
                 g.fillRect(iBoardX-ScreenMain.sprBorder.getHeight(),iBoardY-ScreenMain.sprBorder.getHeight(),iBoardLinePartH,iBoardH+(ScreenMain.sprBorder.getHeight()<<1));
                 g.fillRect(iBoardX+iBoardW+ScreenMain.sprBorder.getHeight()-iBoardLinePartH,iBoardY-ScreenMain.sprBorder.getHeight(),iBoardLinePartH,iBoardH+(ScreenMain.sprBorder.getHeight()<<1));
             }else{
                 
                 g.fillRect((MainCanvas.WIDTH>>1)-num*(iBoardLinePartW>>1),iBoardY-ScreenMain.sprBorder.getHeight(),iBoardLinePartW*num,iBoardLinePartH);
                 
                 g.fillRect((MainCanvas.WIDTH>>1)-num*(iBoardLinePartW>>1),iBoardY+iBoardH+ScreenMain.sprBorder.getHeight()-iBoardLinePartH,iBoardLinePartW*num,iBoardLinePartH);
                 
             }
             
             
             
             // The clip is reset so later drawing is not cut to the board area.
             g.setClip(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
         }
    	
    }
	

	/**
	 * Clips to the grid so dots shifted by the intro or outro vanish at the board edge. The frame
	 * is the colour plus 5 while the dot bonus is armed and plus 10 while the colour bonus is
	 * armed.
	 */
	private void paintBoard(Graphics g){
         g.setClip(iBoardX,iBoardY,iBoardW,iBoardH);
         for (int i=0;i<6;i++){
             for (int j=0;j<6;j++){
            	 if(bDeleteDot){
            		 ScreenMain.sprDots.setFrame(board[i][j]+5);
            	 }else if(bDeleteColor){
            		 ScreenMain.sprDots.setFrame(board[i][j]+10);
            	 }else{
            		 ScreenMain.sprDots.setFrame(board[i][j]);
            	 }
            	 
                 // The intro draws the board above its place and the outro below it, by
                 // iAminStartDiff.
                 if (iAminStartDiff!=0){
                     if (bQuitAnim)
                         ScreenMain.sprDots.setPosition(rectBoard[i][j].x,rectBoard[i][j].y+iAminStartDiff);
                     else
                    	 ScreenMain.sprDots.setPosition(rectBoard[i][j].x,rectBoard[i][j].y-iAminStartDiff);
                 }else{
                	 ScreenMain.sprDots.setPosition(rectBoard[i][j].x,rectBoard[i][j].y);
                 }
                 
                 ScreenMain.sprDots.paint(g);
             }
         }
         
         g.setClip(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
	}
	
	/**
	 * A negative position outlines the chosen bonus icon one pixel outside its bounds; a board
	 * position outlines its cell, except during intro and outro, grey when idle and dark while a
	 * chain is open.
	 */
	private void paintSelector(Graphics g){
		if (selectorPos<0){
			// bonus selector
			g.setColor(0xA7A9AC);
			if(selectorPos==BONUS_LEFT)
			  g.drawRect(rectBonusLeft.x-1,rectBonusLeft.y-1,rectBonusLeft.width+2,rectBonusLeft.height+2);
			else if(selectorPos==BONUS_MIDDLE)
			  g.drawRect(rectBonusMiddle.x-1,rectBonusMiddle.y-1,rectBonusMiddle.width+2,rectBonusMiddle.height+2);
			else if(selectorPos==BONUS_RIGHT)
			  g.drawRect(rectBonusRight.x-1,rectBonusRight.y-1,rectBonusRight.width+2,rectBonusRight.height+2);
			return;
		}
		
        if (!bAminStartBoard)
        if(!bQuitAnim){
        	if (!bSelected)
        		g.setColor(0xA7A9AC);
        	else
        		g.setColor(0x111111);
        	
            // The column comes from the tens digit and the row from the units digit.
            g.drawRect(iBoardX+iCellW*(selectorPos/10)-1,iBoardY+iCellH*(selectorPos%10)-1,iCellW+2,iCellH+2);
        }
    }
    
	/**
	 * Milliseconds accumulated since the chain dots last changed frame.
	 */
	long lCounter=0;
	/**
	 * Frame offset added to chain dots, cycling 0, 5, 10, 15, 20, 0 once per 100 ms.
	 */
	int selectedAnimStep=0;
	
    /**
     * First redraws each chain cell with the animated frame, then draws a bar in its colour from
     * each dot to the next one in the chain.
     */
    private void paintSelectedDots(Graphics g){
        if (!bQuitAnim){
            
            for (int k=0;k<getSelectedSize();k++){
            	//paint selected dots
                ScreenMain.sprDots.setFrame(board[selectedDots[k]%10][selectedDots[k]/10]+selectedAnimStep);
                ScreenMain.sprDots.setPosition(rectBoard[selectedDots[k]%10][selectedDots[k]/10].x,rectBoard[selectedDots[k]%10][selectedDots[k]/10].y);
                ScreenMain.sprDots.paint(g);
            }
            
            for (int k=0;k<getSelectedSize();k++){
                g.setColor(getColorOfDot(board[selectedDots[k]%10][selectedDots[k]/10]));
                // The last chain entry has no successor, so it gets no bar.
                if (selectedDots[k+1]==-99)
                    continue;
                       
                // connecting line between neighbouring selected dots
                if (selectedDots[k]-1==selectedDots[k+1])
                    g.fillRect(rectBoard[selectedDots[k+1]%10][selectedDots[k+1]/10].x+(iCellW>>1)-(iLineW>>1),rectBoard[selectedDots[k+1]%10][selectedDots[k+1]/10].y+(iCellH>>1),iLineW,iCellH);
                else    
                    if (selectedDots[k]+1==selectedDots[k+1])
                        g.fillRect(rectBoard[selectedDots[k]%10][selectedDots[k]/10].x+(iCellW>>1)-(iLineW>>1),rectBoard[selectedDots[k]%10][selectedDots[k]/10].y+(iCellH>>1),iLineW,iCellH);
                    else    
                        if (selectedDots[k]+10==selectedDots[k+1])
                            g.fillRect(rectBoard[selectedDots[k]%10][selectedDots[k]/10].x+(iCellW>>1),rectBoard[selectedDots[k]%10][selectedDots[k]/10].y+(iCellH>>1)-(iLineW>>1),iCellW,iLineW);
                        else    
                            if (selectedDots[k]-10==selectedDots[k+1])
                              g.fillRect(rectBoard[selectedDots[k+1]%10][selectedDots[k+1]/10].x+(iCellW>>1),rectBoard[selectedDots[k+1]%10][selectedDots[k+1]/10].y+(iCellH>>1)-(iLineW>>1),iCellW,iLineW);
            }
        }
        
    }
	
   /**
    * Filling every slot with -99 empties the chain.
    */
   private void resetSelectedDots(){
	   for (int i=0;i<selectedDots.length;i++){
		   selectedDots[i]=-99;
	   }
   }
   
   
   /**
    * Colour for chain bars; values outside 0 to 4 fall through to black.
    */
   private int getColorOfDot(byte dot){
	   switch(dot){
		case 0:
			return 0x4EA20B; //green
		case 1:
			return 0xFFB416; //orange
		case 2:
			return 0x3559CC; //blue
		case 3:
			return 0xDC4126; //red
		case 4:
			return 0x34B7DB; //cyan
	    }
		return 0x000000;
	}
	
	/**
	 * The left bonus adds 5 moves in mode 0 or 5 seconds in mode 1 and spends one unit at once;
	 * the middle and right bonuses only toggle their armed mode and are spent when applied to a
	 * cell. With no stock of the chosen bonus it switches to another screen instead; in mode 2 the
	 * left code does nothing.
	 */
	private void handleClickOnBonusItem(int item){
    	switch(item){
		case BONUS_LEFT:
			if(gameType==0){
				if(Bonus.getInstance().getValue(1)>0){
					iMoves+=5;
					strLeftTop=iMoves+"";
					Bonus.getInstance().subtractBonus(1, 1);
				}else{
					//go to bonus screen
					mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
					mainScreen.nextScreen(1,5,0);
				}
			}else if(gameType==1){
				if(Bonus.getInstance().getValue(0)>0){
					iTime+=5*1000;
					Bonus.getInstance().subtractBonus(0, 1);
				}else{
					//go to bonus screen
					mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
					mainScreen.nextScreen(1,5,0);
				}
			}
			break;
		case BONUS_MIDDLE:
			//remove dot from board
			if(Bonus.getInstance().getValue(2)>0){
				if(!bDeleteDot)
					bDeleteDot=true;
				else
					bDeleteDot=false;
			}else{
				//go to bonus screen
				mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
				mainScreen.nextScreen(1,5,0);
			}
			break;
		case BONUS_RIGHT:
			//remove color from board
			if(Bonus.getInstance().getValue(3)>0){
				if(!bDeleteColor)
					bDeleteColor=true;
				else
					bDeleteColor=false;
			}else{
				//go to bonus screen
				mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
				mainScreen.nextScreen(1,5,0);
			}
			break;
		}
    }
	
	
	/**
	 * Ignored during the intro, falls and after game over; directions 0 to 3 are left, right, up,
	 * down.
	 */
	public void keyReleased(int keyCode){
        if ((bFallAnimInProgress) || (bAminStartBoard))
            return;
        
        if (bGameOver)
            return;
        
        if (Keys.isActionGeneratedByKey(3,keyCode)) //left
            handleKeyDirection(0);
        else
            if (Keys.isActionGeneratedByKey(4,keyCode)) //right
                handleKeyDirection(1);
            else
                if (Keys.isActionGeneratedByKey(1,keyCode)) //up
                    handleKeyDirection(2);
                else
                    if (Keys.isActionGeneratedByKey(2,keyCode)) //down
                    	handleKeyDirection(3);
                    else
                        if (Keys.isActionGeneratedByKey(5,keyCode)){ //action
                        	
                        	// Confirm on a board cell either applies an armed delete bonus, starts
                        	// a chain at the selector, or, with a chain open, removes it when it
                        	// has at least two dots and clears it either way.
                        	if(selectorPos>=0){
	                            if (!bSelected){
	                            	
	                            	if(bDeleteDot){
	                            		removeDotFromBonus();
	                            		orderBoard();
	                            		return;
	                            	}else if(bDeleteColor){
	                            		removeColorFromBonus();
	                            		orderBoard();
	                            		return;
	                            	}
	                            	
	                            	resetSelectedDots();
	                                addDotToSelected(selectorPos);
	                            }else{
	                                if (getSelectedSize()>1){
	                                    deleteSelectedDots();
	                                    orderBoard();
	                                }
	                                resetSelectedDots();
	                            }
	                            // Toggled after both branches, so a new chain becomes open and a
	                            // finished one closed; the loop flag is cleared for the next
	                            // chain.
	                            bSelected=!bSelected;
	                            bRectangle=false;
                        	}else{
                        		handleClickOnBonusItem(selectorPos);
                        	}
                        }
        
        
        // Keypad shortcuts are checked after the direction handling; the middle and right bonuses
        // cannot be armed while a chain is open.
        if (Keys.isKeyPressed('0')){
        	if(!bSelected)
        		handleClickOnBonusItem(BONUS_MIDDLE);
        }else if (Keys.isKeyPressed('*')){
        	if(!bSelected)
        		handleClickOnBonusItem(BONUS_RIGHT);
        }else if (Keys.isKeyPressed('#')){
        	handleClickOnBonusItem(BONUS_LEFT);
        }
        
        
        
	}
	
	
	
	/**
	 * Each press on a cell moves the selector there and starts a new one-dot chain, replacing any
	 * earlier one.
	 */
	public void pointerPressed(int x,int y){
		  if ((bFallAnimInProgress) || (bAminStartBoard))
	            return;
	      
	        if (bGameOver)
	            return;
	        
	        if(rectBoardWhole.contains(x, y)){
		        for (int i=0;i<6;i++){
		        	for (int j=0;j<6;j++){
		        		if(rectBoard[i][j].contains(x,y)){
		        			selectorPos=j*10+i;
		        			bSelected=true;
		        			resetSelectedDots();
		        			addDotToSelected(selectorPos);
		        		}
		        	}
		        }
	        }
	}
	
	/**
	 * Turns a drag into single steps: only a move in line with the last chain dot is accepted, and
	 * handleKeyDirection moves at most one cell, so a jump of several cells still advances one
	 * cell per event.
	 */
	public void pointerDragged(int x,int y){
		if (bDeleteColor)
			return;
		
		if (bDeleteDot)
			return;
			
		if ((bFallAnimInProgress) || (bAminStartBoard))
            return;
      
        if (bGameOver)
            return;
        
        if (!bSelected)
        	return;
        
        if(!rectBoardWhole.contains(x, y))
        	return;
        
        // Row and column of the last chain entry.
        int lastPosRow=selectedDots[getNextSelectedPointer()-1]%10;
        int lastPosCol=selectedDots[getNextSelectedPointer()-1]/10;
        
        for (int i=0;i<6;i++){
        	for (int j=0;j<6;j++){
        		if(rectBoard[i][j].contains(x,y)){
        			if((i!=lastPosRow)&&(j!=lastPosCol)) //we cannot go diagonal
        				return;
        			
	        	    if (i!=lastPosRow){
	                    if (i>lastPosRow)
	                        handleKeyDirection(3);
	                    else
	                        handleKeyDirection(2);
	                } else
	                    if (j!=lastPosCol){
	                        if (j>lastPosCol)
	                        	 handleKeyDirection(1);
	                        else
	                        	 handleKeyDirection(0);
	                    }
        		}
        	}
        }
        
	}
	
	
    /**
     * Release finishes the chain as a confirm key would, then handles taps on bonus icons, then
     * applies an armed delete bonus to the cell chosen by the press. A tap in delete mode thus
     * makes a one-dot chain on press, which is cleared here without removal before the bonus acts.
     */
    public void pointerReleased(int x,int y){
    	if (!bFallAnimInProgress && !bAminStartBoard && !bGameOver){
           // finish the current selection
           if (getSelectedSize()>1){
               deleteSelectedDots();
               orderBoard();
           }
           resetSelectedDots();
           bSelected=false;
           bRectangle=false;
    	}
      
    	
        // The icons are checked even during animations, since this test is outside the guard
        // above.
        if(rectBonusLeft.contains(x, y)){
        	handleClickOnBonusItem(BONUS_LEFT);
        	return;
        }
        else if(rectBonusMiddle.contains(x, y)){
        	handleClickOnBonusItem(BONUS_MIDDLE);
        	return;
        }
    	else if(rectBonusRight.contains(x, y)){
        	handleClickOnBonusItem(BONUS_RIGHT);
        	return;
        }
    	
    	
    	
    	if (bSelected)
    		return;
    	
    	// The bonus is applied only when the release lands on the cell chosen by the press.
    	if (bFallAnimInProgress || bAminStartBoard || bGameOver
    			|| selectorPos<0 || !rectBoard[selectorPos%10][selectorPos/10].contains(x, y))
    		return;
    	
    	if (bDeleteDot){
    		removeDotFromBonus();
    		orderBoard();
    		return;
    	}else if (bDeleteColor){
    		removeColorFromBonus();
    		orderBoard();
    		return;
    	}
    	 
    }
	
	
    /**
     * Refills empty cells column by column, scanning up from the bottom row so each gap is closed
     * before rows above it are checked.
     */
    private void orderBoard(){
        for (int j=0;j<6;j++){
            for (int i=5;i>=0;i--){
                if (board[i][j]==-99)
                    moveDotsDown(i,j);
            }
        }
    }
    
    /**
     * Repeats until the target cell holds a dot: each pass shifts every dot above it down one row,
     * queues fall animations and spawns a new dot at the top, so two stacked empty cells take two
     * passes.
     */
    private void moveDotsDown(int targRow,int targCol){
		while(board[targRow][targCol]==-99){
			for (int i=targRow;i>0;i--){
				board[i][targCol]=board[i-1][targCol];
				animateFall(targRow-i,targCol,1);
			}
			 
			animateFall(targRow,targCol,1);
			
			// Row 0 keeps its old value after the shift, so it gets a new random dot.
			spawnNewDot(targCol);
		}
		
	}
	
	
	private void spawnNewDot(int col)
    {
		Logger.l("spawn new dot");
		board[0][col]=(byte)RandomNum.getRandomUInt(5);
		animateFall(0,col,1); /**animate top to bottom */
    }

    
	/**
	 * Records the cell's current y as the target and lifts the cell by diff cells, so
	 * updateFallAnim brings it back down; with all 100 slots busy the call does nothing and the
	 * dot simply appears in place.
	 */
	private void animateFall(int targRow,int targCol,int diff)
    {        
		int slot=getNextFreeAnimSlot();
		if (slot!=-1){
			fallAnimations[slot][ANIM_ROW]=targRow;
			fallAnimations[slot][ANIM_COL]=targCol;
			fallAnimations[slot][ANIM_TARGET_POS]=rectBoard[targRow][targCol].y;
			fallAnimations[slot][ANIM_STATE]=1;
			
			rectBoard[targRow][targCol].y-=diff*iCellH;
		}
		
    }
	
	
	/**
	 * Linear search for a slot with state 0; -1 when all are active.
	 */
	private int getNextFreeAnimSlot(){
		for (int i=0;i<fallAnimations.length;i++){
			if (fallAnimations[i][ANIM_STATE]==0)
				return i;
		}
		
		
		return -1; //no free slot
	}
	
	
	
    /**
     * True once the chain closes a loop; it changes scoring, removes every dot of that colour and
     * draws the full frame.
     */
    private boolean bRectangle=false;
    
	
	/**
	 * With no chain, just moves the selector. With a chain, it moves only onto a same-coloured
	 * neighbour, and getNearDotValue gives -99 past the edge, so chain moves do not wrap or reach
	 * the bonus row. A new cell is appended; reaching the second-to-last entry undoes the last
	 * one; reaching any other chain cell closes a loop once, and later attempts leave the selector
	 * in place.
	 */
	private void handleKeyDirection(int direction){
		if(!bSelected){
        	 moveSelector(direction);
         }else if (getDotValue(selectorPos) == getNearDotValue(selectorPos, direction)){
         // neighbour has the same color, extend or shrink the selection
     		int oldPos=selectorPos;
     		moveSelector(direction);
     		if (!isInSelected(selectorPos)){
     			// new position not selected yet
     			addDotToSelected(selectorPos);
     		}else{
     			// Example: chain A,B,C,D,A with the selector on A; stepping to D matches the
     			// second-to-last entry, so the final A is removed and the loop flag drops.
     			if (selectedDots[getNextSelectedPointer()-2] == selectorPos){
     				// moved back to the previous dot, remove the last one
     				removeDotFromSelected(oldPos); 
     			}else{
	     				if (!bRectangle){
	     					// closing a loop
	     					addDotToSelected(selectorPos);
	     					bRectangle=true;
	     				}else
	     					// loop already closed, stay on the old position
	     					selectorPos=oldPos;
     			}
     		}
        	
        }
	}
	
	
	
	/**
	 * Scores the chain, spends a move in mode 0 and starts the game over when the last one is
	 * used, then marks the chain cells empty and, for a loop, every cell of the chain's colour
	 * too; callers follow with orderBoard to refill.
	 */
	private void deleteSelectedDots()
    {
        // The colour is read before the cells are cleared.
        byte color=board[selectedDots[0]%10][selectedDots[0]/10];
        addScore(getSelectedSize(),bRectangle);
        
        if (gameType==0){
            iMoves--;
            strLeftTop=iMoves+"";
            
            if (iMoves==0)
                gameOver();
        }
        
        for (int i=0;i<selectedDots.length;i++){
            if (selectedDots[i]!=-99){
                board[selectedDots[i]%10][selectedDots[i]/10]=-99;
            }
        }
        
        if (bRectangle){
            for (int i=0;i<6;i++){
                for (int j=0;j<6;j++){
                    if (board[i][j]==color){
                        board[i][j]=-99;
                    }
                }
            }
        }
        
    }
	
	/**
	 * Counts entries before the first -99; 40 when all slots are filled.
	 */
	private int getSelectedSize(){
		int count=0;
		
		for (int i=0;i<selectedDots.length;i++){
			if(selectedDots[i]==-99)
				return count;
			count++;
		}
		
		return count;
	}
	
	
	/**
	 * Navigation on the bonus row and back to the board. Codes run right -99, middle -98, left
	 * -97, so moving left adds one and moving right subtracts one, wrapping at the ends; mode 2
	 * cycles only middle and right, and both are ignored while a delete bonus is armed.
	 */
	private void moveBonuses(int direction){
		switch(direction){
		case 0:
			if (bDeleteColor || bDeleteDot)
				return;
			
			if(gameType==2){
				if(selectorPos==BONUS_MIDDLE)
					selectorPos=BONUS_RIGHT;
				else	
					selectorPos=BONUS_MIDDLE;				
			}else{
				if (selectorPos<BONUS_LEFT)
					selectorPos++;
				else
					selectorPos=BONUS_RIGHT;
			}
			break;
		case 1:
			if (bDeleteColor || bDeleteDot)
				return;
			
			if (selectorPos>BONUS_RIGHT)
				selectorPos--;
			else{
				if(gameType==2)
					selectorPos=BONUS_MIDDLE;
				else
					selectorPos=BONUS_LEFT;
			}
			break;
		// Up returns to row 5 of column 0, 2 or 4.
		case 2:
			if (selectorPos==BONUS_LEFT)
				selectorPos=5;
			else if (selectorPos==BONUS_MIDDLE)
				selectorPos=25;
			else if (selectorPos==BONUS_RIGHT)
				selectorPos=45;
			break;
		case 3:
			// Down from the bottom board row picks the icon below the column, or the armed bonus;
			// down from an icon wraps to row 0.
			if (selectorPos>=0){
				if(bDeleteColor){
					selectorPos=BONUS_RIGHT;
					return;
				}else if (bDeleteDot){
					selectorPos=BONUS_MIDDLE;
					return;
				}
				
				if(gameType==2){
					if (selectorPos<30)
						selectorPos=BONUS_MIDDLE;
					else if (selectorPos<60)
						selectorPos=BONUS_RIGHT;
				}else{
					// For example column 3, codes 30 to 35, lands on the middle icon.
					if (selectorPos<20)
						selectorPos=BONUS_LEFT;
					else if (selectorPos<40)
						selectorPos=BONUS_MIDDLE;
					else if (selectorPos<60)
						selectorPos=BONUS_RIGHT;					
				}
			}else{ //uz som bonus zvolil
				//vyratat kam sa mam vratit
				if (selectorPos==BONUS_LEFT)
					selectorPos=0;
				else if (selectorPos==BONUS_MIDDLE)
					selectorPos=20;
				else if (selectorPos==BONUS_RIGHT)
					selectorPos=40;
			}
			break;
		 }
		} 
	
	
	
	/**
	 * Method is for moving with a selector and specific direction
	 * @param : direction 0-west,1-east,2-north,3-south
	 */
	public void moveSelector(int direction){
		// Board moves wrap: up from row 0 goes to row 5 of the same column, left from column 0 to
		// column 5 and right from column 5 to column 0, while down from row 5 goes to the bonus
		// row.
		switch(direction){
		case 2:
			if (selectorPos>=0)
				if (selectorPos%10>0)
					selectorPos--;
				else{
					int tmp=selectorPos/10;
					// For example 30, column 3 row 0, becomes 35.
					selectorPos=tmp*10+6-1;
				}
			else
				moveBonuses(2);
			break;
		case 3:
			// The selectorPos>=0 test keeps the negative bonus codes, whose remainder is also
			// negative, out of the board branch.
			if ((selectorPos%10<5) && (selectorPos>=0))
				selectorPos++;
			else
				moveBonuses(3);
			break;
		case 1:
			if (selectorPos>=0)
				if (selectorPos<50)
					selectorPos+=10;
				else
					selectorPos%=10;
			else
				moveBonuses(1);
			break;
		case 0:
			if (selectorPos>=0)
				if (selectorPos>9)
					selectorPos-=10;
				else
					selectorPos+=50;
			else
				moveBonuses(0);
			break;
		}
		
		Logger.l("slctr pos: "+selectorPos);
	}
	
	
	/**
	 * Appends at the first free slot; a chain started from empty restarts the dot animation at
	 * offset 0.
	 */
	private void addDotToSelected(int dotPos){
	     //do prazdneho 
	    if (getSelectedSize()==0)
          selectedAnimStep=0;
	    
		// With all 40 slots filled getNextSelectedPointer returns 0, so slot 0 is overwritten.
		selectedDots[getNextSelectedPointer()]=dotPos;
	}
	
	
	/**
	 * Empties the selector's cell, disarms the mode and spends one dot bonus; the caller refills
	 * the board.
	 */
	private void removeDotFromBonus(){
		board[selectorPos%10][selectorPos/10]=-99;
		bDeleteDot=false;
		
		Bonus.getInstance().subtractBonus(2, 1);
	}
	
	/**
	 * Empties every cell with the selector cell's colour, refills, disarms and spends one colour
	 * bonus.
	 */
	private void removeColorFromBonus(){
		int color=board[selectorPos%10][selectorPos/10];
		
		for (int i=0;i<6;i++){
			for (int j=0;j<6;j++){
				if(board[i][j]==color)
					board[i][j]=-99;
			}
		}
		
		orderBoard();
		
		bDeleteColor=false;
		
		Bonus.getInstance().subtractBonus(3, 1);
		
	}
	
	
	/**
	 * Searches from the end so that, in a loop whose first cell is repeated, the later copy is
	 * cleared; the loop flag is then recomputed.
	 */
	private void removeDotFromSelected(int dotPos){
		for (int i=selectedDots.length-1;i>=0;i--){
			if (selectedDots[i]==dotPos){
				selectedDots[i]=-99;
				bRectangle=checkDublicates();
				return;
			}
		}
	}
	
	
    /**
     * True when any position appears twice in the chain, which is how a closed loop shows.
     */
    public boolean checkDublicates(){
        for (int i=0;i<selectedDots.length;i++){
            for (int j=0;j<selectedDots.length;j++){
                if (selectedDots[i]==selectedDots[j] && i!=j && selectedDots[i]!=-99)
                    return true;
                
            }
        }
        
        return false;
    }
    
    
	private int getSelectedDotIndex(int dotpos){
		for (int i=0;i<selectedDots.length;i++){
			if (selectedDots[i]==dotpos){
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Index of the first -99, which equals the chain length; 0 when no slot is free.
	 */
	private int getNextSelectedPointer(){
		for (int i=0;i<selectedDots.length;i++){
			if (selectedDots[i]==-99)
				return i;
		}
			
		return 0;
	}
	
	/**
	 * Colour at a position code: row from the units digit, column from the tens digit.
	 */
	private byte getDotValue(int dotPos){
		return board[dotPos%10][dotPos/10];
	}
	
	private boolean isInSelected(int dotPos){
		for (int i=0;i<selectedDots.length;i++){
			if(selectedDots[i]==dotPos)
				return true;
		}
		return false;
	}
	
	
    /**
     * Open chains score one point per dot. For a loop the count includes the repeated closing
     * cell, so it is cut by one first: a 2×2 square (count 5) scores 10, an 8-cell loop (count 9)
     * scores 10+4*4 = 26; extra same-colour dots removed by the loop add nothing.
     */
    private void addScore(int count, boolean rectangle){
    	Logger.l("count "+count);
        if (!rectangle)
            iScore+=count;
        else{
        	if((--count)==4){
        		iScore+=10;
        	}else{
        		iScore+=10+(count-4)*4;
        	}
        	
        }
        strRightTop=iScore+"";
    }

	
	/**
	 * Colour of the neighbour of the selector cell in the given direction, or -99 when it would be
	 * off the grid.
	 */
	private int getNearDotValue(int currentDotPos,int direction){
		int row=0;
		int col=0;
		
		switch(direction){
		case 0:
			row=selectorPos%10;
			col=selectorPos/10-1;
			if(col<0)
				return -99;
			return board[row][col];
		case 1:
			row=selectorPos%10;
			col=selectorPos/10+1;
			if(col>=6)
				return -99;
			return board[row][col];
		case 2:
			row=selectorPos%10-1;
			col=selectorPos/10;
			if(row<0)
				return -99;
			return board[row][col];
		case 3: 
			row=selectorPos%10+1;
			col=selectorPos/10;
			if(row>=6)
				return -99;
			return board[row][col];
		}
		
		return -99;
	}
	
	
	/**
	 * Starts the outro with a fresh step size; the screen switch happens when updateEndBoardAnim
	 * finishes.
	 */
	private void gameOver(){
		bGameOver=true;
		bQuitAnim=true;
		defaultStartAnimStep=iCellH>>3;
	}
	
	/**
	 * Adds the round's score to the stored total before leaving for the next screen.
	 */
	private void gameOverToScreen(){
		//save totalscore
    	changeTotalScoreAndSave(iScore);
        
        mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
        mainScreen.nextScreen(2,1,0);
	}
	
	
	
	
	
	/**
	 * Offsets of the bonus row (downward) and top bar (upward) during intro and outro; 0 when in
	 * place.
	 */
	int iAnimBonusesOff;
	int iAnimTopBarOff;
	/**
	 * True during the outro; hides the chain and selector and reverses the direction of the board
	 * offset.
	 */
	boolean bQuitAnim;
	
	
	/**
	 * Called once per frame with elapsed milliseconds; each step checks its own flags, so only the
	 * active animations change.
	 */
	public void update(long dt){
		updateStartBoardAnim(dt);
		updateFallAnim(dt);
		updateTopBarValues(dt);
		updateSelectedAnimation(dt);
		updateEndBoardAnim(dt);
	}
	
	
	/**
	 * Advances the chain dot frame offset each time 100 ms accumulate while a chain exists.
	 */
	private void updateSelectedAnimation(long dt){
		if(getSelectedSize()>0){
			lCounter+=dt;
			
			if (lCounter>=100){
				//animate
				if(selectedAnimStep<20)
					selectedAnimStep+=5;
				else
					selectedAnimStep-=20;
				
				lCounter=0;
				
			}
		}
	}
	
	/**
	 * Intro in two phases: the bonus row and top bar slide in together, each using and bumping the
	 * shared step so it grows by two per update; the board waits until the top bar is home, then
	 * the step resets and the board drops in. One more update after the board reaches 0 ends the
	 * intro and starts the clock.
	 */
	private void updateStartBoardAnim(long dt){
		if (bAminStartBoard){
            //animate from top
            if (iAnimBonusesOff>0){
            	iAnimBonusesOff-=defaultStartAnimStep;
            	defaultStartAnimStep++;
            	
            	if (iAnimBonusesOff<0){
            		iAnimBonusesOff=0;
            	}
            }
            
            if (iAnimTopBarOff>0){
                iAnimTopBarOff-=defaultStartAnimStep;
                defaultStartAnimStep++;
                
                if (iAnimTopBarOff<0){
                    iAnimTopBarOff=0;
                    defaultStartAnimStep=iCellH>>3;
                }
                // Returning here holds the board until the top bar is done.
                return;
            }
            
            
            if (iAminStartDiff>0){
                //animated, decrease counter
                iAminStartDiff-=defaultStartAnimStep;
                defaultStartAnimStep++;
                
                if (iAminStartDiff<=0)
                    iAminStartDiff=0;
            }
            else{
            	iAminStartDiff=0; //zero
            	bAminStartBoard=false;
            	bCalculateTime=true; //start animation finished, start calculating time (time, best score)
            }
         }
	}
	
	
	
	/**
	 * Mirror of the intro: the bonus row and top bar slide out, then the board falls below its
	 * place by up to 6*iCellH; the update after it gets there ends the outro and leaves the game
	 * screen.
	 */
	private void updateEndBoardAnim(long dt){
		//end animation with bonuses and top bar
		if (bQuitAnim){
	        
	        if (iAnimBonusesOff<MainCanvas.HEIGHT-bonusY){
	            iAnimBonusesOff+=defaultStartAnimStep;
	            defaultStartAnimStep++;
	            
	            if (iAnimBonusesOff>MainCanvas.HEIGHT-bonusY)
	                iAnimBonusesOff=MainCanvas.HEIGHT-bonusY;
	        }
	        
	        // The top bar's target is its text baseline plus an icon height.
	        if (iAnimTopBarOff<iTopTextY+ScreenMain.sprGameIcons.getHeight()){
	            iAnimTopBarOff+=defaultStartAnimStep;
	            defaultStartAnimStep++;
	            
	            if (iAnimTopBarOff>iTopTextY+ScreenMain.sprGameIcons.getHeight()){
	                iAnimTopBarOff=iTopTextY+ScreenMain.sprGameIcons.getHeight();
	                defaultStartAnimStep=iCellH>>3;
	            }
	            
	            return;
	        }
	       
	    	
	        if (iAminStartDiff<6*iCellH){
	            iAminStartDiff+=defaultStartAnimStep;
	            defaultStartAnimStep++;
	            
	            if (iAminStartDiff>=6*iCellH)
	                iAminStartDiff=6*iCellH;
	        }
	        else{
	        	bQuitAnim=false;
	        	gameOverToScreen();
	        }
	    }
	}
	
	
	/**
	 * Moves the cell of every active slot down a quarter cell per update until it reaches its
	 * target y, then snaps it there and frees the slot; a 32 pixel cell lifted one cell returns in
	 * 4 steps of 8 pixels and the next update frees its slot.
	 */
	private void updateFallAnim(long dt){
		// Cleared first and set again only if a slot is still active, so it drops as soon as the
		// last fall ends.
		bFallAnimInProgress=false;
		for (int i=0;i<fallAnimations.length;i++){
            if (fallAnimations[i][ANIM_STATE]==1){
            	bFallAnimInProgress=true;
                if (rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y<fallAnimations[i][ANIM_TARGET_POS]){ //klesa stary
                    if (rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y>=fallAnimations[i][ANIM_TARGET_POS]){
                        rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y=fallAnimations[i][ANIM_TARGET_POS];
                        fallAnimations[i][ANIM_STATE]=0;
                        Logger.l("nastavujem MULU +-+-+-++++++++++++");
                    } else{
                        rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y+=iCellH>>2; // kolko padne na jeden krok v animacii dole iCellH /4
                    }
                } else{
                    rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y=fallAnimations[i][ANIM_TARGET_POS];
                    fallAnimations[i][ANIM_STATE]=0;
                }
            }
        }
	
        
	}
	
	
	/**
	 * Formats whole seconds as MM:SS with zero padding: 75 gives "01:15", 5 gives "00:05".
	 */
	public String convertTimeToString(int num){
		int hlp=num/60;
        int hlp2=num%60;
        
        String retStr="";
        
        if (hlp>0)						
        {
        	if(hlp<10)
        		retStr+="0"+hlp+":";
        	else
        		retStr+=hlp+":";
        	
            if(hlp2<10)
            	 retStr+="0"+hlp2;
            else
            	 retStr+=""+hlp2;
        }
        else
        {
        	if(hlp2<10)
        		retStr+="00:0"+hlp2;
        	else
        		retStr+="00:"+hlp2;
        }
        
        return retStr;
	}
	
	
	/**
	 * Runs only after the intro. Mode 1 counts down and ends the round at 0 or below, mode 2
	 * counts up; labels show whole seconds, so 59999 ms reads "00:59".
	 */
	private void calculateTime(long dt){
		if (bCalculateTime){
	        if (gameType==1){
	            iTime-=dt;
	            strLeftTop=convertTimeToString(iTime/1000);
	            
	            if (iTime<=0){
	                bCalculateTime=false;
	                gameOver();
	            }
	        } else{
	        	//gametype best(speed game)
	            if (gameType==2){
	                iTime+=dt;
	                strLeftTop=convertTimeToString(iTime/1000);
	            }
	        }
		}
	}
	
	
	private void updateTopBarValues(long dt){
	     // Mode 0 has no clock.
	     if (gameType!=0)
	         calculateTime(dt);
	}
	
	
	/**
	 * Loads the profile first so the score is added to the stored total, then saves it.
	 */
	public void changeTotalScoreAndSave(int count){
		Profile.load();
    	Profile.iTotalScore=Profile.iTotalScore+count;
    	Profile.save();
	}
}
