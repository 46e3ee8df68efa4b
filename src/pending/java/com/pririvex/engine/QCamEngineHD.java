/*
 * Drives a legacy android.hardware.Camera preview and still capture for this engine, working with
 * native code through the handle mAMDV. Starting preview sets the preview size and format, calls
 * setCameraFPS, and picks a capture size that matches the preview's aspect ratio. It then has the
 * camera work thread activate a native render engine, whose SurfaceTexture becomes the camera's
 * preview target. While mIsPreviewOn is true, a processData task on the work thread runs native
 * processing and queues itself again. Camera calls and preview-state changes are serialized on
 * mEngineSyncObj, and the switch-camera pair stops and restarts the camera without deactivating
 * the render engine.
 */
package com.pririvex.engine;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import jallarix.utils.LogUtils;
import jallarix.utils.WorkThreadTaskItem;

class QCamEngineHD extends QBaseCamEngine {
    // ////////////////////////////////////////
    // /////// Constant
    private static final String TAG = "QVCE_JAVA_HD";

    // ////////////////////////////////////////
    // /////// functions
    QCamEngineHD() {
        super();
    }

    /**
     * Native type 2 and the encoder choice are set before InitBasics so the base setup receives
     * them; the no-argument constructor skips InitBasics entirely.
     */
    QCamEngineHD(boolean isSWEnc, String additialPara) {
        super();
        mNativeType = 2;

        mUsingSWEnc = isSWEnc;

        InitBasics(mNativeType, isSWEnc, additialPara);
    }

    @Override
    protected int onTakePicture(TakPicItem item) {
        LogUtils.d(TAG, "enter onTakePicture() : " + Thread.currentThread().getName());

        // A picture needs a running preview; without one, -1 is returned and the camera is not
        // touched.
        if (!mIsPreviewOn) {
            return -1;
        }

        // Each request gets its own callback and semaphore, carrying the capture size that
        // setupForCapture last stored.
        MyCameraCaptureCB pictCB = new MyCameraCaptureCB(mAMDV, item.path, mCaptureWidth,
                mCaptureHeight, item.front);

        synchronized (mEngineSyncObj) {
            LogUtils.d(TAG, "enter onTakePicture()... " + mCaptureWidth + " x " + mCaptureHeight
                    + " path: " + item.path);
            mCameraDevice.takePicture(null, null, pictCB);
        }
        // The result is read once onPictureTaken has stored the native return value on the camera
        // callback thread and signalled completion. The wait is outside mEngineSyncObj, which that
        // thread's preview processing takes; a callback that never comes counts as failure.
        if (!pictCB.waitComplete(10000)) {
            return -1;
        }
        LogUtils.d(TAG, "after mCameraDevice.takePicture() : " + pictCB.result);

        return pictCB.result;
    }

    private native int nativeCEHD_TakePicture(long mAMDV, String path, byte[] data, int width,
            int height, boolean isFront);

    /**
     * Handles one picture callback: onPictureTaken passes the bytes, with the stored path, size
     * and facing flag, to nativeCEHD_TakePicture and then releases a semaphore that waitComplete
     * blocks on.
     */
    private class MyCameraCaptureCB implements Camera.PictureCallback {

        private long handle;
        private String path;
        private int width;
        private int height;
        private boolean front;

        /**
         * This is written on the camera callback thread before the semaphore release. The
         * release/acquire pair makes the value visible to the thread that returns from
         * waitComplete.
         */
        public int result;

        private Semaphore semOne;

        MyCameraCaptureCB(long handle, String filepath, int width2, int height2, boolean isfront) {
            this.handle = handle;
            path = filepath;
            width = width2;
            height = height2;
            front = isfront;
            // It starts with zero permits, so waitComplete blocks until onPictureTaken releases
            // one.
            semOne = new Semaphore(0);
        }

        @Override
        public void onPictureTaken(byte[] data, Camera ca) {
            result = nativeCEHD_TakePicture(handle, path, data, width, height, front);

            semOne.release();
        }

