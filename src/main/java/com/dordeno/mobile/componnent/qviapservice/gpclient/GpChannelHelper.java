/*
 * Google Play implementation of BasePayService. Each factory method hands the base class the
 * Google-specific piece it asks for: the purchase requester, the SKU details requester, the pay
 * client provider, or the GooglePayExtendHelper that runs doPay.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient;

import com.dordeno.mobile.componnent.qviapservice.base.callback.BasePayService;
import com.dordeno.mobile.componnent.qviapservice.base.callback.PayExtendHelper;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord;
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;

public class GpChannelHelper extends BasePayService {

    /**
     * Each factory call returns a new instance and keeps no state in this class.
     */
    @Override
    protected RequesterRes<PurchaseRecord> createPurchaseRequester() {
        return new RequesterPurchaseForGoogle();

    }

    @Override
    protected RequesterRes<SkuDetails> createSkuDetailsRequester() {
        return new RequesterSkuDetailsForGP();
    }

    @Override
    protected PayClientProvider createPayClientProvider() {
        return new GooglePayClientProvider();
    }

    @Override
    protected PayExtendHelper createPayExtendHelper() {
        return new GooglePayExtendHelper();
    }
}
