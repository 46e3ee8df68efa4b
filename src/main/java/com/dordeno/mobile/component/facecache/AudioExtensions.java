/*
 * A set of audio file extensions, holding only lowercase mp3.
 */
package com.dordeno.mobile.component.facecache;

import java.util.HashSet;

class AudioExtensions extends HashSet<String> {
    AudioExtensions() {
        super();
        add("mp3");
    }
}
