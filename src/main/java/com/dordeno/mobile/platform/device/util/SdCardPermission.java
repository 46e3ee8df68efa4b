/*
 * Decides whether the app may read and write external storage. When the device runs API 23 (M) or
 * later and the app also targets 23 or later, both storage permissions must be granted at runtime
 * and their matching app ops must be allowed. Otherwise the answer is true, since install-time
 * grants apply. The helper reads the target SDK from the package manager and treats a null context
 * or a failed lookup as targeting below 23.
 */
package com.dordeno.mobile.platform.device.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.AppOpsManagerCompat;
import androidx.core.content.ContextCompat;

import com.velnonex.trace.Tracer;

public class SdCardPermission {
    public SdCardPermission() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(SdCardPermission.class, "<init>", "()V", currentTimeMillis);
    }

    public static boolean hasSdCardPermission(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // The permissions are checked in order; the first denied permission or refused op ends the
        // method with false.
        String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int permission = -1;

        // Example: on a device at API 30 with an app targeting 22, the else branch returns true
        // without any check. The checks run only when both levels are 23 or more.
        if (!targetSdkVersionBelowAndroidM(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permissionStr : PERMISSIONS_STORAGE) {
                permission = ContextCompat.checkSelfPermission(context, permissionStr);
                if (permission == PackageManager.PERMISSION_DENIED) {
                    Tracer.record(SdCardPermission.class, "hasSdCardPermission", "(LContext;)Z", currentTimeMillis);
                    return false;
                } else {
                    // permissionToOp maps a permission to its app op name. A null or empty name
                    // means there is no op to check, so the runtime grant alone decides.
                    String permissionToOp = AppOpsManagerCompat.permissionToOp(permissionStr);
                    if (!TextUtils.isEmpty(permissionToOp)) {
                        // 0 means the app op is allowed
                        if (AppOpsManagerCompat.noteProxyOpNoThrow(
                                context, permissionToOp, context.getPackageName()) !=
                                0) {
                            // noteProxyOpNoThrow returns a mode instead of throwing. Any mode
                            // other than allowed, such as ignored or errored, makes the answer
                            // false even though the runtime permission is granted.
                            Tracer.record(SdCardPermission.class, "hasSdCardPermission", "(LContext;)Z", currentTimeMillis);
                            return false;
                        }
                    }
                }
            }
            Tracer.record(SdCardPermission.class, "hasSdCardPermission", "(LContext;)Z", currentTimeMillis);
            return true;
        } else {
            Tracer.record(SdCardPermission.class, "hasSdCardPermission", "(LContext;)Z", currentTimeMillis);
            return true;
        }
    }


    private static boolean targetSdkVersionBelowAndroidM(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null context cannot be queried, so it is treated as targeting below 23, which makes
        // hasSdCardPermission return true.
        if (context == null) {
            Tracer.record(SdCardPermission.class, "targetSdkVersionBelowAndroidM", "(LContext;)Z", currentTimeMillis);
            return true;
        }

        int targetSdkVersion = 0;
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
            if (info != null) {
                targetSdkVersion = info.targetSdkVersion;
            }
        } catch (Exception e) {
            // A failed lookup, such as the package not being found, leaves 0, so the app is again
            // treated as targeting below 23.
            targetSdkVersion = 0;
        }

        // 23 is API level M: a target of 22 gives true, while 23 or more gives false.
        boolean below = targetSdkVersion >= 23 ? false : true;
        Tracer.record(SdCardPermission.class, "targetSdkVersionBelowAndroidM", "(LContext;)Z", currentTimeMillis);
        return below;
    }
}
