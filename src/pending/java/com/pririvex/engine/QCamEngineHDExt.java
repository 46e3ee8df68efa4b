/*
 * Records camera video with an Android MediaRecorder bound to the engine's camera, while the
 * native layer gets only its fake start and stop calls. The public start and stop requests are
 * queued on the camera work thread as task types 5 and 6, and the caller blocks until the task is
 * done. internal_onStartRecord copies the export parameters into mCEP, builds the recorder when
 * none exists, then prepares and starts it. internal_onStopRecord stops and releases the recorder
 * and relocks the camera. While mIsRecording is set, each processed data task posts the elapsed
 * milliseconds as event 2.
 */
package com.pririvex.engine;

import android.hardware.Camera.CameraInfo;
import android.media.MediaRecorder;

import com.velnonex.trace.Tracer;

import java.io.File;
import java.io.IOException;

import jallarix.utils.LogUtils;
import jallarix.utils.WorkThreadTaskItem;

/**
 * Same as QCamEngineHD, but recording is done by JAVA code
 * with a MediaRecorder.
 */
class QCamEngineHDExt extends QCamEngineHD {
    private static final String TAG = "QVCE_JAVA_HDExt";

    /**
     * Null whenever no recording is set up; initRecoder creates it and internal_onStopRecord nulls
     * it, so each new start builds a fresh recorder.
     */
    private MediaRecorder mr = null;

    /**
     * Set only after prepare and start both succeed; cleared on stop only when a recorder existed.
     */
    private boolean mIsRecording = false;
    /**
     * Wall-clock start time in milliseconds, the base for the elapsed-time events.
     */
    private long mRecStartTS = 0;

    /**
     * Unlike the two-argument constructor, this one sets no native type and does not call
     * InitBasics.
     */
    QCamEngineHDExt() {
        super();
        long startT = System.currentTimeMillis();
        Tracer.logTiming(QCamEngineHDExt.class, "<init>", "()V", startT);
    }

    QCamEngineHDExt(boolean isUsingSWEnc, String newCameraOrderFlag) {
        super();
        long startT = System.currentTimeMillis();

        // Set before InitBasics so that call receives native type 3.
        mNativeType = 3;
        mUsingSWEnc = isUsingSWEnc;

        InitBasics(mNativeType, mUsingSWEnc, newCameraOrderFlag);

        Tracer.logTiming(QCamEngineHDExt.class, "<init>", "(ZLString;)V", startT);
        return;
    }

    @Override
    protected int onStartRecording(RecordStartItem tObj) {
        long startT = 0;

        startT = System.currentTimeMillis();
        // A null item or null export parameters returns -1 without queuing any task.
        if (tObj == null || tObj.cep == null) {
            Tracer.logTiming(QCamEngineHDExt.class, "onStartRecording", "(LQBaseCamEngine$RecordStartItem;)I", startT);
            return -1;
        }

        try {
            // Creates missing parent folders so the recorder can open its output file; the mkdirs
            // result is not checked, and an exception, such as a path with no parent where
            // getParentFile yields null, returns -1.
            File exportF = new File(tObj.cep.exportFilePath);
            File parentFolder = exportF.getParentFile();
            if (!parentFolder.exists()) {
                parentFolder.mkdirs();
            }
        } catch (Exception e) {
            Tracer.logTiming(QCamEngineHDExt.class, "onStartRecording", "(LQBaseCamEngine$RecordStartItem;)I", startT);
            return -1;
        }

        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = 5;
        wtti.taskParamObj = tObj;

        mCameraWorkThread.addTask("startRecord", wtti);

        // wait the start record is done
        wtti.waitDone();

        Tracer.logTiming(QCamEngineHDExt.class, "onStartRecording", "(LQBaseCamEngine$RecordStartItem;)I", startT);
        // The result code is whatever the work thread stored in the task item before signalling
        // done.
        return wtti.nTaskResultCode;
    }

