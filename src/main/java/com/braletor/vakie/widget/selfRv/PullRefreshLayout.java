/*
 * Adapts the library's pull-to-refresh layout to the app's own listener and header view. A
 * PullRefreshView header follows the pull progress and the refresh state through the library's
 * pull callbacks. setRefreshing maps one boolean onto starting or completing a refresh.
 */
package com.braletor.vakie.widget.selfRv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container the home feed and "my works" use, with a PullRefreshView header.
 */
public class PullRefreshLayout extends com.velnonex.pullrefreshlayout.PullRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private int refreshStyle;

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshStyle(int refreshStyle) {
        this.refreshStyle = refreshStyle;
    }

    public void setRefreshView(final PullRefreshView view) {
        setHeader(view, new OnPullListener() {
            @Override
            public void onRefreshStart() {
                // Each new refresh begins from the header's reset state.
                view.reset();
            }

            @Override
            public void onRefreshFinish(boolean done) {
                // done == true takes the header out of its refreshing state; false leaves it
                // refreshing.
                view.setRefreshing(!done);
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onPullStart() {
            }

            @Override
            public void onPullCancel() {
            }

            @Override
            public void onPullChange(float rate) {
                // The pull progress the library reports goes straight to the header.
                view.setPercent(rate);
            }
        });
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // A null listener clears the library listener instead of wrapping null.
        setOnRefreshListener(listener == null ? null : (SimpleRefreshListener) listener::onRefresh);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // startRefresh runs only when no refresh is in progress, so a repeated
            // setRefreshing(true) does nothing.
            if (!isRefreshing()) startRefresh(false);
        } else {
            refreshComplete();
        }
    }

    /**
     * Another name for isRefreshing.
     */
    public boolean getInRefresh() {
        return isRefreshing();
    }
}
