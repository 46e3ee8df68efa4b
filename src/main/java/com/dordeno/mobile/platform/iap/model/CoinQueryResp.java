/*
 * Coin balance response. data lists account entries, each with amount, cuid, currencyCode and
 * createTime, plus a nested list of pooling accounts. The pooling accounts repeat that shape and
 * add poolingType.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class CoinQueryResp extends BaseResponse {

    @SerializedName("data")
    public List<Data> data;

    public CoinQueryResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(CoinQueryResp.class, "<init>", "()V", currentTimeMillis);
    }

    public static class Data {

        @SerializedName("createTime")
        public String createTime;

        /**
         * A long that reads as 0 when the key is missing, so an absent balance looks the same as a
         * real zero.
         */
        @SerializedName("amount")
        public long amount;

        @SerializedName("cuid")
        public long cuid;

        @SerializedName("currencyCode")
        public String currencyCode;

        /**
         * Null when the JSON omits the key, so code iterating it must guard against null as well
         * as an empty list.
         */
        @SerializedName("poolingAccountInfos")
        public List<PoolingAccountInfosBean> poolingAccountInfos;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }

        public static class PoolingAccountInfosBean {

            @SerializedName("amount")
            public long amount;

            @SerializedName("createTime")
            public String createTime;

            @SerializedName("cuid")
            public long cuid;

            @SerializedName("currencyCode")
            public String currencyCode;

            /**
             * Same key as CoinLogQueryResp.Item.poolingType, whose note lists the pocket kinds.
             */
            @SerializedName("poolingType")
            public int poolingType;

            public PoolingAccountInfosBean() {
                long currentTimeMillis = System.currentTimeMillis();
                Tracer.record(PoolingAccountInfosBean.class, "<init>", "()V", currentTimeMillis);
            }

        }

    }


}
