/*
 * Plug-in point of one store channel. IapDispatcher takes the requesters and reporters from here
 * each time it refreshes. It takes the pay client provider and payment reporter only once, on the
 * first pay.
 */
package com.dordeno.jallarix.vivaiap.dispatcher;

import com.dordeno.jallarix.vivaiap.base.entity.Res;
import com.dordeno.jallarix.vivaiap.coffer.CofferReporter;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;
import com.dordeno.jallarix.vivaiap.payment.PaymentReporter;
import com.dordeno.jallarix.vivaiap.warehouse.Appraiser;
import com.dordeno.jallarix.vivaiap.warehouse.WarehouseReporter;

/**
 * The parts one store channel plugs into IapDispatcher: requesters, validity rule, pay clients and reporters.
 */
public abstract class IapProvider<G extends Res, P extends Res> {
    protected abstract Appraiser<P> getAppraiser();

    /**
     * Told only after a successful reload.
     */
    protected abstract WarehouseReporter getWarehouseReporter();

    protected abstract RequesterRes<G> getRequesterGoods();

    protected abstract RequesterRes<P> getRequesterPurchase();

    protected abstract PayClientProvider getPayClientProvider();

    protected abstract PaymentReporter getPaymentReporter();

    /**
     * Told of every request answer, failed ones included.
     */
    protected abstract CofferReporter<G, P> getCofferReporter();
}
