/*
 * Starts a Google Play purchase for one product. doPay reads state from GpPayInitiation's context
 * and the optional PurchaseParams, builds a PayParam through GooglePayParamHelper, adds account
 * and offer extras, and hands it to the GpIapDispatcher singleton. Before paying it may register a
 * consume listener that saves failed consume tokens, and it may cache the extend JSON for the
 * product id in PayExtendCache. The wrapping result callback parses the returned purchases and
 * tracks a pay-result event. It then either stores a matching subscription order for reporting or
 * drops the cached extend on failure, and only after that forwards the result to the caller's
 * callback.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.dordeno.mobile.componnent.qviapservice.base.IapClientProvider;
import com.dordeno.mobile.componnent.qviapservice.base.callback.PayExtendHelper;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams;
import com.dordeno.mobile.componnent.qviapservice.base.listener.EventCallback;
import com.dordeno.plugin.payclient.google.GooglePayParamHelper;
import com.dordeno.plugin.payclient.google.GooglePaymentMgr;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.payment.PayParam;
import com.dordeno.jallarix.vivaiap.payment.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayExtendHelper subclass that overrides only doPay; the other members are private helpers that
 * doPay uses.
 */
class GooglePayExtendHelper extends PayExtendHelper {
    @Override
    protected void doPay(Context context, String skuType, String skuId, final InformerPayResult
            payCallback, PurchaseParams purchaseParams) {

        // Collects the in-app unconsumed ids and the subscription ids known to the Google Play
        // context. The product counts as a subscription only if its id is in the subscription
        // list, so a missing context leaves the list empty and isSubs false.
        List<String> skuList = new ArrayList<>();
        boolean isSubs = false;
        if (GpPayInitiation.getIapContext().getGpIapContext() != null) {
            List<String> skuListInApp =
                    GpPayInitiation.getIapContext().getGpIapContext().getInAppUnConsumeGoods();
            if (skuListInApp != null && !skuListInApp.isEmpty()) {
                skuList.addAll(skuListInApp);
            }
            List<String> skuListSubs =
                    GpPayInitiation.getIapContext().getGpIapContext().getSubGoodsIds();
            if (skuListSubs != null && !skuListSubs.isEmpty()) {
                skuList.addAll(skuListSubs);
                if (skuListSubs.contains(skuId)) {
                    isSubs = true;
                }
            }
        }

        String oldPurchaseSkuId = null;
        if (purchaseParams != null) {
            oldPurchaseSkuId = purchaseParams.getReplaceSubSkuId();
        }
        String oldPurchaseToken = null;
        if (purchaseParams != null) {
            oldPurchaseToken = purchaseParams.getPurchaseSubToken();
        }
        // Without PurchaseParams the offer index defaults to 0 and the proration mode to -1.
        int offerIndex = 0;
        if (purchaseParams != null) {
            offerIndex = purchaseParams.getSubsSelectedOfferIndex();

        }
        int billingFlowParamsReplaceSkusProrationMode = -1;
        if (purchaseParams != null) {
            billingFlowParamsReplaceSkusProrationMode = purchaseParams.getReplaceSkusProrationMode();
        }

        // The caller's extend string from its extra data survives only when no PurchaseParams are
        // given.
        String callerPrefs = null;
        if (payCallback.getExtraData() != null) {
            callerPrefs = payCallback.getExtraData().optString("extend");
        }

        String extendsJsonStr = callerPrefs;
        if (purchaseParams != null) {
            // the purchase parameters' extend replaces the caller's one, then the purchase parameters are added
            if (!TextUtils.isEmpty(purchaseParams.getExtendsJsonStr())) {
                extendsJsonStr = purchaseParams.getExtendsJsonStr();
            } else {
                extendsJsonStr = null;
            }
            // Example: extend {"a":1} with From "home" becomes
            // {"a":1,"From":"home","Entrance":...}. Entrance is always put, while DUID and From
            // are put only when non-empty. If the stored string is not valid JSON, the exception
            // is logged and extendsJsonStr keeps that raw string without the additions.
            try {
                JSONObject extendJsonObject;
                if (TextUtils.isEmpty(extendsJsonStr)) {
                    extendJsonObject = new JSONObject();
                } else {
                    extendJsonObject = new JSONObject(extendsJsonStr);
                }
                if (!TextUtils.isEmpty(purchaseParams.getDuidigest())) {
                    extendJsonObject.put("DUID", purchaseParams.getDuidigest());
                }
                if (!TextUtils.isEmpty(purchaseParams.getFrom())) {
                    extendJsonObject.put("From", purchaseParams.getFrom());
                }
                extendJsonObject.put("Entrance", purchaseParams.getEntrance());
                extendsJsonStr = extendJsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // verifyPurchase is true when the product id appears in neither the unconsumed in-app list
        // nor the subscription list.
        boolean verifyPurchase = !skuList.contains(skuId);
        boolean isConsume = false;
        if (purchaseParams != null) {
            isConsume = purchaseParams.getNeedAutoConsume();
        }

        // Only a subscription that is not auto-consumed skips verification; every other
        // combination sets needVerify.
        boolean needVerify;
        if (isSubs && !isConsume) {
            needVerify = false;
        } else {
            needVerify = true;
        }

        PayParam payParam = GooglePayParamHelper.createPayParam(skuType, skuId, oldPurchaseSkuId,
                oldPurchaseToken, billingFlowParamsReplaceSkusProrationMode,
                verifyPurchase, isSubs, extendsJsonStr, needVerify);
        // Extras beyond the helper's fields: the new SKU API flag and the offer index are always
        // set, and the personalized-offer flag is set only when PurchaseParams are present.
        payParam.getExtra().putBoolean("use_gpbl_v5", GpPayInitiation.useNewSkuAPI());
        payParam.getExtra().putInt("selected_offer_index", offerIndex);
        if (purchaseParams != null) {
            payParam.getExtra().putBoolean("is_offer_personalized", purchaseParams.isOfferPersonalized());
        }
        final String itemId = skuId;
        String obfuscatedId = GpPayInitiation.getObfuscatedAccountId();
        // Account and profile ids are attached only when an account id is available. The profile
        // id combines the zone code, DUID, AppsFlyer id and user id through PayProfileIdBuilder
        // and is left out when it comes back empty.
        if (!TextUtils.isEmpty(obfuscatedId)) {
            payParam.getExtra().putString("obfuscated_account_id", obfuscatedId);

            int zoneCode = getZoneCode(GpPayInitiation.getIapContext().getExtAccountInfoProvider().getZoneName());
            String duidDigest = GpPayInitiation.getIapContext().getExtAccountInfoProvider().getDuid();
            String AFID = GpPayInitiation.getIapContext().getExtAccountInfoProvider().getAppsFlyerId();
            Long auid = GpPayInitiation.getIapContext().getVivaUserId();
            String obfuscatedProfileId = new PayProfileIdBuilder(zoneCode)
                    .setDuid(duidDigest)
                    .setAfid(AFID)
                    .setAuid(auid)
                    .build();
            if (!TextUtils.isEmpty(obfuscatedProfileId))
                payParam.getExtra().putString("obfuscated_profile_id", obfuscatedProfileId);
        }
        // Final copies let the anonymous callback below capture these locals.
        final String finalExtendsJsonStr = extendsJsonStr;
        final boolean finalNeedVerify = needVerify;
        final boolean finalIsSubs = isSubs;
        // consume purchase (when auto consume)
        if (isConsume) {
            // A new listener is registered on the shared GooglePaymentMgr for every auto-consume
            // purchase. Any response code other than 0 keeps the token in ConsumeTokenStore.
            GooglePaymentMgr.getInstance().registerConsumePurchaseListener(new GooglePaymentMgr.ConsumePurchaseListener() {
                @Override
                public void onConsumePurchaseResult(int responseCode, String cToken) {
                    if (responseCode != 0) {
                        ConsumeTokenStore.INSTANCE.saveConsumeToken(cToken);
                    }
                }

                @Override
                public void onConsumePurchaseFinish() {
                }
            });
        }
        if (!TextUtils.isEmpty(finalExtendsJsonStr) && !isSubs) {
            // When the purchase is not a subscription type, and extend data is not null,
            // then cache it for asynchronous task execution after a successful payment is returned.
            // Cache extension data, which will be used at a later time.
            PayExtendCache.INSTANCE.popPerformExtend(itemId, finalExtendsJsonStr);
        }
        // purchase
        GpIapDispatcher.getInstance().pay(context, payParam, new InformerPayResult() {
            @Override
            public void onReceiveResult(PayResult result, String originData) {
                // The raw result data is parsed into Purchase objects first, so both the tracking
                // event and the subscription report can use them.
                List<Purchase> purchases = getPurchasesFromJson(originData);
                recordPayResult(result, purchases);
                // success
                if (result.isSuccess()) {
                    if (finalNeedVerify && finalIsSubs) {
                        // save the matching subscription purchase for reporting
                        for (Purchase item : purchases) {
                            // Only the first product of each purchase is compared, and the loop
                            // stops at the first match, so at most one order is saved per result.
                            if (TextUtils.equals(item.getProducts().get(0), itemId)) {
                                OrderReporter.INSTANCE.saveReportOrder(item.getOrderId(), convertToJsonStr(item));
                                break;
                            }
                        }
                    }
                } else {
                    // If the subscription/purchase fails, delete the cached value.
                    PayExtendCache.INSTANCE.pollPerformExtend(result.getResId());
                }
                // The caller is notified after the local bookkeeping, on success and failure
                // alike.
                payCallback.onReceiveResult(result, originData);
            }

            // The wrapper returns null for extra data and replacement SKU; the pay parameters
            // already carry the extend string and the old SKU id.
            @Override
            public JSONObject getExtraData() {
                return null;
            }

            @Override
            public String getReplaceSkuId() {
                return null;
            }
        });
    }

    /**
     * Sends a Dev_Iap_Pay_Result event only when an event listener is registered. PurchaseId lists
     * each order id followed by a comma (orders A and B give "A,B,"), and the error code and
     * message are added only on failure. Any exception while building or sending the event is
     * logged and ignored.
     */
    private void recordPayResult(PayResult result, List<Purchase> purchases) {
        EventCallback eventCallback = IapClientProvider.Companion.getInstance().getEventListener();
        if (eventCallback == null) {
            return;
        }
        try {
            StringBuilder orderIds = new StringBuilder();
            for (Purchase item : purchases) {
                orderIds.append(item.getOrderId()).append(",");
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("Result", result.isSuccess() ? "success" : "failed");
            map.put("Channel", "Google");
            map.put("PurchaseId", orderIds.substring(0, orderIds.length()));
            if (!result.isSuccess()) {
                map.put("ErrorCode", result.getCode() + "");
                map.put("ErrorMsg", result.getMessage());
            }
            eventCallback.track("Dev_Iap_Pay_Result", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array of objects with originalJson and signature fields. Null or empty input
     * gives an empty list, and a parse failure returns whatever purchases were built before it.
     */
    private List<Purchase> getPurchasesFromJson(String originData) {
        List<Purchase> purchasesList = new ArrayList<>();
        if (TextUtils.isEmpty(originData)) {
            return purchasesList;
        }
        try {
            JSONArray jsonArray = new JSONArray(originData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String originalJson = object.optString("originalJson");
                String signature = object.optString("signature");
                purchasesList.add(new Purchase(originalJson, signature));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return purchasesList;
    }

    /**
     * Writes the same element format that getPurchasesFromJson reads; returns null if building the
     * JSON fails.
     */
    private String convertToJsonStr(Purchase item) {
        String result = null;
        try {
            JSONObject object = new JSONObject();
            object.put("originalJson", item.getOriginalJson());
            object.put("signature", item.getSignature());
            result = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps zone names case-insensitively: hz to 0, us to 2, meast to 3 and in to 4. An empty, null
     * or unrecognized zone yields 1.
     */
    private static int getZoneCode(String zone) {
        if (TextUtils.isEmpty(zone)) return 1;
        if (zone.equalsIgnoreCase("hz")) {
            return 0;
        } else if (zone.equalsIgnoreCase("us")) {
            return 2;
        } else if (zone.equalsIgnoreCase("meast")) {
            return 3;
        } else if (zone.equalsIgnoreCase("in")) {
            return 4;
        }

        return 1;
    }
}
