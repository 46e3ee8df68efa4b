/*
 * Supplies product ID lists split into consumable, non-consumable and subscription goods.
 */
package com.dordeno.plugin.payclient.google;

import java.util.List;

public interface GoodsIdsProvider {

     List<String> getConsumeGoodsIds();

     List<String> getUnConsumeGoodsIds();

     List<String> getSubGoodsIds();
}
