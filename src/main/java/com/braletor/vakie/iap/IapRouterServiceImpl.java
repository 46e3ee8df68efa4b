/*
 * Provides the in-app purchase feature as an ARouter service at /iap/service. It opens IapActivity
 * for a result, using a request code from CodeHolder. The VIP dialog and restore both go through
 * BillingManager.showPurchase, with listeners that act only in onConnectFailed and read the
 * subscription state from BillingManager.
 */
package com.braletor.vakie.iap;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.braletor.vakie.billing.BillingManager;
import com.braletor.vakie.billing.PayCallback;
import com.braletor.vakie.iap.ui.activity.IapActivity;
import com.braletor.vakie.iap.ui.dialog.VipMemberDialog;
import com.braletor.vakie.router.iap.IapService;
import com.braletor.vakie.utils.CodeHolder;
import com.braletor.vakie.utils.Logger;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@Route(path = "/iap/service")
public class IapRouterServiceImpl implements IapService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void launchIapPage(FragmentActivity activity) {
        activity.startActivityForResult(new Intent(activity, IapActivity.class), CodeHolder.INSTANCE.getCode());
    }

    @Override
    public void launchIapPage(FragmentActivity activity, boolean isSplashEntry) {
        Intent intent = new Intent(activity, IapActivity.class);
        // Same launch as the method above, plus a splashEntry extra that carries the given flag.
        intent.putExtra("splashEntry", isSplashEntry);
        activity.startActivityForResult(intent, CodeHolder.INSTANCE.getCode());
    }

    @Override
    public void launchVipBenifitsDialog(FragmentActivity activity, Function0 onSure) {
        // The VIP dialog is shown only if the user is subscribed at the moment onConnectFailed is
        // called; the listener returns true either way.
        BillingManager.getInstance().showPurchase(activity, new DefaultPurchaseListener() {
            @Override
            public boolean onConnectFailed() {
                if (BillingManager.getInstance().isSubscribed()) {
                    Logger.error("whenPurchaseReload   " + onSure);
                    VipMemberDialog vipMemberDialog = new VipMemberDialog(activity, onSure);
                    vipMemberDialog.show();
                }
                return true;
            }
        });
    }

    @Override
    public boolean isVip() {
        return BillingManager.Companion.getInstance().isSubscribed();
    }

    @Override
    public void restore(FragmentActivity activity, Function1<Boolean, Boolean> callback) {
        // With no callback, BillingManager.restore is called directly. Otherwise the callback
        // receives the current VIP state in onConnectFailed, and its Boolean result becomes the
        // listener's return value.
        if (callback == null) {
            BillingManager.getInstance().restore(null);
        } else {
            BillingManager.getInstance().showPurchase(activity, new DefaultPurchaseListener() {
                @Override
                public boolean onConnectFailed() {
                    return callback.invoke(isVip());
                }
            });
        }
    }

    /**
     * Returns false from every PayCallback method, so the anonymous listeners above override only
     * onConnectFailed.
     */
    static class DefaultPurchaseListener implements PayCallback {

        @Override
        public boolean isOwned() {
            return false;
        }

        @Override
        public boolean onPurchaseResult(int i, boolean b, String s) {
            return false;
        }

        @Override
        public boolean onPurchaseResultWithSku(int i, boolean b, String s, String s1) {
            return false;
        }

        @Override
        public boolean onConnectFailed() {
            return false;
        }
    }
}
