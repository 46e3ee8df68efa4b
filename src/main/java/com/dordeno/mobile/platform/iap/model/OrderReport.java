/*
 * Purchase event report. Several fields go out under keys unlike their Java names, for example
 * priceAmount as "afRevenue" and currencyCode as "eventCurrency". The annotations, not the field
 * names, define the wire format.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class OrderReport {

    //GoogleId
    @SerializedName("advertisingId")
    public String googleAdId;

    //购买时间
    @SerializedName("purchaseTime")
    public long purchaseTime;

    //商品名称
    @SerializedName("productName")
    public String productName;

    //实际支付价格
    @SerializedName("afRevenue")
    public String priceAmount;

    //货币名称
    @SerializedName("eventCurrency")
    public String currencyCode;

    //唯一订单号
    @SerializedName("orderId")
    public String orderId;

    //appsFlyerId
    @SerializedName("appsflyerId")
    public String appsFlyerId;

    public OrderReport() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(OrderReport.class, "<init>", "()V", currentTimeMillis);
    }

}
