/*
 * Provides one process-wide disk cache for streamed media. getCache builds a SimpleCache in a
 * StoryCache folder under the directory from getCacheDir, capped at 250 MiB with
 * least-recently-used eviction.
 */
package com.dordeno.plugin.videoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class PlayerCacheUtil {

    /**
     * Created on first use and then reused by every caller, since a SimpleCache folder may be
     * owned by only one instance per process.
     */
    private static SimpleCache cache;

    public static SimpleCache getCache(Context context) {
        if (cache == null) {
            cache = new SimpleCache(new File(getCacheDir(context), "StoryCache"), new LeastRecentlyUsedCacheEvictor(250 * 1024 * 1024));
        }
        return cache;
    }

    public static File getCacheDir(Context context) {
        String cachedDir;
        try {
            // getExternalCacheDir returns null when external storage is unavailable; the resulting
            // exception falls back to the app's internal files directory.
            cachedDir = File.separator + context.getExternalCacheDir().getAbsolutePath() + File.separator + "exoPlayer";
        } catch (Throwable e) {
            cachedDir = File.separator + context.getFilesDir().getAbsolutePath() + File.separator + "exoPlayer";
        }
        File cacheDir = new File(cachedDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

}
