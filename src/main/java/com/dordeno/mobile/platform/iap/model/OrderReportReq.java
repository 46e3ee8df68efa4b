/*
 * Report request with no annotations, so keys equal field names. Its nested GooglePlayOrder lacks
 * the extra field of ConsumableReq.GooglePlayOrder, and the two are unrelated types despite the
 * shared name.
 */
package com.dordeno.mobile.platform.iap.model;

import com.velnonex.trace.Tracer;

public class OrderReportReq {

    public GooglePlayOrder order;

    public String idfa;

    public String appsflyerId;

    public String extend;

    /**
     * A primitive int, always sent, as 0 when unset.
     */
    public int payType;

    public OrderReportReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(OrderReportReq.class, "<init>", "()V", currentTimeMillis);
    }

    public static class GooglePlayOrder {

        public String revenue;

        public String currency;

        public String originalJson;

        public String signature;

        public GooglePlayOrder() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(GooglePlayOrder.class, "<init>", "()V", currentTimeMillis);
        }

    }


}
