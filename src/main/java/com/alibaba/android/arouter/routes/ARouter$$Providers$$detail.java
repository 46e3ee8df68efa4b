/*
 * Lets ARouter find TemplateDetailRouterImpl by the TemplateDetailRouter interface name. The
 * meta's path then leads into group "template_detail", which ARouter$$Root$$detail registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.braletor.vakie.detail.TemplateDetailRouterImpl;

import java.util.Map;

/**
 * The detail module's providers by the interface they are looked up with, as arouter-compiler
 * generates them from the @Route classes.
 */
public class ARouter$$Providers$$detail implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        // The key is a plain string, so renaming or moving the interface means changing it here as
        // well.
        providers.put("com.braletor.vakie.router.TemplateDetailRouter", RouteMeta.build(RouteType.PROVIDER, TemplateDetailRouterImpl.class, "/template_detail/router", "template_detail", null, -1, -2147483648));
    }
}
