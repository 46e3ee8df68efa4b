/*
 * Static wrappers that look up AppService through BizServiceManager on every call and give a
 * fallback when none is registered. The boolean methods return false, getSettingUpInfo and getFrom
 * return null, observeMediaSourceVideoUrl returns an error Observable carrying
 * IllegalStateException, and goGalleryByTemplateProductId does nothing. Callers need no null
 * checks, but a false result cannot be told apart from a missing service.
 */
package com.braletor.vakie.router.app;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

import com.braletor.vakie.bean.AppConfig;
import com.braletor.vakie.router.BizServiceManager;

import java.util.concurrent.Callable;

/**
 * 应用层服务辅助类
 */
public class AppServiceHelper {

    public static boolean goHome(FragmentActivity activity) {
        AppService service = BizServiceManager.getService(AppService.class);

        return service != null && service.goHome(activity);
    }

    public static boolean goGallery(FragmentActivity activity, Object info) {
        AppService service = BizServiceManager.getService(AppService.class);

        // False both when the service is missing and after a successful open, since
        // AppServiceImpl.goGallery returns false.
        return service != null && service.goGallery(activity, info);
    }

    public static boolean isQa() {
        AppService service = BizServiceManager.getService(AppService.class);

        return service != null && service.isQa();
    }

    public static AppConfig getSettingUpInfo() {
        AppService service = BizServiceManager.getService(AppService.class);

        return service != null ? service.getSettingUpInfo() : null;
    }

    public static String getFrom() {
        AppService service = BizServiceManager.getService(AppService.class);

        return service != null ? service.getFrom() : null;
    }

    public static boolean isHd1080() {
        AppService service = BizServiceManager.getService(AppService.class);

        return service != null ? service.isHd1080() : false;
    }

    public static Observable<String> observeMediaSourceVideoUrl(TextView textView) {
        AppService service = BizServiceManager.getService(AppService.class);

        return service != null ?
                service.observeMediaSourceVideoUrl(textView) : Observable.error((Callable<Throwable>) () -> new IllegalStateException());
    }

    public static void goGalleryByTemplateProductId(FragmentActivity activity, String templateProductId, String eventCode) {
        AppService service = BizServiceManager.getService(AppService.class);

        if (service != null) {
            service.goGalleryByTemplateProductId(activity, templateProductId, eventCode);
        }
    }
}
