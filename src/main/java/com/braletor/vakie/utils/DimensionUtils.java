/*
 * Converts dp to pixels from the application's display metrics and truncates the result to a whole
 * pixel before returning it as a float.
 */
package com.braletor.vakie.utils;

import android.util.TypedValue;

public class DimensionUtils {

    private static float density = -1;

    public static float dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ApplicationHolder.getApplication().getResources().getDisplayMetrics());
    }

}
