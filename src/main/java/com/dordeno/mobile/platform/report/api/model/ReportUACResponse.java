/*
 * Response model whose data holds a deeplink string and a nested AdEvent object; Gson fills both
 * from the reply's data key and leaves either null when its key is missing.
 */
package com.dordeno.mobile.platform.report.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

public class ReportUACResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("deeplink")
        public String deeplink;

        @SerializedName("adEvent")
        public AdEvent adEvent;

    }

    /**
     * Ad event details parsed from data.adEvent; every field, including timestamp and campaignId,
     * is kept as a raw string, so callers must parse numbers or times themselves.
     */
    public class AdEvent {
        @SerializedName("networkType")
        public String networkType;

        @SerializedName("networkSubtype")
        public String networkSubtype;

        @SerializedName("interactionType")
        public String interactionType;

        @SerializedName("conversionMetric")
        public String conversionMetric;

        @SerializedName("campaignId")
        public String campaignId;

        @SerializedName("campaignType")
        public String campaignType;

        @SerializedName("externalCustomerId")
        public String externalCustomerId;

        @SerializedName("campaignName")
        public String campaignName;

        @SerializedName("timestamp")
        public String timestamp;

        @SerializedName("adEventId")
        public String adEventId;

        @SerializedName("location")
        public String location;

    }
}
