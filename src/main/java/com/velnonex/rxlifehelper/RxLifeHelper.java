/*
 * Builds LifeTransformers whose Binder ends a subscription on a lifecycle event, on a view's
 * detach, or when its tag is disposed. Lifecycle and view listeners are registered and removed
 * through onMain because both APIs belong to the main thread. Tagged Disposables live in a static
 * map shared across threads and guarded by synchronizing on it. Each binder returns the undo step
 * that LifeTransformer runs when the stream ends.
 */
package com.velnonex.rxlifehelper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Ends Rx streams with a lifecycle event, a view's detach, or a newer stream under the same tag.
 */
public class RxLifeHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Maps each tag to the live subscriptions bound under it; entries leave as streams end or when
     * disposeTag takes the whole list, and access happens only inside synchronized (TAGGED).
     */
    private static final Map<String, List<Disposable>> TAGGED = new HashMap<>();

    /** Until owner reaches event; a null owner binds nothing. */
    public static <T> LifeTransformer<T> bindUntilEvent(LifecycleOwner owner, Lifecycle.Event event) {
        if (owner == null) return new LifeTransformer<>(null);
        return new LifeTransformer<>(d -> {
            LifecycleEventObserver observer = (source, e) -> {
                // Only the matching event disposes; other events are ignored.
                if (e == event) d.dispose();
            };
            onMain(() -> {
                // Checked on the main thread at registration: an observer added to a destroyed
                // lifecycle would get no events, so such a stream is ended at once.
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) d.dispose();
                else owner.getLifecycle().addObserver(observer);
            });
            // The undo step also removes the observer on the main thread.
            return () -> onMain(() -> owner.getLifecycle().removeObserver(observer));
        });
    }

    /** Until view is detached from its window; a null view binds nothing. */
    public static <T> LifeTransformer<T> bindUntilViewDetach(View view) {
        if (view == null) return new LifeTransformer<>(null);
        return new LifeTransformer<>(d -> {
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View v) {
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View v) {
                    // Attach callbacks are ignored; only the detach ends the stream.
                    d.dispose();
                }
            };
            onMain(() -> view.addOnAttachStateChangeListener(listener));
            return () -> onMain(() -> view.removeOnAttachStateChangeListener(listener));
        });
    }

    /** Until the next disposeTag(tag) call. */
    public static <T> LifeTransformer<T> bindFilterTag(String tag) {
        return new LifeTransformer<>(d -> {
            synchronized (TAGGED) {
                List<Disposable> list = TAGGED.get(tag);
                // The first binding for a tag creates its list, and one tag may hold many streams.
                if (list == null) TAGGED.put(tag, list = new ArrayList<>());
                list.add(d);
            }
            return () -> {
                synchronized (TAGGED) {
                    List<Disposable> list = TAGGED.get(tag);
                    // The stream ended on its own, so it leaves the list and is not disposed again
                    // later.
                    if (list != null) list.remove(d);
                }
            };
        });
    }

    /** Like bindFilterTag; with disposePrevious the streams already under tag end first. */
    public static <T> LifeTransformer<T> bindFilterTag(String tag, boolean disposePrevious) {
        // Runs before the new binding is made, so the stream being built is not among those ended.
        if (disposePrevious) disposeTag(tag);
        return bindFilterTag(tag);
    }

    /** Ends every stream bound to tag. */
    public static void disposeTag(String tag) {
        List<Disposable> list;
        synchronized (TAGGED) {
            // The list leaves the map before disposing, and the disposing happens outside the
            // lock. Each dispose runs the unbind above, which then finds no list or a newer one
            // under tag, so it cannot modify the list being iterated here.
            list = TAGGED.remove(tag);
        }
        if (list != null) {
            for (Disposable d : list) d.dispose();
        }
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
