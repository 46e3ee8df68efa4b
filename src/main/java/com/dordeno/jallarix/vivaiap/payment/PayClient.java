/*
 * Base of one pay channel. PaymentActivity calls launch, which records the parameters and runs the
 * subclass's doPay on that activity. The subclass reports back through sendMessage, which
 * broadcasts the result for PaymentDispatcherImpl and then closes PaymentActivity.
 */
package com.dordeno.jallarix.vivaiap.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * One pay channel. PaymentActivity hands it the payment; it answers once through sendMessage.
 */
public abstract class PayClient {
    private final String channel;
    /**
     * Set by launch, so a sendMessage before any launch yields a result whose resource id is null.
     */
    private PayParam payParam;

    public PayClient(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    void launch(Activity activity, PayParam param) {
        payParam = param;
        doPay(activity, param);
    }

    public abstract void doPay(Activity activity, PayParam payParam);

    public void release() {
    }

    /**
     * By default every client reports itself able to pay; PaymentDispatcherImpl.isSupportPay asks
     * this.
     */
    public boolean isSupportPay() {
        return true;
    }

    /** Reports the payment's outcome (with the channel's raw data) and ends the payment page. */
    protected void sendMessage(Context context, boolean success, int code, String message, String extraJson) {
        PayResult result = new PayResult(success, code, message, payParam == null ? null : payParam.getResId());
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // The result is broadcast before the finish broadcast, so it is queued ahead of the page
        // closing.
        manager.sendBroadcast(new Intent(PaymentDispatcher.Payment.FILTER_ACTION_RESULT_PAYMENT)
                .putExtra(PaymentDispatcher.Payment.PARAM_RESULT_PAYMENT, result)
                .putExtra(PaymentDispatcher.Payment.PARAM_EVENT_JSON_STR, extraJson));
        manager.sendBroadcast(new Intent(PaymentDispatcher.Payment.FILTER_ACTION_PAY_FINISH));
    }
}
