/*
 * The base of the page, session and service nodes. Each owns its own H5PluginManager and links to
 * one parent, forming the chain that H5EventDispatcher walks. onRelease empties this node's
 * plugins only, not the parent's.
 */
package com.elnerex.mobile.h5core.core;

import com.elnerex.mobile.h5api.api.H5CoreNode;
import com.elnerex.mobile.h5api.api.H5PluginManager;

/**
 * A node with its own plugins and a parent that gets the events no plugin here takes.
 */
public class H5CoreTarget implements H5CoreNode {
    private final H5PluginManager pluginManager = new H5PluginManager();
    /**
     * Null until setParent is called. The dispatcher stops at a node whose parent is null.
     */
    private H5CoreNode parent;

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public H5CoreNode getParent() {
        return parent;
    }

    public void setParent(H5CoreNode parent) {
        this.parent = parent;
    }

    public void onRelease() {
        pluginManager.release();
    }
}
