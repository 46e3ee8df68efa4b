/*
 * Implements every activity lifecycle callback by logging a Tracer entry and nothing more. Each
 * entry holds the class, the callback name, a shortened JVM-style signature and the wall-clock
 * time in milliseconds. Every entry names Activity2LifecycleCallbacks.class rather than the
 * subclass, so entries from different subclasses cannot be told apart by class.
 */
package com.braletor.vakie.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnonex.trace.Tracer;

/**
 * Adapter for lifecycle callbacks. Every method only records a trace entry, so subclasses override
 * just the events they handle. Being abstract, it is used only through a subclass.
 */
public abstract class Activity2LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Records one "<init>" entry per instance, before any subclass constructor body runs.
     */
    public Activity2LifecycleCallbacks() {
        Tracer.record(Activity2LifecycleCallbacks.class, "<init>", "()V", System.currentTimeMillis());
    }

    /**
     * The bundle is null when the activity starts fresh rather than being restored from saved
     * state.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        Tracer.record(Activity2LifecycleCallbacks.class, "onActivityCreated", "(LActivity;LBundle;)V",
                System.currentTimeMillis());
    }

    /**
     * For each activity, the platform calls these in the order created, started, resumed, paused,
     * stopped, destroyed.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Tracer.record(Activity2LifecycleCallbacks.class, "onActivityStarted", "(LActivity;)V", System.currentTimeMillis());
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Tracer.record(Activity2LifecycleCallbacks.class, "onActivityResumed", "(LActivity;)V", System.currentTimeMillis());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Tracer.record(Activity2LifecycleCallbacks.class, "onActivityPaused", "(LActivity;)V", System.currentTimeMillis());
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Tracer.record(Activity2LifecycleCallbacks.class, "onActivityStopped", "(LActivity;)V", System.currentTimeMillis());
    }

    /**
     * Where this call falls relative to onActivityStopped depends on the platform level, so trace
     * order around it can vary.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        Tracer.record(Activity2LifecycleCallbacks.class, "onActivitySaveInstanceState", "(LActivity;LBundle;)V",
                System.currentTimeMillis());
    }

    /**
     * A subclass overriding any of these methods must call super to keep its trace entry.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Tracer.record(Activity2LifecycleCallbacks.class, "onActivityDestroyed", "(LActivity;)V", System.currentTimeMillis());
    }
}
