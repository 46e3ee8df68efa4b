/*
 * Contract for an analytics provider found through ARouter that receives key-value events and
 * activity pause and resume notifications.
 */
package com.braletor.vakie.router.userbehaviour;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

public interface IUserBehaviour extends IProvider {


    void onKVEvent(String eventId, HashMap<String, String> params);

    void onPause(Activity activity);

    void onResume(Activity activity);

}
