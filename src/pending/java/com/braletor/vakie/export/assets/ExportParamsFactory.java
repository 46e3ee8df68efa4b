/*
 * Builds the parameter model for one local video export from a project path, a project kind, an
 * export type and optional GIF settings, and fills in codec types from XYSDKUtil and the stream
 * size stored for that project by ProjectDBUtil.
 */
package com.braletor.vakie.export.assets;

import com.dordeno.jallarix.sdk.db.ProjectDBUtil;
import com.dordeno.jallarix.sdk.model.GifExpModel;
import com.dordeno.jallarix.sdk.model.editor.VideoExportParamsModel;
import com.dordeno.jallarix.sdk.utils.XYSDKUtil;

public class ExportParamsFactory {

    public static VideoExportParamsModel getVideoExpParamsModel(String mPrjPath, boolean mvPrj, int expType, GifExpModel gifParam) {
        VideoExportParamsModel baseVideoExpParamsModel = new VideoExportParamsModel();
        baseVideoExpParamsModel.assignedPath = "";
        baseVideoExpParamsModel.isMvPrj = mvPrj;
        // HD is decided from the caller's expType before any GIF override: types 1, 2, 4 and 5
        // give true, anything else false.
        baseVideoExpParamsModel.bHDExport = (expType == 1 || 2 == expType || 4 == expType || 5 == expType);
        baseVideoExpParamsModel.expType = 0;
        if (gifParam != null) {
            // A non-null gifParam forces expType to 3 whatever was passed, so expType 2 plus a GIF
            // gives expType 3 with bHDExport still true; clearing bNeedUpdatePathToPrj stops
            // ProjectExportManager.onExportSuccess from writing the output path into the project.
            baseVideoExpParamsModel.expType = 3;
            baseVideoExpParamsModel.gifParam = gifParam;
            baseVideoExpParamsModel.bNeedUpdatePathToPrj = false;
        } else {
            baseVideoExpParamsModel.expType = expType;
        }
        baseVideoExpParamsModel.decodeType = XYSDKUtil.getDeCodeType();
        baseVideoExpParamsModel.encodeType = XYSDKUtil.getEnCodeType();
        baseVideoExpParamsModel.mStreamSizeVe = ProjectDBUtil.getStreamSize(mPrjPath);
        baseVideoExpParamsModel.mPrjPath = mPrjPath;
        baseVideoExpParamsModel.isExportLocal = true;

        return baseVideoExpParamsModel;
    }
}
