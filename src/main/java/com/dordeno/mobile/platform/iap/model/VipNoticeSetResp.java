/*
 * Response to the notice-settings save that extends BaseResponse; its "data" payload maps to a
 * class with no fields.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class VipNoticeSetResp extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public VipNoticeSetResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipNoticeSetResp.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Because no fields are declared, Gson skips any members inside "data" and keeps only the fact
     * that the object was present.
     */
    public static class Data{
        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }
    }
}
