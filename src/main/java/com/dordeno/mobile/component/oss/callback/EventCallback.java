/*
 * Receives progress, error and message events, each keyed by a file's md5 string.
 */
package com.dordeno.mobile.component.oss.callback;

public interface EventCallback {
    void onProgress(String md5, int progress);

    void onError(String md5, int error, String message);

    void onMessage(String md5, String message);
}
