/*
 * Wraps one native auto-crop engine handle. The constructor creates the handle through the shared
 * NativeEngine, and each crop call passes it back. release frees it, so release should come once,
 * after the last crop. Instances come from SmartTrimManager.getCropper, which checks
 * initialization first.
 */
package com.dordeno.mobile.component.smarttrim;

public class AutoCropper {

    private long handle;

    AutoCropper() {
        this.handle = NativeEngine.getInstance().initEngine();
    }

    public int cropWithAspectRatio(String imagePathIn, String imagePathOut,
                                   float ratio, boolean savePad, boolean autoRotate, boolean useSmileRecognition,
                                   int numberOfCropsToProvide, boolean forceRecommendedBoxIncludeFace,
                                   float changeAspectRatio, int mode) {
        return NativeEngine.getInstance().cropWithAspectRatioFromPath(handle,
                imagePathIn, imagePathOut, ratio, savePad, autoRotate, useSmileRecognition,
                numberOfCropsToProvide, forceRecommendedBoxIncludeFace, changeAspectRatio, mode);
    }

    public void release() {
        NativeEngine.getInstance().releaseEngine(handle);
    }
}
