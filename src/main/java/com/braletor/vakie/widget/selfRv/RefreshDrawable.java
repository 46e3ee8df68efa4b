/*
 * Base for drawables shown by a PullRefreshLayout: it keeps the layout, derives its Context from
 * it, and declares the pull-percent, offset and color hooks that subclasses implement. It also
 * acts as a Drawable.Callback for nested drawables, relaying their invalidate and schedule
 * requests to its own host.
 */
package com.braletor.vakie.widget.selfRv;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class RefreshDrawable extends Drawable implements Animatable, Drawable.Callback {

    private PullRefreshLayout refreshLayout;

    public RefreshDrawable(Context context, PullRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public Context getContext() {
        // Null when constructed without a layout, since the context argument is not stored.
        return refreshLayout != null ? refreshLayout.getContext() : null;
    }

    public PullRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public abstract void setPercent(float percent);

    public abstract void offsetTopAndBottom(int heightOffset);

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public abstract void setColorSchemeColors(int[] colors);

    @Override
    public void invalidateDrawable(Drawable who) {
        // Passes this instead of who, so the host redraws the drawable it actually holds; nothing
        // happens until a callback is set.
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

}
