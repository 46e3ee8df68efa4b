/*
 * Holds a background music timestamp as a public int that starts at 0.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QCamBgMusicInfo {
    public QCamBgMusicInfo() {
        long traceStart = System.currentTimeMillis();
        nMusicTimeStamp = 0;
        Tracer.record(QCamBgMusicInfo.class, "<init>", "()V", traceStart);
    }

    public int nMusicTimeStamp;
}
