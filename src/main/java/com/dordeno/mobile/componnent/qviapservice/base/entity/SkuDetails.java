/*
 * Describes one purchasable product for display. Res receives the SKU id, and setters fill in
 * price, currency, period, trial, intro-price and offer details. The goods page reads these
 * through getters. isFree and isSelected derive display state, and whether a product is free comes
 * only from whether a free-trial period text is present.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity;

import android.text.TextUtils;

import com.dordeno.jallarix.vivaiap.base.entity.Res;

import java.util.List;

public class SkuDetails extends Res {
    private String description;
    private String price;
    /**
     * Only stored and returned; nothing here converts it or relates it to the price string.
     */
    private long priceAmountCount;
    private String currencyCode;
    private String subscriptionPeriod;
    private String freeTrialPeriod;
    private String introPrice;
    private String introPricePeriod;
    /**
     * Kept alongside the introPrice text; the two are set independently and never checked against
     * each other.
     */
    private long introPriceAmountMicros;
    private String itemTypeForGoogle;
    private String name;

    /**
     * Offer details taken from the billing library's ProductDetails, used only for
     * subscription products.
     */
    private List<SubscriptionOfferDetails> subOfferDetails;

    /**
     * The sku is forwarded to Res; all other fields start null or zero until set.
     */
    public SkuDetails(String sku) {
        super(sku);
    }

    public void setItemTypeForGoogle(String itemTypeForGoogle) {
        this.itemTypeForGoogle = itemTypeForGoogle;
    }

    /**
     * Null and empty both count as no trial, so a product with freeTrialPeriod "" is not free.
     */
    public boolean isShowFreeTrial() {
        return !TextUtils.isEmpty(freeTrialPeriod);
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setIntroPriceAmountMicros(long introPriceAmountMicros) {
        this.introPriceAmountMicros = introPriceAmountMicros;
    }

    public void setIntroPrice(String introPrice) {
        this.introPrice = introPrice;
    }

    public void setIntroPricePeriod(String introPricePeriod) {
        this.introPricePeriod = introPricePeriod;
    }

    public long getPriceAmountCount() {
        return priceAmountCount;
    }

    public void setPriceAmountCount(long priceAmountCount) {
        this.priceAmountCount = priceAmountCount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the stored list itself, or null when setSubOfferDetails was never called; callers
     * who change the list change this object's state.
     */
    public List<SubscriptionOfferDetails> getSubOfferDetails() {
        return subOfferDetails;
    }

    /** A goods item with a free trial shows as the free item on the IAP page. */
    public boolean isFree() {
        // Being free is exactly the free-trial test, so clearing freeTrialPeriod also removes the
        // free marking.
        return isShowFreeTrial();
    }

    /** The goods list draws a selected item's title in the accent colour; no item is marked so. */
    public boolean isSelected() {
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItemTypeForGoogle() {
        return itemTypeForGoogle;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getIntroPrice() {
        return introPrice;
    }

    public String getIntroPricePeriod() {
        return introPricePeriod;
    }

    public long getIntroPriceAmountMicros() {
        return introPriceAmountMicros;
    }

    /**
     * Stores the reference as given, without copying; passing null clears the offers.
     */
    public void setSubOfferDetails(List<SubscriptionOfferDetails> subOfferDetails) {
        this.subOfferDetails = subOfferDetails;
    }
}