        /**
         * Returns true only if the callback fired within timeoutMs. A timeout or an interruption
         * returns false, and onTakePicture then ignores result.
         */
        public boolean waitComplete(long timeoutMs) {
            try {
                return semOne.tryAcquire(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                return false;
            }
        }
    };

    /**
     * Selects JPEG and the largest picture size whose aspect ratio matches the preview ratio and
     * whose long edge is under 4000. The chosen size is also stored in
     * mCaptureWidth/mCaptureHeight. Example: for a ratio of 1280/720 = 1.7778, 4160x2340 fails the
     * edge cap, 4000x3000 fails the ratio test (1.333) and 3840x2160 is kept. A later 1920x1080
     * does not replace it, because its long edge is shorter.
     */
    private boolean setupForCapture(Camera.Parameters para, float ratio) {
        List<Camera.Size> list = para.getSupportedPictureSizes();
        List<Integer> cformatList = para.getSupportedPictureFormats();
        boolean bHasJPEG = false;
        for (Integer info : cformatList) {
            // info is unboxed for this comparison, so the format values are compared, not Integer
            // identity.
            if (info == PixelFormat.JPEG) {
                bHasJPEG = true;
                break;
            }
        }
        // If JPEG is unsupported, the parameters and the capture size fields keep their previous
        // values.
        if (!bHasJPEG) {
            return false;
        }
        para.setPictureFormat(PixelFormat.JPEG);

        LogUtils.e(TAG, "preview ratio : " + ratio);
        int curLongE = 0;
        int bestw = 0;
        int besth = 0;
        for (Camera.Size size : list) {
            float tRatio_tem = (float) size.width / (float) size.height;
            // A tolerance of 0.01 lets rounded sizes pass. For example, 1920x1088 gives 1.7647,
            // which differs from 1.7778 by 0.013 and is rejected.
            if (Math.abs(tRatio_tem - ratio) > 0.01) {
                continue;
            }

            int longEdge = 0;
            if (size.width > size.height) {
                longEdge = size.width;
            } else {
                longEdge = size.height;
            }

            if (longEdge >= 4000) {
                continue;
            }

            // The first match is always taken, and only a strictly longer edge replaces it, so on
            // a tie the size listed earlier wins.
            if (curLongE == 0 || longEdge > curLongE) {
                curLongE = longEdge;
                bestw = size.width;
                besth = size.height;
                LogUtils.e(TAG, "update size .." + size.width + " : " + size.height);
            }
        }

        LogUtils.e(TAG, "set size => " + bestw + " : " + besth + " .. " + (float) bestw
                / (float) besth);
        para.setPictureSize(bestw, besth);
        mCaptureWidth = bestw;
        mCaptureHeight = besth;

        return true;
    }

