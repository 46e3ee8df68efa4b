/*
 * Abstract payment entry point, obtained through the nested Builder. build creates a
 * PaymentDispatcherImpl and hands it the coffer message, pay-client provider and reporter through
 * the package-private abstract setters. Those setters keep the wiring inside this package, while
 * callers use pay, release and isSupportPay. The reporter lives in a static field, so one reporter
 * serves every dispatcher. The Payment annotation only groups string keys; its SOURCE retention
 * affects its use as an annotation, and the constants stay ordinary compile-time strings.
 */
package com.dordeno.jallarix.vivaiap.payment;

import android.content.Context;

import com.dordeno.jallarix.vivaiap.base.CofferMessage;
import com.velnonex.trace.Tracer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class PaymentDispatcher {
    public PaymentDispatcher() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.traceMethod(PaymentDispatcher.class, "<init>", "()V", currentTimeMillis);
    }

    public abstract void release(String scene);

    public abstract void pay(Context context, PayParam payParam, InformerPayResult informerPayResult);

    public abstract boolean isSupportPay(String scene);

    abstract void setCofferMessage(CofferMessage cofferMessage);

    abstract void setPayClientProvider(PayClientProvider payClientProvider);

    /**
     * Static, so each setReporter call replaces the reporter for all dispatchers. Building a
     * second dispatcher without setting a reporter sets it to null for the first one as well.
     */
    private static PaymentReporter reporter;

    public void setReporter(PaymentReporter paymentReporter) {
        long currentTimeMillis = System.currentTimeMillis();
        reporter = paymentReporter;
        Tracer.traceMethod(PaymentDispatcher.class, "setReporter", "(LPaymentReporter;)V", currentTimeMillis);
    }

    static PaymentReporter getReporter() {
        long currentTimeMillis = System.currentTimeMillis();
        PaymentReporter paymentReporter = reporter;
        Tracer.traceMethod(PaymentDispatcher.class, "getReporter", "()LPaymentReporter;", currentTimeMillis);
        return paymentReporter;
    }

    public static class Builder {
        private PayClientProvider payClientProvider;
        private CofferMessage cofferMessage;
        private PaymentReporter reporter;

        /**
         * The provider is the only value required here; the coffer message and reporter stay null
         * unless set.
         */
        public Builder(PayClientProvider payClientProvider) {
            long currentTimeMillis = System.currentTimeMillis();
            this.payClientProvider = payClientProvider;
            Tracer.traceMethod(Builder.class, "<init>", "(LPayClientProvider;)V", currentTimeMillis);
        }

        public Builder setCofferMessage(CofferMessage cofferMessage) {
            long currentTimeMillis = System.currentTimeMillis();
            this.cofferMessage = cofferMessage;
            Tracer.traceMethod(Builder.class, "setCofferMessage", "(LCofferMessage;)LPaymentDispatcher$Builder;", currentTimeMillis);
            return this;
        }

        public Builder setReporter(PaymentReporter paymentReporter) {
            long currentTimeMillis = System.currentTimeMillis();
            reporter = paymentReporter;
            Tracer.traceMethod(Builder.class, "setReporter", "(LPaymentReporter;)LPaymentDispatcher$Builder;", currentTimeMillis);
            return this;
        }

        /**
         * Each value is passed to the new instance unchecked, so nulls left in the builder reach
         * the dispatcher as they are.
         */
        public PaymentDispatcher build() {
            long currentTimeMillis = System.currentTimeMillis();
            PaymentDispatcher paymentDispatcher = new PaymentDispatcherImpl();
            paymentDispatcher.setCofferMessage(cofferMessage);
            paymentDispatcher.setPayClientProvider(payClientProvider);
            paymentDispatcher.setReporter(reporter);
            Tracer.traceMethod(Builder.class, "build", "()LPaymentDispatcher;", currentTimeMillis);
            return paymentDispatcher;
        }
    }

    /**
     * 支付工程内使用的一些key
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Payment {
        /**
         * Keys and broadcast filter actions shared within the payment package; the sender and the
         * receiver must use the same strings.
         */
        String PARAM_REQUEST_LAUNCH = "payment_buy_intent";
        String PARAM_RESULT_PAYMENT = "payment_pay_result";
        String PARAM_EVENT_JSON_STR = "param_event_json_str";
        String FILTER_ACTION_RESULT_PAYMENT = "com.dordeno.jallarix.vivaiap.payment.result.filter";
        String FILTER_ACTION_PAY_FINISH = "com.dordeno.jallarix.vivaiap.payment.finish.filter";
    }
}
