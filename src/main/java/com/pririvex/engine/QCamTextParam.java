/*
 * Carries a duration, two strings and a QRect region, with -1 and null marking unset values.
 * duplicate() builds a copy whose strings and region are new objects, so later changes to the
 * copy's region object do not reach the original.
 */
package com.pririvex.engine;

import jallarix.utils.QRect;

public class QCamTextParam {
    public int mDuration;
    public String mStrText;
    public String mStrFont;
    public QRect mRCRegion;

    public QCamTextParam() {
        mDuration = -1;
        mStrText = null;
        mStrFont = null;
        mRCRegion = null;
    };

    public QCamTextParam duplicate() {
        QCamTextParam target = new QCamTextParam();
        target.mDuration = this.mDuration;
        // Null fields stay null in the copy because the new instance's constructor already set
        // them so.
        if (null != this.mStrText) {
            target.mStrText = String.copyValueOf(this.mStrText.toCharArray());
        }
        if (null != this.mStrFont) {
            target.mStrFont = String.copyValueOf(this.mStrFont.toCharArray());
        }
        if (null != this.mRCRegion) {
            target.mRCRegion = new QRect(this.mRCRegion);
        }
        return target;
    }
}
