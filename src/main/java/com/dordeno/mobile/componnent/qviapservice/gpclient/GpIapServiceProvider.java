/*
 * Adapts the shared IapProvider base to Google Play. The base class gets the Play requesters and
 * pay client provider from PayChannelFacade, a purchase validator, and reporters that turn
 * warehouse, payment and purchase-request events into IapNotifier calls. One lazily created
 * instance is shared, and pay passes straight through to the facade. The goods and purchase update
 * callbacks are empty, as is the goods result callback, so only reloads, payment results and
 * purchase request notes reach IapNotifier.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import android.content.Context;

import com.dordeno.mobile.componnent.qviapservice.base.IapNotifier;
import com.dordeno.mobile.componnent.qviapservice.base.callback.PurchaseValidator;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord;
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails;
import com.dordeno.jallarix.vivaiap.base.entity.Res;
import com.dordeno.jallarix.vivaiap.coffer.CofferReporter;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.coffer.ResponseNote;
import com.dordeno.jallarix.vivaiap.dispatcher.IapProvider;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;
import com.dordeno.jallarix.vivaiap.payment.PaymentReporter;
import com.dordeno.jallarix.vivaiap.warehouse.Appraiser;
import com.dordeno.jallarix.vivaiap.warehouse.WarehouseReporter;

import java.util.List;

class GpIapServiceProvider extends IapProvider<SkuDetails, PurchaseRecord> {

    private GpIapServiceProvider() {
    }

    /**
     * volatile so a thread that sees a non-null value in the unlocked check also sees the fully
     * built object.
     */
    private static volatile GpIapServiceProvider instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    static GpIapServiceProvider getInstance() {
        if (instance == null) {
            synchronized (GpIapServiceProvider.class) {
                if (instance == null) {
                    instance = new GpIapServiceProvider();
                }
            }
        }
        return instance;
    }

    /**
     * A new validator object is returned on every call.
     */
    @Override
    protected Appraiser<PurchaseRecord> getAppraiser() {
        return new PurchaseValidator();
    }

    @Override
    protected WarehouseReporter getWarehouseReporter() {
        // A new reporter is built on each call; only the two reload events are forwarded.
        return new WarehouseReporter() {
            @Override
            public void onGoodsReload() {
                IapNotifier.onSkuReload();
            }

            @Override
            public void onGoodsUpdate(int status, Res res) {
            }

            @Override
            public void onPurchaseReload() {
                IapNotifier.onPurchaseReload();
            }

            @Override
            public void onPurchaseUpdate(int status, Res res) {

            }
        };
    }

    @Override
    protected RequesterRes<SkuDetails> getRequesterGoods() {
        return PayChannelFacade.getRequesterForSkuDetails();
    }

    @Override
    protected RequesterRes<PurchaseRecord> getRequesterPurchase() {
        return PayChannelFacade.getRequesterForPurchase();
    }

    @Override
    protected PayClientProvider getPayClientProvider() {
        return PayChannelFacade.getPayClientProvider();
    }

    @Override
    protected PaymentReporter getPaymentReporter() {
        // Forwards the result's code, success flag, resource id and message unchanged to
        // IapNotifier.
        return result -> IapNotifier.onPayResult(result.getCode(), result.isSuccess(), result.getResId(),
                result.getMessage());
    }

    @Override
    protected CofferReporter<SkuDetails, PurchaseRecord> getCofferReporter() {
        return new CofferReporter<SkuDetails, PurchaseRecord>() {
            @Override
            public void onGoodsResult(ResponseNote note, List<SkuDetails> list) {
            }

            // Only the response note is passed on; the purchase list is not used here.
            @Override
            public void onPurchaseResult(ResponseNote note, List<PurchaseRecord> list) {
                IapNotifier.onPurchaseRequester(note);
            }
        };
    }

    void pay(Context context, String channelId, String productId, InformerPayResult informer, PurchaseParams purchaseParams) {
        PayChannelFacade.pay(context, channelId, productId, informer, purchaseParams);
    }

}
