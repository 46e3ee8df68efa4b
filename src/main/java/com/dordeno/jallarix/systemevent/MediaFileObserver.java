/*
 * Forwards add and remove requests for watched paths to the FileMonitor held in manager, ignoring
 * null paths. An empty path passes this check but FileMonitor drops it. manager has to be assigned
 * before a non-null path is passed, since both methods dereference it.
 */
package com.dordeno.jallarix.systemevent;

import com.velnonex.trace.Tracer;

public class MediaFileObserver {

    FileMonitor manager;

    public void addMediaFileObserverPath(String path) {
        long currentTimeMillis = System.currentTimeMillis();
        if (path == null) {
            Tracer.traceMethod(MediaFileObserver.class, "addMediaFileObserverPath", "(LString;)V", currentTimeMillis);
            return;
        }
        manager.addWatchPath(path);
        Tracer.traceMethod(MediaFileObserver.class, "addMediaFileObserverPath", "(LString;)V", currentTimeMillis);
    }

    public void removeMediaFileObserverPath(String path) {
        long currentTimeMillis = System.currentTimeMillis();
        if (path == null) {
            Tracer.traceMethod(MediaFileObserver.class, "removeMediaFileObserverPath", "(LString;)V", currentTimeMillis);
            return;
        }
        manager.removeWatchPath(path);
        Tracer.traceMethod(MediaFileObserver.class, "removeMediaFileObserverPath", "(LString;)V", currentTimeMillis);
    }

}
