/*
 * Runs the main menu screen: four stacked rows (PLAY, INSTRUCTIONS, SCORE, and an ABOUT row that
 * toggles sound) plus two bottom-corner touch areas, drawn from sprites and text that Resources
 * holds while the screen is shown. beforeShow loads those assets and derives the layout rectangles
 * from their sizes, paint redraws the whole frame on every call, and afterHide frees the same
 * assets. Key releases move selectedCompId through the rows, wrapping at both ends, and activate a
 * row by opening another screen or flipping sound. Touch input is turned into simulated presses
 * and releases in Keys, so a tap ends in the same keyReleased path as the keypad.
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

/**
 * Two selection fields run through every handler: selectedCompId is the row that keys and taps act
 * on, and selectorCompId is the row drawn highlighted. Most handlers copy the first into the
 * second so the two agree after each event.
 */
public class ScreenMenu implements IScreen {

    private MainCanvas mainCanvas;
    /**
     * Row indexes into rectItems; the order PLAY, INSTRUCTIONS, SCORE, ABOUT is also the
     * top-to-bottom drawing order and the wrap order for key navigation.
     */
    public static final int COMP_ID_PLAY = 0;
    public static final int COMP_ID_INSTRUCTIONS = 1;
    public static final int COMP_ID_SCORE = 2;
    public static final int COMP_ID_ABOUT = 3;
    /**
     * SETTINGS and QUIT index the bottom-left and bottom-right touch areas; key navigation never
     * moves onto them.
     */
    private static final int COMP_ID_SETTINGS = 4;
    private static final int COMP_ID_QUIT = 5;
    /**
     * COMP_ID_NONE means nothing is picked; its slot in rectItems is never filled by
     * calculatePositions, so it must never be hit-tested.
     */
    public static final int COMP_ID_NONE = 6;
    private static final int TOTAL_COMP_IDS = 7;
    private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    /**
     * Spans the canvas between two SPR_MNU_FK widths; only its width is read, as the wrap width
     * given to prepareText.
     */
    private Rectangle rectDialog;
    private int selectedCompId;
    private int selectorCompId;
    private int interuption = 0;
    private int resource = 0;

    private int resourceFrame = 0;
    private int repeats = 0;
    /**
     * Animation offsets stepped by the private animation methods, with off-screen starting values
     * set in calculatePositions; of these, only logoAnimation is read by paint.
     */
    private int logoAnimation = 0;
    private int fkAnimation = 0;
    private int fkIconAnimation = 0;
    private int buttonAnimationRight = 0;
    private int buttonAnimationLeft = 0;
    private int selectorAnimationRight = 0;
    private int selectorAnimationLeft = 0;
    /**
     * Gate for keyReleased; update sets it true on every frame through selectorAnimation, and
     * pointerReleased sets it true before replaying a release.
     */
    private boolean activeButton = true;

    /**
     * Clears three static MainCanvas counters, then starts both selection fields on the given row
     * so the highlight and the key target agree from the first paint.
     */
    public ScreenMenu(MainCanvas mainCanvas, int selectedItem) {
        MainCanvas.counterX = 0;
        MainCanvas.counterY = 0;
        MainCanvas.slcPack = 0;
        this.mainCanvas = mainCanvas;
        this.selectedCompId = selectedItem;
        this.selectorCompId = selectedItem;
    }

    /**
     * Order matters: calculatePositions reads the sizes of the sprites and images loaded just
     * above, and the PreparedText needs both the loaded GFONT_MNU font and rectDialog from
     * calculatePositions.
     */
    public void beforeShow() {
        Resources.loadImages(new int[]{Resources.IMG_BG, Resources.IMG_MENU_LIGHT, Resources.IMG_MENU_LOGO});
        Resources.loadSprites(new int[]{Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_BUTON_BG2, Resources.SPR_MNU_FK, Resources.SPR_MNU_SLCTR});
        Resources.loadGFont(Resources.GFONT_MNU);
        calculatePositions();
        play = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
        play.prepareText("PLAY", rectDialog.width);

    }

