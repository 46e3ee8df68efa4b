/*
 * A set of video file extensions, holding only lowercase mp4.
 */
package com.dordeno.mobile.component.facecache;

import java.util.HashSet;

class VideoExtensions extends HashSet<String> {
    VideoExtensions() {
        super();
        add("mp4");
    }
}
