/*
 * Receives named device events with string parameters, or an integer error code.
 */
package com.dordeno.mobile.platform.device;

import java.util.HashMap;

public interface DeviceLoginCallback {
    void onSuccess(String eventName, HashMap<String, String> params);

    void onError(int code);
}
