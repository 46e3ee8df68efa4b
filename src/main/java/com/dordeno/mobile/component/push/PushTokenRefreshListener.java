/*
 * A single-method callback; the int it receives uses the same type codes that PushTypeNames turns
 * into names.
 */
package com.dordeno.mobile.component.push;

/** Told the type code of the channel whose token was refreshed. */
public interface PushTokenRefreshListener {
    void onTokenRefreshed(int client);
}
