package com.braletor.vakie.slideshow;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import b.a.k;

import com.google.gson.Gson;
import com.braletor.vakie.utils.FlagPrefs;
import com.dordeno.mobile.platform.mediasource.b_2;
import com.dordeno.mobile.platform.mediasource.c_2;
import com.dordeno.mobile.platform.mediasource.d_2;
import com.dordeno.jallarix.common.LogUtils;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.dordeno.jallarix.common.UserBehaviorLog;
import com.velnonex.rxlifehelper.RxLifeHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds attribution results in static fields. mediaSourceReady is set only for a type 1 report
 * that carries field b or d.
 */
public class MediaSourceManager {
    public static b_2 pendingSource;
    public static b_2 mediaSource;
    private static Long sessionId = 0L;
    public static String campaign = null;
    public static String sourceChannel = null;
    public static String sourceExtra = null;
    public static Uri sourceUri = null;
    public static AtomicBoolean mediaSourceReady = new AtomicBoolean(false);
    public static AtomicBoolean pendingSourceReady = new AtomicBoolean(false);
    private static String vcmId = "";
    private static b.a.i.a_2<Boolean> readySubject = b.a.i.a_2.a();

    /**
     * Reads the value stored through FlagPrefs, not the in-memory vcmId field.
     */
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

    /**
     * Once the persisted ok flag is set, this does not wait on readySubject. readySubject gets
     * true only when a type 1 report is accepted.
     */
    public static k<Boolean> whenReady(View view) {
        if (isMediaSourceOk())
            return k.a(new IllegalAccessError("already mediaSource"));

        return readySubject.a(RxLifeHelper.b(view)).b(false);
    }

    /**
     * A source counts as informative when field b or field d is non-empty. Field c alone is not
     * enough.
     */
    private static boolean hasSourceInfo(b_2 src) {
        return !TextUtils.isEmpty(src.b) || !TextUtils.isEmpty(src.d);
    }

    public static void initMediaSource(final Context context) {
        boolean isNewUser = false;
        LogUtils.d("XYMediaSource", " AppRuntime.isNewUser()=" + isNewUser);
        c_2.a(context, true, new d_2() {
            @Override
            public void a(String s, HashMap<String, String> map) {
                // trigger the mediaSouceEvent
                UserBehaviorLog.onKVEvent(context, s, map);
            }

            @Override
            public void a(int type, b_2 source) {
                LogUtilsV2.e("onReportTodoInfo    " + new Gson().toJson(source));
                if (source == null) {
                    return;
                }
                // Each non-empty id is stored until mediaSourceReady turns true, so later reports
                // may overwrite earlier ones.
                if (!TextUtils.isEmpty(source.a) && !mediaSourceReady.get()) {
                    c_2.a();
                    setVcmId(source.a);
                }

                if (type == 1) {
                    if (hasSourceInfo(source)) {
                        // Overwrites the report's own id with the last one stored by setVcmId.
                        source.a = vcmId;
                        mediaSource = source;
                        campaign = source.b;
                        sourceChannel = source.c;
                        sourceExtra = source.d;
                        mediaSourceReady.set(true);
                        readySubject.onNext(true);
                        // Returning skips the shared field update below, because these fields were
                        // just set.
                        return;
                    }
                } else if (type == 2 && !mediaSourceReady.get()) {
                    if (hasSourceInfo(source)) {
                        pendingSource = source;
                        pendingSourceReady.set(true);
                    }
                } else if (!mediaSourceReady.get() && !pendingSourceReady.get()) {
                    pendingSource = source;
                }
                // Every path except an accepted type 1 report reaches here. These fields therefore
                // follow the latest report even when the source itself was not kept.
                campaign = source.b;
                sourceChannel = source.c;
                sourceExtra = source.d;
                LogUtilsV2.e("onReportTodoInfo    " + campaign + "  " + sourceChannel + "   " + sourceExtra);
            }

            @Override
            public void a(com.dordeno.mobile.platform.mediasource.a_2 userType) {

            }
        });
    }
}
