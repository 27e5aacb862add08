/*
 * Holds the screen size and layout offsets as static fields shared by the whole program. Load
 * copies the canvas size from MainCanvas and derives every other value from it, so it must run
 * before any field is read; until then all fields are zero.
 */
package sk.minotra.mini;

import sk.minotra.MainCanvas;

public class P {
    public static int WIDTH;
    public static int HEIGHT;
    public static int CENTER_WIDTH;
    public static int CENTER_HEIGHT;

    
    public static int OFF80;
    public static int OFF70;
    public static int OFF50;
    public static int OFF35;
    public static int OFF30;
    public static int OFF20;
    public static int OFF15;
    public static int OFF16;
    public static int OFF10;
    public static int OFF5;
    
    public static int OFF5w;
    public static int OFF10w;
    public static int OFF15w;
    public static int OFF20w;
    public static int OFF30w;
    public static int OFF40w;
    
    public static void Load(){
        WIDTH = MainCanvas.WIDTH;
        HEIGHT = MainCanvas.HEIGHT;
        CENTER_WIDTH = MainCanvas.WIDTH >> 1;
        CENTER_HEIGHT = MainCanvas.HEIGHT >> 1;

        
        // Dividing by 100 first rounds down, so HEIGHT 250 gives h 2 and OFF10 20, not 25; names
        // ending in w scale the width instead of the height.
        int h = MainCanvas.HEIGHT / 100;
        int w = MainCanvas.WIDTH / 100;
        OFF5 = h*5;
        OFF10 = h*10;
        OFF15 = h*15;
        OFF16 = h*16;
        OFF20 = h*20;
        OFF30 = h*30;
        OFF35 = h*35;
        OFF70 = h*70;
        OFF80 = h*80;
        
        OFF5w = w*5;
        OFF10w = w*10;
        OFF15w = w*15;
        OFF20w = w*20;
        OFF30w = w*30;
        OFF40w = w*40;
    }
    
}
