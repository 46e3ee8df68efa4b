/*
 * Adds the provider route "/export_template/router", backed by DisplayRouterImpl, to ARouter's
 * atlas the first time a path in this group is looked up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.vakie.expdisplay.DisplayRouterImpl;

import java.util.Map;

/**
 * Routes of group "export_template", as arouter-compiler generates them from the @Route paths.
 */
public class ARouter$$Group$$export_template implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // null means the route declares no parameter types; -1 and -2147483648 fill
        // RouteMeta.build's priority and extras slots.
        atlas.put("/export_template/router", RouteMeta.build(RouteType.PROVIDER, DisplayRouterImpl.class, "/export_template/router", "export_template", null, -1, -2147483648));
    }
}
