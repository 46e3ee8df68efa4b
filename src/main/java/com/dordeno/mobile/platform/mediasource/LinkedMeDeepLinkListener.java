package com.dordeno.mobile.platform.mediasource;

import com.microquation.linkedme.android.callback.LMDLResultListener;

// Deep link listener registered with LinkedME; uses the default callbacks.
final class LinkedMeDeepLinkListener extends LMDLResultListener {
    /**
     * Takes no arguments; a new instance is registered for each lookup.
     */
    LinkedMeDeepLinkListener() {
        super();
    }
}
