/*
 * Keeps values with an absolute expiry time and writes both maps to one file with Java
 * serialization. The file holds the values map followed by the expiries map, so a reader must read
 * them in that order.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/** Values kept with a lifetime; flush() writes them and their expiry times to a file. */
public class DiskCache {

    public final File file;
    public final HashMap<String, Serializable> values = new HashMap<>();
    public final HashMap<String, Long> expiries = new HashMap<>();

    public DiskCache(File file) {
        this.file = file;
    }

    public void put(String key, Serializable value, int seconds) {
        values.put(key, value);
        // Multiplying by a long keeps long lifetimes from overflowing int: 3600 seconds gives now
        // plus 3,600,000 ms.
        expiries.put(key, System.currentTimeMillis() + seconds * 1000L);
    }

    public void flush() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
            out.writeObject(expiries);
        } catch (IOException e) {
            // A failed write is only printed, and the file may be left partly written.
            e.printStackTrace();
        }
    }
}
