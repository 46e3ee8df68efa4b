/*
 * Declares the in-app purchase operations that other modules reach through ARouter's provider
 * lookup: opening the purchase page, checking VIP state, showing a benefits dialog and restoring
 * purchases with a callback.
 */
package com.braletor.vakie.router.iap;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface IapService extends IProvider {
    void launchIapPage(FragmentActivity act);
    void launchIapPage(FragmentActivity act, boolean isAutoPop);
    boolean isVip();
    void launchVipBenifitsDialog(FragmentActivity act, Function0 function0);
    void restore(FragmentActivity act, Function1<Boolean, Boolean> function1);
}
