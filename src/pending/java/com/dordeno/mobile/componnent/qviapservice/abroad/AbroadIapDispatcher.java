/*
 * Gives one process-wide dispatcher for the abroad store that handles payment requests, goods and
 * purchase refreshes, and result callbacks. It passes each of these to the shared provider or to
 * the event bus. init must run before anything else because it starts the Google payment
 * connection, and that connection calls refreshIap on its first successful connect. pay goes
 * through AbroadIapProvider and AbroadIapFacade to the shared factory. isGoodsPurchased only reads
 * the purchases the provider already holds.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.content.Context;
import android.text.TextUtils;

import com.dordeno.mobile.componnent.qviapservice.base.IapEventBus;
import com.dordeno.mobile.componnent.qviapservice.base.IapResultListener;
import com.dordeno.mobile.componnent.qviapservice.base.product.GoodsItem;
import com.dordeno.mobile.componnent.qviapservice.base.product.IapPurchase;
import com.dordeno.mobile.componnent.qviapservice.base.product.PayExtra;
import com.dordeno.mobile.componnent.qviapservice.base.product.ProductType;
import com.dordeno.jallarix.vivaiap.dispatcher.IapDispatcher;
import com.dordeno.jallarix.vivaiap.dispatcher.IapProvider;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;

import java.util.List;

public class AbroadIapDispatcher extends IapDispatcher<GoodsItem, IapPurchase> {

	/**
	 * volatile lets the double-checked lock in getInstance hand other threads a fully built
	 * instance.
	 */
	private static volatile AbroadIapDispatcher instance;

	public static AbroadIapDispatcher getInstance() {
		if (instance == null) {
			synchronized (AbroadIapDispatcher.class) {
				if (instance == null) {
					instance = new AbroadIapDispatcher();
				}
			}
		}
		return instance;
	}

	private AbroadIapDispatcher() {

	}

	/**
	 * GooglePayConnector ignores this call while it is marked connected, so calling it again does
	 * nothing.
	 */
	public void init(IapConfig iapConfig) {
		GooglePayConnector.init(iapConfig);
	}

	@Override
	protected IapProvider<GoodsItem, IapPurchase> getIapProvider() {
		return AbroadIapProvider.getInstance();
	}

	public void pay(Context context, String channelId, String skuId,
	                InformerPayResult informerPayResult) {
		pay(context, channelId, skuId, informerPayResult, null);
	}

	public void pay(Context context, String channelId, String skuId,
	                InformerPayResult informerPayResult, PayExtra payExtra) {
		AbroadIapProvider.getInstance().pay(context, channelId, skuId, informerPayResult, payExtra);
	}

	public void refreshIap() {
		// Goods are requested again only when the provider holds none. Purchases are requested on
		// every call.
		if (getProviderGoods().isEmpty()) {
			getCofferMessage().informUpdateGoods();
		}
		getCofferMessage().informUpdatePurchase();
	}

	/**
	 * Returns true only for a valid one-time goods purchase whose id equals skuId, so
	 * subscriptions never match. If no purchases are held, it returns false.
	 */
	public boolean isGoodsPurchased(String skuId) {
		List<IapPurchase> purchases = getProviderPurchase().getAll();
		for (IapPurchase purchase : purchases) {
			if (purchase.getType() == ProductType.TYPE_GOODS && purchase.isValid() && TextUtils.equals(skuId, purchase.getId())) {
				return true;
			}
		}
		return false;
	}

	public void addCallback(IapResultListener callback) {
		IapEventBus.addCallback(callback);
	}

	public void removeCallback(IapResultListener callback) {
		IapEventBus.removeCallback(callback);
	}

}
