/*
 * Fetches Google Play details for the configured in-app and subscription product ids, turns them
 * into local SkuDetails entities, passes them to an InformerRes and tracks an analytics event for
 * each finished query. requestResList picks the ProductDetails path or the legacy SkuDetails path
 * from GpPayInitiation.useNewSkuAPI(). Both paths start a coroutine on a fresh MainScope, run the
 * in-app and subscription queries concurrently on the IO dispatcher, then merge whatever came back
 * with response code 0. The requesting flag is shared by both paths, so while one query is
 * running, any new request returns without calling the informer.
 */
package com.dordeno.mobile.componnent.qviapservice.gpclient

import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.gson.Gson
import com.dordeno.mobile.componnent.qviapservice.base.IapClientProvider
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails
import com.dordeno.mobile.componnent.qviapservice.base.entity.SubscriptionOfferDetails
import com.dordeno.plugin.payclient.google.GooglePaymentMgr
import com.dordeno.plugin.payclient.google.GpBillingClientHolderKt
import com.dordeno.plugin.payclient.google.IapLogcat
import com.dordeno.jallarix.vivaiap.coffer.InformerRes
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes
import com.dordeno.jallarix.vivaiap.coffer.ResponseNote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * SKU 详情查询执行类，只涉及 SKU 的协程处理，并不理会业务是怎样的
 */
internal class RequesterSkuDetailsForGP : RequesterRes<SkuDetails> {

  /**
   * Read and written only inside MainScope coroutines, so all access happens on the main
   * dispatcher. It is set after the billing client holder is found and cleared as the last step of
   * the coroutine.
   */
  private var requesting = false

  override fun requestResList(informer: InformerRes<SkuDetails>) {
    // The flag is checked again on every call, so the API in use can change between requests.
    if (GpPayInitiation.useNewSkuAPI()) {
      queryProductDetails(informer)
    } else {
      querySkuDetails(informer)
    }
  }

  /**
   * 提供新版接口的 SKU 详情查询
   */
  private fun queryProductDetails(informer: InformerRes<SkuDetails>) {
    // Each call creates a new MainScope, so nothing here can cancel a query that is still in
    // flight.
    MainScope().launch {
      if (requesting) return@launch

      // With no billing client holder the coroutine ends silently: the informer gets no callback,
      // no event is tracked and requesting stays false.
      val clientHolder = GooglePaymentMgr.getInstance().gpBillingClientHolder ?: return@launch
      IapLogcat.d("query goods started")
      requesting = true

      //外部商店商品查询，做分开处理，各个业务自己异常各自的
      val inAppRequest = async {
        queryInAppProducts(clientHolder)
      }

      //订阅商品
      val subsRequest = async {
        querySubsProducts(clientHolder)
      }

      //容器接受核心商品并集
      val productList = ArrayList<ProductDetails>()

      //两个接口响应结果聚合，-100 表示接口未返回结果
      val resultCode = arrayOf(-100, -100)
      // A null result means no ids of that type were configured and no query was sent, so its slot
      // keeps -100.
      val inAppResponse = inAppRequest.await()
      if (inAppResponse != null) {
        resultCode[0] = inAppResponse.billingResult.responseCode
        if (inAppResponse.billingResult.responseCode == 0) {
          val productDetails = inAppResponse.productDetailsList
          if (!productDetails.isNullOrEmpty()) {
            productList.addAll(productDetails)
          }
        }
      }

      val subsResponse = subsRequest.await()
      if (subsResponse != null) {
        resultCode[1] = subsResponse.billingResult.responseCode
        if (subsResponse.billingResult.responseCode == 0) {
          val productDetails = subsResponse.productDetailsList
          if (!productDetails.isNullOrEmpty()) {
            productList.addAll(productDetails)
          }
        }
      }

      //两个接口都未成功则查询失败
      if (resultCode.all {
          it != 0
        }) {
        informer.onReceivedRes(ResponseNote(false, resultCode[1], ""), null)
        recordSkuEvent(false, 0, resultCode[1])
      } else {
        // The async block runs on the main dispatcher like its parent, so the conversion still
        // runs on the main thread.
        val localProductList = async {
          toLocalProductDetailList(productList)
        }
        informer.onReceivedRes(ResponseNote(true), localProductList.await())
        recordSkuEvent(true, productList.size, 0)
      }

      //结束
      IapLogcat.d("query goods end => resultCode = [${resultCode[0]}, ${resultCode[1]}]")
      // Reset only after the informer callback and the event, so a request made from inside the
      // callback is still dropped.
      requesting = false
    }
  }

  /**
   * 查询内购类型的商品
   */
  private suspend fun queryInAppProducts(clientHolder: GpBillingClientHolderKt): ProductDetailsResult? = withContext(Dispatchers.IO) {
    // Consumable and non-consumable ids go into one request, all tagged with type "inapp", and
    // duplicates are kept.
    val queryProductList = ArrayList<QueryProductDetailsParams.Product>()

    GpPayInitiation.getIapContext().gpIapContext?.inAppConsumeGoods
      ?.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType("inapp").build() }
      ?.let { queryProductList.addAll(it) }

