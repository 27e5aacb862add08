/*
 * Keeps the music setting, the total score and the Bonus counts in two RMSConnect stores, each
 * served by its own Profile handler whose bonus flag picks what it reads and writes. load fills
 * the statics from both stores; save writes only the profile store and saveBonus only the bonus
 * store.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.game.Bonus;
import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;

/**
 * The player's profile, kept in two record stores: the music choice with the total score, and
 * the Bonus counts.
 */
public class Profile implements RMSHandler {

    public static boolean bMusic = true;
    public static int iTotalScore = 0;

    /**
     * Both handlers are built when the class initialises, so the static methods need no setup
     * call.
     */
    private static RMSConnect profileConnect = new RMSConnect("profile", new Profile(false));
    private static RMSConnect bonusConnect = new RMSConnect("bonus", new Profile(true));

    private boolean bonus;

    private Profile(boolean bonus) {
        this.bonus = bonus;
    }

    /**
     * A store that does not exist yet is made with its defaults.
     */
    public static void load() {
        if (!profileConnect.load()) {
            profileConnect.create();
        }
        if (!bonusConnect.load()) {
            bonusConnect.create();
        }
    }

    public static void save() {
        profileConnect.save();
    }

    public static void saveBonus() {
        bonusConnect.save();
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        if (bonus) {
            Bonus.getInstance().load(dis);
        } else {
            // Reads a boolean then an int, the order save and setDefault write, so the three must
            // change together.
            bMusic = dis.readBoolean();
            iTotalScore = dis.readInt();
        }
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        if (bonus) {
            Bonus.getInstance().save(dos);
        } else {
            dos.writeBoolean(bMusic);
            dos.writeInt(iTotalScore);
        }
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        if (bonus) {
            // The Bonus counts are reset before being written, so a new store holds those reset
            // values.
            Bonus.getInstance().setDefaults();
            Bonus.getInstance().save(dos);
        } else {
            dos.writeBoolean(true);
            dos.writeInt(0);
        }
    }
}
