package com.dordeno.mobile.platform.mediasource;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import bolts.AppLinks;

import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

class MediaSourceFaceBook {

    static volatile String deferredQuery = null;
    static volatile boolean facebookHandled = false;

    static void init(Context context) {
        Log.v("XYMediaSource", "_MediaSourceFaceBook init");

        // Touching the class throws when the Facebook SDK classes are absent; the source is then
        // marked handled, and no fetch starts.
        try {
            Log.d("XYMediaSource", "simple = " + AppLinkData.class.getSimpleName());
        } catch (Throwable throwable) {
            facebookHandled = true;
            return;
        }

        handleFBDeferred(context, 0);
    }

    /**
     * Runs only while the manager is working and no query has been captured yet. An inbound link
     * that has a query wins; otherwise a deferred fetch runs with checkType 6, which reports
     * nothing when no link comes back.
     */
    static void handleMediaDeeplink(Activity activity) {
        if (!MediaSourceManager.getInstance().isMediaWorking()) {
            return;
        }

        if (activity != null && deferredQuery == null) {
            try {
                Log.d("XYMediaSource", "simple = " + AppLinks.class.getSimpleName());
            } catch (Throwable throwable) {
                return;
            }

            Uri targetUri = AppLinks.getTargetUrlFromInboundIntent(activity.getApplicationContext(), activity.getIntent());
            if (targetUri != null && targetUri.getEncodedQuery() != null) {
                handleDeferredResult(targetUri, 0, false);
            } else {
                handleFBDeferred(activity.getApplicationContext(), 6);
            }
        }
    }

    private static void handleFBDeferred(final Context context, final int checkType){
        try {
            Log.d("XYMediaSource", "simple = " + AppLinkData.class.getSimpleName());
        } catch (Throwable throwable) {
            return;
        }

        // Only checkType 0 asks for an empty fetch to be reported as a failure and marked handled.
        final boolean handleNoRef = needEmptyResult(checkType);
        try {
            String mediaSourceInfo = MediaSourceManager.getInstance().config.getFBLinkCache();
            // A stored link skips SDK initialization and the fetch, and is replayed as type 0
            // whatever checkType was.
            if (TextUtils.isEmpty(mediaSourceInfo)) {
                FacebookSdk.sdkInitialize(context, new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
                            @Override
                            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                                Log.v("XYMediaSource", "onDeferredAppLinkDataFetched getTargetUri=" + (appLinkData == null ? null : appLinkData.getTargetUri()));
                                Log.d("XYMediaSource", "onDeferredAppLinkDataFetched rawQuery=" +
                                        (appLinkData == null ? null : appLinkData.getRef()));
                                handleDeferredResult(appLinkData == null ? null : appLinkData.getTargetUri(),
                                        checkType, handleNoRef);
                            }
                        });
                    }
                });
            } else {
                Uri uri = Uri.parse(mediaSourceInfo);
                MediaSourceManager.getInstance().reportSourceCached(mediaSourceInfo, 3);
                handleDeferredResult(uri, 0, false);
            }
        } catch (Throwable throwable) {
            // Any throw during setup counts as an empty result, but only on the path that asked
            // for one.
            if (handleNoRef) {
                handleResult();
            }
        }
    }

    private static boolean needEmptyResult(int checkType) {
        return checkType == 0;
    }

    /**
     * Synchronized and guarded by deferredQuery, so only the first URI with a query is accepted. A
     * URI whose query is empty leaves deferredQuery empty, so a later call can still succeed.
     */
    private static synchronized void handleDeferredResult(Uri uri, int type, boolean queryIfFailure) {
        if (!TextUtils.isEmpty(deferredQuery)) {
            return;
        }

        if (uri != null) {
            deferredQuery = uri.getEncodedQuery();
            if (TextUtils.equals("FBad", uri.getQueryParameter("pid"))) {
                MediaSourceManager.getInstance().setMediaSourceType(3);
            }
            MediaSourceManager.getInstance().reportLinkInfo(new MediaSourceItem(3, uri));
        }

        Log.d("XYMediaSource", "MediaSourceFaceBook handleDeferredResult getTargetUri=" + (uri == null ? null : uri.toString()));


        // A non-empty query here was just taken from uri, so uri is non-null. With no query and no
        // queryIfFailure, the method returns before handleResult and leaves facebookHandled
        // unchanged.
        if (!TextUtils.isEmpty(deferredQuery)) {
            MediaSourceManager.getInstance().config.setFBLinkCache(uri.toString());
            MediaSourceManager.getInstance().reportOriginalInfo(true, "FB", deferredQuery, type);
        } else if (queryIfFailure) {
            MediaSourceManager.getInstance().reportOriginalInfo(false, "FB", "fb no ref");
        } else {
            return;
        }

        handleResult();
        parseLinkInfo(uri);
    }

    private static void parseLinkInfo(Uri uri) {
        if (uri == null) {
            return;
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        String todoCode = "";
        String todoContent = "";

        if (uri.toString().contains("todocode")) {
            todoCode = uri.getQueryParameter("todocode");
            if (TextUtils.isEmpty(todoCode)) {
                todoCode = uri.getLastPathSegment();
            }
        } else if (uri.toString().contains("todoCode")) {
            todoCode = uri.getQueryParameter("todoCode");
            if (TextUtils.isEmpty(todoCode)) {
                todoCode = uri.getLastPathSegment();
            }
        }

        if (!TextUtils.isEmpty(todoCode)) {
            todoContent = uri.getQueryParameter("todoContent");
            if (TextUtils.isEmpty(todoContent)) {
                todoContent = uri.getQueryParameter("todocontent");
            }
        }

        String vcmid = uri.getQueryParameter("vcmid");

        if (!(TextUtils.isEmpty(vcmid) && TextUtils.isEmpty(todoCode))) {
            MediaSourceManager.getInstance().parseTodoInfo(3,
                    new MediaSourceTodoInfo(vcmid, todoCode, todoContent, "", "FB", deferredQuery));
        }
    }

    private static void handleResult() {
        facebookHandled = true;
        if (MediaSourceManager.getInstance().reportEnabled.get()) {
            MediaSourceManager.getInstance().patchReport("facebook", deferredQuery);
        }
    }

}
