/*
 * Built per page by H5PageImpl, with the activity as its callback. Showing and hiding video views
 * go straight to the callback. The file chooser stores the WebView's result callback and starts
 * the chooser intent. Each received title becomes a setTitle container intent, dispatched from the
 * page.
 */
package com.elnerex.mobile.h5api.webview;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.callback.H5WebViewCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's chrome client: passes full-screen views and file choosing to the activity, and the
 * document title to the page's title bar while readTitle is on.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
    /** The request code the activity answers file choosing under (H5Activity.FILECHOOSER_RESULTCODE). */
    private static final int FILECHOOSER_RESULTCODE = 0x01;

    private final H5WebViewCallback callback;
    private final H5Page page;

    public WebChromeClient(H5WebViewCallback callback, H5Page page) {
        this.callback = callback;
        this.page = page;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        callback.onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onHideCustomView() {
        callback.onHideCustomView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // Stored before the chooser starts, so the activity holds the callback when a result
        // arrives under FILECHOOSER_RESULTCODE.
        callback.setUploadMessage21(filePathCallback);
        ((Activity) callback).startActivityForResult(params.createIntent(), FILECHOOSER_RESULTCODE);
        // Returning true tells WebView that the chooser is handled here, so filePathCallback has
        // to be answered later through the stored callback.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // readTitle defaults to true, so without the parameter every received title is sent.
        if (page.getParams().getBoolean("readTitle", true)) {
            JSONObject param = new JSONObject();
            try {
                param.put("title", title);
            } catch (JSONException e) {
                // If the title cannot be put, nothing is sent.
                return;
            }
            // Sent with no callback, so nothing comes back. If no plugin knows setTitle, the
            // dispatcher only logs a warning.
            page.sendIntent("setTitle", param);
        }
    }
}
