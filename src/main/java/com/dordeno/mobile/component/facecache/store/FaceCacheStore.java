/*
 * Contract shared by the memory, persistent and composite stores: insert yields an id, and the
 * directory calls choose which directories to scan and record each scan's start and finish.
 */
package com.dordeno.mobile.component.facecache.store;

import com.dordeno.mobile.component.facecache.FaceCachedData;
import com.dordeno.mobile.component.facecache.FaceCachedItem;

import java.util.Set;

public interface FaceCacheStore {

    long insert(FaceCachedItem faceCachedItem);

    Set<String> transformDirectories(Set<String>input,boolean isFromCache);

    void startDirectory(String directory);

    void finishDirectory(String directory);

    FaceCachedData getCachedData(String[] directories);

}
