/*
 * Runs the game's whole screen flow as one state machine keyed by screen and subScreen. The flow
 * covers an intro that loads graphics, lays out a language grid, shows a timed logo, picks a
 * language and asks about sound. It then covers the menus and the game pages: pause, confirm
 * messages, tutorial and game over. Each tick, update runs the current page's logic, advances the
 * slide animations and asks for a repaint. paint draws the page and, unless paused, its soft-key
 * buttons on top. Key and pointer handlers change pages through nextScreen, directly or via play
 * or init; nextScreen stores the new and previous ids and rebuilds texts. The intro steps must run
 * in order (initGraphics, initIntro, init), because each uses sprites, rectangles or the item
 * count that earlier steps set.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.game.Bonus;
import sk.minotra.game.Game;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Keeps every page's layout rectangles, texts, scroll and animation offsets in fields that all
 * pages share, so switching pages reuses the same storage.
 */
public class ScreenMain implements IScreen {
	public MainCanvas mainCanvas;

	public GFont fontMain;
	public GFont fontSmall;
	
	private Game game;
	
	/**
	 * Top-level ids stored in screen; the subScreen ids below restart at 0 for each screen, so a
	 * subScreen value is only meaningful together with the screen beside it.
	 */
	public final byte SCREEN_INTRO = 0;
	public final byte SCREEN_MENU = 1;
	public final byte SCREEN_GAME = 2;

	// Intro
	public final byte INTRO_INIT_GRAPHICS = 0;
	
	public final byte INTRO_INIT = 1;		
	public final byte INTRO_LOGO_INLOGIC = 2;
	public final byte INTRO_LANGUAGE = 3;
	public final byte INTRO_ENABLE_MUSIC = 4;
		
	// Menu 
	public final byte MENU_MAIN = 0;
	public final byte MENU_INSTRUCTIONS = 1;
	public final byte MENU_ABOUT = 2;
	public final byte MENU_QUIT = 3;
	public final byte MENU_SELECT_GAMETYPE = 4;
	public final byte MENU_SHOP = 5;
	
//	Game screens
	public static final byte GAME_MAIN = 0;
	public static final byte GAME_OVER = 1;			
	public static final byte GAME_PAUSE = 2;
	public static final byte GAME_RESET_MESSAGE = 3;
	public static final byte GAME_QUIT_MESSAGE = 4;
	public static final byte GAME_TUTORIAL = 5;

	//  Menu
	final byte ID_MENU_PLAY = 0;
	final byte ID_MENU_INSTRUCTIONS = 1;
	final byte ID_MENU_ABOUT = 2;
	final byte ID_MENU_SOUND = 3;
	final byte ID_MENU_ITEMS_TOTAL = 4;
	
//	Pause menu
	final byte ID_PAUSE_RESTART = 0;
	final byte ID_PAUSE_INSTRUCTIONS = 1;
	final byte ID_PAUSE_SOUND = 2;
	final byte ID_PAUSE_SHOP = 3;
	byte ID_PAUSE_ITEMS_TOTAL = 4;
	
//	Select game type
	final byte ID_SELECT_MOVES = 0;
	final byte ID_SELECT_TIME = 1;
	final byte ID_SELECT_ENDLESS = 2;
	final byte ID_SELECT_SHOP = 3;
	final byte ID_SELECT_TOTAL = 4;
	
//	Shop
	final byte ID_SHOP_MOVES = 0;
	final byte ID_SHOP_TIME = 1;
	final byte ID_SHOP_DOTS = 2;
	final byte ID_SHOP_COLOR = 3;
	final byte ID_SHOP_TOTAL = 4;
	
	/**
	 * Number of main menu rows; initTexts sets it to 4, and init sizes rectMenuItems and
	 * menuItemsFrames from it, so initTexts must run first.
	 */
	private int iMenuItemsTotal;
	
	/**
	 * Current top-level id (SCREEN_*); beforeShow and nextScreen set it.
	 */
	private int screen = 0;
	/**
	 * Current page within screen; read together with screen by update, paint, paintControls, the
	 * input handlers and setTexts.
	 */
	public int subScreen = 0;
	
	/**
	 * Highlighted row on whichever list page is open; nextScreen resets it to 0 when entering the
	 * main menu, game-type list, shop or pause list.
	 */
	public int iSelectedMenuItem = 0;
	
	/**
	 * While true, update does no page logic, animation or repaint, and paintInstructions skips the
	 * scrolling text.
	 */
	public boolean bLoading = false;
		
	Rectangle[] rectMenuItems;
	Rectangle[] rectSelectGameItems;
	Rectangle[] rectPauseItems;
	int[] menuItemsFrames;
	int[] shopItemsFrames;
	int[] selectGameItemsFrames;
	int[] pauseItemsFrames;
	
	/**
	 * Set when a press lands inside the instructions text box. While set, updateInstructions
	 * applies each drag delta once with no momentum. It is cleared when the pointer leaves the box
	 * or is released.
	 */
	public boolean bDragInstructions = false;
	/**
	 * Count of wrapped lines in prepText, derived as its text height divided by the main font
	 * height.
	 */
	private int iTextLines = 1;
	/**
	 * Title of the current page or body of the current message; setTitleCenter wraps it into
	 * prepText.
	 */
	public String strTextBody;
	/**
	 * Four row labels reused by the main menu, the game-type list, the pause list and the shop;
	 * setTexts rewrites them for whichever page opens.
	 */
	String strTextMenu[] = new String[4];
	/**
	 * Scratch strings: the raw instructions text, or the two lines shown on the about page.
	 */
	String strTextPom[] = new String[3];
	PreparedText prepText;
	
	private int updateCounter;

	// Animation objects
	private int iShiftDirection;
	/**
	 * Horizontal offset added to the highlighted row and shop item when no slide animation is
	 * running.
	 */
	public int iShiftX;
	private int iShiftStep ;	
  /**
   * Vertical center, width and height of the instructions text box, computed once in init; the
   * paint, hit-test and scroll code all use them.
   */
  private int iInstructionsCenterY;
  private int iInstructionsWidth;
  private int iInstructionsHeight;
	/**
	 * Scroll speed of the instructions in pixels per update: positive moves toward the end,
	 * negative toward the start, 0 means at rest.
	 */
	private int iTextShiftY = 0;
	/**
	 * Current scroll of the instructions text, kept by updateInstructions between 0 and
	 * iInstructionsMaxShiftY.
	 */
	private int iInstructionsShiftY = 0;
	private int iInstructionsMaxShiftY = 0;	
	/**
	 * When set, paintShop shows the not-enough-score message; updateShopError clears it after 2000
	 * ms and nextScreen clears it on leaving the shop.
	 */
	private boolean bPaintShopError;
	
	/**
	 * In-animation and out-animation flags. While either is set, keyReleased and pointerReleased
	 * ignore input. updateAnimations checks the in flag first, so only one branch runs per tick.
	 */
	private boolean bInAnimation, bOutAnimation;
	/**
	 * Logo display time in milliseconds; nextScreen loads it into delay when the logo page opens.
	 */
	private static final int DELAY_TIME = 1500;
	private int delay;
	
	/**
	 * Language folder codes indexed by iSelectedLanguage; initTexts passes the chosen one to
	 * Resources.initLangDirs.
	 */
	private static String langCodes[] = new String[] {"en", "de", "fr", "es", "pt"};
	/**
	 * Sprite frame drawn for each language slot, indexed like rectLanguages.
	 */
	private static final int LANGUAGES[] = {0,1,2,3,4};
	private static final int MAX_LANGUAGES = 5;
	
	/**
	 * Tap targets and draw positions for the five language choices, filled by initIntro.
	 */
	private Rectangle[] rectLanguages = new Rectangle[MAX_LANGUAGES];
	private int iSelectedLanguage;
	
	/**
	 * Read when an out-animation finishes: passed to nextScreen, or aGt passed to play when bply
	 * is set.
	 */
	private int mScr, sScr, pScr, aGt;
	private boolean bply;
	/**
	 * Accumulators that each grow by iAnimStep per animation call, so the offset they drive moves
	 * faster every tick. acc drives menu and shop rows, acc2 the logo and shop prices, acc3 the
	 * soft-key bar, and acc4 the top bar.
	 */
	int acc=0, acc2=0, acc3=0, acc4=0;
	/**
	 * Game over reveal state: goCounter counts milliseconds within a stage and goStep counts
	 * revealed lines from 0 to 3.
	 */
	int goCounter, goStep;
	/**
	 * Milliseconds the shop error message has been shown so far.
	 */
	int iPaintCounter=0;
	/**
	 * Set by beforeInteruption. While true, update does nothing, paint draws only the continue
	 * page, and the next key or pointer release resumes.
	 */
	boolean bPause=false;
	
	/**
	 * Images and sprites shared by every page, assigned by initGraphics from the Resources slots.
	 */
	public static Image imgPause;
	public static Image imgTitle;
	public static Image imgInlogic;
	public static Sprite sprFkIcons;
	public static Sprite sprGameIcons;
	public static Sprite sprDots;
	public static Sprite sprBorder;
	public static Sprite sprMenuIcons;
	public static Sprite sprLanguage;
	public static Sprite sprArrows;
		
	/**
	 * Box for centered messages, created in initIntro and resized by setTitleCenter to fit the
	 * wrapped text.
	 */
	private Rectangle rectTitleCenter;
	/**
	 * Top bar area: as wide as the border sprite and as tall as a menu icon, at the top edge;
	 * built in init.
	 */
	Rectangle rectTopBar;
	Rectangle[] rectShopItems;
	/**
	 * X of the cup icon drawn left of each shop price, computed in init.
	 */
	int iShopItemCupX;
	/**
	 * Slide offsets for menu rows, title, soft-key bar, top bar, shop rows and shop prices. Each
	 * is 0 when at rest, and out-animations grow it to a limit that puts the item off screen.
	 */
	int iMenuAnimOffX;  
	int iMenuAnimLogoOffY;  
	int iFkAnimOffY;
	int iTopBarAnimOffY;
	int iAnimStep;
	int iShopItemOff;
	int iShopPriceOff;

	/**
	 * True after init for each game type. The first start of a type clears its flag and shows the
	 * tutorial page instead of starting the game.
	 */
	public static boolean bTutorialMoves;
	public static boolean bTutorialTime;
	public static boolean bTutorialEndless;
	
	public boolean bStart = false;
	
	/**
	 * Id passed as previousScreen to nextScreen, usually a subScreen id. Back handlers compare it
	 * against screen ids and rely on equal values, e.g. GAME_PAUSE and SCREEN_GAME are both 2.
	 */
	int prevScreen;
	
	public ScreenMain(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}
	  
	public void updateShift() {
	}
	
	/**
	 * Per-tick entry point; lTick is the elapsed time in milliseconds that delay, the shop error
	 * timer and the game over stages count down or up.
	 */
	public void update(long lTick) {
		
		// Returns before touching any state while the canvas reports an interruption.
		if (mainCanvas.isInterrupted())
			return;
		
		if(bPause)
			return;

		if (!bLoading) {
			
			switch (this.screen) {
				case SCREEN_INTRO:
					switch (this.subScreen) {
						case INTRO_INIT_GRAPHICS:
							initGraphics();
							break;
						case INTRO_INIT:
							initIntro();
							break;
						case INTRO_LOGO_INLOGIC:
							// Counts down the logo time; e.g. with delay 1500 and 50 ms ticks the
							// logo page moves on to the language grid after about 30 ticks.
							if(delay > 0)
								delay -= lTick;
							else
								nextScreen(SCREEN_INTRO, INTRO_LANGUAGE, INTRO_LOGO_INLOGIC);
							break;
						case INTRO_LANGUAGE:
							updateShift();
							break;
					}
					break;
				case SCREEN_MENU:
					switch (this.subScreen) {
			
						// Main menu
						case MENU_MAIN:
							updateShift();
							break;
			
						case MENU_INSTRUCTIONS:
							updateInstructions();
							break;
			
						case MENU_ABOUT:
							break;
			
						case MENU_QUIT:
							break;
			
						case MENU_SELECT_GAMETYPE:
							updateShift();
							break;
			
							// Shop
			
						case MENU_SHOP:
							updateShift();
							updateShopError(lTick);
							break;
					}
					break;
				case SCREEN_GAME:
					switch (this.subScreen) {
						case GAME_MAIN:
							game.update(lTick);
							break;
			
						case GAME_PAUSE:
							updateShift();
			
							break;
					}
					break;
			}
			
			// Runs after the page logic so a page change made this tick is animated from the new
			// page.
			updateAnimations(lTick);
			
			mainCanvas.repaint();
		}
		
	}
	
