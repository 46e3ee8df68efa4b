// Stand-in for the video SDK wrapper class of the same name (not in the tree); holds one current slideshow project in memory: called members only, no native code.
package com.dordeno.jallarix.sdk.slide;

import android.content.Context;

import com.dordeno.jallarix.sdk.VeSDKFileManager;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.template.ThemeType;

import jallarix.engine.slideshowsession.QSlideShowSession;

public class SlideProjectMgr {
    private static final SlideProjectMgr INSTANCE = new SlideProjectMgr();
    public String mCurrentProjectUrl;
    private volatile SlideProjectItem current;

    public static SlideProjectMgr getInstance() {
        return INSTANCE;
    }

    public static String genProjName() {
        return "prj_" + System.currentTimeMillis();
    }

    public void init() {
    }

    public void addEmptyProject(ThemeType theme, String name, String title) {
        DataItemProject data = new DataItemProject();
        data.strPrjURL = VeSDKFileManager.getProjectPath() + name + ".prj";
        data.strPrjTitle = title;
        current = new SlideProjectItem(data, new QSlideShowSession());
        mCurrentProjectUrl = data.strPrjURL;
    }

    public QSlideShowSession getCurrentSlideShow() {
        return current == null ? null : current.mSlideShowSession;
    }

    public SlideProjectItem getCurrentProjectItem() {
        return current;
    }

    public DataItemProject getCurrentProjectDataItem() {
        return current == null ? null : current.mProjectDataItem;
    }

    public void clearProject(Context context, String prjUrl, int flag, boolean deleteFiles) {
        if (current != null && prjUrl != null && prjUrl.equals(current.mProjectDataItem.strPrjURL)) {
            current = null;
        }
    }
}
