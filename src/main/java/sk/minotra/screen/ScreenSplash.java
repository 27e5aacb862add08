/*
 * Runs a startup sequence with three modes: a question asking whether music should play, then a
 * company logo, then a splash image, and then it hands over to the menu screen. In the question
 * mode, update slides a top bar, a dialog body, a bottom ornament and two soft-key buttons into
 * place by moving position fields that the paint helpers read. A soft-key release sets a flag. The
 * next update then slides everything out, stores the music choice and advances the mode. The logo
 * and splash modes each count down a delay in update, and a key release or tap may end that delay
 * early. beforeShow must run before update or paint, because it loads the resources whose sizes
 * calculatePosition reads.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSplash implements IScreen {
	/**
	 * nextMode steps through these values in order 0, 1, 2, and after 2 it leaves for the menu
	 * screen.
	 */
	private static final int MODE_ENABLE_MUSIC_QUESTION	= 0
	, MODE_COMPANY_LOGO					= 1
	, MODE_SPLASH						= 2;
	
	/**
	 * Start value of modeDelay for the logo and splash modes. It is counted down by the
	 * lastRunLenght passed to update, in whatever unit that value uses.
	 */
	private static final int MODE_TIME									= 3000;
	private MainCanvas mainCanvas;
	private int mode;
	private long modeDelay;
	/**
	 * Y of the top edge of the dialog's teal fill. It moves between the dialog bottom and
	 * rectDialog.y, while bodyAnimation2 counts the same steps in the opposite direction.
	 */
	private int bodyAnimation;
	/**
	 * Holds each bottom ornament frame for three updates. Its length also bounds both frame
	 * counters, including the top one that indexes SELECTEDSEQUENCE.
	 */
	private final int[] ORNAMENTSEQUENCE			= { 0,0,0
		, 1,1,1
		, 2,2,2};
	/**
	 * Only entries 0 to 8 are reached, because resourceFrame1 wraps at ORNAMENTSEQUENCE.length -
	 * 1. The time-bar frames shown therefore run 1,1,2,2,3,3,4,4,5.
	 */
	private final int[] SELECTEDSEQUENCE			= {1,1,2,2,3,3,4,4,5,5,6,6};
	private int resourceFrame	= 0;
	private int repeats			= 0;
	
	private int resourceFrame1	= 0;
	private int repeats1		= 0;

	/**
	 * X positions of the left and right soft-key backgrounds and their icons. calculatePosition
	 * parks them just outside the screen edges.
	 */
	private int fkAnimationR					= 0;
	private int fkAnimationL					= 0;
	private int fkIconAnimationR				= 0;
	private int fkIconAnimationL				= 0;
	/**
	 * Slide targets: hideFkRAnimation is where the right icon stops when shown, showFkRAnimation
	 * is where it stops when hidden, and hideFkLAnimation is the hidden left icon position.
	 */
	private int hideFkLAnimation				= 0;
	private int hideFkRAnimation				= 0;
	private int showFkRAnimation				= 0;
	private int bodyAnimation2					= 0;

	/**
	 * Y of the bottom ornament's top edge. It equals the canvas height (bottomAnimationH) when
	 * hidden and bottomAnimationS when shown.
	 */
	private int bottomHide						= 0;
	private int bottomAnimationS				= 0;
	private int bottomAnimationH				= 0;
	private int interuption						= 0;
	private int topAnimation					= 0;
	/**
	 * True from bottomAnimationShow until bodyAnimationHide. It decides whether paintSoundTop
	 * draws the border image at the body top or just above the ornament.
	 */
	boolean bottom							= false;
	/**
	 * Set by a soft-key release in the question mode. It makes the next update run the hide
	 * animations and leave the mode.
	 */
	private boolean hide						= false;

	private Rectangle rectDialog;
	private PreparedText title;
	/**
	 * The soft-key code that set hide; update reads it to choose the music setting.
	 */
	private int kCode = 0;
	//==============================================================================
	// IMPLEMENTATION
	//==============================================================================

	public ScreenSplash(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		
	}

	/**
	 * Mode is reset so each show starts with the question. calculatePosition comes last because it
	 * reads the sizes of the sprites loaded above.
	 */
	public void beforeShow() {
		Resources.loadSprite(Resources.SPR_BUTON_BG);
		mode = MODE_ENABLE_MUSIC_QUESTION;
		Resources.loadImage(Resources.IMG_SOUNDS);
		Resources.loadImages(new int[] {
				Resources.IMG_GAME_BORDER_LIGHT,
				Resources.IMG_MENU_LIGHT,
				Resources.IMG_INLOGIC_LOGO
		});
		Resources.loadSprites(new int[] {
			 Resources.SPR_ARROW,
			 Resources.SPR_MENU_ICONS,
			 Resources.SPR_TIME_BAR,
			 Resources.SPR_BUTON_BG,
			 Resources.SPR_ORNAMENT_ANIM,
			 Resources.SPR_BUTON_BG,
			 Resources.SPR_BUTON_BG,
			 Resources.SPR_MNU_FK
		});
		Resources.loadGFont(Resources.GFONT_MNU);
		Resources.loadText(0);
		calculatePosition();
	}

	/**
	 * Frees the same images, sprites and font that beforeShow loads, releasing SPR_BUTON_BG as
	 * many times as it was loaded.
	 */
	public void afterHide() {
		Resources.freeSprite(Resources.SPR_BUTON_BG);
		Resources.freeImage(Resources.IMG_SOUNDS);
		Resources.freeImages(new int[] {
				Resources.IMG_GAME_BORDER_LIGHT,
				Resources.IMG_MENU_LIGHT,
				Resources.IMG_INLOGIC_LOGO
		});
		Resources.freeSprites(new int[] {
				 Resources.SPR_ARROW,
				 Resources.SPR_MENU_ICONS,
				 Resources.SPR_TIME_BAR,
				 Resources.SPR_BUTON_BG,
				 Resources.SPR_ORNAMENT_ANIM,
				 Resources.SPR_BUTON_BG,
				 Resources.SPR_BUTON_BG,
				 Resources.SPR_MNU_FK
			});
		Resources.freeGFont(Resources.GFONT_MNU);
	}
	/**
	 * Places the dialog between the time bar and the ornament and parks every animated element off
	 * screen. Example: a 240x320 canvas with a 30-pixel time bar and a 40-pixel ornament gives
	 * rectDialog (0, 30, 240, 250) and bodyAnimation 280, equal to bottomAnimationS, so the body
	 * starts fully collapsed.
	 */
	public void calculatePosition(){
		int iconWidth		= Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		int bgIconWidth		= Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		int downHeight		= Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight();
		rectDialog = new Rectangle(0, Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()
				, mainCanvas.getWidth()
				,mainCanvas.getHeight()
				  - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight()
				  - Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()
		);
		fkAnimationR				= mainCanvas.getWidth();
		fkAnimationL				= 0 - bgIconWidth;
		fkIconAnimationR			= mainCanvas.getWidth() + iconWidth;
		fkIconAnimationL			= 0 - iconWidth;
		showFkRAnimation			= mainCanvas.getWidth()		  + iconWidth;
		hideFkRAnimation			= mainCanvas.getWidth() - iconWidth;
		hideFkLAnimation			= 0 - iconWidth;
		bottomAnimationH			= bottomHide = mainCanvas.getHeight();
		bottomAnimationS			= mainCanvas.getHeight() - downHeight;
		topAnimation				= 0 - Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();
		bodyAnimation				= rectDialog.y  + rectDialog.height;
		
		title								= new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
		// Text 28 of table 0 needs the loadText(0) call in beforeShow and is prepared against the
		// canvas width.
		title.prepareText(Resources.resTexts[0].getHashedString(28)
				, mainCanvas.getWidth());
		}
	/**
	 * Sound is stopped in every mode before an interruption.
	 */
	public void beforeInteruption() {
		if(mode == MODE_ENABLE_MUSIC_QUESTION){
			MainCanvas.soundManager.Stop();
		}
		MainCanvas.soundManager.Stop();
	}
	/**
	 * Menu music restarts with the same -1 argument that nextMode uses. It stops again if the
	 * question is still open, so music resumes only after the question is answered.
	 */
	public void afterInteruption() {
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			if(mode == MODE_ENABLE_MUSIC_QUESTION){
			MainCanvas.soundManager.Stop();
		}
	}
	public void update(long lastRunLenght) {
		switch (mode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			// The show helpers only move values that are still short of their targets, so after
			// the first call they do nothing.
			topAnimationShow();
			bottomAnimationShow();
			bodyAnimationShow();
			fkAnimationShow();
			updateAnimationTop();
			updateAnimationBottom();
			// Hiding finishes within this call. Every element slides back, then the stored key
			// picks the setting (right turns music off, left turns it on) and nextMode moves to
			// the logo. kCode is always a soft-key code here, because keyReleased sets hide only
			// together with it.
			if(hide){
				topAnimationHide();
				bodyAnimationHide();
					bottomAnimationHide();
					fkAnimationHide();
					if (Keys.isFKRightCode(kCode)) {
						Settings.musicOn = false;
						MainCanvas.soundManager.SetSoundOn(false);

						nextMode();
					} else if (Keys.isFKLeftCode(kCode)) {
						Settings.musicOn = true;
						MainCanvas.soundManager.SetSoundOn(true);
						nextMode();
					}
			}
			
			
			break;
			
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			// Example: with MODE_TIME 3000 and a lastRunLenght of 1000 per call, modeDelay goes
			// 2000, 1000, 0, and the fourth call advances the mode.
			if ( modeDelay > 0 ) {
				modeDelay -= lastRunLenght;
				return;
			}
			nextMode();
			break;
		default: break;
		}
		
		
	}
	/**
	 * Advances one mode. repaint followed by serviceRepaints paints the new mode at once instead
	 * of waiting for the next frame.
	 */
	private void nextMode() {
		switch (mode) {
		case MODE_ENABLE_MUSIC_QUESTION:
				// load the company logo
			Resources.loadImage(Resources.IMG_INLOGIC_LOGO);
			Resources.loadSprite(Resources.SPR_MNU_FK);

			modeDelay					= MODE_TIME;
			mode						= MODE_COMPANY_LOGO;			
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();

			
		break;
		case MODE_COMPANY_LOGO:
			// The splash image is loaded before the logo is freed, and paint switches images
			// together with the mode.
			Resources.loadImage(Resources.IMG_SPLASH);

			modeDelay					= MODE_TIME;
			mode						= MODE_SPLASH;			
			//free company logo
			Resources.freeImage(Resources.IMG_INLOGIC_LOGO);
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
			
			break;
		case MODE_SPLASH:
			// Menu music starts only when the answer to the question left sound on.
			if(MainCanvas.soundManager.IsSoundOn())
			{
			//music on, start playing the menu music
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU,-1);
			}


			
			
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
			//free splash
			Resources.freeImage(Resources.IMG_SPLASH);
			
			mainCanvas.repaint();
			mainCanvas.serviceRepaints();
			
			
			break;
		default: break;
		}
	}
	/**
	 * Steps one pixel per iteration until the value is exactly 0, all within this call. It relies
	 * on topAnimation starting at or below 0.
	 */
	private void topAnimationShow(){
		while(topAnimation != 0){
			topAnimation++;
			mainCanvas.repaint();
		}
	}
	/**
	 * The target is minus the time-bar height, while calculatePosition starts the bar at minus the
	 * button height.
	 */
	private void topAnimationHide(){
		while(topAnimation != 0 - Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()){
			topAnimation--;
			mainCanvas.repaint();
		}
	}
	/**
	 * Each step raises the teal fill one pixel and grows bodyAnimation2, which shrinks the black
	 * cover drawn in paintSoundBoby. In the example, bodyAnimation goes from 280 to 30 and
	 * bodyAnimation2 from 0 to 250.
	 */
	private void bodyAnimationShow(){
		while(bodyAnimation != rectDialog.y){
			bodyAnimation--;
			bodyAnimation2++;
			mainCanvas.repaint();
		}
	}
	/**
	 * bodyAnimation returns to bottomAnimationS and bodyAnimation2 falls by the same count.
	 * Clearing bottom then makes the border image follow bottomHide again.
	 */
	private void bodyAnimationHide(){
		while(bodyAnimation < bottomAnimationS){
			bodyAnimation++;
			bodyAnimation2--;
			mainCanvas.repaint();
		}
		bottom = false;
	}
	/**
	 * Raises the ornament from the canvas height to bottomAnimationS, then sets bottom.
	 */
	private void  bottomAnimationShow(){
		while(this.bottomHide != bottomAnimationS){
			this.bottomHide--;
			mainCanvas.repaint();
		}
		bottom = true;
	}
	private void  bottomAnimationHide(){
		while(this.bottomHide != bottomAnimationH){
			this.bottomHide++;
			mainCanvas.repaint();
		}
	}
	/**
	 * The backgrounds start one background width off screen and move one pixel per step, so they
	 * arrive together: the right one with its edge on the screen edge, the left one at x = 0. The
	 * icons then slide in, the right one by two icon widths and the left one stopping at 0.
	 */
	private void fkAnimationShow(){
		while(fkAnimationR != mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()){
			fkAnimationR--;
			if(0 > fkAnimationL){fkAnimationL++;}
			mainCanvas.repaint();
		}
		while(fkIconAnimationR != hideFkRAnimation){
			fkIconAnimationR--;
			if(fkIconAnimationL!=0){fkIconAnimationL++;}
			mainCanvas.repaint();
		}
			
	}
	/**
	 * Icons leave first, then backgrounds, reversing fkAnimationShow. The right background ends
	 * one full width past the screen edge, beyond its starting x.
	 */
	private void fkAnimationHide(){
		while((fkIconAnimationR != showFkRAnimation)){
			fkIconAnimationR++;
			if(fkIconAnimationL > hideFkLAnimation){fkIconAnimationL--;}
			mainCanvas.repaint();
		}
		
		while(fkAnimationR != mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()){
			fkAnimationR++;
			if(0 - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() < fkAnimationL){fkAnimationL--;}
			mainCanvas.repaint();
		}
		
	}
	/**
	 * Advances the counter once per update and wraps it to 0 after ORNAMENTSEQUENCE.length - 1,
	 * which is 8 here, so it cycles through nine values.
	 */
	public void updateAnimationTop() {
		int framesCount = ORNAMENTSEQUENCE.length - 1;
		if (resourceFrame1 < framesCount) {
			resourceFrame1++;
		}
		else {
			if (repeats1 > 0)
				repeats1--;
			resourceFrame1 = 0;
		}

		mainCanvas.repaint();
	}
	
	/**
	 * Same cycle as the top counter. Indexing ORNAMENTSEQUENCE shows frames 0, 1 and 2 for three
	 * updates each.
	 */
	public void updateAnimationBottom() {
		int framesCount = ORNAMENTSEQUENCE.length - 1;
		if (resourceFrame < framesCount) {
			resourceFrame++;
		}
		else {
			if (repeats > 0)
				repeats--;
			resourceFrame = 0;
		}

		mainCanvas.repaint();
	}
	/**
	 * Draws the header as a row of button-background frames, all shifted down by an eighth of the
	 * time-bar height: left cap frame 0, tiled middle frame 1, right cap frame 2. It then draws
	 * the title, the time-bar frame, a light strip under the row, menu icon frame 3 and the border
	 * image.
	 */
	public void paintSoundTop(Graphics g){
		Sprite headerCquery		= Resources.resSprs[Resources.SPR_TIME_BAR]
		   , headerCqueryBG		= Resources.resSprs[Resources.SPR_BUTON_BG]
		   , headerCqueryOm		= Resources.resSprs[Resources.SPR_MENU_ICONS];
		Image headerCqueryBGBR	=  Resources.resImgs[Resources.IMG_MENU_LIGHT];
		Rectangle r				= new Rectangle();
		int indexOrnament			= resourceFrame1         < 0 ? 0                               : SELECTEDSEQUENCE[resourceFrame1];
		
		g.drawImage(headerCqueryBGBR, 0, topAnimation , Graphics.TOP|Graphics.LEFT);
		headerCqueryBG.setFrame(0);
		headerCqueryBG.setPosition(5, topAnimation + headerCquery.getHeight()/8);
		headerCqueryBG.paint(g);
		headerCqueryBG.setFrame(1);
		// For a 240-wide screen and 40-wide frames, tiles go at 40, 80, 120 and 160, stopping
		// before 195.
		for(int i=headerCqueryBG.getWidth();i<MainCanvas.WIDTH-5-headerCqueryBG.getWidth();i+=headerCqueryBG.getWidth()){
			headerCqueryBG.setPosition(i, topAnimation + headerCquery.getHeight()/8);
			headerCqueryBG.paint(g);
		}
		int x													= 5 + headerCqueryBG.getWidth()/4 + headerCquery.getWidth()
		, y														= topAnimation + headerCquery.getHeight()/8
		, width													= MainCanvas.WIDTH
		, height												= headerCqueryBG.getHeight();
		Rectangle titleRect										= new Rectangle(x, y, width, height);
		title.drawText(g, titleRect, 0, 6);
		headerCqueryBG.setFrame(2);
		headerCqueryBG.setPosition(MainCanvas.WIDTH - headerCqueryBG.getWidth() - 5, topAnimation + headerCquery.getHeight()/8);
		headerCqueryBG.paint(g);
		
		headerCquery.setFrame(indexOrnament);
		headerCquery.setPosition(5 + headerCqueryBG.getWidth()/4,  topAnimation);
		g.drawImage(headerCqueryBGBR, 0, topAnimation + headerCquery.getHeight()/8 + headerCqueryBG.getHeight(), Graphics.TOP|Graphics.LEFT);
		headerCquery.paint(g);
		
		headerCqueryOm.setFrame(3);
		headerCqueryOm.setPosition(5+ headerCqueryBG.getWidth()/4 + headerCquery.getWidth()/4 + headerCqueryOm.getWidth()/4, 
				topAnimation + headerCqueryBG.getHeight()/4);
		headerCqueryOm.paint(g);
		
		Image i								=  Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
		g.drawImage(i, 0,  bottom?bodyAnimation:bottomHide- i.getHeight(), Graphics.TOP|Graphics.LEFT);
		
	}
	/**
	 * The border strip ends at bottomHide and the ornament's top sits at bottomHide, so the two
	 * slide together.
	 */
	public void paintSoundBottom(Graphics g){
		Image i				= Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
		g.drawImage(i, 0, bottomHide - i.getHeight(), Graphics.TOP|Graphics.LEFT);
		
		int indexOrnament											= resourceFrame          < 0 ? 0                               : ORNAMENTSEQUENCE[resourceFrame];
		
		Sprite fkOrnament										= Resources.resSprs[Resources.SPR_ORNAMENT_ANIM];
		fkOrnament.setFrame(indexOrnament);
		fkOrnament.setPosition(mainCanvas.getWidth()/2- fkOrnament.getWidth()/2, bottomHide );
		fkOrnament.paint(g);
		

	}
	
	/**
	 * Builds the dialog in layers: a black screen, a teal fill from bodyAnimation down, and a
	 * black block from bottomAnimationS that masks teal below the dialog. Then come the centred
	 * sound image and a black cover of height rectDialog.height - bodyAnimation2, which reaches 0
	 * when the body is fully shown.
	 */
	public void paintSoundBoby(Graphics g){
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect( 0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0,0x31,0x31);
		g.fillRect(rectDialog.x, bodyAnimation, rectDialog.width, rectDialog.height);
		g.setColor(0,0,0);
		g.fillRect( rectDialog.x,  bottomAnimationS, rectDialog.width, rectDialog.height);
		g.drawImage(Resources.resImgs[Resources.IMG_SOUNDS], rectDialog.getCenterX()
				, rectDialog.getCenterY()
				, Graphics.HCENTER|Graphics.VCENTER);
		g.setColor(0);
		g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width, rectDialog.height - bodyAnimation2);
	}
	/**
	 * Each icon is centred vertically on its background at the screen bottom: left uses background
	 * frame 2 and icon frame 1, right uses background frame 0 and icon frame 2.
	 */
	public void paintSoundFk(Graphics g){
		Sprite funKey =  Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite fk =  Resources.resSprs[Resources.SPR_MNU_FK];
		funKey.setFrame(2);
		funKey.setPosition( fkAnimationL , mainCanvas.getHeight() - funKey.getHeight());
		funKey.paint(g);
		fk.setFrame(1);
		fk.setPosition( fkIconAnimationL, mainCanvas.getHeight() - funKey.getHeight()
																	    + funKey.getHeight()/2
																	    - fk.getHeight()/2);	
		fk.paint(g);
		funKey.setFrame(0);
		funKey.setPosition(fkAnimationR , mainCanvas.getHeight() - funKey.getHeight());
		funKey.paint(g);
		fk.setFrame(2);
		fk.setPosition(fkIconAnimationR , mainCanvas.getHeight() - funKey.getHeight()
																		+ funKey.getHeight()/2
																		- fk.getHeight()/2);
		fk.paint(g);
	}
	public void paint(Graphics g) {
		switch (mode) {
		case MODE_COMPANY_LOGO:
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			g.setColor(0);
			g.fillRect( 0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			g.drawImage(Resources.resImgs[Resources.IMG_INLOGIC_LOGO], MainCanvas.WIDTH / 2, MainCanvas.HEIGHT / 2,
					Graphics.HCENTER|Graphics.VCENTER);
			break;
		case MODE_SPLASH:
			g.drawImage(Resources.resImgs[Resources.IMG_SPLASH], 0, 0, Graphics.TOP|Graphics.LEFT);
			break;
		// The body is painted first, so the ornament, top bar and soft keys draw over it.
		case MODE_ENABLE_MUSIC_QUESTION:
			paintSoundBoby(g);
			paintSoundBottom(g);
			paintSoundTop(g);
			paintSoundFk(g);
			break;
		}
	}

	public void keyPressed(int keyCode) {}

	/**
	 * In the question mode a release only stores the key, and update makes the transition. In the
	 * logo and splash modes, a release that passes the Keys.isActionGeneratedByKey check skips the
	 * rest of the delay.
	 */
	public void keyReleased(int keyCode) {
		switch (mode) {
		case MODE_ENABLE_MUSIC_QUESTION:
			if(Keys.isFKLeftCode( keyCode )){
				kCode	= keyCode;
				hide	= true;
			} else if(Keys.isFKRightCode( keyCode )){
				kCode	= keyCode;
				hide	= true;
			}
			break;
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			if ( Keys.isActionGeneratedByKey(5, keyCode) ) {
				nextMode();
			}
		break;
		}
	}
	/**
	 * Turns a tap into a key press so touch follows the key path. Example: with WIDTH 240, x = 100
	 * falls in the left half and gives -6.
	 */
	public void pointerPressed(int x, int y) {
		switch (mode)	{
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			Keys.keyPressed(Canvas.KEY_NUM5);
			break;
		case MODE_ENABLE_MUSIC_QUESTION:
			if(x < MainCanvas.WIDTH / 2) {
				Keys.keyPressed(-6);
			} else {
				Keys.keyPressed(-7);
			}
			break;
		}
	}
	
	public void pointerDragged(int x, int y) {}
	
	/**
	 * Uses the same half-screen split as pointerPressed. The code goes to keyReleased first and
	 * then to Keys.keyReleased.
	 */
	public void pointerReleased(int x, int y) {
		switch (mode)	{
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			// A release is forwarded only if pointerPressed registered KEY_NUM5, so a release with no
			// matching press is ignored.
			if ( Keys.isKeyPressed(Canvas.KEY_NUM5) ) {
				keyReleased(Canvas.KEY_NUM5);
				Keys.keyReleased(Canvas.KEY_NUM5);
			}
			break;
		case MODE_ENABLE_MUSIC_QUESTION:
			if(x < MainCanvas.WIDTH / 2) {
				keyReleased(-6);
				Keys.keyReleased(-6);
			} else {
				keyReleased(-7);
				Keys.keyReleased(-7);
			}
			break;
		}
	}
}
