/*
 * Checks one file for a face picture as a task run by WorkThread. run accepts only an existing
 * path that is not a directory, calls callback.beforeScan, and hands the file to
 * FileScanner.scanPath with the provider's scan patterns. Each file that FileScanner reports
 * arrives in onFileFound, which asks the provider whether it is a face picture and passes the
 * result to callback.scanning with the file's parent directory as the root. finishScanPath and
 * finishTask run in finally, so the task's slot in WorkThread is released whether the scan
 * finishes or throws.
 */
package com.dordeno.mobile.component.facecache.scan;

import android.util.Log;

import com.dordeno.mobile.component.facecache.FaceRecognitionProvider;
import com.dordeno.mobile.component.facecache.d.FileScanner;

import java.io.File;
import java.util.Date;

/**
 * Java 文件扫描线程
 */
public class FileScanTask implements IScanTask, FileScanner.ScanListener {

  public String path;
  private WorkThread workThread;
  private IScanCallback callback;
  private FaceRecognitionProvider provider;

  FileScanTask(String path,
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
      workThread.finishTask(this);
      return;
    }
    if (scanningPath.isDirectory()) {
      // Directories are rejected here; FaceCacheImpl sends directories through DirectoryScanTask.
      workThread.finishTask(this);
      return;
    }

    long start = System.currentTimeMillis();
    try {
      Log.d("FaceCache", "start time:" + new Date().toString() + " scan path:" + path);

      callback.beforeScan(path);
      FileScanner.scanPath(scanningPath, this, provider.getScanPattern().getPatterns());
    } catch (Exception e) {
      Log.e("FaceCache", "something terrible occurred");
    } finally {
      Log.d("FaceCache",
          "end time" + new Date() + " total time:" + (System.currentTimeMillis() - start)
              + "ms");
      callback.finishScanPath(path);
      workThread.finishTask(this);
    }
  }


  @Override
  public void onFileFound(String path, long fileLastModifiedTime) {
    // A null path would make new File(path) below throw, so it is dropped before the provider is
    // asked.
    if (provider == null || path == null) {
      return;
    }
    boolean isFace = this.provider.isFacePicture(path);

    // 无论是否有人脸,都回调
    callback.scanning(isFace, new File(path).getParent(), path, fileLastModifiedTime);
  }
}
