/*
 * Contract the purchase service reads at start-up: user token and id, the application context,
 * extra account ids, and a nested Play-specific block whose goods lists are split into consumable,
 * non-consumable and subscription ids.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback;

import android.content.Context;

import java.util.List;

/**
 * What the host gives the purchase service when it starts its clients.
 */
public interface IapContext {
    String getVivaUserToken();

    Context geAppContext();

    GpIapContext getGpIapContext();

    /**
     * A boxed Long, so an absent user id can be returned as null rather than as a sentinel number.
     */
    Long getVivaUserId();

    ExtAccountInfoProvider getExtAccountInfoProvider();

    /** Google Play settings: goods ids, public key, connection listener. */
    interface GpIapContext {
        boolean useNewSkuAPI();

        String getBase64PublicKey();

        List<String> getInAppUnConsumeGoods();

        List<String> getInAppConsumeGoods();

        List<String> getSubGoodsIds();

        ClientConnectionListener getConnectionListener();
    }
}
