// Stand-in for the LinkedME deep-link SDK (vendor AAR, not served): only the members the
// project calls. It holds no link data, so no deep link is ever delivered.
package com.microquation.linkedme.android;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMDLResultListener;

public class LinkedME {
    private static LinkedME instance;
    private boolean immediate = true;
    private LMDLResultListener deepLinkListener;

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME();
        }
        return instance;
    }

    public static synchronized LinkedME getInstance() {
        return instance;
    }

    public LinkedME setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }

    public void setDeepLinkListener(LMDLResultListener listener) {
        this.deepLinkListener = listener;
    }
}
