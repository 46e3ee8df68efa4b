package com.braletor.vakie.widget.selfRv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container: the content child moves down with the finger while the refresh view
 * (a {@link RefreshTrigger}) shows above it; released past the threshold it holds and reports a
 * refresh until {@link #setRefreshing(boolean)} false.
 */
public class PullRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private View refreshView;
    private OnRefreshListener listener;
    private int refreshStyle;
    private boolean refreshing;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private final int threshold;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshStyle(int style) {
        refreshStyle = style;
    }

    public void setRefreshView(View view) {
        if (refreshView != null) removeView(refreshView);
        refreshView = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        view.setVisibility(GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Same as {@link #isRefreshing()}. */
    public boolean getInRefresh() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshView instanceof RefreshTrigger) ((RefreshTrigger) refreshView).setRefreshing(refreshing);
        moveTarget(refreshing ? threshold : 0);
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != refreshView) return getChildAt(i);
        }
        return null;
    }

    private void moveTarget(float offset) {
        View target = target();
        if (target != null) target.setTranslationY(offset);
        if (refreshView != null) refreshView.setVisibility(offset > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (refreshing || target == null || target.canScrollVertically(-1)) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        float offset = Math.max(0, (ev.getY() - downY) / 2);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTarget(offset);
                if (refreshView instanceof RefreshTrigger) ((RefreshTrigger) refreshView).setPercent(Math.min(1f, offset / threshold));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= threshold) {
                    refreshing = true;
                    moveTarget(threshold);
                    if (refreshView instanceof RefreshTrigger) ((RefreshTrigger) refreshView).reset();
                    if (listener != null) listener.onRefresh();
                } else {
                    moveTarget(0);
                }
                return true;
        }
        return true;
    }
}
