/*
 * Holds the listeners for device login results in a copy-on-write list and calls each one with the
 * result code.
 */
package com.braletor.vakie.device.id;

import com.braletor.vakie.router.device.DeviceChangeObserver;
import com.velnonex.trace.Tracer;

import java.util.concurrent.CopyOnWriteArrayList;

class ObserverRegistry {

    /**
     * Copy-on-write lets notifyObservers iterate a snapshot. Adding an observer during a
     * notification therefore neither throws nor delivers the current result to the new observer.
     */
    private CopyOnWriteArrayList<DeviceChangeObserver> observers = new CopyOnWriteArrayList<>();

    ObserverRegistry() {
        long startTime = System.currentTimeMillis();
        Tracer.record(ObserverRegistry.class, "<init>", "()V", startTime);
    }

    void addObserver(DeviceChangeObserver observer) {
        long startTime = System.currentTimeMillis();
        if (observer == null) {
            NullPointerException e = new NullPointerException();
            Tracer.record(ObserverRegistry.class, "addObserver", "(LDeviceLoginObserver;)V", startTime);
            throw e;
        }
        // Equal observers are stored once, so registering the same instance twice still gives one
        // callback per notification.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
        Tracer.record(ObserverRegistry.class, "addObserver", "(LDeviceLoginObserver;)V", startTime);
    }

    void notifyObservers(int result) {
        long startTime = System.currentTimeMillis();
        // Observers are called in registration order on the caller's thread; an exception from one
        // stops the rest.
        for (DeviceChangeObserver observer : observers) {
            observer.onChange(result);
        }
        Tracer.record(ObserverRegistry.class, "notifyObservers", "(I)V", startTime);
    }
}
