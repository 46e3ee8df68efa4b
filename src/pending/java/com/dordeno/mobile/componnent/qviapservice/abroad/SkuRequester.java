/*
 * Loads store product details for both subscriptions and in-app products through GooglePaymentMgr,
 * merges them and gives them to the InformerRes as GoodsItem objects. Each query callback wraps
 * its billing result's a() value and product list in a PurchaseState. mergeSkuResults keeps lists
 * whose status is 0 and fails only when both statuses are non-zero, informing the caller itself in
 * that case. A querying flag drops calls that arrive while a request is running, and both success
 * and failure report a Dev_Iap_Sku_Query_Result event.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import b.a.n;
import b.a.q;

import com.android.billingclient.api.g;
import com.android.billingclient.api.m;
import com.dordeno.mobile.componnent.qviapservice.base.BaseServiceManager;
import com.dordeno.mobile.componnent.qviapservice.base.listener.ProductListener;
import com.dordeno.mobile.componnent.qviapservice.base.product.GoodsItem;
import com.dordeno.plugin.payclient.google.GooglePaymentMgr;
import com.dordeno.jallarix.vivaiap.coffer.InformerRes;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.coffer.ResponseNote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SkuRequester implements RequesterRes<GoodsItem> {

    /**
     * Set before a request starts and cleared in onNext or onError; while it is true,
     * requestResList returns without ever calling the informer.
     */
    private boolean querying;

    @Override
    public void requestResList(final InformerRes<GoodsItem> informer) {
        if (querying) {
            return;
        }

        querying = true;
        b.a.k.a(createSubSkuSource(), createInAppSkuSource(), (v1, v2) -> mergeSkuResults(informer, v1, v2)
        ).b(b.a.h.a_2.b())
                .a(b.a.h.a_2.b())
                .b(new q<List<m>>() {
                    @Override
                    public void onSubscribe(b.a.b.b_2 d) {

                    }

                    @Override
                    public void onNext(List<m> skuDetails) {
                        // The event reports the size of the merged list before conversion, so null
                        // entries that convertSkuDetails skips are still counted.
                        informer.onReceivedRes(new ResponseNote(true), convertSkuDetails(skuDetails));
                        reportSkuQuery(true, skuDetails.size(), 0);
                        querying = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The informer is not called here; the only failure reply comes from
                        // mergeSkuResults when both queries fail.
                        e.printStackTrace();
                        querying = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A list is kept only when its status is 0 and it is non-empty. For example, subscriptions
     * with status 0 and three items plus in-app with a non-zero status yield the three items as a
     * success. When both statuses are non-zero, the informer gets failure with the first status
     * and a null list, the event is reported, and the exception ends the chain.
     */
    private List<m> mergeSkuResults(InformerRes<GoodsItem> iInformerRes, PurchaseState list1, PurchaseState list2) throws Exception {
        List<m> mergeList = new ArrayList<>();
        if (list1.getStatus() == 0 &&
                !list1.getPurchases().isEmpty()) {
            mergeList.addAll(list1.getPurchases());
        }

        if (list2.getStatus() == 0 &&
                !list2.getPurchases().isEmpty()) {
            mergeList.addAll(list2.getPurchases());
        }

        if (list1.getStatus() != 0 && list2.getStatus() != 0) {
            iInformerRes.onReceivedRes(new ResponseNote(false, list1.getStatus(), ""),null);
            reportSkuQuery(false, 0, list1.getStatus());
            throw new Exception("query error");
        }
        return mergeList;
    }

    private b.a.k<PurchaseState> createSubSkuSource() {
        return b.a.k.a((n<PurchaseState>) emitter -> {
            querySubSkus(emitter);
        });
    }

    /**
     * The billing query answers through a callback, so the emitter is passed into onSubSkuResult
     * and completed there rather than here.
     */
    private static void querySubSkus(b.a.m<PurchaseState> emitter) throws Exception {
        GooglePaymentMgr.getInstance().queryGoodsForSub((billingResult, list) -> {
            onSubSkuResult(emitter, billingResult, list);
        });
    }

    /**
     * The status is copied from billingResult.a() even when it signals failure, so mergeSkuResults
     * can decide; the list is set only when non-empty.
     */
    private static void onSubSkuResult(b.a.m<PurchaseState> emitter, g billingResult, List<m> list) {
        PurchaseState state = new PurchaseState();
        state.setStatus(billingResult.a());
        if (list != null && !list.isEmpty()) {
            state.setPurchases(list);
        }
        emitter.onNext(state);
    }

    private b.a.k<PurchaseState> createInAppSkuSource() {
        return b.a.k.a((n<PurchaseState>) emitter -> {
            queryInAppSkus(emitter);
        });
    }

    /**
     * Same callback pattern as querySubSkus, but for in-app products, answered through
     * onInAppSkuResult.
     */
    private static void queryInAppSkus(b.a.m<PurchaseState> emitter) throws Exception {
        GooglePaymentMgr.getInstance().queryGoodsForInApp((billingResult, list) -> {
            onInAppSkuResult(emitter, billingResult, list);
        });
    }

    private static void onInAppSkuResult(b.a.m<PurchaseState> emitter, g billingResult, List<m> list) {
        PurchaseState state = new PurchaseState();
        state.setStatus(billingResult.a());
        if (list != null && !list.isEmpty()) {
            state.setPurchases(list);
        }
        emitter.onNext(state);
    }

    private void reportSkuQuery(boolean success, int size, int errorCode) {
        ProductListener listener = BaseServiceManager.Companion.getInstance().getListener();
        if (listener == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("Result", success ? "success" : "failed");
        params.put("Channel", "Google");
        if (success) {
            params.put("SkuSize", size + "");
        } else {
            params.put("errorCode", errorCode + "");
        }
        listener.onEvent("Dev_Iap_Sku_Query_Result", params);
    }

    /**
     * Null or empty input gives an empty list and null details are skipped; every other detail
     * becomes a GoodsItem keyed by a(), with its prices, periods, name and description copied
     * across.
     */
    private List<GoodsItem> convertSkuDetails(List<m> skuDetails) {
        if (skuDetails == null || skuDetails.isEmpty()) {
            return new ArrayList<>(0);
        }

        List<GoodsItem> goodsList = new ArrayList<>();
        for (m detail : skuDetails) {
            if (detail == null) {
                continue;
            }
            GoodsItem goods = new GoodsItem(detail.a());
            goods.setPrice(detail.c());
            goods.setPriceAmountMicros(detail.d());
            goods.setName(detail.g());
            goods.setCurrencyCode(detail.e());
            goods.setOriginalPrice(detail.f());
            goods.setIntroductoryPriceAmountMicros(detail.l());
            goods.setIntroductoryPrice(detail.k());
            goods.setIntroductoryPricePeriod(detail.m());
            goods.setFreeTrialPeriod(detail.j());
            goods.setSubscriptionPeriod(detail.i());
            goods.setPrice(detail.c());
            goods.setDescription(detail.h());
            goodsList.add(goods);
        }
        return goodsList;
    }
}
