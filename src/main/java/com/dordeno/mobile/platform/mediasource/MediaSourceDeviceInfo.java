/*
 * Resolves third-party attribution data for the device and hands it to MediaSourceManager. The
 * first time, it collects five device identifiers at the same time, merges them into one JSON
 * object and posts that object through ReportApiRequests.thirdLinkRecord. When a stored response
 * string exists, it is replayed instead of calling the server. Both paths end in
 * handleReportThirdData, which stores the data, triggers a callback GET, reports to the manager
 * and patches the report. The static fields hold the shared outcome across background threads,
 * which is why they are volatile.
 */
package com.dordeno.mobile.platform.mediasource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.dordeno.mobile.platform.mediasource.device.DeviceIdHelper;
import com.dordeno.mobile.platform.mediasource.device.HttpUtil;
import com.dordeno.mobile.platform.mediasource.device.OaidHelper;
import com.dordeno.mobile.platform.report.api.ReportApiRequests;
import com.dordeno.mobile.platform.report.api.model.ReportThirdtResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class MediaSourceDeviceInfo {

    /**
     * Serialized payload, assigned only when the data has both a non-empty campaign and origin;
     * otherwise it keeps its previous value (null in a fresh process), and that value is what the
     * manager reports receive.
     */
    static volatile String thirdPartyData = null;
    /**
     * Set to true when an attempt finishes by any route (data, no data or error), so it signals
     * completion, not success.
     */
    static volatile boolean thirdPartyReported = false;

    static void init(Context context, MediaSourceStore mediaSourceStore) {
        Log.d("XYMediaSource", "_MediaSourceDeviceInfo init");
        reportDeviceInfo(context, mediaSourceStore);
    }

    private static void reportDeviceInfo(Context context, final MediaSourceStore mediaSourceStore) {
        String thirdResponsed = "";
        if (mediaSourceStore != null) {
            thirdResponsed = mediaSourceStore.getThirdResponsed();
        }
        // A non-empty stored string means an earlier run already got data, so no identifiers are
        // collected and no request is sent.
        boolean getFromCache = !TextUtils.isEmpty(thirdResponsed);
        if (getFromCache) {
            Log.d("XYMediaSource", "ReportThirdtResponse get from cache: " + "ReportThirdtResponse" + thirdResponsed);
            MediaSourceManager.getInstance().reportSourceCached(thirdResponsed, 6);
            // The cached Data goes through the same handling as a fresh response, which writes it
            // back to the store and re-evaluates thirdPartyData for this process.
            handleReportThirdData(new Gson().fromJson(thirdResponsed, ReportThirdtResponse.Data.class), mediaSourceStore);
        } else {
            // Returns at once; identifier lookup, the request and result handling all run later on
            // new threads.
            getDeviceInfoIds(context)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .map(new Function<List<DeviceIdentifierEntry>, String>() {
                        @Override
                        public String apply(List<DeviceIdentifierEntry> entries) throws Exception {
                            JSONObject jsonObject = new JSONObject();
                            for (DeviceIdentifierEntry entry : entries) {
                                if (null != entry) {
                                    entry.addJsonValue(jsonObject);
                                }
                            }
                            return jsonObject.toString();
                        }
                    })
                    .flatMap(new Function<String, ObservableSource<ReportThirdtResponse>>() {
                        @Override
                        public ObservableSource<ReportThirdtResponse> apply(String contentJsonStr) throws Exception {
                            Log.d("XYMediaSource", "thirdParty HTTP Request contentJsonStr = " + contentJsonStr);
                            if (TextUtils.isEmpty(contentJsonStr)) {
                                return Observable.error(new Throwable("No UAC Data"));
                            } else {
                                JSONObject jsonObject = new JSONObject(contentJsonStr);
                                return ReportApiRequests.thirdLinkRecord(jsonObject);
                            }
                        }
                    })
                    .subscribe(new Observer<ReportThirdtResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ReportThirdtResponse response) {
                            Log.d("XYMediaSource", "onSuccess ReportThirdtResponse = " + new Gson().toJson(response));
                            // A payload is handled as it is; a success flag without a payload is
                            // handled with a fresh Data instance created from the response;
                            // anything else takes the null path, which reports "s2s data error".
                            if (response != null && response.data != null) {
                                handleReportThirdData(response.data, mediaSourceStore);
                            } else if (response != null && response.success) {
                                // This instance is serialized and stored like a real payload, so
                                // this case does not fall into the failure branch.
                                handleReportThirdData(response.new Data(), mediaSourceStore);
                            } else {
                                handleReportThirdData(null, mediaSourceStore);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("XYMediaSource", "onError", e);
                            // Marks the attempt finished even on failure, and patches the report
                            // with an empty value because no payload was obtained.
                            thirdPartyReported = true;
                            MediaSourceManager.getInstance().reportOriginalInfo(false, "Third", "error");
                            if (MediaSourceManager.getInstance().reportEnabled.get()) {
                                MediaSourceManager.getInstance().patchReport("thirdParty", "");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Null data only reports the failure. Non-null data is stored, checked for campaign and
     * origin, used to fire its callback URL and reported as a link with its campaign. The final
     * patchReport runs on both branches when reporting is enabled.
     */
    private static void handleReportThirdData(final ReportThirdtResponse.Data data, final MediaSourceStore mediaSourceStore) {
        if (data != null) {
            try {
                // Serialization and storage sit inside the try so that a failure there still lets
                // the reporting steps below run; thirdPartyData then stays unchanged.
                String json = new Gson().toJson(data);
                if (mediaSourceStore != null) {
                    mediaSourceStore.setThirdResponsed(json);
                }
                // Example: campaign "c1" with an empty origin stores the JSON but leaves
                // thirdPartyData null, so the reports below carry null.
                if (!TextUtils.isEmpty(data.campaign) && !TextUtils.isEmpty(data.origin)) {
                    thirdPartyData = json;
                }
            } catch (Throwable e) {
            }
            thirdPartyReported = true;
            handleCallback(data.callBackUrl, mediaSourceStore);
            MediaSourceManager.getInstance().reportOriginalInfo(true, "Third", thirdPartyData);
            // Media types change only when a campaign is present; the link report and third-link
            // parsing below run anyway, possibly with an empty campaign.
            if (!TextUtils.isEmpty(data.campaign)) {
                MediaSourceManager.getInstance().setChildMediaType(data.type);
                MediaSourceManager.getInstance().setMediaSourceType(6);
            }
            MediaSourceManager.getInstance().reportLinkInfo(new MediaSourceItem(6, data.campaign, thirdPartyData));
            MediaSourceManager.getInstance().parseThirdLinkInfo(6, data.campaign, "Third");
        } else {
            thirdPartyReported = true;
            MediaSourceManager.getInstance().reportOriginalInfo(true, "Third", "s2s data error");
        }
        if (MediaSourceManager.getInstance().reportEnabled.get()) {
            MediaSourceManager.getInstance().patchReport("thirdParty", thirdPartyData);
        }
    }

    /**
     * Skips the GET when the store already records a successful callback. The store flag is saved
     * only after httpGet returns true, so a failed GET leaves it clear and a later handling tries
     * again.
     */
    private static synchronized void handleCallback(final String callbackUrl, final MediaSourceStore mediaSourceStore) {
        if (!TextUtils.isEmpty(callbackUrl) && !mediaSourceStore.hasThirdCallback()) {
            // The single-value Observable only moves the blocking GET onto a new thread; errors
            // are dropped by the empty onError.
            Observable.just(true)
                    .observeOn(Schedulers.newThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            boolean result = HttpUtil.httpGet(callbackUrl);
                            Log.d("XYMediaSource", "handleCallback result = " + result + ", callbackUrl = " + callbackUrl);
                            if (result) {
                                mediaSourceStore.saveThirdCallback();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Looks up the five identifiers in parallel, each on its own new thread, and emits a single
     * list once all five have completed. flatMap merges results in completion order, so the list
     * order can differ from the id order.
     */
    private static Observable<List<DeviceIdentifierEntry>> getDeviceInfoIds(final Context context) {
        final Context applicationContext = context.getApplicationContext();
        // 0: IMEI, 1: Android ID, 2: MAC, 3: OAID, 4: advertising id
        List<Integer> ids = new ArrayList<>();
        ids.add(0);
        ids.add(1);
        ids.add(2);
        ids.add(3);
        ids.add(4);
        return Observable.fromIterable(ids).flatMap(new Function<Integer, Observable<DeviceIdentifierEntry>>() {
            @Override
            public Observable<DeviceIdentifierEntry> apply(Integer id) {
                return Observable.just(id)
                        .observeOn(Schedulers.newThread())
                        .map(new Function<Integer, DeviceIdentifierEntry>() {
                            // The mapping function is created once per id, so attempts survives
                            // the resubscriptions done by retryWhen and counts the OAID polls for
                            // that id.
                            final int maxAttempts = 100;
                            int attempts = 0;
                            @Override
                            public DeviceIdentifierEntry apply(Integer id) throws Exception {
                                if (id == 0) {
                                    String imei = DeviceIdHelper.getDeviceImeiMD5(applicationContext);
                                    return new DeviceIdentifierEntry(id, imei);
                                } else if (id == 1) {
                                    String androidId = DeviceIdHelper.getAndroidIdMD5(applicationContext);
                                    return new DeviceIdentifierEntry(id, androidId);
                                } else if (id == 2) {
                                    String macMD5 = DeviceIdHelper.getMacSource();
                                    return new DeviceIdentifierEntry(id, macMD5);
                                } else if (id == 4) {
                                    AdvertisingIdClient.Info adInfo = DeviceIdHelper.getGoogleAdId(applicationContext);
                                    // A missing advertising Info still yields an entry, with an
                                    // empty string as its value.
                                    return null != adInfo ? new DeviceIdentifierEntry(id, adInfo.getId()) : new DeviceIdentifierEntry(id, "");
                                } else if (id == 3) {
                                    // A null OAID is treated as not ready yet. The first 100 nulls
                                    // throw, and each retry waits 50 ms, so polling lasts about
                                    // 100 × 50 ms = 5 s plus lookup time before it settles on an
                                    // empty string.
                                    String deviceOaid = OaidHelper.getDeviceOaid();
                                    if (null == deviceOaid) {
                                        // throwing lets the retry below poll again until the attempts run out
                                        if (++attempts <= maxAttempts) {
                                            throw new Exception("oaid no ready");
                                        }

                                        deviceOaid = "";
                                    }

                                    return new DeviceIdentifierEntry(id, deviceOaid);
                                }

                                // Fallback for any id outside the handled set, which keeps one
                                // entry per id in the list.
                                return new DeviceIdentifierEntry(id, "");
                            }
                        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                            final int delay = 50;
                            @Override
                            public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                                return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Throwable throwable) {
                                        return Observable.timer(delay, TimeUnit.MILLISECONDS);
                                    }
                                });
                            }
                        });
            }
        }).toList().toObservable();
    }
}
