/*
 * Connects the base factory's four creation hooks to the Google Play parts: PurchaseRequester and
 * SkuRequester for queries, GooglePayClientProvider for pay clients, and GooglePayHandler for
 * starting purchases. AbroadIapFacade keeps one instance of this factory and asks it for each of
 * these parts.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import com.dordeno.mobile.componnent.qviapservice.base.product.GoodsItem;
import com.dordeno.mobile.componnent.qviapservice.base.product.IapPurchase;
import com.dordeno.mobile.componnent.qviapservice.base.provider.BaseIapProviderFactory;
import com.dordeno.mobile.componnent.qviapservice.base.provider.PayHandler;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;

public class AbroadProviderFactory extends BaseIapProviderFactory {

    @Override
    protected RequesterRes<IapPurchase> createPurchaseRequester() {
        return new PurchaseRequester();
    }

    @Override
    protected RequesterRes<GoodsItem> createGoodsRequester() {
        return new SkuRequester();
    }

    @Override
    protected PayClientProvider createPayClientProvider() {
        return new GooglePayClientProvider();
    }

    @Override
    protected PayHandler createPayHandler() {
        return new GooglePayHandler();
    }
}
