/*
 * Keeps one process-wide registry of launch parameters, each with a long name, a short name, a
 * type and a default, and runs Bundles of page parameters through it. getInstance lazily builds
 * the single parser, whose constructor fills the registry with the built-in entries, and addParam
 * appends more entries afterwards. parse hands the Bundle to every registered entry in
 * registration order and then looks at the resulting url. remove drops both spellings of one named
 * parameter. Every method records its elapsed time through Tracer before it returns or throws.
 */
package com.elnerex.mobile.h5core.core;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.api.H5BizParam;
import com.elnerex.mobile.h5api.api.H5Param;
import com.elnerex.mobile.h5api.api.H5Param.ParamType;
import com.elnerex.mobile.h5api.util.H5UrlHelper;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.velnonex.trace.Tracer;

import java.util.LinkedList;
import java.util.List;

public class H5ParamParser {
    public static final String TAG = "H5ParamParser";
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed parser
     * once the reference is non-null.
     */
    private static volatile H5ParamParser instance;
    /**
     * Ordered registry: entries added later by addParam follow the built-in ones, and parse and
     * remove walk it front to back.
     */
    private List<H5ParamImpl> paramList;

    public static H5ParamParser getInstance() {
        long startTime = System.currentTimeMillis();
        // Double-checked: the unlocked test avoids synchronizing once the instance exists, and the
        // second test inside the lock stops two racing threads from each building a parser.
        if (instance == null) {
            synchronized (H5ParamParser.class) {
                try {
                    if (instance == null) {
                        instance = new H5ParamParser();
                    }
                } catch (Throwable th) {
                    // Timing is still logged when construction fails, and the same throwable is
                    // then rethrown, so the caller sees the original failure.
                    Tracer.logTiming(H5ParamParser.class, "getInstance", "()LH5ParamParser;", startTime);
                    throw th;
                }
            }
        }
        H5ParamParser h5ParamParser = instance;
        Tracer.logTiming(H5ParamParser.class, "getInstance", "()LH5ParamParser;", startTime);
        return h5ParamParser;
    }

    private H5ParamParser() {
        long startTime = System.currentTimeMillis();
        // Always null here, since nothing has set the field yet, so the list is created and filled
        // once per parser.
        if (this.paramList == null) {
            this.paramList = new LinkedList<>();
            initList();
        }
        Tracer.logTiming(H5ParamParser.class, "<init>", "()V", startTime);
    }

    private final void initList() {
        long startTime = System.currentTimeMillis();
        this.paramList.add(new H5ParamImpl("url", "u", H5Param.ParamType.STRING, ""));
        this.paramList.add(new H5ParamImpl("defaultTitle", "dt", H5Param.ParamType.STRING, ""));
        List<H5ParamImpl> list = this.paramList;
        ParamType paramType = ParamType.BOOLEAN;
        // One boxed true and one boxed false are shared by all the boolean defaults below.
        Boolean trueValue = Boolean.valueOf(true);
        list.add(new H5ParamImpl("showTitleBar", "st", paramType, trueValue));
        paramType = ParamType.BOOLEAN;
        Boolean falseValue = Boolean.valueOf(false);
        list.add(new H5ParamImpl("showToolBar", "sb", paramType, falseValue));
        list.add(new H5ParamImpl("showLoading", "sl", ParamType.BOOLEAN, falseValue));
        list.add(new H5ParamImpl("closeButtonText", "cb", ParamType.STRING, ""));
        list.add(new H5ParamImpl("ssoLoginEnabled", "le", ParamType.BOOLEAN, trueValue));
        list.add(new H5ParamImpl("safePayEnabled", "pe", ParamType.BOOLEAN, trueValue));
        list.add(new H5ParamImpl("safePayContext", "sc", ParamType.STRING, ""));
        list.add(new H5ParamImpl("readTitle", "rt", ParamType.BOOLEAN, trueValue));
        list.add(new H5ParamImpl("bizScenario", "bz", ParamType.STRING, ""));
        list.add(new H5ParamImpl("antiPhishing", "ap", ParamType.BOOLEAN, trueValue));
        list.add(new H5ParamImpl("backBehavior", "bb", ParamType.STRING, "back"));
        list.add(new H5ParamImpl("pullRefresh", "pr", ParamType.BOOLEAN, falseValue));
        list.add(new H5ParamImpl("CCBPlugin", "cp", ParamType.BOOLEAN, falseValue));
        list.add(new H5ParamImpl("showProgress", "sp", ParamType.BOOLEAN, falseValue));
        list.add(new H5ParamImpl("smartToolBar", "tb", ParamType.BOOLEAN, falseValue));
        list.add(new H5ParamImpl("enableProxy", "ep", ParamType.BOOLEAN, falseValue));
        list.add(new H5ParamImpl("canPullDown", "pd", ParamType.BOOLEAN, trueValue));
        list.add(new H5ParamImpl("transparentTitleBar", "ttb", ParamType.STRING, ""));
        list.add(new H5ParamImpl("titleColor", "tc", ParamType.STRING, ""));
        list.add(new H5ParamImpl("optionPic", "opc", ParamType.STRING, ""));
        list.add(new H5ParamImpl("statusBarImmersive", "sbi", ParamType.BOOLEAN, falseValue));
        list.add(new H5ParamImpl("canRefresh", "cf", ParamType.BOOLEAN, falseValue));
        list.add(new H5ParamImpl("isSupportLandscape", "isl", ParamType.BOOLEAN, trueValue));
        Tracer.logTiming(H5ParamParser.class, "initList", "()V", startTime);
    }

