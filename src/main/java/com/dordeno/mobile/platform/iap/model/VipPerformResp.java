/*
 * Model for a VIP entitlement response. Its data holds used promotions with their limits and
 * counts, VIP records with product, order, period and renewal details, lists of purchased and
 * free-trialed product IDs, the server time and a subscription count. No field carries a
 * SerializedName annotation, so every JSON key must match the Java field name exactly.
 */
package com.dordeno.mobile.platform.iap.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

import java.util.List;

public class VipPerformResp extends BaseResponse {
    public VipPerformInfo data;

    public VipPerformResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(VipPerformResp.class, "<init>", "()V", currentTimeMillis);
    }

    public static class VipPerformInfo {
        public List<PromotionList> usedPromotionList;
        public List<VipInfo> list;
        public List<String> hasPurchasedProds;
        public long systemDate;
        public int subscribeTimes;
        public List<String> hasFreedTrialProds;

        public VipPerformInfo() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(VipPerformInfo.class, "<init>", "()V", currentTimeMillis);
        }
    }

    public static class PromotionList {
        public String promotionId;
        public String commodityId;
        public long promotionType;
        public long limitNum;
        public long usedNum;

        public PromotionList() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(PromotionList.class, "<init>", "()V", currentTimeMillis);
        }
    }

    public static class VipInfo {
        public String allVipType;
        public String productId;
        public long productType;
        /**
         * Bound by the key "isTrialPeriod" as written, because the field name is used directly.
         */
        public boolean isTrialPeriod;
        public long startTime;
        public long endTime;
        public String orderId;
        public String originalOrderId;
        /**
         * Long, int and boolean fields missing from the JSON keep their defaults of 0 and false,
         * which cannot be told apart from values actually sent as 0 or false.
         */
        public int orderStatus;
        public boolean autoRenewStatus;
        public long auid;
        public String sign;
        public long allStartTime;
        public long allEndTime;

        public VipInfo() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(VipInfo.class, "<init>", "()V", currentTimeMillis);
        }
    }
}
