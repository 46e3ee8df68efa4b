/*
 * Converts a dp value to pixels from the app's display density, adding 0.5 before the int cast so
 * that 10 dp at density 2.625 (26.25) rounds to 26.
 */
package com.dordeno.mobile.component.utils;

public class DensityUtils {

    private static float cachedDensity = -1;

    public static int getFitPxFromDp(float dpValue) {
        int px = (int) (dpValue * AppHolder.getApplication().getResources().getDisplayMetrics().density + 0.5);
        return px;

    }
}
