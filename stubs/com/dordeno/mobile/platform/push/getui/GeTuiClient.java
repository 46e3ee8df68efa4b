// Stand-in for the GeTui push client, which wraps GeTui's push SDK (not served): GeTui's push
// service is not on this host (see UnsupportedPushClient).
package com.dordeno.mobile.platform.push.getui;

import com.dordeno.mobile.component.push.base.UnsupportedPushClient;

public class GeTuiClient extends UnsupportedPushClient {
    public GeTuiClient() {
        super(2);
    }
}