    /**
     * Frees exactly the images, sprites and font that beforeShow loaded, so the two calls must
     * stay paired.
     */
    public void afterHide() {
        Resources.freeImages(new int[]{Resources.IMG_BG, Resources.IMG_MENU_LIGHT, Resources.IMG_MENU_LOGO});
        Resources.freeSprites(new int[]{Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_BUTON_BG2, Resources.SPR_MNU_FK, Resources.SPR_MNU_SLCTR});
        Resources.freeGFont(Resources.GFONT_MNU);
    }
    /**
     * Holds whether sound was on when an interruption began; the shown code only writes it.
     */
    boolean check = false;

    /**
     * Reads the sound state before stopping, because after Stop the manager may no longer report
     * it as playing.
     */
    public void beforeInteruption() {
        check = MainCanvas.soundManager.IsSoundOn();
        MainCanvas.soundManager.Stop();
    }

    /**
     * Restarts menu music with -1 as the second argument and clears musicControler, so the restart
     * branch in update stays idle afterwards.
     */
    public void afterInteruption() {
        System.out.println("hehe1");
        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
        musicControler = 0;
        System.out.println("hehe2");
    }
    /**
     * One renderer shared by every label: each drawText must follow its own prepareText, since
     * preparing the next label replaces the previous one.
     */
    PreparedText play;

    /**
     * Every size here comes from loaded resources, so this must run after Resources.loadImages and
     * loadSprites.
     */
    private void calculatePositions() {

        int itemHeight = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();
        int itemWidth = Resources.resSprs[Resources.SPR_TIME_BAR].getWidth();
        int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();

        rectDialog = new Rectangle(fkWidth, 0, MainCanvas.WIDTH - (fkWidth << 1), mainCanvas.getHeight());
        // Negative logo height puts the logo's starting offset fully above the top edge.
        logoAnimation = 0 - Resources.resImgs[Resources.IMG_MENU_LOGO].getHeight();
        int posX = 0;
        int posY = (MainCanvas.HEIGHT >> 1) - (itemHeight << 1);

        // Rows start just below the logo. Example: a 60-pixel logo and 30-pixel TIME_BAR rows put
        // PLAY at y 60, INSTRUCTIONS at 90, SCORE at 120 and ABOUT at 150.
        posY = Resources.resImgs[Resources.IMG_MENU_LOGO].getHeight();

        rectItems[COMP_ID_PLAY] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
        posY += itemHeight;
        rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
        posY += itemHeight;
        rectItems[COMP_ID_SCORE] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
        posY += itemHeight;
        // ABOUT is inset by one and a half item widths on each side. Example: itemWidth 40 gives
        // an inset of 40 + 20 = 60, so on a 240-wide canvas the row spans x 60 to 180.
        rectItems[COMP_ID_ABOUT] = new Rectangle(posX + (itemWidth + (itemWidth >> 1)), posY, mainCanvas.getWidth() - 2 * (itemWidth + (itemWidth >> 1)), itemHeight);

        // Bottom-left touch area, one and a half item widths wide and as tall as the SPR_MNU_FK
        // sprite, flush with the bottom edge.
        rectItems[COMP_ID_SETTINGS] = new Rectangle(0, MainCanvas.HEIGHT - fkHeight, itemWidth + (itemWidth >> 1), fkHeight);
        // Bottom-right touch area, the same width as SETTINGS but as tall as an item row, so its
        // top sits itemHeight above the bottom edge.
        rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - itemWidth - (itemWidth >> 1), MainCanvas.HEIGHT - itemHeight, itemWidth + (itemWidth >> 1), itemHeight);

