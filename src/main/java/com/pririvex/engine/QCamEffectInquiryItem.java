/*
 * Carries one effect inquiry: a type, a Z order and an untyped auxiliary object, which default to
 * 0, 0 and null.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QCamEffectInquiryItem {

    public QCamEffectInquiryItem() {
        long traceStart = System.currentTimeMillis();
        type = 0;
        auxiliaryData = null;
        ZOrder = 0;
        Tracer.record(QCamEffectInquiryItem.class, "<init>", "()V", traceStart);
    }

    public int type;
    public Object auxiliaryData;
    public int ZOrder;
}
