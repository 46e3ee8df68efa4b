/*
 * get and getString are aliases over the inherited getCache, and put is an alias over saveCache;
 * all storage behaviour lives in SharedPrefCache.
 */
package com.dordeno.mobile.platform.cache;

/**
 * The HTTP core's response cache as its callers see it: one JSON string per request path, kept in
 * the per-path preference store of SharedPrefCache.
 */
public class DordeNoHttpCache extends SharedPrefCache {

    public String get(String url) {
        return getCache(url);
    }

    public String getString(String url) {
        return getCache(url);
    }

    public void put(String url, String jsonStr) {
        saveCache(url, jsonStr);
    }
}
