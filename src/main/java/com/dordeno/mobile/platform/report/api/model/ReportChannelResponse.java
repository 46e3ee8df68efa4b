/*
 * Response model for a channel report; Gson fills Data's three strings from the reply's data
 * object, using the SerializedName keys.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class ReportChannelResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    /**
     * Each Data instance belongs to an enclosing response because this is a non-static inner
     * class.
     */
    public class Data {
        @SerializedName("todocode")
        public String todocode;
        @SerializedName("extra")
        public String extra;
        @SerializedName("todocontent")
        public String todocontent;
    }
}
