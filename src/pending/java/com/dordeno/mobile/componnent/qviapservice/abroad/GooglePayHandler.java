/*
 * Starts a Google Play purchase. It decides whether the sku is a subscription, gathers upgrade and
 * extra data from PayExtra or from the caller's result informer, builds a PayParam and passes it
 * to the dispatcher's base pay. A wrapping informer reports the result to the product listener and
 * stores the extra data under the purchased resource id on success. It then forwards the result to
 * the caller's informer, if there is one.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dordeno.mobile.componnent.qviapservice.base.BaseServiceManager;
import com.dordeno.mobile.componnent.qviapservice.base.product.PayExtra;
import com.dordeno.mobile.componnent.qviapservice.base.listener.ProductListener;
import com.dordeno.mobile.componnent.qviapservice.base.provider.PayHandler;
import com.dordeno.plugin.payclient.google.GooglePayParamHelper;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.payment.PayParam;
import com.dordeno.jallarix.vivaiap.payment.PayResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GooglePayHandler extends PayHandler {

    @Override
    protected void pay(Context context,
                       String channelId,
                       String skuId,
                       InformerPayResult informerPayResult, PayExtra payExtra) {
        List<String> providerIds = GooglePayConnector.getConfig().getGoodsIdsProvider().getInAppGoodsIds();
        // A sku counts as a subscription unless it is in the in-app id list, and a null list makes
        // every sku a subscription. For example, with the list ["coin_100"], the sku "vip_month"
        // gives isSub true and "coin_100" gives false.
        boolean isSub = providerIds == null || !providerIds.contains(skuId);
        // The source id and source name are passed to createPayParam as the old sku id and old
        // purchase token.
        String oldSkuId = payExtra != null ? payExtra.getSourceId() : null;
        String oldPurchaseToken = payExtra != null ? payExtra.getSourceName() : null;
        // Used as the extra string only when no PayExtra is given.
        String extraStr = informerPayResult != null && informerPayResult.getExtraData() != null ?
                informerPayResult.getExtraData().optString("extend") : null;

        // With a PayExtra, its extra JSON gets DUID and From added when they are non-empty, and
        // Entrance is always set. For example, "{\"a\":1}" with duid "d1" and an empty from
        // becomes {"a":1,"DUID":"d1","Entrance":entrance}.
        if (payExtra != null) {
            String json = !TextUtils.isEmpty(payExtra.getExtraJson()) ? payExtra.getExtraJson() : null;
            try {
                JSONObject jsonObject = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
                if (!TextUtils.isEmpty(payExtra.getDuid())) {
                    jsonObject.put("DUID", payExtra.getDuid());
                }
                if (!TextUtils.isEmpty(payExtra.getFrom())) {
                    jsonObject.put("From", payExtra.getFrom());
                }
                jsonObject.put("Entrance", payExtra.getEntrance());
                extraStr = jsonObject.toString();
            } catch (JSONException e) {
                // If the extra JSON cannot be parsed, the raw text is sent unchanged.
                e.printStackTrace();
                extraStr = json;
            }
        }
        final PayParam payParam = GooglePayParamHelper.createPayParam(channelId, skuId, oldSkuId, oldPurchaseToken, isSub, extraStr);
        // Final copy so the anonymous informer below can read it.
        final String finalData = extraStr;
        // Calls the base IapDispatcher pay that takes a PayParam, not the sku-based overload on
        // AbroadIapDispatcher.
        AbroadIapDispatcher.getInstance().pay(context, payParam, new InformerPayResult() {
            @Override
            public void onReceiveResult(PayResult payResult, String orderData) {
                GooglePayHandler.this.reportResult(payResult, orderData);
                // Extra data is kept only for successful payments that carry non-empty data, so
                // GooglePayConnector.takeExtraData can return it later.
                if (payResult.isSuccess() && !TextUtils.isEmpty(finalData)) {
                    GooglePayConnector.putExtraData(payResult.getResId(), finalData);
                }
                if (informerPayResult != null) {
                    informerPayResult.onReceiveResult(payResult, orderData);
                }
            }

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
     * Sends Dev_Iap_Pay_Result when a listener exists. The order id comes from orderId inside the
     * originalJson of the first array element, and stays empty if the array is empty. If orderData
     * is not a JSON array or lacks these fields, the exception is printed and no event is sent.
     */
    private void reportResult(PayResult payResult, String orderData) {
        ProductListener productListener = BaseServiceManager.Companion.getInstance().getListener();
        if (productListener == null) {
            return;
        }
        try {
            JsonParser jsonParser = new JsonParser();
            JsonArray jsonArray = jsonParser.parse(orderData).getAsJsonArray();
            String orderId = "";
            Iterator<JsonElement> iterator = jsonArray.iterator();
            if (iterator.hasNext()) {
                JsonElement jsonElement = iterator.next();
                String originalJson = jsonElement.getAsJsonObject().get("originalJson").getAsString();
                JsonObject orderJsonObj = jsonParser.parse(originalJson).getAsJsonObject();
                orderId = orderJsonObj.get("orderId").getAsString();
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("Result", payResult.isSuccess() ? "success" : "failed");
            map.put("Channel", "Google");
            map.put("PurchaseId", orderId);
            // The error code and message are added only for failed payments.
            if (!payResult.isSuccess()) {
                map.put("ErrorCode", payResult.getCode() + "");
                map.put("ErrorMsg", payResult.getMessage());
            }
            productListener.report("Dev_Iap_Pay_Result", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
