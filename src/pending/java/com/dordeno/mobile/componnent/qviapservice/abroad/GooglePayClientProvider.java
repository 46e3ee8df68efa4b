/*
 * Builds pay clients by channel id and caches them. Only "pay_channel_google" produces a
 * GooglePayClient, which is created on the first request and reused after that.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import com.dordeno.plugin.payclient.google.GooglePayClient;
import com.dordeno.jallarix.vivaiap.payment.PayClient;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;

import java.util.HashMap;
import java.util.Map;

class GooglePayClientProvider extends PayClientProvider {

	private Map<String, PayClient> clients;

	GooglePayClientProvider() {
		this.clients = new HashMap<>();
	}

	@Override
	public PayClient getClient(String channelId) {
		PayClient client = this.clients.get(channelId);
		if (client != null) {
			return client;
		}

		// Any other channel id, including null, returns null. Nothing is cached for it, so the
		// same lookup runs again on every call.
		if ("pay_channel_google".equals(channelId)) {
			client = new GooglePayClient(channelId);
		}

		if (client != null) {
			this.clients.put(channelId, client);
		}

		return client;
	}
}
