/*
 * Paged coin ledger response. totalCount, hasMore, page and pageSize describe the page, and the
 * list holds the entries. These four are primitives, so a missing key reads as 0 or false rather
 * than null. The entries come from the JSON array "items".
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class CoinLogQueryResp extends BaseResponse {

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("hasMore")
    public boolean hasMore;

    @SerializedName("page")
    public int page;

    @SerializedName("pageSize")
    public int pageSize;

    /**
     * The wire key is "items" while the field is data, so renaming either side alone breaks
     * parsing of the list. The list is null when the key is absent.
     */
    @SerializedName("items")
    public List<Item> data;

    public CoinLogQueryResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(CoinLogQueryResp.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * One ledger entry. cuid and num are longs, so values beyond int range fit.
     */
    public static class Item {

        @SerializedName("currencyCode")
        public String currencyCode;

        @SerializedName("cuid")
        public long cuid;

        @SerializedName("num")
        public long num;

        @SerializedName("poolingType")
        public int poolingType;  //Pocket type -1.Gold coin package 1.A permanent membership token package

        @SerializedName("businessType")
        public int businessType; //Business platform code	1

        @SerializedName("businessId")
        public String businessId; //User order number

        /**
         * The creation time is kept as the raw string from the server and must be parsed where a
         * date is needed.
         */
        @SerializedName("createTime")
        public String createTime;

        @SerializedName("opType")
        public int opType;  //Opening type: 0.Revenue 1.Expenses

        public Item() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Item.class, "<init>", "()V", currentTimeMillis);
        }
    }

}
