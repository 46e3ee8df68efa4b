/*
 * Abstract FrameLayout base for pull-to-refresh header views; subclasses supply the RefreshTrigger
 * callbacks for refreshing state, reset and pull percent.
 */
package com.braletor.vakie.widget.selfRv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class PullRefreshView extends FrameLayout implements RefreshTrigger {

    public PullRefreshView(Context context) {
        super(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
