/*
 * Keeps one lazily created instance that holds the theme and path of the slideshow project being
 * built. addEmptyProject creates a new project in SlideProjectMgr and stores themeId, themeTitle
 * and projectPath. saveProject later hands those fields to ProjectSaveService, so it must follow
 * addEmptyProject or the defaults of 0 and "" are used. deleteCurrPrj clears whatever project the
 * manager currently holds.
 */
package com.braletor.vakie.export.assets;

import android.content.Context;

import com.braletor.vakie.export.R;
import com.dordeno.jallarix.sdk.VeSDKFileManager;
import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.slide.ProjectSaveService;
import com.dordeno.jallarix.sdk.slide.SlideProjectMgr;
import com.dordeno.jallarix.sdk.template.ThemeType;
import com.dordeno.jallarix.sdk.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import jallarix.engine.slideshowsession.QSlideShowSession;

/**
 * 幻灯片项目的创建、保存与删除
 **/
public class SlideTaskInstance {

    private SlideProjectMgr projectMgr;

    private long themeId = 0;
    private String projectPath = "";
    private String themeTitle = "";

    private static SlideTaskInstance instance;

    private SlideTaskInstance() {
        projectMgr = SlideProjectMgr.getInstance();
    }

    public static SlideTaskInstance getInstance() {
        if (instance == null) {
            instance = new SlideTaskInstance();
        }
        return instance;
    }

    public void addEmptyProject(ThemeType themeType, long themeId, String langText) {
        this.themeId = themeId;
        themeTitle = langText;
        // The path is the SDK project directory plus a generated name and a trailing separator;
        // the same path is kept for saveProject.
        projectPath = VeSDKFileManager.getProjectPath()
                + SlideProjectMgr.genProjName() + File.separator;
        String projName = FileUtils.getFileName(projectPath);
        projectMgr.mCurrentProjectUrl = "";
        projectMgr.addEmptyProject(themeType, projName, langText);
        QSlideShowSession slideShowSession = projectMgr.getCurrentSlideShow();
        // The theme is applied only when a session exists and themeId is non-zero, so passing 0
        // leaves the session's theme untouched.
        if (slideShowSession != null && themeId != 0) {
            slideShowSession.SetTheme(themeId);
        }
    }

    public void saveProject(Context context, int streamWidth, int streamHeight, ArrayList<TrimedClipItemDataModel> dataList) {
        // The two fixed texts come from string resources of the given context, and themeTitle is
        // the langText from the latest addEmptyProject call.
        ProjectSaveService.startProjectSave(context, streamWidth, streamHeight,
                dataList, projectPath, false,
                themeId, context.getString(R.string.vivamini_ve_default_back_cover_text),
                context.getString(R.string.vivamini_ve_default_prj_title_text), themeTitle);
    }

    public void deleteCurrPrj(Context context) {
        if (projectMgr == null)
            return;
        DataItemProject dataItemProject = projectMgr.getCurrentProjectDataItem();
        // Nothing is cleared when the manager has no current project data item.
        if (null != dataItemProject) {
            String projectId = dataItemProject.strPrjURL;
            projectMgr.clearProject(context, projectId, 3, true);
        }
    }

}
