/*
 * Builds one web page around a WebView and connects that page's JavaScript to the container's
 * event dispatcher. The constructor fixes the start parameters, creates and registers a session
 * that becomes this page's parent, then configures the WebView and exposes JsBridge. A bridge
 * message goes from JsBridge.call to the view's thread, through the host check and parsing in
 * onCall, and becomes an H5Event whose callback writes the reply back into the page. Nothing loads
 * until applyParams sends the load event. exitPage undoes the session registration and finishes
 * the activity.
 */
package com.elnerex.mobile.h5core.core;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnerex.mobile.h5api.api.H5Bundle;
import com.elnerex.mobile.h5api.api.H5Context;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5api.callback.H5WebViewCallback;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5api.webview.WebChromeClient;
import com.elnerex.mobile.h5core.env.H5Container;
import com.elnerex.mobile.h5core.plugin.H5LogPlugin;
import com.elnerex.mobile.h5core.util.H5Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One web page: its start parameters (from the bundle, else the activity's intent, unified by
 * H5ParamParser), its WebView and the JS bridge into the plugins.
 *
 * JS calls window.H5Bridge.call('{"func":action,"param":{...},"clientId":id}'); the answer comes
 * back as window.H5BridgeCallback({"clientId":id,"msgType":"callback","param":{...}}).
 */
public class H5PageImpl extends H5CoreTarget implements H5Page {
    private static final String TAG = "H5PageImpl";
    /**
     * JsBridge is exposed to page scripts under this name, so it appears to them as
     * window.H5Bridge.
     */
    public static final String BRIDGE = "H5Bridge";

    private final Activity activity;
    private final H5Context context;
    private final Bundle params;
    private final H5SessionImpl session;
    private final WebView webView;
    /**
     * Set through setHandler and read only by exitPage; while it is null, exit is always allowed.
     */
    private H5PageHandler handler;

    public H5PageImpl(Activity activity, H5Bundle bundle) {
        this.activity = activity;
        this.context = new H5Context(activity);
        // An explicit bundle takes priority over the intent extras, even when its own params are
        // null.
        Bundle start = bundle != null ? bundle.getParams() : activity.getIntent().getExtras();
        // The empty-Bundle fallback means params is never null, so getUrl and the parsers always
        // have a Bundle to read.
        params = start != null ? start : new Bundle();
        // Both passes work on the same Bundle in place, before any getter reads it.
        H5Container.parseMagicOptions(params);
        H5ParamParser.getInstance().parse(params, true);

        session = new H5SessionImpl(this);
        // The same session object is removed by id in exitPage.
        H5Container.getService().addSession(session);
        setParent(session);

        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The activity must implement H5WebViewCallback; otherwise this cast throws
        // ClassCastException and the page is not built.
        webView.setWebChromeClient(new WebChromeClient((H5WebViewCallback) activity, this));
        webView.addJavascriptInterface(new JsBridge(), BRIDGE);
        getPluginManager().register(new H5LogPlugin(this));
    }

    public class JsBridge {
        /**
         * Runs on a WebView thread; the event is dispatched on the main thread.
         */
        @JavascriptInterface
        public void call(String message) {
            // onCall reads webView.getUrl() and calls evaluateJavascript, which WebView requires
            // on its own thread, so the message is posted instead of handled on the bridge thread.
            webView.post(() -> onCall(message));
        }
    }

    private void onCall(String message) {
        // Only the site the page was opened on may reach the plugins, not one a link led to.
        String host = Uri.parse(String.valueOf(getUrl())).getHost();
        // Only the hosts are compared, so any path on the start host passes, while a different
        // host or a page with no host is refused.
        if (host == null || !host.equals(Uri.parse(String.valueOf(webView.getUrl())).getHost())) {
            H5Log.e(TAG, "bridge call from another site " + webView.getUrl());
            return;
        }
        JSONObject msg = H5Utils.parseObject(message);
        if (msg == null) {
            H5Log.e(TAG, "bad bridge message " + message);
            return;
        }
        // The clientId is captured so the reply can be matched to its request in the page.
        String clientId = H5Utils.getString(msg, H5Container.CLIENT_ID);
        H5Event event = new H5Event(H5Utils.getString(msg, H5Container.FUNC), msg.optJSONObject(H5Container.PARAM), this, result -> {
            JSONObject back = new JSONObject();
            try {
                back.put(H5Container.CLIENT_ID, clientId);
                back.put(H5Container.MSG_TYPE, H5Container.CALL_BACK);
                back.put(H5Container.PARAM, result);
            } catch (JSONException e) {
                H5Log.e(TAG, "exception", e);
            }
            // The && guard makes this a no-op when the page defines no H5BridgeCallback; the
            // JSONObject text is also a valid JavaScript object literal.
            webView.evaluateJavascript("window.H5BridgeCallback&&H5BridgeCallback(" + back + ")", null);
        });
        H5Container.getDispatcher().dispatch(event);
    }

    /**
     * Loads the start url.
     */
    public void applyParams() {
        JSONObject param = new JSONObject();
        try {
            param.put("url", getUrl());
        } catch (JSONException e) {
            H5Log.e(TAG, "exception", e);
        }
        // The WebView is not loaded here; loading depends on whichever handler takes the
        // H5_PAGE_DO_LOAD_URL event.
        sendIntent(H5Container.H5_PAGE_DO_LOAD_URL, param);
    }

    public WebView getWebView_2() {
        return webView;
    }

    /**
     * Closes the page unless its handler refuses.
     */
    public void exitPage() {
        // Only an existing handler that returns false blocks the exit.
        if (handler != null && !handler.shouldExit()) {
            return;
        }
        H5Container.getService().removeSession(session.getId());
        activity.finish();
    }

    @Override
    public H5Context getContext() {
        return context;
    }

    @Override
    public H5Session getSession() {
        return session;
    }

    @Override
    public String getUrl() {
        // Read from params on each call, so changes to the Bundle are seen.
        return H5Utils.getString(params, "url");
    }

    @Override
    public Bundle getParams() {
        return params;
    }

    @Override
    public void sendIntent(String action, JSONObject param) {
        // These events carry no callback, unlike the ones built in onCall.
        H5Container.getDispatcher().dispatch(new H5Event(action, param, this, null));
    }

    @Override
    public void setHandler(H5PageHandler handler) {
        this.handler = handler;
    }
}
