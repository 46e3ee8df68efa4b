/*
 * Reads configuration rows from the content provider at contentUri into a string map, then derives
 * a VivaSettingModel from that map. Both are kept in static fields for the life of the process.
 * getVivaSetting calls getConfigMap, so the first call to either one runs the query. Later calls
 * return the cached objects without querying again, even when the first query failed or returned
 * no rows. lastReason records how the query ended and is copied into the model when it is built.
 */
package com.dordeno.mobile.platform.viva_setting;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velnonex.trace.Tracer;

import java.util.HashMap;

/**
 * Reads the settings exposed by a content provider and caches them.
 */
public class VivaSettingProvider {
    public static final Uri contentUri = Uri.parse("content://settings.example/config");
    /**
     * Built on the first getVivaSetting call; nothing in this class resets it.
     */
    private static VivaSettingModel cachedSetting;
    private static HashMap<String,String> cachedConfig;
    /**
     * Null until getConfigMap runs; then "cursor is null", "success", or the exception's class
     * name and message.
     */
    private static String lastReason = null;

    static {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(VivaSettingProvider.class, "<clinit>", "()V", currentTimeMillis);
    }

    public VivaSettingProvider() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.logTiming(VivaSettingProvider.class, "<init>", "()V", currentTimeMillis);
    }

    public static VivaSettingModel getVivaSetting(Context context){
        long currentTimeMillis = System.currentTimeMillis();
        if(cachedSetting == null){
            long time = System.currentTimeMillis();
            // Runs the provider query on the first call only; a missing key later yields null from
            // map.get.
            HashMap<String, String> map = getConfigMap(context);
            cachedSetting = new VivaSettingModel();
            cachedSetting.vivaCountryName = map.get("viva_country_name");
            cachedSetting.vivaCountryCode = map.get("viva_country");
            cachedSetting.vivaIp = map.get("viva_ip");
            // A missing viva_server_type gives null, which parseServerType turns into Production.
            cachedSetting.mServerType = ServerTypeParser.parseServerType(map.get("viva_server_type"));
            // parseBoolean is true only for "true" in any letter case, so a missing or other value
            // disables the logger.
            cachedSetting.mLoggerEnable = Boolean.parseBoolean(map.get("viva_logger_enable"));

            String mediaSourceJson = map.get("viva_media_source");
            // Gson is skipped for a null or empty value, and mediaSource then stays null.
            if (!TextUtils.isEmpty(mediaSourceJson)) {
                cachedSetting.mediaSource = new Gson().fromJson(mediaSourceJson, TestMediaSource.class);
            }
            // Read after getConfigMap has finished, so it describes the same query that filled the
            // map.
            cachedSetting.reason = lastReason;
            Log.d("QVSetting", "cost="+ (System.currentTimeMillis() - time)+"ms");
        }
        VivaSettingModel model = cachedSetting;
        Tracer.logTiming(VivaSettingProvider.class, "getVivaSetting", "(LContext;)LVivaSettingModel;", currentTimeMillis);
        return model;
    }

    public static HashMap<String,String> getConfigMap(Context context){
        long currentTimeMillis = System.currentTimeMillis();
        // A cached map is returned even when it is empty from a failed query.
        if(cachedConfig != null){
            HashMap<String, String> map = cachedConfig;
            Tracer.logTiming(VivaSettingProvider.class, "getConfigMap", "(LContext;)LHashMap;", currentTimeMillis);
            return map;
        }
        // The map is assigned before querying, so a failure still leaves an empty cached map and
        // the query is never retried.
        cachedConfig = new HashMap<String, String>();
        try {
            Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);

            // With no cursor there are no rows to read, and the map stays empty.
            if (cursor== null){
                lastReason = "cursor is null";
                HashMap<String, String> map = cachedConfig;
                Tracer.logTiming(VivaSettingProvider.class, "getConfigMap", "(LContext;)LHashMap;", currentTimeMillis);
                return map;
            }

            while(cursor.moveToNext()){
                String key = cursor.getString(cursor.getColumnIndex("cfgname"));
                String value = cursor.getString(cursor.getColumnIndex("cfgcontent"));
                // Rows with an empty name or content are dropped; for duplicate names the later
                // row wins because put overwrites.
                if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))continue;
                cachedConfig.put(key, value);
            }
            cursor.close();
            lastReason = "success";
        }catch (Throwable throwable){
            // Any Throwable is caught, giving a reason like "SecurityException-<message>"; rows
            // added before the failure stay in the map.
            lastReason = throwable.getClass().getSimpleName() +"-"+ throwable.getMessage();
        }
        HashMap<String, String> map = cachedConfig;
        Tracer.logTiming(VivaSettingProvider.class, "getConfigMap", "(LContext;)LHashMap;", currentTimeMillis);
        return map;
    }
}
