/*
 * Holds a link and report flags in static volatile fields. When checkReport finds a non-empty
 * tiktokLink and MediaSourceManager's reporting flag is true, it marks the report as saved in the
 * store and hands the link to patchReport.
 */
package com.dordeno.mobile.platform.mediasource;

import android.text.TextUtils;

import com.velnonex.trace.Tracer;

class TikTokReportChecker {

    TikTokReportChecker() {
        long start = System.currentTimeMillis();
        Tracer.logTiming(TikTokReportChecker.class, "<init>", "()V", start);
    }

    /**
     * checkReport acts only when this is non-null and non-empty.
     */
    static volatile String tiktokLink = null;
    static volatile boolean tiktokReported = false;
    static volatile boolean reportChecked = false;

    static {
        long start = System.currentTimeMillis();
        Tracer.logTiming(TikTokReportChecker.class, "<clinit>", "()V", start);
    }

    static void checkReport() {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(tiktokLink)) {
            handleResult();
        }
        Tracer.logTiming(TikTokReportChecker.class, "checkReport", "()V", start);
    }

    private static void handleResult() {
        long start = System.currentTimeMillis();
        // Nothing happens while the manager's reporting flag is false. The saved flag is written
        // before patchReport, so containsTikTokKey already returns true when the patch is sent.
        if (MediaSourceManager.getInstance().reporting.get()) {
            MediaSourceManager.getInstance().config.saveTiktokReported(true);
            MediaSourceManager.getInstance().patchReport(
                    "tiktok", tiktokLink);
        }
        Tracer.logTiming(TikTokReportChecker.class, "handleResult", "()V", start);
    }
}
