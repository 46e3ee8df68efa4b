package com.dordeno.mobile.component.utils.runtime;

/**
 * @apiNote service: 模型实体
 */
public class AppRuntimeModel {
    //版本CODE
    public long versionCode;

    //版本名
    public String versionName;

    //首次打开时间
    public long firstOpenTime;

    //启动时间
    public long startTime;
}
