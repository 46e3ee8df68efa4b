/*
 * Listener for slideshow export progress, errors, result messages and cancellation.
 */
package com.braletor.vakie.export.asset;

public interface ExportCallback {
    void onProgress(float progress);
    void onError(int errCode);
    void onMessage(String msg);
    void onCancel();
}
