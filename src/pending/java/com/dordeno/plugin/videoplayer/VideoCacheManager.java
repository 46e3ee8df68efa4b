/*
 * Provides one process-wide ExoPlayer SimpleCache inside an exoPlayer directory, which lies in the
 * app's external cache directory or, failing that, in internal files storage. getInstance creates
 * the cache on its first call and returns the same object afterwards, so the context passed to
 * later calls has no effect.
 */
package com.dordeno.plugin.videoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class VideoCacheManager {

    private static SimpleCache instance;

    public static SimpleCache getInstance(Context context) {
        if (instance == null) {
            // The evictor caps the cache at 1024 * 1024 * 250 = 262,144,000 bytes and removes
            // least recently used content beyond that.
            instance =  new SimpleCache(new File(getMediaCacheFile(context), "StoryCache"), new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 250));
        }
        return instance;
    }

    public static File getMediaCacheFile(Context context) {
        String cachePath;
        try {
            // getExternalCacheDir may return null, and calling getAbsolutePath on it then throws,
            // which routes control to the catch.
            cachePath = File.separator
                    + context.getExternalCacheDir().getAbsolutePath()
                    + File.separator + "exoPlayer";
        } catch (Throwable e) {
            // no external cache dir available, fall back to internal files dir
            cachePath = File.separator + context.getFilesDir().getAbsolutePath()
                    + File.separator + "exoPlayer";
        }
        File file = new File(cachePath);
        // Creates any missing parent directories before SimpleCache uses the StoryCache subfolder.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
