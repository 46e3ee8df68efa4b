/*
 * Builds a slideshow project from a theme id and clip paths, then exports it to a video file and
 * reports progress, failure codes and the output path through a CopyListener. beginExport
 * registers a SlideExporterReceiver and then creates and saves the project. The save step reports
 * back by local broadcast, and the receiver then calls onProjectCreated followed by handleExport
 * or handleStickerExport. Both export paths hand a ProjectExportManager the exportListener, which
 * writes the shared progress, exporting and errorCode fields. Progress runs from 0 to 12 while the
 * project is saved and from 12 to 80 during the export.
 */
package com.braletor.vakie.export.assets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.f.a.LocalBroadcastManager;

import b.a.Observable;
import b.a.Observer;
import b.a.b.Disposable;
import b.a.h.a_2;

import com.braletor.vakie.bean.StickerInfoBean;
import com.braletor.vakie.utils.ApplicationHolder;
import com.dordeno.mobile.component.template.XytApi;
import com.dordeno.mobile.component.template.model.XytInfo;
import com.dordeno.jallarix.sdk.editor.cache.EffectDataModel;
import com.dordeno.jallarix.sdk.editor.cache.TrimedClipItemDataModel;
import com.dordeno.jallarix.sdk.editor.dao.XYEffectDao;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.model.editor.VideoExportParamsModel;
import com.dordeno.jallarix.sdk.slide.SlideProjectItem;
import com.dordeno.jallarix.sdk.slide.SlideProjectMgr;
import com.dordeno.jallarix.sdk.template.ThemeType;
import com.dordeno.jallarix.sdk.utils.VeMSize;
import com.dordeno.jallarix.sdk.utils.XYSDKUtil;
import com.dordeno.jallarix.sdk.utils.editor.ProjectMgr;
import com.dordeno.jallarix.sdk.utils.editor.XYStoryBoardUtil;

import java.util.ArrayList;
import java.util.List;

import jallarix.engine.base.QStyle;
import jallarix.utils.QSize;

public class SlideExporter {

    BroadcastReceiver receiver;
    CopyListener editListener;
    private Context appContext;
    private long themeId;
    private boolean isEffectEnabled;
    private ArrayList<String> clipPaths;
    private String outputPath;
    private boolean isHighQuality;
    private boolean showWaterMark;
    private SlideProjectMgr projectMgr;
    private VeMSize videoSize;
    private ProjectExportManager exporter;
    /**
     * 为 true 且贴纸列表不为空时，走贴纸导出流程
     */
    public boolean stickerMode = false;
    /**
     * Stickers are matched to the project's effects by unique name, and only when stickerMode is
     * true and this list is non-null.
     */
    List<StickerInfoBean> stickers = null;
    /**
     * Volatile because export callbacks update it. Progress is forwarded only while this is true.
     */
    private volatile boolean exporting = true;
    /**
     * Holds the code from the last onExportError. isHWError reads it on a later export to switch
     * to software encoding.
     */
    private int errorCode = 0;
    /**
     * The highest percentage reported so far, shared with the receiver. Each update must raise it,
     * so reported progress never goes down.
     */
    int progress = 0;

    public SlideExporter(Context appContext, long themeId, boolean bEffect, ArrayList<String> clipsPath,
                         String path, boolean isHighQuality, boolean showWaterMark, CopyListener listener) {
        // Keeps only the application context, so this object does not hold on to a short-lived
        // caller context.
        this.appContext = appContext.getApplicationContext();
        this.themeId = themeId;
        this.isEffectEnabled = bEffect;
        this.isHighQuality = isHighQuality;
        this.showWaterMark = showWaterMark;
        this.clipPaths = clipsPath;
        this.outputPath = path;
        this.editListener = listener;
        projectMgr = SlideProjectMgr.getInstance();
        projectMgr.init();
    }

