/*
 * Decides whether layout should run right to left. It returns true only when the platform is API
 * 17 or newer, an application is available from AppHolder, the app declares RTL support in its
 * manifest, and the default locale is written right to left; any failed check returns false.
 */
package com.dordeno.mobile.component.utils.widget.rtl;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.dordeno.mobile.component.utils.AppHolder;
import com.velnonex.trace.Tracer;

import java.util.Locale;

public class RtlUtils {
    public RtlUtils() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.recordMethodTime(RtlUtils.class, "<init>", "()V", currentTimeMillis);
    }

    public static boolean isRTL() {
        long currentTimeMillis = System.currentTimeMillis();
        // RTL layout is only available from Android API 17
        if (Build.VERSION.SDK_INT < 17) {
            Tracer.recordMethodTime(RtlUtils.class, "isRTL", "()Z", currentTimeMillis);
            return false;
        }

        Application context = AppHolder.getApplication();
        // With no application stored in AppHolder yet, the manifest flag cannot be read, so the
        // answer is false.
        if (context == null) {
            Tracer.recordMethodTime(RtlUtils.class, "isRTL", "()Z", currentTimeMillis);
            return false;
        }

        // the app must be flagged with "supportsRtl"
        boolean flagOn =
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) ==
                        ApplicationInfo.FLAG_SUPPORTS_RTL;
        if (!flagOn) {
            Tracer.recordMethodTime(RtlUtils.class, "isRTL", "()Z", currentTimeMillis);
            return false;
        }

        // Locale.getDefault() is read at call time, so the result follows a locale change on the
        // next call.
        boolean rtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        Tracer.recordMethodTime(RtlUtils.class, "isRTL", "()Z", currentTimeMillis);
        return rtl;
    }
}
