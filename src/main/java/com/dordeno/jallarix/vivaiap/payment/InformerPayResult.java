/*
 * Callback for a payment outcome that carries a PayResult and an error message; its two default
 * methods return null, so implementers override them only when they supply a replacement SKU id or
 * extra JSON.
 */
package com.dordeno.jallarix.vivaiap.payment;

import com.velnonex.trace.Tracer;

import org.json.JSONObject;

/**
 * 支付结果通知接口
 *
 */

public interface InformerPayResult {
    void onReceiveResult(PayResult payResult, String errMsg);

    default String getReplaceSkuId() {
        Tracer.traceMethod(InformerPayResult.class, "getReplaceSkuId", "()LString;", System.currentTimeMillis());
        return null;
    }

    default JSONObject getExtraData() {
        Tracer.traceMethod(InformerPayResult.class, "getExtraData", "()LJSONObject;", System.currentTimeMillis());
        return null;
    }
}
