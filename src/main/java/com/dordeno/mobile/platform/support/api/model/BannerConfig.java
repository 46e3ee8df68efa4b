/*
 * Gson model for a list of banner configuration entries, each Item filled field by field from the
 * JSON keys named in its annotations.
 */
package com.dordeno.mobile.platform.support.api.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * 配置的类型,1-图片，2-视频
 */
public class BannerConfig extends BaseResponse {
    /**
     * Values a config type may take: 1 for image, 2 for video.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /**
     * count is taken as sent and is not derived from the size of data.
     */
    @SerializedName("count")
    public int count;

    @SerializedName("data")
    public List<Item> data;

    /**
     * Keys absent from the JSON leave their fields at Java defaults, 0 for numbers and null for
     * strings.
     */
    public class Item {
        @SerializedName("eventCode")
        public int eventCode;
        @SerializedName("modelCode")
        public String modelCode;
        @SerializedName("modelContent")
        public String modelContent;
        @SerializedName("configId")
        public long configId;
        @SerializedName("configDetail")
        public String configDetail;
        @SerializedName("configTitle")
        public String configTitle;
        @SerializedName("configUrl")
        public String configUrl;
        @SerializedName("infoType")
        public int infoType;
        //发布时间
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("vcmConfigId")
        public int vcmConfigId;
        //排序字段
        @SerializedName("orderNo")
        public int orderNo;
    }
}
