// Stand-in for Google Play Billing (com.android.billingclient:billing): called members only.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String id, type, price;
    ProductDetails(String id, String type, String price) { this.id = id; this.type = type; this.price = price; }
    static long micros(String price) { return Math.round(Double.parseDouble(price.replaceAll("[^0-9.]", "")) * 1_000_000); }
    public String getProductId() { return id; }
    public String getProductType() { return type; }
    /**
     * Title, name and description all echo the id.
     */
    public String getTitle() { return id; }
    public String getName() { return id; }
    public String getDescription() { return id; }
    /**
     * The library reads pricing from Play. Here one phase is made up per product: micros are
     * parsed from the price text ("$9.99" gives 9990000), the currency is USD, and the period is
     * P1M when the id holds "month", else P1Y.
     */
    private PricingPhase phase() { return new PricingPhase(price, micros(price), id.contains("month") ? "P1M" : "P1Y"); }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(type) ? new OneTimePurchaseOfferDetails(phase()) : null;
    }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(type) ? Collections.singletonList(new SubscriptionOfferDetails(id, phase())) : null;
    }
    public static final class OneTimePurchaseOfferDetails {
        private final PricingPhase p;
        OneTimePurchaseOfferDetails(PricingPhase p) { this.p = p; }
        public String getFormattedPrice() { return p.getFormattedPrice(); }
        public long getPriceAmountMicros() { return p.getPriceAmountMicros(); }
        public String getPriceCurrencyCode() { return p.getPriceCurrencyCode(); }
    }
    public static final class SubscriptionOfferDetails {
        private final String token;
        private final PricingPhase p;
        SubscriptionOfferDetails(String token, PricingPhase p) { this.token = token; this.p = p; }
        public String getOfferToken() { return token; }
        public String getOfferId() { return null; }
        public String getBasePlanId() { return token; }
        public List<String> getOfferTags() { return Collections.emptyList(); }
        public PricingPhases getPricingPhases() { return new PricingPhases(Collections.singletonList(p)); }
    }
    public static final class PricingPhases {
        private final List<PricingPhase> list;
        PricingPhases(List<PricingPhase> list) { this.list = list; }
        public List<PricingPhase> getPricingPhaseList() { return list; }
    }
    public static final class PricingPhase {
        private final String price, period;
        private final long micros;
        PricingPhase(String price, long micros, String period) { this.price = price; this.micros = micros; this.period = period; }
        public String getFormattedPrice() { return price; }
        public long getPriceAmountMicros() { return micros; }
        public String getPriceCurrencyCode() { return "USD"; }
        public String getBillingPeriod() { return period; }
        public int getBillingCycleCount() { return 0; }
        public int getRecurrenceMode() { return 1; }
    }
}
