/*
 * Three lifecycle callbacks; onConnected reports readiness as a flag, with a message string
 * alongside it.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback;

/**
 * Connection events of a store client.
 */
public interface ClientConnectionListener {
    void onStartConnecting();

    void onConnected(boolean isReady, String errorMsg);

    void onDisconnected();
}
