/*
 * Sets up Umeng analytics and the UserBehaviorLog tracker through the static init. Umeng gets the
 * app key and the channel from ChannelHelper, with logging off and automatic page collection.
 * UserBehaviorLog gets an empty init map, debug mode off, and a listener that supplies the A/B
 * tags. If a positive device id is already known, it is bound as the account.
 */
package com.braletor.vakie.init

import android.app.Application
import com.braletor.vakie.device.ChannelHelper
import com.braletor.vakie.router.device.DeviceService
import com.dordeno.mobile.platform.support.AppConfigManager
import com.dordeno.jallarix.common.ABTestListener
import com.dordeno.jallarix.common.LogUtilsV2
import com.dordeno.jallarix.common.UserBehaviorLog
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.HashMap

class AnalyticsInit {
    companion object {
        private var appKey = "YOUR_UMENG_APP_KEY"

        @JvmStatic
        fun init(application: Application) {
            UMConfigure.init(application, appKey, ChannelHelper.getChannel(application), UMConfigure.DEVICE_TYPE_PHONE, null)
            UMConfigure.setLogEnabled(false)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            val map: HashMap<String, Any> = hashMapOf()
            UserBehaviorLog.setInitParam(application, map)
            UserBehaviorLog.setDebugMode(false)
            // Reports the key "abTagList". The value is read from the app config on every call,
            // and an empty string is returned when the config or its data is absent.
            UserBehaviorLog.setAbTestListener(object : ABTestListener {
                override fun getABTestKey(): String {
                    return "abTagList"
                }

                override fun getABTestValue(): String {
                    return AppConfigManager.getAppConfig()?.data?.abTagList ?: ""
                }
            })
            // Only a positive duid is bound, always with a null userId. Any exception is printed
            // and swallowed, so init still completes.
            try {
                val duidLong = DeviceService.getDuid()
                val userId: String? = null
                if (duidLong > 0) {
                    UserBehaviorLog.updateAccount(userId, duidLong)
                    LogUtilsV2.d("updateAccount userId= $userId,duidLong=$duidLong")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
