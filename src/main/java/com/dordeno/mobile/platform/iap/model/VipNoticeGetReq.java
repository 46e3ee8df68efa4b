/*
 * Request body for reading notice settings; it holds only a token, which the caller sets after
 * construction.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class VipNoticeGetReq {
    @SerializedName("token")
    public String token;

    public VipNoticeGetReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipNoticeGetReq.class, "<init>", "()V", currentTimeMillis);
    }
}
