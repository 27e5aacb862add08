/*
 * Shows a full-screen quit confirmation and turns the two soft keys, or touches on the two bottom
 * corners, into quitting or returning to the menu. The screen manager calls beforeShow first,
 * which loads images, sprites, text table 0 and the menu font, then sizes the layout from sprite
 * dimensions; afterHide frees the same images, sprites and font. Each tick, update advances a
 * frame counter, and paint redraws the body, the top bar, the borders and the soft-key buttons.
 * Pointer handlers hit-test the corner rectangles, record presses in Keys under the codes -6 and
 * -7, and on release feed the same code into keyReleased, so touch and hardware keys share one
 * decision path.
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
import sk.minotra.X;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenRealyQuit implements IScreen {
    /**
     * Owning canvas, used for screen size, repaint requests and switching to another screen.
     */
    private MainCanvas mainCanvas;
    private static final int COMP_ID_YES = 0;
    private static final int COMP_ID_NO = 1;
    private static final int TOTAL_COMP_IDS = 2;
    private int interuption = 0;
    /**
     * Touch areas of the two soft-key buttons, indexed by COMP_ID_YES and COMP_ID_NO and filled by
     * calculatePositions.
     */
    private Rectangle rectItems[] = new Rectangle[2];
    /**
     * Area of the dialog body between the top bar and the bottom ornament strip.
     */
    private Rectangle rectDialog;
    /**
     * Index into rectItems of the button last hit by a touch. It starts at 0, so a drag before any
     * press is tested against the YES rectangle.
     */
    private int selectedCompId;
    /**
     * Menu item that was selected when this screen opened, handed back to ScreenMenu so the menu
     * can restore it.
     */
    private int selectedComMenuId;
    /**
     * Nine entries, so the frame counters below step through indices 0 to 8 before wrapping.
     */
    private final int ORNAMENTSEQUENCE[] = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
    private final int SELECTEDSEQUENCE[] = new int[] { 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6 };
    private int resource = 0;
    private int resourceFrame = 0;
    private int repeats = 0;
    
    private int resourceFrame1 = 0;
    private int repeats1 = 0;
    // Animation
    private int fkAnimation = 0;
    private int fkIconAnimation = 0;
    private int logoAnimation = 0;
    private int textAnimation = 0;
    private int bottomShow = 0;
    private int bottomHide = 0;
    private int bottomAnimationS = 0;
    private int bottomAnimationH = 0;
    private int topAnimation = 0;
    private int topMove = 0;
    boolean bottom = false;
    private int bodyAnimation2 = 0;
    private int bodyAnimation = 0;
    private int fkAnimationR = 0;
    private int fkAnimationL = 0;
    private int fkIconAnimationR = 0;
    private int fkIconAnimationL = 0;
    private int hideFkLAnimation = 0;
    private int hideFkRAnimation = 0;
    private int showFkLAnimation = 0;
    private int showFkRAnimation = 0;
    // end animation
    private PreparedText title;

    /**
     * Only stores the arguments; nothing is loaded or laid out until beforeShow runs.
     */
    public ScreenRealyQuit(MainCanvas mainCanvas, int selectedItem) {
        this.mainCanvas = mainCanvas;
        this.selectedComMenuId = selectedItem;
    }

    public void beforeShow() {
        Resources.loadImages(new int[] { Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT });
        Resources.loadSprites(new int[] { Resources.SPR_ARROW, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK, Resources.SPR_BUTON_BG });
        // Must come after loadSprites, because calculatePositions reads sprite widths and heights
        // from Resources.resSprs.
        calculatePositions();
        Resources.loadText(0);
        Resources.loadGFont(Resources.GFONT_MNU);
        if (!Resources.sysFont) {
            Resources.loadGFont(Resources.GFONT_MNU);
        }
        // Title uses the menu bitmap font and is wrapped to the canvas width; paintTop draws it
        // beside the clock.
        title = new PreparedText(Resources.resGFonts[Resources.GFONT_MNU]);
        title.prepareText("QUIT", mainCanvas.getWidth());
    }

    public void afterHide() {
        // Releases what beforeShow loaded, apart from the text table, so the screen must be shown
        // again through beforeShow before painting.
        Resources.freeImages(new int[] { Resources.IMG_GAME_BORDER_LIGHT, Resources.IMG_MENU_LIGHT });
        Resources.freeSprites(new int[] { Resources.SPR_ARROW, Resources.SPR_MENU_ICONS, Resources.SPR_TIME_BAR, Resources.SPR_BUTON_BG, Resources.SPR_ORNAMENT_ANIM, Resources.SPR_BUTON_BG, Resources.SPR_MNU_FK, Resources.SPR_BUTON_BG });
        Resources.freeGFont(Resources.GFONT_MNU);

    }

    /**
     * Stops sound while the application is interrupted; afterInteruption restarts the menu sound
     * with -1 as the second argument.
     */
    public void beforeInteruption() {
        MainCanvas.soundManager.Stop();
    }

    public void afterInteruption() {
        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
    }

    /**
     * Derives every rectangle and animation offset from the canvas size and sprite sizes, so it
     * needs the sprites already loaded.
     */
    private void calculatePositions() {
        int fkWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        int fkHeight = Resources.resSprs[Resources.SPR_MNU_FK].getHeight();
        int iconWidth = Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        int bgIconWidth = Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
        int bottomHeight = Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight();
        int marginLeft = fkWidth;

        int boddyBeforeHeight = Resources.resSprs[Resources.SPR_TIME_BAR].getHeight();

        // Dialog starts below the time bar and ends above the ornament strip, e.g. HEIGHT 320,
        // time bar 40 and ornament 30 give y 40 and height 250, ending at 290.
        rectDialog = new Rectangle(0, boddyBeforeHeight, mainCanvas.WIDTH, mainCanvas.HEIGHT
                - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight() - Resources.resSprs[Resources.SPR_TIME_BAR].getHeight());

        // Both buttons are fkWidth by fkHeight and sit in the bottom corners, e.g. WIDTH 240,
        // HEIGHT 320 and a 40x30 sprite give YES at (0,290) and NO at (200,290).
        rectItems[COMP_ID_YES] = new Rectangle(0, mainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight);
        rectItems[COMP_ID_NO] = new Rectangle(mainCanvas.WIDTH - fkWidth, mainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight);

        // nastavenie x.-sovych suradnic pre animacie

        // Animacia tlacidiel ("Back", "Select")
        fkAnimation = mainCanvas.getWidth()+ Resources.resSprs[Resources.SPR_BUTON_BG].getWidth();
        fkIconAnimation = mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_MNU_FK].getWidth();
        bodyAnimation = rectDialog.y + rectDialog.height;

        // Hidden position is just below the screen; the shown position lifts the strip by its own
        // height, the same row where rectDialog ends.
        bottomAnimationH = bottomHide = mainCanvas.getHeight();
        bottomAnimationS = bottomShow = mainCanvas.getHeight() - Resources.resSprs[Resources.SPR_ORNAMENT_ANIM].getHeight();
        // Starts the top bar one button height above the screen.
        topAnimation = 0 - Resources.resSprs[Resources.SPR_BUTON_BG].getHeight();
        bodyAnimation = rectDialog.y + rectDialog.height;

        // Soft-key backgrounds start outside the screen, the right one at the right edge and the
        // left one a full width left of x 0.
        fkAnimationR = mainCanvas.getWidth();
        fkAnimationL = 0 - bgIconWidth;
        fkIconAnimationR = mainCanvas.getWidth() + iconWidth;
        fkIconAnimationL = 0 - iconWidth;

        showFkRAnimation = mainCanvas.getWidth() + iconWidth;
        hideFkRAnimation = mainCanvas.getWidth() - iconWidth;

        showFkLAnimation = 0 + iconWidth;
        hideFkLAnimation = 0 - iconWidth;
    }

    /**
     * Advances the top ornament frame counter once per tick and asks for a repaint through
     * updateAnimationTop.
     */
    public void update(long lastRunLenght) {

        updateAnimationTop();
        if (Keys.isKeyPressed(-6)) {

        }
    }

    private void textAnimation(boolean isVisible) {
    }

    private void topAnimationShow() {
        while (topAnimation != 0) {
            topAnimation++;
            mainCanvas.repaint();
        }
    }

    private void topAnimationHide() {
        while (topAnimation != 0 - Resources.resSprs[Resources.SPR_TIME_BAR].getHeight()) {
            topAnimation--;
            mainCanvas.repaint();
        }
    }

    private void bodyAnimationShow() {
        while (bodyAnimation != rectDialog.y) {
            bodyAnimation--;
            bodyAnimation2++;
            mainCanvas.repaint();
        }
    }

    private void bodyAnimationHide() {
        while (bodyAnimation < bottomAnimationS) {
            bodyAnimation++;
            bodyAnimation2--;
            mainCanvas.repaint();
        }
        bottom = false;
    }

    private void bottomAnimationShow() {
        while (bottomHide != bottomAnimationS) {
            bottomHide--;
            mainCanvas.repaint();
        }
        bottom = true;
    }

    private void bottomAnimationHide() {
        while (bottomHide != bottomAnimationH) {
            bottomHide++;
            mainCanvas.repaint();
        }
    }

    private void fkAnimationShow() {

        while (fkAnimationR != mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()) {
            fkAnimationR--;
            if (0 > fkAnimationL) {
                fkAnimationL++;
            }

            mainCanvas.repaint();
        }
        while (fkIconAnimationR != hideFkRAnimation) {
            fkIconAnimationR--;
            if (fkIconAnimationL != 0) {
                fkIconAnimationL++;
            }
            mainCanvas.repaint();
        }

    }

    private void fkAnimationHide() {
        while (fkIconAnimationR != showFkRAnimation) {
            fkIconAnimationR++;
            if (fkIconAnimationL > hideFkLAnimation) {
                fkIconAnimationL--;
            }
            mainCanvas.repaint();
        }
        while (fkAnimationR != mainCanvas.getWidth() + Resources.resSprs[Resources.SPR_BUTON_BG].getWidth()) {
            fkAnimationR++;

            if (0 - Resources.resSprs[Resources.SPR_BUTON_BG].getWidth() < fkAnimationL) {
                fkAnimationL--;
            }
            mainCanvas.repaint();
        }

    }

    /**
     * Steps resourceFrame1 from 0 to 8, then wraps to 0 and reduces repeats1 by one, but only
     * while it is still positive, so it never drops below zero.
     */
    public void updateAnimationTop() {
        int framesCount = (ORNAMENTSEQUENCE.length - 1);
        if (resourceFrame1 < framesCount) {
            resourceFrame1++;
        } else {
            if (repeats1 > 0) {
                repeats1--;
            }
            resourceFrame1 = 0;
        }
        mainCanvas.repaint();
    }

    /**
     * Same cycle as updateAnimationTop, but on the separate resourceFrame and repeats counters, so
     * the two ornaments can run independently.
     */
    public void updateAnimationBottom() {
        int framesCount = (ORNAMENTSEQUENCE.length - 1);
        if (resourceFrame < framesCount) {
            resourceFrame++;
        } else {
            if (repeats > 0) {
                repeats--;
            }
            resourceFrame = 0;
        }
        mainCanvas.repaint();
    }

    /**
     * Order sets the stacking: the body is drawn first, and the top bar, borders and soft keys are
     * painted over it.
     */
    public void paint(Graphics g) {
        g.setColor(0x000000);

        paintBody(g);

        paintTop(g);

        paintBottom(g);
        paintFK(g);

    }

    /**
     * Places the border image so that its bottom edge meets the top of the dialog.
     */
    private void paintBottom(Graphics g) {
        Image img = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];
        g.drawImage(img, 0, rectDialog.y - img.getHeight(), Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Fills the dialog with a dark teal, then centres string 2 of text table 0 with either the
     * system font or the bitmap menu font.
     */
    private void paintBody(Graphics g) {
        g.setColor(0, 0x31, 0x31);
        g.setColor(0, 0x31, 0x31);
        g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width, rectDialog.height);
        if (Resources.sysFont) {
            g.setFont(Font.getDefaultFont());
            g.setColor(0xD2C61C);

            // With the TOP anchor, the baseline box is lifted by half the font height so the text
            // is vertically centred on the screen midpoint.
            g.drawString(Resources.resTexts[0].getHashedString(2), mainCanvas.WIDTH >> 1, (mainCanvas.HEIGHT >> 1)
                    - (Font.getDefaultFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
            g.setColor(0x000000);
        } else {
            GFont font = Resources.resGFonts[Resources.GFONT_MNU];
            String s = Resources.resTexts[0].getHashedString(2);
            char text[] = s.toCharArray();
            // The bitmap font takes a VCENTER anchor, so no manual height offset is needed here.
            font.drawString(g, text, mainCanvas.WIDTH >> 1, mainCanvas.HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    /**
     * Builds the top bar from three button background frames (left cap, repeated middle, right
     * cap), then adds the title, the clock, an icon and the light borders at both dialog edges.
     */
    private void paintTop(Graphics g) {
        Sprite time = Resources.resSprs[Resources.SPR_TIME_BAR];
        Sprite bg = Resources.resSprs[Resources.SPR_BUTON_BG];
        Image light = Resources.resImgs[Resources.IMG_MENU_LIGHT];
        Sprite icons = Resources.resSprs[Resources.SPR_MENU_ICONS];
        int animFrame = 0;
        Image img = Resources.resImgs[Resources.IMG_GAME_BORDER_LIGHT];

        g.drawImage(light, 0, 0, Graphics.LEFT | Graphics.TOP);
        // ---------LEFT--------------//

        bg.setFrame(0);
        bg.setPosition(5, time.getHeight() / 8);
        bg.paint(g);
        bg.setFrame(1);
        // Tiles middle frames while a tile starts before the right cap, e.g. WIDTH 240 and a
        // 20-pixel frame give tiles at 20, 40, … 200, with the cap at 215.
        for (int i = bg.getWidth(); i < mainCanvas.WIDTH - 5 - bg.getWidth(); i += bg.getWidth()) {
            bg.setPosition(i, time.getHeight() / 8);
            bg.paint(g);
        }

        // ---------RIGHT------------//

        Rectangle labelRect = new Rectangle(5 + bg.getWidth() / 4 + time.getWidth(), time.getHeight() / 8,
                mainCanvas.WIDTH, bg.getHeight());
        title.drawText(g, labelRect, 0, 6);
        bg.setFrame(2);
        bg.setPosition((mainCanvas.WIDTH) - bg.getWidth() - 5, time.getHeight() / 8);
        bg.paint(g);

        // -------CLOCK----------------//
        time.setFrame(animFrame);
        time.setPosition(5 + bg.getWidth() / 4, 0);
        // Second light image sits directly below the button row.
        g.drawImage(light, 0, time.getHeight() / 8 + bg.getHeight(), Graphics.LEFT | Graphics.TOP);
        time.paint(g);

        // -----------------ICON-------------------//
        icons.setFrame(2);
        icons.setPosition(5 + bg.getWidth() / 4 + time.getWidth() / 4 + icons.getWidth() / 4, bg.getHeight() / 4);
        icons.paint(g);
        // Border image is drawn ending at the dialog's bottom edge and again ending at its top
        // edge, framing the body.
        g.drawImage(img, 0, rectDialog.y + rectDialog.height - img.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawImage(img, 0, rectDialog.y - img.getHeight(), Graphics.LEFT | Graphics.TOP);

    }

    /**
     * Draws the same centred string as the text part of paintBody, using the same two font
     * branches.
     */
    public void paintDialogItems(Graphics g) {
        if (Resources.sysFont) {
            g.setFont(Font.getDefaultFont());
            g.setColor(0xD2C61C);

            g.drawString(Resources.resTexts[0].getHashedString(2), mainCanvas.WIDTH >> 1, (mainCanvas.HEIGHT >> 1)
                    - (Font.getDefaultFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
            g.setColor(0x000000);
        } else {
            GFont font = Resources.resGFonts[Resources.GFONT_MNU];
            String s = Resources.resTexts[0].getHashedString(2);
            char text[] = s.toCharArray();
            font.drawString(g, text, mainCanvas.WIDTH >> 1, mainCanvas.HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    /**
     * Draws the left and right soft-key backgrounds at the bottom corners, then centres an icon
     * inside each one.
     */
    public void paintFK(Graphics g) {
        Sprite sp2 = Resources.resSprs[Resources.SPR_MNU_FK];
        Sprite sp = Resources.resSprs[Resources.SPR_BUTON_BG];
        // back and select

        sp.setFrame(2);
        sp.setPosition(0, mainCanvas.getHeight() - sp.getHeight());
        sp.paint(g);
        sp.setFrame(0);
        sp.setPosition(mainCanvas.getWidth() - sp.getWidth(), mainCanvas.getHeight() - sp.getHeight());
        sp.paint(g);
        sp2.setFrame(2);
        // Vertical centring within the background, e.g. HEIGHT 320, background 30 and icon 20 give
        // y = 320 - 30 + 15 - 10 = 295.
        sp2.setPosition(mainCanvas.getWidth() - Resources.resSprs[Resources.SPR_MNU_FK].getWidth(), mainCanvas.getHeight() - sp.getHeight()
                + sp.getHeight() / 2 - sp2.getHeight() / 2);
        sp2.paint(g);
        sp2.setFrame(1);
        sp2.setPosition(0, mainCanvas.getHeight() - sp.getHeight() + sp.getHeight() / 2 - sp2.getHeight() / 2);
        sp2.paint(g);
    }

    public void keyPressed(int keyCode) {

    }

    /**
     * Acts on release rather than press: the left soft key calls X.quitApp, and the right one
     * replaces this screen with the menu at the saved selection.
     */
    public void keyReleased(int keyCode) {
        if (Keys.isFKLeftCode(keyCode)) {
            X.quitApp();
        } else if (Keys.isFKRightCode(keyCode)) {
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, selectedComMenuId));
        }
        mainCanvas.repaint();
    }

    /**
     * Finds the first rectangle containing the touch and records a press in Keys, -6 for YES and
     * -7 for NO. A touch outside both changes nothing.
     */
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < rectItems.length; i++) {
            if (rectItems[i].contains(x, y)) {
                selectedCompId = i;
                switch (selectedCompId) {
                case COMP_ID_YES:
                    Keys.keyPressed(-6);
                    break;
                case COMP_ID_NO:
                    Keys.keyPressed(-7);
                    break;
                default:
                    Keys.keyPressed(Canvas.KEY_NUM5);
                    break;
                }
                break;
            }
        }
    }

    /**
     * When the finger leaves the held button, the press is withdrawn and the touch is hit-tested
     * again. If it lands on neither button, no key stays pressed, so the later release does
     * nothing.
     */
    public void pointerDragged(int x, int y) {
        if (!rectItems[selectedCompId].contains(x, y)) {
            switch (selectedCompId) {
            case COMP_ID_YES:
                Keys.keyReleased(-6);
                break;
            case COMP_ID_NO:
                Keys.keyReleased(-7);
                break;
            default:
                Keys.keyReleased(Canvas.KEY_NUM5);
                break;
            }
            pointerPressed(x, y);
        }
    }

    /**
     * Completes a tap only if the matching key is still held in Keys. keyReleased is called before
     * the key is cleared, so the screen decides while the press is still recorded.
     */
    public void pointerReleased(int x, int y) {
        switch (selectedCompId) {
        case COMP_ID_YES:
            if (Keys.isKeyPressed(-6)) {
                keyReleased(-6);
                Keys.keyReleased(-6);
            }
            break;
        case COMP_ID_NO:
            if (Keys.isKeyPressed(-7)) {
                keyReleased(-7);
                Keys.keyReleased(-7);
            }
            break;
        default:
            if (Keys.isKeyPressed(Canvas.KEY_NUM5)) {
                keyReleased(Canvas.KEY_NUM5);
                Keys.keyReleased(Canvas.KEY_NUM5);
            }
            break;
        }
    }

}
