/*
 * Holds one purchase as seen by the billing layer. A validity flag is fixed at construction, and
 * order, token, renewal and state details are filled in by setters after creation.
 */
package com.dordeno.mobile.componnent.qviapservice.base.entity;

import com.dordeno.jallarix.vivaiap.base.entity.Res;

public class PurchaseRecord extends Res {
    private PurchaseType type;
    /**
     * Final and set only in the constructor; PurchaseValidator reads it through isValid to decide
     * whether a result set counts as valid.
     */
    private final boolean valid;
    private boolean autoRenewing;
    private long endTimestamp;
    private String purchaseToken;
    private int purchaseState;
    private boolean acknowledged;
    /**
     * Defaults to false until setIsTrialPeriod is called; the other booleans also start false as
     * Java field defaults.
     */
    private boolean trialPeriod = false;
    private String orderId;
    private String orderOriginalJson;
    private String orderSignature;
    /**
     * Boxed Long, so it stays null until setBindAuid is called with a value.
     */
    private Long bindAuid;

    /**
     * The string type is passed to Res, while purchaseType is kept separately and returned by
     * getType.
     */
    public PurchaseRecord(String type, boolean valid, PurchaseType purchaseType) {
        super(type);
        this.valid = valid;
        this.type = purchaseType;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean isValid() {
        return valid;
    }

    public PurchaseType getType() {
        return type;
    }

    public void setAutoRenewing(boolean autoRenewing) {
        this.autoRenewing = autoRenewing;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setIsTrialPeriod(boolean isTrialPeriod) {
        this.trialPeriod = isTrialPeriod;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderOriginalJson(String originalJson) {
        this.orderOriginalJson = originalJson;
    }

    public void setOrderSignature(String signature) {
        this.orderSignature = signature;
    }

    public void setBindAuid(Long bindAuid) {
        this.bindAuid = bindAuid;
    }
}
