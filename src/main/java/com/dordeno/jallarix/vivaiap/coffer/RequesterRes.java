/*
 * IapDispatcher passes an informer that reloads the matching store when the answer succeeds.
 */
package com.dordeno.jallarix.vivaiap.coffer;

/**
 * Fetches one kind of resource (goods or purchases) and answers through the informer.
 */
public interface RequesterRes<T> {
    void requestResList(InformerRes<T> informer);
}
