/*
 * Runs the export of one project and relays the engine's results to an ExportOpListener. The
 * constructor prepares a storyboard for export, resizing slide projects to the export size first.
 * It builds a watermark description and wires a ProjectExportUtils that calls this object back
 * through ExportListener. exportVideo starts the run; the callbacks then report progress and
 * handle success or failure. On success it checks the output resolution, optionally updates the
 * media store and may record the path in the project data. The failed and stopped flags, cleared
 * on each start, suppress progress reports once the run has ended; release frees the export
 * utility when the caller is done.
 */
package com.braletor.vakie.export.assets;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.braletor.vakie.export.R;
import com.braletor.vakie.utils.MediaScanHelper;
import com.braletor.vakie.utils.ToastUtils;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.dordeno.jallarix.sdk.VeSDKFileManager;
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

/**
 * @des 用于导出 用
 **/
public class ProjectExportManager implements ExportListener {
    private Context context;
    private ProjectExportUtils exportUtils;
    /**
     * Read once at construction for the watermark and again by exportVideo and every callback, so
     * a replacement through updateExportParams affects only those later reads.
     */
    private VideoExportParamsModel exportParams;
    private DataItemProject projectDataItem;
    private QStoryboard storyboard;
    private ExportOpListener opListener;
    /**
     * Set by onExportFailed and cleared by exportVideo; while either flag is true, onExportRunning
     * drops progress updates.
     */
    private boolean failed = false;
    private boolean stopped = false;

    public ProjectExportManager(Context context, BaseProjectItem projectItem, VideoExportParamsModel exportParams, ExportOpListener listener) {
        this.context = context;
        this.opListener = listener;
        this.exportParams = exportParams;
        if (projectItem instanceof SlideProjectItem) {
            SlideProjectItem slideProjectItem = (SlideProjectItem) projectItem;
            // The target size comes from the export parameters, so the slide session and its
            // storyboard are resized to the output resolution rather than the editing one.
            VeMSize size = ProjectUtil.calcDestVideoSize(exportParams);
            // 先按导出尺寸更新分辨率，再复制故事板
            XYStoryBoardUtil.updateStoryboardResolution(slideProjectItem.mSlideShowSession.GetStoryboard(), size);
            XYStoryBoardUtil.updateSlideSessionResolution(slideProjectItem.mSlideShowSession, size);
            storyboard = slideProjectItem.mSlideShowSession.DuplicateStoryboard();
        } else {
            storyboard = new QStoryboard();
            // Non-slide projects get a fresh QStoryboard filled from the project's storyboard by
            // duplicate, which is what the engine receives.
            projectItem.getStoryboard().duplicate(storyboard);
        }
        projectDataItem = projectItem.mProjectDataItem;

        // projectDataItem must already be assigned above because getWaterMarkWrapper reads its
        // stream width and height; exportParams must be set too, for bShowWaterMark.
        exportUtils = new ProjectExportUtils(AppContext.getInstance().getmVEEngine(), getWaterMarkWrapper());
        exportUtils.setExportListener(this);
    }

    private WatermarkIdlWrapper getWaterMarkWrapper() {
        Log.e("WatermarkIdlWrapper  ", "WatermarkIdlWrapper   " + projectDataItem.streamWidth + "  " + projectDataItem.streamHeight);
        String tag = "watermark";
        int gTop = Math.max(projectDataItem.streamHeight, projectDataItem.streamWidth);

        // The casts truncate, giving a 163 by 70 box whose centre, by integer division plus the 20
        // offset, is (81 + 20, 35 + 20) = (101, 55).
        int height = (int) 70.299995F;
        int width = (int) 163.4F;
        int off = 20;

        WatermarkIdlWrapper wapper = new WatermarkIdlWrapper(0L);
        wapper.isCustomWaterMark = exportParams.bShowWaterMark;
        wapper.mStreamSizeVe = new VeMSize(projectDataItem.streamWidth, projectDataItem.streamHeight);
        wapper.surfaceSize = new VeMSize(projectDataItem.streamWidth, projectDataItem.streamHeight);

        EffectDataModel waterDataModel = new EffectDataModel();
        // The ID is the prefix followed by a random number from 0 to 99, for example "10092342".
        waterDataModel.setUniqueID("100923" + new Random().nextInt(100));
        waterDataModel.groupId = 50;
        // The range starts at 0 with length -1, passed as is to the engine's range type.
        waterDataModel.setmDestRange(new VeRange(0, -1));
        waterDataModel.setFilePathUrl(tag);

        ScaleRotateViewState scaleRotateViewState = new ScaleRotateViewState();
        StylePositionModel stylePositionModel = scaleRotateViewState.mPosInfo;
        stylePositionModel.setmCenterPosX(width / 2 + off);
        stylePositionModel.setmCenterPosY(height / 2 + off);
        stylePositionModel.setmHeight(height);
        stylePositionModel.setmWidth(width);

        scaleRotateViewState.mStylePath = "assets_android://jallarix/watermark/watermark.png";
        waterDataModel.setScaleRotateViewState(scaleRotateViewState);

        wapper.effectDataModel = waterDataModel;

        return wapper;
    }

    /**
     * The watermark wrapper built in the constructor is not rebuilt, so new parameters change only
     * the next exportVideo call and the callbacks.
     */
    public void updateExportParams(VideoExportParamsModel params) {
        exportParams = params;
    }

