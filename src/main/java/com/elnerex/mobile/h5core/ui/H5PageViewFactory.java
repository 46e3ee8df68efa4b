/*
 * Builds the H5 page for an activity and its view holder. createPageView creates the page with a
 * handler that always allows exit. It registers a navigation bar, toolbar, font bar and web
 * content on the page's plugin manager, and hands each one to the holder. It also attaches a
 * keyboard listener that tells the page when the keyboard appears. H5Activity calls release on
 * destroy to detach that listener.
 */
package com.elnerex.mobile.h5core.ui;

import android.app.Activity;

import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5api.util.KeyboardUtil;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.elnerex.mobile.h5core.view.H5FontBar;
import com.elnerex.mobile.h5core.view.H5NavigationBar;
import com.elnerex.mobile.h5core.view.H5ToolBar;

import org.json.JSONException;
import org.json.JSONObject;

public class H5PageViewFactory {
    private static final String TAG = "H5PageViewFactory";

    private Activity activity;
    private H5ToolBar h5ToolBar;
    private H5FontBar h5FontBar;
    private H5NavigationBar h5NavBar;
    private H5WebContent h5WebContainer;
    /**
     * Set by createPageView; the keyboard listener reads it, so it must exist before the keyboard
     * helper is created.
     */
    private H5PageImpl h5Page;
    private KeyboardUtil KeyboardHelper;

    public H5PageViewFactory(Activity activity) {
        this.activity = activity;
    }

    public H5ViewHolder createPageView() {
        h5Page = new H5PageImpl(activity, null);
        h5Page.setHandler(new H5Page.H5PageHandler() {
            @Override
            public boolean shouldExit() {
                return true;
            }
        });

        // Without a plugin manager no holder is built and null is returned, so callers get no
        // views.
        if (h5Page != null && h5Page.getPluginManager() != null) {
            H5ViewHolder holder = new H5ViewHolder();
            holder.setH5page(h5Page);

            // Each component is registered as a plugin on the same page and also stored in the
            // holder, which is how the activity reaches them later.
            h5NavBar = new H5NavigationBar();
            h5NavBar.setH5Page(h5Page);
            h5Page.getPluginManager().register(h5NavBar);
            holder.setH5NavBar(h5NavBar);
            // toolbar
            h5ToolBar = new H5ToolBar(h5Page);
            h5Page.getPluginManager().register(h5ToolBar);
            holder.setH5ToolBar(h5ToolBar);
            // font bar

            h5FontBar = new H5FontBar(h5Page);
            h5Page.getPluginManager().register(h5FontBar);
            holder.setH5FontBar(h5FontBar);
            // web view
            h5WebContainer = new H5WebContent(h5Page);
            h5Page.getPluginManager().register(h5WebContainer);
            holder.setH5WebContainer(h5WebContainer);

            // The keyboard helper is created only once the holder is complete, so the listener
            // always sees a page.
            KeyboardHelper = new KeyboardUtil(activity);
            KeyboardHelper.setListener(keyboardListener);

            return holder;
        } else {
            H5Log.e(TAG, "h5page null,fail create view");
        }

        return null;
    }

    private KeyboardUtil.KeyboardListener keyboardListener = new KeyboardUtil.KeyboardListener() {

        @Override
        public void onKeyboardVisible(boolean visible) {
            H5Log.d(TAG, "onKeyboardVisible " + visible);
            // Only the keyboard appearing is reported; hiding sends nothing. The intent carries
            // the page's "publicId" param, with a fallback default, and the current URL.
            if (visible) {
                String publicId = H5Utils.getString(h5Page.getParams(), "publicId", "");
                String url = h5Page.getUrl();
                JSONObject param = new JSONObject();
                try {
                    param.put("publicId", publicId);
                    param.put("url", url);
                } catch (JSONException e) {
                    H5Log.e(TAG, "exception", e);
                }
                h5Page.sendIntent("keyboardBecomeVisible", param);
            }
        }
    };

    /**
     * Drops the toolbar and font bar references and detaches the keyboard listener; the page, nav
     * bar and web container references are kept.
     */
    public void release() {
        h5ToolBar = null;
        h5FontBar = null;

        if (keyboardListener != null && KeyboardHelper != null) {
            KeyboardHelper.setListener(null);
            KeyboardHelper = null;
        }
    }
}
