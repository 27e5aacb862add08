/*
 * Shows a quit confirmation dialog. beforeShow loads the sprites, images, text and font it draws
 * with and sizes the layout, and afterHide frees the same resource ids. Each update runs the
 * header, footer, body and function-key slide loops and advances two ornament frame counters.
 * While key code -6 is held, update also runs the matching hide loops, and paint draws body,
 * header, footer and keys from those counters. Releasing the left function key quits the
 * application and releasing the right one returns to ScreenMenu, while touches on the two bottom
 * corners become simulated key codes through Keys, so touch and keys share one path.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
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

    private MainCanvas mainCanvas;
    private static final int COMP_ID_YES = 0;
    private static final int COMP_ID_NO = 1;
    // total number of parts
    private static final int TOTAL_COMP_IDS = 2;
    private int interuption = 0;
    // pointer area for every part
    private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
    // rectangle for the actual dialog
    private Rectangle rectDialog;
    /**
     * Index into rectItems of the last touched corner; it starts at COMP_ID_YES, so pointerDragged
     * tests that rectangle even before any press.
     */
    private int selectedCompId;
    /**
     * Menu id handed unchanged to the new ScreenMenu when the right function key is released.
     */
    private int selectedComMenuId;
    /**
     * Footer ornament frame per tick: frames 0, 1 and 2 are each held for three updates, so one
     * cycle lasts nine updates.
     */
    private final int[] ORNAMENTSEQUENCE = {0, 0, 0, 1, 1, 1, 2, 2, 2};
    /**
     * Header sprite frames indexed by resourceFrame1; that index only runs 0 to 8, so only the
     * first nine entries, frames 1 to 5, are shown, e.g. index 8 gives frame 5.
     */
    private final int[] SELECTEDSEQUENCE = {1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6};
    private int resource = 0;
    /**
     * Footer position in ORNAMENTSEQUENCE; wraps from 8 back to 0.
     */
    private int resourceFrame = 0;
    private int repeats = 0;
    /**
     * Header index, kept in ORNAMENTSEQUENCE's range but used to read SELECTEDSEQUENCE.
     */
    private int resourceFrame1 = 0;
    private int repeats1 = 0;
    private int fkAnimation = 0;
    private int fkIconAnimation = 0;
    private int logoAnimation = 0;
    private int textAnimation = 0;
    private int bottomShow = 0;
    /**
     * Current y of the footer border and ornament; slides between bottomAnimationS when shown and
     * bottomAnimationH when hidden.
     */
    private int bottomHide = 0;
    /**
     * Footer targets set in calculatePositions: bottomAnimationS is canvas height minus the sprite
     * 18 height, and bottomAnimationH is the canvas height.
     */
    private int bottomAnimationS = 0;
    private int bottomAnimationH = 0;
    /**
     * Y offset of the header; starts above the screen and slides to 0.
     */
    private int topAnimation = 0;
    private int topMove = 0;
    /**
     * True once the footer has slid in; paintTop then draws its border at bodyAnimation instead of
     * just above the footer.
     */
    boolean bottom = false;
    /**
     * Grows by one for each pixel the body rises, so it equals how much dialog height is revealed;
     * paintBody covers the rest in black.
     */
    private int bodyAnimation2 = 0;
    /**
     * Top y of the body fill; starts at the dialog's bottom edge and rises to rectDialog.y.
     */
    private int bodyAnimation = 0;
    private int fkAnimationR = 0;
    private int fkAnimationL = 0;
    /**
     * X positions of the right and left key icons, the key offsets that paintFK reads.
     */
    private int fkIconAnimationR = 0;
    private int fkIconAnimationL = 0;
    /**
     * Targets from calculatePositions: hideFkRAnimation holds the right icon's shown x (width
     * minus icon width), showFkRAnimation its off-screen x, and hideFkLAnimation the left icon's
     * off-screen x.
     */
    private int hideFkLAnimation = 0;
    private int hideFkRAnimation = 0;
    private int showFkLAnimation = 0;
    private int showFkRAnimation = 0;
    private PreparedText title;

    public ScreenRealyQuit(MainCanvas mainCanvas, int selectecComMenuId) {
        this.mainCanvas = mainCanvas;
        selectedComMenuId = selectecComMenuId;
    }

    // preload required resources
    public void beforeShow() {
        // The ids loaded here mirror afterHide's lists; calculatePositions reads resSprs entries
        // 0, 15, 16 and 18, so it must run after this load.
        Resources.loadImages(new int[]{
                    15,
                    17
                });
        Resources.loadSprites(new int[]{
                    19,
                    17,
                    15,
                    16,
                    18,
                    16,
                    0,
                    16});
        calculatePositions();

        // String 2 of text resource 0 is the message that paintBody draws.
        Resources.loadText(0);

        Resources.loadGFont(3);
        if (!Resources.sysFont) {
            Resources.loadGFont(3);
        }
        // The title is laid out once for the canvas width here; paintTop only draws it.
        title = new PreparedText(Resources.resGFonts[3]);
        title.prepareText("QUIT", ((Canvas) this.mainCanvas).getWidth());
    }

    public void afterHide() {
        // Frees the image, sprite and font ids that beforeShow loaded.
        Resources.freeImages(new int[]{
                    15,
                    17
                });
        Resources.freeSprites(new int[]{
                    19,
                    17,
                    15,
                    16,
                    18,
                    16,
                    0,
                    16});
        Resources.freeGFont(3);
    }

    public void beforeInteruption() {
        // Sound stays stopped during an interruption, and afterInteruption restarts the menu
        // sound.
        MainCanvas.soundManager.Stop();
    }

    public void afterInteruption() {
        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
    }

    /**
     * Method that calculates all positions and sizes that are screen specific
     *
     */
    private void calculatePositions() {

        // fkWidth and iconWidth both come from sprite 0, so each corner touch area is exactly one
        // key icon in size.
        int fkWidth = ((Layer) Resources.resSprs[0]).getWidth();
        int fkHeight = ((Layer) Resources.resSprs[0]).getHeight();
        int iconWidth = ((Layer) Resources.resSprs[0]).getWidth();
        int bgIconWidth = ((Layer) Resources.resSprs[16]).getWidth();
        int topHeight = ((Layer) Resources.resSprs[18]).getHeight();
        int bottomPosition = ((Layer) Resources.resSprs[15]).getHeight();

        int marginLeft = fkWidth;
        // calculate dialog area

        rectDialog = new Rectangle(0
                , ((Layer) Resources.resSprs[15]).getHeight(), MainCanvas.WIDTH, MainCanvas.HEIGHT
                - ((Layer) Resources.resSprs[18]).getHeight()
                - ((Layer) Resources.resSprs[15]).getHeight());

        // Touch areas in the bottom-left (yes) and bottom-right (no) corners, matched by
        // pointerPressed.
        rectItems[COMP_ID_YES] = new Rectangle(0, MainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight);
        rectItems[COMP_ID_NO] = new Rectangle(MainCanvas.WIDTH - fkWidth, MainCanvas.HEIGHT - fkHeight, fkWidth, fkHeight);
        fkAnimation = ((Canvas) mainCanvas).getWidth() + ((Layer) Resources.resSprs[16]).getWidth();
        fkIconAnimation = ((Canvas) mainCanvas).getWidth() + ((Layer) Resources.resSprs[0]).getWidth();
        // In the example above the body starts at 290, and bodyAnimationShow lifts it to 40.
        bodyAnimation = rectDialog.y + rectDialog.height;
        bottomAnimationH = bottomHide = ((Canvas) mainCanvas).getHeight();
        bottomAnimationS = bottomShow = ((Canvas) mainCanvas).getHeight() - ((Layer) Resources.resSprs[18]).getHeight();
        topAnimation = 0 - ((Layer) Resources.resSprs[16]).getHeight();
        bodyAnimation = rectDialog.y + rectDialog.height;
        fkAnimationR = ((Canvas) mainCanvas).getWidth();
        fkAnimationL = 0 - bgIconWidth;
        fkIconAnimationR = ((Canvas) mainCanvas).getWidth() + iconWidth;
        fkIconAnimationL = 0 - iconWidth;
        showFkRAnimation = ((Canvas) mainCanvas).getWidth() + iconWidth;
        hideFkRAnimation = ((Canvas) mainCanvas).getWidth() - iconWidth;
        showFkLAnimation = 0 + iconWidth;
        hideFkLAnimation = 0 - iconWidth;
    }

    public void update(long lastRunLenght) {
        // The show loops run on every update but stop at once when their targets are already
        // reached; bottomAnimationShow still sets bottom back to true each time.
        topAnimationShow();
        bottomAnimationShow();
        bodyAnimationShow();
        fkAnimationShow();
        // Both frame counters advance one step per update, whatever the slide state.
        updateAnimationBottom();
        updateAnimationTop();
        // While key code -6 is held, the hide loops slide every part out, and the next update's
        // show loops bring them back in.
        if (Keys.isKeyPressed(-6)) {
            topAnimationHide();
            bodyAnimationHide();
            bottomAnimationHide();
            fkAnimationHide();
        }
    }

    private void textAnimation(boolean show) {
    }

    private void topAnimationShow() {
        // Each slide loop moves its value one pixel per iteration until it reaches the target, all
        // within this call, and requests a repaint at each step.
        while (topAnimation != 0) {
            topAnimation++;
            ((Canvas) mainCanvas).repaint();
        }
    }

    private void topAnimationHide() {
        while (topAnimation != 0 - ((Layer) Resources.resSprs[15]).getHeight()) {
            topAnimation--;
            ((Canvas) mainCanvas).repaint();
        }
    }

    private void bodyAnimationShow() {

        // Both counters move together, so when bodyAnimation reaches rectDialog.y, bodyAnimation2
        // has grown by rectDialog.height (250 in the example) and the black cover in paintBody
        // shrinks to zero height.
        while (bodyAnimation != rectDialog.y) {
            bodyAnimation--;
            bodyAnimation2++;
            ((Canvas) mainCanvas).repaint();
        }
    }

    private void bodyAnimationHide() {
        // Slides the body down to the footer's shown y, then clears bottom so the header border
        // follows bottomHide again.
        while (bodyAnimation < bottomAnimationS) {
            bodyAnimation++;
            bodyAnimation2--;
            ((Canvas) mainCanvas).repaint();
        }
        bottom = false;
    }

    private void bottomAnimationShow() {
        // From the canvas height, the footer rises by the sprite 18 height to bottomAnimationS.
        while (bottomHide != bottomAnimationS) {
            bottomHide--;
            ((Canvas) mainCanvas).repaint();
        }
        bottom = true;
    }

    private void bottomAnimationHide() {
        while (bottomHide != bottomAnimationH) {
            bottomHide++;
            ((Canvas) mainCanvas).repaint();
        }
    }

    private void fkAnimationShow() {
        // The backgrounds first move by one sprite 16 width, the right one inward from the canvas
        // width and the left one from minus that width up to 0; the icons follow after.
        while (fkAnimationR != ((Canvas) mainCanvas).getWidth() - ((Layer) Resources.resSprs[16]).getWidth()) {
            fkAnimationR--;
            if (0 > fkAnimationL) {
                fkAnimationL++;
            }
            ((Canvas) mainCanvas).repaint();
        }
        // The right icon moves two icon widths, from width plus icon to width minus icon, while
        // the left icon stops at 0 after one icon width.
        while (fkIconAnimationR != hideFkRAnimation) {
            fkIconAnimationR--;
            if (fkIconAnimationL != 0) {
                fkIconAnimationL++;
            }
            ((Canvas) mainCanvas).repaint();
        }
    }

    private void fkAnimationHide() {
        // Reverses the show order: the icons leave first, then the backgrounds, each bounded by
        // its own off-screen position.
        while (fkIconAnimationR != showFkRAnimation) {
            fkIconAnimationR++;
            if (fkIconAnimationL > hideFkLAnimation) {
                fkIconAnimationL--;
            }
            ((Canvas) mainCanvas).repaint();
        }
        while (fkAnimationR != ((Canvas) mainCanvas).getWidth() + ((Layer) Resources.resSprs[16]).getWidth()) {
            fkAnimationR++;
            if (0 - ((Layer) Resources.resSprs[16]).getWidth() < fkAnimationL) {
                fkAnimationL--;
            }
            ((Canvas) mainCanvas).repaint();
        }
    }

    public void updateAnimationTop() {
        int framesCount = 0;
        // After the last index, 8, the counter wraps to 0, so SELECTEDSEQUENCE is read only at
        // indices 0 to 8.
        framesCount = ORNAMENTSEQUENCE.length - 1;
        if (resourceFrame1 < framesCount) {
            resourceFrame1++;
        } else {
            if (repeats1 > 0) {
                repeats1--;
            }
            resourceFrame1 = 0;
        }
        ((Canvas) mainCanvas).repaint();
    }

    public void updateAnimationBottom() {
        int framesCount = 0;
        framesCount = ORNAMENTSEQUENCE.length - 1;
        // At 8 the next update resets the index to 0, so the footer cycle takes nine updates.
        if (resourceFrame < framesCount) {
            resourceFrame++;
        } else {
            if (repeats > 0) {
                repeats--;
            }
            resourceFrame = 0;
        }
        ((Canvas) mainCanvas).repaint();
    }

    public void paint(Graphics g) {
        g.setColor(0);

        // The body is painted first so the header, footer and keys drawn afterwards overlap it.
        paintBody(g);

        paintTop(g);
        paintBottom(g);
        paintFK(g);
    }

    // paints the header bar with its title, animated light and icon
    private void paintTop(Graphics g) {
        Sprite time = Resources.resSprs[15];
        Sprite bg = Resources.resSprs[16];
        Image light = Resources.resImgs[17];
        Sprite icons = Resources.resSprs[17];
        int animFrame = 0;
        Image border = Resources.resImgs[15];
        if (resourceFrame1 < 0) {
            animFrame = 0;
        } else {
            animFrame = SELECTEDSEQUENCE[resourceFrame1];
        }
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, used for every image here.
        g.drawImage(light, 0, topAnimation, 20);
        bg.setFrame(0);
        bg.setPosition(5, topAnimation + time.getHeight() / 8);
        bg.paint(g);
        bg.setFrame(1);
        // Tiles the middle frame between the caps; e.g. with a 240-pixel width and a 16-pixel
        // sprite, tiles land at 16, 32 … 208 and the right cap at 219.
        for (int i = bg.getWidth(); i < MainCanvas.WIDTH - 5 - bg.getWidth(); i += bg.getWidth()) {
            bg.setPosition(i, topAnimation + time.getHeight() / 8);
            bg.paint(g);
        }
        Rectangle titleRect = new Rectangle(5 + bg.getWidth() / 4 + time.getWidth(),
                topAnimation + time.getHeight() / 8, MainCanvas.WIDTH, bg.getHeight());
        title.drawText(g, titleRect, 0, 6);
        bg.setFrame(2);
        bg.setPosition(MainCanvas.WIDTH - bg.getWidth() - 5, topAnimation + time.getHeight() / 8);
        bg.paint(g);
        time.setFrame(animFrame);
        time.setPosition(5 + bg.getWidth() / 4, topAnimation);
        g.drawImage(light, 0, time.getHeight() / 8 + bg.getHeight() + topAnimation, 20);
        time.paint(g);
        icons.setFrame(2);
        icons.setPosition(5 + bg.getWidth() / 4 + time.getWidth() / 4 + icons.getWidth() / 4,
                topAnimation + 0 + bg.getHeight() / 4);
        icons.paint(g);
        // The border follows the rising body top once bottom is set; otherwise it sits just above
        // the footer.
        g.drawImage(border, 0, bottom ? bodyAnimation : bottomHide - border.getHeight(), 20);
    }

    private void paintBottom(Graphics g) {
        Image border = Resources.resImgs[15];

        int x = 0;
        // The border sits directly above the footer ornament, and both follow bottomHide.
        g.drawImage(border, x, bottomHide - border.getHeight(), 20);
        int ornamentMask = 0;
        if (resourceFrame < 0) {
            ornamentMask = 0;
        } else {
            ornamentMask = ORNAMENTSEQUENCE[resourceFrame];
        }
        // paints the ornament plus animation
        ((Sprite) Resources.resSprs[18]).setFrame(ornamentMask);
        ((Sprite) Resources.resSprs[18]).setPosition(x, bottomHide);
        ((Sprite) Resources.resSprs[18]).paint(g);
    }

    private void paintBody(Graphics g) {
        g.setColor(0, 49, 49);
        // The fill starts at bodyAnimation, so it rises with the body; the area from
        // bottomAnimationS downward is painted black.
        g.fillRect(rectDialog.x, bodyAnimation, rectDialog.width, rectDialog.height);

        g.setColor(0, 0, 0);
        g.fillRect(rectDialog.x, bottomAnimationS, rectDialog.width, rectDialog.height);

        String text = Resources.resTexts[0].getHashedString(2);

        // With the system font the text is anchored at TOP, so y is raised by half the font height
        // to centre it; the GFont path centres with VCENTER instead.
        if (Resources.sysFont) {
            g.setFont(Font.getDefaultFont());
            g.setColor(13813276);
            g.drawString(text, MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) - (Font.getDefaultFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
            g.setColor(0);
        } else {
            GFont gf = Resources.resGFonts[3];
            gf.drawString(g, text.toCharArray(), MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
        // black cover over the part of the dialog that is not revealed yet
        g.setColor(0);
        // The cover's height is rectDialog.height minus bodyAnimation2, so it hides the whole
        // dialog at the start and has zero height once the body has risen.
        g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width, rectDialog.height - bodyAnimation2);
    }

    /**
     * Draws the same message with the same centring rules as paintBody, without the backgrounds.
     */
    public void paintDialogItems(Graphics g) {
        if (Resources.sysFont) {
            g.setFont(Font.getDefaultFont());
            g.setColor(13813276);
            g.drawString(Resources.resTexts[0].getHashedString(2), MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1) - (Font.getDefaultFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
            g.setColor(0);
        } else {
            GFont gf = Resources.resGFonts[3];
            String text = Resources.resTexts[0].getHashedString(2);
            gf.drawString(g, text.toCharArray(), MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public void paintFK(Graphics g) {
        Sprite funKey = Resources.resSprs[16];
        Sprite fk = Resources.resSprs[0];

        // Both key backgrounds stay fixed on the bottom edge; only the icons inside them move.
        int y = ((Canvas) mainCanvas).getHeight() - ((Layer) funKey).getHeight();

        funKey.setFrame(2);
        funKey.setPosition(0, y);
        funKey.paint(g);

        fk.setFrame(1);
        // The icon is centred vertically in the key background; e.g. heights of 30 and 20 give y +
        // 15 - 10 = y + 5.
        fk.setPosition(fkIconAnimationL, y + (((Layer) funKey).getHeight() >> 1) - (((Layer) fk).getHeight() >> 1));
        fk.paint(g);
        funKey.setFrame(0);
        funKey.setPosition(((Canvas) mainCanvas).getWidth() - ((Layer) funKey).getWidth(), y);
        funKey.paint(g);
        fk.setFrame(2);
        fk.setPosition(fkIconAnimationR, y + (((Layer) funKey).getHeight()
                >> 1) - (((Layer) fk).getHeight() >> 1));
        fk.paint(g);
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        // The action runs on release, not on press, so a touch can be dragged off a corner before
        // it fires.
        if (Keys.isFKLeftCode(keyCode)) {
            X.quitApp();
        } else if (Keys.isFKRightCode(keyCode)) {
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, selectedComMenuId));
        }
        ((Canvas) mainCanvas).repaint();
    }

    public void pointerPressed(int x, int y) {
        // iterate through all parts and determinate against which part has user clicked
        for (int i = 0; i < rectItems.length; ++i) {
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
                        Keys.keyPressed(53);
                        break;
                }
                break;
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // When the finger leaves the pressed corner, its simulated key is released first, and
        // pointerPressed then presses whichever corner is under the new point.
        if (!rectItems[selectedCompId].contains(x, y)) {
            switch (selectedCompId) {
                case COMP_ID_YES:
                    Keys.keyReleased(-6);
                    break;
                case COMP_ID_NO:
                    Keys.keyReleased(-7);
                    break;
                default:
                    Keys.keyReleased(53);
                    break;
            }
            // click event on other item... press new key
            pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        // simulate key release on selected part only of it is still pressed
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
                if (Keys.isKeyPressed(53)) {
                    keyReleased(53);
                    Keys.keyReleased(53);
                }
                break;
        }
    }
}
