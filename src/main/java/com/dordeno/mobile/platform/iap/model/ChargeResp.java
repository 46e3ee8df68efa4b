/*
 * Response to a charge request: BaseResponse's fields plus a data object that Gson fills from the
 * server JSON. Gson uses the no-arg constructors while parsing. So each ChargeResp and each nested
 * Data it builds runs Tracer.record with the class, "<init>", the JVM no-arg descriptor "()V" and
 * the current time in milliseconds. OrderStatus also reuses Data as the type of its own data
 * field.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class ChargeResp extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public ChargeResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(ChargeResp.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Every field is a String, including timestamp and amount, so numeric values arrive as text
     * and need parsing before any arithmetic. A key missing from the JSON leaves its field null.
     */
    public static class Data {

        @SerializedName("nonceStr")
        public String nonceStr;

        @SerializedName("timestamp")
        public String timestamp;

        //交易类型
        @SerializedName("tradeType")
        public String tradeType;

        @SerializedName("country")
        public String countryCode;

        @SerializedName("mchId")
        public String mchId;

        @SerializedName("sign")
        public String sign;

        @SerializedName("appId")
        public String appId;

        @SerializedName("prepayId")
        public String prePayId;

        @SerializedName("amount")
        public String amount;

        @SerializedName("urlver")
        public String urlVer;

        @SerializedName("currency")
        public String currencyCode;

        @SerializedName("extend")
        public String extend;

        /**
         * This field is read from the JSON key "requestId", so the order id lives under a
         * different name on the wire than in code.
         */
        @SerializedName("requestId")
        public String orderId;

        @SerializedName("sdkChannel")
        public String sdkChannel;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }
    }

}
