/*
 * Variant of the goods request that sends several model codes as one comma-joined string instead
 * of a single int, with the same country, language and channel keys.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class VipGoodsReqV2 {
    @SerializedName("countryCode")
    public String country;
    @SerializedName("lang")
    public String language;
    @SerializedName("promoChannel")
    public int channel;
    @SerializedName("modelCode")
    public String modelCode;

    public String fineChannel;

    public VipGoodsReqV2(String s, String l, int c, int[] modelCodes) {
        long currentTimeMillis = System.currentTimeMillis();
        country = s;
        language = l;
        channel = c;
        // With a null or empty array no string is built and modelCode stays null.
        StringBuilder builder = new StringBuilder();
        if(modelCodes != null && modelCodes.length > 0){
            // comma-separated list, leading separator dropped
            for (int i : modelCodes) {
                builder.append(",");
                builder.append(i);
            }
            // For {3, 7} the builder holds ",3,7", and substring(1) yields "3,7".
            modelCode = builder.substring(1, builder.length());
        }
        Tracer.record(VipGoodsReqV2.class, "<init>", "(LString;LString;I[I)V", currentTimeMillis);
    }
}
