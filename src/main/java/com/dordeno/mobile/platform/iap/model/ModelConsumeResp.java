/*
 * Response to a model consume call. Beyond BaseResponse's fields it carries only the consumeId
 * that Gson reads from "data".
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class ModelConsumeResp extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public ModelConsumeResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(ModelConsumeResp.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * data is null when the response lacks the "data" key, so check it before reading consumeId.
     */
    public static class Data {

        @SerializedName("consumeId")
        public String consumeId;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }

    }

}
