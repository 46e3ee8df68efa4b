/*
 * Holds the Google Play billing session state for the module. init stores the IapContext and
 * registers a goods id provider and a connection listener with GooglePaymentMgr. The listener
 * mirrors connect and disconnect events to the app's GP listener, to debug tracking and to the
 * dispatcher. The first successful connect triggers one purchase restore, and each connect
 * callback starts a fetch of the advertising id, which is cached in a static field for sync reads.
 * All state is static, so init must run before anything that reads through getIapContext().
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.dordeno.mobile.componnent.qviapservice.base.IapClientProvider;
import com.dordeno.mobile.componnent.qviapservice.base.callback.IapContext;
import com.dordeno.mobile.componnent.qviapservice.base.listener.EventCallback;
import com.dordeno.mobile.platform.machook.AdInfoProvider;
import com.dordeno.plugin.payclient.google.GoodsIdsProvider;
import com.dordeno.plugin.payclient.google.GooglePaymentMgr;

import java.util.HashMap;
import java.util.List;

final class GpPayInitiation {

    private static IapContext iapContext;

    private static String advertiseId;

    /**
     * Cleared only after a successful connect, so a failed first attempt leaves the restore
     * pending for the next one.
     */
    private static boolean firstConnect = true;

    /**
     * Guards init against re-entry, but the connection callbacks also overwrite it, so after a
     * disconnect or failed connect a new init call runs the whole setup again.
     */
    private static boolean initialized = false;

    static void init(IapContext context) {
        if (initialized) {
            return;
        }
        // Set before registering, so the listener and goods provider callbacks can read it through
        // getIapContext().
        iapContext = context;
        initialized = true;
        InternalGoodsIdsProvider provider = new InternalGoodsIdsProvider();
        GooglePaymentMgr.getInstance().init(context.geAppContext().getApplicationContext(),
                true, provider, new GooglePaymentMgr.ConnectionListener() {
                    @Override
                    public void onStartConnecting() {
                        // Each forward to the app's GP listener is skipped when no GP context is
                        // set. The listener from a non-null context is called without a null
                        // check.
                        if (getIapContext().getGpIapContext() != null) {
                            getIapContext().getGpIapContext().getConnectionListener().onStartConnecting();
                        }
                    }

                    @Override
                    public void onConnected(boolean connected, String message) {
                        //进行一次自动恢复购买
                        if (firstConnect) {
                            if (connected) {
                                firstConnect = false;
                                GpIapDispatcher.getInstance().restorePurchase(true);
                            }
                        }
                        // Tracks only successful connects, and only in debug mode with an event
                        // listener set.
                        if (IapClientProvider.Companion.getInstance().isDebugMode()) {
                            EventCallback listener = IapClientProvider.Companion.getInstance().getEventListener();
                            if (listener != null && connected) {
                                HashMap<String, String> extraInfo = new HashMap<>();
                                extraInfo.put("Result", "connected");
                                listener.track("Dev_Iap_GP_Connect_State", extraInfo);
                            }
                        }
                        if (getIapContext().getGpIapContext() != null) {
                            getIapContext().getGpIapContext().getConnectionListener().onConnected(connected, message);
                        }
                        // A false outcome here reopens init to a later call.
                        initialized = connected;
                        // The observer ignores every signal. Subscribing only runs the Single,
                        // whose emitter stores the id in advertiseId on the io scheduler.
                        getAdvertiseId()
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {

                                    }

                                    @Override
                                    public void onSuccess(String id) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }
                                });
                    }

                    @Override
                    public void onDisconnected() {
                        if (getIapContext().getGpIapContext() != null) {
                            getIapContext().getGpIapContext().getConnectionListener().onDisconnected();
                        }
                        // Empties the dispatcher's purchase provider on every disconnect.
                        GpIapDispatcher.getInstance().getProviderPurchase().clear();
                        if (IapClientProvider.Companion.getInstance().isDebugMode()) {
                            EventCallback listener = IapClientProvider.Companion.getInstance().getEventListener();
                            if (listener != null) {
                                HashMap<String, String> extraInfo = new HashMap<>();
                                extraInfo.put("Result", "disconnected");
                                listener.track("Dev_Iap_GP_Connect_State", extraInfo);
                            }
                        }
                        initialized = false;
                    }
                });
    }

    static IapContext getIapContext() {
        return iapContext;
    }

    /**
     * True only when GooglePaymentMgr reports the feature and the context does not opt out. A null
     * IapContext or null GP context counts as opting in. With the feature supported, a GP context
     * whose useNewSkuAPI is false gives false, and every other case gives true.
     */
    static boolean useNewSkuAPI() {
        return (iapContext == null || iapContext.getGpIapContext() == null
                || iapContext.getGpIapContext().useNewSkuAPI())
                && GooglePaymentMgr.getInstance().isFeatureSupport("fff");
    }

    /**
     * Returns the cached id at once when it is non-empty. Otherwise the Single queries
     * AdInfoProvider, assigns the id to advertiseId and emits it. Both branches subscribe on the
     * io scheduler, and calls made before the first query finishes each run their own query.
     */
    static Single<String> getAdvertiseId() {
        return (!TextUtils.isEmpty(advertiseId)
                ? Single.just(advertiseId)
                : Single.create((SingleOnSubscribe<String>) emitter ->
                emitter.onSuccess(advertiseId = AdInfoProvider.getAdvertisingIdInfo(getIapContext().geAppContext().getApplicationContext()).getId())))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The account id a Play purchase is bound to: the user id, or null when none is given.
     */
    static String getObfuscatedAccountId() {
        // Example: a user id of 42 yields "42"; a null context or a null user id yields null.
        Long uid = iapContext == null ? null : iapContext.getVivaUserId();
        return uid == null ? null : String.valueOf(uid);
    }

    /**
     * Non-blocking read of the cached id, which stays null until a getAdvertiseId query has stored
     * one.
     */
    static String getAdvertiseIdSync() {
        return advertiseId;
    }

    /**
     * Each method returns null when no GP context is set. Otherwise it returns the context's
     * matching list: unconsumed in-app ids, subscription ids, or consumable in-app ids.
     */
    private static class InternalGoodsIdsProvider implements GoodsIdsProvider {
        @Override
        public List<String> getUnConsumeGoodsIds() {
            if (getIapContext().getGpIapContext() == null) {
                return null;
            }
            return getIapContext().getGpIapContext().getInAppUnConsumeGoods();
        }

        @Override
        public List<String> getSubGoodsIds() {
            if (getIapContext().getGpIapContext() == null) {
                return null;
            }
            return getIapContext().getGpIapContext().getSubGoodsIds();
        }

        @Override
        public List<String> getConsumeGoodsIds() {
            if (getIapContext().getGpIapContext() == null) {
                return null;
            }
            return getIapContext().getGpIapContext().getInAppConsumeGoods();
        }
    }

}
