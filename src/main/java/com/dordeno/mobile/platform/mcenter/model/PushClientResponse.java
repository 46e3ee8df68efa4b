/*
 * Response model for the token report; it adds a boolean data field to BaseResponse, and Gson
 * fills it from the JSON key "data".
 */
package com.dordeno.mobile.platform.mcenter.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class PushClientResponse extends BaseResponse {
    /**
     * If the reply has no "data" key, the field keeps Java's default of false.
     */
    @SerializedName("data")
    public boolean data;

    public PushClientResponse() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(PushClientResponse.class, "<init>", "()V", currentTimeMillis);
    }
}
