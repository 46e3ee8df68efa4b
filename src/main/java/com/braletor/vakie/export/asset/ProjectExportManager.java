/*
 * Runs one export of an editor or slide project and passes the engine's events on to an
 * ExportCallback. The constructor copies the project's storyboard, first resizing a slide
 * session's storyboard to the export size. It also builds a watermark anchored at the bottom left
 * and registers itself as the listener of a ProjectExportUtils. startExport starts the engine. In
 * the listener methods, progress is forwarded as an integer, and success is checked for a non-zero
 * video size before the media store is updated and onSuccess is called. Failures show toasts,
 * reset the shared error model and call onError.
 */
package com.braletor.vakie.export.asset;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.vakie.export.R;
import com.braletor.vakie.utils.MediaScanHelper;
import com.braletor.vakie.utils.ToastUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.dordeno.jallarix.common.bitmapfun.util.Utils;
import com.dordeno.jallarix.sdk.base.BaseProjectItem;
import com.dordeno.jallarix.sdk.editor.cache.EffectDataModel;
import com.dordeno.jallarix.sdk.editor.project.ProjectUtil;
import com.dordeno.jallarix.sdk.model.StylePositionModel;
import com.dordeno.jallarix.sdk.model.VeRange;
import com.dordeno.jallarix.sdk.model.editor.DataItemProject;
import com.dordeno.jallarix.sdk.model.editor.ScaleRotateViewState;
import com.dordeno.jallarix.sdk.model.editor.VideoExportParamsModel;
import com.dordeno.jallarix.sdk.model.editor.VideoInfo;
import com.dordeno.jallarix.sdk.slide.SlideProjectItem;
import com.dordeno.jallarix.sdk.utils.SysMediaDBUtils;
import com.dordeno.jallarix.sdk.utils.VeMSize;
import com.dordeno.jallarix.sdk.utils.editor.AppContext;
import com.dordeno.jallarix.sdk.utils.editor.XYStoryBoardUtil;
import com.dordeno.jallarix.sdk.utils.editor.XYVideoUtils;
import com.dordeno.jallarix.sdk.utils.editor.export.ExportErrModel;
import com.dordeno.jallarix.sdk.utils.editor.export.ExportListener;
import com.dordeno.jallarix.sdk.utils.editor.export.ProjectExportUtils;
import com.dordeno.jallarix.sdk.utils.editor.export.WatermarkIdlWrapper;

import java.util.Random;

import jallarix.engine.QEngine;
import jallarix.engine.storyboard.QStoryboard;

public class ProjectExportManager implements ExportListener {
    private Context context;
    private QStoryboard storyboard;
    private VideoExportParamsModel exportParams;
    private ExportCallback callback;
    private DataItemProject projectItem;
    private ProjectExportUtils exportUtils;
    /**
     * Set on failure so that later progress events are dropped; cleared again at each startExport.
     */
    private boolean exportFailed = false;
    /**
     * Cleared at each startExport and checked before any progress is forwarded.
     */
    private boolean cancelled = false;

    public ProjectExportManager(Context context, BaseProjectItem projectItem, VideoExportParamsModel exportParams, ExportCallback callback) {
        this.context = context;
        this.callback = callback;
        this.exportParams = exportParams;
        if (projectItem instanceof SlideProjectItem) {
            SlideProjectItem item = (SlideProjectItem) projectItem;
            // For slide projects, the live storyboard and session are resized to the export size
            // first, so the duplicate taken below carries that resolution.
            VeMSize veMSize = ProjectUtil.calcDestVideoSize(exportParams);
            XYStoryBoardUtil.updateStoryboardResolution(item.mSlideShowSession.GetStoryboard(), veMSize);
            XYStoryBoardUtil.updateSlideSessionResolution(item.mSlideShowSession, veMSize);
            this.storyboard = ((SlideProjectItem) projectItem).mSlideShowSession.DuplicateStoryboard();
        } else {
            // Other projects copy their storyboard into a fresh QStoryboard, which is what gets
            // exported.
            this.storyboard = new QStoryboard();
            projectItem.getStoryboard().duplicate(this.storyboard);
        }
        // Must be assigned before createWatermark runs on the next line, because the watermark
        // reads its stream width and height from this item.
        this.projectItem = projectItem.mProjectDataItem;
        exportUtils = new ProjectExportUtils(AppContext.getInstance().getmVEEngine(), createWatermark());
        exportUtils.setExportListener(this);
    }


