/*
 * Interface for app-level actions that other modules reach through ARouter: as an IProvider it is
 * resolved by BizServiceManager, and AppServiceHelper wraps several of its calls with fallbacks
 * for when no implementation is registered. AppServiceImpl implements every method except
 * startPage, whose default passes the route to HybridPageLauncher.
 */
package com.braletor.vakie.router.app;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.braletor.vakie.bean.AppConfig;
import com.braletor.vakie.h5.HybridPageLauncher;

/**
 * 应用层服务管理
 */
public interface AppService extends IProvider {
    boolean goHome(FragmentActivity activity);

    boolean goGallery(FragmentActivity activity, Object info);

    boolean isQa();

    AppConfig getSettingUpInfo();

    Activity getCurResumeAct();

    Fragment providerTemplateFrg(FragmentActivity act);

    String getFrom();

    boolean isHd1080();

    Observable<String> observeMediaSourceVideoUrl(View textView);

    void goGalleryByTemplateProductId(FragmentActivity activity, String templateProductId, String eventCode);

    boolean goDetailPage(FragmentActivity cxt, Long projectDraftId, Exception e);

    /** Opens the page at route (an H5 url) in the app's web container. */
    default void startPage(String route) {
        HybridPageLauncher.openUrl(route);
    }

    void goVideoPreview(String videoPrimaryId, String templateId);


}
