/*
 * Indexes the groups "export_template" and "app_service" to their group classes for ARouter at
 * init.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * ARouter's route root for the export and gallery @Route classes, in the form arouter-compiler
 * generates (the build runs no annotation processor).
 */
public class ARouter$$Root$$exportui implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("export_template", ARouter$$Group$$export_template.class);
        // ARouter$$Root$$app registers the same key with the same class, so the shared map entry
        // ends up identical whichever root is read last.
        routes.put("app_service", ARouter$$Group$$app_service.class);
    }
}
