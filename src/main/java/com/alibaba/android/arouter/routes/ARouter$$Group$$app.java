package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.braletor.vakie.init.UserBehaviourImpl;

import java.util.Map;

/**
 * Routes of group "app", as arouter-compiler generates them from the @Route paths.
 */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/user_behaviour", RouteMeta.build(RouteType.PROVIDER, UserBehaviourImpl.class, "/app/user_behaviour", "app", null, -1, -2147483648));
    }
}
