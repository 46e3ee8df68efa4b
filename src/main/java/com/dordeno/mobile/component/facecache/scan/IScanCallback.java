/*
 * Receives progress from each scan task: beforeScan once, scanning for each file checked, then
 * finishScan for directory tasks or finishScanPath for single-file tasks.
 */
package com.dordeno.mobile.component.facecache.scan;

/**
 * 和{@link com.dordeno.mobile.component.facecache.d.FileScanner.ScanListener}不同,这个listener专门用来回调目录的扫描状况.
 */
public interface IScanCallback {


  void beforeScan(String path);


  void scanning(boolean isface,String rootPath, String fileName, long latestScanTime);


  void finishScan(String path);

  void finishScanPath(String path);
}
