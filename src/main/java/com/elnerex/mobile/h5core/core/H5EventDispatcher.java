/*
 * Stops at the first node whose plugins take the event, and otherwise answers an error only when
 * no node knows the action.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5CoreNode;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5PluginManager;
import com.elnerex.mobile.h5api.util.H5Log;

import org.json.JSONException;

/**
 * Passes an event from its target node up through the parents until a plugin takes it.
 */
public class H5EventDispatcher {
    private static final String TAG = "H5EventDispatcher";

    /**
     * An action no node knows is refused with {"error":1}; a plugin that fails on bad parameters
     * answers {"error":2}.
     */
    public boolean dispatch(H5Event event) {
        // Becomes true once any node has a plugin bound to the action, even if all of them
        // decline. In that case no error goes back.
        boolean known = false;
        try {
            // From a page, the chain runs page, its session, the service, and ends at the node
            // whose getParent is null.
            for (H5CoreNode node = event.getTarget(); node != null; node = node.getParent()) {
                H5PluginManager pluginManager = node.getPluginManager();
                if (pluginManager.canHandle(event.getAction())) {
                    known = true;
                    // A node whose bound plugins all decline passes the event on to its parent.
                    if (pluginManager.handle(event)) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            H5Log.e(TAG, "exception", e);
            event.sendBack("error", 2);
            return false;
        }
        if (!known) {
            H5Log.w(TAG, "no plugin for " + event.getAction());
            event.sendBack("error", 1);
        }
        // False both when no node knows the action and when every bound plugin declined. Only the
        // first case answers the caller.
        return false;
    }
}
