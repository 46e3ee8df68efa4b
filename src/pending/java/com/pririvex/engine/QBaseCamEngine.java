/*
 * Wraps a native capture engine, addressed by mAMDV, and an Android Camera behind two worker
 * threads. Public calls validate and usually copy their input, start the control thread if needed
 * and queue a typed WorkThreadTaskItem. The control callback maps each task to an on* step, and
 * most steps forward a synchronous item to the camera thread and wait, so device and native work
 * stay serialized there. When a handler is set, each finished control task is posted to it as
 * event 0x20000002 with its type and result. InitBasics creates the handle, connect creates the
 * camera thread, and release tears both down.
 */
package com.pririvex.engine;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.util.List;

import jallarix.engine.audioprovider.AudioSourceObserver;
import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;
import jallarix.engine.base.QTemplateData;
import jallarix.utils.LogUtils;
import jallarix.utils.QCaptureParameters;
import jallarix.utils.QPoint;
import jallarix.utils.QRect;
import jallarix.utils.WorkThread;
import jallarix.utils.WorkThreadTaskItem;

/**
 * QVE Camera Engine(QBaseCamEngine) 摄像引擎核心功能(基础类).
 * 
 * <ul>
 * <li>1. 封装底层摄像数据输入.</li>
 * <li>2. 封装底层音视频编码输出.</li>
 * </ul>
 */
public abstract class QBaseCamEngine {

    public final static int DEVICE_VIDEO_FRAME_PICK_RECT = 0x0001;
    public final static int VIEW_PORT_PICK_RECT = 0x0002;

    /** Recorder mode flag enabling amplitude output. */
    public static final long RECORDER_MODE_ENABLE_AMPLITUDE = 0x00000001 << 0;

    /**
     * The tag of Log.
     */
    private static final String TAG = "QVCE_JAVA_Base";

    /** Benchmark names for camera connect/disconnect and recording. */
    public static final String BENCHMARK_CAM_CONNECT = "CAM_CONNECT";
    /**
     * Within this class, CAM_DISCONNECT times the device release in both disconnect paths, and
     * PREVIEW_CB is released when a camera opens or a hardware recording starts; the other names
     * are not passed to PerfBenchmark here.
     */
    public static final String BENCHMARK_CAM_DISCONNECT = "CAM_DISCONNECT";
    public static final String BENCHMARK_CAM_REC_START = "CAM_REC_START";
    public static final String BENCHMARK_CAM_REC_STOP = "CAM_REC_STOP";

    /** Benchmark name for camera preview callback. */
    public static final String BENCHMARK_PREVIEW_CB = "PREVIEW_CB";
    
    /** Benchmark names for preview start/stop. */
    public static final String BENCHMARK_PREVIEW_START = "PREVIEW_START";
    public static final String BENCHMARK_PREVIEW_STOP  = "PREVIEW_STOP";

    /** Benchmark name for camera data processing. */
    public static final String BENCHMARK_CAM_DATA_PROCESS = "CAM_DATA_PROCESS";

    /** Benchmark name for picture capture. */
    public static final String BENCHMARK_CAM_PIC_CAPTURE = "CAM_PIC_CAPTURE";
    
    /**
     * Path prefix of a virtual capture output file.
     */
    public static final String VIRTUAL_CAPTURE_PREX = "XY_Virtual_Capture://";

    /**
     * The capture encoder type.
     */
    protected static final int CE_TYPE_NONE   = 0x0000;
    protected static final int CE_TYPE_VGA    = 0x0001;
    protected static final int CE_TYPE_HD     = 0x0002;
    protected static final int CE_TYPE_HD_EXT = 0x0003;
    
    
    /**
     * The max and min index indicating the position of the max and min in some array.
     */
    protected static final int MIN_FPS_IDX = 0;
    /**
     * Index into each int[] from Camera.Parameters.getSupportedPreviewFpsRange: element 0 is the
     * minimum and element 1 the maximum, both in frames per second multiplied by 1000, which is
     * how setCameraFPS reads them.
     */
    protected static final int MAX_FPS_IDX = 1;
    
    /**
     * The device have front camera and back camera.
     */
    protected static final int BACK_CAMERA  = 0;
    /**
     * setCameraFPS compares mCCP.iCameraID with this value, so camera ID 1 gets the front-camera
     * fps policy and every other ID gets the back-camera policy.
     */
    protected static final int FRONT_CAMERA = 1;
    
    /**
     * AV object handle (Native code)
     */
    protected long mAMDV = 0;

    /**
     * QCamera related.
     */
    protected QCameraConnectParam  mCCP = null;
    /**
     * Read by updateDisplayParam and overwritten in place by internal_onUpdataDisplayIgnoreSH.
     * This class only ever sets it to null, so until something else assigns it, updateDisplayParam
     * returns -1 and the in-place display update returns -1.
     */
    protected QCameraDisplayParam  mCDP = null;
    /**
     * Written at every recording start on either path and read by onStopRecording to pick the
     * thread for the stop. It is not cleared by a stop, so a later stop is routed by the codec
     * type of the last start.
     */
    protected QCameraExportParam   mCEP = null;
    
    /** Audio source observer. */
    protected AudioSourceObserver mAudioSourceObserver = null;
    /** Listener for getting current background music information. */
    protected QCamBgMusicInfoObserver mCamBgMusicInfoObserver = null;
    
    /**
     * The engine controller and camera working threads.
     */
    protected final String CONTROL_T_NAME = "ControlThread";
    protected final String CAMERA_T_NAME = "CameraThread";
    /**
     * Created by onConnect for each connect and set to null by onDisconnect, stopCameraThread and
     * release; it survives the switch disconnect. The on* helpers call addTask on it directly, so
     * they need a connected state.
     */
    protected WorkThread mCameraWorkThread = null;
    /**
     * Created lazily by autoStartControlThread, which replaces it when it is null or reports
     * itself interrupted; stopControlThread and release set it to null.
     */
    protected WorkThread mControlThread = null;
  
    protected int mCaptureWidth  = 0;
    protected int mCaptureHeight = 0;
    
    /**
     * Java event interface(call back)
     */
    protected Handler mEventHandler = null;

    /**
     * Nothing in this class sets it to true. While it is false, stopPreview returns at once and
     * both onDisconnect and release skip onStopPreview.
     */
    protected boolean mIsPreviewOn = false;
    protected boolean mUsingSWEnc = false;

    /**
     * The native engine type.
     */
    protected int mNativeType = 0;
    /**
     * The surface object(native).
     */
    protected Object mSurfaceTexture = null;
    
    /**
     * Background switch status. 0: normal, 1: background
     */
    protected int mBackGroundStatus = 0;
    
    /**
     * The native Camera Object.
     */
    protected Camera mCameraDevice = null;
    
    /**
     * The engine sync object
     */
    protected Object mEngineSyncObj = new Object();

    /**
     * Package-private, so subclasses must live in this package. No native engine exists after
     * construction; InitBasics creates it.
     */
    QBaseCamEngine()
    {
    }
    
    /**
     * The task type of OperationTaskQueue
     */
    public final static class OPERATION_TASK_TYPE
    {
        /**
         * Codes carried in WorkThreadTaskItem.nTaskType and sent as arg1 of the 0x20000002 event.
         * The same code is handled on both threads: the control callback maps it to an on* method
         * and the camera callback to the internal step that touches the device or native engine.
         */
        public static final int CONNECT = 1;
        public static final int DISCONNECT = 2;
        public static final int STARTPREVIEW = 3;
        public static final int STOPPREVIEW = 4;
        public static final int STARTRECORD = 5;
        public static final int STOPRECORD = 6;
        public static final int PAUSERECORD = 7;
        public static final int RESUMERECORD = 8;
        public static final int ACTIVE_RENDER_ENGINE = 9;
        public static final int DEACTIVE_RENDER_ENGINE = 10;
        public static final int UPDATE_DISPLAY_WITHOUT_SH = 11;
        public static final int RE_ACTIVE_RENDER_ENGINE = 12;
        public static final int PROCESS_DATA = 13;  // 处理相机回调数据
        public static final int CANCEL_RECORD = 14;
        public static final int SET_EFFECT = 15;
        public static final int UPDATE_EFFECT = 16;
        public static final int INQUIRE_EFFECT = 17;
        public static final int SET_FD_PARAM = 18;
        public static final int SET_FLIP_MODE = 19;
        /**
         * DISCONNECT_FOR_SWITCH, CONNECT_FOR_SWITCH and STARTPREVIEW_FOR_SWITCH make up a camera
         * switch that releases one device and opens the next while the camera thread stays alive,
         * unlike DISCONNECT and CONNECT, which drop and rebuild it.
         */
        public static final int DISCONNECT_FOR_SWITCH = 20;
        public static final int CONNECT_FOR_SWITCH = 21;
        public static final int STARTPREVIEW_FOR_SWITCH = 22;
        public static final int SET_BACKGROUND_MODE = 23;
        public static final int SET_OT_RECT = 24;
        public static final int UNINIT_OT_HANDLE = 25;
        public static final int SET_CAPTURE_PARAMETERS = 26;
        
        /**
         * Codes 27 to 33 match config IDs 12305 to 12311 one to one, in setConfig when queueing
         * and again on the camera thread when calling native. Example: setConfig(12306, data)
         * queues SET_3D_ROTATE, which ends as nativeCEBase_SetConfig with 12306.
         */
        public static final int SET_3D_TRANSLATE = 27;
        public static final int SET_3D_ROTATE = 28;
        public static final int SET_3D_SCALE = 29;
        public static final int SET_3D_TRANSLATE_CUR = 30;
        public static final int SET_3D_ROTATE_CUR = 31;
        public static final int SET_3D_SCALE_CUR = 32;
        public static final int SET_3D_BOUNDBOX = 33;
        public static final int SET_FLIP_STATE = 34;
        public static final int SET_FD_ENABLE = 35;
        public static final int TAKE_PICTURE = 36;
        public static final int SET_BACKGROUND_COLOR = 37;
    }
	
    /**
     * QCameraDisplayParam:: sh_only_for_preview, changes or not.
     */
    class DisplayUpdateItem
    {
        /**
         * cdp is a fresh copy made by updateDisplayParam and fp is a duplicate of the caller's
         * frame parameter or null. The control thread uninits fp once the camera thread has
         * finished with the item.
         */
        QCameraDisplayParam cdp = null;
        QPIPFrameParam fp = null;
		
        boolean protectREOperation = true;
    }
    
