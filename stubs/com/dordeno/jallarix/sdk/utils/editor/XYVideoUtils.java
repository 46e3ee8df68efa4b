// Stand-in for the video SDK wrapper class of the same name (not in the tree); knows the size of the videos the stand-in export wrote: called members only, no native code.
package com.dordeno.jallarix.sdk.utils.editor;

import com.dordeno.jallarix.sdk.model.editor.VideoInfo;
import com.dordeno.jallarix.sdk.utils.VeMSize;

import java.util.concurrent.ConcurrentHashMap;

import jallarix.engine.QEngine;

public class XYVideoUtils {
    static final ConcurrentHashMap<String, VeMSize> written = new ConcurrentHashMap<>();

    public static void putVideo(String path, VeMSize size) {
        written.put(path, size);
    }

    public static VeMSize getVideoResolution(QEngine engine, String path) {
        VeMSize size = written.get(path);
        return size == null ? new VeMSize(0, 0) : size;
    }

    public static VideoInfo getVideoInfo(QEngine engine, String path) {
        VeMSize size = getVideoResolution(engine, path);
        return new VideoInfo(size.width, size.height, 0);
    }
}
