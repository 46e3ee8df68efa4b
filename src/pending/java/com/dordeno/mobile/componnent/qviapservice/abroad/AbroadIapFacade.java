/*
 * Static access point that keeps one AbroadProviderFactory and hands out its purchase requester,
 * goods requester, pay client provider and pay call. AbroadIapProvider asks it for these pieces
 * whenever the base IapProvider needs them, so all callers share the same factory instance.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.content.Context;

import com.dordeno.mobile.componnent.qviapservice.base.product.GoodsItem;
import com.dordeno.mobile.componnent.qviapservice.base.product.IapPurchase;
import com.dordeno.mobile.componnent.qviapservice.base.product.PayExtra;
import com.dordeno.mobile.componnent.qviapservice.base.provider.BaseIapProviderFactory;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;

final class AbroadIapFacade {
    /**
     * Built when the class loads. getProvider builds a new one only if this is null.
     */
    private static BaseIapProviderFactory provider = new AbroadProviderFactory();

    static RequesterRes<IapPurchase> getPurchaseRequester() {
        return getProvider().getPurchaseRequester();
    }

    static RequesterRes<GoodsItem> getGoodsRequester() {
        return getProvider().getGoodsRequester();
    }

    static PayClientProvider getPayClientProvider() {
        return getProvider().getPayClientProvider();
    }

    static void pay(Context context,
                    String channelId,
                    String skuId,
                    InformerPayResult informerPayResult, PayExtra payExtra) {
        getProvider().pay(context, channelId, skuId, informerPayResult, payExtra);
    }

    /**
     * The null check returns the same factory on every later call.
     */
    static BaseIapProviderFactory getProvider() {
        if (provider == null) {
            provider = new AbroadProviderFactory();
        }
        return provider;
    }
}
