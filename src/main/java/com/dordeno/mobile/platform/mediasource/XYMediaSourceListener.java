package com.dordeno.mobile.platform.mediasource;

import java.util.HashMap;

/**
 * Callbacks passed through XYMediaSource.init to MediaSourceManager.
 */
public interface XYMediaSourceListener {
    void onSourceReceived(MediaSourceItem mediaSourceItem);

    void onTodoResult(int result, MediaSourceTodoInfo todoTagInfo);

    void onReport(String status, HashMap<String, String > params);
}
