/*
 * Response model that extends BaseResponse and receives a "data" array of per-function entries.
 * Each entry carries display texts, an identifier, an ad-unlock limit, a start and end time and a
 * pay type.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class VipFuncStatusResp extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    public VipFuncStatusResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipFuncStatusResp.class, "<init>", "()V", currentTimeMillis);
    }

    public static class Data {
        @SerializedName("funcTitle")
        public String name;
        @SerializedName("funcDesc")
        public String description;
        /**
         * The JSON key "funcName" fills key, while "funcTitle" fills name, so swapping these two
         * mappings would change which string callers treat as the identifier.
         */
        @SerializedName("funcName")
        public String key;
        @SerializedName("adUnlockLimit")
        public int adUnlockLimit;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("endTime")
        public long endTime;

        @SerializedName("payType")
        public int payType;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }
    }
}
