/*
 * Builds a slideshow project from a template and a list of clip paths, then exports it to video,
 * reporting progress from 0 to 80 to an ExportCallback. start registers a local broadcast
 * receiver, then creates and saves the project on an io thread. The save-finish broadcast updates
 * the session resolution and starts either the sticker-adjusting or the plain export through
 * ProjectExportManager. The receiver and exportListener share progressValue, which only rises.
 * release unregisters the receiver, stops the exporter and clears the current project.
 */
package com.braletor.vakie.export.asset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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

public class SlideshowExporter {
    private Context appContext;
    private boolean showWaterMark;
    private boolean isPortrait;
    private boolean highQuality;
    private long templateId;
    private VeMSize streamSize;
    private ArrayList<String> clipPaths;
    /**
     * When true and stickers is non-null, template stickers are repositioned or removed before
     * encoding.
     */
    public boolean useStickers = false;
    private List<StickerInfoBean> stickers = null;
    private String outputPath;
    private ExportCallback callback;
    private BroadcastReceiver saveReceiver;
    private SlideProjectMgr projectMgr;
    private ProjectExportManager exporter;
    /**
     * Cleared by the error, cancel and success events so late progress reports are ignored;
     * onStart sets it again. Volatile so a write on one thread is seen on another.
     */
    private volatile boolean progressEnabled = true;
    /**
     * Last error code from the exporter, read by isHardwareEncode to choose software encoding; the
     * starting 0 matches neither code.
     */
    private int lastResultCode = 0;
    /**
     * Highest percent reported so far; both the save receiver and exportListener report only
     * values above it, so progress never moves backwards.
     */
    private int progressValue = 0;

    public SlideshowExporter(Context context, long templateId, boolean portrait,
                             ArrayList<String> clipPaths, String outputPath,
                             boolean highQuality,
                             boolean showWaterMark, ExportCallback callback) {
        // Keeps the application context rather than the passed one, so this object does not keep a
        // caller's Activity alive.
        this.appContext = context.getApplicationContext();
        this.templateId = templateId;
        this.isPortrait = portrait;
        this.highQuality = highQuality;
        this.showWaterMark = showWaterMark;
        this.clipPaths = clipPaths;
        this.outputPath = outputPath;
        this.callback = callback;
        this.projectMgr = SlideProjectMgr.getInstance();
        this.projectMgr.init();
    }

    public void start() {
        // Registered before the work starts so the save-finish broadcast sent at the end of
        // project creation cannot arrive unheard.
        registerReceiver();
        Observable.just(true).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer() {
            public void onSubscribe(Disposable disposable) {

            }

            public void ready(Boolean b) {
                applyStoryTheme();
            }

            public void onNext(Object value) {
                ready((Boolean) value);
            }

            // Reports error code 51 when the stream signals an error.
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onError(51);
                }
            }

