/*
 * Supplies payment clients by channel id, building a Google Play client only for the one
 * recognised channel. That client is cached, so later lookups for the channel return the same
 * instance.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import com.dordeno.plugin.payclient.google.GooglePayClient;
import com.dordeno.jallarix.vivaiap.payment.PayClient;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;

import java.util.HashMap;
import java.util.Map;

class GooglePayClientProvider extends PayClientProvider {

    private final Map<String, PayClient> clientCache = new HashMap<>();

    @Override
    public PayClient getClient(String channelId) {
        PayClient client = clientCache.get(channelId);
        if (client != null) {
            return client;
        }
        // Any other channel leaves client null, and null is returned without being cached, so each
        // such lookup repeats this check.
        if ("pay_channel_google".equals(channelId)) {
            client = new GooglePayClient(channelId);
        }
        if (client != null) clientCache.put(channelId, client);
        return client;
    }
}