    /**
     * Builds a fixed 172 by 74 watermark effect placed against the project's stream size. Its
     * custom flag is copied from the export params' bShowWaterMark.
     */
    private WatermarkIdlWrapper createWatermark() {
        Log.e("WatermarkIdlWrapper  ", "WatermarkIdlWrapper   " + projectItem.streamWidth + "  " + projectItem.streamHeight);
        int maxSide = Math.max(projectItem.streamHeight, projectItem.streamWidth);
        int wmWidth = (int) (172.0f);
        int wmHeight = (int) (74.0f);
        WatermarkIdlWrapper exportWatermark = new WatermarkIdlWrapper(0L);
        exportWatermark.isCustomWaterMark = this.exportParams.bShowWaterMark;
        exportWatermark.mStreamSizeVe = new VeMSize(projectItem.streamWidth, projectItem.streamHeight);
        exportWatermark.surfaceSize = new VeMSize(projectItem.streamWidth, projectItem.streamHeight);
        EffectDataModel item = new EffectDataModel();
        // The ID is the fixed prefix plus a random number from 0 to 99, so two watermarks can end
        // up with the same ID.
        item.setUniqueID("100923" + (new Random().nextInt(100)));
        item.groupId = 50;
        item.setmDestRange(new VeRange(0, -1));
        item.setFilePathUrl("watermark");
        ScaleRotateViewState srState = new ScaleRotateViewState();
        StylePositionModel stylePositionModel = srState.mPosInfo;

        // The center x is 172 / 2 + 20 = 106, which puts the left edge 20 pixels in from the left.
        stylePositionModel.setmCenterPosX(((wmWidth / 2) + 20));
        // The center y is height - 37 - 12; for a stream 1080 high that is 1031, which puts the
        // bottom edge 12 pixels above the bottom.
        stylePositionModel.setmCenterPosY(exportWatermark.mStreamSizeVe.height - (wmHeight / 2) - 12);

        stylePositionModel.setmHeight(wmHeight);
        stylePositionModel.setmWidth(wmWidth);

        srState.mStylePath = "assets_android://jallarix/watermark/watermark.png";
        item.setScaleRotateViewState(srState);
        exportWatermark.effectDataModel = item;

        return exportWatermark;
    }


    /**
     * Replaces the params used by the next startExport. The watermark, and for slide projects the
     * storyboard resolution, were already derived from the constructor's params and are not
     * rebuilt here.
     */
    public void setExportParams(VideoExportParamsModel exportParams) {
        this.exportParams = exportParams;
    }

    /**
     * onStart is called before anything else. Low disk space only shows a toast and does not stop
     * the export. Both flags are reset, so the same manager can be started again after a failure.
     */
    public void startExport() {
        if (callback != null)
            callback.onStart();
        exportFailed = false;
        if (isLowDiskSpace()) {
            String warn = context.getResources().getString(R.string.ve_msg_low_diskspace_warning);
            ToastUtils.showTextWithGravity(context, warn, 2000);
        }
        cancelled = false;
        exportUtils.exportProject(exportParams.mPrjPath, this.storyboard, this.exportParams);
    }

    @Override
    public void onExportReady() {

    }

    @Override
    public void onExportRunning(float fProgressValue) {
        if (exportFailed) {
            return;
        }
        if (cancelled) {
            return;
        }
        // The float is truncated, so 42.9 is reported as 42.
        int iProgress = (int) fProgressValue;
        if (callback != null) {
            callback.onProgress(iProgress);
        }
    }

    @Override
    public void onProducerReleased() {

    }

