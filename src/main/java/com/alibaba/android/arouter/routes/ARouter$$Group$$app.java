/*
 * Fills ARouter's path-to-route map for group "app" when one of its paths is first requested. Both
 * entries are providers, so navigating to them yields service instances, not screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.vakie.device.IDeviceUserServiceImpl;
import com.braletor.vakie.init.UserBehaviourImpl;

import java.util.Map;

/**
 * Routes of group "app", as arouter-compiler generates them from the @Route paths.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The group argument must equal the path's first segment, because ARouter picks the group
        // by that segment.
        atlas.put("/app/user_behaviour", RouteMeta.build(RouteType.PROVIDER, UserBehaviourImpl.class, "/app/user_behaviour", "app", null, -1, -2147483648));
        atlas.put("/app/device_user", RouteMeta.build(RouteType.PROVIDER, IDeviceUserServiceImpl.class, "/app/device_user", "app", null, -1, -2147483648));
    }
}
