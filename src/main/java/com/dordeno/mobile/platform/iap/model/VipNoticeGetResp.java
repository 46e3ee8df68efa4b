/*
 * Response extending BaseResponse whose "data" object carries the notice account and type, a user
 * ID, a state code and a product ID.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class VipNoticeGetResp extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public VipNoticeGetResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipNoticeGetResp.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * This is a single object, not a list. If the response omits "data" the field is null, and
     * reading these members through it throws NullPointerException.
     */
    public static class Data{
        @SerializedName("noticeAccount")
        public String noticeAccount;

        @SerializedName("noticeType")
        public int noticeType;

        @SerializedName("userId")
        public String userId;

        @SerializedName("state")
        public int state;

        @SerializedName("productId")
        public String productId;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }
    }
}
