// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    String token;
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        private final AcknowledgePurchaseParams p = new AcknowledgePurchaseParams();
        public Builder setPurchaseToken(String t) { p.token = t; return this; }
        /**
         * No token check here; Play Billing's build throws.
         */
        public AcknowledgePurchaseParams build() { return p; }
    }
}
