/*
 * Runs a purchase through doPay unless a registered PayChannel reports itself available for the
 * Context; in that case pay2 returns without paying here.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback;

import android.content.Context;

import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;

import java.util.HashMap;
import java.util.Map;

public abstract class PayExtendHelper {

    private Map<String, PayChannel> payChannels = new HashMap<>();

    /**
     * Package-private, so only same-package callers such as BasePayService.pay reach it; null
     * channels are skipped, and an empty map goes straight to doPay.
     */
    void pay2(Context context, String skuId, String purchaseType, InformerPayResult informerPayResult, PurchaseParams params) {
        if (payChannels != null && !payChannels.isEmpty()) {
            for (PayChannel payChannel : payChannels.values()) {
                if (payChannel == null) {
                    continue;
                }
                if (payChannel.isAvailable(context)) {
                    return;
                }
            }
        }
        doPay(context, skuId, purchaseType, informerPayResult, params);
    }

    protected abstract void doPay(Context context, String skuId, String purchaseType, InformerPayResult informerPayResult, PurchaseParams params);
}
