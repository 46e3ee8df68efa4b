/*
 * Holds the template component's state and runs its installs. A lazily created singleton keeps the
 * app version code, a version store, the database factory and the engine provider, all set once by
 * init. Install requests become tasks on one background thread, so they run one at a time in queue
 * order. Each task turns template files into XytInfo records through the engine provider, writes
 * them to the DAO, and sends a result code to the main thread through post. Queries read the DAO
 * directly on the caller's thread. init must come first, because the version store and database
 * factory are created only there.
 */
package com.dordeno.mobile.component.template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dordeno.mobile.component.template.cache.XytCache;
import com.dordeno.mobile.component.template.pref.XytVersionPrefs;
import com.dordeno.mobile.component.template.thread.XytThreadFactory;
import com.dordeno.mobile.component.template.util.FileUtils2;
import com.dordeno.mobile.component.template.util.TtidUtils;
import com.dordeno.mobile.component.template.model.FromType;
import com.dordeno.mobile.component.template.model.XytInfo;
import com.velnonex.trace.Tracer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XytManager {

    public static final String TAG = XytManager.class.getSimpleName();
    /**
     * App version code read at init. It is compared with the saved one to decide whether asset
     * templates need reinstalling.
     */
    private long version;
    private EngineFuncProvider engineFuncProvider;
    private XytVersionPrefs sharedPref;
    private XytDbFactory xytDbFactory;
    /**
     * A single worker thread runs install tasks one after another, so the local and zip installs
     * never write the DAO at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor(new XytThreadFactory());
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static XytManager instance;
    /**
     * Static, so the first init call wins and later calls are ignored even if they pass a
     * different context or provider.
     */
    private static boolean initialized = false;

    static {
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(XytManager.class, "<clinit>", "()V", startTime);
    }

    private XytManager() {
        long startTime = System.currentTimeMillis();
        Tracer.logTiming(XytManager.class, "<init>", "()V", startTime);
    }

    /**
     * Synchronized, so two threads cannot each create an instance.
     */
    static synchronized XytManager getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            instance = new XytManager();
        }
        XytManager xytManager = instance;
        Tracer.logTiming(XytManager.class, "getInstance", "()L_XytManager;", startTime);
        return xytManager;
    }

    void init(Context context, EngineFuncProvider engineFuncProvider) {
        long startTime = System.currentTimeMillis();
        long start = System.currentTimeMillis();
        if (initialized) {
            Tracer.logTiming(XytManager.class, "init", "(LContext;LEngineFuncProvider;)V", startTime);
            return;
        }
        // The flag is set before setup, so a repeated call returns early without redoing any step
        // below.
        initialized = true;
        sharedPref = new XytVersionPrefs(context);
        version = TtidUtils.getVersionCode(context);
        xytDbFactory = new XytDbFactory();
        xytDbFactory.initDB(context);
        this.engineFuncProvider = engineFuncProvider;
        log("_XytManager init cost = " + (System.currentTimeMillis() - start) + "ms");
        Tracer.logTiming(XytManager.class, "init", "(LContext;LEngineFuncProvider;)V", startTime);
    }

    /**
     * 异步安装zip模板
     */
    void asyncInstall(String xytZipPath, FromType fromType, TemplateCallback listener) {
        long startTime = System.currentTimeMillis();
        log("install xytZipPath=" + xytZipPath);
        executor.execute(new InstallZipTask(xytZipPath, listener, fromType));
        Tracer.logTiming(XytManager.class, "asyncInstall", "(LString;LFromType;LXytInstallListener;)V", startTime);
    }

    /**
     * 安装assets/xyt
     */
    void asyncInstallLocal(List<String> xytPathList, TemplateCallback listener) {
        long startTime = System.currentTimeMillis();
        long lastVersionCode = sharedPref.getLastVersionCode();
        // For example, a saved 41 with a current 42 queues the task. A saved 42 with a current 42
        // skips it, and the listener is never called.
        if (version != lastVersionCode) {
            log("install Local=" + xytPathList.size());
            executor.execute(new InstallLocalTask(xytPathList, listener));
        } else {
            log("install Local same version,skip");
        }
        Tracer.logTiming(XytManager.class, "asyncInstallLocal", "(LList;LXytInstallListener;)V", startTime);
    }

    boolean hasInstalled(long ttId) {
        long startTime = System.currentTimeMillis();
        XytCache xytInfoDao = xytDbFactory.getXytInfoDao();
        // False both when the id has no record and when the DAO is missing.
        boolean z = xytInfoDao != null && xytInfoDao.getByTtid(ttId) != null;
        Tracer.logTiming(XytManager.class, "hasInstalled", "(J)Z", startTime);
        return z;
    }

    public static void log(String msg) {
        long startTime = System.currentTimeMillis();
        Log.d(TAG, msg);
        Tracer.logTiming(XytManager.class, "log", "(LString;)V", startTime);
    }

    XytInfo getXytInfo(long ttId) {
        long startTime = System.currentTimeMillis();
        XytCache xytInfoDao = xytDbFactory.getXytInfoDao();
        if (xytInfoDao == null) {
            Tracer.logTiming(XytManager.class, "getXytInfo", "(J)LXytInfo;", startTime);
            return null;
        }
        XytInfo byTtid = xytInfoDao.getByTtid(ttId);
        Tracer.logTiming(XytManager.class, "getXytInfo", "(J)LXytInfo;", startTime);
        return byTtid;
    }


    /**
     * Replaces every Local-sourced record with records built from the given asset paths. It then
     * saves the version, so a later call with the same version skips the work.
     */
    class InstallLocalTask implements Runnable {
        private List<String> localPaths;
        private TemplateCallback listener;

        InstallLocalTask(List<String> localPaths, TemplateCallback listener) {
            long startTime = System.currentTimeMillis();
            this.localPaths = localPaths;
            this.listener = listener;
            Tracer.logTiming(InstallLocalTask.class, "<init>", "(L_XytManager;LList;LXytInstallListener;)V", startTime);
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            List<XytInfo> list = new ArrayList<>();
            for (String xytPath : localPaths) {
                if (!isAssetTemplate(xytPath)) {
                    continue;
                }
                XytInfo xytInfo = genXytInfo(xytPath, null, FromType.Local);
                if (xytInfo != null) {
                    list.add(xytInfo);
                }
            }

            // With no DAO, nothing is written and the version is not saved, so the next
            // asyncInstallLocal queues the task again. The listener still gets success.
            if (xytDbFactory.getXytInfoDao() != null) {
                HashMap<Long, XytInfo> all = xytDbFactory.getXytInfoDao().getAll();
                ArrayList<XytInfo> deleteList = new ArrayList<>();
                for (XytInfo info : all.values()) {
                    // Only Local records are removed, so SD-card installs survive the refresh.
                    if (info.fromType == FromType.Local.value()) {
                        deleteList.add(info);
                    }
                }
                // Deleting first means that Local templates missing from the new list are gone
                // afterwards. For example, 5 old Local rows and 3 usable paths leave 3 Local rows.
                xytDbFactory.getXytInfoDao().delete(deleteList);
                xytDbFactory.getXytInfoDao().insert(list);
                log("InstallLocalRun total=" + localPaths.size() + ",delete=" + deleteList.size() + ",install=" + list.size());
                sharedPref.saveLastVersion(version);
            }
            XytManager.this.post(listener, 0);
            Tracer.logTiming(InstallLocalTask.class, "run", "()V", startTime);
        }
    }


    /**
     * Unzips a template archive into the folder FileUtils2.getParentPath gives, records each .xyt
     * it contains, deletes the zip, and reports 0 or an error code to the listener.
     */
    class InstallZipTask implements Runnable {
        private String zipPath;
        private TemplateCallback listener;
        private FromType fromType;

        InstallZipTask(String xytZipPath, TemplateCallback listener, FromType fromType) {
            long startTime = System.currentTimeMillis();
            this.zipPath = xytZipPath;
            this.listener = listener;
            this.fromType = fromType;
            Tracer.logTiming(InstallZipTask.class, "<init>", "(L_XytManager;LString;LXytInstallListener;LFromType;)V", startTime);
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            long start = System.currentTimeMillis();
            boolean installed = false;
            // error codes: 101 not a zip path, 102 nothing extracted, 103 install failed
            try {
                log("install run=" + zipPath + ",fromType=" + fromType);
                // For example, null, an empty string or "/sdcard/t.rar" all fail here with 101,
                // and nothing is unpacked.
                if (TextUtils.isEmpty(zipPath) || !zipPath.endsWith(".zip")) {
                    post(listener, 101);
                } else {
                    String folderPath = FileUtils2.getParentPath(zipPath, ".zip");
                    ArrayList<String> list = FileUtils2.UnZipFolder(zipPath, folderPath);
                    if (list == null || list.size() == 0) {
                        post(listener, 102);
                        // Returning inside try still runs finally, but installed stays false, so
                        // only 102 is posted.
                        return;
                    }
                    // Throws when the DAO is missing. The catch then posts 103 and the zip is not
                    // deleted.
                    XytManager.this.insertXyt(list, fromType);
                    FileUtils2.deleteFile(zipPath);
                    installed = true;
                }
            } catch (Exception e) {
                post(listener, 103);
            } finally {
                log("xyt install cost =" + (System.currentTimeMillis() - start) + "ms,xytZipPath=" + zipPath);
                // installed is set only after every step has finished, so each run posts exactly
                // one code.
                if (installed) {
                    post(listener, 0);
                }
                Tracer.logTiming(InstallZipTask.class, "run", "()V", startTime);
            }
        }
    }

    /**
     * Logs the code and, if a listener exists, hands the result to the main thread: 0 calls
     * onSuccess and any other value calls onFail with that code. With a null listener the result
     * is only logged.
     */
    private void post(final TemplateCallback listener, final int errorCode) {
        long startTime = System.currentTimeMillis();
        log("post errorCode=" + errorCode);
        if (listener != null) {
            handler.post(new Runnable() {
                {
                    long startTime = System.currentTimeMillis();
                    Tracer.logTiming(getClass(), "<init>", "(L_XytManager;ILXytInstallListener;)V", startTime);
                }

                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    if (errorCode == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onFail(errorCode);
                    }
                    Tracer.logTiming(getClass(), "run", "()V", startTime);
                }
            });
        }
        Tracer.logTiming(XytManager.class, "post", "(LXytInstallListener;I)V", startTime);
    }


    /**
     * Builds records only for extracted files ending in .xyt that the engine returns template info
     * for, then inserts them in one batch. For example, a zip giving a.xyt, b.png and c.xyt yields
     * at most 2 records.
     */
    private void insertXyt(List<String> list, FromType fromType) {
        long startTime = System.currentTimeMillis();
        List<XytInfo> xytInfoList = new ArrayList<>();
        for (String filePath : list) {
            if (!filePath.endsWith(".xyt")) {
                continue;
            }
            XytInfo xytInfo = genXytInfo(filePath, null, fromType);
            if (xytInfo != null) {
                xytInfoList.add(xytInfo);
            }
        }
        XytCache xytInfoDao = xytDbFactory.getXytInfoDao();
        // With no DAO, nothing is recorded and the caller gets an exception, so the zip is kept
        // and failure is reported.
        if (xytInfoDao != null) {
            xytInfoDao.insert(xytInfoList);
        } else {
            throw new IllegalStateException("xyt dao unavailable");
        }
        Tracer.logTiming(XytManager.class, "insertXyt", "(LList;LFromType;)V", startTime);
    }

    private boolean isAssetTemplate(String xytPath) {
        long startTime = System.currentTimeMillis();
        boolean z = TextUtils.isEmpty(xytPath) ? false : xytPath.startsWith("assets_android://") && xytPath.endsWith(".xyt");
        Tracer.logTiming(XytManager.class, "isAssetTemplate", "(LString;)Z", startTime);
        return z;
    }

    /**
     * Returns null when there is no engine provider or it gives no TemplateInfo for the path, and
     * the caller then drops that path. Otherwise it copies the engine's fields into a new XytInfo.
     */
    private XytInfo genXytInfo(String xytPath, String zipFileName, FromType fromType) {
        long startTime = System.currentTimeMillis();
        XytInfo info = new XytInfo();
        info.xytZipttId = zipFileName;
        info.filePath = xytPath;
        info.fileName = xytPath.substring(xytPath.lastIndexOf(File.separator) + 1);
        info.createTime = System.currentTimeMillis();
        if (engineFuncProvider != null && engineFuncProvider.getTemplateInfo(xytPath) != null) {
            TemplateInfo templateInfo = engineFuncProvider.getTemplateInfo(xytPath);
            info.templateType = templateInfo.templateType;
            info.extraInfo = templateInfo.extraInfo;
            info.title = templateInfo.title;
            info.catagoryID = templateInfo.catagoryId;
            info.version = templateInfo.version;
            info.layoutFlag = templateInfo.layoutFlag;
            info.streamWidth = templateInfo.streamWidth;
            info.streamHeight = templateInfo.streamHeight;
            info.needDownload = templateInfo.needDownload;
            info.configureCount = templateInfo.configureCount;
            // The sub-paster id list is stored as a Gson JSON string.
            info.subPasterId = new Gson().toJson(templateInfo.subPasterIds);
            info.ttidHexStr = TtidUtils.ttidLongToHex(templateInfo.ttidLong);
            info.ttidLong = templateInfo.ttidLong;
            // InstallLocalTask matches on this source value to delete only Local records.
            info.fromType = fromType.value();
            Tracer.logTiming(XytManager.class, "genXytInfo", "(LString;LString;LFromType;)LXytInfo;", startTime);
            return info;
        }
        Tracer.logTiming(XytManager.class, "genXytInfo", "(LString;LString;LFromType;)LXytInfo;", startTime);
        return null;
    }

}
