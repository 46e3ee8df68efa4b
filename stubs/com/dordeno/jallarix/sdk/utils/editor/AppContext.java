// Stand-in for the video SDK wrapper class of the same name (not in the tree): called members only, no native code.
package com.dordeno.jallarix.sdk.utils.editor;

import jallarix.engine.QEngine;

public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    private final QEngine engine = new QEngine();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(String versionName) {
    }

    public void setIsUseStuffClip(boolean use) {
    }

    public QEngine getmVEEngine() {
        return engine;
    }
}
