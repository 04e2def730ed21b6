/*
 * An insertion-ordered map that removes its oldest key after a put takes it past maxSize. With
 * maxSize 100, the 101st distinct key evicts the first one inserted.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that drops its eldest entry beyond maxSize entries. */
public class BoundedMap<K, V> extends LinkedHashMap<K, V> {

    public final int maxSize;

    public BoundedMap(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
