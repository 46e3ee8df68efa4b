/*
 * Exposes device and app queries to H5 pages as a plugin. getFilter registers seven action names,
 * and handleEvent routes each event by its action string to one private handler. Each handler
 * reads its arguments from the event's JSON param, asks PackageManager or starts an Android
 * Intent, and usually replies through event.sendBack with a small JSON object. No state is kept
 * between calls. Every method takes its entry time and passes it to Tracer.record before each
 * exit, so a new return path needs its own trace call.
 */
package com.elnerex.mobile.h5core.plugin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5CoreNode;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.api.H5PluginManager;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5api.util.H5UrlHelper;
import com.elnerex.mobile.h5core.env.H5Environment;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.velnonex.trace.Tracer;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息插件
 *
 */
public class H5SystemPlugin implements H5Plugin {
    public static final String TAG = "H5SystemPlugin";
    /**
     * vc
     */
    private static final String VERSION_CODE = "versionCode";
    /**
     * vn
     */
    private static final String VERSION_NAME = "versionName";
    /**
     * pn
     */
    private static final String PACKAGE_NAME = "packageName";
    /**
     * 获取app信息
     */
    private static final String GET_APP = "getAppInfo";

    public H5SystemPlugin() {
        long startTime = System.currentTimeMillis();
        Tracer.record(H5SystemPlugin.class, "<init>", "()V", startTime);
    }

    /**
     * These names must stay in step with the branches in handleEvent, which compares against the
     * same literals and GET_APP.
     */
    @Override
    public void getFilter(H5ActionFilter filter) {
        long startTime = System.currentTimeMillis();
        filter.addAction("openInBrowser");
        filter.addAction("sendSMS");
        filter.addAction("isInstalledApp");
        filter.addAction("checkJSAPI");
        filter.addAction("startPackage");
        filter.addAction(GET_APP);
        filter.addAction("getLanguage");
        Tracer.record(H5SystemPlugin.class, "getFilter", "(LH5ActionFilter;)V", startTime);
    }

    @Override
    public void onRelease() {
        Tracer.record(H5SystemPlugin.class, "onRelease", "()V", System.currentTimeMillis());
    }

