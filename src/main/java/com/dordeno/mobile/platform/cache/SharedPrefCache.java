/*
 * Hands out one preference store per module name and uses it to keep a cached string plus a save
 * timestamp per URL. Stores are kept in a static map shared by every instance, while the context
 * used to create them belongs to each instance, so init must run before a new key is first
 * requested.
 */
package com.dordeno.mobile.platform.cache;

import android.content.Context;
import android.text.TextUtils;

import com.elnerex.mobile.component.sharedpref.IVivaSharedPref;
import com.elnerex.mobile.component.sharedpref.VivaSharedPref;

import java.util.HashMap;

/**
 * 通用sharedpreferences缓存
 */

public class SharedPrefCache {

    private static HashMap<String, IVivaSharedPref> init = new HashMap<>();
    private Context context;

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
    }

    public IVivaSharedPref getSharedPref(String moudoule) {
        String key = moudoule.replace("/", "").replace(".", "").replace(":", "");
        IVivaSharedPref instance = init.get(key);
        if (instance == null) {
            instance = VivaSharedPref.newInstance(context, key);
            init.put(key, instance);
        }
        return instance;
    }

    /**
     * 获取sp缓存数据
     *
     * @param url
     * @return
     */
    public String getCache(String url) {
        return getSharedPref(url).getString("info", null);
    }

    /**
     * 保存数据到sp
     *
     * @param url
     * @param jsonStr
     */
    public void saveCache(String url, String jsonStr) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(jsonStr))
            throw new IllegalStateException("url=" + url + ",jsonStr=" + jsonStr + " must not null;");
        getSharedPref(url).setString("info", jsonStr);
        getSharedPref(url).setLong("time", System.currentTimeMillis());
    }

}
