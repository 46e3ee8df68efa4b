/*
 * Payment request implementing Serializable. Its only object-typed field, order, is a
 * PaymentOrderReq, which is Serializable too, so the whole request can be serialized together.
 */
package com.dordeno.mobile.platform.iap.model;

import com.velnonex.trace.Tracer;

import java.io.Serializable;

public class PaymentReq implements Serializable {

    public String token;

    public PaymentOrderReq order;

    public String msgTag;

    public String countryCode;

    public int payType;

    public String vcgUserId;
    public String vcgToken;
    /**
     * A String here, whereas ChargeReq holds an int and ConsumableReq an Integer for the same
     * name.
     */
    public String vcgProductId;

    public PaymentReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(PaymentReq.class, "<init>", "()V", currentTimeMillis);
    }
}
