/*
 * Acts as a static hub for the H5 container. It holds string keys shared across the module, the
 * HybridExtService reference, a lazily built event dispatcher and a lazily built background
 * executor. The dispatcher and executor are created on first request under the class lock, so
 * every caller gets the same instance. parseMagicOptions reads a start URL from a Bundle and pulls
 * an encoded options string out of its query. It then writes each decoded key/value pair back into
 * that Bundle, replacing earlier values through H5ParamParser.
 */
package com.elnerex.mobile.h5core.env;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnerex.mobile.h5api.service.HybridExtService;
import com.elnerex.mobile.h5api.util.H5Log;
import com.elnerex.mobile.h5api.util.H5UrlHelper;
import com.elnerex.mobile.h5core.core.H5EventDispatcher;
import com.elnerex.mobile.h5core.core.H5ParamParser;
import com.elnerex.mobile.h5core.core.HybridExtServiceImpl;
import com.elnerex.mobile.h5core.util.H5Utils;
import com.velnonex.trace.Tracer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class H5Container {
    public static final String ACTION_CREATE_WEBVIEW = "createWebView";
    public static final String APP_ID = "appId";
    public static final String CALL = "call";
    public static final String CALL_BACK = "callback";
    public static final String CLIENT_ID = "clientId";
    public static final String ENABLE_MAPLOCAL = "enableMapLocal";
    public static final String FONT_SIZE = "h5_font_size";
    public static final String FUNC = "func";
    public static final String H5_PAGE_DO_LOAD_URL = "h5PageDoLoadUrl";
    public static final String H5_PAGE_LOAD_RESOURCE = "h5PageLoadResource";
    public static final String H5_PAGE_SET_BACK_TEXT = "h5PageSetBackText";
    public static final String H5_PERFORMANCE = "monitorH5Performance";
    public static final String H5_SESSION_POP_PARAM = "h5_session_pop_param";
    public static final String H5_SESSION_RESUME_PARAM = "h5_session_resume_param";
    public static final String INSTALL_HOST = "installHost";
    public static final String INSTALL_PATH = "installPath";
    public static final String INSTALL_TYPE = "installType";
    public static final String KEEP_CALLBACK = "keepCallback";
    public static final String KEY_FORCE = "force";
    public static final String KEY_NO = "NO";
    public static final String KEY_PAGE_UPDATED = "pageUpdated";
    public static final String KEY_PROGRESS = "progress";
    public static final String KEY_START_URL = "start_up_url";
    public static final String KEY_TIP_CONTENT = "tip_content";
    public static final String KEY_TITLE = "title";
    public static final String KEY_YES = "YES";
    public static final String MENU_COMPLAIN = "complain";
    public static final String MENU_COPY = "copy";
    public static final String MENU_FONT = "font";
    public static final String MENU_NAME = "name";
    public static final String MENU_OPEN_IN_BROWSER = "openInBrowser";
    public static final String MENU_REFRESH = "refresh";
    public static final String MENU_SHARE = "share";
    public static final String MENU_TAG = "tag";
    public static final String MSG_TYPE = "msgType";
    public static final String PARAM = "param";
    public static final String SCAN_APP = "scanApp";
    public static final String STAGE_CODE = "stageCode";
    private static final String TAG = "H5Container";
    /**
     * -1 marks an unset or unusable font size; the other WEBVIEW_FONT_SIZE values are the
     * selectable levels.
     */
    public static final int WEBVIEW_FONT_SIZE_INVALID = -1;
    public static final int WEBVIEW_FONT_SIZE_LARGER = 150;
    public static final int WEBVIEW_FONT_SIZE_LARGEST = 200;
    public static final int WEBVIEW_FONT_SIZE_NORMAL = 100;
    public static final int WEBVIEW_FONT_SIZE_SMALLER = 75;
    private static H5EventDispatcher dispatcher;
    private static ThreadPoolExecutor executor;
    /**
     * volatile so that getService on any thread sees the reference set by the static initializer
     * without taking a lock.
     */
    private static volatile HybridExtService service;

    static {
        // Runs once when the class loads, so the service exists before any static method can be
        // called.
        long currentTimeMillis = System.currentTimeMillis();
        service = HybridExtServiceImpl.getInstance();
        Tracer.traceMethod(H5Container.class, "<clinit>", "()V", currentTimeMillis);
    }

    public H5Container() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.traceMethod(H5Container.class, "<init>", "()V", currentTimeMillis);
    }

    public static HybridExtService getService() {
        long currentTimeMillis = System.currentTimeMillis();
        // Logs the service reference on every call before returning it.
        H5Log.d("service", "service:" + service);
        HybridExtService current = service;
        Tracer.traceMethod(H5Container.class, "getService", "()LHybridExtService;", currentTimeMillis);
        return current;
    }

    public static H5EventDispatcher getDispatcher() {
        long currentTimeMillis = System.currentTimeMillis();
        H5EventDispatcher h5EventDispatcher;
        try {
            // Locking on the class makes the null check and creation atomic; without it two
            // threads could each build a dispatcher.
            synchronized (H5Container.class) {
                if (dispatcher == null) {
                    dispatcher = new H5EventDispatcher();
                }
                h5EventDispatcher = dispatcher;
            }
        } finally {
            // In a finally block, so the trace is written even if creating the dispatcher throws.
            Tracer.traceMethod(H5Container.class, "getDispatcher", "()LH5EventDispatcher;", currentTimeMillis);
        }
        return h5EventDispatcher;
    }

    /**
     * Builds a factory that gives every thread the same name and the given daemon flag.
     */
    private static ThreadFactory createThreadFactory(final String threadName, final boolean daemon) {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadFactory factory = new ThreadFactory() {
            {
                long currentTimeMillis1 = System.currentTimeMillis();
                // Runs when the anonymous factory is constructed, tracing under the anonymous
                // class rather than H5Container.
                Tracer.traceMethod(getClass(), "<init>", "(LString;Z)V", currentTimeMillis1);
            }

            @Override
            public Thread newThread(Runnable runnable) {
                long currentTimeMillis1 = System.currentTimeMillis();
                Thread result = new Thread(runnable, threadName);
                // Daemon threads do not keep the JVM alive once only they remain.
                result.setDaemon(daemon);
                Tracer.traceMethod(getClass(), "newThread", "(LRunnable;)LThread;", currentTimeMillis1);
                return result;
            }
        };
        Tracer.traceMethod(H5Container.class, "createThreadFactory", "(LString;Z)LThreadFactory;", currentTimeMillis);
        return factory;
    }

    public static ThreadPoolExecutor getExecutorService() {
        long currentTimeMillis = System.currentTimeMillis();
        ThreadPoolExecutor threadPoolExecutor;
        try {
            synchronized (H5Container.class) {
                if (executor == null) {
                    // With no core threads and an unbounded queue, the pool never grows past one
                    // worker, so tasks run one at a time in submission order. The worker exits
                    // after 60 seconds idle and a new one starts with the next task.
                    executor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(),
                            createThreadFactory("H5 background executor", true));
                }
                threadPoolExecutor = executor;
            }
        } finally {
            Tracer.traceMethod(H5Container.class, "getExecutorService", "()LThreadPoolExecutor;", currentTimeMillis);
        }
        return threadPoolExecutor;
    }

    /**
     * Returns early, changing nothing, when the Bundle is null, has no URL, has no options
     * parameter, or the options fail to decode.
     */
    public static void parseMagicOptions(Bundle params) {
        long currentTimeMillis = System.currentTimeMillis();
        String url;
        if (params == null) {
            H5Log.w(TAG, "invalid magic parameter!");
            Tracer.traceMethod(H5Container.class, "parseMagicOptions", "(LBundle;)V", currentTimeMillis);
            return;
        }
        // The short key "u" takes precedence; "url" is read only when "u" is missing or empty.
        url = H5Utils.getString(params, "u");
        if (TextUtils.isEmpty(url)) {
            url = H5Utils.getString(params, "url");
        }
        if (TextUtils.isEmpty(url)) {
            H5Log.e(TAG, "no url found in magic parameter");
            Tracer.traceMethod(H5Container.class, "parseMagicOptions", "(LBundle;)V", currentTimeMillis);
            return;
        }
        Uri uri = H5UrlHelper.parseUrl(url);
        // Options travel as a single query parameter of the start URL rather than as separate
        // Bundle entries.
        String magic = H5UrlHelper.getParam(uri, "__webview_options__", null);
        if (TextUtils.isEmpty(magic)) {
            H5Log.w(TAG, "no magic options found");
            Tracer.traceMethod(H5Container.class, "parseMagicOptions", "(LBundle;)V", currentTimeMillis);
            return;
        }
        H5Log.d(TAG, "found magic options " + magic);
        String decoded = null;
        try {
            // On the unlikely UnsupportedEncodingException, decoded stays null and the empty check
            // below ends the call.
            decoded = URLDecoder.decode(magic, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (TextUtils.isEmpty(decoded)) {
            H5Log.e(TAG, "faild to decode magic options");
            Tracer.traceMethod(H5Container.class, "parseMagicOptions", "(LBundle;)V", currentTimeMillis);
            return;
        }
        H5ParamParser parser = H5ParamParser.getInstance();
        String key;
        String value;
        try {
            // Items are separated by '*' and each is split on '='. For example "a=1*b=2" puts
            // a="1" and b="2" into the Bundle.
            for (String item : decoded.split("\\*")) {
                String[] pair = item.split("=");
                // Items without '=' are skipped. For "k=v=w" only k and v are used and the
                // trailing part is dropped.
                if (pair.length >= 2) {
                    key = URLDecoder.decode(pair[0], "UTF-8");
                    value = URLDecoder.decode(pair[1], "UTF-8");
                    // The old value is cleared through the parser before the string is stored, so
                    // the option replaces whatever the key held.
                    parser.remove(params, key);
                    params.putString(key, value);
                    H5Log.d(TAG, "decode magic option [key] " + key + " [value] " + value);
                }
            }
        } catch (Exception e2) {
            // One bad item stops the loop, but pairs already written to the Bundle stay applied.
            H5Log.e(TAG, "failed to decode magic option.", e2);
        }
        Tracer.traceMethod(H5Container.class, "parseMagicOptions", "(LBundle;)V", currentTimeMillis);
    }
}
