/*
 * Reports the on-disk size of a named shared preferences XML file in whole kilobytes, using
 * negative sentinels instead of throwing, and records each call's elapsed time with Tracer.
 */
package com.elnerex.mobile.component.sharedpref;

import android.content.Context;

import com.velnonex.trace.Tracer;

import java.io.File;

class SharedPrefUtil {
    SharedPrefUtil() {
        long startTime = System.currentTimeMillis();
        Tracer.recordExecTime(SharedPrefUtil.class, "<init>", "()V", startTime);
    }

    // Size of the shared preferences file in KB, -1 if it does not exist, -2 on error.
    static long getSPFileSize(Context context, String str) {
        long startTime = System.currentTimeMillis();
        long size;
        try {
            // The path is the parent of the app's files directory plus shared_prefs/<name>.xml, so
            // the name must be given without the .xml suffix.
            File file = new File(context.getFilesDir().getParent() + "/shared_prefs/" + str + ".xml");
            if (!file.exists()) {
                size = -1;
            } else {
                // Integer division truncates: a 1500-byte file gives 1 and any file under 1024
                // bytes gives 0, so 0 still means the file exists.
                size = file.length() / 1024;
            }
        } catch (Exception unused) {
            // Timing is recorded on the error path too, before returning -2, so every exit is
            // traced.
            Tracer.recordExecTime(SharedPrefUtil.class, "getSPFileSize", "(LContext;LString;)J", startTime);
            return -2;
        }
        Tracer.recordExecTime(SharedPrefUtil.class, "getSPFileSize", "(LContext;LString;)J", startTime);
        return size;
    }
}
