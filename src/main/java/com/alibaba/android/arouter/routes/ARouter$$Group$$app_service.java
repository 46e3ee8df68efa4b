/*
 * Registers the single provider route of group "app_service" in ARouter's atlas, keyed by its full
 * path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.vakie.router.AppServiceImpl;

import java.util.Map;

/**
 * Routes of group "app_service", as arouter-compiler generates them from the @Route paths.
 */
public class ARouter$$Group$$app_service implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Both ARouter$$Root$$app and ARouter$$Root$$exportui point "app_service" at this class,
        // so whichever loads last stores the same value.
        atlas.put("/app_service/router", RouteMeta.build(RouteType.PROVIDER, AppServiceImpl.class, "/app_service/router", "app_service", null, -1, -2147483648));
    }
}
