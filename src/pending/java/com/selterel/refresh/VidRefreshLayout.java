/*
 * Subclasses SmartRefreshLayout and, during construction, passes animDuration (400) to the
 * inherited b method; all other behavior is inherited.
 */
package com.selterel.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnonex.trace.Tracer;

public class VidRefreshLayout extends SmartRefreshLayout {
    private int animDuration = 400;

    public VidRefreshLayout(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one. Whichever
        // is used, b receives 400, and timing is logged once per constructor in the chain,
        // innermost first.
        this(context, (AttributeSet) null);
        long tryStartTime = System.currentTimeMillis();
        
        Tracer.logTiming(VidRefreshLayout.class, "<init>", "(LContext;)V", tryStartTime);
    }

    public VidRefreshLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        long tryStartTime = System.currentTimeMillis();
        
        Tracer.logTiming(VidRefreshLayout.class, "<init>", "(LContext;LAttributeSet;)V", tryStartTime);
    }

    public VidRefreshLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        long tryStartTime = System.currentTimeMillis();
        
        b(this.animDuration);
        Tracer.logTiming(VidRefreshLayout.class, "<init>", "(LContext;LAttributeSet;I)V", tryStartTime);
    }
}
