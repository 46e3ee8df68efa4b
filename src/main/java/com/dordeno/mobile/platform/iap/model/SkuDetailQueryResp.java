/*
 * Product catalogue response. data lists products with their sort value, title, description,
 * content, code, type, prices and discount. Several Java names differ from the keys, for example
 * order from "sort" and skuId from "commodityCode".
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class SkuDetailQueryResp extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    public SkuDetailQueryResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(SkuDetailQueryResp.class, "<init>", "()V", currentTimeMillis);
    }

    public static class Data {

        /**
         * Nothing here sorts the list; callers order by this value themselves.
         */
        @SerializedName("sort")
        public int order; //商品的排序

        @SerializedName("title")
        public String name;

        @SerializedName("desc")
        public String description;

        /**
         * Kept as an unparsed Gson tree, so callers check isJsonObject, isJsonArray or
         * isJsonPrimitive before reading it.
         */
        @SerializedName("content")
        public JsonElement content;

        @SerializedName("commodityCode")
        public String skuId;

        @SerializedName("commodityType")
        public int skuType;//1: 一次性

        /**
         * Original and real price are separate longs in whatever unit the server sends. Discount
         * comes as its own float and is not computed from them here.
         */
        @SerializedName("originalPrice")
        public long previousPriceAmount; //原价

        @SerializedName("realPrice")
        public long priceAmount;

        @SerializedName("discount")
        public float discount;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }

    }


}
