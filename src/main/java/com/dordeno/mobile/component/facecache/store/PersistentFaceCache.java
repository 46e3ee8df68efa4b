/*
 * Persists face items as database rows and remembers scanned directories under one key-value
 * entry, so a later run can skip them. Scanned directories are also held in memory, and each
 * finish rewrites the whole stored set.
 */
package com.dordeno.mobile.component.facecache.store;

import android.content.Context;
import android.util.Log;

import com.dordeno.mobile.component.facecache.FaceCachedData;
import com.dordeno.mobile.component.facecache.FaceCachedItem;
import com.dordeno.mobile.component.facecache.c.FaceCacheDao;
import com.dordeno.mobile.component.facecache.d.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

/**
 * 持久化缓存：人脸数据存数据库，已扫描的目录存键值存储
 */
public class PersistentFaceCache implements FaceCacheStore {

    private final Set<String> scannedDirectories ;
    private PreferenceStore keyValueStore;
    private FaceCacheDao database;

    /**
     * Static, so inserts from every instance share one lock around the database.
     */
    private static final Object lock = new Object();

    public PersistentFaceCache(Context context) {
        scannedDirectories = new HashSet<>();
        keyValueStore = new PreferenceStore(context, "QvFaceCacheDirectory");
        database = new FaceCacheDao(context);
    }

    @Override
    public long insert(FaceCachedItem item) {
        synchronized (lock) {
            return database.insert(item.getDirectory(), item.getPath(), item.getTimeStamp());
        }
    }

    @Override
    public Set<String> transformDirectories(Set<String> input, boolean isFromCache) {
        // For a cache scan the stored directory record is cleared and the input returned
        // unfiltered, so those directories get scanned again.
        if (isFromCache) {
            keyValueStore.remove("qv_cache_directory");
            return input;
        }
        // Directories stored by earlier runs join the in-memory set before filtering; e.g. input
        // {A, B} with A stored returns {B}.
        Set<String> cachedDirectory = keyValueStore.getStringSet("qv_cache_directory", null);
        if (cachedDirectory != null && !cachedDirectory.isEmpty()) {
            synchronized (scannedDirectories) {
                scannedDirectories.addAll(cachedDirectory);
            }
        }
        // 去掉已经扫描过的目录
        synchronized (scannedDirectories) {
            // Removes entries from the caller's own set and returns that same set.
            input.removeAll(scannedDirectories);
        }
        return input;
    }

    @Override
    public void startDirectory(String directory) {

    }

    @Override
    public void finishDirectory(String directory) {
        synchronized (scannedDirectories) {
                scannedDirectories.add(directory);
                // Stores a copy so the saved set is not the live field.
                keyValueStore.putStringSet("qv_cache_directory", new HashSet<>(scannedDirectories));
        }
        Log.d("FaceCache", "finishDirectory dic="+directory);
    }


    @Override
    public FaceCachedData getCachedData(String[] directories) {
        FaceCachedData cachedData;
        cachedData = database.find(directories);
        return cachedData;
    }
}
