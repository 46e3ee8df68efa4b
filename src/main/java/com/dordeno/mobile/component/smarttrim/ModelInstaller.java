/*
 * Loads the native libraries and installs the detection models. When the stored model version
 * differs from the bundled one, installModels wipes the model directory and copies the three model
 * assets into it. It returns that directory, or an empty string when no install took place.
 */
package com.dordeno.mobile.component.smarttrim;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;

class ModelInstaller {
    static String installModels(Context context) {

        String modelDir = "";
        // This is the bundled model version. The stored value defaults to PASS_ALL (0) when it is
        // absent or when PrefsHelper was not initialised. A missing record therefore differs from
        // 1 and triggers an install.
        final int SMART_MODEL_VERSION = 1;
        final int PASS_ALL = 0;
        final String MODEL_VERSION_KEY = "sp_key_model_version";
        final String ANDROID_ASSET_FILE_KEY = "assets_android://";
        final String CROP_MODEL_DIR = "engine/smartcrop/";
        final String LIGHT_ANDROID_ASSET_MODEL_DET_FACE = ANDROID_ASSET_FILE_KEY + CROP_MODEL_DIR
                + "face_det_light.xymodel";
        final String LIGHT_ANDROID_ASSET_MODEL_DET_PERSON = ANDROID_ASSET_FILE_KEY + CROP_MODEL_DIR
                + "person_det_light.xymodel";
        final String LIGHT_ANDROID_ASSET_MODEL_DET_SALIENT = ANDROID_ASSET_FILE_KEY + CROP_MODEL_DIR
                + "salient_det_light.xymodel";

        int local_model_version = PrefsHelper.getInstance().getInt(MODEL_VERSION_KEY, PASS_ALL);
        if (local_model_version != SMART_MODEL_VERSION) {
            modelDir = ModelPath.getModelPath(context);
            // Clearing the directory first removes files left from an earlier version before the
            // new copies are written.
            FileHelper.deleteDirectory(modelDir);

            AssetManager assetMgr = context.getAssets();
            copyModel(assetMgr, LIGHT_ANDROID_ASSET_MODEL_DET_FACE, modelDir);
            copyModel(assetMgr, LIGHT_ANDROID_ASSET_MODEL_DET_PERSON, modelDir);
            copyModel(assetMgr, LIGHT_ANDROID_ASSET_MODEL_DET_SALIENT, modelDir);
        }
        return modelDir;
    }

    private static void copyModel(AssetManager mgr, String asset_file, String modelPathRoot) {

        String ANDROID_ASSET_FILE_KEY = "assets_android://";
        String CROP_MODEL_DIR = "engine/smartcrop/";
        if (TextUtils.isEmpty(asset_file)) {
            return;
        }

        String outPath = asset_file.replace(ANDROID_ASSET_FILE_KEY + CROP_MODEL_DIR, modelPathRoot);
        String outFolder = new File(outPath).getParent();
        FileHelper.createDirectory(outFolder);
        FileHelper.copyAsset(asset_file.substring(ANDROID_ASSET_FILE_KEY.length()), outPath, mgr);
    }

    /**
     * Each library loads in its own try block, so one that fails is logged and the later ones are
     * still attempted.
     */
    static void loadNativeLibraries() {
        try {
            System.loadLibrary("");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            System.loadLibrary("");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            System.loadLibrary("XYAIBridge");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            System.loadLibrary("XYAutoCropJni");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
