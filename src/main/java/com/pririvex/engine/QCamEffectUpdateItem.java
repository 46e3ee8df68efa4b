/*
 * Describes one effect update as a type, a Z order and an untyped data object, defaulting to 0, 0
 * and null.
 */
package com.pririvex.engine;

import com.velnonex.trace.Tracer;

public class QCamEffectUpdateItem {

    public QCamEffectUpdateItem() {
        long traceStart = System.currentTimeMillis();
        type = 0;
        data = null;
        ZOrder = 0;
        Tracer.record(QCamEffectUpdateItem.class, "<init>", "()V", traceStart);
    }

    public int type;
    public Object data;
    public int ZOrder;
}
