/*
 * Plain holder for a purchase result: a result code, the verify type and the purchase records it
 * covers.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord

class PurchaseResp(
     var resultCode: Int,
     var verifyType: PurchaseVerifyType,
     var purchaseList: List<PurchaseRecord>
) {

}
