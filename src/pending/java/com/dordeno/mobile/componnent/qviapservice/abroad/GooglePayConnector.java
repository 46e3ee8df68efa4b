/*
 * Holds the config and connection state for the Google payment manager and turns its connection
 * callbacks into dispatcher refreshes, cache clearing and analytics reports. init starts the
 * connection only once. The first successful connect triggers AbroadIapDispatcher.refreshIap. A
 * disconnect clears the cached goods and purchases and lets init connect again. It also keeps a
 * map of extra payment data: GooglePayHandler fills it on success, and callers take entries out by
 * resource id.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import com.dordeno.mobile.componnent.qviapservice.base.BaseServiceManager;
import com.dordeno.mobile.componnent.qviapservice.base.listener.ProductListener;
import com.dordeno.plugin.payclient.google.GooglePaymentMgr;

import java.util.HashMap;

final class GooglePayConnector {

    private static IapConfig config;
    /**
     * Set to true before the manager reports back, so a second init while connecting returns
     * early. It becomes false again through onConnected(false) or onDisconnected.
     */
    private static boolean connected;
    /**
     * Becomes false only on the first successful connect, so refreshIap runs from here at most
     * once per process, even after reconnects.
     */
    private static boolean firstConnect = true;
    // extra data of successful payments, keyed by the paid resource id
    private static HashMap<String, String> extraDataMap = new HashMap<>();

    static void init(IapConfig iapConfig) {
        if (connected) {
            return;
        }

        config = iapConfig;
        connected = true;

        GooglePaymentMgr.getInstance().init(config.getContext().getApplicationContext(), config.getGoodsIdsProvider(), new GooglePaymentMgr.ConnectionListener() {
            @Override
            public void onStartConnecting() {
                config.getConnectionListener().onStartConnecting();
            }

            @Override
            public void onConnected(boolean connected, String message) {
                if (firstConnect && connected) {
                    firstConnect = false;
                    AbroadIapDispatcher.getInstance().refreshIap();
                }
                ProductListener productListener = BaseServiceManager.Companion.getInstance().getListener();
                if (productListener != null && connected) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Result", "connected");
                    productListener.report("Dev_Iap_GP_Connect_State", map);
                }

                // The host listener is told about the connection before this class's own connected
                // flag is updated.
                config.getConnectionListener().onConnected(connected, message);
                GooglePayConnector.connected = connected;
            }

            @Override
            public void onDisconnected() {
                config.getConnectionListener().onDisconnected();
                // After this clear, isGoodsPurchased returns false until purchases are loaded
                // again.
                AbroadIapDispatcher.getInstance().getProviderGoods().clear();
                AbroadIapDispatcher.getInstance().getProviderPurchase().clear();
                ProductListener productListener = BaseServiceManager.Companion.getInstance().getListener();
                if (productListener != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Result", "disconnected");
                    productListener.report("Dev_Iap_GP_Connect_State", map);
                }

                connected = false;
            }
        });
    }

    static IapConfig getConfig() {
        return config;
    }

    static void putExtraData(String key, String data) {
        extraDataMap.put(key, data);
    }

    /**
     * Returns null if nothing was stored under key. Because the entry is removed, each stored
     * value can be read only once.
     */
    static String takeExtraData(String key) {
        return extraDataMap.remove(key);
    }

}
