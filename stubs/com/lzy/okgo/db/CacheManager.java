package com.lzy.okgo.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for OkGo, which no registry here serves: the cached responses, by request. */
public class CacheManager {

    /**
     * In memory; OkGo keeps these in SQLite.
     */
    public final Map<String, Object> entries = new ConcurrentHashMap<>();

    public void clear() {
        entries.clear();
    }

    public static class CacheManagerHolder {
        public static final CacheManager instance = new CacheManager();
    }
}
