/*
 * Application startup that runs only in the app's main process and splits work between immediate
 * setup and setup deferred until the main thread is idle. Android calls attachBaseContext before
 * onCreate, so the process check and startup config there happen first. onCreate then sets global
 * holders, logging, routing and in-app-purchase restore, and installs an RxJava error handler. It
 * queues initOnIdle for the main looper's first idle moment, registers a resumed-activity tracker,
 * and interrupts a watchdog thread from the io scheduler. The only shared mutable state is the
 * static weak reference that the lifecycle callback writes and getCurrentActivity reads.
 */
package com.braletor.vakie.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDexApplication;

import com.braletor.vakie.billing.AppsFlyerInit;
import com.braletor.vakie.startup.StartupConfig;
import com.braletor.vakie.export.ExportObservable2;
import com.braletor.vakie.event.EventReporter;
import com.braletor.vakie.init.AppInit;
import com.braletor.vakie.init.AnalyticsInit;
import com.braletor.vakie.init.PlatformHttpInit;
import com.braletor.vakie.push.PushManager;
import com.braletor.vakie.router.iap.IapLauncher;
import com.braletor.vakie.slideshow.MediaSourceManager;
import com.braletor.vakie.utils.ApplicationHolder;
import com.braletor.vakie.utils.FlagPrefs;
import com.braletor.vakie.utils.Logger;
import com.braletor.vakie.utils.ProcessUtils;
import com.dordeno.mobile.component.utils.AppHolder;
import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // isMainProcess relies on checkMainProcess having run in attachBaseContext; secondary
        // processes skip every step below.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        AppHolder.init(this);
        ApplicationHolder.setApplication(this);
        Logger.init(false, "Vakie");
        initArouter();
        IapLauncher.INSTANCE.restore((FragmentActivity) null, (Function1) null);
        // Replaces RxJava's default handler, which would otherwise report undeliverable errors to
        // the thread's uncaught-exception handler; here every such error is dropped.
        RxJavaPlugins.setErrorHandler(BaseApplication::ignoreError);
        // Returning false from initOnIdle removes the idle handler, so the deferred init runs
        // exactly once.
        Looper.myQueue().addIdleHandler(this::initOnIdle);
        registerActivityTracker();
        scheduleFinalizerStop();
    }

    private static void ignoreError(Throwable throwable) throws Exception {
    }

    private boolean initOnIdle() {
        AppsFlyerInit.initAppsFlyer(this);
        PlatformHttpInit.initPlatform(this);
        MediaSourceManager.initMediaSource(this);
        AnalyticsInit.init(this);
        PushManager.initPushClient(this);
        AppInit.register();
        String userType;
        if(FlagPrefs.getFlag("isUserFistLoad",true)){
            userType= "新用户";
        }else {
            userType="老用户";
        }
        FlagPrefs.setFlag("isUserFistLoad",false);
        EventReporter.INSTANCE.reportUserStatus(userType);
        ExportObservable2.init();
        return false;
    }

    private void scheduleFinalizerStop() {
        Schedulers.io().scheduleDirect(BaseApplication::stopFinalizerWatchdog);
    }

    /**
     * Scans every live thread's name and interrupts only the first match, then logs the elapsed
     * milliseconds; any failure is printed and ignored. Running on the io scheduler keeps the
     * thread scan off the main thread.
     */
    private static void stopFinalizerWatchdog() {
        long time = System.currentTimeMillis();
        try {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                if (thread.getName().equals("FinalizerWatchdogDaemon")) {
                    thread.interrupt();
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Logger.error("stopFinalizerThread    " + (System.currentTimeMillis() - time));
    }

    private void initArouter() {
        ARouter.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, because onCreate and the check below both read its
        // result.
        ProcessUtils.checkMainProcess(base);
        if (ProcessUtils.isMainProcess()) {
            StartupConfig.init(this, false);
        }
    }

    /**
     * Null until the first activity resumes; the weak reference lets a finished activity be
     * collected.
     */
    private static WeakReference<Activity> currentActivity;

    /**
     * Returns null both before any resume and after the referenced activity has been garbage
     * collected.
     */
    public static Activity getCurrentActivity() {
        if (currentActivity == null) {
            return null;
        } else {
            return currentActivity.get();
        }
    }

    private void registerActivityTracker() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only resume updates the reference; pause, stop and destroy leave it in place, so
                // it can point at an activity that is no longer in front.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }
}
