package app.data;

public class FileCleaner {

    /** the live channel list as last read from the server */
    public static String cachedData;

    public static void clear() {
        cachedData = null;
        EpgStore.cache = null;
    }
}
