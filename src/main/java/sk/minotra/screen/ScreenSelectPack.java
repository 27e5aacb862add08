/*
 * A menu screen that lets the player pick the classic pack or the bonus pack, using the keypad or
 * touch, with two soft-key buttons along the bottom. beforeShow loads the artwork, lays out the
 * item rectangles, opens score connection 0 and decides from the stored scores whether the bonus
 * pack is locked; paint relies on all of this, so it must run first. keyReleased does all the
 * navigation and screen switching. The pointer handlers press and release codes in Keys and then
 * call keyReleased themselves. The two indices selectedCompId (focus) and selectorCompId (drawn
 * highlight) are the state these paths share.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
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

public class ScreenSelectPack implements IScreen {

	/** reference to MainCanvas */
	private MainCanvas mainCanvas;

	/**
	 * Indices into rectItems; COMP_ID_NONE means nothing has focus, and calculatePositions fills
	 * slots 0 to 3 only, so slot COMP_ID_NONE stays null.
	 */
	public static final int COMP_ID_CLASSIC = 0;
	public static final int COMP_ID_BONUS = 1;
	private static final int COMP_ID_SETTINGS = 2;
	private static final int COMP_ID_QUIT = 3;
	public static final int COMP_ID_NONE = 4;
	private static final int TOTAL_COMP_IDS = 5;

	/** bound rectangles of menu items */
	private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];

	/** bound rectangle of the dialog */
	private Rectangle rectDialog;

	/** simulated dialog component indices */
	private int selectedCompId;
	/**
	 * selectorCompId picks which row gets the highlighted button image; keyReleased copies
	 * selectedCompId into it after each keypad move.
	 */
	private int selectorCompId;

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

	private boolean activeButton = true;

	PreparedText title;
	
	/**
	 * Starts locked and is cleared only by unlockBonusPack when a 60th stored score exists.
	 */
	private boolean bonusLocked = true;

	/**
	 * @param mainCanvas
	 */
	public ScreenSelectPack(MainCanvas mainCanvas, int selectedItem) {
		// Resets the shared MainCanvas selection counters so later screens start from the first
		// pack and level.
		MainCanvas.counterX = 0;
		MainCanvas.counterY = 0;
		MainCanvas.slcPack = 0;
		MainCanvas.slcLvl = 0;

		this.mainCanvas = mainCanvas;

		selectedCompId = selectedItem;
		selectorCompId = selectedItem;
	}

	public void beforeShow() {
		Resources.loadImages(new int[] { Resources.IMG_MENU_BUTTON_GOLD, Resources.IMG_MENU_BUTTON_BLUE_LIGHT, Resources.IMG_BG, Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_LOCK, Resources.IMG_MENU_LIGHT, Resources.IMG_MENU_LOGO });
		Resources.loadSprites(new int[] { Resources.SPR_ORNAMENT_ANIM, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_BUTON_BG2, Resources.SPR_MNU_FK, Resources.SPR_MNU_SLCTR });
		Resources.loadGFont(Resources.GFONT_MNU);

		// Must follow the loads because it reads sprite and image sizes, and must precede the
		// title setup, which needs rectDialog.width.
		calculatePositions();

		title = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
		title.prepareText(Resources.resTexts[0]
				.getHashedString(70), rectDialog.width);

		//Load score manager
		RMSObjects.createRMSConnect(0);
		// When loading connection 0 fails, create builds it so unlockBonusPack can read scores
		// afterwards.
		if (!RMSObjects.rmsConnects[0].load()) {
			RMSObjects.rmsConnects[0].create();
		}

		unlockBonusPack();
	}

	

	/**
	 * Frees the same images, sprites and font that beforeShow loaded.
	 */
	public void afterHide() {
		Resources.freeImages(new int[] { Resources.IMG_MENU_BUTTON_GOLD, Resources.IMG_MENU_BUTTON_BLUE_LIGHT, Resources.IMG_BG, Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_LOCK, Resources.IMG_MENU_LIGHT, Resources.IMG_MENU_LOGO });
		Resources.freeSprites(new int[] { Resources.SPR_ORNAMENT_ANIM, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_BUTON_BG2, Resources.SPR_MNU_FK, Resources.SPR_MNU_SLCTR });
		Resources.freeGFont(Resources.GFONT_MNU);
	}

	/**
	 * Set by beforeInteruption to the sound state read just before playback stops.
	 */
	boolean check = false;

	public void beforeInteruption() {
		check = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();

	}

	/**
	 * Restarts the menu sound, passing -1 to Play, whatever check recorded.
	 */
	public void afterInteruption() {
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
	}

	private void calculatePositions() {
		int itemHeight = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();
		int itemWidth = Resources.resSprs[Resources.SPR_TIME_BAR].getWidth();
		int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();

		int posX;
		int posY;

		// The dialog runs from 0 to the full canvas height, so paintFK's vertical shift works out
		// to zero.
		rectDialog = new Rectangle(fkWidth, 0, MainCanvas.WIDTH
				- (fkWidth << 1), mainCanvas.getHeight());

		logoAnimation = 0 - Resources.resImgs[Resources.IMG_MENU_LOGO].getHeight();

		posX = 0;
		posY = (MainCanvas.HEIGHT >> 1) - (itemHeight << 1);

		// This value replaces the line above. With HEIGHT 320 and a 40-pixel bar, the classic row
		// sits at y 120 and the bonus row directly below it at 160; both span the full width.
		posY = (MainCanvas.HEIGHT >> 1) - itemHeight;
		rectItems[COMP_ID_CLASSIC] = new Rectangle(posX, posY, mainCanvas
				.getWidth(), itemHeight);

		posY += itemHeight;
		rectItems[COMP_ID_BONUS] = new Rectangle(posX, posY, mainCanvas
				.getWidth(), itemHeight);

		// The touch areas for the two corner buttons are 1.5 bar widths wide; the left one uses
		// the soft-key sprite height, the right one the bar height.
		rectItems[COMP_ID_SETTINGS] = new Rectangle(0, MainCanvas.HEIGHT
				- fkHeight, (itemWidth + (itemWidth >> 1)), fkHeight);
		rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - (itemWidth)
				- (itemWidth >> 1), MainCanvas.HEIGHT - itemHeight,
				(itemWidth + (itemWidth >> 1)), itemHeight);

		// The animation offsets start just beyond the screen edges, so a show animation slides
		// each part in.
		fkAnimation = mainCanvas.getWidth()
				+ Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		fkIconAnimation = mainCanvas.getWidth()
				+ Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		// Integer division rounds the width down to whole sprite widths: width 240 and sprite 50
		// give 240/50*50 = 200, so the start is -205.
		buttonAnimationRight = 0
				- mainCanvas.getWidth()
				/ Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()
				* Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() - 5;
		buttonAnimationLeft = mainCanvas.getWidth();

		selectorAnimationRight = 0
				- Resources.resImgs[Resources.IMG_MENU_LIGHT].getWidth();
		selectorAnimationLeft = mainCanvas.getWidth()
				+ Resources.resImgs[Resources.IMG_MENU_LIGHT].getWidth();

	}

	private int scoresCount = 0;
	private int count = 0;
	/**
	 * One entry per stored score, as a decimal string, up to 60; unused slots are null.
	 */
	private String[] levelStars = new String[60];

	/**
	 * Copies up to 60 scores for game 0 into levelStars and unlocks the bonus pack only when slot
	 * 59 is filled. With 45 scores, slots 45 to 59 stay null and the pack stays locked. If
	 * getScoresForGame returns null, scoresCount stays 0 and every slot is null.
	 */
	private void unlockBonusPack() {

		Vector scores = RMSObjects.localScores.getScoresForGame(0);

		if (scores != null) {
			scoresCount = scores.size();
		}

		PowV2ScoreItem scoreItem = null;
		for (int i = 0; i < 60; i++) {
			if (i < scoresCount) {
				scoreItem = (PowV2ScoreItem) scores.elementAt(i);
				levelStars[i] = Integer.toString(scoreItem.scoreValue);
				count++;
			} else {
				levelStars[i] = null;
			}
		}
		//lock bonus 
		if (levelStars[levelStars.length - 1] != null) {
			levelStars[levelStars.length - 1] = Integer.toString(scoreItem.scoreValue);
			// Integer.toString always returns digits, so a filled slot 59 clears bonusLocked.
			if (levelStars[levelStars.length - 1].equals("")) {
				bonusLocked = true;
			} else {
				bonusLocked = false;
			}

		}

	}

	/**
	 * Moves every offset to zero, which is the target of no show animation.
	 */
	private void reset() {
		logoAnimation = 0;
		fkAnimation = 0;
		fkIconAnimation = 0;
		buttonAnimationRight = 0;
		buttonAnimationLeft = 0;
		selectorAnimationRight = 0;
		selectorAnimationLeft = 0;
	}

	int cycle = 10;
	int lastAction;

	/**
	 * Re-enables input on each frame; keyReleased ignores keys while activeButton is false.
	 */
	public void update(long lastRunLenght) {
		activeButton = true;
	}

	/**
	 * Steps the offset one pixel per pass until it equals exactly half the classic row's y, or its
	 * negative. Show only counts up and hide only counts down, so the offset must start on the
	 * correct side. repaint just queues a paint, so the whole loop finishes within one call.
	 */
	private void logoAnimation(boolean show) {
		if (show) {
			while (logoAnimation != rectItems[COMP_ID_CLASSIC].y / 2) {
				logoAnimation++;
				mainCanvas.repaint();
			}
		} else if (!show) {
			while (logoAnimation != 0 - rectItems[COMP_ID_CLASSIC].y / 2) {
				logoAnimation--;
				mainCanvas.repaint();
			}

		}
	}

	/**
	 * Moves the soft-key background first and then its icon, each one pixel at a time, left when
	 * showing (stopping one sprite width inside the right edge) and right to the edge when hiding.
	 */
	private void fkAnimation(boolean show) {
		if (show) {
			while (fkAnimation != mainCanvas.getWidth()
					- Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()) {
				fkAnimation--;
				mainCanvas.repaint();
			}

			while (fkIconAnimation != mainCanvas.getWidth()
					- Resources.resSprs[Resources.SPR_MNU_FK].getWidth()) {
				fkIconAnimation--;
				mainCanvas.repaint();
			}

		} else {
			while (fkIconAnimation != mainCanvas.getWidth()) {
				fkIconAnimation++;
				mainCanvas.repaint();
			}

			while (fkAnimation != mainCanvas.getWidth()) {
				fkAnimation++;
				mainCanvas.repaint();
			}

		}
	}

	/**
	 * Moves the right offset up one pixel per step to 5 (or to width + 5 when hiding) while the
	 * left offset moves down, frozen once it reaches its own target.
	 */
	private void buttonAnimation(boolean show) {
		if (show) {
			while (buttonAnimationRight != 5) {
				buttonAnimationRight++;
				if (buttonAnimationLeft != 5) {
					buttonAnimationLeft--;
				}
				mainCanvas.repaint();
			}
		} else {
			while (buttonAnimationRight != mainCanvas.getWidth() + 5) {
				buttonAnimationRight++;
				if (buttonAnimationLeft != 0 - mainCanvas.getWidth() + 5) {
					buttonAnimationLeft--;
				}
				mainCanvas.repaint();
			}
		}
	}

	/**
	 * Does no animation; it only re-enables input.
	 */
	private void selectorAnimation(boolean show) {
		activeButton = true;
	}

	/**
	 * Draws back to front: a dark blue fill, the background image, the logo, the two pack rows and
	 * the soft keys. The logo's bottom edge sits a bar and a quarter above the classic row, e.g.
	 * 120 - 40 - 10 = 70.
	 */
	public void paint(Graphics g) {

		g.setColor(0, 20, 80);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		///////////////// BG 1 /////////////////
		g.drawImage(Resources.resImgs[Resources.IMG_BG],
				0, 0, Graphics.TOP | Graphics.LEFT);

		///////////////// LOGO /////////////////
		g.drawImage(Resources.resImgs[Resources.IMG_MENU_LOGO], mainCanvas.getWidth() / 2, 
				rectItems[COMP_ID_CLASSIC].y - rectItems[COMP_ID_CLASSIC].height - (rectItems[COMP_ID_CLASSIC].height >> 2),
				Graphics.BOTTOM | Graphics.HCENTER);

		///////////////// MENU ITEMS
		Image border = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
		paintDialogItems(g);

		///////////////// FUN KEYS
		paintFK(g);

	}

	/**
	 * Builds each row from three frames of the bar sprite: a left cap, repeated middle pieces and
	 * a right cap. It then draws the round button with its icon and the row's label to the right
	 * of the button.
	 */
	private void paintDialogItems(Graphics g) {
		Sprite _bg = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite _itemIcons = Resources.resSprs[Resources.SPR_MENU_ICONS];
		Image _bgIcon = Resources.resImgs[Resources.IMG_MENU_BUTTON_GOLD];
		Image _bgIconSelect = Resources.resImgs[Resources.IMG_MENU_BUTTON_BLUE_LIGHT];
		
		// Half the height difference between the button and the bar, which centres the bar on the
		// button vertically.
		int posY = ((_bgIcon.getHeight() / 2 - _bg.getHeight() / 2));
		
		// Labels start 1.5 bar-sprite widths plus 5 from the left, past the round button.
		Rectangle _r = new Rectangle(5 + (_bg.getWidth() / 2) + _bg.getWidth(), rectItems[COMP_ID_CLASSIC].y + posY , mainCanvas.getWidth(), _bg.getHeight());
		
		Rectangle _l = new Rectangle(5 + (_bg.getWidth() / 2) + _bg.getWidth(), rectItems[COMP_ID_BONUS].y + posY , mainCanvas.getWidth(), _bg.getHeight());

		_bg.setFrame(0);
		_bg.setPosition(6, rectItems[COMP_ID_CLASSIC].y + posY);
		_bg.paint(g);

		_bg.setFrame(1);
		// With WIDTH 240 and a 20-pixel sprite, pieces go at x 25 to 205 in steps of 20, and the
		// right cap at 210 closes the bar.
		for (int i = _bg.getWidth(); i < MainCanvas.WIDTH - 5
				- _bg.getWidth(); i += _bg.getWidth()) {
			if (i < 5 + MainCanvas.WIDTH - _bg.getWidth()
					- 15 - (_bg.getWidth() >> 2)) {
				_bg.setPosition(5 + i, rectItems[COMP_ID_CLASSIC].y + posY);
				_bg.paint(g);
			}
		}

		// Frame 2 is the right cap, placed 15 pixels in from the right edge plus 5.
		_bg.setFrame(2);
		_bg.setPosition(5 + MainCanvas.WIDTH - _bg.getWidth()
				- 15,
				rectItems[COMP_ID_CLASSIC].y + posY);
		_bg.paint(g);

		// Uses the lighter button image when this row holds the highlight.
		if (selectorCompId == COMP_ID_CLASSIC) {
			g.drawImage(_bgIconSelect, 5, rectItems[COMP_ID_CLASSIC].y, Graphics.TOP
					| Graphics.LEFT);

		} else {
			g.drawImage(_bgIcon, 5, rectItems[COMP_ID_CLASSIC].y,
					Graphics.TOP | Graphics.LEFT);
		}

		_itemIcons.setFrame(0);
		_itemIcons.setPosition(5 + (_bgIcon.getWidth() >> 1)
				- (_itemIcons.getWidth() >> 1),
				rectItems[COMP_ID_CLASSIC].y + (_bgIcon.getHeight() >> 1)
				- (_itemIcons.getHeight() >> 1));
		_itemIcons.paint(g);

		///////////////// BONUS /////////////////
		_bg.setFrame(0);
		_bg.setPosition(6, rectItems[COMP_ID_BONUS].y + posY);
		_bg.paint(g);

		_bg.setFrame(1);
		for (int i = _bg.getWidth(); i < MainCanvas.WIDTH - 5
				- _bg.getWidth(); i += _bg.getWidth()) {
			if (i < 5 + MainCanvas.WIDTH - _bg.getWidth()
					- 15 - (_bg.getWidth() >> 2)) {
				_bg.setPosition(5 + i, rectItems[COMP_ID_BONUS].y + posY);
				_bg.paint(g);
			}
		}

		_bg.setFrame(2);
		_bg.setPosition(5 + MainCanvas.WIDTH - _bg.getWidth()
				- 15,
				rectItems[COMP_ID_BONUS].y + posY);
		_bg.paint(g);

		if (selectorCompId == COMP_ID_BONUS) {
			g.drawImage(_bgIconSelect, 5, rectItems[COMP_ID_BONUS].y, Graphics.TOP
					| Graphics.LEFT);

		} else {
			g.drawImage(_bgIcon, 5, rectItems[COMP_ID_BONUS].y,
					Graphics.TOP | Graphics.LEFT);
		}
		
		// A locked bonus row shows the lock image centred on its button in place of the icon.
		if(!bonusLocked){
		_itemIcons.setFrame(0);
		_itemIcons.setPosition(5 + (_bgIcon.getWidth() >> 1)
				- (_itemIcons.getWidth() >> 1),
				rectItems[COMP_ID_BONUS].y + (_bgIcon.getHeight() >> 1)
				- (_itemIcons.getHeight() >> 1));
		_itemIcons.paint(g);
		} else {
			
			Image _lock = Resources.resImgs[Resources.IMG_LOCK];
			
			g.drawImage(_lock , 5 + (_bgIcon.getWidth() >> 1)
					- (_lock.getWidth() >> 1),
					rectItems[COMP_ID_BONUS].y + (_bgIcon.getHeight() / 2)
					- (Resources.resImgs[Resources.IMG_LOCK].getHeight() / 2), Graphics.TOP
					| Graphics.LEFT);
			
		}
		
		// Prepares the single PreparedText again for each label, because both labels share it;
		// hashed string 70 goes in the classic row and 71 in the bonus row.
		title.prepareText(Resources.resTexts[0]
				.getHashedString(70), rectDialog.width);
		
		title.drawText(g, _r, 0,
				Graphics.VCENTER | Graphics.LEFT);
		
		title.prepareText(Resources.resTexts[0]
				.getHashedString(71), rectDialog.width);
		
		// Sets the same y that _l already received in its constructor.
		_l.y = rectItems[COMP_ID_BONUS].y + posY;
		title.drawText(g, _l, 0,
				Graphics.VCENTER | Graphics.LEFT);

	}

	/**
	 * Draws two soft-key buttons at the bottom corners: bar frame 2 with icon frame 1 on the left,
	 * and frame 0 with icon frame 9 on the right, each icon centred on its button.
	 */
	private void paintFK(Graphics g) {
		Sprite _funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite _fk = Resources.resSprs[Resources.SPR_MNU_FK];
		// Subtraction binds tighter than the shift, so this is (height - dialog bottom) / 2, which
		// is 0 for the full-height dialog and puts the buttons flush with the bottom.
		int _shiftPositionY = mainCanvas.getHeight()
				- (rectDialog.y + rectDialog.height) >> 1;
		int _positionY = mainCanvas.getHeight() - _shiftPositionY
				- _funKey.getHeight();
		int _positionX = (_funKey.getWidth() >> 1) - (_fk.getWidth() >> 1);

		///////////////////////////////// Paint left icon key
		// left key
		_funKey.setFrame(2);
		_funKey.setPosition(0, _positionY);
		_funKey.paint(g);

		// left key icon
		_fk.setFrame(1);
		_fk.setPosition(_positionX, 
				_positionY + (_funKey.getHeight() >> 1)
				- (_fk.getHeight() >> 1));
		_fk.paint(g);

		///////////////////////////////// Paint right icon key
		// right key
		_funKey.setFrame(0);
		_funKey.setPosition(mainCanvas.getWidth()
				- _funKey.getWidth(), _positionY);
		_funKey.paint(g);

		// right key icon
		_fk.setFrame(9);
		_fk.setPosition(mainCanvas.getWidth() - _funKey.getWidth()
				+ _positionX, 
				_positionY + (_funKey.getHeight() >> 1)
				- (_fk.getHeight() >> 1));
		_fk.paint(g);

	}

	public void keyPressed(int keyCode) {
	}

	private boolean releasedTouch = false;

	/**
	 * Acts only while activeButton is set. The left soft key opens the level screen for the
	 * focused pack, but the bonus one only when unlocked. The right soft key returns to
	 * ScreenMenu. Other keys move the focus or open the focused pack.
	 */
	public void keyReleased(int keyCode) {

		lastAction = keyCode;

		// check active button
		if (activeButton) {

			// „Câu lệnh thực hiện“ cho FKLEFT
			if (Keys.isFKLeftCode(keyCode)) {
				// SETTINGS, QUIT and NONE fall to the empty default, so the left key then does
				// nothing.
				switch (selectedCompId) {
				case COMP_ID_CLASSIC: {
					mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(
							mainCanvas, 0));
					break;
				}
				case COMP_ID_BONUS: {
					//BONUS LOCKED
					if(!bonusLocked){
						mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(
								mainCanvas, 0));
					}
					break;
				}				
				default: {
				}
				}
			}

			// „Câu lệnh thực hiện“ cho FKRIGHT
			else if (Keys.isFKRightCode(keyCode)) {
				// Always leaves, whatever row has focus.
				mainCanvas.changeLastActiveScreen(
						new ScreenMenu(mainCanvas, 0));

			} else {

				// keys 1, 3, 7 and 9 do not move the selection
				if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM3 && keyCode != Canvas.KEY_NUM9
						&& keyCode != Canvas.KEY_NUM7) {
					// With only two rows, actions 1 and 2 both flip focus to the other row, and
					// action 5 opens it like the left soft key.
					switch (selectedCompId) {

					case COMP_ID_CLASSIC: {
						if (Keys.isActionGeneratedByKey(1,
								keyCode)) {
							selectedCompId = COMP_ID_BONUS;
						}
						else if (Keys.isActionGeneratedByKey(
								2, keyCode)) {
							selectedCompId = COMP_ID_BONUS;
						} else if (Keys.isActionGeneratedByKey(
								5, keyCode)) {
							mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(
									mainCanvas, 0));
						}

						break;
					}
					case COMP_ID_BONUS: {
						if (Keys.isActionGeneratedByKey(1,
								keyCode)) {
							selectedCompId = COMP_ID_CLASSIC;
						}
						else if (Keys.isActionGeneratedByKey(
								2, keyCode)) {
							selectedCompId = COMP_ID_CLASSIC;
						} else if (Keys.isActionGeneratedByKey(
								5, keyCode)) {
							//ked nie je locknuty
							if(!bonusLocked){
							mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(
									mainCanvas, 0));
							}
						}
						break;
					}
					
					default: { }
					} // selectedCompId
				}
				// Keeps the highlight in step with focus; lastAction is overwritten here with the
				// index rather than the key code.
				selectorCompId = selectedCompId;
				lastAction = selectedCompId;

			}
			// Repaints after every accepted key, even one that changed nothing.
			mainCanvas.repaint();
		} // activeButton

	}

	/**
	 * Field initializers run before the constructor body, so both of these start at 0
	 * (COMP_ID_CLASSIC) whatever selectedItem is passed.
	 */
	private int lastSelectedIndex = selectedCompId;
	private int pressedIndex = selectedCompId;

	/**
	 * Finds the first rectangle holding the point and presses a code in Keys for it: -6 for the
	 * left corner, -7 for the right corner, KEY_NUM5 for a pack row. pointerReleased later turns
	 * that press into a keyReleased call.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < rectItems.length; i++) {

			// The loop reaches COMP_ID_NONE only when slots 0 to 3 all missed. It stops there and
			// never touches the null slot, leaving no focus.
			if (i == COMP_ID_NONE) {
				selectedCompId = COMP_ID_NONE;
				selectorCompId = selectedCompId;
				mainCanvas.repaint();
				break;
			}

			// Checks the smaller indices first, so the pack rows win over a corner button wherever
			// they overlap.
			if (i != COMP_ID_NONE && rectItems[i].contains(x, y)) {
				lastSelectedIndex = i <= COMP_ID_NONE ? i : lastSelectedIndex;
				selectedCompId = i;
				pressedIndex = i;
				switch (selectedCompId) {
				case COMP_ID_SETTINGS: {
					// The corner buttons leave selectorCompId alone, so the highlighted pack is
					// still known when pointerReleased fires the press.
					Keys.keyPressed(-6);
					break;
				}
				case COMP_ID_QUIT:
					Keys.keyPressed(-7);
					break;
				default: {
					selectorCompId = i;
					lastAction = selectedCompId;
					// keyReleased treats KEY_NUM5 as the fire key
					// for the highlighted item.
					Keys.keyPressed(Canvas.KEY_NUM5);
					mainCanvas.repaint();
				}
				break;
				}
				break;
			} // if contains
		} // rectItems.length
	}

	/**
	 * Dragging off the pressed item releases its code in Keys, so pointerReleased's isKeyPressed
	 * check fails and the touch is cancelled without an action.
	 */
	public void pointerDragged(int x, int y) {

		if (selectedCompId != COMP_ID_NONE) {
			if (!rectItems[selectedCompId].contains(x, y)) {
				switch (selectedCompId) {
				case COMP_ID_SETTINGS: {
					Keys.keyReleased(-6);
					break;
				}
				case COMP_ID_QUIT:
					Keys.keyReleased(-7);
					break;
				default:
					Keys.keyReleased(Canvas.KEY_NUM5);
					break;
				}

			}
		} else {
			// Already NONE here; it repaints to clear any highlight.
			selectedCompId = COMP_ID_NONE;
			selectorCompId = selectedCompId;
			mainCanvas.repaint();
		}

	}

	/**
	 * Fires keyReleased only when the code pressed for this item is still held, meaning the
	 * pointer did not drag away.
	 */
	public void pointerReleased(int x, int y) {
		if (selectedCompId != COMP_ID_NONE) {
			switch (selectedCompId) {
			case COMP_ID_SETTINGS: {
				// selectedCompId is SETTINGS at this point, which keyReleased's pack switch would
				// ignore, so it is swapped for the highlighted row first.
				if (Keys.isKeyPressed(-6)) {
					// The left key opens the highlighted pack, as it does from the keypad.
					selectedCompId = selectorCompId;
					keyReleased(-6);
					Keys.keyReleased(-6);
				}
				break;
			}
			case COMP_ID_QUIT: {
				if (Keys.isKeyPressed(-7)) {
					keyReleased(-7);
					Keys.keyReleased(-7);
				}
				break;
			}
			default: {
				activeButton = true;
				// Re-enables input so the forwarded release is not ignored.
				if (Keys.isKeyPressed(Canvas.KEY_NUM5)) {
					keyReleased(Canvas.KEY_NUM5);
					Keys.keyReleased(Canvas.KEY_NUM5);
				}
				break;
			}
			} // selectedCompId
		} // COMP_ID_NONE

		// Every touch ends with no focus or highlight, so later keypad moves fall to keyReleased's
		// default branch until a touch or the constructor sets an index again.
		selectedCompId = COMP_ID_NONE;
		selectorCompId = selectedCompId;
		mainCanvas.repaint();

	}

}
