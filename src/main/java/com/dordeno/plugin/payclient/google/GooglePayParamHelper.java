package com.dordeno.plugin.payclient.google;

import android.text.TextUtils;

import com.dordeno.jallarix.vivaiap.payment.PayParam;

public class GooglePayParamHelper {

    /**
     * Delegates with autoConsume false, so SkuTypeConsume is never written by this overload,
     * whatever consume is.
     */
    public static PayParam createPayParam(String resId, String payLoad, String jsonSkuDetails, String waitingToReplaceToken,
        int prorationMode, boolean subs, boolean consume, String extend) {
        return createPayParam(resId, payLoad, jsonSkuDetails, waitingToReplaceToken, prorationMode, subs, consume, extend, false);
    }

    public static PayParam createPayParam(String resId, String payLoad, String jsonSkuDetails, String waitingToReplaceToken, int prorationMode,
        boolean subs, boolean consume, String extend, boolean autoConsume) {
        // autoConsume also goes to the builder's setRefresh.
        PayParam param = new PayParam.Builder(resId, payLoad).setRefresh(autoConsume).build();
        try {
            if (!TextUtils.isEmpty(extend)) {
                param.getExtra().putString("extend", extend);
            }
            // The proration mode is stored only alongside a non-empty token, so a mode passed
            // without a token is dropped.
            if (!TextUtils.isEmpty(waitingToReplaceToken)) {
                param.getExtra().putString(GooglePayClient.Param.WAITING_TO_REPLACE_PURCHASE_TOKEN, waitingToReplaceToken);
                param.getExtra().putInt(GooglePayClient.Param.WAITING_TO_REPLACE_PRORATION_MODE, prorationMode);
            }
            param.getExtra().putBoolean("SkuTypeSubs", subs);
            param.getExtra().putBoolean("AutoConsume", autoConsume);
            // SkuTypeConsume is written only when both flags are true. For example, consume true
            // with autoConsume false leaves the key absent, so isConsume reads false.
            if (autoConsume && consume) {
                IapLogcat.INSTANCE.d("set SkuTypeConsume true");
                param.getExtra().putBoolean("SkuTypeConsume", true);
            }
        }catch (Exception error){
            error.printStackTrace();
        }
        return param;
    }

    /**
     * Defaults to true, so a param without this key is treated as a subscription. createPayParam
     * always writes the key.
     */
    public static boolean isSubSku(PayParam param){
        return param.getExtra().getBoolean("SkuTypeSubs", true);
    }

    public static boolean isAutoConsume(PayParam param){
        return param.getExtra().getBoolean("AutoConsume", true);
    }

    public static boolean isConsume(PayParam param){
        return param.getExtra().getBoolean("SkuTypeConsume", false);
    }

    /**
     * Returns an empty string when the key is absent, which sends doPay down the query path.
     */
    public static String getSkuJson(PayParam param){
        return param.getExtra().getString("jsonSkuDetails", "");
    }

    public static String getPurchaseToken(PayParam param){
        return param.getExtra().getString(GooglePayClient.Param.WAITING_TO_REPLACE_PURCHASE_TOKEN);
    }

    public static int getProrationMode(PayParam param){
        return param.getExtra().getInt(GooglePayClient.Param.WAITING_TO_REPLACE_PRORATION_MODE);
    }

    public static boolean useGpblV5(PayParam param){
        return param.getExtra().getBoolean(GooglePayClient.Param.USE_GPBL_V5);
    }

    public static int getSelectedOfferIndex(PayParam param){
        return param.getExtra().getInt(GooglePayClient.Param.SELECTED_PRODUCT_OFFER_INDEX);
    }

    public static String getObfuscatedAccountId(PayParam param){
        return param.getExtra().getString(GooglePayClient.Param.OBFUSCATED_ACCOUNT_ID);
    }

    public static String getObfuscatedProfileId(PayParam param){
        return param.getExtra().getString(GooglePayClient.Param.OBFUSCATED_PROFILE_ID);
    }

    public static boolean isOfferPersonalized(PayParam param){
        return param.getExtra().getBoolean(GooglePayClient.Param.IS_OFFER_PERSONALIZED, true);
    }
}
