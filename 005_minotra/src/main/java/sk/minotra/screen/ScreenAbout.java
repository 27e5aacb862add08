/*
 * Shows an about screen with a version line built from the application properties, a localized
 * title, a centered logo, animated top and bottom bars, and a function-key tab at the lower right.
 * beforeShow loads the images, sprites and font first, because calculatePositions derives every
 * rectangle and every bar start offset from those sprite sizes; afterHide frees the same resource
 * ids. Each update pushes the bars to their shown positions, steps two frame counters and watches
 * key code -22. When that key is down, update plays the hide moves and replaces this screen with a
 * ScreenMenu. Touch input is turned into key presses and releases in Keys.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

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
     * Indexed by the COMP_ID constants; pointerPressed tests them in index order, so when
     * rectangles overlap the lower index wins.
     */
    private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    private Rectangle rectText;
    private Rectangle rectDialog;
    /**
     * Index into rectItems of the last touched item; it stays 0 until a touch lands, so a drag
     * before any press tests rectItems[0].
     */
    private int selectedCompId;
    /**
     * Static, and rebuilt in beforeShow on every show.
     */
    private static PreparedText preparedText;
    private static final String INLOGIC_URL = "http://www.studio.example";
    private int interuption = 0;
    private static final int textMarginTop = 20;
    //dolu
    private final int ORNAMENTSEQUENCE[] = {
        0, 0, 0,
        1, 1, 1,
        2, 2, 2
    };
    //hore
    private final int SELECTEDSEQUENCE[] = {
        1, 1,
        2, 2,
        3, 3,
        4, 4,
        5, 5,
        6, 6
    };
    /**
     * Index into ORNAMENTSEQUENCE for the bottom sprite, stepped by updateAnimationBottom from 0
     * to 8 and back to 0, so frames 0, 1 and 2 each show for three updates.
     */
    private int resourceFrame = 0;
    private int repeats = 0;
    /**
     * Frame index for the top sprite; its wrap point also comes from ORNAMENTSEQUENCE.length, so
     * paintTop reads SELECTEDSEQUENCE[0..8], giving frames 1,1,2,2,3,3,4,4,5 before wrapping.
     */
    private int resourceFrame1 = 0;
    private int repeats1 = 0;
    private PreparedText title;
    /**
     * x of the function-key background sprite; it starts one sprite width past the right edge, and
     * fkAnimation(true) moves it to one width inside.
     */
    private int fkAnimation = 0;
    private int fkIconAnimation = 0;
    /**
     * y of the bottom sprite's top edge: canvas height when hidden, bottomAnimationS when shown.
     */
    private int bottomHide = 0;
    private int bottomAnimationS = 0;
    private int bottomAnimationH = 0;
    /**
     * y of the top bar; it starts one sprite-16 height above the screen and is raised to 0 when
     * shown.
     */
    private int topAnimation = 0;
    /**
     * Set once the bottom bar is shown; paintTop then draws the upper border at bodyAnimation
     * instead of above the bottom bar.
     */
    boolean bottom = false;
    /**
     * Counts the pixels the body has risen; paintBody covers the dialog with a black strip
     * rectDialog.height minus this tall, so the strip shrinks to nothing once the body is fully
     * up.
     */
    private int bodyAnimation2=  0;
    
    /**
     * y where the dialog fill starts, moving from rectDialog's bottom edge up to rectDialog.y.
     */
    private int bodyAnimation;
    public ScreenAbout(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow() {

        Resources.loadImages(new int[]{
                    15,
                    17,
                    1,
                });

        Resources.loadSprites(new int[]{
                    19,
                    17,
                    15,
                    16,
                    18,
                    16,
                    16,
                    0, //fk - icon
                });

        Resources.loadGFont(3);
        // Must follow the loads, since it reads the sizes of sprites 0, 15, 16 and 18 and of image
        // 1.
        calculatePositions();
        Resources.loadGFont(3);
        preparedText = new PreparedText(Resources.resGFonts[3]);
        // Upper-cased MIDlet-Name, a comma and space, then MIDlet-Version, wrapped to the text
        // area width.
        preparedText.prepareText(new StringBuffer().append(X.singleton.getAppProperty("MIDlet-Name").toUpperCase()).append(", ").append(X.singleton.getAppProperty("MIDlet-Version")).toString(), rectText.width);
        title = new PreparedText(Resources.resGFonts[3]);
        title.prepareText(Resources.resTexts[0].getHashedString(23), rectText.width);
    }

    public void afterHide() {
        Resources.freeImages(new int[]{
                    15,
                    17,
                    1
                });

        Resources.freeSprites(new int[]{
                    19,
                    17,
                    15,
                    16,
                    18,
                    16,
                    16,
                    0
                });

        Resources.freeGFont(3);
    }

    public void beforeInteruption() {
        MainCanvas.soundManager.Stop();
    }

    public void afterInteruption() {
        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
    }

    private void calculatePositions() {
        int fkWidth = ((Layer) Resources.resSprs[0]).getWidth();
        int fkHeight = ((Layer) Resources.resSprs[0]).getHeight();

        // Dialog is the band between the top bar (sprite 15 height) and the bottom bar (sprite 18
        // height); on 240x300 with heights 40 and 30 it is (0, 40, 240, 230).
        rectDialog = new Rectangle(
                0,
               ((Layer) Resources.resSprs[15]).getHeight(),
                mainCanvas.getWidth(),
                mainCanvas.getHeight() -((Layer) Resources.resSprs[18]).getHeight() - ((Layer) Resources.resSprs[15]).getHeight());

        // The back item is the lower right corner, sized to the function-key icon.
        rectItems[COMP_ID_BACK] = new Rectangle(
                MainCanvas.WIDTH - fkWidth,
                MainCanvas.HEIGHT - fkHeight,
                fkWidth,
                fkHeight);

        Image imgLogo = Resources.resImgs[1];
        // Logo centered in the dialog, then raised by textMarginTop; with that dialog and a 100x50
        // logo, x = 0+120-50 = 70 and y = 40+115-25-20 = 110.
        rectItems[COMP_ID_INLOGIC] = new Rectangle(
                rectDialog.x + (rectDialog.width >> 1) - (imgLogo.getWidth() >> 1),
                rectDialog.y + (rectDialog.height >> 1) - (imgLogo.getHeight() >> 1) - textMarginTop,
                imgLogo.getWidth(),
                imgLogo.getHeight());

        // Text starts textMarginTop below the logo and is half the dialog height minus the margin:
        // 230/2-20 = 95 tall, starting at y 180 in the example above.
        rectText = new Rectangle(
                rectDialog.x,
                rectItems[COMP_ID_INLOGIC].getBottom() + textMarginTop,
                rectDialog.width,
                (rectDialog.height >> 1) - textMarginTop);
        
        fkAnimation=(mainCanvas.getWidth()+ ((Layer) Resources.resSprs[16]).getWidth());
        //ikonka
        fkIconAnimation=(mainCanvas.getWidth()+((Layer) Resources.resSprs[0]).getWidth());
        
        //body animation core
       bodyAnimation = (rectDialog.y + rectDialog.height);
        //dolu
        //hide
        bottomAnimationH = bottomHide = mainCanvas.getHeight();
        //show
        bottomAnimationS = mainCanvas.getHeight()-((Layer) Resources.resSprs[18]).getHeight();
        
        //hore
        topAnimation = 0-((Layer) Resources.resSprs[16]).getHeight();
        bodyAnimation = (rectDialog.y + rectDialog.height);
       
        
    }

    public void update(long lastRunLenght) {
        
       // The show methods run their loops to the target on the first tick and find nothing to do
       // afterwards; the frame counters advance every tick.
       topAnimationShow();      
       bottomAnimationShow(); 
       bodyAnimationShow();
       fkAnimation(true); 
       updateAnimationTop();
       updateAnimationBottom();   

        // The key comes from the keypad or from pointerPressed on the back item; the swap calls
        // afterHide here and beforeShow on the menu.
        if (Keys.isKeyPressed(-22)) {
            
               topAnimationHide();
               bodyAnimationHide();
               bottomAnimationHide();
               fkAnimation(false);
               mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 2));
        }

                                       
       
    }
    //TOP
    private void topAnimationShow(){
       // Steps one pixel per pass and calls repaint, but repaint only requests a paint, so the
       // whole move finishes inside this call.
       while(topAnimation !=0){
          topAnimation=topAnimation+1;
          mainCanvas.repaint();
        }
    }

    private void topAnimationHide(){
        while(topAnimation != (0-((Layer) Resources.resSprs[15]).getHeight())){
            topAnimation=topAnimation-1;
            mainCanvas.repaint();
        }
    }

    private void bodyAnimationShow(){
        // Each pass moves the body up one pixel and counts it; with a dialog 230 tall both stop
        // after 230 passes, leaving bodyAnimation2 at 230.
        while(bodyAnimation != rectDialog.y){
            bodyAnimation = bodyAnimation-1;
            bodyAnimation2++;
            mainCanvas.repaint();
        }
    }

    private void bodyAnimationHide(){
        while(bodyAnimation < bottomAnimationS){
            bodyAnimation=bodyAnimation+1;
            bodyAnimation2--;
            mainCanvas.repaint();
        }
        // Cleared so paintTop stops tying the upper border to bodyAnimation.
        bottom=false;
    }
 
    //DOLU
    private void bottomAnimationShow(){
        while(bottomHide !=bottomAnimationS){
          bottomHide=bottomHide-1;
          mainCanvas.repaint();
        }
        bottom=true;
    }

    private void bottomAnimationHide(){
        while(bottomHide != bottomAnimationH){
            bottomHide=bottomHide +1;
            mainCanvas.repaint();
        }
    }  


    /**
     * Showing slides the background in from the right, then the icon; hiding slides the icon out
     * first, then the background, each to its own edge.
     */
    private void fkAnimation(boolean show){              

        //zapne fk  
        if(show==true){
            while(fkAnimation!=(mainCanvas.getWidth()-((Layer) Resources.resSprs[16]).getWidth())){
               fkAnimation = fkAnimation-1;
               mainCanvas.repaint();
            }
            while(fkIconAnimation!=(mainCanvas.getWidth()-((Layer) Resources.resSprs[0]).getWidth())){
               fkIconAnimation = fkIconAnimation-1;
               mainCanvas.repaint();
            }
        }else{    //vypne 
            while(fkIconAnimation != mainCanvas.getWidth()){
               fkIconAnimation = fkIconAnimation+1;
               mainCanvas.repaint();
            }
            while(fkAnimation!=mainCanvas.getWidth()){
               fkAnimation = fkAnimation+1;
               mainCanvas.repaint();
            }
        }       
        
    }

    public void updateAnimationTop(){
       
        int framesCount = 0; 
            
            
       framesCount  = ORNAMENTSEQUENCE.length - 1;
            
        // Counts 0..8 and then wraps to 0; repeats1 goes down on a wrap only while positive.
        if (resourceFrame1 <framesCount) {
            resourceFrame1++;
        } else {
            
            if(repeats1 > 0)
                repeats1--;
            resourceFrame1=0;
        }
        mainCanvas.repaint();
    }

    public void updateAnimationBottom(){
       
        int framesCount = 0; 
            
            
       framesCount  = ORNAMENTSEQUENCE.length - 1;
            
        // Same stepping as the top counter, driving the bottom sprite frame.
        if (resourceFrame <framesCount) {
            resourceFrame++;
        } else {
            
            if(repeats > 0)
                repeats--;
            resourceFrame=0;
        }
        mainCanvas.repaint();
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
         // MainCanvas calls this before Keys clears the key; it only requests a redraw.
         mainCanvas.repaint();
    }

    public void paint(Graphics g) {
        g.setColor(0x00000000);
        
                
        // Drawing order matters: body first, then the top and bottom bars and the function key, so
        // the later parts cover the earlier ones.
        paintBody(g); 
       paintTop(g);
        paintBottom(g);   
      paintFK(g);               
       
        
                      
                
    }
    
    
    private void paintTop(Graphics g){                
         
        Sprite time = Resources.resSprs[15];
        Sprite bg = Resources.resSprs[16];
        Image light = Resources.resImgs[17];
        Sprite icons =  Resources.resSprs[17];         
         Image border = Resources.resImgs[15];

        int animFrame =0;

        if (resourceFrame1 < 0) {               
                animFrame = 0;
            } else {
                animFrame = SELECTEDSEQUENCE[resourceFrame1];            
            }     
                      
        g.drawImage(light, 0, topAnimation, Graphics.LEFT | Graphics.TOP);
       
        bg.setFrame(0);
        // The left cap is drawn at x 5, dropped by one eighth of the time sprite height.
        bg.setPosition(  5, topAnimation + (time.getHeight()/8));
        bg.paint(g);
        bg.setFrame(1);
        
            // Tiles the middle frame until only room for the right cap is left; with width 240 and
            // a 20 px sprite, tiles go at x 20, 40 … 200 and the cap at 215.
            for(int i=bg.getWidth();i< (MainCanvas.WIDTH-5-bg.getWidth());i=i+bg.getWidth()){
                bg.setPosition(i,topAnimation +(time.getHeight()/8));
                bg.paint(g);
            }                 
        
        // The title starts to the right of the time sprite, a quarter sprite width further in.
        title.drawText(g, new Rectangle( 5+(bg.getWidth()/4)+time.getWidth(),
                topAnimation + (time.getHeight()/8), MainCanvas.WIDTH, bg.getHeight()), 0, 6);                
       
        bg.setFrame(2);
        bg.setPosition(MainCanvas.WIDTH-bg.getWidth()-5,topAnimation +(time.getHeight()/8));
        bg.paint(g);

         //render do stredu
        time.setFrame(animFrame);
        time.setPosition( 5+(bg.getWidth()/4),topAnimation+0 );
        // The light image is drawn a second time just under the bar.
        g.drawImage(light, 0, topAnimation +(time.getHeight()/8)+bg.getHeight(), Graphics.LEFT | Graphics.TOP);
        time.paint(g);
        
       
        icons.setFrame(2);
        icons.setPosition(  5+(bg.getWidth()/4)+(time.getWidth()/4)+(icons.getWidth()/4) ,topAnimation +0+(bg.getHeight()/4));
        icons.paint(g);
        // The upper border follows the rising body once bottom is set; before that it sits above
        // the bottom bar.
        g.drawImage(border, 0, bottom ? bodyAnimation : bottomHide - border.getHeight(), Graphics.LEFT |Graphics.TOP);
    }   

    
    private void paintBody(Graphics g){
        
       // rendrovanie stredu          
       g.setColor(0x00003131);
       // The colored fill starts at bodyAnimation, so it rises as the body animation runs.
       g.fillRect(rectDialog.x, bodyAnimation, rectDialog.width, rectDialog.height); 
        //rendrovanie loga
        g.drawImage(Resources.resImgs[1], rectItems[COMP_ID_INLOGIC].x, rectItems[COMP_ID_INLOGIC].y, Graphics.LEFT | Graphics.TOP);
        // render text bodyanimation
        g.setColor(0x0);
        // Black fill from the bottom bar's shown position hides whatever the dialog fill draws
        // below it.
        g.fillRect(rectDialog.x, bottomAnimationS, rectDialog.width, rectDialog.height); 
        preparedText.drawText(g, rectText, 0, 17);
        g.setColor(0x0);
        // Cover strip over the dialog, with height rectDialog.height minus the pixels risen.
        g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width, rectDialog.height -  bodyAnimation2); 
    }           
    //rendrovanie animacia prechod dole        
    private void paintBottom(Graphics g){
       
        Image border = Resources.resImgs[15];        
        // One border sits above the bottom bar and moves with it; the next one is fixed above the
        // dialog.
        g.drawImage(border, 0,  bottomHide - border.getHeight(), Graphics.LEFT |Graphics.TOP);
        g.drawImage(border, 0, rectDialog.y - border.getHeight() , Graphics.LEFT |Graphics.TOP);
        int animFrame=0;
        //rendrovanie animacnej sekvencie DOLE
            if (resourceFrame < 0) {               
                animFrame = 0;
            } else {
                animFrame = ORNAMENTSEQUENCE[resourceFrame];            
            }     
          Sprite s = Resources.resSprs[18];           
          s.setFrame(animFrame);
          // Bottom sprite is centered horizontally, with its top at bottomHide.
          s.setPosition((mainCanvas.getWidth() / 2) - s.getWidth() / 2,  bottomHide);
          s.paint(g);  
    }
    
    //rendrovanie flankov
    private void paintFK(Graphics g){        
       
        //background flankca
        Sprite funKey =  Resources.resSprs[16];
        //ikona flankcia
        Sprite fk = Resources.resSprs[0];
        funKey.setFrame(0);
        // The background sits on the bottom edge; the icon, frame 9, is vertically centered in it.
        funKey.setPosition(fkAnimation, mainCanvas.getHeight() - funKey.getHeight());
        funKey.paint(g);  
        fk.setFrame(9);
        fk.setPosition(fkIconAnimation, (mainCanvas.getHeight() - funKey.getHeight()) + (funKey.getHeight() / 2) - (fk.getHeight() / 2));
        fk.paint(g);
              
    }
    
    public void pointerPressed(int x, int y) {
        // Maps a touch to a key press. For the back item, update sees key -22 on its next tick;
        // any other item presses 53 and repaints.
        for (int i = 0; i < rectItems.length; ++i) {
            if (rectItems[i].contains(x, y)) {
                selectedCompId = i;
                switch (selectedCompId) {
                    case COMP_ID_BACK:
                        Keys.keyPressed(-22);
                        break;
                        
                    default:                        
                        Keys.keyPressed(53);
                        mainCanvas.repaint();                       
                        break;
                }
                break;
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // Dragging off the touched item releases its key, so lifting the finger elsewhere triggers
        // nothing.
        if (!rectItems[selectedCompId].contains(x, y)) {
            switch (selectedCompId) {
                case COMP_ID_BACK:
                    Keys.keyReleased(-22);
                    break;                
                    
                default:                    
                    Keys.keyReleased(53);
                    break;
            }
        }
    }

    public void pointerReleased(int x, int y) {
        // Releases only a key still pressed, telling this screen first and then clearing Keys, in
        // the same order MainCanvas uses for real keys.
        switch (selectedCompId) {
            case COMP_ID_BACK:
                if (Keys.isKeyPressed(-22)) {
                    keyReleased(-22);
                    Keys.keyReleased(-22);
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
