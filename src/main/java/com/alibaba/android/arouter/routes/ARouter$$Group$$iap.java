/*
 * Adds the purchase service's provider route to ARouter's atlas when group "iap" is first loaded.
 * The map key and the path argument must stay identical.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.vakie.iap.IapRouterServiceImpl;

import java.util.Map;

/**
 * Routes of group "iap", as arouter-compiler generates them from the @Route paths.
 */
public class ARouter$$Group$$iap implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // ARouter calls loadInto once per group and then removes the group from its index.
        atlas.put("/iap/service", RouteMeta.build(RouteType.PROVIDER, IapRouterServiceImpl.class, "/iap/service", "iap", null, -1, -2147483648));
    }
}
