/*
 * Wraps Google Play Billing in one process-wide singleton that lists products, starts purchases,
 * and acknowledges or consumes what the user has bought. `init` must run first: it creates the
 * `GpBillingClientHolderKt` that every other method uses directly, and it installs the
 * purchase-update callback. Purchases go through `pay`/`payProduct`, which record consumable ids
 * in `mConsumePurchase` and set `autoConsume`. The update callback then splits purchases into ones
 * to consume and ones to acknowledge before notifying the registered listener. Query results are
 * moved to an IO thread for acknowledgement and delivered on the Android main thread.
 */
package com.dordeno.plugin.payclient.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

/**
 * Singleton facade; all listener fields are plain mutable references shared by every caller, so
 * registering a listener replaces the previous one.
 */
@SuppressWarnings("all")
public class GooglePaymentMgr {
    private final static String TAG = "GooglePaymentMgr";
    // 需要消耗化的商品
    private Set<String> mTokensToBeConsumed;
    // 缓存 sku token，方便 autoConsume （一般消耗化）操作
    private final Set<String> mConsumePurchase = new HashSet<>();

    /**
     * In the callback installed by init this listener wins; the out-of-app listener is told only
     * when no update listener is registered.
     */
    private PurchasesUpdatedListener updatedListener;
    private GoodsIdsProvider goodsIdsProvider;
    /**
     * Stays null until the first init; after that the same holder is reused for the life of the
     * process.
     */
    private GpBillingClientHolderKt holderKt = null;
    /**
     * Overwritten by each pay/payProduct call and read later by the update callback, so the last
     * purchase's flag decides for all following updates.
     */
    private boolean autoConsume = true;
    private ConsumePurchaseListener consumePurchaseListener;
    private OutOfAppPurchaseListener outOfAppPurchaseListener;

    /**
     * Passed to the holder's purchase and subscription-history queries by
     * queryPurchase(PurchasesEventListener), in addition to receiving onPurchasesUpdated.
     */
    public interface PurchasesEventListener extends PurchasesUpdatedListener {

        void onSubPurchaseResult(PurchasesResult purchasesResult);

        void onInAppPurchaseResult(PurchasesResult purchasesResult);

        void onHistoryPurchaseResult(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
    }


    /**
     * consumeSinglePurchase calls onConsumePurchaseResult then onConsumePurchaseFinish once each;
     * consumeAsync calls only onConsumePurchaseResult, with code 0, once per returned token.
     */
    public interface ConsumePurchaseListener {
        void onConsumePurchaseResult(int result, String token);

        void onConsumePurchaseFinish();
    }

    /**
     * needVerify is true only when the update's response code is 0 (OK).
     */
    public interface OutOfAppPurchaseListener {
        void onPurchaseResult(boolean needVerify);
    }

    /**
     * Lazy-holder idiom: INSTANCE is built when LazyHolder is first touched, and the JVM's class
     * initialisation makes that single creation thread-safe.
     */
    public static GooglePaymentMgr getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Handed to the holder only when init creates it, so later init calls cannot swap in another
     * connection listener.
     */
    public interface ConnectionListener {
        void onStartConnecting();

        void onConnected(boolean needCheckPurchase, String msg);

        void onDisconnected();
    }

    private static class LazyHolder {
        static final GooglePaymentMgr INSTANCE = new GooglePaymentMgr();
    }

    private GooglePaymentMgr() {
    }

    /**
     * Returns at once if already connected; if a holder exists but is not ready, only the debug
     * flag and the id provider are refreshed, and the holder and its listeners are kept.
     */
    public void init(Context context, boolean debug, GoodsIdsProvider idsProvider, ConnectionListener connectListener) {
        if (holderKt != null && holderKt.isReady()) {
            return;
        }
        IapLogcat.INSTANCE.setDebug(debug);
        // Only the application context reaches the holder, not whatever Context the caller passed
        // in.
        Context appContext = context.getApplicationContext();
        if (holderKt == null) {
            // Purchase-update callback: consumption or acknowledgement is started first, then
            // exactly one listener is notified with the unchanged billing result.
            holderKt = new GpBillingClientHolderKt(appContext, connectListener, (billingResult, purchases) -> {
                if (autoConsume) {
                    startConsumePurchase(purchases);
                }

                if (updatedListener != null) {
                    updatedListener.onPurchasesUpdated(billingResult, purchases);
                } else if (outOfAppPurchaseListener != null) {
                    outOfAppPurchaseListener.onPurchaseResult(billingResult.getResponseCode() == 0);
                }
            });
        }
        // Replaced on every init call that gets past the ready check; queryGoods* and
        // autoAcknowlegePurchase read it later.
        this.goodsIdsProvider = idsProvider;
        IapLogcat.INSTANCE.d("payment inited..");
    }

