// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils.editor;

import android.content.Context;

public class ProjectMgr {
    private static final ProjectMgr INSTANCE = new ProjectMgr();
    public float videoBitrateScale = 1.0f;

    public static ProjectMgr getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
