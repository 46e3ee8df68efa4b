/*
 * Declares what a page node offers: its context, session, url and start parameters, container
 * intents, and a handler that may stop the page from closing.
 */
package com.elnerex.mobile.h5api.api;

import android.os.Bundle;

import org.json.JSONObject;

public interface H5Page extends H5CoreNode {
    /**
     * Asked before the page closes; returning false keeps it open.
     */
    interface H5PageHandler {
        boolean shouldExit();
    }

    H5Context getContext();

    H5Session getSession();

    String getUrl();

    Bundle getParams();

    /**
     * Dispatches a container intent (an action with no JS caller) to the page's plugins.
     */
    void sendIntent(String action, JSONObject param);

    void setHandler(H5PageHandler handler);
}
