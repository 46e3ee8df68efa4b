/*
 * Callbacks for reload and payment events; every method has an empty default, so implementers
 * override only what they need.
 */
package com.dordeno.mobile.componnent.qviapservice.base;

public interface IapListener {
    default void onSkuReload() {
    }

    default void onPurchaseReload() {
    }

    default void onPayResult(int code, boolean isOk, String productId, String message) {
    }

    default void onPurchaseRequester(int code, boolean isOk, String message) {

    }
}
