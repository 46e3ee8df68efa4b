/*
 * Static facade over the analytics SDK's MobclickAgent. Events are copied, tagged with the AB-test
 * pair when one is set, optionally logged, and then sent. Page and account calls pass straight
 * through. All state is process-wide statics, so setAbTestListener must run before events can
 * carry the tag.
 */
package com.dordeno.jallarix.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * The app's behaviour log: key-value events, page resume/pause and the account, sent to the
 * analytics SDK that AnalyticsInit starts. Each event carries the AB-test tag, when one is set.
 */
public class UserBehaviorLog {
    private static final String TAG = "UserBehaviorLog";
    private static Context appContext;
    private static boolean debugMode;
    private static ABTestListener abTestListener;

    public static void setInitParam(Context context, HashMap<String, Object> param) {
        // Only the application context is kept, so the static field holds no Activity.
        appContext = context.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAbTestListener(ABTestListener listener) {
        abTestListener = listener;
    }

    public static void updateAccount(String userId, long duid) {
        // An empty or null userId falls back to duid; for example, userId "" with duid 42 signs in
        // as "42".
        MobclickAgent.onProfileSignIn(TextUtils.isEmpty(userId) ? String.valueOf(duid) : userId);
    }

    public static void onKVEvent(Context context, String eventId, HashMap<String, String> params) {
        // The copy keeps the caller's map unchanged when the pair is added; a null params becomes
        // an empty map.
        HashMap<String, String> map = params == null ? new HashMap<>() : new HashMap<>(params);
        // The pair is added only when the value is non-empty, and it overwrites any caller entry
        // with the same key.
        if (abTestListener != null && !TextUtils.isEmpty(abTestListener.getABTestValue())) {
            map.put(abTestListener.getABTestKey(), abTestListener.getABTestValue());
        }
        // Logged after tagging, so the debug line shows exactly what is sent.
        if (debugMode) {
            Log.d(TAG, eventId + " " + map);
        }
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * Events from the platform layers, which hold no context: sent with the one from setInitParam,
     * and dropped before it is set.
     */
    public static void onAliEvent(String eventId, HashMap<String, String> params) {
        if (appContext != null) {
            onKVEvent(appContext, eventId, params);
        }
    }

    public static void onResume(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
