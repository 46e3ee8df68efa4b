/*
 * Wraps an optional content drawable and an optional mask. It forwards drawing, alpha, color
 * filter, visibility, state and bounds to the content and sizes the mask alongside it. As the
 * content's callback, it relays the content's invalidations and scheduled runnables through its
 * own callback. onStateChange reduces the framework state set to four flags for the subclass's
 * applyState, and subclasses also read the shared bounds copy and getMask. Each implemented method
 * reports its running time through Tracer.logTiming.
 */
package com.velnonex.rippledrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.velnonex.trace.Tracer;

abstract class WrapperDrawable extends Drawable implements Drawable.Callback {
    /**
     * May be null; every forwarding method checks it before use.
     */
    final Drawable content;
    /**
     * Last bounds accepted by onBoundsChange; PressShaderDrawable reads this copy when drawing and
     * building its shader.
     */
    final Rect bounds = new Rect();
    /**
     * Optional; receives the same bounds as the content, but no callback and no state.
     */
    final Drawable mask;

    /**
     * Called by onStateChange after the content has the new state, with the flags in the order
     * enabled, pressed, focused, hovered.
     */
    abstract void applyState(boolean z, boolean z2, boolean z3, boolean z4);

    WrapperDrawable(Drawable content, Drawable mask) {
        long start = System.currentTimeMillis();
        this.content = content;
        this.mask = mask;
        if (content != null) {
            // Lets the content's invalidateSelf and scheduleSelf reach this wrapper's
            // invalidateDrawable and scheduleDrawable.
            content.setCallback(this);
        }
        Tracer.logTiming(WrapperDrawable.class, "<init>", "(LDrawable;LDrawable;)V", start);
    }

    @Override
    public void draw(Canvas canvas) {
        long start = System.currentTimeMillis();
        if (this.content != null) {
            this.content.draw(canvas);
        }
        Tracer.logTiming(WrapperDrawable.class, "draw", "(LCanvas;)V", start);
    }

    @Override
    public void setAlpha(int alpha) {
        long start = System.currentTimeMillis();
        if (this.content != null) {
            this.content.setAlpha(alpha);
        }
        Tracer.logTiming(WrapperDrawable.class, "setAlpha", "(I)V", start);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        long start = System.currentTimeMillis();
        if (this.content != null) {
            this.content.setColorFilter(colorFilter);
        }
        Tracer.logTiming(WrapperDrawable.class, "setColorFilter", "(LColorFilter;)V", start);
    }

    @Override
    public int getOpacity() {
        Tracer.logTiming(WrapperDrawable.class, "getOpacity", "()I", System.currentTimeMillis());
        return -3;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        long start = System.currentTimeMillis();
        if (this.content != null) {
            // The content receives the full, undecoded state array first, so its own stateful
            // appearance still updates.
            this.content.setState(state);
        }
        // Flags start false on every call, so a state missing from the array clears its flag;
        // {enabled, pressed} yields applyState(true, true, false, false).
        boolean enabled = false;
        boolean pressed = false;
        boolean focused = false;
        boolean hovered = false;
        for (int s : state) {
            if (s == 16842910) { // android.R.attr.state_enabled
                enabled = true;
            } else if (s == 16842908) { // android.R.attr.state_focused
                focused = true;
            } else if (s == 16842919) { // android.R.attr.state_pressed
                pressed = true;
            } else if (s == 16843623) { // android.R.attr.state_hovered
                hovered = true;
            }
        }
        applyState(enabled, pressed, focused, hovered);
        Tracer.logTiming(WrapperDrawable.class, "onStateChange", "([I)Z", start);
        // Reports a change even when none of the four flags moved.
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        long start = System.currentTimeMillis();
        // Unchanged bounds return early, which skips resizing both children and the redraw.
        if (this.bounds.equals(bounds)) {
            Tracer.logTiming(WrapperDrawable.class, "onBoundsChange", "(LRect;)V", start);
            return;
        }
        // The copy is stored first, and then content and mask get identical bounds so the mask
        // lines up with the content.
        this.bounds.set(bounds);
        if (this.content != null) {
            this.content.setBounds(this.bounds);
        }
        if (this.mask != null) {
            this.mask.setBounds(this.bounds);
        }
        invalidateSelf();
        Tracer.logTiming(WrapperDrawable.class, "onBoundsChange", "(LRect;)V", start);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        long start = System.currentTimeMillis();
        if (this.content != null) {
            // The content's visibility changes first; the returned value is the base class's
            // answer for this wrapper alone.
            this.content.setVisible(visible, restart);
        }
        boolean result = super.setVisible(visible, restart);
        Tracer.logTiming(WrapperDrawable.class, "setVisible", "(ZZ)Z", start);
        return result;
    }

