/*
 * Receives action names one at a time, through repeated addAction calls.
 */
package com.elnerex.mobile.h5api.api;

/**
 * Collects the action names a plugin handles.
 */
public interface H5ActionFilter {
    void addAction(String action);
}
