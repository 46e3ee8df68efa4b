/*
 * Drives a camera2 device and its preview, turning the framework's asynchronous callbacks into
 * blocking calls through two zero-permit semaphores. onConnect starts a camera work thread, hands
 * its looper's handler to openCamera and blocks on mConnectSem until a device state callback
 * fires. onStartPreview asks the work thread to activate the render engine, wraps the returned
 * SurfaceTexture in a Surface, then builds a capture session and blocks on mPreviewSem until it is
 * configured or fails. onStopPreview and onDisconnect close the session and the device and wait on
 * the same semaphores for their closed callbacks. onStartPreview needs a finished connect, since
 * it returns 16385 while mCamera2 is null.
 */
package com.pririvex.engine;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.view.Surface;

import java.util.Collections;

import jallarix.utils.WorkThread;

class QCamEngineHD_Camera2 extends QCamEngineHD {
    private static final String TAG = "QVCE_JAVA_HD_CAMERA2";

    protected android.hardware.camera2.CameraDevice          mCamera2                 = null;
    protected android.hardware.camera2.CameraCaptureSession mSession                  = null;
    protected android.hardware.camera2.CaptureRequest        mRequest                 = null;
    /**
     * Starts with zero permits, so each acquire blocks until a device state callback releases;
     * onConnect waits on it for open, error or early disconnect, and onDisconnect waits on it for
     * close.
     */
    protected java.util.concurrent.Semaphore mConnectSem = null;
    /**
     * Released by the capture session's configured, failed and closed callbacks;
     * startPreviewInWorkThread and onStopPreview each acquire it once to wait for them.
     */
    protected java.util.concurrent.Semaphore mPreviewSem = null;
    protected boolean         mIsConnecting                            = false;

    /**
     * Handler on the camera work thread's looper; every device and session callback here, and the
     * repeating request, are delivered on that thread.
     */
    Handler mWorkHandler = null;

    /**
     * Created in startPreviewInWorkThread and built again in onConfigured, after the control mode
     * is set on it.
     */
    CaptureRequest.Builder mPreviewBuilder = null;

    boolean mOpened = false;

    QCamEngineHD_Camera2(boolean bUseSWEnc, String strID) {
        super();
        // Set before InitBasics, which receives both the type and the encoder flag.
        mNativeType = 2;
        mUsingSWEnc = bUseSWEnc;
        InitBasics(mNativeType, mUsingSWEnc, strID);

        mConnectSem = new java.util.concurrent.Semaphore(0);
        mPreviewSem = new java.util.concurrent.Semaphore(0);
    }

    @Override
    protected int onConnect(QCameraConnectParam cameraParam) {
        mCameraWorkThread = new WorkThread(mCameraWorkCB, "CameraThread");
        mCameraWorkThread.setOSThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
        mCameraWorkThread.start();

        // Must exist before connectCameraInWorkThread, because openCamera is given this handler
        // for its callbacks.
        mWorkHandler = new Handler(mCameraWorkThread.getLooper());

        // Runs on the calling thread and blocks it; a result of 0 means only that a callback
        // arrived, and whether the device opened shows in mCamera2 being non-null.
        int res = connectCameraInWorkThread(cameraParam);
        if (res != 0) {
            android.util.Log.d(TAG, "connectCameraInWorkThread() res=0x" + Integer.toHexString(res));
            return res;
        }

        res = setBasicConfigOnConnect(cameraParam);
        if (res != 0) {
            android.util.Log.d(TAG, "setBasicConfigOnConnect() res=0x" + Integer.toHexString(res));
            return res;
        }

        return res;
    }

    private int connectCameraInWorkThread(QCameraConnectParam cameraParam) {
        if (cameraParam == null || cameraParam.cm == null) {
            jallarix.utils.LogUtils.e(TAG, "internal_onConnect error: invalid param!");
            // Returned for a null param or a param without a camera manager, before any callback
            // is registered.
            return 16385;
        }

        try {
            cameraParam.cm.openCamera(cameraParam.strCameraID, new android.hardware.camera2.CameraDevice.StateCallback(){
                @Override
                public void onOpened(android.hardware.camera2.CameraDevice camera) {
                    // Stored before the release so the thread woken in connect sees the device.
                    mCamera2 = camera;
                    mConnectSem.release();

                    android.util.Log.d(TAG, "DeviceStateCB: onOpened()");
                }

                @Override
                public void onClosed(android.hardware.camera2.CameraDevice camera) {
                    super.onClosed(camera);
                    // This release is what onDisconnect waits for after calling close().
                    mConnectSem.release();

                    android.util.Log.d(TAG, "DeviceStateCB: onClosed()");
                }

                @Override
                public void onError(android.hardware.camera2.CameraDevice camera, int err) {
                    android.util.Log.e(TAG, "CameraDevice.StateCallback onErr=" + err);
                    // Wakes the connecting thread without setting mCamera2, so connect returns 0
                    // with no device and a later onStartPreview returns 16385.
                    mConnectSem.release();

                    android.util.Log.d(TAG, "DeviceStateCB: onError()");
                }

                @Override
                public void onDisconnected(android.hardware.camera2.CameraDevice camera) {
                    jallarix.utils.LogUtils.i(TAG, "CameraDevice.StateCallback onDisconnected");
                    // Releases only while no device has been stored, waking a connect that is
                    // still waiting; a disconnect after onOpened adds no permit.
                    if (null == mCamera2) {
                        mConnectSem.release();
                    }

                    android.util.Log.d(TAG, "DeviceStateCB: onDisconnected()");
                }
            }, mWorkHandler);
        } catch (android.hardware.camera2.CameraAccessException cae) {
            cae.printStackTrace();
            // Released here as well so the acquire below does not block forever when openCamera
            // throws.
            mConnectSem.release();
        }

        try {
            mConnectSem.acquire();
        } catch (InterruptedException ie) {
            android.util.Log.e(TAG, "in onConnect() mConnectSem.acquire() exception");
            ie.printStackTrace();
        }

        return 0;
    }

