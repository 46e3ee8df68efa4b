/*
 * Response model for a third-party report; data carries a numeric type, origin and campaign
 * strings, and a callback URL, each keyed by SerializedName.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class ReportThirdtResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public class Data {

        @SerializedName("type")
        public int type;

        @SerializedName("origin")
        public String origin;

        @SerializedName("campaign")
        public String campaign;

        @SerializedName("callBackUrl")
        public String callBackUrl;
    }
}
