/*
 * Appraises a purchase result set: it counts as valid when any non-null PurchaseRecord in it
 * reports isValid.
 */
package com.dordeno.mobile.componnent.qviapservice.base.callback;

import android.text.TextUtils;

import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord;
import com.dordeno.jallarix.vivaiap.warehouse.Appraiser;
import com.dordeno.jallarix.vivaiap.warehouse.ProviderRes;

public class PurchaseValidator implements Appraiser<PurchaseRecord> {

    @Override
    public boolean appraiseValid(ProviderRes<PurchaseRecord> res, String skuId) {
        // skuId only gates the check: a null or empty id returns false, but records are never
        // matched against it.
        if (res == null || TextUtils.isEmpty(skuId)) {
            return false;
        }
        if (res.isEmpty()) {
            return false;
        }
        boolean isValid = false;
        // For example, records [null, invalid, valid] yield true at the third entry; if none is
        // valid, the flag ends false.
        for (PurchaseRecord nextPurchase : res.getAll()) {
            if (nextPurchase == null) {
                continue;
            }
            isValid = nextPurchase.isValid();
            if (isValid) {
                break;
            }
        }
        return isValid;
    }
}
