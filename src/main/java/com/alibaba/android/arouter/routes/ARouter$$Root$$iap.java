/*
 * Points the group name "iap" at its group class, so ARouter can load the purchase route the first
 * time a path under "/iap/" is resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * ARouter's route root for the purchase @Route class, in the form arouter-compiler generates (the
 * build runs no annotation processor).
 */
public class ARouter$$Root$$iap implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("iap", ARouter$$Group$$iap.class);
    }
}
