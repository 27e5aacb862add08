package sk.minotra.text;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The texts of one language, read from a resource in UTF-8 with one text a line: {@code id=TEXT},
 * e.g. {@code 21=PLAY}. Lines without '=' are skipped.
 */
public class ResourceBundle {

    private Hashtable texts = new Hashtable();

    /**
     * Reads the texts from the resource at path, e.g. "/lang/en/m.csr". A missing or unreadable
     * file leaves the bundle empty.
     */
    public ResourceBundle(MIDlet midlet, String path) {
        String data = null;
        try {
            InputStream in = getClass().getResourceAsStream(path);
            if (in == null) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            data = new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return;
        }
        int start = 0;
        while (start < data.length()) {
            int end = data.indexOf('\n', start);
            if (end < 0) {
                end = data.length();
            }
            String line = data.substring(start, end);
            start = end + 1;
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            try {
                texts.put(new Integer(Integer.parseInt(line.substring(0, eq))), line.substring(eq + 1));
            } catch (NumberFormatException e) {
                continue;
            }
        }
    }

    /**
     * The text with the given id, or "" if the file has none.
     */
    public String getHashedString(int id) {
        String s = (String) texts.get(new Integer(id));
        return s != null ? s : "";
    }
}
