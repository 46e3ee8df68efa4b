package com.dordeno.mobile.component.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one asset file to a path on disk, making its folder first; a failure leaves no error.
 */
public class MiscUtils {
    public static void copyFileFromAssets(String assetName, String destPath, AssetManager am) {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try (InputStream in = am.open(assetName); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
