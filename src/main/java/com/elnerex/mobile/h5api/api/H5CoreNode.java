/*
 * Two accessors that let an event walk from a node up through getParent, using each node's own
 * plugin manager along the way.
 */
package com.elnerex.mobile.h5api.api;

/**
 * A page, session or service: each has its own plugins, and events go up through the parents.
 */
public interface H5CoreNode {
    H5PluginManager getPluginManager();

    H5CoreNode getParent();
}
