/*
 * Mutable integer point; both coordinates default to zero.
 */
package sk.minotra.mini;

public class Bod {
    public Bod() {
        X = 0;
        Y = 0;
    }
    public Bod(int X, int Y) {
        this.X = X;
        this.Y = Y;
    }
    public int X;
    public int Y;
}
