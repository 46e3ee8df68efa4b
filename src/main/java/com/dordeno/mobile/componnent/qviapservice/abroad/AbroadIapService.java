/*
 * Exposes one process-wide entry point that sends Google Play billing work through the shared
 * IapClientManager. ready wraps a host AbroadIapContext in the IapContext, GpIapContext and
 * ExtAccountInfoProvider shapes the manager expects, and each wrapper getter asks the host object
 * at call time rather than storing values. Every other public method calls
 * IapClientManager.INSTANCE with ClientType.CLIENT_GP fixed as the channel. ready is the only
 * method that hands the host settings to the manager.
 */
package com.dordeno.mobile.componnent.qviapservice.abroad;

import android.content.Context;

import com.dordeno.mobile.componnent.qviapservice.base.IapListener;
import com.dordeno.mobile.componnent.qviapservice.base.callback.ClientConnectionListener;
import com.dordeno.mobile.componnent.qviapservice.base.callback.ExtAccountInfoProvider;
import com.dordeno.mobile.componnent.qviapservice.base.callback.IapContext;
import com.dordeno.mobile.componnent.qviapservice.base.client.ClientType;
import com.dordeno.mobile.componnent.qviapservice.base.client.IapClientManager;
import com.dordeno.mobile.componnent.qviapservice.base.entity.SkuDetails;
import com.dordeno.mobile.componnent.qviapservice.base.entity.PurchaseRecord;
import com.dordeno.jallarix.vivaiap.payment.InformerPayResult;
import com.dordeno.jallarix.vivaiap.warehouse.ProviderRes;

import java.util.Collections;
import java.util.List;

public class AbroadIapService {

    /**
     * Marked volatile so the double-checked lock in getInstance gives other threads a fully built
     * object once the field is non-null.
     */
    private static volatile AbroadIapService instance;

    private AbroadIapService() {
    }

    /**
     * The unsynchronized first check keeps calls after creation lock-free. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static AbroadIapService getInstance() {
        if (instance == null) {
            synchronized (AbroadIapService.class) {
                if (instance == null) {
                    instance = new AbroadIapService();
                }
            }
        }
        return instance;
    }

    public void ready(final AbroadIapContext abroadContext) {
        // The channel list holds exactly one entry, so only the Google Play client is initialized
        // here.
        List<ClientType> mChannelList = Collections.singletonList(ClientType.CLIENT_GP);
        IapClientManager.INSTANCE.initIapClient(mChannelList, new IapContext() {
            @Override
            public String getVivaUserToken() {
                return abroadContext.getVivaUserToken();
            }

            @Override
            public Context geAppContext() {
                return abroadContext.getAppContext();
            }

            @Override
            public IapContext.GpIapContext getGpIapContext() {
                // A new GpIapContext is built on every getGpIapContext call. Its getters read
                // abroadContext each time, so later changes to the host's values are seen.
                return new IapContext.GpIapContext() {
                    @Override
                    public boolean useNewSkuAPI() {
                        return abroadContext.useNewSkuApi();
                    }

                    @Override
                    public String getBase64PublicKey() {
                        return abroadContext.getBase64PublicKey();
                    }

                    @Override
                    public List<String> getInAppUnConsumeGoods() {
                        // The three goods-id lists come from the host's GoodsIdsProvider at the
                        // moment they are asked for. If getGoodsIdsProvider returns null, these
                        // getters throw NullPointerException.
                        return abroadContext.getGoodsIdsProvider().getUnConsumeGoodsIds();
                    }

                    @Override
                    public List<String> getInAppConsumeGoods() {
                        return abroadContext.getGoodsIdsProvider().getConsumeGoodsIds();
                    }

                    @Override
                    public List<String> getSubGoodsIds() {
                        return abroadContext.getGoodsIdsProvider().getSubGoodsIds();
                    }

                    @Override
                    public ClientConnectionListener getConnectionListener() {
                        // Each event fetches the host listener again through
                        // getConnectionListener(), so the host may swap its listener between
                        // events. A null host listener throws on the first event.
                        return new ClientConnectionListener() {
                            @Override
                            public void onStartConnecting() {
                                abroadContext.getConnectionListener().onStartConnecting();
                            }

                            @Override
                            public void onConnected(boolean isReady, String errorMsg) {
                                abroadContext.getConnectionListener().onConnected(isReady, errorMsg);
                            }

                            @Override
                            public void onDisconnected() {
                                abroadContext.getConnectionListener().onDisconnected();
                            }
                        };
                    }
                };
            }

            @Override
            public Long getVivaUserId() {
                // No numeric user id is supplied on this path. Only the token from
                // getVivaUserToken is forwarded.
                return null;
            }

            @Override
            public ExtAccountInfoProvider getExtAccountInfoProvider() {
                // Account extras that the host leaves at their interface defaults arrive here as
                // null.
                return new ExtAccountInfoProvider() {
                    @Override
                    public String getDuid() {
                        return abroadContext.getDuid();
                    }

                    @Override
                    public String getCountryCode() {
                        return abroadContext.getCountryCode();
                    }

                    @Override
                    public String getAppsFlyerId() {
                        return abroadContext.getAppsFlyerId();
                    }

                    @Override
                    public String getFirebaseInstanceId() {
                        return abroadContext.getFirebaseInstanceId();
                    }

                    @Override
                    public String getZoneName() {
                        return abroadContext.getZoneName();
                    }
                };
            }
        });
    }

    public ProviderRes<PurchaseRecord> getProviderPurchase() {

        // The Google Play client's purchase records come back wrapped in the manager's
        // ProviderRes.
        return IapClientManager.INSTANCE.getProviderPurchase(ClientType.CLIENT_GP);
    }

    public ProviderRes<SkuDetails> getProviderGoods() {
        return IapClientManager.INSTANCE.getProviderGoods(ClientType.CLIENT_GP);
    }

    public void purchase(Context context, String sku, String orderId, InformerPayResult informerPayCallback) {
        // The final argument is always null here. sku, orderId and informerPayCallback are passed
        // to the manager unchanged for the GP channel.
        IapClientManager.INSTANCE.purchase(context, ClientType.CLIENT_GP, sku, orderId, informerPayCallback, null);
    }

    public void restorePurchase() {
        IapClientManager.INSTANCE.restorePurchase(ClientType.CLIENT_GP);
    }

    public boolean isPurchased(String goodsId) {
        return IapClientManager.INSTANCE.isPurchased(ClientType.CLIENT_GP, goodsId);
    }

    /**
     * No ClientType is passed, so listeners are registered on the manager as a whole rather than
     * on the Google Play channel.
     */
    public void addIapListener(IapListener listener) {
        IapClientManager.INSTANCE.addIapListener(listener);
    }

    public void removeIapListener(IapListener listener) {
        IapClientManager.INSTANCE.removeIapListener(listener);
    }
}
