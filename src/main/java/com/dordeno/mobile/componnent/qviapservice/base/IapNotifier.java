/*
 * Fans events out to a process-wide set of IapListener objects kept in one static list.
 * Registration skips nulls and duplicates. Each broadcast method walks a fresh copy of the list,
 * so listeners may register or unregister while being notified without disturbing the loop.
 */
package com.dordeno.mobile.componnent.qviapservice.base;

import com.dordeno.jallarix.vivaiap.coffer.ResponseNote;

import java.util.ArrayList;
import java.util.List;

public class IapNotifier {

    private static final List<IapListener> listeners = new ArrayList<>();

    public static void addListener(IapListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are judged by equals, so one listener added twice is still notified only
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(IapListener listener) {
        listeners.remove(listener);
    }

    public static void onSkuReload() {
        for (IapListener mIapListener : getListener()) {
            if (mIapListener != null) {
                mIapListener.onSkuReload();
            }
        }
    }

    public static void onPurchaseReload() {
        for (IapListener mIapListener : getListener()) {
            if (mIapListener != null) {
                mIapListener.onPurchaseReload();
            }
        }
    }

    public static void onPayResult(int code, boolean isOk, String productId, String message) {
        for (IapListener mIapListener : getListener()) {
            if (mIapListener != null) {
                mIapListener.onPayResult(code, isOk, productId, message);
            }
        }
    }

    /**
     * resNote's getters are called once per listener, so a null note throws only when at least one
     * listener is registered.
     */
    public static void onPurchaseRequester(ResponseNote resNote) {
        for (IapListener mIapListener : getListener()) {
            if (mIapListener != null) {
                mIapListener.onPurchaseRequester(resNote.getCode(), resNote.isSuccess(), resNote.getMessage());
            }
        }
    }

    private static List<IapListener> getListener() {
        return new ArrayList<>(listeners);
    }
}
