// Stand-in for the JPush push client, which wraps JPush's push SDK (not served): JPush's push
// service is not on this host (see UnsupportedPushClient).
package com.dordeno.mobile.platform.push.jiguang;

import com.dordeno.mobile.component.push.base.UnsupportedPushClient;

public class JPushClient extends UnsupportedPushClient {
    public JPushClient() {
        super(1);
    }
}
