/*
 * Request body for saving notice settings: a token plus the notice account and its numeric type,
 * all assigned by the caller after construction; noticeType stays 0 when it is left unset.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class VipNoticeSetReq {
    @SerializedName("token")
    public String token;

    @SerializedName("noticeAccount")
    public String noticeAccount;

    @SerializedName("noticeType")
    public int noticeType;

    public VipNoticeSetReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipNoticeSetReq.class, "<init>", "()V", currentTimeMillis);
    }
}
