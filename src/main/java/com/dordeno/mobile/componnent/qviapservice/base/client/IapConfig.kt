/*
 * Holds service settings; it exposes only a dev event-recording switch that starts on and has no
 * setter.
 */
package com.dordeno.mobile.componnent.qviapservice.base.client

/**
 * 服务的一些配置
 */
class IapConfig {
    /**
     * dev环境是否开启事件统计
     */
    private var devEventRecordOn = true

    fun isDevEventRecordOn(): Boolean {
        return devEventRecordOn
    }

}
