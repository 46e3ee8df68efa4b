package com.dordeno.mobile.platform.mediasource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.dordeno.mobile.platform.mediasource.device.DeviceIdHelper;
import com.dordeno.mobile.platform.mediasource.device.OaidHelper;
import com.dordeno.mobile.platform.mediasource.info.MediaSourceInfoCollector;
import com.dordeno.mobile.platform.mediasource.report.InstallReporter;
import com.dordeno.mobile.platform.report.api.ReportApiRequests;
import com.dordeno.mobile.platform.report.api.model.ReportSourceResponse;
import com.dordeno.mobile.platform.report.api.model.ReportUACResponse;
import com.dordeno.mobile.platform.report.api.model.ReportVCMResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Used as a process-wide singleton; callbacks reach it again through getInstance(), which returns
 * this same object once it exists.
 */
class MediaSourceManager {

    /**
     * Built only on the init path with no initial source; it stays null otherwise.
     */
    private MediaSourceInfoCollector cache;
    /**
     * When init receives a non-empty value, init stops right after storing it, so no source
     * handler, UAC request or report state is set up.
     */
    private String initialSource = null;
    /**
     * Persistent store for upload flags, the cached UAC response and the fingerprint; it is null
     * until init, which is why most reporting helpers check it before use.
     */
    MediaSourceStore config;
    /**
     * Set once by init and never cleared, so later init calls return at once.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Blocks reentry into report; it is cleared only when the pre-send check fails or the request
     * errors, so after a successful send further report calls return immediately.
     */
    AtomicBoolean reporting = new AtomicBoolean(false);
    /**
     * Armed by init on the not-yet-uploaded path and consumed by report just before it sends.
     */
    private AtomicBoolean reportPending = new AtomicBoolean(false);
    /**
     * Turned on inside report's worker when the combined JSON starts being built; after that, UAC
     * results are also sent on their own through patchReport.
     */
    AtomicBoolean reportEnabled = new AtomicBoolean(false);
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled by awakeVCMLock when parseTodoInfo records the first vcm id, waking requestVCM's
     * timed wait.
     */
    private final Condition vcmCondition = lock.newCondition();
    /**
     * First non-empty vcm id seen from any source; written and read on several threads, hence
     * volatile.
     */
    private volatile String vcmId;
    /**
     * True once the UAC lookup has finished either way, or the cached result was loaded; report
     * adds the uac key only then.
     */
    private AtomicBoolean uacDone = new AtomicBoolean(false);
    /**
     * Gson JSON of the UAC data from the server or the cache; it stays null if the request failed.
     */
    private volatile String uacContent = null;
    /**
     * Copied from init's argument only on the not-yet-uploaded path; it gates listener delivery in
     * reportLinkInfo and reportTodoInfo.
     */
    private AtomicBoolean newUser = new AtomicBoolean(false);
    /**
     * True only after init passes both early returns: no initial source and nothing uploaded yet.
     */
    private AtomicBoolean mediaWorking = new AtomicBoolean(false);
    XYMediaSourceListener listener;
    private static MediaSourceManager instance;

