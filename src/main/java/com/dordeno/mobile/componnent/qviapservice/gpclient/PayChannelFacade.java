/*
 * Static entry point that routes requests to a single BasePayService, a GpChannelHelper created
 * when the class loads. It serves purchase requesters, SKU details requesters, the pay client
 * provider and payment.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import android.content.Context;

import com.dordeno.mobile.componnent.qviapservice.base.callback.BasePayService;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord;
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;

final class PayChannelFacade {
    /**
     * Shared by all static methods; getChannelHelper creates a new helper if this field is null.
     */
    private static BasePayService channelHelper = new GpChannelHelper();


    PayChannelFacade() {
    }

    /**
     * quest channel
     *
     * @return purchase requester
     */
    static RequesterRes<PurchaseRecord> getRequesterForPurchase() {
        return getChannelHelper().getRequesterForPurchase();
    }

    /**
     * sku detail info of channel
     *
     * @return sku requester
     */
    static RequesterRes<SkuDetails> getRequesterForSkuDetails() {
        return getChannelHelper().getRequesterForSkuDetails();
    }

    /**
     * channel payment
     *
     * @return client
     */
    static PayClientProvider getPayClientProvider() {
        return getChannelHelper().getPayClientProvider();
    }


    /**
     * channel payment extend
     */
    static void pay(Context context, final String skuType, final String skuId, final InformerPayResult
            payCallback, final PurchaseParams purchaseParams) {
        // The arguments pass through unchanged to the channel helper.
        getChannelHelper().pay(context, skuType, skuId, payCallback, purchaseParams);
    }

    /**
     * Every static method goes through this accessor rather than the field, so they all use the
     * same helper instance.
     */
    static BasePayService getChannelHelper() {
        if (channelHelper == null) {
            channelHelper = new GpChannelHelper();

        }
        return channelHelper;
    }
}
