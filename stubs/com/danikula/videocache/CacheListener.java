/*
 * Stand-in for the video cache library's CacheListener (not served by the registries): told on
 * the main thread how much of a video is cached.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, String key, int percentsAvailable);
}
