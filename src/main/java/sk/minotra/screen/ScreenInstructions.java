/*
 * Shows a scrollable instructions dialog with an animated top bar, bottom ornament and function
 * key, and goes back to the menu when the back key is pressed. beforeShow loads the sprites and
 * fonts, lays out the rectangles and wraps the text, so it must run before update or paint;
 * afterHide frees the same resources. Each update slides the parts to their shown positions,
 * advances the two ornament frame counters, checks the back key and scrolls textOffsetY, and paint
 * draws the layers from those shared positions. Pointer input becomes simulated key presses in
 * Keys for the back button and arrows, while drags scroll the text directly.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenInstructions implements IScreen
{

	/**
	 * Owning canvas: it supplies the screen size, receives repaint requests, and switches screens
	 * on back.
	 */
	private MainCanvas mainCanvas;
	
	private boolean needRepaint;
	/**
	 * scrollUP and scrollDOWN decide which scroll arrows paintDialogItems draws; at offset 0 only
	 * the down arrow shows, and textMove, dragUp and dragDown keep them matching the clamped
	 * offset.
	 */
	private boolean scrollUP = false; 
	private boolean scrollDOWN = true; 



	/**
	 * Indexes into rectItems used by pointer hit-testing; TOTAL_COMP_IDS sizes that array.
	 */
	private static final int COMP_ID_BACK = 0;
	
	private static final int COMP_ID_ARR_UP = 1;
	private static final int COMP_ID_ARR_DOWN = 2;
	
	private static final int TOTAL_COMP_IDS = 3;
	private int interuption = 0;
	
	/**
	 * Pointer hit areas for the back button at the bottom-right and the two arrow strips above and
	 * below the text, filled by calculatePositions.
	 */
	private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle rectDialog;
	private Rectangle rectText;

	/**
	 * Component last hit by pointerPressed; pointerDragged and pointerReleased act on it, and a
	 * press that hits nothing keeps the previous value.
	 */
	private int selectedCompId;

	/**
	 * Static, so every instance shares it; beforeShow rebuilds it each time the screen is shown.
	 */
	private static PreparedText preparedText;

	/**
	 * Vertical text scroll in pixels, kept between 0 and the text height minus the view height.
	 */
	private int textOffsetY;
	
	/**
	 * Sprite frames for the bottom ornament, each held for three ticks; its length also bounds
	 * both frame counters, which run 0 to 8 and then wrap.
	 */
	private final int ORNAMENTSEQUENCE[] = {0,0,0,1,1,1,2,2,2};
	/**
	 * Time-bar frame indices, looked up with the top counter resourceFrame1.
	 */
	private final int SELECTEDSEQUENCE[] = {1,1,2,2,3,3,4,4,5,5,6,6};
	private int resource = 0;
	/**
	 * Bottom ornament counter into ORNAMENTSEQUENCE; repeats counts down once per wrap but does
	 * not stop the cycle.
	 */
	private int resourceFrame = 0;
	private int repeats = 0;
	
	/**
	 * Top counter and its repeat count, advanced by updateAnimationTop.
	 */
	private int resourceFrame1 = 0;
	private int repeats1 = 0;
	
	/**
	 * Heading drawn in the top bar, always with the bitmap menu font.
	 */
	private PreparedText title;
	
	/**
	 * fkAnimation and fkIconAnimation are the x of the button background and its icon during the
	 * slide.
	 */
	private int fkAnimation = 0;
	private int fkIconAnimation = 0;
	private int logoAnimation = 0;
	private int textAnimation = 0;
	private int bottomShow = 0;
	/**
	 * bottomHide is the current y of the bottom ornament; bottomAnimationS and bottomAnimationH
	 * are its shown and hidden targets.
	 */
	private int bottomHide = 0;
	private int bottomAnimationS = 0;
	private int bottomAnimationH = 0;
	/**
	 * y of the top bar; it starts above the screen and slides down to 0.
	 */
	private int topAnimation  = 0;
	private int topMove  = 0;
	/**
	 * When true, paintTop draws the green border at the body's top edge; otherwise it draws it
	 * just above the bottom ornament.
	 */
	boolean bottom = false;
	/**
	 * bodyAnimation is the y of the body fill; bodyAnimation2 counts the pixels it has risen and
	 * shrinks the black mask in paintBody.
	 */
	private int bodyAnimation2 = 0;
	private int bodyAnimation = 0;
	/**
	 * Stores the canvas only; layout waits for beforeShow because it needs the loaded sprite
	 * sizes.
	 */
	public ScreenInstructions(MainCanvas canvas)
	{
		this.mainCanvas = canvas;
		
		resourceFrame = 0;
	}

	
	public void beforeShow()
	{
		// Sprites must be loaded before calculatePositions reads their sizes, and the layout must
		// exist before the text is wrapped to rectText.width.
		Resources.loadImages(new int[] {
				Resources.IMG_GAME_BORDER_LIGHT,
				Resources.IMG_MENU_LIGHT
		});
		Resources.loadSprites(new int[] {
				
				Resources.SPR_ARROW,
				Resources.SPR_MENU_ICONS,
				
				Resources.SPR_TIME_BAR,
				Resources.SPR_BUTON_BG,
				Resources.SPR_ORNAMENT_ANIM,
				Resources.SPR_BUTON_BG,
				
				Resources.SPR_MNU_FK
		});
		Resources.loadGFont(Resources.GFONT_MNU);
		calculatePositions();

		Resources.loadText(0);
		// this offset is for moving the text field (like a view scrolling)
		textOffsetY = 0;

		// With the system font the text uses the device default font in a fixed colour; otherwise
		// it uses the bitmap menu font.
		if (Resources.sysFont)
		{
			preparedText = new PreparedText(Font.getDefaultFont());
			preparedText.setFontColor(0xd2c61c);
		}
		else
		{
			Resources.loadGFont(Resources.GFONT_MNU);
			preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
		}	
		// The body text is three strings from text table 0, joined by blank lines and wrapped to
		// the text view width.
		String controls = Resources.resTexts[0].getHashedString(53);
		preparedText.prepareText( 
				Resources.resTexts[0].getHashedString(1)+"\n\n"+
				controls+"\n\n"+
				Resources.resTexts[0].getHashedString(18), rectText.width);

		// Pulls the lines two pixels closer together.
		preparedText.setLineHeightCorrection(-2);
		
		title = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
		title.prepareText( 
				Resources.resTexts[0].getHashedString(22), 
				rectText.width);	
		
		
	}

	public void afterHide()
	{
		// Frees the same lists loaded in beforeShow, so the two sets must be kept in step.
		Resources.freeImages(new int[] {
				Resources.IMG_GAME_BORDER_LIGHT,
				Resources.IMG_MENU_LIGHT
		});
		Resources.freeSprites(new int[] {
				Resources.SPR_ARROW,				
				Resources.SPR_MENU_ICONS,
				Resources.SPR_TIME_BAR,
				Resources.SPR_BUTON_BG,
				Resources.SPR_ORNAMENT_ANIM,
				Resources.SPR_BUTON_BG,
				Resources.SPR_MNU_FK
		});
		Resources.freeGFont(Resources.GFONT_MNU);
	}

	public void beforeInteruption()
	{
		
		// Stops sound while the application is interrupted; afterInteruption starts the menu sound
		// again.
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption()
	{
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
	}

	/**
	 * Lays out the dialog between the top bar and the bottom ornament, then the text view and
	 * arrow strips inside it. With a 240x320 canvas, a 40-pixel time bar, a 30-pixel ornament and
	 * a 30x30 function key sprite, the dialog is (0, 40, 240, 250), the back button is (210, 290,
	 * 30, 30), and the text view is 240 - 32 - 4 = 204 wide and 250 - 60 = 190 tall.
	 */
	private void calculatePositions()
	{

		int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();
		
		int sprArrwUpDownWidth = Resources.resSprs[Resources.SPR_ARROW].getWidth();
		int sprArrwUpDownHeight = Resources.resSprs[Resources.SPR_ARROW].getHeight();

				
		
		int height =Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();
		
		rectDialog = new Rectangle(0, height, MainCanvas.WIDTH, MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight() -Resources.resSprs[Resources.SPR_TIME_BAR].getHeight());
		
		rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - fkWidth, MainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight);

		// vnutorny obdlznik pre text + vyska pre bottom ikony
		int textMarginLeft = 16;
		rectText = new Rectangle(rectDialog.x + textMarginLeft, rectDialog.y
				+ Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT].getHeight() + sprArrwUpDownHeight,
				rectDialog.width - (textMarginLeft << 1) - 4, rectDialog.height - fkHeight*2);

		// pozicie sipok nad a pod textom
		int dialogCenterX = rectDialog.getCenterX();
		// Each arrow strip is twice the arrow height and centred in the dialog; the up strip ends
		// at the text top and the down strip starts at the text bottom.
		rectItems[COMP_ID_ARR_UP] = new Rectangle(dialogCenterX - (sprArrwUpDownWidth >> 1), rectText.y
				- (sprArrwUpDownHeight << 1), sprArrwUpDownWidth, sprArrwUpDownHeight << 1);
		rectItems[COMP_ID_ARR_DOWN] = new Rectangle(dialogCenterX - (sprArrwUpDownWidth >> 1), rectText.getBottom(),
				sprArrwUpDownWidth, sprArrwUpDownHeight << 1);
		
		
		// Start positions for the slide-in: the button and icon just past the right edge, the
		// bottom ornament at the canvas bottom, and the top bar above the screen.
		fkAnimation = this.mainCanvas.getWidth()+Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		fkIconAnimation = this.mainCanvas.getWidth()+Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		bodyAnimation = rectDialog.y + rectDialog.height;
		bottomAnimationH = bottomHide = mainCanvas.getHeight();
		bottomAnimationS = bottomShow = mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight();
		topAnimation = 0-Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();
		bodyAnimation = rectDialog.y + rectDialog.height;
		textAnimation = bottomAnimationS;
		
		// final text position; the text starts lower and textAnimation slides it up here
		pomocna = rectText.y;
		
		// Pushes the text start below its final place by its own height plus two font lines; the
		// arrow rects were already computed from the final y, so they do not move with it.
		rectText.y = rectText.y+rectText.height+2*Resources.resGFonts[Resources.GFONT_MNU].getHeight();
		pomocna2 = rectText.y;
		
	}
	
	int pomocna = 0;
	int pomocna2 = 0;

	/**
	 * Runs every tick: the show slides do nothing once their targets are reached, and the ornament
	 * counters advance each call.
	 */
	public void update(long lastRunLenght)
	{
		
		//animation top
		topAnimationShow();
		//animation bottom
		bottomAnimationShow();
		
		//animation body
		bodyAnimationShow();
		//animation text
		
		textAnimation(true);

		//animation FK
		fkAnimation(true);
		//animations
		updateAnimationTop();
		updateAnimationBottom();

		// Key code -7 leaves the screen: everything slides out, both arrows are cleared, and the
		// last active screen becomes a new menu screen built with argument 1.
		if (Keys.isKeyPressed(-7))
		{

			textAnimation(false);
			topAnimationHide();
			
			bodyAnimationHide();
			
			bottomAnimationHide();
			
			fkAnimation(false);
			scrollDOWN = false;
			scrollUP = false;
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 1));
		}
		// Cleared before textMove so this extra repaint happens only when a scroll key moved the
		// text.
		needRepaint = false;
		// scrolls the text
		textMove();
		
		if (needRepaint)
		{
			mainCanvas.repaint();
		}
		
	
	}
	
	int textAnimation2 = 0;
	/**
	 * Moves rectText.y one pixel per step until it equals the final y (show) or the canvas height
	 * (hide), finishing within the call; the loops test exact equality, so show needs y at or
	 * below the final y and hide needs it at or above... at or less than the canvas height.
	 */
	private void textAnimation(boolean show)
	{
		//show text
		if(show)
		{
		while (rectText.y !=  pomocna)
		{
			rectText.y--;
			mainCanvas.repaint();
		}
		}
		else
		{
		while (rectText.y !=  mainCanvas.getHeight())
		{
			rectText.y++;
			mainCanvas.repaint();
		}
		}
	}
	/**
	 * funkcia, ktora sa stara o animaciu zhora
	 */
	private void topAnimationShow()
	{
		// Counts topAnimation up to 0, so it must start at or below 0; the hide loop counts it
		// down to minus the time bar height.
		while (topAnimation != 0)
		{
			topAnimation++;
			mainCanvas.repaint();
		}
	}
	
	private void topAnimationHide()
	{
		
		while (topAnimation != 0-Resources.resSprs[Resources.SPR_TIME_BAR].getHeight())
		{
			topAnimation--;
			mainCanvas.repaint();
		}
	}
	
	/**
	 * Slides the dialog body up into place.
	 */
	private void bodyAnimationShow()
	{
		// Raises the body fill to the dialog top while bodyAnimation2 grows by the same amount; at
		// the end bodyAnimation2 equals the dialog height and the black mask in paintBody has zero
		// height.
		while (bodyAnimation != rectDialog.y)
		{
			bodyAnimation--;
			bodyAnimation2++;
			mainCanvas.repaint();
		}
		
	}
	
	
	private void bodyAnimationHide()
	{
		

		// Lowers the body fill to the ornament's shown y, undoing bodyAnimation2; clearing bottom
		// makes the green border follow the ornament again.
		while (bodyAnimation < bottomAnimationS) 
		{
			bodyAnimation++;
			bodyAnimation2--;
			mainCanvas.repaint();
		}
			bottom = false;
		
		
	}
	
	/**
	 * Slides the bottom ornament up into place.
	 */
	private void bottomAnimationShow()
	{
		// Lowers bottomHide from the canvas height to the shown y; setting bottom afterwards makes
		// paintTop anchor the green border to the body.
		while (bottomHide != bottomAnimationS)
		{
			bottomHide--;
			mainCanvas.repaint();
		}
		bottom = true;
	}
	
	private void bottomAnimationHide()
	{
		
		
		while (bottomHide != bottomAnimationH)
		{
			bottomHide++;
			mainCanvas.repaint();
		}
		
	}
	
	/**
	 * Slides the function key and its icon in from the right or out to the right.
	 */
	private void fkAnimation(boolean show)
	{
		//show tlacidlo
		if(show)
		{
			// Shows by moving the background flush with the right edge and then the icon; hiding
			// moves the icon first, then the background, to x equal to the canvas width, fully
			// off-screen.
			while(fkAnimation != this.mainCanvas.getWidth()-Resources.resSprs[Resources.SPR_BUTON_BG].getWidth())
			{
				fkAnimation--;
				mainCanvas.repaint();
			}
			while(fkIconAnimation != this.mainCanvas.getWidth()-Resources.resSprs[Resources.SPR_MNU_FK].getWidth())
			{
				fkIconAnimation--;
				mainCanvas.repaint();
			}
		}
		else
		{
			while(fkIconAnimation != this.mainCanvas.getWidth())
			{
				fkIconAnimation++;
				mainCanvas.repaint();
			}
			while(fkAnimation != this.mainCanvas.getWidth())
			{
				fkAnimation++;
				mainCanvas.repaint();
			}
		}
	}
	/*
	 *  animations
	 */
	public void updateAnimationTop()
	{
		// top animation
		int framesCount = ORNAMENTSEQUENCE.length-1;
		
		// The counter runs 0 to 8 and wraps to 0; each wrap uses up one repeat, and the cycle goes
		// on when repeats reaches 0. Each call requests a repaint.
		if(resourceFrame1 < framesCount)
		{
			resourceFrame1++;
		}
		else
		{
			if (repeats1 > 0)
			{
				repeats1--;
			}
			resourceFrame1 = 0;
		}
		mainCanvas.repaint();
	}
	
	public void updateAnimationBottom()
	{
		// bottom animation
		int framesCount = ORNAMENTSEQUENCE.length-1;
		
		// Same cycle as the top counter, driving the bottom ornament.
		if(resourceFrame < framesCount)
		{
			resourceFrame++;
		}
		else
		{
			if (repeats > 0)
			{
				repeats--;
			}
			resourceFrame = 0;
		}
		mainCanvas.repaint();
	}
	
	
	
	private void textMove()
	{
		// Action 1 scrolls back toward the start and action 2 further in, by half a font line
		// each; with a 14-pixel font one step is 7 pixels, and an offset below 0 is clamped to 0
		// with the up arrow hidden.
		if (Keys.isActionPressed(1))
		{
			if (Resources.sysFont)
			{
				textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}
			else
			{
				textOffsetY -= Resources.resGFonts[Resources.GFONT_MNU].getHeight() >> 1;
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
		}
		else if (Keys.isActionPressed(2))
		{
			// Largest offset that still fills the view, 0 when the text fits. For text 400 high in
			// a 190-pixel view it is 210: from 203 a 7-pixel step lands on 210, the next press is
			// clamped back to 210 and the down arrow is hidden.
			int maxOffsetY = Math.max(0, preparedText.getTextHeight() - rectText.height);
			{
				if (Resources.sysFont)
				{
					textOffsetY += Font.getDefaultFont().getHeight() >> 1;
					scrollUP = true;
					scrollDOWN = true;
				}
				else
				{
					textOffsetY += Resources.resGFonts[Resources.GFONT_MNU].getHeight() >> 1;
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
			}
		}
	}

	// ----------------------------------------------------------------------------------------------------
	// paint
	// ----------------------------------------------------------------------------------------------------

	public void paint(Graphics g)
	{
		// Layers are drawn back to front: body, text and arrows, top bar, bottom ornament,
		// function key; later layers cover earlier ones where they overlap.
		g.setColor(0x0);
		//paint body dialog first
		paintBody(g);
		//text
		paintDialog(g);
		
		//paint top dialog
		paintTop(g);
		paintBottom(g);
		paintFK(g);
		
		
	}
	private void paintBottom(Graphics g)
	{
		Image border = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
		// The border line sits directly above the ornament, which is centred horizontally with its
		// top at bottomHide.
		g.drawImage(border,0,  bottomHide - border.getHeight(), Graphics.TOP | Graphics.LEFT);
		
		
		// A negative counter falls back to frame 0; otherwise ORNAMENTSEQUENCE maps the counter to
		// a frame.
		int animFrame = (resourceFrame < 0) ? 0 : ORNAMENTSEQUENCE[resourceFrame];
		Sprite s = Resources.resSprs[Resources.SPR_ORNAMENT_ANIM];
		s.setFrame(animFrame);
		s.setPosition(mainCanvas.getWidth() / 2 - s.getWidth() / 2, bottomHide);
		
		s.paint(g);
	}
	
	private void paintBody(Graphics g)
	{
		 
		// Teal body fill at its slide position, then black over the area from the ornament's shown
		// y down, then a black mask over the dialog that shrinks to nothing as bodyAnimation2
		// reaches the dialog height.
		g.setColor(0, 0x31, 0x31);
		g.fillRect(rectDialog.x, bodyAnimation, rectDialog.width, rectDialog.height);
		
		g.setColor(	0, 0, 0);
		g.fillRect(rectDialog.x, bottomAnimationS, rectDialog.width, rectDialog.height);
		
		
		g.setColor( 0);
		g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width, rectDialog.height-bodyAnimation2);
		
	}
	private void paintTop(Graphics g)
	{
		// top ornaments
		Sprite time = Resources.resSprs[Resources.SPR_TIME_BAR];
		Sprite bg = Resources.resSprs[Resources.SPR_BUTON_BG];
		Image light = Resources.resImgs[Resources.IMG_MENU_LIGHT];
		Sprite icons = Resources.resSprs[Resources.SPR_MENU_ICONS];
		Image border = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
		Rectangle titleRect = new Rectangle();
		

		int animFrame = (resourceFrame1 < 0) ? 0 : SELECTEDSEQUENCE[resourceFrame1];

		// ------------------------------------------------------------------------------------------------
		// paint TOP
		// ------------------------------------------------------------------------------------------------
		
		// toppbackground light
		g.drawImage(light,0, topAnimation,Graphics.TOP | Graphics.LEFT);

		// polovicna palka 1
		bg.setFrame(0);
		// The bar is the left cap, then frame 1 tiled from one sprite width up to the right cap,
		// then the right cap 5 pixels from the right edge.
		bg.setPosition(5, topAnimation + time.getHeight()/8);
		bg.paint(g);
		
		//polovica palky 2 
		bg.setFrame(1);
		for (int i = bg.getWidth(); i < (MainCanvas.WIDTH - 5 -  bg.getWidth()); i += bg.getWidth())
		{
			bg.setPosition(i, topAnimation + time.getHeight()/8);
			bg.paint(g);
		}
		// The title starts right of the time sprite and is vertically centred within the bar
		// height.
		int i = 5 +  bg.getWidth()/4 + time.getWidth();
		int i1 = topAnimation + time.getHeight()/8;
		titleRect = new Rectangle(i, i1, MainCanvas.WIDTH, bg.getHeight());
		
		title.drawText(g, titleRect, 0, Graphics.LEFT | Graphics.VCENTER);
		bg.setFrame(2);
		bg.setPosition(MainCanvas.WIDTH-bg.getWidth() -5, topAnimation + time.getHeight()/8);
		// poloviba palky 3
		bg.paint(g);
		
		// The time sprite is positioned here but painted after the second light strip, so it lies
		// on top of it.
		time.setFrame(animFrame);
		time.setPosition(5 + bg.getWidth()/4, topAnimation);
		// svetlo dole
		g.drawImage(light,0, time.getHeight()/8 + bg.getHeight()+ topAnimation,Graphics.TOP | Graphics.LEFT);
		// --------------------------------------------------------------------------------------------
		// zeleny ram
		time.paint(g);

		// logo
		
		icons.setFrame(1);
		icons.setPosition(5 + bg.getWidth()/4 + time.getWidth()/4 + icons.getWidth()/4, topAnimation + 0 + bg.getHeight()/4);
		icons.paint(g);

		// zelenu line
		g.drawImage(border,0, bottom ? bodyAnimation : bottomHide - border.getHeight(), Graphics.TOP | Graphics.LEFT);
		
		
		
	}
	
	private int deltaY = 0;
	private boolean checker = false;
	int lastKeyCode;
	
	
	/**
	 * Bounces deltaY 0 to 4 and back, pausing one call at each end while checker flips;
	 * paintDialogItems shifts the arrows outward by deltaY.
	 */
	private void updateArrow()
	{
		if (!checker)
		{
			if (deltaY < 4)
			{
				deltaY++;
			}
			else if (deltaY == 4)
			{
				checker = true;
			}
		}
		else
		{
			if (deltaY > 0)
			{
				deltaY--;
			}
			else if (deltaY == 0)
			{
				checker = false;
			}
		}
		mainCanvas.repaint();

	}
	
	private void paintDialog(Graphics g)
	{
		paintDialogItems(g);
		
		
		
	}
	
	private void paintDialogItems(Graphics g)
	{
		// Arrows are drawn only when the text is at least as tall as its view.
		if (preparedText.getTextHeight() >= rectText.height)
		{
			Sprite sprArrwUpDown = Resources.resSprs[Resources.SPR_ARROW];

			if (scrollUP)
			{
				sprArrwUpDown.setFrame(0);
				// Mirror plus 180-degree rotation flips frame 0 vertically to make the up arrow,
				// which is bottom-aligned in its strip.
				sprArrwUpDown.setTransform(Sprite.TRANS_MIRROR_ROT180);
				sprArrwUpDown.setPosition(rectItems[COMP_ID_ARR_UP].x, rectItems[COMP_ID_ARR_UP].getBottom()
						- sprArrwUpDown.getHeight()- deltaY );
				sprArrwUpDown.paint(g);
				
			}
			if (scrollDOWN)
			{
				sprArrwUpDown.setFrame(0);
				sprArrwUpDown.setTransform(Sprite.TRANS_NONE);
				sprArrwUpDown.setPosition(rectItems[COMP_ID_ARR_DOWN].x, rectItems[COMP_ID_ARR_DOWN].y+deltaY);
				
				sprArrwUpDown.paint(g);

			}
			
		}
		// Text is drawn inside rectText, shifted by the scroll offset.
		preparedText.drawText(g, rectText, textOffsetY, Graphics.TOP | Graphics.LEFT);
		
	}
	
	private void paintFK(Graphics g)
	{
		//vykreslenie tlacidla
		Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];
		funKey.setFrame(0);
		// The background sits on the canvas bottom; icon frame 9 is centred vertically on it.
		funKey.setPosition(fkAnimation, mainCanvas.getHeight()-funKey.getHeight());
		funKey.paint(g);
		
		fk.setFrame(9);
		fk.setPosition(fkIconAnimation, mainCanvas.getHeight() - funKey.getHeight()+funKey.getHeight()/2-fk.getHeight()/2);
		fk.paint(g);

				
	}
	
	/**
	 * Restarts the bottom ornament cycle and sets how many wraps repeats counts down.
	 */
	public void startAnimation(int repeat)
	{
		repeats = repeat;
		resourceFrame = 0;
	}

	public void keyPressed(int keyCode)
	{
		mainCanvas.repaint();
	}

	public void keyReleased(int keyCode)
	{
		// Records the last released key code.
		this.lastKeyCode = keyCode;
		if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9
				|| keyCode == Canvas.KEY_NUM7 ||Keys.isFKRightCode(keyCode))
		{
		}
	}

	public void pointerPressed(int x, int y)
	{
		// Tests every hit area; a hit presses the matching key in Keys, -7 for back, NUM2 for the
		// up strip and NUM8 for the down strip, which update and textMove then read.
		for (int i = 0; i < rectItems.length; i++)
		{
			if (rectItems[i].contains(x, y))
			{
				selectedCompId = i;

				switch (selectedCompId)
				{
				case COMP_ID_BACK:
					Keys.keyPressed(-7);
					break;
				case COMP_ID_ARR_UP:
					Keys.keyPressed(Canvas.KEY_NUM2);
					break;
				case COMP_ID_ARR_DOWN:
					Keys.keyPressed(Canvas.KEY_NUM8);
					break;
					
				default:
					mainCanvas.keyPressed(Canvas.KEY_NUM5);
					break;
				}

			}
		}
	}

	public void pointerDragged(int x, int y)
	{
		// Leaving the selected area releases its simulated key, so pointerReleased later finds
		// nothing to release.
		if (!rectItems[selectedCompId].contains(x, y))
		{
			switch (selectedCompId)
			{
			case COMP_ID_BACK:
				Keys.keyReleased(-7);
				break;
			case COMP_ID_ARR_UP:
				Keys.keyReleased(Canvas.KEY_NUM2);
				break;
			case COMP_ID_ARR_DOWN:
				Keys.keyReleased(Canvas.KEY_NUM8);
				break;
			default:
				Keys.keyReleased(Canvas.KEY_NUM5);
				break;
			}
		}
		// scrollovanie
		if (y > MainCanvas.HEIGHT / 2 && y < MainCanvas.HEIGHT - Resources.resSprs[Resources.SPR_MNU_FK].getHeight())
		{
			// dole
			if (x >= rectDialog.x && x <= rectDialog.x + rectDialog.width)
			{
				// Dragging in the lower half, above the function key strip, scrolls further in;
				// with HEIGHT 320 and a 30-pixel key sprite that is y from 161 to 289, y from 31
				// to 159 scrolls back, and y of 160 does neither.
				dragDown();
				
			}
		}
		else if (y < MainCanvas.HEIGHT / 2 && y > 0 + Resources.resSprs[Resources.SPR_MNU_FK].getHeight())
		{
			// hore
			if (x >= rectDialog.x && x <= rectDialog.x + rectDialog.width)
			{
				
				dragUp();
			}
		}
	}

	
	/**
	 * Same step and clamp as the first branch of textMove, but it runs without a key check and
	 * requests a repaint directly.
	 */
	public void dragUp()
	{
		{
			if (Resources.sysFont)
			{
				textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}
			else
			{
				textOffsetY -= Resources.resGFonts[Resources.GFONT_MNU].getHeight() >> 1;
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
		}
		mainCanvas.repaint();
	}
	
	/**
	 * Mirror of dragUp, clamped to the largest offset that still fills the view.
	 */
	public void dragDown()
	{
		int maxOffsetY;

		maxOffsetY = Math.max(0, preparedText.getTextHeight() - rectText.height);

		{
			if (Resources.sysFont)
			{
				textOffsetY += Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}
			else
			{
				textOffsetY += Resources.resGFonts[Resources.GFONT_MNU].getHeight() >> 1;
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
		}
		mainCanvas.repaint();
		
	}
	
	
	public void pointerReleased(int x, int y)
	{
		// Releases the simulated key for the selected area only if it is still down, first through
		// this screen's keyReleased and then in Keys; the default branch clears NUM2, NUM8 and
		// NUM5.
		switch (selectedCompId)
		{
		case COMP_ID_BACK:
			if (Keys.isKeyPressed(-7))
			{
				keyReleased(-7);
				Keys.keyReleased(-7);
			}
			break;
		case COMP_ID_ARR_UP:
			if (Keys.isKeyPressed(Canvas.KEY_NUM2))
			{
				keyReleased(Canvas.KEY_NUM2);
				Keys.keyReleased(Canvas.KEY_NUM2);
			}
			break;
		case COMP_ID_ARR_DOWN:
			if (Keys.isKeyPressed(Canvas.KEY_NUM8))
			{
				keyReleased(Canvas.KEY_NUM8);
				Keys.keyReleased(Canvas.KEY_NUM8);
			}
			break;
		default:
			if (Keys.isKeyPressed(Canvas.KEY_NUM2))
			{
				keyReleased(Canvas.KEY_NUM2);
				Keys.keyReleased(Canvas.KEY_NUM2);
			}
			if (Keys.isKeyPressed(Canvas.KEY_NUM8))
			{
				keyReleased(Canvas.KEY_NUM8);
				Keys.keyReleased(Canvas.KEY_NUM8);
			}
			if (Keys.isKeyPressed(Canvas.KEY_NUM5))
			{
				keyReleased(Canvas.KEY_NUM5);
				Keys.keyReleased(Canvas.KEY_NUM5);
			}
			break;
		}
	}

}
