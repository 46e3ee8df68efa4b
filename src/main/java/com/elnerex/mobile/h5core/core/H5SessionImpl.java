/*
 * Created by H5PageImpl for itself. Its id is the page's key in the service. exitSession goes back
 * through the page, so the page's handler can still keep it open.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5Session;
import com.elnerex.mobile.h5core.env.H5Container;

/**
 * The session of one page; its parent is the service.
 */
public class H5SessionImpl extends H5CoreTarget implements H5Session {
    private final H5PageImpl page;
    private final String id;

    public H5SessionImpl(H5PageImpl page) {
        this.page = page;
        this.id = "session_" + System.identityHashCode(page);
        // The service is fetched while the page is still being constructed, so the service exists
        // before any page does.
        setParent(H5Container.getService());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void exitSession() {
        page.exitPage();
    }
}
