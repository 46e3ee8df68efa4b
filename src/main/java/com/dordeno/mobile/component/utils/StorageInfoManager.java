/*
 * Builds and caches the app's storage paths: a lazily created singleton records the internal files
 * and cache dirs, the first external files and cache dirs, and a folder name in init, and the
 * getters join these with child names. init must run before any getter, since the lazily built
 * external and DCIM paths read appFolderName and keep whatever they compute on the first call.
 * Every root stored by init ends with the separator, so callers append bare child names. The
 * static helpers need no instance.
 */
package com.dordeno.mobile.component.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Get available internal and external file and cache path.
 */
public class StorageInfoManager {

    /**
     * Ends with the separator after init and falls back to the package name when the caller passes
     * null or empty.
     */
    private String appFolderName;
    private String innerRootDir;
    private String innerCacheRootDir;
    private String sdCardDir;
    /**
     * Stays null when no external files dir is reported.
     */
    private String outerAppDir;
    private String sdCardAppDir;
    private String outerAppNameDir;
    private String dcimAppDir;
    private String dcimDir;
    private String externalCacheDir;
    private Context appContext;

    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile StorageInfoManager instance;

    private StorageInfoManager() {
    }

    public static StorageInfoManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both passed the first check from each creating one.
        if (instance == null) {
            synchronized (StorageInfoManager.class) {
                if (instance == null) {
                    instance = new StorageInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Init internal and external file and cache path.
     *
     * @param context        context
     * @param appFolderName  the name of the app folder, if empty,use context package name as the
     *                       folder name.
     */
    public void init(Context context, String appFolderName) {
        // Only the application context is kept, so the passed Activity or other context is not
        // held.
        appContext = context.getApplicationContext();
        innerRootDir = context.getFilesDir().getAbsolutePath();
        // The trailing separator lets getInnerDir("logs") give .../files/logs rather than
        // .../fileslogs.
        if (!innerRootDir.endsWith(File.separator)) {
            innerRootDir = innerRootDir + File.separator;
        }
        innerCacheRootDir = context.getCacheDir().getAbsolutePath();
        if (!innerCacheRootDir.endsWith(File.separator)) {
            innerCacheRootDir = innerCacheRootDir + File.separator;
        }

        // A null type asks for the top external files dir rather than a typed subfolder.
        File outerDir = getExternalFilesDir(context, null);
        if (outerDir != null) {
            outerAppDir = outerDir.getAbsolutePath();
            if (!outerAppDir.endsWith(File.separator)) {
                outerAppDir = outerAppDir + File.separator;
            }
        }

        // External cache , such as /storage/emulated/0/Android/data/{package name}/  cache
        File cacheDir = getExternalCacheDir(context);
        if (cacheDir != null) {
            externalCacheDir = cacheDir.getAbsolutePath();
            if (!externalCacheDir.endsWith(File.separator)) {
                externalCacheDir = externalCacheDir + File.separator;
            }
        }
        this.appFolderName = appFolderName;
        // 使用app包名作为默认的目录名
        if (TextUtils.isEmpty(appFolderName)) {
            // The default already ends with the separator, so the check below adds nothing in this
            // case.
            this.appFolderName = context.getPackageName() + File.separator;
        }
        // 目录名后加"/"
        if (!this.appFolderName.endsWith(File.separator)) {
            this.appFolderName = this.appFolderName + File.separator;
        }
    }

    /**
     * Returns the first entry of {@link android.content.Context#getExternalFilesDirs}, or null.
     */
    public static File getExternalFilesDir(Context context, String type) {
        // Index 0 is the primary external storage; entries for unavailable volumes can be null, so
        // the result may be null.
        File[] dirs = context.getExternalFilesDirs(type);
        File file = null;
        if (dirs != null && dirs.length > 0) {
            file = dirs[0];
        }
        return file;
    }


    public static File getExternalCacheDir(Context context) {
        File[] dirs = context.getExternalCacheDirs();
        File file = null;
        if (dirs != null && dirs.length > 0) {
            file = dirs[0];
        }
        return file;
    }

    private String getInnerRootDir() {
        return innerRootDir;
    }

    private String getInnerCacheRootDir() {
        return innerCacheRootDir;
    }

    private String getOuterAppDir() {
        return outerAppDir;
    }

    /**
     * Get SD card path.
     *
     * @return the value is like "/mnt/sdcard/"
     */
    public String getSDCardDir() {
        // Computed once and cached, so later changes to the storage state are not picked up.
        if (sdCardDir == null) {
            sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        }
        return sdCardDir;
    }

    // 已废弃，返回getOuterAppNameDir()的值
    @Deprecated
    public String getSDCardAppDir() {
        if (sdCardAppDir == null) {
            sdCardAppDir = getOuterAppNameDir();
        }
        return sdCardAppDir;
    }

    public String getOuterAppNameDir() {
        if (outerAppNameDir == null) {
            // With outer dir ".../files/" and folder "myapp/", this yields ".../files/myapp/",
            // kept for all later calls.
            outerAppNameDir = getOuterAppDir() + this.appFolderName;
        }
        return outerAppNameDir;
    }

    private String getDCIMDir() {
        if (dcimDir == null) {
            // The File is joined as a string through its toString path, then the separator is
            // appended.
            dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator;
        }
        return dcimDir;
    }

    /**
     * Get the path of a child dir under the internal files dir
     */
    public String getInnerDir(String childDirName) {
        return getInnerRootDir() + childDirName;
    }

    public String getInnerCacheDir(String childDirName) {
        return getInnerCacheRootDir() + childDirName;
    }

    // 获取sd卡子目录路径
    @Deprecated
    public String getSDCardAppDirByName(String childDirName) {
        return getOuterAppNameDirByName(childDirName);
    }

    /**
     * 获取external files dir 子目录路径
     */
    public String getOuterAppDirByName(String name) {
        return getOuterAppDir() + name;
    }

    // 获取app中组件（由组件名区分）目录的路径
    public String getOuterAppNameDirByName(String childDirName) {
        return this.getOuterAppNameDir() + childDirName;
    }

    // 判断给定的绝对路径是否在getSDCardAppDir()目录下
    @Deprecated
    public boolean isInSDCardAppDir(String sourcePath) {
        if (TextUtils.isEmpty(sourcePath)) {
            return false;
        }
        // A plain string prefix check; the path is not normalised before comparing.
        return sourcePath.startsWith(this.getSDCardAppDir());
    }

    // 获取公共DCIM中app对应的目录路径
    public String getDCIMAppDir() {
        if (dcimAppDir == null) {
            dcimAppDir = getDCIMDir() + this.appFolderName;
        }
        return dcimAppDir;
    }

    /**
     * 在指定目录下增加.nomedia作为标识文件
     *
     * @param dirPath 需要增加.nomedia的目录路径
     */
    public static void createNoMediaFileInPath(String dirPath) {
        if (dirPath == null) {
            return;
        }

        // Ensuring the separator joins ".nomedia" onto the folder rather than onto its last name.
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }

        // The result is ignored; if the folder can't be made, createNewFile below throws
        // IOException and the catch drops it.
        FileUtils2.createMultilevelDirectory(dirPath);
        String filePath = dirPath + ".nomedia";
        File file = new File(filePath);
        try {
            if (!file.exists())
                file.createNewFile();
            else {
                // A directory named .nomedia is replaced by a file, but File.delete removes only
                // an empty directory, so a non-empty one stays and createNewFile then returns
                // false.
                if (file.isDirectory()) {
                    file.delete();
                    file.createNewFile();
                }
            }
        } catch (Exception e) {
        }
    }
}
