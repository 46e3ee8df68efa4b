/*
 * An ImageView subclass in which every declared method, static or overridden, builds a
 * NoSuchMethodError, logs its timing with Tracer and then throws the error. The constructor passes
 * a null Context to ImageView and logs nothing.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.net.Uri;
import android.widget.ImageView;

import com.velnonex.trace.Tracer;

/**
 * 所有方法都抛出NoSuchMethodError的ImageView.
 */
public final class zaj extends ImageView {
    protected zaj() {
        super(null);
    }

    public static void zaa(Uri uri) {
        long startTime = System.currentTimeMillis();
        // The error is created before logTiming is called, so the timing covers its construction.
        NoSuchMethodError error = new NoSuchMethodError();
        Tracer.logTiming(zaj.class, "zaa", "(LUri;)V", startTime);
        throw error;
    }

    public static int zach() {
        long startTime = System.currentTimeMillis();
        NoSuchMethodError error = new NoSuchMethodError();
        Tracer.logTiming(zaj.class, "zach", "()I", startTime);
        throw error;
    }

    public static void zai(final int limit) {
        long startTime = System.currentTimeMillis();
        NoSuchMethodError error = new NoSuchMethodError();
        Tracer.logTiming(zaj.class, "zai", "(I)V", startTime);
        throw error;
    }

    /**
     * Because onMeasure and onDraw throw, any layout or draw pass that reaches an instance of this
     * view ends with the error propagating to the caller.
     */
    @Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        long startTime = System.currentTimeMillis();
        NoSuchMethodError error = new NoSuchMethodError();
        Tracer.logTiming(zaj.class, "onMeasure", "(II)V", startTime);
        throw error;
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        long startTime = System.currentTimeMillis();
        NoSuchMethodError error = new NoSuchMethodError();
        Tracer.logTiming(zaj.class, "onDraw", "(LCanvas;)V", startTime);
        throw error;
    }
}
