/*
 * Blank activity that hosts a pay client's flow. It takes the client from
 * PaymentDispatcherImpl.current by the channel of the launch parameter. It closes on the finish
 * broadcast that PayClient.sendMessage sends.
 */
package com.dordeno.jallarix.vivaiap.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Empty page the pay client runs its payment flow on; it closes when the client reports the result.
 */
public class PaymentActivity extends Activity {
    private final BroadcastReceiver finish = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early return, so the unregister in onDestroy always has a matching
        // registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(finish, new IntentFilter(PaymentDispatcher.Payment.FILTER_ACTION_PAY_FINISH));
        // With no provider set by PaymentDispatcherImpl.pay there is nothing to run, and the page
        // closes at once.
        if (PaymentDispatcherImpl.current == null) {
            finish();
            return;
        }
        // The payment is launched only on first creation; a page restored from saved state does
        // not start it a second time.
        if (savedInstanceState == null) {
            PayParam param = getIntent().getParcelableExtra(PaymentDispatcher.Payment.PARAM_REQUEST_LAUNCH);
            PaymentDispatcherImpl.current.getClient(param.getChannel()).launch(this, param);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finish);
        super.onDestroy();
    }
}
