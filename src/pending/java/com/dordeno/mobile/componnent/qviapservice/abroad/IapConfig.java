/*
 * Settings the host app supplies for the abroad store. GooglePayConnector reads the context, the
 * goods id provider and the connection listener, and GooglePayHandler reads the in-app goods id
 * list.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.content.Context;

import com.dordeno.plugin.payclient.google.GoodsIdsProvider;
import com.dordeno.plugin.payclient.google.GooglePaymentMgr;

public interface IapConfig {
    Context getContext();
    String getAppId();
    String getPublicKey();
    String getUserId();
    GoodsIdsProvider getGoodsIdsProvider();
    String getChannelId();
    GooglePaymentMgr.ConnectionListener getConnectionListener();

}
