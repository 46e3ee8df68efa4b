/*
 * Keeps inserted items in a set ordered newest timestamp first, plus a set of directories still
 * pending a scan, each guarded by its own lock. Queries pick out items whose path equals one of
 * the requested strings.
 */
package com.dordeno.mobile.component.facecache.store;

import com.dordeno.mobile.component.facecache.FaceCachedData;
import com.dordeno.mobile.component.facecache.FaceCachedItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**缓存后台扫描的数据，按时间戳倒序排列*/
public class MemoryFaceCache implements FaceCacheStore {

    private final Set<String> directories;
    private final TreeSet<FaceCachedItem> sortedItems;
    private long lastId = -1;

    public MemoryFaceCache(){
        directories = new HashSet<>();
        // The comparator looks only at timestamps, so an item whose timestamp matches one already
        // held is dropped by TreeSet.add, even with a different path.
        sortedItems = new TreeSet<>((o1, o2) -> Long.compare(o2.getTimeStamp(),o1.getTimeStamp()));
    }

    @Override
    public long insert(FaceCachedItem faceCachedItem) {
        synchronized (sortedItems) {
            sortedItems.add(faceCachedItem);
        }
        // Returns the item's own id; nothing is assigned here.
        return faceCachedItem.getId();
    }

    @Override
    public Set<String> transformDirectories(Set<String> input, boolean isFromCache) {
        synchronized (directories){
            directories.addAll(input);
            // Returns a snapshot of every pending directory, not only the input.
            return new HashSet<>(directories);
        }
    }

    @Override
    public void startDirectory(String directory) {

    }

    @Override
    public void finishDirectory(String directory) {
        synchronized (directories){
            // Removing a finished directory shrinks what later transformDirectories calls return.
            directories.remove(directory);
        }
    }

    @Override
    public FaceCachedData getCachedData(String[] directories) {
        FaceCachedData faceCachedData = new FaceCachedData();
        if(directories == null || directories.length <= 0){
            return faceCachedData;
        }
        List<String> filePaths = Arrays.asList(directories);
        synchronized (sortedItems) {
            for (FaceCachedItem faceCachedItem : sortedItems) {
                // Requested strings are compared to each item's full path with equals, and results
                // keep the newest-first order.
                if (filePaths.contains(faceCachedItem.getPath())) {
                    faceCachedData.add(faceCachedItem);
                }
            }
        }
        return faceCachedData;
    }
}
