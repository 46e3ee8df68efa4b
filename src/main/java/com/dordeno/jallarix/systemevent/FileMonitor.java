/*
 * Keeps a list of FileWatcher objects and funnels their change callbacks into one
 * FileEventListener. addWatchPath builds a watcher bound to the shared changeListener, and
 * addFileWatcher starts it. removeWatchPath looks the watcher up by its exact path string and
 * stops it. The paused flag and the listener field are read when each event is delivered, not when
 * it is registered. Every method reports its start time to Tracer before each return.
 */
package com.dordeno.jallarix.systemevent;

import android.text.TextUtils;

import com.velnonex.trace.Tracer;

import java.util.ArrayList;

public class FileMonitor {

    /**
     * One instance is shared by every watcher this monitor creates; FileWatcher posts events to
     * the main looper, so this runs on the main thread.
     */
    private FileWatcher.FileChangeListener changeListener = new FileWatcher.FileChangeListener() {

        {
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.traceMethod(getClass(), "<init>", "(LFileMonitor;)V", currentTimeMillis);
        }

        @Override
        public void onFileChange(int event, String fullpath) {
            long currentTimeMillis = System.currentTimeMillis();
            // The checks happen at delivery time, so an event already posted is still dropped if
            // the monitor is paused or the listener is cleared before it runs.
            if (!paused && listener != null && !TextUtils.isEmpty(fullpath)) {
                listener.onFileChange(event, fullpath);
            }
            Tracer.traceMethod(getClass(), "onFileChange", "(ILString;)V", currentTimeMillis);
        }

    };

    /**
     * addFileWatcher resets this to false, so adding any watcher resumes delivery for all of them.
     */
    boolean paused;

    /**
     * Duplicate paths are allowed: adding "/a" twice makes two watchers, and removeWatchPath("/a")
     * stops only the first one found, so a second call is needed to stop the other.
     */
    ArrayList<FileWatcher> watchers;
    FileEventListener listener;

    public interface FileEventListener {
        void onFileChange(int event, String path);
    }

    public FileMonitor() {
        long currentTimeMillis = System.currentTimeMillis();
        watchers = new ArrayList<FileWatcher>();
        Tracer.traceMethod(FileMonitor.class, "<init>", "()V", currentTimeMillis);
    }

    public void addWatchPath(String path) {
        long currentTimeMillis = System.currentTimeMillis();
        // TextUtils.isEmpty treats null the same as "", so both are ignored.
        if (TextUtils.isEmpty(path)) {
            Tracer.traceMethod(FileMonitor.class, "addWatchPath", "(LString;)V", currentTimeMillis);
            return;
        }
        FileWatcher watcher = new FileWatcher(path, changeListener);
        addFileWatcher(watcher);
        Tracer.traceMethod(FileMonitor.class, "addWatchPath", "(LString;)V", currentTimeMillis);
    }

    public void removeWatchPath(String path) {
        long currentTimeMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(path)) {
            Tracer.traceMethod(FileMonitor.class, "removeWatchPath", "(LString;)V", currentTimeMillis);
            return;
        }
        // An unknown path makes findWatcher return null, and removeWatcher then returns early, so
        // the call does nothing.
        removeWatcher(findWatcher(path));
        Tracer.traceMethod(FileMonitor.class, "removeWatchPath", "(LString;)V", currentTimeMillis);
    }

    public void addFileWatcher(FileWatcher watcher) {
        long currentTimeMillis = System.currentTimeMillis();
        if (watcher == null) {
            Tracer.traceMethod(FileMonitor.class, "addFileWatcher", "(LFileWatcher;)V", currentTimeMillis);
            return;
        }
        paused = false;
        // The watcher is stored before startWatching, so findWatcher can see it as soon as events
        // can arrive.
        watchers.add(watcher);
        watcher.startWatching();
        Tracer.traceMethod(FileMonitor.class, "addFileWatcher", "(LFileWatcher;)V", currentTimeMillis);
    }

    public void removeWatcher(FileWatcher watcher) {
        long currentTimeMillis = System.currentTimeMillis();
        if (watcher == null) {
            Tracer.traceMethod(FileMonitor.class, "removeWatcher", "(LFileWatcher;)V", currentTimeMillis);
            return;
        }
        watchers.remove(watcher);
        watcher.stopWatching();
        Tracer.traceMethod(FileMonitor.class, "removeWatcher", "(LFileWatcher;)V", currentTimeMillis);
    }

    /**
     * A linear scan with exact string equality, so "/a" and "/a/" count as different paths.
     */
    public FileWatcher findWatcher(String path) {
        long currentTimeMillis = System.currentTimeMillis();
        for (FileWatcher w : watchers) {
            if (TextUtils.equals(path, w.getPath())) {
                Tracer.traceMethod(FileMonitor.class, "findWatcher", "(LString;)LFileWatcher;", currentTimeMillis);
                return w;
            }
        }
        Tracer.traceMethod(FileMonitor.class, "findWatcher", "(LString;)LFileWatcher;", currentTimeMillis);
        return null;
    }
}
