/*
 * Finds the current process's name by matching its pid against the running app processes, and
 * decides whether this is the main process, meaning the one named after the package.
 * checkMainProcess must run before isMainProcess, which only returns the stored flag and is false
 * until then.
 */
package com.braletor.vakie.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {

    private static String processName;

    private static boolean mainProcess;

    public static void checkMainProcess(Context context) {
        String name = getProcessName(context);
        // A name equal to the package, or an empty or unknown name, counts as main; only a
        // different non-empty name such as "pkg:push" gives false.
        if (!TextUtils.equals(context.getPackageName(), name) && !TextUtils.isEmpty(name)) {
            mainProcess = false;
            return;
        }
        mainProcess = true;
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // Only a successful lookup is cached; when no entry matches, null is returned and the next
        // call queries again.
        if (processName != null) {
            return processName;
        }
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningApps =
                    am.getRunningAppProcesses();
            if (runningApps != null && runningApps.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pid) {
                       return  processName = procInfo.processName;
                    }
                }
            }
        }
        return null;
    }
}
