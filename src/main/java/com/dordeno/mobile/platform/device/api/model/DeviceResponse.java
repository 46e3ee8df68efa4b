/*
 * Gson model of the register reply: the fields inherited from BaseResponse plus a "data" object
 * holding the device id and its digest.
 */
package com.dordeno.mobile.platform.device.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class DeviceResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public DeviceResponse() {
        super();
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(DeviceResponse.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * A non-static inner class, so each Data instance belongs to an outer DeviceResponse; this is
     * why its traced signature takes a DeviceResponse.
     */
    public class Data {

        @SerializedName("duidDigest")
        public String duidDigest;

        /**
         * Because duid is a primitive long, a reply without "duid" leaves it 0 rather than null.
         */
        @SerializedName("duid")
        public long duid;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "(LDeviceResponse;)V", currentTimeMillis);
        }
    }
}
