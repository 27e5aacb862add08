/*
 * Shows the bonus levels as a grid of 20 cells per pack, for three packs and 60 levels. Cells are
 * open or locked according to the stored bonus scores, and choosing an open cell starts a
 * ScreenGame. beforeShow loads resources, builds the layout rectangles through calculatePositions
 * and fills levelStars and count through prepareLevelStars; paint then draws the grid from that
 * state. keyReleased moves the cursor (counterX, counterY, selectdLevel, selectedPack) and copies
 * each move into MainCanvas statics, which the constructor reads back. The pointer handlers
 * hit-test rectItems and the rectLevel cells recorded by the last paintBody, so a paint must come
 * before any cell can be tapped. afterHide frees what beforeShow loaded.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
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

/**
 * Screen implementation driven through the IScreen callbacks: show and hide, interruption, update,
 * paint, and key and pointer input.
 */
public class ScreenSelectBonusLevel implements IScreen {

	MainCanvas mainCanvas;

	int mode;

	long modeDelay;

	/**
	 * Indexes into rectItems; TOTAL_COMP_IDS sizes that array. pointerReleased stops at the first
	 * hit in this order, so the back area wins over the all-levels area where they overlap.
	 */
	private static final int COMP_ID_BACK = 0;

	private static final int COMP_ID_ARR_UP = 1;

	private static final int COMP_ID_ARR_DOWN = 2;

	private static final int COMP_ID_ALLLEVELS = 3;

