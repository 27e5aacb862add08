/*
 * Keeps one handler's data as a byte record in a named record store. load reads record 1 and
 * passes it to the handler, returning false on any failure. create and save first serialize the
 * handler's defaults or its current data into a buffer, then add or overwrite record 1. Write
 * failures are traced and not reported to the caller.
 */
package sk.minotra.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import sk.minotra.Common;

/**
 * One record store, holding the data of one handler in its first record.
 */
public class RMSConnect {

    private String rmsName;
    private RMSHandler handler;

    public RMSConnect(String rmsName, RMSHandler handler) {
        this.rmsName = rmsName;
        this.handler = handler;
    }

    public boolean isExist() {
        String[] names = RecordStore.listRecordStores();
        // listRecordStores returns null when the MIDlet has no stores at all.
        for (int i = 0; names != null && i < names.length; i++) {
            if (rmsName.equals(names[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return false when the store does not exist yet or cannot be read
     */
    public boolean load() {
        if (!isExist()) {
            return false;
        }
        try {
            RecordStore rs = RecordStore.openRecordStore(rmsName, false);
            try {
                // Record ids in a store start at 1, so this is the first record added.
                handler.load(new DataInputStream(new ByteArrayInputStream(rs.getRecord(1))), rmsName);
            } finally {
                // Closes the store even when the handler throws, before the catch turns the error
                // into false.
                rs.closeRecordStore();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Makes the store with the handler's defaults; the handler itself is left as it is.
     */
    public void create() {
        write(true);
    }

    public void save() {
        write(false);
    }

    private void write(boolean defaults) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            if (defaults) {
                handler.setDefault(dos, rmsName);
            } else {
                handler.save(dos, rmsName);
            }
            byte[] data = bos.toByteArray();
            // True creates the store if it is missing.
            RecordStore rs = RecordStore.openRecordStore(rmsName, true);
            try {
                // A new store gets its first record, which takes id 1.
                if (rs.getNumRecords() == 0) {
                    rs.addRecord(data, 0, data.length);
                } else {
                    rs.setRecord(1, data, 0, data.length);
                }
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // The caller gets no signal that the write failed.
            Common.trace("RMS " + rmsName + ": " + e);
        }
    }
}
