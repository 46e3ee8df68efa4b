/*
 * Describes a paster's placement as a rotation, a region and a face id. The face id starts at -1,
 * and each instance gets its own QRect.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

import jallarix.utils.QRect;

public class QCamEffectPasterInfo {
    public QCamEffectPasterInfo() {
        long traceStart = System.currentTimeMillis();
        rotation = 0;
        region = new QRect();
        faceID = -1;
        Tracer.record(QCamEffectPasterInfo.class, "<init>", "()V", traceStart);
    }

    public float rotation;
    public QRect region;
    public int faceID;
}
