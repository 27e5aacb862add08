/*
 * Runs a three-step intro: a timed logo, a six-flag language picker, then a yes/no music dialog,
 * after which it hands control to ScreenMenu. beforeShow loads the background and logo and starts
 * the delay. update counts the delay down and then calls nextScreen, which frees the old step's
 * resources, loads the next step's and advances the screen field that paint and the pointer
 * handlers switch on. A language or music choice arms iNextScreenCounter, and updateNextScreen
 * fires the next transition three updates later.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Rectangle;

public class ScreenIntro implements IScreen {

	/**
	 * Values of screen, which nextScreen steps through in this order.
	 */
	private static final int SCREEN_LOGO_INLOGIC = 0;
	private static final int SCREEN_LANGUAGE = 1;
	private static final int SCREEN_ENABLE_MUSIC = 2;

	/**
	 * Starting value of delay; update subtracts each frame's run length from it.
	 */
	private static final int DELAY_TIME = 2000;
	
	//MainCanvas
	MainCanvas mainCanvas;

	/**
	 * Time left on the logo step; a tap on the logo clamps it to 100 so the logo ends early.
	 */
	private long delay;

	private int screen;

	Sprite sprLanguages;

	/**
	 * Language codes list.
	 */
	private static String langCodes[] = {
		"en",
		"de",
		"fr",
		"it",
		"es",
		"pt"
	};

	/** Language flag id's in sprite. */
	private static final int[] LANGUAGES = {
    	0, 1, 2, 5, 3, 4
	};

	/** Number of languages. */
	private static final int TOTAL_LANGUAGES = 6;

	/**
	 * Hit and draw rectangles for the flags; index i matches langCodes[i] and frame LANGUAGES[i].
	 * calculatePositions fills even indexes in the left column and odd indexes in the right.
	 */
	private Rectangle[] rectLanguages = new Rectangle[TOTAL_LANGUAGES];

	/** Selected item. */
	private int selectedItem;

	/**
	 * Index 0 is the left button, which turns sound on; index 1 is the right button, which turns
	 * it off. calculatePositions replaces this array.
	 */
	Rectangle[] rectControls = new Rectangle[2];

	Image imgBg;
	Image imgLogoInlogic;

	Sprite sprIcons;
	Sprite sprButtonIcon;
	Sprite sprDialog;

	GFont fontMainWhiteDarkBg;

	PreparedText prepText;

	/**
	 * Pressed state per control, read by paintControl to pick the pressed frames and cleared by
	 * nextScreen.
	 */
	boolean[] bPressedControl = new boolean[2];

	public ScreenIntro(MainCanvas canvas){
		mainCanvas = canvas;
	}

	/**
	 * Resets screen and delay so that every show restarts at the logo.
	 */
	public void beforeShow() {
		Resources.loadImages(new int[] { 3, 1});
		imgBg = Resources.resImgs[3];		//Background image
		imgLogoInlogic = Resources.resImgs[1];	//Inlogic logo image

		screen = SCREEN_LOGO_INLOGIC;
		delay = DELAY_TIME;
	}

	/**
	 * Releases everything loaded by this screen, including sprites still held in fields.
	 */
	public void afterHide() {
		Resources.freeAllResources();
	}

	public void beforeInteruption() {
	}

	public void afterInteruption() {
	}

	public void update(long lastRunLenght){
		// While interrupted, the logo timer and pending transitions pause and no repaint is
		// requested.
		if (mainCanvas.isInterrupted()) {
            return;
        }

        switch (screen) {
            case SCREEN_LOGO_INLOGIC:		// Inlogic logo screen
            	// Example: delay 2000 with 50 per frame reaches 0 after 40 updates; the 41st
            	// update calls nextScreen.
            	if (delay > 0) {
                    delay -= lastRunLenght;
                } else {
                    nextScreen();
                }
            	break;
           
            case SCREEN_LANGUAGE:		//Select language screen
            	updateNextScreen();
            	break;
            	
            case SCREEN_ENABLE_MUSIC:	//Enable music screen
            	updateNextScreen();
            	break;
            }

        mainCanvas.repaint();
	}

	/**
	 * Zero means idle. A choice sets it to 3, and while it is positive the pointer handlers ignore
	 * input so the choice cannot change.
	 */
	int iNextScreenCounter = 0;
	public void updateNextScreen() {
		// Example: a value of 3 becomes 2 and 1, and on the third update it reaches 0 and calls
		// nextScreen once.
		if(iNextScreenCounter > 0){
			iNextScreenCounter--;
			if(iNextScreenCounter <= 0){
				iNextScreenCounter = 0;
				nextScreen();
			}
		}
	}

    public void nextScreen() {
        int i;

        // Clears pressed flags so the next step starts with no button drawn pressed.
        for (i = 0; i < bPressedControl.length; i++) {
            if (bPressedControl[i]) {
                bPressedControl[i] = false;
            }
        }

        switch (screen) {
        // Logo screen is ended.. start select language screen
        case SCREEN_LOGO_INLOGIC:
	            Resources.freeImage(1);
	            imgLogoInlogic = null;
	            
	            /*	SELECT LANGUAGE	*/
	            //load language flags
	            Resources.loadSprite(1);
	            sprLanguages = Resources.resSprs[1];
	            
	            // -1 means no flag is held; pointerReleased only commits a language when this is 0
	            // or more.
	            selectedItem = -1; 
	            
	            Resources.loadText(0);	
	            Resources.loadGFont(3);
				fontMainWhiteDarkBg = Resources.resGFonts[3];
		 		
		 		// icons, button and dialog sprites
		 		Resources.loadSprites(new int[] {2, 11, 13});
				sprIcons = Resources.resSprs[2];
				sprButtonIcon = Resources.resSprs[11];
				sprDialog = Resources.resSprs[13];
		 		// Must follow the loads above, because it sizes rectangles from sprLanguages and
		 		// sprButtonIcon.
		 		calculatePositions();	                           
	                        
	        screen = SCREEN_LANGUAGE;         
            break;

        // Select language screen is ended
        case SCREEN_LANGUAGE:
	            // Only the flags are freed; the font, icon, button and dialog sprites stay loaded
	            // for the music dialog.
	            Resources.freeSprite(1);
	            
	            /*	ENABLE MUSIC	*/
	            Resources.loadText(0);
	            
	            // Wrap width is 15 tile widths minus 100/380 of that. Example: a 16 px tile gives
	            // 240 - 63 = 177, and screens below 320x480 subtract a further 63 >> 2 = 15,
	            // giving 162.
	            int iDialogMaxWidth = sprDialog.getWidth() * 15 - 
  							sprDialog.getWidth() * 15 * 100 / 380;
	            if(MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480)
	            	iDialogMaxWidth -= sprDialog.getWidth() * 15 * 100 / 380 >> 2;
	            
	            // Text is loaded again here after initLangDirs so the prompt comes from the chosen
	            // language's directory.
	            String sText = Resources.resTexts[0].
						getHashedString(3);
	            prepText = new PreparedText(fontMainWhiteDarkBg);
				prepText.prepareText(sText, iDialogMaxWidth);
				
	            selectedItem = -1; 
			    	            
	            screen = SCREEN_ENABLE_MUSIC;
            break;

        // Screen with select Yes/No for music is ended
        case SCREEN_ENABLE_MUSIC:
            // Leaves the intro; the argument 0 is passed unchanged to ScreenMenu.
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
            break;
        }

    }

	public void paint(Graphics g) {
	    switch (screen) {
	        case SCREEN_LOGO_INLOGIC:
	            paintBg(g);
	            paintLogoInlogic(g);
	            break;
	            
	        case SCREEN_LANGUAGE:
	        	paintBg(g);
		 		paintFlags(g);
		 		paintControls(g);
            break;
            
	        case SCREEN_ENABLE_MUSIC:
	        	paintBg(g);
				paintDialog(g);
				paintControls(g);
            break;
	
	        default:
	            break;
	    }
	}
	
	private void paintFlags(Graphics g) {
		for (int i = 0; i < TOTAL_LANGUAGES; i++) {
			sprLanguages.setFrame(LANGUAGES[i]);
			sprLanguages.setPosition(rectLanguages[i].x, rectLanguages[i].y);
			sprLanguages.paint(g);
		}
	}	

	public void paintBg(Graphics g){
		g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void paintLogoInlogic(Graphics g){
		/*	draw center		*/
		g.drawImage(imgLogoInlogic, MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, 
				Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * Draws a nine-slice box from dialog frames: 0-2 for the top row, 3-5 for iNumLines middle
	 * rows and 6-8 for the bottom, with tiles sw apart. Example: 240 px wide and sw 16 gives x =
	 * 8, with the right edge tile at x + w = 216. At 176x220 the box is widened by one tile on
	 * each side and gains two rows.
	 */
	public void paintDialog(Graphics g){
	 	int x;
	 	int y;
	 	int w;
	 	int iNumLines = 14;		
	 	
	 	int sw = sprDialog.getWidth();
	 	x = (MainCanvas.WIDTH >> 1) - 7 * sw;
	 	y = (MainCanvas.HEIGHT >> 1) - 8 * sw;
	 	w = 13 * sw;
	 	
	 	if(MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176){
	 		x -= sprDialog.getWidth();
	 		w += sprDialog.getWidth() << 1;
	 		y -= sprDialog.getHeight();
	 		iNumLines += 2;
	 	}
	
	 	sprDialog.setFrame(0);
 		sprDialog.setPosition(x, y);
 		sprDialog.paint(g);
 		for(int i = x + sw;i < x + w;i += sw){
 			sprDialog.setFrame(1);
 			sprDialog.setPosition(i, y);
 			sprDialog.paint(g);
 		}
 		sprDialog.setFrame(2);
 		sprDialog.setPosition(x + w ,y);
 		sprDialog.paint(g);
 		y += sprDialog.getHeight();
 		for(int j = 0; j < iNumLines; j++){
 			sprDialog.setFrame(3);
 			sprDialog.setPosition(x, y);
 			sprDialog.paint(g);
	 		for(int i = x + sw;i < x + w;i += sw){
	 			sprDialog.setFrame(4);
	 			sprDialog.setPosition(i, y);
	 			sprDialog.paint(g);
	 		}
	 		sprDialog.setFrame(5);
	 		sprDialog.setPosition(x + w ,y);
	 		sprDialog.paint(g);
	 		y += sprDialog.getHeight();
 		}
 		sprDialog.setFrame(6);
 		sprDialog.setPosition(x, y);
 		sprDialog.paint(g);
 		for(int i = x + sw;i < x + w;i += sw){
 			sprDialog.setFrame(7);
 			sprDialog.setPosition(i, y);
 			sprDialog.paint(g);
 		}
 		sprDialog.setFrame(8);
 		sprDialog.setPosition(x + w ,y);
 		sprDialog.paint(g);
 		
 	    /*	DRAW TEXT	*/
		if(prepText != null){
			int iLines;
			// The line count comes from total text height over font height. The block is centred
			// on the screen's middle, independent of where the box was drawn.
			iLines = prepText.getTextHeight() / fontMainWhiteDarkBg.getHeight();
			if(iLines >= 1){
				int pomY = (MainCanvas.HEIGHT >> 1) - (prepText.getTextHeight() >> 1);
				for (int i = 0; i < iLines; i++){
					fontMainWhiteDarkBg.drawString(g, prepText.getText(i).toCharArray(),
						MainCanvas.WIDTH >> 1, pomY, Graphics.TOP | Graphics.HCENTER);
					pomY += fontMainWhiteDarkBg.getHeight();
				}
			}
		}
	}
	
	/**
	 * Only the music step has buttons, so the language step draws none here.
	 */
	public void paintControls(Graphics g) {
		switch(screen){
			case SCREEN_ENABLE_MUSIC:
				paintControl(g, 0, 0);
				paintControl(g, 1, 1);
				break;
		}	            
	}

	/**
	 * Paints the unpressed button frame, then paints the current frame over it. The icon uses
	 * iconFrame + 11 when pressed and is centred in the control's rectangle.
	 */
	public void paintControl(Graphics g, int id, int iconFrame) {
		sprButtonIcon.setFrame(0);
		sprButtonIcon.setPosition(rectControls[id].x, rectControls[id].y);
		sprButtonIcon.paint(g);
		if(bPressedControl[id]){
			sprButtonIcon.setFrame(1);
		}
		else 
			sprButtonIcon.setFrame(0);
		
		sprButtonIcon.setPosition(rectControls[id].x, rectControls[id].y);
		sprButtonIcon.paint(g);
	
		if(bPressedControl[id]){
			sprIcons.setFrame(iconFrame + 11);
		}
		else	
			sprIcons.setFrame(iconFrame);
		
		sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth() >> 1), 
                rectControls[id].getCenterY() - (sprIcons.getHeight() >> 1));
		sprIcons.paint(g);
	} 
	
	/**
	 * Keys have no effect on any intro step.
	 */
	public void keyPressed(int keyCode){
		if(iNextScreenCounter <= 0){
			
		}
	}

	public void keyReleased(int keyCode){
		if(iNextScreenCounter <= 0){
			
		}
	}

	/**
	 * On the language step a press only marks a flag, and the last matching rectangle wins. On the
	 * music step the press itself applies the sound choice and arms the transition. On the logo
	 * step it shortens the remaining delay.
	 */
	public void pointerPressed(int x, int y){
		int i;
	    if (iNextScreenCounter <= 0) {
	        switch (screen) {
	            case SCREEN_LANGUAGE:
	                for (i = 0; i < TOTAL_LANGUAGES; i++) {
	                    if (rectLanguages[i].contains(x, y)) {
	                        selectedItem = i;
	                    }
	                }
	                break;
	                
	            case SCREEN_ENABLE_MUSIC:
	                for (i = 0; i < 2; i++) {
	                    if (rectControls[i].contains(x, y)) {                
	                        bPressedControl[i] = true;
	                        selectedItem = i;
	                        if(selectedItem == 0)
	                            soundOn();
	                        else
	                            soundOff();
	                    }
	                }
	                break;

	            default:
	    	            if (delay > 100) {
			                delay = 100;
			            }

			            break;
	        }
	    }
	}

	/**
	 * Sliding off the held item cancels it. On the music step the sound setting was already
	 * applied at press, so only the pressed look and selectedItem are reset.
	 */
	public void pointerDragged(int x, int y){
		if(iNextScreenCounter <= 0){
			switch (screen) {
		        case SCREEN_LANGUAGE:
		            if (selectedItem > -1
		                    && !rectLanguages[selectedItem].contains(x, y)) {
		            	selectedItem = -1;
		            }
		            break;
		            
		        case SCREEN_ENABLE_MUSIC:
		            // Release the pressed icon when the pointer leaves it
		            if (selectedItem > -1
		                    && !rectControls[selectedItem].contains(x, y)) {
		                bPressedControl[selectedItem] = false;
		                selectedItem = -1;
		            }
		
		            break;
			}
		}
	}

	/**
	 * A release commits the held flag. Because dragging off clears selectedItem, this only happens
	 * if the pointer stayed on the flag. The language code is applied and the move to the music
	 * step is armed.
	 */
	public void pointerReleased(int x, int y){
	    if (iNextScreenCounter <= 0) {
	        switch (screen) {
	            case SCREEN_LANGUAGE:
	                if (selectedItem > -1) {
	                    // Init language for selected language code
	                    Resources.initLangDirs(langCodes[selectedItem]);
	                    iNextScreenCounter = 3;
	                }                
	            default:
	        }
	    }
	}
	
	/**
	 * Controls sit at the bottom corners, inset by two button widths. Below 480 px tall they are
	 * inset by a quarter width and sit 1.25 heights from the bottom. Flags form two columns of
	 * three, with leftover width split into three gaps. Example: width 240 and 64 px flags give
	 * shiftX 16, spaceX 26 and columns at 42 and 132.
	 */
	private void calculatePositions() {
	int i;
	int id;
	int iControlsX = sprButtonIcon.getWidth() << 1;
	int iControlsY = MainCanvas.HEIGHT - (sprButtonIcon.getHeight() << 1);
	
		if(MainCanvas.HEIGHT < 480){
			iControlsY = MainCanvas.HEIGHT - sprButtonIcon.getHeight() - 
				(sprButtonIcon.getHeight() >> 2);
			iControlsX = (sprButtonIcon.getWidth() >> 2);
		}
			
		rectControls = new Rectangle[2];
		rectControls[0] = new Rectangle(iControlsX, iControlsY,
							sprButtonIcon.getWidth(), sprButtonIcon.getHeight());
		rectControls[1] = new Rectangle(MainCanvas.WIDTH - iControlsX -
							sprButtonIcon.getWidth(), iControlsY,
							sprButtonIcon.getWidth(), sprButtonIcon.getHeight());
	
		/*	rect languages	*/
		int iWidth = sprLanguages.getWidth();
		int iHeight = sprLanguages.getHeight();
	
		int shiftX = iWidth >> 2;
		int shiftY = iHeight >> 1;
	
		if(MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480)
			shiftY -= sprButtonIcon.getHeight() >> 2;
	
		int spaceX = (MainCanvas.WIDTH - (shiftX << 1) - (iWidth << 1)) / 3;
		int spaceY = (MainCanvas.HEIGHT - ((shiftY << 1) - (shiftY >> 2))
						- (iHeight * 3)) / 4;
	
		int iX1 = shiftX + spaceX;
		int iX2 = shiftX + (spaceX << 1) + iWidth;
		int iY = shiftY + spaceY;
		
		for(i = 0,id = 0 ; i < 3; i++,id+=2){
			// Every row is pushed a further quarter flag height down from iY.
			rectLanguages[id] = new Rectangle(iX1,
					iY + (sprLanguages.getHeight() >> 2), iWidth, iHeight);
			rectLanguages[id + 1] = new Rectangle(iX2,
					iY + (sprLanguages.getHeight() >> 2), iWidth, iHeight);
			iY += spaceY + iHeight;
		}
	}
	
	/**
	 * Enables sound and music on both Settings and the sound manager, then arms the move to the
	 * menu three updates later.
	 */
	private void soundOn() {
		Settings.bSet = false;
		Settings.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
		MainCanvas.soundManager.SetMusicOn(true);
		iNextScreenCounter = 3;
	}

	/**
	 * Same as soundOn but disables sound and music.
	 */
	private void soundOff() {
		Settings.bSet = false;
		Settings.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
		MainCanvas.soundManager.SetMusicOn(false);
		iNextScreenCounter = 3;
	}

}
