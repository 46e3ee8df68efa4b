package com.dordeno.jallarix.sdk.camera.engine;

import android.content.Context;

import com.dordeno.mobile.component.utils.AppHolder;
import com.dordeno.mobile.component.utils.AppVersionUtils;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import io.reactivex.schedulers.Schedulers;

/**
 * Copies the bundled model assets from the APK into local storage, at most once per app version
 * unless the target folder is missing.
 */
public class FDManager {

    private static IVivaSharedPref appVersionSp;

    public static void init() {
        if (appVersionSp == null) {
            appVersionSp = VivaSharedPref.newInstance(AppHolder.getApplication(), "SPCommonUtils");
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                boolean isFirmModelFolderExist = new File(FDUtils.getArcFDDataFilePath()).exists();
                // Appending an empty string turns a null version name into the text "null", so the
                // equals check below never gets a null.
                String appVersion = AppVersionUtils.getAppVersionName() + "";
                boolean isEngineVersionLatest = appVersionSp.getString("lastEngineVersion", "").equals(appVersion);
                LogUtilsV2.e("copyFilesFassets  " + isFirmModelFolderExist + "  " + isEngineVersionLatest + "   " + (!(isFirmModelFolderExist && isEngineVersionLatest)));
                // Copy the model assets again when they are missing or the app version has changed.
                if (!(isFirmModelFolderExist && isEngineVersionLatest)) {
                    // Both copies run even when the first fails (non-short-circuit &).
                    boolean copied = FDManager.copyFilesFassets(AppHolder.getApplication(), "jallarix/xyframework_models", FDUtils.getArcFDDataFilePath())
                            & FDManager.copyFilesFassets(AppHolder.getApplication(), "jallarix/protrait", FDUtils.getProtraitFilePath());
                    // Saved only after both copy calls succeed, so the next start skips the copy
                    // for this version.
                    if (copied) {
                        appVersionSp.setString("lastEngineVersion", appVersion);
                    }
                }
            }
        });
    }

    /**
     * Copies an asset file or folder tree to newPath, overwriting existing files. Any exception is
     * printed and swallowed, which can leave a partial copy; the result is false then.
     */
    public static boolean copyFilesFassets(Context context, String oldPath, String newPath) {
        boolean copied = true;
        try {
            String fileNames[] = context.getAssets().list(oldPath);
            // A null listing copies nothing.
            if (fileNames != null) {
                // An asset path without children is a single file; otherwise it is a folder.
                if (fileNames.length == 0) {
                    InputStream is = context.getAssets().open(oldPath);
                    FileOutputStream fos = new FileOutputStream(new File(newPath));
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                } else {
                    // The folder must exist before the recursive calls open files inside it.
                    new File(newPath).mkdirs();
                    for (String fileName : fileNames) {
                        copied &= copyFilesFassets(context, oldPath + File.separator + fileName, newPath + File.separator + fileName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return copied;
    }
}
