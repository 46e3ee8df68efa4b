/*
 * Implements AppService as the ARouter provider at /app_service/router, so callers reach these
 * app-level actions by interface through BizServiceManager. Navigation goes to TemplateGallery,
 * and lookups read singletons such as VersionUpdateManager, ExportResolutionManager and
 * BaseApplication. goGalleryByTemplateProductId fetches a template over Retrofit before opening
 * the gallery on the main thread, and goVideoPreview reads a saved ProjectMine row from the
 * GreenDAO database. The class keeps no state of its own.
 */
package com.braletor.vakie.router;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.braletor.plugin.retrofit.RetrofitClient;
import com.braletor.vakie.PageNameResolver;
import com.braletor.vakie.api.TemplateApi;
import com.braletor.vakie.base.BaseApplication;
import com.braletor.vakie.bean.ApiResponse;
import com.braletor.vakie.bean.AppConfig;
import com.braletor.vakie.bean.ProjectMine;
import com.braletor.vakie.bean.TemplateInfo;
import com.braletor.vakie.database.GreenDaoHelper;
import com.braletor.vakie.database.ProjectMineDao;
import com.braletor.vakie.slideshow.MediaSourceManager;
import com.braletor.vakie.router.app.AppService;
import com.braletor.vakie.setting.ExportResolutionManager;
import com.braletor.vakie.ui.activity.PreviewDialogHost;
import com.braletor.vakie.ui.home.HomeListFragment;
import com.braletor.vakie.ui.repository.VideoRepository;
import com.braletor.vakie.utils.ApplicationHolder;
import com.braletor.vakie.utils.observer.DefaultSingleObserver;
import com.braletor.vakie.widget.VersionUpdateManager;

import org.json.JSONObject;

@Route(path = "/app_service/router")
public class AppServiceImpl implements AppService {
    @Override
    public boolean goHome(FragmentActivity activity) {
        TemplateGallery.Companion.openMainActivity(activity);
        return true;
    }

    @Override
    public boolean goGallery(FragmentActivity activity, Object info) {
        // info must be a TemplateInfo; any other non-null type throws ClassCastException here.
        TemplateGallery.Companion.openGallery(activity, (TemplateInfo)info, null, null);
        // The result is false after the gallery opens, unlike goHome, so
        // AppServiceHelper.goGallery yields false as well.
        return false;
    }

    @Override
    public AppConfig getSettingUpInfo() {
        ApiResponse<AppConfig> response = VersionUpdateManager.INSTANCE.getUpdateData();
        // A null response gives null; otherwise the data inside the response is returned.
        if(response != null)
        {
            return response.getData();
        }
        return null;
    }

    @Override
    public Activity getCurResumeAct() {
        return BaseApplication.getCurrentActivity();
    }

    @Override
    public Fragment providerTemplateFrg(FragmentActivity activity) {
        return new HomeListFragment();
    }

    @Override
    public String getFrom() {
        return PageNameResolver.getCurrentPageName();
    }

    @Override
    public boolean isQa() {
        // Always false here, so PlatformHttpInit takes the SdkInitializer domain whenever this
        // class is the registered AppService.
        return false;
    }

    @Override
    public boolean isHd1080() {
        return ExportResolutionManager.INSTANCE.isResolution1080Enabled();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public Observable<String> observeMediaSourceVideoUrl(View view) {
        // Each Boolean that whenReady emits is turned into either one URL or an error.
        return MediaSourceManager.whenReady(view).flatMap(isMaterial -> {
            // Only a campaign whose text contains "2003" together with a true flag gives a URL;
            // every other case emits IllegalStateException, which ends the stream for the
            // subscriber.
            if (String.valueOf(MediaSourceManager.campaign).contains("2003"))
            {
                // new JSONObject throws JSONException when sourceChannel is not valid JSON; thrown
                // inside flatMap, it reaches the subscriber as an error. A missing videoUrl key
                // gives an empty string from optString.
                JSONObject jSONObject = new JSONObject(MediaSourceManager.sourceChannel);
                if (isMaterial) {
                    return Observable.just(jSONObject.optString("videoUrl"));
                }
            }
            return Observable.error(new IllegalStateException());
        });
    }

    @Override
    public void goGalleryByTemplateProductId(FragmentActivity activity, String templateProductId, String eventCode) {
        // The request runs inside flatMap on the Single of the API, and the result is delivered on
        // the main thread before openGallery uses the activity; errors are left to
        // DefaultSingleObserver's default handling.
        RetrofitClient.createSingleService(TemplateApi.class)
                .flatMap(api -> api.getTemplateByProductId(templateProductId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSingleObserver<ApiResponse<TemplateInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<TemplateInfo> apiResponse) {
                        TemplateGallery.Companion.openGallery(activity, apiResponse.getData(), eventCode, true);
                    }
                });
    }

    @Override
    public boolean goDetailPage(FragmentActivity activity, Long projectDraftId, Exception exception) {
        // Opens nothing and returns true for any draft id and exception.
        return true;
    }

    /** Todo code 2000: the kept work whose intId is videoPrimaryId plays in PreviewDialogHost; with no such work nothing opens. */
    @Override
    public void goVideoPreview(String videoPrimaryId, String templateId) {
        ProjectMineDao dao = GreenDaoHelper.get(ApplicationHolder.getApplication()).getSession().getProjectMineDao();
        // limit(1) means unique() sees at most one row even when several share the id; null means
        // no match.
        ProjectMine it = dao.queryBuilder().where(ProjectMineDao.Properties.IntId.eq(videoPrimaryId)).limit(1).unique();
        if (it != null) {
            // The preview is started with the application context, not an activity.
            PreviewDialogHost.start(ApplicationHolder.getApplication(), VideoRepository.toBean(it));
        }
    }
}
