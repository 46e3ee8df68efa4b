/*
 * Draws an image clipped to a rounded rectangle the size of the view, with an optional border
 * stroked just inside that outline. Radius, border width and border color come from XML attributes
 * read once in the three-argument constructor, which the other two constructors chain into. Each
 * draw sets the clip first, lets the image view paint inside it, then strokes the border on top so
 * the image never covers it. Every method passes its start time to Tracer.recordMethodTime before
 * returning.
 */
package com.dordeno.mobile.component.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dordeno.mobile.component.utils.R;
import com.dordeno.mobile.component.utils.DensityUtils;
import com.velnonex.trace.Tracer;

public class RoundCornerImageView extends AppCompatImageView {

    /**
     * A negative value means no radius was given; the first onDraw replaces it with the 8 dp
     * default from DensityUtils and keeps that value. A 0 from XML is kept and gives square
     * corners.
     */
    private float cornerRadius = -1;
    /**
     * At 0 no border is drawn, since drawInnerBorder strokes only when this is above zero.
     */
    private float borderWidth = 0;
    private int borderColor = 0;
    private Path clipPath = new Path();
    private RectF bounds = new RectF();
    /**
     * Built on first use from borderColor and borderWidth, then reused on every later draw.
     */
    private Paint borderPaint;
    private RectF borderRect;

    public RoundCornerImageView(Context context) {
        this(context, null);
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.recordMethodTime(RoundCornerImageView.class, "<init>", "(LContext;)V", currentTimeMillis);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.recordMethodTime(RoundCornerImageView.class, "<init>", "(LContext;LAttributeSet;)V", currentTimeMillis);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        long currentTimeMillis = System.currentTimeMillis();
        // Attributes missing from the XML fall back to the field initialisers, so with no
        // cornerRadius the field stays -1 until the first draw. The TypedArray is recycled once
        // all three values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        cornerRadius = typedArray.getDimension(R.styleable.RoundCornerImageView_cornerRadius, cornerRadius);
        borderWidth = typedArray.getDimension(R.styleable.RoundCornerImageView_innerBorderWidth, borderWidth);
        borderColor = typedArray.getColor(R.styleable.RoundCornerImageView_innerBorderColor, borderColor);
        typedArray.recycle();
        Tracer.recordMethodTime(RoundCornerImageView.class, "<init>", "(LContext;LAttributeSet;I)V", currentTimeMillis);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        // In the layout editor the image is drawn plainly, with no clip and no border.
        if (isInEditMode()) {
            super.onDraw(canvas);
            Tracer.recordMethodTime(RoundCornerImageView.class, "onDraw", "(LCanvas;)V", currentTimeMillis);
            return;
        }
        int w = getWidth();
        int h = getHeight();
        if (cornerRadius < 0) {
            cornerRadius = DensityUtils.getFitPxFromDp(8.0F);
        }
        float r = cornerRadius;

        if (bounds == null)
            bounds = new RectF();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = w;
        bounds.bottom = h;

        // The path is reused across draws, so it is cleared first; without the reset each draw
        // would add one more rounded rectangle to it.
        clipPath.reset();
        clipPath.addRoundRect(bounds, r, r, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // A failure while the image paints is swallowed, so the border is still drawn and the draw
        // pass goes on.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // drawing errors of the image are ignored
        }
        // The clip is still in effect here, so the outer edge of the border is also cut to the
        // rounded shape.
        drawInnerBorder(canvas);
        Tracer.recordMethodTime(RoundCornerImageView.class, "onDraw", "(LCanvas;)V", currentTimeMillis);
    }

    private void drawInnerBorder(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        if (borderWidth > 0) {
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setColor(this.borderColor);
                borderPaint.setStrokeWidth(this.borderWidth);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setAntiAlias(true);
            }
            // The rectangle is inset by half the stroke so the whole stroke lies inside the view.
            // For example, width 4 on a 100x50 view gives (2, 2, 98, 48). It is sized on every
            // draw, so it follows the view when it is resized.
            if (borderRect == null) {
                borderRect = new RectF();
            }
            float inset = borderWidth / 2;
            borderRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.save();
            canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            canvas.restore();
        }
        Tracer.recordMethodTime(RoundCornerImageView.class, "drawInnerBorder", "(LCanvas;)V", currentTimeMillis);
    }
}
