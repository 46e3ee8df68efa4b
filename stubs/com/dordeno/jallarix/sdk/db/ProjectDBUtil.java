// Stand-in for the video SDK wrapper class of the same name (not in the tree); the stream size of the current project: called members only, no native code.
package com.dordeno.jallarix.sdk.db;

import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.slide.SlideProjectMgr;
import com.dordeno.jallarix.sdk.utils.VeMSize;

public class ProjectDBUtil {
    public static VeMSize getStreamSize(String prjPath) {
        DataItemProject data = SlideProjectMgr.getInstance().getCurrentProjectDataItem();
        if (data == null || !prjPath.equals(data.strPrjURL)) {
            return null;
        }
        return new VeMSize(data.streamWidth, data.streamHeight);
    }
}
