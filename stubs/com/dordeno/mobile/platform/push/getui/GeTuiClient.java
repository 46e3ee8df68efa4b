// Stand-in for the GeTui push client, which wraps GeTui's push SDK (not served): GeTui's push
// service is not on this host, so this client reports itself unsupported and is never registered.
// On this host the push component picks FCM (FCMClient).
package com.dordeno.mobile.platform.push.getui;

import android.content.Context;

import com.dordeno.mobile.component.push.base.PushChannel;

import java.util.LinkedHashSet;

public class GeTuiClient extends PushChannel {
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
        return 2;
    }

    @Override
    public void updatePushTags(Context context, String account, LinkedHashSet<String> tags) {
    }
}
