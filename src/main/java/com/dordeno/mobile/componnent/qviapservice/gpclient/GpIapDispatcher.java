/*
 * Process-wide dispatcher for Google Play billing built on IapDispatcher, using SKU details and
 * purchase records as its data types. It backs its data with the GpIapServiceProvider singleton
 * and forwards purchases to that provider. It also asks the coffer messenger to refresh goods and
 * purchases, and it answers ownership queries from the provider's purchase records.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseParams;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseType;
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails;
import com.dordeno.jallarix.vivaiap.dispatcher.IapDispatcher;
import com.dordeno.jallarix.vivaiap.dispatcher.IapProvider;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;

public class GpIapDispatcher extends IapDispatcher<SkuDetails, PurchaseRecord> {

    /**
     * The field is volatile and getInstance checks it twice, so only one instance is created and
     * other threads see it fully built.
     */
    private static volatile GpIapDispatcher instance;

    public static GpIapDispatcher getInstance() {
        if (instance == null) {
            synchronized (GpIapDispatcher.class) {
                if (instance == null) {
                    instance = new GpIapDispatcher();
                }
            }
        }
        return instance;
    }

    private GpIapDispatcher() {
    }

    @Override
    protected IapProvider<SkuDetails, PurchaseRecord> getIapProvider() {
        return GpIapServiceProvider.getInstance();
    }


    /**
     * @param type            sku type
     * @param skuId           google play store product id
     * @param payCallback     pay result callback, {@link com.dordeno.jallarix.vivaiap.payment.InformerPayResult}
     * @param purchaseParams  Pass in the required parameters
     */
    public void purchase(final Context context,
                         final String type,
                         final String skuId,
                         final InformerPayResult payCallback,
                         final PurchaseParams purchaseParams) {
        GpIapServiceProvider.getInstance().pay(context, type, skuId, payCallback, purchaseParams);
    }

    /**
     * Restore purchase
     */
    public void restorePurchase(boolean isIgnorePurchase) {
        // Goods are requested only when the provider holds none yet; purchases are requested
        // unless the caller asks to ignore them.
        if (getProviderGoods().isEmpty()) getCofferMessage().informUpdateGoods();

        if (!isIgnorePurchase) getCofferMessage().informUpdatePurchase();
    }

    /**
     * Whether the user has purchased a product
     */
    public boolean isPurchased(String skuId) {
        // Returns true only for a valid record of TYPE_GOODS whose id equals skuId. Subscriptions
        // never match, and a null skuId matches only a null id.
        for (PurchaseRecord product : getProviderPurchase().getAll()) {
            if (product.getType() != PurchaseType.TYPE_GOODS || !product.isValid()
                    || !TextUtils.equals(skuId, product.getId())) continue;
            return true;
        }
        return false;
    }
}
