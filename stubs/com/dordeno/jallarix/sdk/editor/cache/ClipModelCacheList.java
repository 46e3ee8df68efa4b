// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.editor.cache;

public class ClipModelCacheList {
    public ClipModelCacheList clone() {
        return new ClipModelCacheList();
    }

    public void releaseAll() {
    }
}