    @Override
    protected int onStartPreview(QCameraDisplayParam cdp) {
        int res = 0;

        if (null == mCamera2) {
            jallarix.utils.LogUtils.e(TAG, "onStartPreview Error: no enough param for startPreview");
            return 16385;
        }
        // The frame size check uses the product, so for example 1920 by 0 gives 0 and is rejected
        // with 2.
        if (null == cdp || null == cdp.sh_only_for_preview || null == cdp.viewPort || (cdp.iDeviceVFrameW * cdp.iDeviceVFrameH) == 0) {
            jallarix.utils.LogUtils.e(TAG, "onStartPreview Error: input display param invalid");
            return 2;
        }

        // A second start while preview is on returns 0 and leaves the running session as it is.
        if (mIsPreviewOn) {
            return 0;
        }

        // Same lock as onDisconnect, so the device cannot be closed while the texture and session
        // are being set up.
        synchronized (mEngineSyncObj) {
            res = nativeCEBase_SetDeviceVideoFrameSize(mAMDV, cdp.iDeviceVFrameW, cdp.iDeviceVFrameH);
            if (res != 0) {
                jallarix.utils.LogUtils.e(TAG, "onStartPreview nativeCE_SetDeviceVideoFrameSize err!");
                return res;
            }
            nativeCEBase_SetConfig(mAMDV, 16389, Boolean.valueOf(true));

            QBaseCamEngine.DisplayUpdateItem dui = new QBaseCamEngine.DisplayUpdateItem();
            dui.cdp = cdp;
            dui.protectREOperation = false;
            jallarix.utils.WorkThreadTaskItem item = new jallarix.utils.WorkThreadTaskItem(true);
            // activate the render engine; its result is the preview surface texture
            item.nTaskType = 9;
            item.taskParamObj = dui;
            mCameraWorkThread.addTask("activeRenderEngine", item);
            // Blocks until the work thread has run the task; taskResultObj then holds the texture,
            // or null when activation failed.
            item.waitDone();
            if (null == item.taskResultObj) {
                jallarix.utils.LogUtils.e(TAG, "In onStartPreview() active RE error! no surface texture created!");
                return -1;
            }
            // Runs on the calling thread while it still holds mEngineSyncObj, and waits there for
            // the session callbacks.
            res = startPreviewInWorkThread((SurfaceTexture) item.taskResultObj);
            if (res != 0) {
                return res;
            }
        }

        android.util.Log.d(TAG, "Execute Camera.startPreview in thread("+Thread.currentThread().getId() + "id" + ")");
        // Set only after the session callback has released mPreviewSem, before the task below is
        // queued.
        mIsPreviewOn = true;

        jallarix.utils.WorkThreadTaskItem item = new jallarix.utils.WorkThreadTaskItem(false);
        // Queued after preview is marked on, and waited for before returning.
        item.nTaskType = 13;
        mCameraWorkThread.addTask("processData", item);
        item.waitDone();

        return 0;
    }

