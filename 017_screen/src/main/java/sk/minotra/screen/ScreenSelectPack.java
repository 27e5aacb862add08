/*
 * Runs a menu screen for choosing between two level packs, classic and bonus, with touch areas for
 * two soft-key actions along the bottom edge. beforeShow loads the images, sprites and font this
 * screen draws, builds the hit rectangles from sprite sizes, prepares the title text, opens record
 * store 0 and decides from stored scores whether the bonus pack is locked; afterHide frees the
 * same resource ids. Key releases move the choice between the two pack rows or switch to another
 * screen through mainCanvas.changeLastActiveScreen. Pointer handlers turn touches into synthetic
 * key states in Keys and, on release, replay them through keyReleased. selectedCompId holds the
 * choice that keys and touches act on, while selectorCompId decides which row paints highlighted.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSelectPack implements IScreen
{

	/**
	 * Owning canvas, used for screen size, repaint requests and switching to the next screen.
	 */
	private MainCanvas mainCanvas;

	// selected components
	public static final int COMP_ID_CLASSIC = 0;
	public static final int COMP_ID_BONUS = 1;	
	private static final int COMP_ID_SETTINGS = 2;
	private static final int COMP_ID_QUIT = 3;
	
	/**
	 * Equals TOTAL_COMP_IDS - 1; rectItems[4] is never assigned, so the pointer handlers test for
	 * this id before they call contains on a rectangle.
	 */
	public static final int COMP_ID_NONE = 0x04; // neither is selected

	private static final int TOTAL_COMP_IDS = 5;

	private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle rectDialog;

	/**
	 * Component that keyReleased and the pointer handlers act on; keyReleased copies it into
	 * selectorCompId after every non-soft key.
	 */
	private int selectedCompId;
	/**
	 * Component that paintDialogItems draws highlighted, using sprite 23 and frame 0 of sprite 15
	 * for it.
	 */
	private int selectorCompId;

	// animation vars
	private int interuption = 0;
	private int resource = 0;
	private int resourceFrame = 0;
	private int repeats = 0;
	private int logoAnimation = 0;
	private int fkAnimation = 0;
	private int fkIconAnimation = 0;
	private int buttonAnimationRight = 0;
	private int buttonAnimationLeft = 0;
	private int selectorAnimationRight = 0;
	private int selectorAnimationLeft = 0;

	/**
	 * keyReleased ignores every key while this is false.
	 */
	private boolean activeButton = true;

	/**
	 * Shared by both row labels: paintDialogItems prepares text 70 and then text 71 on every
	 * frame, so after a paint it holds text 71.
	 */
	PreparedText title;

	/**
	 * Starts locked; only unlockBonusPack clears it.
	 */
	private boolean bonusLocked = true;

	/**
	 * Zeroes the MainCanvas counters, then seeds both selection fields from selectedItem, so
	 * passing COMP_ID_BONUS opens with the bonus row highlighted.
	 */
	public ScreenSelectPack(MainCanvas mainCanvas, int selectedItem)
	{
		MainCanvas.counterX = MainCanvas.counterY = MainCanvas.slcPack = MainCanvas.slcLvl = 0;
		this.mainCanvas = mainCanvas;
		selectedCompId = selectedItem;
		selectorCompId = selectedItem;
	}

	/**
	 * Order matters: calculatePositions reads sprite and image sizes, so the resources must be
	 * loaded first, and title needs rectDialog.width, which calculatePositions creates. If store 0
	 * fails to load, it is created instead.
	 */
	public void beforeShow()
	{
		// Load resource
		Resources.loadImages(new int[] { 22, 15, 20, 17, 16 });
		Resources.loadSprites(new int[] { 18, 17, 15, 16, 23, 0, 13 });
		Resources.loadGFont(3);
		calculatePositions();
		title = new PreparedText(Resources.resGFonts[3]);
		title.prepareText(Resources.resTexts[0].getHashedString(70),
				rectDialog.width);
		RMSObjects.createRMSConnect(0);
		if (!RMSObjects.rmsConnects[0].load())
		{
			RMSObjects.rmsConnects[0].create();
		}
		unlockBonusPack();
	}

	/**
	 * Frees exactly the image, sprite and font ids that beforeShow loaded, so the two calls must
	 * stay paired.
	 */
	public void afterHide()
	{
		Resources.freeImages(new int[] { 22, 15, 20, 17, 16 });
		Resources.freeSprites(new int[] { 18, 17, 15, 16, 23, 0, 13 });
		Resources.freeGFont(3);
	}

	/**
	 * Set in beforeInteruption from the sound manager before sound stops; afterInteruption
	 * restarts the menu sound without reading it.
	 */
	boolean soundWasOn = false;

	public void beforeInteruption()
	{
		soundWasOn = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption()
	{
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
	}

	/**
	 * Rows stack under the logo: the classic row starts at the logo height plus half a button
	 * height, and the bonus row follows one button height lower. With a 60 px logo and 40 px
	 * buttons, classic y = 80 and bonus y = 120. Both soft-key rectangles are 1.5 button widths
	 * wide and sit on the bottom edge, one at the left and one at the right.
	 */
	private void calculatePositions()
	{

		int buttonHeight = Resources.resSprs[15].getHeight();
		int buttonWidth = Resources.resSprs[15].getWidth();
		int buttonFkWidth = Resources.resSprs[0].getWidth();
		int buttonFkHeight = Resources.resSprs[0].getHeight();
		rectDialog = new Rectangle(buttonFkWidth, 0,
				MainCanvas.WIDTH - 2 * buttonFkWidth, mainCanvas.getHeight());
		int xx;
		int yy;
		
		// Starts one full logo height above the top edge, so the logo is fully off-screen.
		logoAnimation = 0 - Resources.resImgs[16].getHeight();
		
		xx = 0;
		yy = (MainCanvas.HEIGHT >> 1) - (buttonHeight << 1);
		yy = Resources.resImgs[16].getHeight();
		yy += (buttonHeight >> 1);
		rectItems[COMP_ID_CLASSIC] = new Rectangle(xx, yy, mainCanvas.getWidth(),
				buttonHeight);
		yy += buttonHeight;
		rectItems[COMP_ID_BONUS] = new Rectangle(xx, yy, mainCanvas.getWidth(), buttonHeight);
		rectItems[COMP_ID_SETTINGS] = new Rectangle(0, MainCanvas.HEIGHT
				- buttonFkHeight, buttonWidth + (buttonWidth >> 1),
				buttonFkHeight);
		rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - buttonWidth
				- (buttonWidth >> 1), MainCanvas.HEIGHT - buttonHeight,
				buttonWidth + (buttonWidth >> 1), buttonHeight);

		// Animation init
		fkAnimation = mainCanvas.getWidth() + Resources.resSprs[16].getWidth();
		fkIconAnimation = mainCanvas.getWidth() + Resources.resSprs[0].getWidth();
		// Rounds the canvas width down to whole tiles of sprite 16 and negates it, minus 5: a 240
		// px width with 36 px tiles gives -(6*36) - 5 = -221.
		buttonAnimationRight = -(mainCanvas.getWidth() / Resources.resSprs[16].getWidth())* Resources.resSprs[16].getWidth()- 5;
		buttonAnimationLeft = mainCanvas.getWidth();
		selectorAnimationRight = -Resources.resImgs[17].getWidth();
		selectorAnimationLeft = mainCanvas.getWidth()+ Resources.resImgs[17].getWidth();
	}

	/**
	 * Filled by unlockBonusPack: levelStars holds up to 60 scores as decimal strings, with null
	 * past scoresCount; count grows by one per copied score and is never reset.
	 */
	private int scoresCount = 0;
	private int count = 0;
	private String[] levelStars = new String[60];

	/**
	 * Copies the first 60 game-0 scores into levelStars. If the vector is null, scoresCount stays
	 * 0, every entry is null and the bonus pack stays locked. If a 60th score exists, si still
	 * refers to it after the loop; Integer.toString always yields at least one digit, so any
	 * value, even 0, clears bonusLocked.
	 */
	private void unlockBonusPack()
	{
		Vector v = RMSObjects.localScores.getScoresForGame(0);
		if (v != null)
			scoresCount = v.size();
		PowV2ScoreItem si = null;
		for (int i = 0; i < 60; i++)
		{
			if (i < scoresCount)
			{
				si = (PowV2ScoreItem) v.elementAt(i);
				levelStars[i] = Integer.toString(si.scoreValue);
				count++;
			} else
				levelStars[i] = null;
		}

		// the bonus pack unlocks once the last level has a score
		if (levelStars[levelStars.length - 1] != null)
		{
			levelStars[levelStars.length - 1] = Integer.toString(si.scoreValue);
			if (levelStars[levelStars.length - 1].equals(""))
				bonusLocked = true;
			else
				bonusLocked = false;
		}
	}

	/**
	 * Puts every slide offset at zero, the resting position of every element.
	 */
	private void reset()
	{

		logoAnimation = 0;
		fkAnimation = 0;
		fkIconAnimation = 0;
		buttonAnimationRight = 0;
		buttonAnimationLeft = 0;
		selectorAnimationRight = 0;
		selectorAnimationLeft = 0;
	}

	/**
	 * Counts down ten update calls before the menu sound may restart; lastAction keeps the last
	 * key code or component id seen.
	 */
	int cycle = 10;
	int lastAction;
	
	/**
	 * Runs only while MainCanvas.interuption_nokia is 0: cycle counts from 10 to 0, and on the
	 * next call, if MainCanvas.nokia is 1, the flag is cleared, the menu sound restarts and the
	 * countdown starts again at 10.
	 */
	public void update(long lastRunLenght)
	{
		
		if(MainCanvas.interuption_nokia == 0)
		{
			if(cycle > 0)
			{
				--cycle;
			}
			else if(MainCanvas.nokia == 1)
			{
				MainCanvas.nokia = 0;
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				cycle = 10;
			}
		}
		
		activeButton = true;
	}

	/**
	 * Moves the logo offset one pixel per step until it reaches half the classic row's y (in) or
	 * its negative (out), requesting a repaint at each step.
	 */
	private void logoAnimation(boolean in)
	{
		if (in)
		{
			while (logoAnimation != rectItems[COMP_ID_CLASSIC].y / 2)
			{
				logoAnimation++;
				mainCanvas.repaint();
			}
		} else if (!in)
		{
			while (logoAnimation != 0 - rectItems[COMP_ID_CLASSIC].y / 2)
			{
				logoAnimation--;
				mainCanvas.repaint();
			}
		}
	}

	/**
	 * Sliding in moves the soft-key bar and then its icon leftward until each rests one sprite
	 * width inside the right edge; sliding out moves the icon first, then the bar, back to the
	 * canvas width.
	 */
	private void fkAnimation(boolean in)
	{
		if (in)
		{
			while (fkAnimation != mainCanvas.getWidth()
					- Resources.resSprs[16].getWidth())
			{
				fkAnimation--;
				mainCanvas.repaint();
			}
			while (fkIconAnimation != mainCanvas.getWidth()
					- Resources.resSprs[0].getWidth())
			{
				fkIconAnimation--;
				mainCanvas.repaint();
			}
		} else
		{
			while (fkIconAnimation != mainCanvas.getWidth())
			{
				fkIconAnimation++;
				mainCanvas.repaint();
			}
			while (fkAnimation != mainCanvas.getWidth())
			{
				fkAnimation++;
				mainCanvas.repaint();
			}
		}
	}

	/**
	 * Sliding in raises the right offset to 5 while the left offset falls, the left one stopping
	 * once it reaches 5; sliding out keeps raising the right offset to width + 5.
	 */
	private void buttonAnimation(boolean in)
	{

		if (in)
		{
			while (buttonAnimationRight != 5)
			{
				buttonAnimationRight++;
				if (buttonAnimationLeft != 5)
				buttonAnimationLeft--;
				mainCanvas.repaint();
			}
		} else if (!in)
		{
			while (buttonAnimationRight != (mainCanvas.getWidth()) + 5)
			{
				buttonAnimationRight++;
				if (buttonAnimationLeft != 0 - (mainCanvas.getWidth()) + 5)
				buttonAnimationLeft--;
				mainCanvas.repaint();
			}
		}
	}

	private void selectorAnimation(boolean in)
	{
		activeButton = true;
	}

	/**
	 * Later draws cover earlier ones: backdrop fill and image 22, then the logo centred at the
	 * top, then the pack rows, then the soft keys.
	 */
	public void paint(Graphics g)
	{
		g.setColor(0, 20, 80);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.drawImage(Resources.resImgs[22], 0, 0, Graphics.TOP | Graphics.LEFT);
		paintBody(g);
		g.drawImage(Resources.resImgs[16], mainCanvas.getWidth() / 2, 0,Graphics.TOP | Graphics.HCENTER);
		Image hedre = Resources.resImgs[15];
		paintDialogItems(g);
		paintFK(g);
	}

	/**
	 * Builds a bar from three frames of sprite 16: the left cap at x = 5, middle tiles from one
	 * tile width up to WIDTH - 5 - width, and the right cap at WIDTH - width - 5. The head sprite
	 * sits over the left cap, and the title text starts to the right of the head.
	 */
	private void paintTop(Graphics g)
	{
		Sprite head = Resources.resSprs[15];
		Sprite body = Resources.resSprs[16];
		Image left = Resources.resImgs[17];
		Sprite right = Resources.resSprs[17];
		Image hedre = Resources.resImgs[15];
		int y = head.getHeight()/2 - body.getHeight()/2;
		int frame = 0;
		frame = 2;
		Rectangle r = new Rectangle(5+body.getWidth()/2+head.getWidth(), y, MainCanvas.WIDTH, body.getHeight());
		// paint background
		g.drawImage(left, 0, 0, Graphics.TOP
				| Graphics.LEFT);
		g.drawImage(left, 0, y+body.getHeight(), Graphics.TOP
				| Graphics.LEFT);
		// paint body
		body.setFrame(0);
		body.setPosition(5, y);
		body.paint(g);

		body.setFrame(1);
		for (int x = body.getWidth(); x < MainCanvas.WIDTH 
				-5
				- body.getWidth(); x += body.getWidth())
		{
			body.setPosition(x, y);
			body.paint(g);
		}
		title.drawText(g, r, 0, 6);
		body.setFrame(2);
		body.setPosition(MainCanvas.WIDTH - body.getWidth()
				- 5, y);
		body.paint(g);
		// paint head
		head.setFrame(frame);
		head.setPosition(5+body.getWidth()/2, 0);
		head.paint(g);
		right.setFrame(2);
		right.setPosition(5+body.getWidth()/2+head.getWidth()/2-right.getWidth()/2, y);
		right.paint(g);
		g.drawImage(hedre, 0, rectDialog.y + rectDialog.height - hedre.getHeight(), 
				Graphics.TOP | Graphics.LEFT);
		g.drawImage(hedre, 0, rectDialog.y - hedre.getHeight(), 
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Only sets the drawing colour; nothing is filled here.
	 */
	private void paintBody(Graphics g)
	{
		// background
		g.setColor(10, 60, 120);
		
		g.setColor(10, 60, 120);
	}

	/**
	 * Centres sprite 18 on the bottom edge and lays image 15 along its top.
	 */
	private void paintBottom(Graphics g)
	{
		Image hedre = Resources.resImgs[15];
		Sprite body = Resources.resSprs[18];
		body.setFrame(0);
		body.setPosition(mainCanvas.getWidth() / 2 - body.getWidth() / 2,
				mainCanvas.getHeight() - (Resources.resSprs[18].getHeight()));
		body.paint(g);
		g.drawImage(hedre, 0, mainCanvas.getHeight() - (Resources.resSprs[18].getHeight()), Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draws each pack row as a bar built from frames 0, 1 and 2 of a button sprite: sprite 23 for
	 * the row equal to selectorCompId, sprite 16 otherwise. A sprite-15 badge overlaps the left
	 * end, followed by the label and either the pack icon or, for a locked bonus pack, image 20.
	 */
	private void paintDialogItems(Graphics g)
	{
		Sprite sprBtns = Resources.resSprs[15];
		Sprite button = Resources.resSprs[16];
		Sprite icon = Resources.resSprs[17];
		title.prepareText(Resources.resTexts[0]
          				.getHashedString(70), rectDialog.width);
		
		// body
		int y = sprBtns.getHeight()/2 - button.getHeight()/2;
		int frame = 1; 
		
		Image light = Resources.resImgs[17];
        if(selectorCompId == COMP_ID_CLASSIC)
        	button = Resources.resSprs[23];
        else
        	button = Resources.resSprs[16];
		button.setFrame(0);
		button.setPosition(5, rectItems[COMP_ID_CLASSIC].y + y);
		button.paint(g);
		
		button.setFrame(1);
		for (int x = button.getWidth(); x < MainCanvas.WIDTH 
				-5
				- button.getWidth(); x += button.getWidth())
		{
				
				// Skips a middle tile that would start within a quarter tile of the right cap.
				// With WIDTH 240 and 26 px tiles, the loop reaches x = 208, but the limit is
				// 240-5-26-6 = 203, so that tile is not drawn.
				if (x <= MainCanvas.WIDTH 
						-5
						- button.getWidth() - button.getWidth()/4)
				{
					button.setPosition(5 + x, rectItems[COMP_ID_CLASSIC].y + y);
					button.paint(g);
				}
			
		}
		button.setFrame(2);
		// Equals WIDTH - width - 5, the same right-cap position that paintTop uses.
		button.setPosition(5+MainCanvas.WIDTH - button.getWidth() -10 , rectItems[COMP_ID_CLASSIC].y + y);
		button.paint(g);
		
		if(selectorCompId == COMP_ID_BONUS)
			button = Resources.resSprs[23];
		else
			button = Resources.resSprs[16];
		button.setFrame(0);
		button.setPosition(5 ,rectItems[COMP_ID_BONUS].y + y);
		button.paint(g);
		button.setFrame(1);
		for (int x = button.getWidth(); x < MainCanvas.WIDTH 
				-5
				- button.getWidth(); x += button.getWidth())
		{
				
				if (x <= MainCanvas.WIDTH
						-5
						- button.getWidth() - button.getWidth()/4)
				{
					button.setPosition(5 + x, rectItems[COMP_ID_BONUS].y + y);
					button.paint(g);
				}
			
		}
		button.setFrame(2);
		button.setPosition(5+MainCanvas.WIDTH - button.getWidth() -10 , rectItems[COMP_ID_BONUS].y + y);
		button.paint(g);
		
		// Frame 0 marks the highlighted row; frame 2 is used otherwise.
		sprBtns.setFrame(0 + (selectorCompId == COMP_ID_CLASSIC ? 0 : 2));
		sprBtns.setPosition(5+button.getWidth()/2, rectItems[COMP_ID_CLASSIC].y);
		sprBtns.paint(g);
		// r and l start identical; r places the classic label, and l is later moved down to the
		// bonus row.
		Rectangle r = new Rectangle(5+button.getWidth()/2 + sprBtns.getWidth(), rectItems[COMP_ID_CLASSIC].y + y, MainCanvas.WIDTH, button.getHeight());
		Rectangle l = new Rectangle(5+button.getWidth()/2 + sprBtns.getWidth(), rectItems[COMP_ID_CLASSIC].y + y, MainCanvas.WIDTH, button.getHeight());
		title.drawText(g, r, 0, 6);
		icon.setFrame(0);
		icon.setPosition(5+button.getWidth()/2+sprBtns.getWidth()/2-icon.getWidth()/2, rectItems[COMP_ID_CLASSIC].y + sprBtns.getHeight()/2-icon.getHeight()/2);
		icon.paint(g);
		
		sprBtns.setFrame(0 + (selectorCompId == COMP_ID_BONUS ? 0 : 2));
		sprBtns.setPosition(5+button.getWidth()/2 , rectItems[COMP_ID_BONUS].y);
		sprBtns.paint(g);
			
		// Switches the shared text to entry 71 for the bonus label; the next paint prepares entry
		// 70 again before drawing the classic label.
		title.prepareText(Resources.resTexts[0]
		    				.getHashedString(71), rectDialog.width);
		
		l.y = rectItems[COMP_ID_BONUS].y + y;
		
		title.drawText(g, l, 0, 6);
		// locked bonus pack shows a lock image instead of the icon
		if(bonusLocked)
			g.drawImage(Resources.resImgs[20], 5+button.getWidth()/2+sprBtns.getWidth()/2-Resources.resImgs[20].getWidth()/2, rectItems[COMP_ID_BONUS].y + sprBtns.getHeight()/2-Resources.resImgs[20].getHeight()/2, Graphics.TOP | Graphics.LEFT);
		else
		{
		icon.setFrame(0);
		icon.setPosition(5+button.getWidth()/2+sprBtns.getWidth()/2-icon.getWidth()/2, rectItems[COMP_ID_BONUS].y + sprBtns.getHeight()/2-icon.getHeight()/2);
		icon.paint(g);
		}
		
		Sprite sprKEY = Resources.resSprs[13];
	}
	
	/**
	 * Builds both bottom corners from sprite 16 frames placed at x = 0, at half a tile either side
	 * of the edges, and one and a half tiles in from the right edge, all aligned to the bottom
	 * edge. Icon frame 1 is drawn twice at the left, and icon frame 9 sits flush against the right
	 * edge.
	 */
	private void paintFK(Graphics g)
	{
		Sprite FKsk = Resources.resSprs[16];
		Sprite FKico = Resources.resSprs[0];
		FKsk.setFrame(2);
		FKsk.setPosition(0, mainCanvas.getHeight() - FKsk.getHeight());
		FKsk.paint(g);
		
		FKico.setFrame(1);
		FKico.setPosition(0, mainCanvas.getHeight() - FKsk.getHeight() + FKsk.getHeight()/2 - FKico.getHeight()/2);
		FKico.paint(g);
		FKsk.setFrame(1);
		FKsk.setPosition(0 - FKsk.getWidth()/2, mainCanvas.getHeight() - FKsk.getHeight());
		FKsk.paint(g);		
		
		FKsk.setFrame(2);
		FKsk.setPosition(0 + FKsk.getWidth()/2, mainCanvas.getHeight() - FKsk.getHeight());
		FKsk.paint(g);
		FKico.setFrame(1);
		FKico.setPosition(0, mainCanvas.getHeight() - FKsk.getHeight() + FKsk.getHeight()/2 - FKico.getHeight()/2);
		FKico.paint(g);
		FKsk.setFrame(1);
		FKsk.setPosition(mainCanvas.getWidth() - FKsk.getWidth()/2, mainCanvas.getHeight() - FKsk.getHeight());
		FKsk.paint(g);
		
		FKsk.setFrame(0);
		FKsk.setPosition(mainCanvas.getWidth() - FKsk.getWidth() - FKsk.getWidth()/2, mainCanvas.getHeight() - FKsk.getHeight());
		FKsk.paint(g);
		FKico.setFrame(9);
		FKico.setPosition(mainCanvas.getWidth() - Resources.resSprs[0].getWidth(), mainCanvas.getHeight() - FKsk.getHeight() + FKsk.getHeight()/2 - FKico.getHeight()/2);
		FKico.paint(g);
	}

	/**
	 * Nothing happens on press; every key acts on release.
	 */
	public void keyPressed(int keyCode)
	{
	}

	private boolean releasedTouch = false;

	/**
	 * The left soft key opens the level list for the chosen pack (bonus only while unlocked), and
	 * the right soft key returns to ScreenMenu. With only two rows, actions 1 and 2 both toggle
	 * between classic and bonus, and action 5 opens the chosen pack. When selectedCompId is
	 * COMP_ID_NONE, these keys change nothing.
	 */
	public void keyReleased(int keyCode)
	{
		lastAction = keyCode;
		if (activeButton)
		{
			if (Keys.isFKLeftCode(keyCode))
			{
					switch (selectedCompId) {
						case COMP_ID_CLASSIC:
							mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(
									mainCanvas, 0));
							break;
						case COMP_ID_BONUS:
							if(!bonusLocked)
								mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(
										mainCanvas, 0));
							break;
						default:
							break;
						}

			} else if (Keys.isFKRightCode(keyCode))
			{
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
			} else
			{
				// digit keys 1, 3, 9 and 7 are ignored
				if (keyCode != 49 && keyCode != 51 && keyCode != 57 && keyCode != 55)
				{
				switch (selectedCompId)
				{
					case COMP_ID_CLASSIC:
						if (Keys.isActionGeneratedByKey(1, keyCode))
							selectedCompId = COMP_ID_BONUS;
						else if (Keys.isActionGeneratedByKey(2, keyCode))
							selectedCompId = COMP_ID_BONUS;
						else if(Keys.isActionGeneratedByKey(5, keyCode))
						{
							mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
						}
						break;
					case COMP_ID_BONUS:
						if (Keys.isActionGeneratedByKey(1, keyCode))
							selectedCompId = COMP_ID_CLASSIC;
						else if (Keys.isActionGeneratedByKey(2, keyCode))
							selectedCompId = COMP_ID_CLASSIC;
						else if(Keys.isActionGeneratedByKey(5, keyCode))
						{
							if(!bonusLocked)
								mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));
						}
						break;
				default:break;
				}
				}
				// Runs even after a screen switch, and lastAction ends up holding the component id
				// rather than the key code.
				selectorCompId = selectedCompId;
				lastAction = selectedCompId;

			}

			mainCanvas.repaint();
		}

	}

	/**
	 * Field initialisers run before the constructor body, so both of these start as 0, whatever
	 * selectedItem was.
	 */
	private int lastSelected = selectedCompId;
	private int lastPressed = selectedCompId;

	/**
	 * Scans rectItems 0 to 3; the first rectangle containing the point wins. If none does, the
	 * loop reaches index 4 and clears the choice to COMP_ID_NONE. The two soft-key areas mark key
	 * -6 or -7 as pressed in Keys without moving the highlight, while a pack row is highlighted
	 * and marks key 53.
	 */
	public void pointerPressed(int x, int y)
	{
		for (int i = 0; i < rectItems.length; i++)
		{
			if (i == 4)
			{
				selectedCompId = COMP_ID_NONE;
				selectorCompId = selectedCompId;
				mainCanvas.repaint();
				break;
			}
			if (rectItems[i].contains(x, y))
			{
				lastSelected = (i <= 4? i: lastSelected);
				selectedCompId = i;
				lastPressed = i;
				switch (selectedCompId) {
					case COMP_ID_SETTINGS:
						Keys.keyPressed(-6);
						break;
					case COMP_ID_QUIT:
						Keys.keyPressed(-7);
						break;
					default:

						selectorCompId = i;
						lastAction = selectedCompId;
						Keys.keyPressed(53);
						mainCanvas.repaint();
						break;
				}
				break;
			}
		}

	}

	/**
	 * Dragging out of the pressed rectangle releases its synthetic key, so pointerReleased later
	 * finds it no longer pressed and the touch does nothing.
	 */
	public void pointerDragged(int x, int y)
	{
		if (selectedCompId != 4)
		{
			if (!rectItems[selectedCompId].contains(x, y))
			{
				switch (selectedCompId)
				{
					case COMP_ID_SETTINGS:
						Keys.keyReleased(-6);
						break;
					case COMP_ID_QUIT:
						Keys.keyReleased(-7);
						break;
					default:
						Keys.keyReleased(53);
						break;
				}
			}
		} else
		{
			selectedCompId = 4;
			selectorCompId = selectedCompId;
			mainCanvas.repaint();
		}
	}

	/**
	 * Acts only if the synthetic key from pointerPressed is still pressed, replaying it through
	 * keyReleased and then clearing it in Keys. Every release ends with COMP_ID_NONE, so no row
	 * stays highlighted after a touch.
	 */
	public void pointerReleased(int x, int y)
	{
		if (selectedCompId != 4)
		{
			switch (selectedCompId)
			{
				// The screen is switched only while the -7 press is still pending.
				case COMP_ID_SETTINGS:
					if (Keys.isKeyPressed(-6))
					{
						// The -6 press left selectorCompId unchanged, so restoring selectedCompId
						// from it makes keyReleased act on the row highlighted before the touch,
						// not on COMP_ID_SETTINGS.
						selectedCompId = selectorCompId;
						keyReleased(-6);
						Keys.keyReleased(-6);
					}
					break;
				case COMP_ID_QUIT:
					if (Keys.isKeyPressed(-7))
					{
						keyReleased(-7);
						Keys.keyReleased(-7);
					}
					break;
				default:
					activeButton = true;
					if (Keys.isKeyPressed(53))
					{
						keyReleased(53);
						Keys.keyReleased(53);
					}
					break;

			}
		}
		selectedCompId = 4;
		selectorCompId = selectedCompId;
		mainCanvas.repaint();
	}

}
