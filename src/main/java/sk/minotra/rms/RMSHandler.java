package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Data kept in a record store through an RMSConnect.
 */
public interface RMSHandler {

    public void load(DataInputStream dis, String rmsName) throws IOException;

    public void save(DataOutputStream dos, String rmsName) throws IOException;

    /**
     * Writes the data a new store starts with.
     */
    public void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
