/*
 * Builds and caches two process-wide strings from app meta-data: an app key, and a full app key
 * made of that app key followed by a channel key. Both getters load lazily on first use. They
 * share one class-wide lock with loadKeys, so a single load fills both fields for later callers.
 * The channel check reads the cached full key and never loads it.
 */
package com.braletor.vakie.device;

import android.content.Context;
import android.text.TextUtils;

import com.braletor.vakie.device.channel.DeviceMetaData;
import com.braletor.vakie.utils.ApplicationHolder;
import com.velnonex.trace.Tracer;

public class AppKeyProvider {

    private static volatile String fullAppkey;
    private static volatile String appkey;
    /**
     * Raw channel value as read from meta-data, cached before the single-character normalisation
     * below. A cached "5" is therefore turned into "01" again on every reload.
     */
    private static String channelKey;

    public AppKeyProvider() {
        long startTime = System.currentTimeMillis();
        Tracer.record(AppKeyProvider.class, "<init>", "()V", startTime);
    }

    /**
     * fullAppkey is built by concatenation, so it cannot be null after loadKeys completes; this
     * getter therefore loads at most once unless loadKeys throws.
     */
    public static synchronized String getFullAppkey(){
        long startTime = System.currentTimeMillis();
        if(fullAppkey == null){
            loadKeys(ApplicationHolder.getApplication().getApplicationContext());
        }
        String result = fullAppkey;
        Tracer.record(AppKeyProvider.class, "getFullAppkeyStr", "()LString;", startTime);
        return result;
    }

    /**
     * If the BAD_VivaKey lookup returns null, appkey stays null and every call reloads both keys.
     */
    public static synchronized String getAppkey(){
        long startTime = System.currentTimeMillis();
        if(appkey == null){
            loadKeys(ApplicationHolder.getApplication().getApplicationContext());
        }
        String result = appkey;
        Tracer.record(AppKeyProvider.class, "getAppkeyStr", "()LString;", startTime);
        return result;
    }

    private static synchronized void loadKeys(Context context) {
        long startTime = System.currentTimeMillis();
        String key = channelKey;
        if (TextUtils.isEmpty(channelKey)) {
            key = DeviceMetaData.getMetaDataValue(context.getApplicationContext(), "BAD_channelKey", "01");
            channelKey = key;
        }
        //单字符的渠道号统一按 01 处理
        if (key!= null && key.length() == 1) {
            key = "01";
        }
        appkey = DeviceMetaData.getMetaDataValue(context.getApplicationContext(), "BAD_VivaKey", "100000");
        // Example: app key "100000" and channel "5" give "10000001". If the channel lookup yields
        // null, string concatenation appends the text "null".
        fullAppkey =  appkey + key;
        Tracer.record(AppKeyProvider.class, "initApkChannelData", "(LContext;)V", startTime);
    }


    /**
     * Only tests whether the cached full key ends with "24"; the context is checked for null and
     * otherwise unused. Before either getter has loaded the keys, fullAppkey is null, the text
     * "null" is tested, and the result is false.
     */
    public static boolean isHuaWeiChannel(Context context) {
        long startTime = System.currentTimeMillis();
        if (context == null) {
            Tracer.record(AppKeyProvider.class, "isHuaWeiChannel", "(LContext;)Z", startTime);
            return false;
        }
        boolean huaWei = (fullAppkey + "").endsWith("24");
        Tracer.record(AppKeyProvider.class, "isHuaWeiChannel", "(LContext;)Z", startTime);
        return huaWei;
    }

}
