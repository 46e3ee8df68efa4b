/*
 * Settles Google Play purchases in three stages: the server is told of the purchase through
 * IapApiProxy.consumablePerform, the user's granted items are then checked with queryUserModel,
 * and only when every expected link key is present is the purchase consumed locally through
 * GooglePaymentMgr. A failure at any stage becomes an ErrJson string carried in the Throwable
 * message, so the final SingleObserver can recover the step and code, track an event and call the
 * listener. checkAndConsumePurchase runs a whole batch on the io scheduler. The only shared state
 * is consumePurchaseList, which updateConsumePurchaseList replaces.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import android.text.TextUtils
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.dordeno.mobile.componnent.qviapservice.base.IapClientProvider
import com.dordeno.mobile.componnent.qviapservice.base.callback.ConsumePayResListener
import com.dordeno.mobile.componnent.qviapservice.base.entity.ConsumePayInfo
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseType
import com.dordeno.mobile.platform.iap.IapApiProxy
import com.dordeno.mobile.platform.iap.model.ConsumableReq
import com.dordeno.mobile.platform.iap.model.ConsumableResp
import com.dordeno.mobile.platform.iap.model.ModelResp
import com.dordeno.plugin.payclient.google.GooglePaymentMgr
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

object ConsumePurchaseHelper {

    /**
     * Stays null until a non-empty list arrives, and is then replaced wholesale on each later
     * non-empty update.
     */
    private var consumePurchaseList: List<PurchaseRecord>? = null

    fun updateConsumePurchaseList(purchaseList: List<Purchase>){
        // An empty input returns early, so the previous snapshot is kept rather than cleared.
        if(purchaseList.isEmpty()) return
        consumePurchaseList = purchaseList.map {
            // Only the first product of each purchase is recorded, and the boolean is true only
            // when purchaseState equals 1; every record is typed TYPE_GOODS.
            val purchaseRecord = PurchaseRecord(it.products[0],it.purchaseState == 1, PurchaseType.TYPE_GOODS)
            purchaseRecord.isAutoRenewing = it.isAutoRenewing
            purchaseRecord.setPurchaseToken(it.purchaseToken)
            purchaseRecord.setPurchaseState(it.purchaseState)
            purchaseRecord.setAcknowledged(it.isAcknowledged)
            purchaseRecord.orderId = it.orderId
            purchaseRecord.setOrderOriginalJson(it.originalJson)
            purchaseRecord.setOrderSignature(it.signature)
            return@map purchaseRecord
        }
    }

    /**
     * Errors travel as JSON in a Throwable message so the step number survives the Rx chain: 1
     * marks the server consume call, 2 the item check or the local consume.
     */
    private fun createErrJsonStr(stepType : Int, errCode : Int, errMsg : String) : String{
        val errJson = ErrJson(stepType, errCode, errMsg)
        return Gson().toJson(errJson)
    }

    /**
     * Any parse failure yields stepType 1, errCode -999 and an empty message, so onError always
     * has an ErrJson to report.
     */
    private fun parseErrJson(jsonStr: String) : ErrJson{
        return try {
            Gson().fromJson(jsonStr, ErrJson::class.java)
        } catch (e : Exception){
            e.printStackTrace()
            ErrJson(1,-999,"")
        }
    }

    class ErrJson(var stepType : Int, var errCode : Int, var errMsg : String)

    /**
     * Returns at once on an empty list; otherwise the loop runs on the io scheduler.
     */
    fun checkAndConsumePurchase(purchaseList: List<Purchase>) {
        if (purchaseList.isEmpty()) return
        Observable.just(purchaseList)
            .subscribeOn(Schedulers.io())
            .map{
                for (purchase in it) {
                    // A purchase whose token is in ConsumeTokenStore skips the server flow and is
                    // only consumed through GooglePaymentMgr; on code 0 the store entry is
                    // removed, keyed by orderId rather than by the token used for the lookup.
                    if(ConsumeTokenStore.hasSavedConsumeToken(purchase.purchaseToken)){
                        GooglePaymentMgr.getInstance().consumeSinglePurchase(purchase.purchaseToken,object : GooglePaymentMgr.ConsumePurchaseListener{
                            override fun onConsumePurchaseResult(code: Int, purchaseToken: String?) {
                                if (code == 0){
                                    ConsumeTokenStore.removeConsumeToken(purchase.orderId)
                                }
                            }

                            override fun onConsumePurchaseFinish() {
                            }
                        })
                        continue
                    }
                    // Other purchases use the pay info stored for their orderId, or a fallback
                    // built from the first SKU with channel pay_channel_google; no listener is
                    // passed, so results reach only the tracking event.
                    val payInfo = ConsumeOrderStore.getConsumeOrderInfo(purchase.orderId) ?:
                    ConsumePayInfo("pay_channel_google",purchase.skus[0])
                    consumePurchase(payInfo, purchase, null)
                }
                // Always emits true: each consume finishes asynchronously in its own chain, not in
                // this stream.
                return@map true
            }
            .subscribe(ConsumeObserver())
    }

    /**
     * Subscribes the stream and discards both its value and any error.
     */
    private class ConsumeObserver : Observer<Boolean> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: Boolean) {
        }

        override fun onError(e: Throwable) {
        }

        override fun onComplete() {
        }
    }

    fun consumePurchase(payInfo: ConsumePayInfo, purchase: Purchase, listener: ConsumePayResListener?) {
        // Without a user token the method returns silently, with no listener call and no tracking
        // event.
        val userToken = GpPayInitiation.getIapContext().vivaUserToken ?: return
        consumablePerform(payInfo.commodityCodeList, purchase)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .flatMap {
                return@flatMap if (it.success) {
                    // 消耗商品成功，查看是否已经发了道具
                    var linkKeyList = payInfo.templateIdList
                    // The server's purchaseJson may carry a linkKeyList; its non-empty entries
                    // replace templateIdList, so ["a","","b"] gives [a, b], while a missing, empty
                    // or unparseable array keeps the original list.
                    try {
                        val jsonStr = it.data.purchaseJson
                        val jsonObject = JSONObject(jsonStr)
                        val linkKeys = jsonObject.optJSONArray("linkKeyList")
                        if (linkKeys != null && linkKeys.length() > 0) {
                            val tempKeys = mutableListOf<String>()
                            for (i in 0 until linkKeys.length()) {
                                val linkKey = linkKeys.optString(i)
                                if (linkKey.isNotEmpty()) {
                                    tempKeys.add(linkKey)
                                }
                            }
                            if (tempKeys.isNotEmpty()) {
                                linkKeyList = tempKeys
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return@flatMap queryConsumeRight(userToken, linkKeyList, payInfo.templateType)
                } else {
                    // 消耗商品失败，需要回调给调用者
                    val errCode = it.code
                    val errMsg = it.message
                    val errJsonStr = createErrJsonStr(
                        1,
                        errCode,
                        errMsg
                    )
                    return@flatMap Single.error(Throwable(errJsonStr))
                }
            }.flatMap {
                // A true result from queryConsumeRight triggers the local Google consume; code 0
                // removes the stored order and emits success, and any other code becomes a
                // stepType 2 error with that code.
                return@flatMap Single.create<Boolean> { emitter ->
                    if (it) {
                        GooglePaymentMgr.getInstance().consumeSinglePurchase(purchase.purchaseToken,
                            object : GooglePaymentMgr.ConsumePurchaseListener{
                                override fun onConsumePurchaseResult(code: Int, purchaseToken: String) {
                                    if (code == 0){
                                        ConsumeOrderStore.removeConsumeOrder(purchase.orderId)
                                        emitter.onSuccess(true)
                                    } else {
                                        emitter.onError(Throwable(createErrJsonStr(
                                            2,
                                            code,
                                            "consume failed"
                                        )))
                                    }
                                }

                                override fun onConsumePurchaseFinish() {
                                }
                            }
                        )
                    } else {
                        // False means the granted items did not cover every link key, reported as
                        // stepType 2 with -998.
                        emitter.onError(Throwable(createErrJsonStr(
                            2,
                            -998,
                            "cannot found right"
                        )))
                    }
                }
            }.retry(3)
            .subscribe(object : SingleObserver<Boolean> {
                // Reached only after the chain succeeds; retry(3) resubscribes up to three more
                // times on any error before onError runs.
                override fun onSuccess(t: Boolean) {
                    listener?.onFinish(true, 0,"")
                    onEventConsumePurchaseResult(payInfo, purchase.orderId, true, 0, null, null)
                    // On both the success and the error path, onStart is called after onFinish.
                    listener?.onStart()
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    // Messages that are not ErrJson JSON, such as exceptions from the network
                    // layer, parse to the -999 default.
                    if (!TextUtils.isEmpty(e.message)){
                        val errJson = parseErrJson(e.message!!)
                        // For code 1006062 the purchase is still consumed locally, its stored
                        // order dropped on success, and Dev_Iap_Template_Have_Paid is tracked with
                        // the orderId, the original templateIdList and the user id.
                        if(errJson.errCode == 1006062){
                            GooglePaymentMgr.getInstance().consumeSinglePurchase(purchase.purchaseToken,object : GooglePaymentMgr.ConsumePurchaseListener{
                                override fun onConsumePurchaseResult(code: Int, purchaseToken: String) {
                                    if (code == 0){
                                        ConsumeOrderStore.removeConsumeOrder(purchase.orderId)
                                    }
                                }

                                override fun onConsumePurchaseFinish() {
                                }
                            })
                            val map = hashMapOf<String,String>()
                            map["orderId"] = purchase.orderId
                            map["linkKeyList"] = Gson().toJson(payInfo.templateIdList)
                            map["userId"] = GpPayInitiation.getIapContext().vivaUserId.toString()
                            IapClientProvider.instance.eventListener?.track("Dev_Iap_Template_Have_Paid",map)
                        }
                        onEventConsumePurchaseResult(payInfo, purchase.orderId, false, errJson.errCode, errJson.errMsg, errJson.stepType)
                        listener?.onFinish(false, errJson.errCode, errJson.errMsg)
                    } else {
                        // An empty or null message is reported as -999 at step 1.
                        listener?.onFinish(false, -999, "unknow error")
                        onEventConsumePurchaseResult(payInfo, purchase.orderId, false, -999, "unknow error", 1)
                    }
                    listener?.onStart()
                }
            })
    }

    private fun consumablePerform(commodityCodeList : List<String>?, purchase: Purchase): Single<ConsumableResp> {
        // The advertising id from getAdvertiseId fills idfa; the other request fields come from
        // the IAP context and the given commodity codes.
        return GpPayInitiation.getAdvertiseId()
            .flatMap{
                val consumableReq = ConsumableReq()
                consumableReq.payType = 12
                consumableReq.appsflyerId = GpPayInitiation.getIapContext().extAccountInfoProvider.appsFlyerId
                consumableReq.countryCode = GpPayInitiation.getIapContext().extAccountInfoProvider.countryCode
                consumableReq.token = GpPayInitiation.getIapContext().vivaUserToken
                consumableReq.idfa = it
                consumableReq.commodityCodeList = commodityCodeList
                // 商品填充
                val skuDetails = GpIapDispatcher.getInstance().providerGoods[purchase.skus[0]]
                if (skuDetails != null){
                    val googlePlayOrder = ConsumableReq.GooglePlayOrder()
                    googlePlayOrder.originalJson = purchase.originalJson
                    googlePlayOrder.signature = purchase.signature
                    googlePlayOrder.currency = skuDetails.currencyCode
                    googlePlayOrder.revenue = skuDetails.priceAmountCount.toString()
                    consumableReq.googlePlayOrderBos = googlePlayOrder
                }
                return@flatMap IapApiProxy.consumablePerform(consumableReq)
            }
    }

    /**
     * 查询道具是否已全部发放
     */
    private fun queryConsumeRight(userToken: String, linkKeyList: List<String>?, templateType : Int?): Single<Boolean> {
        // A null or empty key list resolves to false, which becomes the -998 error downstream.
        if (linkKeyList == null || linkKeyList.isEmpty()) {
            return Single.just(false)
        }
        // With one key the query is narrowed to that key; otherwise all models for the template
        // type are fetched and matched here.
        val single = if (linkKeyList.size == 1){ // 如果linkKey只有一个
            IapApiProxy.queryUserModel(userToken,linkKeyList[0],templateType)
        } else {
            IapApiProxy.queryUserModel(userToken,null,templateType)
        }
        return single.map {
            return@map hasAllLinkKeys(linkKeyList, it)
        }
    }

    /**
     * Counts returned models whose linkKey is in the list and returns true once the count equals
     * the list size; for [a, b] with models [a, x, b] the count reaches 2 at the third model.
     */
    private fun hasAllLinkKeys(linkKeyList: List<String>, modelResp: ModelResp): Boolean {
        // A failed query or null data counts as not granted, so the caller gets false.
        return if (modelResp.success && modelResp.data != null) {
            var count = 0
            for (modelBos in modelResp.data) {
                if (linkKeyList.contains(modelBos.linkKey)) {
                    count++
                }
                // 只要当前的道具都在道具列表中，就说明道具已经发放了
                if (count > 0&&count==linkKeyList.size) {
                    return true
                }
            }
            false
        } else {
            // 查询道具失败，默认为无该道具
            false
        }
    }

    /**
     * 道具消耗上报
     */
    fun onEventConsumePurchaseResult(
        payInfo: ConsumePayInfo,
        orderId: String?,
        isSuccess: Boolean,
        errCode: Int,
        errMsg: String?,
        stepType: Int?
    ) {
        // Values are all strings: lists are serialized with Gson, and orderId, commodity codes,
        // link keys, errMsg and stepType are added only when non-null; the event is sent only if
        // an eventListener is set.
        val map = hashMapOf<String, String>()
        map["skuId"] = payInfo.skuId
        if (orderId != null) {
            map["orderId"] = orderId
        }
        payInfo.commodityCodeList?.let {
            map["commodityCodeList"] = Gson().toJson(it)
        }
        payInfo.templateIdList?.let {
            map["linkKeyList"] = Gson().toJson(it)
        }
        map["userId"] = GpPayInitiation.getIapContext().vivaUserId.toString()
        map["isSuccess"] = isSuccess.toString()
        map["errCode"] = errCode.toString()
        if (errMsg != null) {
            map["errMsg"] = errMsg
        }
        if (stepType != null) {
            map["stepType"] = stepType.toString()
        }
        IapClientProvider.instance.eventListener?.track("Dev_Iap_Consume_Purchase_Result", map)
    }
}
