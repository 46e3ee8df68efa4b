/*
 * Maps the IapService interface name to IapRouterServiceImpl, so ARouter's navigation by that
 * interface returns one cached instance, initialised on first use.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.braletor.vakie.iap.IapRouterServiceImpl;

import java.util.Map;

/**
 * The purchase service by the interface it is looked up with, as arouter-compiler generates it from
 * the @Route class.
 */
public class ARouter$$Providers$$iap implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // Group "iap" in the meta must match the key in ARouter$$Root$$iap.
        providers.put("com.braletor.vakie.router.iap.IapService", RouteMeta.build(RouteType.PROVIDER, IapRouterServiceImpl.class, "/iap/service", "iap", null, -1, -2147483648));
    }
}
