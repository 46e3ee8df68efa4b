/*
 * Checks at runtime whether the app holds the external-storage write permission and throws an
 * unchecked exception when it does not; it never requests the permission itself.
 */
package com.dordeno.mobile.component.facecache.d;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.velnonex.trace.Tracer;

public class PermissionUtils {

    /**
     * Lists both the read and write external-storage permissions.
     */
    private static String[] permissions;

    static {
        long startTime = System.currentTimeMillis();
        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Tracer.log(PermissionUtils.class, "<clinit>", "()V", startTime);
    }

    public PermissionUtils() {
        long startTime = System.currentTimeMillis();
        Tracer.log(PermissionUtils.class, "<init>", "()V", startTime);
    }

    public static void verifyStoragePermissions(Context context) throws RuntimeException {
        long startTime = System.currentTimeMillis();
        // Only WRITE_EXTERNAL_STORAGE is checked; the result is either PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Callers must catch this unchecked exception or make sure the permission was granted
            // beforehand, since a denial aborts the calling code.
            RuntimeException exception = new RuntimeException("please check you have the permission of the directory");
            // Logged before throwing so both exit paths reach Tracer.log.
            Tracer.log(PermissionUtils.class, "verifyStoragePermissions", "(LContext;)V", startTime);
            throw exception;
        }
        Tracer.log(PermissionUtils.class, "verifyStoragePermissions", "(LContext;)V", startTime);
    }
}