	private static final int TOTAL_COMP_IDS = 4;

	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];

	/**
	 * Screen bounds of the 20 cells of the current pack in row-major order, filled by paintBody.
	 * Entry i stands for level i + selectedPack * 20.
	 */
	Rectangle[] rectLevel = new Rectangle[20];

	Rectangle rectDialog;

	Rectangle rectSelector;

	private int selectedCompId;

	private int gameMode;

	private PreparedText preparedText;

	private PreparedText levelNum;

	private PreparedText levelStar;

	private Rectangle rectTop;

	private Rectangle rectDown;

	private Rectangle rectBody;

	private int dy = 0;

	private int selectorDx = 0;

	private int selectorDy = 0;

	/**
	 * Cursor column, kept in 0..3 by keyReleased; counterY is the row, kept in 0..4.
	 */
	private int counterX = 0;

	private int counterY = 0;

	private int resourceFrame = 0;

	private int repeats = 0;

	private int repeat = 0;

	/**
	 * Current pack, kept in 0..2, so levelNumber starts at 0, 20 or 40 in paintBody.
	 */
	private int selectedPack = 0;

	/**
	 * Zero-based level under the cursor. keyReleased keeps it at selectedPack * 20 + counterY * 4
	 * + counterX, provided the restored values already match that.
	 */
	private int selectdLevel = 0;

	/**
	 * Running level index during paintBody: reset to the pack's first level, then advanced once
	 * for each drawn cell.
	 */
	private int levelNumber = 0;

	/**
	 * Restores the pack and cursor from MainCanvas statics, so a screen created again after a game
	 * opens on the same cell.
	 */
	public ScreenSelectBonusLevel(MainCanvas mainCanvas, int selectedLevel) {
		this.mainCanvas = mainCanvas;
		counterX = MainCanvas.counterX;
		counterY = MainCanvas.counterY;
		selectedPack = MainCanvas.slcPack;
		selectdLevel = MainCanvas.slcLvl;
		System.out.println("counterX: " + counterX + " counterY: " + counterY + " selectedPack: " + selectedPack
				+ " selectdLevel: " + selectdLevel);
	}

	/**
	 * One entry per level: the stored score as text, or null when the level has no score.
	 */
	private String[] levelStars = new String[60];

	private String[] levelnames = new String[60];

	private int x = 0;

	private int y = 0;

	public void beforeShow() {
		// Reset before prepareLevelStars adds every stored score to it; without the reset the
		// total would grow on each show.
		MainCanvas.totalBonusStars = 0;
		Resources.loadImages(new int[] { Resources.IMG_BG, Resources.IMG_LOCK, Resources.IMG_LEVEL_SLCTR, Resources.IMG_SOUNDS, Resources.IMG_MENU_BUTTON_BLUE_LIGHT });
		System.out.println("haha");
		Resources.loadSprites(new int[] { Resources.SPR_TIME_BAR, Resources.SPR_ARROW, Resources.SPR_BUTON_BG, Resources.SPR_GAM_DIAROTATE, Resources.SPR_MNU_FK });
		Resources.loadGFonts(new int[] { Resources.GFONT_GAME_GOLD, Resources.GFONT_GAME_BROWN });

		Resources.loadGFont(Resources.GFONT_MAIN);

		preparedText = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);

		// Must run after the sprites above are loaded, because every rectangle is sized from
		// sprite dimensions.
		calculatePositions();

		levelNum = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME_BROWN]);
		levelStar = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME_GOLD]);

		for (int i = 0; i < 60; i++) {
			levelStars[i] = null;
			levelnames[i] = null;
		}

		// Opens record store slot 9 and creates it when loading fails, so the score data exists
		// before it is read.
		RMSObjects.createRMSConnect(9);

		if (!RMSObjects.rmsConnects[9].load()) {
			RMSObjects.rmsConnects[9].create();
		}

		prepareLevelStars();

		// Synthetic release and then press at x = 1, y = WIDTH >> 1. This runs the pointer hit
		// tests before any real touch. selectedCompId starts at 0, so if neither point hits an
		// area the release goes to the back case, which acts only when key -7 is registered as
		// pressed.
		pointerReleased(1, MainCanvas.WIDTH >> 1);
		pointerPressed(1, MainCanvas.WIDTH >> 1);

	}

	/**
	 * Number of score entries returned for bonus game 0; levels beyond it get a null entry in
	 * levelStars.
	 */
	private int scoresCount = 0;

	/**
	 * Count of stored bonus scores. Levels with a zero-based index up to count are open, and
	 * launching is allowed only for those.
	 */
	private int count = 0;

	/**
	 * Entry i of the score vector is taken as level i's score. For example, scores 2, 3 and 1 give
	 * levelStars "2", "3", "1", add 6 to totalBonusStars and make count 3. A null vector leaves
	 * scoresCount at 0, so every entry becomes null. Only the first 60 scores are read.
	 */
	private void prepareLevelStars() {
		Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);
		if (scores != null) {
			scoresCount = scores.size();
		}

		PowV2ScoreItem scoreItem = null;
		for (int i = 0; i < 60; i++) {
			if (i < scoresCount) {
				scoreItem = (PowV2ScoreItem) scores.elementAt(i);
				levelStars[i] = Integer.toString(scoreItem.scoreValue);
				MainCanvas.totalBonusStars += scoreItem.scoreValue;
				count++;
			} else {
				levelStars[i] = null;
			}
		}
	}

	private int interuption = 0;

	/**
	 * Releases the images, sprites and main font that beforeShow loaded.
	 */
	public void afterHide() {
		Resources.freeImages(new int[] { Resources.IMG_BG, Resources.IMG_LOCK, Resources.IMG_LEVEL_SLCTR, Resources.IMG_SOUNDS, Resources.IMG_MENU_BUTTON_BLUE_LIGHT });
		Resources.freeSprites(new int[] { Resources.SPR_TIME_BAR, Resources.SPR_ARROW, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_GAM_DIAROTATE, Resources.SPR_MNU_FK });
		Resources.freeGFont(Resources.GFONT_MAIN);
	}

	/**
	 * Stops the sound while the application is interrupted; afterInteruption restarts the menu
	 * sound with -1 as the second argument.
	 */
	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption() {
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
	}

	/**
	 * rectDialog is inset by the soft-key icon width on both sides. rectTop and rectDown are
	 * full-width bands one button-sprite high at the top and bottom. rectBody fills the space
	 * between them, starting half a button width from the left.
	 */
	private void calculatePositions() {
		int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
		int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();

		int sprSelectorWidth = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		int sprSelectorHeight = Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();

		int sprArrwUpDownWidth = Resources.resSprs[Resources.SPR_ARROW].getWidth();
		int sprArrwUpDownHeigth = Resources.resSprs[Resources.SPR_ARROW].getHeight();

		int marginLeft = fkWidth;

		rectDialog = new Rectangle(marginLeft, 0, MainCanvas.WIDTH - (marginLeft << 1), mainCanvas.getHeight());

		rectTop = new Rectangle(0, 0, mainCanvas.getWidth(), Resources.resSprs[Resources.SPR_BUTON_BG].getHeight());

		rectDown = new Rectangle(0, mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_BUTON_BG].getHeight(), mainCanvas.getWidth(),
				Resources.resSprs[Resources.SPR_BUTON_BG].getHeight());

		rectBody = new Rectangle(Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() / 2, rectTop.height, mainCanvas.getWidth()
				- Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() / 2, mainCanvas.getHeight() - rectTop.height - rectDown.height);

		// Back area at the bottom right, one and a half time-bar sprites wide. With WIDTH 240 and
		// a sprite 40 wide: x = 240 - 40 - 20 = 180 and width = 60.
		rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - Resources.resSprs[Resources.SPR_TIME_BAR].getWidth()
				- (Resources.resSprs[Resources.SPR_TIME_BAR].getWidth() >> 1), MainCanvas.HEIGHT
				- Resources.resSprs[Resources.SPR_TIME_BAR].getHeight(), Resources.resSprs[Resources.SPR_TIME_BAR].getWidth()
				+ (Resources.resSprs[Resources.SPR_TIME_BAR].getWidth() >> 1), Resources.resSprs[Resources.SPR_TIME_BAR].getHeight());

		// The arrow areas are placed off screen, so they are never hit
		rectItems[COMP_ID_ARR_UP] = new Rectangle(MainCanvas.WIDTH << 1, 0, 0, 0);

		rectItems[COMP_ID_ARR_DOWN] = new Rectangle(MainCanvas.WIDTH << 1, 0, 0, 0);

		// Tap area for the grid: full width, starting below the top band's centre plus one arrow
		// height.
		rectItems[COMP_ID_ALLLEVELS] = new Rectangle(0, rectTop.getCenterY() + sprArrwUpDownHeigth, mainCanvas.getWidth(), mainCanvas.getHeight() - rectTop.height
				- rectDown.height);

		dy = Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();
		selectorDx = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
		selectorDy = dy;

	}

	public boolean animatedMenu = false;
	
	int cycle = 10;

	Rectangle selectedLevel;
	
	Rectangle rectStar;

	/**
	 * Empty: the screen changes only through the input handlers, which call repaint.
	 */
	public void update(long lastRunLenght) {

	}

	/**
	 * Draws in layers, later ones on top: fill colour, background image, level grid, soft keys.
	 */
	public void paint(Graphics g) {

		g.setColor(0, 20, 80);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, Graphics.TOP | Graphics.LEFT);

		paintBody(g);

		paintFK(g);
	}

	private void paintTop(Graphics g) {
		Sprite sprArrwUp = Resources.resSprs[Resources.SPR_ARROW];
		sprArrwUp.setFrame(0);
		sprArrwUp.setTransform(Sprite.TRANS_MIRROR_ROT180);

		sprArrwUp.setPosition(rectTop.getCenterX() - sprArrwUp.getWidth() / 2, rectTop.getCenterY()
				- sprArrwUp.getHeight() / 2);

		if (selectedPack != 0) {
			sprArrwUp.paint(g);
		}
	}

	private void paintBottom(Graphics g) {
		Sprite sprArrwDown = Resources.resSprs[Resources.SPR_ARROW];
		sprArrwDown.setFrame(0);
		sprArrwDown.setTransform(Sprite.TRANS_NONE);

		sprArrwDown.setPosition(rectDown.getCenterX() - sprArrwDown.getWidth() / 2, rectDown.getCenterY()
				- sprArrwDown.getHeight() / 2);

		if (selectedPack != 2) {
			sprArrwDown.paint(g);
		}
	}

	int check = 0;

	/**
	 * Lays out a 4 x 5 grid of time-bar cells and chooses, for each cell, the selector image, the
	 * normal frame or the locked frame, plus the label, stars and lock. posunX and posunY spread
	 * the leftover space into gaps. With width 240, rectBody.x 20 and cells 40 wide: (240 - 40 -
	 * 160) / 4 = 10, so column 2 starts at 20 + 2 * 50 + 10 = 130.
	 */
	private void paintBody(Graphics g) {
		int picovina = 0;
		boolean _selected = false;
		Image _selector = Resources.resImgs[Resources.IMG_MENU_BUTTON_BLUE_LIGHT];
		Sprite level = Resources.resSprs[Resources.SPR_TIME_BAR];

		int posunX = (mainCanvas.getWidth() - (2 * rectBody.x) - (4 * level.getWidth())) / 4;
		int posunY = (mainCanvas.getHeight() - (2 * rectBody.y) - (5 * level.getHeight())) / 4;
		
		switch (selectedPack) {
		case 0:
			levelNumber = 0;
			break;

		case 1:
			levelNumber = 20;
			break;
		case 2:
			levelNumber = 40;
			break;
		}

		for (int y = 0; y < 5; y++) {

			for (int x = 0; x < 4; x++) {
				_selected = false;
				// Cleared first, because the cell's y position is offset by this text's height.
				levelStar.prepareText("", level.getWidth());
				level.setPosition(rectBody.x + x * (posunX + level.getWidth()) + (level.getWidth() >> 2), rectBody.y + y
						* (level.getHeight() + posunY) - levelStar.getTextHeight() / 2);

				// Records the first 20 cell bounds so pointerReleased can map a tap to a cell
				// index.
				if (picovina < 20) {
					rectLevel[picovina] = new Rectangle(level.getX(), level.getY(), level.getWidth(), level.getHeight());
					picovina++;
				}

				// The cell's x and y are compared with the position the cursor cell would have.
				// With this.x and this.y at 0, the test holds only for column counterX and row
				// counterY.
				if (level.getX() == ((x * posunX + rectBody.x + counterX * level.getWidth()) + (level.getWidth() >> 2) + this.x * level
						.getWidth())
						&& level.getY() == (y * posunY + rectBody.y + counterY * level.getHeight() + this.y * level.getHeight() - levelStar
								.getTextHeight()
								/ 2)) {
					_selected = true;
				} else {
					
					
					// levelNumber is still this cell's zero-based index here: frame 0 for indexes
					// up to count, frame 1 for later ones. The selected cell skips this step
					// because the selector image is drawn in its place.
					if (levelNumber <= count) {
						level.setFrame(0);
					} else {
						level.setFrame(1);
					}

				}

				// Only rows whose top falls inside rectBody are drawn. Skipped cells do not
				// advance levelNumber.
				if (rectBody.y + y * level.getHeight() - repeat * level.getHeight() < rectBody.y + rectBody.height
						&& rectBody.y + y * level.getHeight() - repeat * level.getHeight() >= rectBody.y) {
					String num;
					int s = 0;

					// A null or unparsable entry leaves s at 0, which shows no stars.
					try {

						if (levelStars[levelNumber] != null) {
							s = Integer.parseInt(levelStars[levelNumber]);
							
						}
					} catch (Exception r) {
					}
					
					// Advanced before the label is built, so labels are one-based: index 0 shows
					// "1".
					levelNumber++;

					
					g.setColor(0, 49, 49);

					if (levelNumber < 10) {
						num = "" + levelNumber + "";
					} else {
						num = "" + levelNumber;
					}

					levelNum.prepareText(num, level.getWidth());

					// Up to three asterisks for scores 1 to 3; any other value shows none. For
					// example, a score of 2 shows "**".
					switch (s) {
					case 1:
						levelStar.prepareText("*", level.getWidth() + levelNum.getTextHeight());
						break;
					case 2:
						levelStar.prepareText("**", level.getWidth() + levelNum.getTextHeight());
						break;
					case 3:
						levelStar.prepareText("***", level.getWidth() + levelNum.getTextHeight());
						break;
					default:
						levelStar.prepareText("", level.getWidth() + levelNum.getTextHeight());
						break;
					}

						if (y < 5) {
							selectedLevel = new Rectangle(rectBody.x + x * (level.getWidth() + posunX) + (level.getWidth() / 4) + 1,
									rectBody.y + y * level.getHeight() - repeat * level.getHeight() - levelNum.getTextHeight() / 2,
									level.getWidth() - level.getWidth() / 4, level.getHeight());

							rectStar = new Rectangle(rectBody.x + x * (level.getWidth() + posunX) + (level.getWidth() / 4) + 1,
									rectBody.y + y * level.getHeight() - repeat * level.getHeight(), level.getWidth()
											- level.getWidth() / 4, level.getHeight());

							selectedLevel = new Rectangle(rectBody.x + x * (level.getWidth() + posunX) + (level.getWidth() / 4) + 1, level
									.getY()
									- levelNum.getTextHeight() / 2, level.getWidth(), level.getHeight());

							rectStar = new Rectangle(rectBody.x + x * (level.getWidth() + posunX) + (level.getWidth() / 4) + 1, level.getY()
									- levelNum.getTextHeight() / 2, level.getWidth(), level.getHeight());
						}

						// These are the rectangles actually used for drawing: the label is centred
						// in the cell, and the stars sit in a band just below it, four
						// label-heights wide.
						selectedLevel = new Rectangle(level.getX(), level.getY(), level.getWidth(), level.getHeight());

						rectStar = new Rectangle(level.getX(), level.getY() + level.getHeight(),
								levelNum.getTextHeight() << 2, levelNum.getTextHeight());

					// levelNumber has already been incremented, so this allows zero-based indexes
					// up to count. That is one more cell than there are stored scores, which keeps
					// the next unplayed level open. For example, count 3 opens labels 1 to 4 and
					// puts the resImgs[Resources.IMG_LOCK] image on the rest.
					if (levelNumber <= count + 1) {

						if (!_selected) {
							level.paint(g);
						} else {
							g.drawImage(_selector, level.getX(), level.getY(), Graphics.TOP | Graphics.LEFT);
						}

						levelNum.drawText(g, selectedLevel, 0, Graphics.HCENTER | Graphics.VCENTER);

						levelStar.drawText(g, rectStar, 0, Graphics.HCENTER | Graphics.TOP);
						

					} else {
						// Locked cell: the cell or selector is drawn with the lock image centred
						// over it, and no label or stars.
						if (!_selected) {
							level.paint(g);
						} else {
							g.drawImage(_selector, level.getX(), level.getY(), Graphics.TOP | Graphics.LEFT);
						}
						
						 
						g.drawImage(Resources.resImgs[Resources.IMG_LOCK], level.getX() + (level.getWidth() >> 1),
								level.getY() + (level.getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
					}
					
				}
			}
		}

		check++;

	}

	/**
	 * Draws the two soft-key buttons. rectDialog spans the full height from y 0, so
	 * _shiftPositionY is 0 and the buttons sit on the bottom edge. The left button uses frame 2
	 * with icon frame 10, the right uses frame 0 with icon 9, and each icon is centred in its
	 * button.
	 */
	private void paintFK(Graphics g) {

		Sprite _funKey = Resources.resSprs[Resources.SPR_BUTON_BG];
		Sprite _fk = Resources.resSprs[Resources.SPR_MNU_FK];

		int _shiftPositionY = (mainCanvas.getHeight() - (rectDialog.y + rectDialog.height)) >> 1;
		int _positionY = (mainCanvas.getHeight() - _shiftPositionY) - _funKey.getHeight();
		int _positionX = (_funKey.getWidth() >> 1) - (_fk.getWidth() >> 1);

		_funKey.setFrame(2);
		_funKey.setPosition(0, _positionY);
		_funKey.paint(g);

		_fk.setFrame(10);
		_fk.setPosition(_positionX, _positionY + (_funKey.getHeight() >> 1) - (_fk.getHeight() >> 1));
		_fk.paint(g);

		_funKey.setFrame(0);
		_funKey.setPosition(mainCanvas.getWidth() - _funKey.getWidth(), _positionY);
		_funKey.paint(g);

		_fk.setFrame(9);
		_fk.setPosition(mainCanvas.getWidth() - _funKey.getWidth() + _positionX, _positionY + (_funKey.getHeight() >> 1)
				- (_fk.getHeight() >> 1));
		_fk.paint(g);
	}

	/**
	 * Empty: every key acts on release instead.
	 */
	public void keyPressed(int keyCode) {

	}

	public void keyReleased(int keyCode) {
		// Keys 1, 3, 9 and 7 are ignored here
		if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM3
				&& keyCode != Canvas.KEY_NUM9 && keyCode != Canvas.KEY_NUM7) {
			// The left soft key starts the cursor level only if its index is at most count.
			// Launching loads the level, reads its gameMode, stores slcLvl, swaps in a ScreenGame
			// and switches to the game sound only when sound is on.
			if (Keys.isFKLeftCode(keyCode)) {

				if (selectdLevel <= count) {
					Level.getBonusLevel(selectdLevel);
					gameMode = Level.gameMode;
					System.out.println(" level@ " + selectdLevel);
					MainCanvas.slcLvl = selectdLevel;
					ScreenGame sg = new ScreenGame(mainCanvas, gameMode, selectdLevel, true);
					mainCanvas.changeLastActiveScreen(sg);
					MainCanvas.soundManager.Stop();
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
					}

				} 
				
				else if(count == 2 && selectdLevel == 0) {
					Level.getBonusLevel(selectdLevel);
					gameMode = Level.gameMode;
					MainCanvas.slcLvl = selectdLevel;
					ScreenGame sg = new ScreenGame(mainCanvas, gameMode, selectdLevel, true);
					mainCanvas.changeLastActiveScreen(sg);
					MainCanvas.soundManager.Stop();
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
					}
					
				}

			} else if (Keys.isFKRightCode(keyCode)) {
				// The right soft key goes back to ScreenSelectPack.
				mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				if (selectdLevel <= count) {
					Level.getBonusLevel(selectdLevel);
					System.out.println(" level@ " + selectdLevel);
					gameMode = Level.gameMode;

					MainCanvas.slcLvl = selectdLevel;
					ScreenGame sg = new ScreenGame(mainCanvas, gameMode, selectdLevel, true);
					mainCanvas.changeLastActiveScreen(sg);
					MainCanvas.soundManager.Stop();
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
					}

				} 
				
				else if(count == 2 && selectdLevel == 0) {
					Level.getBonusLevel(selectdLevel);
					gameMode = Level.gameMode;
					MainCanvas.slcLvl = selectdLevel;
					ScreenGame sg = new ScreenGame(mainCanvas, gameMode, selectdLevel, true);
					mainCanvas.changeLastActiveScreen(sg);
					MainCanvas.soundManager.Stop();
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
					}
					
				}
			} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
				// Actions 3 and 4 move one column within 0..3, changing selectdLevel by 1 and
				// mirroring the move into MainCanvas.counterX.
				if (counterX > 0) {
					counterX--;
					MainCanvas.counterX--;
					selectdLevel--;
				}
			} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				if (counterX < 3) {
					counterX++;
					selectdLevel++;
					MainCanvas.counterX++;
				}

			} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				// Moves up one row (4 levels). On the top row it moves to the previous pack with
				// the cursor on that pack's first cell; for example, pack 1 becomes pack 0 with
				// selectdLevel 0.
				if (counterY > 0) {
					counterY--;
					MainCanvas.counterY--;
					selectdLevel -= 4;
				} else {
					if (selectedPack > 0) {
						counterX = 0;
						counterY = 0;
						MainCanvas.counterX = 0;
						MainCanvas.counterY = 0;
						selectedPack--;
						MainCanvas.slcPack--;
						selectdLevel = selectedPack * 20;

					}
				}
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				// Moves down one row. On row 4 it moves to the next pack, up to pack 2; for
				// example, pack 0 at selectdLevel 18 becomes pack 1 with selectdLevel 20.
				if (counterY < 4) {
					counterY++;
					MainCanvas.counterY++;
					selectdLevel += 4;
				} else {
					if (selectedPack < 2) {
						counterX = 0;
						counterY = 0;
						MainCanvas.counterX = 0;
						MainCanvas.counterY = 0;
						selectedPack++;
						MainCanvas.slcPack++;
						selectdLevel = selectedPack * 20;
					}
				}
			}
		}
		// Repaints after every release, including the keys skipped above.
		mainCanvas.repaint();

		System.out.println("selectedLevel " + selectdLevel);
		System.out.println("counterX: " + counterX + " counterY: " + counterY + " selectedPack: " + selectedPack
				+ " selectdLevel: " + selectdLevel);
	}

	/********************************************************
	 * POINTER
	 *******************************************************/

	public void pointerPressed(int x, int y) {
		// Has no break, so the last area containing the point wins. The back area registers key -7
		// as pressed in Keys, so that pointerReleased can see it still held.
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i].contains(x, y)) {
				this.selectedCompId = i;

				switch (selectedCompId) {
				case COMP_ID_BACK:
					System.out.println("pucik0: " + selectedCompId);
					Keys.keyPressed(-7);
					break;
				case COMP_ID_ARR_UP:
					Keys.keyPressed(Canvas.KEY_NUM2);
					Keys.resetAllPressedKeysAndActions();
					break;
				case COMP_ID_ARR_DOWN:
					Keys.keyPressed(Canvas.KEY_NUM8);
					Keys.resetAllPressedKeysAndActions();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * When the pointer leaves the area it was pressed in, the key injected for that area is
	 * released.
	 */
	public void pointerDragged(int x, int y) {
		if (rectItems[selectedCompId].contains(x, y)) {

		} else {
			switch (selectedCompId) {
			case COMP_ID_BACK:
				Keys.keyReleased(-7);
				break;
			case COMP_ID_ARR_UP:
				Keys.keyReleased(Canvas.KEY_NUM1);
				break;
			case COMP_ID_ARR_DOWN:
				Keys.keyReleased(Canvas.KEY_NUM1);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * The first area containing the point wins. If none does, the previous selectedCompId is kept.
	 */
	public void pointerReleased(int x, int y) {

		System.out.println("aj tu som: " + selectedCompId);
		for (int i = 0; i < rectItems.length; i++) {
			if (rectItems[i] != null && rectItems[i].contains(x, y)) {
				selectedCompId = i;
				System.out.println("i:+i" + i);
				break;
			}
		}
		System.out.println("aj tu som: " + selectedCompId);
		switch (selectedCompId) {
		case COMP_ID_BACK:
			System.out.println("pucik");
			// Acts only when the press was registered and not cancelled by a drag out of the area.
			// The code goes to keyReleased and is then cleared in Keys.
			if (Keys.isKeyPressed(-7)) {
				keyReleased(-7);
				Keys.keyReleased(-7);
			}
			break;
		case COMP_ID_ARR_UP:
			// Arrow areas change the pack and reset the cursor to its first cell.
			if (selectedPack > 0) {
				counterX = 0;
				counterY = 0;
				selectedPack--;
				MainCanvas.slcPack--;
				selectdLevel = selectedPack * 20;

			}
			// KEY_NUM1 is one of the codes keyReleased skips, so this call only triggers its
			// repaint and logging.
			keyReleased(Canvas.KEY_NUM1);
			mainCanvas.repaint();
			break;
		case COMP_ID_ARR_DOWN:
			if (selectedPack < 2) {
				counterX = 0;
				counterY = 0;
				selectedPack++;
				MainCanvas.slcPack++;
				selectdLevel = selectedPack * 20;
			}
			keyReleased(Canvas.KEY_NUM1);
			mainCanvas.repaint();
			break;
		case COMP_ID_ALLLEVELS:
			System.out.println("kokotek 1");
			for (int i = 0; i < rectLevel.length; i++) {
				if (rectLevel[i] != null && rectLevel[i].contains(x, y)) {

					System.out.println("kokotek 2");
					
					// The tapped cell maps to level i + selectedPack * 20 and starts only if that
					// index is at most count. For example, pack 1 and cell 5 give level 25.
					if (i + selectedPack * 20 <= count) {
						Level.getBonusLevel(i + selectedPack * 20);
						System.out.println("level: " + (i + selectedPack * 20));
						gameMode = Level.gameMode;

						// The pack is stored from the level index: up to 19 gives pack 0, up to 39
						// gives pack 1, and levels 40 and above leave slcPack unchanged.
						if (i + selectedPack * 20 <= 19) {
							MainCanvas.slcPack = 0;
						} else if (i + selectedPack * 20 <= 39) {
							MainCanvas.slcPack = 1;
						}

						ScreenGame sg = new ScreenGame(mainCanvas, gameMode, i + selectedPack * 20, true);

						mainCanvas.changeLastActiveScreen(sg);
						MainCanvas.soundManager.Stop();
						if (MainCanvas.soundManager.IsSoundOn()) {
							MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
						}

					} 
				}
			}

			mainCanvas.repaint();
			break;
		default:
			keyReleased(5);
		}
	}
}
