// Stand-in for the video SDK wrapper class of the same name (not in the tree): where the face-detection models are copied.
package com.dordeno.jallarix.sdk.camera.engine;

import com.dordeno.mobile.component.utils.AppHolder;

public class FDUtils {
    public static String getArcFDDataFilePath() {
        return AppHolder.getApplication().getFilesDir() + "/jallarix/xyframework_models";
    }

    public static String getProtraitFilePath() {
        return AppHolder.getApplication().getFilesDir() + "/jallarix/protrait";
    }
}
