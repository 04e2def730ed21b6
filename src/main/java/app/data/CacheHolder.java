package app.data;

import app.util.BoundedMap;

/**
 * Two shared in-memory maps that keep at most 100 and 1000 entries, dropping the eldest entry
 * beyond that.
 */
public class CacheHolder {

    public static final String TAG = "CacheHolder";
    public static BoundedMap<String, Object> smallCache = new BoundedMap<>(100);
    public static BoundedMap<String, Object> largeCache = new BoundedMap<>(1000);
}
