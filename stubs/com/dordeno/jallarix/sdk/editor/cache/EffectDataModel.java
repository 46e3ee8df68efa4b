// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.editor.cache;

import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;

public class EffectDataModel {
    public int groupId;
    public String filePathUrl;
    private String uniqueID;
    private VeRange destRange;
    private ScaleRotateViewState scaleRotateViewState;

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public void setmDestRange(VeRange range) {
        this.destRange = range;
    }

    public void setFilePathUrl(String url) {
        this.filePathUrl = url;
    }

    public ScaleRotateViewState getScaleRotateViewState() {
        return scaleRotateViewState;
    }

    public void setScaleRotateViewState(ScaleRotateViewState state) {
        this.scaleRotateViewState = state;
    }
}
