/*
 * Reports push tokens on an RxJava chain. The registered channels come from PushManager2 as one
 * list and are flattened into one item per channel. Each channel becomes a JSON body for
 * MCenterApiProxy.reportToken. The whole chain is subscribed on the io scheduler.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.component.push.log.PushLog;
import com.dordeno.mobile.platform.mcenter.MCenterApiProxy;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports the push token of each registered channel, with the config's ids and tags, to the
 * message center (MCenterApiProxy.reportToken). The last config is kept, so a channel whose token
 * comes later is reported with it on its refresh (PushManager's re-report listener).
 */
class PushReporter {
    /**
     * Written on every report call; volatile, so threads that read it later see the newest config.
     */
    static volatile ReportTokenConfig lastConfig;

    /** A channel without a token yet is skipped; a failed report is only logged. */
    static void reportPushToken(Context context, final ReportTokenConfig config) {
        // Stored before the chain starts, so the config is kept even when no channel has a token
        // yet.
        lastConfig = config;
        PushManager2.getInstance().getPushRegisterIds(context)
                .flatMap(Observable::fromIterable)
                .filter(info -> !TextUtils.isEmpty(info.registrationId))
                .flatMap(info -> {
                    JSONObject content = new JSONObject();
                    content.put("token", info.registrationId);
                    content.put("pushType", info.type);
                    content.put("appId", config.appId);
                    content.put("appKey", config.appKey);
                    content.put("channel", config.channel);
                    content.put("tags", new JSONArray(config.tags));
                    return MCenterApiProxy.reportToken(content);
                })
                .subscribeOn(Schedulers.io())
                .subscribe(response -> PushLog.verbose("reportToken: " + response.data),
                        t -> PushLog.error("reportToken: " + t.getMessage()));
    }
}
