/*
 * Sets up the app's push channels once and keeps device tags and tokens in step with the server.
 * initPushService registers clients for types 1, 6 and 2 plus the detected vendor type in the
 * PushManager2 singleton, applies the config's settings and listeners, then sets
 * PushManager2.enabled. updatePushTags builds tag sets from locale, channel, app key, push token
 * and alias, sends them with one alias through setPushTags and reports the token via PushReporter.
 */
package com.dordeno.mobile.component.push;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.dordeno.mobile.component.push.base.PushChannel;
import com.dordeno.mobile.component.push.base.PushPrefs;
import com.dordeno.mobile.component.push.log.PushLog;
import com.dordeno.mobile.component.push.meizu.MeizuPushClient;
import com.dordeno.mobile.component.push.mi.XMPushClient;
import com.dordeno.mobile.component.push.oppo.OppoPushClient;
import com.dordeno.mobile.component.push.vivo.VivoPushClient;
import com.dordeno.mobile.platform.push.fcm.FCMClient;
import com.dordeno.mobile.platform.push.getui.GeTuiClient;
import com.dordeno.mobile.platform.push.huawei.HuaweiPushClient;
import com.dordeno.mobile.platform.push.jiguang.JPushClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class PushManager {
    /**
     * Set before any setup work, so a later call returns at once even if the first one threw part
     * way.
     */
    private static boolean initStarted = false;
    private static boolean initCompleted = false;

    /**
     * Maps a push type to its client class; any other number, including -1, gives null, which
     * createPushWithCtx turns into no client.
     */
    private static Class getClientClassByType(int pushBrandType) {
        Class clazz = null;
        if (pushBrandType == 1) { // JPush
            clazz = JPushClient.class;
        } else if (pushBrandType == 6) { // FCM
            clazz = FCMClient.class;
        } else if (pushBrandType == 4) { // Xiaomi
            clazz = XMPushClient.class;
        } else if (pushBrandType == 2) { // GeTui
            clazz = GeTuiClient.class;
        } else if (pushBrandType == 7) { // Huawei
            clazz = HuaweiPushClient.class;
        } else if (pushBrandType == 8) { // OPPO
            clazz = OppoPushClient.class;
        } else if (pushBrandType == 9) { // VIVO
            clazz = VivoPushClient.class;
        }else if(pushBrandType == 10){ // Meizu
            clazz = MeizuPushClient.class;
        }

        return clazz;
    }

    /**
     * Synchronized together with initStarted so concurrent callers cannot both register clients; a
     * null config returns without marking init as started.
     */
    public static synchronized void initPushService(final Context context, final PushInitConfig pushInitConfig) {

        if (pushInitConfig == null || initStarted) {
            return;
        }
        initStarted = true;

        PushPrefs.init(context);
        ArrayList<Integer> pushTypes = new ArrayList<>();
        pushTypes.add(1);
        pushTypes.add(6);
        pushTypes.add(2);
        int brandType = BrandDetector.getPushBrandType();
        // Huawei (7) is not registered here
        if (brandType != -1 && brandType != 7) {
            pushTypes.add(brandType);
        }

        // Each type has its own try, so a client that throws is logged and the remaining types
        // still register; a type that already has a client keeps it.
        for (int pushBrandType : pushTypes) {
            try {
                //初始化第三方Push其他操作
                if (PushManager2.getInstance().getPushClient(pushBrandType) == null) {
                    PushChannel client =
                            BrandDetector.createPushWithCtx(context, getClientClassByType(pushBrandType), pushInitConfig.customNotification);
                    if (client != null) {
                        PushManager2.getInstance().addPushClient(pushBrandType, client);
                    }
                }
            } catch (Throwable t) {
                PushLog.error(t.getMessage());
            }
        }
        // Runs after the clients exist; a null listener or silence time leaves PushManager2's
        // current value untouched.
        PushManager2.getInstance().setRejectPush(pushInitConfig.enabled);
        if (pushInitConfig.silenceTime != null) {
            PushManager2.getInstance().setSilenceTime(context,
                    pushInitConfig.silenceTime.startHour,
                    pushInitConfig.silenceTime.startMinute,
                    pushInitConfig.silenceTime.endHour,
                    pushInitConfig.silenceTime.endMinute);
        }
        if (pushInitConfig.pushClientListener != null) {
            PushManager2.getInstance().setListener(pushInitConfig.pushClientListener);
        }
        if (pushInitConfig.msgInterceptor != null) {
            PushManager2.getInstance().setPushMsgInterceptor(pushInitConfig.msgInterceptor);
        }
        if (pushInitConfig.tokenRefreshListener != null) {
            PushManager2.getInstance().setTokenRefreshedListener(pushInitConfig.tokenRefreshListener);
        }

        if (pushInitConfig.eventListener != null) {
            PushManager2.getInstance().setPushEventListener(pushInitConfig.eventListener);
        }

        setReReportListener(context);

        // Set last, so isInitFinished is true only after every step above ran without throwing.
        PushManager2.enabled = true;
    }

    static boolean isInitFinished() {
        return PushManager2.enabled;
    }

    /**
     * Installs the listener once, holding the application context rather than the caller's; a
     * re-report for a type resends PushReporter.lastConfig only when it exists and that type's
     * client has a non-empty registration id.
     */
    private static void setReReportListener(final Context context) {
        if (PushManager2.getInstance().getReReportTokenListener() == null) {
            final Context appContext = context.getApplicationContext();
            PushManager2.getInstance().setReReportTokenListener(new ReReportTokenListener() {
                @Override
                public void onReReport(int type) {
                    PushChannel client = PushManager2.getInstance().getPushClient(type);
                    if (PushReporter.lastConfig != null
                            && client != null
                            && !TextUtils.isEmpty(client.getRegistrationId(appContext))) {
                        PushReporter.reportPushToken(appContext, PushReporter.lastConfig);
                    }
                }
            });
        }
    }

    public static Observable<List<PushRegisterInfo>> getPushRegisterIds(Context context) {
        return PushManager2.getInstance().getPushRegisterIds(context);
    }

    public static void reportPushEvent(int code, String msgId, int result) {
        PushManager2.getInstance().reportPushEvent(code, msgId, result);
    }

    /**
     * Precondition: config is not null. An empty push token stops here with no tags set and
     * nothing reported.
     */
    public static void updatePushTags(Context context, final ReportTokenConfig config) {

        if (TextUtils.isEmpty(config.pushToken)) {
            return;
        }

        appendLocalTags(config);
        appendUserTags(config);

        // blockedTags now holds the user tags plus every local tag, and this union is what
        // setPushTags receives.
        config.blockedTags.addAll(config.tags);

        // Adds BRAND when the detected vendor's client is registered and its registration id is
        // null or non-empty, or when the type is 7 with no client registered; with no vendor
        // detected nothing is added.
        int defaultUserAgentType = BrandDetector.getPushBrandType();
        if (defaultUserAgentType != -1) {
            PushChannel client = PushManager2.getInstance().getPushClient(defaultUserAgentType);
            if (client != null) {
                String pushToken = client.getRegistrationId(context);
                if (pushToken == null || !TextUtils.isEmpty(pushToken)) {
                    config.blockedTags.add("BRAND");
                }
            } else {
                if (defaultUserAgentType == 7) {
                    config.blockedTags.add("BRAND");
                }
            }
        }


        // E.g. token abc with alias 42 gives AUID42; an empty alias falls back to DUIDabc.
        String alias = "DUID" + config.pushToken;
        String alias2 = !TextUtils.isEmpty(config.alias) ? "AUID" + config.alias : "";
        if (!TextUtils.isEmpty(alias2)) {
            alias = alias2;
        }

        // Rejected push turns the alias into e.g. NONE_AUID42 and replaces both tag sets with a
        // single NONE_TAGS entry, which the reported config also carries.
        if (PushManager2.getInstance().isRejectPush()) {
            alias = "NONE_" + alias;
            config.blockedTags = new LinkedHashSet<>();
            config.blockedTags.add("NONE_TAGS");

            config.tags = new LinkedHashSet<>();
            config.tags.add("NONE_TAGS");
        }

        PushManager2.getInstance().setPushTags(context, alias, config.blockedTags);

        PushReporter.reportPushToken(context, config);
    }

    /**
     * Creates tags if null. The locale tag keeps only language and country: zh_CN_#Hans splits
     * into three parts and becomes zh_CN, while en_US stays as is.
     */
    private static void appendLocalTags(ReportTokenConfig config) {
        if (config.tags == null) {
            config.tags = new LinkedHashSet<>();
        }

        Locale locale = Locale.getDefault();
        String localeTag = locale.toString();
        String[] segments = localeTag.split("_");
        if (segments.length > 2) {
            localeTag = segments[0] + "_" + segments[1];
        }
        config.tags.add(localeTag);
        String channel = config.channel;
        String lang = locale.getLanguage();
        // With channel cn and language en this adds cn and en_cn; an empty channel adds neither.
        if (!TextUtils.isEmpty(channel)) {
            config.tags.add(channel);
            String gloreAndNation = lang + "_" + channel;
            config.tags.add(gloreAndNation);
        }
        config.tags.add("Android");

        // Only an eight-character app key adds tags; A1234567 gives A1234567, PLTA, A12345 and
        // CHANNEL_67.
        if (!TextUtils.isEmpty(config.appKey) && config.appKey.length() == 8) {
            config.tags.add(config.appKey);
            String plt = "PLT" + config.appKey.substring(0, 1);
            config.tags.add(plt);
            String group = config.appKey.substring(0, 6);
            config.tags.add(group);
            String c = config.appKey.substring(6);
            config.tags.add("CHANNEL_" + c);
        }
    }

    /**
     * Creates blockedTags if null; token abc in locale en_US adds DUIDabc and DUIDabc_en_US, and a
     * non-empty alias adds the matching AUID pair.
     */
    private static void appendUserTags(ReportTokenConfig config) {
        if (config.blockedTags == null) {
            config.blockedTags = new LinkedHashSet<>();
        }

        Locale locale = Locale.getDefault();
        String localeTag = locale.toString();
        String[] segments = localeTag.split("_");
        if (segments.length > 2) {
            localeTag = segments[0] + "_" + segments[1];
        }

        String alias = "DUID" + config.pushToken;
        config.blockedTags.add(alias);

        config.blockedTags.add(alias + "_" + localeTag);

        if (!TextUtils.isEmpty(config.alias)) {
            String userId = "AUID" + config.alias;
            config.blockedTags.add(userId);
            config.blockedTags.add(userId + "_" + localeTag);
        }
    }
}
