/*
 * Lazily creates one shared BizServiceManager that resolves IProvider services through ARouter and
 * caches each resolved instance under the requested class's name. getService always passes a null
 * route name, so lookup is by type. A non-empty name would make createService build the route from
 * that path instead.
 */
package com.braletor.vakie.router;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.braletor.vakie.utils.ApplicationHolder;

import java.util.LinkedHashMap;

/**
 * 模块服务获取管理类
 */
public class BizServiceManager {
    /**
     * Keys are class names; values are providers already checked with isAssignableFrom against
     * that class.
     */
    private LinkedHashMap<String, IProvider> serviceCache;
    private static volatile BizServiceManager instance;

    private BizServiceManager() {
    }

    public static BizServiceManager getInstance(){
        // Double-checked locking; because the field is volatile, other threads see the fully
        // constructed instance.
        if(instance == null) {
            synchronized (BizServiceManager.class) {
                if(instance == null){
                    instance = new BizServiceManager();
                }
            }
        }
        return instance;
    }

    private <T extends IProvider> T loadService(Class<T> clazz) {
        return getOrCreateService(null, clazz);
    }

    public static  <T extends IProvider > T getService(Class<T> clazz) {
        return getInstance().loadService(clazz);
    }


    private <T extends IProvider> T getOrCreateService(String str, Class<T> cls) {
        IProvider result = null;
        if (cls == null) {
            return null;
        }
        if (ApplicationHolder.getApplication() == null) {
            throw new NullPointerException("BizServiceManager getBizService Application is null");
        }
        ARouter.init(ApplicationHolder.getApplication());
        if (this.serviceCache == null) {
            this.serviceCache = new LinkedHashMap<>();
        }
        IProvider cachedService = this.serviceCache.get(cls.getName());
        // A cached entry is reused only if it still implements cls; otherwise a new provider is
        // created and replaces it under the same key.
        if (cachedService != null && cls.isAssignableFrom(cachedService.getClass())) {
            return (T) cachedService;
        }
        IProvider createService = createService(str, cls);
        // When ARouter finds nothing or returns another type, nothing is cached and null is
        // returned, so the next call tries again.
        if (createService != null && cls.isAssignableFrom(createService.getClass())) {
            this.serviceCache.put(cls.getName(), createService);
            result = createService;
        }
        return (T) result;
    }

    private IProvider createService(String name, Class<? extends IProvider> clazz) {
        return TextUtils.isEmpty(name) ? ARouter.getInstance().navigation(clazz) : (IProvider) ARouter.getInstance().build(name).navigation();
    }

}
