/*
 * Base class for payment request parameters; each subclass decides how its own fields are
 * serialized by implementing convertToJson.
 */
package com.dordeno.plugin.net.model;

import com.velnonex.trace.Tracer;

public abstract class PayCommonReq {
    public PayCommonReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(PayCommonReq.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * 请求参数通过此方法转化为json字符串
     */
    public abstract String convertToJson();
}
