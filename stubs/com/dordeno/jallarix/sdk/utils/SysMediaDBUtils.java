// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils;

import android.content.Context;

import com.dordeno.jallarix.sdk.model.editor.VideoInfo;

public class SysMediaDBUtils {
    public static void delete(Context context, String path) {
    }

    public static void insert(Context context, String path, VideoInfo info) {
    }
}
