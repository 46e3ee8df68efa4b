/*
 * Forwards navigation, gallery, configuration and media-URL requests to an AppService and returns
 * a fixed fallback when none is registered: false, null, a failing Observable, or no action. Every
 * method takes a start timestamp on entry and hands it to Tracer.onMethodExit on each return path.
 * Any new early return therefore needs its own trace call, or that path goes unrecorded. No call
 * order is required because the class holds no state.
 */
package com.braletor.vakie.router.app;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

import com.braletor.vakie.bean.AppConfig;
import com.braletor.vakie.router.BizServiceManager;
import com.velnonex.trace.Tracer;

import java.util.concurrent.Callable;

/**
 * Static facade over AppService. Each call looks the service up again through BizServiceManager, and
 * nothing is cached in this class.
 */
public class AppRouter {
    public AppRouter() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.onMethodExit(AppRouter.class, "<init>", "()V", currentTimeMillis);
    }

    /**
     * Returns the service's answer, or false when no AppService is registered, so false can mean
     * either refused or unavailable. galleryParams is passed through untyped.
     */
    public static boolean goGallery(FragmentActivity activity, Object galleryParams) {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            boolean goGallery = appService.goGallery(activity, galleryParams);
            Tracer.onMethodExit(AppRouter.class, "goGallery", "(LFragmentActivity;LObject;)Z", currentTimeMillis);
            return goGallery;
        }

        Tracer.onMethodExit(AppRouter.class, "goGallery", "(LFragmentActivity;LObject;)Z", currentTimeMillis);
        return false;
    }

    /**
     * Yields false both when the service declines and when no service is registered.
     */
    public static boolean goHome(FragmentActivity fromActivity) {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            boolean goHome = appService.goHome(fromActivity);
            Tracer.onMethodExit(AppRouter.class, "goHome", "(LFragmentActivity;)Z", currentTimeMillis);
            return goHome;
        }

        Tracer.onMethodExit(AppRouter.class, "goHome", "(LFragmentActivity;)Z", currentTimeMillis);
        return false;
    }

    /**
     * With no AppService registered this reports false, so an unregistered build is treated as
     * non-QA.
     */
    public static boolean isQa() {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            boolean qa = appService.isQa();
            Tracer.onMethodExit(AppRouter.class, "isQa", "()Z", currentTimeMillis);
            return qa;
        }

        Tracer.onMethodExit(AppRouter.class, "isQa", "()Z", currentTimeMillis);
        return false;
    }

    /**
     * Callers must handle null, which is returned whenever no AppService is registered.
     */
    public static AppConfig getSettingUpInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            AppConfig settingUpInfo = appService.getSettingUpInfo();
            Tracer.onMethodExit(AppRouter.class, "getSettingUpInfo", "()LVakieConfigData;", currentTimeMillis);
            return settingUpInfo;
        }

        Tracer.onMethodExit(AppRouter.class, "getSettingUpInfo", "()LVakieConfigData;", currentTimeMillis);
        return null;
    }

    /**
     * Returns null rather than an empty string when the service is absent.
     */
    public static String getFrom() {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            String from = appService.getFrom();
            Tracer.onMethodExit(AppRouter.class, "getFrom", "()LString;", currentTimeMillis);
            return from;
        }

        Tracer.onMethodExit(AppRouter.class, "getFrom", "()LString;", currentTimeMillis);
        return null;
    }

    /**
     * Falls back to false when no service is registered.
     */
    public static boolean isHd1080() {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            boolean hd1080 = appService.isHd1080();
            Tracer.onMethodExit(AppRouter.class, "isHd1080", "()Z", currentTimeMillis);
            return hd1080;
        }

        Tracer.onMethodExit(AppRouter.class, "isHd1080", "()Z", currentTimeMillis);
        return false;
    }

    /**
     * Unlike the other lookups, the no-service case returns an Observable and not null, so callers
     * can chain operators without a null check.
     */
    public static Observable<String> observeMediaSourceVideoUrl(TextView view) {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            Observable<String> videoUrl = appService.observeMediaSourceVideoUrl(view);
            Tracer.onMethodExit(AppRouter.class, "observeMediaSource", "(LTextView;)LObservable;", currentTimeMillis);
            return videoUrl;
        }

        // The Callable form builds a new IllegalStateException for each subscriber, so the error
        // surfaces in onError on subscription rather than being thrown here.
        Observable<String> error = Observable.error((Callable<Throwable>) IllegalStateException::new);
        Tracer.onMethodExit(AppRouter.class, "observeMediaSource", "(LTextView;)LObservable;", currentTimeMillis);
        return error;
    }

    /**
     * Does nothing when no service is registered, and gives the caller no sign that navigation did
     * not happen.
     */
    public static void goGalleryByTemplateProductId(
            FragmentActivity activity, String resourceId, String type
    ) {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            appService.goGalleryByTemplateProductId(activity, resourceId, type);
        }
        Tracer.onMethodExit(AppRouter.class, "goGalleryByTemplateProductId", "(LFragmentActivity;LString;LString;)V",
                currentTimeMillis);
    }

    /**
     * The route string is forwarded unchanged; without a registered service the request is
     * silently dropped.
     */
    public static void startPage(String route) {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            appService.startPage(route);
        }
        Tracer.onMethodExit(AppRouter.class, "startPage", "(LString;)V", currentTimeMillis);
    }

    /**
     * With no AppService registered the preview request is ignored, and the exit is still traced.
     */
    public static void goVideoPreview(String type, String path) {
        long currentTimeMillis = System.currentTimeMillis();
        AppService appService = BizServiceManager.getService(AppService.class);
        if (appService != null) {
            appService.goVideoPreview(type, path);
        }
        Tracer.onMethodExit(AppRouter.class, "goVideoPreview", "(LString;LString;)V", currentTimeMillis);
    }
}
