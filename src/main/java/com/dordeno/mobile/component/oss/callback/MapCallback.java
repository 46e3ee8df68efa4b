/*
 * Delivers a map of custom string parameters for the file with the given md5.
 */
package com.dordeno.mobile.component.oss.callback;

import java.util.HashMap;

public interface MapCallback {
    /**
     * @param custom   自定义参数
     */
    void onResult(String md5, HashMap<String, String> custom);
}
