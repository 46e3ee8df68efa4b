/*
 * Wraps LottieAnimationView so that swapping the asset, setting its repeat count and optionally
 * starting playback happen in one call. Each constructor and each changeAnimation call passes the
 * class, method name, signature and a start time to Tracer.logTiming.
 */
package com.selterel.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.velnonex.trace.Tracer;

public class CamdyLottieView extends LottieAnimationView {
    
    public CamdyLottieView(Context context) {
        // The start time is read after the super constructor returns, so time spent in
        // LottieAnimationView's own setup is not part of the logged interval.
        super(context);
        long tryStartTime = System.currentTimeMillis();
        
        Tracer.logTiming(CamdyLottieView.class, "<init>", "(LContext;)V", tryStartTime);
    }

    public CamdyLottieView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        long tryStartTime = System.currentTimeMillis();
        
        Tracer.logTiming(CamdyLottieView.class, "<init>", "(LContext;LAttributeSet;)V", tryStartTime);
    }

    public CamdyLottieView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        long tryStartTime = System.currentTimeMillis();
        
        Tracer.logTiming(CamdyLottieView.class, "<init>", "(LContext;LAttributeSet;I)V", tryStartTime);
    }

    /**
     * Loads the named asset and sets its repeat count: callers pass 0 to play once and -1 to
     * repeat without end. playAnimation() is reached only when startAnim is true.
     */
    public void changeAnimation(String name, int loop, boolean startAnim) {
        long tryStartTime = System.currentTimeMillis();
        
        // The asset is set first, then the repeat count, then playback, so playback starts with
        // the new asset and count already in place.
        setAnimation(name);
        setRepeatCount(loop);
        if (startAnim) {
            playAnimation();
        }
        Tracer.logTiming(CamdyLottieView.class, "changeAnimation", "(LString;IZ)V", tryStartTime);
    }
}
