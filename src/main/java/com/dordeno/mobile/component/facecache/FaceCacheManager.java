package com.dordeno.mobile.component.facecache;

import android.content.Context;

import com.dordeno.mobile.component.facecache.scan.FaceCacheImpl;

import java.util.List;

/** 人脸识别结果的缓存入口 */
public class FaceCacheManager {

    /**
     * Every method here forwards to the one FaceCacheImpl from get(), so init, scans,
     * queries and destroy all share that instance's state.
     */
    public static void init(Context application, FaceRecognitionProvider faceRecognitionProvider){
        FaceCacheImpl.get().init(application,faceRecognitionProvider);
    }

    /**
     * 开始扫描指定目录的文件
     *
     * @param directory 将要扫描的目录
     * @param cacheDirectory 是否将其标记为缓存目录
     * @param listener 扫描状态监听器
     */
    public static boolean scanDirectory(String[] directory, boolean cacheDirectory, FaceCacheImpl.OnScanStatusChanged listener) {
        return FaceCacheImpl.get().scanDirectory(directory,cacheDirectory,listener);
    }

    /**
     * Same as scanDirectory but for explicit file paths; the flag is passed through unchanged.
     */
    public static boolean scanFilePaths(List<String> filePaths, boolean isCacheDirectory, FaceCacheImpl.OnScanStatusChanged listener){
        return FaceCacheImpl.get().scanFilePaths(filePaths,isCacheDirectory,listener);
    }

    /**
     * 根据目录查询对应的缓存
     * @param cachedDirectory 目录查询条件
     * @return 对应的缓存信息
     */
    public static FaceCachedData getCachedData(String[] cachedDirectory){
        return FaceCacheImpl.get().getCachedData(cachedDirectory);
    }

    /**
     * 获取缓存的人脸数据
     *
     * @param filePath 文件完整路径
     * @return 人脸数据
     */
    public static String getFaceData(String filePath) {
        return FaceCacheImpl.get().getFaceData(filePath);
    }

    /**
     * Acts on the shared instance, so it affects every caller of this class.
     */
    public static void destroy(){
        FaceCacheImpl.get().destroy();
    }
}
