/*
 * Layers an in-memory store over a persistent one. Writes go to the database first and reach
 * memory only when they get a row id. Reads try memory first, then fall back to the database and
 * copy what it finds into memory. Directory filtering runs persistent then memory, while start and
 * finish run memory then persistent.
 */
package com.dordeno.mobile.component.facecache.store;

import android.content.Context;
import android.util.Log;

import com.dordeno.mobile.component.facecache.FaceCachedData;
import com.dordeno.mobile.component.facecache.FaceCachedItem;

import java.util.Set;

/**
 * 缓存类提供两个，一个内存缓存，一个持久级缓存，主要使用逻辑由持久级缓存处理，如果有数据，就存一份在内存缓存
 */
public class CompositeFaceCache implements FaceCacheStore {
    private FaceCacheStore persistentCache;
    private FaceCacheStore memoryCache;

    public CompositeFaceCache(Context context){
        persistentCache = new PersistentFaceCache(context);
        memoryCache = new MemoryFaceCache();
    }

    @Override
    public long insert(FaceCachedItem faceCachedItem) {
        long id = persistentCache.insert(faceCachedItem);
        // The id is set even when it is -1, so an item whose insert failed carries -1 and stays
        // out of memory.
        faceCachedItem.setId(id);
        if(id != -1){
            memoryCache.insert(faceCachedItem);
        }
        return id;
    }

    @Override
    public Set<String> transformDirectories(Set<String> input, boolean isFromCache) {
        // Already-scanned directories are dropped first, and the memory store then merges what
        // remains into its pending set.
        Set<String> afterTransform = persistentCache.transformDirectories(input, isFromCache);
        Log.d("FaceCache", "afterTransform directory" + afterTransform);
        afterTransform = memoryCache.transformDirectories(afterTransform,isFromCache);
        return afterTransform;
    }

    @Override
    public void startDirectory(String directory) {
        Log.d("FaceCache", "start directory" + directory);
        memoryCache.startDirectory(directory);
        persistentCache.startDirectory(directory);
    }

    @Override
    public void finishDirectory(String directory) {
        Log.d("FaceCache", "finish directory" + directory);
        memoryCache.finishDirectory(directory);
        persistentCache.finishDirectory(directory);
    }

    @Override
    public FaceCachedData getCachedData(String[] directories) {
        FaceCachedData cachedData = memoryCache.getCachedData(directories);
        // Memory counts as incomplete when it finds fewer items than strings asked for; e.g. 3
        // paths with 2 in memory trigger a database read.
        if(cachedData == null || cachedData.getItems().size() < directories.length){
            cachedData = persistentCache.getCachedData(directories);
            for(FaceCachedItem item: cachedData.getItems()){
                memoryCache.insert(item);
            }
        }
        return cachedData;
    }
}
