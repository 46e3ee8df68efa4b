/*
 * Supplies a per-install device identifier, persisted in preferences under one key per type and
 * cached in memory for type 2. Type 2 values are "[A2]" plus a random UUID. Type 1 values are
 * "[A]" plus a phone identifier, read only when the phone-state permission allows it. A stored
 * value is returned as is, and a newly built one is written back before returning.
 */
package com.braletor.vakie.device.id;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.velnonex.trace.Tracer;

import java.util.UUID;

/**
 * openudid 获取工具类
 */
public class OpenUdidHelper {
    /**
     * In-memory copy of the type-2 value. It is set on the first call to getOpenUdidV2, after
     * which that method returns it without touching preferences.
     */
    private static String openUdid;

    public OpenUdidHelper() {
        long startTime = System.currentTimeMillis();
        Tracer.record(OpenUdidHelper.class, "<init>", "()V", startTime);
    }

    /**
     * 获取本地保存的 UUID, 没有则生成并保存
     */
    public static String getOpenUdidV2(Context context) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(openUdid)) {
            String cached = openUdid;
            Tracer.record(OpenUdidHelper.class, "getOpenUDIDV2", "(LContext;)LString;", startTime);
            return cached;
        }
        openUdid = getOpenUdid(context, 2);
        String result = openUdid;
        Tracer.record(OpenUdidHelper.class, "getOpenUDIDV2", "(LContext;)LString;", startTime);
        return result;
    }

    private static String genOpenUdidV2(Context context) {
        long startTime = System.currentTimeMillis();
        String uuid = UUID.randomUUID().toString();
        Tracer.record(OpenUdidHelper.class, "genOpenUDIDV2", "(LContext;)LString;", startTime);
        return uuid;
    }

    /**
     * 按类型读取已保存的 openudid, 没有则生成并保存
     */
    public static String getOpenUdid(Context context, int type) {
        String openUdid = "";
        long startTime = System.currentTimeMillis();

        String sp_key = "pref_devinfo_openduid_" + type;
        try {
            openUdid = SharedPrefHolder.getInstance().getSecureString(sp_key,"");

            if (!TextUtils.isEmpty(openUdid)) {
                Tracer.record(OpenUdidHelper.class, "getOpenUDID", "(LContext;I)LString;", startTime);
                return openUdid;
            }

            if (TextUtils.isEmpty(openUdid)){
                if (type == 1) {

                    // Below Android M runtime permissions do not apply. Without the permission,
                    // openUdid stays "" and that empty string is stored, so the next call tries
                    // again.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                        openUdid = "[A]" + PhoneInfoUtils.getDeviceIdentifier(context);
                    }
                } else {
                    openUdid = genOpenUdidV2(context);
                    openUdid = "[A2]" + openUdid;
                }
            }

        } catch (Throwable e) {
            // On any failure the current value, either the freshly read one or "", is still saved
            // before the throwable is rethrown.
            SharedPrefHolder.getInstance().setSecureString(sp_key, openUdid);
            Tracer.record(OpenUdidHelper.class, "getOpenUDID", "(LContext;I)LString;", startTime);
            throw e;
        }

        SharedPrefHolder.getInstance().setSecureString(sp_key, openUdid);
        Tracer.record(OpenUdidHelper.class, "getOpenUDID", "(LContext;I)LString;", startTime);
        return openUdid;
    }


}
