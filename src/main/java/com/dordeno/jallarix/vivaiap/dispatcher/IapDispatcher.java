/*
 * Holds one channel's goods and purchases in two ProviderRes stores and refreshes them through the
 * requesters of the provider a subclass returns. A refresh starts from the coffer message: the
 * requester answers; on success the store is replaced and the warehouse reporter is told; the
 * coffer reporter hears every answer. Payments go through one payment dispatcher. It is built on
 * the first pay from the same provider and given this coffer message, so a payment can trigger a
 * purchase refresh.
 */
package com.dordeno.jallarix.vivaiap.dispatcher;

import android.content.Context;

import com.dordeno.jallarix.vivaiap.base.CofferMessage;
import com.dordeno.jallarix.vivaiap.base.entity.Res;
import com.dordeno.jallarix.vivaiap.coffer.ResponseNote;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.payment.PayParam;
import com.dordeno.jallarix.vivaiap.payment.PaymentDispatcher;
import com.dordeno.jallarix.vivaiap.warehouse.ProviderRes;

import java.util.List;

/**
 * Keeps a channel's goods and purchases (fetched through its provider's requesters on request) and
 * runs its payments.
 */
public abstract class IapDispatcher<G extends Res, P extends Res> {
    private final ProviderRes<G> goods = new ProviderRes<>();
    private final ProviderRes<P> purchases = new ProviderRes<>();
    private PaymentDispatcher paymentDispatcher;

    private final CofferMessage cofferMessage = new CofferMessage() {
        @Override
        public void informUpdateGoods() {
            // The provider is looked up on every refresh rather than cached here.
            IapProvider<G, P> provider = getIapProvider();
            provider.getRequesterGoods().requestResList((ResponseNote note, List<G> list) -> {
                // A failed answer leaves the stored goods unchanged; only the coffer reporter
                // hears about it.
                if (note.isSuccess()) {
                    goods.reload(list);
                    provider.getWarehouseReporter().onGoodsReload();
                }
                // Called after the reload, so a reporter that reads getProviderGoods sees the new
                // list.
                provider.getCofferReporter().onGoodsResult(note, list);
            });
        }

        @Override
        public void informUpdatePurchase() {
            IapProvider<G, P> provider = getIapProvider();
            provider.getRequesterPurchase().requestResList((ResponseNote note, List<P> list) -> {
                // Same rule as for goods: purchases are replaced only on success.
                if (note.isSuccess()) {
                    purchases.reload(list);
                    provider.getWarehouseReporter().onPurchaseReload();
                }
                provider.getCofferReporter().onPurchaseResult(note, list);
            });
        }
    };

    protected abstract IapProvider<G, P> getIapProvider();

    public CofferMessage getCofferMessage() {
        return cofferMessage;
    }

    public ProviderRes<G> getProviderGoods() {
        return goods;
    }

    public ProviderRes<P> getProviderPurchase() {
        return purchases;
    }

    public void pay(Context context, PayParam payParam, InformerPayResult informer) {
        // Built lazily on the first pay and then kept, so later pays reuse the pay client provider
        // and reporter taken at that moment.
        if (paymentDispatcher == null) {
            IapProvider<G, P> provider = getIapProvider();
            paymentDispatcher = new PaymentDispatcher.Builder(provider.getPayClientProvider())
                    .setCofferMessage(cofferMessage)
                    .setReporter(provider.getPaymentReporter())
                    .build();
        }
        paymentDispatcher.pay(context, payParam, informer);
    }
}
