package com.dordeno.mobile.platform.mediasource;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.dordeno.mediasource.link.IQuLinkCallback;
import com.dordeno.mediasource.link.IQuLinkListener;
import com.dordeno.mediasource.link.LinkInfo;
import com.dordeno.mediasource.link.QuLinkApp;
import com.dordeno.mobile.platform.mediasource.device.DeviceIdHelper;
import com.dordeno.mobile.platform.mediasource.device.OaidHelper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

class MediaSourceInitializer {
    MediaSourceInitializer() {

    }

    static void init(Context context) {
        QuLinkApp.Companion.getInstance().setMediaSourceLinkListener(new IQuLinkListener() {
            @Override
            public void onReferrer(String status, HashMap<String, String> referrer) {
                // Events that arrive before a listener is set on MediaSourceManager are dropped,
                // not queued.
                if (MediaSourceManager.getInstance().listener == null) return;
                MediaSourceManager.getInstance().listener.onReport(status, referrer);
            }
        });

        // once both device ids are known, let QuLink resolve the link
        Observable.zip(getAdid(context.getApplicationContext()), getOaid(), new BiFunction<String, String, Boolean>() {
            @Override
            public Boolean apply(String adId, String oaId) throws Exception {
                // zip needs one value from each id observable, so this runs once, after both
                // lookups have succeeded or fallen back to an empty string.
                QuLinkApp.Companion.getInstance().handleChangeLink(adId, oaId, new IQuLinkCallback() {
                    @Override
                    public void onResult(boolean hasWrite, LinkInfo linkInfo) {
                        if (hasWrite && linkInfo != null) {
                            MediaSourceManager.getInstance().parseTodoInfo(8,
                                    new MediaSourceTodoInfo(
                                            linkInfo.getVcmId(),
                                            linkInfo.getTodoCode(),
                                            linkInfo.getTodoContent(),
                                            linkInfo.getExtraStr(),
                                            "qulink",
                                            ""));
                        }
                    }
                });
                // The returned value only feeds onNext, whose handler does nothing with it.
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors reach here only from the zip function or handleChangeLink,
                        // because each id source already turns its own failures into an empty
                        // string.
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleResult(Boolean ok) {
                    }
                });

        QuLinkApp.Companion.getInstance().handleGpReferrer(context);
    }


    static Observable<String> getAdid(final Context context) {
        // The id lookup runs inside map after a 100 ms delay. delay emits on RxJava's computation
        // scheduler, so the lookup runs on that thread, not on the io thread chosen by
        // subscribeOn.
        return Observable.just(true)
                .delay(100L, TimeUnit.MILLISECONDS)
                .map((new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean ignore) {
                        String adid = DeviceIdHelper.getGoogleAdId(context.getApplicationContext()).getId();
                        // Returning null makes RxJava's map fail with a NullPointerException,
                        // which triggers retry. An empty id therefore counts as a failed attempt,
                        // as does any exception from DeviceIdHelper.
                        if (TextUtils.isEmpty(adid)) {
                            return null;
                        }
                        return adid;
                    }
                }))
                .retry(50L)
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) {
                        // retry resubscribes to the whole chain, including the delay. So after one
                        // attempt plus 50 retries, at least 100 ms apart and about five seconds or
                        // more in total, the id falls back to an empty string and zip still emits.
                        return "";
                    }
                });
    }

    /**
     * Uses the same retry scheme as getAdid, applied to the OAID. There are up to 51 attempts,
     * each preceded by a 100 ms delay, and an empty or null OAID counts as a failure until the
     * fallback to an empty string.
     */
    static Observable<String> getOaid() {
        return Observable.just(true)
                .delay(100L, TimeUnit.MILLISECONDS)
                .map((new Function<Boolean, String>() {
                    @Override
                    public String apply(Boolean ignore) {
                        String oaid = OaidHelper.getDeviceOaid();
                        if (TextUtils.isEmpty(oaid)) {
                            return null;
                        }
                        return oaid;
                    }
                }))
                .retry(50L)
                .onErrorReturn(new Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) {
                        return "";
                    }
                });
    }
}
