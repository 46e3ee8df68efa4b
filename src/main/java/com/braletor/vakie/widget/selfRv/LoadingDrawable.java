/*
 * Draws a fixed loading bitmap for a PullRefreshLayout, centred horizontally and parked above the
 * top edge. The constructor computes a starting vertical offset from the layout's final offset.
 * offsetTopAndBottom shifts that offset by each delta and requests a redraw. draw then translates
 * the canvas by the accumulated offset before painting the bitmap.
 */
package com.braletor.vakie.widget.selfRv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;

import com.braletor.vakie.app.R;
import com.braletor.vakie.utils.Logger;

class LoadingDrawable extends RefreshDrawable {
    private Paint paint;
    private int offset;
    private int size;
    private Bitmap bitmap;

    public LoadingDrawable(Context context, PullRefreshLayout refreshLayout) {
        super(context, refreshLayout);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // getContext comes from the refresh layout, so the layout passed in must not be null here.
        bitmap = ((BitmapDrawable) getContext().getDrawable(R.drawable.ic_loading)).getBitmap();
        size = dp2px(40);
        // Starts the icon one size above the top, plus half the gap left in the final offset. For
        // example, size 80 px and final offset 200 px give -80 - 60 = -140.
        offset = -size - (getRefreshLayout().getFinalOffset() - size) / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        Logger.debug("" + bitmap.getWidth() + "---");
        canvas.translate(0, offset);
        // x centres the bitmap at its native width, e.g. bounds 1080 and bitmap 80 give 500; size
        // only affects the offset, never the drawn bitmap.
        canvas.drawBitmap(bitmap, getBounds().width() / 2 - bitmap.getWidth() / 2, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        Logger.debug("" + "onBoundsChange" + bounds.bottom);
        super.onBoundsChange(bounds);
    }

    @Override
    public void setPercent(float percent) {

    }

    @Override
    public void setColorSchemeColors(int[] colors) {
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // Deltas accumulate, so callers pass changes in position rather than absolute positions.
        this.offset += offset;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return true;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

}
