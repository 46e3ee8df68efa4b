// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

public final class BillingResult {
    private int code;
    private String message = "";
    public int getResponseCode() { return code; }
    public String getDebugMessage() { return message; }
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        private final BillingResult r = new BillingResult();
        public Builder setResponseCode(int c) { r.code = c; return this; }
        public Builder setDebugMessage(String m) { r.message = m; return this; }
        /**
         * Same object each call; Play Billing's build returns a copy.
         */
        public BillingResult build() { return r; }
    }
}
