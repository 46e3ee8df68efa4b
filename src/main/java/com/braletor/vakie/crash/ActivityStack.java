/*
 * Keeps weak references to the app's activities so that all of them can be finished at once, and
 * keeps the simple class name of the most recently resumed activity in a static field. Each
 * created activity is appended to the list. An activity is removed when it pauses while finishing
 * or when it is destroyed. finishAllActivity walks the list and calls finish on each activity that
 * is still reachable. The list fills only after this instance is registered as the application's
 * lifecycle callbacks.
 */
package com.braletor.vakie.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velnonex.trace.Tracer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ActivityStack implements Application.ActivityLifecycleCallbacks {

    /**
     * Entries are in creation order. A reference whose activity was garbage collected stays in the
     * list until a removal matches it.
     */
    private List<WeakReference<Activity>> activities = new ArrayList();
    /**
     * Static, so every instance shares it; it reads "NONE" until the first resume.
     */
    static String currentActivityName = "NONE";

    static {
        Tracer.record(ActivityStack.class, "<clinit>", "()V", System.currentTimeMillis());
    }

    ActivityStack() {
        Tracer.record(ActivityStack.class, "<init>", "()V", System.currentTimeMillis());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        activities.add(new WeakReference<Activity>(activity));
        Tracer.record(ActivityStack.class, "onActivityCreated", "(LActivity;LBundle;)V", startTime);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Tracer.record(ActivityStack.class, "onActivityStarted", "(LActivity;)V", System.currentTimeMillis());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (activity != null) {
            // getSimpleName drops the package, so com.example.MainActivity is stored as
            // "MainActivity".
            ActivityStack.currentActivityName = activity.getClass().getSimpleName();
        }
        Tracer.record(ActivityStack.class, "onActivityResumed", "(LActivity;)V", startTime);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Removing a finishing activity at pause keeps finishAllActivity from calling finish on it
        // again; the later destroy callback then finds no match and removes nothing.
        if (activity.isFinishing()) {
            removeActivity(activity);
        }
        Tracer.record(ActivityStack.class, "onActivityPaused", "(LActivity;)V", startTime);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Tracer.record(ActivityStack.class, "onActivityStopped", "(LActivity;)V", System.currentTimeMillis());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Tracer.record(ActivityStack.class, "onActivitySaveInstanceState", "(LActivity;LBundle;)V",
                System.currentTimeMillis());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        long startTime = System.currentTimeMillis();
        removeActivity(activity);
        Tracer.record(ActivityStack.class, "onActivityDestroyed", "(LActivity;)V", startTime);
    }

    private void removeActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Scanning from the end removes the newest matching entry, compared by identity. The break
        // stops after one removal, so the index stays valid even though remove shifts later
        // elements. A cleared reference returns null, so it matches only when activity is null.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).get() == activity) {
                activities.remove(i);
                break;
            }
        }
        Tracer.record(ActivityStack.class, "removeActivity", "(LActivity;)V", startTime);
    }

    void finishAllActivity() {
        long startTime = System.currentTimeMillis();
        for (int i = 0; i < activities.size(); i++) {
            WeakReference<Activity> activityWeakReference = activities.get(i);
            // The null checks skip entries whose activity was collected; nothing is removed from
            // the list in this loop.
            if (activityWeakReference != null) {
                Activity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        Tracer.record(ActivityStack.class, "finishAllActivity", "()V", startTime);
    }
}
