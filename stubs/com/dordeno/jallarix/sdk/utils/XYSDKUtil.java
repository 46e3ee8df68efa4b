// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils;

public class XYSDKUtil {
    public static int getDeCodeType() {
        return 1;
    }

    public static int getEnCodeType() {
        return 1;
    }

    public static int getSWEncodeType() {
        return 2;
    }

    public static int calcAlignValue(int value, int align) {
        return (value + align - 1) / align * align;
    }
}
