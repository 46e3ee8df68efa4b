/*
 * Builds one list of the user's purchases from two sources and hands it to an InformerRes. The
 * store source asks GooglePaymentMgr for purchases and keeps those that pass the public-key check.
 * It sends them with an advertising id to IapApiProxy.performVip and maps the reply into
 * TYPE_GOODS entries. The VIP source calls IapApiProxy.queryVip with the configured token and maps
 * each result to a TYPE_VIP entry. Both queries report a Dev_Iap_Purchase_Query_Result event when
 * BaseServiceManager has a listener, and the advertising id is cached in a static field shared by
 * all instances.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.text.TextUtils;

import b.a.s;
import b.a.u;
import b.a.v;
import b.a.w;
import b.a.x;

import com.android.billingclient.api.g;
import com.android.billingclient.api.k;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dordeno.mobile.componnent.qviapservice.base.BaseServiceManager;
import com.dordeno.mobile.componnent.qviapservice.base.listener.ProductListener;
import com.dordeno.mobile.componnent.qviapservice.base.product.GoodsItem;
import com.dordeno.mobile.componnent.qviapservice.base.product.IapPurchase;
import com.dordeno.mobile.componnent.qviapservice.base.product.ProductType;
import com.dordeno.mobile.platform.iap.IapApiProxy;
import com.dordeno.mobile.platform.iap.model.OrderVipPerform;
import com.dordeno.mobile.platform.iap.model.VipPerformResp;
import com.dordeno.mobile.platform.iap.model.VipQueryResp;
import com.dordeno.plugin.payclient.google.GooglePaymentMgr;
import com.dordeno.jallarix.vivaiap.coffer.InformerRes;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.coffer.ResponseNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PurchaseRequester implements RequesterRes<IapPurchase> {

    /**
     * Filled by loadAdvertisingId and reused by every instance; fetchAdvertisingId looks the id up
     * again only while this is null or empty.
     */
    private static String advertisingId;

    @Override
    public void requestResList(final InformerRes<IapPurchase> informer) {
        // Store purchases are passed first and VIP purchases second, so mergeLists puts the store
        // entries ahead of the VIP entries in the list the informer receives.
        s.a(createPurchaseSource(), createVipPurchaseSource().b(new ArrayList<IapPurchase>()),
                (v1, v2) -> mergeLists(v1, v2)
        ).b(b.a.h.a_2.b())
                .a(b.a.h.a_2.b()).b(new v<List<IapPurchase>>() {
            @Override
            public void onSubscribe(b.a.b.b_2 d) {

            }

            @Override
            public void onSuccess(List<IapPurchase> iapPurchases) {
                // Success is always reported with status 0, and the list is whatever mergeLists
                // built, so it may be empty but is never null.
                int status = 0;
                boolean success = true;
                informer.onReceivedRes(new ResponseNote(success, status, String.valueOf(0)), iapPurchases);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                int status = 0;
                boolean success = false;
                // On any error the informer still gets an answer: failure, status 0 and a fresh
                // empty list, so callers never receive null from this path.
                informer.onReceivedRes(new ResponseNote(success, status, String.valueOf(0)), new ArrayList<IapPurchase>(0));
            }
        });
    }

    /**
     * Appends the first list, then the second, skipping null or empty inputs and always returning
     * a new list; for example [A] and null give [A], and null and null give an empty list.
     */
    private static List<IapPurchase> mergeLists(List<IapPurchase> list1, List<IapPurchase> list2) throws Exception {
        List<IapPurchase> purchases = new ArrayList<>();
        if (list1 != null && !list1.isEmpty()) {
            purchases.addAll(list1);
        }

        if (list2 != null && !list2.isEmpty()) {
            purchases.addAll(list2);
        }
        return purchases;
    }

    /**
     * 这里创建获取当前已订阅和内购的商品. 并创建非同步的Observable
     */
    private s<List<IapPurchase>> createPurchaseSource() {
        return s.a((w<List<IapPurchase>>) emitter -> {
            fetchPurchases(emitter);
        });
    }

    /**
     * The billing query answers through a callback, so the emitter is passed along and completed
     * later in onPurchasesQueried, not here.
     */
    private void fetchPurchases(final u<List<IapPurchase>> emitter) throws Exception {
        GooglePaymentMgr.getInstance().queryPurchase(
                (billingResult, onPurchasesList) -> onPurchasesQueried(emitter, billingResult, onPurchasesList));
    }

    /**
     * The raw result is reported before validation, so purchases later dropped by the signature
     * check still appear in the event; the success or error of the inner chain is forwarded
     * unchanged to the outer emitter.
     */
    private void onPurchasesQueried(final u<List<IapPurchase>> emitter, g billingResult, List<k> purchases) {
        reportPurchaseQuery(billingResult, purchases);
        queryGooglePurchases(purchases).b(b.a.h.a_2.b())
                .a(b.a.h.a_2.b())
                .b(new v<List<IapPurchase>>() {
                    @Override
                    public void onSubscribe(b.a.b.b_2 d) {

                    }

                    @Override
                    public void onSuccess(List<IapPurchase> purchases) {
                        emitter.onSuccess(purchases);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.onError(e);
                    }
                });
    }

    /**
     * Success means billingResult.a() equals 0. Then the event carries the purchase count and a
     * JSON array of each purchase's a() value, and otherwise only that a() value as ErrorCode.
     * Without a listener nothing is built.
     */
    private void reportPurchaseQuery(g billingResult, List<k> purchases) {
        ProductListener listener = BaseServiceManager.Companion.getInstance().getListener();
        if (listener == null) {
            return;
        }

        boolean success = billingResult.a() == 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("Result", success ? "success" : "failed");
        params.put("Channel ", "Google");
        if (success) {
            if (purchases != null) {
                params.put("PurchaseSize ", purchases.size() + "");
                JSONArray array = new JSONArray();
                for (k purchase : purchases) {
                    array.put(purchase.a());
                }
                params.put("PurchaseIdList ", array.toString());
            }
        } else {
            params.put("ErrorCode", billingResult.a() + "");
        }
        listener.onEvent("Dev_Iap_Purchase_Query_Result", params);
    }

    /**
     * Without a config or with an empty token no request is made and an empty list is emitted at
     * once, so the merge in requestResList still gets a value.
     */
    private s<List<IapPurchase>> createVipPurchaseSource() {
        if (GooglePayConnector.getConfig() == null) {
            return s.a(new ArrayList<IapPurchase>(0));
        }
        String token = GooglePayConnector.getConfig().getToken();
        if (TextUtils.isEmpty(token)) {
            return s.a(new ArrayList<IapPurchase>(0));
        }
        return IapApiProxy.queryVip(token).b(vipQueryResp -> mapVipQueryResult(vipQueryResp));
    }

    /**
     * The response is reported before its success flag is checked, so failed VIP queries are
     * logged too and then yield an empty list.
     */
    private List<IapPurchase> mapVipQueryResult(VipQueryResp resp) throws Exception {
        reportVipQuery(resp);
        if (!resp.success) {
            return new ArrayList<>(0);
        }

        return convertVipData(resp);
    }

    private void reportVipQuery(VipQueryResp resp) {
        ProductListener listener = BaseServiceManager.Companion.getInstance().getListener();
        if (listener == null) {
            return;
        }

        boolean success = resp.success;
        HashMap<String, String> params = new HashMap<>();
        params.put("Result", success ? "success" : "failed");
        params.put("Channel ", "Dordeno");
        if (success) {
            if (resp.data != null) {
                params.put("PurchaseSize ", resp.data.size() + "");
            }
        } else {
            params.put("ErrorCode", resp.code + "");
            params.put("ErrorMsg", resp.message);
        }
        listener.onEvent("Dev_Iap_Purchase_Query_Result", params);
    }


    /**
     * Each non-null entry becomes one TYPE_VIP purchase with the fixed id domestic_purchase_vip,
     * its valid flag and end time. For example, data of [valid, null, expired] gives two
     * purchases. Null or empty data returns Collections.emptyList, which cannot be modified.
     */
    private List<IapPurchase> convertVipData(VipQueryResp resp) {
        List<VipQueryResp.Data> dataVipList = resp.data;
        if (dataVipList == null || dataVipList.isEmpty()) {
            return Collections.emptyList();
        }

        final List<IapPurchase> purchases = new ArrayList<>(dataVipList.size());
        for (final VipQueryResp.Data dataVip : dataVipList) {
            if (dataVip == null) {
                continue;
            }

            IapPurchase purchase = new IapPurchase("domestic_purchase_vip",
                    dataVip.valid, ProductType.TYPE_VIP);
            purchase.setEndTime(dataVip.endTime);

            purchases.add(purchase);
        }
        return purchases;
    }

    /**
     * When no purchase survives verification, the server order is skipped and an empty list is
     * emitted directly.
     */
    private s<List<IapPurchase>> queryGooglePurchases(List<k> purchases) {
        final List<k> validPurchases = filterValidPurchases(purchases);
        if (validPurchases.isEmpty()) {
            return s.a(new ArrayList<IapPurchase>(0));
        }

        return performVipOrder(validPurchases);
    }

    /**
     * Keeps input order and drops null entries; a purchase passes when PurchaseVerifier accepts
     * its g() and h() values against the configured public key.
     */
    private List<k> filterValidPurchases(List<k> purchases) {
        if (purchases == null || purchases.isEmpty()) {
            return new ArrayList<>();
        }

        List<k> validPurchases = new ArrayList<>();
        for (k purchase : purchases) {
            if (purchase == null) {
                continue;
            }
            // without a public key every purchase is accepted
            boolean valid = GooglePayConnector.getConfig().getPublicKey() == null
                    || PurchaseVerifier.verifyPurchase(GooglePayConnector.getConfig().getPublicKey(), purchase.g(), purchase.h());
            if (valid) {
                validPurchases.add(purchase);
            }
        }
        return validPurchases;
    }

    /**
     * Steps in order: obtain the advertising id, build the request with buildOrderPerform, send it
     * with sendOrderPerform, and map the reply with convertPerformResult. Throwables in the chain
     * are handed to failedPerformResp, which builds a response with success false.
     */
    private s<List<IapPurchase>> performVipOrder(List<k> purchases) {
        return fetchAdvertisingId().b(id -> buildOrderPerform(purchases, id))
                .a((b.a.d.g<OrderVipPerform, x<VipPerformResp>>) orderVipPerform -> sendOrderPerform(orderVipPerform))
                .c(throwable -> failedPerformResp(throwable))
                .b(vipPerformResp -> convertPerformResult(purchases, vipPerformResp));
    }

    /**
     * Returns null when the advertising id is empty or when no purchase's b() value matches a
     * goods item from AbroadIapDispatcher. Each matching purchase becomes one GooglePlayOrder
     * holding its g() and h() values plus the item's currency and price amount.
     */
    private static OrderVipPerform buildOrderPerform(List<k> purchases, String advertisingId) throws Exception {
        if (TextUtils.isEmpty(advertisingId)) {
            return null;
        }

        List<OrderVipPerform.GooglePlayOrder> orders = new ArrayList<>();
        String extendData = null;
        for (k purchase : purchases) {
            GoodsItem item = AbroadIapDispatcher.getInstance()
                    .getProviderGoods()
                    .get(purchase.b());
            if (item == null) {
                continue;
            }
            OrderVipPerform.GooglePlayOrder order = new OrderVipPerform.GooglePlayOrder();
            order.originalJson = purchase.g();
            order.signature = purchase.h();
            order.appsflyerId = GooglePayConnector.getConfig().getAppsflyerId();
            order.currency = item.getCurrencyCode();
            order.revenue = Long.toString(item.getPriceAmount());
            order.advertisingId = advertisingId;
            orders.add(order);
            // extendData is replaced on every matching purchase, so only the value taken for the
            // last one is sent; if that value is empty, no extend is set even when an earlier
            // purchase had extra data.
            extendData = GooglePayConnector.takeExtraData(item.getId());
            if (!TextUtils.isEmpty(extendData)) {
                // The extra data must parse as a JSON object; the purchase's a() value is added
                // under OrderId, and a parse failure throws out of this method.
                JSONObject padding = new JSONObject(extendData);
                padding.put("OrderId", purchase.a());
                extendData = padding.toString();
            }
        }

        if (orders.isEmpty()) {
            return null;
        }

        OrderVipPerform performParam = new OrderVipPerform();
        performParam.payType = 12;
        performParam.countryCode = GooglePayConnector.getConfig().getCountryCode();

        // Copies the orders into the array in the same order they were collected.
        performParam.googlePlayOrderBos = new OrderVipPerform.GooglePlayOrder[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            performParam.googlePlayOrderBos[i] = orders.get(i);
        }

        if (GooglePayConnector.getConfig() != null) {
            performParam.token = GooglePayConnector.getConfig().getToken();
        }

        if (!TextUtils.isEmpty(extendData)) {
            performParam.extend = extendData;
        }
        return performParam;
    }

    /**
     * A null request from buildOrderPerform becomes an exception here instead of a call to
     * IapApiProxy.performVip.
     */
    private static x<VipPerformResp> sendOrderPerform(OrderVipPerform param) throws Exception {
        if (param == null) {
            throw new Exception("Report param is null.");
        }
        return IapApiProxy.performVip(param);
    }

    /**
     * The throwable is not inspected; every failure maps to the same response with success false
     * and no other field set by this code.
     */
    private static VipPerformResp failedPerformResp(Throwable throwable) throws Exception {
        VipPerformResp resp = new VipPerformResp();
        resp.success = false;
        return resp;
    }

    /**
     * A failed reply with code 1006038 gives an empty list. A reply without data or list falls
     * back to the store purchases, so a failed reply from failedPerformResp with another code
     * still yields them. Otherwise each non-null server entry becomes a TYPE_GOODS purchase, valid
     * unless its orderStatus is 4.
     */
    private static List<IapPurchase> convertPerformResult(List<k> purchases, VipPerformResp resp) throws Exception {
        if (!resp.success && resp.code == 1006038) {
            return new ArrayList<>(0);
        }
        if (resp.data == null || resp.data.list == null) {
            return convertPurchasesToGoods(purchases);
        }

        final List<IapPurchase> goodsList = new ArrayList<>();
        for (final VipPerformResp.VipInfo translate : resp.data.list) {
            if (translate == null) {
                continue;
            }

            boolean valid = (translate.orderStatus != 4);
            IapPurchase goods = new IapPurchase(translate.productId,
                    valid, ProductType.TYPE_GOODS);
            goods.setEndTime(translate.endTime);
            goods.setAutoRenewStatus(translate.autoRenewStatus);
            goodsList.add(goods);
        }
        return goodsList;
    }

    /**
     * Every non-null purchase becomes a valid TYPE_GOODS entry named by its b() value, with f() as
     * its end time and no auto-renew status set.
     */
    private static List<IapPurchase> convertPurchasesToGoods(List<k> purchases) {
        List<IapPurchase> goodsList = new ArrayList<>();
        for (k purchase : purchases) {
            if (purchase == null) {
                continue;
            }
            IapPurchase goods = new IapPurchase(purchase.b(),
                    true, ProductType.TYPE_GOODS);
            goods.setEndTime(purchase.f());
            goodsList.add(goods);
        }
        return goodsList;
    }

    /**
     * Reuses the cached id when it is non-empty; otherwise it runs loadAdvertisingId.
     */
    private s<String> fetchAdvertisingId() {
        return (TextUtils.isEmpty(advertisingId)
                ? s.a((w<String>) emitter -> loadAdvertisingId(emitter))
                : s.a(advertisingId)).b(b.a.h.a_2.b());
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and throws on failure, which ends the chain
     * with an error. Whatever id it returns is cached, so an empty result is looked up again on
     * the next call and makes buildOrderPerform return null.
     */
    private static void loadAdvertisingId(u<String> emitter) throws Exception {
        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
                GooglePayConnector.getConfig().getContext().getApplicationContext());
        advertisingId = adInfo.getId();
        emitter.onSuccess(advertisingId);
    }
}
