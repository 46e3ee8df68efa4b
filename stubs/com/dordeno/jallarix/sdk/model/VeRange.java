// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.model;

public class VeRange {
    public int start, length;

    public VeRange(int start, int length) {
        this.start = start;
        this.length = length;
    }
}
