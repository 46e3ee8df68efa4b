/*
 * Activity launched from a push-notification click. It polls on an IO thread until PushManager
 * reports that initialisation has finished. Then, on the main thread, it reads the "extra" query
 * parameter from the intent's data URI, passes it to the registered push listener as a
 * PushMessageInfo, and records the click with the channel's registration id. It finishes straight
 * after, and it also finishes without handling anything if initialisation never completes within
 * the retries.
 */
package com.dordeno.mobile.component.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dordeno.mobile.component.push.base.PushChannel;
import com.dordeno.mobile.component.push.log.PushLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NotifyOpenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean start) throws Exception {
                        // Each attempt waits 50 ms before checking. retry(100) allows 101
                        // attempts, so the activity waits about 5 s in total before onError closes
                        // it.
                        Thread.sleep(50);
                        //推送未初始化完成时抛出异常，由retry重试
                        if (!PushManager.isInitFinished()) {
                            // propagate turns the checked exception into an unchecked one, so map
                            // fails and retry resubscribes from just(true).
                            throw Exceptions.propagate(new Exception());
                        }
                        return true;
                    }
                }).retry(100).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object result) {
                        // The observer is raw, so the item arrives as Object and must be cast back
                        // to the Boolean that map emitted.
                        handleResult((Boolean) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // The URI is handled first and the activity is closed right after, so it never
                    // stays on screen.
                    public void handleResult(Boolean result) {
                        parseUri();
                        finish();
                    }
                });
    }

    private void parseUri() {
        Intent intent = getIntent();
        String uriStr = intent.getDataString();
        PushLog.verbose("open push notify: parseURI uriStr = " + uriStr);
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        Uri uri = Uri.parse(uriStr);
        if (uri == null) {
            return;
        }
        String extras = null;
        try {
            // getQueryParameter throws on opaque URIs such as "mailto:x". The catch leaves extras
            // null, and that null is still delivered to the listener.
            extras = uri.getQueryParameter("extra");
        } catch (Throwable e) {

        }
        PushLog.verbose("open push notify: parseURI extras = " + extras);

        int pushType = BrandDetector.getPushBrandType();
        PushClientListener callback = PushManager2.getInstance().getPushClientListener();
        // An unresolved brand type of -1 or a missing listener skips both the callback and the
        // click record.
        if (pushType != -1 && callback != null) {
            callback.onPushToken(getApplicationContext(), new PushMessageInfo(2, pushType, "", "", extras));
            PushChannel pushChannel = PushManager2.getInstance().getPushClient(pushType);
            if (pushChannel != null) {
                //此处上传点击日志
                PushManager2.getInstance().recordPushClick(extras,PushTypeNames.getPushNameByType(pushType), pushChannel.registrationId);
            }
        }
    }
}
