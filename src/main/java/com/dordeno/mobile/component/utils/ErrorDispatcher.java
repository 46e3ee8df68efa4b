/*
 * Forwards an exception to the registered listener through propagate; when no listener is set, the
 * exception is simply dropped.
 */
package com.dordeno.mobile.component.utils;

/**
 * @apiNote 错误捕获类
 */
public class ErrorDispatcher {

    // 错误捕获监听
    public interface ErrorListener {
        void onError(Exception exception);
    }

    private static ErrorListener listener;

    static void propagate(Exception exception) {
        if (listener != null) listener.onError(exception);
    }
}