    @Override
    protected int onStartPreview(QCameraDisplayParam cdp) {
        // A missing device or connection surface gives 0x4001. It is checked before the display
        // parameter, so that code wins when both are bad.
        if ((null == mCCP) || (null == mCCP.sh_only_for_connect) || (null == mCameraDevice)) {
            LogUtils.e(TAG, "onStartPreview Error: no enough param for startPreview");
            return 0x00004001;
        }

        // check the input param
        if ((null == cdp) || (null == cdp.sh_only_for_preview) || (null == cdp.viewPort)
                || (cdp.iDeviceVFrameW * cdp.iDeviceVFrameH == 0)) {
            LogUtils.e(TAG, "onStartPreview Error: input display param invalid");
            return 0x00000002;
        }

        // Starting a preview that is already on does nothing and reports success.
        if (mIsPreviewOn) {
            return 0;
        }

        int res = 0;
        synchronized (mEngineSyncObj) {
            Camera.Parameters previewPara = mCameraDevice.getParameters();
            previewPara.setPreviewSize(cdp.iDeviceVFrameW, cdp.iDeviceVFrameH);

            List<Integer> cformatList = previewPara.getSupportedPreviewFormats();
            int cpformat = 0;
            for (Integer info : cformatList) {
                if (info == ImageFormat.NV21) {
                    cpformat = info;
                    break;
                }
            }

            // This runs only when NV21 is absent, so its NV21 branch never matches. YV12 is
            // preferred over RGB_565 in either list order. For example, [RGB_565, YV12] ends on
            // YV12, and [YV12, RGB_565] keeps YV12.
            if (cpformat == 0) {
                for (Integer info : cformatList) {
                    if (info == ImageFormat.NV21) {
                        cpformat = info;
                        break;
                    } else if (info == ImageFormat.YV12) {
                        cpformat = info;
                    } else if (info == ImageFormat.RGB_565) {
                        if (ImageFormat.YV12 != cpformat) {
                            cpformat = info;
                        }
                    }
                }
            }

            // If no listed format is recognized, NV21 is requested anyway.
            previewPara.setPreviewFormat(cpformat != 0 ? cpformat : ImageFormat.NV21);
            // set camera fps
            setCameraFPS(previewPara);
            setupForCapture(previewPara, (float) cdp.iDeviceVFrameW
                    / (float) cdp.iDeviceVFrameH);
            // A rejected parameter set is only logged, and preview continues with whatever
            // settings the device keeps.
            try {
                mCameraDevice.setParameters(previewPara);
            } catch (Exception e) {
                LogUtils.e(TAG, "call CameraDevice.setParameters() failed:" + e.getMessage());
            }

            // prepare the RE for HD camera
            res = nativeCEBase_SetDeviceVideoFrameSize(mAMDV, cdp.iDeviceVFrameW,
                    cdp.iDeviceVFrameH);
            // Returning here leaves the camera configured but not previewing, with mIsPreviewOn
            // false, so a later call runs the whole setup again.
            if (res != 0) {
                LogUtils.e(TAG, "onStartPreview nativeCE_SetDeviceVideoFrameSize err!");
                return res;
            }
            {
                // active the render engine
                WorkThreadTaskItem refreshTask = null;
                DisplayUpdateItem dui = new DisplayUpdateItem();
                dui.cdp = cdp;
                // This thread holds mEngineSyncObj while it waits for this task. With
                // protectREOperation true, internal_onActiveRE would try to take that same lock.
                dui.protectREOperation = false;

                refreshTask = new WorkThreadTaskItem(true);
                refreshTask.nTaskType = 9;
                refreshTask.taskParamObj = dui;

                mCameraWorkThread.addTask("activeRenderEngine", refreshTask);
                refreshTask.waitDone();

                // The task's result object must be the SurfaceTexture that internal_onActiveRE
                // produces. Without it, there is no preview target, so the start fails before
                // startPreview.
                if (refreshTask.taskResultObj == null) {
                    LogUtils.e(TAG, "In onStartPreview() active RE error! no surface texture created!");
                    return -1;
                }

                try {
                    mCameraDevice.setPreviewTexture((SurfaceTexture) refreshTask.taskResultObj);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                mCameraDevice.startPreview();
                PerfBenchmark.release("PREVIEW_CB");
            }
        }

        // The flag is set before processData is queued, because internal_onProcessData does
        // nothing while it is false and would not start its repeating chain.
        mIsPreviewOn = true;

        // start process data
        WorkThreadTaskItem previewTask = new WorkThreadTaskItem(false);
        previewTask.nTaskType = 13;
        mCameraWorkThread.addTask("processData", previewTask);
        previewTask.waitDone();

        return res;
    }

    @Override
    protected int internal_onStartPreviewForSwitchCam(QCameraDisplayParam cdp) {
        if ((null == mCCP) || (null == mCCP.sh_only_for_connect) || (null == mCameraDevice)) {
            LogUtils.e(TAG, "internal_onStartPreviewForSwitchCam Error: no enough param for startPreview, "
                            + "mCCP " + mCCP
                            + "mCameraDevice " + mCameraDevice);
            return 0x00004001;
        }

        // check the input param
        if ((null == cdp) || (null == cdp.sh_only_for_preview) || (null == cdp.viewPort)
                || (cdp.iDeviceVFrameW * cdp.iDeviceVFrameH == 0)) {
            LogUtils.e(TAG, "internal_onStartPreviewForSwitchCam Error: input display param invalid");
            return 0x00000002;
        }

        // A render engine paused in the background is resumed on the preview surface even when the
        // preview is already on, because this check comes before the mIsPreviewOn test.
        if (mBackGroundStatus == 2) {
            nativeCEBase_RenderResume(mAMDV, cdp.sh_only_for_preview);
            mBackGroundStatus = 0;
        }

        if (mIsPreviewOn) {
            return 0;
        }

        // Unlike onStartPreview, this neither sets the native frame size nor activates the render
        // engine. It relies on the one left running by onStopPreviewForSwitchCam.
        synchronized (mEngineSyncObj) {
            Camera.Parameters previewPara = mCameraDevice.getParameters();
            previewPara.setPreviewSize(cdp.iDeviceVFrameW, cdp.iDeviceVFrameH);

            List<Integer> cformatList = previewPara.getSupportedPreviewFormats();
            int cpformat = 0;
            for (Integer info : cformatList) {
                if (info == ImageFormat.NV21) {
                    cpformat = info;
                    break;
                }
            }

            if (cpformat == 0) {
                for (Integer info : cformatList) {
                    if (info == ImageFormat.NV21) {
                        cpformat = info;
                        break;
                    } else if (info == ImageFormat.YV12) {
                        cpformat = info;
                    } else if (info == ImageFormat.RGB_565) {
                        if (ImageFormat.YV12 != cpformat) {
                            cpformat = info;
                        }
                    }
                }
            }

            previewPara.setPreviewFormat(cpformat != 0 ? cpformat : ImageFormat.NV21);
            // set camera fps
            setCameraFPS(previewPara);
            setupForCapture(previewPara, (float) cdp.iDeviceVFrameW
                    / (float) cdp.iDeviceVFrameH);
            try {
                mCameraDevice.setParameters(previewPara);
            } catch (Exception e) {
                LogUtils.e(TAG, "call CameraDevice.setParameters() failed:" + e.getMessage());
            }

            try {
                // Reuses the texture that internal_onActiveRE saved when the render engine was
                // last activated.
                mCameraDevice.setPreviewTexture((SurfaceTexture) mSurfaceTexture);
            } catch (IOException e) {
                e.printStackTrace();
            }

            mCameraDevice.startPreview();
            nativeCEBase_SetConfig(mAMDV, 12293, cdp.iDVFRotationToView);
            nativeCEBase_SetConfig(mAMDV, 12294, 0);
            PerfBenchmark.release("PREVIEW_CB");
        }

        mIsPreviewOn = true;

        // start process data
        WorkThreadTaskItem previewTask = new WorkThreadTaskItem(false);
        previewTask.nTaskType = 13;
        mCameraWorkThread.addTask("processData", previewTask);
        previewTask.waitDone();

        // Once the input checks pass, success is reported, because neither setParameters nor
        // setPreviewTexture failures are propagated.
        return 0;
    }

    @Override
    protected int onStopPreview() {
        if ((null == mCameraDevice) || (null == mCameraWorkThread)) {
            return 0;
        }

        // The flag is cleared before the lock is taken, so a processData run that takes the lock
        // afterwards sees false and does not queue another task.
        mIsPreviewOn = false;

        synchronized (mEngineSyncObj) {
            mCameraDevice.stopPreview();
            LogUtils.d(TAG, "after call CameraDevice.stopPreview()");
            LogUtils.d(TAG, "before call CameraDevice.stopPreview()");
        }

        // The render engine is deactivated only after the camera has stopped delivering preview
        // frames.
        WorkThreadTaskItem refreshTask = new WorkThreadTaskItem(true);
        refreshTask.nTaskType = 10;
        mCameraWorkThread.addTask("deactive render engine", refreshTask);
        refreshTask.waitDone();

        // The stop is reported through the event handler, if one is set.
        if (null != mEventHandler) {
            mEventHandler.sendMessage(mEventHandler.obtainMessage(536883202, 0,
                    0));
        }

        LogUtils.d(TAG, "exit onStopPreview()");
        return 0;
    }

    @Override
    protected int onStopPreviewForSwitchCam() {
        if ((null == mCameraDevice) || (null == mCameraWorkThread)) {
            return 0;
        }

        // The flag changes under the same lock that internal_onProcessData holds, so processing
        // stops, but the render engine and mSurfaceTexture stay in place for the restart.
        synchronized (mEngineSyncObj) {
            mCameraDevice.stopPreview();
            mIsPreviewOn = false;
        }
        return 0;
    }

    @Override
    protected void internal_onActiveRE(WorkThreadTaskItem taskItem) {
        // A null task returns without setting any result code.
        if (null == taskItem) {
            return;
        }

        if (!(taskItem.taskParamObj instanceof DisplayUpdateItem)) {
            LogUtils.e(TAG, "mCameraWorkThread ACTIVE_RENDER_ENGINE err!! param is not QCameraDisplayParam");
            taskItem.nTaskResultCode = -1;
            return;
        }

        DisplayUpdateItem dui = (DisplayUpdateItem) (taskItem.taskParamObj);
        if (dui.cdp == null) {
            taskItem.nTaskResultCode = -1;
            return;
        }

        // mCDP is created once and then overwritten on each activation with a copy of the
        // requested display parameters.
        if (null == mCDP) {
            mCDP = new QCameraDisplayParam();
        }

        // If the copy fails, the native activation is skipped and mSurfaceTexture keeps its old
        // value.
        int ret = QCameraUtils.CopyCameraDisplayParam(mCDP, dui.cdp);
        if (0 != ret) {
            taskItem.nTaskResultCode = -1;
            return;
        }

        SurfaceTexture tt;
        // Callers that already hold mEngineSyncObj while waiting for this task set
        // protectREOperation false; otherwise, the native call runs under the lock.
        if (dui.protectREOperation) {
            synchronized (mEngineSyncObj) {
                tt = nativeCEHD_ActiveRE(mAMDV, dui.cdp, dui.fp);
            }
        } else {
            tt = nativeCEHD_ActiveRE(mAMDV, dui.cdp, dui.fp);
        }

        if (tt == null) {
            LogUtils.e(TAG, "internal_onActiveRE return null SurfaceTexture");
        }
        // A null result still overwrites any earlier texture, so a failed activation clears what
        // internal_onStartPreviewForSwitchCam would reuse.
        mSurfaceTexture = tt;
        taskItem.taskResultObj = tt;

        if (taskItem.taskResultObj == null) {
            taskItem.nTaskResultCode = -1;
        } else {
            taskItem.nTaskResultCode = 0;
        }
    }

    private native SurfaceTexture nativeCEHD_ActiveRE(long muhandle,
            QCameraDisplayParam cdpParam, QPIPFrameParam pipParam);

    @Override
    protected void internal_onProcessData(WorkThreadTaskItem taskItem) {
        // Each run, while preview is on, processes once and queues another processData task, so
        // processing repeats until mIsPreviewOn is cleared. Holding mEngineSyncObj keeps a stop
        // call from changing the flag or the camera during a run.
        synchronized (mEngineSyncObj) {
            if (mIsPreviewOn) {
                taskItem.nTaskResultCode = nativeCEHD_ProcessData(mAMDV);

                WorkThreadTaskItem refreshTask = new WorkThreadTaskItem(false);
                refreshTask.nTaskType = 13;
                mCameraWorkThread.addTask("processData", refreshTask);
                refreshTask.waitDone();
            }
        }
    }

    private native int nativeCEHD_ProcessData(long muhandle);

}
