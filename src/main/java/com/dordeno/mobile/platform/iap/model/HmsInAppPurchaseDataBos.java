/*
 * Flat holder for one purchase record. Every field is unannotated, so JSON keys equal the field
 * names exactly, including the spelling of subIsvalid. Most numeric fields are declared as Number,
 * so they stay null when the source omits them and can hold integer or decimal values. Only
 * applicationId, autoRenewing and subIsvalid are primitives and default to 0 or false.
 */
package com.dordeno.mobile.platform.iap.model;

import com.velnonex.trace.Tracer;

public class HmsInAppPurchaseDataBos {
    /**
     * Convert Number fields with intValue, longValue or doubleValue to suit the magnitude. For
     * example, a value of 3000000000 does not fit an int, so intValue would not return it intact.
     * Check for null first.
     */
    public Number cancelReason;
    public Number expirationIntent;
    public Number consumptionState;
    public Number notifyClosed;
    public Number introductoryFlag;
    public String developerPayload;
    public String orderId;
    public Number purchaseState;
    /**
     * A primitive long, so a missing value reads as 0 rather than null like its Number neighbours.
     */
    public long applicationId;
    public String payType;
    public boolean autoRenewing;
    public Number purchaseType;
    public String productGroup;
    public String productId;
    public Number confirmed;
    public String developerChallenge;
    public Number purchaseTime;
    public Number expirationDate;
    public String purchaseToken;
    public String packageName;
    public Number trialFlag;
    public Number daysLasted;
    public Number kind;
    public String payOrderId;
    public Number priceConsentStatus;
    public Number renewPrice;
    public Number numOfPeriods;
    public Number price;
    public Number quantity;
    public Number renewStatus;
    public Number oriPurchaseTime;
    public Number graceExpirationTime;
    public Number numOfDiscount;
    public String productName;
    public Number deferFlag;
    public Number cancelWay;
    public String country;
    public Number retryFlag;
    public Number resumeTime;
    public Number purchaseTimeMillis;
    public Number accountFlag;
    public String subscriptionId;
    public String lastOrderId;
    public Number cancelTime;
    public Number cancelledSubKeepDays;
    public String oriSubscriptionId;
    public Number cancellationTime;
    public String appInfo;
    /**
     * The lowercase "v" is part of the key; correcting the spelling would change the JSON key.
     */
    public boolean subIsvalid;

    public HmsInAppPurchaseDataBos() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(HmsInAppPurchaseDataBos.class, "<init>", "()V", currentTimeMillis);
    }

}