    /**
     * Consumes the given purchases directly, skipping the state, acknowledgement, consumable-id
     * and duplicate-token checks that startConsumePurchase applies.
     */
    public void startForceConsumePurchase(List<Purchase> purchases) {
        if (purchases == null || purchases.size() == 0) {
            return;
        }
        consumeAsync(purchases);
    }

    /**
     * The listener is called from the holder's callback with the response code and token; it is
     * not null-checked, so a null listener fails when the result arrives.
     */
    public void consumeSinglePurchase(String purchaseToken, ConsumePurchaseListener consumePurchaseListener) {
        holderKt.consumePurchase(purchaseToken, consumeResult -> {
            consumePurchaseListener.onConsumePurchaseResult(consumeResult.getBillingResult().getResponseCode(), consumeResult.getPurchaseToken());
            consumePurchaseListener.onConsumePurchaseFinish();
            return null;
        });
    }

    /**
     * Sorts purchases by state. Example: a PURCHASED (state 1), unacknowledged purchase whose
     * first sku is in mConsumePurchase is consumed, unless its token was already scheduled. The
     * same purchase with an sku not in the set is acknowledged. A pending or already acknowledged
     * purchase is skipped.
     */
    public void startConsumePurchase(List<Purchase> purchasesList) {
        if (purchasesList == null || purchasesList.size() == 0) {
            return;
        }
        List<String> needAckPurchase = new ArrayList<>();
        List<Purchase> needConsumePurchase = new ArrayList<>();
        for (Purchase purchase : purchasesList) {
            IapLogcat.INSTANCE.d("set purchaseState = " + purchase.getPurchaseState());
            if (purchase.getPurchaseState() == 1 /*订单已支付*/
                    && !purchase.isAcknowledged() /*是否经过确认验证*/) {
                // Only the first sku of each purchase decides whether it is consumable.
                if (mConsumePurchase.contains(purchase.getSkus().get(0))) {
                    if (consumePurchase(purchase.getPurchaseToken())) {
                        IapLogcat.INSTANCE.d("add consume purchase ");
                        needConsumePurchase.add(purchase);
                    }
                } else {
                    IapLogcat.INSTANCE.d("add acknowledge purchase ");
                    needAckPurchase.add(purchase.getPurchaseToken());
                }
            }
        }
        if (!needAckPurchase.isEmpty()) {
            // Acknowledgement is fired with no callback, so its outcome is not reported to anyone.
            holderKt.acknowledgePurchaseList(needAckPurchase, null);
        }
        if (!needConsumePurchase.isEmpty()) {
            consumeAsync(needConsumePurchase);
        }
    }

    //自动认证处理
    private Observable<PurchasesResult> autoAcknowlegePurchase(PurchasesResult result) {
        // Emits one result: the input itself when there is nothing to acknowledge or
        // acknowledgement fails, or a new result from the holder when the response code is 0. Any
        // exception thrown while building the token list is also turned into the input result by
        // onErrorReturn.
        return Observable.<PurchasesResult>create(emitter -> {
            List<Purchase> list = result.getPurchasesList();
            if (list == null || list.size() == 0) {
                emitter.onNext(result);
                return;
            }
            List<String> consumeGoodsIds = goodsIdsProvider.getConsumeGoodsIds();
            List<String> needAckTokens = new ArrayList<>();
            for (Purchase purchase : list) {
                // Products listed by getConsumeGoodsIds are never acknowledged here; the check
                // again uses only the first sku.
                boolean noAckConsumable = consumeGoodsIds != null && consumeGoodsIds.contains(purchase.getSkus().get(0));
                if (purchase.getPurchaseState() == 1 /*订单已支付*/
                        && !purchase.isAcknowledged() /*是否经过确认验证*/
                        && !noAckConsumable) {
                    Log.d(TAG, "add ackkownlegd");
                    needAckTokens.add(purchase.getPurchaseToken());
                }
            }
            if (needAckTokens.isEmpty()) {
                emitter.onNext(result);
                return;
            }
            holderKt.acknowledgePurchaseList(needAckTokens, purchasesResult -> {
                BillingResult billingResult = purchasesResult.getBillingResult();
                IapLogcat.INSTANCE.d("ackkownlegd result = " + billingResult.getResponseCode());
                // 0 is the Play Billing OK code; the emitted result then carries the purchase list
                // returned by the acknowledge call.
                if (billingResult.getResponseCode() == 0) {
                    emitter.onNext(new PurchasesResult(billingResult, purchasesResult.getPurchasesList()));
                } else {
                    emitter.onNext(result);
                }
                return null;
            });
        }).onErrorReturn(e -> {
            return result;
        });
    }