	/**
	 * Advances the slide offsets for the current page. When the in-animation settles it clears
	 * bInAnimation. When the out-animation settles it clears bOutAnimation and moves to the stored
	 * target page, or starts the stored game type.
	 */
	private void updateAnimations(long dt) {
		if(this.screen == this.SCREEN_MENU) {
			switch(subScreen) {
				case MENU_MAIN:
					if(this.bInAnimation) {
						if(!animationInMenu(dt)) {
							// The logo and soft-key results are stored first so both advance on
							// the same tick; testing them inline with && would skip the second
							// while the first is still moving.
							boolean logoBusy = animationInMenuLogo(dt);
							boolean fkBusy = animationInFk(dt);
							if(!logoBusy && !fkBusy)
								this.bInAnimation = false;
						}
					}
					else if(this.bOutAnimation) {
						if(!animationOutMenu(dt)) {
							boolean logoBusy = animationOutMenuLogo(dt);							
							boolean fkBusy = animationOutFk(dt);
							if(!logoBusy && !fkBusy) {
								this.bOutAnimation = false;
								nextScreen(mScr, sScr, pScr);
							}
						}
					}
					break;
				case MENU_INSTRUCTIONS:
				case MENU_ABOUT:
				case MENU_QUIT:
					if(this.bInAnimation) {
						boolean fkBusy = animationInFk(dt);
						boolean barBusy = animationInTopBar(dt);
						if(!fkBusy && !barBusy)
							this.bInAnimation = false;	
					}
					else if(this.bOutAnimation) {
						boolean fkBusy = animationOutFk(dt);	
						boolean barBusy = animationOutTopBar(dt);
						if(!fkBusy && !barBusy) {
							this.bOutAnimation = false;
							nextScreen(mScr, sScr, pScr);							
						}
					}
					break;
				case MENU_SELECT_GAMETYPE:
					if(this.bInAnimation) {
						// The || short-circuits, so the soft-key bar starts moving only once the
						// menu rows have settled; the two run one after the other.
						if(animationInMenu(dt) || animationInFk(dt)) {

						}
						else
							this.bInAnimation = false;
					}
					else if(this.bOutAnimation) {
						if(animationOutMenu(dt) || animationOutFk(dt)) {
							
						}
						else {
							this.bOutAnimation = false;
							// Starts the stored game type directly when the animation was set up
							// to play, otherwise changes page.
							if(bply)
								play(aGt, this.MENU_SELECT_GAMETYPE);
							else
								nextScreen(mScr, sScr, pScr);								
						}
					}
					break;
				case MENU_SHOP:
					if(this.bInAnimation) {
						// The shop rows slide first, then the prices, and only after both settle
						// do the bar and top bar move together.
						if(!animationInShopItem(dt) && !animationInShopPrice(dt)) {
							boolean fkBusy = animationInFk(dt);
							boolean barBusy = animationInTopBar(dt);
							if(!fkBusy && !barBusy)
								this.bInAnimation = false;	
						}
					}
					else if(this.bOutAnimation) {
						if(!animationOutShopItem(dt) && !animationOutShopPrice(dt)) {
							boolean fkBusy = animationOutFk(dt);	
							boolean barBusy = animationOutTopBar(dt);						
							if(!fkBusy && !barBusy) {
								this.bOutAnimation = false;
								nextScreen(mScr, sScr, pScr);							
							}
						}
					}					
					break;
			}
		}
		else if(this.screen == this.SCREEN_GAME) {
			switch(subScreen) {
				case GAME_PAUSE:
					if(this.bInAnimation) {
						if(animationInMenu(dt) || animationInFk(dt)) {
							
						}
						else
							this.bInAnimation = false;
					}
					else if(this.bOutAnimation) {
						if(animationOutMenu(dt) || animationOutFk(dt)) {
							
						}
						else {
							this.bOutAnimation = false;
							nextScreen(mScr, sScr, pScr);							
						}
					}						
					break;
				case GAME_TUTORIAL:
					if(this.bInAnimation) {
						boolean fkBusy = animationInFk(dt);
						boolean barBusy = animationInTopBar(dt);
						if(!fkBusy && !barBusy)
							this.bInAnimation = false;	
						// Returning here keeps the in-animation from also being advanced by the
						// game over case below on the same tick.
						return;
					}
					if(this.bOutAnimation) {
						boolean fkBusy = animationOutFk(dt);	
						boolean barBusy = animationOutTopBar(dt);
						if(!fkBusy && !barBusy) {
							this.bOutAnimation = false;
							if(bply)
								play(aGt, GAME_TUTORIAL);
							else
								nextScreen(mScr, sScr, pScr);							
						}
					}
					// falls through to the game over handling
				case GAME_OVER:
					if(this.bInAnimation) {
						boolean fkBusy = animationInFk(dt);
						boolean barBusy = animationInTopBar(dt);
						// The game over reveal counter is only advanced once both bars report
						// settled, so the lines appear after the bars are in place.
						if(!fkBusy && !barBusy && !animationGameOver(dt))
							this.bInAnimation = false;	
					}
					else if(this.bOutAnimation) {
						boolean fkBusy = animationOutFk(dt);	
						boolean barBusy = animationOutTopBar(dt);						
						if(!fkBusy && !barBusy) {
							this.bOutAnimation = false;
							if(bply)
								play(aGt, this.GAME_OVER);
							else
								nextScreen(mScr, sScr, pScr);							
						}
					}						
					break;
				case GAME_RESET_MESSAGE:
				case GAME_QUIT_MESSAGE:
					if(this.bInAnimation) {
						boolean fkBusy = animationInFk(dt);
						boolean barBusy = animationInTopBar(dt);
						if(!fkBusy && !barBusy)
							this.bInAnimation = false;	
					}
					else if(this.bOutAnimation) {
						boolean fkBusy = animationOutFk(dt);	
						boolean barBusy = animationOutTopBar(dt);
						if(!fkBusy && !barBusy) {
							this.bOutAnimation = false;
							if(bply)
								play(aGt, this.GAME_RESET_MESSAGE);
							else
								nextScreen(mScr, sScr, pScr);							
						}
					}		
					break;
			}
		}
	}
	
	private void startAnimation(boolean in, int mainscr, int suscr, int prvscr, boolean play, int gametype) {
		acc = acc2 = acc3 = acc4 = 0;
		this.mScr = mainscr; this.sScr = suscr; this.pScr = prvscr;
		this.aGt = gametype;
		this.bply = play;
		this.goStep = this.goCounter = 0;
		
		if(in)
			this.bInAnimation = true;
		else
			this.bOutAnimation = true;
	}