        // Both offsets start just past the right edge, beyond the canvas width by one sprite
        // width.
        fkAnimation = mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
        fkIconAnimation = mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_MNU_FK].getWidth();

        // Integer division rounds the canvas width down to whole BUTON_BG tiles. Example: width
        // 240 and tile 36 give 240 / 36 = 6, 6 * 36 = 216, so the offset starts at -216 - 5 =
        // -221.
        buttonAnimationRight = 0 - mainCanvas.getWidth() / Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() * Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() - 5;
        buttonAnimationLeft = mainCanvas.getWidth();
        // The selector offsets start one IMG_MENU_LIGHT width beyond the left and right edges.
        selectorAnimationRight = 0 - Resources.resImgs[Resources.IMG_MENU_LIGHT].getWidth();
        selectorAnimationLeft = mainCanvas.getWidth() + Resources.resImgs[Resources.IMG_MENU_LIGHT].getWidth();

    }

    /**
     * Sets every animation offset back to zero.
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
    /**
     * Frame countdown between checks of mainCanvas.nokia; it starts at 10 and is rearmed to 10
     * only after a raised flag is handled.
     */
    int cycle = 10;
    private int musicControler = 0;

    /**
     * While mainCanvas.interuption_nokia is 0, waits ten calls, then checks mainCanvas.nokia on
     * each call until it is 1; it clears the flag, restarts menu music only when musicControler is
     * 1, and restarts the ten-call wait.
     */
    public void update(long lastRunLenght) {
        if (mainCanvas.interuption_nokia == 0) {
            if (cycle > 0) {
                cycle--;
            } else {
                if (mainCanvas.nokia == 1) {
                    mainCanvas.nokia = 0;
                    System.out.println("hehe3");
                    if (musicControler == 1) {
                        mainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                        musicControler = 0;
                    }

                    System.out.println("hehe4");
                    cycle = 10;
                }
            }
        }
        // Runs on every call, even during an interruption, so key input is re-enabled each frame.
        selectorAnimation(true);
    }

    /**
     * Steps the offset one pixel at a time until it exactly equals half of PLAY's y, or its
     * negative. The whole loop runs before returning, so repaint only queues redraws, and the
     * start value must lie on the stepping side of the target.
     */
    private void logoAnimation(boolean show) {
        if (show) {
            while (logoAnimation != (rectItems[0].y / 2)) {
                logoAnimation++;
                mainCanvas.repaint();
            }
        } else if (!show) {
            while (logoAnimation != (0 - (rectItems[0].y / 2))) {
                logoAnimation--;
                mainCanvas.repaint();
            }
        }
    }

    /**
     * Showing moves the background offset in before the icon offset; hiding reverses that order.
     * Each loop stops only on exact equality with its target.
     */
    private void fkAnimation(boolean show) {
        if (show) {
            while (fkAnimation != (mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth())) {
                fkAnimation--;
                mainCanvas.repaint();
            }
            while (fkIconAnimation != (mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth())) {
                fkIconAnimation--;
                mainCanvas.repaint();
            }
        } else {
            while (fkIconAnimation != (mainCanvas.getWidth())) {
                fkIconAnimation++;
                mainCanvas.repaint();
            }
            while (fkAnimation != (mainCanvas.getWidth())) {
                fkAnimation++;
                mainCanvas.repaint();
            }
        }

    }

    /**
     * Both offsets move on the same loop; the left one stops when it reaches its own target, while
     * the loop runs until the right one reaches its target.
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
            while (buttonAnimationRight != (mainCanvas.getWidth() + 5)) {
                buttonAnimationRight++;
                if (buttonAnimationLeft != 0 - mainCanvas.getWidth() + 5) {
                    buttonAnimationLeft--;
                }
                mainCanvas.repaint();
            }
        }
    }

    /**
     * The argument is ignored; the only effect is re-enabling keyReleased.
     */
    private void selectorAnimation(boolean show) {
        activeButton = true;
    }
    boolean paintBg = true;
    /**
     * Last key code or row id recorded by the input handlers; the shown code only writes it.
     */
    int lastValue;

    /**
     * Redraws the full frame each time: background first so later layers cover it, then the rows,
     * then the bottom panel on top.
     */
    public void paint(Graphics g) {


        g.setColor(0, 20, 80);
        g.drawImage(Resources.resImgs[Resources.IMG_BG], 0, 0, Graphics.TOP | Graphics.LEFT);
        // The logo is centred horizontally and placed vertically by logoAnimation, using its
        // centre as the anchor.
        g.drawImage(Resources.resImgs[Resources.IMG_MENU_LOGO], mainCanvas.getWidth() / 2, logoAnimation, Graphics.HCENTER | Graphics.VCENTER);

        paintBg = false;
        g.drawImage(Resources.resImgs[Resources.IMG_MENU_LOGO], mainCanvas.getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
        paintDialogItems(g);
        paintFK(g);

    }

    /**
     * Draws the four row backgrounds first, then the button, label and icon for each row over
     * them, so the backgrounds never cover the labels.
     */
    private void paintDialogItems(Graphics g) {

        Sprite sprBtns1 = Resources.resSprs[Resources.SPR_TIME_BAR];
        Sprite botom = Resources.resSprs[Resources.SPR_BUTON_BG];
        Sprite icons = Resources.resSprs[Resources.SPR_MENU_ICONS];

        // Prepares the PLAY label from text table 0, entry 21, wrapped to rectDialog.width, before
        // it is drawn further down.
        play.prepareText(Resources.resTexts[0].getHashedString(21), rectDialog.width);

        int animFrame = 1;
        // Vertical offset that centres a BUTON_BG row inside a TIME_BAR row. Example: a 40-pixel
        // TIME_BAR and a 30-pixel BUTON_BG give (20) - (15) = 5.
        int posY = (sprBtns1.getHeight() / 2) - (botom.getHeight() / 2);
        animFrame = 1;

        Image light = Resources.resImgs[Resources.IMG_MENU_LIGHT];



        //draw PLAY row background

        if (selectorCompId == 0) {
            botom = Resources.resSprs[Resources.SPR_BUTON_BG2];
        } else {
            botom = Resources.resSprs[Resources.SPR_BUTON_BG];
        }

        // Each row is built from a left cap (frame 0) at x 5, a run of middle tiles (frame 1) and
        // a right cap (frame 2). The highlighted row uses BUTON_BG2 and the others use BUTON_BG.
        botom.setFrame(0);
        botom.setPosition(5, rectItems[0].y + posY);
        botom.paint(g);
        botom.setFrame(1);
        // Example with WIDTH 240 and a 30-pixel tile: i runs 30, 60 … 180 while i < 205; all pass
        // the inner limit 240 - 5 - 30 - 7 = 198, so tiles land at x 35 to 185.
        for (int i = botom.getWidth(); i < MainCanvas.WIDTH - 5 - botom.getWidth(); i = i + botom.getWidth()) {
            if (i <= MainCanvas.WIDTH - 5 - botom.getWidth() - botom.getWidth() / 4) {
                botom.setPosition(5 + i, rectItems[0].y + posY);
                botom.paint(g);
            }
        }
        botom.setFrame(2);

        // Right cap at 5 + WIDTH - tile width - 10; for 240 and 30 that is x 205.
        botom.setPosition(5 + MainCanvas.WIDTH - botom.getWidth() - 10, rectItems[0].y + posY);
        botom.paint(g);


        // draw instructions row background
        if (selectorCompId == 1) {
            botom = Resources.resSprs[Resources.SPR_BUTON_BG2];
        } else {
            botom = Resources.resSprs[Resources.SPR_BUTON_BG];
        }
        botom.setFrame(0);
        botom.setPosition(5, rectItems[1].y + posY);

        botom.paint(g);
        botom.setFrame(1);
        for (int i = botom.getWidth(); i < MainCanvas.WIDTH - 5 - botom.getWidth(); i = i + botom.getWidth()) {
            if (i <= MainCanvas.WIDTH - 5 - botom.getWidth() - botom.getWidth() / 4) {
                botom.setPosition(5 + i, rectItems[1].y + posY);
                botom.paint(g);
            }
        }
        botom.setFrame(2);

        botom.setPosition(5 + MainCanvas.WIDTH - botom.getWidth() - 10, rectItems[1].y + posY);
        botom.paint(g);


        // draw about row background
        if (selectorCompId == 2) {
            // Same pattern for the row at rectItems[2]; only the y coordinate and the highlight
            // test change.
            botom = Resources.resSprs[Resources.SPR_BUTON_BG2];
        } else {
            botom = Resources.resSprs[Resources.SPR_BUTON_BG];
        }
        botom.setFrame(0);
        botom.setPosition(5, rectItems[2].y + posY);

        botom.paint(g);
        botom.setFrame(1);
        for (int i = botom.getWidth(); i < MainCanvas.WIDTH - 5 - botom.getWidth(); i = i + botom.getWidth()) {
            if (i <= (MainCanvas.WIDTH - 5 - botom.getWidth() - botom.getWidth() / 4)) {
                botom.setPosition(5 + i, rectItems[2].y + posY);
                botom.paint(g);
            }
        }
        botom.setFrame(2);

        botom.setPosition(5 + MainCanvas.WIDTH - botom.getWidth() - 10, rectItems[2].y + posY);
        botom.paint(g);


        //draw sound toggle row background
        if (selectorCompId == 3) {
            // Row index 3 is COMP_ID_ABOUT, whose activation in keyReleased flips the sound
            // setting.
            botom = Resources.resSprs[Resources.SPR_BUTON_BG2];
        } else {
            botom = Resources.resSprs[Resources.SPR_BUTON_BG];
        }
        botom.setFrame(0);
        botom.setPosition(5, rectItems[3].y + posY);

        botom.paint(g);
        botom.setFrame(1);
        for (int i = botom.getWidth(); i < MainCanvas.WIDTH - 5 - botom.getWidth(); i = i + botom.getWidth()) {
            if (i <= (MainCanvas.WIDTH - 5 - botom.getWidth() - botom.getWidth() / 4)) {
                botom.setPosition(5 + i, rectItems[3].y + posY);
                botom.paint(g);
            }
        }
        botom.setFrame(2);

        botom.setPosition(5 + MainCanvas.WIDTH - botom.getWidth() - 10, rectItems[3].y + posY);
        botom.paint(g);




// draw the icon buttons with texts
//draw buttons

        sprBtns1.setFrame((selectorCompId == ScreenMenu.COMP_ID_PLAY) ? 0 : 2);
        // botom is now whichever sprite row 3 used; its half width sets the left edge of every
        // button. TIME_BAR frame 0 marks the highlighted row and frame 2 the others.
        sprBtns1.setPosition(5 + (botom.getWidth() / 2), rectItems[0].y);
        sprBtns1.paint(g);
        // Two label rectangles start from the same values; the rows alternate between them, and
        // each one only gets a new y before reuse.
        Rectangle r = new Rectangle(5 + (botom.getWidth() / 2) + sprBtns1.getWidth(), rectItems[ScreenMenu.COMP_ID_PLAY].y + posY, MainCanvas.WIDTH, botom.getHeight());
        Rectangle l = new Rectangle(5 + (botom.getWidth() / 2) + sprBtns1.getWidth(), rectItems[ScreenMenu.COMP_ID_PLAY].y + posY, MainCanvas.WIDTH, botom.getHeight());
        play.drawText(g, r, 0, (Graphics.VCENTER | Graphics.LEFT));
        //draw icon
        icons.setFrame(0);
        // Centres the icon on the button. Example: button x 20, button 40 wide and icon 24 wide
        // give 20 + 20 - 12 = 28.
        icons.setPosition(5 + (botom.getWidth() / 2) + (sprBtns1.getWidth() / 2) - (icons.getWidth() / 2), rectItems[ScreenMenu.COMP_ID_PLAY].y + (sprBtns1.getHeight() / 2) - (icons.getHeight() / 2));
        icons.paint(g);

        sprBtns1.setFrame((selectorCompId == ScreenMenu.COMP_ID_INSTRUCTIONS) ? 0 : 2);
        sprBtns1.setPosition(5 + (botom.getWidth() / 2), rectItems[ScreenMenu.COMP_ID_INSTRUCTIONS].y);
        sprBtns1.paint(g);
        // Re-prepares the shared renderer with entry 22 before drawing, replacing the PLAY label.
        play.prepareText(Resources.resTexts[0].getHashedString(22), rectDialog.width);
        l.y = rectItems[ScreenMenu.COMP_ID_INSTRUCTIONS].y + posY;
        play.drawText(g, l, 0, (Graphics.VCENTER | Graphics.LEFT));
        //draw icon
        icons.setFrame(1);
        icons.setPosition(5 + (botom.getWidth() / 2) + (sprBtns1.getWidth() / 2) - (icons.getWidth() / 2), rectItems[ScreenMenu.COMP_ID_INSTRUCTIONS].y + (sprBtns1.getHeight() / 2) - (icons.getHeight() / 2));
        icons.paint(g);

        sprBtns1.setFrame((selectorCompId == ScreenMenu.COMP_ID_SCORE) ? 0 : 2);
        sprBtns1.setPosition(5 + (botom.getWidth() / 2), rectItems[ScreenMenu.COMP_ID_SCORE].y);
        sprBtns1.paint(g);
        //draw texts
        play.prepareText(Resources.resTexts[0].getHashedString(23), rectDialog.width);
        r.y = rectItems[COMP_ID_SCORE].y + posY;
        play.drawText(g, r, 0, (Graphics.VCENTER | Graphics.LEFT));
        icons.setFrame(2);
        icons.setPosition(5 + (botom.getWidth() / 2) + (sprBtns1.getWidth() / 2) - (icons.getWidth() / 2), rectItems[ScreenMenu.COMP_ID_SCORE].y + (sprBtns1.getHeight() / 2) - (icons.getHeight() / 2));
        icons.paint(g);

        sprBtns1.setFrame((selectorCompId == ScreenMenu.COMP_ID_ABOUT) ? 0 : 2);
        sprBtns1.setPosition(5 + (botom.getWidth() / 2), rectItems[ScreenMenu.COMP_ID_ABOUT].y);
        sprBtns1.paint(g);
        //draw texts
        play.prepareText((mainCanvas.soundManager.IsSoundOn() == true) ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0].getHashedString(27), rectDialog.width);
        l.y = rectItems[COMP_ID_ABOUT].y + posY;
        play.drawText(g, l, 0, (Graphics.VCENTER | Graphics.LEFT));
        // Icon frame 3 when sound is on and 4 when off, matching the label choice above.
        icons.setFrame(mainCanvas.soundManager.IsSoundOn() == true ? 3 : 4);
        icons.setPosition(5 + (botom.getWidth() / 2) + (sprBtns1.getWidth() / 2) - (icons.getWidth() / 2), rectItems[ScreenMenu.COMP_ID_ABOUT].y + (sprBtns1.getHeight() / 2) - (icons.getHeight() / 2));
        icons.paint(g);


        Sprite sprKEY = Resources.resSprs[Resources.SPR_MNU_SLCTR];
    }

    /**
     * Builds the bottom panel from BUTON_BG frames at both corners and overlays SPR_MNU_FK frame 1
     * at the left and frame 6 at the right edge; the later paints overlap the earlier ones.
     */
    private void paintFK(Graphics g) {

        Sprite funKey = Resources.resSprs[Resources.SPR_BUTON_BG];


        Sprite fk = Resources.resSprs[Resources.SPR_MNU_FK];
        //funkey bottom panel
        funKey.setFrame(2);
        // Every panel piece sits flush with the bottom edge, one BUTON_BG height tall.
        funKey.setPosition(0, mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        fk.setFrame(1);
        // Centres the SPR_MNU_FK sprite in the panel. Example: height 320, panel 30 and sprite 20
        // give 290 + 15 - 10 = 295.
        fk.setPosition(0, (mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2) - fk.getHeight() / 2);
        fk.paint(g);

        funKey.setFrame(1);
        // A frame-1 piece starts half a tile left of the edge, and a frame-2 piece follows at half
        // a tile in.
        funKey.setPosition(0 - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        funKey.setFrame(2);
        funKey.setPosition(funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        fk.setFrame(1);
        fk.setPosition(0, (mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2) - fk.getHeight() / 2);
        fk.paint(g);

        funKey.setFrame(1);
        // The right side mirrors the left: frame 1 starts half a tile before the right edge, frame
        // 0 one and a half tiles before it.
        funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        funKey.setFrame(0);
        funKey.setPosition(mainCanvas.getWidth() - funKey.getWidth() - funKey.getWidth() / 2, mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);

        fk.setFrame(6);
        // Frame 6 is right-aligned so its right edge meets the canvas edge.
        fk.setPosition(mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth(), (mainCanvas.getHeight() - funKey.getHeight() + funKey.getHeight() / 2) - fk.getHeight() / 2);
        fk.paint(g);

    }

    /**
     * Presses do nothing; every keypad action happens on release.
     */
    public void keyPressed(int keyCode) {
    }
    private boolean releasedTouch = false;

    /**
     * Does nothing while activeButton is false. The left key activates the current row, the right
     * key opens the quit screen, keys 1, 3, 7 and 9 only resync the fields, and any other key
     * moves or activates through Keys actions 1, 2 and 5.
     */
    public void keyReleased(int keyCode) {
        lastValue = keyCode;
        if (activeButton == true) {


            if (Keys.isFKLeftCode(keyCode)) {

                // Only the four row ids have cases; with SETTINGS, QUIT or NONE selected the left
                // key does nothing.
                switch (selectedCompId) {

                    case ScreenMenu.COMP_ID_PLAY:

                        mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
                        break;
                    case ScreenMenu.COMP_ID_INSTRUCTIONS:
                        mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));

                        break;
                    case ScreenMenu.COMP_ID_SCORE:
                        mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
                        break;
                    case ScreenMenu.COMP_ID_ABOUT:
                        // Sound manager state, Settings.musicOn and playback are changed together
                        // so all three agree after a toggle.
                        if (MainCanvas.soundManager.IsSoundOn()) {
                            MainCanvas.soundManager.SetSoundOn(false);
                            Settings.musicOn = false;
                            MainCanvas.soundManager.Stop();
                        } else {
                            MainCanvas.soundManager.SetSoundOn(true);
                            Settings.musicOn = true;
                            MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                        }
                        break;
                };
            } else if (Keys.isFKRightCode(keyCode)) {
                // Passes the highlighted row to the quit screen.
                mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(mainCanvas, selectorCompId));
            } else if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7) {
                // number keys 1, 3, 9 and 7 do not move the selection
                selectorCompId = selectedCompId;
                lastValue = selectedCompId;
                force = selectedCompId;
            } else {


                // Action 1 steps back and action 2 steps forward through the rows, with wrapping,
                // PLAY back to ABOUT and ABOUT forward to PLAY; action 5 does what the left key
                // does for that row.
                switch (selectedCompId) {

                    case ScreenMenu.COMP_ID_PLAY:
                        if (Keys.isActionGeneratedByKey(1, keyCode)) {
                            selectedCompId = ScreenMenu.COMP_ID_ABOUT;
                        } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                            selectedCompId = ScreenMenu.COMP_ID_INSTRUCTIONS;
                            System.out.println("a teraz este dalej");
                        } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                            mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
                        }
                        break;
                    case ScreenMenu.COMP_ID_INSTRUCTIONS:
                        if (Keys.isActionGeneratedByKey(1, keyCode)) {
                            selectedCompId = ScreenMenu.COMP_ID_PLAY;
                        } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                            selectedCompId = ScreenMenu.COMP_ID_SCORE;
                        } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                            mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
                        }

                        break;
                    case ScreenMenu.COMP_ID_SCORE:
                        if (Keys.isActionGeneratedByKey(1, keyCode)) {
                            selectedCompId = ScreenMenu.COMP_ID_INSTRUCTIONS;
                        } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                            selectedCompId = ScreenMenu.COMP_ID_ABOUT;
                        } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                            mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
                        }
                        break;
                    case ScreenMenu.COMP_ID_ABOUT:
                        if (Keys.isActionGeneratedByKey(1, keyCode)) {
                            selectedCompId = ScreenMenu.COMP_ID_SCORE;
                        } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                            selectedCompId = ScreenMenu.COMP_ID_PLAY;
                        } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                            if (MainCanvas.soundManager.IsSoundOn()) {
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
                    // From NONE, left after a tap, any other key first puts the selection back on
                    // PLAY.
                    case ScreenMenu.COMP_ID_NONE:
                        selectedCompId = ScreenMenu.COMP_ID_PLAY;
                        break;

                };
                // After any navigation the highlight, lastValue and force all follow the new
                // selection.
                selectorCompId = selectedCompId;
                lastValue = selectedCompId;
                force = selectedCompId;

            }
            // Repaints after every handled release, even when nothing changed.
            mainCanvas.repaint();
        }
    }
    /**
     * Field initialisers run before the constructor body, while selectedCompId still holds its
     * default 0, so these three start at COMP_ID_PLAY whatever row was passed in.
     */
    private int lastSelected = selectedCompId;
    private int lastPressed = selectedCompId;
    private int force = selectedCompId;

    static {
        System.out.print("x co ti jebe");
    }

    /**
     * Hit-tests rows 0 to 5 in index order and takes the first rectangle that contains the point.
     * Reaching index 6 means nothing was hit, so the selection becomes NONE.
     */
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < rectItems.length; i++) {
            if (i == COMP_ID_NONE) {
                selectedCompId = COMP_ID_NONE;
                selectorCompId = selectedCompId;
                mainCanvas.repaint();
                break;
            }
            if (i != COMP_ID_NONE && (rectItems[i].contains(x, y))) {
                // lastSelected follows rows and the SETTINGS area, but keeps its old value for
                // QUIT.
                lastSelected = (i <= 4) ? i : lastSelected;

                selectedCompId = i;
                lastPressed = i;
                switch (selectedCompId) {

                    case COMP_ID_SETTINGS:
                        break;
                    case COMP_ID_QUIT:
                        // Marks key -7 as held in Keys; pointerReleased replays its release only
                        // if it is still held.
                        Keys.keyPressed(-7);


                        break;

                    default:
                        selectorCompId = i;
                        lastValue = selectedCompId;
                        // A tap on a row highlights it and reports KEY_NUM5 to Keys as held.
                        // pointerReleased later replays the release through keyReleased(Canvas.KEY_NUM5).
                        Keys.keyPressed(Canvas.KEY_NUM5);
                        mainCanvas.repaint();

                        break;

                }
                break;
            }
        }
    }

    /**
     * Dragging off the pressed area releases the held key in Keys without calling keyReleased
     * here, so the later pointerReleased finds nothing held and activates nothing.
     */
    public void pointerDragged(int x, int y) {
        if (selectedCompId != COMP_ID_NONE) {
            if (!rectItems[selectedCompId].contains(x, y)) {
                switch (selectedCompId) {

                    case COMP_ID_SETTINGS:
                        break;
                    case COMP_ID_QUIT:
                        Keys.keyReleased(-7);


                        break;

                    default:
                        Keys.keyReleased(Canvas.KEY_NUM5);

                        break;
                };
            }

        } else {
            // With nothing selected, the drag just keeps the selection on NONE.
            selectedCompId = COMP_ID_NONE;
            selectorCompId = selectedCompId;
            mainCanvas.repaint();
        }

    }

    /**
     * Must replay the release while selectedCompId still names the pressed area, because
     * keyReleased switches on it. Only after that does the selection always drop to NONE, whether
     * or not anything ran.
     */
    public void pointerReleased(int x, int y) {
        if (selectedCompId != COMP_ID_NONE) {
            switch (selectedCompId) {

                case COMP_ID_SETTINGS:
                    break;
                case COMP_ID_QUIT:
                    if (Keys.isKeyPressed(-7) == true) {
                        keyReleased(-7);
                        Keys.keyReleased(-7);
                    }

                    break;

                default:
                    activeButton = true;
                    // The row acts only if KEY_NUM5 is still held, meaning the pointer never
                    // dragged off it; then the release goes through keyReleased before Keys is
                    // cleared.
                    if (Keys.isKeyPressed(Canvas.KEY_NUM5) == true) {
                        keyReleased(Canvas.KEY_NUM5);
                        Keys.keyReleased(Canvas.KEY_NUM5);
                    }
                    break;
            }
        }
        selectedCompId = COMP_ID_NONE;
        selectorCompId = selectedCompId;
        mainCanvas.repaint();

    }
}
