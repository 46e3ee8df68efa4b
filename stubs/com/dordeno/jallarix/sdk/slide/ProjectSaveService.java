// Stand-in for the video SDK wrapper class of the same name (not in the tree); saves the current project (clips, stream size) and announces progress and the result with the local broadcasts the exporter waits for: called members only, no native code.
package com.dordeno.jallarix.sdk.slide;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;

import java.util.ArrayList;

public class ProjectSaveService {
    public static void startProjectSave(Context context, int width, int height,
                                        ArrayList<TrimedClipItemDataModel> clips, String prjPath,
                                        boolean flag, long themeId, String backCoverText,
                                        String defaultTitle, String title) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        SlideProjectItem item = SlideProjectMgr.getInstance().getCurrentProjectItem();
        boolean ok = item != null && !clips.isEmpty();
        if (ok) {
            DataItemProject data = item.mProjectDataItem;
            data.streamWidth = width > 0 ? width : 720;
            data.streamHeight = height > 0 ? height : 1280;
            for (int i = 0; i < clips.size(); i++) {
                item.getStoryboard().clipFiles.add(clips.get(i).mRawFilePath);
                lbm.sendBroadcast(new Intent("slideshow.intent.action.prj.save.progress")
                        .putExtra("intent_task_progress_key", i + 1)
                        .putExtra("intent_task_total", clips.size()));
            }
        }
        lbm.sendBroadcast(new Intent("slideshow.intent.action.prj.save.finish").putExtra("result_key", ok));
    }
}
