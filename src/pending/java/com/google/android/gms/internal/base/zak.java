/*
 * A subclass of e keyed by Object with Drawable values, constructed with the argument 10 and
 * adding no behavior.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.b.e;

import com.velnonex.trace.Tracer;

public final class zak extends e<Object, Drawable> {
    public zak() {
        super(10);
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(zak.class, "<init>", "()V", startTime);
    }
}
