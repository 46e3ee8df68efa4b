/*
 * H5PluginManager calls getFilter once at register, interceptEvent and handleEvent on each
 * dispatch, and onRelease when its node releases its plugins.
 */
package com.elnerex.mobile.h5api.api;

import org.json.JSONException;

/**
 * Handles the actions it names through getFilter (or H5ActionFilterAnnotation) for the node it is
 * registered with. interceptEvent runs before handleEvent; true from either ends the dispatch.
 */
public interface H5Plugin {
    void getFilter(H5ActionFilter filter);

    void onRelease();

    boolean interceptEvent(H5Event event) throws JSONException;

    boolean handleEvent(H5Event event) throws JSONException;
}
