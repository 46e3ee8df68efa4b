/*
 * Carries per-client request settings: auth token and user id, device id, product id, region,
 * language, call timeout, an OkHttp cache and interceptors. Most values come back through plain
 * getters, but getDomain checks the Viva server setting on each call and may return a fresh domain
 * instead of the stored one.
 */
package com.dordeno.mobile.platform.httpcore.a;

import com.dordeno.mobile.platform.httpcore.HttpCore;
import com.dordeno.mobile.platform.httpcore.PlatformDomain;
import com.dordeno.mobile.platform.viva_setting.ServerType;
import com.dordeno.mobile.platform.viva_setting.VivaSettingModel;
import com.dordeno.mobile.platform.viva_setting.VivaSettingProvider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;

public class HttpParams {

    private String token;
    private Long userId;
    public String getToken() {
        return token;
    }

    public Long getUserId() {
        return userId;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private String deviceId;

    /**
     * Final and returned as is by its getter, so callers add interceptors to this same list rather
     * than replacing it.
     */
    private final List<Interceptor> interceptorList = new ArrayList<>();

    public List<Interceptor> getInterceptorList() {
        return interceptorList;
    }

    public Cache getCache() {
        return cache;
    }

    private Cache cache;

    private PlatformDomain domain;


    // a test server chosen in the Viva settings overrides the configured domain
    public PlatformDomain getDomain() {
        // Read on every call, so switching the server type in settings changes the next result
        // without calling setDomain.
        VivaSettingModel vivaSettingModel = VivaSettingProvider.getVivaSetting(HttpCore.getHttpContext());
        // A listed test server type gives its own domain and leaves the stored field as it is;
        // any other type returns the field, which may be null.
        if (vivaSettingModel.mServerType == ServerType.QA) {
            return new PlatformDomain(2);
        } else if (vivaSettingModel.mServerType == ServerType.QA_ABROAD) {
            return new PlatformDomain(1);
        } else if (vivaSettingModel.mServerType == ServerType.QA_XJP) {
            return new PlatformDomain(4);
        } else if (vivaSettingModel.mServerType == ServerType.PreProduction) {
            return new PlatformDomain(3);
        }
        // Production and any unlisted type fall back to the value from setDomain, which is null if
        // it was never set.
        return domain;
    }

    public void setDomain(PlatformDomain domain) {
        this.domain = domain;
    }

    public Long getProductId() {
        return productId;
    }

    private Long productId;

    private String regionCode;

    private String language;

    private Long callTimeoutMills;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Boxed and null until assigned, so callers must check it before unboxing.
     */
    public Long getCallTimeoutMills() {
        return callTimeoutMills;
    }
}
