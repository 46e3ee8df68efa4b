/*
 * Opens session streams on a media engine and resets a clip's trim range. createClipStream hands a
 * clip to createStream as its session, and createStream fills a QSessionStreamOpenParam and opens
 * the stream. Each method passes its start time to Tracer.record on every exit path, including
 * early null returns.
 */
package com.dordeno.jallarix.sdk.utils;

import com.velnonex.trace.Tracer;

import jallarix.engine.base.QRange;
import jallarix.engine.base.QSession;
import jallarix.engine.base.QSessionStream;
import jallarix.engine.base.QSessionStreamOpenParam;
import jallarix.engine.clip.QClip;
import jallarix.utils.QRect;

public class StreamUtils {
    public StreamUtils() {
        long startTime = System.currentTimeMillis();
        Tracer.record(StreamUtils.class, "<init>", "()V", startTime);
    }

    /**
     * A null clip yields null without opening anything; otherwise the clip serves as the QSession
     * for createStream.
     */
    public static QSessionStream createClipStream(QClip clip, QRect qRect, int resampleMode, int rotation, int decoderUsageType) {
        long startTime = System.currentTimeMillis();
        if (clip == null) {
            Tracer.record(StreamUtils.class, "createClipStream", "(LQClip;LQRect;III)LQSessionStream;", startTime);
            return null;
        }
        // stream type 2 with a frame size of 0x0
        QSessionStream stream = createStream(2, clip, 0, 0, qRect, resampleMode, rotation, decoderUsageType);
        Tracer.record(StreamUtils.class, "createClipStream", "(LQClip;LQRect;III)LQSessionStream;", startTime);
        return stream;
    }

    public static void resetClipTrimRange(QClip clip) {
        long startTime = System.currentTimeMillis();
        if (clip == null) {
            Tracer.record(StreamUtils.class, "resetClipTrimRange", "(LQClip;)V", startTime);
            return;
        }
        // Property 12292 is read as a QRange and changed only if it exists; a null range leaves
        // the clip untouched.
        QRange range = (QRange) clip.getProperty(12292);
        if (range != null) {
            range.set(0, 0);
            range.set(1, clip.getRealVideoDuration());
            // The changed range is written back with setProperty so the clip holds the new bounds.
            clip.setProperty(12292, range);
        }
        Tracer.record(StreamUtils.class, "resetClipTrimRange", "(LQClip;)V", startTime);
    }

    public static QSessionStream createStream(int streamType, QSession streamSession, int streamW, int streamH, QRect renderRect, int mResampleMode, int mRotation, int decoderUsageType) {
        long startTime = System.currentTimeMillis();
        if (streamSession == null) {
            Tracer.record(StreamUtils.class, "createStream", "(ILQSession;IILQRect;III)LQSessionStream;", startTime);
            return null;
        }
        QSessionStream stream = new QSessionStream();
        // Width and height go through calcAlignValue with 2 before being stored in the open
        // parameters.
        streamW = XYSDKUtil.calcAlignValue(streamW, 2);
        streamH = XYSDKUtil.calcAlignValue(streamH, 2);
        QSessionStreamOpenParam param = new QSessionStreamOpenParam();
        param.mDecoderUsageType = decoderUsageType;
        param.mFrameSize.mWidth = streamW;
        param.mFrameSize.mHeight = streamH;
        // The render target size comes from the rect's edges, e.g. left 10 and right 730 give a
        // width of 720. renderRect is used without a null check, so callers must pass one.
        param.mRenderTargetSize.mWidth = renderRect.right - renderRect.left;
        param.mRenderTargetSize.mHeight = renderRect.bottom - renderRect.top;
        param.mResampleMode = mResampleMode;
        param.mRotation = mRotation;
        int ret = stream.open(streamType, streamSession, param);
        Tracer.record(StreamUtils.class, "createStream", "(ILQSession;IILQRect;III)LQSessionStream;", startTime);
        // Any nonzero result from open makes the method return null instead of the stream.
        if (ret == 0) {
            return stream;
        }
        return null;
    }
}