    public void exportVideo() {
        if (opListener != null) {
            opListener.onExportStart();
        }
        // Flags are reset before the engine call so that callbacks from this run do not see the
        // state left by a previous failure.
        failed = false;
        stopped = false;
        //导出
        exportUtils.exportProject(exportParams.mPrjPath, storyboard, exportParams);
    }

    @Override
    public void onExportReady() {
    }

    @Override
    public void onExportCancel() {
        LogUtils.e("ProjectExportManager", "onExportCancel");
        if (opListener != null) {
            opListener.onExportCancel2();
        }
    }

    @Override
    public void onExportRunning(float progress) {
        if (failed || stopped) {
            //导出失败或停止导出后，不再回调进度
            return;
        }
        // Progress is truncated, not rounded: 42.9 is reported as 42.
        int curProgress = (int) progress;
        if (opListener != null) {
            opListener.onExportProgress(curProgress);
        }
    }

    @Override
    public void onExportSuccess(String strPrjExportURL) {
        LogUtils.e("ProjectExportManager", "onExportSuccess");
        // An empty result path ends here silently; the listener gets neither success nor error.
        if (TextUtils.isEmpty(strPrjExportURL)) {
            return;
        }
        LogUtilsV2.i("onExportSuccess video_fullPath=" + strPrjExportURL);
        QEngine qEngine = AppContext.getInstance().getmVEEngine();

        VideoInfo videoInfo = XYVideoUtils.getVideoInfo(qEngine, strPrjExportURL);

        // update system media file
        if (exportParams.isRefreshMediaScanner) {
            // The media database insert runs before the resolution check, so it also happens for
            // outputs then rejected as zero-sized.
            SysMediaDBUtils.insert(context, strPrjExportURL, videoInfo);
        }

        VeMSize veObj = XYVideoUtils.getVideoResolution(qEngine, strPrjExportURL);
        // A zero dimension is turned into a failure with code 9999, so the listener receives
        // onExportError instead of onExportSuccess2.
        if (veObj.width == 0 || veObj.height == 0) {
            onExportFailed(9999, "Error during export,exported video with width or height is zero.");
            return;
        }

        //refresh MediaScanner to show new video file
        if (exportParams.isRefreshMediaScanner) {
            //MediaScanner 刷新文件
            MediaScanHelper.scanFile(strPrjExportURL);
            MediaScanHelper.scanFile(VeSDKFileManager.getMoviesPath());
        }
        // This is skipped for GIF exports built by ExportParamsFactory; otherwise the project data
        // item records the output path and iIsModified is set to 2.
        if (exportParams.bNeedUpdatePathToPrj) {
            projectDataItem.strPrjExportURL = strPrjExportURL;
            projectDataItem.iIsModified = 2;
        }
        if (opListener != null) {
            opListener.onExportSuccess2(strPrjExportURL);
        }
    }

    @Override
    public void onExportFailed(int nErrCode, String errMsg) {
        LogUtils.e("ProjectExportManager", "onExportFailed nErrCode=" + nErrCode + ";errMsg=" + errMsg);
        // For code 11 this shows the disk-space toast, and the check below then also shows the
        // low-memory toast, so two toasts appear.
        errProcess(nErrCode);

        String extraInfo = "nErrCode:" + nErrCode + ";expType:" + exportParams.expType
                + ";errMsg:" + errMsg;
        // exportErrModel is static and shared with ProjectExportUtils; its contents are appended
        // to the log line when present.
        if (ProjectExportUtils.exportErrModel != null) {
            extraInfo += "; engineinfo:" + ProjectExportUtils.exportErrModel;
        }

        LogUtilsV2.e(extraInfo);

        // For code 9429004 a low-disk toast shows for 2000 ms and the shared error model is kept;
        // any other code replaces it with a new, empty model.
        if (nErrCode == 9429004) {
            String msg = context.getResources().getString(R.string.ve_msg_low_diskspace_warning);
            ToastUtils.showToast(context, msg, 2000);
        } else {
            ProjectExportUtils.exportErrModel = new ExportErrModel();
        }
        // Marked before the listener is told, so any progress callback that arrives afterwards is
        // ignored.
        failed = true;

        if (nErrCode == 11 || nErrCode == 3) {
            ToastUtils.showToast(context, R.string.ve_msg_low_memory_warning);
        }
        if (opListener != null) {
            opListener.onExportError(nErrCode);
        }
    }

    @Override
    public void onProducerReleased() {

    }

    private void errProcess(int errCode) {
        if (errCode == 11) {
            if (context != null) {
                ToastUtils.showToast(context, R.string.ve_msg_low_diskspace_warning);
            }
        }
    }

    /**
     * The export utility is only released here, so callers must call this when finished with the
     * manager.
     */
    public void release() {
        if (exportUtils != null) {
            exportUtils.release();
        }
    }

    /**
     * Every method is called only when a listener was supplied; onExportError also receives 9999
     * from the resolution check in onExportSuccess.
     */
    public interface ExportOpListener {
        void onExportStart();

        void onExportError(int errCode);

        void onExportSuccess2(String path);

        void onExportCancel2();

        void onExportProgress(int progress);

    }
}
