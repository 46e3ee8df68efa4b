// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.sp;

import android.content.Context;

public class VeSharePerf {
    private static final VeSharePerf INSTANCE = new VeSharePerf();

    public static VeSharePerf getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
