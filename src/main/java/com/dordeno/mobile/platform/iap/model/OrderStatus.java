/*
 * Order status response built on BaseResponse, with a nested type describing status and unionCode.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.dordeno.mobile.platform.httpcore.BaseResponse;
import com.velnonex.trace.Tracer;

public class OrderStatus extends BaseResponse {

    /**
     * data is typed as ChargeResp.Data, so Gson fills it with the charge keys such as prepayId and
     * requestId. OrderStatus.Data below is a separate type and is not reached through this field.
     */
    @SerializedName("data")
    public ChargeResp.Data data;

    public OrderStatus() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(OrderStatus.class, "<init>", "()V", currentTimeMillis);
    }


    /**
     * status is a plain String holding one of the uppercase names listed below, so comparisons
     * must match exactly, for example "PAID".
     */
    public static class Data {

        /**
         * 订单状态说明：
         * PAID(付款成功、待发货) ONCE(仅一次购买权益，且未与账户绑定，非会员，登录后服务端补单使用)
         * NOT_AUTH(未授权，订单未完成，需要重新拉起支付，补发orderId重新开始上述流程)
         * VOIDED(订单原路退款、不允许使用服务) EXPIRED(订阅已到期) DUPLICITY(同一张支付卡在多个第三方支付订单中皆被订阅计划，此单已取消)
         * REFUND(手动退款，不允许使用服务) FAILED(异常) REFUSED(拒绝使用服务)
         */
        @SerializedName("status")
        public String status;

        /**
         * 唯一码
         */
        @SerializedName("unionCode")
        public String unionCode;

        public Data() {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(Data.class, "<init>", "()V", currentTimeMillis);
        }


    }


}
