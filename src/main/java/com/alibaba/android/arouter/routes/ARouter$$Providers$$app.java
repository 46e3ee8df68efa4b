/*
 * Maps provider interface names to route metadata, so ARouter can serve navigation by class, which
 * looks providers up by the interface's fully qualified name. Each meta's path and group must also
 * appear in a group registered by some route root, because the lookup continues there.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.braletor.vakie.device.IDeviceUserServiceImpl;
import com.braletor.vakie.init.UserBehaviourImpl;
import com.braletor.vakie.router.AppServiceImpl;

import java.util.Map;

/**
 * The app's providers by the interface they are looked up with, as arouter-compiler generates
 * them from the @Route classes.
 */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.braletor.vakie.router.userbehaviour.IUserBehaviour", RouteMeta.build(RouteType.PROVIDER, UserBehaviourImpl.class, "/app/user_behaviour", "app", null, -1, -2147483648));
        providers.put("com.braletor.vakie.router.device.IDeviceUserService", RouteMeta.build(RouteType.PROVIDER, IDeviceUserServiceImpl.class, "/app/device_user", "app", null, -1, -2147483648));
        // ARouter$$Providers$$exportui puts this same key with identical meta, so load order
        // changes nothing.
        providers.put("com.braletor.vakie.router.app.AppService", RouteMeta.build(RouteType.PROVIDER, AppServiceImpl.class, "/app_service/router", "app_service", null, -1, -2147483648));
    }
}
