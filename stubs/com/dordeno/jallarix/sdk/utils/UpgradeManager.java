// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils;

import android.content.Context;

public class UpgradeManager {
    public static void setContext(Context context) {
    }
}