	/**
	 * Moves goStep up one stage each time more than 150 ms have gathered. For example, 50 ms ticks
	 * reach 200 on the fourth tick, so three stages take about twelve ticks. It returns true while
	 * stages remain.
	 */
	private boolean animationGameOver(long dt) {
		if(this.goStep < 3) {
			this.goCounter += dt;
			if(this.goCounter > 150) {
				this.goStep++;
				this.goCounter = 0;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Slides the rows in by subtracting a growing step. With iAnimStep 1 and offset 20, the offset
	 * goes 19, 17, 14, 10, 5, then -1, which is clamped to 0 and returns false. The accumulator
	 * grows even when the flag is not set.
	 */
	private boolean animationInMenu(long dt) {		
		acc += iAnimStep;
		if(this.bInAnimation) {
			if(this.iMenuAnimOffX > 0) {
				iMenuAnimOffX -= (0 + acc);
				if(this.iMenuAnimOffX < 0) {
					this.iMenuAnimOffX = 0;
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;
	}
	
	private boolean animationOutMenu(long dt) {
		acc += iAnimStep;
		if(this.bOutAnimation) {
			// The limit is half the screen plus half the border width, which moves a centered row
			// entirely past the right edge; e.g. width 240 and border 200 give 220, putting the
			// row's left edge at 240.
			if(this.iMenuAnimOffX < (MainCanvas.WIDTH >> 1) + (sprBorder.getWidth() >> 1)) {
				iMenuAnimOffX += (0 + acc);
				if(this.iMenuAnimOffX > (MainCanvas.WIDTH >> 1) + (sprBorder.getWidth() >> 1)) {
					this.iMenuAnimOffX = (MainCanvas.WIDTH >> 1) + (sprBorder.getWidth() >> 1);
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;		
	}
	/**
	 * Slides the title down into place by reducing iMenuAnimLogoOffY with the growing acc2 step,
	 * clamping at 0.
	 */
	private boolean animationInMenuLogo(long dt) {		
		acc2 += iAnimStep;
		if(this.bInAnimation) {
			if(this.iMenuAnimLogoOffY > 0) {
				iMenuAnimLogoOffY -= acc2;
				if(this.iMenuAnimLogoOffY < 0) {
					this.iMenuAnimLogoOffY = 0;
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;
	}
	
	private boolean animationOutMenuLogo(long dt) {
		acc2 += iAnimStep;
		if(this.bOutAnimation) {
			// The limit is the title image height, so paintTitle's y of minus the offset puts the
			// image fully above the top edge.
			if(this.iMenuAnimLogoOffY < this.imgTitle.getHeight()) {
				iMenuAnimLogoOffY += acc2;
				if(this.iMenuAnimLogoOffY > this.imgTitle.getHeight()) {
					this.iMenuAnimLogoOffY = this.imgTitle.getHeight();
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;		
	}
	
	/**
	 * Slides the soft-key bar up into place; paintLeftButton and paintRightButton add iFkAnimOffY
	 * to their y.
	 */
	private boolean animationInFk(long dt) {		
		acc3 += iAnimStep;
		if(this.bInAnimation) {
			if(this.iFkAnimOffY > 0) {
				iFkAnimOffY -= acc3;
				if(this.iFkAnimOffY < 0) {
					this.iFkAnimOffY = 0;
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;
	}
	
	private boolean animationOutFk(long dt) {
		acc3 += iAnimStep;
		if(this.bOutAnimation) {
			// The limit is one soft-key sprite height, which pushes the buttons just below the
			// bottom edge.
			if(this.iFkAnimOffY < this.sprFkIcons.getHeight()) {
				iFkAnimOffY += acc3;
				if(this.iFkAnimOffY > this.sprFkIcons.getHeight()) {
					this.iFkAnimOffY = this.sprFkIcons.getHeight();
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;		
	}	
	
	
	/**
	 * Slides the top bar down into place; paintTopBar subtracts iTopBarAnimOffY from each y it
	 * draws.
	 */
	private boolean animationInTopBar(long dt) {		
		acc4 += iAnimStep;
		if(this.bInAnimation) {
			if(this.iTopBarAnimOffY > 0) {
				iTopBarAnimOffY -= acc4;
				if(this.iTopBarAnimOffY < 0) {
					this.iTopBarAnimOffY = 0;
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;
	}
	
	private boolean animationOutTopBar(long dt) {
		acc4 += iAnimStep;
		if(this.bOutAnimation) {
			if(this.iTopBarAnimOffY < this.sprMenuIcons.getHeight()) {
				iTopBarAnimOffY += acc4;
				if(this.iTopBarAnimOffY > this.sprMenuIcons.getHeight()) {
					this.iTopBarAnimOffY = this.sprMenuIcons.getHeight();
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;		
	}
	
	
	/**
	 * Slides the shop prices and cups in from the left, sharing acc2 with the logo animation,
	 * which is not used on the shop page.
	 */
	private boolean animationInShopPrice(long dt) {		
		acc2 += iAnimStep;
		if(this.bInAnimation) {
			if(this.iShopPriceOff > 0) {
				iShopPriceOff -= acc2;
				if(this.iShopPriceOff < 0) {
					this.iShopPriceOff = 0;
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;
	}
	
	private boolean animationOutShopPrice(long dt) {
		acc2 += iAnimStep;
		if(this.bOutAnimation) {
			// The limit equals the x where prices are right-aligned, so at the limit a price's
			// right edge reaches x 0 and it is off screen.
			if(this.iShopPriceOff < (MainCanvas.WIDTH >> 1) - this.sprMenuIcons.getWidth() - (this.sprMenuIcons.getWidth() >> 3)) {
				iShopPriceOff += acc2;
				if(this.iShopPriceOff > (MainCanvas.WIDTH >> 1) - this.sprMenuIcons.getWidth() - (this.sprMenuIcons.getWidth() >> 3)) {
					this.iShopPriceOff = (MainCanvas.WIDTH >> 1) - this.sprMenuIcons.getWidth() - (this.sprMenuIcons.getWidth() >> 3);
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;		
	}	
	
	
	/**
	 * Slides the shop icons and labels in from the right, sharing acc with the menu row animation.
	 */
	private boolean animationInShopItem(long dt) {		
		acc += iAnimStep;
		if(this.bInAnimation) {
			if(this.iShopItemOff > 0) {
				iShopItemOff -= acc;
				if(this.iShopItemOff < 0) {
					this.iShopItemOff = 0;
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;
	}
	
	private boolean animationOutShopItem(long dt) {
		acc += iAnimStep;
		if(this.bOutAnimation) {
			// The limit is half the screen plus one icon width; icons drawn at half width minus
			// icon width plus the offset then start at the right edge.
			if(this.iShopItemOff < (MainCanvas.WIDTH >> 1) + this.sprMenuIcons.getWidth()) {
				iShopItemOff += acc;
				if(this.iShopItemOff > (MainCanvas.WIDTH >> 1) + this.sprMenuIcons.getWidth()) {
					this.iShopItemOff = (MainCanvas.WIDTH >> 1) + this.sprMenuIcons.getWidth();
					return false;
				}
				return true;				
			}
			else return false;
		}
		return false;		
	}	
	
	/**
	 * Resumes after an interruption. It restarts game music on the running game page and menu
	 * music elsewhere, and rebuilds the page texts that beforeInteruption overwrote.
	 */
	public void gameContinue() {
		if(this.screen != this.SCREEN_INTRO) {
			if(this.screen == this.SCREEN_GAME && this.subScreen == this.GAME_MAIN)
				playMusic(Sounds.MUSIC_GAME, -1);
			else
				playMusic(Sounds.MUSIC_MENU, -1);
			// setTexts resets the instructions scroll to 0, so the position is saved around it to
			// return the reader to the same spot.
			int pomShiftY = iInstructionsShiftY;
			setTexts();
			iInstructionsShiftY = pomShiftY;
		}
		
		bPause = false;
	}
	
	/**
	 * Draws the continue page used while paused, using the no-animation painters so leftover slide
	 * offsets do not displace it.
	 */
	public void paintContinue(Graphics g) {	
    paintTopBarWoAnim(g, 0,Resources.resTexts[0].getHashedString(19));
    paintBorders(g, false,true);
    paintTextInRectangle(g, rectTitleCenter);
    paintLeftButtonWoAnim(g, 0);
	}
	
	/**
	 * Hides the shop error once 2000 ms have gathered; e.g. 40 ms ticks need 50 updates.
	 */
	private void updateShopError(long dt) {
		if(this.bPaintShopError) {
			iPaintCounter += dt;
			if(iPaintCounter >= 2000) {
				bPaintShopError = false;
				iPaintCounter = 0;
			}
		}
	}
	
	/**
	 * Clears the screen to white, then draws the current page.
	 */
	public void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0xFFFFFF);		
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		// While paused only the continue page is drawn, so the normal page and its buttons are
		// hidden.
		if(bPause) {
			paintContinue(g);
			return;
		}
					
		switch (this.screen) {
			case SCREEN_INTRO:
				switch (this.subScreen) {
					case INTRO_INIT_GRAPHICS:
							break;
					case INTRO_INIT:
							break;
					case INTRO_LOGO_INLOGIC:
						paintLogoInlogic(g);
						break;
					case INTRO_LANGUAGE:
						paintLanguages(g);
						break;
					case INTRO_ENABLE_MUSIC:
						paintEnableMusic(g);
						break;
				}
				break;
			case SCREEN_MENU:
				switch (this.subScreen) {
		
					// Main menu
					case MENU_MAIN:
						paintMainMenu(g);
						break;
		
					case MENU_INSTRUCTIONS:
						paintInstructions(g);
						break;
		
					case MENU_ABOUT:
						paintAbout(g);
						break;
		
					case MENU_QUIT:
						paintQuit(g);
						break;
		
					case MENU_SELECT_GAMETYPE:
						paintSelectGame(g);
						break;
		
						// Shop
		
						case MENU_SHOP:
							paintShop(g);
							break;
				}
				break;
				
			case SCREEN_GAME:
				switch (this.subScreen) {
					case GAME_MAIN:
						game.paint(g);
			                        
						break;
		
					case GAME_PAUSE:
						paintPause(g);
						break;
						
					case GAME_OVER:
						paintGameOver(g);
						break;
					case GAME_RESET_MESSAGE:
						paintReset(g);
						break;
					case GAME_QUIT_MESSAGE:
						paintQuitToMenu(g);
						break;
					case GAME_TUTORIAL:
						paintTutorial(g);
				}
				break;
		
		}
	
		// Soft-key buttons are painted last so they lie over the page content.
		paintControls(g);

	}

	/**
	 * Picks which soft-key sprite frames to show for each page; pages with no left action draw
	 * only the right button.
	 */
	public void paintControls(Graphics g) {
		switch(this.screen) {
			case SCREEN_INTRO:
				switch(this.subScreen) {
				case INTRO_ENABLE_MUSIC:
					paintLeftButton(g, 0);
					paintRightButton(g, 1);
					break;
				}
				break;
			case SCREEN_MENU:
				switch(this.subScreen) {
				case MENU_MAIN:
					paintRightButton(g, 4);
					break;
				case MENU_INSTRUCTIONS:
				case MENU_ABOUT:
					paintRightButton(g, 2);
					break;	
				case MENU_QUIT:
					paintLeftButton(g, 0);
					paintRightButton(g, 1);
					break;
				case MENU_SELECT_GAMETYPE:
					paintRightButton(g, 2);
					break;
				case MENU_SHOP:
					paintRightButton(g, 2);
					break;
				}
				break;
			case SCREEN_GAME:
				switch(this.subScreen) {
				case GAME_MAIN:
					break;
				case GAME_PAUSE:
					paintLeftButton(g, 3);
					paintRightButton(g, 2);
					break;
				case GAME_OVER:
					paintLeftButton(g, 0);
					paintRightButton(g, 3);
					break;
				case GAME_RESET_MESSAGE:
					paintLeftButton(g, 0);
					paintRightButton(g, 1);
					break;
				case GAME_QUIT_MESSAGE:
					paintLeftButton(g, 0);
					paintRightButton(g, 1);
					break;
				case GAME_TUTORIAL:
					paintLeftButton(g, 0);
					break;					
				}
				break;
		}
			
	}
	
	/**
	 * Draws the left soft-key at the bottom-left corner, lowered by the current soft-key slide
	 * offset.
	 */
	public void paintLeftButton(Graphics g, int frame) {
		sprFkIcons.setFrame(frame);
		sprFkIcons.setPosition(0, MainCanvas.HEIGHT - sprFkIcons.getHeight() + this.iFkAnimOffY);
		sprFkIcons.paint(g);
	}
	
	/**
	 * Same as paintLeftButton but ignores the slide offset, for the paused page.
	 */
	public void paintLeftButtonWoAnim(Graphics g, int frame) {
		sprFkIcons.setFrame(frame);
		sprFkIcons.setPosition(0, MainCanvas.HEIGHT - sprFkIcons.getHeight());
		sprFkIcons.paint(g);
	}
	
	public void paintRightButton(Graphics g, int frame) {
		sprFkIcons.setFrame(frame);
		sprFkIcons.setPosition(MainCanvas.WIDTH - sprFkIcons.getWidth(), MainCanvas.HEIGHT - sprFkIcons.getHeight() + this.iFkAnimOffY);
		sprFkIcons.paint(g);
	}
	
	public void paintLogoInlogic(Graphics g) {
		// 0x14 is Graphics.TOP | Graphics.LEFT, so the half-size offsets center the image on the
		// screen.
		g.drawImage(imgInlogic, (MainCanvas.WIDTH>> 1) - (imgInlogic.getWidth() >> 1), (MainCanvas.HEIGHT >> 1) - (imgInlogic.getHeight() >> 1), 0x14);		
	}
	
	public void paintConfirmMessage(Graphics g) {
		paintBorders(g, true, true);
	}

	/**
	 * Draws each language sprite at its slot and outlines the selected one.
	 */
	public void paintLanguages(Graphics g) {
		for(int i = 0; i < MAX_LANGUAGES; i++) {
			int pomShiftX = 0;
			sprLanguage.setFrame(LANGUAGES[i]);
			sprLanguage.setPosition(rectLanguages[i].x + pomShiftX, rectLanguages[i].y);
			sprLanguage.paint(g);			
			if(i == iSelectedLanguage) {
				g.setColor(0x000000);
				// drawRect draws width+1 pixels, so starting one pixel out with width+1 frames the
				// sprite with a one-pixel border on every side.
				g.drawRect(rectLanguages[i].x - 1, rectLanguages[i].y - 1, rectLanguages[i].width + 1, rectLanguages[i].height + 1);
			}
		}
	}

	public void paintEnableMusic(Graphics g) {		
		paintBorders(g, true, true);
		paintTextInRectangle(g, rectTitleCenter);
	}
	
	/**
	 * The top border sits just under the top bar, one icon height down; the bottom one is the same
	 * sprite rotated 180 degrees and placed one icon height above the bottom edge.
	 */
	public void paintBorders(Graphics g, boolean top, boolean bot) {
		sprBorder.setFrame(0);
		
		if(top) {
			sprBorder.setTransform(Sprite.TRANS_NONE);
			sprBorder.setPosition(
					(MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), 
					sprMenuIcons.getHeight());
			sprBorder.paint(g);		
		}
		
		if(bot) {
			sprBorder.setTransform(Sprite.TRANS_ROT180);
			sprBorder.setPosition(
					(MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), 
					MainCanvas.HEIGHT - sprMenuIcons.getHeight());
			sprBorder.paint(g);				
		}
		
	}
	
	/**
	 * Draws the shop: top bar, bottom border, four item rows, the player's total score centered in
	 * the soft-key area with a cup before it, and the error line when set.
	 */
	public void paintShop(Graphics g) {
		paintTopBar(g, 9, strTextBody);
		paintBorders(g, false, true);
		
		for(int i = 0; i < 4; i++) {
			if(i == this.iSelectedMenuItem)
				paintShopItem(g, i, rectShopItems[i], shopItemsFrames[i], true);
			else
				paintShopItem(g, i, rectShopItems[i], shopItemsFrames[i], false);
		}
		
		// The width is measured with a leading space so the cup icon, placed half that width left
		// of center, keeps a gap before the centered number.
		int strW = this.fontMain.stringWidth((" " + Profile.iTotalScore).toCharArray());
		
		sprGameIcons.setFrame(2);
		
		sprGameIcons.setPosition((MainCanvas.WIDTH >> 1) - sprGameIcons.getWidth() - (strW >> 1), 
				MainCanvas.HEIGHT - (sprFkIcons.getHeight() >> 1) - (sprGameIcons.getHeight() >> 1) + this.iFkAnimOffY);
		sprGameIcons.paint(g);
		
		fontMain.drawString(g, ("" + Profile.iTotalScore).toCharArray(), MainCanvas.WIDTH >> 1, 
				MainCanvas.HEIGHT - (sprFkIcons.getHeight() >> 1) + this.iFkAnimOffY, 
				Graphics.HCENTER | Graphics.VCENTER);
		
		if(bPaintShopError) {
			// The error text is placed one small-font height above the first shop row.
			fontSmall.drawString(g, Resources.resTexts[0].getHashedString(45).toCharArray(),
					MainCanvas.WIDTH >> 1, this.rectShopItems[0].y - fontSmall.getHeight(), Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * Game type 0 uses frame 7 and type 1 uses frame 6, matching their rows in the game-type list;
	 * other types keep frame 0. Each text line appears once goStep passes its stage.
	 */
	public void paintGameOver(Graphics g) {	
		int frame = 0;
		
		if(game.gameType == 0) 	frame = 7;
		else if(game.gameType == 1) frame = 6;
		
		String score = ("" + game.iScore);
		
		int off = sprFkIcons.getHeight() >> 2;
		
		if(this.goStep > 0)
			paintOverTextLine(g, (MainCanvas.HEIGHT >> 1) - (fontMain.getHeight() << 1) - off, "CUPS", score);
			
		if(this.goStep > 1)
			paintOverTextLine(g, (MainCanvas.HEIGHT >> 1), Resources.resTexts[0].getHashedString(49), "" + Profile.iTotalScore);
			
		if(this.goStep > 2)
			fontMain.drawString(g, Resources.resTexts[0].getHashedString(30).toCharArray(),
					MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) + (fontMain.getHeight() << 1) + (off << 1), Graphics.TOP | Graphics.HCENTER);
		
		paintTopBar(g, frame, Resources.resTexts[0].getHashedString(21));
		paintBorders(g, false, true);
	}
	
	/**
	 * Draws a label and, one main-font line below it, its value, both centered horizontally.
	 */
	private void paintOverTextLine(Graphics g, int startY, String text, String score) {
		fontMain.drawString(g, text.toCharArray(), MainCanvas.WIDTH >> 1, 
				startY, Graphics.TOP | Graphics.HCENTER);
		
		fontMain.drawString(g, score.toCharArray(), MainCanvas.WIDTH >> 1, 
				startY + fontMain.getHeight(), Graphics.TOP | Graphics.HCENTER);		
	}

	/**
	 * Draws one shop row. The icon ends at mid-screen with the owned count right-aligned at its
	 * edge, the label starts at mid-screen, and the cup and price sit to the left. Only the icon
	 * and count take the selection shift.
	 */
	public void paintShopItem(Graphics g, int type, Rectangle bounds, int frame, boolean bselected) {	
		
		int offX = 0;
		if(bselected && !this.bInAnimation && !this.bOutAnimation)
			offX = iShiftX;
		
		sprMenuIcons.setFrame(frame);
		sprMenuIcons.setPosition((MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() + offX + this.iShopItemOff, bounds.y);
		sprMenuIcons.paint(g);
	
		sprGameIcons.setFrame(2);
		sprGameIcons.setPosition(this.iShopItemCupX - this.iShopPriceOff, bounds.getCenterY() - (sprGameIcons.getHeight() >> 1));
		sprGameIcons.paint(g);
		
		// On screens 320 pixels or taller the count is lowered by half a small-font height.
		int iNumberOff = 0;
		if(MainCanvas.HEIGHT < 320)
			iNumberOff = 0;
		else
			iNumberOff = fontSmall.getHeight() >> 1;
		
		switch(type) {
			case 0:
				fontSmall.drawString(g, ("" + Bonus.getInstance().getValue(1)).toCharArray(), 
					(MainCanvas.WIDTH >> 1) + offX + this.iShopItemOff, bounds.y + iNumberOff, 
					Graphics.TOP | Graphics.RIGHT);
				fontMain.drawString(g, "500".toCharArray(), 
						(MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3) - this.iShopPriceOff, 
						bounds.getCenterY(),
						Graphics.RIGHT | Graphics.VCENTER);
					fontSmall.drawString(g, strTextMenu[0].toCharArray(), 
							(MainCanvas.WIDTH >> 1) + this.iShopItemOff, bounds.getCenterY(), 
							Graphics.LEFT | Graphics.VCENTER);
				break;
			case 1:
				fontSmall.drawString(g, ("" + Bonus.getInstance().getValue(0)).toCharArray(), 
					(MainCanvas.WIDTH >> 1) + offX + this.iShopItemOff, bounds.y + iNumberOff,
					Graphics.TOP | Graphics.RIGHT);						
				fontMain.drawString(g, "500".toCharArray(),
						(MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3) - this.iShopPriceOff,
						bounds.getCenterY(),
						Graphics.RIGHT | Graphics.VCENTER);									
					fontSmall.drawString(g, strTextMenu[1].toCharArray(),
							(MainCanvas.WIDTH >> 1) + this.iShopItemOff, bounds.getCenterY(),
							Graphics.LEFT | Graphics.VCENTER);
				break;	
			case 2:
				fontSmall.drawString(g, ("" + Bonus.getInstance().getValue(2)).toCharArray(),
					(MainCanvas.WIDTH >> 1) + offX + this.iShopItemOff, bounds.y + iNumberOff,
					Graphics.TOP | Graphics.RIGHT);
				fontMain.drawString(g, "250".toCharArray(), 
						(MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3) - this.iShopPriceOff,
						bounds.getCenterY(),
						Graphics.RIGHT | Graphics.VCENTER);									
					fontSmall.drawString(g, strTextMenu[2].toCharArray(),
							(MainCanvas.WIDTH >> 1) + this.iShopItemOff, bounds.getCenterY(),
							Graphics.LEFT | Graphics.VCENTER);
				break;	
			case 3:
				fontSmall.drawString(g, ("" + Bonus.getInstance().getValue(3)).toCharArray(),
					(MainCanvas.WIDTH >> 1) + offX + this.iShopItemOff, bounds.y + iNumberOff,
					Graphics.TOP | Graphics.RIGHT);		
				
				fontMain.drawString(g, "1000".toCharArray(), 
						(MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3) - this.iShopPriceOff,
						bounds.getCenterY(),
						Graphics.RIGHT | Graphics.VCENTER);									
					fontSmall.drawString(g, strTextMenu[3].toCharArray(),
							(MainCanvas.WIDTH >> 1) + this.iShopItemOff, bounds.getCenterY(),
							Graphics.LEFT | Graphics.VCENTER);
				break;	
		}		
	}

	/**
	 * The title is raised by the logo slide offset, so at offset 0 it touches the top edge.
	 */
	public void paintTitle(Graphics g) {
		g.drawImage(imgTitle, (MainCanvas.WIDTH >> 1) - (imgTitle.getWidth() >> 1), 0 - this.iMenuAnimLogoOffY, 0x14);
	}
	
	/**
	 * Passes i % 2 so rows 0 and 2 get the even-row shift and slide in from the opposite side to
	 * rows 1 and 3.
	 */
	public void paintSelectGame(Graphics g) {
		
		for(int i = 0; i < 4; i++) {
			if(i == this.iSelectedMenuItem)
				paintMenuButton(g, rectSelectGameItems[i], strTextMenu[i], selectGameItemsFrames[i], i % 2, true);
			else
				paintMenuButton(g, rectSelectGameItems[i], strTextMenu[i], selectGameItemsFrames[i], i % 2, false);
		}
	}
	
	/**
	 * The pause list draws ID_PAUSE_ITEMS_TOTAL rows with the labels setTexts wrote for
	 * GAME_PAUSE.
	 */
	public void paintPause(Graphics g) {
		
		for(int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
			if(i == this.iSelectedMenuItem)
				paintMenuButton(g, rectPauseItems[i], strTextMenu[i], pauseItemsFrames[i], i % 2, true);
			else
				paintMenuButton(g, rectPauseItems[i], strTextMenu[i], pauseItemsFrames[i], i % 2, false);
		}
	}
	
	/**
	 * Draws the title, then iMenuItemsTotal rows, so strTextMenu and menuItemsFrames must hold at
	 * least that many entries.
	 */
	public void paintMainMenu(Graphics g) {
		paintTitle(g);
		
		for(int i = 0; i < this.iMenuItemsTotal; i++) {
			if(i == this.iSelectedMenuItem)
				paintMenuButton(g, rectMenuItems[i], strTextMenu[i], menuItemsFrames[i], i % 2, true);
			else
				paintMenuButton(g, rectMenuItems[i], strTextMenu[i], menuItemsFrames[i], i % 2, false);
		}
		
	}

	// Paints a menu row: border, icon and label; even rows are shifted to the right
	private void paintMenuButton(Graphics g, Rectangle bounds, String text, int iconFrame, int odd, boolean selected) {
		// offsetX moves the icon and label only, while animOff moves the whole row including its
		// border.
		int offsetX = 0;
		int animOff = 0;
		
		if(odd == 0)
			offsetX = sprFkIcons.getWidth();
		if(selected && !this.bInAnimation && !this.bOutAnimation)
			offsetX += iShiftX;
		// During a slide, even rows move right by the offset and odd rows move left, so rows leave
		// and enter from alternating sides.
		if(this.bInAnimation || this.bOutAnimation) {
			if(odd == 0)
				animOff += iMenuAnimOffX;
			else
				animOff -= iMenuAnimOffX;
		}

		// Draw background
		sprBorder.setFrame(0);
		sprBorder.setTransform(Sprite.TRANS_NONE);
		sprBorder.setPosition(
				(MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1) + animOff, 
				bounds.getBottom() - sprBorder.getHeight());
		sprBorder.paint(g);
		
		// Draw icon
		sprMenuIcons.setFrame(iconFrame);
		// The icon starts a quarter icon width left of the border's left edge; the label follows
		// one icon width to its right.
		sprMenuIcons.setPosition((MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1) - (sprMenuIcons.getWidth() >> 2) + offsetX + animOff, bounds.y);
		sprMenuIcons.paint(g);
		
		fontMain.drawString(g, text.toCharArray(), 
				(MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1) - (sprMenuIcons.getWidth() >> 2) +
				sprMenuIcons.getWidth() + offsetX + animOff, bounds.getCenterY(), 
				Graphics.LEFT | Graphics.VCENTER);		
	}
	
	/**
	 * Text is skipped while bLoading is set, since setTexts is still rebuilding prepText and the
	 * scroll limits.
	 */
	public void paintInstructions(Graphics g) {
		
    paintBorders(g, false,true);
    paintTopBar(g, 1, strTextBody);
    
    if(!bLoading)
    	paintInstructionsText(g);
	}		
    
  /**
   * Applies the scroll speed to the position, then slows it by HEIGHT >> 6 per update. On a
   * 320-pixel screen the step is 5, so a speed of 12 moves 12, 7 and 2 pixels before stopping. The
   * position is clamped to 0 and to iInstructionsMaxShiftY, and hitting either stops the motion.
   */
  public void updateInstructions() {
    // is scrolling active?
    if (this.iTextShiftY < 0) {
      // is there anything in shifted place?
      if (this.iInstructionsShiftY > 0) {
        this.iInstructionsShiftY += iTextShiftY;
        // check shifting limit
        if (this.iInstructionsShiftY <= 0) {
          this.iInstructionsShiftY = 0;
          // stop scrolling
          this.iTextShiftY = 0;
        }
        else {
            // slowing down when scrolling
            if (bDragInstructions)
              this.iTextShiftY = 0;
            else {
              // Adding brings a negative speed toward 0, and overshooting past 0 is clamped so the
              // scroll never reverses on its own.
              this.iTextShiftY += MainCanvas.HEIGHT >> 6;
              if (this.iTextShiftY > 0)
                this.iTextShiftY = 0;
            }
        }
      }
      else
        this.iTextShiftY = 0;
    }    
    // is scrolling active?
    if (this.iTextShiftY > 0) {
      // A negative limit, from text shorter than the box, fails this test, so the speed is dropped
      // and no downward scroll happens.
      if (this.iInstructionsShiftY < this.iInstructionsMaxShiftY) {
        this.iInstructionsShiftY += this.iTextShiftY;
        // check shifting limit
        if (this.iInstructionsShiftY >= iInstructionsMaxShiftY) {
          this.iInstructionsShiftY = iInstructionsMaxShiftY;
          // stop scrolling
          this.iTextShiftY = 0;
        }
        else {
          // slowing down when scrolling
          if (bDragInstructions)
            this.iTextShiftY = 0;
          else {
            this.iTextShiftY -= MainCanvas.HEIGHT >> 6;
            if (this.iTextShiftY < 0)
              this.iTextShiftY = 0;
          }
        }
      }
      else
        this.iTextShiftY = 0;
    }
  }
	
	/**
	 * Returns true only for points strictly inside the instructions box centered at mid-width and
	 * iInstructionsCenterY; edge pixels count as outside.
	 */
	public boolean isPressedInstructionsText(int x, int y) {
		if(x > (MainCanvas.WIDTH >> 1) - (iInstructionsWidth >> 1) &&
		x < (MainCanvas.WIDTH >> 1) + (iInstructionsWidth >> 1) &&
		y > iInstructionsCenterY - (iInstructionsHeight >> 1) &&
		y < iInstructionsCenterY + (iInstructionsHeight >> 1))
			return true;
		return false;
	}
	
  /**
   * Draws an up arrow above the box when scrolled past the start and a down arrow below it while
   * more text remains. It then draws the lines clipped to the box.
   */
  public void paintInstructionsText(Graphics g) {
    // Draw scroll arrows
    int iTextYUp, iTextYDown;
    // Top and bottom of the text box; the arrows are placed outside these edges.
    iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1);
    iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1);
              
    if(this.iInstructionsShiftY > 0) {
      sprArrows.setFrame(0);
      sprArrows.setPosition((MainCanvas.WIDTH >> 1) - (sprArrows.getWidth() >> 1), iTextYUp - sprArrows.getHeight());
      sprArrows.paint(g);
    }
    if(this.iInstructionsShiftY < this.iInstructionsMaxShiftY) {
      sprArrows.setFrame(1);
      sprArrows.setPosition((MainCanvas.WIDTH >> 1) - (sprArrows.getWidth() >> 1), iTextYDown);
      sprArrows.paint(g);
    }

		// Draw text
		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);
    
		int lineY = 0;
		for(int i = 0; i < iTextLines; i++) {
			lineY = iTextYUp + (i + 1) * fontMain.getHeight() - iInstructionsShiftY;
			if(lineY >	iInstructionsCenterY - (iInstructionsHeight >> 1) &&
				lineY + fontMain.getHeight() < iInstructionsCenterY + (iInstructionsHeight >> 1))
				fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, lineY, 
					Graphics.TOP | Graphics.HCENTER);			
			}
		// Restores the full-screen clip so the soft-key buttons painted afterward are not cut off.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
  }
	
	/**
	 * Centers a block (logo image, half a line gap, name line, version line) in the band between
	 * the top bar and the soft-key bar.
	 */
	public void paintAbout(Graphics g) {
		paintBorders(g, false,true);
		paintTopBar(g, 2, strTextBody);
		
		// paint inlogic image
		int pomHeight = imgInlogic.getHeight() + (fontMain.getHeight() << 1) + (fontMain.getHeight() >> 1);
		// Shift binds looser than minus, so this is (HEIGHT - (top bar + soft-key height)) / 2
		// plus the top bar height: the middle of the free band. For example, 320, 40 and 30 give
		// 165.
		int pomY = (MainCanvas.HEIGHT - (sprMenuIcons.getHeight() + sprFkIcons.getHeight()) >> 1) + sprMenuIcons.getHeight();
		
		g.drawImage(imgInlogic, (MainCanvas.WIDTH>> 1) - (imgInlogic.getWidth() >> 1), pomY - (pomHeight >> 1), Graphics.TOP | Graphics.LEFT);
		pomY += imgInlogic.getHeight() + (fontMain.getHeight() >> 1);

		// paint text
		fontMain.drawString(g, strTextPom[0].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(strTextPom[0].toCharArray()) >> 1), pomY - (pomHeight >> 1), Graphics.TOP | Graphics.LEFT);
		pomY += fontMain.getHeight();
		
		fontSmall.drawString(g, strTextPom[1].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontSmall.stringWidth(strTextPom[1].toCharArray()) >> 1), pomY - (pomHeight >> 1), Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draws the top bar (border, icon and title text after the icon), all raised by the top bar
	 * slide offset.
	 */
	public void paintTopBar (Graphics g, int icon, String text) {
		sprBorder.setFrame(0);
		sprBorder.setTransform(Sprite.TRANS_NONE);
		sprBorder.setPosition(
				(MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), 
				rectTopBar.getBottom() - sprBorder.getHeight() - iTopBarAnimOffY);
		sprBorder.paint(g);
		
		sprMenuIcons.setFrame(icon);
		sprMenuIcons.setPosition(rectTopBar.x, rectTopBar.y - this.iTopBarAnimOffY); 
		sprMenuIcons.paint(g);
		
		fontMain.drawString(g, text.toCharArray(), rectTopBar.x + sprMenuIcons.getWidth(), rectTopBar.getCenterY() - iTopBarAnimOffY, 
				Graphics.LEFT | Graphics.VCENTER);		
	}
	
	/**
	 * Same as paintTopBar without the slide offset, for the paused page.
	 */
	public void paintTopBarWoAnim (Graphics g, int icon, String text) {
		sprBorder.setFrame(0);
		sprBorder.setTransform(Sprite.TRANS_NONE);
		sprBorder.setPosition(
				(MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), 
				rectTopBar.getBottom() - sprBorder.getHeight());
		sprBorder.paint(g);
		
		sprMenuIcons.setFrame(icon);
		sprMenuIcons.setPosition(rectTopBar.x, rectTopBar.y); 
		sprMenuIcons.paint(g);
		
		fontMain.drawString(g, text.toCharArray(), rectTopBar.x + sprMenuIcons.getWidth(), rectTopBar.getCenterY(), 
				Graphics.LEFT | Graphics.VCENTER);		
	}	

	/**
	 * The quit confirmation shows its message from prepText, which setTexts prepared when the page
	 * opened.
	 */
	public void paintQuit(Graphics g) {
		paintTopBar(g, 11, Resources.resTexts[0].getHashedString(50));
		paintBorders(g, false,true);
		paintTextInRectangle(g, rectTitleCenter);
	}
	
	public void paintReset(Graphics g) {
		
		paintTopBar(g, 3, Resources.resTexts[0].getHashedString(51));
		paintBorders(g, false,true);
		
		paintTextInRectangle(g, rectTitleCenter);
	}
	
	public void paintTutorial(Graphics g) {
		paintTopBar(g, 1, Resources.resTexts[0].getHashedString(55));
		paintBorders(g, false,true);
		
		paintTextInRectangle(g, rectTitleCenter);

	}
	
	public void paintQuitToMenu(Graphics g) {
		paintTopBar(g, 11, Resources.resTexts[0].getHashedString(14));
		paintBorders(g, false,true);
		
		paintTextInRectangle(g, rectTitleCenter);	
	}
	
	/**
	 * Draws the prepared lines centered on rect's x center, but vertically centered on the screen
	 * rather than on rect. For example, 3 lines of height 16 start at HEIGHT/2 - 24 - 1.
	 */
	public void paintTextInRectangle(Graphics g, Rectangle rect) {
		int iCenterY = MainCanvas.HEIGHT >> 1;
		int textHeight = fontMain.getHeight() * iTextLines;
		int pomY = iCenterY - (textHeight >> 1) - 1;
		
		for(int i = 0; i < iTextLines; i++) {
			fontMain.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), pomY, 
			Graphics.TOP | Graphics.HCENTER);
		
			pomY += fontMain.getHeight();
		}
	}
	
	/**
	 * Wraps s to seven eighths of the message box width and grows the box by one font height per
	 * extra line. For example, font 16 with 3 lines gives a height of 24 + 33 = 57.
	 * rectTitleCenter must already exist, which initIntro ensures.
	 */
	public void setTitleCenter(String s) {
		rectTitleCenter.height = fontMain.getHeight() + (fontMain.getHeight() >> 1);
		int textMaxWidth = rectTitleCenter.width - (rectTitleCenter.width >> 3);
		
		prepText = new PreparedText(fontMain);
		prepText.prepareText(s, textMaxWidth);
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();
		
		if(iTextLines > 1)
			rectTitleCenter.height += (iTextLines - 1) * fontMain.getHeight() + 1;
	}

	public void keyPressed(int keyCode) {
	}

  /**
   * Turns both sound effects and music on and records the choice in Profile.bMusic.
   */
  public void soundOn() {
		Profile.bMusic = true;
  	MainCanvas.soundManager.SetSoundOn(true);
  	MainCanvas.soundManager.SetMusicOn(true);
  }
  
  /**
   * Turns both sound effects and music off and records the choice in Profile.bMusic.
   */
  public void soundOff() {
		Profile.bMusic = false;
  	MainCanvas.soundManager.SetSoundOn(false);
  	MainCanvas.soundManager.SetMusicOn(false);
  }
  
  // iType: 0 up, 1 down, 2 left, 3 right
  public void changeLanguage(int iType) {
  	// Slots form two columns in two rows with slot 4 centered below. Up from 2 gives 0 and from 0
  	// or 1 wraps to 4. Down from 3 gives 4, from 4 wraps to 0, otherwise adds 2. Left and right
  	// step by one and wrap between 0 and 4.
  	switch(iType) { 
  		case 0:
				if(this.iSelectedLanguage > 1)
					this.iSelectedLanguage -= 2;
				else
					iSelectedLanguage = MAX_LANGUAGES - 1;
				break;
  		case 1:
  			if(this.iSelectedLanguage == MAX_LANGUAGES - 2)
  				iSelectedLanguage++;
  			else if(iSelectedLanguage == MAX_LANGUAGES - 1)
  				iSelectedLanguage = 0;
  			else
  				iSelectedLanguage += 2;
				break;
  		case 2:
  			if(iSelectedLanguage > 0)
  				iSelectedLanguage--;
  			else
  				iSelectedLanguage = MAX_LANGUAGES - 1;
				break;
			case 3:
				if(iSelectedLanguage < 4)
					iSelectedLanguage++;
				else iSelectedLanguage = 0;
				break;
  	}
  }
  
  /**
   * Flips and saves the music setting, starts or stops sound, then reruns setTexts so the sound
   * row label shows the new state.
   */
  public void changeSound() {
  	Profile.bMusic = !Profile.bMusic;
  	Profile.save();
  	
  	if(Profile.bMusic) {
  		this.soundOn();
  		playMusic(Sounds.MUSIC_MENU, -1);
  	}
  	else {
  		this.soundOff();
  	}
  	setTexts();
  }
  
  /**
   * Moves the highlight one row with wraparound: with 4 rows, +1 from row 3 gives 0 and -1 from
   * row 0 gives 3. keyReleased calls it only on the main menu, game-type list, shop and pause
   * pages, where the count is set.
   */
  public void changeSelectedMenuItem(int iShift) {
  	int pom = 0;
  	switch(screen) { 
  		case SCREEN_MENU: 
  			if(this.subScreen == MENU_MAIN)
  				pom = iMenuItemsTotal;
  			else if(this.subScreen == MENU_SELECT_GAMETYPE) {
  				pom = ID_SELECT_TOTAL;
  			}
  			else if(this.subScreen == MENU_SHOP)
  				pom = ID_SHOP_TOTAL;
  		  break;
  		case SCREEN_GAME:
  			pom = ID_PAUSE_ITEMS_TOTAL;
  			break;
  	}
  	
  	if(iShift > 0) {
  		iSelectedMenuItem = (iSelectedMenuItem + 1) % pom;
  	}
  	else {
  		if(iSelectedMenuItem > 0)
  			iSelectedMenuItem--;
  		else
  			iSelectedMenuItem = pom - 1; 
  	}
  }
  
	/**
	 * Handles key releases for the current page; navigation keys move the highlight or language,
	 * while the soft-keys and fire confirm or go back.
	 */
	public void keyReleased(int keyCode) {
		if(bPause) {
			// While paused, only the left soft-key or fire resumes; any other key is swallowed.
			if(Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(53)) {
				bPause = false;
				gameContinue();
  		}
			return;
		}
  	
		// Input is ignored during slide animations so a page cannot change while its offsets are
		// still moving.
		if(this.bInAnimation || this.bOutAnimation)
  		return;
  	
		switch (this.screen) {
			case SCREEN_INTRO:
				switch(this.subScreen){
					case INTRO_LOGO_INLOGIC:
						// Cuts the remaining logo time to 1500 / 15 = 100 ms, so the logo closes
						// almost at once but still through update.
						if(this.delay > DELAY_TIME / 15)
							this.delay = DELAY_TIME / 15;
						break;
						
					case INTRO_LANGUAGE:
						if(Keys.isActionPressed(1)  || Keys.isKeyPressed(50))
							changeLanguage(0);
						else if(Keys.isActionPressed(2)  || Keys.isKeyPressed(56))
							changeLanguage(1);
						else if(Keys.isActionPressed(3) || Keys.isKeyPressed(52))
							changeLanguage(2);
						else if(Keys.isActionPressed(4) || Keys.isKeyPressed(54))
							changeLanguage(3);
						else if(Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(53)) {
							// Entering the sound question loads the chosen language's texts via
							// initTexts in nextScreen.
							nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC, INTRO_LANGUAGE);
						}
						break;
					case INTRO_ENABLE_MUSIC: 
						// The sound choice is applied before init, because init reads
						// Profile.bMusic to decide whether to start menu music.
						if(Keys.isFKLeftCode(keyCode)) {
							soundOn();
							init();
						}
						else if(Keys.isFKRightCode(keyCode)) {
							soundOff();
							init();
						}
						break;
				}
				break;
			case SCREEN_MENU:					// Main Menu
				switch(this.subScreen) { 
					case MENU_MAIN:
						if(Keys.isActionPressed(2) || Keys.isKeyPressed(56))
							changeSelectedMenuItem(1);
						else if(Keys.isActionPressed(1) || Keys.isKeyPressed(50))
							changeSelectedMenuItem(-1);
						else if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_MENU, MENU_QUIT, MENU_MAIN);
						}
						else if(Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(53)) {
							switch(iSelectedMenuItem) {
								case ID_MENU_PLAY:
									nextScreen(SCREEN_MENU, MENU_SELECT_GAMETYPE, MENU_MAIN);
									break;
								case ID_MENU_INSTRUCTIONS:
									nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS, MENU_MAIN);
									break;
								case ID_MENU_ABOUT:
									nextScreen(SCREEN_MENU, MENU_ABOUT, MENU_MAIN);								
									break;
								case ID_MENU_SOUND:
									changeSound();
									break;
							}
						}
						break;
						
					case MENU_INSTRUCTIONS:
						if(Keys.isFKRightCode(keyCode)) {
							// Opened from the pause list, prevScreen is GAME_PAUSE, whose value
							// equals SCREEN_GAME, so back returns to the pause list; from the main
							// menu it returns there.
							if(this.prevScreen == this.SCREEN_GAME) {
								nextScreen(SCREEN_GAME, GAME_PAUSE, MENU_INSTRUCTIONS);
							}
							else
								nextScreen(SCREEN_MENU, MENU_MAIN, MENU_INSTRUCTIONS);
						}
						break;
						
					case MENU_ABOUT:
						if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_MENU, MENU_MAIN, MENU_ABOUT);
						}
						break;
						
					case MENU_QUIT:
						if(Keys.isFKLeftCode(keyCode)) {
							this.quit();
						}
						else if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_MENU, MENU_MAIN, MENU_QUIT);
						}
						break;
					case MENU_SELECT_GAMETYPE:
						if(Keys.isActionPressed(2) || Keys.isKeyPressed(56))
							changeSelectedMenuItem(1);
						else if(Keys.isActionPressed(1) || Keys.isKeyPressed(50))
							changeSelectedMenuItem(-1);
						else if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_MENU, MENU_MAIN, MENU_SELECT_GAMETYPE);					
						}
						else if(Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(53)) { 
							switch(iSelectedMenuItem) {
								case ID_SELECT_MOVES:
									// The first start of each game type shows its tutorial. aGt is
									// stored so the tutorial text and the later play call use the
									// chosen type.
									if(bTutorialMoves)
									{
										bTutorialMoves = false;
										this.aGt = 0;
										nextScreen(SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE);
									}
									else
										play(0, MENU_SELECT_GAMETYPE);
									break;
								case ID_SELECT_TIME:
									if(bTutorialTime)
									{
										bTutorialTime = false;
										this.aGt = 1;
										nextScreen(SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE);
									}
									else
										play(1, MENU_SELECT_GAMETYPE);
									break;
								case ID_SELECT_ENDLESS:
									if(bTutorialEndless)
									{
										bTutorialEndless = false;
										this.aGt = 2;
										nextScreen(SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE);
									}
									else
										play(2, MENU_SELECT_GAMETYPE);								
									break;
								case ID_SELECT_SHOP:
									nextScreen(SCREEN_MENU, MENU_SHOP, MENU_SELECT_GAMETYPE);
									break;
							}
						}
						break;
			
					case MENU_SHOP:
						if(Keys.isActionPressed(2) || Keys.isKeyPressed(56))
							changeSelectedMenuItem(1);
						else if(Keys.isActionPressed(1) || Keys.isKeyPressed(50))
							changeSelectedMenuItem(-1);
						else if(Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(53)) {
							switch(iSelectedMenuItem) {
							case ID_SHOP_MOVES:
								// With a total score below the price, only the error flag is set.
								// Otherwise the bonus is added and the price taken off the total,
								// e.g. 800 becomes 300 after a 500 purchase.
								if(Profile.iTotalScore < Integer.parseInt("500"))
									bPaintShopError = true;
								else {
									Bonus.getInstance().addBonus(1, 5);
									game.changeTotalScoreAndSave(-Integer.parseInt("500"));
								}
								break;
							case ID_SHOP_COLOR:
								if(Profile.iTotalScore < Integer.parseInt("1000"))
									bPaintShopError = true;
								else {
									Bonus.getInstance().addBonus(3, 5);
									game.changeTotalScoreAndSave(-Integer.parseInt("1000"));
								}
								break;
							case ID_SHOP_DOTS:
								if(Profile.iTotalScore < Integer.parseInt("250"))
									bPaintShopError = true;
								else {
									Bonus.getInstance().addBonus(2, 5);
									game.changeTotalScoreAndSave(-Integer.parseInt("250"));
								}
								break;
							case ID_SHOP_TIME:
								if(Profile.iTotalScore < Integer.parseInt("500"))
									bPaintShopError = true;
								else {
									Bonus.getInstance().addBonus(0, 5);
									game.changeTotalScoreAndSave(-Integer.parseInt("500"));
								}
								break;
							}
						}
						else if(Keys.isFKRightCode(keyCode)) {							
							// Opened from the pause list, prevScreen is GAME_PAUSE, which equals
							// SCREEN_GAME, so back returns to the pause list; from the game-type
							// list it is 4, and back returns there.
							if(this.prevScreen == this.SCREEN_GAME) {
								nextScreen(SCREEN_GAME, GAME_PAUSE, MENU_SHOP);								
							}
							else if (this.prevScreen == this.MENU_MAIN)
							{
								nextScreen(SCREEN_GAME, GAME_PAUSE, MENU_SHOP);	
							}
							else
								nextScreen(SCREEN_MENU, MENU_SELECT_GAMETYPE,  MENU_SHOP);								
						}
						break;
					}
				break;
					
			case SCREEN_GAME:
				switch(this.subScreen) {			
					case GAME_MAIN:
						// The game sees every key first; the right soft-key then also opens the
						// pause list.
						game.keyReleased(keyCode);
						
						if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_MAIN);
						}
						break;
						
					case GAME_PAUSE:
						if(Keys.isActionPressed(2) || Keys.isKeyPressed(56))
							changeSelectedMenuItem(1);
						else if(Keys.isActionPressed(1) || Keys.isKeyPressed(50))
							changeSelectedMenuItem(-1);
						else if(Keys.isActionPressed(5) || Keys.isKeyPressed(53)) {
							switch(iSelectedMenuItem) {
							case ID_PAUSE_RESTART:
								
								nextScreen(SCREEN_GAME, GAME_RESET_MESSAGE, GAME_PAUSE);
								break;
							case ID_PAUSE_INSTRUCTIONS:
								nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS, GAME_PAUSE);
								break;
							case ID_PAUSE_SOUND:
								changeSound();
								break;
							case ID_PAUSE_SHOP:
								nextScreen(SCREEN_MENU, MENU_SHOP, GAME_PAUSE);
								break;
							}
						}			
						else if(Keys.isFKLeftCode(keyCode)) {
							nextScreen(SCREEN_GAME, GAME_QUIT_MESSAGE, GAME_PAUSE);
						}
			
						else if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_GAME, GAME_MAIN, GAME_PAUSE);
						}
						break;
			
					case GAME_RESET_MESSAGE:
						if(Keys.isFKLeftCode(keyCode)) {
							// For game type 2, the current score is added to the saved total
							// before the restart; other types restart without adding it here.
							if( game.gameType == 2)
							{	
								game.changeTotalScoreAndSave(game.iScore);
							}
							play(game.gameType, GAME_RESET_MESSAGE);
						}
			
						else if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_RESET_MESSAGE);
						}
						break;
			
					case GAME_QUIT_MESSAGE:
						if(Keys.isFKLeftCode(keyCode)) {
							if( game.gameType == 2)
							{	
								game.changeTotalScoreAndSave(game.iScore);
							}
							nextScreen(SCREEN_MENU, MENU_MAIN, GAME_QUIT_MESSAGE);
						}		
						else if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_QUIT_MESSAGE);
						}
						break;
						
					case GAME_OVER:
						if(Keys.isFKLeftCode(keyCode)) {
							play(game.gameType, GAME_OVER);
						}
						else if(Keys.isFKRightCode(keyCode)) {
							nextScreen(SCREEN_MENU, MENU_MAIN, GAME_OVER);
						}
						break;
					case GAME_TUTORIAL:
						if(Keys.isFKLeftCode(keyCode)) {
							play(aGt, GAME_TUTORIAL);
						}
						break;
				}
				break;
		}

	}
	
	/**
	 * A press inside the instructions box starts a drag; on the running game page the press goes
	 * to the game.
	 */
	public void pointerPressed(int x, int y) {
		if(this.screen == this.SCREEN_MENU && this.subScreen == this.MENU_INSTRUCTIONS) {
			if(isPressedInstructionsText(x, y)) 
				this.bDragInstructions = true;
		}
		else if(this.screen == this.SCREEN_GAME && this.subScreen == this.GAME_MAIN)
			game.pointerPressed(x, y);
	}
	
	public void quit() {
		X.quitApp();
	}
	
  /**
   * Hit-tests the bottom-left soft-key area, edges included.
   */
  public boolean isLeftButtonPressed(int x, int y) {
  	if(x <= sprFkIcons.getWidth() && y >= MainCanvas.HEIGHT - sprFkIcons.getHeight())
  		return true;
  	return false;
  }
  
  public boolean isRightButtonPressed(int x, int y) {
  	if(x >= MainCanvas.WIDTH - sprFkIcons.getWidth() && y >= MainCanvas.HEIGHT - sprFkIcons.getHeight())
  		return true;
  	return false;
  }
  
  /**
   * The pause hit area is the bottom-right region twice the pause image's width and height.
   */
  public boolean isMenuPausePressed(int x, int y) {
  	if(x >= MainCanvas.WIDTH - (imgPause.getWidth() << 1) && y >= MainCanvas.HEIGHT - (imgPause.getHeight() << 1))
  		return true;
  	return false;
  }
  
	/**
	 * While dragging the instructions, each move adds the vertical distance since the last point
	 * to the scroll speed. For example, moving from y 200 to 190 adds 10, scrolling toward the
	 * end.
	 */
	public void pointerDragged(int x, int y) {
		if(this.screen == this.SCREEN_MENU && this.subScreen == this.MENU_INSTRUCTIONS) {
			if (bDragInstructions)
			{
				if(!isPressedInstructionsText(x, y))
					bDragInstructions = false;

				iTextShiftY += MainCanvas.lastPointerPressedY - y;
				// Storing the new y makes the next move add only its own distance, not the total
				// since the press.
				MainCanvas.lastPointerPressedY = y;
			}
		}
		else if(this.screen == this.SCREEN_GAME && this.subScreen == this.GAME_MAIN)
			game.pointerDragged(x, y);
	}
	/**
	 * Handles pointer releases: resumes from pause, ends an instructions drag, then hit-tests the
	 * current page's soft-keys and rows.
	 */
	public void pointerReleased(int x, int y) {
		// While paused, any release resumes and is not passed on to the page.
		if(bPause) {
			bPause = false;
			gameContinue();
			return;
		}		

		if(this.bInAnimation || this.bOutAnimation)
		{
			return;
		}
			
		// Any release on the instructions page or a game page ends an instructions drag.
		if((this.screen == this.SCREEN_MENU && this.subScreen == this.MENU_INSTRUCTIONS) || (this.screen == this.SCREEN_GAME)
				|| (this.screen == this.SCREEN_GAME && this.subScreen == this.GAME_MAIN && this.bStart)) {
			if(this.bDragInstructions == true)
			{
				this.bDragInstructions = false;
			}
		}
	
		switch(this.screen) {
			case SCREEN_INTRO:
				switch(this.subScreen){
					case INTRO_LOGO_INLOGIC:
						if(this.delay > DELAY_TIME / 15)
							this.delay = DELAY_TIME / 15;
						break;
						
					case INTRO_LANGUAGE:
						// Tapping a language selects it and goes straight to the sound question,
						// without a separate confirm.
						for(int i = 0; i < this.MAX_LANGUAGES; i++) {
							if(rectLanguages[i].contains(x, y)) {
								this.iSelectedLanguage = i;
								nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC, INTRO_LANGUAGE);								
								
								return;
							}
						}
						break;
						
					case INTRO_ENABLE_MUSIC: 
						if(this.isLeftButtonPressed(x, y)) {
							soundOn();
							init();
							return;
						}
						else if(this.isRightButtonPressed(x, y)) {
							soundOff();							
							init();
							return;
						}
						break;
				}
				break;
				
			case SCREEN_MENU:
				switch(this.subScreen) {
					case MENU_MAIN:
						if(this.isRightButtonPressed(x, y)) {
							nextScreen(SCREEN_MENU, MENU_QUIT, MENU_MAIN);
							return;
						}
						
						for(int i = 0; i < this.iMenuItemsTotal; i++) {
							if(rectMenuItems[i].contains(x, y)) {
								this.iSelectedMenuItem = i;
								switch(iSelectedMenuItem) {
									case ID_MENU_PLAY:
										nextScreen(SCREEN_MENU, MENU_SELECT_GAMETYPE, MENU_MAIN);									
										break;
									case ID_MENU_INSTRUCTIONS:
										nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS, MENU_MAIN);									
										break;
									case ID_MENU_ABOUT:
										nextScreen(SCREEN_MENU, MENU_ABOUT, MENU_MAIN);									
										break;
									case ID_MENU_SOUND:
										changeSound();
										break;
								}
								return;
							}
						}
						break;
						
					case MENU_INSTRUCTIONS:
						if(this.isRightButtonPressed(x, y)) {
							if(this.prevScreen == this.SCREEN_GAME) {
								nextScreen(SCREEN_GAME, GAME_PAUSE, MENU_INSTRUCTIONS);
							}
							else
								nextScreen(SCREEN_MENU, MENU_MAIN, MENU_INSTRUCTIONS);
							return;
						}
						break;
						
					case MENU_ABOUT:
						if(this.isRightButtonPressed(x, y)) {
							nextScreen(SCREEN_MENU, MENU_MAIN, MENU_ABOUT);
							return;
						}
						break;
						
					case MENU_QUIT:
						if(this.isLeftButtonPressed(x, y)) {
							this.quit();
							return;
						}
						else if(this.isRightButtonPressed(x, y)) {
							nextScreen(SCREEN_MENU, MENU_MAIN, MENU_QUIT);
							return;
						}						
						break;
					case MENU_SELECT_GAMETYPE:
						if(this.isRightButtonPressed(x, y)) {
							nextScreen(SCREEN_MENU, MENU_MAIN, MENU_SELECT_GAMETYPE);
							return;
						}					
						
						for(int i = 0; i < ID_SELECT_TOTAL; i++) {
							if(rectSelectGameItems[i].contains(x, y)) {
								this.iSelectedMenuItem = i;
								switch(iSelectedMenuItem) {
									case ID_SELECT_MOVES:
										if(bTutorialMoves)
										{
											bTutorialMoves = false;
											this.aGt = 0;
											nextScreen(SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE);
										}
										else
											play(0, MENU_SELECT_GAMETYPE);
										break;
									case ID_SELECT_TIME:
										if(bTutorialTime)
										{
											bTutorialTime = false;
											this.aGt = 1;
											nextScreen(SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE);
										}
										else
											play(1, MENU_SELECT_GAMETYPE);
										break;
									case ID_SELECT_ENDLESS:
										if(bTutorialEndless)
										{
											bTutorialEndless = false;
											this.aGt = 2;
											nextScreen(SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE);
										}
										else
											play(2, MENU_SELECT_GAMETYPE);
										break;
									case ID_SELECT_SHOP:
										nextScreen(SCREEN_MENU, MENU_SHOP, MENU_SELECT_GAMETYPE);
										break;
								}
								return;
							}
						}						
						break;
					case MENU_SHOP:
						if(this.isRightButtonPressed(x, y)) {							
							if(this.prevScreen == this.SCREEN_GAME) {
								nextScreen(SCREEN_GAME, GAME_PAUSE, MENU_SHOP);								
							}
							else if (this.prevScreen == this.MENU_MAIN)
							{
								nextScreen(SCREEN_GAME, GAME_PAUSE, MENU_SHOP);
							}
							else
								nextScreen(SCREEN_MENU, MENU_SELECT_GAMETYPE,  MENU_SHOP);								
							
							return;
						}						
						
						// Shop taps buy at once with the same price rules as the fire key, and the
						// page stays open for further purchases.
						for(int i = 0; i < 4; i++) {
							if(rectShopItems[i].contains(x, y)) {
								this.iSelectedMenuItem = i;
								switch(iSelectedMenuItem) {
									case ID_SHOP_MOVES:
										if(Profile.iTotalScore < Integer.parseInt("500"))
											this.bPaintShopError = true;
										else {
											Bonus.getInstance().addBonus(1, 5);
											game.changeTotalScoreAndSave(-Integer.parseInt("500"));
										}
										break;
									case ID_SHOP_COLOR:
										if(Profile.iTotalScore < Integer.parseInt("1000"))
											this.bPaintShopError = true;
										else {
											Bonus.getInstance().addBonus(3, 5);
											game.changeTotalScoreAndSave(-Integer.parseInt("1000"));											
										}
										break;
									case ID_SHOP_DOTS:
										if(Profile.iTotalScore < Integer.parseInt("250"))
											this.bPaintShopError = true;
										else {
											Bonus.getInstance().addBonus(2, 5);
											game.changeTotalScoreAndSave(-Integer.parseInt("250"));
										}
										break;
									case ID_SHOP_TIME:
										if(Profile.iTotalScore < Integer.parseInt("500"))
											this.bPaintShopError = true;
										else {
											Bonus.getInstance().addBonus(0, 5);
											game.changeTotalScoreAndSave(-Integer.parseInt("500"));
										}
										break;
								}
							}
						}
					break;
				}
				break;
			case SCREEN_GAME:
				if(this.subScreen == this.GAME_MAIN) {
					// The game receives the release first; a release in the pause area then also
					// opens the pause list and switches to menu music.
					game.pointerReleased(x, y);
					if(this.isMenuPausePressed(x, y)) {
						nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_MAIN);
						playMusic(Sounds.MUSIC_MENU, -1);
						return;
					}
				}
				else if(this.subScreen == this.GAME_PAUSE) {
					if(this.isLeftButtonPressed(x, y)) {
						nextScreen(SCREEN_GAME, GAME_QUIT_MESSAGE, GAME_PAUSE);
						return;
					}
					else if(this.isRightButtonPressed(x, y)) {
						nextScreen(SCREEN_GAME, GAME_MAIN, GAME_PAUSE);
						
						return;
					}					
					// Rows are tested after the soft-keys, which return early, so a tap on a
					// soft-key never also selects a row.
					for(int i = 0; i < this.ID_PAUSE_ITEMS_TOTAL; i++) {
						if(rectPauseItems[i].contains(x, y)) {
							switch(i) {
								case ID_PAUSE_RESTART:
									nextScreen(SCREEN_GAME, GAME_RESET_MESSAGE, GAME_PAUSE);
									break;
								case ID_PAUSE_INSTRUCTIONS:
									nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS, GAME_PAUSE);
									break;
								case ID_PAUSE_SOUND:
									changeSound();
									break;
								case ID_PAUSE_SHOP:
									nextScreen(SCREEN_MENU, MENU_SHOP, GAME_PAUSE);									
									break;
							}
						}
					}
				}
				else if(this.subScreen == this.GAME_RESET_MESSAGE) {					
					
					if(this.isRightButtonPressed(x, y)) {
						nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_RESET_MESSAGE);
						return;
					}
					else if(this.isLeftButtonPressed(x, y)) {
						if( game.gameType == 2)
						{	
							game.changeTotalScoreAndSave(game.iScore);
						}
						play(game.gameType, GAME_RESET_MESSAGE);
						return;
					}
				}
				else if(this.subScreen == this.GAME_QUIT_MESSAGE) {
					if(this.isRightButtonPressed(x, y)) {
						nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_QUIT_MESSAGE);
						return;
					}
					else if(this.isLeftButtonPressed(x, y)) {
						if( game.gameType == 2)
						{	
							game.changeTotalScoreAndSave(game.iScore);
						}
						nextScreen(SCREEN_MENU, MENU_MAIN, GAME_QUIT_MESSAGE);
						return;
					}					
				}
				else if(this.subScreen == this.GAME_OVER) {					
					if(this.isRightButtonPressed(x, y)) {
						nextScreen(SCREEN_MENU, MENU_MAIN, GAME_OVER);
						return;
					}
					else if(this.isLeftButtonPressed(x, y)) {					
						play(game.gameType, GAME_OVER);
						return;
					}
				}	
				else if(this.subScreen == this.GAME_TUTORIAL) {				
					if(this.isLeftButtonPressed(x, y)) {					
						play(this.aGt, GAME_TUTORIAL);
						return;
					}
				}						
				break;
		
		}		
	}
	
	public void afterHide() {
	}

	/**
	 * Reloads the saved profile and restarts at the graphics loading step of the intro.
	 */
	public void beforeShow() {
		Profile.load();

    this.screen = this.SCREEN_INTRO;
    this.subScreen = this.INTRO_INIT_GRAPHICS;
	}
	
	// Before showing interruption screen
	public void beforeInteruption() {
		// Away from the intro, stops sound, pauses, and wraps the continue message into prepText
		// for paintContinue. rectTitleCenter exists there because initIntro has run.
		if(this.screen != SCREEN_INTRO) {		
			MainCanvas.soundManager.Stop();			
			
			this.bPause = true;
			strTextBody = Resources.resTexts[0].getHashedString(19);
			setTitleCenter(strTextBody);		
		}
		
		if(this.screen != this.SCREEN_INTRO) {
			MainCanvas.soundManager.Stop();			
			if(this.screen == SCREEN_GAME) ;
		}
	}
	
	// After interruption screen
	public void afterInteruption() {
	}	
	
	
	// Loads fonts, images and sprites
	public void initGraphics() {
		// bLoading keeps update from running any page logic while resources load.
		this.bLoading = true;
		// Load fonts
		Resources.loadGFonts(new int[] {0, 1});
		fontMain = Resources.resGFonts[0];
		fontSmall = Resources.resGFonts[1];

		// Load images and sprites
  	Resources.loadImages(new int[]{1,2,3});

  	imgPause = Resources.resImgs[1];
  	imgTitle = Resources.resImgs[2];
  	imgInlogic = Resources.resImgs[3];

		// The loaded sprite ids and the slots read below must match; the language sprite is slot 0
		// and is freed again in init.
		Resources.loadSprites(new int[]{0,1,2,4,3,5,6});
		
		sprArrows = Resources.resSprs[6];
		sprLanguage = Resources.resSprs[0];
		sprBorder = Resources.resSprs[1];
		sprDots = Resources.resSprs[2];
		sprFkIcons = Resources.resSprs[4];
		sprGameIcons = Resources.resSprs[3];
		sprMenuIcons = Resources.resSprs[5];		
		
		// Moves on so the next update runs initIntro.
		nextScreen(SCREEN_INTRO, INTRO_INIT, SCREEN_INTRO);
		this.bLoading = false;
	}
	
	// Called before showing intro screen
	public void initIntro() {
		// Lays out the language grid, the message box and the selection shift step, then opens the
		// logo page.
		this.bLoading = true;
		
		iSelectedLanguage = 0;
		// Columns sit a quarter sprite width either side of center. For example, width 40 on a 240
		// screen gives x 70 and 130, a 20-pixel gap. The top row is one and a quarter heights
		// above the middle row, and slot 4 is centered below.
		rectLanguages[0] = new Rectangle(
				(MainCanvas.WIDTH >> 1) - sprLanguage.getWidth() - (sprLanguage.getWidth() >> 2),
				(MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1) - (sprLanguage.getHeight() >> 2) - sprLanguage.getHeight(),
				sprLanguage.getWidth(),
				sprLanguage.getHeight());
		rectLanguages[1] = new Rectangle(
				(MainCanvas.WIDTH >> 1) + (sprLanguage.getWidth() >> 2),
				(MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1) - (sprLanguage.getHeight() >> 2) - sprLanguage.getHeight(),
				sprLanguage.getWidth(),
				sprLanguage.getHeight());
		rectLanguages[2] = new Rectangle(
				(MainCanvas.WIDTH >> 1) - (sprLanguage.getWidth()) - (sprLanguage.getWidth() >> 2),
				(MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1),
				sprLanguage.getWidth(),
				sprLanguage.getHeight());
		rectLanguages[3] = new Rectangle(
				(MainCanvas.WIDTH >> 1) + (sprLanguage.getWidth() >> 2),
				(MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1),
				sprLanguage.getWidth(),
				sprLanguage.getHeight());
		rectLanguages[4] = new Rectangle(
				(MainCanvas.WIDTH >> 1) - (sprLanguage.getWidth() >> 1),
				(MainCanvas.HEIGHT >> 1) + (sprLanguage.getHeight() >> 1) + (sprLanguage.getHeight() >> 2),
				sprLanguage.getWidth(),
				sprLanguage.getHeight());		
		
		// The message box is three quarters of the screen width and 4.5 main-font lines tall,
		// centered on the screen; setTitleCenter later resizes its height.
		int pomMenuButtonHeight = (fontMain.getHeight() << 2) + (fontMain.getHeight() >> 1);
		int pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		rectTitleCenter = new Rectangle(
				(MainCanvas.WIDTH >> 1) - (pomMenuButtonWidth >> 1),
				(MainCanvas.HEIGHT >> 1) - (pomMenuButtonHeight >> 1),
				pomMenuButtonWidth,
				pomMenuButtonHeight); 

		this.iShiftDirection = 1;
		this.iShiftX = 0;
		// Step of one 120th of the width, or one 160th of the height on wider-than-tall screens;
		// e.g. 240 wide gives 2.
		this.iShiftStep = MainCanvas.WIDTH / 120;
		
		if(MainCanvas.WIDTH > MainCanvas.HEIGHT)
			this.iShiftStep = MainCanvas.HEIGHT / 160;		
		
		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC, SCREEN_INTRO);
		
		this.bLoading = false;
	}

	// Called once sound is chosen: creates the game and lays out the menus
	public void init() {
		// Creates the game, resets every slide offset, lays out all list rows, the top bar,
		// instruction box and shop, starts menu music if enabled, and opens the main menu.
		this.bLoading = true;
	
		this.game = new Game(this);
		this.game.initGameGraphics();
		this.game.initGameVarsOnFirstStart();
		
		this.iMenuAnimOffX = 0; 
		this.iMenuAnimLogoOffY = 0;   
		this.iFkAnimOffY = 0;
		this.iTopBarAnimOffY = 0;
		this.iShopItemOff = 0;
		this.iShopPriceOff = 0;

		// Starting at 3 shows all game over lines at once unless the stage counter is reset.
		this.goStep = 3;
		
		this.bTutorialEndless = true;
		this.bTutorialTime = true;
		this.bTutorialMoves = true;
		
		// Animation speed grows by one 128th of the screen width per tick; e.g. 256 wide gives 2.
		iAnimStep = MainCanvas.WIDTH / 128;

		this.nextScreen(SCREEN_MENU, MENU_MAIN, SCREEN_INTRO);
		// The language sprite is freed because the language can no longer be changed after this
		// point.
		Resources.freeSprites(new int[]{0});
		sprLanguage = null;
		
		System.gc();
		
		rectTopBar = new Rectangle(
				(MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1),
				0,	
				sprBorder.getWidth(),
				sprMenuIcons.getHeight());
		
	// Define menu items
		rectMenuItems = new Rectangle[iMenuItemsTotal];
		// Rows are spaced three quarters of an icon height so they overlap, and the block is
		// centered between title and soft-keys. For example, icon 40, title 80, soft-key 30 on a
		// 320 screen give step 30 and offY 45, so rows start at 125, 155, 185 and 215.
		int iTitleH = imgTitle.getHeight();
		int iControlH = sprFkIcons.getHeight();
		int iMnuItemsH = MainCanvas.HEIGHT - iTitleH - iControlH;
		int iMnuH = (sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * iMenuItemsTotal; 
		int offY = (iMnuItemsH - iMnuH) >> 1;
		
		for(int i = 0; i < iMenuItemsTotal; i++) {
			rectMenuItems[i] = new Rectangle(sprFkIcons.getWidth() >> 1,
					iTitleH + offY + i * 
						(sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)), 
					MainCanvas.WIDTH - sprFkIcons.getWidth(), 
					sprMenuIcons.getHeight());
		}

		menuItemsFrames = new int[iMenuItemsTotal];
		menuItemsFrames[0] = 0;
		menuItemsFrames[1] = 1;
		menuItemsFrames[2] = 2;
		menuItemsFrames[3] = 4;
		
		rectSelectGameItems = new Rectangle[4];
		// The game-type list has no title above it, so it centers its four rows in the whole
		// height above the soft-keys.
		iMnuItemsH = MainCanvas.HEIGHT - iControlH;
		iMnuH = (sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * 4; 
		offY = (iMnuItemsH - iMnuH) >> 1;		
		
		for(int i = 0; i < 4; i++) {
			rectSelectGameItems[i] = new Rectangle(sprFkIcons.getWidth() >> 1,
					offY + i * 
						(sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)), 
						MainCanvas.WIDTH - sprFkIcons.getWidth(), 
					sprMenuIcons.getHeight());
		}
		
		selectGameItemsFrames = new int[4];
		selectGameItemsFrames[0] = 7;
		selectGameItemsFrames[1] = 6;
		selectGameItemsFrames[2] = 10;
		selectGameItemsFrames[3] = 9;
		
		rectPauseItems = new Rectangle[ID_PAUSE_ITEMS_TOTAL];
		// The pause list is centered in the space below a title-height gap, like the main menu.
		iMnuItemsH = MainCanvas.HEIGHT - iControlH - iTitleH;
		iMnuH = (sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * ID_PAUSE_ITEMS_TOTAL; 
		offY = (iMnuItemsH - iMnuH) >> 1;		
		
		for(int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
			rectPauseItems[i] = new Rectangle(sprFkIcons.getWidth() >> 1,
					iTitleH + offY + i * 
						(sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)), 
						MainCanvas.WIDTH - sprFkIcons.getWidth(), 
					sprMenuIcons.getHeight());
		}
		
		pauseItemsFrames = new int[ID_PAUSE_ITEMS_TOTAL];
		pauseItemsFrames[0] = 3;
		pauseItemsFrames[1] = 1;
		pauseItemsFrames[2] = 4;
		pauseItemsFrames[3] = 9;		
		
		// Shift binds looser than minus, so this adds (top bar - soft-key) / 2, the middle of the
		// band between them. For example, 320, 40 and 30 give 165.
		iInstructionsCenterY = (MainCanvas.HEIGHT >> 1) + 
				(sprMenuIcons.getHeight() - sprFkIcons.getHeight() >> 1);
		
		iInstructionsWidth = MainCanvas.WIDTH - sprMenuIcons.getWidth();
		// The box height leaves room for both bars, two border sprites and an arrow above and
		// below.
		iInstructionsHeight = MainCanvas.HEIGHT - sprFkIcons.getHeight() -
			sprMenuIcons.getHeight() - (sprBorder.getHeight() << 1) - (sprArrows.getHeight() << 1);

		iMnuItemsH = MainCanvas.HEIGHT - iControlH - sprMenuIcons.getHeight();
		// Shop rows are spaced seven eighths of an icon height and centered below the top bar.
		iMnuH = (sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 3)) * 4;
		offY = (iMnuItemsH - iMnuH) >> 1;
		
		rectShopItems = new Rectangle[4];
		
		for(int i = 0; i < 4; i++) {
			rectShopItems[i] = new Rectangle(sprFkIcons.getWidth() >> 1,
					sprMenuIcons.getHeight() + offY + i * 
						(sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 3)), 
					MainCanvas.WIDTH - sprFkIcons.getWidth(), 
					sprMenuIcons.getHeight());
		}
		
		shopItemsFrames = new int[4];
		shopItemsFrames[0] = 7;
		shopItemsFrames[1] = 6;
		shopItemsFrames[2] = 8;
		shopItemsFrames[3] = 5;		
		
		// Places the cup to the left of the right-aligned prices, leaving room for three digits as
		// measured by "000".
		int offX =  (MainCanvas.WIDTH >> 1) - (sprMenuIcons.getWidth() >> 3) - sprMenuIcons.getWidth()
		- fontMain.stringWidth("000".toCharArray()) - sprGameIcons.getWidth();
		this.iShopItemCupX = offX;
	
		// Stopping first makes the menu track start from the beginning.
		if(Profile.bMusic) {
			soundOn();
			MainCanvas.soundManager.Stop();			
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		else
			soundOff();
		
		this.bLoading = false;
	}
	
	// Loads texts for the selected language
	public void initTexts() {
		// Points Resources at the chosen language's folder before loading text set 0, and resets
		// the highlight.
		Resources.initLangDirs(langCodes[this.iSelectedLanguage]);
		Resources.loadText(0);
		iSelectedMenuItem = 0;		
		
		iMenuItemsTotal = 4;
	}
	
	// Sets the texts shown on the current screen
	public void setTexts() {
		// Fills strTextBody, strTextMenu and strTextPom for the current page and, for message
		// pages, wraps the text into prepText.
		switch(this.screen) {
			case SCREEN_INTRO:
				this.iTextLines = 1;
				switch(this.subScreen) {
					case INTRO_LANGUAGE:
						break;
					case INTRO_ENABLE_MUSIC:
						strTextBody = Resources.resTexts[0].getHashedString(2);
						setTitleCenter(strTextBody);
						break;
				}
				break;
			case SCREEN_MENU:
				this.iTextLines = 1;
				switch(this.subScreen) {
					case MENU_MAIN:
						strTextMenu[0] = Resources.resTexts[0].getHashedString(ID_MENU_PLAY + 7);
						strTextMenu[1] = Resources.resTexts[0].getHashedString(36);
						strTextMenu[2] = Resources.resTexts[0].getHashedString(10);
						strTextMenu[3] = Resources.resTexts[0].getHashedString(9);
						
						if(Profile.bMusic)
							strTextMenu[3] += " " + Resources.resTexts[0].getHashedString(15);
						else
							strTextMenu[3] += " " + Resources.resTexts[0].getHashedString(16);
						break;
					case MENU_INSTRUCTIONS:
						strTextBody = Resources.resTexts[0].getHashedString(36);
					
						// bLoading stays set while the text is re-wrapped so update and
						// paintInstructions skip the half-built state.
						bLoading = true;
						strTextPom[0] = Resources.resTexts[0].getHashedString(8) + "\n\n" + Resources.resTexts[0].getHashedString(26);
						
						int textMaxWidth = iInstructionsWidth;
						prepText = new PreparedText(fontMain);
						prepText.prepareText(strTextPom[0], textMaxWidth);
						iTextLines = prepText.getTextHeight() / fontMain.getHeight();
						
						// computing limit variables
					    int iTextYUp, iTextYDown, iTextHeight;
					    // The scroll band used for the limit is three arrow heights inside each
					    // edge of the box.
					    iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + sprArrows.getHeight() * 3;
					    iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - sprArrows.getHeight() * 3;
					    iTextHeight = iTextYDown - iTextYUp;
					    
					    iTextShiftY = 0;
					    iInstructionsShiftY = 0;
					    // The limit is how much taller the text is than that band; e.g. 400 pixels
					    // of text in a 250-pixel band can scroll 150.
					    iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;
					    
							bDragInstructions = false;			
							bLoading = false;
						break;
					case MENU_ABOUT:
						strTextBody = Resources.resTexts[0].getHashedString(10);
						// The about lines come from the application's MIDlet-Name and
						// MIDlet-Version attributes, upper-cased.
						strTextPom[0] = X.singleton.getAppProperty("MIDlet-Name").toUpperCase();
						strTextPom[1] = Resources.resTexts[0].getHashedString(17) + " " + X.singleton.getAppProperty("MIDlet-Version").toUpperCase();
						
						break;

					case MENU_QUIT:
						strTextBody = Resources.resTexts[0].getHashedString(12);
						setTitleCenter(strTextBody);
						break;
					case MENU_SELECT_GAMETYPE:
						strTextMenu[0] = Resources.resTexts[0].getHashedString(37);
						strTextMenu[1] = Resources.resTexts[0].getHashedString(38);
						strTextMenu[2] = Resources.resTexts[0].getHashedString(39);
						strTextMenu[3] = Resources.resTexts[0].getHashedString(40);
						
						break;
						
					case MENU_SHOP:
						strTextBody = Resources.resTexts[0].getHashedString(40);
						
						strTextMenu[0] = Resources.resTexts[0].getHashedString(41);
						strTextMenu[1] = Resources.resTexts[0].getHashedString(42);
						strTextMenu[2] = Resources.resTexts[0].getHashedString(43);
						strTextMenu[3] = Resources.resTexts[0].getHashedString(44);
						break;						
				}
				break;
			case SCREEN_GAME:
				switch(this.subScreen) {
					case GAME_PAUSE:
						strTextMenu[0] = Resources.resTexts[0].getHashedString(51);
						strTextMenu[1] = Resources.resTexts[0].getHashedString(36);
						
						strTextMenu[2] = Resources.resTexts[0].getHashedString(9);
						
						if(Profile.bMusic)
							strTextMenu[2] += " " + Resources.resTexts[0].getHashedString(15);
						else
							strTextMenu[2] += " " + Resources.resTexts[0].getHashedString(16);						
							
						strTextMenu[3] = Resources.resTexts[0].getHashedString(40);
						
						break;		
					case GAME_RESET_MESSAGE:						
						strTextBody = Resources.resTexts[0].getHashedString(31);
						setTitleCenter(strTextBody);
						break;		

					case GAME_QUIT_MESSAGE:						
						strTextBody = Resources.resTexts[0].getHashedString(31);
						setTitleCenter(strTextBody);
						break;
					case GAME_TUTORIAL:						
						switch (aGt)
						{							
							case 0:
								strTextBody = Resources.resTexts[0].getHashedString(52);
								// Fills the [XX] placeholder with a fixed number for each of the
								// first two game types.
								strTextBody = replace(strTextBody, "[XX]", "30");
								break;
							case 1:
								strTextBody = Resources.resTexts[0].getHashedString(53);
								strTextBody = replace(strTextBody, "[XX]", "60");
								break;
							case 2:
								strTextBody = Resources.resTexts[0].getHashedString(54);
								break;
						}
						setTitleCenter(strTextBody);
				}
				break;
		}
	}	 
	
	/**
	 * Returns str with every occurrence of pattern replaced; e.g. "a[XX]b[XX]" with "30" gives
	 * "a30b30". Text after the last match is appended unchanged.
	 */
	private String replace(String str, String pattern, String replace) 
    {
	        int s = 0;
	        int e = 0;
	        StringBuffer result = new StringBuffer();
	        while ((e = str.indexOf(pattern, s)) >= 0) 
	        {
	            result.append(str.substring(s, e));
	            result.append(replace);
	            s = e+pattern.length();
	        }
	        result.append(str.substring(s));
	        return result.toString();
	}	
	
	/**
	 * Starts a game of the given type and opens the running game page; bLoading makes update skip
	 * its work meanwhile.
	 */
	public void play(int selectedGameType, int previScreen) {
		this.bLoading = true;
		game.start(selectedGameType);
		nextScreen(SCREEN_GAME, GAME_MAIN, previScreen);
		this.bLoading = false;
	
	}
	
	/**
	 * Records the new page and where it came from, runs per-page entry resets, then rebuilds the
	 * page texts.
	 */
	public void nextScreen(int nextScreen, int nextSubScreen, int previousScreen) {
		this.screen = nextScreen;
		this.subScreen = nextSubScreen;
		this.prevScreen = previousScreen;
		
		// Leaving the shop clears the error message and its timer, so it is not still showing on
		// return.
		if(previousScreen == this.MENU_SHOP) {
			this.bPaintShopError = false;
			iPaintCounter = 0;
		}
		
		switch(this.screen) {
			case SCREEN_INTRO:
				switch(this.subScreen) {
					case INTRO_INIT:
					case INTRO_INIT_GRAPHICS:	
						break;
						
					case INTRO_LANGUAGE:
						break;
						
					case INTRO_LOGO_INLOGIC:
						// Reloading delay restarts the 1500 ms logo countdown.
						this.delay = DELAY_TIME;
						this.setTexts();
						break;
						
					case INTRO_ENABLE_MUSIC:
						// initTexts must come before setTexts so the question is read from the
						// chosen language's texts.
						this.initTexts();
						this.setTexts();
						break;
				}
				break;
			case SCREEN_MENU:
				switch(this.subScreen) {
					case MENU_MAIN:
						this.iSelectedMenuItem = 0;
						break;
					
					case MENU_INSTRUCTIONS:
						break;
						
					case MENU_ABOUT:
						break;
						
					case MENU_QUIT:
						break;
						
					case MENU_SELECT_GAMETYPE:
						iSelectedMenuItem = 0;
						break;
						
					case MENU_SHOP:
						iSelectedMenuItem = 0;
						break;						
					}
				break;
			case SCREEN_GAME:
				switch(this.subScreen) {
					case GAME_PAUSE:
						this.iSelectedMenuItem = 0;
						break;						
						
					case GAME_RESET_MESSAGE:
						break;						
					
					case GAME_QUIT_MESSAGE:	
						break;
						
					case GAME_OVER:
						break;
					case GAME_TUTORIAL:
						break;	
					case GAME_MAIN:
						// Entering the running game always restarts the game track.
						this.playMusic(Sounds.MUSIC_GAME, -1);
						break;		

						
					}				
				break;
			}
			// Runs for every page change, so page texts never keep the previous page's strings.
			setTexts();
	}
	
	/**
	 * Stops whatever is playing before starting the new track, so only one track runs at a time.
	 */
	public void playMusic(int type, int times) {
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(type, times);
	}
}
