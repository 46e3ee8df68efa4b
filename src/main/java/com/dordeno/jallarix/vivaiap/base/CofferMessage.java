/*
 * Two triggers that IapDispatcher implements to fetch goods or purchases again;
 * PaymentDispatcherImpl uses the purchase trigger after a refreshing payment.
 */
package com.dordeno.jallarix.vivaiap.base;

/**
 * Asks the coffer to fetch the goods or the purchases again.
 */
public interface CofferMessage {
    void informUpdateGoods();

    void informUpdatePurchase();
}
