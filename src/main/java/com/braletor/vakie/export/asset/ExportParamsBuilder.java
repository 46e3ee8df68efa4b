/*
 * Builds the parameters for a local export of the project at the given path. Quality values 1, 2,
 * 4 and 5 turn on HD export. The quality value becomes the export type unless a GIF model is
 * given; a GIF model forces type 3 and turns off writing the output path back to the project.
 */
package com.braletor.vakie.export.asset;

import com.dordeno.jallarix.sdk.db.ProjectDBUtil;
import com.dordeno.jallarix.sdk.model.GifExpModel;
import com.dordeno.jallarix.sdk.model.editor.VideoExportParamsModel;
import com.dordeno.jallarix.sdk.utils.XYSDKUtil;

public class ExportParamsBuilder {

    public static VideoExportParamsModel create(String projectPath, boolean isMvPrj, int quality, GifExpModel gifExpModel) {
        VideoExportParamsModel exportParams = new VideoExportParamsModel();
        exportParams.assignedPath = "";
        exportParams.isMvPrj = isMvPrj;
        exportParams.bHDExport = (quality == 1) || (quality == 2) || (quality == 4) || quality == 5;

        // The default type 0 is overwritten by both branches below.
        exportParams.expType = 0;
        if (gifExpModel != null) {
            exportParams.expType = 3;
            exportParams.gifParam = gifExpModel;
            exportParams.bNeedUpdatePathToPrj = false;
        } else {
            exportParams.expType = quality;
        }
        exportParams.decodeType = XYSDKUtil.getDeCodeType();
        exportParams.encodeType = XYSDKUtil.getEnCodeType();
        exportParams.mStreamSizeVe = ProjectDBUtil.getStreamSize(projectPath);
        exportParams.mPrjPath = projectPath;
        exportParams.isExportLocal = true;
        return exportParams;
    }

}
