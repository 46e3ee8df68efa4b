/*
 * Order details for PaymentReq: revenue, currency, original purchase JSON, signature and extra.
 * Implementing Serializable lets a PaymentReq holding it go through Java serialization as one
 * object graph.
 */
package com.dordeno.mobile.platform.iap.model;

import com.velnonex.trace.Tracer;

import java.io.Serializable;

public class PaymentOrderReq implements Serializable {

    public String revenue;

    public String currency;

    public String originalJson;

    public String signature;

    public String extra;

    public PaymentOrderReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(PaymentOrderReq.class, "<init>", "()V", currentTimeMillis);
    }
}
