/*
 * Response to an order report. Its data has the same fields as ConsumableResp.Data minus auid,
 * read by field name because nothing here is annotated.
 */
package com.dordeno.mobile.platform.iap.model;

import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class OrderReportResp extends BaseResponse {


    public OrderReportInfo data;

    public OrderReportResp() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(OrderReportResp.class, "<init>", "()V", currentTimeMillis);
    }


    public static class OrderReportInfo {

        public String orderId;

        public String originalOrderId;

        public String purchaseJson;

        /**
         * ConsumableResp.OrderStates names 0 and 1 for the same-named field there. Here too a
         * missing value reads as 0.
         */
        public int orderLocationStates;

        public OrderReportInfo() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(OrderReportInfo.class, "<init>", "()V", currentTimeMillis);
        }
    }

}
