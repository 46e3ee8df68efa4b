/*
 * Template for a billing back end. Subclasses supply the purchase requester, SKU-details
 * requester, pay client provider and pay helper through the create methods. This class builds each
 * one on first request and caches it for the life of the instance. Paying goes through the cached
 * PayExtendHelper, whose package-private pay2 may return early when a PayChannel reports itself
 * available, and otherwise calls doPay.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback;

import android.content.Context;

import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord;
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;

public abstract class BasePayService {

    private PayClientProvider payClientProvider;
    private RequesterRes<PurchaseRecord> skuDetailsRequester;
    private RequesterRes<SkuDetails> purchaseRequester;
    private PayExtendHelper payExtendHelper;

    //获取PurchaseList 的请求器
    public RequesterRes<PurchaseRecord> getRequesterForPurchase() {
        // Created once and then reused; if createPurchaseRequester returns null, it is called
        // again on the next request.
        if (skuDetailsRequester != null) {
            return skuDetailsRequester;
        }
        skuDetailsRequester = createPurchaseRequester();
        return skuDetailsRequester;
    }

    protected abstract RequesterRes<PurchaseRecord> createPurchaseRequester();

    //获取SkuDetailsList 的请求器
    public RequesterRes<SkuDetails> getRequesterForSkuDetails() {
        // The SKU-details requester is cached in the field named purchaseRequester;
        // createSkuDetailsRequester runs again only while that field is null.
        if (purchaseRequester != null) {
            return purchaseRequester;
        }
        purchaseRequester = createSkuDetailsRequester();
        return purchaseRequester;
    }

    protected abstract RequesterRes<SkuDetails> createSkuDetailsRequester();

    //获取到PayClientProvider
    public PayClientProvider getPayClientProvider() {
        if (payClientProvider != null) {
            return payClientProvider;
        }
        payClientProvider = createPayClientProvider();
        return payClientProvider;
    }

    protected abstract PayClientProvider createPayClientProvider();

    public void pay(Context context, String skuId, String purchaseType, InformerPayResult informerPayResult, PurchaseParams params) {
        // When createPayExtendHelper yields null, pay does nothing and informerPayResult is never
        // invoked from here.
        PayExtendHelper payExtendHelper = getCachedPayExtendHelper();
        if (payExtendHelper != null) {
            payExtendHelper.pay2(context, skuId, purchaseType, informerPayResult, params);
        }
    }

    private PayExtendHelper getCachedPayExtendHelper() {
        if (payExtendHelper == null) {
            payExtendHelper = createPayExtendHelper();
        }
        return payExtendHelper;
    }

    protected abstract PayExtendHelper createPayExtendHelper();
}
