/*
 * PaymentDispatcherImpl looks clients up here by the payment's channel; a null answer fails the
 * payment before any page opens.
 */
package com.dordeno.jallarix.vivaiap.payment;

/**
 * Gives the pay client of a channel id, or null for a channel it does not serve.
 */
public abstract class PayClientProvider {
    public abstract PayClient getClient(String channelId);
}
