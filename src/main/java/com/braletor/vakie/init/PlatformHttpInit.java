/*
 * Configures the platform HTTP core at startup. It builds an HttpConfig from the channel and the
 * full app key, sends the core's KV events on to UserBehaviorLog.onAliEvent and calls
 * HttpCore.init. It then installs a provider whose getRequestParams builds a new HttpParams on
 * each call, so the device id and domain are read again each time the core asks for them. Device
 * setup through DeviceService runs last, after the core and the provider are in place.
 */
package com.braletor.vakie.init;

import android.content.Context;

import com.braletor.vakie.device.AppKeyProvider;
import com.braletor.vakie.router.app.AppServiceHelper;
import com.braletor.vakie.router.device.DeviceService;
import com.braletor.vakie.utils.AppInfo;
import com.braletor.vakie.devicesync.SdkInitializer;
import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.PlatformDomain;
import com.dordeno.mobile.platform.httpcore.a.HttpClientProvider;
import com.dordeno.mobile.platform.httpcore.a.HttpConfig;
import com.dordeno.mobile.platform.httpcore.a.HttpParams;
import com.dordeno.mobile.platform.monitor.EventListener;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

public class PlatformHttpInit {

    public static void initPlatform(Context application){
        HttpConfig httpConfig = new HttpConfig();
        // Integer.valueOf throws NumberFormatException when the channel is null or not a decimal
        // integer, so initPlatform then fails before HttpCore.init runs.
        httpConfig.productId = Integer.valueOf(AppInfo.getInstance().getChannel());
        httpConfig.appKey = AppKeyProvider.getFullAppkey();
        httpConfig.debug = false;
        httpConfig.quKVEventListener = new EventListener() {
            @Override
            public void onEvent(String str, HashMap<String, String> map) {
                UserBehaviorLog.onAliEvent(str, map);
            }
        };
        HttpCore.init(application, httpConfig);
        HttpCore.setHttpClientProvider(new HttpClientProvider() {
            @Override
            public HttpParams getRequestParams(String str) {
                HttpParams dataConfig = new HttpParams();
                // DeviceService.getDeviceId returns null when no IDeviceUserService is registered,
                // so the params can carry a null device id.
                dataConfig.setDeviceId(DeviceService.getDeviceId());
                // AppServiceHelper.isQa is false when no AppService is registered, so the host of
                // the detected zone is used then.
                if (AppServiceHelper.isQa()) {
                    // QA uses the fixed test domain 2 instead of the zone's host.
                    dataConfig.setDomain(new PlatformDomain(2));
                } else {
                    dataConfig.setDomain(new PlatformDomain(SdkInitializer.getDomain()));
                }
                return dataConfig;
            }
        });
        DeviceService.initDevice();
    }
}
