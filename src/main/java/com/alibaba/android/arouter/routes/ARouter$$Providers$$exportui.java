/*
 * Lets ARouter find two providers by interface name: the export router, backed by
 * DisplayRouterImpl, and AppService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.braletor.vakie.expdisplay.DisplayRouterImpl;
import com.braletor.vakie.router.AppServiceImpl;

import java.util.Map;

/**
 * The export and gallery providers by the interface they are looked up with, as arouter-compiler
 * generates them from the @Route classes.
 */
public class ARouter$$Providers$$exportui implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.braletor.vakie.router.TemplateExportRouter", RouteMeta.build(RouteType.PROVIDER, DisplayRouterImpl.class, "/export_template/router", "export_template", null, -1, -2147483648));
        // ARouter$$Providers$$app puts this same key with the same meta, and the map keeps a
        // single entry, so order does not matter. This module's root also registers the path's
        // group "app_service".
        providers.put("com.braletor.vakie.router.app.AppService", RouteMeta.build(RouteType.PROVIDER, AppServiceImpl.class, "/app_service/router", "app_service", null, -1, -2147483648));
    }
}
