/*
 * Singleton that turns file names into internal-storage paths. The instance is created lazily.
 * Before any path is returned, it makes sure the ini directory exists and contains a no-media
 * marker.
 */
package com.braletor.vakie.export.assets;

import com.dordeno.mobile.component.utils.StorageInfoManager;

/**
 * 一些固定资源路径的控制，比如说engine的ini路径，从package拷贝的文件路径等等
 */
public class IniPathResolver {

    /**
     * volatile so double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static IniPathResolver instance;
    private String iniPath;

    private IniPathResolver() {

    }

    public static IniPathResolver getInstance() {
        if (instance == null) {
            synchronized (IniPathResolver.class) {
                if (instance == null) {
                    instance = new IniPathResolver();
                }
            }
        }
        return instance;
    }

    /**
     * ini目录，主要指导出目前使用的ini资源特殊化配置文件
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private String getIniPath() {
        // The directory and its no-media file are created on first use; the resolved path is then
        // cached and reused.
        if (iniPath == null) {
            iniPath = StorageInfoManager.getInstance().getInnerDir("ini/");
            StorageInfoManager.createNoMediaFileInPath(iniPath);
        }
        return iniPath;
    }

    /**
     * 用于上述默认目录下文件的实体路径
     */
    public String getInnerPath(String fileName) {
        // Called only for its side effect of creating the ini directory. The returned path puts
        // fileName directly under the inner directory, not under ini/.
        getIniPath();
        return StorageInfoManager.getInstance().getInnerDir(fileName);
    }

}
