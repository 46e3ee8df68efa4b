/*
 * A page plugin that owns a bottom bar of three equal-width buttons driving the page's web view
 * history and reload. The constructor builds the bar hidden and wires each button to the web view
 * the page returns at that moment. The show and hide actions registered in getFilter only toggle
 * the bar's visibility.
 */
package com.elnerex.mobile.h5core.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.core.H5PageImpl;

/**
 * The bottom bar: back, forward and reload of the page's web view; hidden unless showToolBar.
 */
public class H5ToolBar implements H5Plugin {
    private final LinearLayout view;

    public H5ToolBar(H5PageImpl h5Page) {
        WebView webView = h5Page.getWebView_2();
        view = new LinearLayout(webView.getContext());
        // The bar stays hidden until a showToolbar action arrives.
        view.setVisibility(View.GONE);
        // Each icon's index picks its action in the click listener below (0 back, 1 forward, 2
        // reload), so this order must match those branches.
        int[] icons = {android.R.drawable.ic_media_previous, android.R.drawable.ic_media_next, android.R.drawable.ic_menu_rotate};
        for (int i = 0; i < icons.length; i++) {
            ImageButton button = new ImageButton(webView.getContext());
            button.setImageResource(icons[i]);
            button.setBackground(null);
            // A final copy of i for the lambda, which cannot capture the changing loop variable.
            int which = i;
            button.setOnClickListener(v -> {
                if (which == 0) {
                    webView.goBack();
                } else if (which == 1) {
                    webView.goForward();
                } else {
                    webView.reload();
                }
            });
            // Width 0 with weight 1 on each button splits the bar into thirds.
            view.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public View getView() {
        return view;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("showToolbar");
        filter.addAction("hideToolbar");
    }

    @Override
    public void onRelease() {
    }

    @Override
    public boolean interceptEvent(H5Event event) {
        return false;
    }

    @Override
    public boolean handleEvent(H5Event event) {
        // Any action other than showToolbar hides the bar.
        view.setVisibility("showToolbar".equals(event.getAction()) ? View.VISIBLE : View.GONE);
        return true;
    }
}
