/*
 * Implemented by the activity that hosts a page. H5PageImpl casts its activity to this type for
 * WebChromeClient. WebChromeClient forwards custom views here, stores the file callback through
 * setUploadMessage21, and casts the same object to Activity to start the chooser.
 */
package com.elnerex.mobile.h5api.callback;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;

import com.elnerex.mobile.h5api.webview.WebChromeClient;

/**
 * What the page's WebChromeClient asks of its activity: full-screen video and file choosing.
 */
public interface H5WebViewCallback {
    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void setUploadMessage21(ValueCallback<Uri[]> uploadMessage);

    void setUploadMsg(ValueCallback<Uri> uploadMessage);

    void setCameraFilePath(String cameraPath);
}
