/*
 * Stand-in for com.danikula.videocache (AndroidVideoCache, not served by the registry): told how
 * much of a file the cache holds while the proxy fetches it, on the main thread.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    /** url is the original url; percentsAvailable reaches 100 once the file is complete. */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
