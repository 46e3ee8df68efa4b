/*
 * Each scan kind carries one extension set, created once per constant; the getter returns that
 * same set to every caller.
 */
package com.dordeno.mobile.component.facecache;

import java.util.Set;

/**
 * Which files a scan picks up: each kind gives the extension set that FileScanner matches.
 */
public enum ScanPattern {
    IMAGE(new ImageExtensions()),
    VIDEO(new VideoExtensions()),
    AUDIO(new AudioExtensions());

    private final Set<String> patterns;

    ScanPattern(Set<String> patterns) {
        this.patterns = patterns;
    }

    public Set<String> getPatterns() {
        return patterns;
    }
}