    /**
     * The internal Control Task queue Callback.
     */
    protected WorkThread.WorkThreadCB mControlThreadCB = new WorkThread.WorkThreadCB() {
        
        // Control-thread events are ignored; results reach callers through the task item and the
        // message posted at the end of onClearTask.
        @Override
        public void onEvent(int type, int param1, int param2,
                WorkThreadTaskItem result) throws Exception {
        }
        
        // Runs on the control thread, one queued item at a time. It dispatches on nTaskType,
        // stores the result in the item in most cases so a waiting caller can read it, and then
        // posts one message to mEventHandler whatever the outcome. DISCONNECT and the 3D cases
        // leave nTaskResultCode unassigned.
        @Override
        public void onClearTask(WorkThreadTaskItem taskItem) throws Exception {
            // 2 is what the event carries when a case's parameter type check fails. Cases that
            // assign nTaskResultCode only inside their check leave it unassigned in that case.
            int nErrCode = 2;
            
            LogUtils.d(TAG, "mControlThread CB:before run Task:" + taskItem.strTag);
            
            switch (taskItem.nTaskType)
            {
                // A parameter of the wrong type skips onConnect, so no camera thread is created,
                // nTaskResultCode stays unassigned and the event carries 2.
                case OPERATION_TASK_TYPE.CONNECT:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof QCameraConnectParam)
                    {
                        QCameraConnectParam ccp = (QCameraConnectParam)taskItem.taskParamObj;
                        nErrCode = onConnect(ccp);
                        
                        // 记录结果
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                    
                // Unlike CONNECT, this path does not create a camera thread; onConnectForSwitchCam
                // reuses the one kept by the switch disconnect.
                case OPERATION_TASK_TYPE.CONNECT_FOR_SWITCH:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof QCameraConnectParam)
                    {
                        QCameraConnectParam ccp = (QCameraConnectParam)taskItem.taskParamObj;
                        nErrCode = onConnectForSwitchCam(ccp);
                        
                        // 记录结果
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                    
                // The result goes only to the event. onDisconnect returns 0 in every case, and
                // disconnect waits for this item and returns 0 without reading it.
                case OPERATION_TASK_TYPE.DISCONNECT:
                    nErrCode = onDisconnect();
                    break;
                    
                // disconnectForSwitchCam queues this without waiting. Because the control queue
                // runs items in order, a CONNECT_FOR_SWITCH queued after it starts only once this
                // release has finished.
                case OPERATION_TASK_TYPE.DISCONNECT_FOR_SWITCH:
                    nErrCode = onDisconnectForSwitchCam();
    
                    // 记录结果
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // Handled by the subclass's onStartPreview directly on the control thread; this
                // class does not forward it to the camera thread.
                case OPERATION_TASK_TYPE.STARTPREVIEW:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof QCameraDisplayParam)
                    {
                        QCameraDisplayParam cdp = (QCameraDisplayParam)taskItem.taskParamObj;
                        nErrCode = onStartPreview(cdp);
                        
                        // 记录结果
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                    
                // onStartPreviewForSwitchCam forwards to the camera thread, where the subclass's
                // internal_onStartPreviewForSwitchCam does the work, so the new preview starts on
                // the same thread that opened the device.
                case OPERATION_TASK_TYPE.STARTPREVIEW_FOR_SWITCH:
                    if (taskItem.taskParamObj instanceof QCameraDisplayParam)
                    {
                        QCameraDisplayParam cdp = (QCameraDisplayParam)taskItem.taskParamObj;
                        nErrCode = onStartPreviewForSwitchCam(cdp);
                        
                        // 记录结果
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                    
                // Calls the subclass on the control thread. stopPreview clears mIsPreviewOn before
                // queueing this, so the flag is already false while the stop runs.
                case OPERATION_TASK_TYPE.STOPPREVIEW:
                    nErrCode = onStopPreview();
                    
                    // 记录结果
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // onStartRecording picks the thread by cep.videoCodecType: 0 starts native
                // recording right here under mEngineSyncObj, and any other value hands the start
                // to the camera thread and waits for it.
                case OPERATION_TASK_TYPE.STARTRECORD:
                    if (taskItem.taskParamObj instanceof RecordStartItem)
                    {
                        RecordStartItem rsi = (RecordStartItem)taskItem.taskParamObj;
                        nErrCode = onStartRecording(rsi);
                        
                        // 记录结果
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                    
                // An asynchronous stop runs at background priority so the control thread yields
                // while the recorder finishes. A synchronous stop keeps the current priority
                // because its caller is blocked waiting. The previous priority is read first so it
                // can be put back afterwards. Failures to change priority are swallowed so the
                // stop itself always runs.
                case OPERATION_TASK_TYPE.STOPRECORD:
                    // 获取之前的优先级
                    int iOldPriority = Process.getThreadPriority(Process.myTid());
                    
                    // 异步任务时，以后台优先级执行.
                    boolean bIsSyncTask = taskItem.isSyncTask();
                    if (!bIsSyncTask)
                    {
                        try {
                            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                        }
                        catch (Exception ex)
                        {
                            // 不抛出异常
                        }
                    }
                    
                    // onStopRecording chooses the thread from mCEP, so the stop goes to the same
                    // thread that served the last start; with no start ever made it returns -1.
                    nErrCode = onStopRecording();
                    
                    // 恢复优先级
                    if (!bIsSyncTask)
                    {
                        try {
                            Process.setThreadPriority(iOldPriority);
                        }
                        catch (Exception ex)
                        {
                            // 不抛出异常
                        }
                    }
                    
                    // 记录结果
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // A missing or mistyped parameter is not treated as an error: sm stays null and
                // onPauseRecording passes null to native without taking the engine lock.
                case OPERATION_TASK_TYPE.PAUSERECORD:
                    QPIPSourceMode sm = null;                   
                    if (taskItem.taskParamObj != null && taskItem.taskParamObj instanceof QPIPSourceMode)
                    {
                        sm = (QPIPSourceMode)taskItem.taskParamObj;
                    }
                    
                    nErrCode = onPauseRecording(sm);
                    
                    // 记录结果
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // resumeRecording always queues a RecordResumeItem, so for its tasks this check
                // passes; otherwise no result is stored and the event carries 2.
                case OPERATION_TASK_TYPE.RESUMERECORD:
                    if (taskItem.taskParamObj instanceof RecordResumeItem)
                    {
                        RecordResumeItem rri = (RecordResumeItem)taskItem.taskParamObj;
                        nErrCode = onResumeRecording(rri);
                        
                        // 记录结果
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                
                // The control thread blocks until the camera thread has used rri, and only then
                // releases rri.fp. The camera thread hands rri.fp to the native update, so
                // releasing it earlier would free it during that call. rri.fp is the duplicate
                // made in updateDisplayParam, never the caller's object.
                case OPERATION_TASK_TYPE.UPDATE_DISPLAY_WITHOUT_SH:
                    if (taskItem.taskParamObj instanceof DisplayUpdateItem)
                    {
                        DisplayUpdateItem rri = (DisplayUpdateItem)taskItem.taskParamObj;
                        
                        // 为了互斥，必须通过mCameraWorkThread来执行，WorkThread保证执行串行化.
                        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
                        wtti.nTaskType = OPERATION_TASK_TYPE.UPDATE_DISPLAY_WITHOUT_SH;
                        wtti.taskParamObj = rri;
                        mCameraWorkThread.addTask("Update Display without SH", wtti);
                        
                        wtti.waitDone();
                        nErrCode = wtti.nTaskResultCode;

                        // 释放资源
                        if (null != rri.fp)
                        {
                            rri.fp.uninit();
                        }
                        
                        // 记录结果
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                    
                // Re-activation is always deactivate, wait, then activate with the new parameters.
                // Both steps run on the camera thread so no frame is processed in between. The
                // deactivate result is not checked. If the parameter is not a DisplayUpdateItem,
                // the engine stays deactivated and the event carries 2.
                case OPERATION_TASK_TYPE.RE_ACTIVE_RENDER_ENGINE:
                    // Deactive操作使用同步模式.
                    WorkThreadTaskItem wttiDeActive = new WorkThreadTaskItem(true);
                    wttiDeActive.nTaskType = OPERATION_TASK_TYPE.DEACTIVE_RENDER_ENGINE;
                    mCameraWorkThread.addTask("Deactive Render Engine", wttiDeActive);
                    
                    // 等待Deactive操作完成
                    wttiDeActive.waitDone();
                    
                    if (taskItem.taskParamObj instanceof DisplayUpdateItem)
                    {
                        DisplayUpdateItem rri = (DisplayUpdateItem)taskItem.taskParamObj;
                        
                        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
                        wtti.nTaskType = OPERATION_TASK_TYPE.ACTIVE_RENDER_ENGINE;
                        wtti.taskParamObj = rri;
                        mCameraWorkThread.addTask("Active Render Engine", wtti);
                        
                        wtti.waitDone();
                        nErrCode = wtti.nTaskResultCode;

                        // 释放资源
                        if (null != rri.fp)
                        {
                            rri.fp.uninit();
                        }
                        
                        // 记录结果
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;

                // onCancelRecord returns -1 only when no camera thread exists. Otherwise it
                // returns 0 after waiting, and the native cancel result stays on the camera-thread
                // item.
                case OPERATION_TASK_TYPE.CANCEL_RECORD:
                    nErrCode = onCancelRecord();
                    
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // Unlike the cases above, nTaskResultCode is written even when the type check
                // fails, so it reads 2 then. onSetEffect returns 0 after the camera thread
                // finishes, so a native failure does not reach this code or the event.
                case OPERATION_TASK_TYPE.SET_EFFECT:
                    // 将SetEffect指令提交至mCameraWorkThread中处理
                    if (taskItem.taskParamObj instanceof QCamEffect[])
                    {
                        QCamEffect[] ceArray = (QCamEffect[])taskItem.taskParamObj;
                        nErrCode = onSetEffect(ceArray);
                    }
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // Same shape as SET_EFFECT: onUpdateEffect returns 0 after waiting, and a mistyped
                // parameter leaves 2 in both the item and the event.
                case OPERATION_TASK_TYPE.UPDATE_EFFECT:
                    if (taskItem.taskParamObj instanceof QCamEffectUpdateItem[])
                    {
                        QCamEffectUpdateItem[] ceArray = (QCamEffectUpdateItem[])taskItem.taskParamObj;
                        nErrCode = onUpdateEffect(ceArray);
                    }
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // The array goes to taskResultObj, which inquireEffect reads after waitDone. The
                // code is 0 whenever the type check passed, even if native returned null or the
                // camera thread rejected the item.
                case OPERATION_TASK_TYPE.INQUIRE_EFFECT:
                    if (taskItem.taskParamObj instanceof QCamEffectInquiryItem[])
                    {
                        QCamEffectInquiryItem[] cei = (QCamEffectInquiryItem[])taskItem.taskParamObj;
                        taskItem.taskResultObj = onInquireEffect(cei);
                        
                        nErrCode = 0;
                    }
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // setConfig routes IDs 12289, 12290 and 12291 here. onSetFDParam returns 0 once
                // the camera thread is done, so the native result stays on the inner item.
                case OPERATION_TASK_TYPE.SET_FD_PARAM:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof FDParamItem)
                    {
                        FDParamItem fpi = (FDParamItem)taskItem.taskParamObj;
                        
                        nErrCode = onSetFDParam(fpi);
                    }
                    // 记录结果
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                case OPERATION_TASK_TYPE.SET_FLIP_MODE:
                    nErrCode = onSetFlipFlag(taskItem.taskParamObj);
                    // 记录结果
                    taskItem.nTaskResultCode = nErrCode;
                    break;

                // Queued by setConfig(12296) without waiting. If it runs before any connect,
                // onSetBackGroundStatus finds no camera thread and returns -1, and
                // mBackGroundStatus keeps its old value.
                case OPERATION_TASK_TYPE.SET_BACKGROUND_MODE:
                    nErrCode = onSetBackGroundStatus(taskItem.taskParamObj);
                    // 记录结果
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                	
                // A value that is not a QRect skips the camera thread, leaves nTaskResultCode
                // unassigned and makes the event carry 2.
                case OPERATION_TASK_TYPE.SET_OT_RECT:
                    if (taskItem.taskParamObj instanceof QRect)
                    {
                        QRect rect = (QRect) taskItem.taskParamObj;
                        nErrCode = onSetOTRect(rect);
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                	
                case OPERATION_TASK_TYPE.UNINIT_OT_HANDLE:
                    nErrCode = onUnInitOTHandle();
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                case OPERATION_TASK_TYPE.SET_CAPTURE_PARAMETERS:
                    if (taskItem.taskParamObj instanceof QCaptureParameters)
                    {
                        QCaptureParameters cfg = (QCaptureParameters)taskItem.taskParamObj;
                        nErrCode = onSetCaptureParameters(cfg);
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                    
                // The six 3D cases report their result only through the event's arg2;
                // taskItem.nTaskResultCode is not assigned here. Each forwards its own task type
                // so onSet3DTransform queues the matching case on the camera thread.
                case OPERATION_TASK_TYPE.SET_3D_TRANSLATE:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        nErrCode = onSet3DTransform(taskItem.nTaskType, (QCam3DTransformData)taskItem.taskParamObj);
                    }
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_ROTATE:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        nErrCode = onSet3DTransform(taskItem.nTaskType, (QCam3DTransformData)taskItem.taskParamObj);
                    }
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_SCALE:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        nErrCode = onSet3DTransform(taskItem.nTaskType, (QCam3DTransformData)taskItem.taskParamObj);
                    }
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_TRANSLATE_CUR:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        nErrCode = onSet3DTransform(taskItem.nTaskType, (QCam3DTransformData)taskItem.taskParamObj);
                    }
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_ROTATE_CUR:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        nErrCode = onSet3DTransform(taskItem.nTaskType, (QCam3DTransformData)taskItem.taskParamObj);
                    }
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_SCALE_CUR:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        nErrCode = onSet3DTransform(taskItem.nTaskType, (QCam3DTransformData)taskItem.taskParamObj);
                    }
                    break;
                	
                // Reports like the six transform cases: the result reaches only arg2 of the event.
                case OPERATION_TASK_TYPE.SET_3D_BOUNDBOX:
                    if (taskItem.taskParamObj instanceof QCam3DBoundBoxData)
                    {
                        nErrCode = onSet3DBoundBox((QCam3DBoundBoxData)taskItem.taskParamObj);
                    }
                    break;
                	
                // The value is forwarded without a type check; the camera thread passes it to
                // native as config 12312.
                case OPERATION_TASK_TYPE.SET_FLIP_STATE:
                    nErrCode = onSetFlipState(taskItem.taskParamObj);
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // The value is forwarded without a type check; the camera thread passes it to
                // native as config 12314.
                case OPERATION_TASK_TYPE.SET_FD_ENABLE:
                    nErrCode = onSetFDEnable(taskItem.taskParamObj);
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                
                // takePicture always wraps its arguments in a TakPicItem, so its tasks pass this
                // check. onTakePicture belongs to the subclass and runs here on the control
                // thread.
                case OPERATION_TASK_TYPE.TAKE_PICTURE:
                    if (taskItem.taskParamObj instanceof TakPicItem)
                    {
                        TakPicItem cfg = (TakPicItem)taskItem.taskParamObj;
                        nErrCode = onTakePicture(cfg);
                        taskItem.nTaskResultCode = nErrCode;
                    }
                    break;
                    
                // The color value is forwarded without a type check; the camera thread passes it
                // to native as config 12316.
                case OPERATION_TASK_TYPE.SET_BACKGROUND_COLOR:
                    nErrCode = onSetBackGroundColor(taskItem.taskParamObj);
                    taskItem.nTaskResultCode = nErrCode;
                    break;
                    
                // A task type with no control-thread handling here, such as ACTIVE_RENDER_ENGINE
                // or PROCESS_DATA, reports 0 if it is ever queued on this thread.
                default:
                    nErrCode = 0;
                    break;
            }

            // 通知Event
            if (null != mEventHandler)
            {
                // arg1 is the task type, arg2 is nErrCode and obj is the task item itself, so a
                // listener can also read nTaskResultCode or taskResultObj from it.
                Message msg = mEventHandler.obtainMessage(
                        0x20000002, 
                        taskItem.nTaskType, 
                        nErrCode, 
                        taskItem);
                mEventHandler.sendMessage(msg);
                
                // After SET_EFFECT a second event, 0x20000003, carries the native template data.
                // It is sent only when the returned array is non-null and non-empty, and it is
                // sent after the first event.
                if (OPERATION_TASK_TYPE.SET_EFFECT == taskItem.nTaskType)
                {
                    // This query runs on the control thread after onSetEffect has waited for the
                    // camera thread, so the effect list has already been applied when the template
                    // data is read.
                    QTemplateData[] dataList = nativeCEBase_GetDivaTemplateData(mAMDV);
                    if (dataList != null && dataList.length != 0)
                    {
                        Message msgTmp = mEventHandler.obtainMessage(
                                0x20000003, 
                                taskItem.nTaskType,
                                0, 
                                dataList);
                        mEventHandler.sendMessage(msgTmp);
                    }
                }
            }
        }
    };
    
