/*
 * Builds the user's purchase list from two sources: the Google Play billing query and the backend
 * VIP query. It passes the merged records to an InformerRes. The Play branch sends consumable
 * products to ConsumePurchaseHelper and signature-checks the rest. It posts those to the server
 * through performVip and turns the reply into PurchaseRecords. The VIP branch looks up the user
 * token's VIP status. Both branches map their own failures to a PurchaseResp carrying an error
 * code instead of an error, and every stage sends analytics through the optional EventCallback.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.google.gson.Gson;
import com.dordeno.mobile.componnent.qviapservice.base.IapClientProvider;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseType;
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails;
import com.dordeno.mobile.componnent.qviapservice.base.listener.EventCallback;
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

class RequesterPurchaseForGoogle implements RequesterRes<PurchaseRecord> {

    /**
     * Guards against overlapping refreshes. It is set before the zip subscribes and cleared only
     * in the observer's success or error callback, so a call that arrives while a refresh is
     * running returns at once and its informer is never notified.
     */
    private boolean requesting;

    @Override
    public void requestResList(final InformerRes<PurchaseRecord> informer) {
        if (requesting) {
            return;
        }
        requesting = true;
        // mergePurchases runs only after both Singles have emitted, with the goods result first
        // and the VIP result second. Both branches already turn their own failures into results,
        // so onError is reached only by exceptions outside those mappings, such as one thrown
        // inside mergePurchases.
        Single.zip(
                requestGoodsPurchaseList(),
                requestVipPurchase(),
                this::mergePurchases
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<List>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List purchases) {
                        //校验完毕数据
                        OrderReporter.INSTANCE.reportOrder();
                        // The success note always carries code 0 whatever result codes the two
                        // responses hold; those codes are only sent through eventVipVerifyResult.
                        informer.onReceivedRes(new ResponseNote(
                                        true,
                                        0,
                                        String.valueOf(0)
                                ),
                                purchases
                        );
                        // Cleared only after the informer has been called, so a new refresh
                        // started from inside onReceivedRes is ignored.
                        requesting = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        OrderReporter.INSTANCE.reportOrder();
                        // On failure the order is still reported and the informer gets an empty
                        // list, so each accepted request produces exactly one callback.
                        informer.onReceivedRes(new ResponseNote(
                                        false,
                                        0,
                                        String.valueOf(0)
                                ),
                                new ArrayList<>(0)
                        );
                        requesting = false;
                    }
                });
    }

    /**
     * Goods records come first and server VIP records after, each in its own order, and nothing is
     * deduplicated. For example, 2 goods records plus 1 VIP record give a 3-element list with the
     * VIP record last.
     */
    private List mergePurchases(PurchaseResp resp1, PurchaseResp resp2) throws Exception {
        List purchaseList = new ArrayList();
        if (!resp1.getPurchaseList().isEmpty()) {
            purchaseList.addAll(resp1.getPurchaseList());
        }
        if (!resp2.getPurchaseList().isEmpty()) {
            purchaseList.addAll(resp2.getPurchaseList());
        }
        // Tracking runs inside the zip combiner, so an exception thrown while building the event
        // fails the whole refresh.
        eventVipVerifyResult(resp1, resp2);
        return purchaseList;
    }

    /**
     * vip 校验结果埋点
     */
    private void eventVipVerifyResult(PurchaseResp resp1, PurchaseResp resp2) {
        // resp1 is the Play goods result and resp2 the server VIP result, matching the argument
        // order given to zip.
        EventCallback eventListener = IapClientProvider.Companion.getInstance().getEventListener();
        if (eventListener == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        boolean isVip = false;
        boolean isXYVip = false;
        List<String> orderIds = new ArrayList<>();
        List<String> skuIds = new ArrayList<>();

        // Only valid goods records add their order and product ids; invalid ones leave no trace in
        // the event.
        for (PurchaseRecord purchaseRecord : resp1.getPurchaseList()) {
            if (purchaseRecord.isValid()) {
                isVip = true;
                orderIds.add(purchaseRecord.getOrderId());
                skuIds.add(purchaseRecord.getId());
            }
        }
        // For the server list, one valid record is enough, so the loop stops at the first one.
        for (PurchaseRecord purchaseRecord : resp2.getPurchaseList()) {
            if (purchaseRecord.isValid()) {
                isXYVip = true;
                break;
            }
        }
        // isVip is the OR of both flags. For example, a valid server record with no valid goods
        // record gives isVip 1, isXYVip 1 and isPurchase 0.
        map.put("isVip", isVip || isXYVip ? "1" : "0");
        map.put("isXYVip", isXYVip ? "1" : "0");
        map.put("isPurchase", isVip ? "1" : "0");
        map.put("orderId", new Gson().toJson(orderIds));
        map.put("skuId", new Gson().toJson(skuIds));

        // verifyType shows whether the goods result was built from Play data alone (GP) or from
        // the server's verification reply (SERVER).
        map.put("verifyType", resp1.getVerifyType().toString());
        map.put("performErrCode", resp1.getResultCode() + "");
        map.put("vipErrCode", resp2.getResultCode() + "");
        eventListener.track("Iap_vip_verify_result", map);
    }

    //查询 GP 商品内购数据,本地校验后上报服务端进行交易验证
    private Single<PurchaseResp> requestGoodsPurchaseList() {
        // Turns the callback-based Play query into a Single. The emitter is completed later,
        // either in onGoodsPurchaseQueried or in the observer that method subscribes.
        return Single.create(
                (SingleOnSubscribe<PurchaseResp>) this::queryGoodsPurchase
        );
    }

    private void queryGoodsPurchase(final SingleEmitter<PurchaseResp> upper) throws Exception {
        GooglePaymentMgr.getInstance().queryPurchase(
                (responseCode, purchaseList) ->
                        onGoodsPurchaseQueried(upper, responseCode, purchaseList)
        );
    }

    private void onGoodsPurchaseQueried(final SingleEmitter<PurchaseResp> upper,
                                        BillingResult responseCode,
                                        List<Purchase> purchases) {
        // The query event is recorded before any branching, so it is sent even when the result is
        // empty.
        recordGPPurchaseEvent(responseCode, purchases);
        final int resultCode = responseCode.getResponseCode();
        // A null or empty list succeeds with the billing response code and no records, so a
        // billing error still arrives as a normal emission.
        if (purchases == null || purchases.isEmpty()) {
            upper.onSuccess(
                    new PurchaseResp(resultCode,
                            PurchaseVerifyType.GP, new ArrayList<>())
            );
            return;
        }

        List<Purchase> consumePurchaseList = new ArrayList<>();
        List<Purchase> normalPurchaseList = new ArrayList<>();
        List<String> consumableSkuList = null;
        // Without a Play context the consumable list stays null and every purchase is treated as
        // non-consumable.
        if (GpPayInitiation.getIapContext().getGpIapContext() != null) {
            consumableSkuList = GpPayInitiation.getIapContext().getGpIapContext().getInAppConsumeGoods();
        }
        for (Purchase purchase : purchases) {
            // Only each purchase's first product id decides its bucket, so a purchase with several
            // products is sorted by that one id.
            if (consumableSkuList != null && consumableSkuList.contains(purchase.getProducts().get(0))) {
                consumePurchaseList.add(purchase);
            } else {
                normalPurchaseList.add(purchase);
            }
        }

        // 更新消耗型 Pending 列表
        ConsumePurchaseHelper.INSTANCE.updateConsumePurchaseList(consumePurchaseList);
        // 尝试消耗型 Pending 订单
        ConsumePurchaseHelper.INSTANCE.checkAndConsumePurchase(consumePurchaseList);
        // 查询非消耗型订单
        toLocalPurchaseList(resultCode, normalPurchaseList)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SingleObserver<PurchaseResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(PurchaseResp goodsPurchase) {
                        // The local-check and server result passes straight through to the zip.
                        upper.onSuccess(goodsPurchase);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error here is turned into a success with code -10001 and no records,
                        // so this branch never fails the zip in requestResList.
                        upper.onSuccess(
                                new PurchaseResp(
                                        -10001,
                                        PurchaseVerifyType.GP,
                                        Collections.emptyList()
                                )
                        );
                    }
                });
    }

    /**
     * GP 内购查询埋点
     */
    private void recordGPPurchaseEvent(BillingResult billingResult,
                                       List<Purchase> purchases) {
        EventCallback eventListener = IapClientProvider.Companion.getInstance().getEventListener();
        if (eventListener == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Billing response code 0 counts as success. Only then are the order ids listed; otherwise
        // the numeric code is sent.
        boolean result = billingResult.getResponseCode() == 0;
        map.put("Result", result ? "success" : "failed");
        map.put("Channel ", "Google");
        if (result) {
            if (purchases != null) {
                JSONArray jsonArray = new JSONArray();
                for (Purchase p : purchases) {
                    jsonArray.put(p.getOrderId());
                }
                map.put("PurchaseIdList ", jsonArray.toString());
            }
        } else {
            map.put("ErrorCode", billingResult.getResponseCode() + "");
        }
        eventListener.track("Dev_Iap_Purchase_Query_Result", map);
    }

    //请求服务端,获取VIP商品内购数据
    private Single<PurchaseResp> requestVipPurchase() {
        // With no IAP context or no user token the server is not called, and an empty SERVER
        // result with code 0 is returned, which counts as no VIP.
        if (GpPayInitiation.getIapContext() == null) {
            return Single.just(new PurchaseResp(
                            0,
                            PurchaseVerifyType.SERVER,
                            Collections.emptyList()
                    )
            );
        }
        String userToken = GpPayInitiation.getIapContext().getVivaUserToken();
        if (TextUtils.isEmpty(userToken)) {
            return Single.just(new PurchaseResp(
                            0,
                            PurchaseVerifyType.SERVER,
                            Collections.emptyList()
                    )
            );
        }
        // A failed call is mapped by vipQueryErrorResp to code -10001 with no records instead of
        // raising an error.
        return IapApiProxy.queryUserVip(userToken)
                .map(this::handleVipQueryResult)
                .onErrorReturn(RequesterPurchaseForGoogle::vipQueryErrorResp);
    }

    /**
     * The query event is recorded first. An unsuccessful reply keeps the server's code with no
     * records, and a successful one is converted.
     */
    private PurchaseResp handleVipQueryResult(VipQueryResp vipQueryResp) throws Exception {
        recordQvPurchase(vipQueryResp);
        return !vipQueryResp.success ? new PurchaseResp(
                vipQueryResp.code,
                PurchaseVerifyType.SERVER,
                Collections.emptyList()
        ) : convertPurchases(vipQueryResp);
    }

    private static PurchaseResp vipQueryErrorResp(Throwable throwable) throws Exception {
        return new PurchaseResp(
                -10001,
                PurchaseVerifyType.SERVER,
                Collections.emptyList()
        );
    }

    /**
     * 自家 服务器 VIP 查询埋点
     */
    private void recordQvPurchase(VipQueryResp vipQueryResp) {
        EventCallback eventListener = IapClientProvider.Companion.getInstance().getEventListener();
        if (eventListener == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // For a failed reply, the server's code and message are added to the event.
        boolean result = vipQueryResp.success;
        map.put("Result", result ? "success" : "failed");
        map.put("Channel ", "Dordeno");
        if (!result) {
            map.put("ErrorCode", vipQueryResp.code + "");
            map.put("ErrorMsg", vipQueryResp.message);
        }
        eventListener.track("Dev_Iap_Purchase_Query_Result", map);
    }

    //将接口查询的 Vip 订阅构造成本地 Purchase 数据
    private PurchaseResp convertPurchases(VipQueryResp vipQueryResp) {
        // A successful reply with no data keeps the server's code but yields no records.
        List<VipQueryResp.Data> purchases = vipQueryResp.data;
        if (purchases == null || purchases.isEmpty()) {
            return new PurchaseResp(
                    vipQueryResp.code,
                    PurchaseVerifyType.SERVER,
                    Collections.emptyList()
            );
        }

        List<PurchaseRecord> affiliateVips = new ArrayList<>(purchases.size());
        for (VipQueryResp.Data purchase : purchases) {
            if (purchase == null) {
                continue;
            }
            // Every server entry becomes a VIP record with the same fixed id, so the records
            // differ only in validity and end time.
            PurchaseRecord vipPurchase = new PurchaseRecord(
                    "domestic_purchase_vip",
                    purchase.valid,
                    PurchaseType.TYPE_VIP
            );
            vipPurchase.setEndTimestamp(purchase.endTime);
            affiliateVips.add(vipPurchase);
        }
        // Code 0 is returned whenever at least the data list was present, even if every entry was
        // null and skipped.
        return new PurchaseResp(
                0,
                PurchaseVerifyType.SERVER,
                affiliateVips
        );
    }

    // 1.进行本地校验，包括签名校验、GP 商品合法性校验
    // 2.上报服务器，查询订阅剩余时间
    private Single<PurchaseResp> toLocalPurchaseList(final int resultCode,
                                                List<Purchase> purchases) {
        // Signatures are checked before any server call. If nothing survives, the billing code is
        // kept and no request is sent.
        List<Purchase> localLegalPurchaseList = filterILLegalData(purchases);
        //无合法订单,直接返回
        if (localLegalPurchaseList.isEmpty()) {
            return Single.just(
                    new PurchaseResp(
                            resultCode, PurchaseVerifyType.GP, new ArrayList<>(0)
                    )
            );
        }
        return reportAndGetOrderToServer(localLegalPurchaseList);
    }

    /**
     * 本地进行一次验证
     */
    private List<Purchase> filterILLegalData(List<Purchase> purchases) {
        // Null or empty input yields a new empty list, so the caller takes the no-legal-orders
        // path.
        if (purchases == null || purchases.isEmpty()) {
            return new ArrayList<>();
        }
        List<Purchase> purchaseList = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase == null) {
                continue;
            }
            // A purchase passes by default and is checked only when a public key is configured, so
            // with no key every non-null purchase is kept.
            boolean success = true;
            String publicKey = null;
            if (GpPayInitiation.getIapContext().getGpIapContext() != null) {
                publicKey = GpPayInitiation.getIapContext().getGpIapContext().getBase64PublicKey();
            }
            if (publicKey != null) {
                success = PurchaseSignatureChecker.verify(
                        publicKey,
                        purchase.getOriginalJson(),
                        purchase.getSignature()
                );
            }
            if (success) {
                purchaseList.add(purchase);
            }
        }
        return purchaseList;
    }

    //上报服务端进行订单验证
    private Single<PurchaseResp> reportAndGetOrderToServer(List<Purchase> purchases) {
        // The advertising id is fetched, built into a request and sent to performVip. Any failure
        // on that path, including a GpIapException from buildOrderVipPerform, becomes a failed
        // reply in errorToVipPerformResp, and toPurchaseResp then builds the result in every case.
        return GpPayInitiation.getAdvertiseId()
                .map(gpId -> buildOrderVipPerform(purchases, gpId))
                .flatMap((Function<OrderVipPerform, SingleSource<VipPerformResp>>) IapApiProxy::performVip)
                .onErrorReturn(RequesterPurchaseForGoogle::errorToVipPerformResp)
                .map(vipPerformResp -> toPurchaseResp(purchases, vipPerformResp));
    }

    private static OrderVipPerform buildOrderVipPerform(List<Purchase> purchaseList, String advertId)
            throws Exception {
        // An empty advertising id aborts with code -10002, which errorToVipPerformResp carries
        // over as the reply code.
        if (TextUtils.isEmpty(advertId)) {
            throw new GpIapException(-10002, "");
        }
        List<OrderVipPerform.GooglePlayOrder> orders = new ArrayList<>();
        String extend = "";
        for (Purchase p : purchaseList) {
            // Purchases whose first product has no entry in the dispatcher's goods map are left
            // out of the request.
            SkuDetails skuDetails = GpIapDispatcher.getInstance().getProviderGoods().get(p.getProducts().get(0));
            if (skuDetails == null) {
                continue;
            }
            OrderVipPerform.GooglePlayOrder googlePlayOrder = new OrderVipPerform.GooglePlayOrder();
            googlePlayOrder.originalJson = p.getOriginalJson();
            googlePlayOrder.signature = p.getSignature();
            googlePlayOrder.appsflyerId = GpPayInitiation.getIapContext().getExtAccountInfoProvider().getAppsFlyerId();
            googlePlayOrder.firebaseId = GpPayInitiation.getIapContext().getExtAccountInfoProvider().getFirebaseInstanceId();
            googlePlayOrder.currency = skuDetails.getCurrencyCode();
            // Revenue is the product's price amount count written as a decimal string.
            googlePlayOrder.revenue = Long.toString(skuDetails.getPriceAmountCount());
            googlePlayOrder.advertisingId = advertId;
            orders.add(googlePlayOrder);
            // extend is overwritten for each included purchase. Only the value fetched for the
            // last included purchase, with that purchase's OrderId added when non-empty, reaches
            // the request.
            extend = PayExtendCache.INSTANCE.pollPerformExtend(skuDetails.getId());
            if (!TextUtils.isEmpty(extend)) {
                JSONObject object = new JSONObject(extend);
                object.put("OrderId", p.getOrderId());
                extend = object.toString();
            }
        }
        // If no purchase had known product details, the request fails with code -10003.
        if (orders.isEmpty()) {
            throw new GpIapException(-10003, "");
        }
        OrderVipPerform orderVipPerform = new OrderVipPerform();
        orderVipPerform.payType = 12;
        orderVipPerform.countryCode = GpPayInitiation.getIapContext().getExtAccountInfoProvider().getCountryCode();
        // The collected orders are copied in order into the request's array field.
        orderVipPerform.googlePlayOrderBos = new OrderVipPerform.GooglePlayOrder[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            orderVipPerform.googlePlayOrderBos[i] = orders.get(i);
        }
        if (GpPayInitiation.getIapContext() != null) {
            orderVipPerform.token = GpPayInitiation.getIapContext().getVivaUserToken();
        }
        if (!TextUtils.isEmpty(extend)) {
            orderVipPerform.extend = extend;
        }
        return orderVipPerform;
    }

    /**
     * GpIapException codes are kept, such as -10002 and -10003 from buildOrderVipPerform. Any
     * other error becomes -10001, and success is false in both cases.
     */
    private static VipPerformResp errorToVipPerformResp(Throwable e) throws Exception {
        VipPerformResp performResp = new VipPerformResp();
        if (e instanceof GpIapException) {
            performResp.code = ((GpIapException) e).getErrCode();
        } else {
            performResp.code = -10001;
        }
        performResp.success = false;
        return performResp;
    }

    //校验结果
    private static PurchaseResp toPurchaseResp(List<Purchase> purchases,
                                               VipPerformResp vipPerformResp) throws Exception {
        // A failed reply with code 1006038 drops the Play purchases and returns an empty SERVER
        // result carrying that code.
        if (!vipPerformResp.success && vipPerformResp.code == 1006038) {
            return new PurchaseResp(
                    vipPerformResp.code,
                    PurchaseVerifyType.SERVER,
                    new ArrayList<>(0)
            );
        }
        // Without a data list, the locally verified Play purchases are returned as valid GP
        // records with the reply's code. Records therefore still come back when the server call
        // failed.
        if (vipPerformResp.data == null || vipPerformResp.data.list == null) {
            return new PurchaseResp(
                    vipPerformResp.code,
                    PurchaseVerifyType.GP,
                    exchange2Purchase(purchases)
            );
        }
        List<PurchaseRecord> purchaseResult = new ArrayList<>();
        // Each server entry becomes a goods record that is valid unless orderStatus is 4.
        // fillPurchaseInfo then copies the token, state and acknowledgement from the matching Play
        // purchase.
        for (VipPerformResp.VipInfo vipInfo : vipPerformResp.data.list) {
            if (vipInfo == null) {
                continue;
            }
            PurchaseRecord purchase = new PurchaseRecord(
                    vipInfo.productId,
                    vipInfo.orderStatus != 4,
                    PurchaseType.TYPE_GOODS
            );
            purchase.setEndTimestamp(vipInfo.endTime);
            purchase.setAutoRenewing(vipInfo.autoRenewStatus);
            purchase.setIsTrialPeriod(vipInfo.isTrialPeriod);
            purchase.setOrderId(vipInfo.originalOrderId);
            purchase.setBindAuid(Long.valueOf(vipInfo.auid));
            fillPurchaseInfo(purchases, vipInfo, purchase);
            purchaseResult.add(purchase);
        }
        // The overall code is 0 even if some records are invalid; validity is kept per record.
        return new PurchaseResp(
                0,
                PurchaseVerifyType.SERVER,
                purchaseResult
        );
    }

    /**
     * Each non-null purchase becomes a valid goods record under its first product id, and its
     * purchase time is stored as the end timestamp.
     */
    private static List<PurchaseRecord> exchange2Purchase(List<Purchase> purchases) {
        List<PurchaseRecord> purchaseList = new ArrayList<>();
        for (Purchase p : purchases) {
            if (p == null) {
                continue;
            }
            PurchaseRecord purchase = new PurchaseRecord(
                    p.getProducts().get(0),
                    true,
                    PurchaseType.TYPE_GOODS
            );
            purchase.setEndTimestamp(p.getPurchaseTime());
            purchase.setPurchaseToken(p.getPurchaseToken());
            purchase.setPurchaseState(p.getPurchaseState());
            purchase.setAcknowledged(p.isAcknowledged());
            purchase.setOrderId(p.getOrderId());
            // The bind auid is set only when account identifiers exist and their account id is
            // non-empty; ProfileIdParser extracts it.
            if (p.getAccountIdentifiers() != null) {
                String obfuscatedIdentifiers = p.getAccountIdentifiers().getObfuscatedAccountId();
                if (!TextUtils.isEmpty(obfuscatedIdentifiers)) {
                    ProfileIdParser profileIdParser = new ProfileIdParser(obfuscatedIdentifiers);
                    purchase.setBindAuid(profileIdParser.getAuid());
                }
            }
            purchaseList.add(purchase);
        }
        return purchaseList;
    }

    /**
     * A record matches a Play purchase on either its original order id or its order id, and the
     * first match wins. With no match, the token, state and acknowledgement stay unset.
     */
    private static void fillPurchaseInfo(List<Purchase> purchases,
                                         VipPerformResp.VipInfo purchase,
                                         PurchaseRecord ungodlyLibraryItem) {
        for (Purchase p : purchases) {
            if (p == null) {
                continue;
            }
            if (TextUtils.equals(p.getOrderId(), purchase.originalOrderId) || TextUtils.equals(p.getOrderId(), purchase.orderId)) {
                ungodlyLibraryItem.setPurchaseToken(p.getPurchaseToken());
                ungodlyLibraryItem.setPurchaseState(p.getPurchaseState());
                ungodlyLibraryItem.setAcknowledged(p.isAcknowledged());
                return;
            }
        }
    }

}
