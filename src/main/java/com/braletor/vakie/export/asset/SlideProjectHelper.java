/*
 * Keeps one shared helper around the SlideProjectMgr singleton for creating, saving and clearing
 * slide projects. createProject stores the theme ID, the title and a newly generated project
 * folder path. It then adds an empty project and applies the theme to the current slide show.
 * saveProject passes those stored values, along with the clips and sizes, to ProjectSaveService,
 * so it relies on createProject having run first.
 */
package com.braletor.vakie.export.asset;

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

public class SlideProjectHelper {

    private static SlideProjectHelper instance = null;
    private SlideProjectMgr projectManager;
    private long themeId = 0;
    private String projectPath = "";
    private String projectTitle = "";

    private SlideProjectHelper() {
        projectManager = SlideProjectMgr.getInstance();
    }

    /**
     * Created on the first call and reused on every call after that.
     */
    public static SlideProjectHelper getInstance() {
        if (instance == null) {
            instance = new SlideProjectHelper();
        }
        return instance;
    }

    public void createProject(final ThemeType theme, long themeId, String title) {
        this.themeId = themeId;
        this.projectTitle = title;
        // The path is the SDK project directory plus a generated name and a trailing separator.
        projectPath = VeSDKFileManager.getProjectPath() + SlideProjectMgr.genProjName() + File.separator;
        String projectName = FileUtils.getFileName(projectPath);
        // The current project URL is cleared before the empty project is added.
        projectManager.mCurrentProjectUrl = "";
        projectManager.addEmptyProject(theme, projectName, title);
        final QSlideShowSession mSlideShowSession = projectManager.getCurrentSlideShow();
        // A theme ID of 0 leaves the session's theme as it is.
        if (mSlideShowSession != null && themeId != 0) {
            mSlideShowSession.SetTheme(themeId);
        }
    }

    public void saveProject(Context context, int width, int height, ArrayList<TrimedClipItemDataModel> clips) {
        ProjectSaveService.startProjectSave(
                context,
                width, height,
                clips, projectPath,
                false, themeId,
                context.getString(R.string.vivamini_ve_default_back_cover_text),
                context.getString(R.string.vivamini_ve_default_prj_title_text),
                projectTitle);
    }

    /**
     * Does nothing when there is no manager or no current project; otherwise clears the current
     * project by its URL.
     */
    public void clearCurrentProject(Context context) {
        if (projectManager == null) {
            return;
        }
        DataItemProject currentProjectDataItem = projectManager.getCurrentProjectDataItem();
        if (currentProjectDataItem != null) {
            String prjUrl = currentProjectDataItem.strPrjURL;
            projectManager.clearProject(context, prjUrl, 3, true);
        }
    }
}
