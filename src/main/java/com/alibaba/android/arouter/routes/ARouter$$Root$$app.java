/*
 * Tells ARouter which group class to load for the group names "app" and "app_service". Group
 * classes are loaded only on demand, so this index is all ARouter reads from the module at
 * start-up.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * ARouter's route root for the app's @Route classes, in the form arouter-compiler generates (the
 * build runs no annotation processor). LogisticsCenter loads it by its name.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("app_service", ARouter$$Group$$app_service.class);
    }
}
