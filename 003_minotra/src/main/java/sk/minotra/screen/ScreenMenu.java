/*
 * Runs the game's menu scenes on a MIDP canvas: a main menu of icon and text buttons, an options
 * list, a scrollable instructions page, an about page and a quit confirmation, chosen by the int
 * actualSceen. beforeShow loads resources and builds layout, text and animations in a fixed order,
 * and afterHide releases them. Each update tick checks whether the menu music must restart, runs
 * the hide-then-show transition that moves between scenes, and scrolls the instructions; paint
 * then draws the background and the current scene. Key and pointer events change the selected item
 * id, which doubles as an index into rectItems, and call startAnimation to change scene or to
 * start ScreenGame.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenMenu
  implements IScreen
{
  private MainCanvas mainCanvas;
  /**
   * Component ids; each is also the index of that component's hit rectangle in rectItems and a
   * value selectedCompId can take. Ids 7 and 8 are the left and right soft-key areas.
   */
  public static final int COMP_ID_PLAY = 0;
  public static final int COMP_ID_INSTRUCTIONS = 1;
  public static final int COMP_ID_SCORE = 2;
  public static final int COMP_ID_ABOUT = 3;
  public static final int COMP_ID_SETTINGS = 4;
  public static final int COMP_ID_QUIT = 5;
  public static final int COMP_ID_OPTIONS = 6;
  public static final int COMP_ID_RIGHT_FK = 7;
  public static final int COMP_ID_LEFT_FK = 8;
  public static final int COMP_ID_MODE = 9;
  /**
   * COMP_ID_NONE marks no selection; pointerPressed stops its hit loop at this index, so
   * rectItems[10] is never tested.
   */
  public static final int COMP_ID_NONE = 10;
  private static final int TOTAL_COMP_IDS = 11;
  public static final int COMP_ID_PLAY_TXT = 0;
  public static final int COMP_ID_INSTRUCTIONS_TXT = 1;
  public static final int COMP_ID_SCORE_TXT = 2;
  public static final int COMP_ID_ABOUT_TXT = 3;
  public static final int COMP_ID_NONE_TXT = 6;
  private static final int TOTAL_COMP_IDS_TXT = 7;
  /**
   * Index of the scene being shown and painted, one of the SCREEN_ values below; it is also the
   * row of _animationSequence that update steps, and it changes only when a hide animation
   * finishes.
   */
  private int actualSceen = 0;
  
  /**
   * Scene ids. SCREEN_START_GAME is never drawn as a menu scene: reaching it makes
   * animationComponentsUpdate create a ScreenGame.
   */
  private static final int SCREEN_MAIN_MENU = 0;
  private static final int SCREEN_INSTRUCTIONS = 1;
  private static final int SCREEN_ABOUT = 2;
  private static final int SCREEN_START_GAME = 3;
  private static final int SCREEN_QUIT_GAME = 4;
  private static final int SCREEN_OPTIONS = 5;
  private static final int SCREEN_TOPSCORES = 6;
  
  /**
   * Hit and layout rectangles indexed by component id, filled in calculatePositions; entries 4 and
   * 10 are not assigned there and stay null, which is why hit tests check for null.
   */
  private Rectangle[] rectItems = new Rectangle[11];
  private Rectangle[] rectItems_TXT = new Rectangle[7];
  
  /**
   * One row per scene id, each listing up to 11 indices into _animationComponents to step while
   * that scene shows, with -1 for unused slots.
   */
  private int[][] _animationSequence = new int[7][11];
  
  /**
   * Slots 0 to 11 are filled by initAnimationComponents, each wrapping one layout rectangle; the
   * remaining slots stay null and the update loop skips nulls.
   */
  private AnimationComponent[] _animationComponents = new AnimationComponent[15];
  private Rectangle rectLeftFk;
  private Rectangle rectRightFk;
  private Rectangle rectBB_BACK;
  private Rectangle rectBB_MENU;
  private Rectangle rectTopBig;
  private Rectangle rectTopLittle;
  private Rectangle rectTopLittleTXT;
  private Rectangle rectTitle;
  private Rectangle rectPanel;
  private Rectangle rectText;
  /**
   * Id of the highlighted item, 10 meaning none. Keyboard handlers move it, pointerPressed sets it
   * to the touched item, and pointerReleased always resets it to 10.
   */
  private int selectedCompId;
  private int selectorCompId;
  private int interuption = 0;
  /**
   * Which scroll arrows paintArrows draws on the instructions scene; textMove and pointerDragged
   * set both true on each step and turn one off when the offset clamps at that end.
   */
  private boolean scrollUP = false;
  private boolean scrollDOWN = true;
  /**
   * Set by scrolling so that update repaints the instructions scene.
   */
  private boolean needRepaint = false;
  /**
   * keyReleased ignores every key while this is false; pointerReleased sets it true before
   * forwarding each release.
   */
  private boolean activeButton = true;
  PreparedText menuItem;
  PreparedText navigationKeysBB;
  PreparedText title;
  PreparedText instruction;
  PreparedText versionOfGame;
  PreparedText _ptDifficulty;
  /**
   * Vertical scroll of the instructions text in pixels, kept between 0 and the text height minus
   * rectText.height by textMove and pointerDragged.
   */
  private int textOffsetY;
  private Image _imgGameLogo;
  private Image _imgCorpLogo;
  private Image _imgMenuBg;
  private Sprite _sprArrows;
  private Sprite _sprIconPlay;
  private Sprite _sprIconPlaySelector;
  private Sprite _sprIconsFk;
  private Sprite _sprIconsMenu;
  private Sprite _sprIconsMenuSelector;
  private Sprite _sprWindow;
  private Sprite _sprTxtSelector;
  /**
   * Canvas size cached by initDimensions; the fields are static, so every ScreenMenu shares the
   * latest values.
   */
  private static int _WIDTH = 0;
  private static int _HEIGHT = 0;
  private static int _totalRowTiles = 0;
  private static int _totalColTiles = 0;
  
  /**
   * Resets the shared MainCanvas counters and caches the canvas size; layout and resources are
   * built later in beforeShow. selectedItem becomes the first highlighted id and _imode the
   * graphics mode, and the menu track is played only when the sound manager reports sound on.
   */
  public ScreenMenu(MainCanvas mainCanvas, int selectedItem, int _imode)
  {
    MainCanvas.counterX = 0;
    MainCanvas.counterY = 0;
    MainCanvas.slcPack = 0;
    this.actualSceen = 0;
    this.mainCanvas = mainCanvas;
    initDimensions();
    this.selectedCompId = selectedItem;
    this.selectorCompId = selectedItem;
    // Field initializers such as _iMode = 0 run before this body, so this assignment is the value
    // that holds.
    this._iMode = _imode;
    try
    {
      if (MainCanvas.soundManager.IsSoundOn())
      {
        MainCanvas.soundManager.SetSoundOn(true);
        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
      }
    }
    catch (Exception e) {}
    finally
    {
      if (MainCanvas.soundManager.IsSoundOn())
      {
        MainCanvas.soundManager.SetSoundOn(true);
        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
      }
    }
  }
  
  /**
   * The order matters: calculatePositions reads sizes of the sprites and logo set by initImages
   * and initSprites, prepareTxt wraps text to the widths of rectPanel and rectText, and
   * initAnimationComponents wraps those rectangles. initMode runs last so it can replace the logo
   * and background picked by initImages, while rectTopBig keeps the size of the mode-0 logo.
   */
  public void beforeShow()
  {
    loadResources();
    initImages();
    initSprites();
    initTxt();
    calculatePositions();
    prepareTxt();
    initAnimationSequences();
    initAnimationComponents();
    initMode();
  }
  
  /**
   * Releases the loaded resources, then drops this screen's own references to the images and
   * sprites.
   */
  public void afterHide()
  {
    freeResources();
    freeGraphics();
  }
  
  /**
   * The index lists here match those in freeResources; initImages, initSprites and initMode read
   * Resources.resImgs and resSprs at these indices.
   */
  private void loadResources()
  {
    Resources.loadImages(new int[] { 0, 1, 2, 3, 4, 5, 6 });
    Resources.loadSprites(new int[] { 13, 7, 8, 12, 11, 16, 9, 4, 5, 6, 16 });
    Resources.loadGFont(0);
    Resources.loadGFont(1);
    Resources.loadText(0);
  }
  
  private void freeResources()
  {
    Resources.freeImages(new int[] { 0, 1, 2, 3, 4, 5, 6 });
    Resources.freeSprites(new int[] { 13, 7, 8, 12, 11, 16, 9, 4, 5, 6, 16 });
    Resources.freeGFont(0);
    Resources.freeGFont(1);
  }
  
  /**
   * Called from the constructor, so _WIDTH and _HEIGHT are set before calculatePositions runs in
   * beforeShow.
   */
  private void initDimensions()
  {
    _WIDTH = this.mainCanvas.getWidth();
    _HEIGHT = this.mainCanvas.getHeight();
  }
  
  /**
   * Picks the mode-0 logo and background; calculatePositions sizes rectTopBig from this logo
   * before initMode may swap it.
   */
  private void initImages()
  {
    this._imgGameLogo = Resources.resImgs[1];
    this._imgCorpLogo = Resources.resImgs[0];
    this._imgMenuBg = Resources.resImgs[4];
  }
  
  /**
   * _sprWindow falls back through sprite slots 5, 6 and 4 and keeps the first non-null one;
   * freeGraphics sets it to null, so each beforeShow picks again.
   */
  private void initSprites()
  {
    this._sprArrows = Resources.resSprs[13];
    this._sprIconPlay = Resources.resSprs[7];
    this._sprIconPlaySelector = Resources.resSprs[8];
    this._sprIconsFk = Resources.resSprs[12];
    this._sprIconsMenu = Resources.resSprs[11];
    this._sprIconsMenuSelector = Resources.resSprs[16];
    this._sprTxtSelector = Resources.resSprs[9];
    if (this._sprWindow == null) {
      this._sprWindow = Resources.resSprs[5];
    }
    if (this._sprWindow == null) {
      this._sprWindow = Resources.resSprs[6];
    }
    if (this._sprWindow == null) {
      this._sprWindow = Resources.resSprs[4];
    }
  }
  
  /**
   * menuItem and _ptDifficulty use font 0; the version, instruction and navigation-key texts use
   * font 1.
   */
  public void initTxt()
  {
    this.menuItem = new PreparedText(Resources.resGFonts[0]);
    this.versionOfGame = new PreparedText(Resources.resGFonts[1]);
    this.instruction = new PreparedText(Resources.resGFonts[1]);
    this.navigationKeysBB = new PreparedText(Resources.resGFonts[1]);
    this._ptDifficulty = new PreparedText(Resources.resGFonts[0]);
  }
  
  /**
   * Rows per scene: row 0 (main menu) steps components 0 to 5, the logo, mode label, play icon and
   * the three icons below it; row 5 (options) steps the two option labels, the right soft-key area
   * and the logo; rows 1 and 2 step the text box or the panel plus the right soft-key area; row 4
   * adds the left soft-key area. Rows 3 and 6 are not set here.
   */
  private void initAnimationSequences()
  {
    this._animationSequence[0][0] = 0;
    this._animationSequence[0][1] = 1;
    this._animationSequence[0][2] = 2;
    this._animationSequence[0][3] = 3;
    this._animationSequence[0][4] = 4;
    this._animationSequence[0][5] = 5;
    this._animationSequence[0][6] = -1;
    this._animationSequence[0][7] = -1;
    this._animationSequence[0][8] = -1;
    this._animationSequence[0][9] = -1;
    this._animationSequence[0][10] = -1;
    
    this._animationSequence[5][0] = 6;
    this._animationSequence[5][1] = 7;
    this._animationSequence[5][2] = 11;
    this._animationSequence[5][3] = 0;
    this._animationSequence[5][4] = -1;
    this._animationSequence[5][5] = -1;
    this._animationSequence[5][6] = -1;
    this._animationSequence[5][7] = -1;
    this._animationSequence[5][8] = -1;
    this._animationSequence[5][9] = -1;
    this._animationSequence[5][10] = -1;
    
    this._animationSequence[1][0] = 9;
    this._animationSequence[1][1] = 11;
    this._animationSequence[1][2] = -1;
    this._animationSequence[1][3] = -1;
    this._animationSequence[1][4] = -1;
    this._animationSequence[1][5] = -1;
    this._animationSequence[1][6] = -1;
    this._animationSequence[1][7] = -1;
    this._animationSequence[1][8] = -1;
    this._animationSequence[1][9] = -1;
    this._animationSequence[1][10] = -1;
    
    this._animationSequence[2][0] = 8;
    this._animationSequence[2][1] = 11;
    this._animationSequence[2][2] = -1;
    this._animationSequence[2][3] = -1;
    this._animationSequence[2][4] = -1;
    this._animationSequence[2][5] = -1;
    this._animationSequence[2][6] = -1;
    this._animationSequence[2][7] = -1;
    this._animationSequence[2][8] = -1;
    this._animationSequence[2][9] = -1;
    this._animationSequence[2][10] = -1;
    
    this._animationSequence[4][0] = 9;
    this._animationSequence[4][1] = 11;
    this._animationSequence[4][2] = 10;
    this._animationSequence[4][3] = -1;
    this._animationSequence[4][4] = -1;
    this._animationSequence[4][5] = -1;
    this._animationSequence[4][6] = -1;
    this._animationSequence[4][7] = -1;
    this._animationSequence[4][8] = -1;
    this._animationSequence[4][9] = -1;
    this._animationSequence[4][10] = -1;
  }
  
  /**
   * Builds twelve components, each tied to one layout rectangle, and starts their show animation
   * with a per-component argument; showAnimationComponent and hideAnimationComponent repeat the
   * same index-to-argument pairs. It needs the rectangles from calculatePositions.
   */
  private void initAnimationComponents()
  {
    this._animationComponents[0] = new AnimationComponent(this.mainCanvas, this.rectTopBig, _WIDTH, _HEIGHT);
    this._animationComponents[0].startShowAnimation(2);
    
    this._animationComponents[1] = new AnimationComponent(this.mainCanvas, this.rectItems[9], _WIDTH, _HEIGHT);
    this._animationComponents[1].startShowAnimation(0);
    
    this._animationComponents[2] = new AnimationComponent(this.mainCanvas, this.rectItems[0], _WIDTH, _HEIGHT);
    this._animationComponents[2].startShowAnimation(1);
    
    this._animationComponents[3] = new AnimationComponent(this.mainCanvas, this.rectItems[6], _WIDTH, _HEIGHT);
    this._animationComponents[3].startShowAnimation(3);
    
    this._animationComponents[4] = new AnimationComponent(this.mainCanvas, this.rectItems[5], _WIDTH, _HEIGHT);
    this._animationComponents[4].startShowAnimation(3);
    
    this._animationComponents[5] = new AnimationComponent(this.mainCanvas, this.rectItems[2], _WIDTH, _HEIGHT);
    this._animationComponents[5].startShowAnimation(3);
    
    this._animationComponents[6] = new AnimationComponent(this.mainCanvas, this.rectItems[1], _WIDTH, _HEIGHT);
    this._animationComponents[6].startShowAnimation(0);
    
    this._animationComponents[7] = new AnimationComponent(this.mainCanvas, this.rectItems[3], _WIDTH, _HEIGHT);
    this._animationComponents[7].startShowAnimation(1);
    
    this._animationComponents[8] = new AnimationComponent(this.mainCanvas, this.rectPanel, _WIDTH, _HEIGHT);
    this._animationComponents[8].startShowAnimation(2);
    
    this._animationComponents[9] = new AnimationComponent(this.mainCanvas, this.rectText, _WIDTH, _HEIGHT);
    this._animationComponents[9].startShowAnimation(3);
    
    this._animationComponents[10] = new AnimationComponent(this.mainCanvas, this.rectItems[7], _WIDTH, _HEIGHT);
    this._animationComponents[10].startShowAnimation(1);
    
    this._animationComponents[11] = new AnimationComponent(this.mainCanvas, this.rectItems[8], _WIDTH, _HEIGHT);
    this._animationComponents[11].startShowAnimation(0);
  }
  
  /**
   * Called by animationController when a transition enters its show phase; it restarts every
   * component, but animationComponentsUpdate steps only the new scene's row.
   */
  private void showAnimationComponent()
  {
    this._animationComponents[0].startShowAnimation(2);
    
    this._animationComponents[1].startShowAnimation(0);
    
    this._animationComponents[2].startShowAnimation(1);
    
    this._animationComponents[3].startShowAnimation(3);
    
    this._animationComponents[4].startShowAnimation(3);
    
    this._animationComponents[5].startShowAnimation(3);
    
    this._animationComponents[6].startShowAnimation(0);
    
    this._animationComponents[7].startShowAnimation(1);
    
    this._animationComponents[8].startShowAnimation(2);
    
    this._animationComponents[9].startShowAnimation(3);
    
    this._animationComponents[10].startShowAnimation(1);
    
    this._animationComponents[11].startShowAnimation(0);
  }
  
  /**
   * Starts the hide animation on all twelve components with the same arguments as the show calls;
   * animationComponentsUpdate then steps only the current scene's row until none of it is running.
   */
  private void hideAnimationComponent()
  {
    this._animationComponents[0].startHideAnimation(2);
    
    this._animationComponents[1].startHideAnimation(0);
    
    this._animationComponents[2].startHideAnimation(1);
    
    this._animationComponents[3].startHideAnimation(3);
    
    this._animationComponents[4].startHideAnimation(3);
    
    this._animationComponents[5].startHideAnimation(3);
    
    this._animationComponents[6].startHideAnimation(0);
    
    this._animationComponents[7].startHideAnimation(1);
    
    this._animationComponents[8].startHideAnimation(2);
    
    this._animationComponents[9].startHideAnimation(3);
    
    this._animationComponents[10].startHideAnimation(1);
    
    this._animationComponents[11].startHideAnimation(0);
  }
  
  /**
   * Clears references only; freeResources releases the underlying resources.
   */
  private void freeGraphics()
  {
    this._imgGameLogo = null;
    this._imgCorpLogo = null;
    this._imgMenuBg = null;
    this._sprArrows = null;
    this._sprIconPlay = null;
    this._sprIconPlaySelector = null;
    this._sprIconsFk = null;
    this._sprIconsMenu = null;
    this._sprIconsMenuSelector = null;
    this._sprWindow = null;
    this._sprTxtSelector = null;
  }
  
  /**
   * Wraps the version line to the panel width and the instructions to the text box width, so it
   * must run after calculatePositions. The version line joins the upper-cased MIDlet-Name and the
   * MIDlet-Version application properties. Instructions are text entry 1, a blank line, text entry
   * 16 and two trailing newlines, drawn with the line height reduced by 2 pixels; textOffsetY is
   * reset so the text starts at its top.
   */
  public void prepareTxt()
  {
    String controls = "";
    this.textOffsetY = 0;
    
    controls = Resources.resTexts[0].getHashedString(16);
    
    this.versionOfGame.prepareText(((MIDlet)X.singleton).getAppProperty("MIDlet-Name").toUpperCase() + ", " + ((MIDlet)X.singleton).getAppProperty("MIDlet-Version"), this.rectPanel.width);
    
    this.instruction.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n" + controls + "\n\n", this.rectText.width);
    this.instruction.setLineHeightCorrection(-2);
  }
  
  /**
   * Graphics mode 0, 1 or 2, changed from the main menu mode label and passed to ScreenGame when
   * play starts.
   */
  private int _iMode = 0;
  int _finalHeight;
  int _off;
  
  /**
   * Applies the mode passed to the constructor: 3 or more is reset to 0, then the mode picks the
   * logo image, the background image and the fill color used by paintBackground. Mode 1 uses image
   * slots 2 and 5, mode 2 slots 3 and 6, and any other value slots 1 and 4.
   */
  private void initMode()
  {
    if (this._iMode >= 3) {
      this._iMode = 0;
    }
    if (this._iMode == 1)
    {
      this._imgGameLogo = Resources.resImgs[2];
      this._imgMenuBg = Resources.resImgs[5];
      this._iColorBg = 2187646;
    }
    else if (this._iMode == 2)
    {
      this._imgGameLogo = Resources.resImgs[3];
      this._imgMenuBg = Resources.resImgs[6];
      this._iColorBg = 7521170;
    }
    else
    {
      this._imgGameLogo = Resources.resImgs[1];
      this._imgMenuBg = Resources.resImgs[4];
      this._iColorBg = 15691352;
    }
  }
  
  /**
   * Advances to the next mode with wraparound, 0 to 1 to 2 to 0, and swaps the same logo,
   * background and color as initMode. getButtonName reads _iMode, so the mode label text changes
   * on the next paint.
   */
  private void changeGraphicsForMode()
  {
    this._iMode += 1;
    if (this._iMode >= 3) {
      this._iMode = 0;
    }
    if (this._iMode == 1)
    {
      this._imgGameLogo = Resources.resImgs[2];
      this._imgMenuBg = Resources.resImgs[5];
      this._iColorBg = 2187646;
    }
    else if (this._iMode == 2)
    {
      this._imgGameLogo = Resources.resImgs[3];
      this._imgMenuBg = Resources.resImgs[6];
      this._iColorBg = 7521170;
    }
    else
    {
      this._imgGameLogo = Resources.resImgs[1];
      this._imgMenuBg = Resources.resImgs[4];
      this._iColorBg = 15691352;
    }
  }
  
  boolean check = false;
  
  /**
   * Stores whether sound was on in check and stops playback; afterInteruption plays the menu track
   * again with the same arguments used elsewhere.
   */
  public void beforeInteruption()
  {
    this.check = MainCanvas.soundManager.IsSoundOn();
    MainCanvas.soundManager.Stop();
  }
  
  public void afterInteruption()
  {
    MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
  }
  
  /**
   * Lays out every rectangle from the canvas size, the height of font 0 and sprite sizes. Example
   * with a 240x320 canvas, 16-pixel font, 20x20 soft-key frames, a 64x64 play icon and 32x32 menu
   * icons: rectPanel is (0,16,240,288) and rectText is (20,36,200,288-(16+20)=252).
   */
  private void calculatePositions()
  {
    int itemHeight = Resources.resGFonts[0].getHeight();
    int itemWidth = _WIDTH;
    
    int posX = _WIDTH >> 1;
    int posY = (_HEIGHT >> 1) - (itemHeight << 1);
    if (this._sprWindow == null) {
      this._sprWindow = Resources.resSprs[4];
    }
    int rectTextOffsetX = this._sprIconsFk.getWidth();
    int rectTextOffsetY = this._sprIconsFk.getHeight();
    
    this.rectPanel = new Rectangle(0, itemHeight, _WIDTH, _HEIGHT - (itemHeight << 1));
    
    this.rectText = new Rectangle(rectTextOffsetX, this.rectPanel.y + rectTextOffsetY, _WIDTH - (rectTextOffsetX << 1), this.rectPanel.height - (this.rectPanel.y + rectTextOffsetY));
    
    this.rectTitle = new Rectangle(posX, itemHeight / 2, itemWidth, itemHeight);
    
    // Soft-key areas are two frames wide and tall in the bottom corners; in the example the left
    // one is (0,280,40,40) and the right one (200,280,40,40). Storing them in rectItems[7] and [8]
    // lets pointerPressed hit-test them.
    this.rectItems[7] = (this.rectLeftFk = new Rectangle(0, _HEIGHT - (this._sprIconsFk.getHeight() << 1), this._sprIconsFk.getWidth() * 2, this._sprIconsFk.getHeight() * 2));
    
    this.rectBB_BACK = new Rectangle(0, MainCanvas.HEIGHT - itemHeight, _WIDTH - this._sprIconsFk.getWidth(), itemHeight);
    
    this.rectItems[8] = (this.rectRightFk = new Rectangle(this.mainCanvas.getWidth() - (this._sprIconsFk.getWidth() << 1), _HEIGHT - (this._sprIconsFk.getHeight() << 1), this._sprIconsFk.getWidth() * 2, this._sprIconsFk.getHeight() * 2));
    
    this.rectBB_MENU = new Rectangle(this._sprIconsFk.getWidth(), MainCanvas.HEIGHT - itemHeight, _WIDTH, itemHeight);
    
    // The play icon is centered horizontally and sits two menu-icon heights above the bottom: x =
    // 120-32 = 88 and y = 320-64-64 = 192 in the example.
    this.rectItems[0] = new Rectangle((_WIDTH >> 1) - (this._sprIconPlay.getWidth() >> 1), _HEIGHT - this._sprIconPlay.getHeight() - (this._sprIconsMenu.getHeight() << 1), this._sprIconPlay.getWidth(), this._sprIconPlay.getHeight());
    
    // The mode label row spans the full width, one and a half font heights above the play icon: y
    // = 192-16-8 = 168.
    this.rectItems[9] = new Rectangle(0, this.rectItems[0].y - itemHeight - (itemHeight >> 1), _WIDTH, itemHeight);
    
    // Bottom icon row: item 2 is centered, item 6 one and a half icon widths to its left and item
    // 5 the same distance to its right. Example: pX = 104, pXoffset = 48 and pY = 192+64+8 = 264,
    // giving x values of 56, 104 and 152; the gap below the play icon is a quarter of the icon
    // width.
    int pX = (_WIDTH >> 1) - (this._sprIconsMenu.getWidth() >> 1);
    int pXoffset = this._sprIconsMenu.getWidth() + (this._sprIconsMenu.getWidth() >> 1);
    int pY = this.rectItems[0].y + this.rectItems[0].height + (this._sprIconsMenu.getWidth() >> 2);
    
    this.rectItems[2] = new Rectangle(pX, pY, this._sprIconsMenu.getWidth(), this._sprIconsMenu.getHeight());
    
    this.rectItems[6] = new Rectangle(pX - pXoffset, pY, this._sprIconsMenu.getWidth(), this._sprIconsMenu.getHeight());
    
    this.rectItems[5] = new Rectangle(pX + pXoffset, pY, this._sprIconsMenu.getWidth(), this._sprIconsMenu.getHeight());
    
    // Option labels: item 1 is centered vertically at y = 160-8 = 152 and item 3 is two font
    // heights lower at 184.
    posX = 0;
    this.rectItems[1] = new Rectangle(posX, posY = (_HEIGHT >> 1) - (itemHeight >> 1), _WIDTH, itemHeight);
    this.rectItems[3] = new Rectangle(posX, posY += (itemHeight << 1), _WIDTH, itemHeight);
    
    // rectTopBig holds the logo's center point, not its corner, because paintGameLogo draws with
    // anchor 3 (HCENTER | VCENTER): x = 120 and y = 168/2 = 84, halfway down to the mode label.
    this.rectTopBig = new Rectangle(_WIDTH >> 1, this.rectItems[9].y >> 1, this._imgGameLogo.getWidth(), this._imgGameLogo.getHeight());
  }
  
  /**
   * Countdown used by musicInteruptUpdate, one step per update.
   */
  int cycle = 10;
  private int musicControler = 0;
  
  /**
   * Runs once per tick: the music check, then animationController, which may start a whole set of
   * hide or show animations, then the stepping, so animations started in a tick also advance in
   * it. Only the instructions scene scrolls, and it repaints only when scrolling set needRepaint.
   */
  public void update(long lastRunLenght)
  {
    musicInteruptUpdate();
    animationController();
    animationComponentsUpdate();
    if (this.actualSceen == 1)
    {
      textMove();
      if (this.needRepaint) {
        this.mainCanvas.repaint();
      }
    }
  }
  
  /**
   * Transition phase: stop (nothing running), show (new scene animating in) or hide (old scene
   * animating out). changeSequence tells animationController to start the animations for the phase
   * just entered.
   */
  private int _sequenceStop = 0;
  private int _sequenceShow = 1;
  private int _sequenceHide = 2;
  private int _sequence = 0;
  boolean changeSequence = false;
  private int nextScreen;
  
  /**
   * Acts once per phase change: on show or hide it starts that animation on all components and
   * clears changeSequence, and on stop it only clears the flag. The return value is always false.
   */
  private boolean animationController()
  {
    if (this.changeSequence) {
      if (this._sequence == this._sequenceShow)
      {
        showAnimationComponent();
        
        this.changeSequence = false;
      }
      else if (this._sequence == this._sequenceHide)
      {
        hideAnimationComponent();
        
        this.changeSequence = false;
      }
      else if (this._sequence == this._sequenceStop)
      {
        this.changeSequence = false;
      }
    }
    return false;
  }
  
  private void animationComponentsUpdate()
  {
    boolean _return = false;
    // Row actualSceen of _animationSequence lists indices into _animationComponents, and -1
    // entries are skipped. A component is stepped while isAnimationStopped() returns false, with
    // a repaint for each one stepped.
    for (int i = 0; i < this._animationSequence[this.actualSceen].length; i++) {
      if ((this._animationSequence[this.actualSceen][i] != -1) && (this._animationComponents[this._animationSequence[this.actualSceen][i]] != null) && (!this._animationComponents[this._animationSequence[this.actualSceen][i]].isAnimationStopped()))
      {
        this._animationComponents[this._animationSequence[this.actualSceen][i]].update();
        this.mainCanvas.repaint();
        
        _return = true;
      }
    }
    // When no component of the current row is still running, the phase advances: a finished hide
    // switches actualSceen to nextScreen and raises changeSequence so the next tick starts the
    // show, and a finished show goes to stop. Example: select on item 6 calls startAnimation(true,
    // 5); row 0 hides, then actualSceen becomes 5 and row 5 animates in.
    if (!_return) {
      if (this._sequence == this._sequenceHide)
      {
        // For scene 3 the game screen is created and handed to the canvas before the scene switch.
        if (this.nextScreen == 3) {
          startGameScreen();
        }
        this._sequence = this._sequenceShow;
        this.actualSceen = this.nextScreen;
        this.changeSequence = true;
      }
      else if (this._sequence == this._sequenceShow)
      {
        this._sequence = this._sequenceStop;
      }
    }
  }
  
  /**
   * Begins a transition by recording the target scene and entering the hide phase; with
   * changeSequencem true the next animationController call starts the hide animations, and every
   * caller here passes true.
   */
  private void startAnimation(boolean changeSequencem, int nextScreen)
  {
    this.changeSequence = changeSequencem;
    this.nextScreen = nextScreen;
    this._sequence = this._sequenceHide;
  }
  
  /**
   * Creates the game screen with the current mode and, if sound is on, stops the menu track and
   * plays the game track before registering the screen with the canvas.
   */
  private void startGameScreen()
  {
    ScreenGame sg = new ScreenGame(this.mainCanvas, this._iMode);
    if (MainCanvas.soundManager.IsSoundOn())
    {
      MainCanvas.soundManager.Stop();
      MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
    }
    this.mainCanvas.changeLastActiveScreen(sg);
  }
  
  /**
   * Runs only while MainCanvas.interuption_nokia is 0. cycle counts down once per update from 10;
   * at 0 it checks MainCanvas.nokia, and when that is 1 it clears it, plays the menu track if
   * musicControler is 1, and reloads cycle with 10. While nokia stays 0, cycle stays at 0 and the
   * check repeats every tick.
   */
  private void musicInteruptUpdate()
  {
    MainCanvas canvas = this.mainCanvas;
    if (MainCanvas.interuption_nokia == 0) {
      if (this.cycle > 0) {
        this.cycle -= 1;
      } else {
        canvas = this.mainCanvas;
        if (MainCanvas.nokia == 1)
        {
          canvas = this.mainCanvas;
          MainCanvas.nokia = 0;
          if (this.musicControler == 1)
          {
            canvas = this.mainCanvas;
            MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
            this.musicControler = 0;
          }
          this.cycle = 10;
        }
      }
    }
  }
  
  /**
   * Draws the background, then the current scene, then the soft-key icons; scene 3 and any
   * unlisted value draw only the background and soft keys.
   */
  public void paint(Graphics g)
  {
    paintBackground(g);
    switch (this.actualSceen)
    {
    case 0: 
      paintGameLogo(g);
      paintMainMenuDialogItems(g);
      break;
    case 1: 
      paintInstrusctionTxt(g);
      paintArrows(g);
      break;
    case 2: 
      paintAboutLogo(g);
      break;
    case 4: 
      paintQuit(g);
      break;
    case 5: 
      paintGameLogo(g);
      paintOptionDialogItems(g);
    }
    paintFK(g);
  }
  
  /**
   * Background fill color; initMode and changeGraphicsForMode replace it per mode.
   */
  int _iColorBg = 15691352;
  
  /**
   * Fills the whole canvas with _iColorBg and centers the mode's background image on it, anchor 3
   * centering the image on the given point.
   */
  public void paintBackground(Graphics g)
  {
    g.setColor(this._iColorBg);
    g.fillRect(0, 0, this.mainCanvas.getWidth(), this.mainCanvas.getHeight());
    
    g.drawImage(this._imgMenuBg, _WIDTH >> 1, _HEIGHT >> 1, 3);
  }
  
  public void paintGameLogo(Graphics g)
  {
    g.drawImage(this._imgGameLogo, this.rectTopBig.x, this.rectTopBig.y, 3);
  }
  
  /**
   * Draws the instruction text in rectText shifted by textOffsetY, passing 20 as PreparedText's
   * anchor value.
   */
  private void paintInstrusctionTxt(Graphics g)
  {
    this.instruction.drawText(g, this.rectText, this.textOffsetY, 20);
  }
  
  /**
   * Draws the up arrow (frame 0) above rectText and the down arrow (frame 1) below it according to
   * scrollUP and scrollDOWN; with both false nothing is drawn. The x expression parses as
   * ((rectText.x + rectText.width) >> 1) minus a quarter of the arrow width, since + binds tighter
   * than >>: with rectText at x 20 and width 200 that is 110 minus the quarter width.
   */
  private void paintArrows(Graphics g)
  {
    if ((this.scrollDOWN) && (this.scrollUP))
    {
      this._sprArrows.setPosition((this.rectText.x + this.rectText.width >> 1) - (this._sprArrows.getWidth() >> 2), this.rectText.y - this._sprArrows.getHeight() - (this._sprArrows.getHeight() >> 1));
      this._sprArrows.setFrame(0);
      this._sprArrows.paint(g);
      
      this._sprArrows.setPosition((this.rectText.x + this.rectText.width >> 1) - (this._sprArrows.getWidth() >> 2), this.rectText.y + this.rectText.height + this._sprArrows.getWidth());
      
      this._sprArrows.setFrame(1);
      this._sprArrows.paint(g);
    }
    else if ((!this.scrollDOWN) && (this.scrollUP))
    {
      this._sprArrows.setPosition((this.rectText.x + this.rectText.width >> 1) - (this._sprArrows.getWidth() >> 2), this.rectText.y - this._sprArrows.getHeight() - (this._sprArrows.getHeight() >> 1));
      
      this._sprArrows.setFrame(0);
      this._sprArrows.paint(g);
    }
    // This test stands apart from the chain above but cannot repeat a case handled there, since it
    // needs scrollUP false.
    if ((this.scrollDOWN) && (!this.scrollUP))
    {
      this._sprArrows.setPosition((this.rectText.x + this.rectText.width >> 1) - (this._sprArrows.getWidth() >> 2), this.rectText.y + this.rectText.height + this._sprArrows.getWidth());
      
      this._sprArrows.setFrame(1);
      this._sprArrows.paint(g);
    }
  }
  
  /**
   * versionOfGame is shared with paintQuit, which prepares different text into it, so both
   * re-prepare it on every paint before drawing. The corporate logo is centered in rectPanel and
   * the version line drawn in rectPanel with an offset of one soft-key frame height and anchor
   * value 33.
   */
  private void paintAboutLogo(Graphics g)
  {
    g.drawImage(this._imgCorpLogo, this.rectPanel.getCenterX(), this.rectPanel.getCenterY(), 3);
    
    this.versionOfGame.prepareText(((MIDlet)X.singleton).getAppProperty("MIDlet-Name").toUpperCase() + ", " + ((MIDlet)X.singleton).getAppProperty("MIDlet-Version"), this.rectPanel.width);
    
    this.versionOfGame.drawText(g, this.rectPanel, this._sprIconsFk.getHeight(), 33);
  }
  
  /**
   * Wraps text entry 2 to rectText and draws it with anchor value 3.
   */
  private void paintQuit(Graphics g)
  {
    this.versionOfGame.prepareText(Resources.resTexts[0].getHashedString(2), this.rectText.width);
    this.versionOfGame.drawText(g, this.rectText, 0, 3);
  }
  
  /**
   * Scene 4 shows frames 4 and 5 at the left and right soft-key areas, scenes other than 0 and 4
   * show frame 6 on the right only, and the main menu shows none. Each frame goes in the bottom
   * half of its two-frame area, the right one in its right half: with rectRightFk (200,280,40,40)
   * and 20x20 frames the sprite is placed at (220,300).
   */
  private void paintFK(Graphics g)
  {
    if (this.actualSceen == 4)
    {
      this._sprIconsFk.setFrame(4);
      this._sprIconsFk.setPosition(this.rectItems[7].x, this.rectItems[7].y + this._sprIconsFk.getHeight());
      this._sprIconsFk.paint(g);
      
      this._sprIconsFk.setFrame(5);
      this._sprIconsFk.setPosition(this.rectItems[8].x + this._sprIconsFk.getWidth(), this.rectItems[8].y + this._sprIconsFk.getHeight());
      
      this._sprIconsFk.paint(g);
    }
    else if (this.actualSceen != 0)
    {
      this._sprIconsFk.setFrame(6);
      this._sprIconsFk.setPosition(this.rectItems[8].x + this._sprIconsFk.getWidth(), this.rectItems[8].y + this._sprIconsFk.getHeight());
      
      this._sprIconsFk.paint(g);
    }
  }
  
  /**
   * Each item is drawn once, with the selector only when its id equals selectedCompId. The sound
   * icon (id 2) uses frame 0 while sound is on and 1 while off, so a toggle shows on the next
   * paint; items 5 and 6 use frames 2 and 3.
   */
  private void paintMainMenuDialogItems(Graphics g)
  {
    if (this.selectedCompId == 0) {
      paintGraphicsButton(g, this.selectedCompId, 0, true);
    } else {
      paintGraphicsButton(g, 0, 0, false);
    }
    if (this.selectedCompId == 2) {
      paintGraphicsButton(g, this.selectedCompId, MainCanvas.soundManager.IsSoundOn() ? 0 : 1, true);
    } else {
      paintGraphicsButton(g, 2, MainCanvas.soundManager.IsSoundOn() ? 0 : 1, false);
    }
    if (this.selectedCompId == 6) {
      paintGraphicsButton(g, this.selectedCompId, 3, true);
    } else {
      paintGraphicsButton(g, 6, 3, false);
    }
    if (this.selectedCompId == 5) {
      paintGraphicsButton(g, this.selectedCompId, 2, true);
    } else {
      paintGraphicsButton(g, 5, 2, false);
    }
    if (this.selectedCompId == 9) {
      paintTextButton(g, this.selectedCompId, 0, true);
    } else {
      paintTextButton(g, 9, 0, false);
    }
  }
  
  /**
   * The options scene shows only labels 1 and 3, each wrapped to its own rectangle.
   */
  private void paintOptionDialogItems(Graphics g)
  {
    if (this.selectedCompId == 1) {
      paintTextButton(g, this.selectedCompId, 0, true);
    } else {
      paintTextButton(g, 1, 0, false);
    }
    if (this.selectedCompId == 3) {
      paintTextButton(g, this.selectedCompId, 0, true);
    } else {
      paintTextButton(g, 3, 0, false);
    }
  }
  
  /**
   * _type is the component id and rectItems index; id 0 uses the play sprites and any other id the
   * shared menu icon sprite, repositioned on each call. When active, the matching selector sprite
   * is painted on top at the same corner, and a null rectangle draws nothing.
   */
  private void paintGraphicsButton(Graphics g, int _type, int frame, boolean active)
  {
    if (active)
    {
      if (_type == 0)
      {
        this._sprIconPlay.setFrame(frame);
        this._sprIconPlay.setPosition(this.rectItems[_type].x, this.rectItems[_type].y);
        this._sprIconPlay.paint(g);
        
        this._sprIconPlaySelector.setPosition(this.rectItems[_type].x, this.rectItems[_type].y);
        this._sprIconPlaySelector.paint(g);
      }
      else if (this.rectItems[_type] != null)
      {
        this._sprIconsMenu.setFrame(frame);
        this._sprIconsMenu.setPosition(this.rectItems[_type].x, this.rectItems[_type].y);
        this._sprIconsMenu.paint(g);
        if (this._sprIconsMenuSelector == null) {}
        this._sprIconsMenuSelector.setPosition(this.rectItems[_type].x, this.rectItems[_type].y);
        this._sprIconsMenuSelector.paint(g);
      }
    }
    else if (_type == 0)
    {
      this._sprIconPlay.setFrame(frame);
      this._sprIconPlay.setPosition(this.rectItems[_type].x, this.rectItems[_type].y);
      this._sprIconPlay.paint(g);
    }
    else
    {
      this._sprIconsMenu.setFrame(frame);
      this._sprIconsMenu.setPosition(this.rectItems[_type].x, this.rectItems[_type].y);
      this._sprIconsMenu.paint(g);
    }
  }
  
  /**
   * Wraps the label to rectItems[_type] and draws it with anchor value 3; when active it also lays
   * three selector tiles just under the rectangle, centered on it. Example: tile width 10 and
   * center x 120 give _iStart = 120-10-5 = 105 and tiles at 105, 115 and 125, covering 105 to 135.
   */
  private void paintTextButton(Graphics g, int _type, int frame, boolean active)
  {
    if (active)
    {
      this.menuItem.prepareText(getButtonName(_type), this.rectItems[_type].width);
      this.menuItem.drawText(g, this.rectItems[_type], 0, 3);
      
      int _iStart = this.rectItems[_type].getCenterX() - this._sprTxtSelector.getWidth() - (this._sprTxtSelector.getWidth() >> 1);
      
      int _iLenght = _iStart + this._sprTxtSelector.getWidth() * 3;
      for (int _iDx = _iStart; _iDx < _iLenght; _iDx += this._sprTxtSelector.getWidth())
      {
        this._sprTxtSelector.setPosition(_iDx, this.rectItems[_type].y + this.rectItems[_type].height);
        this._sprTxtSelector.paint(g);
      }
    }
    else
    {
      this.menuItem.prepareText(getButtonName(_type), this.rectItems[_type].width);
      this.menuItem.drawText(g, this.rectItems[_type], 0, 3);
    }
  }
  
  /**
   * Id 9, the mode label, shows text 81 for mode 0, 82 for mode 1 and 80 otherwise; ids 1, 3 and 2
   * have fixed texts, and any other id yields "NAN".
   */
  private String getButtonName(int _idx)
  {
    if (_idx == 9)
    {
      if (this._iMode == 0) {
        return Resources.resTexts[0].getHashedString(81);
      }
      if (this._iMode == 1) {
        return Resources.resTexts[0].getHashedString(82);
      }
      return Resources.resTexts[0].getHashedString(80);
    }
    if (_idx == 1) {
      return Resources.resTexts[0].getHashedString(22);
    }
    if (_idx == 3) {
      return Resources.resTexts[0].getHashedString(23);
    }
    if (_idx == 2) {
      return Resources.resTexts[0].getHashedString(10);
    }
    return "NAN";
  }
  
  /**
   * Presses have no effect; keyboard handling runs on release.
   */
  public void keyPressed(int keyCode) {}
  
  private boolean releasedTouch = false;
  
  /**
   * Keyboard handler, also fed codes -5, -6, -7 and 53 by the pointer handlers. The right soft key
   * goes back one level, the left soft key quits only on scene 4, and other keys move the
   * selection or activate on scenes 0 and 5; all paths through the active branch except one early
   * return request a repaint.
   */
  public void keyReleased(int keyCode)
  {
    this.lastAction = keyCode;
    if (this.activeButton) {
      if (Keys.isFKRightCode(keyCode)) {
        // Back targets: instructions returns to options with label 1 selected and the scroll
        // reset, about returns to options setting only selectorCompId to 3, and the quit
        // confirmation and options return to the main menu. On the main menu the right soft key
        // does nothing.
        switch (this.actualSceen)
        {
        case 1: 
          startAnimation(true, 5);
          this.selectedCompId = 1;
          this.selectorCompId = 1;
          this.textOffsetY = 0;
          break;
        case 2: 
          startAnimation(true, 5);
          this.selectorCompId = 3;
          break;
        case 4: 
          startAnimation(true, 0);
          this.selectorCompId = 0;
          break;
        case 5: 
          startAnimation(true, 0);
          this.selectedCompId = 0;
          this.selectorCompId = 0;
          
          break;
        }
      } else if (Keys.isFKLeftCode(keyCode)) {
        if (this.actualSceen == 4) {
          X.quitApp();
        }
      } else {
        // The digit keys '1', '3', '9' and '7' (codes 49, 51, 57 and 55) are ignored, though the
        // selector sync below still runs.
        if ((keyCode != 49) && (keyCode != 51) && (keyCode != 57) && (keyCode != 55)) {
          switch (this.actualSceen)
          {
          case 0: 
            // Main menu selection graph. By position, action 1 steps upward with wraparound (0 to
            // 9, 9 to the icon row at 2, 2 to 0) and action 2 steps downward, while from items 5
            // and 6 they jump to 0 and 9. Actions 3 and 4 move left and right along the icon row
            // 6, 2, 5, wrapping at the ends, and action 5 activates.
            switch (this.selectedCompId)
            {
            case 0: 
              if (Keys.isActionGeneratedByKey(1, keyCode)) {
                this.selectedCompId = 9;
              } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                this.selectedCompId = 2;
              } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                // Hides the menu and moves to scene 3, which creates ScreenGame.
                startAnimation(true, 3);
              }
              break;
            case 2: 
              if (Keys.isActionGeneratedByKey(1, keyCode)) {
                this.selectedCompId = 0;
              } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                this.selectedCompId = 9;
              } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                this.selectedCompId = 6;
              } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                this.selectedCompId = 5;
              } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                // Toggles sound and stops or plays the menu track to match; the sound icon's frame
                // shows the new state.
                if (MainCanvas.soundManager.IsSoundOn())
                {
                  MainCanvas.soundManager.SetSoundOn(false);
                  MainCanvas.soundManager.Stop();
                }
                else
                {
                  MainCanvas.soundManager.SetSoundOn(true);
                  MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                }
              }
              break;
            case 5: 
              if (Keys.isActionGeneratedByKey(3, keyCode)) {
                this.selectedCompId = 2;
              } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                this.selectedCompId = 9;
              } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
                this.selectedCompId = 0;
              } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                this.selectedCompId = 6;
              } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                // Opens the quit confirmation, scene 4.
                startAnimation(true, 4);
              }
              break;
            case 6: 
              if (Keys.isActionGeneratedByKey(3, keyCode)) {
                this.selectedCompId = 5;
              } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                this.selectedCompId = 9;
              } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
                this.selectedCompId = 0;
              } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                this.selectedCompId = 2;
              } else if (Keys.isActionGeneratedByKey(5, keyCode))
              {
                // Opens the options scene with label 1 selected; the return skips the shared tail
                // below, so lastAction and force keep their earlier values and repainting is left
                // to the animation steps.
                startAnimation(true, 5);
                this.selectedCompId = 1;
                this.selectorCompId = 1;
                return;
              }
              break;
            case 9: 
              if (Keys.isActionGeneratedByKey(1, keyCode)) {
                this.selectedCompId = 2;
              } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                this.selectedCompId = 0;
              } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                // Cycles the graphics mode in place, with no scene change.
                changeGraphicsForMode();
              }
              break;
            }
            break;
          case 1: 
            // The instructions scene takes no action here; textMove scrolls by polling held
            // actions 1 and 2 each update.
            if (Keys.isActionGeneratedByKey(1, keyCode)) {
              break;
            }
            if (Keys.isActionGeneratedByKey(2, keyCode)) {
              break;
            }
            break;
          case 5: 
            switch (this.selectedCompId)
            {
            // Options has two labels, so actions 1 and 2 both switch to the other one; action 5
            // opens instructions (scene 1) from label 1 or about (scene 2) from label 3.
            case 1: 
              if (Keys.isActionGeneratedByKey(1, keyCode)) {
                this.selectedCompId = 3;
              } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                this.selectedCompId = 3;
              } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                startAnimation(true, 1);
              }
              break;
            case 3: 
              if (Keys.isActionGeneratedByKey(1, keyCode)) {
                this.selectedCompId = 1;
              } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                this.selectedCompId = 1;
              } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                startAnimation(true, 2);
              }
              break;
            }
            break;
          }
        }
        // Keeps selectorCompId, lastAction and force equal to the new selection; pointerReleased
        // later restores selectedCompId from force for item 5.
        this.selectorCompId = this.selectedCompId;
        this.lastAction = this.selectedCompId;
        
        this.force = this.selectedCompId;
      }
      this.mainCanvas.repaint();
    }
  }
  
  /**
   * These initializers run before the constructor body assigns selectedCompId, so all three start
   * at 0 rather than at the constructor's selectedItem.
   */
  private int sel = this.selectedCompId;
  private int pressedCompId = this.selectedCompId;
  private int force = this.selectedCompId;
  int lastAction;
  
  /**
   * Lists which component ids can be touched on the current scene: play, the three icons and the
   * mode label on the main menu, the two soft-key areas on scenes 1, 2 and 4, and the two labels
   * plus soft-key areas on options. Scene 3 and any other value accept none.
   */
  private boolean getButtonPerScreen(int _iItem)
  {
    switch (this.actualSceen)
    {
    case 0: 
      if (_iItem == 0) {
        return true;
      }
      if (_iItem == 2) {
        return true;
      }
      if (_iItem == 5) {
        return true;
      }
      if (_iItem == 6) {
        return true;
      }
      if (_iItem == 9) {
        return true;
      }
      break;
    case 1: 
      if (_iItem == 7) {
        return true;
      }
      if (_iItem == 8) {
        return true;
      }
      break;
    case 2: 
      if (_iItem == 7) {
        return true;
      }
      if (_iItem == 8) {
        return true;
      }
      break;
    case 4: 
      if (_iItem == 7) {
        return true;
      }
      if (_iItem == 8) {
        return true;
      }
      break;
    case 5: 
      if (_iItem == 1) {
        return true;
      }
      if (_iItem == 3) {
        return true;
      }
      if (_iItem == 7) {
        return true;
      }
      if (_iItem == 8) {
        return true;
      }
      break;
    }
    return false;
  }
  
  /**
   * Hit-tests rectItems in index order, taking the first non-null rectangle that contains the
   * point and is enabled for the scene; if none matches before index 10 the selection is cleared.
   * The press point is stored for pointerDragged.
   */
  public void pointerPressed(int x, int y)
  {
    this.posX = x;
    this.posY = y;
    for (int i = 0; i < this.rectItems.length; i++) {
      // no item was hit: clear the selection
      if (i == 10)
      {
        this.selectedCompId = 10;
        this.selectorCompId = this.selectedCompId;
        this.mainCanvas.repaint();
        break;
      }
      if ((i != 10) && (this.rectItems[i] != null) && 
        (this.rectItems[i].contains(x, y)) && (getButtonPerScreen(i)))
      {
        this.selectedCompId = i;
        this.pressedCompId = i;
        switch (this.selectedCompId)
        {
        // Item 5 acts at press time, feeding -5 both to this screen's keyReleased and to Keys;
        // pointerReleased sends -5 again after restoring selectedCompId from force.
        case 5: 
          this.force = 5;
          this.selectedCompId = 5;
          this.selectorCompId = this.selectedCompId;
          this.lastAction = this.selectedCompId;
          keyReleased(-5);
          Keys.keyReleased(-5);
          break;
        // Soft-key areas only mark the key released in Keys here; the screen's own keyReleased for
        // -6 or -7 runs in pointerReleased.
        case 7: 
          this.selectorCompId = this.selectedCompId;
          this.lastAction = this.selectedCompId;
          Keys.keyReleased(-6);
          break;
        case 8: 
          this.selectorCompId = this.selectedCompId;
          this.lastAction = this.selectedCompId;
          Keys.keyReleased(-7);
          break;
        // Other items mark key code 53 (Canvas.KEY_NUM5) pressed in Keys; pointerReleased calls
        // keyReleased(53) only while Keys still reports it pressed, which lets sliding off in
        // pointerDragged cancel the press.
        default: 
          this.selectorCompId = this.selectedCompId;
          this.lastAction = this.selectedCompId;
          Keys.keyPressed(53);
          this.mainCanvas.repaint();
          break;
        }
        break;
      }
    }
  }
  
  /**
   * Last press point, written only by pointerPressed and read by pointerDragged.
   */
  int posX = 0;
  int posY = 0;
  
  /**
   * On the instructions scene each drag event scrolls by half a font height, the system default
   * font's when Resources.sysFont is set and font 0's otherwise, with the same clamps as textMove.
   * posY is written only on press, so direction is judged against the press point: while the
   * pointer is above it every event lowers textOffsetY by one step, and while below it raises it;
   * a 16-pixel font gives 8 pixels per event.
   */
  public void pointerDragged(int x, int y)
  {
    if (this.actualSceen == 1) {
      if (this.posY > y)
      {
        if (Resources.sysFont)
        {
          this.textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
          
          this.scrollUP = true;
          this.scrollDOWN = true;
        }
        else
        {
          this.textOffsetY -= (Resources.resGFonts[0].getHeight() >> 1);
          
          this.scrollUP = true;
          this.scrollDOWN = true;
        }
        if (this.textOffsetY < 0)
        {
          this.textOffsetY = 0;
          this.scrollUP = false;
          this.scrollDOWN = true;
        }
        this.needRepaint = true;
      }
      else if (this.posY < y)
      {
        int maxOffsetY = this.instruction.getTextHeight() - this.rectText.height;
        if (Resources.sysFont)
        {
          this.textOffsetY += Font.getDefaultFont().getHeight() >> 1;
          
          this.scrollUP = true;
          this.scrollDOWN = true;
        }
        else
        {
          this.textOffsetY += (Resources.resGFonts[0].getHeight() >> 1);
          this.scrollUP = true;
          this.scrollDOWN = true;
        }
        if (this.textOffsetY > maxOffsetY)
        {
          this.textOffsetY = maxOffsetY;
          this.scrollUP = true;
          this.scrollDOWN = false;
        }
        this.needRepaint = true;
      }
    }
    // Sliding off the selected item releases its key in Keys, -6 or -7 for the soft-key areas and
    // 53 for other items, so that pointerReleased, which acts on ordinary items only while Keys
    // reports 53 pressed, can skip it; with nothing selected the selection is reset to 10 and
    // repainted.
    if (this.selectedCompId != 10)
    {
      if (!this.rectItems[this.selectedCompId].contains(x, y)) {
        switch (this.selectedCompId)
        {
        case 4: 
          break;
        case 7: 
          Keys.keyReleased(-6);
          break;
        case 8: 
          Keys.keyReleased(-7);
          break;
        default: 
          Keys.keyReleased(53);
        }
      }
    }
    else
    {
      this.selectedCompId = 10;
      this.selectorCompId = this.selectedCompId;
      this.mainCanvas.repaint();
    }
  }
  
  /**
   * Finishes a touch on the item chosen at press time, then always clears the selection to 10 and
   * repaints. activeButton is set true first so the forwarded keyReleased call is processed;
   * soft-key areas send -6 or -7 to keyReleased and to Keys, and item 5 restores selectedCompId
   * from force before sending -5.
   */
  public void pointerReleased(int x, int y)
  {
    if (this.selectedCompId != 10) {
      switch (this.selectedCompId)
      {
      case 4: 
        if (this.actualSceen == 4) {
          X.quitApp();
        }
        break;
      case 5: 
        this.activeButton = true;
        this.selectedCompId = this.force;
        keyReleased(-5);
        Keys.keyReleased(-5);
        break;
      case 7: 
        this.activeButton = true;
        keyReleased(-6);
        Keys.keyReleased(-6);
        break;
      case 8: 
        this.activeButton = true;
        keyReleased(-7);
        Keys.keyReleased(-7);
        break;
      default: 
        this.activeButton = true;
        if (Keys.isKeyPressed(53)) {
          keyReleased(53);
          Keys.keyReleased(53);
        }
        break;
      }
    }
    this.selectedCompId = 10;
    this.selectorCompId = this.selectedCompId;
    this.mainCanvas.repaint();
  }
  
  /**
   * Called each update on the instructions scene while an action is held: action 1 lowers
   * textOffsetY and action 2 raises it by half a font height, the system default font's when
   * Resources.sysFont is set and font 0's otherwise. With a 16-pixel font each tick moves 8
   * pixels.
   */
  private void textMove()
  {
    if (Keys.isActionPressed(1))
    {
      if (Resources.sysFont)
      {
        this.textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
        
        this.scrollUP = true;
        this.scrollDOWN = true;
      }
      else
      {
        this.textOffsetY -= (Resources.resGFonts[0].getHeight() >> 1);
        
        this.scrollUP = true;
        this.scrollDOWN = true;
      }
      // At the top the offset clamps to 0 and only the down arrow stays on.
      if (this.textOffsetY < 0)
      {
        this.textOffsetY = 0;
        this.scrollUP = false;
        this.scrollDOWN = true;
      }
      this.needRepaint = true;
    }
    else if (Keys.isActionPressed(2))
    {
      // maxOffsetY is the text height minus the box height: a 400-pixel text in a 252-pixel box
      // stops at 148, where only the up arrow stays on.
      int maxOffsetY = this.instruction.getTextHeight() - this.rectText.height;
      if (Resources.sysFont)
      {
        this.textOffsetY += Font.getDefaultFont().getHeight() >> 1;
        
        this.scrollUP = true;
        this.scrollDOWN = true;
      }
      else
      {
        this.textOffsetY += (Resources.resGFonts[0].getHeight() >> 1);
        this.scrollUP = true;
        this.scrollDOWN = true;
      }
      if (this.textOffsetY > maxOffsetY)
      {
        this.textOffsetY = maxOffsetY;
        this.scrollUP = true;
        this.scrollDOWN = false;
      }
      this.needRepaint = true;
    }
  }
}
