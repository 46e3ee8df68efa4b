/*
 * Request body for a function-status query: the constructor copies country, language and channel
 * into fields that are serialized under the keys "country", "lang" and "promoChannel".
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class VipFuncStatusReq {
    @SerializedName("country")
    public String country;
    @SerializedName("lang")
    public String language;
    @SerializedName("promoChannel")
    public int channel;

    public VipFuncStatusReq(String s, String l, int c) {
        long currentTimeMillis = System.currentTimeMillis();
        country = s;
        language = l;
        channel = c;
        Tracer.record(VipFuncStatusReq.class, "<init>", "(LString;LString;I)V", currentTimeMillis);
    }
}
