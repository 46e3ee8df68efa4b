// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
// Connects at once, answers product/SKU queries for the ids asked (prices from PRICES), reports every
// purchase flow as cancelled by the user and lists no purchases; only a test's own addTestPurchase call adds one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3, FEATURE_NOT_SUPPORTED = -2, SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1,
                SERVICE_UNAVAILABLE = 2, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ERROR = 6,
                ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
    }
    public @interface SkuType { String INAPP = "inapp"; String SUBS = "subs"; }
    public @interface ProductType { String INAPP = "inapp"; String SUBS = "subs"; }
    public @interface FeatureType { String SUBSCRIPTIONS = "subscriptions"; String PRODUCT_DETAILS = "fff"; }

    /** Purchases a test added; the stand-in itself never adds one. */
    private static final List<Purchase> testPurchases = Collections.synchronizedList(new ArrayList<>());
    /** Price per product id; other ids get DEFAULT_PRICE. */
    static final String[][] PRICES = {{"01_yearly_trial", "$29.99"}, {"02_yearly", "$39.99"}, {"03_monthly", "$9.99"}};
    static final String DEFAULT_PRICE = "$1.99";

    public static void addTestPurchase(Purchase purchase) { testPurchases.add(purchase); }
    public static void clearTestPurchases() { testPurchases.clear(); }

    static String priceOf(String id) {
        for (String[] p : PRICES) if (p[0].equals(id)) return p[1];
        return DEFAULT_PRICE;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        public Builder setListener(PurchasesUpdatedListener l) { listener = l; return this; }
        public Builder enablePendingPurchases() { return this; }
        /**
         * The library's build throws when no listener is set or enablePendingPurchases was not
         * called; this one accepts both, and enablePendingPurchases does nothing.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    static BillingResult result(int code) { return BillingResult.newBuilder().setResponseCode(code).build(); }

    public void startConnection(BillingClientStateListener l) {
        // Always reports OK on the main looper, whereas the library binds to the Play Store
        // service and can report failure or a later disconnection.
        handler.post(() -> { ready = true; l.onBillingSetupFinished(result(BillingResponseCode.OK)); });
    }
    public boolean isReady() { return ready; }
    public void endConnection() { ready = false; }

    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    List<Purchase> purchases(String type) {
        List<Purchase> out = new ArrayList<>();
        synchronized (testPurchases) { for (Purchase p : testPurchases) if (type.equals(p.type)) out.add(p); }
        return out;
    }

    public void queryPurchasesAsync(String type, PurchasesResponseListener l) {
        // Lists only test-added purchases of this type rather than owned ones from Play, and
        // answers on the caller's thread.
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases(type));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> list = new ArrayList<>();
        // Invents details for every id asked, whereas the library returns only products known to
        // Play.
        for (String id : params.skus) list.add(SkuDetails.of(id, params.type, priceOf(id)));
        l.onSkuDetailsResponse(result(BillingResponseCode.OK), list);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) list.add(new ProductDetails(p.id, p.type, priceOf(p.id)));
        l.onProductDetailsResponse(result(BillingResponseCode.OK), list);
    }

    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) {
        l.onPurchaseHistoryResponse(result(BillingResponseCode.OK), new ArrayList<>());
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        l.onConsumeResponse(result(BillingResponseCode.OK), params.token);
    }

    /** The flow starts, then the user is reported to have cancelled it: no purchase is made here. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }
}
