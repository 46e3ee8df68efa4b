/*
 * Process-wide face cache that turns scan requests into tasks on a shared WorkThread and records
 * their results in a CompositeFaceCache. init must run first, because it sets the context,
 * recognition provider and store that the scan methods and callbacks use. scanDirectory queues a
 * DirectoryScanTask for each directory the store selects. scanFilePaths reports already cached
 * files at once and queues a FileScanTask for each of the others. The tasks call beforeScan,
 * scanning and finishScan on worker threads, and these update the store and forward found faces
 * and finished directories to the listener passed in most recently.
 */
package com.dordeno.mobile.component.facecache.scan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dordeno.mobile.component.facecache.FaceCachedData;
import com.dordeno.mobile.component.facecache.FaceCachedItem;
import com.dordeno.mobile.component.facecache.FaceCache;
import com.dordeno.mobile.component.facecache.FaceRecognitionProvider;
import com.dordeno.mobile.component.facecache.store.CompositeFaceCache;
import com.dordeno.mobile.component.facecache.d.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FaceCacheImpl implements IScanCallback, FaceCache {

  private FaceCacheImpl() {
  }

  public static FaceCache get() {
    return InstanceHolder.instance;
  }

  @Override
  public boolean scanFilePaths(List<String> paths, boolean doCheckRoot,
      OnScanStatusChanged listener) {
    try {
      // A RuntimeException from the storage permission check makes the request return false before
      // any state changes.
      PermissionUtils.verifyStoragePermissions(context);
    } catch (RuntimeException ex) {
      Log.e("FaceCache", ex.getMessage());
      return false;
    }
    this.listener = listener;
    // Drops queued tasks that have not started yet from earlier requests; tasks already running
    // carry on and report to the new listener.
    workThread.clearPendIngTask();
    workThread.clearPendIngTask();
    List<String> cached = new ArrayList<>();

    // query the cache in batches of 800 paths
    for (int i = 0; i <= paths.size() / 800; i++) {
      int a = (i + 1) * 800;
      List<String> sublist = a < paths.size() ? paths.subList(i * 800, a)
          : paths.subList(i * 800, paths.size());
      FaceCachedData cacheData = cache.getCachedData(sublist.toArray(new String[0]));
      List<FaceCachedItem> items = cacheData.getItems();
      for (FaceCachedItem item : items) {
        cached.add(item.getPath());
      }
    }

    for (int i = 0; i < paths.size(); i++) {
      String path = paths.get(i);
      // Paths already in the store are reported as found straight away and are not queued again.
      if (cached.contains(path)) {
        OnScanStatusChanged current = this.listener;
        if (current != null) {
          current.onFileFound(path);
        }
        continue;
      }
      // Null or empty paths that are not cached are skipped rather than queued.
      if (!TextUtils.isEmpty(path)) {
        workThread.enqueue(new FileScanTask(path, provider, workThread, this));
      }
    }
    return true;
  }

  @Override
  public String getFaceData(String path) {
    return this.provider.getFaceData(path);
  }

  @Override
  public void destroy() {
    listener = null;
    workThread.clearPendIngTask();
    workThread.clearPendIngTask();
  }

  @Override
  public boolean scanDirectory(String[] dirs, boolean doCheckRoot, OnScanStatusChanged listener) {
    try {
      PermissionUtils.verifyStoragePermissions(context);
    } catch (RuntimeException ex) {
      Log.e("FaceCache", ex.getMessage());
      return false;
    }
    this.listener = listener;

    // The store decides which directories actually get scanned. It is given the requested set with
    // duplicates removed and the doCheckRoot flag.
    Set<String> directoryToScan = cache
        .transformDirectories(new HashSet<>(Arrays.asList(dirs)), doCheckRoot);
    for (String dir : directoryToScan) {
      if (TextUtils.isEmpty(dir)) {
        continue;
      }
      workThread.enqueue(new DirectoryScanTask(dir, provider, workThread, this));
    }
    return true;
  }

  @Override
  public void init(Context context, FaceRecognitionProvider provider) {
    // Keeping the application context means the singleton does not hold on to the caller's
    // Activity or other short-lived context.
    this.context = context.getApplicationContext();
    this.provider = provider;
    this.cache = new CompositeFaceCache(this.context);
  }

  @Override
  public FaceCachedData getCachedData(String[] paths) {
    if (cache == null) {
      Log.e("FaceCache", "has not been initialized");
      return null;
    }
    return cache.getCachedData(paths);
  }

  @Override
  public void beforeScan(String path) {
    Log.d("FaceCache", "before scan - " + path);
    cache.startDirectory(path);
  }

  @Override
  public void scanning(boolean isface, String rootPath, String fileName, long latestScanTime) {

    if (isface) {
      // The listener is read once into a local, so destroy clearing the field from another thread
      // between the check and the call cannot cause a null call.
      OnScanStatusChanged current = this.listener;
      if (current != null) {
        current.onFileFound(fileName);
      }
      // Only face pictures are stored, each with its root directory and the file's last-modified
      // time.
      cache.insert(new FaceCachedItem(-1L, rootPath, fileName, latestScanTime));
    }
  }

  @Override
  public void finishScan(String path) {
    Log.d("FaceCache", "finishDirectory scan - " + path);
    // The store closes the directory before the listener hears that the directory finished.
    cache.finishDirectory(path);
    OnScanStatusChanged current = this.listener;
    if (current != null) {
      current.onScanFinished(path);
    }
  }

  @Override
  public void finishScanPath(String path) {
    //No ops
  }

  private Context context;
  private FaceRecognitionProvider provider;
  private CompositeFaceCache cache;
  private WorkThread workThread = new WorkThread();
  private OnScanStatusChanged listener;


  public interface OnScanStatusChanged {

    void onScanFinished(String path);

    void onFileFound(String path);
  }


  private static class InstanceHolder {

    /**
     * Created the first time get touches InstanceHolder, which the class-loading rules make happen
     * exactly once.
     */
    private static FaceCacheImpl instance = new FaceCacheImpl();
  }

}
