/*
 * IapDispatcher calls these after every goods or purchase answer, failed ones included; on success
 * the call comes after the store is reloaded.
 */
package com.dordeno.jallarix.vivaiap.coffer;

import java.util.List;

/**
 * Told of every answer to a goods or purchase request.
 */
public interface CofferReporter<G, P> {
    void onGoodsResult(ResponseNote note, List<G> list);

    void onPurchaseResult(ResponseNote note, List<P> list);
}
