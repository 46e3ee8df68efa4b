/*
 * Callback receiving a context and message info for a push token.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;

public interface PushClientListener {
    void onPushToken(Context context, PushMessageInfo pushMessageInfo);
}
