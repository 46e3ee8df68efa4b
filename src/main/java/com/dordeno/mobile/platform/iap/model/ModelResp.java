/*
 * List of model or template rights with a count. type, isPermanent and systemDate carry no
 * annotation, so their keys are the field names.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class ModelResp extends BaseResponse {

    @SerializedName("count")
    public int count;


    @SerializedName("data")
    public List<Data> data;

    public ModelResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(ModelResp.class, "<init>", "()V", currentTimeMillis);
    }

    public static class Data {

        @SerializedName("linkKey")
        public String linkKey;
        /**
         * A primitive int, 0 when the key is missing.
         */
        @SerializedName("validTimes")
        public int validTimes;
        @SerializedName("endTime")
        public String endTime;
        @SerializedName("startTime")
        public String startTime;
        public int type;     //0: Models, 1: Templates
        /**
         * An int rather than a boolean, so compare it numerically; a missing key gives 0.
         */
        public int isPermanent;
        @SerializedName("isEffect")
        public boolean isEffect;


        /**
         * A long read from the key "systemDate", 0 when absent.
         */
        public long systemDate;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }


    }

}
