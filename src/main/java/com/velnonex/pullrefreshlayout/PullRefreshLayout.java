/*
 * Lets the user drag this frame's content down to reveal a header and trigger a refresh.
 * onInterceptTouchEvent and onTouchEvent share downY and dragging to detect a downward pull past
 * the touch slop while the target cannot scroll up. applyOffset then moves every child by the
 * pull, and release either starts a refresh through startRefresh or animates back with animateTo.
 * The header learns each stage through its OnPullListener and the RefreshListener learns start and
 * end; while refreshing, touches pass straight through.
 */
package com.velnonex.pullrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-down-to-refresh container: while the target view cannot scroll up, a downward drag pulls
 * the target and a header down; released past the header's height it refreshes until
 * refreshComplete() is called.
 */
public class PullRefreshLayout extends FrameLayout {

    /** The header's side of a pull and a refresh; rate is the pulled share of the trigger distance. */
    public interface OnPullListener {
        void onRefreshStart();

        void onRefreshFinish(boolean done);

        void onReset();

        void onPullStart();

        void onPullCancel();

        void onPullChange(float rate);
    }

    public interface RefreshListener {
        void onRefresh();

        void onRefreshEnd();
    }

    public interface SimpleRefreshListener extends RefreshListener {
        default void onRefreshEnd() {
        }
    }

    private View header;
    private OnPullListener headerCallback;
    /**
     * Optional; when null, the first child that is not the header decides whether the content can
     * scroll up.
     */
    private View target;
    private RefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /**
     * The content's current downward shift in pixels: 0 at rest, the trigger distance while
     * refreshing.
     */
    private float offset;
    private ValueAnimator animator;
    private final int touchSlop;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View header) {
        // header must implement OnPullListener, otherwise this cast throws ClassCastException.
        setHeader(header, (OnPullListener) header);
    }

    protected void setHeader(View header, OnPullListener callback) {
        if (this.header != null) removeView(this.header);
        this.header = header;
        this.headerCallback = callback;
        // Added last, so the FrameLayout draws it above the content.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Places the new header at the current offset; its height still reads 0 before measuring,
        // so onLayout repeats this once the height is known.
        applyOffset(offset);
    }

    public void setTargetView(View target) {
        this.target = target;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if pulled: shows the header, tells the header and the listener. */
    protected void startRefresh(boolean notify) {
        // Set first so touches are ignored at once and a cancelled return animation cannot fire
        // onReset.
        refreshing = true;
        animateTo(triggerDistance());
        if (headerCallback != null) headerCallback.onRefreshStart();
        if (notify && listener != null) listener.onRefresh();
    }

    /** Ends the refresh: the header shows it done and everything slides back. */
    public void refreshComplete() {
        if (!refreshing) return;
        // Cleared before animateTo(0) so the end listener sees refreshing as false and calls
        // onReset once the content is back at the top.
        refreshing = false;
        if (headerCallback != null) headerCallback.onRefreshFinish(true);
        animateTo(0);
        if (listener != null) listener.onRefreshEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || header == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            default:
                dragging = false;
        }
        // Once a drag starts this returns true, so the child gets ACTION_CANCEL and the rest of
        // the gesture comes to onTouchEvent.
        return dragging;
    }

    private void startDragIfPulled(MotionEvent ev) {
        // Needs a downward move beyond touchSlop from the down point while the content is already
        // at its top; with a slop of 16 px, a down at y 100 and a move to y 120 start the drag.
        if (!dragging && ev.getY() - downY > touchSlop && !canTargetScrollUp()) {
            dragging = true;
            // Re-anchoring makes the pull start at offset 0 instead of jumping by the slop: after
            // the example above, y 180 gives an offset of (180 - 120) / 2 = 30.
            downY = ev.getY();
            if (headerCallback != null) headerCallback.onPullStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || header == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // no child took the touch: this layout follows the gesture itself
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (!dragging) return true;
                // Half the finger's travel, never below 0, so dragging back above the start point
                // leaves the content at rest rather than pushing it up.
                applyOffset(Math.max(0f, (ev.getY() - downY) / 2f));
                // The rate can pass 1; an unmeasured header at density 2 gives a trigger of 128
                // px, so an offset of 64 reports 0.5.
                if (headerCallback != null) headerCallback.onPullChange(offset / triggerDistance());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return true;
                dragging = false;
                if (offset >= triggerDistance()) {
                    startRefresh(true);
                } else {
                    animateTo(0);
                    if (headerCallback != null) headerCallback.onPullCancel();
                }
                return true;
        }
        return true;
    }

    private boolean canTargetScrollUp() {
        View t = target;
        if (t == null) {
            for (int i = 0; i < getChildCount() && t == null; i++) {
                if (getChildAt(i) != header) t = getChildAt(i);
            }
        }
        // canScrollVertically(-1) is true while the view can still scroll toward its top; with no
        // such view, a pull is always allowed.
        return t != null && t.canScrollVertically(-1);
    }

    /** The offset the content rests at while refreshing (the header's height). */
    public int getFinalOffset() {
        return (int) triggerDistance();
    }

    private float triggerDistance() {
        int h = header != null ? header.getMeasuredHeight() : 0;
        // A missing or not yet measured header falls back to 64 dp, which is 192 px at density 3.
        return h > 0 ? h : 64 * getResources().getDisplayMetrics().density;
    }

    private void animateTo(float to) {
        // Only one animation drives offset at a time; cancelling the old one also runs its end
        // listener.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, to).setDuration(250);
        animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        if (to == 0) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    // Only an animation back to 0 resets the header, and only if no refresh began
                    // in the meantime.
                    if (!refreshing && headerCallback != null) headerCallback.onReset();
                }
            });
        }
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header is shifted up by its own height so its bottom edge meets the content's
            // top; a 120 px header at offset 60 sits at -60, with its lower half visible.
            child.setTranslationY(child == header ? value - child.getMeasuredHeight() : value);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can change the header's measured height, so the translations are recomputed with
        // it.
        applyOffset(offset);
    }
}