    /**
     * An empty URL returns without any callback, so the caller gets neither onSuccess nor onError.
     */
    @Override
    public void onExportSuccess(String strPrjExportURL) {
        LogUtils.e("ProjectExportManager", "onExportSuccess");
        // Check if video file exported is valid
        if (TextUtils.isEmpty(strPrjExportURL))
            return;

        LogUtilsV2.i("onExportSuccess video_fullPath=" + strPrjExportURL);
        // When media refresh is on, any old media-store row for this path is deleted, and a new
        // one is inserted with the engine's video info.
        if (exportParams.isRefreshMediaScanner)
            SysMediaDBUtils.delete(context, strPrjExportURL);

        QEngine qEngine = AppContext.getInstance().getmVEEngine();
        VideoInfo model = XYVideoUtils.getVideoInfo(qEngine, strPrjExportURL);
        if (exportParams.isRefreshMediaScanner)
            SysMediaDBUtils.insert(context, strPrjExportURL, model);


        VeMSize veMSize = XYVideoUtils.getVideoResolution(qEngine, strPrjExportURL);
        // A zero width or height counts as a failed export. It is routed through onExportFailed
        // with code 9999, so the caller gets onError instead of onSuccess.
        if (veMSize.width != 0 && veMSize.height != 0) {
            if (exportParams.isRefreshMediaScanner)
                MediaScanHelper.scanMediaFile(strPrjExportURL);

            // The output path is stored on the project only when the params allow it; GIF params
            // from ExportParamsBuilder turn this off.
            if (exportParams.bNeedUpdatePathToPrj) {
                projectItem.strPrjExportURL = strPrjExportURL;
                projectItem.iIsModified = 2;
            }
            if (callback != null) {
                callback.onSuccess(strPrjExportURL);
            }
        } else {
            onExportFailed(9999, "Error during export,exported video with width or height is zero.");
        }
    }


    @Override
    public void onExportCancel() {
        LogUtils.e("ProjectExportManager", "onExportCancel");
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    /**
     * Code 11 gets both the low-disk toast from showStorageWarning and the low-memory toast. Code
     * 3 gets only the low-memory toast.
     */
    @Override
    public void onExportFailed(int nErrCode, String errMsg) {
        LogUtils.e("ProjectExportManager", "onExportFailed nErrCode=" + nErrCode + ";errMsg=" + errMsg);
        showStorageWarning(nErrCode);
        StringBuilder sb = new StringBuilder();
        sb.append("nErrCode:").append(nErrCode).append(";expType:").append(exportParams.expType).append(";errMsg:").append(errMsg);
        // The shared static engine error model, when present, is appended to the log before it may
        // be replaced below.
        if (ProjectExportUtils.exportErrModel != null) {
            sb.append("; engineinfo:").append(ProjectExportUtils.exportErrModel);
        }
        LogUtilsV2.e(sb.toString());
        // For 9429004 the low-disk toast is shown and the shared error model is kept. Any other
        // code replaces it with a fresh ExportErrModel.
        if (nErrCode == 9429004) {
            String msg = context.getResources().getString(R.string.ve_msg_low_diskspace_warning);
            ToastUtils.showTextWithGravity(context, msg, 2000);
        } else {
            ProjectExportUtils.exportErrModel = new ExportErrModel();
        }
        // Set before onError, so any progress events that still arrive are ignored.
        exportFailed = true;

        if (nErrCode == 11 || nErrCode == 3) {
            ToastUtils.showResource(context, R.string.ve_msg_low_memory_warning);
        }
        if (callback != null) {
            callback.onError(nErrCode);
        }

    }

    private void showStorageWarning(int nErrCode) {
        if (nErrCode == 11) {
            if (context != null) {
                ToastUtils.showResource(context, R.string.ve_msg_low_diskspace_warning);
            }
        }
    }

    /**
     * Returns true when external storage is mounted and has less than 50 * 1024 * 1024 =
     * 52,428,800 usable bytes. Storage that is not mounted counts as not low.
     */
    private static boolean isLowDiskSpace() {
        // check space
        String sdcardDir = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardDir)) {
            long lstorage = Utils.getUsableSpace(Environment.getExternalStorageDirectory());
            if (lstorage < 50 * 1024 * 1024)
                return true;
            else
                return false;
        }
        return false;
    }


    /**
     * Frees the export utility that the constructor created.
     */
    public void release() {
        if (exportUtils != null) {
            exportUtils.release();
        }
    }

    /**
     * Receives the export's lifecycle: onStart from startExport, then integer progress. The export
     * ends with onSuccess and the output path, onError with the engine's code or 9999, or
     * onCancel.
     */
    public interface ExportCallback {
        void onStart();

        void onError(int nErrCode);

        void onSuccess(String outputPath);

        void onCancel();

        void onProgress(int progress);
    }
}
