/*
 * Request body for starting a charge. Gson writes each annotated field under its JSON key, and
 * writes the unannotated vcg fields under their Java names.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class ChargeReq {

    @SerializedName("token")
    public String token;

    /**
     * The wire key is "commodityCode" and the Java name is skuId. Renaming the field is harmless,
     * but editing the annotation changes the request.
     */
    @SerializedName("commodityCode")
    public String skuId;

    @SerializedName("channel")
    public String channel;

    @SerializedName("country")
    public String countryCode;

    @SerializedName("extend")
    public String extend;

    @SerializedName("couponCode")
    public String couponCode;

    public String vcgUserId;
    public String vcgToken;
    /**
     * As a primitive int this is always sent, as 0 when never set.
     */
    public int vcgProductId;

    public ChargeReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(ChargeReq.class, "<init>", "()V", currentTimeMillis);
    }

}
