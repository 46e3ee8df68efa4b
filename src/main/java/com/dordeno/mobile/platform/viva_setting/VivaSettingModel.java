/*
 * Settings that VivaSettingProvider.getVivaSetting builds once from the provider's key-value rows.
 * The reason field carries the outcome of the config query, such as "success" or "cursor is null".
 */
package com.dordeno.mobile.platform.viva_setting;

import com.velnonex.trace.Tracer;

public class VivaSettingModel {
    public String vivaCountryCode;
    public String vivaCountryName;
    public String vivaIp;
    public ServerType mServerType;
    public boolean mLoggerEnable;
    public TestMediaSource mediaSource;
    public String reason;
    public VivaSettingModel() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(VivaSettingModel.class, "<init>", "()V", currentTimeMillis);
    }
}