    /**
     * 开始导出
     */
    public void beginExport() {
        // The receiver is registered before the project is saved, so the save progress and finish
        // broadcasts are not missed.
        regPrjCreateReceiver();
        // A single value is emitted, and onNext runs createProject. Any error reaches the listener
        // as failure code 51.
        Observable.a(true).b(a_2.b()).a(a_2.b()).b(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object obj) {
                createProject();
            }

            @Override
            public void onError(Throwable e) {
                if (editListener != null) {
                    editListener.onFailed(51);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void createProject() {
        //新建模板资源管理器工程
        SlideTaskInstance.getInstance().addEmptyProject(ThemeType.STORY_THEME, themeId, "");
        ArrayList<TrimedClipItemDataModel> clips = new ArrayList<TrimedClipItemDataModel>();
        for (String clipPath : this.clipPaths) {
            // Only the raw file path is set on each clip. An empty clipPaths list saves a project
            // with no clips.
            TrimedClipItemDataModel clipModel = new TrimedClipItemDataModel();
            clipModel.mRawFilePath = clipPath;
            clips.add(clipModel);
        }
        saveProject(themeId, clips);
    }

    ///////////////////////////////////
    //模板影片生成
    //////////////////////////////////
    private void saveProject(long theme, ArrayList<TrimedClipItemDataModel> dataList) {
        // Stays at its default size if the theme has no file path or the style cannot be created.
        // That default is then passed to saveProject.
        QSize videoSize = new QSize();
        XytInfo info = XytApi.getXytInfo(theme);
        String theme_path = null;
        if (info != null) {
            theme_path = info.filePath;
        }
        if (!TextUtils.isEmpty(theme_path)) {
            QStyle qStyle = new QStyle();
            if (qStyle.create(theme_path, null, 1) == 0) {
                //获取导出分辨率
                qStyle.getThemeExportSize(videoSize);
                //整个模板的信息
                qStyle.getSlideShowSceCfgInfo();
            }
            // Runs whether or not create succeeded, so the style is released on both paths.
            qStyle.destroy();
        }
        SlideTaskInstance.getInstance().saveProject(appContext, videoSize.mWidth, videoSize.mHeight, dataList);
    }

    private void regPrjCreateReceiver() {
        // Removes any receiver left from an earlier beginExport, so two receivers never handle the
        // same broadcasts.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new SlideExporterReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("slideshow.intent.action.prj.save.finish");
        intentFilter.addAction("slideshow.intent.action.prj.save.progress");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, intentFilter);
    }

    final void handleStickerExport() {
        SlideProjectItem projectItem = projectMgr.getCurrentProjectItem_2();
        DataItemProject projectDataItem = projectItem.mProjectDataItem;
        ArrayList<EffectDataModel> overallDataModelList = XYEffectDao.getEffectInfos(projectItem.getStoryboard(),
                -6, this.isEffectEnabled, this.videoSize);
        // Walks the effects from last to first, so deleting by index does not shift the effects
        // still to be visited.
        for (int idx = overallDataModelList.size() - 1; idx >= 0; idx--) {
            EffectDataModel model = overallDataModelList.get(idx);
            boolean stickFlagTmp = false;
            for (int i = 0; i < stickers.size(); i++) {
                StickerInfoBean stickerInfo = stickers.get(i);
                // A null sticker name becomes "", which every non-null path contains, so that
                // sticker matches every effect with a path. If several stickers match, each one
                // updates the effect and the last one wins.
                if (model.filePathUrl != null &&
                        model.filePathUrl.
                                contains(stickerInfo.getUniqueStickerName() == null ? "" :
                                        stickerInfo.getUniqueStickerName())) {
                    stickFlagTmp = true;
                    ScaleRotateViewState scaleRotateViewState = model.getScaleRotateViewState();
                    scaleRotateViewState.mDegree = stickerInfo.getmRotaion();
                    StylePositionModel stylePositionModel = scaleRotateViewState.mPosInfo;
                    stylePositionModel.setmCenterPosX(stickerInfo.getmCenterPosX());
                    stylePositionModel.setmCenterPosY(stickerInfo.getmCenterPosY());
                    // Width and height are changed only when positive, so zero or negative values
                    // keep the effect's current size.
                    if (stickerInfo.getmHeight() > 0) {
                        stylePositionModel.setmHeight(stickerInfo.getmHeight());
                    }
                    if (stickerInfo.getmWidth() > 0) {
                        stylePositionModel.setmWidth(stickerInfo.getmWidth());
                    }
                    model.setScaleRotateViewState(scaleRotateViewState);
                    XYEffectDao.updateEffect(projectItem.getStoryboard(), model,
                            idx, videoSize, videoSize, this.isEffectEnabled, 0);
                }
            }
            // Any effect that matched no sticker is removed from the storyboard.
            if (!stickFlagTmp) {
                // 没有匹配的贴纸，删除该特效
                XYEffectDao.deleteEffect(projectItem.getStoryboard(),
                        -6, idx, this.isEffectEnabled);
            }
        }
        boolean mvPrj = projectDataItem.isMVPrj();
        // 2 is passed when high quality is requested, otherwise 1.
        int encodeType = isHighQuality ? 2 : 1;
        VideoExportParamsModel model = ExportParamsFactory.getVideoExpParamsModel(
                projectDataItem.strPrjURL, mvPrj, encodeType, null);
        //显示水印
        model.bShowWaterMark = showWaterMark;
        //压缩倍率
        model.videoBitrateScales = ProjectMgr.getInstance().videoBitrateScale;
        // A non-empty outputPath overrides the factory's destination and turns off the media
        // scanner refresh. Otherwise the factory's path is used.
        if (!TextUtils.isEmpty(outputPath)) {
            model.assignedPath = outputPath;
            model.isRefreshMediaScanner = false;
        }
        exporter = new ProjectExportManager(ApplicationHolder.getApplication().getApplicationContext(), projectItem, model, exportListener);
        // If the previous export failed with one of the isHWError codes, the software encode type
        // is applied through updateExportParams before exportVideo starts.
        if (isHWError()) {
            model.encodeType = XYSDKUtil.getSWEncodeType();
            exporter.updateExportParams(model);
        }
        exporter.exportVideo();
    }

    /**
     * Uses the same parameter setup as handleStickerExport but exports the storyboard's effects
     * unchanged.
     */
    final void handleExport() {
        SlideProjectItem projectItem = projectMgr.getCurrentProjectItem_2();
        DataItemProject projectDataItem = projectItem.mProjectDataItem;
        boolean mvPrj = projectDataItem.isMVPrj();
        int lastEncodeType = isHighQuality ? 2 : 1;
        VideoExportParamsModel model = ExportParamsFactory.getVideoExpParamsModel(projectDataItem.strPrjURL, mvPrj, lastEncodeType, null);
        //压缩倍率
        model.videoBitrateScales = ProjectMgr.getInstance().videoBitrateScale;
        if (!TextUtils.isEmpty(outputPath)) {
            model.assignedPath = outputPath;
            model.isRefreshMediaScanner = false;
        }
        //显示水印
        model.bShowWaterMark = showWaterMark;
        exporter = new ProjectExportManager(ApplicationHolder.getApplication().getApplicationContext(), projectItem, model, exportListener);
        if (isHWError()) {
            model.encodeType = XYSDKUtil.getSWEncodeType();
            exporter.updateExportParams(model);
        }
        exporter.exportVideo();
    }

    private boolean isHWError() {
        // True only for these two error codes from an earlier onExportError. Starting from 0, it
        // is false on the first attempt.
        return errorCode == 9429005 || errorCode == 20495;
    }


    /**
     * Returns 0 on success. It returns 1 when there is no current project item or it has no
     * slideshow session, and the receiver then reports failure 52.
     */
    final int onProjectCreated() {
        SlideProjectItem projectItem = projectMgr.getCurrentProjectItem_2();
        if (projectItem == null) {
            return 1;
        }
        if (projectItem.mSlideShowSession == null) {
            return 1; // 失败
        }
        //根据选择的视频大小作为工程的分辨率
        if (projectItem.mProjectDataItem != null) {
            // The session resolution is taken from the project's stream size. If the data item is
            // null, videoSize keeps its previous value.
            videoSize = new VeMSize(projectItem.mProjectDataItem.streamWidth,
                    projectItem.mProjectDataItem.streamHeight);
        }
        XYStoryBoardUtil.updateSlideSessionResolution(projectItem.mSlideShowSession, videoSize);
        return 0;
    }

    /**
     * Clearing editListener makes later export callbacks and broadcasts report nothing, because
     * each of them checks it for null. The current slideshow project is also deleted.
     */
    public void release() {
        if (exporter != null) {
            exporter.release();
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
            receiver = null;
        }
        editListener = null;
        SlideTaskInstance.getInstance().deleteCurrPrj(appContext.getApplicationContext());
        this.exporter = null;
    }

    /**
     * Passed to the ProjectExportManager on both export paths, and updates the shared fields.
     */
    private ProjectExportManager.ExportOpListener exportListener = new ProjectExportManager.ExportOpListener() {

        @Override
        public void onExportStart() {
            exporting = true;
        }

        @Override
        public void onExportCancel2() {
            // A cancelled export is reported to the listener as onSuccess, not as a failure.
            exporting = false;
            if (editListener != null) {
                editListener.onSuccess();
            }
        }

        @Override
        public void onExportError(int errorCode) {
            // Stored so that isHWError can choose software encoding on the next export.
            SlideExporter.this.errorCode = errorCode;
            exporting = false;
            if (editListener != null) {
                editListener.onFailed(errorCode);
            }
        }

        @Override
        public void onExportSuccess2(String filePath) {
            exporting = false;
            if (editListener != null) {
                // The exported file's path is delivered through onMessage.
                editListener.onMessage(filePath);
            }
        }

        @Override
        public void onExportProgress(int progress) {
            if (exporting && editListener != null) {
                // Maps export progress 0–100 onto 12–80. For example, 50 gives 12 + 50*68/100 =
                // 46, which is reported only if it exceeds the current value.
                int currValue = 12 + progress * 68 / 100;
                if (SlideExporter.this.progress < currValue) {
                    SlideExporter.this.progress = currValue;
                    editListener.onProgress(SlideExporter.this.progress);
                }
            }
        }
    };
}
