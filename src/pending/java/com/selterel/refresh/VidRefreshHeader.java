/*
 * Builds a pull-to-refresh header that shows a Lottie animation inside a VidRefreshCircleView. The
 * circle is laid out just above the header's top edge, centered horizontally, and follows the pull
 * offset through translationY while fading in. The overridden callbacks step the animation through
 * its assets in order: loading_pull.json is scrubbed by drag progress, loading_release.json plays
 * once, loading_loop.json repeats without end, and loading_finish.json plays once and sets
 * finished. When finished is set and the offset is back at 0, the pull asset is loaded again
 * without playing.
 */
package com.selterel.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.c_2;
import com.scwang.smartrefresh.layout.d.b_2;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.velnonex.trace.Tracer;

public class VidRefreshHeader extends InternalAbstract implements g {
    protected VidRefreshCircleView circleView;
    
    /**
     * Set by the finishing callback and checked by the moving callback, which reloads the pull
     * asset once the offset is back at 0; no shown code clears it.
     */
    protected boolean finished;
    
    /**
     * Starts at 44 and is replaced in the constructor by b_2.a's result. That result then sets the
     * minimum height, the circle's measured size and the alpha ramp.
     */
    private int headerHeight = 44;
    
    private CamdyLottieView lottieView;
    
    private String logTag = "VidRefreshHeader";
    
    private int backgroundColor = -328966;

    public VidRefreshHeader(Context context) {
        // Both shorter constructors chain to the three-argument one, so building with only a
        // Context logs timing three times, innermost first.
        this(context, (AttributeSet) null);
        long tryStartTime = System.currentTimeMillis();
        
        Tracer.logTiming(VidRefreshHeader.class, "<init>", "(LContext;)V", tryStartTime);
    }

    public VidRefreshHeader(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        long tryStartTime = System.currentTimeMillis();
        
        Tracer.logTiming(VidRefreshHeader.class, "<init>", "(LContext;LAttributeSet;)V", tryStartTime);
    }

    public VidRefreshHeader(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        long tryStartTime = System.currentTimeMillis();
        
        // Any Throwable from this block is printed and swallowed, so the constructor still
        // returns; fields assigned after the failing step keep their defaults.
        try {
            this.x = c_2.MatchLayout;
            this.headerHeight = b_2.a((float) this.headerHeight);
            setMinimumHeight(this.headerHeight);
            this.lottieView = new CamdyLottieView(context);
            // -1 is MATCH_PARENT on both axes and gravity 17 is Gravity.CENTER, so the animation
            // fills the circle.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            layoutParams.gravity = 17;
            this.lottieView.setLayoutParams(layoutParams);
            this.circleView = new VidRefreshCircleView(context, this.backgroundColor);
            this.circleView.addView(this.lottieView);
            addView(this.circleView);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        Tracer.logTiming(VidRefreshHeader.class, "<init>", "(LContext;LAttributeSet;I)V", tryStartTime);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        long tryStartTime = System.currentTimeMillis();
        
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The header takes the full size offered by both specs whatever their mode. The circle is
        // forced to an exact headerHeight square, since 1073741824 is MeasureSpec.EXACTLY.
        setMeasuredDimension(width, height);
        this.circleView.measure(MeasureSpec.makeMeasureSpec(this.headerHeight, 1073741824), MeasureSpec.makeMeasureSpec(this.headerHeight, 1073741824));
        Tracer.logTiming(VidRefreshHeader.class, "onMeasure", "(II)V", tryStartTime);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        long tryStartTime = System.currentTimeMillis();
        
        if (getChildCount() != 0) {
            View circleView = this.circleView;
            int width = getMeasuredWidth();
            int childWidth = circleView.getMeasuredWidth();
            int childHeight = circleView.getMeasuredHeight();
            int left = (width / 2) - (childWidth / 2);
            // The circle sits entirely above the header's top. With width 1080 and an 88 px child
            // it spans left 496 to right 584 and top -88 to bottom 0, so it stays out of view
            // until translationY moves it down.
            int top = -childHeight;
            int right = (width / 2) + (childWidth / 2);
            int bottom = 0;
            circleView.layout(left, top, right, bottom);
        }
        Tracer.logTiming(VidRefreshHeader.class, "onLayout", "(ZIIII)V", tryStartTime);
    }

    @Override
    public void a(i kernel, int height, int maxDragHeight) {
        long tryStartTime = System.currentTimeMillis();
        
        Log.d(this.logTag, "onInitialized height = " + height + "; maxDragHeight = " + maxDragHeight);
        kernel.b(this, false);
        this.lottieView.setAnimation("loading_pull.json");
        // Starting fully transparent keeps the circle hidden until the moving callback raises its
        // alpha.
        this.circleView.setAlpha(0.0f);
        Tracer.logTiming(VidRefreshHeader.class, "onInitialized", "(LRefreshKernel;II)V", tryStartTime);
    }

    @Override
    public void a(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        long tryStartTime = System.currentTimeMillis();
        float percent2 = percent;
        Log.d(this.logTag, "onMoving percent = " + percent2 + "; offset = " + offset + ";height = " + height + "; maxDragHeight = " + maxDragHeight);
        // Progress follows the pull only while dragging, and it is capped at 1 so pulling further
        // holds the animation's end.
        if (isDragging) {
            if (percent2 > 1.0f) {
                percent2 = 1.0f;
            }
            this.lottieView.setProgress(percent2);
        }
        if (this.finished && offset == 0) {
            this.lottieView.changeAnimation("loading_pull.json", 0, false);
        }
        View circleView = this.circleView;
        circleView.setTranslationY((float) offset);
        // Alpha reaches full opacity at a quarter of headerHeight: with headerHeight 88, offset 11
        // gives 0.5, and any offset of 22 or more gives 1.
        circleView.setAlpha(Math.min(1.0f, (((float) offset) * 4.0f) / ((float) this.headerHeight)));
        Tracer.logTiming(VidRefreshHeader.class, "onMoving", "(ZFIII)V", tryStartTime);
    }

    @Override
    public void a(j refreshLayout, int height, int maxDragHeight) {
        long tryStartTime = System.currentTimeMillis();
        
        Log.d(this.logTag, "onReleased height = " + height + "; maxDragHeight = " + maxDragHeight);
        // Loads the release asset and plays it once, since the repeat count is 0.
        this.lottieView.changeAnimation("loading_release.json", 0, true);
        Tracer.logTiming(VidRefreshHeader.class, "onReleased", "(LRefreshLayout;II)V", tryStartTime);
    }

    @Override
    public void b(j refreshLayout, int height, int maxDragHeight) {
        long tryStartTime = System.currentTimeMillis();
        
        Log.d(this.logTag, "onStartAnimator height = " + height + "; maxDragHeight = " + maxDragHeight);
        // A repeat count of -1 keeps the loop asset playing until another changeAnimation call
        // replaces it.
        this.lottieView.changeAnimation("loading_loop.json", -1, true);
        Tracer.logTiming(VidRefreshHeader.class, "onStartAnimator", "(LRefreshLayout;II)V", tryStartTime);
    }

    @Override
    public int a(j layout, boolean success) {
        long tryStartTime = System.currentTimeMillis();
        
        Log.d(this.logTag, "onFinish");
        this.lottieView.changeAnimation("loading_finish.json", 0, true);
        this.finished = true;
        // The return value comes unchanged from the superclass; this override only swaps in the
        // finish animation and sets finished before delegating.
        int result = super.a(layout, success);
        Tracer.logTiming(VidRefreshHeader.class, "onFinish", "(LRefreshLayout;Z)I", tryStartTime);
        return result;
    }
}
