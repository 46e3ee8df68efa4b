// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

public class PurchaseHistoryRecord {
    private final String json, signature;
    public PurchaseHistoryRecord(String json, String signature) { this.json = json; this.signature = signature; }
    public String getOriginalJson() { return json; }
    public String getSignature() { return signature; }
}
