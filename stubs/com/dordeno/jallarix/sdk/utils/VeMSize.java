// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils;

public class VeMSize {
    public int width;
    public int height;

    public VeMSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
