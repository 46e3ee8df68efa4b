/*
 * Keeps one shared handle to an android.hardware.Camera and forwards parameter, orientation and
 * focus calls to it. The camera is held only weakly, so each call first checks that it is still
 * reachable and otherwise returns without effect or with null. CameraInfo for every camera on the
 * device is read once each time a non-null camera is set.
 */
package com.dordeno.jallarix.sdk.camera;

import android.hardware.Camera;

import com.dordeno.jallarix.sdk.utils.LogUtils;

import java.lang.ref.WeakReference;

public class CameraMgr {

    private static final String TAG = "CameraMgr";
    /**
     * Weak so this manager never keeps the Camera alive; null until setCameraDevice is first
     * called.
     */
    private WeakReference<Camera> mCameraDeviceRef = null;
    private Camera.CameraInfo[] mInfo;
    private int mNumberOfCameras;

    private CameraMgr() {

    }

    private static CameraMgr INSTANCE;

    public static CameraMgr getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CameraMgr();
        }
        return INSTANCE;
    }

    /**
     * A null argument still replaces the reference, clearing the device, but leaves the cached
     * CameraInfo array from before; if getCameraInfo throws for an index, that entry keeps its
     * default values.
     */
    public void setCameraDevice(Camera cameraDevice) {
        mCameraDeviceRef = new WeakReference<>(cameraDevice);

        if (null != cameraDevice) {
            mNumberOfCameras = Camera.getNumberOfCameras();
            mInfo = new Camera.CameraInfo[mNumberOfCameras];
            for (int i = 0; i < mNumberOfCameras; i++) {
                mInfo[i] = new Camera.CameraInfo();
                try {
                    Camera.getCameraInfo(i, mInfo[i]);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Assumes setCameraDevice has been called; it returns null once the camera has been collected.
     */
    public Camera getCameraDevice() {
        return mCameraDeviceRef.get();
    }

    /**
     * The only forwarding method that also checks the reference itself, so it is a no-op before
     * any camera was set.
     */
    public void setParameters(Camera.Parameters parameters) {
        if (null == parameters || mCameraDeviceRef == null) {
            return;
        }
        Camera cameraDevice = mCameraDeviceRef.get();
        if (null == cameraDevice) {
            return;
        }
        try {
            cameraDevice.setParameters(parameters);
        } catch (Exception exception) {
            LogUtils.e(TAG, "Exception:" + exception.getMessage());
        }
    }

    /**
     * Null both when the camera is gone and when getParameters throws, so callers must handle
     * null.
     */
    public Camera.Parameters getParameters() {
        Camera cameraDevice = mCameraDeviceRef.get();
        if (null == cameraDevice) {
            return null;
        }
        try {
            return cameraDevice.getParameters();
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Not wrapped in try, so exceptions from the camera reach the caller.
     */
    public void setDisplayOrientation(int orientation) {
        Camera cameraDevice = mCameraDeviceRef.get();
        if (null == cameraDevice) {
            return;
        }
        cameraDevice.setDisplayOrientation(orientation);
    }

    /**
     * Exceptions are swallowed, so a failed request gives the caller no sign.
     */
    public void autoFocus(Camera.AutoFocusCallback autoFocusCallback) {
        Camera cameraDevice = mCameraDeviceRef.get();
        if (null == cameraDevice) {
            return;
        }
        try {
            cameraDevice.autoFocus(autoFocusCallback);
        } catch (Exception e) {

        }
    }

    public void cancelAutoFocus() {
        LogUtils.i(TAG, "cancelAutoFocus");
        Camera cameraDevice = mCameraDeviceRef.get();
        if (null == cameraDevice) {
            return;
        }
        try {
            cameraDevice.cancelAutoFocus();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the cached array itself, indexed by camera id; null until a non-null camera has been
     * set.
     */
    public Camera.CameraInfo[] getCameraInfo() {
        return this.mInfo;
    }

}
