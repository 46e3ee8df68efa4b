/*
 * Describes one coin balance change: amount, currency, owning business id and description. No
 * field is annotated, so a reflective JSON mapper uses the field names as keys.
 */
package com.dordeno.mobile.platform.iap.model;

import com.velnonex.trace.Tracer;

public class CoinModifyItemReq {

    public int num;

    public String currencyCode;

    public String businessId;

    public String description;

    public CoinModifyItemReq() {
        long currentTimeMillis = System.currentTimeMillis();
        Tracer.record(CoinModifyItemReq.class, "<init>", "()V", currentTimeMillis);
    }

}
