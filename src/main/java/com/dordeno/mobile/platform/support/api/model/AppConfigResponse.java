/*
 * Gson model for the efficacy query reply, adding a data payload to the BaseResponse fields.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class AppConfigResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("userPowerList")
        public String[] userPowerList;
        @SerializedName("efficacyList")
        public JsonObject efficacyList;
        @SerializedName("abTagList")
        public String abTagList;
    }
}
