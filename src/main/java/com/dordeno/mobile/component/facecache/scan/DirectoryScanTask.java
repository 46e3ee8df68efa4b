/*
 * Scans one directory for face pictures as a task run by WorkThread. run accepts only an existing
 * directory, calls callback.beforeScan, then lets FileScanner.scan walk it with the provider's
 * scan patterns. Each matching file arrives in onFileFound, which asks the provider whether it is
 * a face picture and passes the answer to callback.scanning with this directory as the root.
 * Whether the walk completes or throws, finishScan and finishTask run afterwards, so the callback
 * can close the directory and WorkThread can start a waiting task.
 */
package com.dordeno.mobile.component.facecache.scan;

import android.util.Log;

import com.dordeno.mobile.component.facecache.FaceRecognitionProvider;
import com.dordeno.mobile.component.facecache.d.FileScanner;

import java.io.File;
import java.util.Date;

/**
 * Java 目录扫描线程
 */
public class DirectoryScanTask implements IScanTask, FileScanner.ScanListener {

  public String path;
  private WorkThread workThread;
  private IScanCallback callback;
  private FaceRecognitionProvider provider;

  DirectoryScanTask(String path,
      FaceRecognitionProvider provider,
      WorkThread workThread,
      IScanCallback callback) {
    this.path = path;
    this.callback = callback;
    this.workThread = workThread;
    this.provider = provider;
  }

  @Override
  public void run() {
    if (provider == null) {
      return;
    }
    File scanningPath = new File(path);
    if (!scanningPath.exists()) {
      // A missing path still gives back this task's running slot, so a pending task can take its
      // place.
      workThread.finishTask(this);
      return;
    }
    if (!scanningPath.isDirectory()) {
      workThread.finishTask(this);
      return;
    }

    long start = System.currentTimeMillis();
    try {
      Log.d("FaceCache", "start time:" + new Date().toString() + " scan path:" + path);

      callback.beforeScan(path);
      FileScanner.scan(scanningPath, this, provider.getScanPattern().getPatterns());
    } catch (Exception e) {
      Log.e("FaceCache", "something terrible occurred");
    } finally {
      Log.d("FaceCache",
          "end time" + new Date() + " total time:" + (System.currentTimeMillis() - start)
              + "ms");
      // Runs even when beforeScan or the walk throws, so the store's startDirectory is always
      // paired with finishDirectory.
      callback.finishScan(path);
      workThread.finishTask(this);
    }
  }

  @Override
  public void onFileFound(String path, long fileLastModifiedTime) {
    if (provider == null) {
      return;
    }
    boolean isFace = this.provider.isFacePicture(path);

    // 无论是否有人脸,都回调
    callback.scanning(isFace, this.path, path, fileLastModifiedTime);
  }
}
