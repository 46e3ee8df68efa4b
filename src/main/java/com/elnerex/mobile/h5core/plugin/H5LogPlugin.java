/*
 * Reports page load errors from an H5 page to a log provider. The constructor keeps the page and
 * looks up the provider once. getFilter registers the "h5PageError" action, and handleEvent turns
 * that event into one "H5_Load_Result" log entry carrying the error type, the error code and the
 * page's current URL. Each method passes its start time to Tracer as it finishes.
 */
package com.elnerex.mobile.h5core.plugin;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5api.provided.H5LogProvider;
import com.elnerex.mobile.h5core.manager.H5ProviderManagerImpl;
import com.velnonex.trace.Tracer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class H5LogPlugin implements H5Plugin {
    private H5Page mH5Page;

    private H5LogProvider mH5LogProvider;

    public H5LogPlugin(H5Page h5Page) {
        long currentTimeMillis = System.currentTimeMillis();
        this.mH5Page = h5Page;

        // Looked up once and reused; if it is null, handleEvent skips logging.
        mH5LogProvider = (H5LogProvider) H5ProviderManagerImpl.getInstance()
                .getProvider(H5LogProvider.class.getName());
        Tracer.record(H5LogPlugin.class, "<init>", "(LH5Page;)V", currentTimeMillis);
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        long currentTimeMillis = System.currentTimeMillis();
        // This is the only action registered, and it is the only one handleEvent acts on.
        filter.addAction("h5PageError");
        Tracer.record(H5LogPlugin.class, "getFilter", "(LH5ActionFilter;)V", currentTimeMillis);
    }

    @Override
    public void onRelease() {
        Tracer.record(H5LogPlugin.class, "onRelease", "()V", System.currentTimeMillis());
    }

    @Override
    public boolean interceptEvent(H5Event event) throws JSONException{
        Tracer.record(H5LogPlugin.class, "interceptEvent", "(LH5Event;)Z", System.currentTimeMillis());
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) throws JSONException {
        long currentTimeMillis = System.currentTimeMillis();
        String action = event.getAction();
        if ("h5PageError".equals(action)) {
            // With no provider the event is dropped, but the timing is still recorded before
            // returning.
            if (mH5LogProvider == null) {
                Tracer.record(H5LogPlugin.class, "handleEvent", "(LH5Event;)Z", currentTimeMillis);
                return false;
            }

            JSONObject param = event.getParam();
            // optString gives an empty string for a missing key, so neither extra is null.
            String errorType = param.optString("type");
            String errorCode = param.optString("errorCode");
            HashMap<String, String> extras = new HashMap<String, String>();
            //add errorType & errorCode & current loading url
            extras.put("errorType", errorType);
            extras.put("errorCode", errorCode);
            // The URL is read when the event is handled, not when the plugin is built.
            extras.put("web_url", mH5Page.getUrl());
            mH5LogProvider.log("H5_Load_Result", extras);
        }
        Tracer.record(H5LogPlugin.class, "handleEvent", "(LH5Event;)Z", currentTimeMillis);
        // Returns false whether or not an entry was logged.
        return false;
    }
}
