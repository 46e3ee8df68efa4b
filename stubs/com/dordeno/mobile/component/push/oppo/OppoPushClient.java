// Stand-in for the OPPO push client, which wraps OPPO's push SDK (not served): OPPO's push
// service is not on this host (see UnsupportedPushClient).
package com.dordeno.mobile.component.push.oppo;

import com.dordeno.mobile.component.push.base.UnsupportedPushClient;

public class OppoPushClient extends UnsupportedPushClient {
    public OppoPushClient() {
        super(8);
    }
}