    @Override
    public boolean isStateful() {
        Tracer.logTiming(WrapperDrawable.class, "isStateful", "()Z", System.currentTimeMillis());
        // Stateful even when the content is not, so views deliver state changes here and they
        // reach applyState.
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        long start = System.currentTimeMillis();
        // Size comes from the content, then the mask, then the base Drawable default;
        // getIntrinsicHeight uses the same order.
        if (this.content != null) {
            int intrinsicWidth = this.content.getIntrinsicWidth();
            Tracer.logTiming(WrapperDrawable.class, "getIntrinsicWidth", "()I", start);
            return intrinsicWidth;
        } else if (this.mask != null) {
            int intrinsicWidth = this.mask.getIntrinsicWidth();
            Tracer.logTiming(WrapperDrawable.class, "getIntrinsicWidth", "()I", start);
            return intrinsicWidth;
        } else {
            int intrinsicWidth = super.getIntrinsicWidth();
            Tracer.logTiming(WrapperDrawable.class, "getIntrinsicWidth", "()I", start);
            return intrinsicWidth;
        }
    }

    @Override
    public int getIntrinsicHeight() {
        long start = System.currentTimeMillis();
        if (this.content != null) {
            int intrinsicHeight = this.content.getIntrinsicHeight();
            Tracer.logTiming(WrapperDrawable.class, "getIntrinsicHeight", "()I", start);
            return intrinsicHeight;
        } else if (this.mask != null) {
            int intrinsicHeight = this.mask.getIntrinsicHeight();
            Tracer.logTiming(WrapperDrawable.class, "getIntrinsicHeight", "()I", start);
            return intrinsicHeight;
        } else {
            int intrinsicHeight = super.getIntrinsicHeight();
            Tracer.logTiming(WrapperDrawable.class, "getIntrinsicHeight", "()I", start);
            return intrinsicHeight;
        }
    }

    Drawable getMask() {
        long start = System.currentTimeMillis();
        // Without a mask the content's own shape serves as the mask; the result is null only when
        // both are null.
        Drawable drawable = this.mask != null ? this.mask : this.content;
        Tracer.logTiming(WrapperDrawable.class, "getMask", "()LDrawable;", start);
        return drawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        long start = System.currentTimeMillis();
        // Any invalidation from the content redraws the whole wrapper; which drawable called is
        // not checked.
        invalidateSelf();
        Tracer.logTiming(WrapperDrawable.class, "invalidateDrawable", "(LDrawable;)V", start);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        long start = System.currentTimeMillis();
        // Forwarding through scheduleSelf lets the content's animation frames run on this
        // wrapper's callback.
        scheduleSelf(what, when);
        Tracer.logTiming(WrapperDrawable.class, "scheduleDrawable", "(LDrawable;LRunnable;J)V", start);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        long start = System.currentTimeMillis();
        unscheduleSelf(what);
        Tracer.logTiming(WrapperDrawable.class, "unscheduleDrawable", "(LDrawable;LRunnable;)V", start);
    }
}
