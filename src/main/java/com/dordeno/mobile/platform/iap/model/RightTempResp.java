/*
 * Paged list response. data holds page, pageSize, totalCount, hasMore and the eeyefulList entries.
 * No field is annotated, so every JSON key equals its field name, and primitives read as 0 or
 * false when missing. Each entry is a flat record of ids, text, URLs, timestamps as longs, and
 * integer flags.
 */
package com.dordeno.mobile.platform.iap.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class RightTempResp extends BaseResponse {

    public DataInfo data;

    public RightTempResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(RightTempResp.class, "<init>", "()V", currentTimeMillis);
    }


    public static class DataInfo {

        /**
         * Null when the key is absent, which differs from an empty list, so guard both cases.
         */
        public List<EeyefulInfo> eeyefulList;

        public int page;
        public int pageSize;
        public int totalCount;
        public boolean hasMore;

        public DataInfo() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(DataInfo.class, "<init>", "()V", currentTimeMillis);
        }
    }

    public static class EeyefulInfo {

        /**
         * A long, so ids beyond int range are kept intact.
         */
        public long id;
        public String name;
        public int size;
        public int type;

        public String duration;
        public int downCount;
        public String extend;
        public String localExtend;

        public String album;
        public String author;
        public String lrc;
        public long publishTime;

        public String aacUrl;
        public String audioUrl;
        public String coverUrl;

        public String copyright;

        public long managerId;

        public long modifyTime;
        public long increaseTime;
        public long expireTime;

        /**
         * This is an int while orderNoFromRelationship is a String. A non-numeric JSON value for
         * an int field makes Gson throw JsonSyntaxException, so keep the types matched to the
         * server's JSON.
         */
        public int orderNoFromRecommend;
        public String orderNoFromRelationship;
        public int state;
        public String audioDataId;

        /**
         * These flags are ints rather than booleans and read as 0 when missing.
         */
        public int isRecommend;
        public int newFlag;

        public int isTop;

        public String audioClassId;
        public String audioClassCode;

        public int audioTypeModel;

        public int productId;

        public String modelCode;

        public String audioInfoId;

        public int commodityFlag;

        public String commodityLinkKey;

        public String countryCodeFromClass;
        public String langFromClass;
        public String platformFromClass;
        public String channelFromClass;
        public long auid;

        public EeyefulInfo() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(EeyefulInfo.class, "<init>", "()V", currentTimeMillis);
        }
    }

}