    @Override
    protected int internal_onStartRecord(RecordStartItem tObj) {
        long startT = 0;
        int nRet = 0;

        startT = System.currentTimeMillis();
        if (tObj == null || tObj.cep == null) {
            Tracer.logTiming(QCamEngineHDExt.class, "internal_onStartRecord", "(LQBaseCamEngine$RecordStartItem;)I", startT);
            return -1;
        }

        if (mCEP == null) {
            mCEP = new QCameraExportParam();
        }

        // initRecoder later reads frame rate, bitrate and output path from mCEP, so this copy must
        // come first; a nonzero result is returned unchanged.
        nRet = QCameraUtils.CopyCameraExportParam(mCEP, tObj.cep);
        if (nRet != 0) {
            LogUtils.e(TAG, "onStartRecording err: copy cep fails");
            Tracer.logTiming(QCamEngineHDExt.class, "internal_onStartRecord", "(LQBaseCamEngine$RecordStartItem;)I", startT);
            return nRet;
        }

        // initRecoder returns -1 when there is no camera device, and that code is passed straight
        // back.
        if (mr == null) {
            nRet = initRecoder();
            if (nRet != 0) {
                Tracer.logTiming(QCamEngineHDExt.class, "internal_onStartRecord", "(LQBaseCamEngine$RecordStartItem;)I", startT);
                return nRet;
            }
        }

        // Exceptions from prepare or start are only printed; mIsRecording then stays false, and
        // the method still goes on to the native call, whose result is returned.
        try {
            mr.prepare();
            mr.start();

            mIsRecording = true;
            mRecStartTS = System.currentTimeMillis();

        } catch (IllegalStateException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // A Throwable from the native call is rethrown after the timing is logged.
            synchronized (mEngineSyncObj) {
                nRet = nativeCEHDExt_FakeStartRecord(mAMDV);
            }
        } catch (Throwable e) {
            Tracer.logTiming(QCamEngineHDExt.class, "internal_onStartRecord", "(LQBaseCamEngine$RecordStartItem;)I", startT);
            throw e;
        }

        PerfBenchmark.release("PREVIEW_CB");

        Tracer.logTiming(QCamEngineHDExt.class, "internal_onStartRecord", "(LQBaseCamEngine$RecordStartItem;)I", startT);
        return nRet;
    }

    @Override
    protected void internal_onProcessData(WorkThreadTaskItem wtti) {
        long startT = 0;

        startT = System.currentTimeMillis();

        // Base processing runs first, then the elapsed-time report.
        super.internal_onProcessData(wtti);

        // For example, 2500 ms after start this posts event 2 with 2500.
        if (mIsRecording) {
            // report the elapsed recording time
            postEventFromNative(2,
                    (int)(System.currentTimeMillis() - mRecStartTS),
                    0, null);
        }

        Tracer.logTiming(QCamEngineHDExt.class, "internal_onProcessData", "(LWorkThreadTaskItem;)V", startT);

        return;
    }

    @Override
    protected int onStopRecording() {
        long startT = 0;

        startT = System.currentTimeMillis();

        // Returns -1 when no export parameters were ever set or there is no work thread; otherwise
        // it returns 0 whatever the task's result.
        if (mCEP == null) {
            Tracer.logTiming(QCamEngineHDExt.class, "onStopRecording", "()I", startT);
            return -1;
        }

        if (mCameraWorkThread == null) {
            Tracer.logTiming(QCamEngineHDExt.class, "onStopRecording", "()I", startT);
            return -1;
        }

        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = 6;

        mCameraWorkThread.addTask("stopRecord", wtti);

        // wait the task is done
        wtti.waitDone();

        Tracer.logTiming(QCamEngineHDExt.class, "onStopRecording", "()I", startT);
        return 0;
    }

