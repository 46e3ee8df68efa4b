// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.model.editor;

import com.dordeno.jallarix.sdk.model.StylePositionModel;

public class ScaleRotateViewState {
    public float mDegree;
    public StylePositionModel mPosInfo = new StylePositionModel();
    public String mStylePath;
}
