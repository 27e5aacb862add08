package sk.minotra.powV2;

/**
 * One result in a score table.
 */
public class PowV2ScoreItem {

    public int powGameId;
    public int scorePos;
    public String userName;
    public int scoreValue;
}
