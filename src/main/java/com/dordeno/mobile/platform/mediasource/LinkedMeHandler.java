/*
 * Starts the LinkedME SDK and, for each Activity, either replays cached link data or registers a
 * deep link listener. started and failed gate handleMediaDeeplink: init sets started only when the
 * SDK loads, and handleResult sets failed. As a result, once a cached result has been used or any
 * error has occurred, later calls return at once. handleResult also sends a patch report with
 * linkedMeData when reporting is enabled.
 */
package com.dordeno.mobile.platform.mediasource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.microquation.linkedme.android.LinkedME;

import org.json.JSONObject;

/**
 *  Link Me 处理
 */

class LinkedMeHandler {

    static volatile String linkedMeData = null;
    static volatile boolean failed = false;
    static volatile boolean started = false;

    LinkedMeHandler() {

    }

    static void init(Context context) {
        try {
            Log.d("simple", "simple = " + LinkedME.class.getSimpleName());
            LinkedME.getInstance(context);
            LinkedME.getInstance().setImmediate(false);
            started = true;
        } catch (Throwable e) {
            failed = true;
        }
    }

    static void handleMediaDeeplink(Activity activity) {
        if (!started) return;
        if (failed) return;
        if (activity == null) return;
        try {
            Log.d("simple", "simple = " + LinkedME.class.getSimpleName());
        } catch (Throwable ex) {
            handleResult();
            return;
        }
        try {
            String linkData = MediaSourceManager.getInstance().config.getLinkedMeCache();
            // With no cached data, only the listener is registered. handleResult is not called on
            // this path, so failed stays false and a later call registers a new listener.
            if (TextUtils.isEmpty(linkData)) {
                Log.d("Link", "handle link ");
                LinkedMeDeepLinkListener listener = new LinkedMeDeepLinkListener();
                LinkedME.getInstance().setDeepLinkListener(listener);
            } else {
                try {
                    // Cached text that does not parse as JSON ends in the catch below, where
                    // nothing is reported and failed is not set.
                    JSONObject linkedMeJson = new JSONObject(linkData);
                    linkedMeData = linkedMeJson.toString();
                    // 5 is the source type this handler uses with MediaSourceManager.
                    MediaSourceManager.getInstance().reportSourceCached(linkedMeData, 5);
                    if (!TextUtils.isEmpty(linkedMeData)) {
                        MediaSourceManager.getInstance().reportOriginalInfo(true, "linkedme", linkedMeData);
                        handleResult();
                    }
                } catch (Exception e) {
                }
            }
        } catch (Throwable ex) {
            handleResult();
        }
    }

    static private void handleResult() {
        failed = true;
        if (MediaSourceManager.getInstance().reportEnabled.get()) {
            MediaSourceManager.getInstance().patchReport("linkedme", linkedMeData);
        }
    }
}
