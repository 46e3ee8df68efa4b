/*
 * Holds connection settings in public fields that are read and written directly: an app context,
 * font and template adapters, a camera id in numeric and string form, a CameraManager, face
 * detection settings and a surface holder.
 */
package com.pririvex.engine;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.view.SurfaceHolder;

import com.velnonex.trace.Tracer;

import jallarix.engine.base.IQFontFinder;
import jallarix.engine.base.IQTemplateAdapter;

    public class QCameraConnectParam {
    public Context                 appCtx = null;
    public IQFontFinder            fontFindingAdapter;
    public IQTemplateAdapter       templateAdapter = null;
    /**
     * The defaults mark the numeric camera id as unset (INVALID_CAMERA_ID, -1) and face detection
     * as asynchronous.
     */
    public int                     iCameraID = QCameraComdef.INVALID_CAMERA_ID;
    public int                     FDInterval = 0;
    public String                  FDDataFile = null;
    public CameraManager           cm = null;
    public String                  strCameraID = null;
    public SurfaceHolder           sh_only_for_connect = null;
    public int                     FDMode = QCameraComdef.FD_MODE_ASYNC;

    public QCameraConnectParam() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.traceMethod(QCameraConnectParam.class, "<init>", "()V", currentTimeMillis);
    }
}
