/*
 * Gives the base IapProvider the abroad store's parts: requesters and a pay client provider from
 * AbroadIapFacade, an IapAppraiser for purchases, and reporters that turn events into IapEventBus
 * calls. Only goods and purchase reloads, pay results and purchase query notes reach the bus. Item
 * updates and goods query results are dropped. One lazily created instance is shared with
 * AbroadIapDispatcher, which also routes pay through it.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.content.Context;

import com.dordeno.mobile.componnent.qviapservice.base.IapEventBus;
import com.dordeno.mobile.componnent.qviapservice.base.product.GoodsItem;
import com.dordeno.mobile.componnent.qviapservice.base.product.IapPurchase;
import com.dordeno.mobile.componnent.qviapservice.base.product.PayExtra;
import com.dordeno.mobile.componnent.qviapservice.base.provider.IapAppraiser;
import com.dordeno.jallarix.vivaiap.base.entity.Res;
import com.dordeno.jallarix.vivaiap.coffer.CofferReporter;
import com.dordeno.jallarix.vivaiap.coffer.RequesterRes;
import com.dordeno.jallarix.vivaiap.coffer.ResponseNote;
import com.dordeno.jallarix.vivaiap.dispatcher.IapProvider;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.payment.PayClientProvider;
import com.dordeno.jallarix.vivaiap.payment.PayResult;
import com.dordeno.jallarix.vivaiap.payment.PaymentReporter;
import com.dordeno.jallarix.vivaiap.warehouse.Appraiser;
import com.dordeno.jallarix.vivaiap.warehouse.WarehouseReporter;

import java.util.List;

class AbroadIapProvider extends IapProvider<GoodsItem, IapPurchase> {

	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built provider.
	 */
	private static volatile AbroadIapProvider instance;

	static AbroadIapProvider getInstance() {
		if (instance == null) {
			synchronized (AbroadIapProvider.class) {
				if (instance == null) {
					instance = new AbroadIapProvider();
				}
			}
		}
		return instance;
	}

	private AbroadIapProvider() {

	}

	@Override
	protected Appraiser<IapPurchase> getAppraiser() {
		// Returns a new appraiser on each call.
		return new IapAppraiser();
	}

	@Override
	protected WarehouseReporter getWarehouseReporter() {
		// Only whole reloads are sent to the event bus. The per-item update callbacks do nothing.
		return new WarehouseReporter() {
			@Override
			public void onGoodsUpdate(int operation, Res result) {
			}

			@Override
			public void onGoodsReload() {
				IapEventBus.reloadGoods();
			}

			@Override
			public void onPurchaseUpdate(int operation, Res result) {
			}

			@Override
			public void onPurchaseReload() {
				IapEventBus.reloadPurchases();
			}
		};
	}

	@Override
	protected RequesterRes<GoodsItem> getRequesterGoods() {
		return AbroadIapFacade.getGoodsRequester();
	}

	@Override
	protected RequesterRes<IapPurchase> getRequesterPurchase() {
		return AbroadIapFacade.getPurchaseRequester();
	}

	@Override
	protected PayClientProvider getPayClientProvider() {
		return AbroadIapFacade.getPayClientProvider();
	}

	/**
	 * Splits a PayResult into its code, success flag, message and resource id for the event bus.
	 */
	private static void reportPayResult(PayResult res) {
		IapEventBus.reportPayResult(res.getCode(), res.isSuccess(), res.getMessage(), res.getResId());
	}

	@Override
	protected PaymentReporter getPaymentReporter() {
		return res -> reportPayResult(res);
	}

	@Override
	protected CofferReporter<GoodsItem, IapPurchase> getCofferReporter() {
		// Only the note from a purchase query is published. Goods results are dropped here.
		return new CofferReporter<GoodsItem, IapPurchase>() {
			@Override
			public void onGoodsResult(ResponseNote note, List<GoodsItem> goods) {

			}

			@Override
			public void onPurchaseResult(ResponseNote note, List<IapPurchase> purchases) {
				IapEventBus.reportNote(note);
			}
		};
	}

	/**
	 * Package-private entry point used by AbroadIapDispatcher.pay. It hands the request to the
	 * factory that the facade shares.
	 */
	void pay(Context context,
	         String channelId,
	         String skuId,
	         InformerPayResult informerPayResult, PayExtra payExtra) {
		AbroadIapFacade.pay(context, channelId, skuId, informerPayResult, payExtra);
	}
}
