package com.dordeno.mobile.platform.mediasource;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * Resolves the media source link through FirebaseDynamicLinks.
 */

class FirebaseLinkHandler {
    /**
     * Text of the last resolved deep link. It stays null until handleDeeplinkResult receives a
     * non-null Uri, so patch reports sent before then carry null.
     */
    static volatile String lastLink = null;

    /**
     * true once the link lookup has finished or failed
     */
    static volatile boolean handled = false;

    FirebaseLinkHandler() {

    }

    /**
     * Referencing FirebaseDynamicLinks.class throws when the library is not on the classpath.
     * Catching Throwable turns that into handled = true, so later handleMediaDeeplink calls return
     * at once, and no patch report is sent from here.
     */
    static void init() {
        Log.d("XYMediaSource", "_MediaSourceFirebase init");
        try {
            Log.d("XYMediaSource", "simple = " + FirebaseDynamicLinks.class.getSimpleName());
        } catch (Throwable ex) {
            // Firebase Dynamic Links is not available
            handled = true;
            return;
        }
    }

    static void handleMediaDeeplink(Activity activity) {
        // The guards stop the lookup while media tracking is off, once a lookup has finished or
        // failed, or when there is no Activity whose intent can be read.
        if (!MediaSourceManager.getInstance().isMediaWorking())return;
        if (handled) return;
        if (activity == null) return;
        try {
            // This is the same class probe as in init, but here a missing library goes through
            // handleResult, so a patch report is still sent.
            Log.d("XYMediaSource", "simple = " + FirebaseDynamicLinks.class.getSimpleName());
        } catch (Throwable ex) {
            handleResult();
            return;
        }
        Log.d("XYMediaSource", "_MediaSourceFirebase handleFirebaseIntent");
        try {
            String link = MediaSourceManager.getInstance().config.getFirebaseLinkCache();
            // Only an empty cache triggers a Firebase lookup. Once a link has been cached, every
            // later run takes the else branch.
            if (TextUtils.isEmpty(link)) {
                com.google.firebase.dynamiclinks.FirebaseDynamicLinks.getInstance()
                        .getDynamicLink(activity.getIntent())
                        .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                            @Override
                            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                processDynamicLink(pendingDynamicLinkData);
                            }

                            public void processDynamicLink(PendingDynamicLinkData pendingDynamicLinkData) {
                                Log.v("XYMediaSource", "_MediaSourceFirebase processDynamicLink onSuccess");
                                Uri deepLink = null;
                                if (pendingDynamicLinkData != null) {
                                    deepLink = pendingDynamicLinkData.getLink();
                                }
                                if (deepLink != null) {
                                    // Caching the link here lets a later launch reuse it without
                                    // calling Firebase again.
                                    MediaSourceManager.getInstance().config.setFirebaseLinkCache(deepLink.toString());
                                    Log.v("XYMediaSource", "_MediaSourceFirebase processDynamicLink deepLink : " + deepLink);
                                }
                                // This is also called with null, so a launch without a dynamic
                                // link still reports and marks the handler handled.
                                handleDeeplinkResult(deepLink);
                            }
                        })
                        .addOnFailureListener(activity, new OnFailureListener() {
                            @Override
                            public void onFailure(final Exception e) {
                                MediaSourceManager.getInstance().reportOriginalInfo(false, "firebase", "fail");
                                handleResult();
                            }
                        });
            } else {
                // a link cached by an earlier run is reused
                Uri deepLink = Uri.parse(link);
                MediaSourceManager.getInstance().reportSourceCached(link, 4);
                handleDeeplinkResult(deepLink);
            }
        } catch (Throwable ex) {
            // Any exception from the config or the Firebase call marks the handler handled, so the
            // lookup is not tried again in this process.
            handleResult();
        }
    }

    private static void handleDeeplinkResult(Uri deeplink) {
        if (deeplink != null) {
            lastLink = deeplink.toString();
            // Only a non-empty c query parameter switches the media source type to 4. The link is
            // reported either way.
            if (!TextUtils.isEmpty(deeplink.getQueryParameter("c")))
                MediaSourceManager.getInstance().setMediaSourceType(4);
            MediaSourceManager.getInstance().reportLinkInfo(new MediaSourceItem(4, deeplink));
            MediaSourceManager.getInstance().reportOriginalInfo(true, "firebase", lastLink);
        } else {
            MediaSourceManager.getInstance().reportOriginalInfo(false, "firebase", "null");
        }
        // lastLink was assigned above, so the patch report sent by handleResult carries this link.
        handleResult();
        parseLinkInfo(deeplink);
    }

    private static void parseLinkInfo(Uri deeplink) {
        if (deeplink == null) return;
        String path = deeplink.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String todeCode = "";
        String todoContent = "";
        String extra = "";
        if (deeplink.toString().contains("todocode")) {
            todeCode = deeplink.getQueryParameter("todocode");
            if (TextUtils.isEmpty(todeCode)) {
                todeCode = deeplink.getLastPathSegment();
            }
        } else if (deeplink.toString().contains("todoCode")) {
            todeCode = deeplink.getQueryParameter("todoCode");
            if (TextUtils.isEmpty(todeCode)) {
                todeCode = deeplink.getLastPathSegment();
            }
        }

        if (!TextUtils.isEmpty(todeCode)) {
            todoContent = deeplink.getQueryParameter("todoContent");
            if (TextUtils.isEmpty(todoContent)) {
                todoContent = deeplink.getQueryParameter("todocontent");
            }
        }

        String vcmId = deeplink.getQueryParameter("vcmid");

        if (!TextUtils.isEmpty(vcmId) || !TextUtils.isEmpty(todeCode)) {
            MediaSourceManager.getInstance().parseTodoInfo(4, new MediaSourceTodoInfo(vcmId, todeCode, todoContent, extra, "firebase", lastLink));
        }
    }

    private static void handleResult() {
        handled = true;
        // reportEnabled is read on each call, so a result that arrives while reporting is disabled
        // sends no patch.
        if (MediaSourceManager.getInstance().reportEnabled.get()) {
            MediaSourceManager.getInstance().patchReport("firebase", lastLink);
        }
    }
}
