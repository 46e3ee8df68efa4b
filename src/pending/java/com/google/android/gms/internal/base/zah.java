/*
 * A Drawable.ConstantState whose newDrawable returns the result of zag.access$4900() and which
 * reports no changing configurations.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import com.velnonex.trace.Tracer;

/**
 * 创建zag的ConstantState.
 */
final class zah extends Drawable.ConstantState {

    private zah() {
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(zah.class, "<init>", "()V", startTime);
    }

    @Override
    public final Drawable newDrawable() {
        long startTime = System.currentTimeMillis();
        final zag emptyDrawable = zag.access$4900();
        Tracer.logTiming(zah.class, "newDrawable", "()LDrawable;", startTime);
        return emptyDrawable;
    }

    /**
     * Returning 0 declares that no configuration change affects the drawables this state creates.
     */
    @Override
    public final int getChangingConfigurations() {
        Tracer.logTiming(zah.class, "getChangingConfigurations", "()I", System.currentTimeMillis());
        return 0;
    }

    /**
     * The zaf argument is ignored; this constructor only runs the private one and then logs its
     * own timing.
     */
    zah(zaf unused) {
        this();
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(zah.class, "<init>", "(Lzaf;)V", startTime);
    }
}
