/*
 * Runs payments for the dispatcher. pay checks that the channel has a client, registers a one-shot
 * local receiver for the result, publishes the provider in the static current, and starts
 * PaymentActivity with the PayParam. The result broadcast from PayClient.sendMessage reaches the
 * reporter first and the informer second. A successful refreshing payment then asks the coffer
 * message for fresh purchases. Only the latest payment's receiver is kept.
 */
package com.dordeno.jallarix.vivaiap.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordeno.jallarix.vivaiap.base.CofferMessage;

/**
 * Runs a payment on its channel's client inside PaymentActivity and hands the one result to the
 * informer and the reporter; a successful payment with the refresh flag fetches the purchases again.
 */
class PaymentDispatcherImpl extends PaymentDispatcher {
    /** The provider of the payment in progress; PaymentActivity takes its client from here. */
    static PayClientProvider current;
    private CofferMessage cofferMessage;
    private PayClientProvider payClientProvider;
    /** The receiver waiting for the result of the latest payment, if any. */
    private BroadcastReceiver pendingReceiver;

    @Override
    public void release(String scene) {
        // scene is used as the channel id; an unknown channel is ignored.
        PayClient client = payClientProvider.getClient(scene);
        if (client != null) client.release();
    }

    @Override
    public boolean isSupportPay(String scene) {
        PayClient client = payClientProvider.getClient(scene);
        return client != null && client.isSupportPay();
    }

    @Override
    void setCofferMessage(CofferMessage cofferMessage) {
        this.cofferMessage = cofferMessage;
    }

    @Override
    void setPayClientProvider(PayClientProvider payClientProvider) {
        this.payClientProvider = payClientProvider;
    }

    @Override
    public void pay(Context context, PayParam payParam, InformerPayResult informer) {
        // Fails at once, with code -1 and no extra JSON, without opening any page.
        if (payClientProvider.getClient(payParam.getChannel()) == null) {
            informer.onReceiveResult(new PayResult(false, -1, "no pay client for " + payParam.getChannel(), payParam.getResId()), null);
            return;
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // A newer pay drops the older payment's receiver, so the older informer never hears a
        // result.
        if (pendingReceiver != null) manager.unregisterReceiver(pendingReceiver);
        pendingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // One-shot: the receiver removes itself on the first result.
                manager.unregisterReceiver(this);
                // Cleared only if no later pay has replaced this receiver in the meantime.
                if (pendingReceiver == this) pendingReceiver = null;
                PayResult result = (PayResult) intent.getSerializableExtra(Payment.PARAM_RESULT_PAYMENT);
                PaymentReporter reporter = getReporter();
                if (reporter != null) reporter.onPaymentResult(result);
                informer.onReceiveResult(result, intent.getStringExtra(Payment.PARAM_EVENT_JSON_STR));
                // All three conditions are needed; with refresh false or no coffer message, the
                // stored purchases stay as they are.
                if (result.isSuccess() && payParam.isRefresh() && cofferMessage != null) {
                    cofferMessage.informUpdatePurchase();
                }
            }
        };
        manager.registerReceiver(pendingReceiver, new IntentFilter(Payment.FILTER_ACTION_RESULT_PAYMENT));
        // Set before the activity starts, because PaymentActivity reads it in onCreate.
        current = payClientProvider;
        Intent intent = new Intent(context, PaymentActivity.class).putExtra(Payment.PARAM_REQUEST_LAUNCH, payParam);
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
