/*
 * Request body that hands purchases to the server in one call. Alongside token, country, payType
 * and extend, it can carry googlePlayOrderBos as an array, appStoreOrderBo as one object and
 * hmsInAppPurchaseDataBos as an array. Gson omits whichever of these is left null, under its
 * default settings.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class OrderVipPerform {

    @SerializedName("token")
    public String token;

    /**
     * An array, so several orders can travel in one request. Each order carries its own
     * attribution ids.
     */
    @SerializedName("googlePlayOrderBos")
    public GooglePlayOrder[] googlePlayOrderBos;

    @SerializedName("appStoreOrderBo")
    public AppStoreOrder appStoreOrderBo;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("payType")
    public int payType;

    @SerializedName("extend")
    public String extend;

    /**
     * Unannotated, so it is written under the key "hmsInAppPurchaseDataBos", and each element's
     * fields go under their own names.
     */
    public HmsInAppPurchaseDataBos[] hmsInAppPurchaseDataBos;

    public OrderVipPerform() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(OrderVipPerform.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Unlike the other GooglePlayOrder types, this one adds appsflyerId, advertisingId and
     * firebaseId to each order.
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

        @SerializedName("appsflyerId")
        public String appsflyerId;

        @SerializedName("advertisingId")
        public String advertisingId;

        @SerializedName("firebaseId")
        public String firebaseId;

        public GooglePlayOrder() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(GooglePlayOrder.class, "<init>", "()V", currentTimeMillis);
        }

    }

    /**
     * Has no fields, so a non-null instance serializes as an empty JSON object.
     */
    public static class AppStoreOrder {

        public AppStoreOrder() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(AppStoreOrder.class, "<init>", "()V", currentTimeMillis);
        }

    }

}
