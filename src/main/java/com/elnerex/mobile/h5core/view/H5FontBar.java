/*
 * A page plugin that registers for the font menu action and applies the requested size to the
 * page's web view as its text zoom. It leaves the zoom alone when no usable size arrives.
 */
package com.elnerex.mobile.h5core.view;

import com.elnerex.mobile.h5api.api.H5ActionFilter;
import com.elnerex.mobile.h5api.api.H5Event;
import com.elnerex.mobile.h5api.api.H5Plugin;
import com.elnerex.mobile.h5core.core.H5PageImpl;
import com.elnerex.mobile.h5core.env.H5Container;

/**
 * The font size of the page: the "font" action sets the web view's text zoom to param "size"
 * (H5Container.WEBVIEW_FONT_SIZE_*, in percent).
 */
public class H5FontBar implements H5Plugin {
    private final H5PageImpl h5Page;

    public H5FontBar(H5PageImpl h5Page) {
        this.h5Page = h5Page;
    }

    @Override
    public void getFilter(H5ActionFilter filter) {
        filter.addAction(H5Container.MENU_FONT);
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
        // A missing param or "size" key yields the INVALID marker; size 120 sets text to 120% of
        // normal, while an absent size leaves the zoom as it was.
        int size = event.getParam() == null ? H5Container.WEBVIEW_FONT_SIZE_INVALID
                : event.getParam().optInt("size", H5Container.WEBVIEW_FONT_SIZE_INVALID);
        if (size != H5Container.WEBVIEW_FONT_SIZE_INVALID) {
            h5Page.getWebView_2().getSettings().setTextZoom(size);
        }
        // The event counts as handled even when nothing changed.
        return true;
    }
}
