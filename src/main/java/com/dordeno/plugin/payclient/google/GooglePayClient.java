/*
 * Launches Google Play purchases for a PayParam and reports the result through the inherited
 * sendMessage. doPay first registers a listener on the shared GooglePaymentMgr singleton. It then
 * takes one of three launch paths: a serialized SkuDetails JSON carried in the param, a query
 * through the newer ProductDetails API, or a query through the older SkuDetails API. All purchase
 * options are read from the param's extras through GooglePayParamHelper.
 */
package com.dordeno.plugin.payclient.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dordeno.jallarix.vivaiap.payment.PayClient;
import com.dordeno.jallarix.vivaiap.payment.PayParam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayClient extends PayClient {

    public GooglePayClient(String channelClient) {
        super(channelClient);
    }

    @Override
    public void doPay(Activity mActivity, PayParam payParam) {
        Context appContext = mActivity.getApplicationContext();
        // The listener is registered before any launch path runs, and it unregisters itself on its
        // first callback, so each doPay call gets one report.
        GooglePaymentMgr.getInstance().registerPurchaseListener((result, purchases) -> {
            IapLogcat.INSTANCE.d("purchase end => result = " + result.getResponseCode());
            GooglePaymentMgr.getInstance().unregisterPurchaseListener();
            JSONArray array = new JSONArray();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    JSONObject object = new JSONObject();
                    // A null purchases list yields "[]". A JSONException is printed and the entry
                    // is still added, possibly missing fields.
                    try{
                        object.put("signature", purchase.getSignature());
                        object.put("originalJson", purchase.getOriginalJson());
                    }catch (JSONException error){
                        error.printStackTrace();
                    }
                    array.put(object);
                }
            }

            // Only response code 0, the Play Billing OK code, counts as success. The code is also
            // passed as its decimal string: code 1 gives false, 1, "1", plus the array text.
            sendMessage(appContext, result.getResponseCode() == 0, result.getResponseCode(), String.valueOf(result.getResponseCode()), array.toString());

        });
        // When a key is absent, subscription and auto-consume default to true, consume defaults to
        // false and offer personalization defaults to true.
        boolean isSubs = GooglePayParamHelper.isSubSku(payParam);
        boolean isConsume = GooglePayParamHelper.isConsume(payParam);
        boolean isAutoConsume = GooglePayParamHelper.isAutoConsume(payParam);
        String jsonSkuDetails = GooglePayParamHelper.getSkuJson(payParam);
        String waitingToReplaceToken = GooglePayParamHelper.getPurchaseToken(payParam);
        int prorationMode = GooglePayParamHelper.getProrationMode(payParam);
        boolean useGpblV5 = GooglePayParamHelper.useGpblV5(payParam);
        int selectedIndex = GooglePayParamHelper.getSelectedOfferIndex(payParam);
        String obfuscatedAccountId = GooglePayParamHelper.getObfuscatedAccountId(payParam);
        String obfuscatedProfileId = GooglePayParamHelper.getObfuscatedProfileId(payParam);
        boolean isOfferPersonalized = GooglePayParamHelper.isOfferPersonalized(payParam);

        List<String> skuList = new ArrayList<>();
        skuList.add(payParam.getResId());
        final Pair<String, String> obfuscatedIds = new Pair<>(obfuscatedAccountId, obfuscatedProfileId);

        // A non-empty JSON skips both the product query and the isReady check. If the JSON fails
        // to parse, createSkuDetail returns null and that null goes on to pay.
        if (!TextUtils.isEmpty(jsonSkuDetails)) {
            startPay(mActivity, createSkuDetail(jsonSkuDetails), isSubs, isConsume, waitingToReplaceToken, prorationMode, isAutoConsume, obfuscatedIds, isOfferPersonalized);
        } else if (GooglePaymentMgr.getInstance().isReady()) {
            // The queries are asynchronous, so only a weak reference to the activity is kept. If
            // the activity has been collected by the time results arrive, the purchase is skipped.
            WeakReference<Activity> activityWeakReference = new WeakReference<>(mActivity);
            if (useGpblV5) {
                // "subs" and "inapp" are the Play Billing product types. Only this path passes
                // selectedIndex, which picks an offer of the returned product.
                GooglePaymentMgr.getInstance().queryProducts(isSubs ? "subs" : "inapp", skuList, ((billingResult, list) -> {
                    if (!list.isEmpty() && activityWeakReference.get() != null) {
                        startPay(activityWeakReference.get(), list, isSubs, isConsume, waitingToReplaceToken, prorationMode, isAutoConsume, selectedIndex, obfuscatedIds,
                            isOfferPersonalized);
                    }
                }));
            } else {
                GooglePaymentMgr.getInstance().queryGoods(isSubs ? "subs" : "inapp", skuList, (billingResult, list) -> {
                    if (list != null && list.size() != 0) {
                        // Only the first result is used, matching the single id in skuList.
                        SkuDetails skuDetails = list.get(0);
                        if (skuDetails != null && activityWeakReference.get() != null) {
                            startPay(activityWeakReference.get(), skuDetails, isSubs, isConsume, waitingToReplaceToken, prorationMode, isAutoConsume, obfuscatedIds,
                                isOfferPersonalized);
                        }
                    }
                });
            }

        }
    }

    private void startPay(Activity mActivity, SkuDetails productDetails, boolean isSubs, boolean isConsume, String waitingToReplaceToken,
        int prorationMode, boolean isAutoConsume, Pair<String, String> obfuscatedIds, boolean isOfferPersonalized) {
        GooglePaymentMgr.getInstance().pay(mActivity, productDetails, isSubs, isConsume, waitingToReplaceToken, prorationMode, isAutoConsume, obfuscatedIds, isOfferPersonalized);
    }

    private void startPay(Activity mActivity, List<ProductDetails> productDetails, boolean isSubs, boolean isConsume, String waitingToReplaceToken,
        int prorationMode, boolean isAutoConsume, int offerIndex, Pair<String, String> obfuscatedIds, boolean isOfferPersonalized) {
        GooglePaymentMgr.getInstance().payProduct(mActivity, productDetails, isSubs, isConsume, waitingToReplaceToken, prorationMode, isAutoConsume, offerIndex, obfuscatedIds, isOfferPersonalized);
    }

    /**
     * Any exception, including malformed JSON, is swallowed and null is returned.
     */
    private SkuDetails createSkuDetail(String jsonSkuDetails) {
        try {
            return new SkuDetails(jsonSkuDetails);
        }catch (Exception error){
            return null;
        }
    }

    @Override
    public void release() {
        GooglePaymentMgr.getInstance().release();
    }

    /**
     * Both a ready connection and support for the "subscriptions" feature are required, so a
     * device without subscription support reports false even for one-time products.
     */
    @Override
    public boolean isSupportPay() {
        return GooglePaymentMgr.getInstance().isReady()
                && GooglePaymentMgr.getInstance().isFeatureSupport("subscriptions");
    }

    /**
     * SOURCE retention drops the annotation after compilation. It serves only to hold the extras
     * keys shared with GooglePayParamHelper.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Param {
        String WAITING_TO_REPLACE_PURCHASE_TOKEN = "goodsId_to_replace_purchase_token";
        String WAITING_TO_REPLACE_PRORATION_MODE = "goodsId_to_replace_proration_mode";
        String USE_GPBL_V5 = "use_gpbl_v5";
        String SELECTED_PRODUCT_OFFER_INDEX = "selected_offer_index";
        String OBFUSCATED_ACCOUNT_ID = "obfuscated_account_id";
        String OBFUSCATED_PROFILE_ID = "obfuscated_profile_id";
        String IS_OFFER_PERSONALIZED = "is_offer_personalized";
    }
}
