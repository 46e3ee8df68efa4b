/*
 * A node with a string id; the service keys its session map by that id.
 */
package com.elnerex.mobile.h5api.api;

public interface H5Session extends H5CoreNode {
    String getId();

    /**
     * Closes the session's pages.
     */
    void exitSession();
}
