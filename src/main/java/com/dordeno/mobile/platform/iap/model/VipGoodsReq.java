/*
 * Request body for a goods-config query carrying country (sent as "countryCode"), language,
 * channel and a single numeric model code.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class VipGoodsReq {
    @SerializedName("countryCode")
    public String country;
    @SerializedName("lang")
    public String language;
    @SerializedName("promoChannel")
    public int channel;
    @SerializedName("modelCode")
    public int modelCode;

    /**
     * The constructor does not set this field and it binds by its own name, so it stays null
     * unless it is assigned afterwards.
     */
    public String fineChannel;

    public VipGoodsReq(String s, String l, int c, int modelCode) {
        long currentTimeMillis = System.currentTimeMillis();
        country = s;
        language = l;
        channel = c;
        this.modelCode = modelCode;
        Tracer.record(VipGoodsReq.class, "<init>", "(LString;LString;II)V", currentTimeMillis);
    }
}
