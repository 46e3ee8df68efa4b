/*
 * Sends debug and error messages either to logcat or to a registered listener on a dedicated
 * background thread, and tags each one with the calling class, method and line. init must run with
 * enabled set to true first, because it sets the tag prefix and starts the handler thread. Without
 * that, debug and error reach only the optional file logger. The tag is built on the calling
 * thread, while the listener is read later on the handler thread when the message is delivered.
 */
package com.braletor.vakie.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class Logger {
    public static String tag = "DordeNo";

    private static boolean enabled = true;

    public static boolean fileLogEnabled=false;

    public static LogListener listener;

    private static LogHandler handler;

    /**
     * Disabling returns before the handler is created, so later debug and error calls stop at
     * their handler null check.
     */
    public static void init(boolean enabled, String tag) {
        Logger.enabled = enabled;
        if (!enabled) {
            return;
        }
        Logger.tag = tag;

        HandlerThread thread = new HandlerThread("LogException");
        thread.start();
        handler = new LogHandler(thread.getLooper());
    }

    private static String buildTag(StackTraceElement caller) {
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(
                callerClazzName.lastIndexOf(".") + 1);
        String tag = String.format("%s.%s(L:%d)", callerClazzName,
                caller.getMethodName(), caller.getLineNumber());
        if (!TextUtils.isEmpty(Logger.tag)) {
            tag = Logger.tag + ":" + tag;
        }
        return tag;
    }

    /**
     * Index 4 is counted from the top of the current thread's stack and depends on the fixed chain
     * caller, then debug or error, then this method; calling it from another depth returns a
     * different frame.
     */
    public static StackTraceElement getCallerElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    public static void debug(final String message) {
        if(fileLogEnabled){
            com.orhanobut.logger.Logger.d(message);
        }
        if (!enabled || handler == null) {
            return;
        }

        // Captured before posting, because on the handler thread the stack no longer contains the
        // original caller.
        final String callerTag = buildTag(getCallerElement());
        handler.post(new Runnable() {

            @Override
            public void run() {
                // A listener replaces logcat output instead of adding to it.
                if (listener != null) {
                    listener.onDebug(callerTag, message);
                } else {
                    Log.d(callerTag, message);
                }
            }
        });

    }

    public static void error(final String message) {
        if(fileLogEnabled){
           com.orhanobut.logger.Logger.e(message, new Object[0]);
        }
        if (!enabled || handler == null) {
            return;
        }
        final String callerTag = buildTag(getCallerElement());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(callerTag, message);
                } else {
                    Log.e(callerTag, message);
                }
            }
        });

    }

    static class LogHandler extends Handler {

        LogHandler(Looper loop) {
            super(loop);
        }
    }

    public interface LogListener {
        void onDebug(String tag, String message);

        void onError(String tag, String message);
    }
}