    /**
     * The Camera Working Threads's Callback.
     */
    protected WorkThread.WorkThreadCB mCameraWorkCB = new WorkThread.WorkThreadCB() {
        
        @Override 
        public void onEvent(int type, int param1, int param2,
                WorkThreadTaskItem result) throws Exception {
            // Type -5 means the item will not get a normal result. It is marked -1 so whoever
            // reads nTaskResultCode after waitDone sees a failure.
            if (type == -5)
            {
                // 不能产生正常的TaskResult
                result.nTaskResultCode = -1;
            }
        }
        
        // Runs on the camera thread, one item at a time, and does the actual device and native
        // work. It posts no event; each case stores its result in nTaskResultCode for the control
        // thread waiting on the item. Several cases store -1 for a bad parameter type, while the
        // config cases with a type check store the initial 2.
        @Override
        public void onClearTask(WorkThreadTaskItem taskItem) throws Exception {
            int nError = 2;

            switch (taskItem.nTaskType)
            {
                // A failed open is only logged here; the code flows back through onConnect into
                // the CONNECT event.
                case OPERATION_TASK_TYPE.CONNECT:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof QCameraConnectParam)
                    {
                        QCameraConnectParam ccp = (QCameraConnectParam)taskItem.taskParamObj;
                        int iError = internal_onConnect(ccp);
                        if (iError != 0)
                        {
                            LogUtils.e(TAG, "internal_onConnect camera failed");
                        }
                        
                        // 记录结果
                        taskItem.nTaskResultCode = iError;
                    }
                    else
                    {
                        LogUtils.e(TAG, "mCameraWorkThread CONNECT err!! param is not QCameraConnectParam");
                        taskItem.nTaskResultCode = -1;
                    }
                    break;
                    
                case OPERATION_TASK_TYPE.CONNECT_FOR_SWITCH:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof QCameraConnectParam)
                    {
                        QCameraConnectParam ccp = (QCameraConnectParam)taskItem.taskParamObj;
                        int iError = internal_onConnectForSwitchCam(ccp);
                        if (iError != 0)
                        {
                            LogUtils.e(TAG, "internal_onConnectForSwitchCam camera failed");
                        }
                        
                        // 记录结果
                        taskItem.nTaskResultCode = iError;
                    }
                    else
                    {
                        LogUtils.e(TAG, "mCameraWorkThread CONNECT_FOR_SWITCH err!! param is not QCameraConnectParam");
                        taskItem.nTaskResultCode = -1;
                    }
                    break;
                    
                // Rendering is suspended only when mBackGroundStatus is 1. That value is written
                // by SET_BACKGROUND_MODE on this same thread, so it is current here. In the
                // foreground nothing happens and the result is 0.
                case OPERATION_TASK_TYPE.DISCONNECT_FOR_SWITCH:
                    {
                        int iSuspend = 0;
                        if (mBackGroundStatus == 1) {
                            iSuspend = nativeCEBase_RenderSuspend(mAMDV);
                            if (iSuspend != 0) {
                                LogUtils.e(TAG, "CQD.connectForSwitchCam.nativeCEBase_RenderSuspend failed");
                            }
                        }
                        taskItem.nTaskResultCode = iSuspend;
                    }
                    break;
                    
                // A mistyped parameter leaves nTaskResultCode as the item already had it, and the
                // waiting control thread reads that value.
                case OPERATION_TASK_TYPE.STARTPREVIEW_FOR_SWITCH:
                    if (taskItem.taskParamObj instanceof QCameraDisplayParam)
                    {
                        QCameraDisplayParam cdp = (QCameraDisplayParam)taskItem.taskParamObj;
                        int iError = internal_onStartPreviewForSwitchCam(cdp);
                        // 记录结果
                        taskItem.nTaskResultCode = iError;
                    }
                    break;
                	
                // rsi may still be null after the log line. internal_onStartRecord returns -1 for
                // null, and that becomes the result.
                case OPERATION_TASK_TYPE.STARTRECORD:
                    // 参数检测
                    RecordStartItem rsi = null;
                    if (taskItem.taskParamObj instanceof RecordStartItem)
                    {
                        rsi = (RecordStartItem)taskItem.taskParamObj;
                    }
                    else
                    {
                        LogUtils.e(TAG, "mCameraWorkThread STARTRECORD err!! param is not QCameraExportParam");
                    }
                    taskItem.nTaskResultCode = internal_onStartRecord(rsi);
                    break;
                    
                // Reached only for a hardware-path stop. onStopRecording returns 0 after waiting
                // without reading this code, so a failure here shows only in the log.
                case OPERATION_TASK_TYPE.STOPRECORD:
                    int iError = internal_onStopRecord();
                    
                    // 记录结果
                    if (iError != 0)
                    {
                        LogUtils.e(TAG, "onStopRecordInternal failed");
                    }
                    taskItem.nTaskResultCode = iError;
                    break;

                // The local name cdp holds a DisplayUpdateItem. Its fp stays valid during this
                // call because the control thread uninits it only after waitDone returns.
                case OPERATION_TASK_TYPE.UPDATE_DISPLAY_WITHOUT_SH:
                    if (taskItem.taskParamObj instanceof DisplayUpdateItem)
                    {
                        DisplayUpdateItem cdp = (DisplayUpdateItem)taskItem.taskParamObj;
                        int iReturn = internal_onUpdataDisplayIgnoreSH(cdp);
                        
                        taskItem.nTaskResultCode = iReturn;
                    }
                    else
                    {
                        LogUtils.e(TAG, "mCameraWorkThread UPDATE_DISPLAY_WITHOUT_SH err!! param is not QCameraDisplayParam");
                        taskItem.nTaskResultCode = -1;
                    }
                    break;
                    
                // The subclass handler sets taskItem.nTaskResultCode itself. Nothing is assigned
                // here.
                case OPERATION_TASK_TYPE.ACTIVE_RENDER_ENGINE:
                    internal_onActiveRE(taskItem);
                    break;
                    
                case OPERATION_TASK_TYPE.DEACTIVE_RENDER_ENGINE:
                    int iReturn = internal_onDeActiveRE();
                    if (iReturn != 0)
                    {
                        LogUtils.e(TAG, "internal_onDeActiveRE failed");
                    }
                    taskItem.nTaskResultCode = iReturn;
                    break;
                
                // The subclass processes camera data on this same thread, so frame processing
                // never overlaps with the connect, record, effect and config steps in this switch.
                case OPERATION_TASK_TYPE.PROCESS_DATA:
                    internal_onProcessData(taskItem);
                    break;

                case OPERATION_TASK_TYPE.CANCEL_RECORD:
                    // iReturn is the variable declared in the DEACTIVE case; a switch body is one
                    // scope, so later cases may assign it without declaring it.
                    iReturn = internal_onCancelRecord();
                    taskItem.nTaskResultCode = iReturn;
                    break;
                    
                // internal_onSetEffect releases the list after native use; on a type mismatch
                // nothing is released and -1 is stored.
                case OPERATION_TASK_TYPE.SET_EFFECT:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof QCamEffect[])
                    {
                        QCamEffect[] ceArray = (QCamEffect[])taskItem.taskParamObj;
                        iReturn = internal_onSetEffect(ceArray);
                        
                        // 记录结果
                        taskItem.nTaskResultCode = iReturn;
                    }
                    else
                    {
                        LogUtils.e(TAG, "mCameraWorkThread SET_EFFECT err!!! input is not QCamEffect[]");
                        taskItem.nTaskResultCode = -1;
                    }
                    break;
                    
