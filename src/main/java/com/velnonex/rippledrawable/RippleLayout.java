/*
 * Picks the pressed-feedback drawable by API level: from API 21 the platform RippleDrawable, with
 * the colour as a single-state ColorStateList; below that a PressShaderDrawable built from the
 * same content, mask and colour.
 */
package com.velnonex.rippledrawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

/**
 * Builds the pressed-state drawable that wraps a view's background: a ripple of the given colour
 * over content, kept inside mask.
 */
public class RippleLayout {
    /** Ripple colour for light (e.g. cancel) buttons: translucent black. */
    public static final int LIGHT_BUTTON_COLOR = 0x1A000000;

    public static Drawable wrap(Drawable content, Drawable mask, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new RippleDrawable(ColorStateList.valueOf(color), content, mask);
        }
        return new PressShaderDrawable(content, mask, color);
    }
}
