/*
 * Lazily created singleton that maps relative paths into the app's inner storage directory. Before
 * each mapping it makes sure the "ini/" base directory has been resolved and given a no-media
 * marker.
 */
package com.braletor.vakie.export.asset;

import com.dordeno.mobile.component.utils.StorageInfoManager;

public class AssetPathResolver {

    private String basePath;
    private volatile static AssetPathResolver instance;
    private AssetPathResolver() {

    }
    public static AssetPathResolver getInstance() {
        // Double-checked locking; the volatile field makes the instance built under the lock
        // visible to other threads.
        if (instance == null) {
            synchronized(AssetPathResolver.class) {
                if (instance == null)
                    instance = new AssetPathResolver();
            }
        }

        return instance;
    }

    private String ensureBasePath() {
        if (basePath == null) {
            basePath = StorageInfoManager.getInstance().getInnerDir("ini/");
            StorageInfoManager.createNoMediaFileInPath(basePath);
        }
        return basePath;
    }

    public String resolvePath(String relativePath) {
        ensureBasePath();
        return StorageInfoManager.getInstance().getInnerDir(relativePath);
    }
}
