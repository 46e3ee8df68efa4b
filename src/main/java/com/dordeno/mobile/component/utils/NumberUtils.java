/*
 * Parses strings to long with Long.decode, returning the given default for null or empty input.
 */
package com.dordeno.mobile.component.utils;

import android.text.TextUtils;

public class NumberUtils {

    /**
     * 将String转为long，如果String为空，或者解析失败，返回defaultValue
     */
    public static long decodeLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        long newVal = defaultValue;
        try {
            // Long.decode accepts hex and octal forms, so "0x1F" gives 31 and "010" gives 8, not
            // 10.
            newVal = Long.decode(value);
        } catch (NumberFormatException e) {
            ErrorDispatcher.propagate(e);
        }
        return newVal;
    }


    /**
     * 解析String至long类型，如果String为空，返回0
     */
    public static long decodeLong(String value) {
        return decodeLong(value, 0L);
    }

}
