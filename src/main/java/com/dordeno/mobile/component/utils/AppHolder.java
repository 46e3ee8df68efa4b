/*
 * Stores the Application passed to init for static access and starts the runtime data pool with
 * it; getApplication returns null until init has run.
 */
package com.dordeno.mobile.component.utils;

import android.app.Application;

import com.dordeno.mobile.component.utils.runtime.AppRuntime;

/**
 * @apiNote 应用静态处理工具类
 */
public class AppHolder {

    private static Application application;

    public static void init(Application app) {
        application = app;
        //初始化 Application数据
        AppRuntime.init(app);
    }

    public static Application getApplication() {
        return application;
    }
}
