/*
 * Runs the device login. It obtains a persisted random device identifier and the region id, passes
 * both to DeviceFacade.init, and handles the SDK's callbacks. The success callback forwards
 * analytics events. The error callback updates the reporting account with the device duid,
 * notifies registered observers for types 1 and 2, then reloads remote app configuration.
 * Observers live in one static registry shared by registerObserver and the callback, and they only
 * see notifications fired after they were added.
 */
package com.braletor.vakie.device.id;

import android.util.Log;

import com.braletor.vakie.router.analytics.EventReporter;
import com.braletor.vakie.router.device.DeviceChangeObserver;
import com.braletor.vakie.utils.AppInfo;
import com.dordeno.mobile.component.utils.AppHolder;
import com.dordeno.mobile.component.utils.language.LanguageUtils;
import com.dordeno.mobile.component.utils.runtime.AppRuntime;
import com.dordeno.mobile.platform.device.DeviceFacade;
import com.dordeno.mobile.platform.device.DeviceLoginCallback;
import com.dordeno.mobile.platform.support.AppConfigCallback;
import com.dordeno.mobile.platform.support.AppConfigManager;
import com.dordeno.jallarix.common.LogUtilsV2;
import com.velnonex.trace.Tracer;

import java.util.HashMap;

public class DeviceLoginManager {

    public static final String TAG = DeviceLoginManager.class.getSimpleName();
    /**
     * Static, so observers registered before or after startDeviceLogin share one list with the
     * login callback.
     */
    private static ObserverRegistry observers = new ObserverRegistry();

    static {
        long startTime = System.currentTimeMillis();
        Tracer.record(DeviceLoginManager.class, "<clinit>", "()V", startTime);
    }

    public DeviceLoginManager() {
        long startTime = System.currentTimeMillis();
        Tracer.record(DeviceLoginManager.class, "<init>", "()V", startTime);
    }

    public static void startDeviceLogin() {
        long startTime = System.currentTimeMillis();
        // Always the type-2 identifier, "[A2]" plus a random UUID. It is generated once, then read
        // back from preferences or the in-memory cache.
        final String app_oudid = OpenUdidHelper.getOpenUdidV2(AppHolder.getApplication());
        // The zone is read once here and handed to DeviceFacade.init: the region AppInfo detects
        // from the SIM or locale.
        String zone = AppInfo.getInstance().getRegionId();
        Log.e(TAG,"ZONE = " + zone);

        // device 登陆
        DeviceFacade.init(zone, app_oudid, new DeviceLoginCallback() {
            {
                long initTime = System.currentTimeMillis();
                Tracer.record(getClass(), "<init>", "()V", initTime);
            }

            /**
             * 转发 SDK 上报的统计事件
             */
            @Override
            public void onSuccess(String nativeID, HashMap<String, String> list) {
                long reportTime = System.currentTimeMillis();
                EventReporter.reportKVEvent(nativeID,list);
                Tracer.record(getClass(), "onReport", "(LString;LHashMap;)V", reportTime);
            }

            @Override
            public void onError(int deviceLoginType) {
                // The account update and config reload run for every type, while observers hear
                // only types 1 and 2; any other value skips notification. Observers run
                // synchronously on the thread delivering this callback, before the config reload
                // starts.
                long resultTime = System.currentTimeMillis();
                Log.e(TAG, "deviceLoginType = " +deviceLoginType);
                EventReporter.updateAccount(null, DeviceFacade.getDeviceUserInfo().duid);
                switch (deviceLoginType){
                    case 1:
                        observers.notifyObservers(deviceLoginType);
                        break;
                    case 2:
                        observers.notifyObservers(deviceLoginType);
                        break;
                }

                // 刷新配置
                AppConfigManager.load(AppInfo.getInstance().getCountry(), LanguageUtils.getAppLanguage(), AppRuntime.isOpenState(1), new AppConfigCallback() {
                    {
                        long initTime = System.currentTimeMillis();
                        Tracer.record(getClass(), "<init>", "(LDeviceProxy$1;)V", initTime);
                    }

                    @Override
                    public void onResult(int result) {
                        long refreshTime = System.currentTimeMillis();
                        LogUtilsV2.d("onRefresh=" + "type" + result + "," + AppConfigManager.getAppConfig());
                        Tracer.record(getClass(), "onRefresh", "(I)V", refreshTime);
                    }
                });
                Tracer.record(getClass(), "onResult", "(I)V", resultTime);
            }
        });
        Tracer.record(DeviceLoginManager.class, "init", "()V", startTime);
    }

    public static void registerObserver(DeviceChangeObserver observer) {
        // A null observer is silently ignored here, so ObserverRegistry's null check never fires
        // from this path. Duplicates are dropped by the registry.
        long startTime = System.currentTimeMillis();
        if (observer == null) {
            Tracer.record(DeviceLoginManager.class, "registerObserver", "(LDeviceLoginObserver;)V", startTime);
            return;
        }
        observers.addObserver(observer);
        Tracer.record(DeviceLoginManager.class, "registerObserver", "(LDeviceLoginObserver;)V", startTime);
    }
}
