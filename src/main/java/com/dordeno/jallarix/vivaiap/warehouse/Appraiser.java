/*
 * A validity rule over a store: given the stored resources and an id, it decides whether that id
 * counts as valid.
 */
package com.dordeno.jallarix.vivaiap.warehouse;

import com.dordeno.jallarix.vivaiap.base.entity.Res;

/**
 * Decides whether the stored resources make the given id valid.
 */
public interface Appraiser<T extends Res> {
    boolean appraiseValid(ProviderRes<T> res, String skuId);
}
