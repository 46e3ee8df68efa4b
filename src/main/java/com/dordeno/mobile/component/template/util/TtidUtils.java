/*
 * Converts ttids between their long value and a "0x"-prefixed hexadecimal string, and reads the
 * app's version code. Failures are reported as -1, or as null for the string form, rather than
 * thrown.
 */
package com.dordeno.mobile.component.template.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import java.util.Locale;

public class TtidUtils {
    public TtidUtils() {
        long traceBegin = System.currentTimeMillis();
        Tracer.trace(TtidUtils.class, "<init>", "()V", traceBegin);
    }

    public static long ttidHexStrToLong(String ttidStr) {
        long traceBegin = System.currentTimeMillis();
        if (TextUtils.isEmpty(ttidStr)) {
            Tracer.trace(TtidUtils.class, "ttidHexStrToLong", "(LString;)J", traceBegin);
            return -1;
        }
        String dealStr;
        // Only a lowercase "0x" prefix is stripped; "0X" stays and makes parsing fail.
        if (ttidStr.startsWith("0x")) {
            dealStr = ttidStr.substring(2);
        } else {
            dealStr = ttidStr;
        }
        long result;
        try {
            // Values above Long.MAX_VALUE, such as 16 hex digits with the top bit set, throw here
            // and return -1.
            result = Long.parseLong(dealStr, 16);//真正的转换动作
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Tracer.trace(TtidUtils.class, "ttidHexStrToLong", "(LString;)J", traceBegin);
            return -1;
        }
        Tracer.trace(TtidUtils.class, "ttidHexStrToLong", "(LString;)J", traceBegin);
        return result;
    }

    public static String ttidLongToHex(long ttidLong) {
        long traceBegin = System.currentTimeMillis();
        // Zero and negative values have no string form and give null.
        if (ttidLong <= 0) {
            Tracer.trace(TtidUtils.class, "ttidLongToHex", "(J)LString;", traceBegin);
            return null;
        }

        // Pads to 16 uppercase digits. For example, 255 becomes "0x00000000000000FF", which
        // ttidHexStrToLong parses back to 255.
        StringBuilder stringBuilder = new StringBuilder(Long.toHexString(ttidLong).toUpperCase(Locale.US));
        int length = stringBuilder.length();
        for (int i = 0; i < 16 - length; i++) {
            stringBuilder.insert(0, "0");
        }
        stringBuilder.insert(0, "0x");
        String hex = stringBuilder.toString();
        Tracer.trace(TtidUtils.class, "ttidLongToHex", "(J)LString;", traceBegin);
        return hex;
    }

    public static long getVersionCode(Context context) {
        long traceBegin = System.currentTimeMillis();
        int versionCode;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // The int version code is widened to long, and any lookup failure returns -1.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Tracer.trace(TtidUtils.class, "getVersionCode", "(LContext;)J", traceBegin);
            return -1;
        }
        Tracer.trace(TtidUtils.class, "getVersionCode", "(LContext;)J", traceBegin);
        return versionCode;
    }
}
