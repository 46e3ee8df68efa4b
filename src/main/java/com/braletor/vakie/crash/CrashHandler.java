/*
 * Installs itself as the process-wide default handler for uncaught exceptions when it is
 * constructed, and keeps the handler it replaced. On a crash it prints the stack trace, calls
 * exitApp on the listener, and then passes the throwable to the saved handler. Constructing it
 * twice chains the handlers, with each one forwarding to the one before it.
 */
package com.braletor.vakie.crash;

import com.velnonex.trace.Tracer;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    private CrashListener exitListener;
    /**
     * Null when no default handler was set before registration.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    CrashHandler(CrashListener listener) {
        long startTime = System.currentTimeMillis();
        this.exitListener = listener;
        registerHandler();
        Tracer.record(CrashHandler.class, "<init>", "(L_ForceCloseCrash$Listener;)V", startTime);
    }

    private void registerHandler() {
        long startTime = System.currentTimeMillis();
        try {
            // The old handler is read before this instance is set; in the reverse order this
            // handler would be saved and would forward to itself without end.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            // If registration throws, the error is printed and the app runs without this handler.
            e.printStackTrace();
        }
        Tracer.record(CrashHandler.class, "registerHandler", "()V", startTime);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        long startTime = System.currentTimeMillis();
        e.printStackTrace();

        // With a null listener the error is printed and passed to the previous handler.
        if (this.exitListener != null) {
            // Runs before forwarding, so exitApp's work comes ahead of the previous handler.
            this.exitListener.exitApp();
        }
        Tracer.record(CrashHandler.class, "uncaughtException", "(LThread;LThrowable;)V", startTime);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    interface CrashListener {
        void exitApp();
    }
}
