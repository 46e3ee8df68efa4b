/*
 * Store-change callbacks. IapDispatcher calls the reload ones after a successful fetch; the update
 * ones carry a status and the single changed resource.
 */
package com.dordeno.jallarix.vivaiap.warehouse;

import com.dordeno.jallarix.vivaiap.base.entity.Res;

/**
 * Told when the stored goods or purchases change.
 */
public interface WarehouseReporter {
    void onGoodsReload();

    void onGoodsUpdate(int status, Res res);

    void onPurchaseReload();

    void onPurchaseUpdate(int status, Res res);
}
