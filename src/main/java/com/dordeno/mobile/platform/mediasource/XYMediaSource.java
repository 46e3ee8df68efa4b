/*
 * Static entry points for the media-source feature. init, requestVCM and report each forward to
 * the MediaSourceManager singleton, and handleMediaDeeplink passes an Activity to three link
 * handlers in turn. Each method calls Tracer.logTiming with its start time only after the
 * delegated work returns.
 */
package com.dordeno.mobile.platform.mediasource;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velnonex.trace.Tracer;

public class XYMediaSource {
    public XYMediaSource() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(XYMediaSource.class, "<init>", "()V", currentTimeMillis);
    }

    public static void init(Context context, boolean isLog, XYMediaSourceListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        Log.d("XYMediaSource", "XYMediaSource init");
        // The listener is handed to the manager here; later requestVCM and report calls go to the
        // same getInstance() object.
        MediaSourceManager.getInstance().init(context, isLog, listener);
        Tracer.logTiming(XYMediaSource.class, "init", "(LContext;ZLXYMediaSourceListener;)V", currentTimeMillis);
    }

    public static void requestVCM() {
        long currentTimeMillis = System.currentTimeMillis();
        MediaSourceManager.getInstance().requestVCM();
        Tracer.logTiming(XYMediaSource.class, "requestVCM", "()V", currentTimeMillis);
    }

    /**
     * media source report
     */
    public static void report() {
        long currentTimeMillis = System.currentTimeMillis();
        MediaSourceManager.getInstance().report();
        Tracer.logTiming(XYMediaSource.class, "report", "()V", currentTimeMillis);
    }

    /**
     * 依次交给Facebook、Firebase、LinkedMe处理deeplink
     */
    public static void handleMediaDeeplink(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // The handlers run one after another with no result checks, so each receives the activity
        // whatever the previous one did. An exception from one stops the later handlers and skips
        // the trace.
        MediaSourceFaceBook.handleMediaDeeplink(activity);
        FirebaseLinkHandler.handleMediaDeeplink(activity);
        LinkedMeHandler.handleMediaDeeplink(activity);
        Tracer.logTiming(XYMediaSource.class, "handleMediaDeeplink", "(LActivity;)V", currentTimeMillis);
    }
}
