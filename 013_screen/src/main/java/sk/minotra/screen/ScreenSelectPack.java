/*
 * Shows a level-select grid of three packs with twenty levels each, and starts a game when an
 * unlocked level is chosen by key or touch. beforeShow loads sprites, images and fonts, works out
 * every screen rectangle from sprite sizes, and reads saved scores into levelStars and count.
 * paint then draws the top arrow, the level grid, the bottom arrow and the function-key corner.
 * Keys and touches move a 4×5 cursor (counterX, counterY) or switch selectedPack, keeping
 * selectdLevel equal to pack*20 + row*4 + column. Level.getLevel must run before Level.gameMode is
 * read to build the ScreenGame.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSelectPack implements IScreen {

	MainCanvas mainCanvas;
	int mode;
	long modeDelay;

	// identifiers for components positions
		private static final int COMP_ID_BACK = 0 ;
		private static final int COMP_ID_ARR_UP = 1;
		private static final int COMP_ID_ARR_DOWN = 2;
		private static final int COMP_ID_ALLLEVELS = 3;
		private static final int TOTAL_COMP_IDS= 4;
		
		/**
		 * Hit areas indexed by the COMP_ID constants, filled by calculatePositions and scanned in
		 * pointerPressed.
		 */
		Rectangle[] rectItems= new Rectangle[TOTAL_COMP_IDS];
		/**
		 * Touch boxes for the twenty cells of one pack, filled while paintBody runs;
		 * pointerReleased adds selectedPack*20 to the index it finds.
		 */
		Rectangle[] rectLevel= new Rectangle[20];
		
		Rectangle rectDialog;
		
		Rectangle rectSelector;

	// default selected item
	private int selectedCompId = 0 ;

	
	private int gameMode;
	
	private PreparedText preparedText;
	
	private PreparedText levelNum;
	private PreparedText levelStar;
	
	private Rectangle rectTop; 
	private Rectangle rectDown; 
	private Rectangle rectBody; 


	// height of functional key sprite
	private int dy = 0;

	// functional key rect size
	private int selectorDx = 0;
	private int selectorDy = 0;
	
	// steps in x and y
	 private int counterX=0;
	 private int counterY=0;
	 
	 /**
	  * Twelve-step frame sequence; updateAnimation walks resourceFrame through its indexes 0 to
	  * 11.
	  */
	 private final int[] SELECTEDSEQUENCE =new int[]{1,1,2,2,3,3,4,4,5,5,6,6};
	 private int resourceFrame=0;
	 private int repeats=0;
	 private int repeat=0;
	 /**
	  * Current pack, kept in the range 0 to 2 by the up and down handlers.
	  */
	 private int selectedPack=0;
	 /**
	  * Absolute level index: for example pack 1, row 2, column 3 gives 20 + 8 + 3 = 31.
	  */
	 private int selectdLevel=0;
	 private int levelNumber=0;
	 /**
	  * One slot per level across all three packs (3 × 20 = 60); null means no saved score.
	  */
	 private String[] levelStars= new String[60];
	 private String[] levelnames= new String[60];

	/**
	 * Only stores the canvas; all resources and layout are set up later in beforeShow.
	 */
	public ScreenSelectPack(MainCanvas mainCanvas,int selectedLevel) {
		
		this.mainCanvas = mainCanvas;

		
	}
	private int x=0;
	private int y=0;

	/**
	 * Sprites must be loaded before calculatePositions, because it reads their widths and heights
	 * from Resources.resSprs.
	 */
	public void beforeShow() {
		Resources.loadImages(new int[] {20,18,19});
		System.out.println("haha");
		Resources.loadSprites(new int[] {15,19,16,1,0});
		Resources.loadGFont(1);
		Resources.loadGFont(0);
	
		preparedText = new PreparedText(Resources.resGFonts[ 0 ]);
		
		calculatePositions();
		levelNum = new PreparedText( Resources.resGFonts[1]);
		levelStar= new PreparedText( Resources.resGFonts[1]);

		// Clears any values from an earlier showing before the scores are read again.
		for(int i =0;i<levelStars.length;i++){
			levelStars[i]=null;
			levelnames[i]=null;
		}
		
		// If the saved-data record cannot be loaded, an empty one is created so that the score
		// lookup below has something to read.
		RMSObjects.createRMSConnect(0);
		if(!RMSObjects.rmsConnects[0].load()){
			RMSObjects.rmsConnects[0].create();
		}
		prepareLevelStars();
	}
	
	private int scoresCount=0;
	private int count=0;
	/**
	 * Copies the score value of each stored entry for game 0 into levelStars as text, in the order
	 * the Vector holds them; slots past the score count stay null.
	 */
	private void prepareLevelStars(){
		Vector scores=RMSObjects.localScores.getScoresForGame(0);
		if(scores!=null){
			scoresCount=scores.size();
		}
		//methoda na pridavanie objektov a starov
		PowV2ScoreItem scoreItem = null;
		for(int i =0;i<levelStars.length;i++){
			if(i<scoresCount){
				scoreItem= (PowV2ScoreItem) scores.elementAt(i);
				levelStars[i]=Integer.toString(scoreItem.scoreValue);
				// count goes up by one for each stored score; a level index counts as unlocked
				// when it is at most count.
				count++;
			} else{
				levelStars[i]=null;
			}
		}
	}
	private int interuption=0;

	public void afterHide() {

		Resources.freeImages(new int[] {20,18,19});
		Resources.freeSprites(new int[] {15,19,15,16,1,0});
		Resources.freeGFont(0);

	}
	
	/**
	 * Stops the music when the app is interrupted; afterInteruption restarts the menu sound
	 * looping (-1).
	 */
	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption() {
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU,-1);
	}
	
	
