// Stand-in for the Huawei push client, which wraps Huawei's push SDK (not served): Huawei's push
// service is not on this host (see UnsupportedPushClient).
package com.dordeno.mobile.platform.push.huawei;

import com.dordeno.mobile.component.push.base.UnsupportedPushClient;

public class HuaweiPushClient extends UnsupportedPushClient {
    public HuaweiPushClient() {
        super(7);
    }
}