    @Override
    protected int internal_onStopRecord() {
        long startT = 0;
        int nRet = 0;

        startT = System.currentTimeMillis();

        try {
            synchronized (mEngineSyncObj) {
                // The native stop runs before the recorder is torn down.
                nRet = nativeCEHDExt_FakeStopRecord(mAMDV);
            }
        } catch (Throwable e) {
            Tracer.logTiming(QCamEngineHDExt.class, "internal_onStopRecord", "()I", startT);
            throw e;
        }

        if (mr != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded; it
                // is printed, and release still runs.
                mr.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mr.release();
            mr = null;

            // Relocks the camera that initRecoder unlocked, so the engine regains control of it.
            mCameraDevice.lock();

            // notify that recording is done
            postEventFromNative(1, 0, 0, null);

            mIsRecording = false;
        }

        Tracer.logTiming(QCamEngineHDExt.class, "internal_onStopRecord", "()I", startT);
        return nRet;
    }

    private int initRecoder() {
        long startT = 0;
        int camOrientation = 0;

        startT = System.currentTimeMillis();

        if (mCameraDevice == null) {
            Tracer.logTiming(QCamEngineHDExt.class, "initRecoder", "()I", startT);
            return -1;
        }

        mr = new MediaRecorder();

        // The camera must be unlocked before the recorder can take it.
        mCameraDevice.unlock();
        mr.setCamera(mCameraDevice);

        // Set sources
        mr.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mr.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

        // Set output format, encoders and their parameters
        mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mr.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mr.setVideoSize(mCDP.exportFrameW, mCDP.exportFrameH);
        // Integer division: a videoFPS of 30000 gives 30, and 29970 gives 29.
        mr.setVideoFrameRate(mCEP.videoFPS / 1000);
        mr.setVideoEncodingBitRate(mCEP.videoBitrates);
        // A camera ID equal to the front-facing constant gets a 90 degree hint; any other ID gets
        // 270.
        camOrientation = (CameraInfo.CAMERA_FACING_FRONT == mCCP.iCameraID) ? 90 : 270;
        mr.setOrientationHint(camOrientation);
        mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Mono AAC at 96 kbps and 44.1 kHz.
        mr.setAudioChannels(1);
        mr.setAudioEncodingBitRate(96000);
        mr.setAudioSamplingRate(44100);
        mr.setOutputFile(mCEP.exportFilePath);

        Tracer.logTiming(QCamEngineHDExt.class, "initRecoder", "()I", startT);
        return 0;
    }

    @Override
    public int cancelRecording(boolean needRecoverEnv) {
        long startT = 0;

        startT = System.currentTimeMillis();

        Tracer.logTiming(QCamEngineHDExt.class, "cancelRecording", "(Z)I", startT);
        return -1;
    }

    @Override
    public int pauseRecording(boolean destroyVideoView, final QPIPSourceMode pipParam){
        long startT = 0;

        startT = System.currentTimeMillis();

        Tracer.logTiming(QCamEngineHDExt.class, "pauseRecording", "(ZLQPIPSourceMode;)I", startT);
        return -1;
    }

    @Override
    public int resumeRecording(boolean recreateVideoView, int nCount, final QPIPSourceMode pipParam){
        long startT = 0;

        startT = System.currentTimeMillis();

        Tracer.logTiming(QCamEngineHDExt.class, "resumeRecording", "(ZILQPIPSourceMode;)I", startT);
        return -1;
    }

    @Override
    public int getConfig(final int configType){
        long startT = 0;

        startT = System.currentTimeMillis();

        // Only config type 13 returns 0; every other type returns -1.
        if (13 != configType) {
            Tracer.logTiming(QCamEngineHDExt.class, "getConfig", "(I)I", startT);
            return -1;
        }

        Tracer.logTiming(QCamEngineHDExt.class, "getConfig", "(I)I", startT);
        return 0;
    }

    /**
     * Both take the engine handle mAMDV and are called only while mEngineSyncObj is held.
     */
    private native int nativeCEHDExt_FakeStartRecord(long amdv);
    private native int nativeCEHDExt_FakeStopRecord(long amdv);
}
