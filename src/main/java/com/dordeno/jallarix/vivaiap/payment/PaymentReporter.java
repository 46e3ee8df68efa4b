/*
 * Statistics callback given a PayResult; PaymentDispatcher stores one instance statically.
 */
package com.dordeno.jallarix.vivaiap.payment;

/**
 * 支付的统计接口
 *
 */

public interface PaymentReporter {
    void onPaymentResult(PayResult payResult);
}
