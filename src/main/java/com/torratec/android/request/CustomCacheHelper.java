package com.torratec.android.request;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

/**
 * Builds a cache entry whatever the response's cache headers say.
 */
public class CustomCacheHelper {
    private static final long CACHE_REFRESCO = 3 * 60 * 1000; // servido sin refrescar 3 min
    private static final long CACHE_EXPIRA = 24 * 60 * 60 * 1000; // caduca en 24 h

    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = response.headers.get("ETag");
        entry.softTtl = now + CACHE_REFRESCO;
        entry.ttl = now + CACHE_EXPIRA;
        entry.responseHeaders = response.headers;
        return entry;
    }
}
