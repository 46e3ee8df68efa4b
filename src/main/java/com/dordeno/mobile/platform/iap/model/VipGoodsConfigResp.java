/*
 * Response wrapper extending BaseResponse whose "data" array is deserialized into a list of
 * VipGoodsConfig items; a missing "data" key leaves the list null.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class VipGoodsConfigResp extends BaseResponse {
    @SerializedName("data")
    public List<VipGoodsConfig> data;

    public VipGoodsConfigResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipGoodsConfigResp.class, "<init>", "()V", currentTimeMillis);
    }
}
