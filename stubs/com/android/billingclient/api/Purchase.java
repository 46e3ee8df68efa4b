// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    public @interface PurchaseState { int UNSPECIFIED_STATE = 0; int PURCHASED = 1; int PENDING = 2; }
    private final String json, signature;
    private final JSONObject o;
    final String type;

    /** json as Play gives it (orderId, productId, purchaseTime, purchaseState, purchaseToken, autoRenewing, acknowledged). */
    public Purchase(String json, String signature) throws JSONException {
        this.json = json; this.signature = signature; this.o = new JSONObject(json);
        // type is the stub's own field, not a library member. It is read from a "type" key, with
        // subs when absent, and lets BillingClient give each test purchase only to queries of its
        // kind.
        type = o.optString("type", BillingClient.SkuType.SUBS);
    }
    public String getOriginalJson() { return json; }
    public String getSignature() { return signature; }
    public String getOrderId() { return o.optString("orderId"); }
    public String getPackageName() { return o.optString("packageName"); }
    public String getPurchaseToken() { return o.optString("purchaseToken", o.optString("token")); }
    public long getPurchaseTime() { return o.optLong("purchaseTime"); }
    public int getPurchaseState() { return o.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return o.optBoolean("acknowledged", true); }
    public boolean isAutoRenewing() { return o.optBoolean("autoRenewing"); }
    public int getQuantity() { return o.optInt("quantity", 1); }
    public String getDeveloperPayload() { return o.optString("developerPayload"); }
    public ArrayList<String> getSkus() {
        ArrayList<String> ids = new ArrayList<>();
        JSONArray a = o.optJSONArray("productIds");
        if (a != null) for (int i = 0; i < a.length(); i++) ids.add(a.optString(i));
        else if (o.has("productId")) ids.add(o.optString("productId"));
        return ids;
    }
    public java.util.List<String> getProducts() { return getSkus(); }
    public AccountIdentifiers getAccountIdentifiers() {
        String a = o.optString("obfuscatedAccountId", null), p = o.optString("obfuscatedProfileId", null);
        return a == null && p == null ? null : new AccountIdentifiers(a, p);
    }
    public static final class AccountIdentifiers {
        private final String account, profile;
        AccountIdentifiers(String account, String profile) { this.account = account; this.profile = profile; }
        public String getObfuscatedAccountId() { return account; }
        public String getObfuscatedProfileId() { return profile; }
    }
}
