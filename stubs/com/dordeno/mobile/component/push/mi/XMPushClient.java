// Stand-in for the Xiaomi push client, which wraps Xiaomi's push SDK (not served): Xiaomi's push
// service is not on this host (see UnsupportedPushClient).
package com.dordeno.mobile.component.push.mi;

import com.dordeno.mobile.component.push.base.UnsupportedPushClient;

public class XMPushClient extends UnsupportedPushClient {
    public XMPushClient() {
        super(4);
    }
}
