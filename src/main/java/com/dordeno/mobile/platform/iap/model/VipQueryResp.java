/*
 * Response extending BaseResponse whose "data" array lists each VIP type with its end time and
 * whether it is currently in effect.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class VipQueryResp extends BaseResponse {
    @SerializedName("data")
    public List<Data> data;

    public VipQueryResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipQueryResp.class, "<init>", "()V", currentTimeMillis);
    }

    public static class Data {
        @SerializedName("vipType")
        public String vipType;

        @SerializedName("endTime")
        public long endTime;

        /**
         * Mapped from "isEffect". When the key is absent Gson leaves this false, the same as an
         * explicit false.
         */
        @SerializedName("isEffect")
        public boolean valid;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }
    }
}
