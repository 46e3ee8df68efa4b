// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils.editor.export;

public interface ExportListener {
    void onExportReady();

    void onExportRunning(float progress);

    void onProducerReleased();

    void onExportSuccess(String path);

    void onExportCancel();

    void onExportFailed(int errCode, String errMsg);
}
