/*
 * Runs runtime permission requests through a headless fragment attached to the activity, so
 * results arrive in a callback rather than in the activity's own handler. requestPermissions2
 * answers at once when everything is already granted. Otherwise it reuses the fragment found by
 * its tag or adds a new one, which queues the callback and issues the request. The fragment keeps
 * each callback until that callback returns true from onBack, and it removes itself once none
 * remain.
 */
package com.braletor.vakie.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PermissionUtils {

    private static String FRAGMENT_TAG = PermissionFragment.class.getName();
    public static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * When all permissions are granted, the callback runs synchronously with PERMISSION_GRANTED
     * for each permission and no activity is needed; a null act with missing permissions returns
     * without any callback.
     */
    public static void requestPermissions2(FragmentActivity act, final int requestCode, final String[] permissions, final PermissionFragment.PermissionCallback callback) {
        if (PermissionUtils.hasPermissions(ApplicationHolder.getApplication(), permissions)) {

            int[] grandResults = new int[permissions.length];
            for (int i = 0; i < grandResults.length; i++) {
                grandResults[i] = PackageManager.PERMISSION_GRANTED;
            }

            callback.onBack(requestCode, permissions, grandResults);
            return;
        }

        if (act == null) {
            return;
        }

        final FragmentManager manager = act.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            final PermissionFragment tempFragment = new PermissionFragment();
            // The add is posted to the decor view and commit is asynchronous, so the new fragment
            // has no host yet when requestWithCallback runs and takes its wait-for-resume path.
            act.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    manager.beginTransaction().add(tempFragment, FRAGMENT_TAG).commit();
                    tempFragment.requestWithCallback(permissions, requestCode, callback);
                }
            });
        } else {
            fragment.requestWithCallback(permissions, requestCode, callback);
        }
    }


    /**
     * An empty array has nothing that can fail and returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {

        for (String per : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionFragment extends Fragment {

        /**
         * Copy-on-write storage lets onRequestPermissionsResult iterate while results are
         * collected and removed afterwards.
         */
        CopyOnWriteArrayList<PermissionCallback> callbacks = new CopyOnWriteArrayList<>();

        public interface PermissionCallback {
            boolean onBack(int requestCode, String[] permissions, int[] grantResults);
        }

        /**
         * Duplicates are skipped, so the same callback object is called once per result even if it
         * is registered twice.
         */
        public void addCallback(PermissionCallback callback) {
            if (callbacks.contains(callback)) {
                return;
            }

            callbacks.add(callback);
        }

        @Override
        public void onDestroy() {
            callbacks.clear();
            super.onDestroy();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<PermissionCallback> list = new ArrayList<>();
            for (PermissionCallback callback : callbacks) {
                if (callback == null) {
                    continue;
                }
                // A callback that returns true is done and gets removed; one that returns false
                // stays and also receives later results, whatever their request code.
                if (callback.onBack(requestCode, permissions, grantResults)) {
                    list.add(callback);
                }
            }
            callbacks.removeAll(list);

            // Once no callbacks remain, the fragment removes itself; an IllegalStateException from
            // the commit, for example after state has been saved, is swallowed and the fragment
            // stays attached.
            if (callbacks.isEmpty()) {
                if (getFragmentManager() != null) {
                    try {
                        getFragmentManager().beginTransaction().remove(this).commit();
                    } catch (IllegalStateException e) {
                    }
                }
            }
        }

        void requestWithCallback(String[] permissions, int requestCode, PermissionCallback callback) {
            // The callback is registered before the request so it is in place when the result
            // arrives.
            addCallback(callback);
            if (getHost() == null) {
                // Not attached yet: request once the fragment resumes
                getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    void onResume() {
                        PermissionFragment.this.requestPermissions(permissions, requestCode);
                        // The observer removes itself so later resumes don't repeat the request.
                        PermissionFragment.this.getLifecycle().removeObserver(this);
                    }
                });
            } else {
                PermissionFragment.this.requestPermissions(permissions, requestCode);
            }
        }

    }
}
