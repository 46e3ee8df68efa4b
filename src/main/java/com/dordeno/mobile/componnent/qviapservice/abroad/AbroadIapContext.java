package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.content.Context;

import com.dordeno.plugin.payclient.google.GoodsIdsProvider;
import com.dordeno.plugin.payclient.google.GooglePaymentMgr;

/**
 * Host-supplied settings for the Google Play billing client. The service reads each value whenever
 * the client asks for it. Values the host does not give default to null (new SKU API: off).
 */
public interface AbroadIapContext {

    Context getAppContext();

    default String getZoneName() {
        return null;
    }

    String getAppsFlyerId();

    String getBase64PublicKey();

    default String getDuid() {
        return null;
    }

    String getCountryCode();

    default String getFirebaseInstanceId() {
        return null;
    }

    String getVivaUserToken();

    default boolean useNewSkuApi() {
        return false;
    }

    GoodsIdsProvider getGoodsIdsProvider();

    GooglePaymentMgr.ConnectionListener getConnectionListener();
}
