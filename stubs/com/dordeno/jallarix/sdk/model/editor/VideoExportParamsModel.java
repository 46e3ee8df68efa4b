// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.model.editor;

import com.dordeno.jallarix.sdk.model.GifExpModel;
import com.dordeno.jallarix.sdk.utils.VeMSize;

public class VideoExportParamsModel {
    public String assignedPath;
    public boolean isMvPrj;
    public boolean bHDExport;
    public int expType;
    public GifExpModel gifParam;
    public boolean bNeedUpdatePathToPrj = true;
    public int decodeType;
    public int encodeType;
    public VeMSize mStreamSizeVe;
    public String mPrjPath;
    public boolean isExportLocal;
    public boolean bShowWaterMark;
    public float videoBitrateScales;
    public boolean isRefreshMediaScanner = true;
}