    /**
     * A null or empty token returns silently without calling the listener.
     */
    public void acknowledgePurchase(String purchaseToken,
                                    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        if(TextUtils.isEmpty(purchaseToken)) {
            return;
        }
        holderKt.acknowledgePurchase(purchaseToken, acknowledgePurchaseResponseListener);
    }

    /**
     * Returns true only the first time a token is seen; tokens are never removed in this class, so
     * each token is scheduled at most once per process.
     */
    private boolean consumePurchase(String purchaseToken) {
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return false;
        }
        mTokensToBeConsumed.add(purchaseToken);
        return true;
    }

    /**
     * Consumes the batch on an IO thread, reports each consumed token to consumePurchaseListener,
     * then removes the returned tokens from mConsumePurchase on the main thread.
     */
    private void consumeAsync(List<Purchase> purchases) {
        Single.just(purchases)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(purchasestemp -> {
                    return Single.<List<String>>create(emitter -> {
                        List<String> tokenList = new ArrayList<>();
                        // Reads the captured `purchases` argument; `purchasestemp` holds the same
                        // list.
                        for (Purchase purchase : purchases) {
                            tokenList.add(purchase.getPurchaseToken());
                        }
                        holderKt.consumePurchases(tokenList, tokenList1 -> {
                            IapLogcat.INSTANCE.d("consume result size => "+tokenList1.size());
                            for (String token : tokenList1) {
                                if (consumePurchaseListener != null) {
                                    // Every token the holder returns is reported with code 0;
                                    // tokens it leaves out are not reported.
                                    consumePurchaseListener.onConsumePurchaseResult(0, token);
                                }
                            }
                            emitter.onSuccess(tokenList1);
                            return null;
                        });
                    });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<String> tokens) {
                        // Runs on the main thread after all listener callbacks for the batch.
                        for (String token : tokens) {
                            mConsumePurchase.remove(token);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Only one update listener is held; a new registration replaces the old one.
     */
    public void registerPurchaseListener(PurchasesUpdatedListener updatedListener) {
        this.updatedListener = updatedListener;
    }

    public void unregisterPurchaseListener() {
        this.updatedListener = null;
    }

    /**
     * Used only when no update listener is registered at the time of a purchase update.
     */
    public void registerOutOfAppPurchase(OutOfAppPurchaseListener purchaseListener){
        this.outOfAppPurchaseListener = purchaseListener;
    }

    public void unregisterOutOfAppPurchase(){
        this.outOfAppPurchaseListener = null;
    }

    /**
     * If the holder is not ready, the listener gets -101, which buildResult maps to -1
     * (SERVICE_DISCONNECTED). Otherwise the purchases are queried, acknowledged on an IO thread,
     * and delivered on the main thread.
     */
    public void queryPurchase(PurchasesEventListener eventListener) {
        if (!holderKt.isReady()) {
            if (eventListener != null) {
                eventListener.onPurchasesUpdated(buildResult(-101), null);
            }
            return;
        }
        IapLogcat.INSTANCE.d("query purchase started");
        Observable.just(true).flatMap(trigger -> {
            return queryPurchaseResult(eventListener).toObservable();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(result ->
                autoAcknowlegePurchase(result)
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PurchasesResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PurchasesResult purchasesResult) {
                if (eventListener != null) {
                    // Only the response code is copied into the new BillingResult, so any debug
                    // message from the query is dropped.
                    eventListener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(purchasesResult.getBillingResult().getResponseCode()).build(), purchasesResult.getPurchasesList());
                }
                IapLogcat.INSTANCE.d("query purchase end => result = " + purchasesResult.getBillingResult().getResponseCode());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
        // The subscription history query starts right after subscribing, without waiting for the
        // purchase query, so the two callbacks may arrive in either order.
        if (eventListener != null) {
            holderKt.queryPurchaseHistory("subs", eventListener);
        }

    }

    /**
     * Same query-and-acknowledge pipeline as the other overload, but the holder gets no event
     * listener and no history query runs.
     */
    public void queryPurchase(PurchasesUpdatedListener purchasesUpdatedListener) {
        if (!holderKt.isReady()) {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(buildResult(-101), null);
            }
            return;
        }
        IapLogcat.INSTANCE.d("query purchase started");
        Observable.just(true).flatMap(trigger -> {
            return queryPurchaseResult(null).toObservable();
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(result ->
                autoAcknowlegePurchase(result)
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PurchasesResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PurchasesResult purchasesResult) {
                if (purchasesUpdatedListener != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(purchasesResult.getBillingResult().getResponseCode()).build(), purchasesResult.getPurchasesList());
                }
                IapLogcat.INSTANCE.d("query purchase end => result = " + purchasesResult.getBillingResult().getResponseCode());
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Turns the holder's callback-based purchase query into a Single that succeeds once with the
     * returned code and list.
     */
    private Single<PurchasesResult> queryPurchaseResult(PurchasesEventListener listener) {
        return Single.create(emitter -> {
            holderKt.queryPurchases((billingResult, purchases) -> {
                emitter.onSuccess(new PurchasesResult(billingResult, purchases));
            }, listener);
        });
    }

    /**
     * A null feature returns false without asking the holder.
     */
    public boolean isFeatureSupport(String feature) {
        if (feature == null)
            return false;
        return holderKt.isFeatureSupport(feature);
    }

    /**
     * Without an id provider the listener gets -100, mapped by buildResult to 6 (ERROR); the
     * listener is not null-checked here.
     */
    public void queryGoodsForSub(SkuDetailsResponseListener skuDetailsResponseListener) {
        if (goodsIdsProvider == null) {
            skuDetailsResponseListener.onSkuDetailsResponse(buildResult(-100), null);
            return;
        }
        queryGoods("subs", goodsIdsProvider.getSubGoodsIds(), skuDetailsResponseListener);
    }

    public void queryGoodsForInApp(SkuDetailsResponseListener skuDetailsResponseListener) {
        if (goodsIdsProvider == null) {
            skuDetailsResponseListener.onSkuDetailsResponse(buildResult(-100), null);
            return;
        }
        // Non-consumable ids come first, then consumable ids. Example: unconsumable [a] and
        // consumable [b, c] give [a, b, c]; null or empty lists add nothing.
        List<String> inAppSkus = new ArrayList<>();
        List<String> noNeedConsumeIds = this.goodsIdsProvider.getUnConsumeGoodsIds();
        if (noNeedConsumeIds != null && !noNeedConsumeIds.isEmpty()) {
            inAppSkus.addAll(noNeedConsumeIds);
        }
        List<String> consumeIds = this.goodsIdsProvider.getConsumeGoodsIds();
        if (consumeIds != null && !consumeIds.isEmpty()) {
            inAppSkus.addAll(consumeIds);
        }
        queryGoods("inapp", inAppSkus, skuDetailsResponseListener);
    }

    /**
     * The empty-list check runs before the readiness check and calls the listener without a null
     * check; later paths tolerate a null listener.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void queryGoods(String type, List<String> skuList, SkuDetailsResponseListener skuDetailsResponseListener) {
        if (skuList == null || skuList.isEmpty()) {
            skuDetailsResponseListener.onSkuDetailsResponse(buildResult(-100), null);
            return;
        }
        if (!holderKt.isReady()) {
            if (skuDetailsResponseListener != null) {
                skuDetailsResponseListener.onSkuDetailsResponse(buildResult(-101), null);
            }
            return;
        }
        IapLogcat.INSTANCE.d("query goods started");
        holderKt.querySkus(type, skuList, (billingResult, skuDetailsList) -> {
            IapLogcat.INSTANCE.d("query goods end => result = " + billingResult.getResponseCode());
            if (skuDetailsResponseListener != null) {
                skuDetailsResponseListener.onSkuDetailsResponse(billingResult, skuDetailsList);
            }
        });
    }

    public void queryProducts(String type, List<String> productIdList, ProductDetailsResponseListener q) {
        if (productIdList == null || productIdList.isEmpty()) {
            // An empty list is passed instead of null, unlike the sku queries.
            q.onProductDetailsResponse(buildResult(-100), Collections.emptyList());
            return;
        }
        if (!holderKt.isReady()) {
            if (q != null) {
                q.onProductDetailsResponse(buildResult(-101), Collections.emptyList());
            }
            return;
        }
        IapLogcat.INSTANCE.d("query goods started");
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Every product id gets the same product type.
        for (String id : productIdList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(type).build());
        }
        holderKt.queryProducts(productList, (billingResult, productDetailsList) -> {
            IapLogcat.INSTANCE.d("query goods end => result = " + billingResult.getResponseCode());
            if (q != null) {
                q.onProductDetailsResponse(billingResult, productDetailsList);
            }
        });
    }

    /**
     * Fails with -101 (mapped to -1) to the update listener if not connected. Otherwise it records
     * the consumable sku and autoConsume flag before launching the flow, so the update callback
     * can classify the resulting purchase.
     */
    public void pay(Activity a, SkuDetails skuDetails, boolean isSubscription, boolean isConsumable, String accountId,
                    int replaceSkusProrationMode, boolean autoConsume, Pair<String, String> extraParam,
                    boolean shouldReplaceCurrent) {

        if (!holderKt.isReady()) {
            if (updatedListener != null) {
                updatedListener.onPurchasesUpdated(buildResult(-101), null);
            }
            return;
        }
        this.autoConsume = autoConsume;
        if (isConsumable) {
            // The sku is added before the purchase succeeds and stays in the set whatever the
            // outcome of the flow.
            mConsumePurchase.add(skuDetails.getSku());
        }
        IapLogcat.INSTANCE.d("purchase started => [" + skuDetails.getSku() + "]");
        holderKt.purchase(a, skuDetails, isSubscription, extraParam, accountId, replaceSkusProrationMode, shouldReplaceCurrent);
    }

    /**
     * Product-details version of pay: one ProductDetailsParams per product, each with an offer
     * token when buying a subscription.
     */
    public void payProduct(Activity a, List<ProductDetails> productDetails, boolean isSubscription, boolean isConsumable,
                           String accountId, int replaceSkusProrationMode, boolean autoConsume, int selectOffer,
                           Pair<String, String> extraParam, boolean shouldReplaceCurrent) {
        if (!holderKt.isReady()) {
            if (updatedListener != null) {
                updatedListener.onPurchasesUpdated(buildResult(-101), null);
            }
            return;
        }
        this.autoConsume = autoConsume;
        if (isConsumable) {
            for (ProductDetails purchase : productDetails) {
                mConsumePurchase.add(purchase.getProductId());
            }
        }
        IapLogcat.INSTANCE.d("purchase started => ");

        List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
        for (ProductDetails purchase : productDetails) {
            // selectOffer is clamped per product and the clamped value carries over to later
            // products. Example: with 3 offers, 5 becomes 0; with no offer list the size is 0 and
            // any value becomes 0.
            int size = purchase.getSubscriptionOfferDetails() != null ? purchase.getSubscriptionOfferDetails().size() : 0;
            if (selectOffer < 0 || selectOffer > size - 1) {
                selectOffer = 0;
            }
            String offToken = null;
            // Only subscriptions with an offer list get an offer token; in-app products are built
            // without one.
            if (isSubscription && purchase.getSubscriptionOfferDetails() != null) {
                offToken = purchase.getSubscriptionOfferDetails().get(selectOffer).getOfferToken();
            }
            BillingFlowParams.ProductDetailsParams.Builder param = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(purchase);
            if (offToken != null) {
                param.setOfferToken(offToken);
            }
            params.add(param.build());
        }
        holderKt.purchase(a, params, isSubscription, extraParam, accountId, replaceSkusProrationMode, shouldReplaceCurrent);
    }

    /**
     * Returns null before the first init.
     */
    public GpBillingClientHolderKt getGPBillingClientHolder() {
        return holderKt;
    }

    /**
     * Maps internal codes to Play Billing codes: -101 becomes -1 (SERVICE_DISCONNECTED), and
     * anything else, such as -100, becomes 6 (ERROR).
     */
    private BillingResult buildResult(int code) {
        int realRespone = 6;
        if (code == -101) {
            realRespone = -1;
        }
        return BillingResult.newBuilder().setResponseCode(realRespone).build();
    }

    /**
     * Null-safe, unlike the methods that call holderKt directly, so it can be checked before init.
     */
    public boolean isReady() {
        return holderKt != null && holderKt.isReady();
    }

    /**
     * Only clears the update listener; the holder, connection, out-of-app listener, consume
     * listener and cached ids remain.
     */
    public void release() {
        unregisterPurchaseListener();
    }

    /**
     * Replaces any earlier listener; consumeAsync reads the field when results arrive, not when
     * consumption starts.
     */
    public void registerConsumePurchaseListener(ConsumePurchaseListener listener) {
        this.consumePurchaseListener = listener;
    }
}
