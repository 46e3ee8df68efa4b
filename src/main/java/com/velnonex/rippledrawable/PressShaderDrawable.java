/*
 * Paints the wrapped content and, while it is enabled and also pressed, focused or hovered, covers
 * it with one color in the shape of the mask. WrapperDrawable.onStateChange passes the state flags
 * to applyState, which sets the active flag and builds the overlay shader. draw then fills the
 * bounds with a paint that carries that shader. The shader is cached per bounds and dropped by
 * setVisible, so a later activation rebuilds it.
 */
package com.velnonex.rippledrawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import com.velnonex.trace.Tracer;

class PressShaderDrawable extends WrapperDrawable {
    /**
     * True only while enabled and at least one of pressed, focused or hovered; draw reads it to
     * decide whether to paint the overlay.
     */
    private boolean active;
    private final Paint paint = new Paint();
    /**
     * Bounds the current shader bitmap was rendered at; comparing it with bounds tells loadShader
     * when the cache is stale.
     */
    private final Rect shaderBounds = new Rect();

    PressShaderDrawable(Drawable content, Drawable mask, int color) {
        super(content, mask);
        long start = System.currentTimeMillis();
        // SRC_IN keeps the shader's alpha and swaps in the given color, so the overlay is the
        // mask's shape in one color.
        this.paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Tracer.logTiming(PressShaderDrawable.class, "<init>", "(LDrawable;LDrawable;I)V", start);
    }

    @Override
    public void draw(Canvas canvas) {
        long start = System.currentTimeMillis();
        super.draw(canvas);
        if (!this.active) {
            Tracer.logTiming(PressShaderDrawable.class, "draw", "(LCanvas;)V", start);
        } else if (this.paint.getShader() != null) {
            canvas.drawRect(this.bounds, this.paint);
            Tracer.logTiming(PressShaderDrawable.class, "draw", "(LCanvas;)V", start);
        } else {
            Tracer.logTiming(PressShaderDrawable.class, "draw", "(LCanvas;)V", start);
        }
    }

    @Override
    void applyState(boolean enabled, boolean pressed, boolean focused, boolean hovered) {
        long start = System.currentTimeMillis();
        // Example: enabled and hovered gives true; pressed without enabled gives false.
        this.active = enabled && (pressed || focused || hovered);
        if (this.active) {
            loadShader();
        }
        // Invalidating on every state change also repaints when the overlay switches off.
        invalidateSelf();
        Tracer.logTiming(PressShaderDrawable.class, "onStateChange", "(ZZZZ)V", start);
    }

    private void loadShader() {
        long start = System.currentTimeMillis();
        // Built once per bounds and reused; zero-sized bounds skip creation because a bitmap needs
        // positive dimensions.
        if ((this.paint.getShader() == null || !this.shaderBounds.equals(this.bounds))
                && this.bounds.width() != 0 && this.bounds.height() != 0) {
            Drawable mask = getMask();
            Bitmap shaderBitmap = Bitmap.createBitmap(this.bounds.width(), this.bounds.height(), Bitmap.Config.ALPHA_8);
            BitmapShader shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix shaderMatrix = new Matrix();
            // Bitmap pixel (0,0) maps back to (left, top): for bounds (10,20,110,70) the 100x50
            // bitmap is drawn shifted by (10,20).
            shaderMatrix.setTranslate(this.bounds.left, this.bounds.top);
            shader.setLocalMatrix(shaderMatrix);
            this.shaderBounds.set(this.bounds);
            Canvas c = new Canvas(shaderBitmap);
            // Moves the mask, which is laid out at the bounds position, onto the bitmap origin.
            c.translate(-this.bounds.left, -this.bounds.top);
            if (mask == null) {
                // With neither mask nor content, a default ShapeDrawable sized to the bounds is
                // drawn, filling the whole rectangle.
                mask = new ShapeDrawable();
                mask.setBounds(this.bounds);
            }
            mask.draw(c);
            this.paint.setShader(shader);
            Tracer.logTiming(PressShaderDrawable.class, "loadShader", "()V", start);
        } else {
            Tracer.logTiming(PressShaderDrawable.class, "loadShader", "()V", start);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        long start = System.currentTimeMillis();
        if (!isVisible()) {
            // isVisible still reports the old visibility here, so the shader is released when the
            // drawable was hidden; loadShader then sees a null shader and rebuilds it.
            this.paint.setShader(null);
        }
        boolean result = super.setVisible(visible, restart);
        Tracer.logTiming(PressShaderDrawable.class, "setVisible", "(ZZ)Z", start);
        return result;
    }
}
