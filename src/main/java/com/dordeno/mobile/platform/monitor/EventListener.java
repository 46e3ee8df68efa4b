/*
 * Callback that receives a named event together with its map of string attributes.
 */
package com.dordeno.mobile.platform.monitor;

import java.util.HashMap;

public interface EventListener {
    void onEvent(String key, HashMap<String, String> map);
}
