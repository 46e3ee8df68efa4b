package com.braletor.vakie.init;

import android.content.Context;

import com.braletor.vakie.device.DeviceInfo;
import com.braletor.vakie.router.app.AppServiceHelper;
import com.braletor.vakie.router.device.DeviceService;
import com.braletor.vakie.utils.AppInfo;
import com.braletor.vakie.utils.RegionUtils;
import com.dordeno.mobile.platform.d.g;
import com.dordeno.mobile.platform.httpcore.a.a_2;
import com.dordeno.mobile.platform.httpcore.a.b_2;
import com.dordeno.mobile.platform.httpcore.a.c_2;
import com.dordeno.mobile.platform.httpcore.d_2;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

public class PlatformHttpInit {

    /**
     * The device service is initialized last, after both the HTTP config and the per-call config
     * provider are registered.
     */
    public static void initPlatform(Context application){
        b_2 httpConfig = new b_2();
        httpConfig.b = AppInfo.getInstance().getChannel();
        httpConfig.d = DeviceInfo.getDeviceInfo();
        httpConfig.a = false;
        httpConfig.e = new g() {
            @Override
            public void a(String str, HashMap<String, String> map) {
                UserBehaviorLog.onAliEvent(str, map);
            }
        };
        d_2.a(application, httpConfig);
        d_2.a(new a_2() {
            @Override
            public c_2 a(String str) {
                // A new config is built on every call, so the device id and region are read fresh
                // each time.
                c_2 dataConfig = new c_2();
                // The device id is null when no device service is registered.
                dataConfig.a(DeviceService.getDeviceId());
                // AppServiceHelper.isQa is false when no AppService is registered, so the detected
                // region is used then.
                if (AppServiceHelper.isQa()) {
                    // QA uses the fixed value 2 instead of the detected region.
                    dataConfig.a(new com.dordeno.mobile.platform.httpcore.c_2(2));
                } else {
                    dataConfig.a(new com.dordeno.mobile.platform.httpcore.c_2(RegionUtils.detectRegion(application)));
                }
                return dataConfig;
            }
        });
        DeviceService.initDevice();
    }
}