    private int startPreviewInWorkThread(SurfaceTexture st) {
        if (null == mCamera2) {
            android.util.Log.e(TAG, "In startPreviewInWorkThread null == mCamera2");
            return -1;
        }
        if (null == st) {
            android.util.Log.e(TAG, "In startPreviewInWorkThread null == st");
            return -1;
        }

        // The same Surface is both the request target and the only session output, because camera2
        // requires every request target to be one of the session's outputs.
        Surface surface = new Surface(st);

        try {
            mPreviewBuilder = mCamera2.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        } catch (android.hardware.camera2.CameraAccessException cae) {
            cae.printStackTrace();
            return -1;
        }
        mPreviewBuilder.addTarget(surface);

        try {
            mCamera2.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onReady(CameraCaptureSession session){
                    super.onReady(session);
                }

                @Override
                public void onActive(CameraCaptureSession session) {
                    super.onActive(session);
                }

                @Override
                public void onClosed(CameraCaptureSession session) {
                    android.util.Log.d(TAG, "CaptureSession.StateCallback OnClose()");
                    super.onClosed(session);
                    // This release is what onStopPreview waits for after mSession.close().
                    mPreviewSem.release();
                }

                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // Stored first, because onStopPreview only closes and waits when mSession is
                    // non-null.
                    mSession = session;
                    mPreviewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                    try {
                        // No capture callback is passed, so no per-frame results come back; a
                        // failure here is only printed and the semaphore is still released.
                        mSession.setRepeatingRequest(mPreviewBuilder.build(), null, mWorkHandler);
                    } catch (android.hardware.camera2.CameraAccessException cae) {
                        cae.printStackTrace();
                    }

                    mPreviewSem.release();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    android.util.Log.d(TAG, "onConfigureFailed");
                    // A failed configuration also releases, so startPreviewInWorkThread still
                    // returns 0 with mSession left null.
                    mPreviewSem.release();
                }
            }, mWorkHandler);
        } catch (android.hardware.camera2.CameraAccessException cae) {
            cae.printStackTrace();
            return -1;
        }

        try {
            // Blocks the caller until configured, failed or closed releases one permit.
            mPreviewSem.acquire();
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        return 0;
    }

    @Override
    protected int onDisconnect() {
        synchronized (mEngineSyncObj) {

            if (null != mCamera2) {
                // close() returns before the device is closed; the acquire waits for the onClosed
                // release, and only then is the field cleared.
                mCamera2.close();
                try {
                    mConnectSem.acquire();
                } catch (InterruptedException ie){
                    ie.printStackTrace();
                }
                mCamera2 = null;
            }
        }

        return 0;
    }

    @Override
    protected int onStopPreview() {
        // No work thread means onConnect never ran, so there is nothing to stop.
        if (mCameraWorkThread == null) {
            return 0;
        }

        // % turn off preview state firstly
        mIsPreviewOn = false;
        {
            // % unbind display callback and deactive rendering engine
            jallarix.utils.WorkThreadTaskItem deActiveRECallbackItem = new jallarix.utils.WorkThreadTaskItem(true);
            // The render engine is deactivated on the work thread, and the caller waits for it
            // before the capture session is closed.
            deActiveRECallbackItem.nTaskType = 10;
            mCameraWorkThread.addTask("deactive render engine", deActiveRECallbackItem);
            deActiveRECallbackItem.waitDone();
        }

        if (null != mSession) {
            // Closing is asynchronous; the acquire waits for the session's onClosed callback
            // before mSession is cleared.
            mSession.close();
            try {
                mPreviewSem.acquire();
            }catch (InterruptedException ie){
                ie.printStackTrace();
            }
            mSession = null;
        }

        if (null != mEventHandler) {
            // Posted only after the session has been closed and waited for.
            android.os.Message msg = mEventHandler.obtainMessage(536883202,
                    0,
                    0);
            mEventHandler.sendMessage(msg);
        }
        jallarix.utils.LogUtils.d(TAG, "exit onStopPreview()");

        return 0;
    }

    @Override
    public Object getCamera() {
        // Returns the CameraDevice, or null before a successful open or after disconnect; callers
        // must cast it.
        return mCamera2;
    }


    protected void dbgPrintCameraParameter() {
        // Needs mCCP with a camera manager, because the characteristics are looked up by its
        // camera ID.
        if (mCCP == null || mCCP.cm == null) {
            android.util.Log.e(TAG, "dbgPrintCameraParameter() error:mCCP=null or mCCP.cm=null");
            return;
        }

        android.hardware.camera2.CameraCharacteristics characteristics = null;
        try {
            characteristics = mCCP.cm.getCameraCharacteristics(mCCP.strCameraID);
        } catch (android.hardware.camera2.CameraAccessException cae) {
            cae.printStackTrace();
        }

        android.hardware.camera2.params.StreamConfigurationMap map = characteristics.get(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        int apiLevel = android.os.Build.VERSION.SDK_INT;
        // Lists the output sizes the device offers for SurfaceTexture targets, the target type the
        // preview surface is made from.
        android.util.Size[] sizeList = map.getOutputSizes(SurfaceTexture.class);

        android.util.Log.d(TAG, "---------------------------------------Camera2 OutputSize for SurfaceTexture---------------------------------------");
        // Logs each size with its index so the list can be matched against a chosen preview size.
        for (int i = 0; i < sizeList.length; i++) {
            android.util.Log.d(TAG, "#"+i+": w=" +sizeList[i].getWidth() + " h=" + sizeList[i].getHeight());
        }
        android.util.Log.d(TAG, "------------------------------------------------------------------End------------------------------------------------------------------");
        android.util.Log.d(TAG, " ");
    }
}
