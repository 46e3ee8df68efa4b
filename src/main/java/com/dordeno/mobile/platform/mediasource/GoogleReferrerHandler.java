/*
 * Reads the Google Play install referrer at startup through the Install Referrer API and reports
 * it to MediaSourceManager. init first probes for the library class and then starts an
 * asynchronous connection. The listener's setup callback reads and URL-decodes the referrer,
 * reports success or a failure reason, and then calls handleResult. handleResult sets handled and,
 * when reporting is enabled, sends a patch report with the static referrer, which stays null on
 * every failure path.
 */
package com.dordeno.mobile.platform.mediasource;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 *
 * Google InstallReferrerClient
 *
 */

class GoogleReferrerHandler {
    /**
     * Holds the URL-decoded referrer text. It is written from the connection callback and read by
     * handleResult.
     */
    static volatile String referrer = null;
    static volatile boolean handled = false;

    GoogleReferrerHandler() {

    }

    static void init(Context context) {
        Log.d("XYMediaSource", "_MediaSourceGPReferer _MediaSourceGoogle init");
        try {
            // Touching InstallReferrerClient.class throws when the library is absent. The catch
            // marks the handler done and still sends a patch report with a null referrer.
            Log.d("simple", "simple = " + InstallReferrerClient.class.getSimpleName());
        } catch (Throwable ex) {
            // the install referrer library is not available
            handleResult();
            return;
        }
        try {
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            // startConnection returns at once and the result arrives later in
            // onInstallReferrerSetupFinished, so handled stays false until that callback or an
            // exception sets it.
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    Log.d("XYMediaSource", "_MediaSourceGPReferer Google onInstallReferrerSetupFinished responseCode = " + responseCode);
                    switch (responseCode) {
                        case 0:
                            // Connection established.
                            try {
                                ReferrerDetails response = client.getInstallReferrer();
                                // An empty referrer is neither decoded nor reported, but
                                // handleResult below still runs.
                                if (!TextUtils.isEmpty(response.getInstallReferrer())) {
                                    // Decoding turns percent escapes back into characters and plus
                                    // signs into spaces. For example, utm_source%3Dplay becomes
                                    // utm_source=play.
                                    String originReferrer = URLDecoder.decode(response.getInstallReferrer(), "utf-8");
                                    Log.d("XYMediaSource", "_MediaSourceGPReferer Google response.getInstallReferrer() = " + originReferrer);
                                    referrer = originReferrer;
                                    if (referrer != null) {
                                        MediaSourceManager.getInstance().reportOriginalInfo(true, "GPRefer", referrer);
                                    } else {
                                        MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "no ref");
                                    }
                                }
                            } catch (final RemoteException e) {
                                MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", e.getClass().getSimpleName() + "-" + e.getMessage());
                            } catch (final UnsupportedEncodingException e) {
                                // decode failed
                                MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", e.getClass().getSimpleName() + "-" + e.getMessage());
                            }
                            break;
                        case 2:
                            // API not available on the current Play Store app.
                            MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "not supported");
                            break;
                        case 1:
                            // Connection couldn't be established.
                            MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "service unavailable");
                            break;
                        default:
                            MediaSourceManager.getInstance().reportOriginalInfo(false, "GPRefer", "unknow");
                    }
                    // This runs for every response code, after the switch has reported, so
                    // referrer is already set when the patch report is built.
                    handleResult();
                    // The connection is needed only for this one read, so it is closed once the
                    // result is handled.
                    if (client.isReady()) {
                        client.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    Log.d("XYMediaSource", "_MediaSourceGPRefererGoogle onInstallReferrerServiceDisconnected");
                }
            });
        } catch (Throwable ex) {
            handleResult();
        }
    }

    private static void handleResult() {
        handled = true;
        if (MediaSourceManager.getInstance().reportEnabled.get()) {
            MediaSourceManager.getInstance().patchReport("gpRefer", referrer);
        }
    }
}
