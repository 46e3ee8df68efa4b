package com.dordeno.mobile.platform.support;

/**
 * Within one process this can fire with 1 once at most, then with 2 after each successful fetch.
 */
public interface AppConfigCallback {

    /**
     * 获取app配置结果
     *
     * @param code 1：从缓存或本地获取到  2：从服务器获取到
     */
    void onResult(int code);
}
