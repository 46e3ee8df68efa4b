// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils;

import java.io.File;

public class FileUtils {
    public static String getFileName(String path) {
        return new File(path).getName();
    }
}
