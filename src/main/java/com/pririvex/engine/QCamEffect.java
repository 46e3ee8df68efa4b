/*
 * Plain data holder describing one camera effect: its type, start position, source object, config
 * index, Z order and time scale, plus audio/video resource settings and optional text,
 * sub-template and lyric fields. The constructor sets the defaults, notably a time scale of 1 and
 * null references. The lyric and additional-length fields are not assigned there, so they keep
 * Java's defaults of null and 0.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

import jallarix.basedef.QRange;
import jallarix.engine.clip.QUserData;

public class QCamEffect {
    public QCamEffect() {
        long traceStart = System.currentTimeMillis();
        type = 0;
        startPos = 0;
        src = null;
        isExported2Video = false;
        isCyclicMode = false;
        cfgIdx = 0;
        ZOrder = 0;
        isNeedFD = false;
        timeScale = 1;
        TPData = null;
        AVResPath = null;
        AVSrcAudio = null;
        // Each instance gets its own QRange, so effects never share a range object.
        AVSrcRange = new QRange();
        isAVSrcRepeat = false;
        isAVResForceRebuild = false;
        isControlledByApp = false;
        mTextParam = null;
        lSubTemplateID = null;
        Tracer.record(QCamEffect.class, "<init>", "()V", traceStart);
    }

    public int type;

    public int startPos;

    public Object src;
    // Camera effect can be exported into video.

    public boolean isExported2Video;
    // Is cyclic mode activated?

    public boolean isCyclicMode;

    public int cfgIdx;

    public int ZOrder;

    public boolean isNeedFD;
    public float timeScale;

    public QUserData TPData;
    public String AVResPath;
    public String AVSrcAudio;
    public QRange AVSrcRange;
    public boolean isAVSrcRepeat;
    public boolean isAVResForceRebuild;
    public boolean isControlledByApp;
    public QCamTextParam mTextParam;
    public long[] lSubTemplateID;
    public String lyricFile;
    public int additionalStartLen;
    public int additionalEndLen;
    public int lyricMusicRangePos;
    public int lyricMusicRangeLen;

}