    // 获取商品信息
    GpPayInitiation.getIapContext().gpIapContext?.inAppUnConsumeGoods
      ?.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType("inapp").build() }
      ?.let { queryProductList.addAll(it) }

    // Returning null skips the billing call and tells the caller that this type was not queried.
    if (queryProductList.isEmpty()) {
      null
    } else {
      clientHolder.queryProductDetails(queryProductList)
    }
  }

  /**
   * 查询订阅类型的商品
   */
  private suspend fun querySubsProducts(clientHolder: GpBillingClientHolderKt): ProductDetailsResult? = withContext(Dispatchers.IO) {
    val queryProductList = ArrayList<QueryProductDetailsParams.Product>()

    //获取订阅商品
    GpPayInitiation.getIapContext().gpIapContext?.subGoodsIds
      ?.map { QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType("subs").build() }
      ?.let { queryProductList.addAll(it) }

    // Same rule as for in-app products: no subscription ids means null and no billing call.
    if (queryProductList.isEmpty()) {
      null
    } else {
      clientHolder.queryProductDetails(queryProductList)
    }
  }

  /**
   * 旧版接口的 SKU 详情查询
   */
  private fun querySkuDetails(informer: InformerRes<SkuDetails>) {
    // Follows the same flow, merge rules and failure rule as queryProductDetails but uses the
    // legacy SkuDetails results. The conversion here is called directly instead of through async.
    MainScope().launch {
      if (requesting) return@launch

      val clientHolder = GooglePaymentMgr.getInstance().gpBillingClientHolder ?: return@launch
      IapLogcat.d("query goods started")
      requesting = true

      //外部商店商品查询，做分开处理，各个业务自己异常各自的
      val inAppRequest = async {
        queryInAppSku(clientHolder)
      }

      //订阅商品
      val subsRequest = async {
        querySubsSku(clientHolder)
      }

      //容器接受核心商品并集
      val skuDetailList = ArrayList<com.android.billingclient.api.SkuDetails>()

      //两个接口响应结果聚合，-100 表示接口未返回结果
      val resultCode = arrayOf(-100, -100)
      val inAppResponse = inAppRequest.await()
      if (inAppResponse != null) {
        resultCode[0] = inAppResponse.billingResult.responseCode
        if (inAppResponse.billingResult.responseCode == 0) {
          val skuList = inAppResponse.skuDetailsList
          if (skuList != null && skuList.isNotEmpty()) {
            skuDetailList.addAll(skuList)
          }
        }
      }

      val subsResponse = subsRequest.await()
      if (subsResponse != null) {
        resultCode[1] = subsResponse.billingResult.responseCode
        if (subsResponse.billingResult.responseCode == 0) {
          val skuList = subsResponse.skuDetailsList
          if (skuList != null && skuList.isNotEmpty()) {
            skuDetailList.addAll(skuList)
          }
        }
      }

      //两个接口都未成功则查询失败
      if (resultCode.all {
          it != 0
        }) {
        informer.onReceivedRes(ResponseNote(false, resultCode[1], ""), null)
        recordSkuEvent(false, 0, resultCode[1])
      } else {
        // The success event counts the merged legacy list before conversion, which here has the
        // same size as the converted list.
        informer.onReceivedRes(ResponseNote(true), toLocalSkuDetailList(skuDetailList))
        recordSkuEvent(true, skuDetailList.size, 0)
      }

      //结束
      IapLogcat.d("query goods end => resultCode = [${resultCode[0]}, ${resultCode[1]}]")
      requesting = false
    }
  }

  /**
   * 查询内购类型的商品
   */
  private suspend fun queryInAppSku(clientHolder: GpBillingClientHolderKt): SkuDetailsResult? = withContext(Dispatchers.IO) {
    val inAppSearchList = ArrayList<String>()
    // Empty id lists are skipped, and non-empty ones are appended in order: consumables first,
    // then non-consumables.
    GpPayInitiation.getIapContext().gpIapContext?.inAppConsumeGoods
      ?.let { if (it.isNotEmpty()) inAppSearchList.addAll(it) }

    //获取商品信息
    GpPayInitiation.getIapContext().gpIapContext?.inAppUnConsumeGoods
      ?.let { if (it.isNotEmpty()) inAppSearchList.addAll(it) }

    if (inAppSearchList.isEmpty()) {
      null
    } else {
      // The product type is passed as the string "inapp", which matches the type used by the new
      // API path.
      clientHolder.queryGkuDetails("inapp", inAppSearchList)
    }
  }

  /**
   * 查询订阅类型的商品
   */
  private suspend fun querySubsSku(clientHolder: GpBillingClientHolderKt): SkuDetailsResult? = withContext(Dispatchers.IO) {
    val subsSearchList = ArrayList<String>()
    //获取订阅商品
    GpPayInitiation.getIapContext().gpIapContext?.subGoodsIds
      ?.let { if (it.isNotEmpty()) subsSearchList.addAll(it) }
    if (subsSearchList.isEmpty()) {
      null
    } else {
      clientHolder.queryGkuDetails("subs", subsSearchList)
    }
  }

  //region =============== 查询Sku的结果 Event ==================
  /**
   * sku query结果的事件上报
   */
  private fun recordSkuEvent(success: Boolean, skuSize: Int, errorCode: Int) {
    // With no event listener registered, the result is not tracked at all.
    val eventListener = IapClientProvider.instance.eventListener ?: return
    // Example: a success with 3 products sends Result=success, Channel=Google, SkuSize=3. A
    // failure sends errorCode instead of SkuSize.
    eventListener.track("Dev_Iap_Sku_Query_Result", HashMap<String, String>().apply {
      put("Result", if (success) "success" else "failed")
      put("Channel", "Google")
      if (success) {
        put("SkuSize", "$skuSize")
      } else {
        put("errorCode", "$errorCode")
      }
    })
  }
  //endregion

  //region ===============Service侧暴露数据格式 支持 Google SKU ==================
  /**
   * Service侧的 sku 解析（Google 旧版）
   */
  private fun toLocalSkuDetailList(serverSkuList: List<com.android.billingclient.api.SkuDetails>): List<SkuDetails> {
    // An empty input returns an empty list, so success with no products still hands the informer a
    // non-null list.
    if (serverSkuList.isEmpty()) {
      return emptyList()
    }
    return ArrayList<SkuDetails>().apply {
      serverSkuList.forEach { details ->
        add(SkuDetails(details.sku).apply {
          //add google type
          itemTypeForGoogle = details.type
          //add basic
          price = details.price
          name = details.title
          // The amount is in micros as the billing library reports it, for example 1990000 for a
          // price of 1.99.
          priceAmountCount = details.priceAmountMicros
          currencyCode = details.priceCurrencyCode
          introPriceAmountMicros = details.introductoryPriceAmountMicros
          introPrice = details.introductoryPrice
          introPricePeriod = details.introductoryPricePeriod
          freeTrialPeriod = details.freeTrialPeriod
          subscriptionPeriod = details.subscriptionPeriod
          itemTypeForGoogle = details.type
          description = details.description
        })
      }
    }
  }

  /**
   * Service侧的 sku 解析
   */
  private fun toLocalProductDetailList(serverProductList: List<ProductDetails>): List<SkuDetails> {
    if (serverProductList.isEmpty()) {
      return emptyList()
    }
    return ArrayList<SkuDetails>().apply {
      serverProductList.forEach { details ->
        add(SkuDetails(details.productId).apply {
          //add google type
          itemTypeForGoogle = details.productType
          //add basic
          name = details.title
          description = details.description
          // Only the exact type "inapp" uses the one-time offer. Every other type is handled as a
          // subscription.
          if (details.productType == "inapp") {
            val inAppItem = details.oneTimePurchaseOfferDetails
            price = inAppItem?.formattedPrice
            // Without a one-time offer, price and currencyCode become null and the amount becomes
            // 0.
            priceAmountCount = inAppItem?.priceAmountMicros ?: 0L
            currencyCode = inAppItem?.priceCurrencyCode
          } else {
            val subsOfferDetailsList = details.subscriptionOfferDetails
            // A subscription with no offers keeps the price and period fields SkuDetails starts
            // with.
            if (!subsOfferDetailsList.isNullOrEmpty()) {
              //添加订阅详情
              subOfferDetails = subsOfferDetailsList.mapNotNull { origin ->
                try {
                  // Inside the try block, any exception drops only that offer from
                  // subOfferDetails. The other offers and the price fields below are still set.
                  val offerToken: String = origin.offerToken
                  val offerTags: List<String> = origin.offerTags
                  // The pricing phases are serialized with Gson and then parsed back into an
                  // org.json JSONArray, because SubscriptionOfferDetails takes them in that form.
                  val phases = Gson().toJson(origin.pricingPhases.pricingPhaseList)
                  val pricingPhases = JSONArray(phases)
                  SubscriptionOfferDetails(offerToken, offerTags, pricingPhases)
                } catch (e: Throwable) {
                  e.printStackTrace()
                  null
                }
              }
              //默认取最后一个优惠的第一个价格阶段
              val pricingPhase = subsOfferDetailsList.last().pricingPhases.pricingPhaseList[0]
              //价格
              priceAmountCount = pricingPhase.priceAmountMicros
              // Example: with offers A then B, the first pricing phase of B supplies amount,
              // currency, formatted price and billing period, whatever A contains.
              currencyCode = pricingPhase.priceCurrencyCode
              price = pricingPhase.formattedPrice
              //订阅周期
              subscriptionPeriod = pricingPhase.billingPeriod
            }
          }
        })
      }
    }
  }
  //endregion

}
