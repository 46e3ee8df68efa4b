/*
 * Builds and caches the model directory path, '.QEngine/.smartmodel/' under the app's internal
 * files directory. The first getModelPath call fills both static fields under the class lock, and
 * later calls return the cached value.
 */
package com.dordeno.mobile.component.smarttrim;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

class ModelPath {
    private static String baseDir;

    private static String modelPath;

    private static void initPaths(Context context) {
        baseDir = context.getFilesDir().getAbsolutePath();
        if (!baseDir.endsWith(File.separator)) {
            baseDir = baseDir + File.separator;
        }
        modelPath = baseDir + ".QEngine/.smartmodel/";
    }

    public static synchronized String getModelPath(Context context) {
        if (TextUtils.isEmpty(modelPath)) {
            initPaths(context);
        }
        return modelPath;
    }

}
