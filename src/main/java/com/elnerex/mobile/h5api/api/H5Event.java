/*
 * Carries one action name, its JSON parameters, the node that dispatch starts from and an optional
 * answer callback. The dispatcher walks from getTarget up through the parents. Plugins read
 * getParam and answer through sendBack.
 */
package com.elnerex.mobile.h5api.api;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

import com.elnerex.mobile.h5api.util.H5Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action for the plugins: a JS call from the page, or an intent the container sends itself.
 * sendBack answers the JS caller; an event without a callback (an intent) drops the answer.
 */
public class H5Event {
    private final String action;
    private final JSONObject param;
    private final H5CoreNode target;
    /**
     * Null for container intents, and then both sendBack forms do nothing.
     */
    private final ValueCallback<JSONObject> callback;

    public H5Event(String action, JSONObject param, H5CoreNode target, ValueCallback<JSONObject> callback) {
        this.action = action;
        this.param = param;
        this.target = target;
        this.callback = callback;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public H5CoreNode getTarget() {
        return target;
    }

    /**
     * The activity of the target page, or null when the target is no page.
     */
    public FragmentActivity getActivity() {
        // Goes through the page's H5Context to its Android context. A session or service target,
        // or a context that is no FragmentActivity, yields null.
        Context context = target instanceof H5Page ? ((H5Page) target).getContext().getContext() : null;
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    public void sendBack(JSONObject result) {
        if (callback != null) {
            callback.onReceiveValue(result);
        }
    }

    /**
     * Wraps one value in a single-key object. For example, sendBack("error", 2) answers
     * {"error":2}.
     */
    public void sendBack(String key, Object value) {
        JSONObject result = new JSONObject();
        try {
            result.put(key, value);
        } catch (JSONException e) {
            H5Log.e("H5Event", "exception", e);
        }
        sendBack(result);
    }
}
