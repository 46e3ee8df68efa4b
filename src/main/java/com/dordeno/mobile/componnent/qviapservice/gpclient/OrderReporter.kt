/*
 * Keeps a persistent queue of purchase JSON, keyed by order id, in shared preferences and replays
 * each queued purchase to the server once an advertising id is available. saveReportOrder adds to
 * the in-memory map and rewrites the whole map as JSON. reportOrder fetches the id, rebuilds a
 * Purchase for each entry, looks up its sku details and sends an OrderReportReq. Successful orders
 * leave the queue; rejected ones stay and are tracked as an event. The reporting flag blocks a
 * second pass until the first ends.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import android.content.Context
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordeno.mobile.componnent.qviapservice.base.IapClientProvider
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.dordeno.mobile.platform.iap.IapApiProxy
import com.dordeno.mobile.platform.iap.model.OrderReportReq
import com.dordeno.mobile.platform.iap.model.OrderReportResp
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

internal object OrderReporter {

    /**
     * Set when a pass starts; cleared in the empty-id branch and in the inner observer's terminal
     * callbacks.
     */
    private var reporting = false

    // Pending orders: orderId -> purchase json holding originalJson and signature
    private val orderMapLazy = lazy<ConcurrentHashMap<String, String>> {
        // A missing "map" key gives null JSON, which Gson returns as null and the elvis replaces
        // with an empty map; corrupt JSON falls to the catch and also yields an empty map.
        try {
            val json = sp.getString("map", null)
            val type = object : TypeToken<ConcurrentHashMap<String, String>>() {}.type
            Gson().fromJson<ConcurrentHashMap<String, String>>(json, type)
                ?: ConcurrentHashMap<String, String>()
        } catch (e: Exception) {
            ConcurrentHashMap<String, String>()
        }
    }

    private val orderMap by orderMapLazy

    /**
     * Opened on first use, so GpPayInitiation's context must be available before the first save or
     * report.
     */
    private val spLazy = lazy {
        GpPayInitiation.getIapContext().geAppContext()
            .getSharedPreferences("Iap_Gp_Consume_Order_Report", Context.MODE_PRIVATE)
    }

    private val sp by spLazy

    /**
     * A repeated orderId overwrites the earlier entry; a null or empty json is dropped without
     * being stored.
     */
    fun saveReportOrder(orderId: String, json: String?) {
        if (json.isNullOrEmpty()) {
            return
        }
        orderMap[orderId] = json

        // The whole map is serialized on each change, so the stored copy matches memory after
        // every save or remove.
        sp.edit()
            .putString("map", Gson().toJson(orderMap))
            .apply()
    }

    private fun removeReportOrder(orderId: String) {
        orderMap.remove(orderId)
        sp.edit()
            .putString("map", Gson().toJson(orderMap))
            .apply()
    }

    fun reportOrder() {
        if (orderMap.isEmpty() || reporting) {
            return
        }
        reporting = true
        // The outer Single always maps to true, and OrderReportObserver ignores it; the reporting
        // itself runs in the nested subscription.
        GpPayInitiation.getAdvertiseId()
            .map(Function<String, Boolean> {
                // With no id, the flag is reopened and the orders stay queued for a later call.
                if (it.isEmpty()) {
                    reporting = false
                } else {
                    // flatMap subscribes to every report at once, so three queued orders mean
                    // three requests in flight; onComplete fires after all three finish.
                    Observable.fromIterable(orderMap.values)
                        .flatMap(Function<String, ObservableSource<Boolean>> { json ->
                            try {
                                val jsonObject = JSONObject(json)
                                val originalJson = jsonObject.optString("originalJson")
                                val signature = jsonObject.optString("signature")
                                val purchase = Purchase(originalJson, signature)

                                // A purchase with no products, or no providerGoods entry for its
                                // first product, throws here and is skipped by the catch.
                                val skuDetail = GpIapDispatcher.getInstance()
                                    .providerGoods[purchase.products[0]]
                                doReportToServer(it, purchase, skuDetail as SkuDetails).toObservable()
                            } catch (e: Exception) {
                                // Orders that cannot be parsed or matched to a sku are skipped
                                Observable.just(true)
                            }
                        })
                        .subscribe(object : Observer<Boolean> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(t: Boolean) {
                            }

                            // One failed request ends the merged stream, so the remaining orders
                            // wait for the next reportOrder call.
                            override fun onError(e: Throwable) {
                                reporting = false
                            }

                            override fun onComplete() {
                                reporting = false
                            }

                        })
                }
                true
            })
            .subscribe(OrderReportObserver())
    }

    class OrderReportObserver: SingleObserver<Boolean> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onSuccess(t: Boolean) {
        }

        override fun onError(e: Throwable) {
        }

    }

    /**
     * The request runs on the io scheduler, and its result is mapped on the main thread, so queue
     * updates in onReportResult happen there.
     */
    private fun doReportToServer(
        idfa: String,
        purchase: Purchase,
        skuDetail: SkuDetails
    ): Single<Boolean> {
        val param = OrderReportReq()
        param.payType = 12
        param.appsflyerId = GpPayInitiation.getIapContext().getExtAccountInfoProvider().getAppsFlyerId()
        param.idfa = idfa
        val order = OrderReportReq.GooglePlayOrder()
        order.originalJson = purchase.originalJson
        order.signature = purchase.signature
        order.currency = skuDetail.currencyCode
        order.revenue = skuDetail.priceAmountCount.toString()
        param.order = order
        return IapApiProxy.reportOrder(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(Function<OrderReportResp, Boolean> { resp -> onReportResult(purchase, resp) })
    }

    private fun onReportResult(purchase: Purchase, resp: OrderReportResp): Boolean {
        if (resp.success) {
            // Removal only works if purchase.orderId equals the key passed to saveReportOrder.
            removeReportOrder(purchase.orderId)
        } else {
            onReportError(resp.code, purchase.originalJson)
        }
        return resp.success
    }

    private fun onReportError(code: Int, orderJson: String) {
        // Without an event listener, a rejected report leaves no trace beyond staying queued.
        val eventCallback = IapClientProvider.instance.eventListener ?: return
        val param = HashMap<String, String>()
        param["errCode"] = "$code"
        param["orderJsonStr"] = orderJson
        eventCallback.track("Dev_Iap_Report_Order_Err", param)
    }
}
