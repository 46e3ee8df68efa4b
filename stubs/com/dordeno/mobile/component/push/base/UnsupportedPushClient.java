// Stand-in base of the vendor push clients whose SDKs are not served (JPush, GeTui, Huawei, Xiaomi,
// OPPO, VIVO, Meizu): their push services are not on this host, so each client reports itself
// unsupported and is never registered. On this host the push component picks FCM (FCMClient).
package com.dordeno.mobile.component.push.base;

import android.content.Context;

import java.util.LinkedHashSet;

public abstract class UnsupportedPushClient extends PushChannel {
    private final int pushType;

    protected UnsupportedPushClient(int pushType) {
        this.pushType = pushType;
    }

    @Override
    public boolean initPushInApplication(Context context) {
        return false;
    }

    @Override
    public String getRegistrationId(Context context) {
        return registrationId;
    }

    @Override
    public int getPushType() {
        return pushType;
    }

    @Override
    public void updatePushTags(Context context, String account, LinkedHashSet<String> tags) {
    }
}
