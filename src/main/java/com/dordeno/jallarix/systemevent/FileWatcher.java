/*
 * Wraps an Android FileObserver for one path and listens for attribute changes, moves out,
 * deletes, and deletion or moving of the watched path itself. FileObserver calls onEvent on its
 * own background thread. onEvent joins the reported name to the watched path and posts a
 * FileEventTask to a main-looper Handler. That task then calls the FileChangeListener on the main
 * thread.
 */
package com.dordeno.jallarix.systemevent;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velnonex.trace.Tracer;

public class FileWatcher extends FileObserver {

    /**
     * The Handler is bound to the main looper, so callbacks reach the main thread whichever thread
     * creates the watcher.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    String path;

    FileChangeListener manager;

    public FileWatcher(String filePath, FileChangeListener manager) {
        // Only these event bits are reported; creates and content modifications are not.
        super(filePath, FileObserver.ATTRIB | FileObserver.MOVED_FROM | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);
        long currentTimeMillis = System.currentTimeMillis();
        path = filePath;
        this.manager = manager;
        Tracer.traceMethod(FileWatcher.class, "<init>", "(LString;LFileWatcher$FileChangeListener;)V", currentTimeMillis);
    }

    public String getPath() {
        long currentTimeMillis = System.currentTimeMillis();
        String path = this.path;
        Tracer.traceMethod(FileWatcher.class, "getPath", "()LString;", currentTimeMillis);
        return path;
    }

    /**
     * For example, path "/sdcard/DCIM" and "a.jpg" give "/sdcard/DCIM/a.jpg", and "/sdcard/DCIM/"
     * gives the same without a doubled slash. A null or empty name, as with the self events,
     * yields the watched path alone.
     */
    private String getWholePath(String partialPath) {
        long currentTimeMillis = System.currentTimeMillis();
        StringBuffer fpath = new StringBuffer();
        if (partialPath != null && partialPath.length() > 0) {
            fpath.append(path);
            if ('/' != fpath.charAt(fpath.length() - 1)) {
                fpath.append("/");
            }
            fpath.append(partialPath);
        } else {
            fpath.append(path);
        }

        String wholePath = fpath.toString();
        Tracer.traceMethod(FileWatcher.class, "getWholePath", "(LString;)LString;", currentTimeMillis);
        return wholePath;
    }

    @Override
    public void onEvent(int event, String relativePath) {
        long currentTimeMillis = System.currentTimeMillis();
        if (path == null) {
            Tracer.traceMethod(FileWatcher.class, "onEvent", "(ILString;)V", currentTimeMillis);
            return;
        }
        if (manager == null) {
            Tracer.traceMethod(FileWatcher.class, "onEvent", "(ILString;)V", currentTimeMillis);
            return;
        }

        String fpath = getWholePath(relativePath);

        // The task captures the event code and full path at event time, so the main thread sees
        // those values rather than later ones.
        FileEventTask task = new FileEventTask(event, fpath);
        // deliver the event on the main thread
        handler.post(task);
        Tracer.traceMethod(FileWatcher.class, "onEvent", "(ILString;)V", currentTimeMillis);
    }

    /**
     * It is a non-static inner class, so run reads the watcher's current manager field instead of
     * a copy.
     */
    class FileEventTask implements Runnable {

        int eventType;
        String eventPath;

        FileEventTask(int et, String ep) {
            long currentTimeMillis = System.currentTimeMillis();
            eventType = et;
            eventPath = ep;
            Tracer.traceMethod(FileEventTask.class, "<init>", "(LFileWatcher;ILString;)V", currentTimeMillis);
        }

        @Override
        public void run() {
            long currentTimeMillis = System.currentTimeMillis();
            // The manager is checked again because it may change between posting and running.
            if (manager != null && !TextUtils.isEmpty(eventPath)) {
                manager.onFileChange(eventType, eventPath);
            }
            Tracer.traceMethod(FileEventTask.class, "run", "()V", currentTimeMillis);
        }
    }

    public interface FileChangeListener {
        void onFileChange(int event, String fpath);
    }

}
