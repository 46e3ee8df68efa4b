package com.dordeno.mobile.component.smarttrim;

import android.content.Context;

public class SmartTrimManager {

    private static volatile boolean initialized = false;

    /**
     * Initialize the smart crop component (call once).
     */
    public synchronized static void init(Context context) {
        if (initialized) {
            return;
        }
        ModelInstaller.loadNativeLibraries();
        PrefsHelper.getInstance().init(context);
        NativeEngine.getInstance().modelDir = ModelInstaller.installModels(context);
        initialized = true;
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new NotInitializedException();
        }
    }

    /**
     * Get a cropper instance to run an auto-crop job. (Call release() after use completes).
     *
     * @return cropper instance
     */
    public static AutoCropper getCropper() {
        checkInitialized();
        return new AutoCropper();
    }
}
