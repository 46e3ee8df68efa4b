/*
 * Handles two actions from H5 pages, "isqq" and "qqCall", which getFilter registers and
 * handleEvent dispatches. "isqq" sends back a JSON object whose "status" tells whether any
 * installed package matches a name accepted by isQQTIMPackage. "qqCall" opens the page's "url"
 * with an ACTION_VIEW intent. It does so only after finding such a package installed, pinning the
 * intent to a matching package that can handle it, and checking that the pinned intent still
 * resolves. The package checks keep no state and query the PackageManager of the event's activity
 * on every call.
 */
package com.elnerex.mobile.h5core.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.velnonex.trace.Tracer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * qq plugin
 */
public class H5QQPlugin implements H5Plugin {
    public H5QQPlugin() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(H5QQPlugin.class, "<init>", "()V", currentTimeMillis);
    }

    public static final String TAG = "H5QQPlugin";

    /**
     * Action names, compared case-sensitively in handleEvent against event.getAction().
     */
    private static final String IS_QQ = "isqq";
    private static final String QQ_CALL = "qqCall";

    @Override
    public void getFilter(H5ActionFilter filter) {
        long currentTimeMillis = System.currentTimeMillis();
        filter.addAction(IS_QQ);
        filter.addAction(QQ_CALL);
        Tracer.logTiming(H5QQPlugin.class, "getFilter", "(LH5ActionFilter;)V", currentTimeMillis);
    }

    @Override
    public void onRelease() {
        Tracer.logTiming(H5QQPlugin.class, "onRelease", "()V", System.currentTimeMillis());
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException {
        // Returning false lets every event pass on to handleEvent instead of being consumed here.
        Tracer.logTiming(H5QQPlugin.class, "interceptEvent", "(LH5Event;)Z", System.currentTimeMillis());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        long currentTimeMillis = System.currentTimeMillis();
        String action = event.getAction();
        // The returned parameters are not used here; qqCall reads them again itself.
        event.getParam();

        // Any other action falls through both branches and still returns true below, so it counts
        // as handled with no reply.
        if (QQ_CALL.equals(action)) {
            qqCall(event);
        } else if (IS_QQ.equals(action)) {
            isQQAvailable(event);
        }
        Tracer.logTiming(H5QQPlugin.class, "handleEvent", "(LH5Event;)Z", currentTimeMillis);
        return true;
    }

    private void isQQAvailable(H5Event event) throws JSONException {
        long currentTimeMillis = System.currentTimeMillis();
        // Replies {"status": true} or {"status": false}. A null activity is passed straight to
        // isQQTIMClientAvailable, which calls getPackageManager on it.
        event.sendBack(genResponse(isQQTIMClientAvailable(event.getActivity())));
        Tracer.logTiming(H5QQPlugin.class, "isQQAvailable", "(LH5Event;)V", currentTimeMillis);
    }

    private JSONObject genResponse(boolean installed) throws JSONException {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject jsobj = new JSONObject();
        jsobj.put("status", installed);
        Tracer.logTiming(H5QQPlugin.class, "genResponse", "(Z)LJSONObject;", currentTimeMillis);
        return jsobj;
    }

    private void qqCall(H5Event event) throws JSONException {
        long currentTimeMillis = System.currentTimeMillis();
        if (null == event.getActivity()) {
            Tracer.logTiming(H5QQPlugin.class, "qqCall", "(LH5Event;)V", currentTimeMillis);
            return;
        }
        JSONObject param = event.getParam();
        if (null == param) {
            Tracer.logTiming(H5QQPlugin.class, "qqCall", "(LH5Event;)V", currentTimeMillis);
            return;
        }
        // getString throws JSONException when "url" is missing, and handleEvent declares it; an
        // empty string is caught by the next check instead.
        String url = param.getString("url");
        if (TextUtils.isEmpty(url)) {
            Tracer.logTiming(H5QQPlugin.class, "qqCall", "(LH5Event;)V", currentTimeMillis);
            return;
        }

        Context context = event.getActivity();
        // No path in this method calls sendBack, so the page gets no reply whether or not the
        // launch happens.
        if (!isQQTIMClientAvailable(context)) {
            Tracer.logTiming(H5QQPlugin.class, "qqCall", "(LH5Event;)V", currentTimeMillis);
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the intent to the first matching package keeps a browser or any other app from
        // taking the URL. If no listed package handles this URL, nothing launches.
        String targetPackage = resolveQQTIMPackage(context, intent);
        if (null == targetPackage) {
            Tracer.logTiming(H5QQPlugin.class, "qqCall", "(LH5Event;)V", currentTimeMillis);
            return;
        }
        intent.setPackage(targetPackage);
        // Queries again with the package set, so startActivity runs only when the pinned intent
        // still resolves.
        if (isValidIntent(context, intent)) {
            context.startActivity(intent);
        }
        Tracer.logTiming(H5QQPlugin.class, "qqCall", "(LH5Event;)V", currentTimeMillis);
    }

    private static String resolveQQTIMPackage(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        if (null == pm) {
            return null;
        }
        // Flags 0 means results are not limited to activities in the default category.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        if (null == list) {
            return null;
        }
        // Returns the package of the first matching entry in the order the query gives. For
        // example, a list holding a browser and then a listed package yields the second entry.
        for (ResolveInfo info : list) {
            if (info != null && info.activityInfo != null
                    && isQQTIMPackage(info.activityInfo.packageName)) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }

    private static boolean isQQTIMPackage(String pn) {
        // Matching ignores case, so an upper-case form of a listed name also matches; a null name
        // never matches.
        return pn != null
                && (pn.equalsIgnoreCase("com.tencent.qqlite")
                || pn.equalsIgnoreCase("com.tencent.mobileqq")
                || pn.equalsIgnoreCase("com.tencent.tim"));
    }

    private boolean isValidIntent(Context context, Intent intent) {
        long currentTimeMillis = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        // An empty result means no activity can take the intent, so starting it would fail.
        boolean resolvable = !list.isEmpty();
        Tracer.logTiming(H5QQPlugin.class, "isValidIntent", "(LContext;LIntent;)Z", currentTimeMillis);
        return resolvable;
    }

    private static boolean isQQTIMClientAvailable(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        PackageManager pm = context.getPackageManager();
        if (null == pm) {
            Tracer.logTiming(H5QQPlugin.class, "isQQTIMClientAvailable", "(LContext;)Z", currentTimeMillis);
            return false;
        }
        // Scans every installed package and returns true as soon as one name passes
        // isQQTIMPackage, so a single listed package is enough.
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (null == packageInfos) {
            Tracer.logTiming(H5QQPlugin.class, "isQQTIMClientAvailable", "(LContext;)Z", currentTimeMillis);
            return false;
        }
        // QQ Lite, QQ or TIM counts as an available client
        for (int i = 0; i < packageInfos.size(); i++) {
            String pn = packageInfos.get(i).packageName;
            if (isQQTIMPackage(pn)) {
                Tracer.logTiming(H5QQPlugin.class, "isQQTIMClientAvailable", "(LContext;)Z", currentTimeMillis);
                return true;
            }
        }
        Tracer.logTiming(H5QQPlugin.class, "isQQTIMClientAvailable", "(LContext;)Z", currentTimeMillis);
        return false;
    }

}
