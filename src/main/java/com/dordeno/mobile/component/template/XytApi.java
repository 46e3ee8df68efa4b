/*
 * Public static entry points for the template component: each call forwards to the single
 * XytManager instance, or to TtidUtils or Gson, and records its running time with the timing
 * tracer. init must run before the others, because the manager creates its version store and
 * database only there. Install calls return at once. Their results arrive later through the
 * TemplateCallback, on the main thread.
 */
package com.dordeno.mobile.component.template;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordeno.mobile.component.template.util.TtidUtils;
import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytExtraInfo;
import com.dordeno.mobile.component.template.model.XytInfo;
import com.velnonex.trace.Tracer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class XytApi {
    public XytApi() {
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(XytApi.class, "<init>", "()V", startTime);
    }

    public static void init(Context context, EngineFuncProvider engineFuncProvider) {
        long startTime = System.currentTimeMillis();
        XytManager.getInstance().init(context, engineFuncProvider);
        Tracer.logTiming(XytApi.class, "init", "(LContext;LEngineFuncProvider;)V", startTime);
    }

    /**
     * Queues the zip as an SD-card install. The listener later gets success, or failure code 101,
     * 102 or 103.
     */
    public static void install(String xytZipPath, final TemplateCallback listener) {
        long startTime = System.currentTimeMillis();
        XytManager.getInstance().asyncInstall(xytZipPath, FromType.SDCard, listener);
        Tracer.logTiming(XytApi.class, "install", "(LString;LXytInstallListener;)V", startTime);
    }

    /**
     * If the app version code equals the one saved after the last local install, nothing is queued
     * and the listener is never called.
     */
    public static void installAsset(List<String> xytPathList, final TemplateCallback listener) {
        long startTime = System.currentTimeMillis();
        XytManager.getInstance().asyncInstallLocal(xytPathList, listener);
        Tracer.logTiming(XytApi.class, "installAsset", "(LList;LXytInstallListener;)V", startTime);
    }

    /**
     * Gives the same answer as getXytInfo(ttId) != null, and is also false when the database has
     * no DAO.
     */
    @Deprecated
    public static boolean hasInstalled(long ttId) {
        long startTime = System.currentTimeMillis();
        boolean installed = XytManager.getInstance().hasInstalled(ttId);
        Tracer.logTiming(XytApi.class, "hasInstalled", "(J)Z", startTime);
        return installed;
    }

    /**
     * Returns null when no record has this id or the database was not set up.
     */
    public static XytInfo getXytInfo(long ttId) {
        long startTime = System.currentTimeMillis();
        XytInfo xytInfo = XytManager.getInstance().getXytInfo(ttId);
        Tracer.logTiming(XytApi.class, "getXytInfo", "(J)LXytInfo;", startTime);
        return xytInfo;
    }

    public static long ttidHexStrToLong(String ttIdHexStr) {
        long startTime = System.currentTimeMillis();
        long ttid = TtidUtils.ttidHexStrToLong(ttIdHexStr);
        Tracer.logTiming(XytApi.class, "ttidHexStrToLong", "(LString;)J", startTime);
        return ttid;
    }

    /**
     * 解析模板额外信息
     */
    public static List<XytExtraInfo> parseExtraInfo(String info) {
        long startTime = System.currentTimeMillis();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<XytExtraInfo>, so Gson
        // builds XytExtraInfo elements instead of plain maps.
        Type type = new TypeToken<ArrayList<XytExtraInfo>>() {
            {
                long startTime = System.currentTimeMillis();
                Tracer.logTiming(getClass(), "<init>", "()V", startTime);
            }
        }.getType();
        Gson gson = new Gson();
        // Gson returns null for null or empty input and throws JsonSyntaxException on malformed
        // JSON, so callers must handle both.
        List<XytExtraInfo> xytExtraInfoList = gson.fromJson(info, type);
        Tracer.logTiming(XytApi.class, "parseExtraInfo", "(LString;)LList;", startTime);
        return xytExtraInfoList;
    }
}
