/*
 * Sets up the push component once with a shared PushEventReceiver, and reports this device's push
 * tags to it. initPushClient registers the receiver and sets the initialized flag, so repeat calls
 * return early. setPushTag builds a ReportTokenConfig from DeviceService values plus a tag set
 * made from locale, country code and user id.
 */
package com.braletor.vakie.push;

import android.content.Context;
import android.text.TextUtils;

import com.braletor.vakie.router.device.DeviceService;
import com.dordeno.mobile.component.push.PushInitConfig;
import com.dordeno.mobile.component.push.ReportTokenConfig;

import java.util.LinkedHashSet;
import java.util.Locale;

public class PushManager {

    /**
     * Set to true only after initPushService returns, so if that call throws the flag stays false
     * and a later call tries again.
     */
    public static volatile boolean initialized = false;

    @SuppressWarnings("checkResult")
    public static void initPushClient(Context context) {
        if (initialized) {
            return;
        }
        PushInitConfig config = new PushInitConfig.Builder()
                .pushClientListener(receiver)
                .pushEventListener((action, params) -> {
                }).build();
        com.dordeno.mobile.component.push.PushManager.initPushService(context.getApplicationContext(), config);
        initialized = true;
    }

    public static void setPushTag(Context context) {
        try {
            String deviceId = DeviceService.getDeviceId();
            // No tags are reported when the device id is null or empty; any exception from
            // DeviceService or the push component is printed and dropped.
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            String userId = String.valueOf(DeviceService.getDuid());
            com.dordeno.mobile.component.push.PushManager.updatePushTags(context, createReportTokenConfig(userId, deviceId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ReportTokenConfig createReportTokenConfig(String userId, String deviceId) {
        LinkedHashSet<String> pushTag = createStaticPushTag(userId);
        return new ReportTokenConfig.Builder(DeviceService.getAppProductId(),
                userId, deviceId,
                DeviceService.getCountryCode(),
                pushTag).build();
    }

    private static LinkedHashSet<String> createStaticPushTag(String userId) {
        // LinkedHashSet keeps insertion order and drops repeated tags.
        LinkedHashSet<String> set = new LinkedHashSet<>();
        Locale locale = Locale.getDefault();
        set.add(getSystemLanguage(locale));
        String countryCode = DeviceService.getCountryCode();
        if (!TextUtils.isEmpty(countryCode)) {
            String language = Locale.getDefault().getLanguage();
            set.add(countryCode);
            set.add(language + "_" + countryCode);
        }
        set.add(userId);
        // For an eight-character user id such as "12345678", this adds "CHANNEL_78" and "123456".
        if (!TextUtils.isEmpty(userId) && userId.length() == 8) {
            set.add("CHANNEL_" + userId.substring(6));
            set.add(userId.substring(0, 6));
        }
        return set;
    }

    // Keeps only the first two parts of the locale, e.g. language and country
    private static String getSystemLanguage(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String result = locale.toString();
        String[] array = result.split("_");
        // For example, "zh_CN_#Hans" splits into three parts and becomes "zh_CN".
        if (array.length > 2) {
            result = array[0] + "_" + array[1];
        }
        return result;
    }

    private static PushEventReceiver receiver = new PushEventReceiver();
}
