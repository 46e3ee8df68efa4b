/*
 * Receives push client callbacks, logs each message's fields, and passes messages with code 0 to
 * PushNotifier after parsing the extra field as JSON.
 */
package com.braletor.vakie.push;

import android.content.Context;

import com.dordeno.mobile.component.push.PushClientListener;
import com.dordeno.mobile.component.push.PushMessageInfo;
import com.dordeno.jallarix.common.LogUtilsV2;

import org.json.JSONException;
import org.json.JSONObject;

class PushEventReceiver implements PushClientListener {
    @Override
    public void onPushToken(Context context, PushMessageInfo pushEventInfo) {
        LogUtilsV2.e("onPushEvent  " + pushEventInfo.title + " " + pushEventInfo.content + " " + pushEventInfo.extra + " " + pushEventInfo.code + " " + pushEventInfo.type);
        // Only events with code 0 are shown as a notification
        switch (pushEventInfo.code) {
            // Codes 1 and 2 end here with no action, the same as codes that match no case.
            case 2:
                break;
            case 1:
                break;
            case 0:
                try {
                    PushNotifier.showNotification(context, pushEventInfo.title, pushEventInfo.content, new JSONObject(pushEventInfo.extra),pushEventInfo.type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }
    }
}
