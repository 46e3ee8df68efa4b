/*
 * Collects attribution results from XYMediaSource into static fields and signals readiness to
 * views. initMediaSource registers the listener. A result may persist a vcm ID in flag prefs; a
 * type 1 result with info becomes the confirmed mediaSource and pushes true to readySubject. A
 * type 2 result with info becomes pendingSource until a source is confirmed. whenReady exposes
 * readySubject bound to a view's lifetime and fails at once after markMediaSourceOk has been
 * recorded.
 */
package com.braletor.vakie.slideshow;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import com.google.gson.Gson;
import com.braletor.vakie.utils.FlagPrefs;
import com.dordeno.mobile.platform.mediasource.MediaSourceItem;
import com.dordeno.mobile.platform.mediasource.MediaSourceTodoInfo;
import com.dordeno.mobile.platform.mediasource.XYMediaSource;
import com.dordeno.mobile.platform.mediasource.XYMediaSourceListener;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.velnonex.rxlifehelper.RxLifeHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds attribution results in static fields. mediaSourceReady is set only for a type 1 report
 * that carries a todoCode or an extraStr.
 */
public class MediaSourceManager {
    public static MediaSourceTodoInfo pendingSource;
    public static MediaSourceTodoInfo mediaSource;
    private static Long sessionId = 0L;
    public static String campaign = null;
    public static String sourceChannel = null;
    public static String sourceExtra = null;
    public static Uri sourceUri = null;
    public static AtomicBoolean mediaSourceReady = new AtomicBoolean(false);
    public static AtomicBoolean pendingSourceReady = new AtomicBoolean(false);
    /**
     * In-memory vcm ID used to stamp the confirmed source; getVcmId reads the persisted flag, so
     * after a restart this field is empty while the flag is not.
     */
    private static String vcmId = "";
    /**
     * A BehaviorSubject replays its latest value, so a view that subscribes after readiness still
     * receives true.
     */
    private static BehaviorSubject<Boolean> readySubject = BehaviorSubject.create();

    public static String getVcmId() {
        return FlagPrefs.getStringFlag("vcmID");
    }

    private static void setVcmId(String vcmID) {
        MediaSourceManager.vcmId = vcmID;
        FlagPrefs.setStringFlag("vcmID", vcmID);
    }

    public static boolean isMediaSourceOk() {
        return FlagPrefs.getFlag("isMedSourceOk", false);
    }

    public static void markMediaSourceOk() {
        FlagPrefs.setFlag("isMedSourceOk", true);
    }

    public static Observable<Boolean> whenReady(View view) {
        if (isMediaSourceOk())
            return Observable.error(new IllegalAccessError("already mediaSource"));

        // If the bound stream completes without a value, false is emitted instead.
        return readySubject.compose(RxLifeHelper.<Boolean>bindUntilViewDetach(view)).defaultIfEmpty(false);
    }

    /**
     * A source counts as informative when todoCode or extraStr is non-empty. todoContent alone is
     * not enough.
     */
    private static boolean hasSourceInfo(MediaSourceTodoInfo src) {
        return !TextUtils.isEmpty(src.todoCode) || !TextUtils.isEmpty(src.extraStr);
    }

    public static void initMediaSource(final Context context) {
        boolean isNewUser = false;
        LogUtils.d("XYMediaSource", " AppRuntime.isNewUser()=" + isNewUser);
        XYMediaSource.init(context, true, new XYMediaSourceListener() {
            @Override
            public void onReport(String s, HashMap<String, String> map) {
                // trigger the mediaSouceEvent
                UserBehaviorLog.onKVEvent(context, s, map);
            }

            @Override
            public void onTodoResult(int type, MediaSourceTodoInfo source) {
                LogUtilsV2.e("onReportTodoInfo    " + new Gson().toJson(source));
                if (source == null) {
                    return;
                }
                // The vcm ID is requested and saved only while no source is confirmed, so later
                // reports cannot replace it.
                if (!TextUtils.isEmpty(source.vcmId) && !mediaSourceReady.get()) {
                    XYMediaSource.requestVCM();
                    setVcmId(source.vcmId);
                }

                if (type == 1) {
                    if (hasSourceInfo(source)) {
                        // Stamps the stored vcm ID, which may have been set from this same report
                        // just above.
                        source.vcmId = vcmId;
                        mediaSource = source;
                        campaign = source.todoCode;
                        sourceChannel = source.todoContent;
                        sourceExtra = source.extraStr;
                        mediaSourceReady.set(true);
                        readySubject.onNext(true);
                        // Returns early because the public fields were already filled from this
                        // source.
                        return;
                    }
                } else if (type == 2 && !mediaSourceReady.get()) {
                    // Only an informative type 2 result becomes pending, and pendingSourceReady
                    // then stops any other type from replacing it.
                    if (hasSourceInfo(source)) {
                        pendingSource = source;
                        pendingSourceReady.set(true);
                    }
                } else if (!mediaSourceReady.get() && !pendingSourceReady.get()) {
                    // Reached for types other than 1 and 2 while nothing is confirmed or pending;
                    // such a source is kept as pending without checking its info.
                    pendingSource = source;
                }
                // Every result that did not return above, type 1 without info included, overwrites
                // these fields. Example: after a confirmed type 1 report, a later type 2 report
                // still replaces campaign, sourceChannel and sourceExtra while mediaSource stays
                // the same.
                campaign = source.todoCode;
                sourceChannel = source.todoContent;
                sourceExtra = source.extraStr;
                LogUtilsV2.e("onReportTodoInfo    " + campaign + "  " + sourceChannel + "   " + sourceExtra);
            }

            @Override
            public void onSourceReceived(MediaSourceItem userType) {

            }
        });
    }
}