            public void onComplete() {
            }
        });
    }

    private void applyStoryTheme() {
        // Creates a fresh story-theme project for templateId; each clip model gets only its raw
        // file path, in clipPaths order.
        SlideProjectHelper.getInstance().createProject(ThemeType.STORY_THEME, templateId, "");
        ArrayList<TrimedClipItemDataModel> clips = new ArrayList<>();
        for (String path : clipPaths) {
            TrimedClipItemDataModel dataItemRunTime = new TrimedClipItemDataModel();
            dataItemRunTime.mRawFilePath = path;
            clips.add(dataItemRunTime);
        }
        prepareSlideshow(templateId, clips);
    }

    /**
     * Reads the template's export size from its style file and hands it with the clips to
     * saveProject; the save result arrives later as a broadcast handled in registerReceiver.
     */
    private void prepareSlideshow(long templateID, ArrayList<TrimedClipItemDataModel> clipList) {
        String templateFilePath = null;
        XytInfo info = XytApi.getXytInfo(templateID);
        if (info != null) {
            templateFilePath = info.filePath;
        }
        // If the template is unknown, has no file path or its style fails to load, qSize keeps its
        // constructor values and saveProject receives those dimensions.
        QSize qSize = new QSize();
        if (!TextUtils.isEmpty(templateFilePath)) {
            QStyle qStyle = new QStyle();
            // Only a create result of 0 leads to reading the export size; destroy runs in both
            // cases to free the style.
            if (qStyle.create(templateFilePath, null, 1) == 0) {
                qStyle.getThemeExportSize(qSize);
                qStyle.getSlideShowSceCfgInfo();
            }
            qStyle.destroy();
        }
        SlideProjectHelper.getInstance().saveProject(appContext, qSize.mWidth, qSize.mHeight, clipList);

    }

    private void registerReceiver() {
        // Replaces any earlier receiver, so repeated start calls leave only one registered.
        if (saveReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
            localBroadcastManager.unregisterReceiver(saveReceiver);
            saveReceiver = null;
        }
        saveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("slideshow.intent.action.prj.save.finish".equals(intent.getAction())) {
                    // A successful save with a usable session sets progress to 12 and starts the
                    // export. Otherwise error 52 means the save succeeded but updateResolution
                    // returned 1, and 53 means the save failed.
                    boolean isSaveSuc = intent.getBooleanExtra("result_key", false);
                    if (callback != null) {
                        if (isSaveSuc && (updateResolution() == 0)) {
                            progressValue = 12;
                            callback.onProgress(progressValue);
                            if (useStickers && (stickers != null)) {
                                exportWithStickers();
                            } else {
                                exportPlain();
                            }

                        } else {
                            callback.onError(isSaveSuc ? 52 : 53);
                        }
                    }
                    // Unregisters after the finish broadcast even when no callback is set, so
                    // later broadcasts are not handled.
                    if (saveReceiver != null) {
                        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
                        localBroadcastManager.unregisterReceiver(saveReceiver);
                        saveReceiver = null;
                    }
                } else if ("slideshow.intent.action.prj.save.progress".equals(intent.getAction())) {
                    int prgCount = intent.getIntExtra("intent_task_progress_key", 0);
                    int totalCount = intent.getIntExtra("intent_task_total", 0);
                    // A non-positive total would divide by zero or give a meaningless ratio, so
                    // such broadcasts are dropped.
                    if (totalCount <= 0) {
                        return;
                    }
                    // Example: 5 of 10 tasks gives 12*5/10 = 6; counts above the total are
                    // clamped, so the value never exceeds 12.
                    if (prgCount >= totalCount) {
                        prgCount = totalCount;
                    }
                    // project saving covers the first 12 percent
                    prgCount = 12 * prgCount / totalCount;
                    if (callback != null) {
                        if (progressValue < prgCount) {
                            progressValue = prgCount;
                            callback.onProgress(progressValue);
                        }
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("slideshow.intent.action.prj.save.finish");
        intentFilter.addAction("slideshow.intent.action.prj.save.progress");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(saveReceiver, intentFilter);
    }

    /**
     * Walks the template's sticker effects from last to first. An effect whose file path contains
     * a provided sticker's unique name is repositioned; an effect matching none is deleted. Going
     * backwards keeps the indices of effects not yet visited valid while deleting.
     */
    private void exportWithStickers() {
        SlideProjectItem curProjectItem = projectMgr.getCurrentProjectItem();
        DataItemProject dataItemProject = curProjectItem.mProjectDataItem;
        // -6 is the effect group holding the stickers
        ArrayList<EffectDataModel> stickerList = XYEffectDao.getEffectInfos(curProjectItem.getStoryboard(),
                -6, isPortrait, streamSize);
        int size = stickerList.size();
        for (int j = (size - 1); j >= 0; j--) {
            boolean isUpdate = false;
            EffectDataModel effectDataModel = stickerList.get(j);
            for (int i = 0; i < stickers.size(); i++) {
                StickerInfoBean info = stickers.get(i);
                // A null unique name becomes an empty string, which String.contains finds in every
                // path, so such a sticker matches every effect that has a path.
                if (effectDataModel.filePathUrl != null && effectDataModel.filePathUrl.contains(((info.getUniqueStickerName() == null) ? "" : info.getUniqueStickerName()))) {
                    ScaleRotateViewState scaleRotateViewState = effectDataModel.getScaleRotateViewState();
                    scaleRotateViewState.mDegree = info.getmRotaion();
                    StylePositionModel stylePositionModel = scaleRotateViewState.mPosInfo;
                    stylePositionModel.setmCenterPosX(info.getmCenterPosX());
                    stylePositionModel.setmCenterPosY(info.getmCenterPosY());
                    // Width and height are applied only when positive, so a value of 0 keeps the
                    // template's size.
                    if (info.getmHeight() > 0) {
                        stylePositionModel.setmHeight(info.getmHeight());
                    }
                    if (info.getmWidth() > 0) {
                        stylePositionModel.setmWidth(info.getmWidth());
                    }
                    effectDataModel.setScaleRotateViewState(scaleRotateViewState);
                    // When several stickers match one effect, each match updates it again and the
                    // last match's position stays.
                    XYEffectDao.updateEffect(curProjectItem.getStoryboard(), effectDataModel, j, this.streamSize, this.streamSize, isPortrait, 0);
                    isUpdate = true;
                }
            }
            if (!isUpdate) {
                XYEffectDao.deleteEffect(curProjectItem.getStoryboard(), -6, j, isPortrait);
            }
        }
        boolean mvPrj = dataItemProject.isMVPrj();
        VideoExportParamsModel videoExportParamsModel;
        // Quality level 2 for high quality and 1 otherwise; the remaining parameters match
        // exportPlain.
        if (this.highQuality) {
            videoExportParamsModel = ExportParamsBuilder.create(dataItemProject.strPrjURL, mvPrj, 2, null);
        } else {
            videoExportParamsModel = ExportParamsBuilder.create(dataItemProject.strPrjURL, mvPrj, 1, null);
        }
        videoExportParamsModel.bShowWaterMark = this.showWaterMark;
        videoExportParamsModel.videoBitrateScales = ProjectMgr.getInstance().videoBitrateScale;
        applyOutputPath(videoExportParamsModel);
        exporter = new ProjectExportManager(ApplicationHolder.getApplication().getApplicationContext(), curProjectItem, videoExportParamsModel, exportListener);
        // After an earlier export of this instance failed with one of the listed codes, the
        // parameters switch to software encoding and are handed to the exporter again.
        if (isHardwareEncode()) {
            videoExportParamsModel.encodeType = XYSDKUtil.getSWEncodeType();
            exporter.setExportParams(videoExportParamsModel);
        }
        exporter.startExport();
    }

    /**
     * Same parameter setup as exportWithStickers, but the template's stickers are left untouched.
     */
    private void exportPlain() {
        SlideProjectItem curProjectItem = projectMgr.getCurrentProjectItem();
        DataItemProject dataItemProject = curProjectItem.mProjectDataItem;
        boolean mvPrj = dataItemProject.isMVPrj();
        VideoExportParamsModel videoExportParamsModel;
        if (this.highQuality) {
            videoExportParamsModel = ExportParamsBuilder.create(dataItemProject.strPrjURL, mvPrj, 2, null);
        } else {
            videoExportParamsModel = ExportParamsBuilder.create(dataItemProject.strPrjURL, mvPrj, 1, null);
        }
        videoExportParamsModel.videoBitrateScales = ProjectMgr.getInstance().videoBitrateScale;
        applyOutputPath(videoExportParamsModel);
        videoExportParamsModel.bShowWaterMark = this.showWaterMark;
        exporter = new ProjectExportManager(ApplicationHolder.getApplication().getApplicationContext(), curProjectItem, videoExportParamsModel, exportListener);
        if (isHardwareEncode()) {
            videoExportParamsModel.encodeType = XYSDKUtil.getSWEncodeType();
            exporter.setExportParams(videoExportParamsModel);
        }
        exporter.startExport();
    }

    /**
     * Both export paths write to outputPath when one was given. With a custom path, the media
     * scanner is not refreshed.
     */
    private void applyOutputPath(VideoExportParamsModel videoExportParamsModel) {
        if (!TextUtils.isEmpty(outputPath)) {
            videoExportParamsModel.assignedPath = outputPath;
            videoExportParamsModel.isRefreshMediaScanner = false;
        }
    }

    // error codes after which the export switches to software encoding
    private boolean isHardwareEncode() {
        // Example: after onError(20495), the next export started by this instance uses the
        // software encode type.
        return this.lastResultCode == 9429005 || this.lastResultCode == 20495;
    }

    /**
     * Returns 1 when there is no current project or no slideshow session. Otherwise it pushes the
     * stream size to the session and returns 0. Without project data, streamSize keeps its
     * previous value.
     */
    private int updateResolution() {
        SlideProjectItem projectItem = projectMgr.getCurrentProjectItem();
        if (projectItem == null) {
            return 1;
        }
        if (projectItem.mSlideShowSession == null) {
            return 1;
        }
        if (projectItem.mProjectDataItem != null) {
            this.streamSize = new VeMSize(projectItem.mProjectDataItem.streamWidth, projectItem.mProjectDataItem.streamHeight);
        }
        XYStoryBoardUtil.updateSlideSessionResolution(projectItem.mSlideShowSession, this.streamSize);
        return 0;
    }

    /**
     * Forwards exporter events to the caller's callback; the error, cancel and success events stop
     * further progress reports.
     */
    private ProjectExportManager.ExportCallback exportListener = new ProjectExportManager.ExportCallback() {
        @Override
        public void onError(int err) {
            // Kept so that a retry in this instance can choose software encoding.
            lastResultCode = err;
            progressEnabled = false;
            if (callback != null) {
                callback.onError(err);
            }
        }

        @Override
        public void onCancel() {
            progressEnabled = false;
            if (callback != null) {
                callback.onCancel();
            }
        }

        @Override
        public void onSuccess(String filePath) {
            // The result path goes out through onMessage, not onProgress; reported progress tops
            // out at 80.
            progressEnabled = false;
            if (callback != null) {
                callback.onMessage(filePath);
            }
        }

        @Override
        public void onProgress(int prgCount) {
            if (progressEnabled && callback != null) {
                // export covers the range from 12 to 80 percent
                prgCount = 68 * prgCount / 100 + 12;
                // Example: exporter progress 50 gives 68*50/100+12 = 46, and 100 gives 80.
                if (progressValue < prgCount) {
                    progressValue = prgCount;
                    callback.onProgress(progressValue);
                }
            }
        }

        @Override
        public void onStart() {
            // Re-enables progress reports for a new export after an earlier one ended.
            progressEnabled = true;
        }
    };

    /**
     * Stops the exporter and unregisters a pending save receiver. It drops the callback so no
     * later event reaches the caller, then clears the current project.
     */
    public void release() {
        if (this.exporter != null) {
            this.exporter.release();
        }
        if ( saveReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
            localBroadcastManager.unregisterReceiver(saveReceiver);
            saveReceiver = null;
        }
        this.callback = null;
        SlideProjectHelper.getInstance().clearCurrentProject(appContext.getApplicationContext());
        exporter = null;
    }
}
