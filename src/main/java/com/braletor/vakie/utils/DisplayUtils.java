/*
 * Converts density-independent pixels to screen pixels using the application's display metrics.
 */
package com.braletor.vakie.utils;

import android.util.TypedValue;

import com.velnonex.trace.Tracer;

public class DisplayUtils {
    private static float density;

    static {
        long currentTimeMillis = System.currentTimeMillis();
        density = -1.0f;
        Tracer.record(DisplayUtils.class, "<clinit>", "()V", currentTimeMillis);
    }

    public DisplayUtils() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(DisplayUtils.class, "<init>", "()V", currentTimeMillis);
    }

    public static float dpToPixel(float f2) {
        long currentTimeMillis = System.currentTimeMillis();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; the int cast truncates, so 10 dp at density 2.75
        // gives 27.5 and returns 27.0.
        float pixels = (int) TypedValue.applyDimension(1, f2, ApplicationHolder.getApplication().getResources().getDisplayMetrics());
        Tracer.record(DisplayUtils.class, "dpToPixel", "(F)F", currentTimeMillis);
        return pixels;
    }
}