                case OPERATION_TASK_TYPE.UPDATE_EFFECT:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof QCamEffectUpdateItem[])
                    {
                        QCamEffectUpdateItem[] ceArray = (QCamEffectUpdateItem[])taskItem.taskParamObj;
                        iReturn = internal_onUpdateEffect(ceArray);
                        
                        // 记录结果
                        taskItem.nTaskResultCode = iReturn;
                    }
                    else
                    {
                        LogUtils.e(TAG, "mCameraWorkThread UPDATE_EFFECT err!!! input is not QCamEffectUpdateItem[]");
                        taskItem.nTaskResultCode = -1;
                    }
                    break;

                // On success only taskResultObj is filled. The caller reads the result array, not
                // nTaskResultCode.
                case OPERATION_TASK_TYPE.INQUIRE_EFFECT:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof QCamEffectInquiryItem[])
                    {
                        QCamEffectInquiryItem[] ceArray = (QCamEffectInquiryItem[])taskItem.taskParamObj;
                        taskItem.taskResultObj = internal_onInquireEffect(ceArray);
                    }
                    else
                    {
                        LogUtils.e(TAG, "mCameraWorkThread UPDATE_EFFECT err!!! input is not QCamEffectUpdateItem[]");
                        taskItem.nTaskResultCode = -1;
                    }
                    break;
                    
                case OPERATION_TASK_TYPE.SET_FD_PARAM:
                    // 参数检测
                    if (taskItem.taskParamObj instanceof FDParamItem)
                    {
                        FDParamItem fpi = (FDParamItem)taskItem.taskParamObj;
                        
                        // 记录结果
                        taskItem.nTaskResultCode = internal_onSetFDParam(fpi);
                    }
                    else
                    {
                        Log.e(TAG, "mCameraWorkThread SET_FD_PARAM!!! input is not FDParamItem");
                        taskItem.nTaskResultCode = -1;
                    }
                    break;
                    
                // Uses the same config ID that setConfig routes to SET_FLIP_MODE. The task
                // parameter is passed through unchecked.
                case OPERATION_TASK_TYPE.SET_FLIP_MODE:
                    // 记录结果
                    taskItem.nTaskResultCode = 
                        nativeCEBase_SetConfig(
                        mAMDV, 
                        12292, 
                        taskItem.taskParamObj);
                    break;
                    
                case OPERATION_TASK_TYPE.SET_BACKGROUND_MODE:
                    // Accepts any value whose string form is an integer, such as Integer 1 or "1".
                    // Any other value makes parseInt throw out of onClearTask, and
                    // mBackGroundStatus then keeps its old value.
                    mBackGroundStatus = Integer.parseInt(String.valueOf(taskItem.taskParamObj));
                    // 记录
                    taskItem.nTaskResultCode = 0;
                    break;
                
                case OPERATION_TASK_TYPE.SET_OT_RECT:
                    if (taskItem.taskParamObj instanceof QRect)
                    {
                        QRect rect = (QRect) taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV, 
                                12297, 
                                rect);
                    }
                    // nError stays 2 when the parameter is not a QRect.
                    taskItem.nTaskResultCode = nError;
                    break;
                    
                case OPERATION_TASK_TYPE.UNINIT_OT_HANDLE:
                    // This config receives the task item itself as its value. setConfig queues
                    // this task without a parameter.
                    nError = nativeCEBase_SetConfig(
                                       mAMDV, 
                                       12298, 
                                       taskItem);
                    
                    // 记录
                    taskItem.nTaskResultCode = nError;
                    break;
                    
                // nError starts at 2 for each item, so a value that is not a QCaptureParameters
                // stores 2 without calling native.
                case OPERATION_TASK_TYPE.SET_CAPTURE_PARAMETERS:
                    if (taskItem.taskParamObj instanceof QCaptureParameters)
                    {
                        QCaptureParameters cfg = (QCaptureParameters)taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV,
                                12302,
                                cfg);
                    }
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                // The six transform cases share one shape: a type check, then
                // nativeCEBase_SetConfig with the matching ID. Unlike internal_onSetFDParam, these
                // config calls do not take mEngineSyncObj.
                case OPERATION_TASK_TYPE.SET_3D_TRANSLATE:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        QCam3DTransformData td = (QCam3DTransformData) taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV, 
                                12305, 
                                td);
                    }
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_ROTATE:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        QCam3DTransformData td = (QCam3DTransformData) taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV, 
                                12306, 
                                td);
                    }
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_SCALE:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        QCam3DTransformData td = (QCam3DTransformData) taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV, 
                                12307, 
                                td);
                    }
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_TRANSLATE_CUR:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        QCam3DTransformData td = (QCam3DTransformData) taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV, 
                                12308, 
                                td);
                    }
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_ROTATE_CUR:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        QCam3DTransformData td = (QCam3DTransformData) taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV, 
                                12309, 
                                td);
                    }
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_SCALE_CUR:
                    if (taskItem.taskParamObj instanceof QCam3DTransformData)
                    {
                        QCam3DTransformData td = (QCam3DTransformData) taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV, 
                                12310, 
                                td);
                    }
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                case OPERATION_TASK_TYPE.SET_3D_BOUNDBOX:
                    if (taskItem.taskParamObj instanceof QCam3DBoundBoxData)
                    {
                        QCam3DBoundBoxData bd = (QCam3DBoundBoxData) taskItem.taskParamObj;
                        nError = nativeCEBase_SetConfig(
                                mAMDV, 
                                12311, 
                                bd);
                    }
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                // The state value goes to native without a type check, so any object queued by
                // setConfig(12312) reaches the native side as is.
                case OPERATION_TASK_TYPE.SET_FLIP_STATE:
                    nError = nativeCEBase_SetConfig(
                            mAMDV, 
                            12312, 
                            taskItem.taskParamObj);
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                case OPERATION_TASK_TYPE.SET_FD_ENABLE:
                    nError = nativeCEBase_SetConfig(
                            mAMDV, 
                            12314, 
                            taskItem.taskParamObj);
                    taskItem.nTaskResultCode = nError;
                    break;
                	
                case OPERATION_TASK_TYPE.SET_BACKGROUND_COLOR:
                    LogUtils.d(TAG, "OPERATION_TASK_TYPE.SET_BACKGROUND_COLOR ++ ");
                    nError = nativeCEBase_SetConfig(
                            mAMDV, 
                            12316, 
                            taskItem.taskParamObj);
                    taskItem.nTaskResultCode = nError;
                    break;
                    
                // Types not handled here, TAKE_PICTURE, STARTPREVIEW, STOPPREVIEW, PAUSERECORD,
                // RESUMERECORD and DISCONNECT among them, leave nTaskResultCode untouched.
                default:
                    break;
            }
        }
    };
    
    //--------------------------------
    // 接口方法
    //--------------------------------
    
    /**
     * 基础初始化.
     */
    boolean InitBasics(int engineType, boolean needSWEncode, String config)
    {
        // 根据配置创建
        mAMDV = nativeCEBase_Create(engineType, needSWEncode, config);
        // On failure the control thread is not started and mAMDV stays 0.
        if (mAMDV == 0)
        {
            LogUtils.e(TAG, "QCamEngine() nativeCE Create failes");
            return false;
        }
        else
        {
            // 自动启停Control Thread - 保证引擎初始化操作是一个队列执行
            autoStartControlThread();
            // With the control thread already running, the first public call queues straight away;
            // autoStartControlThread later builds a new one only when it has been stopped or
            // reports itself interrupted.
            return true;
        }
    }

    /**
     * Not implemented.
     * @param filename Output file path.
     * @param quality Image quality.
     * @return always -1.
     */
    public int capturePicture(String filename, int quality)
    {
        return -1;
    }
    
    /**
     * The reference is replaced at each connect and set to null when a disconnect releases the
     * device, so a kept reference can point to a released camera. Calls made on it here bypass
     * both task queues.
     */
    public Object getCamera()
    {
        return mCameraDevice;
    }
    
    /**
     * Purpose: Register a callback to be invoked on error or when action complete.
     * @param handler
     */
    public void setEventHandler(Handler handler)
    {
        // Receives both the control-task messages and the native events from postEventFromNative;
        // messages are handled on the thread that owns the handler's looper.
        mEventHandler = handler;
    }

    /**
     * @param cfgID The Config ID.
     * @return cfgID的配置值, 引擎未创建时返回-1.
     */
    public int getConfig(int cfgID)
    {
        // Before the engine exists, or after release, this returns -1 without calling native.
        if (mAMDV == 0)
        {
            return -1;
        }
        
        // 调用Native方法nativeCEBase_GetConfig()
        return nativeCEBase_GetConfig(mAMDV, cfgID);
    }
    
    /**
     * Runs on the caller's thread without the task queues or the engine lock, and, unlike
     * getConfig and setConfig, without a check that mAMDV is set.
     */
    public int CE3DHitTest(QPoint pt, QCam3DHitTestRes res)
    {
        return nativeCEBase_3DHitTest(mAMDV, pt, res);
    }
    
    /**
     * @param cfgID The Config ID.
     * @param cfgValue The config value.
     * @return 0代表无错, 引擎未创建时返回-1
     */
    public int setConfig(int cfgID, Object cfgValue)
    {
        // Routed IDs are queued without waiting and this returns 0 at once, so their real result
        // arrives only as arg2 of the 0x20000002 event; only the default branch returns the native
        // result directly. Example: setConfig(12297, rect) returns 0 even if native later rejects
        // the rect.
        if (mAMDV == 0)
        {
            return -1;
        }
        
        int nError = 0;
        switch (cfgID)
        {
            // All three IDs share SET_FD_PARAM. FDParamItem keeps the original ID so the camera
            // thread can pass it back to native.
            case 12289:
            case 12290:
            case 12291:
                {
                    FDParamItem fpi = new FDParamItem();
                    fpi.cfgID = cfgID;
                    fpi.cfgValue = cfgValue;
                    
                    autoStartControlThread();
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_FD_PARAM;
                    wtti.taskParamObj = fpi;
                    mControlThread.addTask("setFDParam", wtti);
                }
                break;
            // Flip mode and background status are applied on the camera thread, which owns the
            // device and reads mBackGroundStatus, so these IDs are queued instead of set directly.
            case 12292:
                autoStartControlThread();
                WorkThreadTaskItem wttiFlipMode = new WorkThreadTaskItem(false);
                wttiFlipMode.nTaskType = OPERATION_TASK_TYPE.SET_FLIP_MODE;
                wttiFlipMode.taskParamObj = cfgValue;
                mControlThread.addTask("setFlipFlag", wttiFlipMode);
                break;
            case 12296:
                autoStartControlThread();
                WorkThreadTaskItem wttiBackgroundMode = new WorkThreadTaskItem(false);
                wttiBackgroundMode.nTaskType = OPERATION_TASK_TYPE.SET_BACKGROUND_MODE;
                wttiBackgroundMode.taskParamObj = cfgValue;
                mControlThread.addTask("setBackGroundStatus", wttiBackgroundMode);
                break;
            case 12297:
                autoStartControlThread();
                WorkThreadTaskItem wttiSetOTRect = new WorkThreadTaskItem(false);
                wttiSetOTRect.nTaskType = OPERATION_TASK_TYPE.SET_OT_RECT;
                wttiSetOTRect.taskParamObj = cfgValue;
                mControlThread.addTask("setOTRect", wttiSetOTRect);
                break;
            // No parameter is attached for this ID, so cfgValue is ignored.
            case 12298:
                autoStartControlThread();
                WorkThreadTaskItem wttiUnInitOTHandle = new WorkThreadTaskItem(false);
                wttiUnInitOTHandle.nTaskType = OPERATION_TASK_TYPE.UNINIT_OT_HANDLE;
                mControlThread.addTask("uninitOTHandle", wttiUnInitOTHandle);
                break;
            case 12302:
                autoStartControlThread();
                WorkThreadTaskItem wttiSetCaptureParameters = new WorkThreadTaskItem(false);
                wttiSetCaptureParameters.nTaskType = OPERATION_TASK_TYPE.SET_CAPTURE_PARAMETERS;
                wttiSetCaptureParameters.taskParamObj = cfgValue;
                mControlThread.addTask("setCaptureParameters", wttiSetCaptureParameters);
                break;
            // From here on the cases queue on mControlThread without calling
            // autoStartControlThread first. They need the control thread to exist already.
            case 12305:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_3D_TRANSLATE;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("set3DTranslate", wtti);
                }
                break;
            case 12306:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_3D_ROTATE;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("set3DRotate", wtti);
                }
                break;
            case 12307:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_3D_SCALE;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("set3DScale", wtti);
                }
                break;
            case 12308:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_3D_TRANSLATE_CUR;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("set3DTranslateCur", wtti);
                }
                break;
            case 12309:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_3D_ROTATE_CUR;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("set3DRotateCur", wtti);
                }
                break;
            case 12310:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_3D_SCALE_CUR;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("set3DScaleCur", wtti);
                }
                break;
            case 12311:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_3D_BOUNDBOX;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("set3DBoundBox", wtti);
                }
                break;    
            case 12312:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_FLIP_STATE;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("setFlipState", wtti);
                }
                break;
            
            case 12314:
                {
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_FD_ENABLE;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("setFDEnable", wtti);
                }
                break;
            
            case 12316:
                {
                    LogUtils.d(TAG, "OPERATION_TASK_TYPE.SET_BACKGROUND_COLOR -- ");
                    WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
                    wtti.nTaskType = OPERATION_TASK_TYPE.SET_BACKGROUND_COLOR;
                    wtti.taskParamObj = cfgValue;
                    mControlThread.addTask("setBackGroundColor", wtti);
                }
                break;
            // Any other ID is set immediately on the caller's thread, without the engine lock and
            // without passing through either queue.
            default:
                nError = nativeCEBase_SetConfig(mAMDV, cfgID, cfgValue);
                break;
            
        }
        
        // 返回值
        return nError;
    }
    
    /**
     * @param ccp The camera parameters. Must not null.
     * @return 0代表无错
     * @see onDisconnect()
     */
    public int connect(QCameraConnectParam ccp)
    {
        int iReturn = 0;

        // The camera ID is not checked here: -1 passes this test and is rejected later on the
        // camera thread, where internal_onConnect returns 16385 and the CONNECT event carries it.
        if (null == ccp || ccp.sh_only_for_connect == null)
        {
            LogUtils.e(TAG, "connect error: invalid param!");
            return 16385;
        }

        // The copy is what gets queued, so changes the caller makes to ccp after this returns do
        // not reach the connect; a copy error is returned before any thread starts.
        QCameraConnectParam ccpTmp = new QCameraConnectParam();
        iReturn = QCameraUtils.CopyCameraConnectParam(ccpTmp, ccp);
        if (iReturn != 0)
        {
            return iReturn;
        }
        
        LogUtils.d(TAG, "before call connect()");
        autoStartControlThread();
        
        // 千万不能在不释放CameraObject的情况下多次连接
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
        wtti.nTaskType = OPERATION_TASK_TYPE.CONNECT;
        wtti.taskParamObj = ccpTmp;
        mControlThread.addTask("connect", wtti);
        
        LogUtils.d(TAG, "end call connect()");
        // Returns 0 once the task is queued; the open result, such as 16385 for a second connect,
        // arrives only as arg2 of the CONNECT event.
        return 0;
    }
    
    /**
     * time-sharing, for switchCamera
     * @param ccp
     * @return
     */
    public int connectForSwitchCam(QCameraConnectParam ccp)
    {
        int iReturn = 0;

        // Unlike connect, an iCameraID of -1 is rejected here. The switch path needs an explicit
        // camera ID.
        if ((null == ccp) || (ccp.sh_only_for_connect == null) || (-1 == ccp.iCameraID))
        {
            LogUtils.e(TAG, "connect error: invalid param!");
            return 16385;
        }

        QCameraConnectParam ccpTmp = new QCameraConnectParam();
        iReturn = QCameraUtils.CopyCameraConnectParam(ccpTmp, ccp);
        if (iReturn != 0)
        {
            return iReturn;
        }
        
        autoStartControlThread();
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
        wtti.nTaskType = OPERATION_TASK_TYPE.CONNECT_FOR_SWITCH;
        wtti.taskParamObj = ccpTmp;
        mControlThread.addTask("connect", wtti);
        
        return 0;
    }

    /**
     * These on* helpers run on the control thread. Each forwards one operation to the camera
     * thread as a synchronous item and blocks until it completes, so camera and native calls stay
     * serialized on one thread. They need mCameraWorkThread, which onConnect creates and
     * onDisconnect clears.
     */
    protected int onStartPreviewForSwitchCam(QCameraDisplayParam cdp)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.STARTPREVIEW_FOR_SWITCH;
        wtti.taskParamObj = cdp;
        mCameraWorkThread.addTask("InternalConnect", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }

    protected int onSetOTRect(QRect rect)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_OT_RECT;
        wtti.taskParamObj = rect;
        mCameraWorkThread.addTask("SetOTRect", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }

    protected int onSetCaptureParameters(QCaptureParameters cfg)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_CAPTURE_PARAMETERS;
        wtti.taskParamObj = cfg;
        mCameraWorkThread.addTask("SetCaptureParameters", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }

    protected int onUnInitOTHandle()
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.UNINIT_OT_HANDLE;
        mCameraWorkThread.addTask("UnInitOTHandle", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }

    /**
     * nTaskType must be one of the six transform codes; the camera thread sends each to native
     * with its own config ID, so passing another code would run that code's case instead.
     */
    protected int onSet3DTransform(int nTaskType, QCam3DTransformData td)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = nTaskType;
        wtti.taskParamObj = td;
        mCameraWorkThread.addTask("Set3DTransform", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }

    protected int onSet3DBoundBox(QCam3DBoundBoxData bd)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_3D_BOUNDBOX;
        wtti.taskParamObj = bd;
        mCameraWorkThread.addTask("Set3DBoundBox", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }

    protected int onSetFlipState(Object state)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_FLIP_STATE;
        wtti.taskParamObj = state;
        mCameraWorkThread.addTask("SetFlipState", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }

    protected int onSetFDEnable(Object enable)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_FD_ENABLE;
        wtti.taskParamObj = enable;
        mCameraWorkThread.addTask("SetFDEnable", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }

    protected int onSetBackGroundColor(Object color)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_BACKGROUND_COLOR;
        wtti.taskParamObj = color;
        mCameraWorkThread.addTask("SetBackGroundColor", wtti);
        
        wtti.waitDone();
        return wtti.nTaskResultCode;
    }
    
    /**
     * Useful for switch camera device.
     * @param cdp - The display parameters.
     * @return 0 on success, 2 on invalid param, else the copy error.
     * @see onStopPreview();
     */
    public int startPreviewForSwitchCam(boolean throwToWorkThread, QCameraDisplayParam cdp)
    {
        // 校验
        if (null == cdp || null == cdp.viewPort || null == cdp.sh_only_for_preview)
        {
            LogUtils.e(TAG, "startPreviewForSwitchCam error: invalid param");
            return 2;
        }
        
        QCameraDisplayParam cdpTmp = new QCameraDisplayParam();
        int iError = QCameraUtils.CopyCameraDisplayParam(cdpTmp, cdp);
        if (iError != 0)
        {
            return iError;
        }
        
        autoStartControlThread();
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.STARTPREVIEW_FOR_SWITCH;
        wtti.taskParamObj = cdp;
        mControlThread.addTask("startPreviewForSwitch", wtti);
        
        wtti.waitDone();

        // Returns 0 after waiting; the preview result reaches only arg2 of the
        // STARTPREVIEW_FOR_SWITCH event.
        return 0;
    }
    
    /**
     * This method is asynchronous and returns 0 once the task is queued. The camera thread is kept
     * alive for the following CONNECT_FOR_SWITCH.
     */
    public int disconnectForSwitchCam()
    {
        autoStartControlThread();
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
        wtti.nTaskType = OPERATION_TASK_TYPE.DISCONNECT_FOR_SWITCH;
        mControlThread.addTask("switch_cam_disconnect", wtti);
        
        return 0;
    }

    /**
     * @return 0
     * @see onDisconnect() - implement this and not throw exception.
     */
    public int disconnect()
    {
        // 等待完成.
        LogUtils.d(TAG, "before call disconnect()");
        autoStartControlThread();
        
        // The item is waited on, so when this returns the device has been released and the camera
        // thread dropped, and a following connect builds a fresh camera thread.
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.DISCONNECT;
        mControlThread.addTask("disconnect", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call disconnect()");
        return 0;
    }
    
    /**
     * Teardown runs on the caller's thread, not through the queue. The order is: stop recording,
     * stop preview, release the camera and its thread, stop the control thread, and only then
     * destroy the native engine. After this, mAMDV is 0, so getConfig and setConfig return -1 and
     * getRecordDuration returns 0.
     */
    public void release()
    {
        // 停止录制
        onStopRecording();
        
        // 停止显示
        if (mIsPreviewOn)
        {
            onStopPreview();
        }
        
        // 关闭资源
        onDisconnect();
        
        stopCameraThread();
        
        // Control Thread线程退出.
        stopControlThread();
        
        // 释放Obj. - 退出Control线程之后
        if (0 != mAMDV)
        {
            LogUtils.d(TAG, "before call nativeCE_UnInit()");
            nativeCEBase_Destroy(mAMDV);
            LogUtils.d(TAG, "after call nativeCE_UnInit()");
            mAMDV = 0;
        }
        
        // 变量重置
        mCCP = null;
        mCDP = null;
        mCEP = null;
        mIsPreviewOn = false;
        
        // mEngineSyncObj becomes null. Any later synchronized block on it throws
        // NullPointerException, so no engine operation may run after release.
        mEngineSyncObj = null;
        mCameraWorkThread = null;
        mControlThread = null;
        mControlThreadCB = null;
        mEventHandler = null;
    }

    /**
     * @param cdp 待更新的Display参数.
     * @param fp  待更新的PIP Frame参数.
     * @return    0代表无错, 参数无效时返回-1.
     */
    public int updateDisplayParam(QCameraDisplayParam cdp, QPIPFrameParam fp)
    {
        // 参数检测
        if (null == cdp || null == mCDP)
        {
            // A null mCDP means no display parameters are held yet, so there is no surface holder
            // to compare against and nothing is queued.
            return -1;
        }
        
        DisplayUpdateItem rui = new DisplayUpdateItem();
        rui.protectREOperation = true;
        rui.cdp = new QCameraDisplayParam();
        
        int iResult = QCameraUtils.CopyCameraDisplayParam(rui.cdp, cdp);
        if (iResult != 0)
        {
            return iResult;
        }
        
        // 深拷贝
        if (null != fp)
        {
            // Duplicated so the control thread can uninit its own copy after the update without
            // touching the caller's fp.
            rui.fp = fp.duplicate();
        }
        
        // 判断下Display参数是否发生变化
        if (cdp.sh_only_for_preview.equals(mCDP.sh_only_for_preview))
        {
            // Same surface holder: the update is queued without waiting, so this can return before
            // the display changes, and its result reaches only the event.
            autoStartControlThread();
            
            WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
            wtti.nTaskType = OPERATION_TASK_TYPE.UPDATE_DISPLAY_WITHOUT_SH;
            wtti.taskParamObj = rui;
            mControlThread.addTask("Update Display without SH", wtti);
        }
        else
        {
            // SH参数发生变化，RE需要重新激活.
            autoStartControlThread();
            
            // Different surface holder: the caller waits for the whole deactivate-then-activate
            // sequence on the camera thread before this returns.
            WorkThreadTaskItem wtti = new WorkThreadTaskItem(false);
            wtti.nTaskType = OPERATION_TASK_TYPE.RE_ACTIVE_RENDER_ENGINE;
            wtti.taskParamObj = rui;
            mControlThread.addTask("ReActive Render Engine", wtti);
            
            wtti.waitDone();
        }
        
        // iResult is the copy result, which is 0 at this point; the update's own result reaches
        // only arg2 of the event.
        return iResult;
    }

    /**
     * This call waits for the task and always returns 0. The capture result is arg2 of the event.
     * TakPicItem.quality keeps its default of 90.
     */
    public int takePicture(String filePath, boolean front) {
        autoStartControlThread();

        TakPicItem cfg = new TakPicItem();
        cfg.path = filePath;
        cfg.front = front;

        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.TAKE_PICTURE;
        wtti.taskParamObj = cfg;
        mControlThread.addTask("takePicture", wtti);

        wtti.waitDone();

        LogUtils.d(TAG, "after call takePicture()");
        return 0;
    }
    
    /**
     * Start video preview.
     * @param throwToWorkThread - passed as the task item's sync flag.
     * @param cdp - The display parameters.
     * @return 0 on success, 2 on invalid param, else the copy error.
     */
    public int startPreview(boolean throwToWorkThread, QCameraDisplayParam cdp)
    {
        // 校验
        if (null == cdp || null == cdp.viewPort || null == cdp.sh_only_for_preview)
        {
            LogUtils.e(TAG, "startPreivew error: invalid param");
            return 2;
        }
        
        QCameraDisplayParam cdpTmp = new QCameraDisplayParam();
        int iError = QCameraUtils.CopyCameraDisplayParam(cdpTmp, cdp);
        if (iError != 0)
        {
            return iError;
        }
        
        LogUtils.d(TAG, "before call startPreview()");
        autoStartControlThread();
        
        // The display parameters reach the subclass through the control thread; this call waits on
        // the item before returning.
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.STARTPREVIEW;
        wtti.taskParamObj = cdp;
        mControlThread.addTask("startPreview", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call startPreview()");

        // The preview outcome is reported as arg2 of the STARTPREVIEW event, not returned; 2 here
        // means only that validation failed before queueing.
        return 0;
    }
    
    /**
     * Stop video preview.
     * @return 0
     * @see onStartPreview()
     */
    public int stopPreview(boolean throwToWorkThread)
    {    
        LogUtils.d(TAG, "before call stopPreview()");
        // Returns early when preview is off. The flag is cleared before queueing, so a second call
        // cannot queue another stop.
        if (!mIsPreviewOn)
        {
            return 0;
        }
        
        mIsPreviewOn = false;
        autoStartControlThread();
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.STOPPREVIEW;
        mControlThread.addTask("stopPreview", wtti);
        
        wtti.waitDone();
        
        LogUtils.d(TAG, "after call stopPreview()");

        return 0;
    }
    
    /**
     * Purpose: 开始录制文件.
     */
    public int startRecording(boolean throwToWorkThread, QCameraExportParam cep, QPIPSourceMode sm)
    {
        // Returns 2 for a null cep. cep and sm are copied so later changes by the caller do not
        // reach the queued task.
        if (null == cep) 
        {
            return 2;
        }
        
        QCameraExportParam cepTmp = new QCameraExportParam();
        int iResult = QCameraUtils.CopyCameraExportParam(cepTmp, cep);
        if (iResult != 0)
        {
            LogUtils.e(TAG, "startRecoring err: copy cep fails");
            return iResult;
        }
        
        QPIPSourceMode smTmp = null;
        if (null != sm)
        {
            smTmp = new QPIPSourceMode(sm);
        }
        
        RecordStartItem rsi = new RecordStartItem();
        rsi.cep = cepTmp;
        rsi.sm = smTmp;
        
        LogUtils.d(TAG, "before call startRecording()");
        autoStartControlThread();

        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.STARTRECORD;
        wtti.taskParamObj = rsi;
        mControlThread.addTask("startRecord", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call startRecording()");
        // Returns 0 once the task is done; a native start failure, or -1 from a bad export path,
        // appears only in the STARTRECORD event.
        return 0;
    }

    /**
     * There is no validation: a null sm is queued as a null parameter and reaches native as null
     * without the engine lock.
     */
    public int pauseRecording(boolean throwToWorkThread, QPIPSourceMode sm)
    {
        QPIPSourceMode smTmp = null;
        if (null != sm)
        {
            smTmp = new QPIPSourceMode(sm);
        }
        
        LogUtils.d(TAG, "before call pauseRecording()");
        autoStartControlThread();

        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.PAUSERECORD;
        wtti.taskParamObj = smTmp;
        mControlThread.addTask("pauseRecord", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call pauseRecording()");
        return 0;
    }
    
    /**
     * EUC is forwarded unchanged to native as its second argument. A null sm is passed through as
     * null.
     */
    public int resumeRecording(boolean throwToWorkThread, int EUC, QPIPSourceMode sm)
    {
        LogUtils.d(TAG, "before call resumeRecording()");
        autoStartControlThread();

        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.RESUMERECORD;
        RecordResumeItem rri = new RecordResumeItem();
        rri.EUC = EUC;
        if (null != sm)
        {
            rri.sm = new QPIPSourceMode(sm);
        }
        wtti.taskParamObj = rri;
        mControlThread.addTask("resumeRecord", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call resumeRecording()");
        return 0;
    }
    
    /**
     * Purpose: 停止录制文件.
     */
    public int stopRecording(boolean throwToWorkThread)
    {
        LogUtils.d(TAG, "before call stopRecording()");
        autoStartControlThread();

        // Valid before any start: onStopRecording then finds mCEP null and the STOPRECORD event
        // carries -1.
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.STOPRECORD;
        mControlThread.addTask("stopRecord", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call stopRecording()");

        return 0;
    }
    
    /**
     * Purpose: 取消录制文件.
     */
    public int cancelRecording(boolean throwToWorkThread)
    {
        LogUtils.d(TAG, "before call cancelRecording()");
        autoStartControlThread();

        // Before connect, or after disconnect, the CANCEL_RECORD event carries -1 because no
        // camera thread exists.
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.CANCEL_RECORD;
        mControlThread.addTask("cancelRecord", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call cancelRecording()");
        
        return 0;
        
    }

    /**
     * @return The duration of the recording.
     *         When the engine is not created, return 0;
     */
    public int getRecordDuration()
    {
        if (0 == mAMDV)
        {
            return 0;
        }
        
        return nativeCEBase_GetRecordDuration(mAMDV);
    }

    /**
     * @param status - The record status.
     * @return the native result.
     */
    public int getRecordStatus(QRecorderStatus status)
    {
        // Unlike getRecordDuration, mAMDV is passed to native even when it is 0.
        return nativeCEBase_GetRecordStatus(mAMDV, status);
    }

    /**
     * Empty or null lists are rejected with -1. The deep copy is released on the camera thread
     * after native has used it, so the caller's array is never released.
     */
    public int setEffect(boolean throwToWorkThread, QCamEffect[] ceArray)
    {
        if (ceArray == null || ceArray.length == 0)
        {
            return -1;
        }
        
        // 深拷贝
        QCamEffect[] sourceList = QCameraUtils.DuplicateEffectList(ceArray);
        
        LogUtils.d(TAG, "before call setEffect()");
        autoStartControlThread();
    	
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_EFFECT;
        wtti.taskParamObj = sourceList;
        mControlThread.addTask("setEffect", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call setEffect()");
        return 0;
    }
    
    public int updateEffect(boolean throwToWorkThread, QCamEffectUpdateItem[] ceArray)
    {
        // Empty or null lists return -1 without queueing; otherwise this returns 0 whatever native
        // reports.
        if (ceArray == null || ceArray.length == 0)
        {
            return -1;
        }
        
        // 深拷贝
        QCamEffectUpdateItem[] sourceList =
            QCameraUtils.DuplicateEffectUpdateList(ceArray);
        
        LogUtils.d(TAG, "before call updateEffect()");
        autoStartControlThread();
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.UPDATE_EFFECT;
        wtti.taskParamObj = sourceList;
        mControlThread.addTask("updateEffect", wtti);
        
        wtti.waitDone();
        LogUtils.d(TAG, "after call updateEffect()");
        return 0;
    }
    
    /**
     * 询问特效的属性范围
     * @param throwToWorkThread - passed as the task item's sync flag; only then the result is returned.
     * @param ceArray - 询问的特效列表
     * @return 查询结果, 或null
     */
    public QCamEffectInquiryResult[] inquireEffect(boolean throwToWorkThread, QCamEffectInquiryItem[] ceArray)
    {
        if (ceArray == null || ceArray.length == 0)
        {
            return null;
        }
        
        // 深拷贝
        QCamEffectInquiryItem[] stList =
            QCameraUtils.DuplicateEffectInquiryList(ceArray);
        
        autoStartControlThread();
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(throwToWorkThread);
        wtti.nTaskType = OPERATION_TASK_TYPE.INQUIRE_EFFECT;
        wtti.taskParamObj = stList;
        mControlThread.addTask("inquireEffect", wtti);
        
        wtti.waitDone();
        
        // Only a synchronous item is known to have its result filled in after waitDone. Otherwise
        // null is returned even when the query succeeded.
        if (true != throwToWorkThread)
        {
            return null;
        }
        
        // 返回值处理
        QCamEffectInquiryResult[] crResultList =
            (QCamEffectInquiryResult[])wtti.taskResultObj;
        return crResultList;
    }
    
    /**
     * Replacing or clearing the observer affects the next call to onAudioSourcePacket; the field
     * is read and written without locking.
     */
    public int setAudioSourceObserver(AudioSourceObserver o)
    {
        mAudioSourceObserver = o;
        return 0;
    }
    
    /**
     * Dropped when no observer is set.
     */
    protected void onAudioSourcePacket(byte[] buffer) 
    {
        if (null != mAudioSourceObserver)
        {
            mAudioSourceObserver.onSourcePacket(buffer);
        }
    }

    /**
     * Set the listener to get current background music information.
     * 
     * @param listener: the listener to get current background music information.
     */
    public void setQCamBgMusicInfoObserver(QCamBgMusicInfoObserver listener) {
        mCamBgMusicInfoObserver = listener;
    }
    
    /**
     * Read current background music information. 
     * @param infoOut
     * @return -1 when no observer is set.
     */
    protected int readBgMusicInfo(QCamBgMusicInfo infoOut) {
        int retCode = -1;
        
        if (null != mCamBgMusicInfoObserver)
        {
            retCode = mCamBgMusicInfoObserver.readCurrentBgMusicInfo(infoOut);
        }
        
        return retCode;
    }
    
    //-------------------------------------
    // 内部接口
    //-------------------------------------
    
    protected void setCameraFPS(Camera.Parameters cameraParams) {
        // Only the Parameters object is changed; the range takes effect on the device only once
        // the caller applies these parameters to the camera.
        if (null == cameraParams)
        {
            return;
        }

        try {
            List<int[]> rangeList = cameraParams.getSupportedPreviewFpsRange();
        
            // For the front camera the loop keeps the range with the highest maximum. Because the
            // test is ">=", a later entry wins a tie. A fixed range (min == max) only moves
            // iMinIndex, while a variable range moves both indexes, so a variable range is chosen
            // over any fixed one. Example: with [15000,15000], [15000,30000], [30000,30000], the
            // pass ends with iMaxIndex=1 and iMinIndex=2, and 15000..30000 is set. If mCCP is null
            // this dereference throws, the catch below logs it, and no range is set.
            if (mCCP.iCameraID == FRONT_CAMERA)
            {
                // SEEKING SUPPORT RANGE WITH MAX FPS
                if (null != rangeList) { 
                    int range = 0;
                    int iMinIndex = -1;
                    int iMaxIndex = -1;
                    for (int i = 0; i < rangeList.size(); i++) { 
                        final int[] pair = rangeList.get(i); 
                        if (pair[1] >= range) { 
                            range = pair[1];
                            if (pair[1] == pair[0])
                            {
                                iMinIndex = i;
                            }
                            else
                            {
                                iMaxIndex = i;
                                iMinIndex = iMaxIndex;
                            }
                        } 
                    }
                    // An empty list leaves both indexes at -1, and no range is set.
                    if (-1 != iMaxIndex)
                    {
                        int[] range2 = rangeList.get(iMaxIndex);
                        cameraParams.setPreviewFpsRange(range2[MIN_FPS_IDX], range2[MAX_FPS_IDX]);
                    }
                    else if (-1 != iMinIndex)
                    {
                        // Reached when every range seen was fixed, with minimum equal to maximum;
                        // the fixed range with the highest value is used, the later one on a tie.
                        int[] range2 = rangeList.get(iMinIndex);
                        cameraParams.setPreviewFpsRange(range2[MIN_FPS_IDX], range2[MAX_FPS_IDX]);
                    }
                }
            }
            else
            {
                // For the back camera the first range whose minimum is at least 30000 is taken.
                // The values are fps scaled by 1000, so this means 30 fps. Later ranges with the
                // same minimum only narrow the maximum. A later range with a larger minimum leaves
                // the choice unchanged.
                if (null != rangeList)
                {
                    int   idxInterMax   = -1;
                    long  iFpsRangMax   = 0;
                    int   iMinRang      = 30000;
                    int   iMaxRang      = 0;

                    for (int[] arr : rangeList)
                    {
                        // iMaxRang == 0 means nothing is chosen yet. The first qualifying range
                        // sets both bounds. After that, only a range with the same minimum and a
                        // smaller maximum replaces the maximum.
                        if (arr[MIN_FPS_IDX] >= iMinRang)
                        {
                            if (iMaxRang == 0)
                            {
                                iMinRang    = arr[MIN_FPS_IDX];
                                iMaxRang    = arr[MAX_FPS_IDX];
                            }
                            else if ((iMinRang == arr[MIN_FPS_IDX]) && (iMaxRang > arr[MAX_FPS_IDX]))
                            {
                                // 找范围较小的一个.
                                iMaxRang    = arr[MAX_FPS_IDX];
                            }
                        }
                        
                        // 记录 MINFPS * MAXFPS 最大的区间
                        if (iFpsRangMax < (arr[MIN_FPS_IDX] * arr[MAX_FPS_IDX]))
                        {
                            // Fallback candidate: the range with the largest product of minimum
                            // and maximum. Example: [15000,15000] gives 225000000 and
                            // [15000,30000] gives 450000000, so the second is kept when no range
                            // reaches a minimum of 30000.
                            iFpsRangMax = arr[MIN_FPS_IDX] * arr[MAX_FPS_IDX];
                            // indexOf compares arrays by identity, so it returns this element's
                            // own position in the list.
                            idxInterMax = rangeList.indexOf(arr);
                        }
                    }
                    
                    // 不满足区间大小, 设置最大FPS
                    int iRangLen = rangeList.size();
                    // Used only when no range had a minimum of 30000 or more, which leaves
                    // iMaxRang at 0.
                    if ((iMaxRang == 0) && (idxInterMax != -1) && (idxInterMax < iRangLen))
                    {
                        iMinRang = rangeList.get(idxInterMax)[MIN_FPS_IDX];
                        iMaxRang = rangeList.get(idxInterMax)[MAX_FPS_IDX];
                    }
                    
                    // 设置帧率区间
                    if (iMaxRang != 0)
                    {
                        // Example: with [15000,30000], [30000,30000], [30000,60000], the second
                        // entry is the first with a minimum of at least 30000, giving
                        // 30000..30000; the third has the same minimum but a larger maximum, so it
                        // is skipped.
                        cameraParams.setPreviewFpsRange(iMinRang, iMaxRang);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Any exception from the parameter calls ends negotiation here, so the Parameters
            // object keeps whatever preview fps range it already had.
            LogUtils.e(TAG, "setCameraFPS negotiate FPS exception");
        }
    }
    
    /**
     * Native events are forwarded unchanged as what, arg1, arg2 and obj. They are dropped when no
     * handler is set.
     */
    protected void postEventFromNative(int nEvent, int iExtraValue, int dwEventExtraInfo, Object objKeepRef)
    {
        if (null != mEventHandler)
        {
            Message msg = mEventHandler.obtainMessage(nEvent, iExtraValue, dwEventExtraInfo, objKeepRef);
            mEventHandler.sendMessage(msg);
        }
    }
    
    /**
     * Subclass hooks. These four are called on the control thread; onStopPreview is also called
     * from release on the caller's thread and from onDisconnect.
     */
    protected abstract int onStartPreview(QCameraDisplayParam cdp);
    protected abstract int onStopPreview();
    protected abstract int onStopPreviewForSwitchCam();
    protected abstract int onTakePicture(TakPicItem cfg);

    protected abstract int internal_onStartPreviewForSwitchCam(QCameraDisplayParam cdp);
    /**
     * Receives the whole item because it must store nTaskResultCode itself; the
     * RE_ACTIVE_RENDER_ENGINE task reads that code after waitDone.
     */
    protected abstract void internal_onActiveRE(WorkThreadTaskItem taskItem);
    /**
     * Also receives the whole item; this class stores no result for PROCESS_DATA.
     */
    protected abstract void internal_onProcessData(WorkThreadTaskItem taskItem);
    
    /**
     * Interrupts and drops the camera thread. A later connect creates a new one.
     */
    protected void stopCameraThread()
    {
        if (mCameraWorkThread != null)
        {
            mCameraWorkThread.interrupt();
            mCameraWorkThread = null;
        }
    }
    
    /**
     * A later public call that goes through autoStartControlThread builds a new control thread.
     */
    protected void stopControlThread()
    {
        // Control Thread线程退出.
        if (mControlThread != null)
        {
            mControlThread.interrupt();
            mControlThread = null;
        }
    }
    
    /**
     * 保证了ControlThread一定启动.
     */
    protected void autoStartControlThread()
    {
        // A thread that reports itself interrupted is replaced by a new one, not reused.
        if ((null == mControlThread) || mControlThread.isInterrupted())
        {
            // Launch Control Task working threads
            mControlThread = new WorkThread(mControlThreadCB, CONTROL_T_NAME);
            
            // The control thread runs at foreground priority, while onConnect starts each camera
            // thread at default priority.
            mControlThread.setOSThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
            mControlThread.setIdleMode(1);
            mControlThread.start();
            LogUtils.d(TAG, "autoStartControlThread run");
        }
    }
    
    /**
     * This runs on the control thread. The export directory is created first. A path without a
     * parent directory makes getParentFile return null, and the resulting exception gives -1.
     */
    protected int onStartRecording(RecordStartItem rsi)
    {
        if ((null == rsi) || (null == rsi.cep))
        {
            return -1;
        }
        
        int iError = 0;
        
        File exportFile = null;
        try {
            exportFile = new File(rsi.cep.exportFilePath);
        	
            File ExportDir = exportFile.getParentFile();
            if( !ExportDir.exists() )
            {
                ExportDir.mkdirs();
            }
        }
        catch(Exception ex)
        {
            return -1;
        }
        
        // 软录还是硬录?
        if (rsi.cep.videoCodecType == 0)
        {
            // Software path: the parameters are copied into mCEP before the native call, so
            // onStopRecording takes this same path later, even if the start fails.
            if (null == mCEP)
            {
                mCEP = new QCameraExportParam();
            }
            QCameraUtils.CopyCameraExportParam(mCEP, rsi.cep);
            
            synchronized(mEngineSyncObj)
            {
                iError = nativeCEBase_StartRecord(mAMDV, mCEP, rsi.sm);
                if (iError != 0)
                {
                    LogUtils.e(TAG, "onStartRecording native startRecord fails");
                }
            }
        }
        else
        {
            // 交由mCameraWorkThread录制
            WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
            wtti.nTaskType = OPERATION_TASK_TYPE.STARTRECORD;
            wtti.taskParamObj = rsi;
            mCameraWorkThread.addTask("startRecord", wtti);
            
            wtti.waitDone();
            iError = wtti.nTaskResultCode;
        }
        
        return iError;
    }
    
    protected int onPauseRecording(QPIPSourceMode sm)
    {
        int iError;
        // The lock is taken only when sm is given. A null sm goes to native unlocked.
        if (null != sm)
        {
            synchronized(mEngineSyncObj)
            {
                iError = nativeCEBase_PauseRecord(mAMDV, sm);
            }
        }
        else
        {
            iError = nativeCEBase_PauseRecord(mAMDV, null);
        }
        
        return iError;
    }
    
    protected int onResumeRecording(RecordResumeItem rri)
    {
        int iError;
        
        // A null rri returns -1; otherwise sm decides locking the same way as in onPauseRecording.
        if (null == rri)
        {
            return -1;
        }
        
        if (null != rri.sm)
        {
            synchronized(mEngineSyncObj)
            {
                iError = nativeCEBase_ResumeRecord(mAMDV, rri.EUC, rri.sm);
            }
        }
        else
        {
            iError = nativeCEBase_ResumeRecord(mAMDV, rri.EUC, null);
        }
        
        return iError;
    }
    
    /**
     * Returns -1 when no recording was ever started, because mCEP is null. mCEP.videoCodecType
     * picks the same thread the start used. release calls this directly, outside the queue.
     */
    protected int onStopRecording()
    {
        int iError;
        
        if (mCEP == null)
        {
            return -1;
        }
        
        // 软录还是硬录?
        if (mCEP.videoCodecType == 0)
        {
            // Taken under the same lock as the software start, so stop and start cannot run in
            // native at the same time.
            synchronized(mEngineSyncObj)
            {
                iError = nativeCEBase_StopRecord(mAMDV);
            }
        }
        else if (null == mCameraWorkThread)
        {
            // 无相机线程
            iError = -1;
        }
        else
        {
            // 交由mCameraWorkThread停止录制
            WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
            wtti.nTaskType = OPERATION_TASK_TYPE.STOPRECORD;
            mCameraWorkThread.addTask("stopRecord", wtti);
            
            wtti.waitDone();
            // Returns 0 without reading the result that internal_onStopRecord stored in the item.
            iError = 0;
        }
        
        return iError;
    }
    
    /**
     * Returns -1 for a null flag or when no camera thread exists, that is, before connect or after
     * disconnect. Otherwise it waits for the camera thread and returns 0 whatever the native
     * result.
     */
    protected int onSetFlipFlag(Object fFlip)
    {
        if (fFlip == null)
        {
            return -1;
        }
        
        if (null == mCameraWorkThread)
        {
            // 无相机线程, 无法调用
            return  -1;
        }
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_FLIP_MODE;
        wtti.taskParamObj = fFlip;
        mCameraWorkThread.addTask("SetFlipFlag", wtti);
        
        wtti.waitDone();
        
        return 0;
    }

    /**
     * The status is written on the camera thread, the same thread that reads it in
     * DISCONNECT_FOR_SWITCH.
     */
    protected int onSetBackGroundStatus(Object flag) {
        if (flag == null)
        {
            return -1;
        }
        
        if (null == mCameraWorkThread)
        {
            // 无相机线程, 无法调用
            return  -1;
        }
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_BACKGROUND_MODE;
        wtti.taskParamObj = flag;
        mCameraWorkThread.addTask("SetBackGroundStatus", wtti);
        
        wtti.waitDone();
        
        return 0;
    }
    
    /**
     * Each connect creates its own camera thread at default priority. onDisconnect interrupts and
     * drops it. The actual open runs on that thread while this control-thread call blocks.
     */
    protected int onConnect(QCameraConnectParam ccp)
    {
        // 启动相机线程来处理相机连接
        int iReturn = 0;
        
        mCameraWorkThread = new WorkThread(mCameraWorkCB, CAMERA_T_NAME);
        
        mCameraWorkThread.setOSThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        mCameraWorkThread.start();

        // 同步调用CameraWorkThread的连接处理
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.CONNECT;
        wtti.taskParamObj = ccp;
        mCameraWorkThread.addTask("InternalConnect", wtti);
        
        wtti.waitDone();
        // The open result: 16385 for invalid parameters or an already open device, -1 for other
        // failures, or otherwise the result of setBasicConfigOnConnect.
        iReturn = wtti.nTaskResultCode;
        
        return iReturn;
    }
    
    protected int onConnectForSwitchCam(QCameraConnectParam ccp)
    {
        int iReturn = 0;
        
        // Needs the camera thread kept by the switch disconnect; unlike onConnect, it creates
        // none.
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.CONNECT_FOR_SWITCH;
        wtti.taskParamObj = ccp;
        mCameraWorkThread.addTask("InternalConnect", wtti);
        
        wtti.waitDone();
        iReturn = wtti.nTaskResultCode;
        
        return iReturn;
    }
    
    /**
     * Preview is stopped before the camera is released. Release happens under mEngineSyncObj so no
     * locked camera-thread operation sees the device half released. Only then is the camera thread
     * interrupted. Called from the control thread and directly from release.
     */
    protected int onDisconnect()
    {
        LogUtils.d(TAG, "enter onDisconnect()");
        
        if (mIsPreviewOn)
        {
            onStopPreview();
        }
      
        PerfBenchmark.startBenchmark(BENCHMARK_CAM_DISCONNECT);
        
        // 释放CameraObject
        if (mCameraDevice != null) {
            synchronized(mEngineSyncObj)
            {
                mCameraDevice.release();
                mCameraDevice = null;
            }
        }
        
        if (null != mCameraWorkThread)
        {
            mCameraWorkThread.interrupt();
            mCameraWorkThread = null;
        }
        
        PerfBenchmark.endBenchmark(BENCHMARK_CAM_DISCONNECT);
        
        LogUtils.d(TAG, "exit onDisconnect()");
        return 0;
    }
    
    /**
     * The steps run in order: suspend rendering (only in the background), stop preview for the
     * switch, then release the device. Unlike onDisconnect, the camera thread stays for the next
     * connect. Nothing happens when there is no device or no camera thread.
     */
    protected int onDisconnectForSwitchCam()
    {
        if (mCameraDevice != null && mCameraWorkThread != null)
        {
            WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
            wtti.nTaskType = OPERATION_TASK_TYPE.DISCONNECT_FOR_SWITCH;
            mCameraWorkThread.addTask("InternalDisConnect", wtti);
            
            wtti.waitDone();
            
            // Runs on the control thread after the camera thread has finished the suspend step, so
            // in the background the subclass stops the preview with rendering already suspended.
            onStopPreviewForSwitchCam();
            
            synchronized(mEngineSyncObj)
            {
                PerfBenchmark.startBenchmark(BENCHMARK_CAM_DISCONNECT);
                
                // 释放CameraObject
                if (mCameraDevice != null)
                {
                    mCameraDevice.release();
                    mCameraDevice = null;
                }
                
                PerfBenchmark.endBenchmark(BENCHMARK_CAM_DISCONNECT);
            }
        }
        
        return 0;
    }
    
    protected int onCancelRecord()
    {
        if (null == mCameraWorkThread)
        {
            // 无相机线程, 无法调用
            return  -1;
        }
        
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.CANCEL_RECORD;
        mCameraWorkThread.addTask("onCancelRecord", wtti);
        
        wtti.waitDone();
        return 0;
    }
    
    protected int onSetEffect(QCamEffect[] ceArray)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_EFFECT;
        wtti.taskParamObj = ceArray;
        mCameraWorkThread.addTask("setEffect", wtti);
        
        wtti.waitDone();
        
        return 0;
    }
    
    /**
     * The list is released after the native call whatever the result. It is the deep copy made by
     * setEffect.
     */
    protected int internal_onSetEffect(QCamEffect[] ceArray)
    {
        int result;
    	
        synchronized(mEngineSyncObj)
        {
            result = nativeCEBase_SetEffect(mAMDV, ceArray);
        }
        
        // 释放特效资源
        QCameraUtils.ReleaseEffectList(ceArray);
        
        return result;
    }
    
    protected int onUpdateEffect(QCamEffectUpdateItem[] ceArray)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.UPDATE_EFFECT;
        wtti.taskParamObj = ceArray;
        mCameraWorkThread.addTask("updateEffect", wtti);
        
        wtti.waitDone();
        return 0;
    }
    
    protected QCamEffectInquiryResult[] onInquireEffect(QCamEffectInquiryItem[] ceArray)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.INQUIRE_EFFECT;
        wtti.taskParamObj = ceArray;
        mCameraWorkThread.addTask("inquireEffect", wtti);
        
        wtti.waitDone();
        
        // Null when the camera thread rejected the parameter type or native returned null.
        QCamEffectInquiryResult[] resList = (QCamEffectInquiryResult[]) wtti.taskResultObj;
        return resList;
    }

    protected int onSetFDParam(FDParamItem fpi)
    {
        WorkThreadTaskItem wtti = new WorkThreadTaskItem(true);
        wtti.nTaskType = OPERATION_TASK_TYPE.SET_FD_PARAM;
        wtti.taskParamObj = fpi;
        mCameraWorkThread.addTask("setFDParam", wtti);
        
        wtti.waitDone();
        
        return 0;
    }
    
    protected int internal_onUpdateEffect(QCamEffectUpdateItem[] ceArray)
    {
        int result;
        synchronized(mEngineSyncObj)
        {
            result = nativeCEBase_UpdateEffect(mAMDV, ceArray);
        }
        
        return result;
    }

    protected int internal_onSetFDParam(FDParamItem fpi)
    {
        if (null == fpi)
        {
            return -1;
        }
        
        int result;
        synchronized(mEngineSyncObj)
        {
            // cfgID is the original 12289, 12290 or 12291 kept by setConfig, so each ID still
            // reaches native as itself.
            result = nativeCEBase_SetConfig(mAMDV, fpi.cfgID, fpi.cfgValue);
        }
        
        return result;
    }
    
    protected QCamEffectInquiryResult[] internal_onInquireEffect(QCamEffectInquiryItem[] ceArray)
    {
        QCamEffectInquiryResult[] QEIR;
        synchronized(mEngineSyncObj)
        {
            QEIR = nativeCEBase_InquireEffect(mAMDV, ceArray);
        }

        return QEIR;
    }

    protected int internal_onCancelRecord()
    {
        int result;
        synchronized(mEngineSyncObj)
        {
            result = nativeCEBase_CancelRecord(mAMDV);
        }

        return result;
    }
    
    /**
     * This runs on the camera thread under mEngineSyncObj. A second connect while a device is open
     * returns 16385. mCCP is filled before the open because the camera ID is read from it.
     */
    protected int internal_onConnect(QCameraConnectParam ccp)
    {
        // 参数检测
        if ((null != ccp) && (null != ccp.sh_only_for_connect) && (-1 != ccp.iCameraID))
        {
            synchronized(mEngineSyncObj)
            {
                PerfBenchmark.release(BENCHMARK_PREVIEW_CB);
            	
                if (mCameraDevice == null)
                {
                    // 开启Camera设置
                    try
                    {
                        LogUtils.d(TAG, "before call Camera.open(), " + ccp.iCameraID);
                        
                        // mCCP survives onDisconnect, so a later connect reuses and overwrites it;
                        // only release sets it to null.
                        if (null == mCCP)
                        {
                            mCCP = new QCameraConnectParam();
                        }
                        
                        // 复制ccp到mCCP
                        int iErr = QCameraUtils.CopyCameraConnectParam(mCCP, ccp);
                        if (iErr != 0)
                        {
                            LogUtils.e(TAG, "internal_onConnect CopyCameraConnectParam err!");
                            return -1;
                        }
                        
                        // Camera.open throws a RuntimeException when the device cannot be opened;
                        // the outer catch handles it and this method returns -1.
                        mCameraDevice = Camera.open(mCCP.iCameraID);
                        
                        if (mCameraDevice != null)
                        {
                            Camera.Parameters params = mCameraDevice.getParameters();

                            // 检测有效性, 无效时丢弃相机对象
                            try
                            {
                                // flatten gives all parameters as one string; a null or empty
                                // result is treated as an unusable device.
                                if ((null == params) || TextUtils.isEmpty(params.flatten()))
                                {
                                    throw new Exception("CameraDevice Parameters is empty");
                                }
                            }
                            catch (Exception e)
                            {
                                mCameraDevice.release();
                                mCameraDevice = null;
                                // Rethrown so the outer catch logs it and returns -1; the device
                                // is already null, so the outer release is skipped.
                                throw e;
                            }

                            int iError = setBasicConfigOnConnect(ccp);
                            if (iError != 0)
                            {
                                LogUtils.e(TAG, "setBasicConfigOnConnect() err=0x" 
                                        + Integer.toHexString(iError));
                            }
                            // On success this is the result of setBasicConfigOnConnect, which is
                            // the face detection mode result; a nonzero value still leaves the
                            // device open.
                            return iError;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                    catch (Exception e)
                    {
                        // 释放CameraObject
                        try
                        {
                            if (mCameraDevice != null)
                            {
                                mCameraDevice.release();
                                mCameraDevice = null;
                            }
                        }
                        catch(Throwable ignoreEX)
                        {
                            
                        }
                        e.printStackTrace();
                    }
                    return -1;
                }
                else
                {
                    LogUtils.e(TAG, "internal_onConnect Err: already connect!!");
                    return 16385;
                }
            }
        }
        else
        {
            LogUtils.e(TAG, "internal_onConnect error: invalid param!");
            return 16385;
        }
    }
    
    /**
     * Each native call is logged on failure but does not stop the sequence. iLastError is
     * overwritten each time, so only the face detection mode result (16388) is returned. The
     * template adapter is always set. The font finder and context are set only when non-null, and
     * the face detection data file only when non-empty.
     */
    protected int setBasicConfigOnConnect(QCameraConnectParam ccp)
    {
        int iLastError = 0;
        
        // 设置TemplateAdapter
        iLastError = nativeCEBase_SetTemplateAdapter(mAMDV, ccp.templateAdapter);
        if (iLastError != 0)
        {
            LogUtils.e(TAG, "nativeCE_SetTemplateAdapter err=" + iLastError);
        }
        
        //设置字体查找适配器
        if (ccp.fontFindingAdapter != null) {
            iLastError = nativeCEBase_SetFontFindingAdapter(mAMDV, ccp.fontFindingAdapter);
            if (iLastError != 0) {
                LogUtils.e(TAG, "nativeCEBase_SetFontFindingAdapter err=" + iLastError);
            }
        }
        
        // 设置Context
        if (null != ccp.appCtx)
        {
            iLastError = nativeCEBase_SetConfig(
                    mAMDV, 
                    16385, 
                    ccp.appCtx);
            if (iLastError != 0)
            {
                LogUtils.e(TAG, "nativeCEBase_SetConfig cfg=16385 err=" + iLastError);
            }
        }

        // 设置FDDataFile - 用来Face Detection
        if ((null != ccp.FDDataFile) && (ccp.FDDataFile.length() != 0))
        {
            iLastError = nativeCEBase_SetConfig(
                    mAMDV, 
                    16387, 
                    ccp.FDDataFile);
            if (iLastError != 0)
            {
                LogUtils.e(TAG, "nativeCEBase_SetConfig cfg=16387 err=" + iLastError);
            }
        }
        
        // 设置Face Detection检测步长
        iLastError = nativeCEBase_SetConfig(
                mAMDV, 
                16386, 
                ccp.FDInterval);
        if (iLastError != 0)
        {
            LogUtils.e(TAG, "nativeCEBase_SetConfig cfg=16386 err=" + iLastError);
        }
        
        // 设置Face Detection检测模式
        iLastError = nativeCEBase_SetConfig(
                mAMDV, 
                16388, 
                ccp.FDMode);
        if (iLastError != 0)
        {
            LogUtils.e(TAG, "nativeCEBase_SetConfig cfg=16388 err=" + iLastError);
        }
        
        return iLastError;
    }
    
    /**
     * This path does the same open and check as internal_onConnect but does not call
     * setBasicConfigOnConnect. On success it returns iErr, which is 0.
     */
    protected int internal_onConnectForSwitchCam(QCameraConnectParam ccp) 
    {
        // 参数检测
        if (null != ccp && null != ccp.sh_only_for_connect && -1 != ccp.iCameraID)
        {
            synchronized(mEngineSyncObj)
            {
                PerfBenchmark.release(BENCHMARK_PREVIEW_CB);
            	
                if (mCameraDevice == null)
                {
                    // 开启Camera设置
                    try
                    {
                        LogUtils.d(TAG, "before call Camera.open(), " + ccp.iCameraID);
                        
                        if (null == mCCP)
                        {
                            mCCP = new QCameraConnectParam();
                        }
                        
                        // 复制ccp到mCCP
                        int iErr = QCameraUtils.CopyCameraConnectParam(mCCP, ccp);
                        if (iErr != 0)
                        {
                            LogUtils.e(TAG, "internal_onConnect CopyCameraConnectParam err!");
                            return -1;
                        }
                        
                        mCameraDevice = Camera.open(mCCP.iCameraID);
                        
                        if (mCameraDevice != null)
                        {
                            Camera.Parameters params = mCameraDevice.getParameters();

                            // 检测有效性, 无效时丢弃相机对象
                            try
                            {
                                if ((null == params) || TextUtils.isEmpty(params.flatten()))
                                {
                                    throw new Exception("CameraDevice Parameters is empty");
                                }
                            }
                            catch (Exception e)
                            {
                                mCameraDevice.release();
                                mCameraDevice = null;
                                throw e;
                            }

                            return iErr;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                    catch (Exception e)
                    {
                        // 释放CameraObject
                        try
                        {
                            if (mCameraDevice != null)
                            {
                                mCameraDevice.release();
                                mCameraDevice = null;
                            }
                        }
                        catch(Throwable ignoreEX)
                        {
                            
                        }
                        e.printStackTrace();
                    }
                    return -1;
                }
                else
                {
                    LogUtils.e(TAG, "internal_onConnect Err: already connect!!");
                    return 16385;
                }
            }
        }
        else
        {
            LogUtils.e(TAG, "internal_onConnectForSwitchCam error: invalid param!");
            return 16385;
        }
    }
    
    /**
     * The hardware-path start runs on the camera thread. It copies into mCEP so onStopRecording
     * later routes the stop here too. Returns -1 for missing input, otherwise the copy error or
     * the native result.
     */
    protected int internal_onStartRecord(RecordStartItem rsi)
    {
        if ((null == rsi) || (null == rsi.cep))
        {
            return -1;
        }
        
        int iError;
        
        if (null == mCEP)
        {
            mCEP = new QCameraExportParam();
        }
        
        // 拷贝
        int iErr = QCameraUtils.CopyCameraExportParam(mCEP, rsi.cep);
        if (iErr != 0)
        {
            LogUtils.e(TAG, "onStartRecording err: copy cep fails");
            return iErr;
        }
        
        synchronized(mEngineSyncObj)
        {
            iError = nativeCEBase_StartRecord(mAMDV, mCEP, rsi.sm);
            if (iError != 0)
            {
                LogUtils.e(TAG, "internal_onStartRecord native startRecord fails");
            }
        }
        
        // 测试数据
        PerfBenchmark.release(BENCHMARK_PREVIEW_CB);
        
        return iError;
    }

    protected int internal_onStopRecord()
    {
        int iError;
        
        synchronized(mEngineSyncObj)
        {
            iError = nativeCEBase_StopRecord(mAMDV);
        }
        
        return iError;
    }
    
    /**
     * mCDP is overwritten before the native update, so the next updateDisplayParam compares
     * against the new surface holder. Returns -1 when there is no mCDP yet.
     */
    protected int internal_onUpdataDisplayIgnoreSH(DisplayUpdateItem rri)
    {
        int iError;
        
        if ((null == rri) || (null == rri.cdp))
        {
            return -1;
        }
        
        if (mCDP != null)
        {
            int iErr = QCameraUtils.CopyCameraDisplayParam(mCDP, rri.cdp);
            if (iErr != 0)
            {
                return iErr;
            }
            
            synchronized(mEngineSyncObj)
            {
                // rri.cdp is passed rather than mCDP; both hold the same values after the copy
                // above.
                iError = nativeCEBase_UpdateREWithoutSH(mAMDV, rri.cdp, rri.fp);
            }
        }
        else
        {
            iError = -1;
        }
        
        return iError;
    }
    
    protected int internal_onDeActiveRE()
    {
        int iError;
        
        synchronized(mEngineSyncObj)
        {
            iError = nativeCEBase_DeActiveRE(mAMDV);
        }
        
        return iError;
    }
    
    /**
     * Static, so no engine instance or mAMDV is needed.
     */
    public static QRect calculatePickRect(int winX, int winY, int areaWidth, int areaHeight,
        int rotationWorldAngle, int previewWidth, int previewHeight)
    {
        return nativeCEBase_CalculatePickRect(winX, winY, areaWidth, areaHeight, 
                rotationWorldAngle, previewWidth, previewHeight);
    }
    
    private static native QRect nativeCEBase_CalculatePickRect(
        int winX, int winY, int areaWidth, int areaHeight,
        int rotationWorldAngle,
        int previewWidth, int previewHeight);

    /**
     * Returns 0 on failure, which InitBasics checks. Every other instance native below takes this
     * handle as its first argument.
     */
    protected native long nativeCEBase_Create(int engineType, boolean needSWEncode, String config);
    protected native int nativeCEBase_Destroy(long engineObjID);
	
    protected native int nativeCEBase_GetConfig(long objID, int cfgID);
    protected native int nativeCEBase_3DHitTest(long objID, QPoint pt, QCam3DHitTestRes res);
    protected native int nativeCEBase_SetConfig(long objID, int cfgID, Object cfgValue);
    protected native int nativeCEBase_SetDeviceVideoFrameSize (long mnAMDV, int videoWidth, int videoHeight);
    
    protected native int nativeCEBase_SetTemplateAdapter(long engineObjID, IQTemplateAdapter templateAdapter);
    protected native int nativeCEBase_SetEffect(long engineObjID, QCamEffect[] ceArray);
    protected native int nativeCEBase_UpdateEffect(long engineObjID, QCamEffectUpdateItem[] ceArray);
    protected native QCamEffectInquiryResult[] nativeCEBase_InquireEffect(long engineObjID, QCamEffectInquiryItem[] ceArray);
    protected native QTemplateData[] nativeCEBase_GetDivaTemplateData(long engineObjID);
	
    protected native int nativeCEBase_SetFontFindingAdapter(long engineObjID, IQFontFinder fontFinder);

    protected native int nativeCEBase_UpdateREWithoutSH(long engineObjID, QCameraDisplayParam newparam, QPIPFrameParam fp);
    protected native int nativeCEBase_DeActiveRE(long engineObjID);
	
    protected native int nativeCEBase_StartRecord(
            long mnAMDV, QCameraExportParam cep, QPIPSourceMode sm);
    protected native int nativeCEBase_StopRecord(long mnAMDV);
    protected native int nativeCEBase_PauseRecord(long engineObjID, QPIPSourceMode sm);
    protected native int nativeCEBase_ResumeRecord(long engineObjID, int SOT, QPIPSourceMode sm);
    protected native int nativeCEBase_CancelRecord(long engineObjID);
    
    protected native int nativeCEBase_GetRecordDuration(long engineObjID);
    protected native int nativeCEBase_GetRecordStatus(long engineObjID, QRecorderStatus QRS);

    protected native int nativeCEBase_RenderResume(long engineObjID, SurfaceHolder holder);
    protected native int nativeCEBase_RenderSuspend(long mnAMDV);
    
    /**
     * FD parameter operation
     */
    class FDParamItem
    {
        int cfgID = 0;
        Object cfgValue = null;
    }
	
    /**
     * Recoder operation
     */
    class RecordStartItem
    {
        /**
         * Both fields are copies made by startRecording; sm may be null.
         */
        QCameraExportParam cep = null;
        QPIPSourceMode sm = null;
    }
	
    /**
     * EUC is forwarded to native as its second argument.
     */
    class RecordResumeItem
    {
        int EUC = 0;
        QPIPSourceMode sm = null;
    }
	
    /**
     * takePicture fills path and front. quality keeps 90.
     */
    class TakPicItem
    {
        int quality = 90;
        String path = null;
        boolean front = true;
    }

    class DivaItem
    {
        String filter = null;
        String lyrics = null;
    }

    class PIPUpdateItem
    {
        int srcIdx = 0;
        QPIPSource pipSrc = null;
    }

    class TemplateParam
    {
        String file = null;
        int confixIdx = 0;
    }
    
    //------------------------------------------
    // QCameraEngine需要的拓展Struct.
    //------------------------------------------
    
    /**
     * 3D TRANSFORM
     */
    public static class QCam3DTransformData
    {
        /**
         * This class never reads these fields; it hands the whole object to native for config IDs
         * 12305 to 12310.
         */
        public QCam3DHitTestRes mTestRes = null;
        public float[] mfValue = null;
    }
    
    /**
     * 3D BOUNDING BOX
     */
    public static class QCam3DBoundBoxData
    {
        public QCam3DHitTestRes mTestRes = null;
        public boolean mbDisplay = false;
    }
    
    public static class QCam3DHitTestRes
    {
        /**
         * Filled by CE3DHitTest through nativeCEBase_3DHitTest; the same type is carried in
         * QCam3DTransformData and QCam3DBoundBoxData.
         */
        public long mAtom3D = 0;
        public long m3DObj = 0;
    }
}