/*
 * calculates all rectangles positions
 */
	private void calculatePositions() {
        int dx;
        

        // dx and dy are the size of sprite 0, which is also used as the size of the back hit area
        // in the bottom-right corner.
        dx = ( ( Layer ) Resources.resSprs[0] ).getWidth();
        dy = ( ( Layer ) Resources.resSprs[0] ).getHeight();
        int dx2;
        dx2 = ( ( Layer ) Resources.resSprs[19] ).getWidth();
        int dy2 = (( Layer ) Resources.resSprs[19] ).getHeight();
        
        int left = dx;

        // The dialog area is inset by dx on both sides, so its width is WIDTH - 2*dx.
        rectDialog = new Rectangle(left, 0, MainCanvas.WIDTH - (left << 1), ((Canvas)mainCanvas).getHeight() );
        
        rectTop =  new Rectangle(0 , 0,
        		((Canvas)mainCanvas).getWidth(), (( Layer ) Resources.resSprs[16] ).getHeight());
        
        rectDown = new Rectangle ( 0, ((Canvas)mainCanvas).getHeight() - (( Layer ) Resources.resSprs[16] ).getHeight(), 
        		((Canvas)mainCanvas).getWidth(),(( Layer ) Resources.resSprs[16] ).getHeight());
        
        
        // The body starts half a sprite-16 width from the left and fills the height left between
        // the top and bottom strips.
        rectBody = new Rectangle(
        		(( Layer ) Resources.resSprs[16] ).getWidth()/2, rectTop.height,
            	((Canvas)mainCanvas).getWidth()-(( Layer ) Resources.resSprs[16] ).getWidth()/2, ((Canvas)mainCanvas).getHeight() - rectTop.height 
            	- rectDown.height  
        	);

    	
        // The back area is anchored to MainCanvas.WIDTH and HEIGHT rather than to the canvas size
        // read elsewhere.
        rectItems[COMP_ID_BACK]= new Rectangle
				( MainCanvas.WIDTH - dx, MainCanvas.HEIGHT  - dy, dx, dy);
        rectItems[COMP_ID_ARR_UP]= new Rectangle(
                rectTop.getCenterX() - dx2 / 2,
                rectTop.getCenterY() - dy2 / 2,
                dx2, 
                dy2
        );
		
        rectItems[COMP_ID_ARR_DOWN]= new Rectangle(
                rectDown.getCenterX() - dx2 / 2,
                rectDown.getCenterY() - dy2 / 2,
                dx2, 
                dy2
        );
        
        // The all-levels area starts just below the up arrow and can overlap other hit areas; in
        // pointerPressed the highest matching index wins.
        rectItems[COMP_ID_ALLLEVELS]= new Rectangle(
                0,
                rectTop.getCenterY() +dy2 ,
                (( Canvas ) mainCanvas).getWidth(), 
                (( Canvas ) mainCanvas).getHeight()-rectTop.height - rectDown.height
        );
        // functional key size
        dy = ( ( Layer ) Resources.resSprs[16] ).getHeight();

        // selector
        selectorDx = ( ( Layer ) Resources.resSprs[16] ).getWidth();
        selectorDy = dy;
      
    

	}
	public boolean animatedMenu=false;
	Rectangle selectedLevel;
	Rectangle rectStar;
	
	public void update(long lastRunLength) {
		updateAnimation();
		
	}
	
	/**
	 * Advances resourceFrame by one on each update and wraps it to 0 after the last index,
	 * decreasing repeats on each wrap while it is above zero, then asks for a repaint.
	 */
	private void updateAnimation(){
		int pocet=0;
			pocet=SELECTEDSEQUENCE.length-1;
		
		if((resourceFrame<pocet)){
			resourceFrame++;
		} else{
			if(repeats>0){
				repeats--;
			}
			resourceFrame=0;
		}
		((Canvas)mainCanvas).repaint();
	}
	



	/**
	 * The grid is painted before the bottom arrow and the function key, so those two are drawn
	 * over any cell that reaches into their strips.
	 */
	public void paint(Graphics g) {
	    g.setColor(0);

	    paintTop(g);
	    paintBody(g);
	    paintBottom(g);
	    paintFK(g);
	   
}

	private void paintTop(Graphics g){
		Sprite sprArrwUp = ( Sprite ) Resources.resSprs[19];
		sprArrwUp.setFrame( 0 );
		// The same arrow sprite serves both strips; TRANS_MIRROR_ROT180 flips it vertically so
		// that it points the other way from the bottom one.
		sprArrwUp.setTransform( Sprite.TRANS_MIRROR_ROT180 );
		sprArrwUp.setPosition( 
				(  rectTop.getCenterX() ) - ( ( Layer ) sprArrwUp ).getWidth() / 2,
				( rectTop.getCenterY() ) - ( ( Layer ) sprArrwUp ).getHeight() / 2 );
        // The up arrow appears only when an earlier pack exists.
        if(selectedPack!=0){
        	sprArrwUp.paint( g );
        }
	}
	
	private void paintBottom(Graphics g){
		Sprite sprArrwDown = ( Sprite ) Resources.resSprs[19];
		sprArrwDown.setFrame( 0 );
		sprArrwDown.setTransform( Sprite.TRANS_NONE);
		sprArrwDown.setPosition( 
				(  rectDown.getCenterX() ) - ( ( Layer ) sprArrwDown ).getWidth() / 2,
				( rectDown.getCenterY() ) - ( ( Layer ) sprArrwDown ).getHeight() / 2 );
        // The down arrow is hidden on the last pack, index 2.
        if(selectedPack!=2){
        	sprArrwDown.paint( g );
        }

	}
	
	 int check=0;
	private void paintBody(Graphics g){
    	Sprite spr= ( Sprite ) Resources.resSprs[15];
    	Image imgSelector=  ( Image ) Resources.resImgs[18];
    	int animFrame=0;
        
    	int posunX=0;
    	int posunY=0;

    	// The horizontal gap comes from the space left after four cells and both margins, divided
    	// by 4. For example, with width 240, rectBody.x 10 and cell width 40, the gap is (240 - 20
    	// - 160) / 4 = 15.
    	posunX= (( Canvas ) mainCanvas).getWidth() -2*rectBody.x - 4*(((Layer)spr).getWidth());
    	posunY= (( Canvas ) mainCanvas).getHeight()-2*rectBody.y -5*(((Layer)spr).getHeight());

    	posunX=posunX/(4 );
    	posunY=posunY/(4 );
        
        
        
		if(resourceFrame<0){
			animFrame=0;
		} else{
			animFrame=SELECTEDSEQUENCE[animFrame=resourceFrame];
			}
		
		// first level number of the selected pack
		switch(selectedPack) {
		// levelNumber starts at the pack's first absolute index and counts up once for each
		// visible cell, so it indexes both levelStars and the number that is shown.
		case 0 : levelNumber=0;
			break;
		case 1 : levelNumber=20;
			break;
		case 2 : levelNumber=40;
			break;
			
		}
    
        
		
		for (int y=0;y<15;y++){
    		for (int x=0;x<4;x++){
	    		
    			
	    		// Moves the sprite only when the row's top lies above the body bottom minus a
	    		// quarter cell height; otherwise the sprite keeps its last position.
	    		if(rectBody.y+y*((Layer)spr).getHeight()+y*posunY<rectBody.height+rectBody.y-((Layer)spr).getHeight()/4){
	    			spr.setPosition(	
	    				rectBody.x+x*((Layer)spr).getWidth()+x*posunX
	    			    , rectBody.y+y*((Layer)spr).getHeight()+y*posunY
	    			    );
    			
	    			
    			}
	    		// Only runs while levelNumber is below 20, so the touch boxes are recorded during
	    		// pack 0's pass; the other packs reuse the same grid positions.
	    		if(levelNumber<20){
	    			rectLevel[levelNumber] = new Rectangle( rectBody.x+x*((Layer)spr).getWidth()+x*posunX
	    			    , rectBody.y+y*((Layer)spr).getHeight()+y*posunY
	    			    ,((Layer)spr).getWidth()
	    			    ,((Layer)spr).getHeight());
	    			
	    		}
	    			
    			if(
    				((Layer)spr).getX() == (x*posunX + rectBody.x + counterX * ((Layer)spr).getWidth())+this.x*((Layer)spr).getWidth()   				
    				&& ((Layer)spr).getY() == (rectBody.y + counterY * ((Layer)spr).getHeight())+this.y*((Layer)spr).getHeight() ) {

    				spr.setFrame(0);
    			} else{

    				spr.setFrame(0);
    			}

	    		// A row is kept only if its top, shifted up by repeat rows, falls inside the body.
	    		// The test uses the plain cell height without the gap, so it can keep more rows
	    		// than the spacing used for drawing actually fits.
	    		if(
	    				rectBody.y+y*((Layer)spr).getHeight()
	    				-repeat*((Layer)spr).getHeight()
	    				<rectBody.y+rectBody.height 
	    				&& 
	    				rectBody.y+y*((Layer)spr).getHeight()
	    				-repeat*((Layer)spr).getHeight()
	    				>=rectBody.y
    			){
		    		int s=0;
		    		try {
		    		// A slot that is missing or cannot be parsed leaves s at 0, which shows no
		    		// stars.
		    		if(levelStars[levelNumber]!=null){
		    			s=Integer.parseInt(levelStars[levelNumber]);
		    		}
		    		} catch(Exception e) {
		    			
		    		}
		    		// Incremented before the label is built, so the label is 1-based: index 0 is
		    		// shown as "1".
		    		levelNumber++;
	    			g.setColor( 000,0x31,0x31 );
		    		
		    		String num = "" + levelNumber;
		    		levelNum.prepareText(num,((Layer)spr).getWidth());
		    		// A score value of 1 to 3 is shown as that many asterisks; any other value
		    		// shows an empty string.
		    		switch(s) {
		    		case 1 : levelStar.prepareText("*",((Layer)spr).getWidth());
		    		break;
		    		case 2 : levelStar.prepareText("**",((Layer)spr).getWidth());
		    		break;
		    		case 3 : levelStar.prepareText("***",((Layer)spr).getWidth());
		    		break;
		    		default : levelStar.prepareText("",((Layer)spr).getWidth());
		    		break;
		    		}
		    		
		    		
		    		// The number box is moved right by a quarter cell plus one pixel and up by
		    		// half the text height; rectStar uses the same x without the upward shift.
		    		selectedLevel= new Rectangle( rectBody.x+x*(((Layer)spr).getWidth()+posunX)+((Layer)spr).getWidth()/4+1
		    			    , rectBody.y+y*(((Layer)spr).getHeight()+posunY)-levelNum.getTextHeight()/2
		    			    ,((Layer)spr).getWidth()-((Layer)spr).getWidth()/4
		    			    ,((Layer)spr).getHeight());
		    		
		    		
		    		rectStar = new Rectangle( rectBody.x+x*(((Layer)spr).getWidth()+posunX)+((Layer)spr).getWidth()/4+1
			    			    , rectBody.y+y*(((Layer)spr).getHeight()+posunY)
			    			    ,((Layer)spr).getWidth()-((Layer)spr).getWidth()/4
			    			    ,((Layer)spr).getHeight());
		    		
		
		    		// unlocked levels show number and stars, locked ones an image
		    		if(levelNumber<=count+1){
		    			// Unlocked means the 1-based number is at most count + 1. For example,
		    			// with count 3, levels 1 to 4 show numbers and stars, and level 5 onward
		    			// shows image 20 as long as its row fits the body.
		    			spr.paint(g);
				    	levelNum.drawText( g, selectedLevel, 0, 3);	
				    	levelStar.drawText( g, rectStar, 0, 33);
		    		} else if(rectBody.y+y*(((Layer)spr).getHeight()+posunY)
			    				<rectBody.height+rectBody.y-((Layer)spr).getHeight()/4) {
		    			spr.paint(g);
		    			g.drawImage((Image)Resources.resImgs[20],
		    					selectedLevel.getCenterX(),
		    					selectedLevel.getCenterY(),
		    					  Graphics.HCENTER | Graphics.VCENTER
		    					);
		    		}

		    		
		    	}
    		}
    	}
    	check++;
	}
    
	/**
	 * Puts sprite 16 in the bottom-right corner of the canvas and centres frame 9 of sprite 0
	 * vertically inside that band.
	 */
	private void paintFK(Graphics g){
		 Sprite funKey = ( Sprite ) Resources.resSprs[16];
	     Sprite fk = ( Sprite ) Resources.resSprs[0];
			funKey.setFrame( 0 );
			funKey.setPosition(
					 (((Canvas) mainCanvas).getWidth() - (( Layer ) funKey ).getWidth()), (((Canvas) mainCanvas).getHeight() - (( Layer ) funKey ).getHeight()) );
			funKey.paint(g);
			 
			fk.setFrame( 9 );
			// The y value is height minus band plus half band minus half icon; for example 320 -
			// 40 + 20 - 10 = 290.
			fk.setPosition(
				  MainCanvas.WIDTH - (( Layer ) fk ).getWidth(), 
					  (((Canvas) mainCanvas).getHeight() 
							  - (( Layer ) funKey ).getHeight()+
							  (( Layer ) funKey ).getHeight()/2
							  - (( Layer ) fk ).getHeight()/2) );
			fk.paint(g);
	}

	public void keyPressed( int keyCode ) {
	}

	/**
	 * Every branch, including the ignored keys, ends in a repaint, so pointerReleased can call
	 * this with code 49 just to redraw.
	 */
	public void keyReleased( int keyCode ) {
		// number keys 1, 3, 9 and 7 are ignored
		if(keyCode==49|| keyCode==51 ||keyCode==57||keyCode==55){
		} else if ( Keys.isFKLeftCode( keyCode ) ) {
			// Starts the chosen level only if it is unlocked; Level.getLevel has to come before
			// Level.gameMode is read, and the menu music is stopped before the game music loops.
			if(selectdLevel<=count){
				Level.getLevel(selectdLevel);
				gameMode=Level.gameMode;
				ScreenGame sg = new ScreenGame( mainCanvas, gameMode,selectdLevel);
				mainCanvas.changeLastActiveScreen(sg);	
				MainCanvas.soundManager.Stop();
		   			if(MainCanvas.soundManager.IsSoundOn()) {
		   				MainCanvas.soundManager.Play(Sounds.SOUND_GAME,-1);
		   			}
			} else if(count==2&&selectdLevel==0){
				Level.getLevel(selectdLevel);
				gameMode=Level.gameMode;
				ScreenGame sg = new ScreenGame( mainCanvas, gameMode,selectdLevel);
				mainCanvas.changeLastActiveScreen(sg);	
				MainCanvas.soundManager.Stop();
		   			if(MainCanvas.soundManager.IsSoundOn()) {
		   				MainCanvas.soundManager.Play(Sounds.SOUND_GAME,-1);
		   			}
			}

		}  else if ( Keys.isFKRightCode( keyCode ) ) {
	    	// The right soft key goes back to the menu without starting a level.
	    	mainCanvas.changeLastActiveScreen(new ScreenMenu( mainCanvas,0 ));
	    				
	    } else if ( Keys.isActionGeneratedByKey( 5, keyCode ) ) {
	    	// fire
	    	if(selectdLevel<=count){
	    		Level.getLevel(selectdLevel);
	    		gameMode=Level.gameMode;
	    		ScreenGame sg = new ScreenGame( mainCanvas, gameMode,selectdLevel);
				mainCanvas.changeLastActiveScreen(sg);	
				MainCanvas.soundManager.Stop();
		   			if(MainCanvas.soundManager.IsSoundOn()) {
		   				MainCanvas.soundManager.Play(Sounds.SOUND_GAME,-1);
		   			}
			} else if(count==2&&selectdLevel==0){
				Level.getLevel(selectdLevel);
				gameMode=Level.gameMode;
				ScreenGame sg = new ScreenGame( mainCanvas, gameMode,selectdLevel);
				mainCanvas.changeLastActiveScreen(sg);	
				MainCanvas.soundManager.Stop();
		   			if(MainCanvas.soundManager.IsSoundOn()) {
		   				MainCanvas.soundManager.Play(Sounds.SOUND_GAME,-1);
		   			}
			}


	    } else if ( Keys.isActionGeneratedByKey( 3, keyCode ) ) {
	    	// left
	    	if(counterX>0){
	    		// Moves one column left within the row; column 0 is a hard stop and never wraps to
	    		// the row above.
	    		counterX--;
	    		selectdLevel--;
	    	}
	    	
	    } else if ( Keys.isActionGeneratedByKey( 4, keyCode ) ) {
	    	// right
	    	if(counterX<3){
	    		counterX++;
	    		selectdLevel++;
	    	}
	    	
	    } else if ( Keys.isActionGeneratedByKey( 1, keyCode ) ) {
	    	// up
	    	if(counterY>0){
	    		// Moves up one row (four levels); on the top row it jumps to the first level of
	    		// the previous pack instead.
	    		counterY--;
	    		selectdLevel=selectdLevel-4;
	    	}	else if(selectedPack>0){
	    		counterX=0;
	    		counterY=0;
	    		selectedPack--;
	    		selectdLevel=selectedPack*20;
	    		
	    	}
	    	
	    } else if ( Keys.isActionGeneratedByKey( 2, keyCode ) ) {
	    	// down
	    	if(counterY<4){
	    		// counterY stops at 4, so each pack has five rows of four, which is its twenty
	    		// levels.
	    		counterY++;
	    		selectdLevel=selectdLevel+4;
	    	}	else if(selectedPack<2){
	    		// Past the last row the cursor resets to the first level of the next pack, while
	    		// one exists.
	    		counterX=0;
	    		counterY=0;
	    		selectedPack++;
	    		selectdLevel=selectedPack*20;
	    		
	    	}

	    }
	
	((Canvas)mainCanvas).repaint();

    }	
	

	
	/**
	 * selectedCompId keeps its previous value when no area contains the touch, and pointerDragged
	 * and pointerReleased then act on that value.
	 */
	public void pointerPressed( int x, int y ) {
		// remember which component was touched

		for(int i = 0; i < rectItems.length; i++)
			if(rectItems[i].contains(x, y)) {
				selectedCompId= i;
				
				
				// The arrows press KEY_NUM2 or KEY_NUM8 and then clear every pressed key at once;
				// the pack change itself happens on release.
				switch(selectedCompId) {
				case COMP_ID_BACK: Keys.keyPressed(-7); break;
				case COMP_ID_ARR_UP: Keys.keyPressed(50); Keys.resetAllPressedKeysAndActions();break;
				case COMP_ID_ARR_DOWN: Keys.keyPressed(56); Keys.resetAllPressedKeysAndActions(); break;

				}

			}
	}


	/**
	 * Dragging off the back area releases its key, so the release check in pointerReleased no
	 * longer fires.
	 */
	public void pointerDragged( int x, int y ) {
		// release key if you move away from its rect
		if(!rectItems[selectedCompId].contains(x, y)) {
			switch(selectedCompId) {
			case COMP_ID_BACK: Keys.keyReleased(-7); break;	
			case COMP_ID_ARR_UP: Keys.keyReleased(49); break;
			case COMP_ID_ARR_DOWN: Keys.keyReleased(49); break;

			}
		
		}
	}
	

	
	
	public void pointerReleased( int x, int y ) {
	

		switch(selectedCompId) {
		// The back action fires only if its key is still held, meaning the finger did not drag
		// away first.
		case COMP_ID_BACK: 	if(Keys.isKeyPressed(-7)) {
			keyReleased(-7);
			Keys.keyReleased(-7);
			
		} break;	
		case COMP_ID_ARR_UP: {
			if(selectedPack>0){
	    		counterX=0;
	    		counterY=0;
	    		selectedPack--;
	    		selectdLevel=selectedPack*20;
	    		
	    	} 
			// The pack has already changed above; code 49 is one of the ignored keys, so this call
			// only causes a repaint.
			keyReleased(49);
			((Canvas)mainCanvas).repaint();
			break;
		}
		case COMP_ID_ARR_DOWN: {
			if(selectedPack<2){
	    		counterX=0;
	    		counterY=0;
	    		selectedPack++;
	    		selectdLevel=selectedPack*20;
	    		
	    	}
			keyReleased(49);
			((Canvas)mainCanvas).repaint();
			break;	
			
		}
		case COMP_ID_ALLLEVELS: {
	    	 for ( int i = 0; i < rectLevel.length; i++ ) {
				 // Matches the touch against the pack-relative boxes and applies the same unlock
				 // test as the keys, using the absolute index i + selectedPack*20.
				 if ( rectLevel[i].contains( x, y ) && i+selectedPack*20<=count) {
					 Level.getLevel(i+selectedPack*20);
					 System.out.println("level: "+(i+selectedPack*20));
					 gameMode=Level.gameMode;
					ScreenGame sg = new ScreenGame( mainCanvas, gameMode,i+selectedPack*20);
					mainCanvas.changeLastActiveScreen(sg);	
					MainCanvas.soundManager.Stop();
			   			if(MainCanvas.soundManager.IsSoundOn()) {
			   				MainCanvas.soundManager.Play(Sounds.SOUND_GAME,-1);
			   			}
				}

			}
	    	 ((Canvas)mainCanvas).repaint();
			break;	
		}
		default: keyReleased(5); break;
		}
	}




}
