/*
 * Holds an effect inquiry result: a type, a Z order and untyped data. Z order starts at -1 rather
 * than the 0 used by the inquiry item.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QCamEffectInquiryResult {
    public QCamEffectInquiryResult() {
        long traceStart = System.currentTimeMillis();
        type = 0;
        ZOrder = -1;

        data = null;
        Tracer.record(QCamEffectInquiryResult.class, "<init>", "()V", traceStart);
    }

    public int type;

    public int ZOrder;
    public Object data;
}
