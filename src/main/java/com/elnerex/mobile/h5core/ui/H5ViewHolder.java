/*
 * The activity and the page's view parts arrive through setters, and all of them must be set
 * before refreshView. refreshView rebuilds h5_container_root from scratch. setFullSceenView lays a
 * view over the activity's content and hides the container root until setFullScreen(false) removes
 * that view.
 */
package com.elnerex.mobile.h5core.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elnerex.mobile.h5core.R;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.view.H5FontBar;
import com.elnerex.mobile.h5core.view.H5NavigationBar;
import com.elnerex.mobile.h5core.view.H5ToolBar;

/**
 * Puts a page's views into the activity's h5_container_root: title bar, web view, toolbar; and a
 * full-screen view (video) over all of them.
 */
public class H5ViewHolder {
    private Activity activity;
    private H5PageImpl h5page;
    private H5NavigationBar h5NavBar;
    private H5ToolBar h5ToolBar;
    private H5FontBar h5FontBar;
    private H5WebContent h5WebContainer;
    /**
     * The view laid over content while in full screen, and null otherwise.
     */
    private View fullScreenView;

    public void refreshView() {
        // The weights below only take effect if root is a LinearLayout.
        ViewGroup root = activity.findViewById(R.id.h5_container_root);
        // Both bars take the height of the h5_title_height dimension.
        int barHeight = activity.getResources().getDimensionPixelSize(R.dimen.h5_title_height);
        // Clearing first makes refreshView repeatable: each call leaves exactly the nav bar, web
        // view and toolbar.
        root.removeAllViews();
        root.addView(h5NavBar.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        // Height 0 with weight 1 gives the web view the height the two bars leave. For example, a
        // 1920 px root with two 144 px bars leaves 1632 px.
        root.addView(h5WebContainer.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(h5ToolBar.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
    }

    public void setFullSceenView(View view) {
        fullScreenView = view;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Hides the container root, so the added view is the only one visible.
        setFullScreen(true);
    }

    public void setFullScreen(boolean fullScreen) {
        // Only the container root toggles here; the full-screen view is removed below, not hidden.
        activity.findViewById(R.id.h5_container_root).setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // Calling with false and no full-screen view just shows the root again.
        if (!fullScreen && fullScreenView != null) {
            ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            // Cleared so a second call does not try to remove a view that has no parent.
            fullScreenView = null;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public H5PageImpl getH5page() {
        return h5page;
    }

    public void setH5page(H5PageImpl h5page) {
        this.h5page = h5page;
    }

    public void setH5NavBar(H5NavigationBar h5NavBar) {
        this.h5NavBar = h5NavBar;
    }

    public void setH5ToolBar(H5ToolBar h5ToolBar) {
        this.h5ToolBar = h5ToolBar;
    }

    public void setH5FontBar(H5FontBar h5FontBar) {
        this.h5FontBar = h5FontBar;
    }

    public void setH5WebContainer(H5WebContent h5WebContainer) {
        this.h5WebContainer = h5WebContainer;
    }
}
