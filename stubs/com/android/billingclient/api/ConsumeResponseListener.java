// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult r, String purchaseToken);
}
