package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.content.Context;

import com.dordeno.plugin.payclient.google.GoodsIdsProvider;
import com.dordeno.plugin.payclient.google.GooglePaymentMgr;

/**
 * Host-supplied settings for the Google Play billing client. The service reads each value whenever
 * the client asks for it.
 */
public interface AbroadIapContext {

    Context getAppContext();

    String getZoneName();

    String getAppsFlyerId();

    String getBase64PublicKey();

    String getDuid();

    String getCountryCode();

    String getFirebaseInstanceId();

    String getVivaUserToken();

    boolean useNewSkuApi();

    GoodsIdsProvider getGoodsIdsProvider();

    GooglePaymentMgr.ConnectionListener getConnectionListener();
}
