package com.lzy.okgo.cache;

/** Stand-in for OkGo, which no registry here serves: how a request uses the response cache. */
public enum CacheMode {
    /**
     * OkGo has more.
     */
    NO_CACHE
}
