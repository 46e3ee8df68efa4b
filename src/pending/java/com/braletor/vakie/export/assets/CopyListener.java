/*
 * Callbacks a copy task can use to report progress, messages, and a final success or failure code.
 */
package com.braletor.vakie.export.assets;

public interface CopyListener {
    void onSuccess();

    void onProgress(float progress);

    void onFailed(int errCode);

    void onMessage(String msg);
}
