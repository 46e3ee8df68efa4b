/*
 * Response model for a VCM report; Gson fills Data's three strings from the reply's data object,
 * using the SerializedName keys.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class ReportVCMResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("todocode")
        public String todocode;
        @SerializedName("extra")
        public String extra;
        @SerializedName("todocontent")
        public String todocontent;
    }

}
