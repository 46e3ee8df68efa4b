// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final JSONObject o;
    public SkuDetails(String json) throws JSONException { this.json = json; this.o = new JSONObject(json); }
    static SkuDetails of(String id, String type, String price) {
        try {
            // These details are made up, not fetched from Play: title and description repeat the
            // id, the currency is USD, the period is P1M for ids holding "month" else P1Y, the
            // trial is P3D for ids holding "trial", and there is no introductory price.
            return new SkuDetails(new JSONObject().put("productId", id).put("type", type).put("price", price)
                    .put("price_amount_micros", ProductDetails.micros(price)).put("price_currency_code", "USD")
                    .put("title", id).put("description", id).put("subscriptionPeriod", id.contains("month") ? "P1M" : "P1Y")
                    .put("freeTrialPeriod", id.contains("trial") ? "P3D" : "").toString());
        } catch (JSONException e) { throw new IllegalStateException(e); }
    }
    public String getOriginalJson() { return json; }
    public String getSku() { return o.optString("productId"); }
    public String getType() { return o.optString("type"); }
    public String getPrice() { return o.optString("price"); }
    public long getPriceAmountMicros() { return o.optLong("price_amount_micros"); }
    public String getPriceCurrencyCode() { return o.optString("price_currency_code"); }
    public String getOriginalPrice() { return getPrice(); }
    public long getOriginalPriceAmountMicros() { return getPriceAmountMicros(); }
    public String getTitle() { return o.optString("title"); }
    public String getDescription() { return o.optString("description"); }
    public String getSubscriptionPeriod() { return o.optString("subscriptionPeriod"); }
    public String getFreeTrialPeriod() { return o.optString("freeTrialPeriod"); }
    public String getIntroductoryPrice() { return o.optString("introductoryPrice"); }
    public long getIntroductoryPriceAmountMicros() { return o.optLong("introductoryPriceAmountMicros"); }
    public String getIntroductoryPricePeriod() { return o.optString("introductoryPricePeriod"); }
    public int getIntroductoryPriceCycles() { return o.optInt("introductoryPriceCycles"); }
    public String getIconUrl() { return o.optString("iconUrl"); }
}
