/*
 * Request body reporting a one-time purchase. It carries the user token, a Google Play order under
 * the key "order", product codes, country, pay type, attribution ids and optional extras. Fields
 * without an annotation, such as commodityCodeList, extend, asOrder, lang and the vcg fields, go
 * out under their Java names.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

import java.util.List;

public class ConsumableReq {

    @SerializedName("token")
    public String token;

    /**
     * Sent under the JSON key "order", not under the field name.
     */
    @SerializedName("order")
    public GooglePlayOrder googlePlayOrderBos;

    public List<String> commodityCodeList;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("payType")
    public int payType;

    @SerializedName("appsflyerId")
    public String appsflyerId;

    @SerializedName("idfa")
    public String idfa;

    public String extend;

    /**
     * A Gson JsonObject is written as a nested JSON object exactly as built, so callers can put
     * arbitrary keys in it.
     */
    public JsonObject asOrder;

    public String lang;

    public String vcgUserId;
    public String vcgToken;
    /**
     * An Integer, so it stays null when unset, and Gson leaves null fields out by default.
     * ChargeReq.vcgProductId, by contrast, always sends a number.
     */
    public Integer vcgProductId;

    public ConsumableReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(ConsumableReq.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Purchase details carried as strings: revenue, currency, the purchase's original JSON, its
     * signature and an extra value.
     */
    public static class GooglePlayOrder {

        @SerializedName("revenue")
        public String revenue;

        @SerializedName("currency")
        public String currency;

        @SerializedName("originalJson")
        public String originalJson;

        @SerializedName("signature")
        public String signature;

        @SerializedName("extra")
        public String extra;

        public GooglePlayOrder() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(GooglePlayOrder.class, "<init>", "()V", currentTimeMillis);
        }

    }

}
