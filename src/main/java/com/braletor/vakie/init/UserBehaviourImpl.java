/*
 * IUserBehaviour provider registered with ARouter that passes each tracking call straight to
 * UserBehaviorLog. KV events use the application from ApplicationHolder as their context, while
 * resume and pause pass the activity through.
 */
package com.braletor.vakie.init;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.braletor.vakie.router.userbehaviour.IUserBehaviour;
import com.braletor.vakie.utils.ApplicationHolder;
import com.dordeno.jallarix.common.UserBehaviorLog;

import java.util.HashMap;

/**
 * 埋点实现实类
 */
@Route(path = "/app/user_behaviour")
public class UserBehaviourImpl implements IUserBehaviour {

    @Override
    public void onKVEvent(String key, HashMap<String, String> hashMap) {
        UserBehaviorLog.onKVEvent(ApplicationHolder.getApplication(), key, hashMap);
    }

    @Override
    public void onResume(Activity activity) {
        UserBehaviorLog.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        UserBehaviorLog.onPause(activity);
    }

    /**
     * ARouter calls init when it creates the provider; this one keeps no state, so there is
     * nothing to set up.
     */
    @Override
    public void init(Context context) {

    }
}
