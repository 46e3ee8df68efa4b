/*
 * Turns a sideways drag on the list into calls to an OnEventSelect listener. onInterceptTouchEvent
 * claims a gesture once the finger moves horizontally past the system touch slop from its down
 * point. onTouchEvent then skips RecyclerView's own handling and forwards each event to the
 * listener, flagging the first. statusInit clears dragging and firstEvent on every down, up and
 * cancel.
 */
package com.huantansheng.easyphotos.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.trace.Tracer;

public class PhotoRecyclerView extends RecyclerView {
    private OnEventSelect listener;
    private int touchSlop;
    private float lastTouchX;
    private boolean dragging;
    private boolean firstEvent;

    public void setOnEventSelect(OnEventSelect listener) {
        long n = System.currentTimeMillis();
        this.listener = listener;
        Tracer.logTiming(PhotoRecyclerView.class, "setOnEventSelect", "(LPhotoRecyclerView$OnEventSelect;)V", n);
    }

    public PhotoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        long n = System.currentTimeMillis();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Tracer.logTiming(PhotoRecyclerView.class, "<init>", "(LContext;LAttributeSet;)V", n);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        long n = System.currentTimeMillis();
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                lastTouchX = event.getX();
                statusInit();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, since lastTouchX is not updated on
                // moves: with a slop of 8 and a down at x=100, x=109 intercepts and x=107 does
                // not.
                if (Math.abs(event.getX() - lastTouchX) > touchSlop) {
                    dragging = true;
                    Tracer.logTiming(PhotoRecyclerView.class, "onInterceptTouchEvent", "(LMotionEvent;)Z", n);
                    // Claiming the gesture routes its remaining events to onTouchEvent with
                    // dragging set.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                lastTouchX = event.getX();
                statusInit();
                break;
            default:
                break;
        }
        boolean b = super.onInterceptTouchEvent(event);
        Tracer.logTiming(PhotoRecyclerView.class, "onInterceptTouchEvent", "(LMotionEvent;)Z", n);
        return b;
    }

    private void statusInit() {
        long n = System.currentTimeMillis();
        dragging = false;
        firstEvent = true;
        Tracer.logTiming(PhotoRecyclerView.class, "statusInit", "()V", n);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long n = System.currentTimeMillis();
        // Outside a drag, RecyclerView scrolls as usual.
        if (!dragging) {
            super.onTouchEvent(event);
        } else {
            if (listener != null) {
                listener.onSelect(event, firstEvent);
                // Cleared only after a listener ran, so with no listener it stays true.
                firstEvent = false;
            }
        }
        // The reset comes after dispatch, so the up or cancel that ends a drag still reaches the
        // listener.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN ||
                event.getActionMasked() == MotionEvent.ACTION_UP ||
                event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            statusInit();
        }
        Tracer.logTiming(PhotoRecyclerView.class, "onTouchEvent", "(LMotionEvent;)Z", n);
        // Always true, keeping the gesture on this view.
        return true;
    }

    public interface OnEventSelect {
        void onSelect(MotionEvent event, boolean firstEvent);
    }
}
