package sk.minotra.mini;

public class Farba {
    /** Creates a new instance of Farba */
    public Farba() {
        // The default colour is pure green: R=0, G=255, B=0.
        R = 0;
        G = 255;
        B = 0;
    }
    public Farba(int R, int G, int B) {
        this.R = R;
        this.G = G;
        this.B = B;
    }

    public int R;
    public int G;
    public int B;
}
