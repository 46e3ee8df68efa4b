/*
 * A page plugin that owns the title bar view: setH5Page builds a back button and a single-line
 * title into a horizontal layout, and handleEvent reacts to the three actions registered in
 * getFilter. setH5Page must run before getView or handleEvent, since both use the views it
 * creates. The back button reports presses to the page as an h5PagePhysicalBack intent.
 */
package com.elnerex.mobile.h5core.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Page;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.R;
import com.elnerex.mobile.h5core.util.H5Utils;

/**
 * The title bar: a back button and the page title; shown, hidden and titled by the page's intents.
 */
public class H5NavigationBar implements H5Plugin {
    private H5Page h5Page;
    private LinearLayout view;
    private TextView title;

    public void setH5Page(H5Page h5Page) {
        this.h5Page = h5Page;
        Context context = h5Page.getContext().getContext();
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        ImageButton back = new ImageButton(context);
        back.setImageResource(R.drawable.abc_ic_ab_back_material);
        back.setBackground(null);
        // The lambda captures the h5Page parameter, and the intent carries no data.
        back.setOnClickListener(v -> h5Page.sendIntent("h5PagePhysicalBack", null));
        title = new TextView(context);
        title.setTextSize(18);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        view.addView(back, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1 gives the title all the width left after the back button, and long
        // titles are cut with an ellipsis at the end.
        view.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public View getView() {
        return view;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction("showTitlebar");
        filter.addAction("hideTitlebar");
        filter.addAction("setTitle");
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
        String action = event.getAction();
        if ("setTitle".equals(action)) {
            // A missing param or title key sets the empty string, which clears the shown title.
            title.setText(H5Utils.getString(event.getParam(), "title"));
        } else {
            // Only showTitlebar shows the bar; hideTitlebar, like any other action routed here,
            // hides it with GONE so it takes no space.
            view.setVisibility("showTitlebar".equals(action) ? View.VISIBLE : View.GONE);
        }
        return true;
    }
}
