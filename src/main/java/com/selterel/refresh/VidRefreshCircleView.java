/*
 * Draws a filled circular background for a refresh indicator. From API 21 it uses a plain oval and
 * gets its shadow from view elevation. Below API 21 it uses the inner ShadowOvalShape, which
 * paints a radial-gradient ring around a smaller circle; it also turns on a software layer with a
 * paint shadow and grows both padding and measured size by shadowRadius per side so the ring has
 * room. shadowRadius is shared between the view and the shape, which reads it on every gradient
 * update and draw.
 */
package com.selterel.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.widget.FrameLayout;

import com.velnonex.trace.Tracer;

public class VidRefreshCircleView extends FrameLayout {
    /**
     * Shadow width in pixels; set from density in the constructor and set again by
     * ShadowOvalShape's constructor.
     */
    int shadowRadius;

    private class ShadowOvalShape extends OvalShape {
        private RadialGradient gradient;
        private Paint shadowPaint = new Paint();

        ShadowOvalShape(int radius) {
            super();
            long tryStartTime = System.currentTimeMillis();
            // This writes to the enclosing view's field, not the shape's, so draw and onMeasure
            // see the same value.
            VidRefreshCircleView.this.shadowRadius = radius;
            // This first gradient uses the current rect() width; onResize rebuilds it from the
            // width the shape is actually given.
            updateRadialGradient((int) super.rect().width());
            Tracer.logTiming(ShadowOvalShape.class, "<init>", "(LVidRefreshCircleView;I)V", tryStartTime);
        }

        @Override
        protected void onResize(float width, float height) {
            long tryStartTime = System.currentTimeMillis();
            
            super.onResize(width, height);
            updateRadialGradient((int) width);
            Tracer.logTiming(ShadowOvalShape.class, "onResize", "(FF)V", tryStartTime);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            long tryStartTime = System.currentTimeMillis();
            
            int viewWidth = VidRefreshCircleView.this.getWidth();
            int viewHeight = VidRefreshCircleView.this.getHeight();
            int i = viewWidth / 2;
            int i2 = viewHeight / 2;
            // Centers come from the view's size, not the shape's bounds. For a 60x60 view with
            // shadowRadius 10, the shadow fills a circle of radius 30 at (30, 30), and the body of
            // radius 20 is painted over it, leaving a 10 px ring.
            canvas.drawCircle((float) i, (float) i2, (float) i, this.shadowPaint);
            canvas.drawCircle((float) i, (float) i2, (float) (i - VidRefreshCircleView.this.shadowRadius), paint);
            Tracer.logTiming(ShadowOvalShape.class, "draw", "(LCanvas;LPaint;)V", tryStartTime);
        }

        private void updateRadialGradient(int diameter) {
            long tryStartTime = System.currentTimeMillis();
            
            // The gradient runs from the first color to the second over shadowRadius pixels from
            // the center; CLAMP keeps the end color beyond that radius.
            this.gradient = new RadialGradient((float) (diameter / 2), (float) (diameter / 2), (float) VidRefreshCircleView.this.shadowRadius, new int[]{1023410176, 0}, null, Shader.TileMode.CLAMP);
            this.shadowPaint.setShader(this.gradient);
            Tracer.logTiming(ShadowOvalShape.class, "updateRadialGradient", "(I)V", tryStartTime);
        }
    }

    public VidRefreshCircleView(Context context, int color) {
        super(context);
        long tryStartTime = System.currentTimeMillis();
        
        ShapeDrawable circle;
        // At density 2 this gives shadowRadius 10, a vertical shadow offset of 3 (3.5 truncated)
        // and, on API 21 and later, an elevation of 40.
        float density = getResources().getDisplayMetrics().density;
        int shadowXOffset = (int) (0.0f * density);
        int shadowYOffset = (int) (1.75f * density);
        this.shadowRadius = (int) (5.0f * density);
        if (Build.VERSION.SDK_INT >= 21) {
            circle = new ShapeDrawable(new OvalShape());
            setElevation(20.0f * density);
        } else {
            circle = new ShapeDrawable(new ShadowOvalShape(this.shadowRadius));
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so this view renders in software together
            // with the paint's shadow layer.
            setLayerType(1, circle.getPaint());
            circle.getPaint().setShadowLayer((float) this.shadowRadius, (float) shadowXOffset, (float) shadowYOffset, 503316480);
            int padding = this.shadowRadius;
            // Padding equal to shadowRadius keeps children inside the shadow ring.
            setPadding(padding, padding, padding, padding);
        }
        circle.getPaint().setColor(color);
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(circle);
        } else {
            setBackgroundDrawable(circle);
        }
        Tracer.logTiming(VidRefreshCircleView.class, "<init>", "(LContext;I)V", tryStartTime);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long tryStartTime = System.currentTimeMillis();
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 each side gains shadowRadius, so a child measured at 88x88 with
            // shadowRadius 10 gives 108x108. On API 21 and later the measured size is left
            // unchanged.
            setMeasuredDimension(getMeasuredWidth() + (this.shadowRadius * 2), getMeasuredHeight() + (this.shadowRadius * 2));
        }
        Tracer.logTiming(VidRefreshCircleView.class, "onMeasure", "(II)V", tryStartTime);
    }
}
