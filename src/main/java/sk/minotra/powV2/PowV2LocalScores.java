package sk.minotra.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import sk.minotra.rms.RMSHandler;

/**
 * Score table kept on the phone: for each game id, a list of results where element i is the
 * result at position i.
 */
public class PowV2LocalScores implements RMSHandler {

    public String userName = "";
    private Hashtable games = new Hashtable();

    /**
     * Stores the item at index pos of its game's list, replacing the one there. A pos past the
     * end appends it.
     */
    public void insertScoreItem(PowV2ScoreItem item, int pos) {
        Vector scores = getScoresForGame(item.powGameId);
        if (scores == null) {
            scores = new Vector();
            games.put(new Integer(item.powGameId), scores);
        }
        if (pos < scores.size()) {
            scores.setElementAt(item, pos);
        } else {
            scores.addElement(item);
        }
    }

    /**
     * @return the game's results, or null when it has none
     */
    public Vector getScoresForGame(int gameId) {
        return (Vector) games.get(new Integer(gameId));
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        games.clear();
        userName = dis.readUTF();
        for (int g = dis.readInt(); g > 0; g--) {
            int gameId = dis.readInt();
            for (int i = dis.readInt(); i > 0; i--) {
                PowV2ScoreItem item = new PowV2ScoreItem();
                item.powGameId = gameId;
                item.scorePos = dis.readInt();
                item.userName = dis.readUTF();
                item.scoreValue = dis.readInt();
                insertScoreItem(item, item.scorePos);
            }
        }
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeUTF(userName);
        dos.writeInt(games.size());
        for (Enumeration e = games.keys(); e.hasMoreElements();) {
            Integer gameId = (Integer) e.nextElement();
            Vector scores = (Vector) games.get(gameId);
            dos.writeInt(gameId.intValue());
            dos.writeInt(scores.size());
            for (int i = 0; i < scores.size(); i++) {
                PowV2ScoreItem item = (PowV2ScoreItem) scores.elementAt(i);
                dos.writeInt(item.scorePos);
                dos.writeUTF(item.userName);
                dos.writeInt(item.scoreValue);
            }
        }
    }

    /**
     * A new table is empty.
     */
    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        dos.writeUTF("");
        dos.writeInt(0);
    }
}
