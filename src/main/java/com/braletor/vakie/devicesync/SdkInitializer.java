/*
 * Sets up the HTTP core library and then starts device initialisation. init builds a config from
 * the numeric channel and the app key, hands it to HttpCore, and registers a provider that the
 * library asks for request parameters. Those parameters carry the device id, language, region and
 * a domain chosen either by the QA flag or by getDomain's zone lookup. DeviceService.initDevice
 * runs only after the HTTP layer is configured.
 */
package com.braletor.vakie.devicesync;

import android.content.Context;

import com.braletor.vakie.device.AppKeyProvider;
import com.braletor.vakie.router.app.AppServiceHelper;
import com.braletor.vakie.router.device.DeviceService;
import com.braletor.vakie.utils.ApplicationHolder;
import com.braletor.vakie.utils.AppInfo;
import com.braletor.vakie.utils.CountryUtils;
import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.PlatformDomain;
import com.dordeno.mobile.platform.httpcore.a.HttpClientProvider;
import com.dordeno.mobile.platform.httpcore.a.HttpConfig;
import com.dordeno.mobile.platform.httpcore.a.HttpParams;
import com.dordeno.mobile.platform.monitor.EventListener;

import java.util.HashMap;
import java.util.Locale;

public class SdkInitializer {

    public static void init(Context context) {
        HttpConfig config = new HttpConfig();
        // The channel must parse as an integer; otherwise Integer.valueOf throws and init stops
        // before HttpCore is set up.
        config.productId = Integer.valueOf(AppInfo.getInstance().getChannel());
        config.appKey = AppKeyProvider.getFullAppkey();
        config.debug = false;

        // 打点事件监听，目前不做处理
        config.quKVEventListener = new EventListener() {
            @Override
            public void onEvent(String eventId, HashMap<String, String> map) {
            }
        };
        HttpCore.init(context, config);
        HttpCore.setHttpClientProvider(new HttpClientProvider() {
            @Override
            public HttpParams getRequestParams(String url) {
                // A fresh parameter set is built on every call, and url is not consulted, so every
                // request gets the same fields.
                HttpParams params = new HttpParams();
                params.setDeviceId(DeviceService.getDeviceId());
                params.setLanguage(CountryUtils.getLanguage());
                params.setRegionCode(Locale.getDefault().getCountry());

                // QA builds use the fixed domain code 2; other builds pass the host URL from
                // getDomain.
                if (AppServiceHelper.isQa()) {
                    params.setDomain(new PlatformDomain(2));
                } else {
                    params.setDomain(new PlatformDomain(getDomain()));
                }
                return params;
            }
        });

        //初始化入口
        DeviceService.initDevice();
    }

    /**
     * Zone code 6 selects the api-use host, while 5 or any other code falls through to the api-sgp
     * host, which is also the initial value.
     */
    public static String getDomain() {
        String domain = "https://api-sgp.example";
        int countryCode = CountryUtils.getZoneCode(ApplicationHolder.getApplication());
        switch (countryCode) {
            case 6:
                domain = "https://api-use.example";
                break;

            case 5:
            default:
                domain = "https://api-sgp.example";
                break;
        }

        return domain;
    }
}
