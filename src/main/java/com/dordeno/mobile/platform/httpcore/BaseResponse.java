/*
 * Gson-mapped envelope with message, code and success fields; Gson writes the public fields
 * directly during deserialization, and the constructor only records a trace.
 */
package com.dordeno.mobile.platform.httpcore;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class BaseResponse {
    @SerializedName("message")
    public String message;
    @SerializedName("code")
    public int code;
    @SerializedName("success")
    public boolean success;

    public BaseResponse() {
        long startTime = System.currentTimeMillis();
        Tracer.record(BaseResponse.class, "<init>", "()V", startTime);
    }
}
