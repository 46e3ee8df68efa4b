/*
 * A pager whose swiping can be switched off at run time through setCanScroll. When swiping is off,
 * both touch methods return false without calling the superclass, so the pager neither takes
 * touches from its children nor consumes them. When it is on, the superclass handles the event,
 * and any exception it throws is swallowed and reported as not handled.
 */
package com.dordeno.mobile.component.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dordeno.mobile.component.utils.widget.rtl.RtlViewPager;
import com.velnonex.trace.Tracer;

public class XYViewPager extends RtlViewPager {

    /**
     * Starts as true, so a new pager swipes until setCanScroll(false) is called.
     */
    private boolean scrollEnabled = true;

    public XYViewPager(Context context) {
        super(context);
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.recordMethodTime(XYViewPager.class, "<init>", "(LContext;)V", currentTimeMillis);
    }

    public XYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.recordMethodTime(XYViewPager.class, "<init>", "(LContext;LAttributeSet;)V", currentTimeMillis);
    }

    public void setCanScroll(boolean scrollEnabled) {
        long currentTimeMillis = System.currentTimeMillis();
        // Takes effect from the next touch event; a gesture already in progress is no longer
        // handled after that.
        this.scrollEnabled = scrollEnabled;
        Tracer.recordMethodTime(XYViewPager.class, "setCanScroll", "(Z)V", currentTimeMillis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        long currentTimeMillis = System.currentTimeMillis();
        if (scrollEnabled) {
            boolean handled;
            // An exception from the superclass's touch handling ends as false instead of
            // propagating up the view tree.
            try {
                handled = super.onTouchEvent(e);
            } catch (Exception e1) {
                Tracer.recordMethodTime(XYViewPager.class, "onTouchEvent", "(LMotionEvent;)Z", currentTimeMillis);
                return false;
            }
            Tracer.recordMethodTime(XYViewPager.class, "onTouchEvent", "(LMotionEvent;)Z", currentTimeMillis);
            return handled;
        }
        Tracer.recordMethodTime(XYViewPager.class, "onTouchEvent", "(LMotionEvent;)Z", currentTimeMillis);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        long currentTimeMillis = System.currentTimeMillis();
        // Returning false here leaves the whole gesture to the child views while scrolling is off.
        if (scrollEnabled) {
            boolean intercepted;
            try {
                intercepted = super.onInterceptTouchEvent(e);
            } catch (Exception e1) {
                Tracer.recordMethodTime(XYViewPager.class, "onInterceptTouchEvent", "(LMotionEvent;)Z", currentTimeMillis);
                return false;
            }
            Tracer.recordMethodTime(XYViewPager.class, "onInterceptTouchEvent", "(LMotionEvent;)Z", currentTimeMillis);
            return intercepted;
        }
        Tracer.recordMethodTime(XYViewPager.class, "onInterceptTouchEvent", "(LMotionEvent;)Z", currentTimeMillis);
        return false;
    }
}