    /**
     * Always returns false, so this plugin takes no part in interception and acts only through
     * handleEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event) {
        Tracer.record(H5SystemPlugin.class, "interceptEvent", "(LH5Event;)Z", System.currentTimeMillis());
        return false;
    }

    /**
     * Matches the action exactly and case-sensitively, and returns true for every action, even one
     * no branch handles. A JSONException from a handler propagates out, which skips the trace call
     * here.
     */
    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        long startTime = System.currentTimeMillis();
        String action = event.getAction();
        if ("sendSMS".equals(action)) {
            sendSms(event);
        } else if ("isInstalledApp".equals(action)) {
            installedApp(event);
        } else if ("checkJSAPI".equals(action)) {
            checkJsAPI(event);
        } else if ("openInBrowser".equals(action)) {
            openInBrowser(event);
        } else if ("startPackage".equals(action)) {
            startPackage(event);
        } else if (GET_APP.equals(action)) {
            getApp(event);
        } else if ("getLanguage".equals(action)) {
            // The reply is the default locale's toString, for example "en_US" for English in the
            // United States.
            event.sendBack("language", Locale.getDefault().toString());
        }
        Tracer.record(H5SystemPlugin.class, "handleEvent", "(LH5Event;)Z", startTime);
        return true;
    }


    /**
     * Replies with versionCode, versionName and packageName of the host activity's own package,
     * looked up with flags 0. If the lookup fails, it logs and returns without sendBack, so the
     * page gets no reply.
     */
    private void getApp(H5Event event) {
        long startTime = System.currentTimeMillis();
        if (GET_APP.equals(event.getAction())) {
            PackageManager pm = event.getActivity().getPackageManager();
            PackageInfo info = null;
            try {
                info = pm.getPackageInfo(event.getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info == null) {
                H5Log.d(TAG, "getPackageName fail.");
                Tracer.record(H5SystemPlugin.class, "getApp", "(LH5Event;)V", startTime);
                return;
            }
            // Unlike the other handlers, a JSONException is caught here and only logged, so getApp
            // never throws to handleEvent.
            JSONObject params = new JSONObject();
            try {
                params.put(VERSION_CODE, info.versionCode);
                params.put(VERSION_NAME, info.versionName);
                params.put(PACKAGE_NAME, info.packageName);
                event.sendBack(params);
            } catch (JSONException e) {
                H5Log.e(TAG, "jsonException:", e);
            }
        }
        Tracer.record(H5SystemPlugin.class, "getApp", "(LH5Event;)V", startTime);
    }


    /**
     * open the url in an external browser
     *
     * @param event event
     * @throws JSONException the json exception
     */
    private void openInBrowser(H5Event event) throws JSONException {
        // On a parsable url the page gets no reply. When H5UrlHelper.parseUrl yields null it
        // replies {"error":2} instead.
        long startTime = System.currentTimeMillis();
        String url = H5Utils.getString(event.getParam(), "url");
        Uri uri = H5UrlHelper.parseUrl(url);
        // The cast needs the event target to be an H5Page; any other H5CoreNode target throws
        // ClassCastException before the url is used.
        H5Page h5Page = (H5Page) event.getTarget();
        if (uri != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(uri);
            // NEW_TASK starts the browser in its own task, apart from the page's activity stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            H5Environment.startExtActivity(h5Page.getContext(), intent);
        } else {
            JSONObject error = new JSONObject();
            error.put("error", 2);
            event.sendBack(error);
        }
        Tracer.record(H5SystemPlugin.class, "openInBrowser", "(LH5Event;)V", startTime);
    }

    /**
     * is installed app. Param like {"packagename" :"android"}.
     *
     * @param event event
     * @throws JSONException the json exception
     */
    private void installedApp(H5Event event) throws JSONException {
        // Replies {"installed":true} or {"installed":false} depending on whether package info is
        // found for packagename. If param is null, or the key is missing or JSON null, it returns
        // with no reply.
        long startTime = System.currentTimeMillis();
        JSONObject param = event.getParam();
        if (param != null && !param.isNull("packagename")) {
            String name = param.getString("packagename");
            PackageInfo pi = H5Utils.getPackageInfo(H5Environment.getContext(), name);
            JSONObject ret = new JSONObject();
            ret.put("installed", pi != null);
            event.sendBack(ret);
            Tracer.record(H5SystemPlugin.class, "installedApp", "(LH5Event;)V", startTime);
            return;
        }
        Tracer.record(H5SystemPlugin.class, "installedApp", "(LH5Event;)V", startTime);
    }

    /**
     * send Sms, param like {"mobile":"5550100", "content":"sms content"}
     *
     * @param event event
     * @throws JSONException the json exception
     */
    private void sendSms(H5Event event) throws JSONException {
        // Opens an SMS composer with no reply to the page. getString throws JSONException when
        // "mobile" or "content" is absent, and that exception propagates out of handleEvent.
        long startTime = System.currentTimeMillis();
        JSONObject param = event.getParam();
        String mobile = param.getString("mobile");
        String content = param.getString("content");
        // For example, mobile 5550100 gives the URI smsto:5550100. The body is set under both
        // sms_body and EXTRA_TEXT, so a receiver reading either extra gets it.
        Uri uri = Uri.parse("smsto:" + mobile);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", content);
        it.putExtra(Intent.EXTRA_TEXT, content);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        H5Environment.startActivity(null, it);
        Tracer.record(H5SystemPlugin.class, "sendSms", "(LH5Event;)V", startTime);
    }

    /**
     * check js api, param like {"api":"h5.openinbrowser"}
     *
     * @param event event
     * @throws JSONException the json exception
     */
    private void checkJsAPI(H5Event event) throws JSONException {
        // Walks from the target node up through getParent, asking each node's plugin manager
        // canHandle(api), and stops at the first match or past the root. A null or empty api name
        // skips the loop, so the reply is {"available":false}.
        long startTime = System.currentTimeMillis();
        String name = H5Utils.getString(event.getParam(), "api", null);
        H5CoreNode api = event.getTarget();
        boolean available = false;
        // Example: if the page's manager cannot handle "h5.openinbrowser" but its parent's can,
        // the second pass sets available and the loop ends.
        while (!TextUtils.isEmpty(name) && !available && api != null) {
            H5PluginManager pluginManager = api.getPluginManager();
            available = pluginManager.canHandle(name);
            api = api.getParent();
        }
        JSONObject ret = new JSONObject();
        ret.put("available", available);
        event.sendBack(ret);
        Tracer.record(H5SystemPlugin.class, "checkJsAPI", "(LH5Event;)V", startTime);
    }

    /**
     * Start package app : The two parameter of the incoming means
     * packagename : String,the package name you want to start.
     * closeCurrentApp : Boolean, you have closeCurrentApp, that will exit session
     *
     * @param event event
     * @throws JSONException the exception
     */
    private void startPackage(H5Event event) throws JSONException {
        // If packagename is installed, launches it and replies {"startPackage":"true"}. Otherwise
        // it replies with an "error" key holding an empty string.
        long startTime = System.currentTimeMillis();
        JSONObject data = new JSONObject();
        JSONObject params = event.getParam();
        String packageName = H5Utils.getString(params, "packagename");
        PackageInfo info = H5Utils.getPackageInfo(H5Environment.getContext(), packageName);
        if (info != null) {
            // closeCurrentApp defaults to false. When it is true and the target is a page, the
            // page's session is exited before the launch intent is sent.
            boolean closeCurrentApp = H5Utils.getBoolean(params, "closeCurrentApp", false);
            if (closeCurrentApp) {
                H5CoreNode h5CoreNode = event.getTarget();
                if (h5CoreNode instanceof H5Page) {
                    ((H5Page) h5CoreNode).getSession().exitSession();
                }
            }
            // ACTION_MAIN with CATEGORY_LAUNCHER, narrowed by setPackage, selects that app's
            // launcher entry.
            Intent intentStartAPP = new Intent(Intent.ACTION_MAIN);
            intentStartAPP.addCategory(Intent.CATEGORY_LAUNCHER);
            intentStartAPP.setPackage(packageName);
            intentStartAPP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            H5Environment.startActivity(null, intentStartAPP);
            data.put("startPackage", "true");
        } else {
            data.put("error", "");
        }
        event.sendBack(data);
        Tracer.record(H5SystemPlugin.class, "startPackage", "(LH5Event;)V", startTime);
    }

}
