// Stand-in for the Meizu push client, which wraps Meizu's push SDK (not served): Meizu's push
// service is not on this host (see UnsupportedPushClient).
package com.dordeno.mobile.component.push.meizu;

import com.dordeno.mobile.component.push.base.UnsupportedPushClient;

public class MeizuPushClient extends UnsupportedPushClient {
    public MeizuPushClient() {
        super(10);
    }
}
