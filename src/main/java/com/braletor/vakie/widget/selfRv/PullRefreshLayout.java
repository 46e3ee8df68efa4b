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
        setHeader(view, new a_2() {
            @Override
            public void a() {
                view.reset();
            }

            @Override
            public void a(boolean done) {
                view.setRefreshing(!done);
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }

            @Override
            public void d() {
            }

            @Override
            public void a(float rate) {
                view.setPercent(rate);
            }
        });
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : (c_2) listener::onRefresh);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!isRefreshing()) startRefresh(false);
        } else {
            a();
        }
    }

    public boolean getInRefresh() {
        return isRefreshing();
    }
}
