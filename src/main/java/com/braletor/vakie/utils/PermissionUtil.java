/*
 * Requests Android runtime permissions from an activity and delivers the outcome to a callback,
 * using a headless fragment to receive the system result. requestPermissions answers at once when
 * every permission is already granted. Otherwise it finds the fragment by its tag or creates and
 * adds one, then hands it the permissions, request code and callback. The fragment keeps a list of
 * callbacks, passes every result to each of them, drops those that report being done, and removes
 * itself once none are left. Callbacks live only as long as the fragment, since onDestroy clears
 * them.
 */
package com.braletor.vakie.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velnonex.trace.Tracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class PermissionUtil {
    /**
     * The fragment's class name serves as its tag, so a later call finds the fragment already
     * added to the same activity.
     */
    private static String fragmentTag;
    public static String[] storagePermissions;

    static {
        long currentTimeMillis = System.currentTimeMillis();
        fragmentTag = PermissionFragment.class.getName();
        storagePermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        Tracer.record(PermissionUtil.class, "<clinit>", "()V", currentTimeMillis);
    }

    public PermissionUtil() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(PermissionUtil.class, "<init>", "()V", currentTimeMillis);
    }

    public static void requestPermissions(final FragmentActivity fragmentActivity, final int i, final String[] strArr, final PermissionFragment.OnRequestPermissionsResult onRequestPermissionsResult) {
        long currentTimeMillis = System.currentTimeMillis();
        // The check uses the application context, so it runs even when fragmentActivity is null.
        // On success every entry is reported as 0, which is PackageManager.PERMISSION_GRANTED, and
        // no prompt is shown.
        if (isPermissionOk(ApplicationHolder.getApplication(), strArr)) {
            int length = strArr.length;
            int[] iArr = new int[length];
            for (int i2 = 0; i2 < length; i2++) {
                iArr[i2] = 0;
            }
            onRequestPermissionsResult.onBack(i, strArr, iArr);
            Tracer.record(PermissionUtil.class, "requestPermissions",
                    "(LFragmentActivity;I[LString;LPermissionUtil$PermissionFragment$OnRequestPermissionsResult;)V",
                    currentTimeMillis);
            return;
        }
        // With permissions missing and no activity, the call returns without ever invoking the
        // callback.
        if (fragmentActivity == null) {
            Tracer.record(PermissionUtil.class, "requestPermissions",
                    "(LFragmentActivity;I[LString;LPermissionUtil$PermissionFragment$OnRequestPermissionsResult;)V",
                    currentTimeMillis);
            return;
        }
        final FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        PermissionFragment permissionFragment = (PermissionFragment) supportFragmentManager.findFragmentByTag(fragmentTag);
        if (permissionFragment == null) {
            final PermissionFragment permissionFragment2 = new PermissionFragment();
            // The new fragment is added from a posted task; since commit is asynchronous, it has
            // no host yet when requestPermissionsOnResume runs, so the request waits for its
            // resume.
            fragmentActivity.getWindow().getDecorView().post(new Runnable() {
                {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    Tracer.record(getClass(), "<init>",
                            "(LFragmentManager;LPermissionUtil$PermissionFragment;[LString;ILPermissionUtil$PermissionFragment$OnRequestPermissionsResult;)V",
                            currentTimeMillis1);
                }

                @Override
                public void run() {
                    long currentTimeMillis1 = System.currentTimeMillis();
                    supportFragmentManager.beginTransaction().add(permissionFragment2, fragmentTag).commit();
                    permissionFragment2.requestPermissionsOnResume(strArr, i, onRequestPermissionsResult);
                    Tracer.record(getClass(), "run", "()V", currentTimeMillis1);
                }
            });
        } else {
            // An existing fragment just gets the new callback registered and a fresh request sent.
            permissionFragment.requestPermissionsOnResume(strArr, i, onRequestPermissionsResult);
        }
        Tracer.record(PermissionUtil.class, "requestPermissions",
                "(LFragmentActivity;I[LString;LPermissionUtil$PermissionFragment$OnRequestPermissionsResult;)V",
                currentTimeMillis);
    }

    /**
     * Returns false at the first permission whose check is not 0 (granted); an empty array returns
     * true.
     */
    public static boolean isPermissionOk(Context context, String[] strArr) {
        long currentTimeMillis = System.currentTimeMillis();
        for (String str : strArr) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, str) != 0) {
                Tracer.record(PermissionUtil.class, "isPermissionOk", "(LContext;[LString;)Z", currentTimeMillis);
                return false;
            }
        }
        Tracer.record(PermissionUtil.class, "isPermissionOk", "(LContext;[LString;)Z", currentTimeMillis);
        return true;
    }

    public static class PermissionFragment extends Fragment {
        /**
         * Copy-on-write list: a callback that adds another during onBack does not disturb the
         * loop, as the iterator walks a snapshot.
         */
        CopyOnWriteArrayList<OnRequestPermissionsResult> callbacks = new CopyOnWriteArrayList<>();

        public PermissionFragment() {
            super();
            long currentTimeMillis = System.currentTimeMillis();
            Tracer.record(PermissionFragment.class, "<init>", "()V", currentTimeMillis);
        }

        /**
         * onBack's return value is ignored on the already-granted path in requestPermissions; only
         * the fragment acts on it.
         */
        public interface OnRequestPermissionsResult {
            boolean onBack(int i, String[] strArr, int[] iArr);
        }

        @Override
        public void onDestroy() {
            long currentTimeMillis = System.currentTimeMillis();
            // Clearing here means callbacks still waiting when the fragment is destroyed never
            // receive a result.
            this.callbacks.clear();
            super.onDestroy();
            Tracer.record(PermissionFragment.class, "onDestroy", "()V", currentTimeMillis);
        }

        @Override
        public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
            long currentTimeMillis = System.currentTimeMillis();
            // Every callback gets every result, whatever its request code; those returning false
            // stay registered for later results.
            ArrayList arrayList = new ArrayList();
            Iterator<OnRequestPermissionsResult> it = this.callbacks.iterator();
            while (it.hasNext()) {
                OnRequestPermissionsResult next = it.next();
                // A callback returning true is done and gets removed
                if (next != null && next.onBack(i, strArr, iArr)) {
                    arrayList.add(next);
                }
            }
            this.callbacks.removeAll(arrayList);
            // Once no callbacks remain the fragment removes itself. An IllegalStateException,
            // which commit throws after the activity has saved its state, is ignored and the
            // fragment stays.
            if (this.callbacks.isEmpty() && getFragmentManager() != null) {
                try {
                    getFragmentManager().beginTransaction().remove(this).commit();
                } catch (IllegalStateException unused) {
                }
            }
            Tracer.record(PermissionFragment.class, "onRequestPermissionsResult", "(I[LString;[I)V", currentTimeMillis);
        }

        void requestPermissionsOnResume(final String[] strArr, final int i, OnRequestPermissionsResult onRequestPermissionsResult) {
            long currentTimeMillis = System.currentTimeMillis();
            // The callback is registered before the request goes out, so the result cannot arrive
            // with no listener.
            addCallBack(onRequestPermissionsResult);
            if (getHost() == null) {
                // Not attached yet: ask once the fragment is resumed
                getLifecycle().addObserver(new androidx.lifecycle.LifecycleObserver() {
                    {
                        long currentTimeMillis1 = System.currentTimeMillis();
                        Tracer.record(getClass(), "<init>", "(LPermissionUtil$PermissionFragment;[LString;I)V",
                                currentTimeMillis1);
                    }

                    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
                    void onResume() {
                        long currentTimeMillis1 = System.currentTimeMillis();
                        PermissionFragment.this.requestPermissions(strArr, i);
                        // The observer removes itself after the first resume, so later resumes do
                        // not ask again.
                        PermissionFragment.this.getLifecycle().removeObserver(this);
                        Tracer.record(getClass(), "onResume", "()V", currentTimeMillis1);
                    }
                });
            } else {
                // Already attached: the request goes out at once through
                // Fragment.requestPermissions, whose result comes back to
                // onRequestPermissionsResult.
                requestPermissions(strArr, i);
            }
            Tracer.record(PermissionFragment.class, "requestPermissions",
                    "([LString;ILPermissionUtil$PermissionFragment$OnRequestPermissionsResult;)V", currentTimeMillis);
        }

        public void addCallBack(OnRequestPermissionsResult onRequestPermissionsResult) {
            long currentTimeMillis = System.currentTimeMillis();
            // Callbacks are deduplicated by equals, so passing the same instance twice registers
            // it once and it is told of each result once.
            if (this.callbacks.contains(onRequestPermissionsResult)) {
                Tracer.record(PermissionFragment.class, "addCallBack",
                        "(LPermissionUtil$PermissionFragment$OnRequestPermissionsResult;)V", currentTimeMillis);
                return;
            }
            this.callbacks.add(onRequestPermissionsResult);
            Tracer.record(PermissionFragment.class, "addCallBack",
                    "(LPermissionUtil$PermissionFragment$OnRequestPermissionsResult;)V", currentTimeMillis);
        }
    }
}
