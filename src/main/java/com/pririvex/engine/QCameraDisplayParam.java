/*
 * Holds preview display settings in public fields: four rectangles, each built with all four
 * arguments 0, device and export frame sizes, a rotation, a flip state, a device orientation and a
 * surface holder, with every other field starting at 0 or null.
 */
package com.pririvex.engine;

import android.view.SurfaceHolder;

import com.velnonex.trace.Tracer;

import jallarix.utils.QRect;

public class QCameraDisplayParam {
	public QRect                rtWork      =  new QRect(0, 0, 0, 0);
	public QRect                rtDspSrcPick=  new QRect(0, 0, 0, 0);
	public QRect                rtDspDstRender =  new QRect(0, 0, 0, 0);
	public QRect                viewPort = new QRect(0, 0, 0, 0);
	public int                  iDeviceVFrameW = 0;
	public int                  iDeviceVFrameH = 0;
	public int                  exportFrameW = 0;
	public int                  exportFrameH = 0;
	public int                  iDVFRotationToView = 0;
	/**
	 * Starts at 0, the value of QCameraComdef.NO_FLIP_MASK.
	 */
	public int                  flipState = 0;
	public int                  iDeviceOrientation = 0;
    public SurfaceHolder        sh_only_for_preview = null;

    public QCameraDisplayParam() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.traceMethod(QCameraDisplayParam.class, "<init>", "()V", currentTimeMillis);
    }
};
