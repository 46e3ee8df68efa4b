// Stand-in for the video SDK wrapper class of the same name (not in the tree); the stand-in engine's answer is the field below: called members only, no native code.
package com.dordeno.jallarix.sdk.utils;

public class HDVideoUtils {
    public static boolean hd1080pSupported = true;

    public static boolean issHD1080pSupport() {
        return hd1080pSupported;
    }
}
