/*
 * Stand-in for com.danikula.videocache (AndroidVideoCache, not served by the registry): told, on
 * the main thread, when the proxy has the whole file of a url in its cache.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    /** url is the original url; percentsAvailable is 100 (the file is complete). */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
