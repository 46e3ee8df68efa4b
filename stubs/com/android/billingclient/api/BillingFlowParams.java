// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    public @interface ProrationMode { int UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY = 0; int IMMEDIATE_WITH_TIME_PRORATION = 1; }
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        private final BillingFlowParams p = new BillingFlowParams();
        /**
         * Every setter here drops its argument and build returns empty params; the library keeps
         * them, and its launchBillingFlow uses them to choose the item bought.
         */
        public Builder setIsOfferPersonalized(boolean b) { return this; }
        public Builder setSkuDetails(SkuDetails s) { return this; }
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> l) { return this; }
        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams s) { return this; }
        public Builder setObfuscatedAccountId(String s) { return this; }
        public Builder setObfuscatedProfileId(String s) { return this; }
        public BillingFlowParams build() { return p; }
    }
    public static final class SubscriptionUpdateParams {
        public static Builder newBuilder() { return new Builder(); }
        public static final class Builder {
            public Builder setOldSkuPurchaseToken(String t) { return this; }
            public Builder setOldPurchaseToken(String t) { return this; }
            public Builder setReplaceSkusProrationMode(int m) { return this; }
            public SubscriptionUpdateParams build() { return new SubscriptionUpdateParams(); }
        }
    }
    public static final class ProductDetailsParams {
        public static Builder newBuilder() { return new Builder(); }
        public static final class Builder {
            public Builder setProductDetails(ProductDetails d) { return this; }
            public Builder setOfferToken(String t) { return this; }
            public ProductDetailsParams build() { return new ProductDetailsParams(); }
        }
    }
}