    public final void addParam(H5BizParam h5BizParam) {
        long startTime = System.currentTimeMillis();
        // No check is made for a name that is already registered, so the same long or short name
        // can end up in the list twice.
        this.paramList.add(new H5ParamImpl(h5BizParam.longName, h5BizParam.shortName, h5BizParam.type, h5BizParam.defaultValue));
        Tracer.logTiming(H5ParamParser.class, "addParam", "(LH5BizParam;)V", startTime);
    }

    public Bundle parse(Bundle params, boolean isWeb) {
        long startTime = System.currentTimeMillis();
        // A null Bundle is returned as is, without touching any entry or running check.
        if (params == null) {
            Tracer.logTiming(H5ParamParser.class, "parse", "(LBundle;Z)LBundle;", startTime);
            return params;
        }
        for (H5ParamImpl impl : this.paramList) {
            // Each entry's unify may return a different Bundle, so the result is carried into the
            // next call; with only the built-ins registered, url is handled first and
            // isSupportLandscape last.
            params = impl.unify(params, isWeb);
        }
        check(params);
        Tracer.logTiming(H5ParamParser.class, "parse", "(LBundle;Z)LBundle;", startTime);
        return params;
    }

    private void check(Bundle params) {
        long startTime = System.currentTimeMillis();
        // Reads url after every entry has run. The branches below end early for an unparseable
        // url, a missing scheme, the file scheme or a missing host, so only a URL with a non-file
        // scheme and a host reaches the final branch.
        Uri uri = H5UrlHelper.parseUrl(H5Utils.getString(params, "url"));
        if (uri == null) {
            Tracer.logTiming(H5ParamParser.class, "check", "(LBundle;)V", startTime);
        } else if (TextUtils.isEmpty(uri.getScheme())) {
            Tracer.logTiming(H5ParamParser.class, "check", "(LBundle;)V", startTime);
        } else if (TextUtils.equals("file", uri.getScheme())) {
            Tracer.logTiming(H5ParamParser.class, "check", "(LBundle;)V", startTime);
        } else if (TextUtils.isEmpty(uri.getHost())) {
            Tracer.logTiming(H5ParamParser.class, "check", "(LBundle;)V", startTime);
        } else {
            // results are not used
            H5UrlHelper.isSpecial(uri);
            H5Utils.getBoolean(params, "canPullDown", false);
            H5Utils.getBoolean(params, "pullRefresh", false);
            Tracer.logTiming(H5ParamParser.class, "check", "(LBundle;)V", startTime);
        }
    }

    public void remove(Bundle params, String name) {
        long startTime = System.currentTimeMillis();
        if (params == null || TextUtils.isEmpty(name)) {
            Tracer.logTiming(H5ParamParser.class, "remove", "(LBundle;LString;)V", startTime);
            return;
        }
        for (H5ParamImpl impl : this.paramList) {
            String longName = impl.getLongName();
            String shortName = impl.getShortName();
            // A match on either spelling, such as "st" or "showTitleBar", clears both keys, and
            // only the first matching entry is handled. A name that is not in the registry leaves
            // the Bundle unchanged.
            if (name.equals(longName) || name.equals(shortName)) {
                params.remove(longName);
                params.remove(shortName);
                Tracer.logTiming(H5ParamParser.class, "remove", "(LBundle;LString;)V", startTime);
                return;
            }
        }
        Tracer.logTiming(H5ParamParser.class, "remove", "(LBundle;LString;)V", startTime);
    }
}
