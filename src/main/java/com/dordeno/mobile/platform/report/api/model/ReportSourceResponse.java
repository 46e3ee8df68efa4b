/*
 * Response model for a source report; the data object carries a single status flag.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class ReportSourceResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("status")
        public boolean status;
    }
}
