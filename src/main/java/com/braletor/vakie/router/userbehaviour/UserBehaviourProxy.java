/*
 * Forwards analytics events to whichever IUserBehaviour provider BizServiceManager returns, and
 * echoes each delivered event to logcat as JSON.
 */
package com.braletor.vakie.router.userbehaviour;

import android.util.Log;

import com.google.gson.Gson;
import com.braletor.vakie.router.BizServiceManager;

import java.util.HashMap;

public class UserBehaviourProxy {

    public static void track(String eventID, HashMap<String, String> map) {
        IUserBehaviour userBehaviour = BizServiceManager.getService(IUserBehaviour.class);
        // With no registered provider the event is dropped silently and nothing is logged.
        if (userBehaviour != null) {
            userBehaviour.onKVEvent(eventID, map);
            Log.d("UserBehaviourProxy", "eventID=" + eventID + ",map" + new Gson().toJson(map));
        }
    }

    public static void track(String eventID) {
        UserBehaviourProxy.track(eventID, new HashMap<>());
    }
}
