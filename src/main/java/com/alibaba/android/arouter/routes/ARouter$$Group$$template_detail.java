/*
 * Registers TemplateDetailRouterImpl as the provider behind "/template_detail/router". ARouter
 * calls this once, the first time a path in group "template_detail" is resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.vakie.detail.TemplateDetailRouterImpl;

import java.util.Map;

/**
 * Routes of group "template_detail", as arouter-compiler generates them from the @Route paths.
 */
public class ARouter$$Group$$template_detail implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // ARouter$$Providers$$detail repeats this meta, so lookup by interface name and lookup by
        // path reach the same class.
        atlas.put("/template_detail/router", RouteMeta.build(RouteType.PROVIDER, TemplateDetailRouterImpl.class, "/template_detail/router", "template_detail", null, -1, -2147483648));
    }
}
