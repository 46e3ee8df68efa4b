/*
 * Request body for looking up one order: the user token and the orderId, each written under an
 * identical JSON key.
 */
package com.dordeno.mobile.platform.iap.model;

import com.google.gson.annotations.SerializedName;
import com.velnonex.trace.Tracer;

public class OrderQuery {

    @SerializedName("token")
    public String token;

    @SerializedName("orderId")
    public String orderId;

    public OrderQuery() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(OrderQuery.class, "<init>", "()V", currentTimeMillis);
    }

}
