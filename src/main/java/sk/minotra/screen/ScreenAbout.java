/*
 * Shows an about screen with a header bar, a blue body holding a logo and the app name and
 * version, and a softkey at the bottom right that returns to the menu. beforeShow loads images,
 * sprites and a font, then calculatePositions sizes every rectangle from those resources, so
 * resources must be loaded first; afterHide frees them again. paint draws the layers in a fixed
 * order, and the pointer handlers turn taps into Keys codes that pointerReleased hands to
 * keyReleased. update only restarts menu music after a pause flagged through MainCanvas.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenAbout implements IScreen {

	private MainCanvas mainCanvas;
	
	private static final int COMP_ID_BACK = 0;
	
	private static final int COMP_ID_INLOGIC = 1;
	
	private static final int TOTAL_COMP_IDS = 2;
	
	/**
	 * Hit areas for taps, indexed by COMP_ID_BACK and COMP_ID_INLOGIC; the pointer handlers scan
	 * them in index order.
	 */
	private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	
	private Rectangle rectText ;
	
	private Rectangle rectDialog ;
	
	/**
	 * Index into rectItems of the last tapped area; pointerDragged and pointerReleased use it, so
	 * it must stay below TOTAL_COMP_IDS.
	 */
	private int selectedCompId ;
	
	/**
	 * Static, so every instance shares the last text built by beforeShow.
	 */
	private static PreparedText preparedText;
	
	private static final String INLOGIC_URL = "http://www.gamestudio.example";
	
	private int interuption = 0;
	
	private static final int textMarginTop = 20;
	private int resourceFrame = 0;
	private int repeats = 0;
	private int resourceFrame1 = 0;
	private int repeats1 = 0;	
	
	private PreparedText title;
	
	
	private int fkAnimation = 0;
	private int fkIconAnimation = 0;
	
	private int bottomHide=0;
	
	private int bottomAnimationS=0;
	private int bottomAnimationH=0;
	private int topAnimation = 0;
	boolean bottom =false;	
	private int bodyAnimation2=0;
	private int bodyAnimation;
	
	public ScreenAbout(MainCanvas mainCanvas){
		this.mainCanvas = mainCanvas;
		
	}
	
	public void beforeShow(){
		// Resources are loaded before calculatePositions because it reads their widths and
		// heights.
		Resources.loadImages(new int[]{
				Resources.IMG_BG,
				Resources.IMG_GAME_BORDER_LIGHT,
				Resources.IMG_MENU_LIGHT,
				Resources.IMG_INLOGIC_LOGO
			});
			
			Resources.loadSprites(new int[]{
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
			
			// Runs before the texts are prepared, since both wrap to rectText.width, which only
			// exists after this call.
			calculatePositions();
			
			Resources.loadGFont(Resources.GFONT_MNU);
			preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
			// Reads the MIDlet-Name and MIDlet-Version application properties and upper-cases the
			// name before wrapping it.
			preparedText.prepareText(X.singleton.getAppProperty("MIDlet-Name").toUpperCase() + ", " + X.singleton.getAppProperty("MIDlet-Version"), rectText.width);
			title = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
			title.prepareText(Resources.resTexts[0].getHashedString(23), rectText.width);
			
	}
	public void afterHide(){
		// Frees the same image and sprite ids that beforeShow loaded.
		Resources.freeImages(new int[]{
				Resources.IMG_BG,
				Resources.IMG_GAME_BORDER_LIGHT,
				Resources.IMG_MENU_LIGHT,
				Resources.IMG_INLOGIC_LOGO
			});
			
			Resources.freeSprites(new int[]{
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
	
	public void beforeInteruption()
	{
		MainCanvas.soundManager.Stop();
	}
	
	
	public void afterInteruption()
	{
		// Restarts the menu tune with a count of -1 and clears musicControler so update does not
		// start it a second time.
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU,-1);
		musicControler = 0;
	}
	
	
	private void calculatePositions(){
		
		int iconsizesW = Resources.resSprs[Resources.SPR_TIME_BAR].getWidth();
		int iconsizesH = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();
		
		// The dialog starts below the time bar and one border image, and its height leaves room
		// for the ornament sprite and the time bar.
		rectDialog = new Rectangle(0, Resources.resSprs[Resources.SPR_TIME_BAR].getHeight() + Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT].getHeight(),
				mainCanvas.getWidth(),
				mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight() - Resources.resSprs[Resources.SPR_TIME_BAR].getHeight());
		
		
		//back item init
		rectItems[0] = new Rectangle(
				(MainCanvas.WIDTH) - iconsizesW - iconsizesW / 2, 
				MainCanvas.HEIGHT - iconsizesH,
				iconsizesW + iconsizesW / 2, 
				iconsizesH );
		
		//logo image bounds
		final Image imgLogo = Resources.resImgs[Resources.IMG_INLOGIC_LOGO];
		// Centres the logo in the dialog, then raises it by textMarginTop so the text below has
		// space.
		rectItems[1] = new Rectangle(
				rectDialog.x + rectDialog.width / 2 - imgLogo.getWidth() / 2, 
				rectDialog.y + rectDialog.height / 2 - imgLogo.getHeight() / 2 - textMarginTop, 
				imgLogo.getWidth(), 
				imgLogo.getHeight());
		
		
		//info text bounds
		rectText = new Rectangle(
				rectDialog.x, 
				rectItems[COMP_ID_INLOGIC].getBottom() + textMarginTop, 
				rectDialog.width, 
				rectDialog.height / 2 - textMarginTop);		
		
		
		///CODE TO CALCULATE POSITIONS FOR ANIMATIONS.
		fkAnimation = mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		fkIconAnimation =mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		bodyAnimation = rectDialog.y +rectDialog.height;
		bottomAnimationH = bottomHide =  mainCanvas.getHeight() ;
		bottomAnimationS = mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight() ;
		topAnimation = 0 - Resources.resSprs[Resources.SPR_BUTON_BG].getHeight() ;
		bodyAnimation = rectDialog.y +rectDialog.height;
		
		
	}
	/**
	 * Countdown of update calls between checks of MainCanvas.nokia; it is reset to 10 after a
	 * check that found the flag set.
	 */
	int cycle = 10;
	private int musicControler = 0;
	public void update(long lastRunLenght) {
	// Nothing happens while MainCanvas.interuption_nokia is non-zero. Otherwise cycle counts down;
	// at zero, a set nokia flag is cleared and the menu tune replays if musicControler is 1. If
	// the flag is clear, cycle stays at 0 and the flag is checked on every call.
	if(MainCanvas.interuption_nokia == 0){
	if(cycle > 0){
	cycle--;
	
	}else{
	
	if(MainCanvas.nokia == 1){
	MainCanvas.nokia = 0;
	if(musicControler ==  1){	
	MainCanvas.soundManager.Play(Sounds.SOUND_MENU,-1);
	musicControler = 0;
	}
	
	cycle = 10;
	
	}
	
	}
	}
	}
	/**
	 * Each animation helper moves its value one pixel per loop pass and asks for a repaint. The
	 * loops end on equality, so the start value must be on the right side of the target;
	 * topAnimation starts negative, from calculatePositions.
	 */
	private void topAnimationShow()
	{
		while(topAnimation != 0)
		{
			topAnimation++;
			mainCanvas.repaint();
		}
	}
	private void topAnimationHide()
	{
		while(topAnimation !=0 - Resources.resSprs[Resources.SPR_TIME_BAR].getHeight())
		{
			topAnimation--;
			mainCanvas.repaint();
		}
	}
	private void bodyAnimationShow()
	{
		// Moves the body top up to rectDialog.y while bodyAnimation2 grows by the same amount.
		while(bodyAnimation !=rectDialog.y)
		{
			bodyAnimation--;
			bodyAnimation2++;
			mainCanvas.repaint();
		}
	}
	private void bodyAnimationHide()
	{
		// Uses < rather than !=, so it also stops at once if bodyAnimation is already at or past
		// bottomAnimationS.
		while(bodyAnimation < bottomAnimationS)
		{
			bodyAnimation++;
			bodyAnimation2--;
			mainCanvas.repaint();
		}bottom = false;
	}
	
	private void bottomAnimationShow()
	{
		while(bottomHide !=bottomAnimationS)
		{
			bottomHide--;
			mainCanvas.repaint();
			
		}
		bottom = true;
		
	}
	private void bottomAnimationHide()
	{
		while(bottomHide !=bottomAnimationH)
		{
			bottomHide++;
			mainCanvas.repaint();
		}
	}
	/**
	 * With show true, the key background slides left until it sits flush with the right edge, then
	 * the icon follows. With show false, the icon leaves first, then the background.
	 */
	private void fkAnimation(boolean show){
		if(show == true)
		{
			while(fkAnimation != mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth())
			{
				fkAnimation--;
				mainCanvas.repaint();
			}
			while(fkIconAnimation != mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth())
			{
				fkIconAnimation--;
				mainCanvas.repaint();
			}
			
		}else{
			while(fkIconAnimation != mainCanvas.getWidth() )
			{
				fkIconAnimation++;
				mainCanvas.repaint();
				
			}
			while(fkAnimation !=  mainCanvas.getWidth())
			{
				fkAnimation++;
				mainCanvas.repaint();
			}
		}
		
	}	
	
	
	
	

	public void keyPressed(int keyCode) {
		
		
		
	}
	
	public void keyReleased(int keyCode) {
		// Only a right function key code leaves the screen, opening ScreenMenu with argument 2;
		// every other code just repaints.
		if(Keys.isFKRightCode(keyCode))
		{
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 2));
		}
		System.out.println("1");
		System.out.println("3");
		mainCanvas.repaint();
	}
	
	public void paint(Graphics g) {
		// Layers are painted back to front, so later calls cover the body: the header bar, the
		// border images, then the softkeys.
		g.setColor(0, 20, 80);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		final Image imgDialogBg = Resources.resImgs[Resources.IMG_BG];
		g.drawImage(imgDialogBg,
				0, 0,
				Graphics.TOP | Graphics.LEFT);
		
		paintBody(g);
		paintTop(g);
		paintBottom(g);
		paintFK(g);
	}
	
private void paintTop(Graphics g)
{
		
		final Sprite spIcons = Resources.resSprs[Resources.SPR_TIME_BAR];
		final Sprite spTextBg = Resources.resSprs[Resources.SPR_BUTON_BG];
		final Image imgTitleSeparator = Resources.resImgs[Resources.IMG_MENU_LIGHT];
		final Sprite spTopTextOverlay = Resources.resSprs[Resources.SPR_MENU_ICONS];
		final Image imgDialogBorder = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT]; 
		
		
		// Centres the text bar vertically on the icon row.
		final int y = spIcons.getHeight() / 2 - spTextBg.getHeight() / 2;
		
		
		// Menu text.
		int icon = 2;
		
		// The title starts just right of the icon, which sits half a bar-segment in from the left
		// margin of 5.
		final Rectangle rectMenuText = new Rectangle(5 + spTextBg.getWidth() / 2 + spIcons.getWidth(), y, MainCanvas.WIDTH, spTextBg.getHeight());
		
		// Text bar background.
		spTextBg.setFrame(0);
		spTextBg.setPosition(5, y);
		spTextBg.paint(g);
		spTextBg.setFrame(1);
		// Tiles the middle frame from one segment width up to the right cap. For example, with a
		// 16-pixel segment on a 176-pixel screen, tiles go at 16 through 144 and the cap at 155.
		for (int px = spTextBg.getWidth(); px < MainCanvas.WIDTH - 5 - spTextBg.getWidth(); px += spTextBg.getWidth()) {
			spTextBg.setPosition(px, y);
			spTextBg.paint(g);
		}
		
		
			// The title is drawn before the right cap, so the cap covers any text that runs into
			// it.
			title.drawText(g, rectMenuText, 0, 6);
		// Text bar right end.
		spTextBg.setFrame(2);
		spTextBg.setPosition(MainCanvas.WIDTH - spTextBg.getWidth() - 5, y);
		spTextBg.paint(g);
		
		// Menu icon.
		spIcons.setFrame(icon);
		spIcons.setPosition(5 + spTextBg.getWidth() / 2, 0);
		spIcons.paint(g);
		
		// Icon border.
		
		spTopTextOverlay.setFrame(2);
		spTopTextOverlay.setPosition(5 + spTextBg.getWidth() / 2 + spIcons.getWidth() / 2 - spTopTextOverlay.getWidth() / 2, y);
		spTopTextOverlay.paint(g);
		
		// The border image is drawn on both dialog edges, once above the top and once at the
		// bottom; paintBottom draws the same two images again.
		g.drawImage(imgDialogBorder,
				0, 
				rectDialog.y + rectDialog.height - imgDialogBorder.getHeight(),
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(imgDialogBorder,
				0, rectDialog.y - imgDialogBorder.getHeight(),
				Graphics.TOP | Graphics.LEFT);
		
}
	
	
	private void paintBody(Graphics g) {
		
		
		// Background.
		g.setColor(10, 60, 120);
		
		g.setColor(10, 60, 120);
		g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width, rectDialog.height);
		// Logo.		
		final Image imgLogo = Resources.resImgs[Resources.IMG_INLOGIC_LOGO];
		g.drawImage(imgLogo, rectItems[COMP_ID_INLOGIC].x, rectItems[COMP_ID_INLOGIC].y, Graphics.TOP | Graphics.LEFT);
		
		// Info text.

		preparedText.drawText(g, rectText, 0, 17);
		
	}
	
	
	private void paintBottom(Graphics g) {
		final Image imgDialogBorder = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT]; 
		
		g.drawImage(imgDialogBorder,
				0, 
				rectDialog.y - imgDialogBorder.getHeight(),
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(imgDialogBorder,
				0, rectDialog.y + rectDialog.height - imgDialogBorder.getHeight(),
				Graphics.TOP | Graphics.LEFT);
		
	}
	
	private void paintFK(Graphics g) {
		final Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
		final Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];
		// Right funkey.
		funKey.setFrame(1);
		// The two frames of the button background are placed side by side, one and a half sprite
		// widths in from the right edge and on the bottom row.
		funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
		funKey.paint(g);
		
		// Funkey left.
		funKey.setFrame(0);
		funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
		funKey.paint(g);

		// Back button.
		fk.setFrame(9);
		// Icon frame 9 is vertically centred in the button bar and right-aligned with the screen.
		fk.setPosition(mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth(), mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2 - fk.getHeight() / 2);
		fk.paint(g);
		
		// Animated funkey and icon.
		funKey.setFrame(0);		
		// A second copy is drawn at the animated x positions; with the values set by
		// calculatePositions, both copies start off screen to the right.
		funKey.setPosition(fkAnimation, mainCanvas.getHeight() - funKey.getHeight());
		funKey.paint(g);
		fk.setFrame(9);
		fk.setPosition(fkIconAnimation,mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2 - fk.getHeight() / 2 );
		fk.paint(g);
	}
	
	
	/**
	 * Taps are turned into key codes: the back area sends -7 and the logo sends KEY_NUM5. The first
	 * matching rectangle wins, and a tap outside both keeps the previous selectedCompId.
	 */
	public void pointerPressed(int x, int y) {
		for (int i=0; i<rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				selectedCompId = i;
				switch (selectedCompId) {
				case COMP_ID_BACK:
										
					Keys.keyPressed(-7);
					break;
					
				default:					
					Keys.keyPressed(Canvas.KEY_NUM5);
					mainCanvas.repaint();
					break;
				}
				
				break;
			}
		}
	}
	
	public void pointerDragged(int x, int y) {
		// Leaving the selected area releases its key in Keys, so the isKeyPressed test in
		// pointerReleased then fails and nothing is triggered.
		if (!rectItems[selectedCompId].contains(x, y)){
			switch (selectedCompId) {
			case COMP_ID_BACK:
				
				Keys.keyReleased(-7);
				break;
			default:
				Keys.keyReleased(Canvas.KEY_NUM5);
				break;
			}
		}
	}
	
	public void pointerReleased(int x, int y) {
		
		switch (selectedCompId) {
		case COMP_ID_BACK:
			// A code still held in Keys is sent through keyReleased first, so isFKRightCode
			// decides the navigation, and is then cleared in Keys.
			if (Keys.isKeyPressed(-7)) {
				keyReleased(-7);
				Keys.keyReleased(-7);
			}
			break;
		default:
			// keyReleased only reacts to right function key codes, so a released KEY_NUM5 only triggers
			// a repaint.
			if (Keys.isKeyPressed(Canvas.KEY_NUM5)) {
				keyReleased(Canvas.KEY_NUM5);
				Keys.keyReleased(Canvas.KEY_NUM5);
			}
			break;
		}
		
	}

}
