// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.model;

public class StylePositionModel {
    public float mCenterPosX, mCenterPosY, mWidth, mHeight;

    public void setmCenterPosX(float v) {
        mCenterPosX = v;
    }

    public void setmCenterPosY(float v) {
        mCenterPosY = v;
    }

    public void setmWidth(float v) {
        mWidth = v;
    }

    public void setmHeight(float v) {
        mHeight = v;
    }
}
