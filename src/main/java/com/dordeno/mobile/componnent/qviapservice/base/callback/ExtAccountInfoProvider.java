/*
 * Five getters the host implements, each returning one identifier as a plain string.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback;

/**
 * Device and account ids the purchase service sends with payments.
 */
public interface ExtAccountInfoProvider {
    String getDuid();

    String getCountryCode();

    String getAppsFlyerId();

    String getFirebaseInstanceId();

    String getZoneName();
}
