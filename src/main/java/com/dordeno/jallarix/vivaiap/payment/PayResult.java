/*
 * Immutable result of one payment. It is Serializable so it can travel in the broadcast intent
 * from PayClient to PaymentDispatcherImpl.
 */
package com.dordeno.jallarix.vivaiap.payment;

import java.io.Serializable;

/**
 * Outcome of one payment: success flag, the channel's code and message, and the paid resource id.
 */
public class PayResult implements Serializable {
    private final boolean success;
    private final int code;
    private final String message;
    private final String resId;

    /**
     * Built either by PayClient.sendMessage or, with code -1, by PaymentDispatcherImpl when no
     * client exists.
     */
    public PayResult(boolean success, int code, String message, String resId) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.resId = resId;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Taken from the payment's PayParam; null when a client sends a result without having been
     * launched.
     */
    public String getResId() {
        return resId;
    }
}
