/*
 * Draws a main menu of four tiled rows (play, instructions, score and a sound toggle) under a
 * logo, plus one soft-key button, and turns key and touch input into a selection change, a sound
 * toggle or a switch to another screen through mainCanvas.changeLastActiveScreen. beforeShow loads
 * the graphics and then runs calculatePositions, which fills rectItems; paint and the pointer
 * handlers read rectItems, so beforeShow must run before them. selectedCompId is the row that keys
 * act on, and selectorCompId is the row painted highlighted. Touch reaches the same key logic: a
 * press records a synthetic code in Keys, and the release replays it through keyReleased.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenMenu implements IScreen {

	private MainCanvas mainCanvas;

	/**
	 * These ids index rectItems and are the values of selectedCompId and selectorCompId.
	 * COMP_ID_NONE means no row is selected, and its slot in rectItems is never filled. The row at
	 * COMP_ID_ABOUT is drawn and handled as the sound toggle, and COMP_ID_SCORE opens ScreenAbout.
	 */
	public static final int COMP_ID_PLAY = 0;
	public static final int COMP_ID_INSTRUCTIONS = 1;
	public static final int COMP_ID_SCORE = 2;
	public static final int COMP_ID_ABOUT = 3;
	private static final int COMP_ID_SETTINGS = 4;
	private static final int COMP_ID_QUIT = 5;
	public static final int COMP_ID_NONE = 6;
	private static final int TOTAL_COMP_IDS = 7;
	
	/**
	 * Filled by calculatePositions, so its entries stay null until beforeShow has run.
	 */
	private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	/**
	 * Spans the width between the two soft-key icon widths and the full canvas height; its width
	 * is the wrap width for every label.
	 */
	private Rectangle rectDialog;
	private int selectedCompId;
	private int selectorCompId;
	
	private int interuption = 0;
	private int resource = 0 ;
	private int resourceFrame=0;
	private int repeats=0;
	private int logoAnimation  = 0;
	private int fkAnimation		= 0;
	private int fkIconAnimation	= 0;
	private int buttonAnimationRight 	= 0;
	private int buttonAnimationLeft 	= 0;
	private int selectorAnimationRight = 0;
	private int selectorAnimationLeft 	= 0;
	/**
	 * While this is false, keyReleased ignores every key. It starts true and is set true again by
	 * selectorAnimation and pointerReleased.
	 */
	private boolean activeButton	= true;
	
	PreparedText play;
	/**
	 * Clears the shared MainCanvas counters and starts with no row selected, so the first
	 * navigation key only selects PLAY.
	 */
	public ScreenMenu(MainCanvas mainCanvas, int selectedItem){
		
		MainCanvas.counterX = 0;
		MainCanvas.counterY = 0;
		MainCanvas.slcPack 	  = 0;
		this.mainCanvas = mainCanvas;
		selectedCompId 	= COMP_ID_NONE;
		selectorCompId	= COMP_ID_NONE;
		
	}
	
	/**
	 * calculatePositions reads sprites 15 and 0 and image 16, and PreparedText needs font 3, so
	 * the loads must come first. The ids here must match the ones freed in afterHide.
	 */
	public void beforeShow() {
		
		Resources.loadImages(new int[]{23, 24, 22, 17, 16});
		Resources.loadSprites(new int[]{17, 15, 16, 23, 0, 13});
		Resources.loadGFont(3);
		
		calculatePositions();
		play = new PreparedText(Resources.resGFonts[3]);
		play.prepareText("PLAY", rectDialog.width);
		
	}

	/**
	 * Frees the same image, sprite and font ids that beforeShow loaded.
	 */
	public void afterHide() {
		
		Resources.freeImages(new int[]{23, 24, 22, 17, 16});
		Resources.freeSprites(new int[]{17, 15, 16, 23, 0, 13});
		Resources.freeGFont(3);

	}
	
	boolean check = false;
	/**
	 * Stores whether sound was on in check, then stops playback for the interruption.
	 */
	public void beforeInteruption() {

		check = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();
	}
	
	/**
	 * Restarts the menu music with the same -1 argument used elsewhere and clears musicControler,
	 * so update will not start the music a second time.
	 */
	public void afterInteruption(){
		
		System.out.println("hehe1");
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
		musicControler = 0;
		System.out.println("hehe2");
	}
	
	/**
	 * The four rows are stacked from half the canvas height minus two row heights, which centres
	 * the block. With height 320 and itemHeight 40, the rows start at y = 80, 120, 160 and 200, so
	 * the block covers 80 to 240 around 160. The ABOUT row is inset by 1.5 item widths on each
	 * side. SETTINGS sits at the bottom left and QUIT at the bottom right, each 1.5 item widths
	 * wide.
	 */
	private void calculatePositions() {
		
		int itemHeight = ((Layer)Resources.resSprs[15]).getHeight();
		int itemWidth = ((Layer)Resources.resSprs[15]).getWidth();
		int fkWidth = ((Layer)Resources.resSprs[0]).getWidth();
		int fkHeight = ((Layer)Resources.resSprs[0]).getHeight();
		
		rectDialog = new Rectangle(fkWidth, 0, MainCanvas.WIDTH- (fkWidth <<1), mainCanvas.getHeight());;
		
		logoAnimation = 0 - Resources.resImgs[16].getHeight();
		int posX = 0;
		int posY = (MainCanvas.HEIGHT>>1) - (itemHeight << 1);
		posY = (mainCanvas.getHeight()>>1) - (itemHeight << 1);
		rectItems[COMP_ID_PLAY] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
		posY+= itemHeight;
		rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
		posY+= itemHeight;
		rectItems[COMP_ID_SCORE]  = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
		posY+= itemHeight;
		rectItems[COMP_ID_ABOUT]  = new Rectangle(posX + itemWidth+ (itemWidth >> 1) , posY , mainCanvas.getWidth()- 2 * (itemWidth + (itemWidth >> 1)), itemHeight);

		rectItems[COMP_ID_SETTINGS] = new Rectangle(0,MainCanvas.HEIGHT-fkHeight, itemWidth+ (itemWidth >> 1), fkHeight);
		rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - itemWidth- (itemWidth >> 1),MainCanvas.HEIGHT-itemHeight, itemWidth + (itemWidth >> 1), itemHeight);
		
		fkAnimation = mainCanvas.getWidth() + ((Layer)Resources.resSprs[16]).getWidth();
		fkIconAnimation = mainCanvas.getWidth() + ((Layer)Resources.resSprs[0]).getWidth();
		// Starts left of the screen by the largest whole number of sprite-16 widths that fits the
		// canvas, plus 5. With a width of 240 and a sprite width of 36: 240/36 = 6, 6*36 = 216, so
		// the value is -221.
		buttonAnimationRight	= 0-((mainCanvas.getWidth()/((Layer)Resources.resSprs[16]).getWidth())*((Layer)Resources.resSprs[16]).getWidth())- 5;
		buttonAnimationLeft		= mainCanvas.getWidth();	
		selectorAnimationRight	= 0-Resources.resImgs[17].getWidth();
		selectorAnimationLeft	= mainCanvas.getWidth() + Resources.resImgs[17].getWidth();	

	}
	
	/**
	 * Zeroes every animation offset, without the off-screen starting values that
	 * calculatePositions gives them.
	 */
	private void reset() {
		logoAnimation		= 0;
		fkAnimation			= 0;
		fkIconAnimation		= 0;
		buttonAnimationRight= 0;
		buttonAnimationLeft = 0;	
		selectorAnimationRight	= 0;
		selectorAnimationLeft 	= 0;
	}
	
	/**
	 * Counts down the update calls before the MainCanvas.nokia flag is checked again.
	 */
	int cycle = 10;
	private int musicControler = 0;
	
	/**
	 * Acts only while MainCanvas.interuption_nokia is 0. It first spends 10 calls counting cycle
	 * down to 0. After that it checks the flag on every call until MainCanvas.nokia is 1. Then it
	 * clears the flag, restarts the menu music if musicControler is 1, and sets the count back to
	 * 10.
	 */
	public void update(long lastRunLenght) {
		
		if(MainCanvas.interuption_nokia == 0){
			if(cycle > 0){
				cycle--;
			} else if(MainCanvas.nokia == 1){
				MainCanvas.nokia = 0;
				System.out.println("hehe3");
				if(musicControler == 1){
					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
					musicControler = 0;
				}
				System.out.println("hehe4");
				cycle = 10;
					
			}
		}
	}
	
	/**
	 * Steps the offset one pixel at a time until it reaches plus or minus half of the PLAY row's
	 * y, with a repaint request after each step. The whole loop runs inside this call. With show
	 * set, the offset must start at or below the target, and without it at or above, or the loop
	 * never reaches its end.
	 */
	private void logoAnimation(boolean show){
		if (show){
			while(logoAnimation != rectItems[COMP_ID_PLAY].y/2){
				logoAnimation++;
				mainCanvas.repaint();
			}
			}
		else if(!show){
			while(logoAnimation != 0 - rectItems[COMP_ID_PLAY].y/2){
				logoAnimation--;
				mainCanvas.repaint();
			}
		}
	}
	/**
	 * Showing slides the key background and then its icon leftward until each one's right edge
	 * meets the canvas edge. Hiding moves them back in the reverse order, icon first, until both
	 * reach the canvas width. Each offset must start on the correct side of its target.
	 */
	private void fkAnimation(boolean show){
		if (show){
			while(fkAnimation 	!= (mainCanvas.getWidth() - ((Layer)Resources.resSprs[16]).getWidth())){
					fkAnimation--;			
					mainCanvas.repaint();
				}
			while(fkIconAnimation != (mainCanvas.getWidth() - ((Layer)Resources.resSprs[0]).getWidth())){
					fkIconAnimation--;	
					mainCanvas.repaint();
				}
		}
		else {			
				while(fkIconAnimation != mainCanvas.getWidth()){
					fkIconAnimation++;	
					mainCanvas.repaint();
				}
			
			while(fkAnimation 	!= mainCanvas.getWidth()){
					fkAnimation++;	
					mainCanvas.repaint();
				}			
		}
	}
	/**
	 * Showing raises the right offset to 5 and lowers the left offset on each step until the left
	 * one also reaches 5. Hiding carries the right offset on to width+5 and the left one to
	 * -width+5.
	 */
	private void buttonAnimation(boolean show){
		if (show){	
			while(buttonAnimationRight != 5){
				buttonAnimationRight++;			
				if(buttonAnimationLeft!=5){
					buttonAnimationLeft--;	
				}
				mainCanvas.repaint();
			}
		}
		else {			
				while(buttonAnimationRight != mainCanvas.getWidth() + 5){
					buttonAnimationRight++;	
					if(buttonAnimationLeft!=0 - mainCanvas.getWidth()+5){
						buttonAnimationLeft--;	
					}
					mainCanvas.repaint();
				}
			}
	}
	/**
	 * Ignores its argument and only sets activeButton, so keyReleased accepts keys again.
	 */
	private void selectorAnimation(boolean show){
		activeButton=true;
	}



	

	boolean paintBg = true;
	/**
	 * Holds the last key code handled, or the selected row id after a change of selection.
	 */
	int lastValue;	
	
	
	/**
	 * Drawn from back to front: the background image, then the logo bottom-centred a quarter row
	 * height above the PLAY row, then the rows, then the soft key. Each later drawing covers the
	 * earlier ones.
	 */
	public void paint(Graphics g) {
		
		g.setColor(0,20,80);
		g.drawImage(Resources.resImgs[22], 0, 0, Graphics.TOP | Graphics.LEFT);
		
		
		g.drawImage(Resources.resImgs[16],mainCanvas.getWidth() /2, rectItems[COMP_ID_PLAY].y- (rectItems[COMP_ID_PLAY].height>>2), Graphics.BOTTOM | Graphics.HCENTER);
		
		paintBg = false;
		paintDialogItems(g);
		
		paintFK(g);
		
	}
	
	/**
	 * Each row is drawn the same way. Sprite 16 frame 0 is the left cap at x=6, frame 1 is tiled
	 * after it, and frame 2 is the right cap. Then comes the icon background (the selected image
	 * when selectorCompId matches), the row icon centred on it, and the label. posY centres the
	 * bar on the icon background: with an icon height of 40 and a bar height of 24, posY = 20-12 =
	 * 8.
	 */
	private void paintDialogItems(Graphics g) {
		Sprite _bg = Resources.resSprs[16];
		Sprite _itemIcons = Resources.resSprs[17];
		
		Image _bgIcon = Resources.resImgs[23];
		Image _bgIconSelect = Resources.resImgs[24];
		// A single PreparedText is shared by all four labels, so each prepareText must come right
		// before its own drawText.
		int posY = _bgIcon.getHeight()/2 - _bg.getHeight()/2;
		Rectangle _r = new Rectangle(5 + _bg.getWidth()/2+_bg.getWidth(), rectItems[COMP_ID_PLAY].y + posY, mainCanvas.getWidth(), _bg.getHeight());
		Rectangle _l = new Rectangle(5 + _bg.getWidth()/2+_bg.getWidth(), rectItems[COMP_ID_PLAY].y +posY, mainCanvas.getWidth(), _bg.getHeight());
		play.prepareText(Resources.resTexts[0].getHashedString(21), rectDialog.width);
		_bg.setFrame(0);
		_bg.setPosition(1+5, rectItems[COMP_ID_PLAY].y + posY);
		_bg.paint(g);
		_bg.setFrame(1);
		// A tile is drawn only while the next one would still end before width-5 and its x plus a
		// quarter tile stays below width-w-10. With width 240 and w 20, tiles go at x = 25 to 205.
		for (int i = _bg.getWidth(); i+(_bg.getWidth()) < MainCanvas.WIDTH-5; i+=_bg.getWidth()){
			if((i + (_bg.getWidth()>>2)) < (5 + MainCanvas.WIDTH-_bg.getWidth()-20) + 5)
			{
			_bg.setPosition(5 + i,rectItems[COMP_ID_PLAY].y + posY);
			_bg.paint(g);
			}
		}
		_bg.setFrame(2);
		_bg.setPosition(5 + MainCanvas.WIDTH - _bg.getWidth() - 15, rectItems[COMP_ID_PLAY].y + posY);
		_bg.paint(g);
		
		if(this.selectorCompId == COMP_ID_PLAY){
			g.drawImage(_bgIconSelect, 5, rectItems[COMP_ID_PLAY].y, Graphics.LEFT | Graphics.TOP);
		}
		else{
			g.drawImage(_bgIcon, 5, rectItems[COMP_ID_PLAY].y, Graphics.LEFT | Graphics.TOP);
		}
		_itemIcons.setFrame(0);
		_itemIcons.setPosition(5+(_bgIcon.getWidth()>>1) - (_itemIcons.getWidth()>>1), rectItems[COMP_ID_PLAY].y + (_bgIcon.getHeight()>>1) - (_itemIcons.getHeight()>>1));
		_itemIcons.paint(g);
		
		play.drawText(g, _r, 0, Graphics.LEFT | Graphics.VCENTER);
		
		_bg.setFrame(0);
		_bg.setPosition(1+5, rectItems[COMP_ID_INSTRUCTIONS].y + posY);
		_bg.paint(g);
		_bg.setFrame(1);
		for (int i = _bg.getWidth(); i+(_bg.getWidth()) < MainCanvas.WIDTH-5; i+=_bg.getWidth()){
			if((i + (_bg.getWidth()>>2)) < (5 + MainCanvas.WIDTH-_bg.getWidth()-20) + 5)
			{
			_bg.setPosition(5 + i,rectItems[COMP_ID_INSTRUCTIONS].y + posY);
			_bg.paint(g);
			}
		}
		_bg.setFrame(2);
		_bg.setPosition(5 + MainCanvas.WIDTH - _bg.getWidth() - 15,rectItems[COMP_ID_INSTRUCTIONS].y + posY);
		_bg.paint(g);
		if(this.selectorCompId == COMP_ID_INSTRUCTIONS){
			g.drawImage(_bgIconSelect, 5, rectItems[COMP_ID_INSTRUCTIONS].y, Graphics.LEFT | Graphics.TOP);
		}
		else{
			g.drawImage(_bgIcon, 5, rectItems[COMP_ID_INSTRUCTIONS].y, Graphics.LEFT | Graphics.TOP);
		}
		_itemIcons.setFrame(1);
		_itemIcons.setPosition(5+(_bgIcon.getWidth()>>1) - (_itemIcons.getWidth()>>1), rectItems[COMP_ID_INSTRUCTIONS].y + (_bgIcon.getHeight()>>1) - (_itemIcons.getHeight()>>1));
		_itemIcons.paint(g);
		play.prepareText(Resources.resTexts[0].getHashedString(22), rectDialog.width);
		_l.y = rectItems[COMP_ID_INSTRUCTIONS].y+ posY;
		play.drawText(g, _l, 0, Graphics.LEFT | Graphics.VCENTER);
		
		_bg.setFrame(0);
		_bg.setPosition(1+5, rectItems[COMP_ID_SCORE].y + posY);
		_bg.paint(g);
		_bg.setFrame(1);
		for (int i = _bg.getWidth(); i+(_bg.getWidth()) < MainCanvas.WIDTH-5; i+=_bg.getWidth()){
			if((i + (_bg.getWidth()>>2)) < (5 + MainCanvas.WIDTH-_bg.getWidth()-20) + 5)
			{
			_bg.setPosition(5 + i,rectItems[COMP_ID_SCORE].y + posY);
			_bg.paint(g);
			}
		}
		_bg.setFrame(2);
		_bg.setPosition(5 + MainCanvas.WIDTH - _bg.getWidth() - 15, rectItems[COMP_ID_SCORE].y + posY);
		_bg.paint(g);
		if(this.selectorCompId == COMP_ID_SCORE){
			g.drawImage(_bgIconSelect, 5, rectItems[COMP_ID_SCORE].y, Graphics.LEFT | Graphics.TOP);
		}
		else{
			g.drawImage(_bgIcon, 5, rectItems[COMP_ID_SCORE].y, Graphics.LEFT | Graphics.TOP);
		}
		_itemIcons.setFrame(2);
		_itemIcons.setPosition(5+(_bgIcon.getWidth()>>1) - (_itemIcons.getWidth()>>1), rectItems[COMP_ID_SCORE].y + (_bgIcon.getHeight()>>1) - (_itemIcons.getHeight()>>1));
		_itemIcons.paint(g);
		play.prepareText(Resources.resTexts[0].getHashedString(23), rectDialog.width);
		_r.y = rectItems[COMP_ID_SCORE].y + posY;
		play.drawText(g, _r, 0, Graphics.LEFT | Graphics.VCENTER);
		
		_bg.setFrame(0);
		_bg.setPosition(1+5, rectItems[COMP_ID_ABOUT].y + posY);
		_bg.paint(g);
		_bg.setFrame(1);
		for (int i = _bg.getWidth(); i+(_bg.getWidth()) < MainCanvas.WIDTH-5; i+=_bg.getWidth()){
			if((i + (_bg.getWidth()>>2)) < (5 + MainCanvas.WIDTH-_bg.getWidth()-20) + 5)
			{
			_bg.setPosition(5 + i,rectItems[COMP_ID_ABOUT].y + posY);
			_bg.paint(g);
			}
		}
		_bg.setFrame(2);
		_bg.setPosition(5 + MainCanvas.WIDTH - _bg.getWidth() - 15, rectItems[COMP_ID_ABOUT].y + posY);
		_bg.paint(g);
		if(this.selectorCompId == COMP_ID_ABOUT){
			g.drawImage(_bgIconSelect, 5, rectItems[COMP_ID_ABOUT].y, Graphics.LEFT | Graphics.TOP);
		}
		else{
			g.drawImage(_bgIcon, 5, rectItems[COMP_ID_ABOUT].y, Graphics.LEFT | Graphics.TOP);
		}
		// Both the icon frame (3 or 4) and the label text follow the current sound state, so this
		// row changes when sound is toggled.
		_itemIcons.setFrame(MainCanvas.soundManager.IsSoundOn() ? 3: 4);
		_itemIcons.setPosition(5+(_bgIcon.getWidth()>>1) - (_itemIcons.getWidth()>>1), rectItems[COMP_ID_ABOUT].y + (_bgIcon.getHeight()>>1) - (_itemIcons.getHeight()>>1));
		_itemIcons.paint(g);
		play.prepareText(MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0].getHashedString(27), rectDialog.width);
		_l.y = rectItems[COMP_ID_ABOUT].y + posY;
		play.drawText(g, _l, 0, Graphics.LEFT | Graphics.VCENTER);
	}
	
	/**
	 * Places the key background at the right edge and centres icon frame 6 on it. rectDialog
	 * covers the full canvas height, so _shiftPositionY is 0 and the key sits flush with the
	 * bottom.
	 */
	private void paintFK(Graphics g) {
		Sprite _funKey = Resources.resSprs[16];
		Sprite _fk = Resources.resSprs[0];
		int _shiftPositionY = (mainCanvas.getHeight() - (rectDialog.y + rectDialog.height)) >> 1;
		int _positionY = mainCanvas.getHeight() - _shiftPositionY- _funKey.getHeight();
		int _positionX= (_funKey.getWidth()>>1)  - (_fk.getWidth()>>1);
		_funKey.setFrame(0);
		_funKey.setPosition(mainCanvas.getWidth() - _funKey.getWidth(), _positionY);
		_funKey.paint(g);
		_fk.setFrame(6);
		_fk.setPosition(mainCanvas.getWidth() - _funKey.getWidth() + _positionX, _positionY+(_funKey.getHeight()>>1)-(_fk.getHeight()>>1));
		_fk.paint(g);
	}
	

	/**
	 * All key handling happens on release.
	 */
	public void keyPressed(int keyCode) {

	}
	
	private boolean releasedTouch = false;
	/**
	 * The left soft key acts on selectedCompId at once. The right soft key opens the quit
	 * confirmation. Keys 1, 3, 7 and 9 only re-sync the highlight. Any other key goes to
	 * navigation and activation. Nothing happens while activeButton is false.
	 */
	public void keyReleased(int keyCode) {
		
	lastValue = keyCode;
			if(activeButton) {
				
				// FK left
				if(Keys.isFKLeftCode(keyCode)) {
					switch(selectedCompId){
						case COMP_ID_ABOUT:
							if(MainCanvas.soundManager.IsSoundOn()){
								MainCanvas.soundManager.SetSoundOn(false);
								Settings.musicOn = false;
								MainCanvas.soundManager.Stop();
							} else {			
								MainCanvas.soundManager.SetSoundOn(true);
								Settings.musicOn = true;
								MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
							}
						break;
						case COMP_ID_INSTRUCTIONS:
							mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
						break;
						case COMP_ID_PLAY:
							mainCanvas.changeLastActiveScreen( new ScreenSelectPack(mainCanvas, 0 ));	
						break;
						case COMP_ID_SCORE:		
							mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
						break;
					}
				
				} // FK right
				else if(Keys.isFKRightCode(keyCode)) {
					 // Passes the highlighted row, not selectedCompId, to the confirmation screen.
					 mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(mainCanvas, selectorCompId));
				}
				else if ( keyCode == MainCanvas.KEY_NUM9 ||  keyCode == MainCanvas.KEY_NUM7 || keyCode == MainCanvas.KEY_NUM3 || keyCode == MainCanvas.KEY_NUM1 ){
	 				selectorCompId = selectedCompId;
	 				lastValue = selectedCompId;
	 				force = selectedCompId;
	 				
				} else {
					// Actions 1 and 2 move up and down with wrap-around: PLAY up goes to ABOUT,
					// and ABOUT down goes to PLAY. From COMP_ID_NONE a key here selects PLAY.
					switch(selectedCompId){
						case COMP_ID_ABOUT:
							if (Keys.isActionGeneratedByKey(1,keyCode)){
								selectedCompId = COMP_ID_SCORE;
							}
							else if (Keys.isActionGeneratedByKey(2,keyCode)){
								selectedCompId= COMP_ID_PLAY;
							}
							else if(Keys.isActionGeneratedByKey(5, keyCode))
							{
								releasedTouch = true;
								if(MainCanvas.soundManager.IsSoundOn()){
									MainCanvas.soundManager.SetSoundOn(false);
									Settings.musicOn = false;
									MainCanvas.soundManager.Stop();
								} else {				
									MainCanvas.soundManager.SetSoundOn(true);
									Settings.musicOn = true;
									MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
								}							
								}
						break;
						case COMP_ID_INSTRUCTIONS:
							if (Keys.isActionGeneratedByKey(1,keyCode)){
								selectedCompId= COMP_ID_PLAY;
							}
							else if (Keys.isActionGeneratedByKey(2,keyCode)){
								selectedCompId = COMP_ID_SCORE;
							}
							else if (Keys.isActionGeneratedByKey(5,keyCode)){
								releasedTouch = true;
								mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
							}
						break;
						case COMP_ID_PLAY:

							if (Keys.isActionGeneratedByKey(1,keyCode)){
								selectedCompId = COMP_ID_ABOUT;
							}
							else if (Keys.isActionGeneratedByKey(2,keyCode)){
								selectedCompId= COMP_ID_INSTRUCTIONS;
								System.out.println("a teraz este dalej");
							}
							else if(Keys.isActionGeneratedByKey(5, keyCode))
							{
		 						// Reports the release to Keys before the screen changes away.
		 						Keys.keyReleased(keyCode);
		 						releasedTouch = true;
		 						mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0 ));	
							}					

						break;
						case COMP_ID_SCORE:
							if (Keys.isActionGeneratedByKey(1,keyCode)){
								selectedCompId= COMP_ID_INSTRUCTIONS;
							}
							else if (Keys.isActionGeneratedByKey(2,keyCode)){
								selectedCompId = COMP_ID_ABOUT;
							}
							else if (Keys.isActionGeneratedByKey(5,keyCode)){
								releasedTouch = true;
								mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
							}
						break;
						case COMP_ID_NONE:
							selectedCompId = COMP_ID_PLAY;
						break;
					}
					// After any navigation the highlight follows the selection.
					selectorCompId = selectedCompId;
					lastValue = selectedCompId;
					force = selectedCompId;
				}
				((Canvas)mainCanvas).repaint();
			} 
	
	}
	/**
	 * Instance initialisers run before the constructor body, while selectedCompId still holds the
	 * int default 0. So sel, s and force start as COMP_ID_PLAY, not COMP_ID_NONE.
	 */
	private int sel = selectedCompId;
	private int s=selectedCompId;
	private int force = selectedCompId;
	static {
		System.out.print("x co ti jebe");
	}
	/**
	 * Tests the rectangles for ids 0 to 5 in order, and the first one that contains the point
	 * wins. If none does, the loop reaches index 6 and clears the selection. SETTINGS only records
	 * the selection. QUIT marks code -7 as pressed in Keys. A menu row is highlighted and marks
	 * code 53, which pointerReleased later replays.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < rectItems.length; i ++){
			if( i == 6) {
				selectedCompId = COMP_ID_NONE;
				selectorCompId = selectedCompId; 
				((Canvas)mainCanvas).repaint();
				break;
			}
			else
			if (i == COMP_ID_NONE || !rectItems[i].contains(x ,y))
			{
				continue;
			}
			// sel changes only for ids up to COMP_ID_SETTINGS and keeps its old value for QUIT.
			sel=(i<=COMP_ID_SETTINGS) ? i : sel;
			selectedCompId = i;
			s=i;
			switch(selectedCompId){
				case COMP_ID_SETTINGS:
				break;
				case COMP_ID_QUIT:		
					Keys.keyPressed(-7);
				break;
				default:
					selectorCompId = i;
					lastValue = selectedCompId;
					Keys.keyPressed(53);
					((Canvas)mainCanvas).repaint();
				break;
			}
			break;
		}
	}

	
	
	/**
	 * When the finger leaves the pressed rectangle, the synthetic code is reported to Keys as
	 * released, without running this screen's keyReleased. pointerReleased runs the action only
	 * while Keys.isKeyPressed still reports that code.
	 */
	public void pointerDragged(int x, int y) {
			if(selectedCompId!=COMP_ID_NONE )
			{
				if(!rectItems[selectedCompId].contains(x ,y))
				{
					switch(selectedCompId){
						case COMP_ID_SETTINGS:
						break;
						case COMP_ID_QUIT:		
							Keys.keyReleased(-7);
						break;
						default:
							Keys.keyReleased(53);
						break;
				
					}
				} 
			}
			else
			{	
				selectedCompId = COMP_ID_NONE;
				selectorCompId = selectedCompId; 
				((Canvas)mainCanvas).repaint();
			}
	}
       	
	/**
	 * If the synthetic code is still marked pressed, it is fed through keyReleased, so a tap takes
	 * the same path as a hardware key. Setting activeButton first keeps that call from being
	 * ignored. The selection and highlight are then always cleared, so no row stays highlighted
	 * after a touch.
	 */
	public void pointerReleased(int x, int y) {
		if(selectedCompId!=COMP_ID_NONE )
		{
			switch(selectedCompId){
	        case COMP_ID_SETTINGS:
			break;
			case COMP_ID_QUIT:
				if (Keys.isKeyPressed(-7)){
					 keyReleased(-7);
					 Keys.keyReleased(-7);
				}
			break;
			default:
				activeButton = true;
	 			if (Keys.isKeyPressed(53)){
	 				 keyReleased(53);
	 				 Keys.keyReleased(53);
	 			}
	        break;
			}
		}
		selectedCompId = COMP_ID_NONE;
		selectorCompId = selectedCompId; 
		((Canvas)mainCanvas).repaint();	
	}
}
