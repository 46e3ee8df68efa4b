/*
 * Process-wide singleton that forwards engine calls to the QSmartTrim native methods. modelDir
 * must be set before initEngine, because it is the directory passed to AutoCropInit;
 * SmartTrimManager.init sets it.
 */
package com.dordeno.mobile.component.smarttrim;

class NativeEngine {

    public volatile static NativeEngine instance;

    String modelDir;

    private NativeEngine() {
    }

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * threads that skip the lock.
     */
    static NativeEngine getInstance() {
        if (instance == null) {
            synchronized (NativeEngine.class) {
                if (instance == null) {
                    instance = new NativeEngine();
                }
            }
        }
        return instance;
    }

    public long initEngine() {
        return QSmartTrim.AutoCropInit(modelDir);
    }

    public int cropWithAspectRatioFromPath(long handle, String imagePathIn, String imagePathOut, float ratio,
                                           boolean savePad, boolean autoRotate, boolean useSmileRecognition,
                                           int numberOfCropsToProvide, boolean forceRecommendedBoxIncludeFace, float changeAspectRatio,
                                           int mode) {
        return QSmartTrim.AutoCropWithAspectRatioFromPath(handle, imagePathIn, imagePathOut, ratio, savePad,
                autoRotate, useSmileRecognition, numberOfCropsToProvide, forceRecommendedBoxIncludeFace, changeAspectRatio,
                mode);
    }

    public void releaseEngine(long handle) {
        QSmartTrim.AutoCropRelease(handle);
    }
}
