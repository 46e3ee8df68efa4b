/*
 * Builds the directory path for smart model files under the app's internal files directory and
 * caches it in static fields. getSmartModelPath computes it on the first call, or while it is
 * empty, and returns the cached string afterwards, ignoring later contexts.
 */
package com.dordeno.mobile.component.smarttrim;

import android.content.Context;
import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import java.io.File;

class SmartModelPaths {
    private static String modelPath;
    private static String baseDir;

    SmartModelPaths() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.log(SmartModelPaths.class, "<init>", "()V", currentTimeMillis);
    }

    private static void initPaths(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        baseDir = context.getFilesDir().getAbsolutePath();
        // This guarantees exactly one separator before the suffix, so "/x/files" yields
        // "/x/files/.QEngine/.smartmodel/".
        if (!baseDir.endsWith(File.separator))
            baseDir += File.separator;

        modelPath = baseDir + ".QEngine/.smartmodel/";
        Tracer.log(SmartModelPaths.class, "init", "(LContext;)V", currentTimeMillis);
    }


    /**
     * Class-level synchronization makes concurrent first calls compute the path once.
     */
    public synchronized static String getSmartModelPath(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(modelPath)) {
            initPaths(context);
        }
        String result = modelPath;
        Tracer.log(SmartModelPaths.class, "getSmartModelPath", "(LContext;)LString;", currentTimeMillis);
        return result;
    }
}
