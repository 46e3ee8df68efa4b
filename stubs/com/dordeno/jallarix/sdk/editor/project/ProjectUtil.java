// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.editor.project;

import com.dordeno.jallarix.sdk.model.editor.VideoExportParamsModel;
import com.dordeno.jallarix.sdk.utils.VeMSize;

public class ProjectUtil {
    public static VeMSize calcDestVideoSize(VideoExportParamsModel params) {
        return params.mStreamSizeVe;
    }
}