    boolean isMediaWorking() {
        return mediaWorking.get();
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers still end up with
     * one instance.
     */
    static MediaSourceManager getInstance() {
        if (instance == null) {
            synchronized (MediaSourceManager.class) {
                if (instance == null) {
                    instance = new MediaSourceManager();
                }
            }
        }
        return instance;
    }

    void init(Context context, boolean newUser, XYMediaSourceListener listener) {
        init(context, newUser, listener, null);
    }

    /**
     * Runs at most once per instance, under this object's monitor. Setup shared by every path
     * comes first; the source handlers and report state are skipped when an initial source is
     * given or when the store says the report was already uploaded.
     */
    void init(Context context, boolean newUser, XYMediaSourceListener listener, String initialSource) {
        synchronized (this) {
            if (initialized.get())
                return;
            initialized.set(true);
            // Restarts the costTime clock from this call instead of from class load.
            startTime = System.currentTimeMillis();
            config = new MediaSourceStore(context);
            InstallReporter.init(listener);
            OaidHelper.init(context);
            this.listener = listener;
            this.initialSource = initialSource;
            if (!TextUtils.isEmpty(initialSource)) {
                return;
            }
            cache = new MediaSourceInfoCollector(context);
            // The install event is sent before the uploaded check, so it fires on every first init
            // in a process, uploaded or not.
            InstallReporter.User_Source_Install(cache.getMediaSourceInfo());

            boolean uploaded = config.hasUploaded();
            // Writes the TikTok flag only when the key is absent, seeding it with the uploaded
            // state; an existing value is left alone.
            if (!config.containsTikTokKey()) {
                config.saveTiktokReported(uploaded);
            }
            if (uploaded) {
                return;
            }

            // From here the install is treated as not yet reported: work is marked in progress and
            // a report is armed.
            this.mediaWorking.set(true);
            this.newUser.set(newUser);
            this.reportPending.set(true);
            // Sent before requestUacS2S, whose cached path can emit further listener events
            // synchronously on this thread.
            reportSourceBegin();
            // The application context goes to the background request, which may run after this
            // call returns.
            requestUacS2S(context.getApplicationContext());
            MediaSourceDeviceInfo.init(context, config);
            MediaSourceFaceBook.init(context);
            LinkedMeHandler.init(context);
            GoogleReferrerHandler.init(context);
            FirebaseLinkHandler.init();
            MediaSourceInitializer.init(context);
        }
    }

    void setMediaSourceType(int type) {
        config.setMediaSourceType(type);
    }

    void setChildMediaType(int childMediaType) {
        config.setChildMediaType(childMediaType);
    }

    /**
     * Takes the lock before signalAll, as Condition requires; any failure is printed and
     * swallowed, so parseTodoInfo never sees it.
     */
    private void awakeVCMLock() {
        try {
            lock.lock();
            try {
                vcmCondition.signalAll();
            } finally {
                lock.unlock();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves UAC data either from the stored response or with a network request. The cached path
     * runs on the caller's thread and replays the same events as a fresh success, while the
     * network path builds its body and calls the server on new threads.
     */
    private void requestUacS2S(final Context context) {
        Log.d("XYMediaSource", "requestUacS2S");
        // Without a store the cache counts as empty, so the network path is taken.
        String uacExists = config != null ? config.getUACResponsed() : "";
        if (TextUtils.isEmpty(uacExists)) {
            Observable.just(true).
                    subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                    observeOn(io.reactivex.schedulers.Schedulers.newThread())
                    .map(new Function<Boolean, String>() {
                        @Override
                        public String apply(Boolean aBoolean) throws Exception {
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                            String versionName = packageInfo.versionName;
                            String osVersion = android.os.Build.VERSION.RELEASE;
                            Long timestamp = getMicroTime();
                            // Formats microseconds as seconds with a six-digit fraction: 1700456
                            // becomes "1" + "." + "700456", giving "1.700456"; the substring needs
                            // at least six digits.
                            String timeStr = String.valueOf(timestamp / 1000000) + "." + String.valueOf(timestamp).substring(String.valueOf(timestamp).length() - 6, String.valueOf(timestamp).length());
                            AdvertisingIdClient.Info adInfo = DeviceIdHelper.getGoogleAdId(context);
                            // RxJava 2 does not accept null from map, so a missing ad id ends the
                            // chain in onError rather than reaching the flatMap.
                            if (adInfo == null) {
                                return null;
                            }
                            String xyFingerPrint = config.getXYFingerPrint();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("osVersion", osVersion);
                            // sdkVersion and appVersion both carry the app's versionName.
                            jsonObject.put("sdkVersion", versionName);
                            jsonObject.put("timestamp", timeStr);
                            jsonObject.put("appVersion", versionName);
                            jsonObject.put("xyfingerprint", xyFingerPrint);
                            jsonObject.put("locale", Locale.getDefault().getCountry());
                            jsonObject.put("device", Build.MODEL);
                            jsonObject.put("build", "Build/" + Build.ID);
                            jsonObject.put("rdid", adInfo.getId());
                            // lat is 1 when limit ad tracking is on, otherwise 0.
                            jsonObject.put("lat", adInfo.isLimitAdTrackingEnabled() ? 1 : 0);
                            Log.d("XYMediaSource", "contentJsonStr=" + jsonObject);
                            String contentJsonStr = jsonObject.toString();
                            return contentJsonStr;
                        }
                    })
                    .flatMap(new Function<String, ObservableSource<ReportUACResponse>>() {
                        @Override
                        public ObservableSource<ReportUACResponse> apply(String contentJsonStr) throws Exception {
                            Log.d("XYMediaSource", "reportToServer HTTP Request contentJsonStr = " + contentJsonStr);
                            // The request is only made with a non-empty body; an empty string
                            // turns into an error that reaches onError.
                            if (!TextUtils.isEmpty(contentJsonStr)) {
                                JSONObject jsonObject = new JSONObject(contentJsonStr);
                                return ReportApiRequests.uacS2s(jsonObject);
                            }
                            return Observable.error(new Throwable("No UAC Data"));
                        }
                    })
                    .subscribe(new Observer<ReportUACResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ReportUACResponse s2SResponse) {
                            Log.d("XYMediaSource", "onSuccess s2SResponse = " + new Gson().toJson(s2SResponse));
                            // Success needs a non-null body with data; otherwise the attempt still
                            // counts as done and is logged as a data error.
                            if (s2SResponse != null && s2SResponse.data != null) {
                                try {
                                    // Storing the data as JSON makes the next init take the cached
                                    // path with no request.
                                    uacContent = new Gson().toJson(s2SResponse.data);
                                    if (config != null) {
                                        config.setUACResponsed(uacContent);
                                    }
                                    // uacDone is set after uacContent, so a reader that sees the
                                    // flag also sees the content.
                                    uacDone.set(true);
                                } catch (Throwable ignored) {
                                }
                                reportOriginalInfo(true, "UAC", uacContent);
                                if (s2SResponse.data.adEvent != null && !TextUtils.isEmpty(s2SResponse.data.adEvent.campaignName)) {
                                    MediaSourceManager.getInstance().setMediaSourceType(2);
                                }
                                reportLinkInfo(new MediaSourceItem(2, s2SResponse.data.deeplink, uacContent));
                                MediaSourceManager.this.parseUACLinkInfo(s2SResponse);
                            } else {
                                uacDone.set(true);
                                reportOriginalInfo(true, "UAC", "s2s data error");
                            }
                            // Once report has started, the result is also sent on its own as a uac
                            // patch with normalUpload 0.
                            if (MediaSourceManager.getInstance().reportEnabled.get())
                                MediaSourceManager.getInstance().patchReport("uac", uacContent);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("XYMediaSource", "onError", e);
                            // Failure still marks UAC done, so a later report lists uac as the
                            // string null.
                            uacDone.set(true);
                            reportOriginalInfo(false, "UAC", "error");
                            if (MediaSourceManager.getInstance().reportEnabled.get())
                                MediaSourceManager.getInstance().patchReport("uac", "");
                        }

                        @Override
                        public void onComplete() {
                            Log.d("XYMediaSource", "onComplete");
                        }
                    });
        } else {
            // Cached path: emits the cache event, then reproduces the success handling from the
            // stored JSON without a network call.
            reportSourceCached(uacExists, 2);
            ReportUACResponse.Data data = new Gson().fromJson(uacExists, ReportUACResponse.Data.class);
            try {
                uacContent = uacExists;
                uacDone.set(true);
            } catch (Throwable ignored) {
            }
            reportOriginalInfo(true, "UAC", uacContent);
            if (data != null) {
                if (data.adEvent != null && !TextUtils.isEmpty(data.adEvent.campaignName)) {
                    MediaSourceManager.getInstance().setMediaSourceType(2);
                }
                reportLinkInfo(new MediaSourceItem(2, data.deeplink, uacContent));
            }
            // The same parsing that parseUACLinkInfo does on the network path.
            if (data != null)
                parseCampaginLinkInfo(2, data.deeplink, "UAC", uacContent);
            if (MediaSourceManager.getInstance().reportEnabled.get())
                MediaSourceManager.getInstance().patchReport("uac", uacContent);
        }
    }

    /**
     * Needs response.data to be non-null, which onNext checks before calling.
     */
    private void parseUACLinkInfo(ReportUACResponse response) {
        parseCampaginLinkInfo(2, response.data.deeplink, "UAC", uacContent);
    }

    void parseThirdLinkInfo(int type, String campaginLink, String from) {
        if (TextUtils.isEmpty(campaginLink))
            return;

        String[] strArray = campaginLink.split("\\$\\$");
        int nLen = strArray.length;
        if (nLen <= 1)
            return;

        String addLinkInfo = strArray[1];
        for (int i = 2; i < nLen; i++) {
            if (strArray[i].startsWith("todocode=")) {
                addLinkInfo += "&" + strArray[i];
            } else if (strArray[i].startsWith("todocontent=")) {
                addLinkInfo += "&" + strArray[i];
            } else if (strArray[i].startsWith("todoContent=")) {
                addLinkInfo += "&" + strArray[i];
            } else if (strArray[i].startsWith("extra=")) {
                addLinkInfo += "&" + strArray[i];
            } else if (strArray[i].startsWith("vcmid=")) {
                addLinkInfo += "&" + strArray[i];
            }
        }

        parseCampaginLinkInfo(type, addLinkInfo, from, campaginLink);
    }

    void parseCampaginLinkInfo(int type, String content, String from, String origin) {
        if (!TextUtils.isEmpty(content)) {
            try {
                String todoCode = null;
                String todoContent = null;
                String extra1 = null;
                String vcmId = null;
                String[] contentStrArray = content.split("&");
                for (String s : contentStrArray) {
                    String[] subStrArray = s.split("=");
                    if (subStrArray.length < 2) {
                        continue;
                    }
                    if (subStrArray[0].equals("todocode")) {
                        todoCode = subStrArray[1];
                    } else if (subStrArray[0].equals("todocontent") || subStrArray[0].equals("todoContent")) {
                        // strip surrounding quotes from the todo content
                        todoContent = subStrArray[1];
                        // "abc" with its quotes becomes abc; a lone quote becomes empty after the
                        // first strip, so the second check is skipped.
                        if (!TextUtils.isEmpty(todoContent) && todoContent.startsWith("\""))
                            todoContent = todoContent.substring(1);
                        if (!TextUtils.isEmpty(todoContent) && todoContent.endsWith("\""))
                            todoContent = todoContent.substring(0, todoContent.length() - 1);
                    } else if (subStrArray[0].equals("extra")) {
                        extra1 = subStrArray[1];
                    } else if (subStrArray[0].equals("vcmid")) {
                        vcmId = subStrArray[1];
                    }
                }

                if (!TextUtils.isEmpty(vcmId) || !TextUtils.isEmpty(todoCode) || !TextUtils.isEmpty(extra1)) {
                    MediaSourceTodoInfo todoInfo = new MediaSourceTodoInfo(vcmId, todoCode, todoContent, extra1, from, origin);
                    MediaSourceManager.getInstance().parseTodoInfo(type, todoInfo);
                }
            } catch (Exception e) {
            }
        }
    }

    void requestVCM() {
        // Checking initialized first also guarantees config is non-null here.
        if (!initialized.get() || config.hasVCMDeeplink()) {
            return;
        }
        config.saveVCMDeeplink();
        Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .map(new Function<Boolean, JSONObject>() {
                    @Override
                    public JSONObject apply(Boolean aBoolean) throws Exception {
                        // wait up to 2s for a vcm id from another source
                        try {
                            // The emptiness check and the await hold the same lock as
                            // awakeVCMLock, so an id published in between still skips or ends the
                            // wait. There is a single timed await: after a wakeup or the 2s limit
                            // the request goes ahead, with an empty JSON if no id arrived.
                            lock.lockInterruptibly();
                            try {
                                if (TextUtils.isEmpty(vcmId))
                                    vcmCondition.await(2000, TimeUnit.MILLISECONDS);
                            } finally {
                                lock.unlock();
                            }
                        } catch (InterruptedException e) {
                            // An interrupt is printed and the request goes ahead without further
                            // waiting.
                            e.printStackTrace();
                        }

                        JSONObject jsonObject = new JSONObject();
                        if (!TextUtils.isEmpty(vcmId))
                            jsonObject.put("vcmId", vcmId);
                        reportVcmBegin(MediaSourceManager.this.vcmId);
                        Log.d("XYMediaSource", "contentJsonObj=" + jsonObject.toString());
                        return jsonObject;
                    }
                })
                .flatMap(new Function<JSONObject, ObservableSource<ReportVCMResponse>>() {
                    @Override
                    public ObservableSource<ReportVCMResponse> apply(JSONObject json) throws Exception {
                        return ReportApiRequests.vcmDeepLink(json);
                    }
                })
                .subscribe(new Observer<ReportVCMResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ReportVCMResponse reportVCMResponse) {
                        Log.d("XYMediaSource", "onSuccess reportVCMResponse = " + new Gson().toJson(reportVCMResponse));
                        if (reportVCMResponse != null && reportVCMResponse.data != null &&
                                (!TextUtils.isEmpty(reportVCMResponse.data.todocode)
                                        || !TextUtils.isEmpty(reportVCMResponse.data.extra))) {
                            MediaSourceTodoInfo todoInfo = new MediaSourceTodoInfo(
                                    MediaSourceManager.this.vcmId,
                                    reportVCMResponse.data.todocode,
                                    reportVCMResponse.data.todocontent,
                                    reportVCMResponse.data.extra,
                                    "", "");
                            MediaSourceManager.this.parseTodoInfo(1, todoInfo);
                            reportVcmResult(true, todoInfo);
                        } else {
                            reportVcmResult(false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("XYMediaSource", "onError", e);
                        reportVcmResult(false, null);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("XYMediaSource", "onComplete");
                    }
                });
    }

    void parseTodoInfo(int type, MediaSourceTodoInfo todoInfo) {
        if (todoInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(todoInfo.vcmId) && TextUtils.isEmpty(this.vcmId)) {
            this.vcmId = todoInfo.vcmId;
            this.awakeVCMLock();
        }

        reportParseTodoInfo(type, todoInfo);
        reportTodoInfo(type, todoInfo);
    }

    /**
     * Sends the combined source report. The skip checks run on the caller's thread. The JSON is
     * assembled later on a worker, so it holds whatever each source has flagged by then.
     */
    void report() {
        if (reporting.get())
            return;
        try {
            reporting.set(true);
            // Any throwable from the TikTok check lands in the catch below, which clears
            // reporting.
            TikTokReportChecker.checkReport();
            // The report proceeds only if one is pending, or if init ran and nothing has been
            // uploaded yet. An exception from the check returns with reporting cleared, so a later
            // call can try again.
            if (!reportPending.get() && !(initialized.get() && !config.hasUploaded())) {
                reporting.set(false);
                return;
            }
        } catch (Throwable ignored) {
            reporting.set(false);
            return;
        }

        // The pending flag is consumed here, before the request body is even built.
        reportPending.set(false);
        Log.d("XYMediaSource", "report");
        reportBeginReport();
        Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .map(new Function<Boolean, JSONObject>() {
                    @Override
                    public JSONObject apply(Boolean aBoolean) throws Exception {
                        reportEnabled.set(true);
                        JSONObject jsonObject = new JSONObject();
                        // Each source adds its key only when its flag is set; a null payload is
                        // written as the string null, so the key still appears.
                        if (MediaSourceFaceBook.facebookHandled) {
                            jsonObject.put("facebook", MediaSourceFaceBook.deferredQuery == null ?
                                    "null" : MediaSourceFaceBook.deferredQuery);
                        }
                        if (LinkedMeHandler.failed) {
                            jsonObject.put("linkedme", LinkedMeHandler.linkedMeData == null ?
                                    "null" : LinkedMeHandler.linkedMeData);
                        }
                        if (FirebaseLinkHandler.handled) {
                            jsonObject.put("firebase", FirebaseLinkHandler.lastLink == null ?
                                    "null" : FirebaseLinkHandler.lastLink);
                        }
                        if (GoogleReferrerHandler.handled) {
                            jsonObject.put("gpRefer", GoogleReferrerHandler.referrer == null ?
                                    "null" : GoogleReferrerHandler.referrer);
                        }
                        if (MediaSourceDeviceInfo.thirdPartyReported) {
                            jsonObject.put("thirdParty", MediaSourceDeviceInfo.thirdPartyData == null ?
                                    "null" : MediaSourceDeviceInfo.thirdPartyData);
                        }
                        if (uacDone.get()) {
                            jsonObject.put("uac", uacContent == null ? "null" : uacContent);
                        }
                        // normalUpload 1 marks the full report; patchReport sends 0.
                        jsonObject.put("normalUpload", "1");
                        if (config != null) {
                            jsonObject.put("xyfingerprint", config.getXYFingerPrint());
                        }
                        return jsonObject;
                    }
                })
                .flatMap(new Function<JSONObject, ObservableSource<ReportSourceResponse>>() {
                    @Override
                    public ObservableSource<ReportSourceResponse> apply(JSONObject json) {
                        Log.d("XYMediaSource", "reportToServer HTTP Request contentJsonStr = " + json);
                        // Kept in a static so the callbacks can attach the sent body to the
                        // deeplink event.
                        lastReportContent = json.toString();
                        return ReportApiRequests.sourceReport(json);
                    }
                })
                .subscribe(new Observer<ReportSourceResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ReportSourceResponse o) {
                        Log.d("XYMediaSource", "onSuccess reportSourceResponse = " + new Gson().toJson(o));
                        try {
                            // Persisting the uploaded flag makes later inits return before arming
                            // a report; a failure to save is ignored.
                            config.saveUploaded();
                        } catch (Throwable ignored) {
                        }
                        // reporting stays true after success, so this process will not send the
                        // full report again.
                        reportDeeplinkInfo(o.success, lastReportContent, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("XYMediaSource", "onError", e);
                        // Clearing reporting on error lets a later report call retry, since
                        // nothing was saved as uploaded.
                        reporting.set(false);
                        reportDeeplinkInfo(false, lastReportContent, e);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("XYMediaSource", "onComplete");
                    }
                });
    }

    private static volatile String lastReportContent = null;
    private static volatile String lastPatchContent = null;

    /**
     * Sends a single key as a supplementary report: patchReport("uac", null) sends
     * {"uac":"null","normalUpload":"0"} plus the fingerprint. It leaves reporting and the uploaded
     * flag alone, and failures are only logged.
     */
    void patchReport(final String patchEvent, final String patchContent) {
        if (!initialized.get())
            return;

        reportPatchEvent(patchEvent);
        Observable.just(true).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .map(new Function<Boolean, JSONObject>() {
                    @Override
                    public JSONObject apply(Boolean aBoolean) throws Exception {
                        JSONObject json = new JSONObject();
                        json.put(patchEvent, patchContent == null ? "null" : patchContent);
                        json.put("normalUpload", "0");
                        if (config != null) {
                            json.put("xyfingerprint", config.getXYFingerPrint());
                        }
                        Log.d("XYMediaSource", "patchReport contentJsonStr=" + json);
                        return json;
                    }
                })
                .flatMap(new Function<JSONObject, ObservableSource<ReportSourceResponse>>() {
                    @Override
                    public ObservableSource<ReportSourceResponse> apply(JSONObject json) {
                        Log.d("XYMediaSource", "patchReport reportToServer HTTP Request contentJsonStr = " + json);
                        lastPatchContent = json.toString();
                        return ReportApiRequests.sourceReport(json);
                    }
                })
                .subscribe(new Observer<ReportSourceResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ReportSourceResponse o) {
                        Log.d("XYMediaSource", "patchReport onSuccess reportSourceResponse = " + new Gson().toJson(o));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("XYMediaSource", "patchReport onError", e);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("XYMediaSource", "patchReport onComplete");
                    }
                });
    }

    /**
     * Only new users, as set by init, reach the listener.
     */
    void reportLinkInfo(MediaSourceItem linkInfo) {
        if (listener != null && newUser.get()) {
            listener.onSourceReceived(linkInfo);
        }
    }

    private void reportTodoInfo(int type, MediaSourceTodoInfo todoInfo) {
        if (listener != null && newUser.get()) {
            reportUserSourceReturnInfo(type, todoInfo);
            listener.onTodoResult(type, todoInfo);
        }
    }

    private void reportUserSourceReturnInfo(int type, MediaSourceTodoInfo todoInfo) {
        if (listener == null) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        // String.valueOf on the AtomicBoolean yields its current value as true or false.
        eventMap.put("isNewUser", String.valueOf(newUser));
        eventMap.put("type", String.valueOf(type));
        eventMap.put("from", todoInfo.todoExtra);
        eventMap.put("origin", todoInfo.todoTag);
        eventMap.put("vcmId", todoInfo.vcmId);
        eventMap.put("todoCode", todoInfo.todoCode);
        eventMap.put("todoContent", todoInfo.todoContent);
        eventMap.put("xyFingerPrint", config.getXYFingerPrint());
        eventMap.put("extraStr", todoInfo.extraStr);
        listener.onReport("User_Source_Return_Info", eventMap);
    }

    /**
     * Builds upload_source from every source flag, including the TikTok one that report leaves out
     * of its JSON. With only FB and UAC set, the tag is FB&UAC& and becomes FB&UAC once the
     * trailing & is cut; with none set it is null.
     */
    private void reportDeeplinkInfo(boolean result, String origin, Throwable tr) {
        if (listener == null) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("result", String.valueOf(result));
        String uploadTag = "";
        if (MediaSourceFaceBook.facebookHandled) {
            uploadTag += "FB&";
        }
        if (LinkedMeHandler.failed) {
            uploadTag += "LinkMe&";
        }
        if (FirebaseLinkHandler.handled) {
            uploadTag += "Firebase&";
        }
        if (MediaSourceDeviceInfo.thirdPartyReported) {
            uploadTag += "Third&";
        }
        if (TikTokReportChecker.tiktokReported) {
            uploadTag += "Tiktok&";
        }
        if (GoogleReferrerHandler.handled) {
            uploadTag += "gpRefer&";
        }
        if (uacDone.get()) {
            uploadTag += "UAC&";
        }
        if (TextUtils.isEmpty(uploadTag)) {
            uploadTag = "null";
        } else if (uploadTag.endsWith("&")) {
            uploadTag = uploadTag.substring(0, uploadTag.length() - 1);
        }
        eventMap.put("isNewUser", String.valueOf(newUser));
        eventMap.put("upload_source", uploadTag);
        eventMap.put("origin", origin);
        if (tr != null) {
            eventMap.put("errorMsg", tr.getMessage());
        }
        if (config != null) {
            eventMap.put("xyFingerPrint", config.getXYFingerPrint());
        }
        eventMap.put("costTime", "" + (System.currentTimeMillis() - startTime));
        listener.onReport("User_Source_Deeplink_Info", eventMap);
    }

    void reportOriginalInfo(boolean result, String type, String origin) {
        reportOriginalInfo(result, type, origin, 0);
    }

    /**
     * An empty origin is logged as unknow; costTime is milliseconds since startTime.
     */
    void reportOriginalInfo(boolean result, String type, String origin, int retryCount) {
        if (listener != null) {
            HashMap<String, String> eventMap = new HashMap<>();
            if (result) {
                eventMap.put("result", "true");
            } else {
                eventMap.put("result", "false");
            }
            eventMap.put("type", type);
            if (TextUtils.isEmpty(origin))
                eventMap.put("origin", "unknow");
            else
                eventMap.put("origin", origin);
            if (config != null) {
                eventMap.put("xyFingerPrint", config.getXYFingerPrint());
            }
            eventMap.put("isNewUser", String.valueOf(newUser));
            eventMap.put("retryCount", retryCount + "");
            eventMap.put("costTime", "" + (System.currentTimeMillis() - startTime));
            listener.onReport("User_Source_Original_Info", eventMap);
        }
    }

    void reportParseTodoInfo(int type, MediaSourceTodoInfo todoInfo) {
        if (listener != null) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("type", type + "");
            eventMap.put("todoInfo", todoInfo.toString());
            if (config != null) {
                eventMap.put("xyFingerPrint", config.getXYFingerPrint());
            }
            eventMap.put("costTime", "" + (System.currentTimeMillis() - startTime));
            listener.onReport("Dev_Event_Parse_TODO_INFO", eventMap);
        }
    }

    void reportVcmResult(boolean result, MediaSourceTodoInfo todoInfo) {
        if (listener != null) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("result", "" + result);
            if (todoInfo == null || TextUtils.isEmpty(todoInfo.todoCode) || TextUtils.isEmpty(todoInfo.extraStr)) {
                eventMap.put("response", "null");
            } else {
                eventMap.put("response", todoInfo.toString());
            }
            if (config != null) {
                eventMap.put("xyFingerPrint", config.getXYFingerPrint());
            }
            eventMap.put("costTime", "" + (System.currentTimeMillis() - startTime));
            listener.onReport("Dev_Event_VCM_RESULT", eventMap);
        }
    }

    /**
     * Called from requestVCM after its wait, so vcmId may still be null.
     */
    void reportVcmBegin(String vcmId) {
        if (listener != null) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("vcmId", vcmId);
            if (config != null) {
                eventMap.put("xyFingerPrint", config.getXYFingerPrint());
            }
            eventMap.put("costTime", "" + (System.currentTimeMillis() - startTime));
            listener.onReport("Dev_Event_VCM_Begin_Get", eventMap);
        }
    }

    private void reportSourceBegin() {
        if (listener != null) {
            HashMap<String, String> eventMap = new HashMap<>();
            if (config != null) {
                eventMap.put("xyFingerPrint", config.getXYFingerPrint());
            }
            listener.onReport("User_Source_BEGIN", eventMap);
        }
    }

    private void reportBeginReport() {
        if (listener != null) {
            HashMap<String, String> eventMap = new HashMap<>();
            if (config != null) {
                eventMap.put("xyFingerPrint", config.getXYFingerPrint());
            }
            eventMap.put("costTime", "" + (System.currentTimeMillis() - startTime));
            listener.onReport("User_Source_Begin_report", eventMap);
        }
    }

    private void reportPatchEvent(String type) {
        if (listener != null) {
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("type", type);
            if (config != null) {
                eventMap.put("xyFingerPrint", config.getXYFingerPrint());
            }
            eventMap.put("costTime", "" + (System.currentTimeMillis() - startTime));
            listener.onReport("User_Source_report_patch", eventMap);
        }
    }

    void reportSourceCached(String cache, int type) {
        if (listener != null) {
            HashMap<String, String> eventMap = new HashMap<>();
            if (config != null) {
                eventMap.put("xyFingerPrint", config.getXYFingerPrint());
            }
            // The stored payload is sent unchanged under the cache key.
            eventMap.put("cache", cache);
            eventMap.put("type", type + "");
            eventMap.put("costTime", "" + (System.currentTimeMillis() - startTime));
            listener.onReport("User_Source_Cache_Data", eventMap);
        }
    }

    // current time in microseconds, refined with the sub-millisecond part of nanoTime
    private static Long getMicroTime() {
        // With 1700 ms, cutt is 1700000; a nanoTime of 5123456789 gives (5123456789 - 5123000000)
        // / 1000 = 456, so the result is 1700456.
        Long cutt = System.currentTimeMillis() * 1000;
        Long nanoTime = System.nanoTime();
        return cutt + (nanoTime - nanoTime / 1000000 * 1000000) / 1000;
    }

    /**
     * Set at class load and reset by init; every costTime value is measured from it.
     */
    private static long startTime = System.currentTimeMillis();
}
