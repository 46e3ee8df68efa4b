// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.common.bitmapfun.util;

import java.io.File;

public class Utils {
    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }
}
