package sk.minotra;

import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.rms.RMSConnect;

/**
 * The objects that outlive the screens: the game and the score tables with their record stores.
 * Store 0 keeps the classic pack's table, store 9 the bonus pack's.
 */
public class RMSObjects {

    public static Game game = new Game();
    public static PowV2LocalScores localScores = new PowV2LocalScores();
    public static PowV2LocalScores localScoresBonus = new PowV2LocalScores();
    public static RMSConnect[] rmsConnects = new RMSConnect[10];

    /**
     * Opens connection id; an open one is kept.
     */
    public static void createRMSConnect(int id) {
        if (rmsConnects[id] == null) {
            rmsConnects[id] = new RMSConnect("minotra" + id, id == 9 ? localScoresBonus : localScores);
        }
    }

    public static void freeRMSConnect(int id) {
        rmsConnects[id] = null;
    }
}
