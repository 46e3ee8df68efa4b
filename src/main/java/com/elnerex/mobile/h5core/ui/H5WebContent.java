/*
 * A plugin that also supplies the page's view. getView hands the page's WebView to H5ViewHolder,
 * and getFilter binds the plugin to the load-url intent and to physical back. It never intercepts,
 * and handleEvent always claims the event, so later plugins and parent nodes never see these two
 * actions.
 */
package com.elnerex.mobile.h5core.ui;

import android.view.View;
import android.webkit.WebView;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.env.H5Container;
import com.elnerex.mobile.h5core.util.H5Utils;

/**
 * The page's web view: loads urls and goes back.
 */
public class H5WebContent implements H5Plugin {
    private final H5PageImpl h5Page;

    public H5WebContent(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    public View getView() {
        return h5Page.getWebView_2();
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction(H5Container.H5_PAGE_DO_LOAD_URL);
        filter.addAction("h5PagePhysicalBack");
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    /**
     * Back goes back in the page's history while backBehavior is "back" and there is history;
     * else it closes the page.
     */
    @Override
    public boolean handleEvent(H5Event event) {
        WebView webView = h5Page.getWebView_2();
        if (H5Container.H5_PAGE_DO_LOAD_URL.equals(event.getAction())) {
            webView.loadUrl(H5Utils.getString(event.getParam(), "url"));
        } else if ("back".equals(H5Utils.getString(h5Page.getParams(), "backBehavior")) && webView.canGoBack()) {
            webView.goBack();
        } else {
            // exitPage still asks the page handler, so back may leave the page open.
            h5Page.exitPage();
        }
        // Claims the event even when the handler kept the page open.
        return true;
    }
}
