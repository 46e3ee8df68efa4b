/*
 * Lets a payment channel report whether it can run in a given Context.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback;

import android.content.Context;

public interface PayChannel {
    boolean isAvailable(Context context);
}
