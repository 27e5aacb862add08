/*
 * Grid selector over an array of points: a cursor X, Y moves with clamping or wrapping and selects
 * index X + Y * maxX, keeping the previous index. SetVyberac must set the grid size first; before
 * it the grid is 1 by 1 with the cursor at (1, 1).
 */
package sk.minotra.mini;

public class Vyberac {
    Bod[] objekty;
    public int VybranyObjekt;
    public int PoslednyVybranyObjekt;
    int X = 1;
    int Y = 1;
    boolean loopX = false;
    boolean loopY = false;
    int maxX = 1;
    int maxY = 1;
    int pocet;

    public Vyberac(int pocet){
        objekty = new Bod[pocet];
        VybranyObjekt = 0;
    }

    public Vyberac(Bod[] body) {
        objekty = body;
        VybranyObjekt = 0;
    }

    /**
     * Fills the array in call order from index 0; the array size is fixed at construction.
     */
    public void AddBod(Bod bod){
        objekty[pocet] = bod;
        pocet++;
    }

    public Bod VybratHore(){
        Y--;
        if (Y < 0) {
            if (loopY) Y = maxY - 1;
            else Y = 0;
        }
        PoslednyVybranyObjekt = VybranyObjekt;
        // Example: with maxX 3, cursor (2, 1) selects index 5.
        VybranyObjekt = X + Y * maxX;
        return objekty[VybranyObjekt];
    }

    public Bod VybratDole(){
        Y++;
        if (Y >= maxY) {
            if (loopY) Y = 0;
            else Y = maxY - 1;
        }
        PoslednyVybranyObjekt = VybranyObjekt;
        VybranyObjekt = X + Y * maxX;
        return objekty[VybranyObjekt];
    }

    public Bod VybratVPravo(){
        X++;
        if (X >= maxX) {
            if (loopX) X = 0;
            else X = maxX - 1;
        }
        PoslednyVybranyObjekt = VybranyObjekt;
        VybranyObjekt = X + Y * maxX;
        return objekty[VybranyObjekt];
    }

    public Bod VybratVLavo(){
        X--;
        if (X < 0) {
            if (loopX) X = maxX - 1;
            else X = 0;
        }
        PoslednyVybranyObjekt = VybranyObjekt;
        VybranyObjekt = X + Y * maxX;
        return objekty[VybranyObjekt];
    }

    /**
     * Indexes are taken as given, without clamping or wrapping.
     */
    public Bod Vybrat(int indexX, int indexY){
        X = indexX;
        Y = indexY;
        PoslednyVybranyObjekt = VybranyObjekt;
        VybranyObjekt = X + Y * maxX;
        return objekty[VybranyObjekt];
    }

    /**
     * Resets the cursor to (0, 0) but leaves VybranyObjekt until the next move.
     */
    public void SetVyberac(int x, int y, boolean lX, boolean lY){
        X = 0;
        Y = 0;
        maxX = x;
        maxY = y;
        loopX = lX;
        loopY = lY;
    }

    public boolean JeVybrany(int index){
        if(index == VybranyObjekt)
            return true;
        return false;
    }

}
