// Stand-in for the video SDK wrapper class of the same name (not in the tree); on its own thread it reports progress, writes the first clip file under the output name and reports success or failure: called members only, no native code.
package com.dordeno.jallarix.sdk.utils.editor.export;

import com.dordeno.jallarix.sdk.VeSDKFileManager;
import com.dordeno.jallarix.sdk.model.editor.VideoExportParamsModel;
import com.dordeno.jallarix.sdk.utils.editor.XYVideoUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

public class ProjectExportUtils {
    public static ExportErrModel exportErrModel;
    private volatile ExportListener listener;

    public ProjectExportUtils(QEngine engine, WatermarkIdlWrapper watermark) {
    }

    public void setExportListener(ExportListener listener) {
        this.listener = listener;
    }

    public int exportProject(String prjPath, QStoryboard storyboard, VideoExportParamsModel params) {
        String name = new File(prjPath).getName().replace(".prj", "") + ".mp4";
        String out = params.assignedPath == null || params.assignedPath.isEmpty()
                ? VeSDKFileManager.getMoviesPath() + name : params.assignedPath;
        new Thread(() -> {
            ExportListener l = listener;
            if (l == null) return;
            l.onExportReady();
            try {
                for (int p = 0; p <= 100; p += 25) l.onExportRunning(p);
                new File(out).getAbsoluteFile().getParentFile().mkdirs();
                Files.copy(new File(storyboard.clipFiles.get(0)).toPath(), new File(out).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                XYVideoUtils.putVideo(out, params.mStreamSizeVe);
                l.onExportSuccess(out);
            } catch (Exception e) {
                l.onExportFailed(1, String.valueOf(e));
            }
            l.onProducerReleased();
        }).start();
        return 0;
    }

    public void release() {
        listener = null;
    }
}
