package com.dordeno.mobile.component.facecache;

import android.content.Context;

import com.dordeno.mobile.component.facecache.scan.FaceCacheImpl;

import java.util.List;

/**
 * Contract behind FaceCacheManager's static calls, which reach FaceCacheImpl through
 * get().
 */
public interface FaceCache {
    /**
     * 初始化人脸识别提供者
     *
     * @param provider {@link FaceRecognitionProvider}
     */
    void init(Context context, FaceRecognitionProvider provider);

    /**
     * 按目录扫描文件
     *
     * @param directory 需要扫描的目录
     */
    boolean scanDirectory(
            String[] directory,
            boolean isCacheDirectory,
            FaceCacheImpl.OnScanStatusChanged listener);

    /**
     * Like scanDirectory, but takes explicit file paths instead of directories to walk.
     */
    boolean scanFilePaths(
            List<String> filePaths,
            boolean isCacheDirectory,
            FaceCacheImpl.OnScanStatusChanged listener);

    /**
     * 按照目录获得缓存数据
     *
     * @param cachedDirectory 需要查询的目录
     * @return 缓存的文件人脸信息
     */
    FaceCachedData getCachedData(String[] cachedDirectory);

    /**
     * 获取缓存的人脸数据
     *
     * @param path 文件路径
     * @return 人脸数据
     */
    String getFaceData(String path);

    /**
     * 释放内存引用
     */
    void destroy();

}
