// Stand-in for the VIVO push client, which wraps VIVO's push SDK (not served): VIVO's push
// service is not on this host (see UnsupportedPushClient).
package com.dordeno.mobile.component.push.vivo;

import com.dordeno.mobile.component.push.base.UnsupportedPushClient;

public class VivoPushClient extends UnsupportedPushClient {
    public VivoPushClient() {
        super(9);
    }
}
