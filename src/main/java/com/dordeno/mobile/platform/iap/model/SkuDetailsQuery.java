/*
 * Query for the product list: commodity type, country and language, plus an optional isVcg flag.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class SkuDetailsQuery {

    @SerializedName("commodityType")
    public int skuType;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("lang")
    public String language;

    /**
     * A Boolean wrapper, so leaving it null omits the key under Gson's default settings instead of
     * sending false.
     */
    public Boolean isVcg;

    public SkuDetailsQuery() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(SkuDetailsQuery.class, "<init>", "()V", currentTimeMillis);
    }
}
